/*
 * Event carrying one updated DynamicItem; DynamicFragment swaps it into its list by matching id.
 */
package com.quarolio.golfer.EventBus;

import com.quarolio.golfer.bean.dynamic.DynamicItem;

/**
 * 动态详情中点赞、评论后发出的事件，携带修改后的动态
 */
public class ModifyDynamicItem {

    private DynamicItem mDynamicItem;

    public ModifyDynamicItem(DynamicItem dynamicItem) {
        this.mDynamicItem = dynamicItem;
    }

    public DynamicItem getDynamicItem() {
        return mDynamicItem;
    }
}
