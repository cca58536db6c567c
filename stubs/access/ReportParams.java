// Stand-in for the outside HTTP-access SDK's ReportParams (no registry serves that SDK).
package access;

class ReportParams {
    String deviceId, model, osVersion, sdkVersion, appVersion, wifiName, apnName, networkOperator, host, accessIp,
            errorMessage, exceptionName, requestKey, url, jumpUrl, resolvedIp, contentType, sampleRate, accessKey, lastAccessIp;
    int networkType, networkAvailable, resultCode, dnsTime, connectTime, sendTime, readTime, totalTime, runTime, requestLength,
            resultType, retryIndex, noHostHeader, notLastRetry, factoryEnabled, https, timedOut, maxRetry;
    long contentLength;
}
