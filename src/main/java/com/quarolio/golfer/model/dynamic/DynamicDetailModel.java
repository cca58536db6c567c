/*
 * Issues the network calls for one dynamic item identified by its id: liking it, loading its
 * detail, posting, listing and deleting comments, reporting it, deleting it and listing its likes.
 * actionRequestNew is the only entry point that does work; it picks a request method by action
 * code and unpacks positional params with String.valueOf. Each request method hands its arguments
 * to the matching ApiConstants call. Through an anonymous callback it then forwards either the
 * result or the exception message to the listener, tagged with the same action code, so one
 * listener can serve many requests.
 */
package com.quarolio.golfer.model.dynamic;

import com.quarolio.golfer.bean.dynamic.CommentItem;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.LikeItem;
import com.quarolio.golfer.callback.CommentCallback;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.callback.LikeItemCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import java.util.List;

import okhttp3.Request;

public class DynamicDetailModel extends BaseModel
{

    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener,
            Object... params)
    {

    }

    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener,
            Object... params)
    {
        // Expected params per code: LIKE, DYNAMIC_DETAIL and DELETE_DYNAMIC take [dynamicId];
        // DYNAMIC_COMMENT takes [dynamicId, golfer, content]; DELETE_COMMENT and DYNAMIC_COMMENTS
        // take [dynamicId, commentId]; DYNAMIC_REPORT takes [dynamicId, type, content]; both LIKES
        // codes take [dynamicId, likeId]. Too few elements throw ArrayIndexOutOfBoundsException,
        // and codes not listed are ignored without calling the listener.
        switch (actionCode)
        {
            case ACTION_CODE_REQUEST_LIKE:
                // String.valueOf accepts any object: an Integer 42 becomes "42", and a null
                // element becomes the four-letter text "null", which is then sent as the id.
                requestLike(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_DETAIL:
                requestDynamicDetail(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_COMMENT:
                requestDynamicComment(actionCode, String.valueOf(params[0]),
                        String.valueOf(params[1]), String.valueOf(params[2]), listener);
                break;
            case ACTION_CODE_REQUEST_DELETE_COMMENT:
                requestDeleteComment(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_COMMENTS:
                requestComments(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_REPORT:
                requestDynamicReport(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]), listener);
                break;
            case ACTION_CODE_REQUEST_DELETE_DYNAMIC:
                requestDeleteDynamic(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_LIKES:
                // Both likes codes run the same request; only the echoed action code differs,
                // which lets the listener tell the two results apart.
                requestLikeItemList(actionCode, String.valueOf(params[0]),
                        String.valueOf(params[1]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_LIKES_MORE:
                requestLikeItemList(actionCode, String.valueOf(params[0]),
                        String.valueOf(params[1]), listener);
                break;
        }
    }

    /**
     * The listener gets the server's raw response string unparsed; reading it is left to the
     * listener.
     */
    public void requestLike(final int actionCode, String dynamicId, final IHttpDataResponse listener)
    {
        ApiConstants.requestLike(dynamicId, new StringCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                // Only the exception message reaches the listener; the Request object is dropped,
                // and the message can be null.
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * Unlike the string-based requests, the callback here delivers a parsed DynamicItem to the
     * listener.
     */
    public void requestDynamicDetail(final int actionCode, String dynamicId,
            final IHttpDataResponse listener)
    {
        ApiConstants.requestDynamicDetail(dynamicId, new DynamicItemCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(DynamicItem response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }


    /**
     * golfer and content are passed on unchanged in that order, and the reply is the raw response
     * string.
     */
    public void requestDynamicComment(final int actionCode, String dynamicId, String golfer,
            String content, final IHttpDataResponse listener)
    {
        ApiConstants.requestComment(dynamicId, golfer, content, new StringCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * Needs both the dynamic id and the comment id; the listener receives the raw response string.
     */
    public void requestDeleteComment(final int actionCode, String dynamicId, String commentId, final IHttpDataResponse listener)
    {
        ApiConstants.requestDeleteComment(dynamicId, commentId, new StringCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * Delivers a parsed List<CommentItem>; commentId is forwarded as given to
     * ApiConstants.requestComments.
     */
    public void requestComments(final int actionCode, String dynamicId, String commentId,
            final IHttpDataResponse listener)
    {
        ApiConstants.requestComments(dynamicId, commentId, new CommentCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(List<CommentItem> response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * type and content have already been through String.valueOf in the dispatcher, so a null type
     * arrives here as "null".
     */
    public void requestDynamicReport(final int actionCode, String dynamicId, String type,
           String content, final IHttpDataResponse listener)
    {
        ApiConstants.requestDynamicReport(dynamicId, type, content, new StringCallback(){
            @Override
            public void onError(Request request, Exception e){
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response){
                listener.onHttpRecvOK(actionCode,response);
            }
        });
    }

    /**
     * Deletes by dynamic id alone and reports the raw response string.
     */
    public void requestDeleteDynamic(final int actionCode, String dynamicId, final IHttpDataResponse listener)
    {
        ApiConstants.requestDeleteDynamic(dynamicId, new StringCallback(){
            @Override
            public void onError(Request request, Exception e){
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response){
                listener.onHttpRecvOK(actionCode,response);
            }
        });
    }

    /**
     * Serves both likes action codes; the parsed List<LikeItem> is reported under whichever code
     * the dispatcher passed in.
     */
    public void requestLikeItemList(final int actionCode, String dynamicId, String likeId,
            final IHttpDataResponse listener)
    {
        ApiConstants.requestLikeList(dynamicId, likeId, new LikeItemCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(List<LikeItem> response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
