/*
 * Parses a JSON array of golfers with Gson and then passes the list to the user info manager's
 * filledGolferData. Whatever that method returns becomes the parsed value.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

public abstract class SearchGolferCallback extends Callback<List<GolferBean>> {

    @Override
    public List<GolferBean> parseNetworkResponse(String response) throws Exception {
        // TypeToken keeps the LinkedList<GolferBean> type despite erasure, so Gson creates
        // GolferBean objects inside a LinkedList.
        Type type = new TypeToken<LinkedList<GolferBean>>() {
        }.getType();
        List<GolferBean> golferBeans = new Gson().fromJson(response, type);
        // The result is the list that filledGolferData returns, which need not be the same list
        // Gson produced.
        return UserInfoManager.getInstance().filledGolferData(golferBeans);
    }

    @Override
    public List<GolferBean> parseNetworkResponse(Response response) throws Exception {
        return null;
    }

}
