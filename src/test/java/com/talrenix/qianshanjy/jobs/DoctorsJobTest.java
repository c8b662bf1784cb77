/*
 * Runs the doctor and inquiry screens under Robolectric against a StubServer that each test
 * starts, seeds with 25 doctors, signs a user into and stops afterwards. Tests build an activity,
 * click a view, take the Intent it started from its shadow and build the next activity from that
 * Intent, so control moves from screen to screen as a user would move. DoctorActions is used both
 * ways: it seeds doctors, evaluations and inquiries before a screen loads, and it is read
 * afterwards to check what a screen sent. Screen data arrives after setup, so most checks first
 * pass a condition to await.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.DoctorActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.DoctorDetailActivity;
import com.talrenix.qianshanjy.ui.DoctorListActivity;
import com.talrenix.qianshanjy.ui.InquiryCommentActivity;
import com.talrenix.qianshanjy.ui.InquiryDetailActivity;
import com.talrenix.qianshanjy.ui.InquiryHistoryActivity;
import com.talrenix.qianshanjy.ui.MyInquiryActivity;
import com.talrenix.qianshanjy.ui.RemoteInquiryActivity;
import com.talrenix.qianshanjy.ui.SimpleInquiryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Doctors and inquiries: the hub, all doctors, a profile, phone consultation, rating, history. */
@RunWith(RobolectricTestRunner.class)
public class DoctorsJobTest {
    private StubServer server;
    private DoctorActions doctors;
    private Accounts.User user;
    /**
     * The first doctor added ("医生1"); evaluations and inquiries in the tests are attached to it.
     */
    private DoctorActions.Doctor first;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800001111");
        doctors = server.group(DoctorActions.class);
        // Twenty-five doctors is more than one page. The hub shows 10 of them, the full list loads
        // 20, and one onLoadMore brings it to 25.
        for (int i = 1; i <= 25; i++) {
            DoctorActions.Doctor doctor = doctors.addDoctor("医生" + i, "主任医师");
            // JUnit makes a new instance for each test, so first starts null here and keeps only
            // the doctor returned in the first iteration.
            if (first == null) {
                first = doctor;
            }
        }
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test's AppServer.start() begin from an empty one.
        server.stop();
    }

    @Test
    public void hubListsDoctorsAllDoctorsPageAndProfileShowsEvaluations() throws Exception {
        RemoteInquiryActivity hub = Robolectric.buildActivity(RemoteInquiryActivity.class).setup().get();
        android.widget.ListView hubList = hub.findViewById(R.id.doctorList);
        await(() -> hubList.getAdapter() != null && hubList.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.all).getVisibility());
        // The hub also writes reply info into the "settings" preferences under "imReplyInfo".
        // Waiting for that text makes sure this second load has finished too.
        await(() -> hub.getSharedPreferences("settings", 0).getString("imReplyInfo", "").contains("血压高怎么办"));

        hub.findViewById(R.id.all).performClick();
        Intent all = shadowOf(hub).getNextStartedActivity();
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, all).setup().get();
        // First page: 20 of the 25 doctors.
        await(() -> list.adapter.getCount() == 20);
        list.onLoadMore();
        // onLoadMore fetches the remaining 5 (20 + 5 = 25). Item 24 being "医生25" shows that
        // insertion order is kept across pages.
        await(() -> list.adapter.getCount() == 25);
        assertEquals("医生25", list.adapter.getItems().get(24).getName());

        // The evaluations are added after the list loaded but before the profile opens, so the
        // profile's fetch sees both.
        doctors.addEvaluation(first, "张三", "满意", "很耐心");
        doctors.addEvaluation(first, "李四", "一般", "还行");
        // List positions count header views first, so getHeaderViewsCount() is the first data row,
        // the first doctor.
        list.listView.performItemClick(list.listView, list.listView.getHeaderViewsCount(), 0);
        Intent profile = shadowOf(list).getNextStartedActivity();
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, profile).setup().get();
        await(() -> "医生1".contentEquals(detail.nameView.getText()) && detail.evaluations.size() == 2);
        assertEquals(View.GONE, detail.emptyLayout.getVisibility());
        // Index 0 holds "还行", the later of the two evaluations, so the profile lists the newest
        // first.
        assertEquals("还行", detail.evaluations.get(0).getContent());
        assertTrue(detail.headView.phoneButton.isEnabled());
    }

    @Test
    public void moreThanThreeEvaluationsLinkToAllEvaluationsPaged() throws Exception {
        // Twenty-five evaluations: more than the three the profile shows inline, and more than one
        // page of the full list.
        for (int i = 1; i <= 25; i++) {
            doctors.addEvaluation(first, "患者" + i, "满意", "评价" + i);
        }
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent().putExtra("doctorId", first.id)).setup().get();
        // The total (25) and the inline rows (3) are separate: evaluationCount carries the full
        // count while only three rows are loaded.
        await(() -> detail.evaluationCount == 25 && detail.evaluations.size() == 3);
        // Row 0 is the section header that carries the title and the "all evaluations" link.
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals(detail.getString(R.string.evaluate_title), ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        View allLink = row.findViewById(R.id.tv_all_evaluate);
        assertEquals(View.VISIBLE, allLink.getVisibility());
        assertEquals(detail.getString(R.string.all_evaluate), ((TextView) allLink).getText().toString());
        allLink.performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        com.talrenix.qianshanjy.ui.EvaluateListActivity list = Robolectric.buildActivity(
                com.talrenix.qianshanjy.ui.EvaluateListActivity.class, all).setup().get();
        await(() -> list.adapter.getCount() == 20);
        list.onLoadMore();
        await(() -> list.adapter.getCount() == 25);
        // After both pages, the last item is the first evaluation added ("评价1"), matching
        // newest-first order.
        assertEquals("评价1", list.adapter.getItems().get(24).getContent());
    }

    @Test
    public void rateFinishedInquiryThenHistoryListsBothAndOpensOne() throws Exception {
        // The last string is stored as inquireStatus ("4" here, checked in the last test). The
        // time is one day ago (86400000 ms).
        DoctorActions.Inquiry done = doctors.addInquiry(user, first, "1", "4", System.currentTimeMillis() - 86400000L);
        // One hour ago (3600000 ms), so this inquiry is newer than done.
        DoctorActions.Inquiry talked = doctors.addInquiry(user, first, "0", "2", System.currentTimeMillis() - 3600000L);

        InquiryHistoryActivity history = Robolectric.buildActivity(InquiryHistoryActivity.class).setup().get();
        await(() -> history.adapter.getCount() == 2);
        // Header count + 1 is the second data row. The newer inquiry sorts first, so this row is
        // done, and it opens MyInquiryActivity.
        history.listView.performItemClick(history.listView, history.listView.getHeaderViewsCount() + 1, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(MyInquiryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(done.id, open.getIntExtra("inquiryId", 0));
        // The first row is the newer inquiry. Its Intent is built into InquiryDetailActivity
        // below.
        history.listView.performItemClick(history.listView, history.listView.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(talked.id, detail.getIntExtra("inquiryId", 0));
        InquiryDetailActivity shown = Robolectric.buildActivity(InquiryDetailActivity.class, detail).setup().get();
        TextView status = shown.findViewById(R.id.status);
        await(() -> shown.getString(R.string.inquiryed).contentEquals(status.getText()));
        assertEquals("医生1", ((TextView) shown.findViewById(R.id.name)).getText().toString());

        // Reuses the Intent captured for done, which carries its inquiryId.
        MyInquiryActivity inquiry = Robolectric.buildActivity(MyInquiryActivity.class, open).setup().get();
        TextView action = inquiry.findViewById(R.id.btn_action);
        await(() -> action.getVisibility() == View.VISIBLE);
        // For an inquiry with status "4" the action button offers rating.
        assertEquals(inquiry.getString(R.string.do_evaluate), action.getText().toString());
        action.performClick();
        Intent rate = shadowOf(inquiry).getNextStartedActivity();
        InquiryCommentActivity comment = Robolectric.buildActivity(InquiryCommentActivity.class, rate).setup().get();
        await(() -> comment.labelsCategory0.size() == 3);
        // Before a satisfaction is chosen there is nothing to submit.
        assertEquals(View.GONE, comment.findViewById(R.id.upload_layout).getVisibility());
        // tab_0 picks the satisfaction; the profile later shows it as the "satisfy" text.
        comment.findViewById(R.id.tab_0).performClick();
        // Labels 0 and 2 are chosen and label 1 is skipped. The stored list ["态度好", "专业"] shows
        // only the clicked labels are sent, in order.
        comment.labelLayout.getChildAt(0).performClick();
        comment.labelLayout.getChildAt(2).performClick();
        comment.contentInput.setText("医生很耐心");
        comment.findViewById(R.id.upload_evaluation).performClick();
        await(comment::isFinishing);
        // The comment screen finishes with result code 1001 once the server accepts.
        assertEquals(1001, shadowOf(comment).getResultCode());

        DoctorActions.Evaluation stored = doctors.evaluationsOf(first.id).get(0);
        assertEquals("医生很耐心", stored.content);
        assertEquals(java.util.Arrays.asList("态度好", "专业"), stored.labelList);
        // done is the server's own object, so the accepted rating moves its status from "4" to "5"
        // in place.
        assertEquals("5", done.inquireStatus);
        DoctorDetailActivity profile = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent().putExtra("doctorId", first.id)).setup().get();
        await(() -> profile.evaluations.size() == 1);
        TextView words = profile.adapter.getView(0, null, profile.listView).findViewById(R.id.evaluation_tv);
        assertEquals(profile.getString(R.string.satisfy), words.getText().toString());
        // Reopening MyInquiryActivity for the rated inquiry shows the stored satisfaction instead
        // of the rate button.
        MyInquiryActivity again = Robolectric.buildActivity(MyInquiryActivity.class, open).setup().get();
        TextView evaluated = again.findViewById(R.id.tv_evaluate);
        await(() -> evaluated.getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.already_evaluate) + again.getString(R.string.satisfy) + "!",
                evaluated.getText().toString());
    }

    @Test
    public void unfinishedInquiryStopsPhoneConsultationElseDials() throws Exception {
        // With no inquiries on record, dialing starts ACTION_DIAL directly.
        SimpleInquiryActivity simple = Robolectric.buildActivity(SimpleInquiryActivity.class).setup().get();
        simple.findViewById(R.id.dial_now).performClick();
        await(() -> shadowOf(simple).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(simple).getNextStartedActivity().getAction());

        // An inquiry with status "2" makes the next dial stop at a confirmation dialog first.
        doctors.addInquiry(user, first, "1", "2", System.currentTimeMillis());
        simple.findViewById(R.id.dial_now).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        // The first dial Intent was already consumed above, so null means this click started
        // nothing new.
        assertNull(shadowOf(simple).getNextStartedActivity());
        TextView dial = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
        assertEquals(simple.getString(R.string.continue_dial_phone), dial.getText().toString());
        // Confirming in the dialog still dials.
        dial.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(simple).getNextStartedActivity().getAction());
    }

    @Test
    public void serverRefusesRatingWithoutSatisfactionOrOfUnfinishedInquiry() throws Exception {
        DoctorActions.Inquiry done = doctors.addInquiry(user, first, "1", "4", System.currentTimeMillis());
        DoctorActions.Inquiry open = doctors.addInquiry(user, first, "1", "2", System.currentTimeMillis());
        // The first screen rates a finished inquiry (status "4") but submits without choosing a
        // tab.
        InquiryCommentActivity comment = Robolectric.buildActivity(InquiryCommentActivity.class,
                rateIntent(done.id)).setup().get();
        comment.findViewById(R.id.upload_evaluation).performClick();
        // The second screen chooses tab_1 but rates an inquiry whose status is "2".
        InquiryCommentActivity other = Robolectric.buildActivity(InquiryCommentActivity.class,
                rateIntent(open.id)).setup().get();
        other.findViewById(R.id.tab_1).performClick();
        other.findViewById(R.id.upload_evaluation).performClick();
        // There is no success condition to wait for, so the main looper is run for about a second
        // (20 × 50 ms) to let both requests complete.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(!comment.isFinishing() && !other.isFinishing());
        // Neither submit changed done's status or stored an evaluation.
        assertEquals("4", done.inquireStatus);
        assertTrue(doctors.evaluationsOf(first.id).isEmpty());
    }

    /**
     * Packs the inquiry id as the int "id" inside a nested Bundle under "bundle". The refusal test
     * uses it to build comment screens without going through MyInquiryActivity.
     */
    private Intent rateIntent(int inquiryId) {
        Intent intent = new Intent();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("id", inquiryId);
        intent.putExtra("bundle", bundle);
        return intent;
    }
}
