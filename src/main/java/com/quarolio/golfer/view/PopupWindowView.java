/*
 * Shows a popup for choosing a golf hole: a row of area circles built from CourseManager data,
 * then front and back grids of nine hole buttons, each with a badge counting finished scores. The
 * caller opens it on a hole through refreshCurrentHole. Tapping an area circle only changes the
 * browsed area and redraws hole labels and badges. Tapping a hole button commits the browsed area
 * plus that field and hole. Tapping the finish view reports the committed indexes to the listener.
 * The four index fields are the shared state, and highlighting is done with setSelected on area
 * views and hole buttons.
 */
package com.quarolio.golfer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup whose content is inflated from popup_window; it is also the click listener for the finish
 * view and all eighteen hole buttons registered in initView.
 */
public class PopupWindowView extends PopupWindow implements View.OnClickListener {

    /**
     * When null, tapping the finish view does nothing.
     */
    private OnPopupWindowItemClickListener mOnPopupWindowItemClickListener;
    private Context mContext;

    /**
     * mBackDivider is shown and hidden together with the back-nine table and title.
     */
    private View mainView, mBackDivider;
    private TextView mTvChooseFinished;
    /**
     * Holds the area circles created at runtime; child position equals area index, which
     * setAreaViewSelectedStatus relies on.
     */
    private LinearLayout mLlAreas;

    //前9洞
    private Button mBtnPopF1, mBtnPopF2, mBtnPopF3, mBtnPopF4, mBtnPopF5, mBtnPopF6, mBtnPopF7, mBtnPopF8, mBtnPopF9;
    //后9洞
    private Button mBtnPopB1, mBtnPopB2, mBtnPopB3, mBtnPopB4, mBtnPopB5, mBtnPopB6, mBtnPopB7, mBtnPopB8, mBtnPopB9;

    /**
     * Badges over each hole button showing how many finished scores exist for that hole, capped at
     * 99.
     */
    private TextView mTvPopF1, mTvPopF2, mTvPopF3, mTvPopF4, mTvPopF5, mTvPopF6, mTvPopF7, mTvPopF8, mTvPopF9;
    private TextView mTvPopB1, mTvPopB2, mTvPopB3, mTvPopB4, mTvPopB5, mTvPopB6, mTvPopB7, mTvPopB8, mTvPopB9;
    private TextView mTvBackTitle;

    private TableLayout mTableLayoutBack;

    /**
     * Position i in each of these four lists is hole index i (0 to 8) within its field, so the add
     * order in initView must match the indexes used in onClick.
     */
    private List<TextView> mTvFrontFieldList = new ArrayList<TextView>();
    private List<TextView> mTvBackFieldList = new ArrayList<TextView>();

    private List<Button> mBtnFrontFieldList = new ArrayList<Button>();
    private List<Button> mBtnBackFieldList = new ArrayList<Button>();

    /**
     * Committed area, the one reported when finish is tapped.
     */
    private int mCurrentAreaIndex;
    /**
     * Area currently browsed; it drives labels and badges and may differ from mCurrentAreaIndex
     * until a hole button is tapped.
     */
    private int mTempCurrentAreaIndex;
    /**
     * 0 means the front grid and any other value the back grid, as setHoleViewSelectedStatus
     * chooses the list.
     */
    private int mCurrentFieldIndex;
    private int mCurrentHoleIndex;

    /**
     * Per-area text put before the hole number in hole labels; indexed by area.
     */
    private String[] mCourseAreas;
    
    /**
     * Receives the committed area, field and hole indexes when the finish view is tapped.
     */
    public interface OnPopupWindowItemClickListener{
    	public void onPopupWindowItemClick(int currentAreaIndex, int currentFieldIndex, int currentHoleIndex);
    }
    
    public void setOnPopupWindowItemClickListener(OnPopupWindowItemClickListener onPopupWindowItemClickListener){
    	mOnPopupWindowItemClickListener = onPopupWindowItemClickListener;
    }

    /**
     * mCourseAreas must be set before initView, because initView ends by calling updateHoleName,
     * which reads it; width and height go straight to the popup.
     */
    public PopupWindowView(Activity context, int width, int height, String[] areas){
        super(context);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mainView = mInflater.inflate(R.layout.popup_window, null);
        mCourseAreas = areas;
        initView();
        this.setContentView(mainView);
        this.setWidth(width);
        this.setHeight(height);
        this.setAnimationStyle(R.style.Anim_Pop);
        this.setBackgroundDrawable(new ColorDrawable(0x00000003));
    }

    /**
     * Order matters: the indexes are stored first so setAreaViewSelectedStatus, seeing committed
     * equal to browsed area, can restore the hole highlight; the explicit
     * setHoleViewSelectedStatus is still needed because setAreaViewSelectedStatus returns early
     * when that area is already selected. Example: refreshing to (2, 1, 4) while area 2 is already
     * selected highlights B-5 only through the explicit call.
     */
    public void refreshCurrentHole(int currentAreaIndex, int currentFiledIndex, int currentHoleIndex){
        updateCurrentIndex(currentAreaIndex, currentFiledIndex, currentHoleIndex);
        mCurrentAreaIndex = currentAreaIndex;
        mTempCurrentAreaIndex = currentAreaIndex;
        setAreaViewSelectedStatus(mCurrentAreaIndex);
        setHoleViewSelectedStatus(currentFiledIndex, currentHoleIndex);
        updateTextViewStatus();
        updateHoleName();
    }
    
    /**
     * Builds one circle per area, with the count from CourseManager and each label taken from the
     * golf_course_areas string array at the same index; does nothing when the area beans or the
     * container are missing.
     */
    private void addAreasBtnView(){
    	if(CourseManager.getInstance().getCourseDetailAreaBeans() == null || mLlAreas == null){
    		return;
    	}
    	String[] golfCourseAreas = mContext.getResources().getStringArray(R.array.golf_course_areas);
    	int count = CourseManager.getInstance().getCourseDetailAreaSize();
    	FrameLayout.LayoutParams areasLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	// More than five circles are aligned left; five or fewer are centered.
    	if(count > 5){
    		areasLayoutParams.gravity = Gravity.LEFT;
			mLlAreas.setLayoutParams(areasLayoutParams);
			mLlAreas.setGravity(Gravity.LEFT);
    	}else{
    		areasLayoutParams.gravity = Gravity.CENTER;
			mLlAreas.setLayoutParams(areasLayoutParams);
			mLlAreas.setGravity(Gravity.CENTER);
    	}
    	for(int i = 0; i < count; i++){
    		TextView textView = new TextView(mContext);
    		// Each circle is a square of common_view_width_50 with common_margin_10 on every side.
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.common_view_width_50), mContext.getResources().getDimensionPixelSize(R.dimen.common_view_width_50));
    		layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_10), mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_10), mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_10), mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_10));
			textView.setLayoutParams(layoutParams);
    		textView.setGravity(Gravity.CENTER);
    		textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
    		textView.setBackgroundResource(R.drawable.common_popup_circle_selected_selector);
    		textView.setText(golfCourseAreas[i]);
    		// Final copy so each listener keeps its own area index.
    		final int areaIndex = i;
    		textView.setOnClickListener(new View.OnClickListener(){

				// Only the browsed area changes here; the committed indexes stay, so finish still
				// reports the earlier hole until a hole button is tapped. Hole highlights are
				// cleared unless the user returns to the committed area.
				@Override
				public void onClick(View v) {
					mTempCurrentAreaIndex = areaIndex;
					setAreaViewSelectedStatus(areaIndex);
					updateTextViewStatus();
					updateHoleName();
				}
    			
    		});
    		mLlAreas.addView(textView);
    	}
    }

    /**
     * Area circles are added first so the container has children before any selection is set; hole
     * buttons and badges are then looked up and listed in order 1 to 9.
     */
    private void initView(){
    	mLlAreas = (LinearLayout)mainView.findViewById(R.id.ll_popup_window);
    	addAreasBtnView();
    	
        mTvChooseFinished = (TextView) mainView.findViewById(R.id.tv_choose_finish);
        mTvChooseFinished.setOnClickListener(this);
        mBtnPopF1 = (Button) mainView.findViewById(R.id.btn_pop_f_1);
        mBtnPopF1.setOnClickListener(this);
        mBtnPopF2 = (Button) mainView.findViewById(R.id.btn_pop_f_2);
        mBtnPopF2.setOnClickListener(this);
        mBtnPopF3 = (Button) mainView.findViewById(R.id.btn_pop_f_3);
        mBtnPopF3.setOnClickListener(this);
        mBtnPopF4 = (Button) mainView.findViewById(R.id.btn_pop_f_4);
        mBtnPopF4.setOnClickListener(this);
        mBtnPopF5 = (Button) mainView.findViewById(R.id.btn_pop_f_5);
        mBtnPopF5.setOnClickListener(this);
        mBtnPopF6 = (Button) mainView.findViewById(R.id.btn_pop_f_6);
        mBtnPopF6.setOnClickListener(this);
        mBtnPopF7 = (Button) mainView.findViewById(R.id.btn_pop_f_7);
        mBtnPopF7.setOnClickListener(this);
        mBtnPopF8 = (Button) mainView.findViewById(R.id.btn_pop_f_8);
        mBtnPopF8.setOnClickListener(this);
        mBtnPopF9 = (Button) mainView.findViewById(R.id.btn_pop_f_9);
        mBtnPopF9.setOnClickListener(this);

        mBtnPopB1 = (Button) mainView.findViewById(R.id.btn_pop_b_1);
        mBtnPopB1.setOnClickListener(this);
        mBtnPopB2 = (Button) mainView.findViewById(R.id.btn_pop_b_2);
        mBtnPopB2.setOnClickListener(this);
        mBtnPopB3 = (Button) mainView.findViewById(R.id.btn_pop_b_3);
        mBtnPopB3.setOnClickListener(this);
        mBtnPopB4 = (Button) mainView.findViewById(R.id.btn_pop_b_4);
        mBtnPopB4.setOnClickListener(this);
        mBtnPopB5 = (Button) mainView.findViewById(R.id.btn_pop_b_5);
        mBtnPopB5.setOnClickListener(this);
        mBtnPopB6 = (Button) mainView.findViewById(R.id.btn_pop_b_6);
        mBtnPopB6.setOnClickListener(this);
        mBtnPopB7 = (Button) mainView.findViewById(R.id.btn_pop_b_7);
        mBtnPopB7.setOnClickListener(this);
        mBtnPopB8 = (Button) mainView.findViewById(R.id.btn_pop_b_8);
        mBtnPopB8.setOnClickListener(this);
        mBtnPopB9 = (Button) mainView.findViewById(R.id.btn_pop_b_9);
        mBtnPopB9.setOnClickListener(this);
        // List order defines the hole index used by setHoleViewSelectedStatus.
        mBtnFrontFieldList.add(mBtnPopF1);
        mBtnFrontFieldList.add(mBtnPopF2);
        mBtnFrontFieldList.add(mBtnPopF3);
        mBtnFrontFieldList.add(mBtnPopF4);
        mBtnFrontFieldList.add(mBtnPopF5);
        mBtnFrontFieldList.add(mBtnPopF6);
        mBtnFrontFieldList.add(mBtnPopF7);
        mBtnFrontFieldList.add(mBtnPopF8);
        mBtnFrontFieldList.add(mBtnPopF9);

        mBtnBackFieldList.add(mBtnPopB1);
        mBtnBackFieldList.add(mBtnPopB2);
        mBtnBackFieldList.add(mBtnPopB3);
        mBtnBackFieldList.add(mBtnPopB4);
        mBtnBackFieldList.add(mBtnPopB5);
        mBtnBackFieldList.add(mBtnPopB6);
        mBtnBackFieldList.add(mBtnPopB7);
        mBtnBackFieldList.add(mBtnPopB8);
        mBtnBackFieldList.add(mBtnPopB9);

        mTvPopF1 = (TextView) mainView.findViewById(R.id.tv_pop_f_1);
        mTvPopF2 = (TextView) mainView.findViewById(R.id.tv_pop_f_2);
        mTvPopF3 = (TextView) mainView.findViewById(R.id.tv_pop_f_3);
        mTvPopF4 = (TextView) mainView.findViewById(R.id.tv_pop_f_4);
        mTvPopF5 = (TextView) mainView.findViewById(R.id.tv_pop_f_5);
        mTvPopF6 = (TextView) mainView.findViewById(R.id.tv_pop_f_6);
        mTvPopF7 = (TextView) mainView.findViewById(R.id.tv_pop_f_7);
        mTvPopF8 = (TextView) mainView.findViewById(R.id.tv_pop_f_8);
        mTvPopF9 = (TextView) mainView.findViewById(R.id.tv_pop_f_9);

        mTvFrontFieldList.add(mTvPopF1);
        mTvFrontFieldList.add(mTvPopF2);
        mTvFrontFieldList.add(mTvPopF3);
        mTvFrontFieldList.add(mTvPopF4);
        mTvFrontFieldList.add(mTvPopF5);
        mTvFrontFieldList.add(mTvPopF6);
        mTvFrontFieldList.add(mTvPopF7);
        mTvFrontFieldList.add(mTvPopF8);
        mTvFrontFieldList.add(mTvPopF9);

        mTvPopB1 = (TextView) mainView.findViewById(R.id.tv_pop_b_1);
        mTvPopB2 = (TextView) mainView.findViewById(R.id.tv_pop_b_2);
        mTvPopB3 = (TextView) mainView.findViewById(R.id.tv_pop_b_3);
        mTvPopB4 = (TextView) mainView.findViewById(R.id.tv_pop_b_4);
        mTvPopB5 = (TextView) mainView.findViewById(R.id.tv_pop_b_5);
        mTvPopB6 = (TextView) mainView.findViewById(R.id.tv_pop_b_6);
        mTvPopB7 = (TextView) mainView.findViewById(R.id.tv_pop_b_7);
        mTvPopB8 = (TextView) mainView.findViewById(R.id.tv_pop_b_8);
        mTvPopB9 = (TextView) mainView.findViewById(R.id.tv_pop_b_9);

        mTvBackFieldList.add(mTvPopB1);
        mTvBackFieldList.add(mTvPopB2);
        mTvBackFieldList.add(mTvPopB3);
        mTvBackFieldList.add(mTvPopB4);
        mTvBackFieldList.add(mTvPopB5);
        mTvBackFieldList.add(mTvPopB6);
        mTvBackFieldList.add(mTvPopB7);
        mTvBackFieldList.add(mTvPopB8);
        mTvBackFieldList.add(mTvPopB9);

        mTvBackTitle = (TextView) mainView.findViewById(R.id.tv_back_title);

        mBackDivider = mainView.findViewById(R.id.back_divider);

        mTableLayoutBack = (TableLayout) mainView.findViewById(R.id.table_back_field);
        // Runs at construction with the browsed area still 0, before refreshCurrentHole sets it.
        updateHoleName();
    }

    /**
     * Labels hole buttons for the browsed area. sType "0" leaves the layout labels; "1" labels the
     * front grid with area text plus number and hides the back section; other values decide per
     * area from sTypeArr, where 0 gives F-1 to F-9 and B-1 to B-9 with the back section shown, and
     * anything else behaves like "1". Example: area text "A" gives labels A1 to A9.
     */
    private void updateHoleName(){
    	// Without area texts the labels are never rewritten.
    	if(mCourseAreas == null || CourseManager.sType.equals("0")){
    		return;
    	}
    	
        if(CourseManager.sType.equals("1")){
            //18洞

            for(int i = 0; i < mBtnFrontFieldList.size(); i++){
                mBtnFrontFieldList.get(i).setText(mCourseAreas[mTempCurrentAreaIndex] + (i+1));
            }

            mTvBackTitle.setVisibility(View.GONE);
            mBackDivider.setVisibility(View.GONE);
            mTableLayoutBack.setVisibility(View.GONE);
        }else{
            //按场来算
            if(CourseManager.sTypeArr[mTempCurrentAreaIndex] == 0){
                //前后9洞
                for(int i = 0; i < mBtnFrontFieldList.size(); i++){
                    mBtnFrontFieldList.get(i).setText("F-"+(i+1));
                }
                mTvBackTitle.setVisibility(View.VISIBLE);
                mBackDivider.setVisibility(View.VISIBLE);
                mTableLayoutBack.setVisibility(View.VISIBLE);
                for(int i = 0; i < mBtnBackFieldList.size(); i++){
                    mBtnBackFieldList.get(i).setText("B-"+(i+1));
                }
            }else{
                //18洞
                for(int i = 0; i < mBtnFrontFieldList.size(); i++){
                    mBtnFrontFieldList.get(i).setText(mCourseAreas[mTempCurrentAreaIndex] + (i+1));
                }
                mTvBackTitle.setVisibility(View.GONE);
                mBackDivider.setVisibility(View.GONE);
                mTableLayoutBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes score badges for the browsed area; field argument 0 asks CourseManager for
     * front-nine holes and 1 for back-nine. Each hole bean id is looked up in ScoringManager's
     * finished scores, and the list size becomes the badge text. Example: 120 finished entries
     * shows "99". At most nine beans per field are expected, matching the nine badges.
     */
    private void updateTextViewStatus(){
        List<CourseDetailHoleBean> frontHoleBeans = CourseManager.getInstance()
                .getCurrentCourseDetailInfoHoleBeans(mTempCurrentAreaIndex, 0);
        // All front badges are hidden first so holes without a bean, or with a null bean, stay
        // hidden.
        for(TextView tvFront : mTvFrontFieldList){
            tvFront.setVisibility(View.GONE);
        }
        if(frontHoleBeans == null){
            return;
        }
        for(int i = 0; i < frontHoleBeans.size(); i++){
            CourseDetailHoleBean holeBean = frontHoleBeans.get(i);
            if(holeBean == null){
                continue;
            }
            List<HoleScoreBean> scoreBeans = ScoringManager.getInstance().getFinishedHoleScoreList(holeBean.getId());
            if(scoreBeans == null || scoreBeans.size() <= 0){
            	mTvFrontFieldList.get(i).setVisibility(View.GONE);
            }else{
            	mTvFrontFieldList.get(i).setVisibility(View.VISIBLE);
                mTvFrontFieldList.get(i).setBackgroundResource(R.drawable.shape_view_circle_play);
                int count = scoreBeans.size();
                if(count > 99){
                    count = 99;
                }
                mTvFrontFieldList.get(i).setText(String.valueOf(count));
            }
        }

        // A null back list disables the back buttons and hides their badges; otherwise all back
        // badges are made visible and the loop hides those without finished scores.
        List<CourseDetailHoleBean> backHoleBeans = CourseManager.getInstance()
                .getCurrentCourseDetailInfoHoleBeans(mTempCurrentAreaIndex, 1);
        if(backHoleBeans == null){
            setBackFieldListStatus(false);
        }else{
            setBackFieldListStatus(true);
            for(int i = 0; i < backHoleBeans.size(); i++){
                CourseDetailHoleBean holeBean = backHoleBeans.get(i);
                if(holeBean == null){
                    continue;
                }
                List<HoleScoreBean> scoreBeans = ScoringManager.getInstance().getFinishedHoleScoreList(holeBean.getId());
                if(scoreBeans == null || scoreBeans.size() <= 0){
                	mTvBackFieldList.get(i).setVisibility(View.GONE);
                }else{
                	mTvBackFieldList.get(i).setVisibility(View.VISIBLE);
                    mTvBackFieldList.get(i).setBackgroundResource(R.drawable.shape_view_circle_play);
                    int count = scoreBeans.size();
                    if(count > 99){
                        count = 99;
                    }
                    mTvBackFieldList.get(i).setText(String.valueOf(count));
                }
            }
        }
    }

    /**
     * Enables or disables every back-nine button and shows or hides every back-nine badge to
     * match.
     */
    private void setBackFieldListStatus(boolean status){
        for(Button button : mBtnBackFieldList){
            button.setEnabled(status);
        }
        for(TextView textView : mTvBackFieldList){
        	if(status){
        		textView.setVisibility(View.VISIBLE);
        	}else{
        		textView.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * Clears all hole highlights, then selects one button; currentHoleIndex must be 0 to 8, or get
     * throws.
     */
    private void setHoleViewSelectedStatus(int currentFiledIndex, int currentHoleIndex){
    	clearHoleViewSelectedStatus();
        List<Button> tempBtnFieldList;
        if(currentFiledIndex == 0){
            tempBtnFieldList = mBtnFrontFieldList;
        }else{
            tempBtnFieldList = mBtnBackFieldList;
        }
        if(tempBtnFieldList != null){
            Button tempBtnField = tempBtnFieldList.get(currentHoleIndex);
            if(tempBtnField != null){
                tempBtnField.setSelected(true);
            }
        }
    }

    /**
     * Marks only the given area child as selected. An index with no child changes nothing, and an
     * already selected area returns before hole highlights are touched.
     */
    private void setAreaViewSelectedStatus(int currentAreaIndex){
        if(mLlAreas != null){
        	View view = mLlAreas.getChildAt(currentAreaIndex);
        	if(view != null){
	        	if(view.isSelected()){
	        		return;
	        	}
	        	for(int i = 0; i < mLlAreas.getChildCount(); i++){
	        		View tempView = mLlAreas.getChildAt(i);
	        		if(tempView != null){
	        			if(i == currentAreaIndex){
	        				tempView.setSelected(true);
	        			}else{
	        				tempView.setSelected(false);
	        			}
	        		}
	        	}
	
	            // Hole highlight is restored only when browsing the committed area, so a hole is
	            // never shown as chosen in another area.
	            if(mCurrentAreaIndex == mTempCurrentAreaIndex){
	                setHoleViewSelectedStatus(mCurrentFieldIndex, mCurrentHoleIndex);
	            }else{
	                clearHoleViewSelectedStatus();
	            }
        	}
        }
    }

    /**
     * Deselects every hole button in both grids.
     */
    private void clearHoleViewSelectedStatus(){
        if(mBtnFrontFieldList == null && mBtnBackFieldList != null){
            return;
        }

        for(Button tempBtnField : mBtnFrontFieldList){
            if(tempBtnField != null && tempBtnField.isSelected()){
                tempBtnField.setSelected(false);
            }
        }
        for(Button tempBtnField : mBtnBackFieldList){
            if(tempBtnField == null){
                return;
            }
            if(tempBtnField.isSelected()){
                tempBtnField.setSelected(false);
            }
         }
	}
    
    /**
     * Only writer of the field and hole indexes; called from refreshCurrentHole and hole clicks.
     */
    private void updateCurrentIndex(int currentAreaIndex, int currentFiledIndex, int currentHoleIndex){
    	mCurrentAreaIndex = currentAreaIndex;
    	mCurrentFieldIndex = currentFiledIndex;
    	mCurrentHoleIndex = currentHoleIndex;
    }

    /**
     * The finish view reports the committed indexes; this method does not dismiss the popup.
     */
    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.tv_choose_finish){
    		if(mOnPopupWindowItemClickListener != null){
    			mOnPopupWindowItemClickListener.onPopupWindowItemClick(mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
    		}
    	}else{
            // Any other registered view is a hole button: it becomes the only highlighted one, and
            // the browsed area is committed with it. Example: browsing area 1 and tapping
            // btn_pop_b_3 commits (1, 1, 2).
            clearHoleViewSelectedStatus();
            v.setSelected(true);
    		switch (v.getId()) {
	    		case R.id.btn_pop_f_1:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 0);
	    			break;
	    		case R.id.btn_pop_f_2:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 1);
	    			break;
	    		case R.id.btn_pop_f_3:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 2);
	    			break;
	    		case R.id.btn_pop_f_4:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 3);
	    			break;
	    		case R.id.btn_pop_f_5:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 4);
	    			break;
	    		case R.id.btn_pop_f_6:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 5);
	    			break;
	    		case R.id.btn_pop_f_7:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 6);
	    			break;
	    		case R.id.btn_pop_f_8:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 7);
	    			break;
	    		case R.id.btn_pop_f_9:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 0, 8);
	    			break;
	    		case R.id.btn_pop_b_1:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 0);
	    			break;
	    		case R.id.btn_pop_b_2:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 1);
	    			break;
	    		case R.id.btn_pop_b_3:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 2);
	    			break;
	    		case R.id.btn_pop_b_4:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 3);
	    			break;
	    		case R.id.btn_pop_b_5:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 4);
	    			break;
	    		case R.id.btn_pop_b_6:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 5);
	    			break;
	    		case R.id.btn_pop_b_7:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 6);
	    			break;
	    		case R.id.btn_pop_b_8:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 7);
	    			break;
	    		case R.id.btn_pop_b_9:
	    			updateCurrentIndex(mTempCurrentAreaIndex, 1, 8);
	    			break;
	    		default:
	    			break;
			}
    	}
    }

}
