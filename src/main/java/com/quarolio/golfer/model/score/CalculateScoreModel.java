/*
 * Turns the finished-hole scores held by ScoringManager into round statistics and an upload
 * payload. calculate() walks every hole's score beans once. It adds to counter fields, tags each
 * bean with its best club value and collects all beans into mHoleScoreBeans, then formats two
 * rates from those counts. getScoreList and getMatchAchievementDataBean only read these fields, so
 * calculate() must run first or they report zeros and null rates. upload sends an already built
 * score string on its own and reports to the listener with action code 0.
 */
package com.quarolio.golfer.model.score;

import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.MatchAchievementDataBean;
import com.quarolio.golfer.callback.DataCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.LogUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CalculateScoreModel {
    public static final String TAG = "CalculateScoreModel";

    public static final int TYPE_ON_RATE = 0;
    public static final int TYPE_ON_SAVE = 1;
    public static final int STANDARD_ON = 2;
    /**
     * After calculate() this holds every scored bean in hole-key order. Its size is the hole count
     * used as the denominator of both rates.
     */
    private List<HoleScoreBean> mHoleScoreBeans = new ArrayList<>();
    private Map<String, List<HoleScoreBean>> mFinishedHoleScoringMap;
    private String standardPercent;
    private String saveFloat;
    private String standardFloat;
    private String savePercent;
    private int standardParNum;
    private int saveParNum;
    private int totalDoubleEagle;
    private int totalHoleInOne;
    private int totalRodNum;
    private int totalPushNum;
    private int totalBunkerNum;
    private int totalLossNum;
    private int totalOB;
    private int totalFallIntoWater;
    private int totalOther;
    private int totalEagle;
    private int totalBirdie;
    private int maxFirst;
    private int bestClub;

    public List<HoleScoreBean> getHoleScoreBeans() {
        return mHoleScoreBeans;
    }

    /**
     * The order is total gross, total putts, on-rate percent, save percent, total bunker; both
     * percent strings stay null until calculate() has run.
     */
    public String[] getScoreList() {
        return new String[]{String.valueOf(totalRodNum), String.valueOf(totalPushNum), standardPercent, savePercent, String.valueOf(totalBunkerNum)};
    }

    /**
     * The denominator is the number of collected beans; for saves it leaves out holes already
     * counted in standardParNum, since calculate() never counts a hole in both. Example: 18 holes,
     * 7 standard and 5 saves give 7/18 → "39%" and 5/11 → "45%" in the default locale's percent
     * format, which shows no fraction digits. A zero or negative denominator yields "0%".
     */
    private String getFormatPercentString(int typeCate, float parNum) {
        float holeNum = mHoleScoreBeans.size();
        if (typeCate == TYPE_ON_SAVE) {
            holeNum = holeNum - standardParNum;
        }
        float rate = holeNum <= 0 ? 0 : parNum / holeNum;
        NumberFormat ddf = NumberFormat.getNumberInstance();
        ddf.setMaximumFractionDigits(6);
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setParseIntegerOnly(true);
        return nt.format(rate);
    }

    /**
     * Gives the same rate as the percent version, but as a plain locale-formatted number with up
     * to six fraction digits, e.g. 7/18 gives "0.388889".
     */
    private String getFormatFloatString(int typeCate, float parNum) {
        float holeNum = mHoleScoreBeans.size();
        if (typeCate == TYPE_ON_SAVE) {
            holeNum = holeNum - standardParNum;
        }
        float rate = holeNum <= 0 ? 0 : parNum / holeNum;

        NumberFormat ddf = NumberFormat.getNumberInstance();
        ddf.setMaximumFractionDigits(6);
        return ddf.format(rate);
    }

    public void calculate() {
        // Counters and mHoleScoreBeans are never reset here, so a second calculate() call on the
        // same instance adds every hole again.
        mFinishedHoleScoringMap = ScoringManager.getInstance().getFinishedHoleScoringMap();

        List<Map.Entry<String, List<HoleScoreBean>>> holeIds = new ArrayList<>(
                mFinishedHoleScoringMap.entrySet());
        // Keys are compared as strings, so "10" sorts before "2"; this order decides the order of
        // beans in mHoleScoreBeans.
        Collections.sort(holeIds, new Comparator<Map.Entry<String, List<HoleScoreBean>>>() {
            @Override
            public int compare(Map.Entry<String, List<HoleScoreBean>> o1,
                               Map.Entry<String, List<HoleScoreBean>> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        int par;
        int gross;
        int onRateScore;
        int putter;
        String holeId;
        List<String> clubScoreList;
        for (Map.Entry<String, List<HoleScoreBean>> entry : holeIds) {
            holeId = entry.getKey();

            List<HoleScoreBean> holeScoreBeans = entry.getValue();
            for (HoleScoreBean bean : holeScoreBeans) {
                // Each numeric field is a string parsed with Integer.valueOf, so a null or
                // non-numeric value throws NumberFormatException and aborts the whole calculation.
                par = Integer.valueOf(bean.getPar());
                gross = Integer.valueOf(bean.getGross());
                onRateScore = Integer.valueOf(bean.getOnRateScore());
                putter = Integer.valueOf(bean.getPutter());
                // With no putts, a hole counts toward standardParNum when gross is at least two
                // under par; with putts, onRateScore must be. Example: par 4, putter 2,
                // onRateScore 2 counts.
                if (putter == 0 && gross <= par - 2) {
                    standardParNum++;
                } else if (putter > 0 && onRateScore <= par - 2) {
                    standardParNum++;
                }
                // A save needs gross equal to par and, when putts were taken, onRateScore above
                // par - 2, which keeps saves apart from standardParNum. Example: par 4, gross 4,
                // putter 1, onRateScore 3 counts as a save.
                if (putter == 0 && gross == par) {
                    saveParNum++;
                } else if (putter > 0) {
                    if (gross == par && onRateScore > par - 2)
                        saveParNum++;
                }

                // Only one of birdie, eagle and double eagle can match, but the hole-in-one check
                // is separate: par 3 with gross 1 counts as both an eagle and a hole in one.
                if (gross == par - 1) {
                    totalBirdie++;
                } else if (gross == par - 2) {
                    totalEagle++;
                } else if (gross == par - 3) {
                    totalDoubleEagle++;
                }
                if (gross == 1) {
                    totalHoleInOne++;
                }


                totalRodNum += Integer.valueOf(bean.getGross());
                totalPushNum += Integer.valueOf(bean.getPutter());
                totalBunkerNum += Integer.valueOf(bean.getBunker());

                totalLossNum += Integer.valueOf(bean.getLostBall());

                totalOB += Integer.valueOf(bean.getOB());

                totalFallIntoWater += Integer.valueOf(bean.getWaterHazard());

                totalOther += Integer.valueOf(bean.getOther());

                // on par 4 and above, track the highest first-shot club score
                if (par >= 4) {
                    clubScoreList = bean.getClubScore();
                    // maxFirst takes the first club score as stored, not the highest. A null or
                    // empty list gives 0, and maxFirst only grows from its starting 0.
                    int tem = 0;
                    if (clubScoreList != null && clubScoreList.size() != 0) {
                        List<Integer> clubNum = new ArrayList<>();
                        for (int i = 0; i < clubScoreList.size(); i++) {
                            clubNum.add(Integer.valueOf(clubScoreList.get(i)));
                            LogUtil.e(TAG, "before sort " + clubScoreList.get(i));
                        }
                        tem = clubNum.get(0);
                    }
                    maxFirst = maxFirst < tem ? tem : maxFirst;
                }
                clubScoreList = bean.getClubScore();
                int tem = 0;
                if (clubScoreList != null && clubScoreList.size() != 0) {
                    List<Integer> clubNum = new ArrayList<>();
                    for (int i = 0; i < clubScoreList.size(); i++) {
                        clubNum.add(Integer.valueOf(clubScoreList.get(i)));
                        LogUtil.e(TAG, "before sort " + clubScoreList.get(i));
                    }
                    // Sorting ascending and then reversing puts the largest value first, so
                    // ["3","7","5"] gives 7. That value is written to the bean as its best club
                    // and folded into the round maximum.
                    Collections.sort(clubNum);
                    Collections.reverse(clubNum);
                    for (int i = 0; i < clubNum.size(); i++) {
                        LogUtil.e(TAG, "after sort " + clubNum.get(i));
                    }
                    tem = clubNum.get(0);
                }
                bean.setBestClub(String.valueOf(tem));
                bestClub = bestClub < tem ? tem : bestClub;
            }
            mHoleScoreBeans.addAll(holeScoreBeans);
        }
        // These run after the loop, so the denominator covers every collected bean. The float
        // forms feed the upload bean and the percent forms feed getScoreList.
        standardPercent = getFormatPercentString(TYPE_ON_RATE, standardParNum);
        standardFloat = getFormatFloatString(TYPE_ON_RATE, standardParNum);
        savePercent = getFormatPercentString(TYPE_ON_SAVE, saveParNum);
        saveFloat = getFormatFloatString(TYPE_ON_SAVE, saveParNum);
    }

    public void upload(String scoreStr, String activityId, final IHttpDataResponse listener) {
        ApiConstants.requestUploadScore(scoreStr, activityId, new DataCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e(TAG, "onError " + e.getMessage());
                // Both outcomes report action code 0, since this method takes no action code.
                listener.onHttpRecvError(0, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                listener.onHttpRecvOK(0, response);
            }
        });
    }

    public MatchAchievementDataBean getMatchAchievementDataBean(String totalTime, String courseId, String tee) {
        MatchAchievementDataBean bean = new MatchAchievementDataBean();
        bean.setCourseId(courseId);
        // The golfer id comes from UserInfoManager's current user; the caddie id is always sent as
        // "0".
        bean.setGolferId(UserInfoManager.getInstance().getCurrentUser().getId());
        bean.setCaddieId("0");
        bean.setMaxFirst(String.valueOf(maxFirst));
        bean.setBestClub(String.valueOf(bestClub));
        bean.setTotalGross(String.valueOf(totalRodNum));
        bean.setTotalPutter(String.valueOf(totalPushNum));
        bean.setTotalBunker(String.valueOf(totalBunkerNum));
        bean.setTotalLostBall(String.valueOf(totalLossNum));
        bean.setTotalOB(String.valueOf(totalOB));
        bean.setTotalWaterHazard(String.valueOf(totalFallIntoWater));
        bean.setTotalOther(String.valueOf(totalOther));
        bean.setEagle(String.valueOf(totalEagle));
        bean.setDoubleEagle(String.valueOf(totalDoubleEagle));
        bean.setBirdie(String.valueOf(totalBirdie));
        bean.setHoleInOne(String.valueOf(totalHoleInOne));
        // Rates are sent as the fraction strings (e.g. "0.388889"), not as percentages.
        bean.setOnRate(standardFloat);
        bean.setSavesRate(saveFloat);
        bean.setTee(tee);
        bean.setTotalTime(totalTime);
        bean.setScore_hole(mHoleScoreBeans);

        return bean;
    }
}
