/*
 * Shows the day's reminder schedule and counts down to the next pre-meal reminder. initViews adds
 * a header with a countdown label and an empty adapter. loadRemindList then fetches the reminders
 * and turns their hour:minute times into seconds since midnight with parseTimeOfDay. It picks the
 * first upcoming type "1" reminder for the countdown and the first upcoming reminder of the
 * intent's "remindType" to scroll to. startCountdown ticks once a second on a Timer thread and
 * posts each update to the UI thread; onDestroy cancels that Timer.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RemindDetail;
import com.talrenix.qianshanjy.req.GetRemindListReq;
import com.talrenix.qianshanjy.rsp.GetRemindListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import app.util.DateUtils;

/**
 * 每日提醒
 */
public class RemindDetailActivity extends BaseActivity{
    public com.talrenix.qianshanjy.ui.view.ListView listView = null;
    public TextView headerTimeText = null;
    /**
     * One Timer for the whole screen; once cancelled, in onDestroy or when the countdown ends, it
     * cannot schedule again.
     */
    public Timer countdownTimer = new Timer();
    public View backgroundView = null;
    /**
     * Seconds left until the selected reminder; -1 means no countdown has started, so only the
     * first qualifying reminder can start one.
     */
    public long countdown = -1;
    /**
     * selectedTime and currentTime are seconds since midnight, as returned by parseTimeOfDay.
     */
    public long selectedTime = 0;
    public long currentTime = 0;
    /**
     * List position to scroll to, header views included; stays -1 until an upcoming reminder
     * matches the intent's remindType.
     */
    public int currentPosition = -1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_detail);

        initViews();
        loadRemindList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        countdownTimer.cancel();
        super.onDestroy();
    }

    public final void loadRemindList(){
        GetRemindListReq remindListReq = new GetRemindListReq();
        new CachedRequest<GetRemindListRsp>(this, remindListReq) {

            @Override
            public void handleSuccess(GetRemindListRsp rsp) {
                super.handleSuccess(rsp);
                String currentDate = DateUtils.formatCurrentTime();

                // Kept in a field because bindView compares each row against it to grey out past
                // reminders.
                currentTime = parseTimeOfDay(currentDate);

                for (int i = 0; i < rsp.getList().size(); i++) {
                    RemindDetail remindDetail = rsp.getList().get(i);
                    // Only reminders at or after the current time can start the countdown or
                    // become the scroll target.
                    if(currentTime <= parseTimeOfDay(remindDetail.getProcessTime())){
                        if(remindDetail.getRemindType().equals("1") && countdown == -1){
                            selectedTime = parseTimeOfDay(remindDetail.getProcessTime());
                            // Example: at 11:00 (39600 s), a type "1" reminder at 11:30 (41400 s)
                            // gives a countdown of 1800, so the header first shows 00:30:00.
                            countdown = selectedTime - currentTime;
                            startCountdown();
                        }

                        if(currentPosition == -1){
                            if(remindDetail.getRemindType().equals(getIntent().getStringExtra("remindType"))){
                                // Header views take the first ListView positions, so the data
                                // index is shifted by their count.
                                currentPosition = listView.getHeaderViewsCount() + i;
                            }
                        }
                    }
                }

                // This replaces the empty adapter from initViews and is created after currentTime
                // is set, so rows are greyed against the fetched time.
                RemindListAdapter adapter = new RemindListAdapter(rsp.getList());
                listView.setAdapter(adapter);

                if(currentPosition != -1){
                    listView.setSelection(currentPosition);
                }
            }

            @Override
            public void handleError(GetRemindListRsp rsp) {
                super.handleError(rsp);
            }
        }.setNormalPriority();
    }

    //倒计时
    public final void startCountdown(){
        // Returning here avoids scheduling on the Timer that onDestroy cancels, since scheduling
        // on a cancelled Timer throws IllegalStateException.
        if(destroyed) return;
        // The header background follows the reminder time: before 12:00 uses remind_before_dinner,
        // before 17:00 uses remind_lunch, and later times use remind_dinner.
        if(selectedTime < parseTimeOfDay("12:00"))
            backgroundView.setBackgroundResource(R.drawable.remind_before_dinner);
        else if(selectedTime < parseTimeOfDay("17:00"))
            backgroundView.setBackgroundResource(R.drawable.remind_lunch);
        else
            backgroundView.setBackgroundResource(R.drawable.remind_dinner);

        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the view change is posted to
                // the UI thread.
                headerTimeText.post(new Runnable() {
                    @Override
                    public void run() {
                        // With 2 seconds left the header shows 00:00:02 and the count drops to 1.
                        // On the next tick the timer stops, so 00:00:01 is never shown, and the
                        // header then shows the passed text and is disabled.
                        if(countdown > 1){
                            headerTimeText.setText(getString(R.string.before_dinner) + " " + formatSeconds(countdown));
                            countdown--;
                        }else{
                            countdownTimer.cancel();
                            headerTimeText.setText(getString(R.string.before_dinner_has_passed) + " " + "00:00:00");
                            headerTimeText.setBackgroundResource(R.drawable.btn_bg);
                            headerTimeText.setEnabled(false);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void initViews(){
        listView = (ListView) findViewById(R.id.listview);
        View header = getLayoutInflater().inflate(R.layout.remind_detail_header, null);
        backgroundView = header.findViewById(R.id.layout);
        headerTimeText = (TextView) header.findViewById(R.id.headerTimeText);
        // Placeholder text; it stays if no upcoming type "1" reminder starts a countdown.
        headerTimeText.setText(getString(R.string.before_dinner) + " " + "00:00:00");
        listView.addHeaderView(header);
        listView.setAdapter(new RemindListAdapter(new ArrayList<RemindDetail>()));
    }


    public class RemindListAdapter extends ReflectiveHolderAdapter<RemindListAdapter.ViewHolder,RemindDetail>{

        public RemindListAdapter(List<RemindDetail> data) {
            super(data, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View convert, ViewHolder holder) {
            super.onHolderCreated(convert, holder);
        }

        @Override
        public void bindView(int pos, View convert, ViewHolder h, RemindDetail o) {
            // Types "1", "2" and "3" select the before-meal, after-meal and blood-glucose icon,
            // icon background and label.
            switch (o.getRemindType()) {
                case "1":
                    h.image.setImageResource(R.drawable.before_dinner_medicine);
                    h.image.setBackgroundResource(R.drawable.before_dinner_medicine_icon_bg);

                    h.type.setText(R.string.before_dinner_medicine);
                    break;

                case "2":
                    h.image.setImageResource(R.drawable.after_dinner_medicine);
                    h.image.setBackgroundResource(R.drawable.after_dinner_medicine_icon_bg);

                    h.type.setText(R.string.after_dinner_medicine);
                    break;

                case "3":
                    h.image.setImageResource(R.drawable.blood_glucose);
                    h.image.setBackgroundResource(R.drawable.blood_glucose_icon_bg);

                    h.type.setText(R.string.blood_glucose);
                    break;
            }

            h.time.setText(o.getProcessTime());

            // Past reminders are drawn grey, and icon_bg2 replaces the type-specific background,
            // so this must come after the switch.
            if(currentTime > parseTimeOfDay(o.getProcessTime())){
                h.time.setTextColor(Color.parseColor("#d9d9d9"));
                h.type.setTextColor(Color.parseColor("#d9d9d9"));
                h.image.setBackgroundResource(R.drawable.icon_bg2);
                fillContent(h.content, o.getList(), true);
            }else{
                h.time.setTextColor(getResources().getColor(R.color.primary_text));
                h.type.setTextColor(getResources().getColor(R.color.primary_text));
                fillContent(h.content, o.getList(), false);
            }
        }

        public final void fillContent(LinearLayout contentLayout, List<String> contents, boolean hasPassed){
            // Cleared first because a recycled row still holds the lines of the item it showed
            // before.
            contentLayout.removeAllViews();
            for (int i = 0; i < contents.size(); i++) {
                String content = contents.get(i);
                View contentView = getLayoutInflater().inflate(R.layout.remind_item_item, null);
                TextView number = (TextView) contentView.findViewById(R.id.number);
                // Lines are numbered from 1 with the number string appended, so the third line
                // shows 3 followed by that string.
                number.setText((i+1) + getString(R.string.number));
                ((TextView)contentView.findViewById(R.id.text)).setText(content);
                if(hasPassed){
                    ((TextView)contentView.findViewById(R.id.text)).setTextColor(Color.parseColor("#d9d9d9"));
                    ((TextView)contentView.findViewById(R.id.number)).setTextColor(Color.parseColor("#d9d9d9"));
                }else{
                    ((TextView)contentView.findViewById(R.id.number)).setTextColor(getResources().getColor(R.color.primary_text));
                    ((TextView)contentView.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.primary_text));
                }
                contentLayout.addView(contentView);
            }
        }

        @Override
        public View createView(ViewGroup container) {
            return getLayoutInflater().inflate(R.layout.remind_item,container,false);
        }

        @Override
        public void onViewClicked(View view, int viewId, final RemindDetail o) {
        }

        public class ViewHolder implements NoProguard {
            public TextView time;
            public TextView type;
            public ImageView image;
            public LinearLayout content;
        }
    }

    public final long parseTimeOfDay(String time){
        String[] split = time.split(":");
        // Gives seconds since midnight from the hour and minute fields: "08:30" gives 8*3600 +
        // 30*60 = 30600, and any seconds field is ignored.
        return Long.valueOf(split[0]) * 60 * 60 + Long.valueOf(split[1]) * 60;
    }

    public final String formatSeconds(long seconds){
        long ticks = seconds * 1000;
        SimpleDateFormat formart = new SimpleDateFormat("HH:mm:ss");
        // The formatter works in the default time zone, so its raw offset is subtracted to print
        // the length itself. For example, 3725 seconds becomes 3,725,000 ms and prints 01:02:05.
        // Lengths of 24 hours or more wrap around.
        String format = formart.format(ticks - TimeZone.getDefault().getRawOffset());
        return format;
    }
}
