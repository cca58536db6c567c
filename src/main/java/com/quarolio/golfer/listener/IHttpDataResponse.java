/*
 * HTTP response callback keyed by task id, receiving either a result object or an error string.
 */
package com.quarolio.golfer.listener;

public interface IHttpDataResponse {

    /**
     * 服务正常响应
     */
    public void onHttpRecvOK(int task_id, Object resultObj);

    /**
     * 服务异常响应
     */
    public void onHttpRecvError(int task_id, String error);

}
