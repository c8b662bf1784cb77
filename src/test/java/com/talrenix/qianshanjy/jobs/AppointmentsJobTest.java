/*
 * Books, pays, cancels and lists a doctor's appointments through the real screens, with a
 * StubServer answering their requests. setUp starts the server, signs a user in and adds one
 * doctor. The server's AppointmentActions group holds the slots and orders, which the tests read
 * and change directly. openSchedule opens that doctor's schedule and waits for its day list, and
 * tomorrowMorning picks the morning cell of the first day row. Screens reach the server off the
 * main thread, so each check of their results goes through AppServer.await polling rather than a
 * single read.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.AppointmentActions;
import com.talrenix.qianshanjy.server.DoctorActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.AppointmentActivity;
import com.talrenix.qianshanjy.ui.CloseAccountActivity;
import com.talrenix.qianshanjy.ui.MineOrdersActivity;
import com.talrenix.qianshanjy.ui.fragment.AppointmentListFragment;
import com.talrenix.qianshanjy.ui.view.OrderTimeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Appointments and checkout: book a slot with a photo, pay unpaid with WeChat Pay, cancel, list. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsJobTest {
    private StubServer server;
    private AppointmentActions appointments;
    private DoctorActions.Doctor doctor;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800002222");
        doctor = server.group(DoctorActions.class).addDoctor("王医生", "主任医师");
        appointments = server.group(AppointmentActions.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the schedule with appointment type "1" and three days and calls the focus callback by
     * hand. It then waits until the day adapter exists and the list has laid out at least one row,
     * which tomorrowMorning needs.
     */
    private AppointmentActivity openSchedule() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
                .putExtra("doctorId", doctor.id).putExtra("appointType", "1").putExtra("days", 3);
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        activity.onWindowFocusChanged(true);
        await(() -> activity.dayAdapter != null && activity.dayList.getChildCount() > 0);
        return activity;
    }

    private OrderTimeItem tomorrowMorning(AppointmentActivity activity) {
        return (OrderTimeItem) activity.dayList.getChildAt(0).findViewById(R.id.am);
    }

    @Test
    public void bookTomorrowsFirstSlotWithPhotoPayByWeChatUnpaidThenCancel() throws Exception {
        AppointmentActivity activity = openSchedule();
        // With both slots free the popup lists two entries; clicking the first must select the
        // first slot that slotsOf(doctor.id, "1", 1) returns.
        tomorrowMorning(activity).performClick();
        assertEquals(2, activity.popupContainer.getChildCount());
        activity.popupContainer.getChildAt(0).performClick();
        AppointmentActions.Slot first = appointments.slotsOf(doctor.id, "1", 1).get(0);
        assertEquals(first.id, activity.selectedScheduleId);

        // An 8 by 8 black JPEG gives uploadImage a real image file to send; the upload completes
        // asynchronously, hence the wait for one entry in uploadedImages.
        File photo = File.createTempFile("exam", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        activity.uploadImage(photo);
        await(() -> activity.uploadedImages.size() == 1);
        activity.remarkInput.setText("头晕两天");
        // Submitting finishes the schedule screen and starts checkout with the new order's id; the
        // server's order must point at the chosen slot and carry the one photo.
        activity.submitButton.performClick();
        await(activity::isFinishing);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseAccountActivity.class.getName(), checkout.getComponent().getClassName());
        AppointmentActions.Order order = appointments.order(checkout.getIntExtra("orderId", 0));
        assertEquals(first, order.slot);
        assertEquals(1, order.picIds.size());

        CloseAccountActivity close = Robolectric.buildActivity(CloseAccountActivity.class, checkout).setup().get();
        TextView code = close.findViewById(R.id.order_code);
        // The order code is filled in once the order has loaded from the server; its text ends
        // with the server's ordercode.
        await(() -> code.getText().toString().endsWith(order.ordercode));
        assertEquals(View.VISIBLE, close.findViewById(R.id.action_text).getVisibility());
        // Choosing WeChat in the pay-type popup makes the server mark the order paid: state "1"
        // and payType 1.
        close.findViewById(R.id.pay_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wechat_pay).performClick();
        await(() -> order.state.equals("1"));
        assertEquals(1, order.payType);
        // action_text then closes checkout and opens the order list, leaving the order state at
        // "1".
        close.findViewById(R.id.action_text).performClick();
        await(close::isFinishing);
        assertEquals(MineOrdersActivity.class.getName(),
                shadowOf(close).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", order.state);

        // Reopening checkout for the paid order shows a cancel button once loaded; cancelling sets
        // the server's order state to "3".
        CloseAccountActivity again = Robolectric.buildActivity(CloseAccountActivity.class,
                new Intent(close, CloseAccountActivity.class).putExtra("orderId", order.id)).setup().get();
        await(() -> again.findViewById(R.id.cancel).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.cancel).performClick();
        await(again::isFinishing);
        assertEquals("3", order.state);

        MineOrdersActivity orders = Robolectric.buildActivity(MineOrdersActivity.class).setup().get();
        // The list fragment is read by reflection from the private appointmentFragment field; its
        // single row must show the waiting-for-refund text for the cancelled paid order.
        java.lang.reflect.Field field = MineOrdersActivity.class.getDeclaredField("appointmentFragment");
        field.setAccessible(true);
        AppointmentListFragment list = (AppointmentListFragment) field.get(orders);
        await(() -> list.adapter != null && list.adapter.getCount() == 1);
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals(orders.getString(R.string.waiting_refund),
                ((TextView) row.findViewById(R.id.logistics)).getText().toString());
    }

    @Test
    public void takenSlotIsNotOfferedSubmitWithoutSlotIsRefusedAndPhotoDeleted() throws Exception {
        // A second user books the first slot, so the schedule should offer only the second one.
        Accounts.User other = server.accounts.login("13900003333", server.accounts.sendSmsCode("13900003333"));
        appointments.book(other, appointments.slotsOf(doctor.id, "1", 1).get(0), 20);
        AppointmentActivity activity = openSchedule();
        activity.remarkInput.setText("头晕");
        // Submitting before any slot is picked leaves the screen open and selectedScheduleId at 0.
        activity.submitButton.performClick();
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.selectedScheduleId);

        File photo = File.createTempFile("exam", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        activity.uploadImage(photo);
        // The same file is uploaded twice, giving two entries with their own ids; kept is the
        // second entry's id.
        activity.uploadImage(photo);
        await(() -> activity.uploadedImages.size() == 2);
        int kept = activity.uploadedImages.get(1).getMedicalExaminationId();
        // Long-pressing grid position 1 and confirming with the dialog's cancel button deletes one
        // upload; the asserts expect the first upload to go and the second to stay.
        activity.imageGrid.getOnItemLongClickListener().onItemLongClick(activity.imageGrid, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        await(() -> activity.uploadedImages.size() == 1);
        assertEquals(kept, (int) activity.uploadedImages.get(0).getMedicalExaminationId());

        tomorrowMorning(activity).performClick();
        // Now the popup holds a single entry, and picking it selects the second slot.
        assertEquals(1, activity.popupContainer.getChildCount());
        activity.popupContainer.getChildAt(0).performClick();
        assertEquals(appointments.slotsOf(doctor.id, "1", 1).get(1).id, activity.selectedScheduleId);
    }

    @Test
    public void cancelledOrderCannotBePaid() throws Exception {
        // The order is booked directly on the server and forced to state "3" before checkout
        // opens, so the screen loads it already cancelled.
        AppointmentActions.Order order = appointments.book(user, appointments.slotsOf(doctor.id, "1", 1).get(0), 20);
        order.state = "3";
        CloseAccountActivity close = Robolectric.buildActivity(CloseAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloseAccountActivity.class).putExtra("orderId", order.id))
                .setup().get();
        TextView status = close.findViewById(R.id.status_text);
        await(() -> status.getVisibility() == View.VISIBLE && status.getText().length() > 0);
        assertEquals(close.getString(R.string.status_expired), status.getText().toString());
        assertEquals(View.GONE, close.findViewById(R.id.pay_layout).getVisibility());
        // Neither the pay button nor the pay-type row may react: no popup appears, the screen
        // stays open and the state is still "3".
        close.findViewById(R.id.pay_button).performClick();
        close.findViewById(R.id.pay_type).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(close.isFinishing());
        assertEquals("3", order.state);
    }
}
