// Stand-in for the outside HTTP-access SDK's StatRecord (no registry serves that SDK).
package access;

class StatRecord {
    String host, url, errorMessage, accessKey, jumpUrl, exceptionName, requestKey, contentType, resolvedIp;
    HostEntry accessHost, lastAccessHost;
    int resultCode, maxRetry, connectTime, readTime, resultType, retryIndex, totalTime, runTime, requestLength;
    long contentLength;
    boolean hostHeaderSet, https, timedOut, lastRetry, reportEnabled, redirected;
    byte sampleRate;
}
