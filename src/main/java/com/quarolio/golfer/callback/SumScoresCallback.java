/*
 * Parses the score totals response into a SumScoresBean and falls back to an empty bean when
 * parsing fails.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.match.SumScoresBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SumScoresCallback extends Callback<SumScoresBean> {

    @Override
    public SumScoresBean parseNetworkResponse(String response) throws Exception {
        // The default object is created first, so any exception from Gson is caught and leaves
        // this empty bean as the result instead of propagating to the caller.
        SumScoresBean sumScoresBean = new SumScoresBean();
        try{
            sumScoresBean = new Gson().fromJson(response, SumScoresBean.class);
        }catch (Exception e){
        }
        return sumScoresBean;
    }

    @Override
    public SumScoresBean parseNetworkResponse(Response response) throws Exception {
        return null;
    }
}
