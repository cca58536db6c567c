package com.quarolio.golfer.EventBus;

/**
 * 删除好友后发出的事件
 */
public class DeleteFriendBean {
}
