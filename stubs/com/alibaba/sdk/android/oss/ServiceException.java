// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served by any registry): an error answered by the OSS service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    /**
     * statusCode is dropped here, while the SDK's exception returns it from getStatusCode().
     */
    public ServiceException(int statusCode, String message) {
        super(message);
    }
}
