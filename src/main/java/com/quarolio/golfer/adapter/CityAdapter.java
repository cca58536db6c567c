/*
 * City list with letter headers: each row's root view shows the city name, and the header text is
 * the city's sort letters, whose first character groups the rows.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.city.CityBean;

import java.util.List;

public class CityAdapter extends AbsStickyListAdapter<CityBean> {

    public CityAdapter(Context context, List<CityBean> cityBeans) {
        super(context, cityBeans);
    }

    /**
     * Replaces the whole list and refreshes the view through addDataList.
     */
    public void setCityBeans(List<CityBean> cityBeans) {
        addDataList(cityBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_city, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Calling super keeps the tag and click wiring, so item clicks deliver the CityBean.
        super.onBindViewHolder(holder, position);
        // item_city 整个item就是城市名的TextView
        ((TextView) holder.itemView).setText(mDataList.get(position).getName());
    }

    @Override
    protected String getHeaderText(int position) {
        // This must return a non-empty string, because the base header id takes its first
        // character.
        return mDataList.get(position).getSortLetters();
    }
}
