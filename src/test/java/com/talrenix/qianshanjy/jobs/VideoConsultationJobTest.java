/*
 * Exercises the video consultation flow end to end. An invite delivered through
 * TIMManager.receiveMessage reaches the app's message listener, which starts AvFreightActivity;
 * accepting there starts AvActivity, and leaving the room is recorded in the StubServer's
 * DoctorActions video log. setUp signs in, adds a doctor, resets the AvCallManager singleton,
 * grants the camera, audio and storage permissions and registers the App as the message listener,
 * so each test starts with a fresh call manager that hears messages. The invite helper's end time
 * decides whether the incoming-call screen opens at all.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talrenix.qianshanjy.App;
import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.DoctorActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.AvFreightActivity;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.third.tav.vedio.AvActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.avim.AvCallManager;

/** Video consultation: a doctor's invite through the IM stand-in, the incoming call, the room. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationJobTest {
    private StubServer server;
    /**
     * Its id goes into the invite and the expected exit-room log line; its job number forms the
     * sender id.
     */
    private DoctorActions.Doctor doctor;
    /**
     * Used for granting permissions and for reading the activities started outside any activity.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.signIn(server, "13800004444");
        doctor = server.group(DoctorActions.class).addDoctor("赵医生", "主治医师");
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance create a new manager bound to this test's
        // application.
        AvCallManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the main screen does at start: the app hears IM messages.
        AvCallManager.getInstance(app).addMessageListener(App.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the invite JSON from the room id, the doctor id, the current time as startTime and
     * the given endTime, then delivers it as a one-to-one message from "doctor" plus the doctor's
     * job number.
     */
    private void invite(int roomId, long endTime) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(("{\"type\":\"2\",\"data\":{\"roomId\":" + roomId + ",\"doctorId\":" + doctor.id
                + ",\"startTime\":" + System.currentTimeMillis() + ",\"endTime\":" + endTime + "}}").getBytes());
        String peer = "doctor" + doctor.jobNumber;
        TIMManager.receiveMessage(TIMConversationType.C2C, peer, peer, elem);
    }

    @Test
    public void inviteOpensIncomingCallAcceptEntersRoomLeavingTellsServer() throws Exception {
        // 10*60*1000 = 600,000 ms, so the invite ends ten minutes from now and is still valid.
        invite(77, System.currentTimeMillis() + 10 * 60 * 1000L);
        // The listener starts the incoming-call screen from the application context, so it is read
        // from the application's shadow.
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(AvFreightActivity.class.getName(), incoming.getComponent().getClassName());
        AvFreightActivity freight = Robolectric.buildActivity(AvFreightActivity.class, incoming).setup().get();
        TextView name = freight.findViewById(R.id.av_freight_name);
        // The doctor's name arrives from a server request after setup, so it is polled.
        await(() -> "赵医生".contentEquals(name.getText()));

        // The IM signature the app keeps after /im/usersig/get, read back as at the app's start.
        BaseActivity.preferences.edit().putString("tim_info", "{\"identifier\":\"u13800004444\",\"userSign\":\"sig\","
                + "\"getSignTime\":" + System.currentTimeMillis() + "}").commit();
        AvCallManager.getInstance(app).fetchTimSig(freight);

        // Accepting starts the call screen with the same room and doctor.
        freight.findViewById(R.id.av_freight_accept).performClick();
        Intent call = shadowOf(freight).getNextStartedActivity();
        assertEquals(AvActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<AvActivity> controller = Robolectric.buildActivity(AvActivity.class, call).setup();
        AvActivity av = controller.get();
        TextView doctorName = av.findViewById(R.id.av_activity_doctor_name_tv);
        await(() -> "赵医生".contentEquals(doctorName.getText()));

        av.findViewById(R.id.av_activity_invite_btn).performClick();
        // Entering the room completes asynchronously, so the room state is polled until it reads
        // 1.
        await(() -> AvCallManager.getInstance(app).getAvContext().getRoomState() == 1);

        av.findViewById(R.id.av_activity_cancel_invite_btn).performClick();
        // Destroying the call screen after cancelling is what makes the app report leaving the
        // room.
        controller.pause().stop().destroy();
        DoctorActions doctors = server.group(DoctorActions.class);
        // The server logs the exit with the doctor id and room 77.
        await(() -> doctors.videoLog.contains("exitRoom " + doctor.id + " 77"));
    }

    @Test
    public void expiredInviteDoesNothing() throws Exception {
        // The end time is one second in the past, so the listener starts nothing and no started
        // activity is recorded.
        invite(78, System.currentTimeMillis() - 1000L);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
