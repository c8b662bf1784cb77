/*
 * Keeps the chosen region in three fields that setRegion changes only together, and fills them
 * once from the intent or the stored user info. The picker dialog can replace them later. Saving
 * checks the region and the typed street address before returning the result.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.rsp.LoginRsp;

import app.dialog2.AddressPickerDialog;
import util.JsonUtils;
import util.StringUtils;

/**
 * Picks a region (province, city, area) with AddressPickerDialog and a street address. Saving
 * returns the four parts as the extras "province", "city", "area" and "address" under result code
 * 10. Opened from the high-risk settings ("isFromHighRisk") it starts from the parts the intent
 * carries; otherwise from the user's own address in the stored user info.
 */
public class SelectAddressActivity extends BaseActivity {
    public static final int RESULT_ADDRESS = 10;

    private TextView regionView;
    private EditText addressEdit;
    private AddressPickerDialog regionPicker;

    /**
     * All three start empty and setRegion sets them only together and only to non-empty values, so
     * an empty province means no region has been chosen.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        regionView = findViewById(R.id.select_address_region);
        addressEdit = findViewById(R.id.select_address_detail);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String address;
        // initData writes to regionView and addressEdit, so it relies on bindViews having run
        // first.
        if (intent.getBooleanExtra("isFromHighRisk", false)) {
            setRegion(intent.getStringExtra("province"), intent.getStringExtra("city"), intent.getStringExtra("area"));
            address = intent.getStringExtra("address");
        } else {
            LoginRsp userInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
            setRegion(userInfo.getProvince(), userInfo.getCity(), userInfo.getArea());
            address = userInfo.getAddress();
        }
        // A null address from either source is shown as empty text.
        addressEdit.setText(address == null ? "" : address);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        getTitleBar().setTitle(R.string.select_address_title);
    }

    /**
     * Shows the region as "province city area"; an incomplete region leaves the hint showing.
     */
    private void setRegion(String province, String city, String area) {
        // For example, ("Guangdong", "Shenzhen", "") changes nothing, so the earlier region and
        // its text stay.
        if (StringUtils.isNotEmpty(province) && StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(area)) {
            this.province = province;
            this.city = city;
            this.area = area;
            regionView.setText(province + " " + city + " " + area);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_address_region_layout:
                // The picker is built on the first tap and reused; each time, the current region
                // is selected before showing, so it opens where the user left off.
                if (regionPicker == null) {
                    regionPicker = new AddressPickerDialog(this, getString(R.string.address_area)) {
                        @Override
                        public void onRegionSelected(String province, String city, String area) {
                            super.onRegionSelected(province, city, area);
                            // The pick goes through setRegion, so an incomplete pick leaves the
                            // earlier region in place.
                            SelectAddressActivity.this.setRegion(province, city, area);
                        }
                    };
                }
                regionPicker.setSelection(province, city, area);
                regionPicker.showFrom(v);
                break;
            case R.id.select_address_save:
                // The street address is trimmed, so one made only of spaces counts as empty.
                String address = addressEdit.getText().toString().trim();
                // Only province is tested because setRegion sets city and area together with it; a
                // missing region is reported before a missing street address.
                if (!StringUtils.isNotEmpty(province)) {
                    getLoadingDialog().showToast(R.string.address_areaset_empty);
                } else if (!StringUtils.isNotEmpty(address)) {
                    getLoadingDialog().showToast(R.string.address_addrset_empty);
                } else {
                    Intent data = new Intent();
                    data.putExtra("province", province);
                    data.putExtra("city", city);
                    data.putExtra("area", area);
                    data.putExtra("address", address);
                    setResult(RESULT_ADDRESS, data);
                    finish();
                }
                break;
        }
    }
}
