/*
 * Exercises HttpAccessClientImpl against throwaway local HTTP servers in four cases: a plain post
 * and echo, a 503 followed by a retry, a redirect to a second host after the client has cached an
 * IP for the first, and a refused connection. Each test builds a request with createRequest, sends
 * it with doRequest and checks the ResponseResult's code, status line and body. The last case also
 * checks the request's retry records. Servers bind port 0 so the system picks a free port, and
 * every server started is stopped in finally.
 */
package access;

import static org.junit.Assert.assertEquals;

import com.quarolio.golfer.Harness;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// 用到 SystemClock（android-all 里是 native），须在 Robolectric 下跑
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpAccessClientImplTest {

    @Test
    public void postsBytesAndReadsResponse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the request body back behind a fixed prefix, so the assertion proves the UTF-8
        // bytes went out and came back intact.
        server.createContext("/echo", exchange -> {
            byte[] out = ("收到:" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            HttpAccessClientImpl client = new HttpAccessClientImpl();
            RequestParams params = client.createRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", "挥杆".getBytes("UTF-8"));
            ResponseResult result = client.doRequest(params);
            // 0 is the code these tests expect whenever an exchange completes.
            assertEquals(0, result.resultCode);
            assertEquals(200, result.response.getStatusLine().getStatusCode());
            assertEquals("收到:挥杆", new String(result.body, "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void answerNotReadReleasesItsConnectionForTheRetryAndLaterRequests() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/busy", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Only the first hit gets 503 and later hits get 200. Requests run one after another,
            // so reading hits again for the status sees the same count.
            byte[] out = (hits.incrementAndGet() == 1 ? "稍后再试" : "好了").getBytes("UTF-8");
            exchange.sendResponseHeaders(hits.get() == 1 ? 503 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            HttpAccessClientImpl client = new HttpAccessClientImpl();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/busy";
            ResponseResult result = client.doRequest(client.createRequest(url, new byte[] {1}));
            assertEquals(2, hits.get()); // 503 之后重试到了服务器
            assertEquals(0, result.resultCode);
            assertEquals("好了", new String(result.body, "UTF-8"));
            // This second request succeeding, like the retry above, is what shows the connection
            // behind the unread 503 answer was released.
            result = client.doRequest(client.createRequest(url, new byte[] {2}));
            assertEquals(200, result.response.getStatusLine().getStatusCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void redirectToAnotherHostIsSentWithThatHostsName() throws Exception {
        AtomicReference<String> landedHost = new AtomicReference<>();
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/land", exchange -> {
            landedHost.set(exchange.getRequestHeaders().getFirst("Host"));
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        String landing = "127.0.0.1:" + target.getAddress().getPort();
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().add("Location", "http://" + landing + "/land");
            // Every path gets a Location header, but only /moved returns 302. /ok returns 200, so
            // the first request simply succeeds.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/moved") ? 302 : 200, -1);
            exchange.close();
        });
        target.start();
        origin.start();
        try {
            HttpAccessClientImpl client = new HttpAccessClientImpl();
            String base = "http://localhost:" + origin.getAddress().getPort();
            assertEquals(0, client.doRequest(client.createRequest(base + "/ok", new byte[] {1})).resultCode);
            // 这次成功记下了 localhost 的 IP：下一个请求先发往这个 IP，带 Host 头
            Harness.await(() -> AccessSchedulerStorage.getInstance().store.getIp(NetworkUtil.getApnName(), "localhost") != null);
            ResponseResult result = client.doRequest(client.createRequest(base + "/moved", new byte[] {2}));
            assertEquals(0, result.resultCode);
            // Fails if the client sends the origin's localhost Host header to the redirected
            // address instead of the target's own host and port.
            assertEquals(landing, landedHost.get());
        } finally {
            origin.stop(0);
            target.stop(0);
        }
    }

    @Test
    public void refusedConnectionIsRetriedThenReported() throws Exception {
        // Binding and immediately closing a socket yields a local port with no listener, so the
        // connect is refused.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("access.probe.host", "127.0.0.1"); // 探测网络用本机，不用代码里的外部主机
        HttpAccessClientImpl client = new HttpAccessClientImpl();
        RequestParams params = client.createRequest("127.0.0.1:" + port + "/echo", new byte[] {1, 2});
        ResponseResult result = client.doRequest(params);
        // 连接被拒（ConnectException 属于 SocketException）
        assertEquals(-12, result.resultCode);
        // There is one record per attempt: the first try plus maxRetry retries, for example 3
        // records when maxRetry is 2.
        assertEquals(params.maxRetry + 1, params.records.size());
    }
}
