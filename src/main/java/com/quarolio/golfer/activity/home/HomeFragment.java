/*
 * Builds the home screen from one presenter response, which holds the weather, the play record and
 * a list of named score items. onActivityCreated creates the presenter, binds the views, fills
 * every field with placeholders, and then starts the first request. Results come back through
 * actionPerformed and are spread out by refreshHomeData. The best-score rows keep their score id
 * as a view tag, which onClick reads to open the detail screen. A CityBean posted on EventBus
 * re-requests the data for that city.
 */
package com.quarolio.golfer.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseFragment;
import com.quarolio.golfer.activity.home.city.CityFirstActivity;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.ScoreItem;
import com.quarolio.golfer.bean.city.CityBean;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.bean.home.HomeRecord;
import com.quarolio.golfer.bean.home.HomeWeather;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.CityManager;
import com.quarolio.golfer.presenter.home.HomePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.CustomCircleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IViewActionListener {
    /**
     * Shown on the two rate circles when there is no data, where the other fields show
     * HOME_DEFAULT_VALUE_STRING.
     */
    public static final String HOME_DEFAULT_VALUE_INTEGER = "0";
    public static final String STR_DIVIDER = " | ";
    /**
     * Marks where getFormatWS cuts the wind-speed text.
     */
    public static final String STR_MATCH = "(";

    private View mView;
    private TextView mTvWindSpeed;
    private TextView mTvTemp;
    private TextView mTvAveFirstValue;
    private TextView mTvAveGrossValue;
    private TextView mTvRecordPlay;
    private TextView mTvMaxClubValue;
    private TextView mTvMinGrossValue;
    private CustomCircleBar mCustomCircleBarOnRate;
    private CustomCircleBar mCustomCircleBarOnSave;
    private TextView mTvBirdieEagleValue;
    private LinearLayout mLlMaxClub;
    private LinearLayout mLlMinTotalGross;
    private LinearLayout mLlOnRate;
    private LinearLayout mLlOnSave;
    private LinearLayout mLlBirdieEagle;
    private TextView mTvMaxClubCreatedAt;
    private TextView mTvMinTotalGrossCreatedAt;
    private TextView mTvOnRateCreatedAt;
    private TextView mTvSaveCreatedAt;
    private SwipeRefreshLayout mRefreshLayout;
    private HomePresenter mHomePresenter;
    private TextView mTvCity;
    public static final String HOME_DEFAULT_VALUE_STRING = "——";

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy, so city events
        // are only delivered between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread when a CityBean is posted. It uses mTvCity,
     * mRefreshLayout and mHomePresenter, so it expects onActivityCreated to have set them up.
     */
    public void onEventMainThread(CityBean cityBean) {
        CityManager.getInstance().setCurrentCityBean(cityBean);
        mTvCity.setText(CityManager.getInstance().getFormatCityName(cityBean));
        // Posted so the refresh indicator is switched on in a later pass of the UI thread rather
        // than in the middle of handling this event.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // 请求不同的城市，返回的天气预报信息不同
        mHomePresenter.requestGolferIndex(cityBean.getServerName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loadData needs both the presenter from initVariables and mRefreshLayout
        // from initViews.
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    private void initVariables() {
        mHomePresenter = new HomePresenter(this);
    }

    private void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar_home);
        mTvCity = (TextView) mView.findViewById(R.id.tv_location);
        mTvWindSpeed = (TextView) mView.findViewById(R.id.tv_wind_speed);
        mTvTemp = (TextView) mView.findViewById(R.id.tv_temp);
        mTvAveFirstValue = (TextView) mView.findViewById(R.id.tv_average_first_value);
        mTvAveGrossValue = (TextView) mView.findViewById(R.id.tv_average_gross_value);
        mTvRecordPlay = (TextView) mView.findViewById(R.id.tv_record_play);
        mTvMaxClubValue = (TextView) mView.findViewById(R.id.tv_max_club_value);
        mTvMinGrossValue = (TextView) mView.findViewById(R.id.tv_min_total_gross_value);
        mCustomCircleBarOnRate = (CustomCircleBar) mView.findViewById(R.id.custom_circle_bar_on_rate);
        mCustomCircleBarOnSave = (CustomCircleBar) mView.findViewById(R.id.custom_circle_bar_on_save);
        mTvBirdieEagleValue = (TextView) mView.findViewById(R.id.tv_birdie_eagle_value);
        mTvMaxClubCreatedAt = (TextView) mView.findViewById(R.id.tv_max_club_created_at);
        mTvMinTotalGrossCreatedAt = (TextView) mView.findViewById(R.id.tv_min_total_gross_created_at);
        mTvOnRateCreatedAt = (TextView) mView.findViewById(R.id.tv_max_on_rate_created_at);
        mTvSaveCreatedAt = (TextView) mView.findViewById(R.id.tv_max_on_save_created_at);
        mLlMaxClub = (LinearLayout) mView.findViewById(R.id.ll_max_club);
        mLlMinTotalGross = (LinearLayout) mView.findViewById(R.id.ll_min_total_gross);
        mLlOnRate = (LinearLayout) mView.findViewById(R.id.ll_max_on_rate);
        mLlOnSave = (LinearLayout) mView.findViewById(R.id.ll_max_on_save);
        mLlBirdieEagle = (LinearLayout) mView.findViewById(R.id.ll_birdie_eagle);
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        // Listeners are set before the defaults because View.setOnClickListener makes a view
        // clickable; setDefaultValue then turns the score rows back to not clickable until real
        // data arrives.
        setOnClickListener();
        setDefaultValue();
    }

    private void loadData() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mHomePresenter.requestGolferIndex();
    }

    private void setOnClickListener() {
        mTvCity.setOnClickListener(this);
        mTvRecordPlay.setOnClickListener(this);
        mLlMaxClub.setOnClickListener(this);
        mLlMinTotalGross.setOnClickListener(this);
        mLlOnRate.setOnClickListener(this);
        mLlOnSave.setOnClickListener(this);
        mLlBirdieEagle.setOnClickListener(this);
    }

    /**
     * A null bean resets every section to placeholders. Otherwise each of the three refresh
     * methods handles its own missing part.
     */
    private void refreshHomeData(HomeBean golferHomeBean, String weatherCity) {
        if (golferHomeBean == null) {
            setDefaultValue();
        } else {
            refreshWeatherData(golferHomeBean.getWeather(), weatherCity);
            refreshRecordData(golferHomeBean.getRecord());
            refreshScoreArrData(golferHomeBean.getScoreArr());
        }
    }

    /**
     * @param weatherCity 当前选择的city
     * @param homeWeather 天气数据
     */
    private void refreshWeatherData(HomeWeather homeWeather, String weatherCity) {
        if (homeWeather == null) {
            setWeatherDefaultValue();
        } else {
            // Whatever is set here is overwritten below by the weather's own city field or the
            // placeholder, so that field is what stays on screen.
            if (TextUtils.isEmpty(weatherCity)) {
                mTvCity.setText(HOME_DEFAULT_VALUE_STRING);
            } else {
                mTvCity.setText(weatherCity);
            }
            // Built before the emptiness check but only shown when both parts are present. For
            // example, WD "NE" and WS "3(12km/h)" give "NE | 3".
            String windSpeedStr = homeWeather.getWD() + STR_DIVIDER + getFormatWS(homeWeather.getWS());
            if (TextUtils.isEmpty(homeWeather.getWD()) || TextUtils.isEmpty(homeWeather.getWS())) {
                mTvWindSpeed.setText(mContext.getString(R.string.module_home_wind_speed, HOME_DEFAULT_VALUE_STRING));
            } else {
                mTvWindSpeed.setText(mContext.getString(R.string.module_home_wind_speed, windSpeedStr));
            }
            if (TextUtils.isEmpty(homeWeather.getTemp()) || TextUtils.isEmpty(homeWeather.getWeather())) {
                mTvTemp.setText(HOME_DEFAULT_VALUE_STRING);
            } else {
                // For example, temp "21" and weather "Sunny" give "21°  Sunny", with two spaces
                // after the degree sign.
                String tempStr = homeWeather.getTemp() + "°  " + homeWeather.getWeather();
                mTvTemp.setText(tempStr);
            }
            String city = homeWeather.getCity();
            if (TextUtils.isEmpty(city)) {
                mTvCity.setText(HOME_DEFAULT_VALUE_STRING);
            } else {
                mTvCity.setText(homeWeather.getCity());
            }
        }
    }

    /**
     * Keeps only the text before the first "(": "3(12km/h)" becomes "3". A value without "(" is
     * returned unchanged, and so are an empty string and null.
     */
    private String getFormatWS(String ws) {
        String wsFormatString;
        if (!TextUtils.isEmpty(ws) && ws.contains(STR_MATCH)) {
            wsFormatString = ws.substring(0, ws.indexOf(STR_MATCH));
        } else {
            wsFormatString = ws;
        }
        return wsFormatString;
    }

    private void setWeatherDefaultValue() {
        mTvWindSpeed.setText(mContext.getString(R.string.module_home_wind_speed, HOME_DEFAULT_VALUE_STRING));
        // The temperature is cleared to an empty string rather than the placeholder, and the city
        // text is left as it was.
        mTvTemp.setText("");
    }

    private void refreshRecordData(HomeRecord recordList) {
        if (recordList == null || recordList.getScores() == null || recordList.getScores().size() == 0) {
            setRecordDefaultValue();
        } else {
            List<ScoreItem> scoresList = recordList.getScores();
            // Only the "totalScore" item is read. If it is absent, the record text keeps its
            // previous value.
            for (ScoreItem item : scoresList) {
                String itemName = item.getItem();
                if (itemName.equals("totalScore")) {
                    if (item.getValue().equals("0")) {
                        mTvRecordPlay.setText(mContext.getString(R.string.module_home_record_play, HOME_DEFAULT_VALUE_STRING));
                    } else {
                        mTvRecordPlay.setText(mContext.getString(R.string.module_home_record_play, item.getValue()));
                    }
                }
            }
        }
    }

    private void setRecordDefaultValue() {
        mTvRecordPlay.setText(mContext.getString(R.string.module_home_record_play, HOME_DEFAULT_VALUE_STRING));
    }

    /**
     * Each named item updates its own view; unknown names are skipped. A value of "0" means no
     * record: it shows the placeholder, disables the row and clears its date. Birdies and eagles
     * are summed into one count.
     */
    private void refreshScoreArrData(List<ScoreItem> scoreItemList) {
        if (scoreItemList == null || scoreItemList.size() == 0) {
            setScoreArrDefaultValue();
        } else {
            int totalBirdie = 0;
            for (ScoreItem scoreItem : scoreItemList) {
                String value = scoreItem.getValue();
                String item = scoreItem.getItem();
                if (item.equals("avgFirst")) {
                    if (value.equals("0")) {
                        mTvAveFirstValue.setText(HOME_DEFAULT_VALUE_STRING);
                    } else {
                        mTvAveFirstValue.setText(value);
                    }
                } else if (item.equals("avgTotalGross")) {
                    if (value.equals("0")) {
                        mTvAveGrossValue.setText(HOME_DEFAULT_VALUE_STRING);
                    } else {
                        mTvAveGrossValue.setText(value);
                    }
                } else if (item.equals("maxFirst")) {
                    // The score id is stored as a tag even when the value is "0", because onClick
                    // reads it from this view.
                    mTvMaxClubValue.setTag(scoreItem.getScoreId());
                    if (value.equals("0")) {
                        mTvMaxClubValue.setText(getFormatString(R.string.module_home_max_club_value, HOME_DEFAULT_VALUE_STRING));
                        mLlMaxClub.setClickable(false);
                        mTvMaxClubCreatedAt.setText("");
                    } else {
                        mTvMaxClubValue.setText(getFormatString(R.string.module_home_max_club_value, value));
                        mLlMaxClub.setClickable(true);
                        mTvMaxClubCreatedAt.setText(CommonUtils.getFormatCreateAtString(scoreItem.getCreated_at()));
                    }
                } else if (item.equals("minTotalGross")) {
                    mTvMinGrossValue.setTag(scoreItem.getScoreId());
                    if (value.equals("0")) {
                        mTvMinGrossValue.setText(getFormatString(R.string.module_home_min_total_gross_value, HOME_DEFAULT_VALUE_STRING));
                        mLlMinTotalGross.setClickable(false);
                        mTvMinTotalGrossCreatedAt.setText("");
                    } else {
                        mTvMinGrossValue.setText(getFormatString(R.string.module_home_min_total_gross_value, value));
                        mLlMinTotalGross.setClickable(true);
                        mTvMinTotalGrossCreatedAt.setText(CommonUtils.getFormatCreateAtString(scoreItem.getCreated_at()));
                    }
                } else if (item.equals("maxOnRate")) {
                    // The rate arrives as a fraction and is shown as a whole percentage, for
                    // example "0.456" becomes "46".
                    mCustomCircleBarOnRate.setText(getRateFormatString(value));
                    mCustomCircleBarOnRate.setTag(scoreItem.getScoreId());
                    if (value.equals("0")) {
                        mLlOnRate.setClickable(false);
                        mTvOnRateCreatedAt.setText("");
                    } else {
                        mLlOnRate.setClickable(true);
                        mTvOnRateCreatedAt.setText(CommonUtils.getFormatCreateAtString(scoreItem.getCreated_at()));
                    }
                } else if (item.equals("maxSavesRate")) {
                    mCustomCircleBarOnSave.setText(getRateFormatString(value));
                    mCustomCircleBarOnSave.setTag(scoreItem.getScoreId());
                    if (value.equals("0")) {
                        mLlOnSave.setClickable(false);
                        mTvSaveCreatedAt.setText("");
                    } else {
                        mLlOnSave.setClickable(true);
                        mTvSaveCreatedAt.setText(CommonUtils.getFormatCreateAtString(scoreItem.getCreated_at()));
                    }
                } else if (item.equals("totalBirdie")) {
                    // Birdie and eagle values must be integer strings, or Integer.valueOf throws.
                    // For example, "3" birdies and "1" eagle give 4, while a sum of 0 shows the
                    // placeholder.
                    totalBirdie = totalBirdie + Integer.valueOf(value);
                } else if (item.equals("totalEagle")) {
                    totalBirdie = totalBirdie + Integer.valueOf(value);
                }
            }
            if (totalBirdie == 0) {
                mTvBirdieEagleValue.setText(getFormatString(R.string.module_home_birdie_eagle_value, HOME_DEFAULT_VALUE_STRING));
            } else {
                mTvBirdieEagleValue.setText(getFormatString(R.string.module_home_birdie_eagle_value, String.valueOf(totalBirdie)));
            }
        }
    }

    /**
     * Disables the four detail rows and blanks the values. It leaves the created-at texts and
     * stored tags as they were.
     */
    private void setScoreArrDefaultValue() {
        mLlMaxClub.setClickable(false);
        mLlMinTotalGross.setClickable(false);
        mLlOnRate.setClickable(false);
        mLlOnSave.setClickable(false);
        mTvAveFirstValue.setText(HOME_DEFAULT_VALUE_STRING);
        mTvAveGrossValue.setText(HOME_DEFAULT_VALUE_STRING);
        mTvMaxClubValue.setText(HOME_DEFAULT_VALUE_STRING);
        mTvMinGrossValue.setText(HOME_DEFAULT_VALUE_STRING);
        mCustomCircleBarOnRate.setText(HOME_DEFAULT_VALUE_INTEGER);
        mCustomCircleBarOnSave.setText(HOME_DEFAULT_VALUE_INTEGER);
        mTvBirdieEagleValue.setText(HOME_DEFAULT_VALUE_STRING);
    }

    private void setDefaultValue() {
        setWeatherDefaultValue();
        setRecordDefaultValue();
        setScoreArrDefaultValue();
    }

    /**
     * The first content.length() characters get the big style and the rest the small one, so the
     * format resource must put its argument at the very start. For example, content "85" makes
     * characters 0 to 2 big.
     */
    private SpannableString getFormatString(int resId, String content) {
        String string = mContext.getString(resId, content);
        SpannableString s = new SpannableString(string);
        s.setSpan(new TextAppearanceSpan(GolferApplication.getInstance(), R.style.text_style_big), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(GolferApplication.getInstance(), R.style.text_style_small), content.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private String getRateFormatString(String value) {
        // Rounds to the nearest whole percent: 0.456 × 100 = 45.6, which becomes 46. The value
        // must parse as a number, or Float.valueOf throws.
        float f = Float.valueOf(value);
        int scaleByPowerOfTen = Math.round(f * 100);
        return String.valueOf(scaleByPowerOfTen);
    }

    private SpannableString getRateFormatString(int resId, String content) {
        // Unlike the one-argument overload, this cuts off the fraction instead of rounding, so
        // "0.456" gives "45", and then " %" is appended. The big style covers only those digits.
        String temp = String.valueOf((int) (Double.valueOf(content) * 100));
        String string = mContext.getString(resId, temp) + " %";
        SpannableString s = new SpannableString(string);
        s.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_big), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_small), temp.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        HomeBean golferHomeBean;
        String weatherCity;
        String errorMsg;
        switch (actionCode) {
            // On success, args[0] is the HomeBean (possibly null) and args[1] is the city name.
            // The refresh indicator is stopped on both success and failure.
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                mRefreshLayout.setRefreshing(false);
                golferHomeBean = (HomeBean) args[0];
                weatherCity = (String) args[1];
                refreshHomeData(golferHomeBean, weatherCity);
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                mRefreshLayout.setRefreshing(false);
                errorMsg = String.valueOf(args[0]);
                showErrorMsg(errorMsg);
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_location:
                toCityFirstActivity();
                break;
            case R.id.tv_record_play:
                toMatchRecordActivity();
                break;
            case R.id.ll_max_club:
                // The tags were set in refreshScoreArrData. Before that a tag is null, which
                // String.valueOf turns into "null", but the rows stay not clickable until a
                // non-zero value arrives.
                toMatchDetailActivity(AppConstants.TYPE_MATCH_DETAIL_MAX_CLUB, String.valueOf(mTvMaxClubValue.getTag()));
                break;
            case R.id.ll_min_total_gross:
                toMatchDetailActivity(AppConstants.TYPE_MATCH_DETAIL_MIN_GROSS, String.valueOf(mTvMinGrossValue.getTag()));
                break;
            case R.id.ll_max_on_rate:
                toMatchDetailActivity(AppConstants.TYPE_MATCH_DETAIL_ON_RATE, String.valueOf(mCustomCircleBarOnRate.getTag()));
                break;
            case R.id.ll_max_on_save:
                toMatchDetailActivity(AppConstants.TYPE_MATCH_DETAIL_SAVE_RATE, String.valueOf(mCustomCircleBarOnSave.getTag()));
                break;
            case R.id.ll_birdie_eagle:
                toMatchSumScoresActivity();
                break;
        }
    }

    private void toCityFirstActivity() {
        Intent intent = CityFirstActivity.actionStart(getContext());
        startActivity(intent);
    }

    private void toMatchRecordActivity() {
        Intent intent = MatchRecordActivity.actionStart(getContext());
        startActivity(intent);
    }

    private void toMatchDetailActivity(int type, String scoreId) {
        Intent intent = MatchDetailActivity.actionStart(getContext(), type, scoreId);
        startActivity(intent);
    }

    private void toMatchSumScoresActivity() {
        Intent intent = MatchSumScoresActivity.actionStart(getContext());
        startActivity(intent);
    }

    /**
     * The swipe gesture has already shown the indicator, so unlike loadData this only sends the
     * request.
     */
    @Override
    public void onRefresh() {
        // 刷新时，加载的是当前默认的天气的数据
        mHomePresenter.requestGolferIndex();
    }
}
