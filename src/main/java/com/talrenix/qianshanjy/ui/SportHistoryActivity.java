/*
 * Shows today's step totals in a list header, with earlier daily step records listed below it. A
 * load with a null date is the first page, used at start and on refresh. For that page,
 * showTodaySummary fills the header from the record stamped at today's midnight, removes that
 * record, and the rest replaces the list. Load-more sends the last record's date as the start date
 * and appends the results. More pages are assumed only when the server returns a full page of 20.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.UserSportVO;
import com.talrenix.qianshanjy.req.GetSportListReq;
import com.talrenix.qianshanjy.rsp.GetSportListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import app.util.AndroidUtils;
import app.util.DateUtils;
import util.StringUtils;

/**
 * 运动记录历史
 */
public class SportHistoryActivity extends BaseActivity implements ListView.LoadMoreListener, ListView.OnLoadMoreListener {
    public ListView listView=null;
    public ListAdapter adapter;
    public GetSportListReq request=new GetSportListReq(20);
    /**
     * Keeps at most two decimals and drops trailing zeros, so 465.75 prints as "465.75" and 7500.0
     * prints as "7500".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.##");
    public View headerView;
    public TextView tvStepCount,tvDistance;
    public TextView tvCalories,tvProgress,tvEnergy;
    public RelativeLayout contentLayout;
    public View emptyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_sport_history);
        initViews();
        loadData(null);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping the top tip view opens the watch binding screen with deviceType "2".
        if (view.getId() == R.id.topTipView){
            Intent intent = new Intent(this,BindWatchActvity.class);
            intent.putExtra("deviceType","2");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final long getTodayMillis(){
        // Gets local midnight by formatting the current time down to the date and parsing it back.
        // showTodaySummary compares against this value with ==, so a record matches only when it
        // is stamped at exactly midnight.
        long zero = DateUtils.parseToMillis(DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy-MM-dd"),"yyyy-MM-dd");
        return zero;
    }

    public final void initViews(){
        listView=findViewById(R.id.listView);
        contentLayout=findViewById(R.id.contentLayout);
        // The header is inflated without a parent and hidden, and it only appears after the first
        // null-date load succeeds.
        headerView=getLayoutInflater().inflate(R.layout.view_sport_history_hander,null);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        adapter=new ListAdapter(new ArrayList<UserSportVO>());
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        tvStepCount=headerView.findViewById(R.id.tvStepCount);
        tvDistance=headerView.findViewById(R.id.tvDistance);
        tvCalories=headerView.findViewById(R.id.tvCalories);
        tvProgress=headerView.findViewById(R.id.tvProgress);
        tvEnergy=headerView.findViewById(R.id.tvEnergy);
        emptyView=headerView.findViewById(R.id.emptyView);
    }

    public final void loadData(final String date){
        // A null date marks a first-page load, and a date marks a load-more page. The handlers
        // below branch on this.
        request.setStartDate(date);
        new CachedRequest<GetSportListRsp>(this,request){
            @Override
            public void handleError(GetSportListRsp rsp) {
                // On an error, load-more is turned off and the list leaves its loading state.
                listView.setHasMore(false);
                listView.onLoadComplete(true,"");
            }

            @Override
            public void handleSuccess(GetSportListRsp rsp) {
                super.handleSuccess(rsp);
                // Counted before showTodaySummary may remove today's record from the list.
                final int count = rsp.getSports().size();
                // A load-more page is appended to the list without touching the header.
                if (StringUtils.isNotEmpty(date)){
                    adapter.addItems(rsp.getSports());
                }else {
                    headerView.setVisibility(View.VISIBLE);
                    // This removes today's record from the response list before the same list is
                    // handed to setItems below.
                    showTodaySummary(rsp.getSports());
                    contentLayout.setVisibility(View.GONE);
                    if (!AndroidUtils.isNotEmpty(rsp.getSports())){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.setItems(rsp.getSports());
                }
                // More pages are assumed only when a full page came back.
                listView.setHasMore(count == SportHistoryActivity.this.request.getPageSize());
                listView.onLoadComplete(true,"");
            }
        }.setNormalPriority();
    }

    /**
     * 监听下拉刷新
     */
    @Override
    public void onRefresh() {
        loadData(null);
    }

    /**
     * 监听上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The date of the oldest loaded record is the cursor for the next page. This expects the
        // list to hold at least one record.
        UserSportVO userSportVO = adapter.getItems().get(adapter.getItems().size()-1);
        loadData(DateUtils.formatWithPattern(userSportVO.getCreateTime(),"yyyy-MM-dd"));
    }

    public void showTodaySummary(List<UserSportVO> items){
        // Stops at the first match. The removal is followed at once by break, so the for-each
        // iterator never advances over the changed list.
        for (UserSportVO userSportVO:items){
            if (userSportVO.getCreateTime() == getTodayMillis()){
                tvStepCount.setText(userSportVO.getStepCount()+"");
                // For 10000 steps, the distance is 10000*0.75 = 7500 and the progress value is
                // 7500*0.0001 = "0.75". Calories are 7500*0.0621 = "465.75", and energy is
                // 465.75*0.1298 = "60.45".
                tvDistance.setText(decimalFormat.format((float) userSportVO.getStepCount()*0.75));
                tvProgress.setText(String.format(getString(R.string.sport_progress),decimalFormat.format((float) userSportVO.getStepCount()*0.75*0.0001)));
                tvCalories.setText(decimalFormat.format(userSportVO.getStepCount()*0.75*0.0621));
                tvEnergy.setText(String.format(getString(R.string.sport_curr_energy),decimalFormat.format(userSportVO.getStepCount()*0.75*0.0621*0.1298)));
                items.remove(userSportVO);
                break;
            }
        }
    }

    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder,UserSportVO>{

        public ListAdapter(List<UserSportVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.view_item_history_sport_list,parent,false);
        }

        @Override
        public void bindView(int position, View view, ViewHolder holder, UserSportVO userSportVO) {

            // Each row shows its step count in the today_sport_count format and its date as a
            // relative label.
            holder.tvContent.setText(String.format(getString(R.string.today_sport_count),userSportVO.getStepCount()));
            holder.tvTime.setText(DateUtils.formatRelativeDate(userSportVO.getCreateTime()));
        }

        public class ViewHolder implements NoProguard{
            public TextView tvTime,tvContent;
        }
    }
}
