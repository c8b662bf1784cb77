/*
 * Exercises CachedRequest and MultipartUploadRequest against a StubServer started by AppServer,
 * with a user already signed in and a real activity built by Robolectric. Each request is an
 * anonymous subclass, or takes a callback, that writes into an AtomicReference. It is queued with
 * setNormalPriority, and await lets the main looper run until that reference is set. The checks
 * cover a success, a server error code, an unreachable server, and an upload whose url is then
 * loaded back as a bitmap through ImageLoader.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.req.LoginPhoneReq;
import com.talrenix.qianshanjy.req.MarketingAdvertListRequest;
import com.talrenix.qianshanjy.req.UploadImgReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.MarketingAdvertListResponse;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.UnDoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.config3.AppConfig;

/** A request through CachedRequest to the stand-in server and back, as every screen makes one. */
@RunWith(RobolectricTestRunner.class)
public class CachedRequestTest {
    private StubServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // Done before the activity is built, so the saved auth and user info are already in the
        // preferences when it starts.
        AppServer.signIn(server, "13800000001");
        activity = Robolectric.buildActivity(UnDoneActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void successAndServerErrorReachTheirHandlers() throws Exception {
        final AtomicReference<MarketingAdvertListResponse> ok = new AtomicReference<>();
        new CachedRequest<MarketingAdvertListResponse>(activity, new MarketingAdvertListRequest(0, 2)) {
            @Override
            public void handleSuccess(MarketingAdvertListResponse rsp) {
                ok.set(rsp);
            }
        }.setNormalPriority();
        await(ok);
        // errCode comes back boxed, hence the int cast before comparing.
        assertEquals(0, (int) ok.get().getErrCode());

        final AtomicReference<String> error = new AtomicReference<>();
        // Uses the RequestCallback form instead of overriding handleError; onSuccess writes a
        // marker, so a success is caught as a failure rather than leaving the wait to time out.
        new CachedRequest<LoginRsp>(activity, new LoginPhoneReq("13800000001", "000000"), new CachedRequest.RequestCallback() {
            public void onError(int code, String message) {
                error.set(code + ":" + message);
            }

            public void onStart(String hint) {
            }

            public void onSuccess() {
                error.set("success");
            }
        }).setNormalPriority();
        await(error);
        // Passes when onError reported any code other than 0; the joined code:message string
        // doubles as the failure message.
        assertTrue(error.get(), !error.get().equals("success") && !error.get().startsWith("0:"));
    }

    @Test
    public void noServerGivesTheConnectionErrorCode() throws Exception {
        // Nothing normally listens on port 1 of the loopback address, so the connection fails;
        // requests read AppConfig.serverAddress, so this redirects the request below.
        AppConfig.serverAddress = "http://127.0.0.1:1";
        final AtomicReference<Integer> code = new AtomicReference<>();
        new CachedRequest<MarketingAdvertListResponse>(activity, new MarketingAdvertListRequest(0, 2)) {
            @Override
            public void handleError(MarketingAdvertListResponse rsp) {
                code.set(rsp.getErrCode());
            }
        }.setNormalPriority();
        await(code);
        // A transport failure reaches handleError as a response whose errCode is 1, not as an
        // exception.
        assertEquals(1, (int) code.get());
    }

    @Test
    public void uploadedImageComesBackThroughImageLoader() throws Exception {
        // An 8 by 6 bitmap filled red; the width read back at the end must still be 8.
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        final AtomicReference<UploadImgRsp> uploaded = new AtomicReference<>();
        new MultipartUploadRequest<UploadImgRsp>(activity, new UploadImgReq(red), null) {
            @Override
            public void handleSuccess(UploadImgRsp rsp) {
                uploaded.set(rsp);
            }
        }.setNormalPriority();
        await(uploaded);
        // The returned url points at the StubServer, so ImageLoader downloads the same stored file
        // back.
        assertTrue(uploaded.get().url.startsWith(server.baseUrl()));

        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // Size arguments of 0 with loaded::set as the callback; only the width is checked, which
        // shows the round trip kept the pixel size.
        new ImageLoader(activity).loadBitmap(uploaded.get().url, 0, 0, loaded::set);
        await(loaded);
        assertEquals(8, loaded.get().getWidth());
    }

    static void await(AtomicReference<?> ref) throws InterruptedException {
        // AppServer.await idles the main looper and polls every 50 ms for up to 10 s, failing with
        // "no answer".
        AppServer.await("no answer", () -> ref.get() != null);
    }
}
