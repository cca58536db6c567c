/*
 * Watches camera photo folders for files that are written or moved in, and reports them through
 * IFileMonitorCallback. start gathers the existing candidate folders from SPECIAL_DCIM plus the
 * public DCIM folder. It attaches a LocalFileObserver to each folder and to each visible subfolder
 * directly inside it, and records them in mObservers; stop detaches and clears them. Mount and
 * unmount both call stop and then start, so the set is rebuilt rather than added to.
 */
package com.qihoo360.barcode.libs;

import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CameraFileMonitor {
	private static final String TAG = "BARCODE.SDCardMonitor";

	private static final String[] SPECIAL_DCIM = new String[] { "/data/media/DCIM/Camera",
			"/mnt/sdcard/Camera/Pictures",
			"/mnt/sdcard/external_sd/DCIM/Camera",
			"/mnt/sdcard-ext/DCIM",
			"/mnt/sdcard2/DCIM/Camera",
			"/storage/ext_sd/DCIM/100MEDIA", "/storage/extSdCard/DCIM/Camera",
			"/storage/sdcard0/\u6211\u7684\u7167\u7247",
			"" };

	public interface IFileMonitorCallback {
		void handleDirWatched(String path);

		void handleFileEvent(String file);
	}

	private final IFileMonitorCallback mCallback;

	class LocalFileObserver extends FileObserver {

		String mPath;

		public LocalFileObserver(String path) {
			super(path);
			mPath = path;
		}

		public LocalFileObserver(String path, int mask) {
			super(path, mask);
			mPath = path;
		}

		@Override
		public void onEvent(int e, String path) {
			if (TextUtils.isEmpty(path)) {
				return;
			}

			if (path.endsWith(".tmp")) {
				return;
			}

			path = mPath + "/" + path;

			try {
				mCallback.handleFileEvent(path);
			} catch (Throwable t) {

			}
		}

	}

	private final ArrayList<LocalFileObserver> mObservers = new ArrayList<CameraFileMonitor.LocalFileObserver>();

	public CameraFileMonitor(IFileMonitorCallback cb) {
		mCallback = cb;
	}

	public final int start() {
		int ret = 0;

		ArrayList<File> arr = new ArrayList<File>();

		getSpecialDCIM(arr);

		boolean wc = false;
		File dirWatched = getDCIM();
		// The public DCIM folder is added only if no special path equals it. When getDCIM returns
		// null, null is added here and then skipped in the loop below.
		for (File dir : arr) {
			if (dir.equals(dirWatched)) {
				wc = true;
				break;
			}
		}

		if (!wc) {
			arr.add(dirWatched);
		}

		if (arr.size() > 0) {
			try {
				for (File dir : arr) {
					if (dir == null) continue;

					File files[] = dir.listFiles();
					// Only observers that start are counted, since watchFile skips plain files and
					// hidden entries. A DCIM holding Camera and a hidden .thumbnails folder yields
					// 2: DCIM and Camera.
					ret += (watchFile(dir) ? 1 : 0);

					if (files != null) {
						for (File f : files) {
							ret += (watchFile(f) ? 1 : 0);
						}
					}
				}
			} catch (Throwable t) {

			}
		}

		return ret;
	}

	public final void stop() {
		try {

			if (mObservers != null) {
				for (LocalFileObserver ob : mObservers) {
					ob.stopWatching();
				}

				mObservers.clear();
			}
		} catch (Throwable t) {

		}
	}

	public final void handleMounted() {
		stop();
		start();
	}

	public final void handleUnmounted() {
		stop();
		start();
	}

	private final void getSpecialDCIM(ArrayList<File> arr) {
		for (String s : SPECIAL_DCIM) {
			if (!TextUtils.isEmpty(s)) {
				File f = new File(s);
				if (f.exists()) {
					arr.add(f);
				}
			}
		}
	}

	private final File getDCIM() {
		File ret = null;
		try {
			Field f = Environment.class.getField("DIRECTORY_DCIM");
			String key = (String) f.get(null);
			Method m = Environment.class.getMethod("getExternalStoragePublicDirectory", String.class);
			ret = (File) m.invoke(null, key);
		} catch (Throwable t) {

		}

		// Falls back to /sdcard/DCIM when reflection fails or the returned folder is missing, and
		// gives null if that folder is missing too.
		if (ret == null || !ret.exists()) {
			ret = new File("/sdcard/DCIM");
			if (!ret.exists()) {
				ret = null;
			}
		}

		return ret;
	}

	private final boolean watchFile(File f) {
		boolean ret = false;

		if (!f.isHidden() && f.isDirectory()) {
			String path;
			try {
				path = f.getCanonicalPath();
				// The flags are separate bits, so adding them gives the same value as OR-ing them.
				int mask = FileObserver.CLOSE_WRITE + FileObserver.MOVED_TO + FileObserver.MOVE_SELF;

				LocalFileObserver ob = new LocalFileObserver(path, mask);
				ob.startWatching();
				mObservers.add(ob);
			} catch (Throwable t) {
				return ret;
			}

			// Reported only after the observer has started and been recorded in mObservers.
			mCallback.handleDirWatched(path);

			ret = true;
		}

		return ret;
	}

}
