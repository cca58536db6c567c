/*
 * Holds constants shared across the app: integer action codes that tag page events and request
 * results, intent extra keys with their allowed values, input length limits, countdown timings,
 * user-facing Chinese messages, course layout and tee codes, and the share targets for the Umeng
 * sharing library. Nothing here runs logic. Each value only has meaning where another class
 * compares or passes it, so it must stay in step with those classes. Primitive and String
 * constants declared static final are inlined by the Java compiler into the classes that read
 * them, so changing a value needs those classes rebuilt too. Codes are unique only within a group:
 * 0 is both ACTION_CODE_TITLE_BAR_LEFT and MODIFY_CODE_NICK, so a code can only be read correctly
 * in its own context.
 */
package com.quarolio.golfer.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Description 定义一些 App Constants
 */
public class AppConstants {

    /**
     * 页面值头
     */
    public final static String ACTION_TYPE = "action_type";
    /**
     * Page action codes run without gaps from 10000 to 10010, clear of the 0 to 5 and 1000 to 1019
     * action groups below. A new page action would take 10011, since reusing a number makes two
     * actions indistinguishable to whoever compares them.
     */
    public final static int ACTION_CODE_MAIN = 10000;
    public final static int ACTION_CODE_PUSH = 10001;
    public final static int ACTION_CODE_GO_HOLE = 10002;
    public final static int ACTION_CODE_LOSS = 10003;
    public final static int ACTION_CODE_OB = 10004;
    public final static int ACTION_CODE_BUNKER = 10005;
    public final static int ACTION_CODE_WATER = 10006;
    public final static int ACTION_CODE_OTHER = 10007;
    public final static int ACTION_CODE_REVOKE = 10008;
    public final static int ACTION_CODE_ADD = 10009;
    public final static int ACTION_CODE_REFRESH_YARD = 10010;

    /**
     * TitleBar的左右点击
     */
    public final static int ACTION_CODE_TITLE_BAR_LEFT = 0;
    /**
     * Title bar clicks take 0 and 1, and the verification results continue the same sequence at 2
     * to 5, so these six codes stay distinct from one another.
     */
    public final static int ACTION_CODE_TITLE_BAR_RIGHT = 1;

    public final static int ACTION_CODE_VERIFY_SUCCESS = 2;
    public final static int ACTION_CODE_VERIFY_FAILED = 3;
    public final static int ACTION_CODE_VERIFY_REQ_SUCCESS = 4;
    public final static int ACTION_CODE_VERIFY_REQ_FAILED = 5;

    /**
     * The common, track, friend-list and search codes come in success/failure pairs with success
     * first (1002/1003, 1010/1011, 1012/1013, 1014/1015). The dynamic-list group instead lists
     * both successes (1016, 1017) before both failures (1018, 1019).
     */
    public final static int ACTION_CODE_COMMON_SHOW_LOADING = 1000;
    public final static int ACTION_CODE_COMMON_HIDE_LOADING = 1001;
    public final static int ACTION_CODE_COMMON_HTTP_REQ_SUCCESS = 1002;
    public final static int ACTION_CODE_COMMON_HTTP_REQ_FAILED = 1003;
    public final static int ACTION_CODE_COMMON_ERROR_TEL = 1004;
    public final static int ACTION_CODE_COMMON_GET_ACCOUNT = 1005;
    public final static int ACTION_CODE_COMMON_GET_GOAL = 1006;
    public final static int ACTION_CODE_COMMON_GET_VERIFY_CODE = 1007;
    public final static int ACTION_CODE_COMMON_GET_PWD = 1008;
    public final static int ACTION_CODE_COMMON_ERROR_PWD = 1009;

    public final static int ACTION_CODE_GOLFER_TRACK_REQ_SUCCESS = 1010;
    public final static int ACTION_CODE_GOLFER_TRACK_REQ_FAILED = 1011;

    public final static int ACTION_CODE_FRIEND_LIST_REQ_SUCCESS = 1012;
    public final static int ACTION_CODE_FRIEND_LIST_REQ_FAILED = 1013;

    public final static int ACTION_CODE_SEARCH_GOLFER_REQ_SUCCESS = 1014;
    public final static int ACTION_CODE_SEARCH_GOLFER_REQ_FAILED = 1015;

    public final static int ACTION_CODE_DYNAMIC_LIST_SUCCCESS = 1016;
    public final static int ACTION_CODE_DYNAMIC_LIST_MORE_SUCCCESS = 1017;
    public final static int ACTION_CODE_DYNAMIC_LIST_FAILED = 1018;
    public final static int ACTION_CODE_DYNAMIC_LIST_MORE_FAILED = 1019;

    /**
     * 修改昵称、签名的类型
     */
    public final static int MODIFY_CODE_NICK = 0;
    public final static int MODIFY_CODE_SIGN = 1;

    /**
     * 修改用户个人信息的长度界限
     */
    public final static int MODIFY_LENGTH_FILTER_NICK = 36;
    public final static int MODIFY_LENGTH_FILTER_SIGN = 30;

    /**
     * 比赛详情的类型
     */
    public final static int TYPE_MATCH_DETAIL_DEFAULT = -1;
    public final static int TYPE_MATCH_DETAIL_MAX_CLUB = 0;
    public final static int TYPE_MATCH_DETAIL_MIN_GROSS = 1;
    public final static int TYPE_MATCH_DETAIL_ON_RATE = 2;
    public final static int TYPE_MATCH_DETAIL_SAVE_RATE = 3;
    public final static int TYPE_MATCH_DETAIL_BIRDIE = 4;
    public final static int TYPE_MATCH_DETAIL_EAGLE = 5;

    /**
     * 闪屏页倒计时
     */
    public final static int SPLASH_SHOW_TIME_TICK = 1000;
    public final static int SPLASH_SHOW_TIME_DEFAULT = 5000;
    public final static int SPLASH_SHOW_TIME_ERROR = 100;

    /**
     * 获取验证码的倒计时间隔、总计时长
     */
    public final static int VERIFY_TIME_TICK = 1000;
    public final static int VERIFY_COUNT_TIME = 60000;
    public final static int COUNT_DOWN_TIME_ERROR = 100;

    /**
     * 登录跳转是从闪屏页，还是token失效后的用户重登注册模块
     */
    public final static String EXTRA_INTENT_LOGIN_FLAG = "extra_flag";
    /**
     * These two values are carried under the EXTRA_INTENT_LOGIN_FLAG key, whose string is
     * "extra_flag".
     */
    public final static int LOGIN_FROM_SPLASH = 0;
    public final static int LOGIN_FROM_TOKEN_INVALID = 1;

    public final static String EXTRA_ERROR_MSG = "error_msg";

    /**
     * 百分比、距离单位及换算
     */
    public final static String HOME_PERCENT = " %";
    /**
     * 1.0936133 is the number of yards in one metre. The suffix strings each start with a space,
     * so appending one to a number gives text such as "85 %" or "120 M".
     */
    public final static double CONVERSION_UNIT = 1.0936133;
    public final static String UNIT_LETTER_M = " M";
    public final static String UNIT_LETTER_KM = " KM";

    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_PAUSE = 1;

    /**
     * 页面跳转目的
     */
    public final static String EXTRA_ACTION_INTENT_TO = "extra_action_intent_to";
    /**
     * These destination values travel under EXTRA_ACTION_INTENT_TO and sit in the 100 range, apart
     * from the action codes above.
     */
    public final static int ACTION_INTENT_TO_REGISTER = 100;
    public final static int ACTION_INTENT_TO_FIND_PWD = 101;

    /**
     * 注册、忘记密码模块
     */
    public final static String MSG_ERROR_TEL = "手机号格式不正确，请重新输入";
    /**
     * The hint texts spell out the 6 to 18 range as literal text. If LENGTH_PWD_MINIMUM or
     * LENGTH_PWD_LONGEST changes, these strings must be edited by hand to match.
     */
    public final static String MSG_PWD_HINT_MINIMUM = "请输入6-18位密码";
    public final static String MSG_PWD_HINT_LONGEST = "请输入6-18位密码";
    public final static String MSG_PWD_HINT_NEW = "请输入6-18位新密码";
    public final static String MSG_PWD_ERROR = "原密码错误";
    public final static String MSG_PWD_CH = "密码中不能包含中文";

    /**
     * 比赛相关的页面传值
     */
    public final static String EXTRA_CURRENT_COURSE_ID = "current_course_id";
    public final static String EXTRA_MATCH_FROM_PAGE = "from_page";
    public final static String EXTRA_MATCH_START_TIME = "match_start_time";
    public final static String EXTRA_MATCH_DURATION = "match_duration";
    public final static String EXTRA_CURRENT_TEE_TYPE = "current_tee_type";
    public final static String EXTRA_CURRENT_GOLFER = "current_golfer";

    /**
     * 详情三级页面的数据传递
     */
    public final static String EXTRA_SOCRE_ID_MATCH_DETAIL = "extra_score_id";
    public final static String EXTRA_TYPE_MATCH_DETAIL = "extra_type";

    /**
     * @Description : Web三级页面的数据传递
     */
    public final static String EXTRA_WEB_TITLE = "web_title";
    public final static String EXTRA_WEB_URL = "web_url";

    /**
     * 友盟分享
     */
    public final static SHARE_MEDIA[] SHARE_DISPLAY_LIST = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE};
    public final static String SHARE_DEFAULT_TITLE = "来悦高,一起记录打球人生";
    public final static String SHARE_DEFAULT_TEXT = "分享了我的高尔夫成绩,点击查看";

    /**
     * 定位失败提示
     */
    public final static String MSG_GPS_LOCATION_FAILED = "GPS定位失败，请重试";

    /**
     * Sex codes are Strings, not ints, so they must be compared with equals against values like
     * "1", not with ==.
     */
    public final static String CODE_SEX_NULL = "0";
    public final static String CODE_SEX_MALE = "1";
    public final static String CODE_SEX_FEMALE = "2";

    public final static String COURSE_ID = "course_id";
    public final static String COURSE_TEE_TYPE = "course_tee_type";
    public final static String COURSE_AREA_INDEX = "course_area_index";
    public final static String COURSE_FIELD_INDEX = "course_field_index";
    public final static String COURSE_HOLE_INDEX = "course_hole_index";

    /**
     * The 9-hole type is 1 and the 18-hole type is 0, the reverse of their hole counts. The String
     * forms TYPE_9 "1" and TYPE_18 "0" mirror the int forms, so converting between them keeps that
     * mapping.
     */
    public final static int TYPE_INTEGER_9 = 1;
    public final static int TYPE_INTEGER_18 = 0;

    public final static String TYPE_9 = "1";
    public final static String TYPE_18 = "0";

    /**
     * An 18-hole layout counts as two fields of COURSE_FIELD_NUM_9 holes each, told apart by
     * COURSE_FRONT_FIELD 0 and COURSE_BACK_FIELD 1.
     */
    public final static int COURSE_AREA_NUM_9 = 9;
    public final static int COURSE_AREA_NUM_18 = 18;

    public final static int COURSE_FIELD_NUM_9 = 9;

    public final static int COURSE_FRONT_FIELD = 0;
    public final static int COURSE_BACK_FIELD = 1;

    public final static int MAIN_TAB_HOME = 0;
    public final static int MAIN_TAB_DYNAMIC = 1;
    public final static int MAIN_TAB_PERSONAL = 2;

    /**
     * 判断球场中是使用黑/金/蓝/白/红
     */
    public final static int TYPE_TEE_RED = 1;
    public final static int TYPE_TEE_WHITE = 2;
    public final static int TYPE_TEE_BLUE = 3;
    public final static int TYPE_TEE_GOLD = 4;
    public final static int TYPE_TEE_BLACK = 5;

    /**
     * 好友的关系状态:0->好友; 1->非好友
     */
    public final static String STATUS_FRIEND_SHIP_YES = "0";
    public final static String STATUS_FRIEND_SHIP_NO = "1";

    /**
     * 密码的长度
     */
    public final static int LENGTH_PWD_MINIMUM = 6;
    public final static int LENGTH_PWD_LONGEST = 18;

    /**
     * 版本标识
     */
    public final static String VERSION_ANDROID = "android";
    public final static String VERSION_CADDIE = "golfer";
    public final static String VERSION_DIVIDER = "@";
    public final static String VERSION_CODE_TIME = "20160603";

    /**
     * 消息数显示上限
     */
    public final static int NOTICE_MAX = 99;

}
