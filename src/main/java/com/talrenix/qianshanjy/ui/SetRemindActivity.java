/*
 * Shows reminder settings: the voice and medication switches live only in local SharedPreferences,
 * while the sport switch and rest time are loaded from and sent to the server. loadSettings fills
 * settingsRsp, which bindSettings draws and showRelatives turns into avatars in the relatives row.
 * sendUpdateRequest posts updateReq; on success it copies the changed field into settingsRsp, and
 * on failure it redraws from settingsRsp so the screen shows the server values again. initViews
 * must run before loadSettings and the switch setup, since both use the views it creates.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RelativesSetting;
import com.talrenix.qianshanjy.req.GetRemindSettingReq;
import com.talrenix.qianshanjy.req.UpdateRemindSettingReq;
import com.talrenix.qianshanjy.rsp.GetRemindSettingRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.SwitchButton;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.util.List;

import app.dialog2.ActionPopup;
import app.request.CachedRequest;
import app.request.ImageLoader;
import util.JsonUtils;

/**
 * 提醒通知设置界面
 */
public class SetRemindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    public GetRemindSettingRsp settingsRsp;    //可以复用的提醒设置相应（统一的）
    public SwitchButton voiceSwitch, medicationSwitch, sportSwitch;    //语音提示，服药提醒，运动提醒
    /**
     * Built on the first tap of the time row and reused; hourPicker and minutePicker exist only
     * from then on.
     */
    public ActionPopup pickerDialog = null;  //时间选择器
    public WheelPicker hourPicker, minutePicker;//休息时间的开始与结束选择器
    public Preference timeRow = null;  //休息时间设置行
    public Preference relativesRow = null;//亲人提醒行
    /**
     * Each change clears it and sets one field before sending.
     */
    public UpdateRemindSettingReq updateReq;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sport_remind_time:
                if (pickerDialog == null) {
                    showPicker(v);
                }
                String time = timeRow.getHintView().getText().toString();
                if (time.contains(getString(R.string.every_hour))) {
                    int sourceHour = Integer.parseInt(time.substring(0, 2));
                    int sourceMinute = Integer.parseInt(time.substring(6, 8));
                    hourPicker.setSelectLine(sourceHour - 1);
                    minutePicker.setSelectLine(sourceMinute - 1);
                }
                pickerDialog.showAtBottom(v);
                break;
            case R.id.relative_reminder:    //点击某个亲人
                // Settings not loaded yet, so there is nothing to pass on.
                if (settingsRsp == null) {
                    break;
                }
                Intent intent = new Intent(this, RelationRemindActivity.class);
                // The relatives settings travel as JSON in the "data" extra.
                intent.putExtra("data", JsonUtils.toJson(settingsRsp.getRelativesSettings()));
                startActivity(intent);//启动亲人提醒界面
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_remind_activity);
        initViews();

        loadSettings();

        // Both local switches default to on, and listeners are attached after setChecked, so
        // restoring a stored value does not write it back.
        voiceSwitch.setChecked(preferences.getBoolean("VoiceSetting", true));
        voiceSwitch.setOnCheckedChangeListener(this);

        medicationSwitch.setChecked(preferences.getBoolean("MeditionSetting", true));
        medicationSwitch.setOnCheckedChangeListener(this);

        // sportSwitch gets its listener only in bindSettings, after the server reply, so no update
        // can be sent before this request object exists.
        updateReq = new UpdateRemindSettingReq();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //获取服务端提醒设置
    public final void loadSettings() {
        GetRemindSettingReq getRemindSettingReq = new GetRemindSettingReq();
        new CachedRequest<GetRemindSettingRsp>(SetRemindActivity.this, getRemindSettingReq) {

            @Override
            public void handleError(GetRemindSettingRsp rsp) {
                super.handleError(rsp);

            }

            @Override
            public void handleSuccess(GetRemindSettingRsp rsp) {
                super.handleSuccess(rsp);
                settingsRsp = rsp;
                bindSettings(settingsRsp);
                showRelatives(rsp.getRelativesSettings());
            }
        }.setNormalPriority();
    }

    public final void initViews() {
        Preference voiceRow = (Preference) findViewById(R.id.voice_remind);//语音提醒
        Preference medicationRow = (Preference) findViewById(R.id.medication_remind);//用药提醒
        Preference sportRow = (Preference) findViewById(R.id.sport_remind);//运动提醒
        relativesRow = (Preference) findViewById(R.id.relative_reminder);//亲人提醒
        timeRow = (Preference) findViewById(R.id.sport_remind_time);//运动提醒时间间隔

        voiceSwitch = new SwitchButton(this);
        // Switches are made in code and given ids so onCheckedChanged can tell them apart by
        // getId.
        voiceSwitch.setId(R.id.voice_switch);
        voiceRow.addContent(voiceSwitch);

        medicationSwitch = new SwitchButton(this);
        medicationSwitch.setId(R.id.medication_switch);
        medicationRow.addContent(medicationSwitch);

        sportSwitch = new SwitchButton(this);
        sportSwitch.setId(R.id.sport_switch);
        sportRow.addContent(sportSwitch);

        timeRow.setHintText(getString(R.string.default_remind_intervals));

        // Vertical padding for the avatars added by showRelatives.
        relativesRow.getContentlLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.default_view_marginy), 0, getResources().getDimensionPixelOffset(R.dimen.default_view_marginy));
    }

    /**
     * 发送更新请求
     */
    public final void sendUpdateRequest() {
        new CachedRequest<Rsp>(this, updateReq) {

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // Redrawing from the last server settings moves the switch and hint back to the
                // server values; bindSettings detaches the sport listener, so this sends no new
                // request.
                if (settingsRsp != null) {
                    bindSettings(settingsRsp);
                }
                getLoadingDialog().showMessage(R.string.send_setting_failed);
            }

            @Override
            public void handleSuccess(Rsp cached) {
                super.handleSuccess(cached);
                if (settingsRsp == null) {
                    return;
                }
                // Only the first non-null field in this order is copied; each caller sets a single
                // field after clear().
                if(updateReq.getVoiceSetting() != null) {
                    settingsRsp.setVoiceSetting(updateReq.getVoiceSetting());
                } else if(updateReq.getMedicationSetting() != null) {
                    settingsRsp.setMedicationSetting(updateReq.getMedicationSetting());
                } else if(updateReq.getSportSetting() != null) {
                    settingsRsp.setSportSetting(updateReq.getSportSetting());
                } else if(updateReq.getRestTime() != null) {
                    settingsRsp.setRestTime(updateReq.getRestTime());
                }
            }
        }.setNormalPriority();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Voice and medication are saved with commit; the keys, including the spelling
        // "MeditionSetting", must match the reads in onCreate and bindSettings.
        SharedPreferences.Editor editor = preferences.edit();
        switch (buttonView.getId()) {
            case R.id.voice_switch:
                editor.putBoolean("VoiceSetting", isChecked);
                editor.commit();
                break;
            case R.id.medication_switch:
                editor.putBoolean("MeditionSetting", isChecked);
                editor.commit();
                break;
            case R.id.sport_switch:
                updateReq.clear();
                // Sport is sent as 1 for on and 0 for off, matching the != 0 test in bindSettings.
                updateReq.setSportSetting(isChecked ? 1 : 0);
                sendUpdateRequest();
                break;
        }
    }

    //选择休息时间
    public final void showPicker(View root) {
        View contentView = LayoutInflater.from(SetRemindActivity.this).inflate(R.layout.set_sport_remind_time_dialog, null);
        hourPicker = (WheelPicker) contentView.findViewById(R.id.first_level);
        minutePicker = (WheelPicker) contentView.findViewById(R.id.second_level);
        // Both wheels list 1 to 24 as text such as "07:00", the format whose first two characters
        // onClick parses back.
        hourPicker.setRange(new WheelPicker.NumberRange(1, 24, "%02d:00"), 19);
        minutePicker.setRange(new WheelPicker.NumberRange(1, 24, "%02d:00"), 7);
        pickerDialog = new ActionPopup(SetRemindActivity.this, getString(R.string.choose_free_time)) {
            @Override
            public void cancel() {
                super.cancel();
                // Closing the popup saves: the hint becomes first item + every_hour text + second
                // item, and that same text is sent as the rest time.
                timeRow.setHintText(hourPicker.getSelectItem() + getString(R.string.every_hour) + minutePicker.getSelectItem());
                updateReq.clear();
                updateReq.setRestTime(timeRow.getHintView().getText().toString());
                sendUpdateRequest();
            }
        };
        pickerDialog.addToContainer(contentView);
    }

    /**
     * 绘制亲人
     */
    public final void showRelatives(List<RelativesSetting> relativesSettings) {
        // Adds an avatar for each relative whose state is non-zero, stopping after three; the
        // right margin depends on the list index, not the count, so states [1,0,1,1] show indices
        // 0, 2 and 3 with a margin only on index 0.
        if (relativesSettings == null) {
            return;
        }
        ImageLoader imageLoader = new ImageLoader(this);
        int count = 0;
        for (int i = 0; i < relativesSettings.size(); i++) {
            if (count < 3) {
                if (relativesSettings.get(i).getState() != 0) {
                    count++;
                    ImageView view = new ImageView(this, getResources().getDimensionPixelOffset(R.dimen.avator_size), 2, 0, getResources().getColor(R.color.avator_border_color));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.avator_size), getResources().getDimensionPixelOffset(R.dimen.avator_size));
                    if (i < 2) {
                        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.default_view_marginy);
                    }
                    view.setLayoutParams(params);
                    // The default image is also used while loading and on error, then the icon URL
                    // is loaded over it.
                    view.setImageResource(R.drawable.default_avator);
                    view.setErrorDrawable(R.drawable.default_avator);
                    view.setLoadingDrawable(R.drawable.default_avator);
                    relativesRow.addContent(view);
                    imageLoader.displayImage(view, relativesSettings.get(i).getIconUrl());
                }
            }
        }
    }

    /**
     * 绘制设置行：
     */
    public final void bindSettings(GetRemindSettingRsp settingsRsp) {
        //之前的设置
        sportSwitch.setOnCheckedChangeListener(null);
        // Only the sport listener is removed; the medication switch is set from local
        // preferences, so no server value is written into them.
        medicationSwitch.setChecked(preferences.getBoolean("MeditionSetting", true));
        // Any non-zero sport value means on; a null rest time shows the default interval text.
        sportSwitch.setChecked(settingsRsp.getSportSetting() != 0);
        timeRow.setHintText(settingsRsp.getRestTime() == null ? getString(R.string.default_remind_intervals) : settingsRsp.getRestTime());
        sportSwitch.setOnCheckedChangeListener(SetRemindActivity.this);
    }
}
