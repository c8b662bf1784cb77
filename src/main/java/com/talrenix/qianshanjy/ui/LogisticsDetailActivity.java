/*
 * Shows an order's logistics steps as a vertical timeline. start() serializes the order to JSON
 * and puts it in the launching intent, bindViews parses it back, and initData attaches a header
 * filled from the order plus an adapter that draws one row per logistics entry.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.LogisticsVO;
import com.talrenix.qianshanjy.rsp.GetOrderRsp;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.LogisticsDetailHeader;

import util.JsonUtils;
import app.util.ViewUtils;

public class LogisticsDetailActivity extends BaseActivity {

    /**
     * The order travels as a JSON string under "intent_key", the same key bindViews reads back.
     */
    public static void start(Context context, GetOrderRsp order) {
        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        intent.putExtra("intent_key", JsonUtils.toJson(order));
        context.startActivity(intent);
    }

    public ListView listView;
    public LogisticsDetailHeader header;
    public LayoutInflater inflater;

    public GetOrderRsp order;
    public LogisticsAdapter adapter;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_logistics_detail);
    }

    /**
     * Sets the order and adapter that initData reads, so this must run before initData.
     */
    @Override
    public void bindViews() {
        inflater = getLayoutInflater();
        order = JsonUtils.fromJson(getIntent().getStringExtra("intent_key"), GetOrderRsp.class);
        adapter = new LogisticsAdapter();
    }

    @Override
    public void initData() {
        listView = (ListView) findViewById(R.id.list);
        header = (LogisticsDetailHeader) getLayoutInflater().inflate(R.layout.view_logistics_detail_header, null);
        // The header is added as not selectable and before setAdapter. It is then filled from the
        // same order the rows are drawn from.
        listView.addHeaderView(header, null, false);
        header.setData(order);
        listView.setAdapter(adapter);
    }

    public class LogisticsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero rows when the order or its logistics list is null, so getView is not
            // reached in either case.
            return order != null && order.getLogistics() != null ? order.getLogistics().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_logistics_detail, parent, false);
            }
            LogisticsVO vo = order.getLogistics().get(position);
            TextView remark = (TextView) ViewUtils.find(convertView, R.id.remark);
            TextView time = (TextView) ViewUtils.find(convertView, R.id.time);
            View line = ViewUtils.find(convertView, R.id.line);

            // A null entry leaves the row's texts as the reused view last showed them.
            if (vo != null) {
                remark.setText(vo.getRemark());
                time.setText(vo.getDatetimes());
            }
            View head = ViewUtils.find(convertView, R.id.head);
            View center = ViewUtils.find(convertView, R.id.center);
            View foot = ViewUtils.find(convertView, R.id.foot);

            // Picks the timeline marker by position. With 3 entries, row 0 shows the head and the
            // line below it, row 1 shows the center and the line, and row 2 shows the foot with no
            // line. A single entry takes the first branch, so it gets the head and the line.
            if (position == 0) {
                head.setVisibility(View.VISIBLE);
                center.setVisibility(View.GONE);
                foot.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1){
                head.setVisibility(View.GONE);
                center.setVisibility(View.GONE);
                foot.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                head.setVisibility(View.GONE);
                center.setVisibility(View.VISIBLE);
                foot.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
