package com.quarolio.golfer.EventBus;

/**
 * 未读通知数变化的事件
 */
public class UnReadNoticeBean {
}
