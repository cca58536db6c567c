package com.quarolio.golfer.EventBus;

/**
 * 注册或找回密码成功后发出的事件
 */
public class RegisterSuccessBean {
}
