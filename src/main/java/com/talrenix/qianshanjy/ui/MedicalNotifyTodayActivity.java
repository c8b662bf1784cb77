/*
 * Shows today's medication reminders as a timeline ordered by time, one row per reminder time,
 * built only from the cached response of the user-remind query. loadTodayRemind refills the shared
 * todayList when the activity starts and whenever a REMIND_PUSH broadcast arrives while it is
 * resumed, sorts it, then has markReadState overlay the read marks kept as JSON under the
 * "todayRemind" preference. The adapter places the "now" markers by comparing each row's time with
 * the current time of day. Tapping a check icon toggles that item's stored mark, reapplies all
 * marks and redraws the list. The receiver is registered in onResume and unregistered in onPause,
 * so those two calls must stay paired.
 */
package com.talrenix.qianshanjy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MedicalToday;
import com.talrenix.qianshanjy.model.RememberTodayRemind;
import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserTodayRemind;
import com.talrenix.qianshanjy.req.QueryUserRemindReq;
import com.talrenix.qianshanjy.rsp.QueryUserRemindRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MedicalNotifyTodayActivity extends BaseActivity {
    public ListView remindListView;
    public MyAdapter adapter;
    /**
     * The adapter is given this same list object in initListView, so it must be changed in place
     * with clear and add; assigning a new list would leave the adapter showing the old one.
     */
    public List<MedicalToday> todayList = new ArrayList<MedicalToday>();
    /**
     * Created on the first registration and reused for every later onResume.
     */
    public TodayRemindReceiver receiver = null;

    public class MyAdapter extends ReflectiveHolderAdapter<MyAdapter.ViewHold, MedicalToday> {


        public MyAdapter(List<MedicalToday> items) {
            super(items, ViewHold.class);
        }

        public class ViewHold implements NoProguard {
            public View vTopLine, vTop, vTopNow, vBottom, vBottomNow;
            public TextView tvTime, tvBottom;
            public LinearLayout llContent;
        }

        @Override
        public void bindView(int position, View view, ViewHold holder, MedicalToday item) {
            // The first row has nothing above it, so its connecting line is hidden; it is set back
            // to visible for other rows because row views can be reused.
            if (position == 0) {
                holder.vTopLine.setVisibility(View.INVISIBLE);
            }else {
                holder.vTopLine.setVisibility(View.VISIBLE);
            }
            // The current moment is formatted and parsed again as HH:mm, so it is compared with
            // item.getTime() as a time of day on the same scale. Past rows get the plain top
            // marker, as does a future row whose previous row is also in the future; otherwise the
            // row gets the "now" marker. Example at 10:30 with rows 08:00, 12:00 and 18:00: 08:00
            // gets vTop; 12:00 gets vTopNow because 08:00 is not later than now; 18:00 gets vTop
            // because 12:00 is.
            if (DateUtils.parseToMillis(DateUtils.formatTime(System.currentTimeMillis()), "HH:mm") >= item.getTime()) {
                holder.vTop.setVisibility(View.VISIBLE);
                holder.vTopNow.setVisibility(View.GONE);
            }else if (position > 0 && todayList.get(position -1).getTime() > DateUtils.parseToMillis(DateUtils.formatTime(System.currentTimeMillis()), "HH:mm")) {
                holder.vTop.setVisibility(View.VISIBLE);
                holder.vTopNow.setVisibility(View.GONE);
            }else {
                holder.vTopNow.setVisibility(View.VISIBLE);
                holder.vTop.setVisibility(View.GONE);
            }
            // Only the last row draws a bottom end. If its time has passed, the current moment is
            // after every reminder, so the "now" marker and the bottom text are shown there.
            if (position == todayList.size() - 1) {
                if (DateUtils.parseToMillis(DateUtils.formatTime(System.currentTimeMillis()), "HH:mm") >= item.getTime()) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.vBottomNow.setVisibility(View.VISIBLE);
                    holder.vBottom.setVisibility(View.GONE);
                } else {
                    holder.tvBottom.setVisibility(View.GONE);
                    holder.vBottom.setVisibility(View.VISIBLE);
                    holder.vBottomNow.setVisibility(View.GONE);
                }
            } else {
                // All bottom views are hidden on the other rows so that a reused former last row
                // does not keep them.
                holder.vBottom.setVisibility(View.GONE);
                holder.vBottomNow.setVisibility(View.GONE);
                holder.tvBottom.setVisibility(View.GONE);
            }

            holder.tvTime.setText(DateUtils.formatAmPmTime(item.getTime()));

            // Content views from an earlier bind of a reused row are removed before this row's
            // reminders are added.
            holder.llContent.removeAllViews();
            final int COLOR;

            // This test is strictly greater, so a reminder at exactly the current minute stays
            // blue, while the marker test above already counts it as passed.
            if (DateUtils.parseToMillis(DateUtils.formatTime(System.currentTimeMillis()), "HH:mm") > item.getTime()) {
                COLOR = R.color.text_faded;
            }else {
                COLOR = R.color.light_blue;
            }
            for (final UserTodayRemind remind : item.getUserMedicalRemind()) {
                View contentView = getLayoutInflater().inflate(R.layout.view_notify_today_content_layout, null);
                TextView tvContent = (TextView) contentView.findViewById(R.id.tv_name);
                final ImageView imgRead = (ImageView) contentView.findViewById(R.id.iv_read);
                // Each content view is newly inflated, so an unread item needs no reset of the
                // strike-through or the icon.
                if (remind.isRead()) {
                    tvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    imgRead.setImageResource(R.drawable.check_yellow);
                }
                imgRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the stored marks again on every tap. If nothing is parsed, a new
                        // record is started and stamped with the current time, which markReadState
                        // later compares with today's date.
                        RememberTodayRemind todayRemind = JsonUtils.fromJson(preferences.getString("todayRemind", ""), RememberTodayRemind.class);
                        if (todayRemind == null) {
                            todayRemind = new RememberTodayRemind();
                            todayRemind.setCreateTime(System.currentTimeMillis());
                            todayRemind.setReminds(new ArrayList<UserTodayRemind>());
                        }
                        // isRead reflects the flag last set by markReadState, so a tap toggles it.
                        // contains and remove compare with UserTodayRemind's equals, which keeps
                        // duplicates out and removes the matching entry.
                        if (!remind.isRead()) {
                            imgRead.setImageResource(R.drawable.check_yellow);
                            if (!todayRemind.getReminds().contains(remind)) {
                                todayRemind.getReminds().add(remind);
                            }
                            getLoadingDialog().showMessage(getString(R.string.label_read));
                        } else {
                            imgRead.setImageResource(R.drawable.check_grey_press);
                            if (todayRemind.getReminds().contains(remind)) {
                                todayRemind.getReminds().remove(remind);
                            }
                            getLoadingDialog().showMessage(getString(R.string.label_unread));
                        }
                        // The mark is saved before markReadState runs, because markReadState reads
                        // the preference again to set every item's read flag.
                        preferences.edit().putString("todayRemind", JsonUtils.toJson(todayRemind)).commit();
                        markReadState(todayList);
                        adapter.notifyDataSetChanged();

                    }
                });
                tvContent.setTextColor(getResources().getColor(COLOR));

                tvContent.setText(remind.getName());
                holder.llContent.addView(contentView);
            }
        }

        @Override
        public View createView(ViewGroup parent) {

            return getLayoutInflater().inflate(R.layout.view_notify_today_item_layout, parent, false);
        }

    }


    /**
     * Called from each onResume. It registers the same receiver object again after onPause has
     * unregistered it.
     */
    private void registerRemindReceiver() {
        if (receiver == null) {
            receiver = new TodayRemindReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrenix.qianshanjy.action.REMIND_PUSH");
        registerReceiver(receiver, intentFilter);
    }

    public class TodayRemindReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it to REMIND_PUSH.
            if (context != null && intent != null && "com.talrenix.qianshanjy.action.REMIND_PUSH".equals(intent.getAction())) {
                loadTodayRemind();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_today_layout);
        initListView();
        setupExtras();
        MedicalNotifyActivity.startSyncTask(this);
        getTitleBar().setRightButton(R.drawable.today_calendar_icon, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MedicalNotifyTodayActivity.this, MedicalNotifyActivity.class));
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerRemindReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is rebuilt each time the activity becomes visible.
        loadTodayRemind();
    }

    /**
     * Only restoreFromCache is called, so the list shows whatever response is cached. With no
     * cache or an empty map, todayList stays empty after clear, the loading view is shown and the
     * list is hidden.
     */
    public void loadTodayRemind() {
        todayList.clear();
        QueryUserRemindReq queryUserRemindReq = new QueryUserRemindReq();
        QueryUserRemindRsp queryUserRemindRsp = new CachedRequest<QueryUserRemindRsp>(this, queryUserRemindReq, true, true).restoreFromCache();
        if (queryUserRemindRsp != null && queryUserRemindRsp.getNowTimeRemind() != null && queryUserRemindRsp.getNowTimeRemind().size() > 0) {
            getLoadingView().setVisibility(View.GONE);
            remindListView.setVisibility(View.VISIBLE);
            Map<Long, List<UserMedicalRemind>> nowTimeRemind = queryUserRemindRsp.getNowTimeRemind();

            // One MedicalToday is made per distinct time key, holding every reminder for that
            // time.
            List<Long> times = new ArrayList<Long>(nowTimeRemind.keySet());
            for (int i = 0; i < times.size(); i++) {
                MedicalToday medicalToday = new MedicalToday();
                medicalToday.setTime(times.get(i));
                medicalToday.setUserMedicalRemind(nowTimeRemind.get(times.get(i)));
                todayList.add(medicalToday);
            }

        } else {
            getLoadingView().setVisibility(View.VISIBLE);
            remindListView.setVisibility(View.GONE);
        }

        // The list is sorted by ascending time; the adapter's previous-row test and its last-row
        // test both depend on this order.
        Collections.sort(todayList, new Comparator<MedicalToday>() {
            @Override
            public int compare(MedicalToday lData, MedicalToday rData) {
                if (lData.getTime() > rData.getTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        // Read flags are reset and then restored from the stored marks before the adapter redraws.
        markReadState(todayList);

        adapter.notifyDataSetChanged();
    }


    public final void setupExtras() {
    }


    public final void initListView() {
        remindListView = (ListView) findViewById(R.id.list_notify_today);
        // The adapter holds todayList itself, so later in-place changes only need
        // notifyDataSetChanged.
        remindListView.setAdapter(adapter = new MyAdapter(todayList));
    }

    // Restores today's read marks saved in preferences; stale marks from another day are cleared.
    public final void markReadState(List<MedicalToday> todayList) {
        // Returns with nothing changed when the list is null.
        if (todayList == null) {
            return;
        }
        boolean old = false;
        RememberTodayRemind todayRemind = JsonUtils.fromJson(preferences.getString("todayRemind", ""), RememberTodayRemind.class);
        // The stored record is kept only if it parses, has a reminds list, and its createTime
        // formats to the same date as now. Otherwise the preference is overwritten with an empty
        // string. Example: marks saved yesterday evening fail the date test this morning and are
        // dropped.
        if (todayRemind == null || todayRemind.getReminds() == null
                || !DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(todayRemind.getCreateTime()))) {
            preferences.edit().putString("todayRemind", "").commit();
        } else {
            old = true;
        }
        // Every flag is cleared first, so an item that was unmarked in storage does not keep a
        // true flag from an earlier pass.
        for (MedicalToday today : todayList) {
            for (UserTodayRemind r : today.getUserMedicalRemind()) {
                r.setRead(false);
            }
        }
        if (old) {
            for (UserTodayRemind remind : todayRemind.getReminds()) {
                for (MedicalToday today : todayList) {
                    // A stored mark is matched by equal time and equal name, not by object
                    // identity, because the list items are new objects built from the cache on
                    // each load.
                    if (remind.getTime() == today.getTime()) {
                        for (UserTodayRemind r : today.getUserMedicalRemind()) {
                            if (r.getName().equals(remind.getName())) {
                                r.setRead(true);
                            }
                        }
                    }
                }

            }
        }
    }

}
