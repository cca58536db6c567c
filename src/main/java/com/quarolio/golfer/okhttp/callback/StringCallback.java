package com.quarolio.golfer.okhttp.callback;

import com.quarolio.golfer.callback.DataCallback;

/**
 * 直接返回 data 原始字符串的回调，与 DataCallback 相同
 */
public abstract class StringCallback extends DataCallback
{
}
