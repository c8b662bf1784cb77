/*
 * Drives the medication-reminder screens under Robolectric against a StubServer that each test
 * starts and signs into, and that is stopped afterwards. Each test builds an activity from the
 * intent the previous screen started. It hands results back by calling onActivityResult or
 * receiveResult, then checks either the server's RemindActions store or the screens' own fields.
 * Asynchronous work is waited for with await polling a condition, or by sleeping and idling the
 * main looper. The helpers pickMedicines, save and returnResult chain the add screen, the medicine
 * picker and the list screen in the order the app itself uses them.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.RemindActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.model.LocalMedicalRemind;
import com.talrenix.qianshanjy.model.RemindMedical;
import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserMedicalRemindTime;
import com.talrenix.qianshanjy.ui.AddEditRelaActivity;
import com.talrenix.qianshanjy.ui.AddMedicalNotifyActivity;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.RelationRemindActivity;
import com.talrenix.qianshanjy.ui.RemindDetailActivity;
import com.talrenix.qianshanjy.ui.SetRemindActivity;
import com.talrenix.qianshanjy.ui.dialog.MedicationReminderDialog;
import com.talrenix.qianshanjy.ui.MainActivity;
import com.talrenix.qianshanjy.ui.MedicalNotifyActivity;
import com.talrenix.qianshanjy.ui.MedicalNotifyTodayActivity;
import com.talrenix.qianshanjy.ui.SelectMedicalActivity;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog2.InputDialog;
import app.notify.NotificationHelper;
import app.util.DateUtils;
import util.JsonUtils;

/** Medication reminders: add, list, sync, today, edit, disable, delete, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RemindersJobTest {
    /**
     * Started fresh for every test in setUp and stopped in tearDown, so reminders, families and
     * settings never carry over between tests.
     */
    private StubServer server;
    /**
     * The signed-in account whose id keys every server-side lookup below.
     */
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        // Matches the default locale to the zh-rCN resource qualifier, so text the app formats
        // with the default locale agrees with the Chinese resources the assertions compare
        // against.
        Locale.setDefault(Locale.CHINA);
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000017");
        // remindRsp is static. Clearing it stops a value left by an earlier test from satisfying
        // the await on it in the disable step.
        MedicalNotifyActivity.remindRsp = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addEditDisableDeleteReminder() throws Exception {
        // setup() runs create, start and resume, so the list has already issued its first load.
        MedicalNotifyActivity list = Robolectric.buildActivity(MedicalNotifyActivity.class).setup().get();
        RemindActions reminds = server.group(RemindActions.class);

        // Add: two medicines, one the user's own, at 08:00 and 20:00.
        list.findViewById(R.id.button_add).performClick();
        // The add button starts the add screen for a result, and its intent is reused to build
        // that screen with the same extras.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddMedicalNotifyActivity add = Robolectric.buildActivity(AddMedicalNotifyActivity.class, addIntent).setup().get();
        // The own medicine is added first. Because a newly added own medicine becomes the top row,
        // ticking rows 0 and 1 selects it plus one system medicine, which gives the two medicines
        // asserted below.
        pickMedicines(add, "自备降压药", 0, 1);
        add.findViewById(R.id.add_time_layout).performClick();
        // The popup opened by the time-count row, fetched as the application's most recent popup.
        PopupWindow count = latestPopup();
        ((WheelPicker) count.getContentView().findViewById(R.id.medical_count_picker)).setSelectLine(1);
        count.getContentView().findViewById(R.id.popup_cancel).performClick();
        // Clicks the second time row (position 1) through the adapter's own listener, which opens
        // the time picker popup for that row.
        add.timesAdapter.onItemClick(add.timesListView, add.timesAdapter.getView(1, null, add.timesListView), 1, 1);
        PopupWindow time = latestPopup();
        ((WheelPicker) time.getContentView().findViewById(R.id.picker_am_pm)).setSelectLine(1);
        ((WheelPicker) time.getContentView().findViewById(R.id.picker_hour)).setSelectLine(7);
        ((WheelPicker) time.getContentView().findViewById(R.id.picker_min)).setSelectLine(0);
        time.getContentView().findViewById(R.id.popup_cancel).performClick();
        // 1001 is the request code the list handles as a new reminder; the edit below uses 1000.
        returnResult(list, 1001, save(add));

        // The list uploads the returned reminder in the background, so the server store is polled
        // rather than read at once.
        await(() -> reminds.reminds(user.id).size() == 1);
        // Stored is the server's copy, so the assertions check what was actually sent and not just
        // the local list.
        RemindActions.Remind stored = reminds.reminds(user.id).get(0);
        assertEquals(2, stored.remindMedicalVOs.size());
        assertEquals("自备降压药", stored.remindMedicalVOs.get(0).name);
        assertEquals(List.of("08:00", "20:00"), times(stored));
        // One list row per reminder, however many times it has.
        assertEquals(1, list.adapter.getCount());

        // Today, from home's title-bar button, shows both times with the medicines; its own
        // title-bar button leads back to the list.
        HomeJobTest.serveStepCounter();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the home title bar's right box is the button that opens today's
        // reminders.
        home.getTitleBar().getRightBox().getChildAt(0).performClick();
        MedicalNotifyTodayActivity today = Robolectric.buildActivity(MedicalNotifyTodayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Two entries, one for each of the reminder's times.
        await(() -> today.todayList.size() == 2);
        today.getTitleBar().getRightBox().getChildAt(0).performClick();
        // Only the started intent's target is checked; the list screen is not rebuilt.
        assertEquals(MedicalNotifyActivity.class.getName(), shadowOf(today).getNextStartedActivity().getComponent().getClassName());
        // The day's reminder list from the server holds both times.
        RemindDetailActivity day = Robolectric.buildActivity(RemindDetailActivity.class).setup().get();
        // Header rows are subtracted, so the count is just the day's reminder rows.
        await(() -> day.listView.getAdapter() != null
                && day.listView.getAdapter().getCount() - day.listView.getHeaderViewsCount() == 2);

        // Edit it to one medicine.
        list.exitEditMode();
        list.getTitleBar().getRightBox().getChildAt(0).performClick();
        // Clicking item 0 starts the add screen again, this time carrying that reminder for
        // editing.
        list.adapter.onViewClicked(null, 0, list.adapter.getItem(0));
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddMedicalNotifyActivity edit = Robolectric.buildActivity(AddMedicalNotifyActivity.class, editIntent).setup().get();
        // A row view built fresh from the adapter is bound to medicine 1, so its delete icon
        // removes the second medicine and leaves one.
        View row = edit.medicalAdapter.getView(1, null, edit.medicalListView);
        row.findViewById(R.id.iv_delete).performClick();
        // The edit result goes back under request code 1000, and the server copy is then polled
        // until it holds one medicine.
        returnResult(list, 1000, save(edit));
        await(() -> reminds.reminds(user.id).size() == 1 && reminds.reminds(user.id).get(0).remindMedicalVOs.size() == 1);

        // Disable it: kept locally, no alarm any more.
        View listRow = list.adapter.getView(0, null, list.listView);
        ((android.widget.CompoundButton) listRow.findViewById(R.id.sb)).setChecked(false);
        assertFalse(list.reminds.get(0).isOpen());
        // Waits for the refreshed static response whose current-time reminder list is empty,
        // meaning the disabled reminder no longer counts as due.
        await(() -> MedicalNotifyActivity.remindRsp != null && MedicalNotifyActivity.remindRsp.getNowTimeRemind() != null
                && MedicalNotifyActivity.remindRsp.getNowTimeRemind().isEmpty());

        // Let the syncs of the steps above finish: a late reply would write the old list back.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms give about a second of real time. Idling after each sleep
            // runs any callbacks that background replies have posted to the main looper.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Delete it in edit mode: gone from list and server.
        list.getTitleBar().getRightBox().removeAllViews();
        // Entering edit mode makes the list rows show their delete control.
        list.enterEditMode();
        View deleteRow = list.adapter.getView(0, null, list.listView);
        deleteRow.findViewById(R.id.delete_fun_view).performClick();
        ShadowLooper.idleMainLooper();
        // In this dialog the button with id cancel is the one that confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The local list empties as soon as the delete is confirmed; the server catches up later
        // and is polled.
        assertEquals(0, list.adapter.getCount());
        await(() -> reminds.reminds(user.id).isEmpty());
    }

    @Test
    public void reminderWithoutMedicineOrTimeIsRefused() throws Exception {
        // Built with no intent, so the screen starts as a new, empty reminder.
        AddMedicalNotifyActivity add = Robolectric.buildActivity(AddMedicalNotifyActivity.class).setup().get();
        // The first title-bar child is save. With nothing chosen, save must not finish the screen.
        add.getTitleBar().getRightBox().getChildAt(0).performClick();
        assertFalse(add.isFinishing());
        // Adds one system medicine and no own medicine, so only the missing time still blocks
        // saving.
        pickMedicines(add, null, 0);
        // Clearing startTimes directly leaves a medicine but no time.
        add.startTimes.clear();
        add.getTitleBar().getRightBox().getChildAt(0).performClick();
        assertFalse(add.isFinishing());
        // No result was ever set, so the code stays at the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void deletingAnOwnMedicineKeepsTheOther() throws Exception {
        AddMedicalNotifyActivity add = Robolectric.buildActivity(AddMedicalNotifyActivity.class).setup().get();
        add.findViewById(R.id.add_medical_layout).performClick();
        SelectMedicalActivity select = Robolectric.buildActivity(SelectMedicalActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        // Waits until at least every system medicine is listed, so later row positions are stable.
        await(() -> select.adapter.getCount() >= RemindActions.SYSTEM_MEDICINES.length);
        // Adds two own medicines in turn; each new one is placed at the top of the list.
        for (String own : new String[] {"维生素C", "钙片"}) {
            select.headerText.performClick();
            InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
            name.input.setText(own);
            // Set to the text, this button acts as the dialog's confirm.
            name.findViewById(R.id.cancel).performClick(); // 确定
        }
        // 钙片, the newest, is the top row: long-press it and delete it.
        select.adapter.getView(0, null, select.listView).findViewById(R.id.medical_item_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 删除

        // Reopening the picker reloads the list, so the counts below reflect what was actually
        // kept.
        add.findViewById(R.id.add_medical_layout).performClick();
        SelectMedicalActivity again = Robolectric.buildActivity(SelectMedicalActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        await(() -> again.adapter.getCount() >= RemindActions.SYSTEM_MEDICINES.length);
        // All system medicines plus the one own medicine that was not deleted.
        assertEquals(RemindActions.SYSTEM_MEDICINES.length + 1, again.adapter.getCount());
        // The surviving own medicine, the one added first, is now the top row.
        assertEquals("维生素C", ((RemindMedical) again.adapter.getItem(0)).getName());
    }

    @Test
    public void dueReminderAlertShowsAndSpeaksItsMedicines() throws Exception {
        // A reminder due a minute ago, as the add screen returns it.
        long due = DateUtils.parseToMillis(DateUtils.formatTime(System.currentTimeMillis() - 60_000), "HH:mm");
        UserMedicalRemind remind = new UserMedicalRemind();
        remind.setRemindMedicalVOs(new ArrayList<>(List.of(medical("硝苯地平"), medical("阿司匹林"))));
        UserMedicalRemindTime time = new UserMedicalRemindTime();
        time.setStartTime(due);
        remind.setUserMedicalRemindTimes(new ArrayList<>(List.of(time)));
        MedicalNotifyActivity list = Robolectric.buildActivity(MedicalNotifyActivity.class).setup().get();
        // The reminder is delivered as JSON under the data extra, with request code 1001 and
        // RESULT_OK, the way the add screen would return it.
        list.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("data", JsonUtils.toJson(remind)));
        // Handling the result saves it to the notifications preference, and the test waits until
        // that stored text contains the quoted value "1".
        await(() -> BaseActivity.preferences.getString("notifications", "").contains("\"1\""));

        // Scheduled this late, its first alert is tomorrow; one scheduled a day earlier is due now.
        LocalMedicalRemind stored = new LocalMedicalRemind();
        stored.setTime(due);
        // 24*60*60*1000 = 86,400,000 ms, so the first show time falls one day before now.
        stored.setFirstShowTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        NotificationHelper.saveReminder(list, stored, false);
        BaseActivity.locationEnabled = true; // as while the home screen lives
        ShadowLooper.idleMainLooper();
        // A push broadcast with type "1" is what triggers checking for due reminders.
        list.sendBroadcast(new Intent("com.talrenix.qianshanjy.action.TALRENIX_PUSH").putExtra("type", "1"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time, at most 20, and stops as soon as the
        // reminder dialog is the latest dialog. That way the task that ends the speech has not yet
        // run when speaking is checked.
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof MedicationReminderDialog); i++) {
            looper.runOneTask();
        }
        MedicationReminderDialog dialog = (MedicationReminderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first item holds both medicines in the order they were given.
        assertEquals(List.of("硝苯地平", "阿司匹林"), names(dialog.adapter.getItems().get(0)));
        assertTrue(dialog.speaking);
        // Idling runs the posted completion of the speech, which clears speaking.
        ShadowLooper.idleMainLooper(); // the TTS stand-in reports the speech finished
        assertFalse(dialog.speaking);
        // Reset because locationEnabled is static and would otherwise leak into later tests.
        BaseActivity.locationEnabled = false;
    }

    @Test
    public void voiceSwitchStaysOffAfterRestartAndSportReachesServer() throws Exception {
        // The controller is kept so the first screen can be paused, stopped and destroyed before
        // the second one opens.
        ActivityController<SetRemindActivity> first = Robolectric.buildActivity(SetRemindActivity.class).setup();
        first.get().voiceSwitch.setChecked(false);
        first.get().sportSwitch.setChecked(false);
        // Only the sport switch is checked on the server; the voice switch is checked after the
        // restart.
        await(() -> server.group(RemindActions.class).settings(user.id).sportSetting == 0);
        first.pause().stop().destroy();
        // Nulling the static preferences forces the next screen to read them again, so the voice
        // switch must come from stored state.
        BaseActivity.preferences = null; // a new process reads the preferences again

        SetRemindActivity second = Robolectric.buildActivity(SetRemindActivity.class).setup().get();
        assertFalse(second.voiceSwitch.isChecked());
    }

    @Test
    public void medicationSwitchStaysOffWhenTheSettingsReopen() throws Exception {
        SetRemindActivity first = Robolectric.buildActivity(SetRemindActivity.class).setup().get();
        // Waiting for the settings response first keeps its later arrival from overwriting the
        // switch change.
        await(() -> first.settingsRsp != null);
        first.medicationSwitch.setChecked(false);

        // A second instance loads the settings again, so an unchecked switch here means the change
        // was kept.
        SetRemindActivity second = Robolectric.buildActivity(SetRemindActivity.class).setup().get();
        await(() -> second.settingsRsp != null);
        assertFalse(second.medicationSwitch.isChecked());
    }

    @Test
    public void familyMemberNeedsMobile() throws Exception {
        AddEditRelaActivity add = Robolectric.buildActivity(AddEditRelaActivity.class).setup().get();
        // A name with no mobile number must be refused, both locally and on the server.
        add.nameEdit.setText("张三");
        add.saveButton.performClick();
        assertFalse(add.isFinishing());
        assertTrue(server.group(RemindActions.class).families(user.id).isEmpty());

        add.mobileEdit.setText("13900000018");
        add.saveButton.performClick();
        // The save goes to the server asynchronously, and the screen finishes only after it
        // succeeds.
        await(add::isFinishing);
        RemindActions.Family family = server.group(RemindActions.class).families(user.id).get(0);
        assertEquals("13900000018", family.mobile);
        assertEquals("张三", family.name);
        // The new family member is stored with isremind set to 1.
        assertEquals(1, family.isremind);

        // Reminder settings list the relative; its row opens the relatives' reminders.
        SetRemindActivity settings = Robolectric.buildActivity(SetRemindActivity.class).setup().get();
        // Waits until the settings include the relatives section before clicking its row.
        await(() -> settings.settingsRsp != null && settings.settingsRsp.getRelativesSettings() != null);
        settings.findViewById(R.id.relative_reminder).performClick();
        Intent relatives = shadowOf(settings).getNextStartedActivity();
        RelationRemindActivity relation = Robolectric.buildActivity(RelationRemindActivity.class, relatives).setup().get();
        // The one relative added above is the only row.
        assertEquals(1, relation.relationList.getAdapter().getCount());
    }

    /**
     * Builds a system medicine with just a name, enough for the dialog to list it.
     */
    private static RemindMedical medical(String name) {
        RemindMedical medical = new RemindMedical();
        medical.setName(name);
        medical.setIsSys(true);
        return medical;
    }

    /**
     * Collects medicine names in stored order, so the list comparison also checks order.
     */
    private static List<String> names(UserMedicalRemind remind) {
        List<String> names = new ArrayList<>();
        for (RemindMedical medical : remind.getRemindMedicalVOs()) {
            names.add(medical.getName());
        }
        return names;
    }

    /** Opens the medicine picker, adds the user's own medicine (when given), ticks the rows given and hands its result back. */
    private void pickMedicines(AddMedicalNotifyActivity add, String own, int... rows) throws Exception {
        add.findViewById(R.id.add_medical_layout).performClick();
        Intent selectIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectMedicalActivity select = Robolectric.buildActivity(SelectMedicalActivity.class, selectIntent).setup().get();
        // Waits until all system medicines are loaded, so row indexes refer to a fixed list.
        await(() -> select.adapter.getCount() >= RemindActions.SYSTEM_MEDICINES.length);
        if (own != null) {
            // Confirms the header is the add-own-medicine entry before clicking it.
            assertEquals("+ 添加自定义药品", select.headerText.getText().toString());
            select.headerText.performClick();
            InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
            name.input.setText(own);
            name.findViewById(R.id.cancel).performClick(); // 确定
        }
        for (int row : rows) {
            // Each click toggles the row's tick through its item layout.
            select.adapter.getView(row, null, select.listView).findViewById(R.id.medical_item_layout).performClick();
        }
        // The first title-bar child confirms the selection and sets the picker's result.
        select.getTitleBar().getRightBox().getChildAt(0).performClick();
        // Delivers the picker's result code and intent to the add screen as the answer to
        // selectIntent's request.
        shadowOf(add).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Clicks save, requires the screen to be finishing and returns the intent it set as its
     * result.
     */
    private static Intent save(AddMedicalNotifyActivity add) {
        add.getTitleBar().getRightBox().getChildAt(0).performClick();
        assertTrue(add.isFinishing());
        return shadowOf(add).getResultIntent();
    }

    private static void returnResult(MedicalNotifyActivity list, int requestCode, Intent data) {
        // The result code is always RESULT_OK.
        list.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    private static PopupWindow latestPopup() {
        // Taken from the application, so it is whichever popup was shown last from any screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    private static List<String> times(RemindActions.Remind remind) {
        List<String> list = new ArrayList<>();
        for (RemindActions.RemindTime time : remind.userMedicalRemindTimes) {
            // Formats with the JVM's default time zone, the same one the picked times were built
            // in.
            list.add(new SimpleDateFormat("HH:mm").format(time.startTime));
        }
        return list;
    }
}
