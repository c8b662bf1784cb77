/*
 * Collects a contact name, phone, three-part region and street address, prefilled from a
 * GetHighRiskReq response and, when that response has no province, from the inherited location.
 * Every text change and checkbox toggle reruns validateForm, which records its verdict as the
 * submit button's selected state. onClick reads that state to either submit or show the first
 * failing tip. The region TextView holds "province city area" joined by single spaces, and both
 * validation and submit split it on spaces. A contact can be picked through the system picker,
 * with READ_CONTACTS requested under code 100 before the result is read.
 */
package com.talrenix.qianshanjy.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ContactInfo;
import com.talrenix.qianshanjy.req.GetHighRiskReq;
import com.talrenix.qianshanjy.req.UpdateHighRiskStateReq;
import com.talrenix.qianshanjy.rsp.GetHighRiskRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import java.util.List;

import app.request.CachedRequest;

import app.dialog2.AddressPickerDialog;

import app.util.AndroidUtils;
import util.StringUtils;

import permission.PermissionUtils;

public class HighRiskInfoActivity extends BaseActivity implements TextWatcher, PermissionUtils.PermissionCallback {
    private EditText nameInput, phoneInput, addressInput;
    private TextView regionText;
    private AddressPickerDialog addressPicker;
    private Button submitButton;
    /**
     * Last intent delivered to onActivityResult, kept so fillFromContact can still run after
     * READ_CONTACTS is granted through request code 100.
     */
    private Intent contactIntent;
    private CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_high_risk_info);
        // Views must be bound first because every later step dereferences them; listeners are
        // attached before loading so that text filled in from the response reruns validation.
        bindViews1();
        initAddressPicker();
        addTextListeners();
        loadHighRiskInfo();
    }

    private void bindViews1() {
        nameInput = findViewById(R.id.name_input);
        phoneInput = findViewById(R.id.phone_input);
        addressInput = findViewById(R.id.address_input);
        regionText = findViewById(R.id.region_text);
        submitButton = findViewById(R.id.submit_button);
        agreeCheckBox = findViewById(R.id.agree_set_high_risk_check_box);
        TextView agreement = findViewById(R.id.agreement);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Unselected means "form not valid yet"; only validateForm turns it on.
        submitButton.setSelected(false);
    }

    private void initAddressPicker() {
        // The same hint string is what applyRegionText compares against to tell whether a region
        // has been chosen yet.
        addressPicker = new AddressPickerDialog(HighRiskInfoActivity.this, this.getString(R.string.address_input_hint)) {
            @Override
            public void onRegionSelected(String province, String city, String area) {
                super.onRegionSelected(province, city, area);
                // Single-space joining yields the format that isRegionIncomplete and the submit
                // handler split, e.g. "A B C" gives three parts; setText also fires
                // afterTextChanged, so the form is revalidated.
                regionText.setText(province + " " + city + " " + area);
                regionText.setTextColor(getResources().getColor(R.color.radio_button_checked));
            }
        };
    }

    /**
     * Checks run in a fixed order and only the first failure's message is returned, or "" when all
     * pass; as a side effect the submit button is selected exactly when the result is "". Spaces
     * are stripped from the phone before the format check.
     */
    private String validateForm() {
        String tip = "";
        if (!StringUtils.isValidName(nameInput.getText().toString())) {
            tip = getString(R.string.name_input_tip2);
        } else if (!StringUtils.isPhoneNumber(phoneInput.getText().toString().replace(" ", ""))) {
            tip = getString(R.string.phone_input_tip);
        } else if (isRegionIncomplete()) {
            tip = getString(R.string.address_input_tip2);
        } else if (!StringUtils.isNotEmpty(addressInput.getText().toString())) {
            tip = getString(R.string.address_detail_input_tip);
        } else if (!agreeCheckBox.isChecked()) {
            tip = getString(R.string.agree_check_ensure2);
        }
        submitButton.setSelected("".equals(tip));
        return tip;
    }

    /**
     * Fewer than three space-separated parts counts as incomplete; a loaded region "P C" without
     * an area splits into two parts and fails.
     */
    private boolean isRegionIncomplete() {
        String[] regionParts = regionText.getText().toString().split(" ");
        return regionParts.length < 3;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pick_contact_button:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.region_layout:
                applyRegionText();
                // The picker is preset with the currently shown region before it handles the
                // click.
                addressPicker.onViewClick(v);
                break;
            case R.id.submit_button:
                // Selection reflects the last validateForm run, which required at least three
                // region parts, so indexes 0 to 2 exist here.
                if (submitButton.isSelected()) {
                    String[] regionParts = regionText.getText().toString().split(" ");
                    String province = regionParts[0];
                    String city = regionParts[1];
                    String area = regionParts[2];
                    String addressDetail = addressInput.getText().toString();
                    String contactPerson = nameInput.getText().toString();
                    String contactTel = phoneInput.getText().toString();
                    submitHighRiskInfo(province, city, area, addressDetail, contactPerson, contactTel);
                } else {
                    // Validation is rerun only to obtain the message for the first failing field.
                    getLoadingDialog().showMessage(validateForm());
                }
                break;
            case R.id.agreement:
                WebViewActivity.launch(this, null, "https://static.health.example/sp/#/jy/healthagreement");
                break;
        }
    }

    private void loadHighRiskInfo() {
        // Only non-empty response fields overwrite the inputs, so an empty field keeps whatever is
        // already shown.
        new CachedRequest<GetHighRiskRsp>(this, new GetHighRiskReq(), getLoadingDialog()) {
            @Override
            public void handleError(GetHighRiskRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(GetHighRiskRsp rsp) {
                super.handleSuccess(rsp);
                if (StringUtils.isNotEmpty(rsp.getProvince())) {
                    // City and area are appended with a leading space only when present, e.g.
                    // province "P", city "C" and no area give "P C".
                    String regionText = rsp.getProvince()
                            + (StringUtils.isNotEmpty(rsp.getCity()) ? " " + rsp.getCity() : "")
                            + (StringUtils.isNotEmpty(rsp.getArea()) ? " " + rsp.getArea() : "");
                    HighRiskInfoActivity.this.regionText.setText(regionText);
                    HighRiskInfoActivity.this.regionText.setTextColor(getResources().getColor(R.color.radio_button_checked));
                } else {
                    // Without a saved province the region falls back to the device location.
                    fillRegionFromLocation();
                }
                if (StringUtils.isNotEmpty(rsp.getContactPerson())) {
                    nameInput.setText(rsp.getContactPerson());
                }
                if (StringUtils.isNotEmpty(rsp.getContactTel())) {
                    phoneInput.setText(rsp.getContactTel());
                }
                if (StringUtils.isNotEmpty(rsp.getAddress())) {
                    addressInput.setText(rsp.getAddress());
                }
            }
        }.setNormalPriority();
    }

    private void applyRegionText() {
        // While the hint is still shown there is no region to preset; otherwise missing parts are
        // passed as "".
        if (!getString(R.string.address_input_hint).equals(regionText.getText().toString())) {
            String[] regionParts = regionText.getText().toString().split(" ");
            addressPicker.setRegion(regionParts.length > 0 ? regionParts[0] : "",
                    regionParts.length > 1 ? regionParts[1] : "",
                    regionParts.length > 2 ? regionParts[2] : ""
            );
        }
    }

    private void addTextListeners() {
        nameInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        regionText.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                validateForm();
            }
        });
    }

    /**
     * All three location parts must be non-null. Spaces inside each part are removed so that
     * splitting on " " later yields exactly three parts, then two resource strings are stripped
     * from the joined text.
     */
    private void fillRegionFromLocation() {
        if (null != location && location.getProvince() != null && location.getCity() != null && location.getDistrict() != null) {
            String regionFromLocation = (location.getProvince().replace(" ", "")) + " "
                    + (location.getCity().replace(" ", "")) + " "
                    + (location.getDistrict().replace(" ", ""));
            regionText.setText(regionFromLocation
                    .replace(getString(R.string.observation_info), "")
                    .replace(getString(R.string.history_info), "")
            );
            regionText.setTextColor(getResources().getColor(R.color.radio_button_checked));

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> list) {
        // Code 100 matches the READ_CONTACTS request made in onActivityResult; the stored intent
        // is replayed.
        if (requestCode == 100 && contactIntent != null) {
            fillFromContact(contactIntent);
        }
    }

    /**
     * A denial leaves the form unchanged.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> list) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent2) {
        super.onActivityResult(requestCode, resultCode, intent2);
        // Stored before the request-code check so onPermissionGranted can reuse it.
        contactIntent = intent2;
        if (requestCode == 0) {
            if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS})) {
                fillFromContact(intent2);
            } else {
                PermissionUtils.requestPermissions(this, "需要获取联系人权限", 100,
                        new String[]{Manifest.permission.READ_CONTACTS});
            }

        }
    }

    private void fillFromContact(Intent intent2) {
        ContactInfo contactInfo = AndroidUtils.getContactFromIntent(this, intent2);
        // A null result leaves the fields as they are; setting them fires the text watchers and
        // revalidates.
        if (contactInfo != null) {
            nameInput.setText(contactInfo.getName());
            phoneInput.setText(contactInfo.getPhone());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit to the name, phone, address or region view reruns validation.
        validateForm();
    }

    private void submitHighRiskInfo(String province, String city, String area,
                                    String addressDetail, String contactPerson, String contactTel) {
        new CachedRequest<Rsp>(this, new UpdateHighRiskStateReq(3, province, city, area, addressDetail, contactPerson, contactTel),
                getLoadingDialog()) {

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // commit() writes the flag synchronously before the activity finishes.
                preferences.edit().putBoolean("high_risk_open", true).commit();
                finish();
            }

        }.setNormalPriority();
    }
}
