/*
 * Drives the medical-record screens under Robolectric against a StubServer, and checks each result
 * both on screen and in the server's MedicalRecordActions record for the user signed in during
 * setUp. Navigation is replayed by hand. A test clicks a view, takes the Intent that the click
 * would have started from shadowOf(...).getNextStartedActivity(), and builds the next activity
 * from it. Server replies are waited for in one of two ways: AppServer.await polls a condition,
 * and settle is used when there is nothing to poll. start and signIn must run before any screen is
 * built, and tearDown stops the server after each test.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.UpdataBaseInfoReq;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.MedicalRecordActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.AddCheckReportActivity;
import com.talrenix.qianshanjy.ui.BaseInfomationActivity;
import com.talrenix.qianshanjy.ui.CheckReportActivity;
import com.talrenix.qianshanjy.ui.CoolDetailImageActivity;
import com.talrenix.qianshanjy.ui.MedicalHistoryActivity;
import com.talrenix.qianshanjy.ui.MedicalHistoryUpdateActivity;
import com.talrenix.qianshanjy.ui.MedicalRecordActivity;
import com.talrenix.qianshanjy.ui.WebViewActivity;
import com.talrenix.qianshanjy.ui.dialog.SelectorWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog2.ActionPopup;
import app.dialog2.MessageDialog;

/**
 * The medical record: height and weight are stored and shown again (an out-of-range value is
 * refused); two illnesses go into the history and one comes out; check reports are added with a
 * photo each, open full size, and one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test talks to its own StubServer.
     */
    private StubServer server;
    /**
     * Reading records.record(user.id) shows what the server actually stored, not just what a
     * screen displays.
     */
    private MedicalRecordActions records;
    /**
     * Its id keys every record lookup and is expected inside the assessment URL.
     */
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800138000");
        records = server.group(MedicalRecordActions.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts from a user whose completed count is 0 and expects it to reach 2 once height and
     * weight are stored.
     */
    @Test
    public void basicInformationIsStoredAndShownAgain() throws Exception {
        MedicalRecordActivity hub = Robolectric.buildActivity(MedicalRecordActivity.class).setup().get();
        await(() -> hub.indexRsp != null);
        assertEquals(0, hub.indexRsp.getCompleted());
        hub.findViewById(R.id.pref_basic_information).performClick();
        // The click only records a start request, so the info screen is built from this Intent to
        // receive whatever extras the hub put in it.
        Intent open = shadowOf(hub).getNextStartedActivity();
        BaseInfomationActivity info = Robolectric.buildActivity(BaseInfomationActivity.class, open).setup().get();
        // There is no field to poll for the info screen's first load, so the main looper is idled
        // for a fixed time instead.
        settle();

        // Height 175 and weight 70 from the pickers; closing a picker keeps its line.
        info.findViewById(R.id.bg_height).performClick();
        info.wheelPicker.setSelectLine(125);
        latestPopup().cancelButton.performClick();
        // If the stored value is still null, equals on the constant returns false, so the poll
        // keeps waiting instead of failing.
        await(() -> Integer.valueOf(175).equals(records.record(user.id).height));
        info.findViewById(R.id.bg_weight).performClick();
        info.wheelPicker.setSelectLine(50);
        latestPopup().cancelButton.performClick();
        await(() -> Integer.valueOf(70).equals(records.record(user.id).weight));
        // A non-null getEmi shows the refreshed basic info has arrived, so the hint texts checked
        // next are current.
        await(() -> info.basicInfo.getEmi() != null);
        assertEquals("175CM", info.heightPref.getHintView().getText().toString());
        // With 175 cm and 70 kg the BMI is 70 / 1.75² ≈ 22.9, and the hint is expected to contain
        // "正常".
        assertTrue(info.bmiPref.getHintView().getText().toString().contains("正常"));

        // A height outside the picker's range is refused and nothing changes.
        UpdataBaseInfoReq wrong = new UpdataBaseInfoReq();
        wrong.setHeight(20);
        // Calling submitUpdate directly sends a value that the picker itself would not offer.
        info.submitUpdate(4, wrong);
        // A refusal changes nothing there is to poll for, so a fixed settle gives any reply time
        // to arrive before the checks.
        settle();
        assertEquals(Integer.valueOf(175), records.record(user.id).height);
        assertEquals(Integer.valueOf(175), info.basicInfo.getHeight());

        // Opened again, the screen shows what the server stored.
        BaseInfomationActivity again = Robolectric.buildActivity(BaseInfomationActivity.class).setup().get();
        // No Intent is passed here, so the weight hint can only come from the server load.
        await(() -> "70KG".equals(again.weightPref.getHintView().getText().toString()));
        MedicalRecordActivity hub2 = Robolectric.buildActivity(MedicalRecordActivity.class).setup().get();
        await(() -> hub2.indexRsp != null && hub2.indexRsp.getCompleted() == 2);

        // An assessment opens its web page for this user.
        hub2.findViewById(R.id.pref_routine_assessment).performClick();
        Intent page = shadowOf(hub2).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix up to the user id and its slash is checked; the rest of the URL is left
        // open.
        assertTrue(page.getStringExtra("url").startsWith("/question/welcome/" + user.id + "/"));
    }

    /**
     * Section 3 of the update screen is toggled: two labels are clicked and saved, then one of
     * them is clicked again to remove it.
     */
    @Test
    public void historyTakesTwoIllnessesAndLosesOne() throws Exception {
        MedicalHistoryActivity history = Robolectric.buildActivity(MedicalHistoryActivity.class).setup().get();
        // Waits for the history load, because the edit screen is opened from it.
        await(() -> history.medicalHistoryRsp != null);

        MedicalHistoryUpdateActivity update = openUpdate(history);
        assertEquals(update.listView.getWidth(), update.listView.getChildAt(3).getWidth()); // one under another
        clickLabel(update, 3, "糖尿病");
        clickLabel(update, 3, "高血脂");
        save(update);
        assertEquals(2, records.record(user.id).history.size());
        // The update screen was built on its own, so its result is passed to the history screen by
        // calling onActivityResult directly. That makes the history screen reload.
        history.onActivityResult(10012, Activity.RESULT_OK, null);
        await(() -> history.dictItemsByType.get(MedicalHistoryActivity.HistoryType.PastHis).size() == 2);

        MedicalHistoryUpdateActivity again = openUpdate(history);
        // The reopened screen starts with both illnesses selected, and clicking "糖尿病" again
        // deselects it, leaving one.
        clickLabel(again, 3, "糖尿病");
        save(again);
        history.onActivityResult(10012, Activity.RESULT_OK, null);
        await(() -> history.dictItemsByType.get(MedicalHistoryActivity.HistoryType.PastHis).size() == 1);
        assertEquals("高血脂", history.dictItemsByType.get(MedicalHistoryActivity.HistoryType.PastHis).get(0).getName());
    }

    @Test
    public void checkReportsAddOpenAndDelete() throws Exception {
        CheckReportActivity reports = Robolectric.buildActivity(CheckReportActivity.class).setup().get();
        // Without a photo the report is refused.
        reports.findViewById(R.string.txt_add).performClick();
        AddCheckReportActivity empty = Robolectric.buildActivity(AddCheckReportActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        empty.findViewById(R.id.action_submit).performClick();
        // A refused submit shows its message in the loading dialog's infoView and stores nothing.
        assertEquals(empty.getString(R.string.please_upload_pic), empty.getLoadingDialog().infoView.getText().toString());
        assertTrue(records.record(user.id).reports.isEmpty());

        addReport(reports, "first");
        addReport(reports, "second");
        assertEquals(2, records.record(user.id).reports.size());

        // Both photos of today's group are listed; a photo opens full size.
        reports.onActivityResult(57, 1001, null);
        await(() -> reports.adapter.getCount() == 1 && reports.adapter.getItems().get(0).getSubList().size() == 2);
        ViewGroup row = (ViewGroup) reports.adapter.getView(0, null, (ViewGroup) reports.findViewById(R.id.listViewHelper));
        android.widget.GridView grid = row.findViewById(R.id.ugv);
        // The row is detached, so it is measured at 1080 px wide and laid out. This makes the
        // GridView create its children before they are counted.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        assertEquals(2, grid.getChildCount());
        // The same first thumbnail is used for both the open and the delete that follow.
        View thumb = grid.getChildAt(0).findViewById(R.id.ivImage);
        thumb.performClick();
        Intent full = shadowOf(reports).getNextStartedActivity();
        assertEquals(CoolDetailImageActivity.class.getName(), full.getComponent().getClassName());

        // A long press deletes one report after the confirmation.
        thumb.performLongClick();
        MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(reports.getString(R.string.delete_check_report_tip), ask.getMessageView().getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        await(() -> records.record(user.id).reports.size() == 1);

        // The type filter: the report's own type lists it again.
        reports.findViewById(R.id.layoutTypeSelector).performClick();
        SelectorWindow types = (SelectorWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The assertion below expects the filter label to show exactly the value passed to
        // onViewClicked.
        String firstType = types.adapter.getItems().get(1);
        types.adapter.onViewClicked(types.listView, 0, firstType);
        assertEquals(firstType, reports.filterText.getText().toString());
        // After the delete, one report of that type remains listed.
        await(() -> reports.adapter.getCount() == 1);
    }

    // ----- helpers

    /** Adds a report as the user does: the add screen, a type, and a photo handed back by the preview. */
    private void addReport(CheckReportActivity reports, String content) throws Exception {
        // Each call adds one report and returns only after the add screen has finished with result
        // code 1001.
        reports.findViewById(R.string.txt_add).performClick();
        Intent add = shadowOf(reports).getNextStartedActivity();
        AddCheckReportActivity screen = Robolectric.buildActivity(AddCheckReportActivity.class, add).setup().get();
        screen.findViewById(R.id.report_type_preference).performClick();
        // Cancelling the type popup closes it, and the screen then goes on to the photo step with
        // a type set.
        latestPopup().cancelButton.performClick();
        screen.findViewById(R.id.add_layout).performClick();
        // The text written makes each temp file's bytes differ between calls.
        File photo = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(content.getBytes());
        }
        // The photo result is handed to the screen directly, with the file path and pic_org flag
        // as extras.
        screen.onActivityResult(4, Activity.RESULT_OK,
                new Intent().putExtra("filePath", photo.getAbsolutePath()).putExtra("pic_org", true));
        // Submitting before currentReport is set would hit the same refusal as the empty case.
        await(() -> screen.currentReport != null);
        screen.findViewById(R.id.action_submit).performClick();
        await(screen::isFinishing);
        assertEquals(1001, shadowOf(screen).getResultCode());
    }

    /**
     * Builds the update screen from the Intent started by the edit click, so it receives the
     * history screen's extras.
     */
    private MedicalHistoryUpdateActivity openUpdate(MedicalHistoryActivity history) {
        history.findViewById(R.string.title_edit).performClick();
        Intent edit = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(MedicalHistoryUpdateActivity.class, edit).setup().get();
    }

    /**
     * type is 1-based, so type 3 is the list's child 2. Only the first TextView whose text matches
     * exactly is clicked. If no label matches, an AssertionError is thrown.
     */
    private static void clickLabel(MedicalHistoryUpdateActivity update, int type, String name) {
        ViewGroup section = (ViewGroup) update.listView.getChildAt(type - 1);
        ViewGroup flow = section.findViewById(R.id.flowlayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            View label = flow.getChildAt(i);
            if (label instanceof TextView && name.equals(((TextView) label).getText().toString())) {
                label.performClick();
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    /**
     * Waits until the update screen finishes; callers read the server record right after this
     * returns.
     */
    private static void save(MedicalHistoryUpdateActivity update) throws InterruptedException {
        update.findViewById(R.string.save).performClick();
        await(update::isFinishing);
    }

    /**
     * The cast fails with ClassCastException if the latest popup is not an ActionPopup.
     */
    private static ActionPopup latestPopup() {
        return (ActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Ten rounds of a 50 ms sleep followed by idling the main looper, about 500 ms in all, let
     * replies from other threads post to the main thread and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
