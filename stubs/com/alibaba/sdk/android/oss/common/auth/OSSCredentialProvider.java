// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served by any registry): the credential source handed to OSSClient.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
