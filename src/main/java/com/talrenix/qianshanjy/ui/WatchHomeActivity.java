/*
 * onCreate binds the views, shows the empty contact list and starts three separate loads: watch
 * info, last night's sleep and the contacts. Each load updates only its own views when it
 * succeeds. The contacts list and the adapter's strings are kept in the same order, so a tapped
 * row's position picks the matching WearUserContact. Screens that change contacts are opened for a
 * result, and RESULT_OK from any of them reloads the list from the server. Unbinding asks for
 * confirmation, then removes watch entries from the stored device list before closing.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.model.WearUserContact;
import com.talrenix.qianshanjy.req.GetContactsReq;
import com.talrenix.qianshanjy.req.GetSleepDataReq;
import com.talrenix.qianshanjy.req.GetWatchDataReq;
import com.talrenix.qianshanjy.req.UnbindWatchReq;
import com.talrenix.qianshanjy.req.UpdateWatchSendReq;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.talrenix.qianshanjy.rsp.GetContactsRsp;
import com.talrenix.qianshanjy.rsp.GetSleepDataRsp;
import com.talrenix.qianshanjy.rsp.GetWatchDataRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import util.JsonUtils;
import util.StringUtils;

/**
 * 智能手表首页: the watch's info (/bloodPressure/watch/info/get), last night's sleep
 * (/bloodPressure/sleep/get), the message switch (/bloodPressure/watch/sendmsg/update), the
 * phonebook (/bloodPressure/watch/contact/get) and unbinding (/bloodPressure/unBindDevice); opens
 * the watch's location, measurement reminders, sport and sleep history and the contact screens.
 */
public class WatchHomeActivity extends BaseActivity {

    /**
     * Request codes for the edit and sort contact screens; onActivityResult reloads contacts for
     * these and for the add screen.
     */
    public static final int REQUEST_EDIT_CONTACT = 10013;
    public static final int REQUEST_SORT_CONTACT = 10014;

    public TextView productText;
    public TextView firmwareText;
    public TextView sleepText;
    public TextView contactsTitle;
    public CheckBox sendMsgBox;
    public ListView contactList;
    /**
     * Null until loadWatchData succeeds; until then the location button sends 0 coordinates and a
     * 0 time.
     */
    public GetWatchDataRsp watchData;
    /**
     * Replaced, not edited, by each loadContacts; it starts empty so showContacts and the add and
     * sort screens work before the first load.
     */
    public List<WearUserContact> contacts = new ArrayList<WearUserContact>();
    /**
     * Holds one "name  tel" string for each contact, in the same order as contacts.
     */
    public ArrayAdapter<String> contactAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_home);
        getTitleBar().setTitle(R.string.watch_home_title);
        productText = (TextView) findViewById(R.id.watch_product);
        firmwareText = (TextView) findViewById(R.id.watch_firmware);
        sleepText = (TextView) findViewById(R.id.watch_sleep_summary);
        contactsTitle = (TextView) findViewById(R.id.watch_contacts_title);
        sendMsgBox = (CheckBox) findViewById(R.id.watch_send_msg);
        contactList = (ListView) findViewById(R.id.watch_contact_list);
        contactAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last contact can't be removed: the watch keeps at least one.
                ContactEditActivity.start(WatchHomeActivity.this, contacts.get(position), contacts.size() > 1, REQUEST_EDIT_CONTACT);
            }
        });
        // Shows a count of 0 and an empty list at once, before the server answers.
        showContacts();
        // The three loads run separately and may finish in any order, since each touches only its
        // own views and fields.
        loadWatchData();
        loadSleepData();
        loadContacts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 is ContactAddActivity's request code.
        if (resultCode == RESULT_OK && (requestCode == 10012 || requestCode == REQUEST_EDIT_CONTACT || requestCode == REQUEST_SORT_CONTACT)) {
            loadContacts();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.watch_location:
                // With no watch data yet, both coordinates parse as 0 and the time is 0.
                WatchLocationActivity.launch(this, parseCoordinate(watchData == null ? null : watchData.getLat()),
                        parseCoordinate(watchData == null ? null : watchData.getLng()), watchData == null ? 0L : watchData.getLagDate());
                break;
            case R.id.watch_notify:
                startActivity(new Intent(this, WatchNotifyActivity.class));
                break;
            case R.id.watch_sport:
                startActivity(new Intent(this, SportHistoryActivity.class));
                break;
            case R.id.watch_sleep:
                startActivity(new Intent(this, SleepHistoryActivity.class));
                break;
            case R.id.watch_add_contact:
                ContactAddActivity.start(this, JsonUtils.toJson(contacts));
                break;
            case R.id.watch_sort_contact:
                ContactSortActivity.launchSort(this, contacts, REQUEST_SORT_CONTACT);
                break;
            case R.id.watch_unbind:
                confirmUnbind();
                break;
            default:
                break;
        }
    }

    /**
     * A missing or unreadable coordinate is 0, which WatchLocationActivity treats as no location.
     */
    public static Double parseCoordinate(String value) {
        // For example, " 31.23 " gives 31.23 after trimming, while "" or "n/a" gives 0.
        if (StringUtils.isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public final void loadWatchData() {
        new CachedRequest<GetWatchDataRsp>(this, new GetWatchDataReq(), getLoadingDialog()) {
            @Override
            public void handleSuccess(GetWatchDataRsp rsp) {
                super.handleSuccess(rsp);
                watchData = rsp;
                productText.setText(getString(R.string.watch_home_product, StringUtils.nullToEmpty(rsp.getProductName())));
                firmwareText.setText(getString(R.string.watch_home_firmware, StringUtils.nullToEmpty(rsp.getFirmwareVersion())));
                // The listener is set after the box shows the server's state, so showing it sends
                // nothing back.
                sendMsgBox.setOnCheckedChangeListener(null);
                // Only the value 1 means on; any other value shows the box unticked.
                sendMsgBox.setChecked(rsp.getIsSendMsg() == 1);
                sendMsgBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateSendMsg(isChecked);
                    }
                });
            }
        }.setNormalPriority();
    }

    public final void loadSleepData() {
        new CachedRequest<GetSleepDataRsp>(this, new GetSleepDataReq()) {
            @Override
            public void handleSuccess(GetSleepDataRsp rsp) {
                super.handleSuccess(rsp);
                // sumTimes is in seconds.
                if (rsp.getSumTimes() > 0) {
                    // For example, 27000 seconds gives 27000 / 3600 = 7 hours and 27000 % 3600 /
                    // 60 = 30 minutes; zero or less shows the no-sleep text.
                    sleepText.setText(getString(R.string.watch_home_sleep_last, rsp.getSumTimes() / 3600, rsp.getSumTimes() % 3600 / 60));
                } else {
                    sleepText.setText(R.string.watch_home_no_sleep);
                }
            }
        }.setNormalPriority();
    }

    public final void loadContacts() {
        new CachedRequest<GetContactsRsp>(this, new GetContactsReq()) {
            @Override
            public void handleSuccess(GetContactsRsp rsp) {
                super.handleSuccess(rsp);
                // A null list from the server becomes an empty one, so showContacts and the row
                // click never see null.
                contacts = rsp.getWearUserContacts() == null ? new ArrayList<WearUserContact>() : rsp.getWearUserContacts();
                showContacts();
            }
        }.setNormalPriority();
    }

    public final void showContacts() {
        contactsTitle.setText(getString(R.string.watch_home_contacts, contacts.size()));
        // The adapter is cleared and refilled rather than replaced, so the ListView stays bound to
        // the same adapter.
        contactAdapter.clear();
        for (WearUserContact contact : contacts) {
            contactAdapter.add(StringUtils.nullToEmpty(contact.getContactName()) + "  " + StringUtils.nullToEmpty(contact.getContactTel()));
        }
        contactAdapter.notifyDataSetChanged();
    }

    public final void updateSendMsg(final boolean send) {
        // The box already shows the new state before this request is made; true is sent as 1 and
        // false as 0.
        new CachedRequest<Rsp>(this, new UpdateWatchSendReq(send ? 1 : 0), getLoadingDialog()) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // The box goes back to the state the server still holds.
                loadWatchData();
            }
        }.setNormalPriority();
    }

    public final void confirmUnbind() {
        BaseDialog dialog = new MessageDialog(this, R.string.watch_home_unbind_hint) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // unbind runs only from onConfirm, so nothing reaches the server until the user
                // confirms.
                unbind();
            }
        };
        dialog.addButtons(R.string.unbind_device, R.string.cancel);
        dialog.show();
    }

    /**
     * Unbinds the watch on the server, drops it from the stored device list and closes.
     */
    public final void unbind() {
        new CachedRequest<Rsp>(this, new UnbindWatchReq(UnbindWatchReq.DEV_WATCH), getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // The stored list is read fresh at this point rather than when the screen opened;
                // if parsing gives null, an empty list is saved.
                List<Device> devices = JsonUtils.fromJson(preferences.getString("smart_devices", "[]"), new TypeToken<List<Device>>() {
                }.getType());
                List<Device> kept = new ArrayList<Device>();
                if (devices != null) {
                    for (Device device : devices) {
                        // Every device of the watch type is dropped, and all the others are kept
                        // in their order.
                        if (!FindDeviceRsp.TYPE_WATCH.equals(device.getDevType())) {
                            kept.add(device);
                        }
                    }
                }
                // Both values are written in one apply, before the toast and finish.
                preferences.edit().putString("smart_devices", JsonUtils.toJson(kept)).putBoolean("deviceHasNew", true).apply();
                getLoadingDialog().showToast(R.string.unbindsuccess);
                finish();
            }
        }.setNormalPriority();
    }
}
