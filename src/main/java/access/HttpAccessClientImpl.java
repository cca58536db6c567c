/*
 * Sends POST requests through Apache HttpClient, trying a list of host entries in turn up to a
 * retry limit, following redirects itself, and turning each outcome into an integer result code.
 * doRequest stamps the start time and calls executeRequest, which runs one attempt per loop pass
 * and, for most attempts, fills a StatRecord and hands it to a StatReporter thread. That thread
 * may resolve the host, update stored APN use time on success, and pass the record to reportStat
 * when reporting is enabled and shouldSample accepts it. All instances share one static
 * DefaultHttpClient, built lazily with the timeouts of the first call that creates it.
 */
package access;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpAccessClientImpl implements HttpAccessClient {

	/**
	 * Shared by every instance and thread; createHttpClient sets it once and never replaces it.
	 */
	private static DefaultHttpClient httpClient = null;

	private AccessConfigHolder accessProvider;

	/**
	 * Synchronized so concurrent first callers build only one client; the timeout arguments take
	 * effect only on the call that creates it and are ignored afterwards.
	 */
	private synchronized static DefaultHttpClient createHttpClient(int connectTimeout, int readTimeout) {

		if (httpClient == null) {
			Logger.d("HttpAccessClientImpl","try createHttpClient... " + "connectTimeout:" + connectTimeout + ",readTimeout:" + readTimeout);
			HttpParams httpParams = new BasicHttpParams();
			
			// maximum total connections
			ConnManagerParams.setMaxTotalConnections(httpParams, 100);

			// At most 30 pooled connections per route, within the total of 100 set above.
			ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(30);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRouteBean);
			// timeout in milliseconds for obtaining a connection from the pool
			ConnManagerParams.setTimeout(httpParams, 2000);

			// Without Expect: 100-continue the POST body is sent straight after the headers.
			HttpProtocolParams.setUseExpectContinue(httpParams, false);

			// Redirects are not followed here, so 3xx responses reach executeRequest, which
			// follows Location itself and counts the hops.
			HttpClientParams.setRedirecting(httpParams, false);

			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			httpClient = new DefaultHttpClient(httpParams);
			
			// If setting the keep-alive strategy throws, the client is still kept and used with
			// its default strategy.
			try{
				httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
			}catch(Throwable t){
				
			}
			
			// Zero library retries: each failure surfaces as an exception, and executeRequest's
			// own loop decides whether to try the next host entry.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

			// The proxy is applied only here, so it is fixed when the shared client is created.
			NetworkUtil.applyProxy(httpClient);

		}
		return httpClient;
	}

	/**
	 * Stores the use time of the record's host and IP under the current APN name and commits the
	 * storage; nothing is stored when the name is empty or "unknown". A null accessHost throws on
	 * getIp, which StatReporter catches.
	 */
	public static void updateApnUseTime(StatRecord statInfo) {

		if (statInfo != null) {
			AccessSchedulerStorage apnStorage = AccessSchedulerStorage.getInstance();

			String host = statInfo.host;
			HostEntry hostEntry = statInfo.accessHost;

			String apnName = NetworkUtil.getApnName();

			if (!TextUtils.isEmpty(apnName) && !apnName.equals("unknown")) {

				apnStorage.store.updateApnUseTime(apnName, host, hostEntry.getIp());
				apnStorage.commit(true);
				
				Logger.i("AccessSchedulerStorageManager", "updateApnUseTime... apnName:" +apnName);
			} else {
				Logger.w("AccessSchedulerStorageManager", "updateApnUserTime... failed with apnName:" + apnName);
			}

		}
	}

	/**
	 * The rate from the most recent shouldSample call, written only under the class lock.
	 */
	private Byte sampleRate;

	/**
	 * Synchronized on the class because it writes the instance's sampleRate. It accepts every
	 * record when there is no provider, config or rates map. Otherwise it takes the rate for the
	 * result code, or defaultRate if that code has none, and accepts when Math.random()*100 <=
	 * rate. For example, a rate of 10 accepts about one record in ten, and a rate of 100 accepts
	 * all.
	 */
	static synchronized boolean shouldSample(HttpAccessClientImpl impl, StatRecord statInfo) {

		if (impl.accessProvider != null) {
			ConfigEntry config = impl.accessProvider.getConfig();
			if (config != null && config.rates != null) {
				impl.sampleRate = config.rates.get(statInfo.resultCode);

				if (impl.sampleRate == null) {
					impl.sampleRate = (byte) config.defaultRate;
				}

				if (statInfo != null) {
					
					statInfo.sampleRate =  impl.sampleRate.byteValue();
				}
				if (Math.random() * 100 <= impl.sampleRate) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	private static RequestParams buildRequest(String url, byte[] data) throws RequestException {

		try {
			URL normalURL = new URL(UrlUtil.normalize(url));
			int port = normalURL.getPort();
			String host = normalURL.getHost();
			int[] ports = new int[] { port };

			RequestParams requestParams = new RequestParams(host, ports);

			// The https flag comes from the url as passed in, matched case-insensitively.
			if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
				requestParams.https = true;
			}

			requestParams.path = normalURL.getFile();

			requestParams.body = data;
			requestParams.url = url;

			return requestParams;

		} catch (MalformedURLException e) {

			e.printStackTrace();
			throw new RequestException("url format error:" + url);
		}
	}

	private ResponseResult executeRequest(RequestParams requestParams) {

		ResponseResult responseResult = new ResponseResult();

		// With no network it returns -4 at once and reports a record on a new thread, without
		// building a host list.
		if (!NetworkUtil.isNetworkAvailable()) {

			// 没有网络
			responseResult.resultCode = -4;
			StatRecord statInfo = new StatRecord();
			statInfo.url = requestParams.url;
			statInfo.errorMessage = "Network unable before do request";
			statInfo.resultCode = -4;

			Thread thread = new Thread(new StatReporter(statInfo));
			thread.start();
			
			return responseResult;

		}
		
		// Stored on the instance so that shouldSample, run from StatReporter threads, can read the
		// config.
		accessProvider = AccessFactory.getInstance();

		HostListBuilder hostListBuilder = new HostListBuilder(requestParams);

		RetryConfig retryArgs = new RetryConfig(NetworkUtil.getNetworkType());

		List<HostEntry> accessList = hostListBuilder.getHosts();

		HostEntry lastAccessIP = hostListBuilder.getLastAccessHost();

		Logger.d("HttpAccessClientImpl", "accessList:" + accessList + ",lastAccessIP:" + lastAccessIP);
		
		// Index of the last host entry; the entries before it get explicit Host headers.
		int lastHostIncluded = accessList.size() - 1;
		int hostSize = accessList.size();

		String accessKey = hostListBuilder.getAccessKey();

		boolean isJump = false;
		int jumpRetry = 0;
		String jumpUrl = "";
		boolean breakAll = false;
		String contentType = "";

		// retry is advanced in the bookkeeping after the try, not in the loop header, so redirect
		// hops can repeat a pass without using up a retry.
		for (int retry = 0; retry <= requestParams.maxRetry && !breakAll;) {

			long requestRunStartTime = SystemClock.elapsedRealtime();

			responseResult = new ResponseResult();
			StatRecord statInfo = new StatRecord();
			statInfo.accessKey = accessKey;
			statInfo.lastAccessHost = lastAccessIP;

			boolean isLastRetry = (retry == requestParams.maxRetry);

			// jump url the next attempt follows
			String nextJumpUrl = jumpUrl;
			// false once this attempt ends the request
			boolean retryNext = true;
			Throwable fatalError = null;

			try {

				// every entry but the last one is addressed with an explicit Host header
				int indexHost = retry % hostSize;
				// Example: with 3 entries and maxRetry 4, retries 0 to 4 use indices 0,1,2,0,1,
				// and only index 2 goes without the Host headers.
				if (indexHost < lastHostIncluded) {

					statInfo.hostHeaderSet = true;
					requestParams.addHeader("Host", requestParams.hostName);
					requestParams.addHeader("x-tx-host", requestParams.hostName);
				}
				HostEntry accessIP = accessList.get(indexHost);

				statInfo.accessHost = accessIP;
				statInfo.host = requestParams.host;

				statInfo.https = requestParams.https;

				statInfo.maxRetry = requestParams.maxRetry;

				// Once the overall timeout has passed since doRequest's startTime, this attempt
				// goes to the last entry and breakAll ends the loop after it. Example: timeout
				// 10000 ms with 12000 ms elapsed.
				if (SystemClock.elapsedRealtime() - requestParams.startTime > requestParams.timeout) {
					accessIP = accessList.get(accessList.size() - 1);
					breakAll = true;
					statInfo.timedOut = true;
				}

				String url = "";
				if (TextUtils.isEmpty(jumpUrl)) {
					// 用IP+端口进行访问
					if (!requestParams.https) {
						if (accessIP.port != -1) {
							url = "http://" + accessIP.ip + ":" + accessIP.port;
						} else {
							url = "http://" + accessIP.ip;
						}
					} else {
						if (accessIP.port != -1) {
							url = "https://" + accessIP.ip + ":" + accessIP.port;
						} else {
							url = "https://" + accessIP.ip;
						}
					}

					String path = requestParams.path;
					if (!TextUtils.isEmpty(path)) {
						if (path.startsWith("/")) {
							url += path;
						} else {
							url += "/" + path;
						}
					}
					statInfo.url = url;
				} else {
					url = jumpUrl;
					statInfo.jumpUrl = url;
					// The jump is used up; another one comes only from a further 3xx response.
					nextJumpUrl = null;
				}

				Logger.d("HttpAccessClientImpl", "retry:" + retry + ",url:" + url + ",isJump:" + isJump + ",accessIP:" + accessIP);

				HttpUriRequest httpRequest = new HttpPost(url);

				Map<String, String> headerParams = new HashMap<String, String>();

				headerParams.putAll(requestParams.headers);

				// isJump is never cleared inside the loop, so after the first redirect every later
				// attempt takes the second branch instead.
				if (headerParams.size() > 0 && !isJump) {
					Iterator<String> i = headerParams.keySet().iterator();
					while (i.hasNext()) {
						String key = i.next();
						String value = headerParams.get(key);
						httpRequest.setHeader(key, value);
					}

					if (NetworkUtil.debug) {
						httpRequest.setHeader("X-Online-Host", requestParams.hostName);
					}
					
					
					// It is added to requestParams after the headers were copied into
					// headerParams, so it is first sent on the next attempt.
					String HalleyInfo = "sdk:" + DeviceInfo.getSdkVersion() + "key:" + requestParams.key + "-" + retry;

					requestParams.addHeader("Halley-sdk", HalleyInfo);

				}

				if (isJump) {
					Iterator<String> i = headerParams.keySet().iterator();
					while (i.hasNext()) {
						String key = i.next();
						String value = headerParams.get(key);
						httpRequest.setHeader(key, value);
					}
					// 跳转后的请求发往新地址：Host 头由新地址得出，不带原来的
					httpRequest.removeHeaders("Host");
					
					if (NetworkUtil.debug) {
						httpRequest.setHeader("X-Online-Host", UrlUtil.getHost(url));
					}
				}
				
				
				byte[] reqBytes = requestParams.body;
				// A null or empty body is posted with no entity.
				if (reqBytes != null && reqBytes.length > 0) {
					((HttpPost)httpRequest).setEntity(new ByteArrayEntity(reqBytes));
				}


				Logger.d("HttpAccessClientImpl", "try createHttpClient... " + "connectTimeout:" + requestParams.connectTimeout + ",readTimeout:" + requestParams.readTimeout);
				
				// RetryConfig gives seconds; the milliseconds reach the HTTP client only if the
				// shared client has not been created yet.
				requestParams.setConnectTimeout(retryArgs.connectTimeout * 1000);
				requestParams.setReadTimeout(retryArgs.readTimeout * 1000);

				DefaultHttpClient httpClient = HttpAccessClientImpl.createHttpClient(requestParams.connectTimeout, requestParams.readTimeout);

				long connectStartTime = SystemClock.elapsedRealtime();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				responseResult.connectTime = (int) (SystemClock.elapsedRealtime() - connectStartTime);
				Logger.d("HttpAccessClientImpl", "connectTime:" + responseResult.connectTime);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				responseResult.response = httpResponse;
				// contentType is declared outside the loop, so the last value seen in any attempt
				// is the one reported.
				if (httpResponse != null && httpResponse.getFirstHeader("Content-Type") != null){
				  contentType = httpResponse.getFirstHeader("Content-Type").getValue();
				}
				statInfo.connectTime = responseResult.connectTime;
				if (statusCode != 200) {
					// 不读的应答也要释放连接，否则共用的 httpClient 之后的请求都会失败
					EntityUtils.consumeQuietly(httpResponse.getEntity());
				}

				switch (statusCode) {

				case 200:
					HttpEntity entity = httpResponse.getEntity();

					InputStream inputStream = entity.getContent();
					// A 200 response counts as the last retry in the stats, whether or not the
					// body fits.
					isLastRetry = true;
					// The body is read into a buffSize buffer and then copied to an array of
					// exactly the bytes read.
					if (requestParams.readToBuffer) {

						int buffSize = requestParams.buffSize;

						byte[] data = null;
						try {
							// On OutOfMemoryError the result is -8 and retrying stops; the break
							// leaves the switch, not the loop.
							data = new byte[buffSize];
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							try{
								inputStream.close();
							}catch(Exception exp){
								exp.printStackTrace();
							}
							
							responseResult.resultCode = -8;
							statInfo.errorMessage = "OutOfMemory buffSize:" + buffSize;
							statInfo.contentLength = buffSize;
							retryNext = false;
							
							break;
						}
						
						int bufferOffset = 0;

						long contentReadStartTime = SystemClock.elapsedRealtime();
						
						// Stops when the buffer is full or read returns -1; the -1 break happens
						// before it is added to bufferOffset.
						for (int readLen = 0; bufferOffset < buffSize; bufferOffset += readLen) {
							readLen = inputStream.read(data, bufferOffset, buffSize-bufferOffset);
							
							if (readLen == -1) {
								break;
							}
						}
						
						
						responseResult.readTime = (int) (SystemClock.elapsedRealtime() - contentReadStartTime);

						statInfo.readTime = responseResult.readTime;
						
						
						// contentLength comes from the Content-Length header when there is one,
						// otherwise from the bytes read.
						if(httpResponse != null && httpResponse.getFirstHeader("Content-Length") != null){
							
							String length = httpResponse.getFirstHeader("Content-Length").getValue();
							
							if(!TextUtils.isEmpty(length)){
							statInfo.contentLength = Long.valueOf(length);
							}
						}else{
							statInfo.contentLength = bufferOffset;
						}
						
						
						Logger.d("HttpAccessClientImpl", "readTime:" + responseResult.readTime + ", readLen:" + bufferOffset + ", buffSize:" + buffSize);
						// can't store any data
						if (bufferOffset >= (buffSize)) {
							statInfo.errorMessage = "Response data too long,size:" + bufferOffset;
							responseResult.resultCode = -1;

						} else {
							
							try {
								responseResult.body = new byte[bufferOffset];
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								try{
									inputStream.close();
								}catch(Exception exp){
									exp.printStackTrace();
								}
								statInfo.errorMessage = "OutOfMemory buffSize:" + buffSize;
								responseResult.resultCode = -8;
								retryNext = false;
								break;
							}
							System.arraycopy(data, 0, responseResult.body, 0, bufferOffset);
							
							responseResult.resultCode = 0;
						}
						
						try{
							inputStream.close();
						}catch(Exception exp){
							exp.printStackTrace();
						}
						

					} else {

						// The unread entity stays in responseResult.response for the caller to
						// read.
						Logger.i("HttpAccessClientImpl", "not read to buffer, get inputstream...");
						responseResult.resultCode = 0;
					}

					// Only a result of 0 ends the loop from this branch; -1 still lets the loop
					// try again.
					if (responseResult.resultCode == 0) {
						statInfo.resultType = 0;
						retryNext = false;
					}

					break;
				// These statuses are returned as the result code and the loop retries.
				case 204:
				case 502:
				case 503:
				case 504:
				case 408:
					responseResult.resultCode = statusCode;
					break;
				case 301:
				case 302:
				case 303:
				case 307:
					// -21 is provisional: it marks a mid-redirect attempt, and such attempts are
					// not reported.
					responseResult.resultCode = -21;
					Header locationHeader = httpResponse.getFirstHeader("location");

					if (locationHeader != null) {
						nextJumpUrl = locationHeader.getValue();
						Logger.i("HttpAccessClientImpl", "jumpUrl:" + nextJumpUrl);
					} else {
						Logger.w("HttpAccessClientImpl", "no locationHeader");
					}
					isJump = true;

					statInfo.redirected = true;

					// Without a Location value the result is -6 and no jump is pending, so the
					// next pass advances retry and addresses a host entry again.
					if (TextUtils.isEmpty(nextJumpUrl)) {
						responseResult.resultCode = -6;
						nextJumpUrl = null;
						isJump = true;
					} else if (!requestParams.autoRedirect) {
						Logger.i("HttpAccessClientImpl", "no auto redirection, return jump url");
						responseResult.resultCode = -7;
						retryNext = false;
					} else {
						isJump = true;
					}
					
					break;
				default:
					responseResult.resultCode = statusCode;

					break;

				}

			} catch (Exception e1) {
				try {
					Logger.d("HttpAccessClientImpl", "exception...", e1);
					statInfo.exceptionName = e1.getClass().getSimpleName();
					statInfo.errorMessage = UrlUtil.getStackTrace(e1);
					// Without network the result is -4. Otherwise the probe host named by the
					// "access.probe.host" system property is checked: if it is unreachable the
					// result is -17, which ends the request; if reachable, the first matching
					// exception type in this chain gives the code.
					if (!NetworkUtil.isNetworkAvailable()) {
						responseResult.resultCode = -4;
					} else {
					    boolean result= NetChecker.isHostReachable(System.getProperty("access.probe.host", "probe.example"));
						if (result == true) {
							if (e1 instanceof ConnectTimeoutException) {
								responseResult.resultCode = -10;
							} else if (e1 instanceof SocketTimeoutException) {
								responseResult.resultCode = -11;
							} else if (e1 instanceof SocketException) {
								responseResult.resultCode = -12;
							} else if (e1 instanceof NoHttpResponseException) {
								
								responseResult.resultCode = -13;
							} else if (e1 instanceof UnknownHostException) {
								responseResult.resultCode = -14;
							} else if (e1 instanceof HttpHostConnectException) {
								responseResult.resultCode = -15;
							} else if (e1 instanceof IllegalArgumentException) {
								responseResult.resultCode = -16;
							} else if (e1 instanceof MalformedChunkCodingException) {
								responseResult.resultCode = -9;
							} else if (e1 instanceof IllegalStateException) {
								responseResult.resultCode = -22;
							} else if (e1 instanceof SSLPeerUnverifiedException) {
								responseResult.resultCode = -23;
							} else {
								responseResult.resultCode = -3;
							}
						} else {
							// 已断网
							responseResult.resultCode = -17;
						}
					}
					
					// Any stack trace containing "Permission" overrides the code above with -18.
					if(statInfo.errorMessage.contains("Permission")){
						responseResult.resultCode = -18;
					}
				} catch (Throwable t) {
					// A throwable while classifying is kept and rethrown only after this attempt's
					// stats are sent.
					fatalError = t;
					retryNext = false;
				}
			} catch (Throwable t) {
				// Errors and other non-Exception throwables from the attempt end the loop the same
				// way.
				fatalError = t;
				retryNext = false;
			}
			
			statInfo.requestKey = requestParams.key + "-" + retry;
			statInfo.retryIndex = retry;

			// A pending jump does not use up a retry until more than 6 consecutive hops. Example:
			// on the seventh hop jumpRetry reaches 7, retry advances, jumpRetry resets and the
			// result becomes -5, while the pending jump is still followed on the next pass.
			if (retryNext) {
				if (!TextUtils.isEmpty(nextJumpUrl)) {
					jumpRetry++;

					if (jumpRetry > 6) {
						retry += 1;
						jumpRetry = 0;
						responseResult.resultCode = -5;
						
					}
				} else {
					retry += 1;
					jumpRetry = 0;
				}
			} else if (!TextUtils.isEmpty(nextJumpUrl) && jumpRetry + 1 > 6) {
				responseResult.resultCode = -5;
			}

			// Records are sent only when a device id is known, and never for -21 attempts; the
			// redirect's outcome is reported on the next hop instead.
			if (!TextUtils.isEmpty(DeviceInfo.getDeviceId()) && responseResult.resultCode != -21) {

				responseResult.totalTime = (int) (SystemClock.elapsedRealtime() - requestParams.startTime);

				statInfo.resultCode = responseResult.resultCode;
				statInfo.contentType = contentType;
				statInfo.totalTime = responseResult.totalTime;
				statInfo.runTime = (int) (SystemClock.elapsedRealtime() - requestRunStartTime);
				statInfo.jumpUrl = nextJumpUrl;
				
				if (requestParams.body != null) {
					statInfo.requestLength = requestParams.body.length;
				} else {
					statInfo.requestLength =  0;
				}

				statInfo.lastRetry = isLastRetry;
				// resultType 1 marks a final attempt that still failed; success already set
				// resultType 0.
				if (isLastRetry && statInfo.resultCode != 0) {
					statInfo.resultType = 1;
				}

				statInfo.reportEnabled = requestParams.reportEnabled;
				
				try{
					requestParams.report(statInfo);
					
					Thread thread = new Thread(new StatReporter(statInfo));
					thread.start();

					Logger.d("statInfo", statInfo.toString());
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
			}

			// -17 returns before any pending rethrow; otherwise a fatal throwable takes priority
			// over returning the result.
			if (responseResult.resultCode == -17) {
				return responseResult;
			}
			if (fatalError != null) {
				// doRequest turns a rethrown Exception into -19, while Errors propagate to its
				// caller.
				throw HttpAccessClientImpl.<RuntimeException>rethrow(fatalError);
			}
			if (!retryNext) {
				return responseResult;
			}
			jumpUrl = nextJumpUrl;
		}

		// Reached after retry passes maxRetry or breakAll is set, returning the last attempt's
		// result.
		return responseResult;
	}

	@Override
	public RequestParams createRequest(String url, byte[] postData) throws RequestException {

		// All request setup is in buildRequest.
		return buildRequest(url, postData);
	}

	@Override
	public ResponseResult doRequest(RequestParams requestParams) {

		Logger.i("HttpAccessClientImpl", "doRequest...");
		// startTime must be set here: executeRequest's overall timeout check and totalTime are
		// both measured from it.
		requestParams.startTime = SystemClock.elapsedRealtime();
		ResponseResult responseResult = null;

		try {
			responseResult = executeRequest(requestParams);

		} catch (Exception e) {

			responseResult = new ResponseResult();
			responseResult.resultCode = -19;
		}

		return responseResult;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any throwable, checked ones included, is
		// thrown as it is; the return type lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * Fills a ReportParams from device and network state plus the record's fields and hands it to
	 * ReportDispatcher. dnsTime and sendTime are always 0, and the flags become 1/0, with
	 * noHostHeader and notLastRetry inverted.
	 */
	static void reportStat(StatRecord statInfo) {

		ReportParams reportInfo = new ReportParams();

		String deviceId = DeviceInfo.getDeviceId();
		reportInfo.deviceId = deviceId;

		String model = DeviceInfo.getModel();
		reportInfo.model = model;

		String osVer = DeviceInfo.getOsVersion();
		reportInfo.osVersion = osVer;

		String sdkVer = DeviceInfo.getSdkVersion();
		reportInfo.sdkVersion = sdkVer;

		String appVer = DeviceInfo.getAppVersion();
		reportInfo.appVersion = appVer;

		int networkType = NetworkUtil.getNetworkType();
		reportInfo.networkType = networkType;

		String apn = "";
		// For network type 1 the APN name is stored as wifiName; otherwise it is stored as
		// apnName.
		if (networkType == 1) {
			apn = NetworkUtil.getApnName();

			reportInfo.wifiName = apn;
		} else {
			apn = NetworkUtil.getApnName();
			reportInfo.apnName = apn;
		}

		String operator = NetworkUtil.getNetworkOperator();
		reportInfo.networkOperator = operator;

		boolean isNetwork = NetworkUtil.isNetworkAvailable();
		reportInfo.networkAvailable = (isNetwork) ? 1 : 0;

		if (statInfo != null) {
			reportInfo.host = statInfo.host;

			// String concatenation turns a null accessHost into "null".
			reportInfo.accessIp = statInfo.accessHost + "";

			reportInfo.resultCode = statInfo.resultCode;
			reportInfo.errorMessage = statInfo.errorMessage;
			reportInfo.exceptionName = statInfo.exceptionName;
			reportInfo.dnsTime = 0;
			reportInfo.connectTime = statInfo.connectTime;
			reportInfo.sendTime = 0;
			reportInfo.readTime = statInfo.readTime;
			reportInfo.totalTime = statInfo.totalTime;
			reportInfo.runTime = statInfo.runTime;
			reportInfo.requestLength = statInfo.requestLength;
			reportInfo.requestKey = statInfo.requestKey;
			reportInfo.url = statInfo.url;

			reportInfo.contentLength = statInfo.contentLength;
			reportInfo.runTime = statInfo.runTime;
			reportInfo.jumpUrl = statInfo.jumpUrl;

			reportInfo.resultType = statInfo.resultType;
			reportInfo.resolvedIp = statInfo.resolvedIp;
			reportInfo.contentType = statInfo.contentType;

			reportInfo.sampleRate = statInfo.sampleRate + "";

			reportInfo.retryIndex = statInfo.retryIndex;
			
			reportInfo.noHostHeader = statInfo.hostHeaderSet?0:1;

			reportInfo.notLastRetry = statInfo.lastRetry?0:1;
			
			reportInfo.factoryEnabled = AccessFactory.enabled?1:0;
			
			reportInfo.https = statInfo.https?1:0;
			
			reportInfo.timedOut = statInfo.timedOut?1:0;

			reportInfo.accessKey = statInfo.accessKey;
			reportInfo.lastAccessIp = statInfo.lastAccessHost + "";
			
			reportInfo.maxRetry = statInfo.maxRetry;
		}
		
		// Dispatches only when an instance exists, although report itself is static.
		if (ReportDispatcher.getInstance() != null) {
			ReportDispatcher.getInstance();
			ReportDispatcher.report(reportInfo);
		}

		Logger.i("HttpAccessClientImpl", "finish report");
	}
	
	/**
	 * Keeps the enclosing instance so that shouldSample can read its accessProvider.
	 */
	final class StatReporter implements Runnable {
		private StatRecord statInfo;
        private HttpAccessClientImpl owner;
        StatReporter(StatRecord statInfo){
        	owner = HttpAccessClientImpl.this;
        	
            this.statInfo = statInfo;
        }

        @Override
        public final void run() {
       
            try {
                // When no Host header was set, the host is resolved by DNS and accessHost is
                // replaced by the resolved IP with port 80.
                if ((statInfo != null) && (!statInfo.hostHeaderSet))
                {
                    InetAddress addr = InetAddress.getByName(statInfo.host);

                    statInfo.resolvedIp = addr.getHostAddress();
                    statInfo.accessHost = new HostEntry(statInfo.resolvedIp, 80);
                }
                
                // On success, APN use time is updated only when the access host differs from
                // lastAccessHost.
                if (statInfo.resultCode == 0) {

        			boolean ipExistInDNS = false;

        			if (statInfo.accessHost != null && statInfo.accessHost.isSameHost(statInfo.lastAccessHost)) {

        				ipExistInDNS = true;
        			} else {
        				ipExistInDNS = false;
        			}

        			if (!ipExistInDNS) {
        				updateApnUseTime(statInfo);
        			}

        		}
            }
           
            catch (Exception ex){
                
            }

            try
            {
            
                // Exceptions from the first block are swallowed so this step still runs; a record
                // is reported only when reportEnabled is set and sampling accepts it.
                if (statInfo.reportEnabled &&  HttpAccessClientImpl.shouldSample(owner, this.statInfo)) {
                    reportStat(statInfo);
                }
            }
            catch (Exception e2){

            }
        }
    }

}
