package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;
import com.quarolio.golfer.bean.city.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

    private LayoutInflater mInflater;
    private List<CityBean> mCityBeans;
    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    public CityAdapter(Context context, List<CityBean> cityBeans) {
        mInflater = LayoutInflater.from(context);
        mCityBeans = cityBeans;
    }

    public void setCityBeans(List<CityBean> cityBeans) {
        mCityBeans = cityBeans;
        notifyDataSetChanged();
    }

    /**
     * 该字母首次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mCityBeans.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityBean cityBean = mCityBeans.get(position);
        CityViewHolder holderCity = (CityViewHolder) holder;
        holderCity.mTvCityName.setText(cityBean.getName());
        holderCity.itemView.setTag(cityBean);
        holderCity.itemView.setOnClickListener(this);
    }

    @Override
    public long getHeaderId(int position) {
        return mCityBeans.get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mCityBeans.get(position).getSortLetters());
    }

    @Override
    public int getItemCount() {
        return mCityBeans == null ? 0 : mCityBeans.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item的点击事件
         *
         * @param view
         * @param data 该item的CityBean
         */
        void onItemClick(View view, Object data);
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCityName;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTvCityName = (TextView) itemView.findViewById(R.id.item_city_name);
        }
    }
}
