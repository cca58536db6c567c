// Stand-in for Umeng's WeChat callback activity (not served by any registry); WeChat never calls back here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
