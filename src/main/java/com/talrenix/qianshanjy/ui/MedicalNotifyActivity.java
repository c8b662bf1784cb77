/*
 * Shows the user's medication reminders in a list and lets them add, edit, soft-delete and switch
 * reminders on or off. It also keeps a cached copy, the scheduled notifications and the server in
 * step. Each change goes through saveReminders, which puts the list into the static remindRsp,
 * writes it to the request cache and queues a SyncTask on the single-thread executor. That task
 * reschedules notifications from the cache and fetches the server list, and its SyncCallback can
 * broadcast REMIND_PUSH. The registered receiver answers that broadcast by reloading the cache
 * without starting another sync. The static remindRsp and hasLocalData are shared with SyncTask
 * and SyncCallback.
 */
package com.talrenix.qianshanjy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.LocalMedicalRemind;
import com.talrenix.qianshanjy.model.RemindMedical;
import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserMedicalRemindTime;
import com.talrenix.qianshanjy.model.UserMedicalRemingVO;
import com.talrenix.qianshanjy.req.QueryUserRemindReq;
import com.talrenix.qianshanjy.req.updateBacthRemindReq;
import com.talrenix.qianshanjy.rsp.QueryUserRemindRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.FlowLayout;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.SwitchButton;
import com.umeng.umzid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.notify.NotificationHelper;
import app.request.CachedRequest;
import app.ui.ReflectiveHolderAdapter;
import app.ui.RemindMedicalAdapter;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

/**
 * 服药提醒
 */
public class MedicalNotifyActivity extends BaseActivity {
    public ListView listView;
    public Button addButton;
    public LinearLayout containerLayout;
    /**
     * Master list, including soft-deleted items; the adapter only receives a filtered copy.
     * applyRemindData replaces it with the cached list, and saveReminders hands this same list
     * object to remindRsp.
     */
    public List<UserMedicalRemind> reminds;
    public MedicalAdapter adapter;
    /**
     * Activity-level edit flag; refreshList copies it into the adapter's own editMode field.
     */
    public boolean editMode;
    /**
     * Index into reminds, not an adapter position. Edit result 1000 uses it to replace a row, and
     * the adapter's delete dialog uses it to mark a row deleted.
     */
    public int selectedPosition;

    /**
     * Process-wide copy of the last saved or loaded reminders, plus the notification IDs and time
     * map from scheduleNotifications. SyncTask overwrites it from the cache on every run.
     */
    public static QueryUserRemindRsp remindRsp = null;
    /**
     * Set by SyncTask from whether the cache held any reminders. SyncCallback reads it to choose
     * between merging with local data and adopting the server list.
     */
    public static boolean hasLocalData = false;

    public MedicalNotifyActivity() {
        reminds = new ArrayList<>();
        editMode = false;
        selectedPosition = 0;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Request code 1001 marks an add; onActivityResult appends the returned reminder.
        if (view.getId() == R.id.button_add) {
            AddMedicalNotifyActivity.launch(this, 1001, null);
        }
    }

    /**
     * Applies the editor's result, which arrives as JSON in the "data" extra. Code 1001 appends a
     * new reminder and 1000 replaces the one at selectedPosition. Any OK result leaves edit mode,
     * redraws the list and saves with needUpdata true, so a later sync uploads the change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            editMode = false;
            if (requestCode == 1001) {
                UserMedicalRemind remind = JsonUtils.fromJson(data.getStringExtra("data"), UserMedicalRemind.class);
                // createTimes is the identity key SyncCallback uses to match local and server
                // reminders. source 0 places new items first when applyRemindData sorts by source.
                remind.setCreateTimes(System.currentTimeMillis());
                remind.setSource(0);
                remind.setOpen(true);
                reminds.add(remind);
            }
            if (requestCode == 1000) {
                UserMedicalRemind remind = JsonUtils.fromJson(data.getStringExtra("data"), UserMedicalRemind.class);
                // selectedPosition came from reminds.indexOf in onViewClicked, so it indexes this
                // full list, deleted items included.
                reminds.set(selectedPosition, remind);
            }
            // The size counts soft-deleted items too, so after a deletion the Edit button can stay
            // even when nothing is visible. refreshList then removes it for an empty visible list.
            if (reminds.size() > 0) {
                exitEditMode();
            }else{
                getTitleBar().getRightBox().removeAllViews();
            }
            refreshList();
            saveReminders(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_notify);
        initViews();
        loadReminders(true);
    }

    /**
     * The receiver is registered in onResume and unregistered here, so REMIND_PUSH reloads only
     * reach a resumed activity. The two calls must stay paired, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        registerReminderReceiver();
    }

    /**
     * Clears the title bar's right box first so only one button is shown. It then installs an Edit
     * button whose click switches to edit mode and redraws the rows.
     */
    public final void exitEditMode() {
        editMode = false;
        getTitleBar().getRightBox().removeAllViews();
        getTitleBar().setRightButton(R.string.edit, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTitleBar().getRightBox().removeAllViews();
                enterEditMode();
                refreshList();
            }
        });
    }

    /**
     * Does not clear the right box itself; the Edit button's handler clears it before calling
     * this.
     */
    public final void enterEditMode() {
        editMode = true;
        getTitleBar().setRightButton(R.string.complete, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTitleBar().getRightBox().removeAllViews();
                exitEditMode();
                refreshList();
            }
        });
    }

    /**
     * The adapter starts on the still-empty reminds list. applyRemindData later rebuilds the
     * adapter and the long-press handler once cached data exists.
     */
    public final void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        addButton = (Button) findViewById(R.id.button_add);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        addButton.setOnClickListener(this);
        adapter = new MedicalAdapter(reminds, editMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The deletion runs in the dialog's onCancel callback, after setDefaultButtons and
                // show.
                BaseDialog ddialog = new MessageDialog(MedicalNotifyActivity.this, R.string.medical_delete_msg) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        editMode = false;
                        // Adapter positions count only non-deleted items, so the position is
                        // mapped through getItem and indexOf. For example, with reminds [A,
                        // B(deleted), C], long-pressing position 1 gives C, and indexOf returns 2.
                        int indexOf = reminds.indexOf(adapter.getItem(i));
                        if(indexOf < 0){
                            return;
                        }
                        // Soft delete: the item stays in reminds with its delete flag, so the
                        // cache still carries it. uploadRemindBatch removes it from remindRsp
                        // after a successful upload.
                        reminds.get(indexOf).setDelete(true);
                        if (reminds.size() > 0) {
                            exitEditMode();
                        }else{
                            getTitleBar().getRightBox().removeAllViews();
                        }
                        refreshList();
                        saveReminders(true);

                    }
                };
                ddialog.setDefaultButtons();
                ddialog.show();
                return true;
            }
        });
    }


    /**
     * Single worker thread, so queued SyncTasks run one at a time, in submission order, off the
     * main thread.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    //刷新
    public final void refreshList() {
        getLoadingDialog().dismiss();
        List<UserMedicalRemind> temp = new ArrayList<>();
        for(UserMedicalRemind remind : reminds){
            if(!remind.isDelete()){
                temp.add(remind);
            }
        }
        adapter.updateData(temp, editMode);
        if (temp.size() == 0) {
            getTitleBar().getRightBox().removeAllViews();
            getLoadingView().showEmpty(R.string.medical_default_msg, R.drawable.bitmap_meidicalnotify_addmeidical);
        } else {
            getLoadingView().showContent();
        }

    }


    /**
     * Renders each reminder row from a ViewHolder class. It keeps its own copy of editMode, which
     * refreshList updates.
     */
    public class MedicalAdapter extends ReflectiveHolderAdapter<MedicalAdapter.ViewHolder, UserMedicalRemind> {
        public boolean editMode;

        public MedicalAdapter(List<UserMedicalRemind> items, boolean editMode) {
            super(items, ViewHolder.class);
            this.editMode = editMode;
        }


        public void updateData(List<UserMedicalRemind> list, boolean editMode) {
            this.editMode = editMode;
            super.setItems(list);
        }

        /**
         * A click on the delete control opens a confirmation dialog. In edit mode, any other click
         * opens the editor with request code 1000. Outside edit mode nothing further happens here.
         */
        @Override
        public void onViewClicked(View v, int id, final UserMedicalRemind item) {
            super.onViewClicked(v, id, item);
            if (id == R.id.delete_fun_view) {
                if (item != null) {
                    if (reminds == null) {
                        return;
                    }
                    final int indexOf = reminds.indexOf(item);
                    // An item that is no longer in reminds gets no dialog.
                    if (indexOf < 0) {

                    } else {
                        selectedPosition = indexOf;
                        BaseDialog ddialog = new MessageDialog(MedicalNotifyActivity.this, R.string.medical_delete_msg) {
                            @Override
                            public void onCancel() {
                                super.onCancel();
                                // This editMode is the adapter's field; refreshList below
                                // overwrites it with the activity's flag.
                                editMode = false;
                                // Marks the reminder whose index was stored in selectedPosition
                                // when the dialog opened.
                                reminds.get(selectedPosition).setDelete(true);
                                if (reminds.size() > 0) {
                                    exitEditMode();
                                }else{
                                    getTitleBar().getRightBox().removeAllViews();
                                }
                                refreshList();
                                saveReminders(true);
                            }

                        };
                        ddialog.setDefaultButtons();
                        ddialog.show();
                    }
                }
            } else if (editMode) {
                selectedPosition = reminds.indexOf(item);
                AddMedicalNotifyActivity.launch(MedicalNotifyActivity.this, 1000, item);
            }
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.listitem_medical_notify, parent, false);
        }

        @Override
        public void bindView(int i, View view, final ViewHolder holder, final UserMedicalRemind item) {
            if(item.isDelete()){
                holder.llMedicalMain.setVisibility(View.GONE);
                return;
            }else{
                holder.llMedicalMain.setVisibility(View.VISIBLE);
            }

            holder.sb.setDurationTime(10);
            // Edit mode shows the delete controls and arrow and hides the switch; normal mode does
            // the reverse.
            if (editMode) {  //编辑状态
                holder.llMedicalMain.setBackgroundResource(R.drawable.layer_medical_bg_checked);
                holder.llTips.setBackgroundResource(2131165429);
                holder.llDelete.setVisibility(View.VISIBLE);
                holder.placeView.setVisibility(View.VISIBLE);
                holder.deleteFunView.setVisibility(View.VISIBLE);
                holder.sb.setVisibility(View.GONE);
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else { //常规状态

                holder.llMedicalMain.setBackgroundResource(R.drawable.layer_switch_closee);
                holder.llTips.setBackgroundResource(2131165431);
                holder.llDelete.setVisibility(View.GONE);
                holder.placeView.setVisibility(View.GONE);
                holder.deleteFunView.setVisibility(View.GONE);
                holder.sb.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.GONE);
            }


            int paddingH = getResources().getDimensionPixelOffset(R.dimen.margin_5);
            int paddingV = getResources().getDimensionPixelOffset(R.dimen.d3);
            holder.llMedicalMain.setPadding(0, paddingH, 0, 1);
            holder.llTips.setPadding(paddingV, paddingV, paddingV, paddingV);

            //设置medica Name
            List<RemindMedical> list = new ArrayList<>();
            if (item != null) {

                if (item.getRemindMedicalVOs() == null || item.getRemindMedicalVOs().size() <= 0) {

                } else {
                    list = item.getRemindMedicalVOs();
                }
            }
            final RemindMedicalAdapter nameAdapter = new RemindMedicalAdapter(list, MedicalNotifyActivity.this, item.isOpen());
            holder.flMedicalName.setAdapter(nameAdapter);

            //设置时间
            holder.tvTime1.setText("");
            holder.tvTime2.setText("");
            holder.tvTime3.setText("");
            holder.tvTime4.setText("");
            holder.tvTime5.setText("");
            holder.llTime2.setVisibility(View.GONE);
            if (item != null) {
                if (item.getUserMedicalRemindTimes() == null || item.getUserMedicalRemindTimes().size() <= 0) {

                } else {
                    // Sorts the item's own time list in place by sortNo, so the sorted order also
                    // stays in the model that gets saved.
                    Collections.sort(item.getUserMedicalRemindTimes(),new Comparator<UserMedicalRemindTime>() {
                        @Override
                        public int compare(UserMedicalRemindTime lhs, UserMedicalRemindTime rhs) {
                            return lhs.getSortNo() - rhs.getSortNo();
                        }
                    });
                    // At most five times are shown, and a fourth or fifth time reveals the second
                    // row. For example, four times fill tvTime1 to tvTime4, make llTime2 visible
                    // and leave tvTime5 empty; times beyond the fifth are not shown.
                    for (int j = 0; j < item.getUserMedicalRemindTimes().size(); j++) {
                        switch (j) {
                            case 0:
                                holder.tvTime1.setText(DateUtils.formatAmPmTime(item.getUserMedicalRemindTimes().get(j).getStartTime()));
                                break;
                            case 1:
                                holder.tvTime2.setText(DateUtils.formatAmPmTime(item.getUserMedicalRemindTimes().get(j).getStartTime()));
                                break;
                            case 2:
                                holder.tvTime3.setText(DateUtils.formatAmPmTime(item.getUserMedicalRemindTimes().get(j).getStartTime()));
                                break;
                            case 3:
                                holder.tvTime4.setText(DateUtils.formatAmPmTime(item.getUserMedicalRemindTimes().get(j).getStartTime()));
                                holder.llTime2.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                holder.tvTime5.setText(DateUtils.formatAmPmTime(item.getUserMedicalRemindTimes().get(j).getStartTime()));
                                holder.llTime2.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    // The delete view is tagged with the row position only when the item has
                    // times.
                    holder.deleteFunView.setTag(i);
                }
            }

            //设置提醒文本
            if (StringUtils.isNotEmpty(item.getRemark())) {
                holder.tvTips.setText(getString(R.string.common_msg) + getString(R.string.tip_common_mh) + " " + item.getRemark());
                holder.llTips.setVisibility(View.VISIBLE);
            } else {
                holder.llTips.setVisibility(View.GONE);
            }

            //switchbutton check 设置
            holder.sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    //处理highlighted
                    nameAdapter.setHighlighted(b);
                    if (b) {
                        holder.tvTime1.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                        holder.tvTime2.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                        holder.tvTime3.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                        holder.tvTime4.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                        holder.tvTime5.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));

                        holder.tvTips.setTextColor(getResources().getColor(R.color.fwd));
                    } else {
                        holder.tvTime1.setTextColor(getResources().getColor(R.color.default_text_gray2));
                        holder.tvTime2.setTextColor(getResources().getColor(R.color.default_text_gray2));
                        holder.tvTime3.setTextColor(getResources().getColor(R.color.default_text_gray2));
                        holder.tvTime4.setTextColor(getResources().getColor(R.color.default_text_gray2));
                        holder.tvTime5.setTextColor(getResources().getColor(R.color.default_text_gray2));

                        holder.tvTips.setTextColor(getResources().getColor(R.color.default_text_gray2));
                    }
                    // Saves only when the value differs from the stored state. Setting the switch
                    // to item.isOpen() during binding therefore never triggers a save.
                    if(item.isOpen() != b){
                        item.setOpen(b);
                        //更新本地和闹钟
                        saveReminders(false);
                    }

                }
            });

            // The colors are set here as well as in the listener, so the row looks right without
            // depending on the listener firing for setChecked.
            if (item.isOpen()) {
                holder.sb.setChecked(true);
                holder.tvTime1.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                holder.tvTime2.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                holder.tvTime3.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                holder.tvTime4.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));
                holder.tvTime5.setTextColor(getResources().getColor(R.color.default_text_sky_light_color));

                holder.tvTips.setTextColor(getResources().getColor(R.color.fwd));
            } else {
                holder.sb.setChecked(false);
                holder.tvTime1.setTextColor(getResources().getColor(R.color.default_text_gray2));
                holder.tvTime2.setTextColor(getResources().getColor(R.color.default_text_gray2));
                holder.tvTime3.setTextColor(getResources().getColor(R.color.default_text_gray2));
                holder.tvTime4.setTextColor(getResources().getColor(R.color.default_text_gray2));
                holder.tvTime5.setTextColor(getResources().getColor(R.color.default_text_gray2));

                holder.tvTips.setTextColor(getResources().getColor(R.color.default_text_gray2));
            }

        }

        public class ViewHolder implements NoProguard {
            public TextView tvTime1;

            public LinearLayout llTime2;
            public TextView tvTips;
            public FlowLayout flMedicalName;
            public LinearLayout llTips;
            public LinearLayout llDelete;
            public RelativeLayout llMedicalMain;
            public TextView tvTime2;
            public TextView tvTime3;
            public TextView tvTime4;
            public TextView tvTime5;
            @BindClick
            public View deleteFunView;
            public SwitchButton sb;
            public View placeView;
            public ImageView ivArrow;


            public ViewHolder() {
                super();
            }
        }
    }

    /**
     * Created once on the first resume and reused for later register and unregister cycles.
     */
    public RemindReceiver receiver = null;

    private void registerReminderReceiver() {
        if (receiver == null) {
            receiver = new RemindReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrenix.qianshanjy.action.REMIND_PUSH");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Reloads the cached reminders without starting a sync. The sync callbacks send this same
     * broadcast, so syncing here would repeat the cycle.
     */
    public class RemindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("com.talrenix.qianshanjy.action.REMIND_PUSH".equals(action)) {
                loadReminders(false);
            }
        }
    }

    /***
     * =========================================== 外部提供的方法===========================================
     */
    public static void startSyncTask(BaseActivity activity) {
        executor.execute(new SyncTask(activity));
    }

    public static void rescheduleNotifications(BaseActivity activity) {
        scheduleNotifications(activity);
    }



    public static void syncReminds(BaseActivity activity, List<UserMedicalRemingVO> list) {
        uploadRemindBatch(activity, list);
    }


    /* activity 的同步方法*/
    public static void uploadRemindBatch(final BaseActivity activity, List<UserMedicalRemingVO> list) {
        Logger.log("开始同步"+list.size());
        updateBacthRemindReq req = new updateBacthRemindReq(list);
        //开始上传服务器同步
        new CachedRequest<Rsp>(activity, req, false, null, false) {
            @Override
            public void handleError(Rsp errorResponse) {
                super.handleError(errorResponse);
            }

            @Override
            public void handleSuccess(Rsp loadedResponse) {
                super.handleSuccess(loadedResponse);
                Logger.log("同步成功");
                List<UserMedicalRemind> userMedicalReminds = getRemindRsp().getUserMedicalRemind();
                // Removes items through the iterator, so deleted reminders are dropped from the
                // list held by remindRsp itself.
                Iterator<UserMedicalRemind> iterator = userMedicalReminds.iterator();
                while (iterator.hasNext()) {
                    if(iterator.next().isDelete()){
                        iterator.remove();
                    }
                }
                getRemindRsp().setUserMedicalRemind(userMedicalReminds);
                // With needUpdata cleared, the next SyncCallback success does not upload the same
                // data again.
                getRemindRsp().setNeedUpdata(false);
                CachedRequest<QueryUserRemindRsp> cRequest = new CachedRequest<>(activity, new QueryUserRemindReq());
                cRequest.updateCache(getRemindRsp());
            }
        }.setNormalPriority();
    }

    //先存本地
    public void saveReminders(boolean needUpdata) {
        if (remindRsp == null) {
            remindRsp = new QueryUserRemindRsp();
        }
        remindRsp.setErrCode(0);
        remindRsp.setUserMedicalRemind(reminds);
        if(needUpdata){
            remindRsp.setNeedUpdata(needUpdata);
        }
        remindRsp.setNeedSetLocal(true); //需要重新设置闹钟
        Logger.log("先存本地");
        CachedRequest<QueryUserRemindRsp> cRequest = new CachedRequest<>(MedicalNotifyActivity.this, new QueryUserRemindReq());
        cRequest.updateCache(remindRsp);
        startSyncTask(this);
    }


    /**
     * Without loaded reminders it returns at once, leaving earlier notifications in place.
     * Otherwise it clears the notifications recorded last time and creates one per distinct start
     * time of the open, non-deleted reminders. It saves the time records through
     * NotificationHelper and writes the new IDs and time map back into remindRsp and the cache.
     */
    public static void scheduleNotifications(BaseActivity activity) {
        if (remindRsp == null || remindRsp.getUserMedicalRemind() == null) {
            return;
        }

        //生成时间 表
        Map<Long, List<UserMedicalRemind>> timeRemindMap = new HashMap<>();
        for (UserMedicalRemind remind : remindRsp.getUserMedicalRemind()) {
            for (UserMedicalRemindTime rTime : remind.getUserMedicalRemindTimes()) {
                if (timeRemindMap.containsKey(rTime.getStartTime())) {
                    timeRemindMap.get(rTime.getStartTime()).add(remind);
                } else {
                    List<UserMedicalRemind> temp = new ArrayList<>();
                    temp.add(remind);
                    timeRemindMap.put(rTime.getStartTime(), temp);
                }

            }
        }

        //删除notification
        List<String> existNotifications = remindRsp.getNotifyIDs();
        if (existNotifications != null) {
            for (String remindId : existNotifications){
                Logger.log("deleteNotification:" + remindId);
                NotificationHelper.clearReminder(activity, Long.valueOf(Long.parseLong(remindId)));
            }
        }

        for (Long startTime : timeRemindMap.keySet()) {
            startTime.longValue();
        }

        // Maps each start time to its open, non-deleted reminders, keeping at most one reminder
        // per first-medicine name at each time.
        Map<Long, List<UserMedicalRemind>> nowTime = new HashMap<>();


        //只打开的提醒数据,----> Map<时间 -- list<notify>>   (notify 是不重复的list集合)
        for (UserMedicalRemind remind : remindRsp.getUserMedicalRemind()) {
            if(remind.isDelete() || !remind.isOpen()){
                continue;
            }
            for (UserMedicalRemindTime time : remind.getUserMedicalRemindTimes()) {  //一条提醒包含的n个时间
                if (nowTime.containsKey(time.getStartTime())) {
                    List<UserMedicalRemind> temp = nowTime.get(time.getStartTime());
                    boolean hasExsit = false;
                    for(UserMedicalRemind remind1 : temp){
                        // Only the first medicine of each reminder is compared. For example, two
                        // reminders at the same time that both start with the same medicine give
                        // one list entry.
                        if(remind1.getRemindMedicalVOs().get(0).getName().equals(remind.getRemindMedicalVOs().get(0).getName())){
                            hasExsit = true;
                        }
                    }
                    if(!hasExsit){
                        temp.add(remind);
                    }
                } else {
                    List<UserMedicalRemind> temp = new ArrayList<>();
                    temp.add(remind);
                    nowTime.put(time.getStartTime(), temp);
                }
            }
        }

        //生成提醒
        List<String> tempnewNotifyID = new ArrayList<>();
        List<LocalMedicalRemind> list = new ArrayList<>();
        for (Long times : nowTime.keySet()) {
            long time = System.currentTimeMillis();
            long countTime = times; //时间（随意时间）
            String newTime = DateUtils.formatTime(time);
            long currenttime = DateUtils.parseToMillis(newTime, "HH:mm");
            long firstTime;

            Logger.log("notifyTime:"+DateUtils.formatDateTime(time));
            // The notification is aimed five minutes before the reminder time. If now is already
            // past that point, the first show moves one day later. For example, with countTime two
            // minutes after currenttime, the offset is 24h − 5min + 2min = 23h57m after the
            // current minute. With countTime 60 minutes ahead, the else branch gives 55 minutes
            // after the current minute.
            if(currenttime > countTime - 5 * 60*1000){//明天首次通知
                //多一天闹钟
                firstTime = DateUtils.parseToMillis(DateUtils.formatDateTime(System.currentTimeMillis()), "yyyy/MM/dd HH:mm")+(24 * 60 * 60 * 1000 - 5 * 60 * 1000 - currenttime + countTime);
            }else{
                //五分钟前
                firstTime = DateUtils.parseToMillis(DateUtils.formatDateTime(System.currentTimeMillis()), "yyyy/MM/dd HH:mm") + (countTime - currenttime - 5 * 60*1000 );
            }

            String notifyText = "";
            // The text starts with the address_list_medical string, followed by each medicine name
            // and a comma.
            notifyText =  activity.getString(R.string.address_list_medical);

            List<UserMedicalRemind> userMedicalReminds = nowTime.get(countTime);
            for (UserMedicalRemind tRemind : userMedicalReminds) {
                for (RemindMedical tRM : tRemind.getRemindMedicalVOs()) {
                    // A name is appended only if the text does not already contain it, so a
                    // medicine in several reminders at this time is listed once.
                    if (notifyText.indexOf(tRM.getName()) < 0) {
                        notifyText += tRM.getName() + ",";
                    }
                }
            }
            // Strips the trailing comma left after the last appended name.
            if (notifyText.length() > 1) {
                notifyText = notifyText.substring(0, notifyText.length() - 1);
            }
            Logger.log("createReminderNotification:" + notifyText+" "+DateUtils.formatDateTime(firstTime)+" "+countTime);
            // The returned ID is collected so the next run can clear this notification; an empty
            // ID is not stored.
            String notifyId = NotificationHelper.showLaunchNotification(activity, activity.getString(R.string.app_name), notifyText);
            Logger.log("createReminderNotificationID:" + notifyId);

            //保存数据到本地
            LocalMedicalRemind tempRemind = new LocalMedicalRemind();
            tempRemind.setTime(countTime);
            tempRemind.setFirstShowTime(firstTime);
            list.add(tempRemind);
            Logger.log("saveReminderData:" + countTime);

            if (StringUtils.isNotEmpty(notifyId)) {
                tempnewNotifyID.add(notifyId);
            }
        }

        NotificationHelper.saveReminders(activity, list, false);


        // The time map lets getRemindsAtTime find the reminders for a time. The new IDs replace
        // the old ones, and the cache is rewritten so the next run can use both.
        remindRsp.setNowTimeRemind(nowTime);
        remindRsp.setNotifyIDs(tempnewNotifyID);
        //更新原本文件，以便下次设置闹钟
        CachedRequest<QueryUserRemindRsp> cRequest = new CachedRequest<>(activity, new QueryUserRemindReq());
        cRequest.updateCache(remindRsp);
    }
    /***
     * =========================================== 本地读取的方法===========================================
     */
    public static List<UserMedicalRemind> getRemindsAtTime(BaseActivity activity, Long time) {

        CachedRequest<QueryUserRemindRsp> cachedRequest = new CachedRequest<>(activity, new QueryUserRemindReq());
        QueryUserRemindRsp bean = remindRsp != null ? remindRsp : cachedRequest.restoreFromCache();
        if (bean != null && bean.getNowTimeRemind() != null && bean.getNowTimeRemind().size() > 0) {
            if (bean.getNowTimeRemind().containsKey(time)) {
                return bean.getNowTimeRemind().get(time);
            }
        }
        return null;
    }




    /**
     * Shows the cached reminders straight away. needSync queues a SyncTask; the receiver passes
     * false so a broadcast does not start another sync.
     */
    public void loadReminders(boolean needSync) {
        QueryUserRemindReq req = new QueryUserRemindReq();
        //读取本地缓存
        CachedRequest<QueryUserRemindRsp> cachedRequest = new CachedRequest(this,req,true,true);
        //显示本地缓存数据
        QueryUserRemindRsp restoreFromCache = cachedRequest.restoreFromCache();
        applyRemindData(restoreFromCache);
        if (needSync) { //是否同步数据
            startSyncTask(this);
        }
    }

    /**
     * A null or empty response leaves the current list as it is and only refreshes the view.
     * Otherwise the cached list is adopted, sorted by source ascending, and the adapter and
     * long-press handler are rebuilt around it.
     */
    public final void applyRemindData(QueryUserRemindRsp rsp) {
        if (rsp == null || rsp.getUserMedicalRemind() == null || rsp.getUserMedicalRemind().size() <= 0) {

        } else {
            // From here on, reminds is the response's own list, so later edits change that object.
            this.reminds = rsp.getUserMedicalRemind();
            // Runs before the adapter is rebuilt, so editMode is false and the new adapter starts
            // in normal mode.
            exitEditMode();

            Collections.sort(this.reminds,new Comparator<UserMedicalRemind>() {
                @Override
                public int compare(UserMedicalRemind lhs, UserMedicalRemind rhs) {
                    return lhs.getSource() - rhs.getSource();
                }
            });
            this.adapter = new MedicalAdapter(this.reminds, this.editMode);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this.adapter);
            this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    BaseDialog ddialog = new MessageDialog(MedicalNotifyActivity.this, R.string.medical_delete_msg) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            editMode = false;
                            int indexOf = reminds.indexOf(adapter.getItem(i));
                            if(indexOf < 0){
                                return;
                            }
                            reminds.get(indexOf).setDelete(true);
                            if (reminds.size() > 0) {
                                exitEditMode();
                            }else{
                                getTitleBar().getRightBox().removeAllViews();
                            }
                            refreshList();
                            saveReminders(true);
                        }

                    };
                    ddialog.setDefaultButtons();
                    ddialog.show();
                    return true;
                }
            });
        }
        refreshList();


    }

    public static QueryUserRemindRsp getRemindRsp() {
        return remindRsp;
    }

    public static void setRemindRsp(QueryUserRemindRsp remindRsp) {
        MedicalNotifyActivity.remindRsp = remindRsp;
    }

    public static boolean getHasLocalData() {
        return hasLocalData;
    }

    public static void setHasLocalData(boolean hasLocalData) {
        MedicalNotifyActivity.hasLocalData = hasLocalData;
    }
}
