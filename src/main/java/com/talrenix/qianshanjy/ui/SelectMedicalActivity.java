/*
 * Lets the user pick medicines for a medication reminder from one list that merges custom
 * medicines, stored as JSON in SharedPreferences under "my_medicals", with the list fetched by
 * GetRemindMedicalReq. The caller's current selection arrives as JSON in the "intent_key" extra
 * and is kept in medicals. The confirm button sends that selection back as JSON in the same extra.
 * displayMedicals backs the adapter: tapping a row toggles it in medicals, and adding stops once
 * five are selected. The header row adds a custom medicine through a dialog, and a long press on a
 * custom row deletes it from the list, from the stored JSON and from the selection.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RemindMedical;
import com.talrenix.qianshanjy.req.GetRemindMedicalReq;
import com.talrenix.qianshanjy.rsp.GetRemindMedicalRsp;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialog2.InputDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import util.JsonUtils;
import util.StringUtils;
import app.util.ViewUtils;

/**
 * 选择要提醒吃药的药物列表
 */
public class SelectMedicalActivity extends BaseActivity {
    /**
     * Medicines currently selected; rows test membership with contains, so matching goes through
     * RemindMedical.equals rather than object identity.
     */
    public List<RemindMedical> medicals;
    /**
     * Custom medicines first, then server ones; after buildMedicalList this same list object is
     * the adapter's data, so changes made here show after notifyDataSetChanged.
     */
    public List<RemindMedical> displayMedicals;
    public ListView listView;
    public MedicalAdapter adapter;
    public GetRemindMedicalReq remindReq;//药物提醒
    /**
     * Last response, cached or fresh; buildMedicalList does nothing while it is null.
     */
    public GetRemindMedicalRsp remindRsp;
    public TextView headerText;
    public View headerView;

    /**
     * Lists start empty so selection checks and the adapter work before any intent data or
     * response arrives.
     */
    public SelectMedicalActivity() {
        medicals = new ArrayList<RemindMedical>();//已选中的
        remindReq =new GetRemindMedicalReq();
        displayMedicals = new ArrayList<>();
    }

    @Override
    public void initData() {
        // The header is inflated without a parent and added before setAdapter; its add_custom_med
        // view uses this activity as click listener, which leads to onClick below.
        headerView = LayoutInflater.from(this).inflate(R.layout.add_custom_medical, null);
        headerText = (TextView) headerView.findViewById(R.id.add_custom_med);
        headerText.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MedicalAdapter();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        Intent intent = getIntent();
        String medoc = intent.getStringExtra("intent_key");
        if (!TextUtils.isEmpty(medoc)) {
            Type type = new TypeToken<List<RemindMedical>>() {}.getType();
            // A null parse result leaves the empty list made in the constructor.
            List<RemindMedical> list = JsonUtils.fromJson(medoc, type);
            if (list != null) {
                medicals = list;
            }
            // Drops selected custom medicines that are no longer stored: a non-system entry stays
            // only if its name occurs anywhere in the stored JSON text (an indexOf on the raw
            // string), system entries always stay, and with nothing stored no filtering happens.
            String myMedicals = preferences.getString("my_medicals", "");
            if(StringUtils.isNotEmpty(myMedicals)) {
                // An explicit Iterator is used so entries can be removed during the loop without a
                // ConcurrentModificationException.
                Iterator<RemindMedical> iterator = medicals.iterator();
                while (iterator.hasNext()) {
                    RemindMedical iterator_medical = iterator.next();
                    if ( !iterator_medical.getIsSys() ) {
                        if ( myMedicals.indexOf(iterator_medical.getName()) < 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_custom_med:
                showAddDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.select_medication_activity);
        loadRemoteData();
        getTitleBar().setRightButton(R.string.confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected no result is set, so the caller gets the default cancelled
                // result; otherwise the whole selection goes back as JSON under intent_key.
                if (medicals.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_key", JsonUtils.toJson(medicals));
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Builds a non-system RemindMedical from the typed name. If it equals any listed medicine, the
     * list jumps to the match and a message is shown; otherwise it is appended to the stored
     * custom list and put at the top of displayMedicals.
     */
    public final void showAddDialog() {
        final InputDialog inputDialog = new InputDialog(SelectMedicalActivity.this, getString(R.string.note), getString(R.string.please_input_med_name)) {

            @Override
            public void onConfirm(String text) {
                if (StringUtils.isNotEmpty(text) && StringUtils.hasText(text)) {
                    RemindMedical remindMedical = new RemindMedical();
                    remindMedical.setName(text);
                    remindMedical.setIsSys(false);
                    int equSelectedIndex = -1;
                    // The loop does not break, so the last equal index is kept.
                    for ( int i=0; i<displayMedicals.size(); i++) {
                        if ( remindMedical.equals( displayMedicals.get(i) ) ) {
                            equSelectedIndex = i;
                        }
                    }

                    if ( equSelectedIndex > -1) {
                        listView.setSelection(equSelectedIndex);
                        getLoadingDialog().showMessage(R.string.add_same_medical);
                        return;
                    }

                    // Read-modify-write of the stored JSON: reparse, append, write back; apply
                    // saves asynchronously.
                    List<RemindMedical> myMedicals = new ArrayList<>();
                    String myMedicalsStr = preferences.getString("my_medicals", "");
                    if ( StringUtils.isNotEmpty(myMedicalsStr) ) {
                        myMedicals = JsonUtils.fromJson(myMedicalsStr, new TypeToken<List<RemindMedical>>() {}.getType());
                    }
                    myMedicals.add(remindMedical);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("my_medicals", JsonUtils.toJson(myMedicals));
                    editor.apply();

                    // Index 0 shows the new medicine first, in line with buildMedicalList placing
                    // custom medicines ahead of server ones.
                    displayMedicals.add(0, remindMedical);
                    adapter.notifyDataSetChanged();
                } else {
                    getLoadingDialog().showMessage(R.string.please_input_right_medicine_name);
                }
            }
        };
        inputDialog.setInputLimit(1, 10);
        inputDialog.addButtons(getString(R.string.dialog_cancel), getString(R.string.dialog_confirm));
        inputDialog.show();
    }

    /**
     * Both the cached and the fresh response go through buildMedicalList, which clears
     * displayMedicals first, so a later response replaces the earlier rows instead of adding to
     * them.
     */
    public final void loadRemoteData() {
        CachedRequest<GetRemindMedicalRsp> cachedRequest = new CachedRequest<GetRemindMedicalRsp>(this, remindReq, true, true, listView) {
            @Override
            public void handleError(GetRemindMedicalRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void notifyCachedResult(GetRemindMedicalRsp cached) {
                remindRsp = cached;
                buildMedicalList();
                super.notifyCachedResult(cached);
            }

            @Override
            public void handleSuccess(GetRemindMedicalRsp rsp) {
                remindRsp = rsp;
                buildMedicalList();
                super.handleSuccess(rsp);
            }
        };
        cachedRequest.setNormalPriority();
    }

    /**
     * Custom medicines are reread from preferences on each rebuild, so additions and deletions
     * persist; for example two stored and three from the server give five rows, the two custom
     * ones first.
     */
    public final void buildMedicalList() {
        if (remindRsp == null) {
            return;
        }

        displayMedicals.clear();

        String myMedicals = preferences.getString("my_medicals", "");
        if (StringUtils.isNotEmpty(myMedicals)) {
            List<RemindMedical> customerMedicals = JsonUtils.fromJson(myMedicals, new TypeToken<List<RemindMedical>>() {}.getType());

            displayMedicals.addAll(customerMedicals);
        }

        // A null server list leaves only the custom medicines.
        if (remindRsp.getList() != null) {
            displayMedicals.addAll(remindRsp.getList());
        }

        adapter.setMedicals(displayMedicals);
    }

    /**
     * Returns true, meaning the limit is reached, only at exactly five selected; showTip decides
     * whether the message appears, and the row click calls it before each add.
     */
    public final boolean checkLimit(boolean showTip) {
        if (medicals.size() == 5) {
            if (showTip)
                getLoadingDialog().showMessage(R.string.medical_limit);
            return true;
        }
        return false;
    }

    /**
     * Its own medicals field shadows the activity's; inside it plain medicals is the row data and
     * SelectMedicalActivity.this.medicals is the selection.
     */
    public class MedicalAdapter extends BaseAdapter {
        public List<RemindMedical> medicals;

        public MedicalAdapter() {
            medicals = new ArrayList<RemindMedical>();
        }

        public void setMedicals(List<RemindMedical> medicals) {
            // Keeps the given reference, not a copy, which is how it shares displayMedicals with
            // the activity.
            this.medicals = medicals;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return medicals != null ? medicals.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return medicals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up and listeners reset on every call, so a recycled row never keeps
            // the previous item's state or handlers.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.select_medical_item, parent, false);
            }

            TextView medicalName = (TextView) ViewUtils.find(convertView, R.id.medical_name);
            final TextView DeleteButton = (TextView) ViewUtils.find(convertView, R.id.delete_medical_button);
            LinearLayout medicalItemLayout = (LinearLayout) ViewUtils.find(convertView, R.id.medical_item_layout);

            medicalName.setText(medicals.get(position).getName());
            final RadioButton radio = (RadioButton) ViewUtils.find(convertView, R.id.medical_check);
            final RemindMedical medical = medicals.get(position);
            // Checked state comes from the selection list, not from the view, so it is correct
            // again after scrolling.
            boolean isInSelectedList = SelectMedicalActivity.this.medicals.contains(medical);

            boolean isSys = medicals.get(position).getIsSys();
            // Only custom medicines show the delete button.
            if ( isSys ) {
                DeleteButton.setVisibility(View.GONE);
            } else {
                DeleteButton.setVisibility(View.VISIBLE);
            }
            radio.setChecked(isInSelectedList);

            //点击切换选中状态，选中数量受上限限制
            medicalItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The radio mirrors the selection, so its state decides remove versus add;
                    // e.g. with five selected, tapping an unchecked row shows the limit message
                    // and changes nothing.
                    if (radio.isChecked()) {
                        SelectMedicalActivity.this.medicals.remove(medical);
                        radio.setChecked(false);
                    } else {
                        if (!checkLimit(true)) {
                            SelectMedicalActivity.this.medicals.add(medical);
                            radio.setChecked(true);
                        }
                    }
                }
            });
            boolean isSysMedical = this.medicals.get(position).getIsSys();
            medicalItemLayout.setOnLongClickListener(new MedicalLongClickListener(isSysMedical, medical, position, radio));

            return convertView;
        }

        /**
         * Captures the row's medicine and radio at bind time so the delete dialog acts on that
         * item.
         */
        class MedicalLongClickListener implements View.OnLongClickListener {
            boolean isSys;
            RemindMedical medical;
            int position;
            RadioButton radio;

            MedicalLongClickListener(boolean isSysArg, RemindMedical medical, int position, RadioButton radio) {
                isSys = isSysArg;
                this.medical = medical;
                this.position = position;
                this.radio = radio;
            }

            @Override
            public boolean onLongClick(View v) {
                // System medicines get no dialog; returning true consumes the long press in both
                // cases, so the row's click does not fire as well.
                if ( !isSys ) {
                    DeleteMedicalDialog deleteMedicalConfirm = new DeleteMedicalDialog(SelectMedicalActivity.this , getString(R.string.delete_customer_medicine));
                    deleteMedicalConfirm.addButtons(SelectMedicalActivity.this.getString(R.string.cancel), SelectMedicalActivity.this.getString(R.string.to_delete));
                    deleteMedicalConfirm.show();
                }

                return true;
            }

            /**
             * Removes the captured medicine from the shown list, from the stored custom list, and
             * from the selection when its radio is checked.
             */
            class DeleteMedicalDialog extends MessageDialog {
                public DeleteMedicalDialog(Context context, String message) {
                    super(context, message);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    displayMedicals.remove(medical);
                    adapter.notifyDataSetChanged();
                    // The stored list is written back only when something was stored; commit saves
                    // synchronously.
                    String myMedicals = preferences.getString("my_medicals", "");
                    List<RemindMedical> customerMedicals = new ArrayList<RemindMedical>();
                    if (StringUtils.isNotEmpty(myMedicals)) {
                        Type type = new TypeToken<List<RemindMedical>>() {}.getType();
                        customerMedicals = JsonUtils.fromJson(myMedicals, type);
                        // Removal is by the medicine itself, matched through RemindMedical.equals,
                        // so the stored order does not matter.
                        customerMedicals.remove(medical);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("my_medicals", JsonUtils.toJson(customerMedicals));
                        editor.commit();
                    }
                    // Unchecking keeps the selection consistent so a deleted medicine is not
                    // returned on confirm.
                    if ( radio.isChecked() ) {
                        SelectMedicalActivity.this.medicals.remove(medical);
                        radio.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Opens the picker for a result with request code 10013; medical is the selection as JSON, the
     * same format the confirm button returns.
     */
    public static void launch(BaseActivity activity, String medical) {
        Intent intent = new Intent(activity, SelectMedicalActivity.class);
        intent.putExtra("intent_key", medical);
        activity.startActivityForResult(intent, 10013);
    }
}
