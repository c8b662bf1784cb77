/*
 * Shows whether the watch's timed measurement is on and lists its reminder times, sorted, with a
 * count. queryNotify passes both a cached reply and the server reply through bindNotifyRsp, which
 * stores notifyRsp and derives measureEnabled from it. The title button hands that reply's times
 * to a settings screen, and a returning RESULT_OK reloads. Tapping the notify row sends the
 * opposite measuring state and, on success, flips the switch and redraws the rows in the matching
 * colors.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.WearMeasureTimeTVO;
import com.talrenix.qianshanjy.req.GetWatchNotifyReq;
import com.talrenix.qianshanjy.req.UpdateWatchStateReq;
import com.talrenix.qianshanjy.rsp.GetWatchNotifyRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.SwitchButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.request.CachedRequest;

import app.util.DateUtils;
import util.StringUtils;

/**
 * 手表通知
 */
public class WatchNotifyActivity extends BaseActivity {
    // 当前测量提醒
    public TextView countText;

    /**
     * Holds one inflated row per reminder; the row click refuses to toggle while it has no
     * children.
     */
    public LinearLayout timesContainer;// 手表测量提醒时间

    // 选择手表测量开关
    public SwitchButton measureSwitch;

    public LinearLayout notifyRow;

    /**
     * Last reply bound; null until the first result arrives, so the settings button does nothing
     * before then.
     */
    public GetWatchNotifyRsp notifyRsp;

    /**
     * Mirrors the switch after each bind or successful update; if the two disagree, the row click
     * does nothing.
     */
    public boolean measureEnabled = true;// 是否开启了手表测量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361913);
        getTitleBar().setRightButton(2131493227, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notifyRsp != null) {
                    WatchNotifySettingActivity.start(WatchNotifyActivity.this, notifyRsp.getWearMeasureTimes());
                }
            }
        });
        queryNotify();
    }

    // 查询手表通知
    public final void queryNotify() {
        // Both the cached reply and the fresh one are bound, so binding can run twice and has to
        // replace all earlier state each time.
        new CachedRequest<GetWatchNotifyRsp>(WatchNotifyActivity.this, new GetWatchNotifyReq(), true, true) {
            @Override
            public void notifyCachedResult(GetWatchNotifyRsp rsp) {
                super.notifyCachedResult(rsp);
                bindNotifyRsp(rsp);
            }

            @Override
            public void handleSuccess(GetWatchNotifyRsp rsp) {
                super.handleSuccess(rsp);
                bindNotifyRsp(rsp);
            }
        }.setNormalPriority();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Depends on initData having already assigned notifyRow.
        notifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when the switch agrees with measureEnabled.
                if (measureEnabled != measureSwitch.isChecked()) {
                    return;
                }
                if (timesContainer.getChildCount() < 1) {
                    getLoadingDialog().showMessage(getString(2131494031));
                    return;
                }
                UpdateWatchStateReq updateWatchStateReq = new UpdateWatchStateReq();
                // Sends the opposite of the current state: checked sends "1", which bindNotifyRsp
                // reads as off.
                updateWatchStateReq.setIsMeasure(measureSwitch.isChecked() ? "1" : "0");
                new CachedRequest<Rsp>(WatchNotifyActivity.this, updateWatchStateReq, getLoadingDialog()) {
                    @Override
                    public void handleError(Rsp rsp) {
                        super.handleError(rsp);
                    }

                    @Override
                    public void handleSuccess(Rsp rsp) {
                        super.handleSuccess(rsp);
                        // The switch flips only after the server accepts the change. For example,
                        // a checked switch leads to measureEnabled false, and the rows are redrawn
                        // in the disabled colors.
                        measureEnabled = !measureSwitch.isChecked();
                        measureSwitch.setChecked(measureEnabled);
                        if (notifyRsp != null) {
                            showMeasureTimes(notifyRsp.getWearMeasureTimes());
                        }
                        // The count format receives the number of reminder times, for example 3
                        // for three entries.
                        if (measureEnabled && notifyRsp != null && notifyRsp.getWearMeasureTimes() != null && notifyRsp.getWearMeasureTimes().size() > 0) {
                            countText.setText(String.format(getString(2131494030), notifyRsp.getWearMeasureTimes().size()));
                        } else {
                            countText.setText(getString(2131493599));
                        }
                    }
                }.setNormalPriority();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        countText = (TextView) findViewById(R.id.count_txt);
        timesContainer = (LinearLayout) findViewById(R.id.times_container);
        measureSwitch = (SwitchButton) findViewById(R.id.measure_switch);
        notifyRow = (LinearLayout) findViewById(R.id.notify_row);
    }

    public final void bindNotifyRsp(GetWatchNotifyRsp rsp) {
        notifyRsp = rsp;
        // A missing or empty isMeasure counts as off.
        if (StringUtils.isEmpty(rsp.getIsMeasure())) {
            measureEnabled = false;
        } else {
            // 服务端以"0"表示开启测量
            measureEnabled = rsp.getIsMeasure().equals("0");
        }
        measureSwitch.setChecked(measureEnabled);
        if (measureEnabled && rsp.getWearMeasureTimes() != null && rsp.getWearMeasureTimes().size() > 0) {
            countText.setText(String.format(getString(2131494030), rsp.getWearMeasureTimes().size()));
        } else {
            countText.setText(getString(2131493599));
        }

        // An empty or missing list hides the container as well as clearing it.
        if (rsp.getWearMeasureTimes() != null && rsp.getWearMeasureTimes().size() > 0) {
            timesContainer.removeAllViews();
            timesContainer.setVisibility(View.VISIBLE);
            showMeasureTimes(rsp.getWearMeasureTimes());
        } else {
            timesContainer.setVisibility(View.GONE);
            timesContainer.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result code leaves the displayed data as it is.
        if (resultCode == RESULT_OK) {
            queryNotify();
        }
    }

    /**
     * 提醒列表
     */
    public final void showMeasureTimes(List<WearMeasureTimeTVO> remindTimes) {
        if (remindTimes == null) {
            return;
        }
        timesContainer.removeAllViews();
        // Sorts the caller's list in place by ascending getSorts, so notifyRsp's list is reordered
        // too. Rows are numbered by position: sorts values 5, 2 and 9 become rows 1, 2 and 3
        // holding 2, 5 and 9.
        Collections.sort(remindTimes, new Comparator<WearMeasureTimeTVO>() {
            @Override
            public int compare(WearMeasureTimeTVO o1, WearMeasureTimeTVO o2) {
                return o1.getSorts() - o2.getSorts();
            }
        });

        for (int i = 0, I = remindTimes.size(); i < I; i++) {
            View item = getLayoutInflater().inflate(2131362018, null);
            TextView indicatorTxt = (TextView) item.findViewById(R.id.indicator);
            TextView timeTxt = (TextView) item.findViewById(R.id.time);
            // Colors follow measureEnabled at drawing time, which is why the update handler sets
            // it before redrawing.
            if (measureEnabled) {
                indicatorTxt.setTextColor(getResources().getColor(2131034251));
                timeTxt.setTextColor(getResources().getColor(2131034248));
            } else {
                indicatorTxt.setTextColor(getResources().getColor(2131034253));
                timeTxt.setTextColor(getResources().getColor(2131034253));
            }
            indicatorTxt.setText(String.format(getString(2131494036), (i + 1) + ""));
            timeTxt.setText(DateUtils.formatTime(remindTimes.get(i).getTimes()));
            timesContainer.addView(item);
        }
    }
}
