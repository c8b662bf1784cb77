/*
 * Shows the saved contact name, phone and address and edits each separately, sending an
 * UpdateHighRiskStateReq that carries only the changed values and null for the rest. Saved values
 * come from GetHighRiskReq and are applied from both the cached and the fresh result. Because the
 * update is asynchronous, the kind of change is stored in updateType and the pending values in
 * contactName, contactPhone or province/city/area/address before the request starts. handleSuccess
 * reads them back to refresh the views and the confirmed copies used for change detection. Edits
 * come from input dialogs, the SelectAddressActivity result (code 1000, result 10) or a picked
 * contact after READ_CONTACTS (code 100).
 */
package com.talrenix.qianshanjy.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ContactInfo;
import com.talrenix.qianshanjy.req.GetHighRiskReq;
import com.talrenix.qianshanjy.req.UpdateHighRiskStateReq;
import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

import app.request.CachedRequest;

import app.dialog2.InputDialog;

import app.util.AndroidUtils;
import util.StringUtils;

import permission.PermissionUtils;

public class HighRistSettingActivity extends BaseActivity implements PermissionUtils.PermissionCallback {
    private TextView contactNameView;
    private TextView contactPhoneView;
    private TextView addressView;
    private Intent contactIntent;
    /**
     * Pending address parts from SelectAddressActivity, shown and confirmed on success when
     * updateType is 3.
     */
    private String province, city, area, address;
    /**
     * Confirmed address parts; "" until a response with all four parts arrives. They are used to
     * skip unchanged addresses and are passed back to the address picker.
     */
    private String savedProvince = "", savedCity = "", savedArea = "", savedAddress = "";
    /**
     * Confirmed name, compared with dialog input to skip unchanged names.
     */
    private String contactPerson = "";
    /**
     * Pending phone awaiting a successful update.
     */
    private String contactPhone;
    /**
     * Confirmed phone, compared with dialog input to skip unchanged phones.
     */
    private String contactTel = "";
    /**
     * Pending name awaiting a successful update.
     */
    private String contactName;
    // 1: name, 2: phone, 3: address, otherwise: name and phone from a picked contact
    private int updateType = 1;
    /**
     * Last loaded response; non-null means the confirmed address is sent to the picker.
     */
    private GetHighRiskRsp highRiskInfo;

    public static void launch(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, HighRistSettingActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_high_risk_setting);
        bindViews3();
        loadHighRiskInfo();
    }

    private void bindViews3() {
        contactNameView = findViewById(R.id.contact_name_view);
        contactPhoneView = findViewById(R.id.contact_phone_view);
        addressView = findViewById(R.id.high_risk_setting_address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> list) {
        if (requestCode == 100 && contactIntent != null) {
            fillFromContact(contactIntent);
        } else if (requestCode == 101) {
            startActivity(new Intent(HighRistSettingActivity.this, HospitalListActivity.class));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> list) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent2) {
        super.onActivityResult(requestCode, resultCode, intent2);
        // Only this code and result pair carries address extras. An update is sent when any of the
        // four parts differs, e.g. the same region with a new street is sent; a missing extra
        // comes back null and also counts as changed.
        if (requestCode == 1000 && resultCode == 10) {
            province = intent2.getStringExtra("province");
            city = intent2.getStringExtra("city");
            area = intent2.getStringExtra("area");
            address = intent2.getStringExtra("address");
            if (!(savedProvince.equals(province) && savedCity.equals(city) && savedArea.equals(area) && savedAddress.equals(address))) {
                updateType = 3;
                updateHighRiskState(province, city, area, address, null, null);
            }
        }

        // Overwritten for every result, including the address result, but only code 0 uses it
        // here.
        contactIntent = intent2;
        if (requestCode == 0) {
            if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS})) {
                fillFromContact(contactIntent);
            } else {
                PermissionUtils.requestPermissions(this, "需要获取联系人权限", 100,
                        new String[]{Manifest.permission.READ_CONTACTS});
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pick_contact_button:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.start_high_risk_button:
                Intent intent1 = new Intent(HighRistSettingActivity.this, HighRiskActivity.class);
                intent1.putExtra("isFromSet", true);
                startActivity(intent1);
                break;
            case R.id.setting_agreement:
                WebViewActivity.launch(HighRistSettingActivity.this, null, "https://static.health.example/sp/#/jy/healthagreement");
                break;
            case R.id.get_location_button:
                // Both location permissions must already be held; otherwise request code 101
                // reopens this path in onPermissionGranted.
                if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    startActivity(new Intent(HighRistSettingActivity.this, HospitalListActivity.class));
                } else {
                    PermissionUtils.requestPermissions(this, null, 101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION});
                }
                break;
            case R.id.enter_range_price_button:
                Intent intent2 = new Intent(HighRistSettingActivity.this, SelectAddressActivity.class);
                // Before the first response arrives, only the isFromHighRisk flag is sent.
                if (highRiskInfo != null) {
                    intent2.putExtra("province", savedProvince);
                    intent2.putExtra("city", savedCity);
                    intent2.putExtra("area", savedArea);
                    intent2.putExtra("address", savedAddress);
                }
                intent2.putExtra("isFromHighRisk", true);
                startActivityForResult(intent2, 1000);
                break;
            case R.id.contact_name_re:
                InputDialog nameDialog = new InputDialog(HighRistSettingActivity.this, getString(R.string.modification) + getString(R.string.contact_input_hint)) {
                    @Override
                    public void onConfirm(String name) {
                        if (StringUtils.isNotEmpty(name)) {
                            updateType = 1;
                            contactName = name;
                            // A name equal to the saved contact is not sent. contactPerson is
                            // refreshed after each successful name update.
                            if (!contactPerson.equals(contactName)) {
                                updateHighRiskState(null, null, null, null, contactName, null);
                            }
                        }
                    }
                };
                nameDialog.setInputLimit(1, 10);
                nameDialog.addButtons(getString(R.string.cancel), getString(R.string.confirm));
                nameDialog.show();
                break;
            case R.id.contact_phone_re:
                InputDialog phoneDialog = new InputDialog(HighRistSettingActivity.this, getString(R.string.modification) + getString(R.string.phone_input_hint)) {
                    @Override
                    public void onConfirm(String phone) {
                        // An empty or malformed phone shows the format tip; a valid phone equal to
                        // the confirmed one sends nothing and shows nothing.
                        if (StringUtils.isNotEmpty(phone) && StringUtils.isPhoneNumber(phone)) {
                            updateType = 2;
                            contactPhone = phone;
                            if (!contactTel.equals(contactPhone)) {
                                updateHighRiskState(null, null, null, null, null, contactPhone);
                            }
                        } else {
                            getLoadingDialog().showMessage(getString(R.string.phone_format_tip));
                        }
                    }
                };
                phoneDialog.setInputType(InputType.TYPE_CLASS_PHONE);
                phoneDialog.setInputLimit(1, 11);
                phoneDialog.addButtons(getString(R.string.cancel), getString(R.string.confirm));
                phoneDialog.show();
                break;
        }
    }

    private void fillFromContact(Intent intent2) {
        ContactInfo contactInfo = AndroidUtils.getContactFromIntent(this, intent2);
        if (contactInfo != null) {
            contactName = contactInfo.getName();
            contactPhone = contactInfo.getPhone();
            // Type 4 takes the final else branch in handleSuccess, which updates both name and
            // phone.
            updateType = 4;
            updateHighRiskState(null, null, null, null, contactName, contactPhone);
        }
    }

    private void loadHighRiskInfo() {
        new CachedRequest<GetHighRiskRsp>(this, new GetHighRiskReq(), true) {
            @Override
            public void handleError(GetHighRiskRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void notifyCachedResult(GetHighRiskRsp rsp) {
                // The cached result is applied first and the fresh result later replaces it
                // through handleSuccess.
                super.notifyCachedResult(rsp);
                highRiskInfo = rsp;
                applyHighRiskInfo(rsp);
            }

            @Override
            public void handleSuccess(GetHighRiskRsp rsp) {
                super.handleSuccess(rsp);
                highRiskInfo = rsp;
                applyHighRiskInfo(rsp);
            }

        }.setNormalPriority();
    }

    private void applyHighRiskInfo(GetHighRiskRsp rsp) {
        // Only non-empty values overwrite the views and confirmed copies. The address is applied
        // only when all four parts are present and is shown concatenated without separators.
        if (StringUtils.isNotEmpty(rsp.getContactPerson())) {
            contactNameView.setText(rsp.getContactPerson());
            contactPerson = rsp.getContactPerson();
        }
        if (StringUtils.isNotEmpty(rsp.getAddress()) &&
                StringUtils.isNotEmpty(rsp.getProvince()) &&
                StringUtils.isNotEmpty(rsp.getCity()) &&
                StringUtils.isNotEmpty(rsp.getArea())) {
            addressView.setText(rsp.getProvince()
                    + rsp.getCity()
                    + rsp.getArea()
                    + rsp.getAddress());
            savedProvince = rsp.getProvince();
            savedCity = rsp.getCity();
            savedArea = rsp.getArea();
            savedAddress = rsp.getAddress();
        }
        if (StringUtils.isNotEmpty(rsp.getContactTel())) {
            contactPhoneView.setText(rsp.getContactTel());
            contactTel = rsp.getContactTel();
        }
    }

    private void updateHighRiskState(String province, String city, String area, String address, String contactPerson, String contactTel) {
        new CachedRequest<Rsp>(this, new UpdateHighRiskStateReq(null, province, city, area, address, contactPerson, contactTel),
                getLoadingDialog()) {

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);

                // The branch is chosen by updateType as it stands when the response arrives; the
                // pending fields are copied into the confirmed ones so later dialogs compare
                // against them.
                if (1 == updateType) {
                    contactNameView.setText(contactName);
                    HighRistSettingActivity.this.contactPerson = contactName;
                } else if (2 == updateType) {
                    contactPhoneView.setText(contactPhone);
                    HighRistSettingActivity.this.contactTel = contactPhone;
                } else if (3 == updateType) {
                    addressView.setText(HighRistSettingActivity.this.province + HighRistSettingActivity.this.city
                            + HighRistSettingActivity.this.area + HighRistSettingActivity.this.address);
                    savedProvince = HighRistSettingActivity.this.province;
                    savedCity = HighRistSettingActivity.this.city;
                    savedArea = HighRistSettingActivity.this.area;
                    savedAddress = HighRistSettingActivity.this.address;
                } else {
                    contactNameView.setText(contactName);
                    contactPhoneView.setText(contactPhone);
                    // For a picked contact both views take the picked values; the confirmed name
                    // changes only when one was picked, the confirmed phone always.
                    if (contactName != null) {
                        HighRistSettingActivity.this.contactPerson = contactName;
                    }
                    HighRistSettingActivity.this.contactTel = contactPhone;
                }
            }

        }.setNormalPriority();
    }
}
