/*
 * Shows one contact passed as JSON and lets the user delete it or change its emergency flag on the
 * server. initListeners fills the views found in initData and adds a title-bar remove button that
 * asks for confirmation. It then either wires the emergency switch or, when canRemove is false,
 * disables the switch and shows a tip when removeLayout is tapped. contactChanged records any
 * successful server change, so leaving with back still returns RESULT_OK.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.WearUserContact;
import com.talrenix.qianshanjy.req.DelContactReq;
import com.talrenix.qianshanjy.req.UpdateContactReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.SwitchButton;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;

import util.JsonUtils;
import util.StringUtils;

public class ContactEditActivity extends BaseActivity {

    public LinearLayout removeLayout;
    public TextView nameText;
    public TextView telText;
    public SwitchButton emergencySwitch;
    /**
     * Read from the "canRemove" extra, defaulting to true when the extra is absent.
     */
    public boolean canRemove;
    public WearUserContact contact;
    /**
     * Set only by successful requests; onBackPressed turns it into RESULT_OK.
     */
    public boolean contactChanged = false;

    @Override
    public void initData() {
        super.initData();
        nameText = (TextView) findViewById(R.id.nameText);
        telText = (TextView) findViewById(R.id.telText);
        emergencySwitch = (SwitchButton) findViewById(R.id.emergencySwitch);
        removeLayout = (LinearLayout) findViewById(R.id.removeLayout);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        contact = JsonUtils.fromJson(getIntent().getStringExtra("data"), WearUserContact.class);
        nameText.setText(contact.getContactName());
        telText.setText(StringUtils.formatTel(contact.getContactTel()));
        emergencySwitch.setChecked(contact.isEmergency());
        canRemove = getIntent().getBooleanExtra("canRemove", true);
        // The remove button is added whatever the value of canRemove.
        getTitleBar().addRightButton(R.string.btn_remove, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog alertDialog = new MessageDialog(ContactEditActivity.this,
                        R.string.msg_confirm_delete_contact) {
                    @Override
                    public void onCancel() {
                        // The delete request is sent from the dialog's onCancel callback; after
                        // success the screen returns RESULT_OK and closes at once.
                        super.onCancel();
                        DelContactReq req = new DelContactReq();
                        req.setWearUserContact(contact);
                        new CachedRequest<Rsp>(ContactEditActivity.this, req, ContactEditActivity.this.getLoadingDialog()) {
                            @Override
                            public void handleSuccess(Rsp rsp) {
                                super.handleSuccess(rsp);
                                contactChanged = true;
                                ContactEditActivity.this.setResult(RESULT_OK);
                                ContactEditActivity.this.finish();
                            }
                        }.setNormalPriority();
                    }
                };
                alertDialog.addButtons(R.string.button_cancel, R.string.button_delete);
                alertDialog.show();
            }
        });
        if (canRemove) {
            emergencySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                    // Only a real change sends a request, so setChecked calls that match the
                    // current flag do not come back here as requests.
                    if (checked != contact.isEmergency()) {
                        UpdateContactReq req = new UpdateContactReq();
                        req.setWearUserContact(contact);
                        // The local flag changes before the response arrives, so the model matches
                        // the switch while the request runs.
                        contact.setIsEmergency(checked);
                        new CachedRequest<Rsp>(ContactEditActivity.this, req) {
                            @Override
                            public void handleSuccess(Rsp rsp) {
                                super.handleSuccess(rsp);
                                contactChanged = true;
                            }

                            @Override
                            public void handleError(Rsp rsp) {
                                // On failure the local flag is reverted, and the switch is moved
                                // back to match it.
                                contact.setIsEmergency(!checked);
                                // Because the flag was reverted first, the listener fired by this
                                // call sees no difference and sends no second request.
                                emergencySwitch.setChecked(!checked);
                                super.handleError(rsp);
                            }
                        }.setNormalPriority();
                    }
                }
            });
        } else {
            emergencySwitch.setEnabled(false);
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLoadingDialog().showTip(R.string.msg_remove_muse_contact);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (contactChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_eidt_activity);
    }

    /**
     * A null contact launches nothing; otherwise the contact is passed as JSON under "data"
     * together with the caller's request code.
     */
    public static void start(BaseActivity ctx, WearUserContact contact, boolean canRemove, int requestCode) {
        if (contact == null) {
            return;
        }
        Intent intent = new Intent(ctx, ContactEditActivity.class);
        intent.putExtra("data", JsonUtils.toJson(contact));
        intent.putExtra("canRemove", canRemove);
        ctx.startActivityForResult(intent, requestCode);
    }
}
