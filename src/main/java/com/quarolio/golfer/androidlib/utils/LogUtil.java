package com.quarolio.golfer.androidlib.utils;

/**
 * 与 com.quarolio.golfer.utils.LogUtil 相同
 */
public class LogUtil extends com.quarolio.golfer.utils.LogUtil {
}
