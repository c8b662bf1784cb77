/*
 * Shows a patient's medical history as one section per history type, and each section lists the
 * entries the server marked with a positive dict id. loadMedicalHistory fetches a
 * MedicalHistoryRsp. Its cached result and its fresh result each pass through buildItemLists,
 * which regroups the entries into per-type lists, and then refresh HistoryTypeAdapter. The title
 * bar edit action hands the current response to MedicalHistoryUpdateActivity. A RESULT_OK return
 * with request code 10012 triggers a fresh load. buildItemLists depends on bindViews having put an
 * empty list for every type into both maps.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.request.CachedRequest;
import app.request.ViewFinder;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.MedicalHistoryListItem;
import com.talrenix.qianshanjy.req.MedicalHistoryReq;
import com.talrenix.qianshanjy.rsp.MedicalHistoryRsp;
import com.talrenix.qianshanjy.ui.view.FlowLayout;
import com.talrenix.qianshanjy.ui.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalHistoryActivity extends BaseActivity {

    /**
     * Each constant carries the numeric type the server uses for an entry, plus the string and
     * drawable shown in its section header.
     */
    public enum HistoryType {
        FamilyMedical(1, R.string.med_his_drug, R.drawable.s_his_famiily),
        Allergy(2, R.string.med_his_allergy, R.drawable.s_his_allergy),
        Surgical(4, R.string.med_his_operation, R.drawable.s_his_operation),
        PastHis(3, R.string.med_his_past, R.drawable.s_his_past);

        HistoryType(int type, int titleRes, int iconRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public static HistoryType fromType(int type) {
            return lookup.get(type);
        }

        /**
         * Keyed by both the numeric type and the icon resource id of each constant, so fromType
         * returns null for any key not stored here.
         */
        public static final SparseArray<HistoryType> lookup = new SparseArray<>();

        static {
            for (HistoryType t : HistoryType.values()) {
                lookup.put(t.iconRes, t);
                lookup.put(t.type, t);
            }
        }

        public int type;
        public int titleRes;
        public int iconRes;
    }

    public LayoutInflater inflater;
    public ListViewForScrollView listView;
    public HistoryTypeAdapter adapter;

    /**
     * Every entry of the response grouped by type, rebuilt in place by buildItemLists.
     */
    public EnumMap<HistoryType, List<MedicalHistoryListItem>> itemsByType
            = new EnumMap<>(HistoryType.class);

    /**
     * Holds only the entries whose dict id is above zero, per type; these are the ones the section
     * rows display.
     */
    public EnumMap<HistoryType, List<MedicalHistoryListItem>> dictItemsByType
            = new EnumMap<>(HistoryType.class);

    /**
     * Latest response from cache or network; it stays null until the first result arrives, so the
     * edit action does nothing before then.
     */
    public MedicalHistoryRsp medicalHistoryRsp;

    @Override
    public void initData() {
        inflater = LayoutInflater.from(this);
        listView = (ListViewForScrollView) findViewById(R.id.lvForScrollView);
        adapter = new HistoryTypeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        getTitleBar().addAction(R.string.title_edit, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicalHistoryRsp != null) {
                    MedicalHistoryUpdateActivity.launchForResult(MedicalHistoryActivity.this,
                            medicalHistoryRsp);
                }
            }
        });

        // Creates the lists that buildItemLists clears and fills; without them its
        // get(type).clear() would hit null.
        for (HistoryType type : HistoryType.values()) {
            itemsByType.put(type, new ArrayList<MedicalHistoryListItem>());
            dictItemsByType.put(type, new ArrayList<MedicalHistoryListItem>());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 is the request code that MedicalHistoryUpdateActivity.launchForResult starts with,
        // so a successful save there reloads this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            loadMedicalHistory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_medical_history);
        loadMedicalHistory();
    }

    public final void loadMedicalHistory() {
        MedicalHistoryReq req = new MedicalHistoryReq();
        new CachedRequest<MedicalHistoryRsp>(this, req, true, true) {
            @Override
            public void handleError(MedicalHistoryRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void notifyCachedResult(MedicalHistoryRsp rsp) {
                // A cached response renders at once, and handleSuccess repeats the same steps when
                // the network result arrives, so the lists always follow the latest response.
                super.notifyCachedResult(rsp);
                medicalHistoryRsp = rsp;
                buildItemLists();
                notifyAdapterChanged();
            }

            @Override
            public void handleSuccess(MedicalHistoryRsp rsp) {
                super.handleSuccess(rsp);
                medicalHistoryRsp = rsp;
                buildItemLists();
                notifyAdapterChanged();
            }
        }.setNormalPriority();
    }

    /**
     * Clears the lists before refilling so that repeated loads do not pile up entries. Expects
     * every entry's type to be 1 to 4, since fromType returns null for anything else.
     */
    public final void buildItemLists() {
        HistoryType[] types = HistoryType.values();
        for (HistoryType type : types) {
            itemsByType.get(type).clear();
            dictItemsByType.get(type).clear();
        }

        for (int i = 0; i < medicalHistoryRsp.getMedicalHistoryDictExtList().size(); i++) {
            MedicalHistoryListItem item = medicalHistoryRsp.getMedicalHistoryDictExtList().get(i);
            HistoryType type = HistoryType.fromType(item.getType());
            itemsByType.get(type).add(item);
            // An entry counts as present when its dict id is positive; the others stay only in
            // itemsByType.
            if (item.getDictId() > 0) {
                dictItemsByType.get(type).add(item);
            }
        }
    }

    public final void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public class HistoryTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return HistoryType.values().length;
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
            // Reuses a recycled row when one is given, which is why both visibility branches below
            // set their state explicitly.
            if (v == null) v = inflater.inflate(R.layout.item_section, parent, false);

            TextView text = (TextView) ViewFinder.findCachedView(v, R.id.text);
            FlowLayout flow = (FlowLayout) ViewFinder.findCachedView(v, R.id.flowlayout);
            View line = ViewFinder.findCachedView(v, R.id.halfline);

            // Positions 0 to 3 map to types 1 to 4, not to enum order: position 2 gives type 3
            // (PastHis), and position 3 gives type 4 (Surgical).
            HistoryType type = HistoryType.fromType(position + 1);
            text.setText(type.titleRes);
            text.setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0);

            //只显示有值的条目
            List<MedicalHistoryListItem> items = dictItemsByType.get(type);
            List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
            if (items != null && items.size() > 0) {
                line.setVisibility(View.VISIBLE);
                flow.setVisibility(View.VISIBLE);
                for (int i = 0; i < items.size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Custom entries show their user-typed name instead of the dictionary name.
                    map.put("medicalName", items.get(i).isCustom() ? items.get(i).getDiyName() : items.get(i).getName());
                    maps.add(map);
                }
                flow.setAdapter(new SimpleAdapter(MedicalHistoryActivity.this,
                        maps, R.layout.sub_txt_only,
                        new String[]{"medicalName"}, new int[]{R.id.medical_item}));
            } else {
                // A section with no present entries keeps only its header row.
                flow.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            return v;
        }
    }
}
