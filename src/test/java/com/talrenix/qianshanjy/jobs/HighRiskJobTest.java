/*
 * Runs the high-risk screens under Robolectric in the zh-rCN locale, against a StubServer started
 * and signed into for each test. HighRiskActions gives direct access to the user's server record
 * and hospital list. Tests fill forms and then read that record to see what was stored, or edit
 * the record and wait for a screen to show it. Location is static state shared across activities:
 * setUp clears BaseActivity.location and the LocationClient location, and tearDown turns
 * locationEnabled off again after the alert test turns it on.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.HighRiskMsg;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.HighRiskActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.HighRiskActivity;
import com.talrenix.qianshanjy.ui.HighRiskInfoActivity;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.HighRistSettingActivity;
import com.talrenix.qianshanjy.ui.HospitalListActivity;
import com.talrenix.qianshanjy.ui.SelectAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.AddressPickerDialog;
import app.dialog2.SpeechDialog;
import app.request.CachedRequest;
import com.talrenix.qianshanjy.req.UpdateHighRiskStateReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import app.notify.NotificationHelper;
import util.JsonUtils;

/** The high-risk service form and settings, the risk alert, and nearby hospitals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HighRiskJobTest {
    private StubServer server;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = AppServer.signIn(server, "13800000018");
        BaseActivity.location = null;
        LocationClient.setLocation(null);
    }

    @After
    public void tearDown() {
        server.stop();
        BaseActivity.locationEnabled = false;
    }

    @Test
    public void fillInfoThenChangeAddressInSettings() throws Exception {
        HighRiskActions risk = server.group(HighRiskActions.class);
        HighRiskInfoActivity info = Robolectric.buildActivity(HighRiskInfoActivity.class).setup().get();
        // Runs the tasks queued during setup before the test writes into the form fields.
        ShadowLooper.idleMainLooper();
        ((TextView) info.findViewById(R.id.region_text)).setText("广东省 深圳市 南山区");
        ((EditText) info.findViewById(R.id.phone_input)).setText("13900000001");
        ((EditText) info.findViewById(R.id.address_input)).setText("科技园1号");
        ((CheckBox) info.findViewById(R.id.agree_set_high_risk_check_box)).setChecked(true);

        // An empty contact is refused on the form; nothing reaches the server.
        info.findViewById(R.id.submit_button).performClick();
        // With name_input still empty, the submit is refused. The record's contactPerson stays
        // null, which shows nothing reached the server.
        ShadowLooper.idleMainLooper();
        assertFalse(info.isFinishing());
        assertNull(risk.record(user.id).contactPerson);

        ((EditText) info.findViewById(R.id.name_input)).setText("李四");
        info.findViewById(R.id.submit_button).performClick();
        await(info::isFinishing);
        HighRiskActions.Record record = risk.record(user.id);
        // An applied record ends in state 3. The city is the middle part of "广东省 深圳市 南山区".
        assertEquals(3, record.state);
        assertEquals("李四", record.contactPerson);
        assertEquals("深圳市", record.city);
        assertEquals("科技园1号", record.address);

        // The service screen shows the applied record with its contact.
        HighRiskActivity service = Robolectric.buildActivity(HighRiskActivity.class).setup().get();
        await(() -> service.findViewById(R.id.layout_risk_contact).getVisibility() == View.VISIBLE);
        // The service screen shows the contact as the applicant item's hint.
        assertEquals("李四", ((Preference) service.findViewById(R.id.item_applicant)).getHintView().getText().toString());

        // Settings show the record; a new address from the picker is stored.
        HighRistSettingActivity settings = Robolectric.buildActivity(HighRistSettingActivity.class).setup().get();
        await(() -> "李四".contentEquals(((TextView) settings.findViewById(R.id.contact_name_view)).getText()));
        // Settings joins province, city, district and street address with no spaces.
        assertEquals("广东省深圳市南山区科技园1号", ((TextView) settings.findViewById(R.id.high_risk_setting_address)).getText().toString());
        settings.findViewById(R.id.enter_range_price_button).performClick();
        // The address picker is started for a result. Activities built separately are not linked,
        // so the result is handed back to settings by hand below.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        select.findViewById(R.id.select_address_region_layout).performClick();
        // The region picker is a popup window, found through the application's shadow.
        AddressPickerDialog picker = (AddressPickerDialog) shadowOf(select.getApplication()).getLatestPopupWindow();
        picker.setSelection("广东省", "广州市", "天河区");
        picker.cancelButton.performClick();
        ((EditText) select.findViewById(R.id.select_address_detail)).setText("体育西路2号");
        select.findViewById(R.id.select_address_save).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The new city and address replace the old ones while the contact name is kept.
        await(() -> "体育西路2号".equals(risk.record(user.id).address));
        assertEquals("广州市", risk.record(user.id).city);
        assertEquals("李四", risk.record(user.id).contactPerson);
    }

    @Test
    public void contactNameChangedThenChangedBackIsStored() throws Exception {
        HighRiskActions risk = server.group(HighRiskActions.class);
        // The record is edited directly before settings is built, so the screen's first load shows
        // this name.
        risk.record(user.id).contactPerson = "李四";
        HighRistSettingActivity settings = Robolectric.buildActivity(HighRistSettingActivity.class).setup().get();
        TextView name = settings.findViewById(R.id.contact_name_view);
        await(() -> "李四".contentEquals(name.getText()));
        renameContact(settings, "王五");
        await(() -> "王五".equals(risk.record(user.id).contactPerson) && "王五".contentEquals(name.getText()));
        // Renaming back to the original name must also reach the server; the last await checks it.
        renameContact(settings, "李四");
        await(() -> "李四".equals(risk.record(user.id).contactPerson));
    }

    /**
     * Opens the contact's input dialog, types the new name and confirms. It asserts the button
     * text first, so a changed button order fails here instead of silently cancelling.
     */
    private static void renameContact(HighRistSettingActivity settings, String to) {
        settings.findViewById(R.id.contact_name_re).performClick();
        app.dialog2.InputDialog dialog = (app.dialog2.InputDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText(to);
        TextView confirm = dialog.findViewById(R.id.cancel); // the dialog puts 确定 second, on the cancel id
        assertEquals(settings.getString(R.string.confirm), confirm.getText().toString());
        confirm.performClick();
    }

    @Test
    public void paidStateIsTheServersOnly() throws Exception {
        HighRistSettingActivity settings = Robolectric.buildActivity(HighRistSettingActivity.class).setup().get();
        // The app asks for "paying" (2); the paid state (6) is never set by a call.
        final int[] errCode = {-1};
        // Asks the server directly for state 6 with every other field null. handleError still
        // calls super, so default error handling runs, and it also records the error code.
        new CachedRequest<Rsp>(settings, new UpdateHighRiskStateReq(6, null, null, null, null, null, null)) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                errCode[0] = rsp.getErrCode();
            }
        }.setNormalPriority();
        // A positive error code means the request was refused; the state stays 0.
        await(() -> errCode[0] > 0);
        assertEquals(0, server.group(HighRiskActions.class).record(user.id).state);
        // State 2 is accepted, unlike state 6.
        new CachedRequest<Rsp>(settings, new UpdateHighRiskStateReq(2, null, null, null, null, null, null)).setNormalPriority();
        await(() -> server.group(HighRiskActions.class).record(user.id).state == 2);

        // The service screen, reloading from the server, shows the payment step.
        HighRiskActivity service = Robolectric.buildActivity(HighRiskActivity.class).setup().get();
        await(() -> service.findViewById(R.id.layout_risk).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) service.findViewById(R.id.holdon_hint_view)).getText().toString().contains("1000"));
    }

    @Test
    public void riskPushAlertOpensNearbyHospitalsFilteredByLevel() throws Exception {
        HighRiskActions risk = server.group(HighRiskActions.class);
        // Two hospitals are in 深圳市 and one is in 广州市. The device is placed in 深圳市, and the list is
        // expected to show only the two there.
        risk.addHospital("深圳市", "南山医院", "三级甲等", 22.54, 113.93);
        risk.addHospital("深圳市", "蛇口医院", "二级", 22.49, 113.91);
        risk.addHospital("广州市", "中山医院", "三级甲等", 23.13, 113.29);
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setProvince("广东省");
        here.setCity("深圳市");
        here.setDistrict("南山区");
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        LocationClient.setLocation(here);
        BaseActivity.location = here;

        // A risk push of type 4 is stored and broadcast; the open screen shows it and speaks it.
        HighRistSettingActivity screen = Robolectric.buildActivity(HighRistSettingActivity.class).setup().get();
        // Location is switched on after the screen is built and before the push arrives.
        BaseActivity.locationEnabled = true;
        HighRiskMsg msg = new HighRiskMsg();
        msg.setType("4");
        msg.title = "高危预警";
        msg.content = "您的血压偏高，请就近就医";
        // A type "4" message saved as a notification reaches the open settings screen. Idling the
        // looper lets it show the speech dialog.
        NotificationHelper.saveNotification(screen, "4", JsonUtils.toJson(msg), true);
        ShadowLooper.idleMainLooper();
        SpeechDialog alert = (SpeechDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("您的血压偏高，请就近就医", alert.contentView.getText().toString());
        // Stopping the alert moves on to the nearby-hospitals list.
        alert.findViewById(R.id.stop).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HospitalListActivity.class.getName(), next.getComponent().getClassName());

        BaseActivity.location = null; // the list asks the location stand-in
        HospitalListActivity hospitals = Robolectric.buildActivity(HospitalListActivity.class, next).setup().get();
        await(() -> hospitals.adapter.getCount() == 2);
        assertEquals(List.of("南山医院", "蛇口医院"), names(hospitals));

        hospitals.showLevelSelector(hospitals.radioGroup);
        // Index 3 is the "二级" level. Only 蛇口医院 has it, so one row remains.
        hospitals.levelSelector.adapter.onViewClicked(null, 3, "二级");
        await(() -> hospitals.adapter.getCount() == 1);
        assertEquals(List.of("蛇口医院"), names(hospitals));
    }

    /**
     * Collects hospital names in adapter order, so the assertions check order as well as
     * membership.
     */
    private static List<String> names(HospitalListActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(((com.talrenix.qianshanjy.model.Hospital) activity.adapter.getItem(i)).getName());
        }
        return names;
    }
}
