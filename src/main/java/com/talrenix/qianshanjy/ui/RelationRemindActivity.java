/*
 * Shows the relatives' reminder settings that arrive as a JSON string in the "data" intent extra.
 * initList parses that string into RelativesSetting objects and gives them to RelationListAdapter,
 * which binds an avatar, a name and an on/off check box for each row. Tapping a row's check box
 * goes through onViewClicked to findDevice, which sends a FindDeviceReq and uses the default
 * success and error handling. Tapping the empty view opens UnDoneActivity with the
 * add-relationship string as its title.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.RelativesSetting;
import com.talrenix.qianshanjy.req.FindDeviceReq;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;

import app.ui.ReflectiveHolderAdapter;

import util.JsonUtils;
import app.util.Logger;

/**
 * 亲情提醒
 */
public class RelationRemindActivity extends BaseActivity{


    public ListView relationList;
    public ImageLoader imageLoader;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.emptyView: {
                Intent intent = new Intent(this, UnDoneActivity.class);
                intent.putExtra("title", getString(R.string.text_add_relationship));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relative_list);

        imageLoader = new ImageLoader(this);
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public final void initList(){
        relationList = (ListView) findViewById(R.id.relationList);
        String data = getIntent().getStringExtra("data");
        // The TypeToken carries the generic ArrayList<RelativesSetting> type, so the parser builds
        // RelativesSetting items for the list.
        List<RelativesSetting> settings = (List<RelativesSetting>) JsonUtils.fromJson(data, new TypeToken<ArrayList<RelativesSetting>>() {}.getType());
        // A null result becomes an empty list, so the adapter always receives a list.
        if(settings == null)
            settings = new ArrayList<RelativesSetting>();
        relationList.setAdapter(new RelationListAdapter(settings));
    }

    public class RelationListAdapter extends ReflectiveHolderAdapter<RelationListAdapter.ViewHolder,RelativesSetting>{

        public RelationListAdapter(List<RelativesSetting> data) {
            super(data, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View convert, ViewHolder holder) {
            super.onHolderCreated(convert, holder);
        }

        @Override
        public void bindView(int pos, View convert, ViewHolder h, RelativesSetting o) {
            // imageLoader is created once in onCreate and shared by every row.
            imageLoader.displayImage(h.avatar, o.getIconUrl());
            h.name.setText(o.getName());

            // Any non-zero state checks the box and 0 unchecks it; binding sets both ways, so a
            // recycled row never keeps an earlier row's value.
            h.status.setChecked((o.getState()!=0)?true:false);

        }

        @Override
        public View createView(ViewGroup container) {
            return getLayoutInflater().inflate(R.layout.relative_item,container,false);
        }

        @Override
        public void onViewClicked(View view, int viewId, final RelativesSetting o) {
            Logger.log("viewId = " + viewId);
            switch (viewId) {
                case R.id.status:
                    // A CheckBox toggles before its click is reported, so this logs the value
                    // after the tap.
                    Logger.log("ischecked = "+((CheckBox)view).isChecked());
                    // The tapped row's setting is passed along with the box.
                    findDevice(view, o);
                    break;
            }
        }

        public class ViewHolder implements NoProguard {
            public ImageView avatar;
            public TextView name;
            /**
             * Clicks on this check box reach onViewClicked with viewId R.id.status.
             */
            @BindClick
            public CheckBox status;
        }
    }

    public final void findDevice(View view, RelativesSetting o) {
        FindDeviceReq deviceReq = new FindDeviceReq();
        new CachedRequest<FindDeviceRsp>(this, deviceReq) {
            @Override
            public void handleSuccess(FindDeviceRsp rsp) {
                super.handleSuccess(rsp);
            }

            @Override
            public void handleError(FindDeviceRsp rsp) {
                super.handleError(rsp);
            }
        }.setNormalPriority();

    }
}
