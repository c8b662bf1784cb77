/*
 * Lets the user edit the medical history that launchForResult hands over as JSON. Each history
 * type gets a section of selectable dictionary entries plus a text box for a custom entry.
 * initItemLists copies the response entries into per-type lists, records the custom entry of each
 * type, and preselects the entries with a positive dict id in selectedItems. Chip clicks toggle
 * membership in selectedItems, and text edits only mark the screen dirty. submitItems reads every
 * section's text box, folds the custom entries into selectedItems and sends that list; a
 * successful save returns RESULT_OK, while leaving with unsaved changes asks first.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ViewFinder;
import util.JsonUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MedicalHistoryListItem;
import com.talrenix.qianshanjy.req.MedicalHistoryUpdateReqV1;
import com.talrenix.qianshanjy.rsp.MedicalHistoryRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.AdapterLinearLayout;
import com.talrenix.qianshanjy.ui.view.FlowLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public class MedicalHistoryUpdateActivity extends BaseActivity {

    public MedicalHistoryRsp medicalHistoryRsp;

    public LayoutInflater inflater;
    public AdapterLinearLayout listView;
    public TypeSectionAdapter adapter;

    /**
     * All entries of each type as fresh copies; the section chips read these, and selectedItems
     * refers to the same objects.
     */
    public EnumMap<MedicalHistoryActivity.HistoryType, List<MedicalHistoryListItem>>
            itemsByType = new EnumMap<>(MedicalHistoryActivity.HistoryType.class);

    public EnumMap<MedicalHistoryActivity.HistoryType, List<MedicalHistoryListItem>>
            dictItemsByType = new EnumMap<>(MedicalHistoryActivity.HistoryType.class);

    /**
     * Custom entry per numeric type; submitItems also stores null here for a type whose box stayed
     * empty.
     */
    public HashMap<Integer, MedicalHistoryListItem> customItemsByType = new HashMap<>();
    /**
     * Filled by TypeSectionAdapter.getView, so submitItems needs every section to have been built
     * at least once.
     */
    public HashMap<Integer, EditText> editTextsByType = new HashMap<>();
    /**
     * The entries sent on save; a chip shows as selected when this list contains its item.
     */
    public List<MedicalHistoryListItem> selectedItems = new ArrayList<>();

    /**
     * Set by any chip toggle or text change and never reset, because a successful save finishes
     * the activity.
     */
    public boolean dirty = false;

    @Override
    public void onBackPressed() {
        if (dirty) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view takes the same path as the system back key, so the unsaved-changes
            // check still applies.
            case R.id.iv_back_activity:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_medical_history_update);
    }

    @Override
    public void initData() {
        inflater = LayoutInflater.from(this);
        listView = (AdapterLinearLayout) findViewById(R.id.lvForScrollView);
        adapter = new TypeSectionAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        // The lists must exist before initItemLists runs, since it clears them before filling.
        for (MedicalHistoryActivity.HistoryType type : MedicalHistoryActivity.HistoryType.values()) {
            itemsByType.put(type, new ArrayList<MedicalHistoryListItem>());
            dictItemsByType.put(type, new ArrayList<MedicalHistoryListItem>());
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The key and JSON form match what launchForResult writes.
            String jsonStr = intent.getStringExtra("medicalHistoryRsp");
            if (!TextUtils.isEmpty(jsonStr)) {
                medicalHistoryRsp = JsonUtils.fromJson(jsonStr, MedicalHistoryRsp.class);
            }
        }

        getTitleBar().addAction(R.string.save, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitItems();
            }
        });

        initItemLists();
    }

    public final void initItemLists() {
        MedicalHistoryActivity.HistoryType[] types = MedicalHistoryActivity.HistoryType.values();
        for (MedicalHistoryActivity.HistoryType type : types) {
            itemsByType.get(type).clear();
            dictItemsByType.get(type).clear();
        }

        // Without a response every section stays empty, but the edit boxes still accept custom
        // entries.
        if (medicalHistoryRsp == null) {
            return;
        }

        for (int i = 0; i < medicalHistoryRsp.getMedicalHistoryDictExtList().size(); i++) {
            MedicalHistoryListItem item = medicalHistoryRsp.getMedicalHistoryDictExtList().get(i);
            MedicalHistoryActivity.HistoryType type = MedicalHistoryActivity.HistoryType.fromType(item.getType());
            // Copies only the id, dict id, custom flag, type and name, so later edits act on these
            // copies rather than on the response entries.
            MedicalHistoryListItem hisUpdateItem = new MedicalHistoryListItem();
            hisUpdateItem.setId(item.getId());
            hisUpdateItem.setDictId(item.getDictId());
            hisUpdateItem.setIsCustom(item.getIsCustom());
            hisUpdateItem.setType(item.getType());
            if ("1".equals(item.getIsCustom())) {
                //自定义条目
                hisUpdateItem.setName(item.getDiyName());
                // A later custom entry of the same type replaces an earlier one in this map.
                customItemsByType.put(hisUpdateItem.getType(), hisUpdateItem);
            } else {
                //普通条目
                hisUpdateItem.setName(item.getName());
            }
            itemsByType.get(type).add(hisUpdateItem);

            // A positive dict id marks the entry as already chosen, so it starts out selected.
            if (item.getDictId() > 0) {
                //item 已被选中
                dictItemsByType.get(type).add(hisUpdateItem);
                selectedItems.add(hisUpdateItem);
            }
        }
    }

    public class TypeSectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MedicalHistoryActivity.HistoryType.values().length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, so each call registers
            // a fresh EditText in editTextsByType.
            View v = inflater.inflate(R.layout.item_section, parent, false);

            TextView text = (TextView) ViewFinder.findCachedView(v, R.id.text);
            FlowLayout flow = (FlowLayout) ViewFinder.findCachedView(v, R.id.flowlayout);

            MedicalHistoryActivity.HistoryType type = MedicalHistoryActivity.HistoryType.fromType(position + 1);
            text.setText(type.titleRes);
            text.setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0);
            List<MedicalHistoryListItem> items = itemsByType.get(type);
            flow.setAdapter(new SelectableItemAdapter(items));

            EditText et = (EditText) ViewFinder.findCachedView(v, R.id.ed_other_pastmedical);
            // The hint names the section by inserting the header text into a format string.
            et.setHint(getResources().getString(R.string.edit_other_medical_text, text.getText().toString().trim()));
            et.setVisibility(View.VISIBLE);
            editTextsByType.put(type.type, et);
            // The text is filled before the watcher is attached, so prefilling does not set dirty.
            if (customItemsByType.get(type.type) != null) {
                et.setText(customItemsByType.get(type.type).getName());
            }
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dirty = true;
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            return v;
        }
    }

    public class SelectableItemAdapter extends BaseAdapter {

        public List<MedicalHistoryListItem> items;

        public SelectableItemAdapter(List<MedicalHistoryListItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) v = inflater.inflate(R.layout.item_label_selectable, parent, false);

            final TextView text = (TextView) v;
            final MedicalHistoryListItem item = items.get(position);
            text.setText(item.getName());
            // Custom entries stay in the list but are hidden, because their text lives in the
            // section's EditText instead.
            if (item.isCustom()) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
            }
            // Selection comes from selectedItems rather than from view state, so a recycled row
            // shows the correct state.
            text.setSelected(selectedItems.contains(item));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles membership: a second click deselects the entry and removes it.
                    if (selectedItems.contains(item)) {
                        //click twice cancel the selected status
                        text.setSelected(false);
                        selectedItems.remove(item);
                    } else {
                        text.setSelected(true);
                        selectedItems.add(item);
                    }
                    dirty = true;
                }
            });

            return v;
        }
    }

    public void showExitDialog() {
        // Confirming discards edits and closes the screen. Cancelling saves through submitItems,
        // which closes the screen only after the request succeeds.
        BaseDialog dialog = new MessageDialog(MedicalHistoryUpdateActivity.this, R.string.exit_witout_save) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                MedicalHistoryUpdateActivity.this.finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                submitItems();
            }
        };
        //修改取消、确定按钮名称
        dialog.addButtons(R.string.btn_nosave, R.string.save);
        dialog.showModal();
    }

    public final void submitItems() {
        // Walks types 1 to adapter.getCount(), that is 1 to 4, reading each section's text box by
        // type.
        for (int i = 0; i < adapter.getCount(); i++) {
            MedicalHistoryListItem item = customItemsByType.get(i + 1);
            if (item != null) {
                //update custom item
                item.setName(editTextsByType.get(i + 1).getText().toString().trim());
            } else {
                String value = editTextsByType.get(i + 1).getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    //add custom item
                    item = new MedicalHistoryListItem();
                    item.setName(value);
                    item.setType(i + 1);
                    item.setIsCustom("1");
                }
            }

            //update newest custom item
            selectedItems.remove(item);
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                selectedItems.add(item);
            }

            //update customItemsByType map
            customItemsByType.put(i + 1, item);
        }

        MedicalHistoryUpdateReqV1 req = new MedicalHistoryUpdateReqV1();

        req.setDicts(selectedItems);
        // Only success closes the screen. The RESULT_OK then reaches MedicalHistoryActivity, which
        // reloads.
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                MedicalHistoryUpdateActivity.this.setResult(RESULT_OK);
                MedicalHistoryUpdateActivity.this.finish();
            }
        }.setNormalPriority();
    }

    public static void launchForResult(Activity activity, MedicalHistoryRsp medicalHistoryRsp) {
        // The response travels as JSON under the key that bindViews reads, with the request code
        // 10012 that MedicalHistoryActivity checks.
        String jsonStr = JsonUtils.toJson(medicalHistoryRsp);
        Intent intent = new Intent(activity, MedicalHistoryUpdateActivity.class);
        intent.putExtra("medicalHistoryRsp", jsonStr);
        activity.startActivityForResult(intent, 10012);
    }
}
