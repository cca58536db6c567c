/*
 * Loads a barcode decoder class at runtime from a jar extracted out of the app's assets, and hands
 * out instances of it. init extracts the jar, builds a DexClassLoader through loadDex and resolves
 * CLS through loadClass. Each of these steps runs at most once per process and caches its outcome
 * in static fields. Each new BarcodeDecodeLoader then instantiates the resolved class, so init
 * must succeed before construction to get a real decoder; otherwise getDecoder falls back to
 * DummyDecoder.
 */
package com.qihoo360.barcode.libs;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.qihoo360.barcode.libs.utils.AssetsUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

public final class BarcodeDecodeLoader {

	private static final String TAG = "BARCODE.BarcodeDecodeMgr";

	private static final boolean USE_DEX = true;

	public static final String DEX = "qbced.jar";

	private static DexClassLoader mLoader;
	private static boolean mLoaderDone;
	private static Class<?> mClass; // mLoader.loadClass(clsname)
	private static boolean mClassDone;

	public static final String CLS = "com.qihoo360.barcode.libs.BarcodeDecoder";
	public static boolean mInit = false;
	public static boolean mInitDone = false;
	public static Object mInitLock = new Object();

	/**
	 * The done flag is set before the attempt, so a failed load is never retried and later calls
	 * only report whether mLoader exists. The app's files directory serves as the optimized output
	 * directory.
	 */
	public static final synchronized boolean loadDex(Context c, ClassLoader parent, String src) {
		if (!mLoaderDone) {
			mLoaderDone = true;

			try {
				mLoader = new DexClassLoader(src, c.getFilesDir().getPath(), null, parent);
			} catch (Throwable t) {
			}
		}

		return (mLoader == null) ? false : true;
	}

	public static final synchronized boolean loadClass(ClassLoader parent, String cls) {
		if (!mClassDone) {
			mClassDone = true;
			try {
				mClass = mLoader.loadClass(cls);
			} catch (Throwable t) {
			}
		}

		return (mClass == null) ? false : true;
	}

	public static final boolean init(Context c, ClassLoader parent) {
		synchronized (mInitLock) {
			if (mInitDone) {
				return mInit;
			}

			// Marking init done before extraction means every later call returns the first call's
			// outcome, whether success or failure.
			mInitDone = true;

			if ( USE_DEX ) {
				String dex = BarcodeDecodeLoader.DEX;
				String path = c.getFilesDir() + "/";
				if (AssetsUtils.extract(c, dex, path)) {
					String src = path + dex;
					// loadClass runs only when loadDex produced a loader, because it calls into
					// mLoader.
					if (BarcodeDecodeLoader.loadDex(c, parent, src) && BarcodeDecodeLoader.loadClass(mLoader, BarcodeDecodeLoader.CLS)) {
						mInit = true;
					}
				}
			}

			return mInit;
		}
	}

	private static final Object createInstance() {
		Object obj = null;

		if (mClass != null) {
			try {
				obj = mClass.newInstance();
			} catch (Throwable t) {
			}
		}

		return obj;
	}

	/**
	 * Set before the constructor body runs, from mClass as it stands at that moment. It is null if
	 * init has not succeeded or instantiation threw.
	 */
	public IBarcodeDecoder mDecoder = (IBarcodeDecoder) createInstance();


	/**
	 * A non-null decoder argument replaces the instance created from the loaded class.
	 */
	public BarcodeDecodeLoader(IBarcodeDecoder decoder) {
		if (decoder != null) {
			mDecoder = decoder;
		}
		if (mDecoder == null) {
			Log.d(TAG, "decoder: obj=null");
		}
	}

	/**
	 * Never returns null: while mDecoder is null, a new DummyDecoder is built on each call.
	 */
	public IBarcodeDecoder getDecoder() {
		return (mDecoder == null) ? new DummyDecoder() : mDecoder;
	}

	public static final void dump(Object obj) {
		if (obj == null) {
			return;
		}
	}

	// fallback used when the decoder could not be loaded; decodes nothing
	class DummyDecoder implements IBarcodeDecoder {

		public void setType(int type) {

		}

		public IBarcodeInfo decode(Context context, File file) {
			return null;
		}

		public IBarcodeInfo decode(File file, int width, int height) {
			return null;
		}

		public IBarcodeInfo decode(Context context, ContentResolver resolver, Uri uri) {
			return null;
		}

		public IBarcodeInfo decode(ContentResolver resolver, Uri uri, int width, int height) {
			return null;
		}

		public IBarcodeInfo decode(Bitmap bitmap) {
			return null;
		}

		public IBarcodeInfo decode(byte[] data, int width, int height, Rect rect) {
			return null;
		}

	}

}
