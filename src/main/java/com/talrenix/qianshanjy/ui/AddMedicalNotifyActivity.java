/*
 * Lets the user build or edit a medication reminder from a list of RemindMedical entries, a set of
 * daily start times in milliseconds and a remark, then returns it as JSON. loadRemind fills
 * medicals and startTimes from the "userRemind" extra or seeds one default time, and the two
 * adapters render those same lists, so each change to a list is followed by notifyDataSetChanged.
 * Medicines come back from SelectMedicalActivity through onActivityResult. The frequency popup
 * replaces startTimes with preset times, and the time picker edits one entry and re-sorts. Edits
 * set changed, which makes back show a discard dialog, and onSaveClicked validates and rebuilds
 * the UserMedicalRemind for setResult.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.ActionPopup;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.ui.ReflectiveHolderAdapter;
import app.util.DateUtils;
import util.JsonUtils;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RemindMedical;
import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserMedicalRemindTime;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListViewForScrollView;
import com.talrenix.qianshanjy.ui.view.WheelPicker;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddMedicalNotifyActivity extends BaseActivity {
    public EditText remarkInput;
    public ListViewForScrollView medicalListView;
    public ListViewForScrollView timesListView;
    public TextView countText;
    public LinearLayout addMedicalLayout;
    public LinearLayout addTimeLayout;

    /**
     * Null while creating a new reminder and parsed from the intent when editing; onSaveClicked
     * creates one if it is still null.
     */
    public UserMedicalRemind userRemind;
    public String remindJson;
    /**
     * Backs medicalAdapter; onActivityResult replaces this list wholesale and binds a new adapter,
     * because the old adapter still holds the previous list.
     */
    public List<RemindMedical> medicals = new ArrayList<>();
    public MedicalAdapter medicalAdapter;

    public List<UserMedicalRemindTime> userRemindTimes = new ArrayList<>();
    /**
     * Each entry is one reminder time in milliseconds and backs timesAdapter. Row i is labelled
     * timeNames[i], so the list must never be longer than that string array.
     */
    public List<Long> startTimes = new ArrayList<>();
    public TimesAdapter timesAdapter;

    public WheelPicker frequencyPicker;
    public WheelPicker amPmPicker, hourPicker, minutePicker;


    /**
     * Set by any edit to medicines, times or remark; onBackPressed reads it to decide whether to
     * ask before leaving.
     */
    public boolean changed;
    public String[] timeNames;
    public List<String> amPmItems;
    public List<String> minuteItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the remark field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_add_medical_notify);
        initViews();
        loadRemind();
    }

    public final void initViews() {
        remarkInput = (EditText) findViewById(R.id.remark_input);
        medicalListView = (ListViewForScrollView) findViewById(R.id.medical_list_view);
        timesListView = (ListViewForScrollView) findViewById(R.id.time_list_view);
        countText = (TextView) findViewById(R.id.count_text);
        addMedicalLayout = (LinearLayout) findViewById(R.id.add_medical_layout);
        addTimeLayout = (LinearLayout) findViewById(R.id.add_time_layout);
        // The title-bar save runs the same validation and save path that the discard dialog's
        // cancel branch uses.
        getTitleBar().setRightButton(R.string.save, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10013 with RESULT_OK are handled, and an empty
        // "intent_key" string leaves the current medicines untouched.
        if (requestCode == 10013 && resultCode == RESULT_OK) {
            String remindJson = data.getStringExtra("intent_key");
            if (StringUtils.isNotEmpty(remindJson)) {
                this.remindJson = remindJson;
                // The anonymous TypeToken subclass keeps the generic List<RemindMedical> type at
                // runtime so the JSON array parses into RemindMedical objects.
                Type listType = new TypeToken<List<RemindMedical>>() {
                }.getType();
                medicals = JsonUtils.fromJson(remindJson, listType);
                medicalListView.setVisibility(View.VISIBLE);
                medicalAdapter = new MedicalAdapter(medicals);
                medicalListView.setAdapter(medicalAdapter);
                changed = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * onConfirm leaves without saving. onCancel calls onSaveClicked, which finishes only if
     * validation passes, so an invalid reminder keeps the user on this screen.
     */
    public final void showDiscardDialog() {
        BaseDialog dialog = new MessageDialog(this, getString(R.string.exit_now_dialog)) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onSaveClicked();
            }
        };
        dialog.addButtons(R.string.att_no, R.string.save);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {//点击了返回键
            onBackPressed();
        } else if (v.getId() == R.id.add_medical_layout) {//添加用药
            // Passes the current medicines as JSON, or an empty string when the list is null.
            SelectMedicalActivity.launch(this, medicals != null ? JsonUtils.toJson(medicals) : "");
        } else if (v.getId() == R.id.add_time_layout) {//用药频率
            View pickerLayout = LayoutInflater.from(this).inflate(R.layout.picker_medical_count, null);
            frequencyPicker = (WheelPicker) pickerLayout.findViewById(R.id.medical_count_picker);
            WheelPicker.NumberRange frequencyAdapter = new WheelPicker.NumberRange(1, 5);
            frequencyPicker.setAdapter(frequencyAdapter, startTimes.size() - 1);
            ActionPopup popup = new ActionPopup(this, getString(R.string.frequency_of_medicine)) {
                @Override
                public void cancel() {
                    super.cancel();
                    countText.setText(frequencyPicker.getSelectItem() + getString(R.string.time));
                    if (startTimes.size() != frequencyPicker.getSelectLine() + 1) {
                        startTimes.clear();
                        switch (frequencyPicker.getSelectLine() + 1) {
                            case 1://一次
                                // Each preset is parsed with the "a hh:mm" pattern, and each
                                // larger count adds to the same ascending set, so preset lists
                                // come out already sorted.
                                startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
                                break;
                            case 2://二次
                                startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 06:00", "a hh:mm"));
                                break;
                            case 3://三次
                                startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("上午 11:30", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 06:00", "a hh:mm"));
                                break;
                            case 4://四次
                                startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("上午 11:30", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 02:30", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 06:00", "a hh:mm"));
                                break;
                            case 5://五次
                                startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("上午 11:30", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 02:30", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 06:00", "a hh:mm"));
                                startTimes.add(DateUtils.parseToMillis("下午 09:30", "a hh:mm"));
                                break;
                        }
                        changed = true;
                        // startTimes is changed in place, so the existing adapter only needs a
                        // refresh; the list is made visible in case it was hidden.
                        timesAdapter.notifyDataSetChanged();
                        timesListView.setVisibility(View.VISIBLE);
                    }
                }
            };
            popup.addToContainer(pickerLayout);
            popup.showAtBottom(v);
        }
    }

    public final void loadRemind() {
        // These arrays are loaded before any adapter exists because bindView and showTimePicker
        // read them.
        timeNames = getResources().getStringArray(R.array.medical_time_names);
        amPmItems = Arrays.asList(getResources().getStringArray(R.array.am_pm_name));
        minuteItems = Arrays.asList(getResources().getStringArray(R.array.minute_name));
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("userRemind"))) {
            userRemind = JsonUtils.fromJson(getIntent().getStringExtra("userRemind"), UserMedicalRemind.class);
            getTitleBar().setTitle(getString(R.string.edit_medical_remind));
            // medicals now points at the reminder's own list, so later adds and deletes change
            // userRemind directly.
            medicals = userRemind.getRemindMedicalVOs();
            //设置频率
            if (userRemind.getUserMedicalRemindTimes().size() > 0) {
                countText.setText(userRemind.getUserMedicalRemindTimes().size() + getString(R.string.time));
                userRemindTimes = userRemind.getUserMedicalRemindTimes();
                startTimes.clear();
                for (int i = 0; i < userRemindTimes.size(); i++) {
                    startTimes.add(userRemindTimes.get(i).getStartTime());
                }
            }
            if (StringUtils.isNotEmpty(userRemind.getRemark())) {
                remarkInput.setText(userRemind.getRemark());
            }
            if (medicals.size() > 0) {
                medicalListView.setVisibility(View.VISIBLE);
            }
            if (userRemindTimes.size() > 0) {
                timesListView.setVisibility(View.VISIBLE);

            }
        } else {
            // A new reminder starts with one default time and a count of 1.
            startTimes.add(DateUtils.parseToMillis("上午 08:00", "a hh:mm"));
            countText.setText("1" + getString(R.string.time));
            timesListView.setVisibility(View.VISIBLE);
        }
        // The adapters are built after the lists are final. startTimes is only cleared and
        // refilled, never reassigned, so timesAdapter keeps pointing at the live list.
        medicalAdapter = new MedicalAdapter(medicals);
        medicalListView.setAdapter(medicalAdapter);
        timesAdapter = new TimesAdapter(startTimes);
        timesListView.setAdapter(timesAdapter);
        timesListView.setOnItemClickListener(timesAdapter);
        // The watcher is added after the remark is prefilled, so loading an existing remark does
        // not mark the screen as changed.
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks medicines first and then times, showing one toast per failure. On success the time
     * list is rebuilt with sortNo equal to each time's position, the result goes back under
     * "data", and the screen closes.
     */
    public final void onSaveClicked() {
        if (medicals == null || medicals.size() < 1) {
            getLoadingDialog().showToast(R.string.please_select_medical);
        } else if (startTimes == null || startTimes.size() < 1) {
            getLoadingDialog().showToast(R.string.little_times);
        } else {
            if (userRemind == null) {
                userRemind = new UserMedicalRemind();
                // Only reminders created on this screen get source 0; an edited reminder keeps its
                // own value.
                userRemind.setSource(0);
            }
            userRemind.setRemindMedicalVOs(medicals);
            List<UserMedicalRemindTime> timesItems = new ArrayList<>();
            for (int i = 0; i < startTimes.size(); i++) {
                UserMedicalRemindTime time = new UserMedicalRemindTime();
                time.setSortNo(i);
                time.setStartTime(startTimes.get(i));
                timesItems.add(time);
            }
            userRemind.setUserMedicalRemindTimes(timesItems);
            userRemind.setRemark(remarkInput.getText().toString());
            setResult(RESULT_OK, new Intent().putExtra("data", JsonUtils.toJson(userRemind)));
            finish();
        }
    }


    public class TimesAdapter extends ReflectiveHolderAdapter<TimesAdapter.ViewHold, Long> {

        public TimesAdapter(List<Long> source) {
            super(source, ViewHold.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_add_medical_remind_time, null);
        }

        @Override
        public void bindView(int position, View target, ViewHold viewHold, Long item) {
            // The label comes from the row position, not the time value, so labels follow list
            // order; the sort in showTimePicker keeps that order matching the clock order.
            String isAmOrNoon = timeNames[position];
            viewHold.tvMedicalTimeName.setText(isAmOrNoon);
            viewHold.tvMedicalTimeClock.setText(DateUtils.formatAmPmTime(item));
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            Long item = getItem(position);
            // The formatted text is parsed back in showTimePicker to preselect each wheel.
            String text = DateUtils.formatAmPmTime(item);
            showTimePicker(view, position, text);
        }

        public class ViewHold implements NoProguard {
            public TextView tvMedicalTimeName;
            public TextView tvMedicalTimeClock;

        }
    }


    public final void showTimePicker(View v, final int index, String text) {
        View pickerLayout = LayoutInflater.from(this).inflate(R.layout.picker_add_medical_remind_time, null);
        amPmPicker = (WheelPicker) pickerLayout.findViewById(R.id.picker_am_pm);
        hourPicker = (WheelPicker) pickerLayout.findViewById(R.id.picker_hour);
        minutePicker = (WheelPicker) pickerLayout.findViewById(R.id.picker_min);
        // The day-half wheel is set by string match: index 0 when the text contains the first
        // marker, otherwise index 1.
        amPmPicker.setAdapter(new WheelPicker.ItemAdapter(amPmItems), text.indexOf("上午") > -1 ? 0 : 1);
        WheelPicker.NumberRange hoursAdapter = new WheelPicker.NumberRange(1, 12, "%02d");
        // With the marker removed, the hour maps to index hour minus one on the 1–12 wheel; for
        // example "06:30" gives hour 6 and index 5.
        String timeText = (text.replace("上午", "").replace("下午", "")).trim();
        String hour = timeText.split(":")[0];
        hourPicker.setAdapter(hoursAdapter, Integer.parseInt(hour) - 1);
        // The minute wheel is preselected by looking up the minute text in minuteItems; a minute
        // not in that array yields index -1.
        minutePicker.setAdapter(new WheelPicker.ItemAdapter(minuteItems), minuteItems.indexOf((text.replace("上午", "").replace("下午", "")).trim().split(":")[1]));
        ActionPopup timePopup = new ActionPopup(this, getString(R.string.set_medical_start_time)) {
            @Override
            public void cancel() {
                // Builds the same "a hh:mm" string from the three wheels so it parses back to
                // milliseconds the same way as the presets.
                long millis = DateUtils.parseToMillis(amPmPicker.getSelectItem() + " " + hourPicker.getSelectItem() + ":" + minutePicker.getSelectItem(), "a hh:mm");
                //已经存在了同样的时间
                if (startTimes.contains(millis) && index != startTimes.indexOf(millis)) {
                    getLoadingDialog().showToast(R.string.时间重复);
                } else {
                    // Replaces and then sorts. If the edited value lands at a new position, a
                    // toast reports the reordering; for example, with times at 08:00, 11:30 and
                    // 18:00, changing row 0 to 12:00 sorts it to row 1, and since 1 ≠ 0 the toast
                    // is shown.
                    startTimes.set(index, millis);
                    Collections.sort(startTimes);
                    if (startTimes.indexOf(millis) != index) {
                        getLoadingDialog().showToast(R.string.时间排序);
                    }
                    changed = true;
                    timesAdapter.notifyDataSetChanged();
                    // The popup closes only on success, so after a duplicate warning the user can
                    // keep adjusting the wheels.
                    super.cancel();
                }
            }
        };
        timePopup.addToContainer(pickerLayout);
        timePopup.showAtBottom(v);
    }


    public class MedicalAdapter extends ReflectiveHolderAdapter<MedicalAdapter.ViewHold, RemindMedical> {

        public MedicalAdapter(List<RemindMedical> source) {
            super(source, ViewHold.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_medical_list_item, null);
        }

        @Override
        public void bindView(final int position, View target, ViewHold viewHold, RemindMedical item) {
            viewHold.tvMedicalName.setText(item.getName());
            // The click handler captures the position at bind time; this works because
            // notifyDataSetChanged rebinds every row after a removal.
            viewHold.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    medicals.remove(position);
                    remindJson = Arrays.toString(medicals.toArray());
                    medicalAdapter.notifyDataSetChanged();
                    // Hides the list once the last medicine is removed, matching how loadRemind
                    // shows it only when it is non-empty.
                    if (medicals.size() == 0) {
                        medicalListView.setVisibility(View.GONE);
                    }
                }
            });
        }

        public class ViewHold implements NoProguard {
            public TextView tvMedicalName;
            public ImageView ivDelete;
        }
    }


    /**
     * When userMedicalRemind is null no extra is added, and loadRemind then treats the screen as a
     * new reminder.
     */
    public static void launch(Activity activity, int requestCode, UserMedicalRemind userMedicalRemind) {
        Intent intent = new Intent(activity, AddMedicalNotifyActivity.class);
        if (userMedicalRemind != null) {
            intent.putExtra("userRemind", JsonUtils.toJson(userMedicalRemind));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
