/*
 * Keeps the signed-in user's profile, score summary, friend list and incoming friend requests in
 * static fields. Each one is loaded lazily from MainPreference on its first get and written
 * through on each cache call. getCurrentGolfBean copies the profile and scores into a GolferBean.
 * Friend lists pass through filledGolferData, which assigns each golfer an index letter and sorts
 * the list. addUserFriend moves a golfer from the request list into the friend list. clearUserInfo
 * drops all four caches, while the unread comment and like counters live only in memory.
 */
package com.quarolio.golfer.manager;

import android.text.TextUtils;

import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.utils.CharacterParser;
import com.quarolio.golfer.utils.GolferBeanComparator;
import com.quarolio.golfer.utils.MainPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 信息管理类
 */
public class UserInfoManager {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static UserInfoManager ourInstance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return ourInstance;
    }

    private UserInfoManager() {

    }

    /**
     * 登陆用户信息
     */
    private static UserBean sUserBean;
    /**
     * 缓存登录用户的成绩信息
     */
    private static HomeBean sHomeBean;

    /**
     * Preferences are written first and then memory; getCurrentUser returns this bean without
     * rereading preferences until clearUserInfo nulls it.
     */
    public void cacheCurrentUser(UserBean userBean) {
        MainPreference.cacheUserInfo(userBean);
        sUserBean = userBean;
    }

    public UserBean getCurrentUser() {
        if (sUserBean == null) {
            sUserBean = MainPreference.getUserInfo();
        }
        return sUserBean;
    }

    public void cacheCurrentUserScores(HomeBean homeBean) {
        MainPreference.cacheUserScores(homeBean);
        sHomeBean = homeBean;
    }

    public HomeBean getCurrentUserScores() {
        if (sHomeBean == null) {
            sHomeBean = MainPreference.getUserScores();
        }
        return sHomeBean;
    }

    public GolferBean getCurrentGolfBean() {
        GolferBean golferBean = null;
        // 重启后首页尚未加载时也要能取到当前用户（从缓存恢复），成绩可能为空
        if (getCurrentUser() != null) {
            golferBean = new GolferBean();

            // Copied field by field from the user bean, so a field added to both beans stays unset
            // here unless it is also copied.
            golferBean.setId(sUserBean.getId());

            golferBean.setToken(sUserBean.getToken());
            golferBean.setTel(sUserBean.getTel());
            golferBean.setName(sUserBean.getName());
            golferBean.setNick(sUserBean.getNick());
            golferBean.setSex(sUserBean.getSex());
            golferBean.setAddress(sUserBean.getAddress());
            golferBean.setHeadIcon(sUserBean.getHeadIcon());

            golferBean.sethIHeight(sUserBean.gethIHeight());
            golferBean.sethIWidth(sUserBean.gethIWidth());
            golferBean.setQrcode(sUserBean.getQrcode());
            golferBean.setBgPic(sUserBean.getBgPic());
            golferBean.setbPHeight(sUserBean.getbPHeight());
            golferBean.setbPWidth(sUserBean.getbPWidth());

            golferBean.setIntroduce(sUserBean.getIntroduce());
            golferBean.setBirthday(sUserBean.getBirthday());
            golferBean.setLongitude(sUserBean.getLongitude());
            golferBean.setLatitude(sUserBean.getLatitude());
            golferBean.setNowCity(sUserBean.getNowCity());

            golferBean.setCreated_at(sUserBean.getCreated_at());

            golferBean.setSevenIron(sUserBean.getSevenIron());
            golferBean.setGreenside(sUserBean.getGreenside());
            golferBean.setCreatedTS(sUserBean.getCreatedTS());

            golferBean.setTimestamp(sUserBean.getTimestamp());
            golferBean.setPlayTime(sUserBean.getPlayTime());
            golferBean.setGoodClub(sUserBean.getGoodClub());

            // Scores are optional: without cached scores the statistic score is left unset, but
            // the profile fields are still filled.
            if (getCurrentUserScores() != null) {
                golferBean.setStatistic_score(sHomeBean.getScoreArr());
            }
        }
        return golferBean;
    }

    /**
     * 当前用户的球友列表
     */
    private static List<GolferBean> sGolferBeans;

    /**
     * Letters and order are assigned before saving, so friends read back from preferences are
     * already sorted.
     */
    public void cacheUserFriends(List<GolferBean> golferBeans) {
        sGolferBeans = filledGolferData(golferBeans);
        MainPreference.cacheUserFriends(sGolferBeans);
    }

    public void addUserFriend(String userId) {
        // Only a golfer present in the request list can be added; an unknown id or an absent
        // request list does nothing.
        if (getRequestGolferBeans() == null) return;
        GolferBean insertGolferBean = null;
        for (GolferBean golferBean : sRequestGolferBeans) {
            if (golferBean.getId().equals(userId)) {
                insertGolferBean = golferBean;
                break;
            }
        }
        if (insertGolferBean != null) {
            // Nothing is added when no friend list exists yet, and a golfer whose id is already in
            // the list is not added twice.
            if (getUserFriends() != null) {
                boolean isFriend = false;
                for (GolferBean golferBean : sGolferBeans) {
                    if (golferBean.getId().equals(userId)) {
                        isFriend = true;
                        break;
                    }
                }
                if (!isFriend) {
                    sGolferBeans.add(insertGolferBean);
                    // Passing the list back through cacheUserFriends re-sorts it with the new
                    // friend and persists it.
                    cacheUserFriends(sGolferBeans);
                }
            }
        }
    }

    /**
     * 用于给Sort 和 拼音赋值
     */
    private GolferBeanComparator mGolferBeanComparator;
    private CharacterParser mCharacterParser;

    public List<GolferBean> filledGolferData(List<GolferBean> golferBeans) {
        // The parser and comparator are created on first use and reused afterwards.
        if (mCharacterParser == null) {
            mCharacterParser = CharacterParser.getInstance();
        }

        if (mGolferBeanComparator == null) {
            mGolferBeanComparator = new GolferBeanComparator();
        }

        // A null or empty list is returned as it is, without being sorted.
        if (golferBeans == null || golferBeans.size() == 0) {
            return golferBeans;
        }
        for (GolferBean golferBean : golferBeans) {
            if (golferBean != null) {
                // The remark name takes precedence over the nickname; the nickname is used only
                // when the remark is empty.
                String value = golferBean.getRemarkName();
                if (TextUtils.isEmpty(value)) {
                    value = golferBean.getNick();
                }
                // The first pinyin character, upper-cased, becomes the index letter: "zhang" gives
                // "Z". An empty result, or one starting with a non-letter such as "8", gives "#".
                String pinyin = mCharacterParser.getSelling(value);
                if (TextUtils.isEmpty(pinyin)) {
                    golferBean.setSortLetters("#");
                    continue;
                }
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("^[A-Za-z]{1}")) {
                    golferBean.setSortLetters(sortString.toUpperCase());
                } else {
                    golferBean.setSortLetters("#");
                }
            }
        }
        // Sorts in place with the comparator and returns the same list object it was given.
        Collections.sort(golferBeans, mGolferBeanComparator);

        return golferBeans;
    }

    public List<GolferBean> getUserFriends() {
        if (sGolferBeans == null) {
            sGolferBeans = MainPreference.getUserFriends();
        }
        return sGolferBeans;
    }

    /**
     * 清空用户信息（包括登录、好友、成绩信息）
     */
    public void clearUserInfo() {
        // The memory copies are dropped before MainPreference.clearUserInfo runs, so later getters
        // reload from preferences instead of returning the old beans.
        sGolferBeans = null;
        sHomeBean = null;
        sUserBean = null;
        sRequestGolferBeans = null;
        MainPreference.clearUserInfo();
    }

    /**
     * 请求加我为好友的列表
     */
    private static List<GolferBean> sRequestGolferBeans;

    public void addRequestGolferBean(GolferBean golferBean) {
        // Each incoming request is marked with friend status "1" before it is stored.
        golferBean.setFriendStatus("1");
        if (sRequestGolferBeans == null) {
            sRequestGolferBeans = new ArrayList<>();
        }
        // contains and remove use GolferBean equality; removing an earlier matching entry first
        // leaves the newest copy at index 0, so the list runs most recent first.
        if (sRequestGolferBeans.contains(golferBean)) {
            sRequestGolferBeans.remove(golferBean);
        }
        sRequestGolferBeans.add(0, golferBean);
        MainPreference.cacheRequestUserFriends(sRequestGolferBeans);
    }

    public void cacheRequestGolferBean(List<GolferBean> golferBeans) {
        MainPreference.cacheRequestUserFriends(golferBeans);
        // Replaces the whole request list, in preferences and in memory.
        sRequestGolferBeans = golferBeans;
    }

    public List<GolferBean> getRequestGolferBeans() {
        if (sRequestGolferBeans == null) {
            sRequestGolferBeans = MainPreference.getRequestUserFriends();
        }
        return sRequestGolferBeans;
    }

    public void removeRequestGolferBean(String golferId) {
        // Matches by id, removes only the first match, and persists the list only when something
        // was removed.
        if (getRequestGolferBeans() == null) return;
        GolferBean removeBean = null;
        for (GolferBean golferBean : sRequestGolferBeans) {
            if (golferBean.getId().equals(golferId)) {
                removeBean = golferBean;
                break;
            }
        }
        if (removeBean != null) {
            sRequestGolferBeans.remove(removeBean);
            MainPreference.cacheRequestUserFriends(sRequestGolferBeans);
        }
    }

    /**
     * 未读取的评论数
     */
    private int mUnReadComment;

    public int getUnReadComment() {
        return mUnReadComment;
    }

    public void addUnReadComment() {
        // Counted in memory only, so the count is lost when the process restarts;
        // clearUnReadComment resets it to 0.
        this.mUnReadComment++;
    }

    public void clearUnReadComment() {
        this.mUnReadComment = 0;
    }

    /**
     * 未读取的赞
     */
    private int mUnReadLike;

    public int getUnReadLike() {
        return mUnReadLike;
    }

    public void addUnReadLike() {
        // Counted in memory only, like the comment counter; clearUnReadLike resets it to 0.
        this.mUnReadLike++;
    }

    public void clearUnReadLike() {
        this.mUnReadLike = 0;
    }


}
