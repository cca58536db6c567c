package com.qihoo360.barcode.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PmUtils {

	/**
	 * 优先使用指定的应用处理 intent（已安装且 priority 为 true 时）
	 *
	 * @param mustResolve 为 true 时，没有应用能处理 intent 则返回 false
	 * @return 是否可以启动 intent
	 */
	public static boolean updateIntentPriorityPackage(Context context, Intent intent, boolean mustResolve, boolean priority, String pkg) {
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (priority) {
			for (ResolveInfo info : infos) {
				// The package is pinned only when one of the resolved activities belongs to it.
				// Otherwise the intent is left as it was.
				if (pkg.equals(info.activityInfo.packageName)) {
					intent.setPackage(pkg);
					break;
				}
			}
		}
		// With mustResolve false this is always true, even when nothing can handle the intent.
		return !mustResolve || !infos.isEmpty();
	}
}
