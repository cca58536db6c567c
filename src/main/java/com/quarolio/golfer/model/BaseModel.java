/*
 * Base for models that turn an integer action code into a server request. Subclasses implement two
 * entry points: one reports back through IOkHttpRespListener and the other through
 * IHttpDataResponse. In both, the variadic objects carry the request's arguments. The constants
 * name the request kinds that callers pass as the action code.
 */
package com.quarolio.golfer.model;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;

public abstract class BaseModel {
    /**
     * Action codes are plain ints passed as the first argument of actionRequest or
     * actionRequestNew; the implementing model chooses which request to send from this value.
     */
    public static final int ACTION_CODE_REQUEST_LOGIN = 0x00;
    public static final int ACTION_CODE_REQUEST_GET_SMS = 0x01;
    public static final int ACTION_CODE_REQUEST_VERIFY_SMS = 0x02;
    public static final int ACTION_CODE_REQUEST_FIND_PWD = 0x03;
    public static final int ACTION_CODE_REQUEST_GOLFER_INDEX = 0x04;
    public static final int ACTION_CODE_REQUEST_LOCATION = 0x05;
    public static final int ACTION_CODE_REQUEST_MATCH_DETAIL = 0x06;
    public static final int ACTION_CODE_REQUEST_MATCH_RECORD = 0x07;
    public static final int ACTION_CODE_REQUEST_GOLFER_TRACK = 0x08;
    public static final int ACTION_CODE_REQUEST_SUM_SCORES = 0x09;
    public static final int ACTION_CODE_REQUEST_DISCOVER = 0x0A;
    public static final int ACTION_CODE_REQUEST_GOLFER_INDEX_NO_LOCATION = 0x0b;
    public static final int ACTION_CODE_REQUEST_FRIEND_LIST = 0x0c;
    public static final int ACTION_CODE_REQUEST_SEARCH_GOLFER = 0x0d;
    public static final int ACTION_CODE_REQUEST_BEST_SCORE = 0x0e;
    public static final int ACTION_CODE_REQUEST_CHANGE_REMARK = 0x0f;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_LIST = 0x10;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_MORE = 0x11;
    public static final int ACTION_CODE_REQUEST_MAKE_FRIEND = 0x12;
    public static final int ACTION_CODE_REQUEST_CONFIRM_FRIEND = 0x13;
    public static final int ACTION_CODE_REQUEST_DELETE_FRIEND = 0x14;
    public static final int ACTION_CODE_REQUEST_LOGOUT = 0x15;
    public static final int ACTION_CODE_REQUEST_MODIFY_USER_INFO = 0x16;
    public static final int ACTION_CODE_REQUEST_MODIFY_PWD = 0x17;
    public static final int ACTION_CODE_REQUEST_OPTION = 0x18;
    public static final int ACTION_CODE_REQUEST_REGISTER = 0x19;
    public static final int ACTION_CODE_REQUEST_LIKE = 0x1a;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_DETAIL = 0x1b;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_COMMENT = 0x1c;
    public static final int ACTION_CODE_REQUEST_DELETE_COMMENT = 0x1d;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_COMMENTS = 0x1e;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_REPORT = 0x1f;
    public static final int ACTION_CODE_REQUEST_DELETE_DYNAMIC = 0x20;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_LIKES = 0x21;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_LIKES_MORE = 0x22;
    public static final int ACTION_CODE_REQUEST_DYNAMIC_UPDATE = 0x23;
    public static final int ACTION_CODE_REQUEST_NOTICES = 0x23;
    public static final int ACTION_CODE_REQUEST_NOTICES_MORE = 0x24;
    public static final int ACTION_CODE_REQUEST_CLEAR_NOTICES = 0x25;
    public static final int ACTION_CODE_REQUEST_DELETE_NOTICE = 0x26;
    public static final int ACTION_CODE_REQUEST_COURSES = 0x27;
    public static final int ACTION_CODE_REQUEST_COURSE_DETAIL = 0x28;
    /**
     * The number, order and types of objs depend on the action and are defined by each
     * implementation; nothing here checks them.
     */
    public abstract void actionRequest(int actionCode, IOkHttpRespListener listener, Object... objs);

    /**
     * Takes the same action codes as actionRequest but delivers the result through
     * IHttpDataResponse.
     */
    public abstract void actionRequestNew(int actionCode, IHttpDataResponse dataResponse, Object... objs);

}
