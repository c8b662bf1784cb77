/*
 * Shows one push message that arrives as JSON in the "data" extra, filling the title, relative
 * time and content views. When a positive "push_msg_id" extra is present, it also sends a
 * read-state update for that id. start serializes the message and opens the screen.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.UserPushMsgLogTVO;
import com.talrenix.qianshanjy.req.UpdateMessageStateReq;
import com.talrenix.qianshanjy.rsp.Rsp;

import app.request.CachedRequest;
import app.util.DateUtils;
import util.JsonUtils;

public class MessageDetailActivity extends BaseActivity {

    public static void start(Context context, UserPushMsgLogTVO message) {
        // A null message starts nothing, so the screen is never opened without data from this
        // path.
        if(message == null) return;
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("data",  JsonUtils.toJson(message));
        context.startActivity(intent);
    }
    private void markRead(int Id) {
        UpdateMessageStateReq req = new UpdateMessageStateReq(Id);
        new CachedRequest<Rsp>(this, req){
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);

            }
        }.setNormalPriority();
    }

    private TextView titleView;
    private TextView contentView;
    private UserPushMsgLogTVO message;
    private TextView timeView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);
        // The read mark uses the separate push_msg_id extra, not the id inside the JSON. A missing
        // extra reads as 0 and skips the request.
        if(getIntent().getIntExtra("push_msg_id",0)>0) {
            markRead(getIntent().getIntExtra("push_msg_id",0));
        }
        message = JsonUtils.fromJson(getIntent().getStringExtra("data"), UserPushMsgLogTVO.class);
        // When parsing yields null, the views keep their layout defaults.
        if(message == null) return;
        titleView.setText(message.getMsgTitle());
        timeView.setText(DateUtils.formatRelativeDateTime(message.getCreateTime()));
        contentView.setText(message.getMsgContent());
    }
}
