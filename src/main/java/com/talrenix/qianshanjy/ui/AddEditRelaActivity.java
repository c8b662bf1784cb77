/*
 * Lets the user add a contact or edit an existing one. The "type" extra chooses the mode: 1 adds,
 * and any other value edits the contact parsed from the JSON "family" extra. Save checks the
 * inputs, then sends an add or an update; either success finishes with RESULT_OK. In edit mode,
 * flipping the reminder switch sends an update at once with null mobile and name, and the switch
 * is set back if that request fails.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Family;
import com.talrenix.qianshanjy.req.AddFamilyReq;
import com.talrenix.qianshanjy.req.UpdateFamilyReq;
import com.talrenix.qianshanjy.rsp.AddFamilyRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.SwitchButton;

import app.request.CachedRequest;
import util.JsonUtils;
import util.StringUtils;

/**
 * 添加或编辑联络人信息
 */
public class AddEditRelaActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    // 1添加联络人信息，2编辑联络人信息
    public int mode = 1;
    /**
     * Set only when mode isn't 1, which is also the only case that reads its id.
     */
    public Family family;
    public EditText mobileEdit;
    public EditText nameEdit;
    public SwitchButton remindSwitch;
    /**
     * Holds the reminder state last sent or loaded, so a switch change only sends a request when
     * it differs.
     */
    public boolean remindOn = true;
    public TextView saveButton;
    public boolean remindChanged = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In add mode the switch value is read only when saving.
        if (mode == 2) {
            remindChanged = true;
            // 控制编辑该联系人状态，使其是否一直被推送
            if (remindOn != isChecked) {
                remindOn = isChecked;
                toggleRemind(remindSwitch.isChecked() ? 1 : 0, family.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.save_btn) {
            // Checks run in order: both fields present, the phone format, then a name of at most
            // 10 characters, so an 11-character name is rejected.
            if (!StringUtils.isNotEmpty(mobileEdit.getText().toString()) || !StringUtils.isNotEmpty(nameEdit.getText().toString())) {
                getLoadingDialog().showMessage(getString(R.string.fill_contact_info));
                return;
            }
            if (!StringUtils.isPhoneNumber(mobileEdit.getText().toString())) {
                getLoadingDialog().showMessage(getString(R.string.common_phone_error));
                return;
            }

            if (nameEdit.getText().toString().length() > 10) {
                getLoadingDialog().showMessage(getString(R.string.common_name_error));
                return;
            }

            if (mode == 1) {
                addFamily(mobileEdit.getText().toString(), nameEdit.getText().toString(), remindSwitch.isChecked() ? 1 : 0);
            } else {
                updateFamily(mobileEdit.getText().toString(), nameEdit.getText().toString(), remindSwitch.isChecked() ? 1 : 0, family.getId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_rela);

        remindSwitch = (SwitchButton) findViewById(R.id.remind_switch);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        saveButton = (TextView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra gives add mode.
        mode = intent.getIntExtra("type", 1);
        if (mode == 1) {
            getTitleBar().setTitle(getString(R.string.add_rela));
            remindSwitch.setChecked(true);
        } else {
            getTitleBar().setTitle(getString(R.string.edit_rela_info));
            family = JsonUtils.fromJson(getIntent().getStringExtra("family"), Family.class);
            mobileEdit.setText(family.getMobile());
            nameEdit.setText(family.getName());
            // Any nonzero isremind value turns the switch on.
            remindOn = family.getIsremind() != 0;
            remindSwitch.setChecked(remindOn);
        }
        // The listener is attached after the initial setChecked, so setting up the screen sends no
        // request.
        remindSwitch.setOnCheckedChangeListener(this);
    }

    public final void addFamily(String mobile, String name, int isRemind) {
        AddFamilyReq req = new AddFamilyReq(mobile, name, isRemind);
        CachedRequest<AddFamilyRsp> request = new CachedRequest<AddFamilyRsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(AddFamilyRsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(AddFamilyRsp response) {
                super.handleSuccess(response);
                setResult(RESULT_OK);
                finish();
            }
        };
        request.setNormalPriority();
    }

    public final void updateFamily(String mobile, String name, int isRemind, int familyId) {
        UpdateFamilyReq req = new UpdateFamilyReq(mobile, name, isRemind, familyId);
        CachedRequest<Rsp> request = new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                setResult(RESULT_OK);
                finish();
            }
        };
        request.setNormalPriority();
    }

    public final void toggleRemind(int isRemind, int familyId) {
        // Mobile and name are null, so only the reminder flag and the id change. No loading dialog
        // is passed.
        UpdateFamilyReq req = new UpdateFamilyReq(null, null, isRemind, familyId);
        CachedRequest<Rsp> request = new CachedRequest<Rsp>(this, req) {
            @Override
            public void handleError(Rsp response) {
                super.handleError(response);
                // Flips remindOn back to its state before the toggle and moves the switch to
                // match.
                remindOn = !remindOn;
                remindSwitch.setChecked(remindOn);
            }

            @Override
            public void handleSuccess(Rsp response) {
                super.handleSuccess(response);
                if (remindChanged) {
                    remindChanged = false;
                }
            }
        };
        request.setNormalPriority();
    }
}
