// Stand-in for Umeng social share (not served by any registry): the share platforms the app offers.
package com.umeng.socialize.bean;

/**
 * Only two platforms here; Umeng's SHARE_MEDIA also lists others, such as QQ and SINA.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
