/*
 * Downloads the upgrade APK on the IntentService worker thread. The body is streamed into a ".tmp"
 * file beside the target, and the file is renamed to the target only after the whole body is
 * copied. A non-2xx reply is logged and nothing is written. Any exception is logged and the temp
 * file deleted, so no partial file is left under the final name.
 */
package com.quarolio.golfer.service;

import android.app.IntentService;
import android.content.Intent;

import com.quarolio.golfer.okhttp.OkHttpUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载升级安装包（extra "APK_URL"），保存到 FileUtil.getUpgradeApkPath() 下与 URL 同名的文件，
 * 下载完成后再次升级即直接安装
 */
public class DownloadService extends IntentService {

    public static final String TAG = "DownloadService";

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String apkUrl = intent.getStringExtra("APK_URL");
        // The substring starts at the last slash and keeps it, so a URL ending in "/app.apk"
        // yields getUpgradeApkPath() + "/app.apk"; this is why that path has no trailing slash.
        File apkFile = new File(FileUtil.getUpgradeApkPath() + apkUrl.substring(apkUrl.lastIndexOf("/")));
        File tempFile = new File(apkFile.getPath() + ".tmp");
        Request request = new Request.Builder().url(apkUrl).build();
        // Try-with-resources closes the response, and with it the body, on every exit path.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "download failed: " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // 下载完整后才改名，避免安装不完整的文件
            tempFile.renameTo(apkFile);
        } catch (Exception e) {
            LogUtil.e(TAG, "download failed: " + e.getMessage());
            tempFile.delete();
        }
    }
}
