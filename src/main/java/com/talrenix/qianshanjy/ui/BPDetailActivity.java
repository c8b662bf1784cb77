/*
 * Shows a user's blood pressure readings on one screen, with five range modes picked by tabs: a
 * single day (rangeType 1), a week range (2), a month range (3), the last seven days (4, the
 * default) and single 24-hour monitoring logs (5). For modes 1 to 4, updatePeriodView works out
 * the period from rangeType and pageOffset, and loadDayData stores the summary response in
 * dayOfRsp. For mode 5 a paged list of logs fills tfLogList, and loadDetail24 fetches the chosen
 * log into detail24Rsp. Every response path ends in updateChartData, which reads rangeType to pick
 * which stored response to draw on the paired pressure and heart-rate charts. A separate paged
 * history list of readings supports pull refresh, load more, long-press delete and tap-to-open.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.model.BloodUserTfLogVO;
import com.talrenix.qianshanjy.model.BloodUserTfRecordVO;
import com.talrenix.qianshanjy.model.BpInfo;
import com.talrenix.qianshanjy.req.DelBloodPressureRecordReq;
import com.talrenix.qianshanjy.req.FindOfDayReq;
import com.talrenix.qianshanjy.req.GetBloodPressure24logDetailReq;
import com.talrenix.qianshanjy.req.GetBloodPressure24logListReq;
import com.talrenix.qianshanjy.req.GetBloodPressureRecordListReq;
import com.talrenix.qianshanjy.rsp.FindOfDayRsp;
import com.talrenix.qianshanjy.rsp.GetBloodPressure24logDetailRsp;
import com.talrenix.qianshanjy.rsp.GetBloodPressure24logListRsp;
import com.talrenix.qianshanjy.rsp.GetBloodPressureRecordListRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.BpCountView;
import com.talrenix.qianshanjy.ui.view.LineCharView;
import com.talrenix.qianshanjy.ui.view.LineCharView2Hart;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.talrenix.qianshanjy.ui.view.SwipeMenuDividerListView;

import app.request.CachedRequest;
import app.request.ViewAnimator;
import app.ui.ReflectiveHolderAdapter;
import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;
import app.util.DateUtils;
import app.util.Logger;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also acts as the history list's refresh and load-more listener, so onRefresh and
 * onLoadMore below are driven by recordListView.
 */
public class BPDetailActivity extends BaseActivity implements ListView.OnLoadMoreListener, ListView.LoadMoreListener {
    private LinearLayout recordListLayout;
    private FrameLayout chartFrame;
    private TextView         dayTitle;
    private TextView weekTab;
    private TextView         dateText;
    private BpCountView bpCountView;
    /**
     * Current range mode: 1 single day, 2 week range, 3 month range, 4 last 7 days (the starting
     * mode), 5 24-hour logs; only TabClickListener changes it, and updateChartData and
     * updatePeriodView branch on it.
     */
    private int              rangeType  = 4;
    /**
     * Steps from the current period: 0 is now and each step back subtracts one. In mode 5 its
     * negation is the index into tfLogList, so an offset of -2 shows tfLogList.get(2).
     */
    private int              pageOffset = 0;
    private LineCharView lineChart;
    private LineCharView2Hart heartRateChart;
    private TextView         avgSbpText;
    private LinearLayout detailLayout;
    private TextView monthTab;
    private TextView dayTab;
    private TextView yearTab;
    private TextView summaryTitleText;
    private TextView normalNumText;
    private TextView highNumText;
    private TextView dangerNumText;
    private TextView dayAvgDlText;
    private TextView dayAvgDnText;
    private TextView summarySubText;
    private TextView summaryHintText;
    private TextView bestDrugTimeText;
    private LinearLayout tfListLayout;


    /**
     * Shared with recordAdapter, which is built on this list; its size also sets the next page
     * number in onLoadMore.
     */
    private List<BloodPressureRecord> recordList = new ArrayList<>();
    private List<BloodUserTfLogVO>    tfLogList   = new ArrayList<>();
    private SwipeMenuDividerListView recordListView = null;
    private ListAdapter              recordAdapter;
    /**
     * True while a history page request is in flight; onViewClicked ignores taps until a callback
     * clears it.
     */
    private boolean                  loadingRecords = false;
    /**
     * True when the last 24h log page came back full (10 entries), so showPreviousPeriod may ask
     * for another page; every tab tap resets it to true.
     */
    private boolean                  hasMoreTf      = true;
    /**
     * Set by loadDetail24's callbacks and cleared to null on error; updateChartData reads it only
     * in mode 5, where null draws empty charts.
     */
    private GetBloodPressure24logDetailRsp detail24Rsp;   // single 24h detail
    /**
     * Read by updateChartData in modes 1 to 4; null makes it show zero counts and empty charts.
     */
    private FindOfDayRsp                   dayOfRsp;      // day/week/month summary
    private ScrollView     scrollView;
    private LinearLayout tfSummaryLayout;
    private ImageView     olderButton;
    private ImageView     newerButton;
    /**
     * Stored at the start of loadDetail24 and passed by drawTfChart to both charts with the times.
     */
    private String tfCode;

    @Override
    public void onLoadMore() {
        // Pages are 30 records, so the page number is how many full pages are already held: 60
        // records give page 2.
        int page = recordList.size() / 30;
        loadRecordsPage(page);
    }

    private void initViews() {
        getTitleBar().setTitle(getString(R.string.blood_pressure));
        recordListLayout = findViewById(R.id.recordlist_layout);
        chartFrame = findViewById(R.id.fragment_view);
        dayTitle = findViewById(R.id.day_title);
        yearTab = findViewById(R.id.tv_year);
        weekTab = findViewById(R.id.week_title);
        dayTab = findViewById(R.id.tv_day);
        monthTab = findViewById(R.id.month_title);
        dateText = findViewById(R.id.tv_date_range);
        bpCountView = findViewById(R.id.bpcount_view);
        detailLayout = findViewById(R.id.detail_layout);
        normalNumText = findViewById(R.id.tv_normal_num);
        highNumText = findViewById(R.id.tv_high_num);
        dangerNumText = findViewById(R.id.tv_danger_num);
        dayAvgDlText = findViewById(R.id.day_avg_dl);
        dayAvgDnText = findViewById(R.id.day_avg_dn);
        tfListLayout = findViewById(R.id.tf_list_layout);
        summaryTitleText = findViewById(R.id.tv_detail_title);
        summarySubText = findViewById(R.id.tv_data_type);
        summaryHintText = findViewById(R.id.tv_calc_days);
        avgSbpText = findViewById(R.id.tv_avg_sbp);
        tfSummaryLayout = findViewById(R.id.tf_summary_layout);
        bestDrugTimeText = findViewById(R.id.tv_best_drug_time);
        lineChart = findViewById(R.id.lineChartView);
        heartRateChart = findViewById(R.id.lineChartView2);
        // Each chart forwards its touch events to the other so both react to the same gesture.
        // Calling onTouchEvent directly skips the other view's OnTouchListener, so the forwarding
        // does not bounce back. Returning false lets the touched chart still handle the event
        // itself.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                heartRateChart.onTouchEvent(motionEvent);
                return false;
            }
        });

        //设置曲线2的触摸事件
        heartRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                lineChart.onTouchEvent(motionEvent);
                return false;
            }
        });
        olderButton = findViewById(R.id.tv_prev);
        newerButton = findViewById(R.id.tv_next);

        // Both buttons share DateNavListener, which tells them apart by view id.
        olderButton.setOnClickListener(new DateNavListener());
        newerButton.setOnClickListener(new DateNavListener());

        // All five tabs share TabClickListener, which switches on the view id to set rangeType.
        dayTitle.setOnClickListener(new TabClickListener());
        yearTab.setOnClickListener(new TabClickListener());
        dayTab.setOnClickListener(new TabClickListener());
        monthTab.setOnClickListener(new TabClickListener());
        weekTab.setOnClickListener(new TabClickListener());
        scrollView = findViewById(R.id.scroll_view);

        // Issues the first summary request for the starting rangeType 4 before the history list is
        // wired up.
        updatePeriodView();

        recordListView = findViewById(R.id.recordlistview);
        // Pull refresh calls onRefresh and scrolling to the end calls onLoadMore, both on this
        // activity.
        recordListView.setPullRefreshEnabled(this);
        recordListView.setLoadMoreEnabled(this);

        recordAdapter = new ListAdapter(recordList);
        recordListView.setupDividerAdapter(recordAdapter, R.layout.list_item_divider_bp);
        recordListView.setOnItemClickListener(recordAdapter);
        recordListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                // The delete is issued from this dialog's onCancel. The adapter index passed is
                // one less than the long-pressed list position.
                BaseDialog dialog = new MessageDialog(BPDetailActivity.this,
                        R.string.hint_msg_delete_record) {

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        deleteRecord(position - 1);
                    }
                };
                dialog.setDefaultButtons();
                dialog.show();
                // Returning true marks the long press as consumed, so no item click follows it.
                return true;
            }

        });
        new ViewAnimator(findViewById(R.id.fragment_view), 3);

    }

    /**
     * Moves one step toward the present. In mode 5 this means a lower tfLogList index: offset -2
     * becomes -1 and shows entry 1. Reaching offset 0 disables the newer button. Other modes
     * rebuild the period view from the new offset.
     */
    private void showNextPeriod() {
        pageOffset++;
        if (rangeType == 5) {
            olderButton.setEnabled(true);
            if (pageOffset == 0) {
                newerButton.setEnabled(false);
            }
            // Shows the entry only when -pageOffset is a valid non-negative index: its time range
            // goes to dateText and its detail is fetched.
            if ((0 - pageOffset) > -1) {
                dateText.setText(DateUtils.formatMonthDayTime(tfLogList.get(0 - pageOffset).getStartTime())+" - "+DateUtils.formatMonthDayTime(tfLogList.get(0 - pageOffset).getEndTime()));
                loadDetail24(tfLogList.get(0 - pageOffset).getId(),tfLogList.get(0 - pageOffset).getTfCode());
            }


        } else {
            updatePeriodView();
        }
    }

    /**
     * Moves one step into the past. In mode 5 the index -pageOffset grows toward the end of
     * tfLogList; other modes recompute the period from the new offset.
     */
    private void showPreviousPeriod() {
        pageOffset--;
        if (rangeType == 5) {
            newerButton.setEnabled(true);
            // At the last loaded log the older button is disabled. If more pages may exist, the
            // next page is fetched: with 10 logs held, index 9 requests page 10/10 = 1. That
            // page's success re-enables the button when it brings any entries.
            if ((0 - pageOffset) == tfLogList.size() - 1) {
                olderButton.setEnabled(false);
                if (hasMoreTf)
                    loadTfLogsPage(tfLogList.size() / 10);
            }
            if ((0 - pageOffset) > -1) {
                dateText.setText(DateUtils.formatMonthDayTime(tfLogList.get(0 - pageOffset).getStartTime())+" - "+DateUtils.formatMonthDayTime(tfLogList.get(0 - pageOffset).getEndTime()));
                loadDetail24(tfLogList.get(0 - pageOffset).getId(),tfLogList.get(0 - pageOffset).getTfCode());
            }

        } else {
            updatePeriodView();
        }
    }

    @SuppressLint("NewApi")
    private void updateChartData() {
        // Every branch below sets chartMode before use, so this starting value is never drawn.
        int chartMode = 3;
        if (rangeType == 5) {
            // No 24h detail yet or after an error: both charts get empty series in mode 3 and the
            // count view is reset.
            if (detail24Rsp == null) {
                List<List<Integer>> list = new ArrayList<>();
                list.add(new ArrayList<Integer>());
                list.add(new ArrayList<Integer>());
                lineChart.setData(new ArrayList<Long>(), list, 3, -1);
                heartRateChart.setData(new ArrayList<Long>(), new ArrayList<Integer>(),3,-1);
                bpCountView.resetViews();
            }else {
                drawTfChart(detail24Rsp.getTfRecords());
                bpCountView.setData(detail24Rsp);
            }

        } else {
            // No summary: zero counts and "0/0" averages, the medication-time block hidden, and
            // empty charts in mode 1.
            if (dayOfRsp == null) {
                tfSummaryLayout.setVisibility(View.GONE);
                normalNumText.setText("0");
                highNumText.setText("0");
                dangerNumText.setText("0");
                dayAvgDlText.setText("0/0");
                dayAvgDnText.setText("0/0");
                avgSbpText.setText("0/0");
                List<List<Integer>> list = new ArrayList<>();
                list.add(new ArrayList<Integer>());
                list.add(new ArrayList<Integer>());
                lineChart.setData(new ArrayList<Long>(), list, 1, -1);
                heartRateChart.setData(new ArrayList<Long>(), new ArrayList<Integer>(),1,-1);
            }else {

                // Maps rangeType to the chart mode passed to setData: 1 gives 2, 2 gives 3, 3
                // gives 4, anything else (mode 4) gives 1.
                if (rangeType == 1) {
                    chartMode = 2;
                    // A best-medication begin time of 0 means none; otherwise the begin~end time
                    // text is shown with its block made visible.
                    if (dayOfRsp.getBestDrugBeginTime() != 0) {
                        bestDrugTimeText.setText(DateUtils.formatTime(dayOfRsp.getBestDrugBeginTime()) + "~" + DateUtils.formatTime(dayOfRsp.getBestDrugEndTime()));
                        tfSummaryLayout.setVisibility(View.VISIBLE);
                    } else {
                        tfSummaryLayout.setVisibility(View.GONE);
                    }
                } else if (rangeType == 2) {
                    chartMode = 3;
                } else if (rangeType == 3) {
                    chartMode = 4;
                } else {
                    chartMode = 1;
                }
                normalNumText.setText(dayOfRsp.getNormalNum() + "");
                highNumText.setText(dayOfRsp.getHighNum() + "");
                dangerNumText.setText(dayOfRsp.getDangerNum() + "");
                // Separate systolic/diastolic averages for the Dl and Dn fields of the response,
                // then the overall average on the next lines.
                dayAvgDlText.setText(dayOfRsp.getAvgSbpDl() + "/" + dayOfRsp.getAvgDbpDl());
                dayAvgDnText.setText(dayOfRsp.getAvgSbpDn() + "/" + dayOfRsp.getAvgDbpDn());
                avgSbpText.setText(dayOfRsp.getAvgSbp() + "/" + dayOfRsp.getAvgDbp());

                // bpCells must be non-null here, since drawBpChart iterates it without a check.
                drawBpChart(dayOfRsp.getBpCells(), chartMode);
            }

        }
    }

    @SuppressLint("NewApi")
    private void updatePeriodView() {
        if (rangeType == 1) {
            detailLayout.setVisibility(View.VISIBLE);
            summaryTitleText.setText(getString(R.string.detail_summary_title_day));
            summarySubText.setText(getString(R.string.detail_summary_sub_day));
            summaryHintText.setText(getString(R.string.detail_summary_hint_day));
            // The day shown is today shifted by pageOffset days, e.g. -1 for yesterday.
            String dateStr = DateUtils.shiftDaysFormatted(System.currentTimeMillis(), pageOffset);
            dateText.setText(dateStr);
            olderButton.setEnabled(true);
            // The newer button's state is decided by testing the next day (pageOffset + 1) with
            // DateUtils.isInPast; the older button is always enabled in this mode.
            if (DateUtils.isInPast(DateUtils.shiftDays(System.currentTimeMillis(), pageOffset + 1))) {
                newerButton.setEnabled(false);
            } else {
                newerButton.setEnabled(true);
            }
            // Request type 2 asks for the single day given in dt.
            loadDayData(null, null, null, DateUtils.shiftDays(System.currentTimeMillis(), pageOffset), 2);

        } else if (rangeType == 2) {
            detailLayout.setVisibility(View.VISIBLE);
            summaryTitleText.setText(getString(R.string.detail_summary_title_week));
            summarySubText.setText(getString(R.string.detail_summary_sub_week));
            summaryHintText.setText(getString(R.string.detail_summary_hint_week));
            dateText.setText(DateUtils.getWeekRangeText(System.currentTimeMillis(), pageOffset));
            // The range list holds the start at index 0 and the end at index 1, passed as a type 3
            // range request.
            List<Long> weekRange = DateUtils.getWeekRange(System.currentTimeMillis(), pageOffset);

            loadDayData(weekRange.get(0), weekRange.get(1), null, null, 3);
            olderButton.setEnabled(true);
            // As in day mode, the newer button follows an isInPast test on the start of the week
            // one step ahead.
            if (DateUtils.isInPast(DateUtils.getWeekRange(System.currentTimeMillis(), pageOffset + 1).get(0))) {
                newerButton.setEnabled(false);
            } else {
                newerButton.setEnabled(true);
            }

        } else if (rangeType == 4) {
            detailLayout.setVisibility(View.VISIBLE);
            summaryTitleText.setText(getString(R.string.detail_summary_title_period));
            summarySubText.setText(getString(R.string.detail_summary_sub_period));
            summaryHintText.setText(getString(R.string.detail_summary_hint_period));

            // Type 1 asks for the last 7 days. This mode does not read pageOffset or change the
            // navigation buttons.
            loadDayData(null, null, 7, null, 1);
        } else if (rangeType == 3) {
            detailLayout.setVisibility(View.VISIBLE);
            summaryTitleText.setText(getString(R.string.detail_summary_title_month));
            summarySubText.setText(getString(R.string.detail_summary_sub_month));
            summaryHintText.setText(getString(R.string.detail_summary_hint_month));
            olderButton.setEnabled(true);
            // Newer button follows an isInPast test on the month one step ahead.
            if (DateUtils.isInPast(DateUtils.shiftMonths(System.currentTimeMillis(), pageOffset + 1))) {
                newerButton.setEnabled(false);
            } else {
                newerButton.setEnabled(true);
            }
            dateText.setText(DateUtils.shiftMonthFormatted(System.currentTimeMillis(), pageOffset));
            List<Long> monthRange = DateUtils.getMonthRange(System.currentTimeMillis(), pageOffset);
            loadDayData(monthRange.get(0), monthRange.get(1), null, null, 3);

        } else {//24小时数据先加载记录列表，再取出单个item调用详情接口
            // Mode 5 first clears the view and disables both buttons; loadTfLogsPage(0) then loads
            // the log list, opens the newest log and enables the older button when there is more
            // than one log.
            tfSummaryLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            summaryTitleText.setText(getString(R.string.detail_summary_title_tf));
            summarySubText.setText(getString(R.string.detail_summary_sub_tf));
            newerButton.setEnabled(false);
            olderButton.setEnabled(false);
            dateText.setText(getString(R.string.default_range_text));

            List<List<Integer>> list = new ArrayList<>();
            list.add(new ArrayList<Integer>());
            list.add(new ArrayList<Integer>());
            lineChart.setData(new ArrayList<Long>(), list, 3, -1);
            heartRateChart.setData(new ArrayList<Long>(), new ArrayList<Integer>(),3,-1);
            bpCountView.resetViews();
            loadTfLogsPage(0);

        }
        // Returns the scroll view to the top on each period change; any exception is only printed.
        try {
            scrollView.setScrollY(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ---- 24h log list ----

    private void loadTfLogsPage(final int page) {
        // Page size 10 matches the tfLogList.size() / 10 page number used in showPreviousPeriod.
        final int pageSize = 10;
        GetBloodPressure24logListReq req = new GetBloodPressure24logListReq(page, pageSize);
        new CachedRequest<GetBloodPressure24logListRsp>(this, req, true, null, false) {

            @Override
            public void handleError(GetBloodPressure24logListRsp res) {
                super.handleError(res);
                if (res.getErrCode() == 10005) {
                    if (recordList.size() != 0) {
                    } else {
                    }
                } else if (res.getErrCode() == 10005) {
                    if (recordList.size() <= 0) {
                    } else {
                    }
                }

            }

            @Override
            public void notifyCachedResult(GetBloodPressure24logListRsp res) {
                super.notifyCachedResult(res);
                // The cached first page replaces tfLogList, shows the newest log's range and
                // fetches its detail.
                if (page == 0 && res.getList() != null) {
                    tfLogList.clear();
                    tfLogList.addAll(res.getList());
                    if (res != null && res.getList().size() > 0) {
                        dateText.setText(DateUtils.formatMonthDayTime(tfLogList.get(0).getStartTime())+" - "+DateUtils.formatMonthDayTime(tfLogList.get(0).getEndTime()));
                        loadDetail24(tfLogList.get(0).getId(),tfLogList.get(0).getTfCode());
                    }
                    // A cached page never claims more pages; handleSuccess sets hasMoreTf again
                    // from the live page size.
                    hasMoreTf = false;
                    if (res.getList().size()>1){
                        olderButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void handleSuccess(GetBloodPressure24logListRsp res) {
                super.handleSuccess(res);
                // A live first page replaces the list even when the response list is missing.
                // Later pages are appended, so tfLogList keeps the order the pages arrive in.
                if (page == 0) {
                    tfLogList.clear();
                    // A missing list is treated as empty, as in the cached branch.
                    if (res.getList() != null)
                        tfLogList.addAll(res.getList());
                    if (res != null && res.getList() != null && res.getList().size() > 0) {
                        dateText.setText(DateUtils.formatMonthDayTime(tfLogList.get(0).getStartTime())+" - "+DateUtils.formatMonthDayTime(tfLogList.get(0).getEndTime()));
                        loadDetail24(tfLogList.get(0).getId(),tfLogList.get(0).getTfCode());
                    }
                } else if (res.getList() != null) {
                    tfLogList.addAll(res.getList());
                }
                // Only a full page of 10 suggests another page exists; 7 entries, for example, end
                // the paging.
                if (res.getList() != null && res.getList().size() == pageSize) {
                    hasMoreTf = true;
                } else {
                    hasMoreTf = false;
                }
                // Enables "older" only when there is a further log to step back to: more than one
                // on the first page, or any on a later page.
                if (res.getList() != null && res.getList().size() > (page == 0 ? 1 : 0)){
                    olderButton.setEnabled(true);
                }

            }

        }.setNormalPriority();
    }

    // ---- History list ----

    private void loadRecordsPage(final int page) {
        // Page size 30 matches the divisor in onLoadMore.
        final int pageSize = 30;
        loadingRecords = true;
        GetBloodPressureRecordListReq req = new GetBloodPressureRecordListReq(page, pageSize);
        new CachedRequest<GetBloodPressureRecordListRsp>(this, req, true,
                recordListView) {

            @Override
            public void handleError(GetBloodPressureRecordListRsp res) {
                super.handleError(res);
                loadingRecords = false;
            }

            @Override
            public void notifyCachedResult(GetBloodPressureRecordListRsp res) {
                super.notifyCachedResult(res);
                // A cached first page replaces the list and sets the has-more flag from its size;
                // cached later pages are ignored.
                if (page == 0 && res.getList() != null) {
                    recordList.clear();
                    recordList.addAll(res.getList());
                    recordAdapter.notifyDataSetChanged();
                    if (res.getList() != null && res.getList().size() == pageSize) {
                        recordListView.setHasMore(true);

                    } else {
                        recordListView.setHasMore(false);
                    }
                    loadingRecords = false;
                }
            }

            @Override
            public void handleSuccess(GetBloodPressureRecordListRsp res) {
                super.handleSuccess(res);
                // A live first page clears the adapter and refills it from recordList; later pages
                // are appended and the adapter is handed the grown list.
                if (page == 0) {
                    recordAdapter.clear2();
                    recordList.addAll(res.getList());
                    recordAdapter.setItems(recordList);

                } else {
                    recordList.addAll(res.getList());
                    recordAdapter.setItems(recordList);
                }
                // A full page of 30 keeps load-more active; a shorter or missing page turns it
                // off.
                if (res.getList() != null && res.getList().size() == pageSize) {
                    recordListView.setHasMore(true);
                } else {
                    recordListView.setHasMore(false);
                }
                loadingRecords = false;
            }

        }.setNormalPriority();
    }

    /**
     * Deletes the record at this adapter index on the server and, only on success, removes it from
     * the adapter. The index must still point to the same item when the response arrives.
     */
    private void deleteRecord(final int position) {
        DelBloodPressureRecordReq req = new DelBloodPressureRecordReq(
                recordAdapter.getItem(position).getId());
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {

            @Override
            public void handleError(Rsp res) {
                super.handleError(res);
            }

            @Override
            public void handleSuccess(Rsp res) {
                super.handleSuccess(res);
                recordAdapter.removeItemAt(position);

            }
        }.setNormalPriority();
    }

    // ---- single 24h detail ----

    public void loadDetail24(int id,String tfCode) {
        // Clears both charts and the count view before the request, so the previous log's data is
        // not shown while this one loads.
        this.tfCode = tfCode;
        List<List<Integer>> list = new ArrayList<>();
        list.add(new ArrayList<Integer>());
        list.add(new ArrayList<Integer>());
        lineChart.setData(new ArrayList<Long>(), list, 3, -1);
        heartRateChart.setData(new ArrayList<Long>(), new ArrayList<Integer>(),3,-1);
        bpCountView.resetViews();
        GetBloodPressure24logDetailReq req = new GetBloodPressure24logDetailReq(id);
        new CachedRequest<GetBloodPressure24logDetailRsp>(this, req) {
            @Override
            public void handleError(GetBloodPressure24logDetailRsp res) {
                super.handleError(res);
                // An error empties the detail, so updateChartData shows blank charts rather than
                // the previous log.
                detail24Rsp = null;
                updateChartData();
            }

            @Override
            public void handleSuccess(GetBloodPressure24logDetailRsp res) {
                super.handleSuccess(res);
                detail24Rsp = res;
                updateChartData();
            }
        }.setNormalPriority();
    }

    /**
     * Draw a 24h detail's tf records (state == 1 only)
     */
    private void drawTfChart(List<BloodUserTfRecordVO> records) {
        // Plots only records with state 1, as pressure and heart-rate series over rounded times,
        // and marks the highest systolic point among the first seven.
        if (records == null)
            return;
        List<List<Integer>> list = new ArrayList<>();
        List<Long> timeList = new ArrayList<>();
        List<Integer> heartRateList = new ArrayList<>();
        List<Integer> sbpList = new ArrayList<>();
        List<Integer> dbpList = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            BloodUserTfRecordVO item = records.get(i);
            // Records in any other state are left out of all four series, so the lists stay
            // aligned by index.
            if (item.getState() == 1) {
                // Times are rounded by DateUtils.roundToHalfHour before plotting.
                timeList.add(DateUtils.roundToHalfHour(item.getTime()));
                sbpList.add(item.getSbp());
                dbpList.add(item.getDbp());
                heartRateList.add(item.getHeartRate());
            }
        }
        int chartPosition = 0;
        int maxPosition = -1;
        int maxSbp = 0;
        // Scans at most the first 7 points for the highest systolic value, keeping the first on
        // ties. For systolic values 130, 150, 145 it picks index 1. It stays -1 when the list is
        // empty or no value is above 0.
        for (int i = chartPosition; i < (sbpList.size() > 7 ? 7 : sbpList.size()); i++) {
            if (sbpList.get(i) > maxSbp) {
                maxSbp = sbpList.get(i);
                maxPosition = i;
            }
        }
        // The series order is diastolic at index 0, then systolic at index 1.
        list.add(dbpList);
        list.add(sbpList);
        // Mode 5 and the current tfCode are passed to both charts together with the time list.
        lineChart.setDataWithTimes(timeList, list, 5, maxPosition,tfCode);
        heartRateChart.setDataWithTimes(timeList, heartRateList, 5, maxPosition,tfCode);

    }

    /**
     * Draw a day/week/month summary bp chart
     */
    private void drawBpChart(List<BpInfo> bpCellList, int mode) {
        // Same series building and peak search as drawTfChart, without state filtering or time
        // rounding. The chart mode comes from the caller.
        List<List<Integer>> list = new ArrayList<>();
        List<Long> timeList = new ArrayList<>();
        List<Integer> heartRateList = new ArrayList<>();
        List<Integer> sbpList = new ArrayList<>();
        List<Integer> dbpList = new ArrayList<>();
        for (int i = 0; i < bpCellList.size(); i++) {
            BpInfo item = bpCellList.get(i);
            timeList.add(item.getTime());
            sbpList.add(item.getSbp());
            dbpList.add(item.getDbp());
            heartRateList.add(item.getHeartRate());
        }
        int chartPosition = 0;
        int maxPosition = -1;
        int maxSbp = 0;
        for (int i = chartPosition; i < (sbpList.size() > 7 ? 7 : sbpList.size()); i++) {
            if (sbpList.get(i) > maxSbp) {
                maxSbp = sbpList.get(i);
                maxPosition = i;
            }
        }
        list.add(dbpList);
        list.add(sbpList);

        // Both charts get the same times, mode and peak index, so their points line up.
        lineChart.setData(timeList, list, mode, maxPosition);
        heartRateChart.setData(timeList, heartRateList,mode,maxPosition);
    }

    /**
     * Handle Refresh event
     */
    @Override
    public void onRefresh() {
        // Pull refresh reloads the first page of the history list, which replaces its contents.
        loadRecordsPage(0);
    }

    // ---- day/week/month summary ----

    /**
     * @param type 1 = last {@code number} days, 2 = single day {@code dt}, 3 = range {@code smDt}..{@code endDt}
     */
    private void loadDayData(Long smDt, Long endDt, Integer number, final Long dt, final int type) {
        // All three callbacks finish in updateChartData, which reads the rangeType current when
        // the response arrives. In mode 5 it draws only detail24Rsp, so a late summary only
        // replaces dayOfRsp.
        FindOfDayReq req = new FindOfDayReq(smDt, endDt, number, dt, type);
        new CachedRequest<FindOfDayRsp>(this, req, true) {
            @Override
            public void handleError(FindOfDayRsp res) {
                super.handleError(res);
            }

            @Override
            public void notifyCachedResult(FindOfDayRsp res) {
                super.notifyCachedResult(res);
                // A cached summary is drawn only in mode 4; in other modes the cache clears
                // dayOfRsp and shows empty values until the live response comes.
                if (rangeType == 4) {
                    dayOfRsp = res;
                    updateChartData();
                }else {
                    dayOfRsp = null;
                    updateChartData();
                }

            }

            @Override
            public void handleSuccess(FindOfDayRsp res) {
                super.handleSuccess(res);
                dayOfRsp = res;
                updateChartData();

            }
        }.setNormalPriority();
    }

    /**
     * The view id decides the direction: tv_prev steps into the past, anything else toward the
     * present.
     */
    private class DateNavListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_prev) {
                showPreviousPeriod();
            } else {
                showNextPeriod();
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Offset and paging flag are reset before the switch, even when the tapped tab is
            // already selected.
            pageOffset = 0;
            hasMoreTf = true;
            switch (v.getId()) {
                case R.id.day_title:
                    // Tapping the current tab does nothing more, so no request is repeated.
                    if (rangeType == 1) {
                        return;
                    }
                    bpCountView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    tfListLayout.setVisibility(View.VISIBLE);
                    rangeType = 1;
                    // Every case restyles all five tabs so only the chosen one is white with a
                    // selected background; the rest use the 60% white color.
                    weekTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    weekTab.setBackgroundResource(R.drawable.date_left_corner_selector);
                    dayTitle.setTextColor(Color.WHITE);
                    dayTitle.setBackgroundResource(R.drawable.date_middle_selected);
                    yearTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    yearTab.setBackgroundResource(R.drawable.date_middle_first_selector);
                    dayTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTab.setBackgroundResource(R.drawable.date_middle_selector);
                    monthTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    monthTab.setBackgroundResource(R.drawable.date_right_corner_selector);
                    updatePeriodView();
                    break;
                case R.id.tv_year:
                    if (rangeType == 2) {
                        return;
                    }
                    bpCountView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    tfListLayout.setVisibility(View.VISIBLE);
                    rangeType = 2;
                    weekTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    weekTab.setBackgroundResource(R.drawable.date_left_corner_selector);
                    dayTitle.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTitle.setBackgroundResource(R.drawable.date_middle_first_selector);
                    yearTab.setTextColor(Color.WHITE);
                    yearTab.setBackgroundResource(R.drawable.date_middle_selected);
                    dayTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTab.setBackgroundResource(R.drawable.date_middle_selector);
                    monthTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    monthTab.setBackgroundResource(R.drawable.date_right_corner_selector);
                    tfSummaryLayout.setVisibility(View.GONE);
                    updatePeriodView();
                    break;
                case R.id.tv_day:
                    if (rangeType == 3) {
                        return;
                    }
                    bpCountView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    tfListLayout.setVisibility(View.VISIBLE);
                    rangeType = 3;
                    weekTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    weekTab.setBackgroundResource(R.drawable.date_left_corner_selector);
                    dayTitle.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTitle.setBackgroundResource(R.drawable.date_middle_first_selector);
                    yearTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    yearTab.setBackgroundResource(R.drawable.date_middle_selector);
                    dayTab.setTextColor(Color.WHITE);
                    dayTab.setBackgroundResource(R.drawable.date_middle_selected);
                    monthTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    monthTab.setBackgroundResource(R.drawable.date_right_corner_selector);
                    tfSummaryLayout.setVisibility(View.GONE);
                    updatePeriodView();
                    break;
                case R.id.week_title:
                    if (rangeType == 4) {
                        return;
                    }
                    // Mode 4 is the only mode that hides the tf list layout.
                    tfListLayout.setVisibility(View.GONE);
                    bpCountView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);

                    rangeType = 4;
                    weekTab.setTextColor(Color.WHITE);
                    weekTab.setBackgroundResource(R.drawable.date_left_corner_selected);
                    dayTitle.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTitle.setBackgroundResource(R.drawable.date_middle_first_selector);
                    yearTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    yearTab.setBackgroundResource(R.drawable.date_middle_selector);
                    dayTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTab.setBackgroundResource(R.drawable.date_middle_selector);
                    monthTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    monthTab.setBackgroundResource(R.drawable.date_right_corner_selector);
                    tfSummaryLayout.setVisibility(View.GONE);
                    updatePeriodView();
                    break;
                case R.id.month_title:
                    if (rangeType == 5) {
                        return;
                    }
                    // Mode 5 is the only mode that shows the count view and hides the detail
                    // layout.
                    bpCountView.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    tfListLayout.setVisibility(View.VISIBLE);
                    rangeType = 5;
                    weekTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    weekTab.setBackgroundResource(R.drawable.date_left_corner_selector);
                    dayTitle.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTitle.setBackgroundResource(R.drawable.date_middle_first_selector);
                    yearTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    yearTab.setBackgroundResource(R.drawable.date_middle_selector);
                    dayTab.setTextColor(getResources().getColor(R.color.white_percent_60));
                    dayTab.setBackgroundResource(R.drawable.date_middle_selector);
                    monthTab.setTextColor(Color.WHITE);
                    monthTab.setBackgroundResource(R.drawable.date_right_corner_selected);
                    tfSummaryLayout.setVisibility(View.GONE);
                    updatePeriodView();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adapter for the history list: each row shows time, pressure, heart rate, a state label and
     * icons, and a tap opens the entry screen.
     */
    private class ListAdapter extends
            ReflectiveHolderAdapter<ListAdapter.ViewHolder, BloodPressureRecord> {
        public ListAdapter(List<BloodPressureRecord> items) {
            super(items, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.list_item_bloodpressure, parent, false);
        }

        @Override
        public void onHolderCreated(View v, ViewHolder holder) {
            super.onHolderCreated(v, holder);
        }

        @Override
        public void bindView(final int position, View view, ViewHolder holder,
                                  BloodPressureRecord record) {
            int textcolorId;
            int textcolorId2;
            int drawableId;
            // Picks color, label and background from the highest matching band, checked top down:
            // 180/110, then 160/100, then 140/90, then above 120/80. Low values are tested only
            // after all high bands, so 150/55 counts as the 140/90 band, while 85/70 falls to the
            // low band.
            if (record.getSbp() >= 180 || record.getDbp() >= 110) {
                textcolorId = R.color.v3_danger_value_3;
                // This variable holds a string resource id, shown in tvDetail.
                textcolorId2 = R.string.bp_state_5;
                drawableId = R.drawable.bg_boder_bp_danger;
            } else if (record.getSbp() >= 160 || record.getDbp() >= 100) {
                textcolorId = R.color.v3_danger_value_2;
                textcolorId2 = R.string.bp_state_4;
                drawableId = R.drawable.bg_boder_bp_mild_danger;
            } else if (record.getSbp() >= 140 || record.getDbp() >= 90) {
                textcolorId = R.color.v3_danger_value_1;
                textcolorId2 = R.string.bp_state_3;
                drawableId = R.drawable.bg_boder_bp_waring;
            } else if (record.getSbp() > 120 || record.getDbp() > 80) {
                textcolorId = R.color.v3_safe_value_1;
                textcolorId2 = R.string.bp_state_2;
                drawableId = R.drawable.bg_boder_bp_high;
            } else if (record.getSbp() < 90 || record.getDbp() < 60) {
                textcolorId = R.color.empty_text__black_clolor;
                textcolorId2 = R.string.bp_state_6;
                drawableId = R.drawable.bg_boder_bp_low;
            } else {
                textcolorId = R.color.v3_safe_value;
                textcolorId2 = R.string.bp_state_1;
                drawableId = R.drawable.bg_boder_bp_normal;
            }

            // State 0 overrides the band with the error look and shows the error text in place of
            // the values. An empty error message leaves the text already in the view.
            if (record.getState() == 0) {
                textcolorId = R.color.v3_monitor_error_value;
                textcolorId2 = R.string.default_suggestion;
                drawableId = R.drawable.monitor_error_bg;
                // INVISIBLE keeps the values row's space, so the row height does not change.
                holder.llBpList.setVisibility(View.INVISIBLE);
                holder.tvErrorMsg.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(record.getErrorMsg()))
                    holder.tvErrorMsg.setText(record.getErrorMsg());
            } else {
                holder.llBpList.setVisibility(View.VISIBLE);
                holder.tvErrorMsg.setVisibility(View.GONE);
            }
            holder.tvTime.setText(DateUtils.formatSmartDateTime(record
                    .getMonitorTime().longValue()));
            holder.tvBp.setText(record.getSbp() + "/" + record.getDbp());
            holder.tvBp.setTextColor(getResources().getColor(textcolorId));
            // The "sbp/dbp" text is made smaller past 6 characters: "120/80" keeps size 28,
            // "180/110" drops to 25.
            if (holder.tvBp.getText().toString().length() > 6) {
                holder.tvBp.setTextSize(25);
            } else {
                holder.tvBp.setTextSize(28);
            }

            holder.tvHart.setText(record.getHeartRate() + "");
            holder.tvDetail.setText(getString(textcolorId2));
            holder.ivState.setBackgroundResource(drawableId);
            // Source icon by record type: 1, 2 or 4, 3, 5, 8 and 9 each set an image; any other
            // type leaves the image unchanged.
            if (record.getRecordType() == 1) {
                holder.ivState.setImageResource(R.drawable.manual_entry);
            } else if (record.getRecordType() == 2 || record.getRecordType() == 4) {
                holder.ivState.setImageResource(R.drawable.ic_bp_started);
            } else if (record.getRecordType() == 3) {
                holder.ivState.setImageResource(R.drawable.ic_bp_device);
            } else if (record.getRecordType() == 5) {
                holder.ivState.setImageResource(R.drawable.ic_bp_remote);
            } else if (record.getRecordType() == 8) {
                holder.ivState.setImageResource(R.drawable.ic_bp_healthplan);
            } else if (record.getRecordType() == 9) {
                holder.ivState.setImageResource(R.drawable.ic_bp_tfhealthplan);
            }

        }

        /**
         * Holder class passed to the base adapter's constructor; its public fields are the row
         * views used in bindView.
         */
        public class ViewHolder implements NoProguard {
            public TextView  tvTime;
            public TextView  tvBp;
            public TextView  tvDetail;
            public TextView  tvHart;
            public TextView  tvErrorMsg;
            public ImageView ivState;
            public LinearLayout llBpList;
        }

        @Override
        public void onViewClicked(View view, int position, BloodPressureRecord item) {
            // Only state 1 records open the entry screen, and not while a history page is loading.
            if (!loadingRecords) {
                if (item.getState()==1){
                    Logger.log("viewId = " + position);

                    Intent date1 = new Intent(BPDetailActivity.this, BPEntryActivity.class);
                    // Pressure and heart rate are sent as strings; the time goes as the stored
                    // monitor time value.
                    date1.putExtra("high", item.getSbp() + "");//高压
                    date1.putExtra("low", item.getDbp() + "");//低压
                    date1.putExtra("hart", item.getHeartRate() + "");//心率
                    date1.putExtra("time", item.getMonitorTime());//时间
                    date1.putExtra("suggest",item.getSuggest());//建议
                    startActivity(date1);
                }

            }
        }

    }

    /**
     * Hides the record list, shows the chart frame, reloads the first history page and swaps the
     * title-bar button to one that runs BackToListListener.
     */
    class ShowChartListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            recordListLayout.setVisibility(View.GONE);
            chartFrame.setVisibility(View.VISIBLE);
            // The right button is cleared before being set again with the new icon and listener.
            getTitleBar().setRightButton(0, false);
            if (recordList != null || recordList.size() == 0) {
                loadRecordsPage(0);
            }
            getTitleBar().setRightButton(R.drawable.list, false,
                    new BackToListListener());
        }
    }

    /**
     * Shows the record list again, hides the chart frame and puts back the button that runs
     * ShowChartListener, so the two listeners swap each other in turn.
     */
    class BackToListListener implements View.OnClickListener

    {

        @Override
        public void onClick(View v) {
            recordListLayout.setVisibility(View.VISIBLE);
            chartFrame.setVisibility(View.GONE);
            getTitleBar().setRightButton(0, false);
            getTitleBar().setRightButton(R.drawable.chart, false,
                    new ShowChartListener());

        }
    }

    /**
     * Sets the layout and title-bar button before initViews, which looks up the views and starts
     * the first summary load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_bpdetail_layout);

        getTitleBar().setRightButton(R.drawable.chart, false,
                new ShowChartListener());
        initViews();
    }
}
