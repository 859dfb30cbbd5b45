package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.http.HttpManager;
import app.http.JsonRequest;
import app.http.JsonResponseHandler;

/** app.http: a POST goes out with its form fields; the outcome reaches the event bus with its status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonRequestTest {

    public static class TokenHandler extends JsonResponseHandler {
        String token;

        @Override
        public void onParsed(String resultData) throws JSONException {
            token = new JSONObject(resultData).getString("token");
        }
    }

    static class TokenRequest extends JsonRequest<TokenHandler> {
        TokenRequest(String url, String id) {
            super(url, RequestMethod.POST);
            request.add("id", id);
            request.add("cate", 3);
        }
    }

    private final List<TokenHandler> posted = new ArrayList<>();
    private HttpServer server;
    private volatile String receivedBody;
    private volatile String reply;

    @Subscribe
    public void onResponse(TokenHandler handler) {
        posted.add(handler);
    }

    @Before
    public void setUp() throws Exception {
        HttpManager.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gettoken", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                receivedBody = buf.toString(StandardCharsets.UTF_8);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private TokenHandler execute(String url) throws InterruptedException {
        TokenHandler handler = new TokenHandler();
        new TokenRequest(url, "7").execute(1, handler);
        long end = System.currentTimeMillis() + 10000;
        while (posted.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gettoken?";
    }

    @Test
    public void replyIsParsedAndPostedWithItsStatus() throws Exception {
        reply = "{\"code\":0,\"token\":\"t1\"}";
        TokenHandler handler = execute(url());
        assertEquals(200, handler.getStatusCode());
        assertEquals("t1", handler.token);
        assertTrue(receivedBody, receivedBody.contains("id=7") && receivedBody.contains("cate=3"));
    }

    @Test
    public void unparsableReplyIsPostedAsMinus101() throws Exception {
        reply = "not json";
        TokenHandler handler = execute(url());
        assertEquals(-101, handler.getStatusCode());
        assertNotNull(receivedBody);
    }

    @Test
    public void noConnectionIsPostedAsMinus100() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        TokenHandler handler = execute("http://127.0.0.1:" + closedPort + "/gettoken?");
        assertEquals(-100, handler.getStatusCode());
    }
}
