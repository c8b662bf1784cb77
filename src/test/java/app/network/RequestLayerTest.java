/*
 * Drives the app's request layer end to end against a StubServer started fresh for each test, with
 * an AppComponent built by ComponentFactory. Tests build calls through the post, login and upload
 * helpers. Each helper wraps a body in a JsonPost, queues it with run, and then spins the paused
 * main looper in await until deliverResponse or deliverError has stored an outcome on the request.
 * The server object is also read directly, to fetch the SMS code it issued, expire tokens, add
 * adverts and inspect stored uploads, so assertions compare what the client saw with what the
 * server recorded.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.toolbox.HttpHeaderParser;
import app.toolbox.ImageRequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrenix.qianshanjy.server.AdvertActions;
import com.talrenix.qianshanjy.server.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import factory.ComponentFactory;

/**
 * The request layer against the stand-in server: JSON posts and their replies, token expiry and
 * refresh, a multipart upload read back as an image, and transport failures as error classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Replaced before every test in setUp and stopped in tearDown, so no test sees another's
     * accounts, codes or files.
     */
    private StubServer server;
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Built with a null argument; every request in this class goes through this component's
        // addRequest, and deliveries land on the main looper that await drives.
        component = ComponentFactory.create(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginNeedsTheSmsCodeTheServerIssued() {
        assertEquals(0, post("/sms/sendLoginVC", null, "mobile", "13800000001", "smsType", 0).get("errCode").getAsInt());
        String code = server.lastSmsCode("13800000001");
        // Picks any code other than the issued one: when the issued code happens to be 000000 the
        // wrong guess switches to 111111, so the rejection can never be a lucky match.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A mismatched code must give errCode 10003; the same mobile then logs in with the right
        // code below, so a failed attempt does not use up the issued code.
        assertEquals(10003, post("/user/login/mobile", null, "mobile", "13800000001", "verifyCode", wrong).get("errCode").getAsInt());

        JsonObject login = post("/user/login/mobile", null, "mobile", "13800000001", "verifyCode", code);
        assertEquals(0, login.get("errCode").getAsInt());
        assertTrue(login.get("id").getAsLong() > 0);
        JsonObject tokens = login.getAsJsonObject("tokenMsg");
        assertEquals("Bearer", tokens.get("token_type").getAsString());
        // Checks that the server's accounts can map the received token back to a user, not merely
        // that it is a well-formed string.
        assertNotNull(server.accounts.userOf(tokens.get("access_token").getAsString()));
    }

    @Test
    public void expiredAccessTokenGets101AndRefreshIssuesWorkingTokens() {
        JsonObject tokens = login("13800000002");
        String access = tokens.get("access_token").getAsString();
        byte[] png = png(8, 4);
        // Upload serves as the protected call: it must succeed with the access token before
        // expiry, so the later 101 comes from expiry alone.
        assertEquals(0, upload(access, png).get("errCode").getAsInt());

        server.accounts.expire(access);
        assertEquals(101, upload(access, png).get("errCode").getAsInt());
        // With a null token JsonPost.getHeaders leaves out the Authorization header, and the
        // server answers 103, a different code from the expired case.
        assertEquals(103, upload(null, png).get("errCode").getAsInt());

        String refresh = tokens.get("refresh_token").getAsString();
        // The refresh call carries the expired access token in its header and is still expected to
        // succeed with errCode 0, so refresh rests on the refresh token in the body.
        JsonObject refreshed = post("/user/refresh/token", access, "refreshToken", refresh);
        assertEquals(0, refreshed.get("errCode").getAsInt());
        String fresh = refreshed.getAsJsonObject("tokenMsg").get("access_token").getAsString();
        assertNotEquals(access, fresh);
        assertEquals(0, upload(fresh, png).get("errCode").getAsInt());
        // a refresh token works once
        assertEquals(102, post("/user/refresh/token", fresh, "refreshToken", refresh).get("errCode").getAsInt());
    }

    @Test
    public void uploadedPictureIsServedBackAndDecodedByImageRequest() {
        String access = login("13800000003").get("access_token").getAsString();
        byte[] png = png(64, 32);
        String url = upload(access, png).get("url").getAsString();
        // The returned url is absolute on the server's base url; the path left after stripping
        // baseUrl is the key under which UploadActions stores the file.
        assertTrue(url.startsWith(server.baseUrl()));
        // The stored bytes must match the upload byte for byte, which shows the part body was cut
        // exactly between the blank line after the part headers and the CRLF before the closing
        // boundary.
        assertArrayEquals(png, server.group(com.talrenix.qianshanjy.server.UploadActions.class)
                .file(url.substring(server.baseUrl().length())).data);

        // A one-element array lets the lambda write the bitmap, since a captured local must be
        // effectively final.
        final Bitmap[] bitmap = new Bitmap[1];
        // Both size arguments are 0 and the test expects the full 64 by 32 bitmap back; the error
        // listener turns any failure into an AssertionError.
        ImageRequest request = new ImageRequest(url, response -> bitmap[0] = response,
                0, 0, Bitmap.Config.ARGB_8888, error -> { throw new AssertionError(error); });
        component.addRequest(request);
        await(() -> bitmap[0] != null);
        assertEquals(64, bitmap[0].getWidth());
        assertEquals(32, bitmap[0].getHeight());
    }

    @Test
    public void advertsAreListedByPageType() {
        // Adds one advert for messageType 2 only, so querying type 1 checks filtering by page type
        // rather than a list of every advert.
        server.group(AdvertActions.class).add(2, server.baseUrl() + "/files/launch.png", "", 0);
        JsonObject launch = post("/index/marketingadvert/list", null, "days", 0, "messageType", 2);
        // Replies group adverts by date in marketingAdvertListDates; with one advert added, the
        // first group holds exactly one entry, while type 1 yields no date groups at all.
        assertEquals(1, launch.getAsJsonArray("marketingAdvertListDates").get(0).getAsJsonObject()
                .getAsJsonArray("marketingAdverts").size());
        JsonObject home = post("/index/marketingadvert/list", null, "days", 0, "messageType", 1);
        assertEquals(0, home.getAsJsonArray("marketingAdvertListDates").size());
    }

    @Test
    public void transportFailuresArriveAsErrorClasses() throws Exception {
        // Built directly rather than through post, because post asserts a result and this request
        // must end in an error.
        JsonPost missing = new JsonPost(server.baseUrl() + "/no/such/action", null, "{}");
        assertTrue(run(missing).error instanceof ServerError);
        // The error keeps the HTTP response, so the server's 404 status is readable from
        // networkResponse.
        assertEquals(404, missing.error.networkResponse.statusCode);

        int closedPort;
        // Binding port 0 makes the OS pick a free port; closing the socket at once leaves a port
        // with nothing listening when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JsonPost unreachable = new JsonPost("http://127.0.0.1:" + closedPort + "/sms/sendLoginVC", null, "{}");
        // A refused connection must surface as NoConnectionError, distinct from the ServerError of
        // an HTTP error status.
        assertTrue(run(unreachable).error instanceof NoConnectionError);
    }

    /** A JSON POST as the app's requests send it, answering the reply as a JSON object. */
    static class JsonPost extends BaseRequest<JsonObject> {
        /**
         * Sent as a Bearer Authorization header when not null; null sends no such header.
         */
        final String token;
        final byte[] body;
        final String contentType;
        /**
         * run polls these two fields and returns once either is non-null.
         */
        JsonObject result;
        RequestError error;

        JsonPost(String url, String token, String json) {
            // JSON bodies are encoded as UTF-8, and the content type names that charset.
            this(url, token, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        }

        JsonPost(String url, String token, byte[] body, String contentType) {
            super(Method.POST, url, null);
            this.token = token;
            this.body = body;
            this.contentType = contentType;
        }

        @Override
        public Map<String, String> getHeaders() {
            // A new map on each call, holding only the Authorization header when a token is set.
            Map<String, String> headers = new HashMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        public HttpCallbacks<JsonObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body in the charset HttpHeaderParser.parseCharset takes from the
                // response headers.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // A body that is not a JSON object makes parsing or getAsJsonObject throw, and the
                // catch turns that into a ParseError for deliverError.
                return HttpCallbacks.success(JsonParser.parseString(json).getAsJsonObject(),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return HttpCallbacks.error(new ParseError(e));
            }
        }

        @Override
        public void deliverResponse(JsonObject response) {
            result = response;
        }

        @Override
        public void deliverError(RequestError error) {
            this.error = error;
        }
    }

    /**
     * Fields come as alternating name and value pairs, for example "mobile", m, "smsType", 0; the
     * count must be even, or fields[i + 1] runs past the array.
     */
    private JsonObject post(String action, String token, Object... fields) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        // Gson serialises the map, so numbers stay JSON numbers and strings stay strings.
        JsonPost request = run(new JsonPost(server.baseUrl() + action, token, new Gson().toJson(body)));
        // Fails with the delivered error's text as the message when no result arrived, so every
        // caller gets a parsed reply or the test stops here.
        assertNotNull(String.valueOf(request.error), request.result);
        return request.result;
    }

    private JsonObject login(String mobile) {
        // Requesting a code first gives the server one to hand out through lastSmsCode; only the
        // tokenMsg object of the login reply is returned.
        post("/sms/sendLoginVC", null, "mobile", mobile, "smsType", 0);
        return post("/user/login/mobile", null, "mobile", mobile, "verifyCode", server.lastSmsCode(mobile))
                .getAsJsonObject("tokenMsg");
    }

    private JsonObject upload(String token, byte[] png) {
        String boundary = "b0und4ry";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Builds a single-part multipart body by hand: opening boundary, part headers, blank line,
        // raw PNG bytes, then CRLF and the closing boundary with its trailing two dashes.
        body.writeBytes(("--" + boundary + "\r\nContent-Type: image/png\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"image.png\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.writeBytes(png);
        body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The content type carries the same boundary string, which is how the server finds the
        // part's limits.
        JsonPost request = run(new JsonPost(server.baseUrl() + "/picture/icon/upload", token, body.toByteArray(),
                "multipart/form-data; boundary=" + boundary));
        assertNotNull(String.valueOf(request.error), request.result);
        return request.result;
    }

    private JsonPost run(JsonPost request) {
        component.addRequest(request);
        // Waits for either outcome, so a failed request returns too and each caller decides what
        // to assert.
        await(() -> request.result != null || request.error != null);
        return request;
    }

    /** Runs the main looper (paused under Robolectric) until the delivery has happened. */
    private static void await(java.util.function.BooleanSupplier done) {
        // Wall-clock limit of 10 s: the assertion below fails on the first pass after the
        // deadline.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no delivery within 10 s", System.currentTimeMillis() < deadline);
            // Deliveries are posted to the main looper, which Robolectric keeps paused, so it must
            // be idled to run them; the 5 ms sleep then gives background network threads time to
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] png(int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            // One red pixel makes the image not fully transparent; the encoded bytes are what the
            // upload test compares exactly.
            image.setRGB(0, 0, 0xFFFF0000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded with ImageIO on the JVM, apart from Android's Bitmap, so ImageRequest has to
            // decode an ordinary PNG file.
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
