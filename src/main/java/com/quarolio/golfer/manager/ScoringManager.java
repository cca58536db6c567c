/*
 * Holds the scoring page's pause snapshot and the finished hole scores for the current user, and
 * mirrors both in MainPreference. The pause snapshot is read from preferences once and then kept
 * in memory; setting or clearing it updates memory and preferences together. The finished-score
 * map is keyed by hole id. Every read reloads it from preferences, and every save rewrites the
 * whole map, so the field only holds the most recent load.
 */
package com.quarolio.golfer.manager;

import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.ScorePauseBean;
import com.quarolio.golfer.utils.MainPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 打分管理类
 */
public class ScoringManager {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ScoringManager ourInstance = new ScoringManager();

    public static ScoringManager getInstance() {
        return ourInstance;
    }

    /**
     * 积分暂停类
     */
    public ScorePauseBean mScorePauseBean;

    private ScoringManager() {

    }

    /**
     * 获取保存在内存中的暂停状态存放类
     *
     * @return ScorePauseBean
     */
    public ScorePauseBean getScorePauseBean() {
        // Preferences are read only while the field is null, so after a set or an earlier load the
        // in-memory copy is returned.
        if (mScorePauseBean == null) {
            mScorePauseBean = MainPreference.getScorePauseBean();
        }
        return mScorePauseBean;
    }

    /**
     * 缓存页面数据
     *
     * @param scorePauseBean ScorePauseBean
     */
    public void setScorePauseBean(ScorePauseBean scorePauseBean) {
        mScorePauseBean = scorePauseBean;
        // Written through to preferences so that getScorePauseBean can restore the paused page
        // after the process restarts.
        MainPreference.cacheScorePauseBean(mScorePauseBean);
    }

    /**
     * 清空页面数据
     */
    public void clearScorePauseBean() {
        mScorePauseBean = null;
        MainPreference.clearScorePauseBean();
    }

    /**
     * 当前用户已完成的球洞得分数据
     * <p>
     * Key选用球洞holeId
     */
    public Map<String, List<HoleScoreBean>> sFinishedHoleScoringMap;

    /**
     * 获取当前本地球洞得分数据类
     */
    public Map<String, List<HoleScoreBean>> getFinishedHoleScoringMap() {
        // Reloaded on every call rather than cached, so the result reflects what
        // saveFinishedHoleScoreList last persisted; a missing stored map becomes an empty
        // LinkedHashMap, never null.
        sFinishedHoleScoringMap = MainPreference.getFinishedHoleScoringMap();
        if (sFinishedHoleScoringMap == null) {
            sFinishedHoleScoringMap = new LinkedHashMap<>();
        }
        return sFinishedHoleScoringMap;
    }

    /**
     * 获取当前本地已完成的球洞得分总条数
     */
    public int getFinishedHoleCounts() {
        int coutns = 0;

        sFinishedHoleScoringMap = MainPreference.getFinishedHoleScoringMap();
        if (sFinishedHoleScoringMap == null) {
            sFinishedHoleScoringMap = new LinkedHashMap<>();
        }

        // Adds up the list sizes across all holes: a hole with 4 scores and another with 3 give 7,
        // and an empty map gives 0.
        List<Map.Entry<String, List<HoleScoreBean>>> holeIds = new ArrayList<>(sFinishedHoleScoringMap.entrySet());

        Iterator<Map.Entry<String, List<HoleScoreBean>>> iterator = holeIds.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, List<HoleScoreBean>> entry = iterator.next();

            List<HoleScoreBean> holeScoreBeans = entry.getValue();
            coutns = coutns + holeScoreBeans.size();
        }
        return coutns;
    }

    /**
     * 根据当前Hole Id 获取对应的Score 列表信息
     */
    public List<HoleScoreBean> getFinishedHoleScoreList(String holeId) {
        sFinishedHoleScoringMap = MainPreference.getFinishedHoleScoringMap();
        if (sFinishedHoleScoringMap == null) {
            sFinishedHoleScoringMap = new LinkedHashMap<>();
        }
        // Returns null when no list has been saved for this hole.
        return sFinishedHoleScoringMap.get(holeId);
    }

    /**
     * 缓存当前球洞上的Score列表信息
     */
    public void saveFinishedHoleScoreList(String holeId, List<HoleScoreBean> holeScoreBeans) {
        sFinishedHoleScoringMap = MainPreference.getFinishedHoleScoringMap();
        if (sFinishedHoleScoringMap == null) {
            sFinishedHoleScoringMap = new LinkedHashMap<>();
        }
        List<HoleScoreBean> tempHoleScoreBeans = sFinishedHoleScoringMap.get(holeId);
        tempHoleScoreBeans = holeScoreBeans;
        // Replaces any list saved earlier for this hole id.
        sFinishedHoleScoringMap.put(holeId, tempHoleScoreBeans);
        // The whole map, not just this hole, is persisted after each save.
        MainPreference.cacheFinishedHoleScoringMap(sFinishedHoleScoringMap);
    }

    /**
     * 清空球洞打分积分数据类
     */
    public void clearFinishedHoleScoringMap() {
        MainPreference.clearFinishedHoleScoringMap();
    }
}
