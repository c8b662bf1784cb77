/*
 * Edits one delivery address or creates a new one, sends it to the server, and finishes with a
 * result for the caller. bindViews decodes an Address from the "data" extra when one is present,
 * which puts the screen in edit mode with a delete button. initData finds the views, and
 * initListeners fills them and records the original values that hasChanges compares against, so
 * the code needs bindViews, then initData, then initListeners. Province, city and area live in
 * fields set by the area picker, while name, phone and detail are read from the edit boxes at save
 * time. Picking a phone contact first checks READ_CONTACTS at runtime, and the returned Intent is
 * held until the permission is granted.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Address;
import com.talrenix.qianshanjy.model.ContactInfo;
import com.talrenix.qianshanjy.req.AddAddrReq;
import com.talrenix.qianshanjy.req.DeleteAddrReq;
import com.talrenix.qianshanjy.req.UpdateAddrReq;
import com.talrenix.qianshanjy.rsp.AddAddrRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.SwitchButton;

import java.util.List;

import app.request.CachedRequest;

import app.dialog2.AddressPickerDialog;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;

import permission.PermissionUtils;

import app.util.AndroidUtils;
import util.JsonUtils;
import util.StringUtils;

public class AddressEditActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, PermissionUtils.PermissionCallback {
    private TextView areaHintView;

    /**
     * Decoded from the "data" extra; null means add mode, and saveAddress and onCheckedChanged
     * branch on it.
     */
    private Address address;
    /**
     * Default flag used only in add mode; in edit mode the switch writes into address instead, and
     * updateAddress reads the flag from there.
     */
    private boolean defaultFlag;
    private SwitchButton defaultSwitch;

    /**
     * Area parts chosen in the picker or copied from the loaded address, and sent as they are in
     * add and update requests; they stay empty strings until then.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    private EditText nameEdit;// 收件人
    private EditText telEdit;// 电话
    private TextView areaView;// 所在区域
    private EditText addressEdit;// 详细地址

    /** 用于判断有没有对地址做改动 */
    private String originalLinkName = "";
    private String originalLinkTel = "";
    private String originalArea = "";
    private String originalAddress = "";

    /**
     * Created on first use and then reused, so its selection is reset from the fields before each
     * showing.
     */
    private AddressPickerDialog areaPicker = null;

    /** 从联系人界面返回时存储的Intent对象，获得联系人权限后再使用 */
    private Intent activityResultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // A "data" extra switches the screen to edit mode: the JSON is decoded to an Address and a
        // delete button is added to the title bar.
        if (getIntent().hasExtra("data")) {
            address = JsonUtils.fromJson(getIntent().getStringExtra("data"), Address.class);
            getTitleBar().setRightButton(R.string.address_delete, false);
            getTitleBar().setTitle(getString(R.string.address_edit_title));
        } else {
            getTitleBar().setTitle(getString(R.string.address_add));
        }
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.name_tv)).setText(getString(R.string.address_name) + getString(R.string.colon));
        ((TextView) findViewById(R.id.phone_tv)).setText(getString(R.string.address_tel) + getString(R.string.colon));
        ((TextView) findViewById(R.id.aedit_lb_area)).setText(getString(R.string.address_area) + getString(R.string.colon));
        ((TextView) findViewById(R.id.aedit_lb_addr)).setText(getString(R.string.address_addr) + getString(R.string.colon));

        /* 收件人 */
        nameEdit = (EditText) findViewById(R.id.aedit_et_name);

        /* 电话 */
        telEdit = (EditText) findViewById(R.id.aedit_et_tel);

        /* 所在区域 */
        areaView = (TextView) findViewById(R.id.aedit_tv_area);
        areaHintView = (TextView) findViewById(R.id.area_hint_tv);

        /* 详细地址 */
        addressEdit = (EditText) findViewById(R.id.aedit_et_addr);

        /* 设置为默认 */
        defaultSwitch = (SwitchButton) findViewById(R.id.aedit_sb_default);
        defaultSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Filling each box and storing its original in one expression makes hasChanges report
        // false until the user edits something. In add mode the originals stay empty strings, so
        // any typed text counts as a change.
        if (address != null) {
            nameEdit.setText(originalLinkName = address.getLinkName());
            telEdit.setText(originalLinkTel = address.getLinkTel());
            // The area text and its original are set only when the province is non-empty;
            // otherwise the hint stays visible and originalArea stays empty.
            if (StringUtils.isNotEmpty(address.getProvince())) {
                areaHintView.setVisibility(View.GONE);
                areaView.setVisibility(View.VISIBLE);
                areaView.setText(originalArea = address.getProvince() + " " + address.getCity() + " " + address.getArea());
            }
            addressEdit.setText(originalAddress = address.getAddress());

            province = address.getProvince();
            city = address.getCity();
            area = address.getArea();

            defaultFlag = address.getBooleanDefault();
        }
        // In add mode defaultFlag is still false here, so a new address starts with the switch
        // off.
        defaultSwitch.setChecked(defaultFlag);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 存储一下Intent对象，获得联系人权限后再处理
        activityResultIntent = data;

        // Request code 0 is the contact pick started in onClick. Without READ_CONTACTS, the Intent
        // already kept in activityResultIntent waits while permission request 100 is made, and
        // onPermissionsGranted fills the boxes from it.
        if (requestCode == 0) { // 选择联系人
            if (PermissionUtils.hasPermissions(AddressEditActivity.this,
                    new String[]{"android.permission.READ_CONTACTS"})) {
                fillContact(data);
            } else {
                PermissionUtils.requestPermissions(AddressEditActivity.this, "需要获取联系人权限", 100,
                        new String[]{"android.permission.READ_CONTACTS"});
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back with unsaved edits asks for confirmation instead of leaving.
        if (hasChanges()) {
            confirmExit();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Add mode keeps the flag in defaultFlag for addAddress; edit mode writes it into the
        // decoded address, which updateAddress sends.
        if (address == null) {
            defaultFlag = isChecked;
        } else {
            address.setIsDefault(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // The title back button uses the same unsaved-changes check as onBackPressed and returns
        // before the switch.
        if (v.getId() == R.id.top_back_ib) {
            if (hasChanges()) {
                confirmExit();
            } else {
                finish();
            }
            return;
        }

        switch (v.getId()) {
        /* 选择所在区域 */
            case R.id.aedit_ll_area:
                showAreaPicker(v);
                break;
            /* 联系人 - 从手机通讯录 */
            case R.id.aedit_iv_contact:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                break;

            // Matched against the same resource id given to setRightButton in bindViews. Deletion
            // runs from the dialog's onCancel override, after the dialog's own cancel handling.
            case R.string.address_delete: // 删除
                BaseDialog deleteDialog = new MessageDialog(this, R.string.address_delete_message) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        deleteAddress();
                    }
                };
                deleteDialog.addButtons(R.string.button_cancel, R.string.address_delete);
                deleteDialog.show();
                break;

            case R.id.aedit_sb_default: // 设为默认
                address.setIsDefault(!address.getBooleanDefault());
                break;

            case R.id.aedit_tv_save: // 保存
                saveAddress();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stops as soon as validateInput has shown a message. Otherwise it sends the area fields, the
     * three edit boxes and defaultFlag, and on success finishes with RESULT_OK so the list screen
     * reloads.
     */
    private void addAddress() {
        if (!validateInput()) {
            return;
        }

        AddAddrReq req = new AddAddrReq();
        req.setProvince(province);
        req.setCity(city);
        req.setArea(area);
        req.setAddress(addressEdit.getText().toString());
        req.setLinkName(nameEdit.getText().toString());
        req.setLinkTel(telEdit.getText().toString());
        req.setIsDefault(defaultFlag);

        new CachedRequest<AddAddrRsp>(AddressEditActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(AddAddrRsp errorRsp) {
                super.handleError(errorRsp);
            }

            @Override
            public void handleSuccess(AddAddrRsp rsp) {
                super.handleSuccess(rsp);
                setResult(RESULT_OK);
                finish();
            }
        }.setNormalPriority();
    }

    /**
     * Asks before discarding edits: the dialog's onCancel closes the screen, while onConfirm adds
     * nothing to the base handling, so the screen stays open.
     */
    private void confirmExit() {
        BaseDialog confirmDialog = new MessageDialog(this, getString(R.string.address_add_msg)) {
            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        };
        confirmDialog.addButtons(R.string.button_cancel, R.string.button_ignore);
        confirmDialog.show();
    }

    /**
     * Deletes by the decoded address id. On success it finishes with result code 110011, which
     * AddressEditListActivity handles like RESULT_OK by reloading its list.
     */
    private void deleteAddress() {
        DeleteAddrReq req = new DeleteAddrReq();
        req.setExpressId(address.getId());
        new CachedRequest<Rsp>(AddressEditActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp errorRsp) {
                super.handleError(errorRsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                final int ADDRESS_DELETE_SUCCESS = 110011;
                Intent intent = new Intent();
                intent.putExtra("id", address.getId());
                setResult(ADDRESS_DELETE_SUCCESS);
                finish();
            }
        }.setNormalPriority();
    }

    /**
     * Compares the current texts with the originals recorded in initListeners. The area comparison
     * uses areaView's text, so picking the same area again is not a change. Example: an address
     * loaded with name A whose name box now reads B returns true.
     */
    private boolean hasChanges() {
        String areaString = areaView.getText().toString();
        String addressString = addressEdit.getText().toString();
        String nameString = nameEdit.getText().toString();
        String telString = telEdit.getText().toString();

        if (originalArea.equals(areaString) && originalAddress.equals(addressString) && originalLinkName.equals(nameString)
                && originalLinkTel.equals(telString)) {
            return false;
        }

        return true;
    }

    /**
     * 校验输入的地址信息：收件人、联系电话、地址、所在区域
     *
     * @return 校验全部通过返回true；否则返回false
     */
    private boolean validateInput() {
        // Checks run in the order name, phone, area, detail. The first failure shows its message,
        // moves focus to the box where there is one, and returns false.
        if (!StringUtils.isNotEmpty(nameEdit.getText().toString())) {
            getLoadingDialog().showMessage(R.string.address_name_empty);
            nameEdit.requestFocus();
            return false;
        }

        // A number that is present but rejected by isPhoneNumber shows the same message as an
        // empty one.
        if (!StringUtils.isNotEmpty(telEdit.getText().toString())
                || !StringUtils.isPhoneNumber(telEdit.getText().toString())) {
            getLoadingDialog().showMessage(R.string.address_tel_empty);
            telEdit.requestFocus();
            return false;
        }

        // Fails only when province, city and area are all empty; any single non-empty part passes.
        if (!StringUtils.isNotEmpty(province) && !StringUtils.isNotEmpty(city) && !StringUtils.isNotEmpty(area)) {
            getLoadingDialog().showMessage(R.string.address_areaset_empty);
            return false;
        }

        if (!StringUtils.isNotEmpty(addressEdit.getText().toString())) {
            getLoadingDialog().showMessage(R.string.address_addrset_empty);
            addressEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Chooses between adding and updating by whether an address was decoded from the intent.
     */
    private void saveAddress() {
        if (address == null) {
            addAddress();
        } else {
            updateAddress();
        }
    }

    /**
     * Same validation and fields as addAddress plus the address id; the default flag comes from
     * the decoded address, which onCheckedChanged keeps in step with the switch.
     */
    private void updateAddress() {
        if (!validateInput()) {
            return;
        }

        UpdateAddrReq req = new UpdateAddrReq();
        req.setExpressId(address.getId());
        req.setProvince(province);
        req.setCity(city);
        req.setArea(area);
        req.setAddress(addressEdit.getText().toString());
        req.setLinkName(nameEdit.getText().toString());
        req.setLinkTel(telEdit.getText().toString());
        req.setIsDefault(address.getIsDefault());

        new CachedRequest<Rsp>(AddressEditActivity.this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp errorRsp) {
                super.handleError(errorRsp);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                setResult(RESULT_OK);
                finish();
            }
        }.setNormalPriority();
    }

    /** 显示选择所在的省市县的对话框 */
    private void showAreaPicker(View view) {
        // The callback stores the three parts, which validateInput and the requests read, and
        // replaces the hint with the space-joined text.
        if (areaPicker == null) {
            areaPicker = new AddressPickerDialog(AddressEditActivity.this, getString(R.string.address_area)) {
                @Override
                public void onAreaSelected(String selProvince, String selCity, String selArea) {
                    super.onAreaSelected(selProvince, selCity, selArea);
                    province = selProvince;
                    city = selCity;
                    area = selArea;
                    areaHintView.setVisibility(View.GONE);
                    areaView.setVisibility(View.VISIBLE);
                    areaView.setText(province + " " + city + " " + area);
                }
            };
        }
        // 每次显示该选择区域时，重新加载一下省市区的选择状态
        areaPicker.setSelection(province, city, area);
        areaPicker.showFrom(view);
    }

    /** 用户获取了联系人权限后，填充联系人信息到编辑框 */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 100, the contact request from onActivityResult, fills the boxes, and only
        // when a result Intent was kept.
        if (requestCode == 100 && activityResultIntent != null) {
            fillContact(activityResultIntent);
        }
    }

    /**
     * Overwrites name and phone with the picked contact; a null contact leaves both boxes
     * unchanged.
     */
    private void fillContact(final Intent data) {
        /** 获取选中的联系人信息，ContactInfo类持有 */
        ContactInfo contact = AndroidUtils.getContactFromIntent(AddressEditActivity.this, data);
        if (contact != null) {
            nameEdit.setText(contact.getName());
            telEdit.setText(contact.getPhone());
        }
    }

    /** 用户拒绝了获取联系人权限 */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onBackClicked() {
        // no-op
    }
}
