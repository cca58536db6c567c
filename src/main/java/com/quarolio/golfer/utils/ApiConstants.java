/*
 * Builds and sends the app's form-encoded POST requests to its golf server, and holds the endpoint
 * paths, header keys and response field names they use. Each request method fills a parameter map,
 * appends an endpoint path to the mutable base URL sServerApiHost, attaches headers and hands the
 * built call to OkHttpUtils with a caller-supplied callback, so results arrive only through that
 * callback. Signed-in requests get their headers from getHeaderParams, which reads the current
 * user from UserInfoManager and passes the finished parameter map to CommonUtils.getAuth, so the
 * parameters must be complete before the headers are built. Login, registration, code requests,
 * code checks and password reset send only a version header.
 */
package com.quarolio.golfer.utils;

import com.baidu.location.BDLocation;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.BestScoresCallback;
import com.quarolio.golfer.callback.CommentCallback;
import com.quarolio.golfer.callback.ConfigureCallback;
import com.quarolio.golfer.callback.CourseDetailCallback;
import com.quarolio.golfer.callback.CoursesCallback;
import com.quarolio.golfer.callback.DataCallback;
import com.quarolio.golfer.callback.DiscoverCallback;
import com.quarolio.golfer.callback.DynamicCallback;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.callback.DynamicUpdateCallback;
import com.quarolio.golfer.callback.FriendsCallback;
import com.quarolio.golfer.callback.GolferBeanCallback;
import com.quarolio.golfer.callback.GolferTrackCallback;
import com.quarolio.golfer.callback.HomeCallback;
import com.quarolio.golfer.callback.LikeItemCallback;
import com.quarolio.golfer.callback.MatchDetailCallback;
import com.quarolio.golfer.callback.MatchRecordCallback;
import com.quarolio.golfer.callback.ModifyUserCallback;
import com.quarolio.golfer.callback.NoticeCallback;
import com.quarolio.golfer.callback.RongCloudTokenCallback;
import com.quarolio.golfer.callback.SearchGolferCallback;
import com.quarolio.golfer.callback.SumScoresCallback;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.OkHttpUtils;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务端接口常量及请求
 */

public class ApiConstants {

    /**
     * Two fixed base URLs; SERVER_API_HOST also serves as the default for sServerApiHost below.
     */
    public static final String SERVER_API_TEST_HOST = "https://test.api.server.example/";
    public static final String SERVER_API_HOST = "https://api.server.example/";
    public static String sServerApiHost = System.getProperty("golfer.api.host", SERVER_API_HOST);
    //公用参数
    public static final String SERVER_RESULT_CODE_200 = "200";
    /**
     * Result codes are held as strings such as "200" and "602", next to the JSON field names data,
     * ret and msg.
     */
    public static final String SERVER_RESULT_CODE_602 = "602";
    public static final String SERVER_RESULT_FILED_DATA = "data";
    public static final String SERVER_RESULT_FILED_RET = "ret";
    public static final String SERVER_RESULT_FILED_MSG = "msg";



    //服务端视为未登陆时的返回错误信息
    public static final String SERVER_REQUEST_COOKIE_REQUIRED = "授权已过期，请重新登录";
    //签名
    public static String ACTIVITY_SIGN = ApiConstants.sServerApiHost + "sign?activityId=%s&golferId=%s";
    //网页活动列表
    public static final String API_ACTIVITY_LIST = "web/activityList?golferId=";
    //协议
    public static final String API_SERVICE_PROTOCOL = sServerApiHost + "protocol";
    //头部常量
    public static final String HEADER_KEY_VERSION = "VERSION";
    /**
     * These are the header names that getHeaderParams sets. AUTH carries the value
     * CommonUtils.getAuth computes from the user and from that request's parameters.
     */
    public static final String HEADER_KEY_ID = "ID";
    public static final String HEADER_KEY_TOKEN = "AUTH";

    /**
     * This holds the same resolution in two spellings: SPLASH_IMG_PATTERN uses an x and
     * PARAM_SPLASH_IMG_PATTERN an asterisk. Use the one whose format matches the string being
     * built or compared.
     */
    public static final String SPLASH_IMG_PATTERN = "1920x1080";
    /**
     * This mutable screen size is sent as the screen parameter of requestConfigure. It starts at
     * 1920*1080, and any reassignment affects later configure requests.
     */
    public static String sScreenPixels = "1920*1080";
    public static final String PARAM_SPLASH_IMG_PATTERN = "1920*1080";

    //发送验证码的目的
    public static final String GOAL_REGISTER = "register";

    /**
     * GOAL_REGISTER and GOAL_GET_PASSWORD are values for the goal argument of requestVerifyCode,
     * where they are URL-encoded like any other string.
     */
    public static final String GOAL_GET_PASSWORD = "getPassword";

    //发送校验码
    public static final String API_REQUEST_SMS = "requestSms";

    //注册
    public static final String API_REGISTER = "register";

    //找回密码
    public static final String API_FIND_PASSWORD = "getPassword";
    //用户登录
    public static final String API_USER_LOGIN = "login";
    //发送手机验证码校验
    public static final String API_VERIFY_SMS = "verifySms";

    //获取高尔夫首页
    public static final String API_GOLFER_INDEX = "golferIndex";

    //发现好友
    public static final String API_DISCOVER_FRIEND = "recommentGolfers";

    //状态列表界面（有时间线等内容）
    public static final String API_DYNAMIC_LIST = "dynamics";
    //动态有消息时，返回消息数量
    public static final String API_DYNAMIC_UPDATE = "dynamicNotice";
    //发送状态
    public static final String API_DYNAMIC_ITEM = "dynamic";
    //点赞
    public static final String API_DYNAMIC_LIKE = "like";
    //点赞列表
    public static final String API_DYNAMIC_LIKE_LIST = "likes";
    //评论
    public static final String API_DYNAMIC_COMMENT = "comment";
    //获取评论列表
    public static final String API_DYNAMIC_COMMENTS = "comments";
    //举报状态
    public static final String API_DYNAMIC_REPORT = "dynamicReport";
    //删除状态
    public static final String API_DELETE_DYNAMIC = "deleteDynamic";
    //删除评论
    public static final String API_DELETE_COMMENT = "deleteComment";
    //成绩明细
    public static final String API_SCORE_DETAIL = "scores";
    //汇总成绩
    public static final String API_SUM_SCORES = "sumScores";
    //查看球员属性
    public static final String API_GOLFER_TRACK = "track";
    //获取融云token
    public static final String API_GET_RONG_CLOUD_TOKEN = "getRongCloudToken";
    //获取好友列表
    public static final String API_REQUEST_FRIENDS = "friends";
    //添加好友用的搜索
    public static final String API_SEARCH_GOLFER = "searchGolfer";
    //查看好友详情
    public static final String API_GOLFER_INFO = "golfers";
    //修改备注
    public static final String API_CHANGE_REMARK = "changeRemark";
    //添加好友
    public static final String API_MAKE_FRIEND = "makeFriend";
    //同意加好友
    public static final String API_CONFIRM_FRIEND = "friend";
    //删除好友
    public static final String API_DELETE_FRIEND = "deleteFriend";
    //最好成绩
    public static final String API_BEST_SCORE = "bestScore";
    //退出
    public static final String API_SIGN_OUT = "signOut";
    //获取OSS的StsToken
    public static final String API_GET_ALISTSTOKEN = "getAliStsToken";
    //修改用户信息
    public static final String API_USER_INFO = "userinfo";
    //修改密码
    public static final String API_MODIFY_PWD = "changePassword";
    //反馈
    public static final String API_OPTION = "option";
    //通知
    public static final String API_NOTICES = "notices";
    //删除通知
    public static final String API_DELETE_NOTICES = "deleteNotice";
    //球场列表
    public static final String API_COURSES = "courses";

    //上传成绩
    public static final String API_UPLOAD_SCORE = "score";
    //配置
    public static final String API_CONFIGURE = "configure";
    //类型：点赞
    public static final String TYPE_NOTICE_LIKE = "2";
    //类型：评论
    public static final String TYPE_NOTICE_COMMENT = "3";
    //请求头：版本、用户ID和签名，未登录时为空
    public static Map<String, String> getHeaderParams(Map<String, String> paramMap) {
        // With no signed-in user the map stays empty, so such requests carry no version, ID or
        // AUTH header at all. The pre-login methods differ: they add the version header
        // themselves.
        UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        if (userBean != null) {
            params.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
            params.put(HEADER_KEY_ID, userBean.getId());
            // The token depends on paramMap, so callers pass the same map they send, already
            // filled completely. A parameter added after this call would be missing from the
            // token's input.
            params.put(HEADER_KEY_TOKEN, CommonUtils.getAuth(userBean, paramMap));
        }

        // A new map is returned on every call, so changing it does not affect other requests.
        return params;
    }

    //用户登录
    public static void requestLogin(String tel, String password, UserCallback callback) {
        //请求服务器端
        Map<String, String> params = new HashMap<>();
        // Values are URL-encoded here before OkHttpUtils form-posts them. Every Java runtime must
        // support UTF-8, so the catch branch is not expected to run; if it did, the keys not yet
        // put would be missing from the request.
        try {
            params.put("tel", URLEncoder.encode(tel, "utf-8"));
            params.put("password", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // No user is stored before login, so only the version header is sent instead of
        // getHeaderParams, without ID or AUTH.
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
        OkHttpUtils.post().url(sServerApiHost + ApiConstants.API_USER_LOGIN).params(params).headers(headers).build().execute(callback);
    }

    //提交用户数据进行注册
    public static void requestRegister(String userInfo, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // The whole user profile travels as one encoded string under the userinfo key.
            params.put("userinfo", URLEncoder.encode(userInfo, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        // As with login, registration is unsigned and carries only the version header.
        headers.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
        OkHttpUtils.post().url(sServerApiHost + ApiConstants.API_REGISTER).params(params).headers(headers).build().execute(callback);
    }

    //请求获取校验码
    public static void requestVerifyCode(String tel, String goal, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // goal carries a purpose value such as GOAL_REGISTER ("register") or GOAL_GET_PASSWORD
            // ("getPassword").
            params.put("tel", URLEncoder.encode(tel, "utf-8"));
            params.put("goal", URLEncoder.encode(goal, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
        OkHttpUtils.post().url(sServerApiHost + ApiConstants.API_REQUEST_SMS).params(params).headers(headers).build().execute(callback);
    }

    //请求检查校验码是否正确
    public static void verify(String tel, String smsCode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("tel", URLEncoder.encode(tel, "utf-8"));
            params.put("smsCode", URLEncoder.encode(smsCode, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        // Checking a received code is another pre-login call, so again only the version header is
        // sent.
        headers.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
        OkHttpUtils.post().url(sServerApiHost + ApiConstants.API_VERIFY_SMS).params(params).headers(headers).build().execute(callback);
    }

    //请求重置密码
    public static void requestResetPwd(String tel, String password, UserCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("tel", URLEncoder.encode(tel, "utf-8"));
            params.put("password", URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_KEY_VERSION, CommonUtils.getVersion());
        // This posts to the getPassword path through API_FIND_PASSWORD. Like login, it answers
        // through a UserCallback.
        OkHttpUtils.post().url(sServerApiHost + ApiConstants.API_FIND_PASSWORD).params(params).headers(headers).build().execute(callback);
    }

    //请求高尔夫首页
    public static void requestGolferIndex(String city, HomeCallback callback) {
        UserInfoManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        // The raw city is stored first and then replaced by its encoded form under the same key.
        // The encoded value is therefore what gets sent and signed; if encoding failed, the raw
        // value would remain.
        params.put("city", city);
        try {
            params.put("city", URLEncoder.encode(city, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Headers are built from the final map, after the encoded city is in place.
        OkHttpUtils.post().url(sServerApiHost + API_GOLFER_INDEX).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //发现好友
    public static void requestDiscover(DiscoverCallback callback) {
        // Precondition: a user must be signed in, because getLatitude is called on the result
        // without a null check.
        UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
        String latitude = userBean.getLatitude();
        String longitude = userBean.getLongitude();
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // A fixed filter is sent on every discover request: item aveTotalGross with value 0. Only
        // the coordinates vary.
        params.put("item", "aveTotalGross");
        params.put("value", "0");
        OkHttpUtils.post().url(sServerApiHost + API_DISCOVER_FRIEND).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求动态
    public static void requestDynamic(String dynamicId, String golferId, DynamicCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // The page size is fixed at 20. dynamicId and golferId are put into the map exactly as
        // given.
        params.put("limit", "20");
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_LIST).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求时间线消息数量
    public static void requestDynamicUpdate(String dynamicId, DynamicUpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only dynamicId is sent; the reply is handled by DynamicUpdateCallback.
        params.put("dynamicId", dynamicId);
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_UPDATE).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求动态详情
    public static void requestDynamicDetail(String dynamicId, DynamicItemCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // This uses the same dynamics path as requestDynamic but sends only dynamicId, with no
        // limit or golferId. The response is handled by DynamicItemCallback instead of
        // DynamicCallback.
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_LIST).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求点赞列表
    public static void requestLikeList(String dynamicId, String likeId, LikeItemCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("likeId", likeId);
        // A fixed limit of 10 is sent, with likeId beside dynamicId.
        params.put("limit", "10");
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_LIKE_LIST).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //举报
    public static void requestDynamicReport(String dynamicId, String type, String content, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("type", type);
        try {
            // Only the free-text content is URL-encoded; dynamicId and type go as given.
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_REPORT).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //删除时间线
    public static void requestDeleteDynamic(String dynamicId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // Deleting a dynamic posts only its dynamicId with signed headers.
        OkHttpUtils.post().url(sServerApiHost + API_DELETE_DYNAMIC).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * This posts a new dynamic. The text is logged at error level under the tag dev and then
     * URL-encoded, while location is sent unencoded.
     */
    public static void requestDynamicItem(String text, String location, DynamicItemCallback callback) {
        LogUtil.e("dev", text);
        Map<String, String> params = new HashMap<>();
        try {
            params.put("text", URLEncoder.encode(text, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("location", location);
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_ITEM).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * This adds a comment. The comment text is URL-encoded and sent under the content key, next to
     * dynamicId and golfer, which go as given.
     */
    public static void requestComment(String dynamicId, String golfer, String text, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("golfer", golfer);
        try {
            params.put("content", URLEncoder.encode(text, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_COMMENT).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * This requests a dynamic's comments with a fixed limit of 10, sending commentId alongside
     * dynamicId.
     */
    public static void requestComments(String dynamicId, String commentId, CommentCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("commentId", commentId);
        params.put("limit", "10");
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_COMMENTS).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * Only dynamicId is posted to the like path, with signed headers.
     */
    public static void requestLike(String dynamicId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        OkHttpUtils.post().url(sServerApiHost + API_DYNAMIC_LIKE).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * A comment is identified for deletion by both dynamicId and commentId.
     */
    public static void requestDeleteComment(String dynamicId, String commentId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("commentId", commentId);
        OkHttpUtils.post().url(sServerApiHost + API_DELETE_COMMENT).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求成绩明细
    public static RequestCall requestMatchDetail(String scoreId, MatchDetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("scoreId", scoreId);
        // The call is built, executed with the callback and then returned, so the caller holds the
        // same RequestCall object that is already running.
        RequestCall call = OkHttpUtils.post().url(sServerApiHost + API_SCORE_DETAIL).params(params).headers(getHeaderParams(params)).build();
        call.execute(callback);
        return call;
    }

    //请求成绩记录
    public static void requestMatchRecord(String limit, String scoreId, MatchRecordCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("scoreId", scoreId);
        // This shares the scores path with requestMatchDetail. The caller-chosen limit is the only
        // parameter that differs.
        params.put("limit", limit);
        OkHttpUtils.post().url(sServerApiHost + API_SCORE_DETAIL).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求好友动态
    public static void requestGolferTrack(String golferId, GolferTrackCallback callback) {
        Map<String, String> params = new HashMap<>();
        // requestGolferTrack, requestSumScores and requestBestScore each send just golferId, each
        // to its own path.
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_GOLFER_TRACK).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求汇总成绩
    public static void requestSumScores(String golferId, SumScoresCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_SUM_SCORES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * This requests a RongCloud token, sending the current user's nick as name and head icon as
     * portraitUri. A signed-in user is required because the user object is used without a null
     * check.
     */
    public static void requestRongCloudToken(RongCloudTokenCallback callback) {
        UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        params.put("name", userBean.getNick());
        params.put("portraitUri", userBean.getHeadIcon());
        OkHttpUtils.post().url(sServerApiHost + API_GET_RONG_CLOUD_TOKEN).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    /**
     * No parameters are sent, so getHeaderParams receives null as the map the AUTH value is
     * computed from.
     */
    public static void requestFriends(FriendsCallback callback) {
        OkHttpUtils.post().url(sServerApiHost + API_REQUEST_FRIENDS).headers(getHeaderParams(null)).build().execute(callback);
    }

    //搜索球友
    public static void requestSearchGolfer(String key, SearchGolferCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The search key is sent under keywords and, unlike several free-text fields here, is not
        // URL-encoded.
        params.put("keywords", key);
        OkHttpUtils.post().url(sServerApiHost + API_SEARCH_GOLFER).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //最好成绩
    public static void requestBestScore(String golferId, BestScoresCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_BEST_SCORE).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //修改备注
    public static void requestChangeRemark(String golferId, String remarks, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        // The new remark is sent under the golferName key.
        params.put("golferName", remarks);
        OkHttpUtils.post().url(sServerApiHost + API_CHANGE_REMARK).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //申请加好友
    public static void requestMakeFriend(String golferId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_MAKE_FRIEND).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //查看球友详情
    public static RequestCall requestGolfers(String golferId, GolferBeanCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        // As in requestMatchDetail, the already-executing call is returned to the caller.
        RequestCall call = OkHttpUtils.post().url(sServerApiHost + API_GOLFER_INFO).params(params).headers(getHeaderParams(params)).build();
        call.execute(callback);
        return call;
    }

    //同意加好友
    public static void requestConfirmFriend(String golferId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        // API_CONFIRM_FRIEND is the path friend; only golferId is sent.
        OkHttpUtils.post().url(sServerApiHost + API_CONFIRM_FRIEND).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //删除好友
    public static void requestDeleteFriend(String golferId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("golferId", golferId);
        OkHttpUtils.post().url(sServerApiHost + API_DELETE_FRIEND).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //退出
    public static void requestLogout(StringCallback callback) {
        // Headers use whichever user is current when this runs. If that user were cleared first,
        // the sign-out request would go without ID and AUTH headers.
        OkHttpUtils.post().url(sServerApiHost + API_SIGN_OUT).headers(getHeaderParams(null)).build().execute(callback);
    }

    //修改信息
    public static void requestModifyUserInfo(String userInfo, ModifyUserCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // Profile changes are sent as one encoded userinfo string, the same key
            // requestRegister uses, but here with signed headers.
            params.put("userinfo", URLEncoder.encode(userInfo, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url(sServerApiHost + API_USER_INFO).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //修改密码
    public static void requestModifyPwd(String password, String oldPassword, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // The new password goes under newPassword and the current one under oldPassword, both
            // URL-encoded.
            params.put("newPassword", URLEncoder.encode(password, "utf-8"));
            params.put("oldPassword", URLEncoder.encode(oldPassword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url(sServerApiHost + API_MODIFY_PWD).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //反馈
    public static void requestOption(String option, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        //图片和电话默认为0
        params.put("option", option);
        // img and tel are always sent as "0". The raw option text put just above is then
        // overwritten by its encoded form under the same key, before the headers are computed.
        params.put("img", "0");
        params.put("tel", "0");
        try {
            params.put("option", URLEncoder.encode(option, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url(sServerApiHost + API_OPTION).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //通知
    public static void requestMyNotices(String type, String noticeId, NoticeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("noticeId", noticeId);
        // A fixed limit of 10 is sent; type and noticeId are passed as given.
        params.put("limit", "10");
        OkHttpUtils.post().url(sServerApiHost + API_NOTICES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //批量删除通知
    public static void requestClearNotices(String type, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // This clears notices by type on the deleteNotice path. requestDeleteNotice posts to that
        // same path with noticeId instead of type.
        params.put("type", type);
        OkHttpUtils.post().url(sServerApiHost + API_DELETE_NOTICES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //删除单个通知
    public static void requestDeleteNotice(String noticeId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("noticeId", noticeId);
        OkHttpUtils.post().url(sServerApiHost + API_DELETE_NOTICES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求球场列表
    public static void requestCourses(String longitude, String latitude, CoursesCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Longitude and latitude arrive as strings and are sent unchanged.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        OkHttpUtils.post().url(sServerApiHost + API_COURSES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //请求球场详情
    public static void requestCourseDetail(String courseId, CourseDetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        // This uses the same courses path as requestCourses but sends courseId instead of
        // coordinates, and its reply goes to a CourseDetailCallback.
        OkHttpUtils.post().url(sServerApiHost + API_COURSES).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //上传成绩
    public static void requestUploadScore(String score, String share, DataCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("score", score);
        params.put("share", share);
        // activityId is fixed at "0"; score and share are sent unencoded, as given.
        params.put("activityId", "0");
        OkHttpUtils.post().url(sServerApiHost + API_UPLOAD_SCORE).params(params).headers(getHeaderParams(params)).build().execute(callback);
    }

    //配置，未登录时id为0
    public static void requestConfigure(BDLocation bdLocation, ConfigureCallback callback) {
        UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        // Coordinates are doubles turned into text by concatenation, so 31.23 becomes "31.23".
        params.put("longitude", bdLocation.getLongitude() + "");
        params.put("latitude", bdLocation.getLatitude() + "");
        params.put("city", bdLocation.getCity());
        // screen takes whatever value sScreenPixels holds at call time.
        params.put("screen", sScreenPixels);
        // This request works before login. id falls back to "0", and getHeaderParams then returns
        // an empty map, so the request goes without headers.
        if (userBean == null) {
            params.put("id", "0");
        } else {
            params.put("id", userBean.getId());
        }

        OkHttpUtils.post().url(sServerApiHost + API_CONFIGURE).params(params).headers(getHeaderParams(params)).build().execute(callback);


    }


}
