/*
 * Persists app state in five private SharedPreferences files through static get/set pairs. The
 * files hold app configuration and first-run flags, the signed-in user's profile, phone, scores
 * and friend lists, nearby courses with per-course details, in-progress hole scores, and a
 * paused-scoring snapshot. Every call opens its file from the GolferApplication instance, so that
 * instance must exist before any method here runs. Objects become strings through
 * StringUtil.objectSerializeToStr and come back through StringUtil.strSerializationToObject plus a
 * cast, so the class stored must match the class a getter casts to. Writes use commit(), which
 * blocks until the write finishes, and its boolean result is ignored.
 */
package com.quarolio.golfer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.ConfigureBean;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.ScorePauseBean;

import java.util.List;
import java.util.Map;

public class MainPreference {

	public final static String FILE_USER_INFO = "file_user_info";
	private final static String KEY_SCORE_PAUSE = "key_score_pause";
	private final static String KEY_COURSE_DETAIL = "key_course_detail";

	public final static String KEY_USER_SCORE = "key_user_score";
	public final static String KEY_USER_FRIENDS = "key_user_friends";
	public final static String KEY_USER_FRIENDS_REQUEST = "key_user_friends_request";
	private final static String KEY_COURSES_NEARBY = "key_courses_nearby";

	public final static String FILE_COURSE = "file_course";
	public final static String FILE_APP_GOLFER_CONFIGURE = "app_golfer_configure";
	public final static String KEY_USER_INFO = "key_user_info";
	public final static String KEY_USER_TEL = "key_user_tel";
	public final static String KEY_APP_FIRST_INSTALL_TIME = "key_app_first_install_time";
	private final static String CONFIGURE_BEAN = "configure_bean";
	private final static String INTRODUCE_TUTORIAL = "introduce_tutorial";
	private final static String UPGRADE_LATER = "upgrade_later";

	private static final String FILE_MATCH_SCORE = "file_match_score";
	private static final String FINISHED_HOLE_SCORE_MAP = "key_finished_score_map";

	private static final String FILE_SCORE_PAUSE = "file_score_pause";

	private final static String UPDATE_DYNAMICID = "update_dynamic_id";

	/**
	 * The flag lives in the configuration file, which clearUserInfo does not touch, so it survives
	 * a logout.
	 */
	public static void setInstallAppFirstTime(boolean isFirst) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		cfg.edit().putBoolean(MainPreference.KEY_APP_FIRST_INSTALL_TIME, isFirst).commit();
	}

	/**
	 * Defaults to true, so an install that has never called the setter reads as a first run.
	 */
	public static boolean getInstallAppFirstTime() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		return cfg.getBoolean(MainPreference.KEY_APP_FIRST_INSTALL_TIME, true);
	}

	public static void cacheCongifureBean(ConfigureBean mConfigureBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		String userInfoStr = StringUtil.objectSerializeToStr(mConfigureBean);
		cfg.edit().putString(MainPreference.CONFIGURE_BEAN, userInfoStr).commit();
	}

	/**
	 * With nothing stored, null is passed to strSerializationToObject and the result depends on
	 * that method. A value saved as a different class fails the cast with ClassCastException.
	 */
	public static ConfigureBean getConfigureBean() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		String userInfoStr = cfg.getString(MainPreference.CONFIGURE_BEAN, null);
		return (ConfigureBean) StringUtil.strSerializationToObject(userInfoStr);
	}

	public static void setIntroduceTutorial(boolean isRunAlready) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		cfg.edit().putBoolean(MainPreference.INTRODUCE_TUTORIAL, isRunAlready).commit();
	}

	/**
	 * Defaults to false, so the tutorial counts as not yet shown until setIntroduceTutorial(true)
	 * is stored.
	 */
	public static boolean getIntroduceTutorial() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		return cfg.getBoolean(MainPreference.INTRODUCE_TUTORIAL, false);
	}

	public static void setUpgradeLater(long laterTime) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		cfg.edit().putLong(MainPreference.UPGRADE_LATER, laterTime).commit();
	}

	/**
	 * Returns 0 when no later-upgrade time has been saved.
	 */
	public static long getUpgradeLater() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_APP_GOLFER_CONFIGURE, Context.MODE_PRIVATE);
		return cfg.getLong(MainPreference.UPGRADE_LATER, 0);
	}

	public static void cacheUserInfo(UserBean userBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit().putString(MainPreference.KEY_USER_INFO,
				StringUtil.objectSerializeToStr(userBean)).commit();
	}

	public static UserBean getUserInfo() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		String userInfoStr = cfg.getString(MainPreference.KEY_USER_INFO, null);
		return (UserBean) StringUtil.strSerializationToObject(userInfoStr);
	}

	/**
	 * The phone number shares the user-info file, so it is erased along with the profile by
	 * clearUserInfo.
	 */
	public static void cacheUserTel(String tel) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit().putString(MainPreference.KEY_USER_TEL, tel).commit();
	}

	public static String getUserTel() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		return cfg.getString(MainPreference.KEY_USER_TEL, null);
	}

	/**
	 * Clears the whole user-info file, not just KEY_USER_INFO. The phone number, cached scores,
	 * friends and friend requests go with it, while the configuration, course, scoring and pause
	 * files keep their data.
	 */
	public static void clearUserInfo() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit().clear().commit();
	}

	public static void cacheUserScores(HomeBean homeBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit().putString(MainPreference.KEY_USER_SCORE,
				StringUtil.objectSerializeToStr(homeBean)).commit();
	}

	public static HomeBean getUserScores() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		String userScoresStr = cfg.getString(MainPreference.KEY_USER_SCORE, null);
		return (HomeBean) StringUtil.strSerializationToObject(userScoresStr);
	}

	public static void cacheUserFriends(List<GolferBean> friends) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(MainPreference.KEY_USER_FRIENDS,
						StringUtil.objectSerializeToStr(friends)).commit();
	}

	/**
	 * The cast to List<GolferBean> is unchecked. Java verifies only that the object is a List, so
	 * a wrong element type surfaces later as a ClassCastException when an element is read.
	 */
	public static List<GolferBean> getUserFriends() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		String userFriendsStr = cfg.getString(MainPreference.KEY_USER_FRIENDS, null);
		return (List<GolferBean>) StringUtil.strSerializationToObject(userFriendsStr);
	}

	/**
	 * Friend requests use their own key, so caching them never overwrites the friend list, and the
	 * reverse holds too.
	 */
	public static void cacheRequestUserFriends(List<GolferBean> friends) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(MainPreference.KEY_USER_FRIENDS_REQUEST,
						StringUtil.objectSerializeToStr(friends)).commit();
	}

	public static List<GolferBean> getRequestUserFriends() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_USER_INFO, Context.MODE_PRIVATE);
		String userFriendsStr = cfg.getString(MainPreference.KEY_USER_FRIENDS_REQUEST,
				null);
		return (List<GolferBean>) StringUtil.strSerializationToObject(userFriendsStr);
	}

	public static void cacheCourseBeans(List<CourseBean> courseBeans) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(MainPreference.KEY_COURSES_NEARBY,
						StringUtil.objectSerializeToStr(courseBeans)).commit();
	}

	/**
	 * Nearby courses sit in the course file, which no clear method here empties, so they persist
	 * across logout.
	 */
	public static List<CourseBean> getCourseBeans() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		String cachStr = cfg.getString(MainPreference.KEY_COURSES_NEARBY, null);
		return (List<CourseBean>) StringUtil.strSerializationToObject(cachStr);
	}

	/**
	 * Each course detail is keyed by its own id, and saving the same id again replaces the earlier
	 * copy. These ids share one key space with "key_courses_nearby" and "update_dynamic_id" in
	 * this file, so an id equal to either would replace that entry.
	 */
	public static void cacheCourseDetailBean(CourseDetailBean courseDetailBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(courseDetailBean.getId(),
						StringUtil.objectSerializeToStr(courseDetailBean)).commit();
	}

	/**
	 * Looks up by the same id used when caching. An unknown id hands null to
	 * strSerializationToObject.
	 */
	public static CourseDetailBean getCourseDetailBean(String courseID) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		String cachStr = cfg.getString(courseID, null);
		return (CourseDetailBean) StringUtil.strSerializationToObject(cachStr);
	}

	/**
	 * Defaults to "1" when unset. It is kept in the course file rather than the configuration
	 * file, so it also survives clearUserInfo.
	 */
	public static String getUpdateDynamicId() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		return cfg.getString(MainPreference.UPDATE_DYNAMICID, "1");
	}

	public static void setUpdateDynamicId(String id) {
		SharedPreferences sp = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_COURSE, Context.MODE_PRIVATE);
		sp.edit().putString(MainPreference.UPDATE_DYNAMICID, id).commit();
	}

	/**
	 * The caller picks the key inside the match-score file, which also holds
	 * "key_finished_score_map", so a key equal to that string would overwrite the finished-hole
	 * map. These entries are also erased by clearFinishedHoleScoringMap.
	 */
	public static void cacheScoringLastStepData(String key, HoleScoreBean scoreBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_MATCH_SCORE, Context.MODE_PRIVATE);
		cfg.edit().putString(key, StringUtil.objectSerializeToStr(scoreBean)).commit();
	}

	public static HoleScoreBean getScoringLastStepData(String key) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_MATCH_SCORE, Context.MODE_PRIVATE);
		String mScore = cfg.getString(key, null);
		return (HoleScoreBean) StringUtil.strSerializationToObject(mScore);
	}

	/**
	 * The whole map is written as a single string, so every save rewrites all hole lists. Callers
	 * must pass the full map, because any entry left out is lost.
	 */
	public static void cacheFinishedHoleScoringMap(
			Map<String, List<HoleScoreBean>> newCacheMap) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_MATCH_SCORE, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(MainPreference.FINISHED_HOLE_SCORE_MAP,
						StringUtil.objectSerializeToStr(newCacheMap)).commit();
	}

	public static Map<String, List<HoleScoreBean>> getFinishedHoleScoringMap() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_MATCH_SCORE, Context.MODE_PRIVATE);
		String mScore = cfg.getString(MainPreference.FINISHED_HOLE_SCORE_MAP, null);
		return (Map<String, List<HoleScoreBean>>) StringUtil
				.strSerializationToObject(mScore);
	}

	/**
	 * Clears the entire match-score file, removing every cacheScoringLastStepData entry along with
	 * the finished-hole map.
	 */
	public static void clearFinishedHoleScoringMap() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_MATCH_SCORE, Context.MODE_PRIVATE);
		cfg.edit().clear().commit();
	}

	/**
	 * The pause snapshot has a file to itself, so saving or clearing it leaves hole scores and
	 * user data unchanged.
	 */
	public static void cacheScorePauseBean(ScorePauseBean scorePauseBean) {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_SCORE_PAUSE, Context.MODE_PRIVATE);
		cfg.edit()
				.putString(MainPreference.KEY_SCORE_PAUSE,
						StringUtil.objectSerializeToStr(scorePauseBean)).commit();
	}

	public static ScorePauseBean getScorePauseBean() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_SCORE_PAUSE, Context.MODE_PRIVATE);
		String mScore = cfg.getString(MainPreference.KEY_SCORE_PAUSE, null);
		return (ScorePauseBean) StringUtil.strSerializationToObject(mScore);
	}

	/**
	 * Empties only the pause file. After this, getScorePauseBean finds no stored string.
	 */
	public static void clearScorePauseBean() {
		SharedPreferences cfg = GolferApplication.getInstance().getSharedPreferences(
				MainPreference.FILE_SCORE_PAUSE, Context.MODE_PRIVATE);
		cfg.edit().clear().commit();
	}

}
