/*
 * Screen for editing the daily measurement reminder times of a wearable. bindViews parses the JSON
 * list passed in by start, falling back to five default times. initData sorts that list by its
 * sort number and copies the times into selectedTimes, which the list adapter shows. Picking a
 * frequency of 1 to 6 replaces the times with a preset when the count changes, and tapping a row
 * edits one time but refuses one already used by another row. Save sorts the times, renumbers them
 * from 1 and sends them in an UpdateWatchTimeReq, then sets RESULT_OK if the request succeeds.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.WearMeasureTimeTVO;
import com.talrenix.qianshanjy.req.UpdateWatchTimeReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListViewForScrollView;
import com.talrenix.qianshanjy.ui.view.WheelPicker;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog2.ActionPopup;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import app.util.DateUtils;
import util.JsonUtils;

/**
 * 智能穿戴：测试提醒设置界面
 *
 */
public class WatchNotifySettingActivity extends BaseActivity {

    /**
     * Entries parsed from the "data" extra; after initData they are used only for the initial
     * count label, while edits go to selectedTimes.
     */
    public List<WearMeasureTimeTVO> measureTimes;

    public ListViewForScrollView listView;
    public TimesAdapter timesAdapter;
    /**
     * Minute labels from the minutes_options array, used both as the minute wheel's items and to
     * find the index of the current minute.
     */
    public List<String> minuteOptions;

    public TextView countView;
    public WheelPicker countPicker;
    /**
     * Working list of reminder times in milliseconds, in row order. It is read by the adapter, the
     * frequency picker and the save handler, and each change is followed by notifyDataSetChanged
     * so the rows redraw.
     */
    public List<Long> selectedTimes = new ArrayList<>();
    /**
     * Reassigned each time the time dialog opens; that dialog's cancel reads the selected hour and
     * minute from these fields.
     */
    public WheelPicker hourPicker;
    public WheelPicker minutePicker;

    @Override
    public void initData(){
        super.initData();
        // Cleared first so that a repeated call rebuilds the list instead of appending a second
        // copy.
        selectedTimes.clear();

        // Ascending by sort number, so rows follow the stored order: sorts 3, 1, 2 give rows in
        // the order 1, 2, 3.
        Collections.sort(measureTimes, new Comparator<WearMeasureTimeTVO>() {
            @Override
            public int compare(WearMeasureTimeTVO a, WearMeasureTimeTVO b) {
                return a.getSorts() - b.getSorts();
            }
        });

        for (WearMeasureTimeTVO t : measureTimes)
            selectedTimes.add(t.getTimes());

        countView = (TextView) findViewById(R.id.countFrequency);
        listView = (ListViewForScrollView) findViewById(R.id.list);
        // The adapter also serves as the row click listener, so tapping a row opens the time
        // picker for that index.
        timesAdapter = new TimesAdapter(selectedTimes);
        listView.setAdapter(timesAdapter);
        listView.setOnItemClickListener(timesAdapter);

        // The count label is the number followed by the frequency suffix; five entries show "5"
        // plus that string.
        countView.setText(measureTimes.size() + getString(R.string.frequency));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The "data" extra is the JSON that start writes. A null or empty result means no saved
        // schedule, and the defaults below are used.
        measureTimes = JsonUtils.fromJson(getIntent().getStringExtra("data"), new TypeToken<List<WearMeasureTimeTVO>>() {
        }.getType());
        if (measureTimes == null || measureTimes.size() == 0) {
            measureTimes = new ArrayList<>();
            // Five defaults with sort numbers 1 to 5 at 08:00, 11:00, 14:00, 17:00 and 20:00. This
            // is the same set the frequency picker uses for five reminders, so reopening the
            // picker at 5 keeps these times.
            for (int i=0; i < 5; i++) {
                WearMeasureTimeTVO wearMeasureTimeTVO = new WearMeasureTimeTVO();
                wearMeasureTimeTVO.setSorts(i+1);
                switch (i) {
                    case 0:
                        wearMeasureTimeTVO.setTimes(DateUtils.parseToMillis("08:00", "HH:mm"));
                        break;
                    case 1:
                        wearMeasureTimeTVO.setTimes(DateUtils.parseToMillis("11:00", "HH:mm"));
                        break;
                    case 2:
                        wearMeasureTimeTVO.setTimes(DateUtils.parseToMillis("14:00", "HH:mm"));
                        break;
                    case 3:
                        wearMeasureTimeTVO.setTimes(DateUtils.parseToMillis("17:00", "HH:mm"));
                        break;
                    case 4:
                        wearMeasureTimeTVO.setTimes(DateUtils.parseToMillis("20:00", "HH:mm"));
                        break;
                }
                measureTimes.add(wearMeasureTimeTVO);
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.nav_back_btn:
                closeActivity();
                break;
            // Frequency picker: the chosen count is applied when the popup's overridden cancel
            // runs.
            case R.id.tvFrequency: {
                View frequencyView = LayoutInflater.from(this).inflate(R.layout.dialog_picker_frequency, null);

                countPicker = (WheelPicker) frequencyView.findViewById(R.id.frequencyPicker);
                // The wheel shows 1 to 6, and its index is count minus one, so three current times
                // select index 2, which is the item "3".
                countPicker.setDataAt(new WheelPicker.NumberRange(1, 6), selectedTimes.size() - 1);

                ActionPopup popup = new ActionPopup(this, getString(R.string.measure_frequency)) {
                    @Override
                    public void cancel() {
                        super.cancel();
                        // The label is updated from the wheel before the counts are compared, so
                        // it shows the new count even when nothing else changes.
                        countView.setText(countPicker.getSelectItem() + WatchNotifySettingActivity.this.getString(R.string.frequency));

                        // An unchanged count returns early and keeps any times the user edited. A
                        // different count discards them for the preset below; for example, going
                        // from 5 to 4 gives 08:00, 12:00, 16:00 and 20:00.
                        if (selectedTimes.size() == countPicker.getSelectLine() + 1)
                            return;
                        selectedTimes.clear();
                        // 次数不一样的时候从 1-6次的默认时间生成
                        switch (countPicker.getSelectLine() + 1) {
                            case 1:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                break;
                            case 2:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("20:00", "HH:mm"));
                                break;
                            case 3:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("14:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("20:00", "HH:mm"));
                                break;
                            case 4:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("12:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("16:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("20:00", "HH:mm"));
                                break;
                            case 5:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("11:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("14:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("17:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("20:00", "HH:mm"));
                                break;
                            case 6:
                                selectedTimes.add(DateUtils.parseToMillis("08:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("11:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("14:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("17:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("20:00", "HH:mm"));
                                selectedTimes.add(DateUtils.parseToMillis("23:00", "HH:mm"));
                                break;
                        }

                        timesAdapter.notifyDataSetChanged();
                    }
                };
                popup.addToContainer(frequencyView);
                popup.showAtBottom(view);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set here, before the title bar and views are used.
        setContentView(R.layout.activity_watch_new_screen);

        // Loaded once per creation so that every time dialog shares the same minute list.
        minuteOptions = Arrays.asList(getResources().getStringArray(R.array.minutes_options));

        // The left side of the title bar is emptied; back and save are both placed on the right.
        this.getTitleBar().getLeftBox().removeAllViews();
        this.getTitleBar().addRightButton(R.string.back, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        this.getTitleBar().addRightButton(R.string.save, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sorting in place before numbering makes the sort numbers follow clock order:
                // times 20:00 and 08:00 are saved as 1 = 08:00 and 2 = 20:00.
                Collections.sort(selectedTimes);
                List<WearMeasureTimeTVO> wearMeasureTimes = new ArrayList<>();
                for (int i = 0; i < selectedTimes.size(); i++) {
                    WearMeasureTimeTVO wearMeasureTimeTVO = new WearMeasureTimeTVO();
                    wearMeasureTimeTVO.setSorts(i + 1);
                    wearMeasureTimeTVO.setTimes(selectedTimes.get(i));
                    wearMeasureTimes.add(wearMeasureTimeTVO);
                }

                UpdateWatchTimeReq req = new UpdateWatchTimeReq();
                req.setWearMeasureTimes(wearMeasureTimes);
                // The shown loading dialog covers the request. On error the screen closes without
                // a result; on success RESULT_OK is set first, so the caller's onActivityResult
                // for request code 0 can tell that the times were saved.
                new CachedRequest<Rsp>(WatchNotifySettingActivity.this, req, getLoadingDialog()) {
                    @Override
                    public void handleError(Rsp rsp) {
                        super.handleError(rsp);
                        closeActivity();
                    }

                    @Override
                    public void handleSuccess(Rsp rsp) {
                        super.handleSuccess(rsp);
                        WatchNotifySettingActivity.this.setResult(Activity.RESULT_OK);
                        closeActivity();
                    }
                }.setNormalPriority();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared exit path for the back key, the nav back button, the title back button and both
     * request outcomes. The card-down animation mirrors the card-up one used in start.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_card_down);
    }

    /**
     * Passes the list as a JSON "data" extra, which bindViews parses back, and opens the screen
     * for a result with request code 0.
     */
    public static void start(BaseActivity activity, List<WearMeasureTimeTVO> list) {
        Intent intent = new Intent(activity, WatchNotifySettingActivity.class);
        intent.putExtra("data", JsonUtils.toJson(list));
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.activity_card_up, R.anim.activity_stay);
    }

    /**
     * Adapter over Long time values. Each row shows a one-based label and the formatted time, and
     * a click opens the time picker at that row's position.
     */
    public class TimesAdapter extends ReflectiveHolderAdapter<TimesAdapter.ViewHold, Long> {
        public TimesAdapter(List<Long> dataList) {
            super(dataList, ViewHold.class);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);

            // The stored time is turned back into text here, and showTimePickerDialog parses that
            // text to preselect the wheels.
            String time = DateUtils.formatTime(getItem(position));

            showTimePickerDialog(view, position, time);
        }

        @Override
        public void bindView(final int position, View convertView, ViewHold holder, Long item) {
            // The row label fills the medication_container format with the one-based position, so
            // the first row passes "1".
            holder.tvMedicalTimeName.setText(String.format(WatchNotifySettingActivity.this.getString(R.string.medication_container), (position + 1) + ""));
            holder.tvMedicalTimeClock.setText(DateUtils.formatTime(item));
        }

        @Override
        public View createView(ViewGroup parent) {
            return WatchNotifySettingActivity.this.getLayoutInflater().inflate(R.layout.item_medical_times_item, null);
        }

        public class ViewHold implements NoProguard {
            public TextView tvMedicalTimeName;
            public TextView tvMedicalTimeClock;
        }
    }

    public final void showTimePickerDialog(final View view, final int index, String time) {
        View timeView = LayoutInflater.from(this).inflate(R.layout.dialog_picker_intake_time, null);

        hourPicker = (WheelPicker) timeView.findViewById(R.id.hourPicker);
        minutePicker = (WheelPicker) timeView.findViewById(R.id.minutePicker);

        // The Chinese AM and PM markers are stripped, and the part before the colon is the hour.
        // The hour wheel runs 1 to 24 at index hour minus one, so "08:30" selects index 7, shown
        // as "08".
        hourPicker.setDataAt(new WheelPicker.NumberRange(1, 24, "%02d"), Integer.parseInt(time.replace("上午", "")
                .replace("下午", "").trim().split(":")[0]) - 1);

        // The part after the colon is looked up in minuteOptions by its exact text, so "08:30"
        // looks for "30".
        minutePicker.setDataAt(new WheelPicker.ItemAdapter(minuteOptions), minuteOptions
                .indexOf(time.replace("上午", "").replace("下午", "").trim().split(":")[1]));

        ActionPopup popup = new ActionPopup(this, getString(R.string.set_intake_time)) {
            @Override
            public void cancel() {
                // The new time is rebuilt from the two selected labels and parsed the same way as
                // the presets, so equal clock times compare equal in selectedTimes.
                long millis = DateUtils.parseToMillis(hourPicker.getSelectItem() + ":" + minutePicker.getSelectItem(), "HH:mm");

                // Another row already holding this time blocks the change, and because
                // super.cancel is skipped the popup stays open. Choosing the row's own current
                // time passes: with rows 08:00 and 20:00, setting row 0 to 20:00 is refused, but
                // setting it to 08:00 is accepted.
                if (selectedTimes.contains(millis) && index != selectedTimes.indexOf(millis)) {
                    WatchNotifySettingActivity.this.getLoadingDialog().showMessage(R.string.dialog_medical_times_exists);
                } else {
                    // The row is replaced in place, so the list keeps its length and order; the
                    // popup closes only after this.
                    selectedTimes.set(index, millis);
                    timesAdapter.notifyDataSetChanged();
                    super.cancel();
                }
            }
        };
        popup.addToContainer(timeView);
        popup.showAtBottom(view);
    }
}
