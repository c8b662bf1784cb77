/*
 * Shows a doctor's incoming video consultation invite and lets the user answer or decline it.
 * launch puts the room, message, doctor, sender and end time into the intent, and onCreate reads
 * them back into the fields. loadDoctor then fetches the doctor's name and avatar for the screen.
 * Accepting passes the doctor, room, sender and end time to AvActivity and closes this screen;
 * declining only closes it.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetDoctorReq;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.third.tav.vedio.AvActivity;

import app.request.CachedRequest;
import app.request.ImageLoader;

/**
 * 医生发来的视频问诊邀请：显示邀请的医生，接听进入视频通话，拒绝关闭
 */
public class AvFreightActivity extends BaseActivity {
    public int roomId;
    public long msgId;
    public int doctorId;
    public String sendId;
    public long endTime;

    public static void launch(Context context, int roomId, long msgId, int doctorId, String sendId, Long endTime) {
        Intent intent = new Intent(context, AvFreightActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("sendId", sendId);
        // A null end time is sent as 0, which is also what onCreate falls back to when the extra
        // is missing.
        intent.putExtra("endTime", endTime == null ? 0L : endTime);
        // context may be the application or a service delivering the invite
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each number falls back to 0 and sendId to null when its extra is missing, so a screen
        // opened without them still loads but asks for doctor 0.
        roomId = getIntent().getIntExtra("roomId", 0);
        msgId = getIntent().getLongExtra("msgId", 0);
        doctorId = getIntent().getIntExtra("doctorId", 0);
        sendId = getIntent().getStringExtra("sendId");
        endTime = getIntent().getLongExtra("endTime", 0);
        setContentView(R.layout.activity_av_freight);
        findViewById(R.id.av_freight_accept).setOnClickListener(this);
        findViewById(R.id.av_freight_refuse).setOnClickListener(this);
        // Runs after the extras are read, because the request is built from doctorId.
        loadDoctor();
    }

    public final void loadDoctor() {
        new CachedRequest<GetAppointDoctorRsp>(this, new GetDoctorReq(doctorId)) {
            @Override
            public void handleSuccess(GetAppointDoctorRsp rsp) {
                super.handleSuccess(rsp);
                ((TextView) findViewById(R.id.av_freight_name)).setText(rsp.getName());
                new ImageLoader(AvFreightActivity.this).displayImage((ImageView) findViewById(R.id.av_freight_avatar), rsp.getIconUrl());
            }
        }.setNormalPriority();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.av_freight_accept) {
            // The call carries every extra except msgId.
            AvActivity.start2(this, doctorId, roomId, sendId, endTime);
            finish();
        } else if (v.getId() == R.id.av_freight_refuse) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
