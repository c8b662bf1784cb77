package com.talrenix.qianshanjy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.FreeMsgTVO;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.ChatActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.third.tim.activity.FreeChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Chat with a doctor and with customer service, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private StubServer server;
    private ChatActions chat;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        chat = server.group(ChatActions.class);
        user = AppServer.signIn(server, "13800000021");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void freeChatShowsHistoryAndSendsText() throws Exception {
        chat.doctorSays(user.id, "1", "您好，请描述症状");
        FreeChatActivity screen = Robolectric.buildActivity(FreeChatActivity.class).setup().get();
        await("history shown", () -> screen.messages.size() == 1);
        assertEquals("您好，请描述症状", screen.messages.get(0).getMsgData());

        ((EditText) screen.findViewById(R.id.etInput)).setText("头晕");
        screen.findViewById(R.id.btnSend).performClick();
        await("text stored", () -> chat.doctorLog(user.id).size() == 2);
        assertEquals("头晕", chat.doctorLog(user.id).get(1).msgData);
        await("text sent", () -> screen.messages.get(screen.messages.size() - 1).getState() == FreeMsgTVO.SUCCESS);
    }
}
