/*
 * Full-screen, zoomable pager over a list of image URIs, used either to preview pictures or to
 * remove one. The caller passes the URIs and a mode through actionStart. initVariables builds
 * SamplePagerAdapter over that list, and initViews shows the delete button only in TYPE_DELETE
 * mode. Each page is a SubsamplingScaleImageView whose zoom limits come from the image size and
 * the screen size, and tapping a page closes the screen. Confirming the delete dialog posts a URI
 * string on the default EventBus and then closes the screen, so the caller learns of the removal
 * through that event.
 */
package com.quarolio.golfer.activity.dynamic.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.scanimage.MultiTouchViewPager;
import com.quarolio.golfer.androidlib.view.subscaleview.ImageSource;
import com.quarolio.golfer.androidlib.view.subscaleview.SubsamplingScaleImageView;
import com.quarolio.golfer.utils.BitmapUtil;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_IMG_URIS = "extra_img_uris";
    /**
     * Mode values for EXTRA_TYPE; only TYPE_DELETE changes behaviour, by showing the delete
     * button.
     */
    public static final int TYPE_PREVIEW = 0;
    public static final int TYPE_DELETE = 1;
    private MultiTouchViewPager mMultiTouchViewPager;
    private int mType;
    private List<String> mImgUris;
    private SamplePagerAdapter mSamplePagerAdapter;
    private ImageView mIvDelete;

    public static void actionStart(Context context, List<String> imgUris, int type) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // The list is cast to ArrayList because the extra needs one; passing any other List type
        // fails with ClassCastException.
        intent.putStringArrayListExtra(EXTRA_IMG_URIS, (ArrayList) imgUris);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_view);
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate and stretches the window to fill the screen in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void finish() {
        super.finish();
        // Both a page tap and a confirmed delete call this, so both play the zoom-out exit
        // animation with no enter animation.
        overridePendingTransition(0, R.anim.zoom_out);
    }

    @Override
    protected void initVariables() {
        LogUtil.e(TAG, "initVariables");
        // If the type extra is missing, the mode falls back to TYPE_DELETE, so the delete button
        // shows.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DELETE);
        mImgUris = getIntent().getStringArrayListExtra(EXTRA_IMG_URIS);
        mSamplePagerAdapter = new SamplePagerAdapter(mImgUris);
        // A tap on any page closes the viewer.
        mSamplePagerAdapter.setOnItemClickListener(new SamplePagerAdapter.onItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtil.e(TAG, "initViews");
        mMultiTouchViewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);
        mMultiTouchViewPager.setAdapter(mSamplePagerAdapter);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
        if (mType == TYPE_DELETE) {
            mIvDelete.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // The delete icon asks for confirmation before anything is posted.
                showDeleteDialog();
                break;
            default:
                break;
        }

    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.dialog_message_delete_pic)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event carries the URI at index 0 of the list as a plain String, so
                        // it reaches subscribers that accept String events.
                        EventBus.getDefault().post(mImgUris.get(0));
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_nav_bar_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds one zoomable image view per page on demand and returns that view as the page key,
     * which isViewFromObject relies on.
     */
    public static class SamplePagerAdapter extends PagerAdapter {
        private List<String> mImgUris;
        private onItemClickListener mOnItemClickListener;

        public SamplePagerAdapter(List<String> imgUris) {
            mImgUris = imgUris;
        }

        @Override
        public int getCount() {
            return mImgUris.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LogUtil.e("yhd", "instantiateItem");
            // Reads the image's pixel size and rotation before creating the view, so the zoom
            // limits and orientation are set before the image loads.
            int[] wh = BitmapUtil.getBitmapWH(mImgUris.get(position));
            final int deviceWidth = CommonUtils.getScreenWidthIntPx();
            final int deviceHeight = CommonUtils.getScreenHeightIntPx();
            final int rotateDegree = FileUtil.getBitmapDegree(mImgUris.get(position));
            final SubsamplingScaleImageView scaleImageView =
                    new SubsamplingScaleImageView(container.getContext());
            scaleImageView.setOrientation(rotateDegree);
            // Maximum and double-tap zoom are twice the larger of the screen-to-image ratios on
            // each axis. For example, a 1080x1920 screen and a 2160x1440 image give
            // max(1080/2160*2, 1920/1440*2) = max(1.0, 2.67) = 2.67.
            scaleImageView.setMaxScale(Math.max((float) deviceWidth / wh[0] * 2, (float) deviceHeight / wh[1] * 2));
            scaleImageView.setDoubleTapZoomScale(Math.max((float) deviceWidth / wh[0] * 2, (float) deviceHeight / wh[1] * 2));
            scaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onImageLoaded() {
                    // Once loaded, the image is set to its minimum scale and centred on source
                    // point (0, 0).
                    scaleImageView.setScaleAndCenter(scaleImageView.getMinScale(), new PointF(0, 0));
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                }

                @Override
                public void onImageLoadError(Exception e) {
                }

                @Override
                public void onTileLoadError(Exception e) {
                }
            });
            scaleImageView.setImage(ImageSource.uri(mImgUris.get(position)));
            scaleImageView.setDoubleTapZoomStyle(1);
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
            });
            container.addView(scaleImageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return scaleImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, which is the object the pager passes
            // back here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setOnItemClickListener(onItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public interface onItemClickListener {
            void onItemClick();
        }
    }
}
