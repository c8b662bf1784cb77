/*
 * Shows the user's sleep records in a paged list that supports pull-to-refresh and load-more.
 * onCreate builds the views and requests page 0. A refresh asks for page 0 again, and load-more
 * works out the next page number from how many records the adapter already holds. The adapter
 * groups rows by month: a row shows a month label when its year-month differs from the row above,
 * and its dividers depend on whether the rows next to it share that month. While the list scrolls,
 * a fixed top tip view shows the month of the first visible record.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talrenix.qianshanjy.model.UserSleepVO;
import com.talrenix.qianshanjy.req.GetSleepListReq;
import com.talrenix.qianshanjy.rsp.GetSleepListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.ListView;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;

import app.ui.ReflectiveHolderAdapter;

import app.util.DateUtils;
import util.JsonUtils;
import app.util.Logger;

public class SleepHistoryActivity extends BaseActivity implements ListView.LoadMoreListener, ListView.OnLoadMoreListener {
    public ListView listView=null;
    public ListAdapter adapter;
    /**
     * The page size of 20 set here is also hard-coded as the divisor in onLoadMore, so the two
     * values must change together.
     */
    public GetSleepListReq request=new GetSleepListReq(20);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_sleep_history);
        initViews();
        loadPage(0);
    }

    /**
     * Must run before loadPage, because loadPage passes listView to the request and the scroll
     * listener reads adapter.
     */
    public final void initViews(){
        listView=findViewById(R.id.listView);
        listView.setPullRefreshEnabled(this);
        listView.setLoadMoreEnabled(this);
        adapter=new ListAdapter(new ArrayList<UserSleepVO>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        final TextView topTipView= findViewById(R.id.topTipView);
        listView.setTopTipView(topTipView);
        listView.setOnScrollPlusListener(new ListView.OnScrollPlusListener() {
            @Override
            public void onScrollPlus(int scrollState, int firstVisibleIndex, int topItemVisibleCount) {
                // Ignores scroll events while the finger is dragging, so the tip only updates on
                // the other scroll states.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    return;
                }
                if (firstVisibleIndex == topItemVisibleCount){
                    return;
                }
                // Guards the get below when the first visible index points past the loaded
                // records.
                if (adapter.getItems().size() <=firstVisibleIndex){
                    return;
                }
                UserSleepVO userSleepVO = adapter.getItems().get(firstVisibleIndex);
                if (userSleepVO == null){
                    return;
                }
                // Records from the current year show only the month, and older ones show the year
                // and month; bindView labels rows with the same rule.
                String currYear =DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy");
                String sleepYear = DateUtils.formatWithPattern(userSleepVO.getStartSleepTime(),"yyyy");
                if (currYear.equals(sleepYear)){
                    topTipView.setText(DateUtils.formatMonthChinese(userSleepVO.getStartSleepTime()));
                }else{
                    topTipView.setText(DateUtils.formatYearMonthChinese(userSleepVO.getStartSleepTime()));
                }
            }
        });
    }

    public final void loadPage(int pageNum){
        // The single request object is reused for every call, so the page number has to be set
        // before the request is sent.
        request.setPageNum(pageNum);
        new CachedRequest<GetSleepListRsp>(this,request,listView){
        }.setNormalPriority();
    }

    /**
     * 监听下拉刷新
     */
    @Override
    public void onRefresh() {
        loadPage(0);
    }

    /**
     * 监听上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Pages are zero-based, because refresh loads page 0. With 40 records loaded, 40/20 gives
        // page 2. Because of integer division, 45 records also gives page 2.
        int pageNum=adapter.getItems().size()/20;
        loadPage(pageNum);
    }

    public class ListAdapter extends ReflectiveHolderAdapter<ListAdapter.ViewHolder,UserSleepVO>{

        public ListAdapter(List<UserSleepVO> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public void onHolderCreated(View view, ViewHolder holder) {
            super.onHolderCreated(view, holder);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.view_item_sleep_history,parent,false);
        }

        @Override
        public void bindView(int position, View view, ViewHolder holder, UserSleepVO userSleepVO) {
            // The first row always shows its month label and hides its top divider, since no row
            // sits above it.
            if (position == 0){
                String currYear =DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy");
                String sleepYear = DateUtils.formatWithPattern(userSleepVO.getStartSleepTime(),"yyyy");
                if (currYear.equals(sleepYear)){
                    holder.tvYearMonth.setText(DateUtils.formatMonthChinese(userSleepVO.getStartSleepTime()));
                }else{
                    holder.tvYearMonth.setText(DateUtils.formatYearMonthChinese(userSleepVO.getStartSleepTime()));
                }
                holder.tvYearMonth.setVisibility(View.VISIBLE);
                holder.viewTopDivider.setVisibility(View.INVISIBLE);
                // With only one record there is no next row to compare, so the bottom divider
                // stays hidden.
                if (getItems().size() <= 1){
                    holder.viewBottomDivider.setVisibility(View.INVISIBLE);
                }else{
                    UserSleepVO   nextUserSleepVO= getItems().get(position+1);
                    // Rows are compared on their formatted year-month strings, so the same month
                    // in two different years counts as different.
                    if(!DateUtils.formatYearMonth(userSleepVO.getStartSleepTime()).equals(DateUtils.formatYearMonth(nextUserSleepVO.getStartSleepTime()))){
                        holder.viewBottomDivider.setVisibility(View.INVISIBLE);
                    }else{
                        holder.viewBottomDivider.setVisibility(View.VISIBLE);
                    }
                }
            }else if(position == getItems().size()-1){
                UserSleepVO   beforeUserSleepVO= getItems().get(position-1);
                if(!DateUtils.formatYearMonth(userSleepVO.getStartSleepTime()).equals(DateUtils.formatYearMonth(beforeUserSleepVO.getStartSleepTime()))){
                    String currYear =DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy");
                    String sleepYear = DateUtils.formatWithPattern(userSleepVO.getStartSleepTime(),"yyyy");
                    if (currYear.equals(sleepYear)){
                        holder.tvYearMonth.setText(DateUtils.formatMonthChinese(userSleepVO.getStartSleepTime()));
                    }else{
                        holder.tvYearMonth.setText(DateUtils.formatYearMonthChinese(userSleepVO.getStartSleepTime()));
                    }
                    holder.tvYearMonth.setVisibility(View.VISIBLE);
                    holder.viewTopDivider.setVisibility(View.INVISIBLE);
                }else{
                    holder.tvYearMonth.setVisibility(View.GONE);
                    holder.viewTopDivider.setVisibility(View.VISIBLE);
                }
                holder.viewBottomDivider.setVisibility(View.INVISIBLE);
            }else{
                UserSleepVO   beforeUserSleepVO= getItems().get(position-1);
                if(!DateUtils.formatYearMonth(userSleepVO.getStartSleepTime()).equals(DateUtils.formatYearMonth(beforeUserSleepVO.getStartSleepTime()))){
                    String currYear =DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy");
                    String sleepYear = DateUtils.formatWithPattern(userSleepVO.getStartSleepTime(),"yyyy");
                    if (currYear.equals(sleepYear)){
                        holder.tvYearMonth.setText(DateUtils.formatMonthChinese(userSleepVO.getStartSleepTime()));
                    }else{
                        holder.tvYearMonth.setText(DateUtils.formatYearMonthChinese(userSleepVO.getStartSleepTime()));
                    }
                    holder.tvYearMonth.setVisibility(View.VISIBLE);
                    holder.viewTopDivider.setVisibility(View.INVISIBLE);
                }else{
                    holder.tvYearMonth.setVisibility(View.GONE);
                    holder.viewTopDivider.setVisibility(View.VISIBLE);
                }

                UserSleepVO   nextUserSleepVO= getItems().get(position+1);
                if(!DateUtils.formatYearMonth(userSleepVO.getStartSleepTime()).equals(DateUtils.formatYearMonth(nextUserSleepVO.getStartSleepTime()))){
                    holder.viewBottomDivider.setVisibility(View.INVISIBLE);
                }else{
                    holder.viewBottomDivider.setVisibility(View.VISIBLE);
                }


            }
            // formatRelativeDay gives the day label, and the time gets the alternate colour only
            // when that label equals the sleep_day string.
            String isTodayOrYesterday=DateUtils.formatRelativeDay(userSleepVO.getStartSleepTime());
            if (getString(R.string.sleep_day).equals(isTodayOrYesterday)){
                holder.tvTime.setTextColor(getResources().getColor(R.color.color_page_bg_grey10));
            }else{
                holder.tvTime.setTextColor(getResources().getColor(R.color.color_page_font_grey));
            }
            holder.tvTime.setText(DateUtils.formatRelativeDay(userSleepVO.getStartSleepTime()));
            // getSumTimes is treated as seconds. For example, 27000 shows "7" hours, and (27000 %
            // 3600) / 60 gives "30" minutes.
            holder.tvSleepHour.setText((userSleepVO.getSumTimes()/3600)+"");
            holder.tvSleepMinute.setText((userSleepVO.getSumTimes()%3600)/60+"");
            holder.tvGoToBedTime.setText(DateUtils.formatTime(userSleepVO.getStartSleepTime()));
            holder.tvRiseTime.setText(DateUtils.formatTime(userSleepVO.getEndSleepTime()));

        }

        @Override
        public void onViewClicked(View v, int position, UserSleepVO userSleepVO) {
            Logger.log(JsonUtils.toJson(userSleepVO));

        }

        /**
         * The superclass receives only this class in the constructor, and bindView expects every
         * field here to be set before it runs.
         */
        public class ViewHolder implements NoProguard{
            public View viewBottomDivider;
            public View viewTopDivider;
            public TextView tvYearMonth;
            public TextView tvTime;
            public TextView tvSleepHour,tvSleepMinute;
            public TextView tvGoToBedTime,tvRiseTime;
        }
    }
}
