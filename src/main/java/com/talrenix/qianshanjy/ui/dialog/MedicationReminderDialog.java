/*
 * Shows a dialog listing the medication reminders due at one time and can read them aloud through
 * the shared SpeechManager instance. The three-argument constructor fills the list adapter and the
 * time label, and playReminders shows the dialog modally and starts speech when the VoiceSetting
 * preference allows it. The dialog registers itself as the speech listener, so the start, finish
 * and error callbacks keep the speaking flag and the icon animation in step with the audio.
 * Confirming dismisses the dialog and handles stored notifications. Cancelling does the same and
 * also records each medicine name with the reminder time under the "todayRemind" preference for
 * the current day.
 */
package com.talrenix.qianshanjy.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RememberTodayRemind;
import com.talrenix.qianshanjy.model.RemindMedical;
import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserTodayRemind;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ConfirmDialog;

import app.notify.NotificationHelper;

import app.ui.ReflectiveHolderAdapter;

import app.util.AndroidUtils;
import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import app.speech.SpeechManager;

public class MedicationReminderDialog extends ConfirmDialog implements SpeechSynthesizerListener {
    public BaseActivity activity2;
    /**
     * Reminder time in milliseconds. It is formatted for the label and stamped on every entry that
     * saveTodayReminds writes.
     */
    public long remindTime;
    public MedicalListAdapter adapter;
    public LinearLayout confirmLayout;
    public LinearLayout voiceLayout;
    public TextView confirmText;
    public TextView cancelText;
    public TextView timeText;
    public ListView medicalList;
    public ImageView voiceIcon;
    /**
     * Set true as soon as speech is requested and reset by the finish and error callbacks;
     * readReminders reads it to choose between starting and stopping.
     */
    public boolean speaking = false;
    /**
     * Assigned only when speech starts, so dismiss and the callbacks null-check it before
     * stopping.
     */
    public AnimationDrawable speakingAnimation;

    /**
     * The adapter is not set here; the list-taking constructor assigns it, and show, showModal and
     * getMedicalReminds all read it.
     */
    public MedicationReminderDialog(BaseActivity activity) {
        super(activity, AndroidUtils.getThemeResourceId(activity, R.attr.reminderDialogTheme), null);
        activity2 = activity;
        // Back presses and outside taps do not close the dialog, so it closes through onClick or
        // explicit dismiss calls.
        this.setCancelable(false);
        setContentView(2131361929);
        // Hooks this dialog to the synthesizer callbacks at the bottom of the class.
        SpeechManager.getInstance(activity).setListener(this);
        confirmLayout = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        confirmText = (TextView) findViewById(R.id.btn_confirm);
        cancelText = (TextView) findViewById(R.id.dialog_cancel);
        timeText = (TextView) findViewById(R.id.time_tv);
        medicalList = (ListView) findViewById(R.id.medical_list);
        // All four views send their clicks to onClick, which switches on the view id.
        confirmLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Runs the base constructor first so that timeText and medicalList exist before they are
     * filled.
     */
    public MedicationReminderDialog(BaseActivity activity, Long time, List<UserMedicalRemind> list) {
        this(activity);
        remindTime = time;
        setTimeText(DateUtils.formatAmPmTime(time));
        adapter = new MedicalListAdapter(list);
        medicalList.setAdapter(adapter);
    }

    @Override
    public void onConfirm() {
        dismiss();
        NotificationHelper.handleStoredNotifications(activity);
    }

    @Override
    public void onCancel() {
        dismiss();
        // Runs after dismiss, so speech has already stopped when the reminders are persisted.
        saveTodayReminds();
        NotificationHelper.handleStoredNotifications(activity);
    }

    public MedicationReminderDialog setTimeText(String time) {
        timeText.setText(time);
        return this;
    }

    @Override
    public void show() {
        // An empty reminder list makes show a no-op, so no blank dialog appears.
        if (getMedicalReminds().size() == 0) return;
        super.show();
    }

    @Override
    public void showModal() {
        if (getMedicalReminds().size() == 0) return;
        super.showModal();
    }

    @Override
    public void dismiss() {
        // Stops the animation and the speech so audio does not keep playing after the dialog
        // closes.
        super.dismiss();
        if (speakingAnimation != null)
            speakingAnimation.stop();
        SpeechManager.getInstance(activity).stop();
    }

    public final List<UserMedicalRemind> getMedicalReminds() {
        return adapter.getItems();
    }

    /**
     * Flattens every medicine of every reminder into one UserTodayRemind carrying remindTime; for
     * example, two reminders holding two medicines and one medicine give three entries, all with
     * the same time.
     */
    public final void saveTodayReminds() {
        List<UserTodayRemind> todayReminds = new ArrayList<>();
        for (UserMedicalRemind medicalRemind : adapter.getItems()) {
            for (RemindMedical remind : medicalRemind.getRemindMedicalVOs()) {
                UserTodayRemind todayRemind = new UserTodayRemind();
                todayRemind.setTime(remindTime);
                todayRemind.setName(remind.getName());
                todayReminds.add(todayRemind);
            }
        }
        // A missing key reads as an empty string, and the null check below covers the case where
        // that string does not parse to a record.
        RememberTodayRemind rememberTodayRemind = JsonUtils.fromJson(BaseActivity.preferences.getString("todayRemind", ""), RememberTodayRemind.class);
        // Start a fresh record when none is stored or the stored one is from another day
        if (rememberTodayRemind == null || rememberTodayRemind.getReminds() == null || !DateUtils.formatDate(System.currentTimeMillis()).equals(DateUtils.formatDate(rememberTodayRemind.getCreateTime()))) {
            rememberTodayRemind = new RememberTodayRemind();
            rememberTodayRemind.setCreateTime(System.currentTimeMillis());
            rememberTodayRemind.setReminds(new ArrayList<UserTodayRemind>());
        }
        for (UserTodayRemind remind : todayReminds) {
            // Skips entries the stored list already holds by its equality test, so cancelling the
            // same reminder twice in a day does not duplicate it.
            if (!rememberTodayRemind.getReminds().contains(remind)) {
                rememberTodayRemind.getReminds().add(remind);
            }
        }

        // commit writes synchronously before the notifications are handled.
        BaseActivity.preferences.edit().putString("todayRemind", JsonUtils.toJson(rememberTodayRemind)).commit();
    }

    public MedicationReminderDialog playReminders() {
        // Returns early without showing anything when there is nothing to remind.
        if (getMedicalReminds().size() == 0) return this;
        showModal();
        // The voice setting defaults to on; when it is off, only the idle icon is set.
        if (BaseActivity.preferences.getBoolean("VoiceSetting", true)) readReminders();
        else voiceIcon.setBackgroundResource(2131165877);
        return this;
    }

    // Toggles speech: reads the reminders aloud when idle, stops when already speaking
    public final void readReminders() {
        // Numbering restarts for each reminder, so two medicines give "1、【A】\n2、【B】\n", followed
        // by a remark line if the reminder has one.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getRemindMedicalVOs() == null) continue;
            for (int j = 0; j < adapter.getItems().get(i).getRemindMedicalVOs().size(); j++) {
                // Left-to-right evaluation adds j + 1 as integers before concatenating, so j = 0
                // yields "1、【name】".
                builder.append(j + 1 + "、【" + adapter.getItems().get(i).getRemindMedicalVOs().get(j).getName() + "】\n");
            }
            if (StringUtils.hasText(adapter.getItems().get(i).getRemark())) {
                builder.append(activity.getString(2131493698) + activity.getString(2131493155) + adapter.getItems().get(i).getRemark() + "\n");
            }

        }
        Logger.log(builder.toString());
        // Because a resource string is prepended, the text test fails only when that prefix and
        // the list text are both blank, so in practice the speaking flag picks the stop branch.
        String text = activity.getString(2131493485) + builder.toString();
        if (!StringUtils.hasText(text) || speaking) {
            speaking = false;
            SpeechManager.getInstance(activity).stop();
            voiceIcon.setBackgroundResource(2131165877);
        } else {
            // The background set from this resource is cast to AnimationDrawable and started, and
            // the animation runs until finish, error, dismiss or the next stop.
            voiceIcon.setBackgroundResource(2131165398);
            speakingAnimation = (AnimationDrawable) voiceIcon.getBackground();
            speakingAnimation.start();
            SpeechManager.getInstance(activity).speak(text);
            // Set here rather than waiting for onSpeechStart, so a second tap stops speech even
            // before playback begins.
            speaking = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The button layout and the confirm text both confirm, the voice layout toggles speech,
        // and any other id just dismisses.
        switch (v.getId()) {
            case R.id.dialog_btn_layout:
                onConfirm();
                break;
            case R.id.voice_layout:
                readReminders();
                break;
            case R.id.btn_confirm:
                onConfirm();
                break;
            case R.id.dialog_cancel:
                onCancel();
                break;
            default:
                this.dismiss();
                break;
        }
    }

    /**
     * Binds each UserMedicalRemind to a row showing its numbered medicines and an optional remark.
     */
    public class MedicalListAdapter extends ReflectiveHolderAdapter<MedicalListAdapter.ViewHolder, UserMedicalRemind> {
        public MedicalListAdapter(List<UserMedicalRemind> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return activity.getLayoutInflater().inflate(2131362003, parent, false);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public void bindView(int position, View view, ViewHolder holder, UserMedicalRemind item) {
            StringBuilder builder = new StringBuilder();
            // Lines are joined without a trailing newline, so two medicines render as "1.A\n2.B".
            for (int j = 0; j < item.getRemindMedicalVOs().size(); j++) {
                builder.append((j + 1) + "." +
                        item.getRemindMedicalVOs().get(j).getName() + ""
                        + (j != item.getRemindMedicalVOs().size() - 1 ? "\n" : ""));
            }
            holder.tvMedicalName.setText(builder.toString());
            // The remark view is hidden when there is no remark so a reused row does not keep a
            // previous remark.
            if (StringUtils.hasText(item.getRemark())) {
                holder.tvMedicalRemark.setVisibility(View.VISIBLE);
                holder.tvMedicalRemark.setText(activity.getString(2131493698) + activity.getString(2131493155) + item.getRemark());
            } else {
                holder.tvMedicalRemark.setVisibility(View.GONE);
            }
        }

        /**
         * The holder class is passed to the superclass constructor, and nothing in this file
         * assigns these fields.
         */
        public class ViewHolder implements NoProguard {
            public TextView tvMedicalName;
            public TextView tvMedicalRemark;

        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {
        // Confirms the flag when playback actually begins.
        speaking = true;
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        // Clearing the flag makes the next voice tap start speech again rather than stop it.
        speaking = false;
        if (speakingAnimation != null)
            speakingAnimation.stop();
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Errors reset state the same way as a normal finish.
        speaking = false;
        if (speakingAnimation != null)
            speakingAnimation.stop();
    }
}
