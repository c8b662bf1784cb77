/*
 * Lets the user enter a blood pressure reading by hand. Two tune views set the systolic and
 * diastolic values, popup wheel pickers set the pulse and measurement time, and the save button
 * validates these and passes them to submitRecord. On success it opens BPEntryActivity with the
 * values and the server's suggestion. On an error other than codes 100 to 104, it stores the
 * record locally, merged with cached records or written to the database, and opens the same screen
 * with a local suggestion. onCreate runs initViews before initListeners2 because the listeners
 * attach to the views found there.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.model.BloodPressureRecordReqData;
import com.talrenix.qianshanjy.req.BloodPressureRecordReq;
import com.talrenix.qianshanjy.rsp.BloodPressureRecordRsp;
import com.talrenix.qianshanjy.rsp.CacheRsp;
import com.talrenix.qianshanjy.ui.view.MyTuneView;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog2.ActionPopup;
import app.request.CachedRequest;
import app.util.DatabaseManager;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

public class ManualEntryActivity extends BaseActivity {
    public MyTuneView systolicTune, diastolicTune;
    public TextView systolicText, diastolicText, pulseText;
    public Button saveButton;
    public Preference timePref, pulsePref;
    public MyTuneView.RangeAdapter diastolicRange, systolicRange;
    /**
     * Set on the first window focus so the handler's animation is scheduled only once.
     */
    public boolean focusHandled = false;
    public int pulse = 75;
    /**
     * Millis parsed from the time preference on save. submitRecord's error path reads it for the
     * stored record and for the result screen.
     */
    public long selectedTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_entry);
        initViews();
        initListeners2();
        initOptions();
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            systolicTune.setSelectLineAnimated(180, true);
            diastolicTune.setSelectLineAnimated(80, true);
        }

    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            handler.sendMessageDelayed(Message.obtain(), 500);
        }
    }

    public List<String> dateOptions, pulseOptions;

    /**
     * dateOptions holds 300 day labels counting back from today, with index 0 being today.
     * pulseOptions holds 119 entries: index 0 is "161~180", indices 1 to 115 are 160 down to 46,
     * and indices 116 to 118 are the three low ranges. The pulse popup's cancel handler decodes
     * exactly these indices.
     */
    public final void initOptions() {
        dateOptions = new ArrayList<String>();
        pulseOptions = new ArrayList<String>();
        for (int i = 0; i < 300; i++) {
            // The 24l literal makes the product long, because an offset of 299 days in millis
            // (about 2.6e10) would overflow int.
            long time = System.currentTimeMillis() - i * 24l * 3600 * 1000;
            dateOptions.add(DateUtils.formatFullChineseDateWithWeekday(time));
        }

        pulseOptions.add("161~180");
        for (int i = 0; i < 115; i++) {
            pulseOptions.add(String.valueOf(160 - i));
        }

        pulseOptions.add("30~45");
        pulseOptions.add("20~30");
        pulseOptions.add("10~20");

    }

    @SuppressLint("InflateParams")
    public final void initListeners2() {
        pulsePref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View outerView = LayoutInflater
                        .from(ManualEntryActivity.this)
                        .inflate(R.layout.wheel_view_onewheel_pupup, null);

                // The pickers are fields so the popup's cancel override can read the selection
                // after the popup closes.
                pulsePicker = (WheelPicker) outerView.findViewById(R.id.wheel3);

                WheelPicker.ItemAdapter adapter = new WheelPicker.ItemAdapter(pulseOptions);
                pulsePicker.setAdapterSelect(adapter, 86);

                ActionPopup popupWindow = new ActionPopup(ManualEntryActivity.this,
                        getString(R.string.modif_select_date)) {

                    // The picked value is committed in cancel, after super.cancel. Both the shown
                    // text and the pulse field are updated here.
                    @Override
                    public void cancel() {
                        super.cancel();
                        pulseText.setText(pulsePicker.getSelectItem());

                        // Range entries map to their upper bound
                        int select = pulsePicker.getSelectLine();
                        if (select == 0) {
                            pulse = 180;
                        } else if (select == 116) {
                            pulse = 45;
                        } else if (select == 117) {
                            pulse = 30;
                        } else if (select == 118) {
                            pulse = 20;
                        } else {
                            pulse = 161 - select;
                        }
                    }

                };
                popupWindow.addToContainer(outerView);
                popupWindow.showAtBottom(v);

            }
        });
        timePref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View outerView = LayoutInflater
                        .from(ManualEntryActivity.this)
                        .inflate(R.layout.wheel_view_timewheel_pupup, null);

                datePicker = (WheelPicker) outerView.findViewById(R.id.wheel1);
                hourPicker = (WheelPicker) outerView
                        .findViewById(R.id.timewheel1);
                minutePicker = (WheelPicker) outerView
                        .findViewById(R.id.timewheel2);

                // The current time, split on ":", preselects the hour and minute. The NumberRange
                // starts at 0, so each select line equals the hour or minute value it shows.
                String time = DateUtils.formatTime(System.currentTimeMillis());
                String[] strl = time.split(":");
                WheelPicker.ItemAdapter adapter = new WheelPicker.ItemAdapter(dateOptions);
                datePicker.setAdapter(adapter);
                hourPicker.setAdapterSelect(new WheelPicker.NumberRange(0, 23, "%02d"), Integer.parseInt(strl[0]));
                minutePicker.setAdapterSelect(new WheelPicker.NumberRange(0, 59, "%02d"), Integer.parseInt(strl[1]));

                ActionPopup popupWindow = new ActionPopup(ManualEntryActivity.this,
                        getString(R.string.bpentry_select_time)) {

                    @Override
                    public void cancel() {
                        super.cancel();
                        // Takes the part of the chosen date label before the first space and
                        // converts it to a date string. It then appends the hour and minute lines,
                        // zero-padded, so the result can be parsed as "yyyy/MM/dd HH:mm".
                        int date = datePicker.getSelectLine();
                        String scrb = dateOptions.get(date);
                        String[] split = scrb.split(" ");
                        String str = DateUtils.convertChineseDate(split[0]);
                        str += " "
                                + String.format("%02d",
                                hourPicker.getSelectLine())
                                + ":"
                                + String.format("%02d",
                                minutePicker.getSelectLine());

                        // A time later than now is rejected with a hint and the previous time text
                        // stays. For example, today at a later hour is refused.
                        if (DateUtils.parseToMillis(str, "yyyy/MM/dd HH:mm") > System.currentTimeMillis()) {
                            getLoadingDialog().showMessage(
                                    getString(R.string.bpentry_hint_future_time));
                            return;
                        }

                        timePref.setHintText(str);

                    }

                };
                popupWindow.addToContainer(outerView);
                popupWindow.showAtBottom(v);

            }
        });

        // These listeners keep the number texts in step with each tune's select line. Save parses
        // these texts, not the tune positions.
        systolicTune.setOnSelectLineChangeListener(new MyTuneView.OnSelectLineChangeListener() {

            @Override
            public void onSelectLineChanged(MyTuneView view, int selectLine) {
                systolicText.setText(systolicRange.getItem(selectLine));
            }
        });

        diastolicTune.setOnSelectLineChangeListener(new MyTuneView.OnSelectLineChangeListener() {

            @Override
            public void onSelectLineChanged(MyTuneView view, int selectLine) {
                diastolicText.setText(diastolicRange.getItem(selectLine));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three checks run in order, and each stops the save with a hint: an empty pulse
                // text, a systolic value below the diastolic one (equal values pass), and a
                // missing time hint view.
                if (!StringUtils.isNotEmpty(pulseText.getText()
                        .toString())) {
                    getLoadingDialog().showMessage(R.string.bpentry_hint_pulse);
                    return;
                }

                if (Integer.parseInt(systolicText.getText().toString()) < Integer
                        .parseInt(diastolicText.getText().toString())) {
                    getLoadingDialog().showMessage(R.string.bpentry_hint_higher);
                    return;
                }

                if (timePref.getHintView() == null) {
                    getLoadingDialog().showMessage(R.string.bpentry_hint_select_time);
                    return;
                }

                // The time is read back from the preference's text. Whatever the time popup last
                // accepted, or the current time set in initViews, is what gets saved.
                String dateString = timePref.getHintView().getText().toString();
                long time = DateUtils.parseToMillis(dateString, "yyyy/MM/dd HH:mm");
                selectedTime = time;
                String locLongitude = null;
                String locLatitude = null;

                // location is an inherited field. When it is null, both coordinates are passed as
                // null.
                if (location != null) {
                    locLongitude = Double.toString(location
                            .getLongitude());
                    locLatitude = Double.toString(location
                            .getLatitude());
                }

                // Source is passed as 1. Pulse comes from the field the popup decoded, not from
                // pulseText.
                submitRecord(
                        Integer.parseInt(systolicText.getText().toString()),
                        Integer.parseInt(diastolicText.getText().toString()),
                        pulse,
                        1,
                        selectedTime,
                        locLongitude, locLatitude
                );

            }

        });
    }

    public final void initViews() {
        getTitleBar().setTitle(getString(R.string.bpentry_title));
        systolicText = (TextView) findViewById(R.id.highblood_text);
        diastolicText = (TextView) findViewById(R.id.lowblood_text);
        systolicTune = (MyTuneView) findViewById(R.id.tune_highblood);
        diastolicTune = (MyTuneView) findViewById(R.id.tune_lowblood);
        saveButton = (Button) findViewById(R.id.save_button);

        systolicRange = new MyTuneView.RangeAdapter(80, 300, 1);
        systolicTune.setAdapterSelect(systolicRange, 160);
        diastolicRange = new MyTuneView.RangeAdapter(20, 160, 1);
        diastolicTune.setAdapterSelect(diastolicRange, 100);

        ImageView highBloodArrow = (ImageView) findViewById(R.id.highblood_arrow);
        ImageView lowBloodArrow = (ImageView) findViewById(R.id.lowblood_arrow);
        // Touches on each arrow image are forwarded to the matching tune view and consumed, so
        // dragging an arrow moves that scale.
        highBloodArrow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                systolicTune.onTouchEvent(event);
                return true;
            }
        });

        lowBloodArrow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                diastolicTune.onTouchEvent(event);
                return true;
            }
        });

        pulsePref = (Preference) findViewById(R.id.pulse_pref);
        timePref = (Preference) findViewById(R.id.bloodtime_pref);

        // The time preference starts at the current date and time, so saving without opening the
        // time popup records the moment the screen was built.
        String date = DateUtils.formatDate(System.currentTimeMillis()) + " "
                + DateUtils.formatTime(System.currentTimeMillis());
        timePref.setHintText(date);

        // The pulse hint is a red value text followed by a unit label. The pulse popup sets the
        // text, and save checks it is not empty.
        LinearLayout pulseHintView = new LinearLayout(this);

        pulseText = new TextView(this);
        pulseText.setText("75");

        TextView unitTextView = new TextView(this);
        unitTextView.setText("  次/分钟");
        pulseText.setTextColor(getResources().getColor(R.color.red));
        pulseText.setEnabled(false);
        pulseText.setGravity(Gravity.RIGHT);
        unitTextView.setTextSize(0, getResources().getDimension(
                R.dimen.textsize_bigsmall));

        pulseHintView.addView(pulseText);
        pulseHintView.addView(unitTextView);
        pulseHintView.setGravity(Gravity.CENTER);

        pulsePref.setHintView(pulseHintView);

    }

    public WheelPicker datePicker, hourPicker, minutePicker, pulsePicker;

    /**
     * Wraps the values in a BloodPressureRecordReq and a CachedRequest whose overrides decide what
     * follows the server's answer. setNormalPriority is the only call made on the request
     * afterwards.
     */
    public final void submitRecord(final int systolicPressure, final int diastolicPressure, final int heartRate, final int source
            , final long recordTime, final String longitude, final String latitude) {
        BloodPressureRecordReq req = new BloodPressureRecordReq(
                systolicPressure
                , diastolicPressure
                , heartRate
                , source
                , recordTime
                , longitude
                , latitude
        );
        CachedRequest<BloodPressureRecordRsp> cacheRequest = new CachedRequest<BloodPressureRecordRsp>(
                this, req, getLoadingDialog()) {

            // Error codes 100 to 104 get only the default handling, with no navigation. Every
            // other error, including a null response, takes the local-storage path and then leaves
            // for BPEntryActivity.
            @Override
            public void handleError(final BloodPressureRecordRsp rsp) {
                // 判断是否是数据错误，是直接报错
                if (rsp != null && rsp.getErrCode() != null && (rsp.getErrCode() == 100 || rsp.getErrCode() == 101 || rsp.getErrCode() == 102 || rsp.getErrCode() == 103 || rsp.getErrCode() == 104)) {
                    super.handleError(rsp);
                } else {
                    // The empty request only gives the second CachedRequest a cache entry to read.
                    // This code only calls readCache on it.
                    BloodPressureRecordReq req = new BloodPressureRecordReq();
                    String longitude = null;
                    String latitude = null;

                    if (location != null) {
                        longitude = Double.toString(location
                                .getLongitude());
                        latitude = Double.toString(location
                                .getLatitude());
                    }

                    // The record is built from the submitted values. The location is read again
                    // at this point.
                    final BloodPressureRecord record = new BloodPressureRecord(
                            systolicPressure,
                            diastolicPressure,
                            heartRate,
                            1, selectedTime, longitude, latitude, 1, null
                    );
                    // Until "hasReadNativeBp" is true, the record is merged with any records in
                    // the request cache and the whole list goes to the database. Once a save
                    // succeeds the flag is set, and later records go to the database on their own.
                    // The record uses selectedTime, which equals recordTime because the save
                    // handler sets it just before calling submitRecord.
                    if (!preferences.getBoolean("hasReadNativeBp", false)) {
                        CachedRequest<BloodPressureRecordRsp> cachedRequest = new CachedRequest<BloodPressureRecordRsp>(ManualEntryActivity.this, req) {

                            @Override
                            public void onCacheReadError(CacheRsp rsp) {
                                super.onCacheReadError(rsp);
                                BloodPressureRecordReqData data;
                                // With a readable, non-empty cache, the record is appended to the
                                // cached list, which is then sorted by recordTime ascending. In
                                // every other case the cache is replaced by a list holding only
                                // this record. Either way, the list written to the cache is the
                                // one passed to the database.
                                if (rsp.getErrCode() == 0 && StringUtils.isNotEmpty(rsp.getCacheReq().getData())) {
                                    if (!StringUtils.isNotEmpty(rsp.getCacheReq().getData())) {
                                        List<BloodPressureRecord> recordList = new ArrayList<BloodPressureRecord>();
                                        recordList.add(record);
                                        data = new BloodPressureRecordReqData();
                                        data.setRecords(recordList);
                                    } else {
                                        data = JsonUtils.fromJson(rsp.getCacheReq().getData(), BloodPressureRecordReqData.class);
                                        data.getRecords().add(record);
                                    }

                                    Collections.sort(data.getRecords(),
                                            new Comparator<BloodPressureRecord>() {

                                                @Override
                                                public int compare(
                                                        BloodPressureRecord record1,
                                                        BloodPressureRecord record2) {
                                                    if (record1.getRecordTime() > record2
                                                            .getRecordTime()) {
                                                        return 1;
                                                    } else {
                                                        return -1;
                                                    }
                                                }
                                            });
                                    Logger.log("AddOrUpdateRequestData  " + JsonUtils.toJson(data));
                                    this.writeCache(JsonUtils.toJson(data));
                                } else {
                                    List<BloodPressureRecord> recordList = new ArrayList<BloodPressureRecord>();
                                    recordList.add(record);
                                    data = new BloodPressureRecordReqData();
                                    data.setRecords(recordList);
                                    this.writeCache(JsonUtils.toJson(data));
                                }
                                DatabaseManager.getInstance(ManualEntryActivity.this).saveBloodPressureRecords(data.getRecords(), new DatabaseManager.RecordCallback() {
                                    @Override
                                    public void onRecordsLoaded(List<BloodPressureRecord> records) {

                                    }

                                    @Override
                                    public void onSaveFinished(boolean isSuccess) {
                                        // Only a successful save clears the cache and sets the
                                        // flag. On failure both stay, so the next offline save
                                        // merges again with the cached list, which now includes
                                        // this record.
                                        if (isSuccess) {
                                            writeCache((String) null);
                                            preferences.edit().putBoolean("hasReadNativeBp", true).apply();
                                        }
                                    }
                                });
                            }
                        };
                        cachedRequest.readCache();
                    } else {
                        // With the flag already set, only this one record is saved, and with no
                        // completion callback.
                        List<BloodPressureRecord> data = new ArrayList<>();
                        data.add(record);
                        DatabaseManager.getInstance(ManualEntryActivity.this).saveBloodPressureRecords(data, null);
                    }
                    // 跳到非传输数据界面
                    Intent intent = new Intent(
                            ManualEntryActivity.this,
                            BPEntryActivity.class);
                    // The extras are the shown texts, not the parsed ints, under the keys high,
                    // low, hart, time, suggest and isFromManuEntry. suggest is a local string here
                    // because this path has no server suggestion.
                    intent.putExtra("high", systolicText.getText().toString());
                    intent.putExtra("low", diastolicText.getText().toString());
                    intent.putExtra("hart", pulseText.getText().toString());
                    intent.putExtra("time", selectedTime);
                    intent.putExtra("suggest",
                            getString(R.string.bpentry_manul_entry_suggest));
                    intent.putExtra("isFromManuEntry", true);
                    startActivity(intent);
                    // finish removes the entry screen, so going back from the result screen does
                    // not return to this form.
                    finish();
                }
            }

            @Override
            public void handleSuccess(BloodPressureRecordRsp rsp) {
                super.handleSuccess(rsp);

                Intent intent = new Intent(
                        ManualEntryActivity.this,
                        BPEntryActivity.class);
                intent.putExtra("high", systolicText.getText().toString());
                intent.putExtra("low", diastolicText.getText().toString());
                intent.putExtra("hart", pulseText.getText().toString());
                intent.putExtra("time", selectedTime);
                // Uses the same extras as the error path, except that suggest comes from the
                // server response.
                intent.putExtra("suggest", rsp.getSuggest());
                intent.putExtra("isFromManuEntry", true);
                startActivity(intent);
                finish();
            }

        };

        cacheRequest.setNormalPriority();
    }
}
