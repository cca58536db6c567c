// Stand-in for the 360 barcode decoder (com.qihoo360.barcode.libs.BarcodeDecoder in assets/qbced.jar, never published):
// decodes with ZXing core. BarcodeDecodeLoader loads it by name through its DexClassLoader, which asks the app's class
// loader first, so the class is found here; assets/qbced.jar is only the placeholder that loader is built on.
package com.qihoo360.barcode.libs;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class BarcodeDecoder implements IBarcodeDecoder {

    private static final int MAX_SIZE = 1024;
    private static final EnumSet<BarcodeFormat> TWO_D = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE);

    /** 1 条形码, 2 二维码, 其他: 全部格式 */
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    public IBarcodeInfo decode(Context context, ContentResolver resolver, Uri uri) {
        try {
            return decode(resolver.openInputStream(uri));
        } catch (Exception e) {
            return null;
        }
    }

    private IBarcodeInfo decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    /** NV21 预览帧, rect 为要解码的区域 (null 为整帧) */
    public IBarcodeInfo decode(byte[] data, int width, int height, Rect rect) {
        Rect r = rect == null ? new Rect(0, 0, width, height) : rect;
        return decode(new PlanarYUVLuminanceSource(data, width, height, r.left, r.top, r.width(), r.height(), false));
    }

    private IBarcodeInfo decode(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        byte[] bytes = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        return decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
    }

    private IBarcodeInfo decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (mType == 1) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.complementOf(TWO_D));
        } else if (mType == 2) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return new Info(result.getText(), !TWO_D.contains(result.getBarcodeFormat()));
        } catch (Exception e) {
            return null;
        }
    }

    /** 解码结果: 只有文字和是否一维码, 其余为空 */
    private static class Info implements IBarcodeInfo {
        private final String mResult;
        private final boolean mOneD;

        Info(String result, boolean oneD) {
            mResult = result;
            mOneD = oneD;
        }

        public String getResult() { return mResult; }
        public boolean isAdded() { return false; }
        public long getContactID() { return 0; }
        public boolean isOneD() { return mOneD; }
        public boolean isABR() { return false; }
        public String getBuiltName() { return null; }
        public String[] getAbPhoneNumbers() { return new String[0]; }
        public String[] getAbEmails() { return new String[0]; }
        public String[] getAbAddresses() { return new String[0]; }
        public String getAbOrg() { return null; }
        public String getAbTitle() { return null; }
        public String[] getAbURLs() { return new String[0]; }
        public String getAbNote() { return null; }
        public String getAbTempAddresses() { return null; }
        public boolean isMailTo() { return false; }
        public String getMailToUri() { return null; }
        public String getMailToSubject() { return null; }
        public String getMailToBody() { return null; }
        public boolean isSmsTo() { return false; }
        public String[] getSmsToNumbers() { return new String[0]; }
        public String getSmsToSubject() { return null; }
        public String getSmsToBody() { return null; }
        public boolean isMarket() { return false; }
        public String getMarketUri() { return null; }
        public boolean isTel() { return false; }
        public String getTelNumber() { return null; }
        public boolean isYunpanUpload() { return false; }
    }
}
