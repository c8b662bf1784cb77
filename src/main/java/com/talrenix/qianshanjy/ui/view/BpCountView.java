/*
 * Shows a 24-hour blood pressure summary: initViews inflates view_bp_count_info into this layout
 * and keeps its cells in public fields, resetViews puts placeholders back, and setData fills the
 * cells from a GetBloodPressure24logDetailRsp. setData runs four steps in turn: the top-level
 * counts, the per-level analysis, the day, night and oneDay details, and the hourly trend chart.
 * Small helpers format counts, ratios, times and systolic/diastolic pairs, and getPressureColor
 * colours each extreme reading by its band. Fields missing from the response are skipped rather
 * than cleared, so what is shown depends on whether resetViews ran before setData.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.BloodUserHourAnalysisVO;
import com.talrenix.qianshanjy.model.BloodUserTfAnalysisVO;
import com.talrenix.qianshanjy.model.BloodUserTfDetailVO;
import com.talrenix.qianshanjy.rsp.GetBloodPressure24logDetailRsp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import util.StringUtils;

/**
 * 血压统计页面控件
 */
public class BpCountView extends LinearLayout {
    /**
     * The pattern "00" pads to at least two integer digits and drops fractions with
     * DecimalFormat's default half-even rounding, so 5 becomes "05", 123 stays "123" and 25.6
     * becomes "26"; setCount and setRatio both use it.
     */
    public DecimalFormat twoDigitFormat = new DecimalFormat("00");

    public TextView    allCount;
    public TextView    loadRate;
    public TextView    validCount;
    /**
     * Each levelNNNNN count/ratio pair is filled only by an analysis entry whose level string
     * equals that exact code in setAnalysisData.
     */
    public TextView    level60005Count;
    public TextView    level60005Ratio;
    public TextView    level60004Count;
    public TextView    level60004Ratio;
    public TextView    level60003Count;
    public TextView    level60003Ratio;
    public TextView    level60001Count;
    public TextView    level60001Ratio;
    public TextView    level60000Count;
    public TextView    level60000Ratio;

    /**
     * Extreme readings per period (day, night, oneDay), each with a value cell and a time cell;
     * the time cells start hidden in resetViews and only setTime with a non-null time makes them
     * visible.
     */
    public TextView    dayMaxSbp;
    public TextView    dayMaxSbpTime;
    public TextView    nightMaxSbp;
    public TextView    nightMaxSbpTime;
    public TextView    oneDayMaxSbp;
    public TextView    oneDayMaxSbpTime;
    public TextView    dayMinSbp;
    public TextView    dayMinSbpTime;
    public TextView    nightMinSbp;
    public TextView    nightMinSbpTime;
    public TextView    oneDayMinSbp;
    public TextView    oneDayMinSbpTime;
    public TextView    dayMaxDbp;
    public TextView    dayMaxDbpTime;
    public TextView    nightMaxDbp;
    public TextView    nightMaxDbpTime;
    public TextView    oneDayMaxDbp;
    public TextView    oneDayMaxDbpTime;
    public TextView    dayMinDbp;
    public TextView    dayMinDbpTime;
    public TextView    nightMinDbp;
    public TextView    nightMinDbpTime;
    public TextView    oneDayMinDbp;
    public TextView    oneDayMinDbpTime;
    /**
     * Average and nor cells hold "systolic/diastolic" text built by setBloodPressurePair, while
     * the heart rate cells go through setCount and so get two-digit padding.
     */
    public TextView    dayAvgBp;
    public TextView    nightAvgBp;
    public TextView    oneDayAvgBp;
    public TextView    dayNorBp;
    public TextView    nightNorBp;
    public TextView    oneDayNorBp;
    public TextView    dayAvgHeartRate;
    public TextView    nightAvgHeartRate;
    public TextView    oneDayAvgHeartRate;

    /**
     * Receives the hourly series from setTrendData and an empty data set from resetViews.
     */
    public LineCharView2Trend trendChart;

    /**
     * Each constructor calls initViews, because every cell field stays null until that lookup has
     * run.
     */
    public BpCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BpCountView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Passing this as the parent attaches the inflated layout to this LinearLayout, so root is
     * this view and findViewById searches its new children; an id missing from the layout leaves
     * its field null, and the first setText on it would then throw.
     */
    public final void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View root = mInflater.inflate(R.layout.view_bp_count_info, this);

        allCount = (TextView) root.findViewById(R.id.all_count_value);
        validCount = (TextView) root.findViewById(R.id.valid_count_value);
        loadRate = (TextView) root.findViewById(R.id.load_rate_value);
        level60005Count = (TextView) root.findViewById(R.id.level60005_count_value);
        level60005Ratio = (TextView) root.findViewById(R.id.level60005_ratio_value);
        level60004Count = (TextView) root.findViewById(R.id.level60004_count_value);
        level60004Ratio = (TextView) root.findViewById(R.id.level60004_ratio_value);
        level60003Count = (TextView) root.findViewById(R.id.level60003_count_value);
        level60003Ratio = (TextView) root.findViewById(R.id.level60003_ratio_value);
        level60001Count = (TextView) root.findViewById(R.id.level60001_count_value);
        level60001Ratio = (TextView) root.findViewById(R.id.level60001_ratio_value);
        level60000Count = (TextView) root.findViewById(R.id.level60000_count_value);
        level60000Ratio = (TextView) root.findViewById(R.id.level60000_ratio_value);

        dayMaxSbp = (TextView) root.findViewById(R.id.max_sbp_day_value);
        dayMaxSbpTime = (TextView) root.findViewById(R.id.max_sbp_day_time);
        nightMaxSbp = (TextView) root.findViewById(R.id.max_sbp_night_value);
        nightMaxSbpTime = (TextView) root.findViewById(R.id.max_sbp_night_time);
        oneDayMaxSbp = (TextView) root.findViewById(R.id.max_sbp_1d_value);
        oneDayMaxSbpTime = (TextView) root.findViewById(R.id.max_sbp_1d_time);

        dayMinSbp = (TextView) root.findViewById(R.id.min_sbp_day_value);
        dayMinSbpTime = (TextView) root.findViewById(R.id.min_sbp_day_time);
        nightMinSbp = (TextView) root.findViewById(R.id.min_sbp_night_value);
        nightMinSbpTime = (TextView) root.findViewById(R.id.min_sbp_night_time);
        oneDayMinSbp = (TextView) root.findViewById(R.id.min_sbp_1d_value);
        oneDayMinSbpTime = (TextView) root.findViewById(R.id.min_sbp_1d_time);

        dayMaxDbp = (TextView) root.findViewById(R.id.max_dbp_day_value);
        dayMaxDbpTime = (TextView) root.findViewById(R.id.max_dbp_day_time);
        nightMaxDbp = (TextView) root.findViewById(R.id.max_dbp_night_value);
        nightMaxDbpTime = (TextView) root.findViewById(R.id.max_dbp_night_time);
        oneDayMaxDbp = (TextView) root.findViewById(R.id.max_dbp_1d_value);
        oneDayMaxDbpTime = (TextView) root.findViewById(R.id.max_dbp_1d_time);

        dayMinDbp = (TextView) root.findViewById(R.id.min_dbp_day_value);
        dayMinDbpTime = (TextView) root.findViewById(R.id.min_dbp_day_time);
        nightMinDbp = (TextView) root.findViewById(R.id.min_dbp_night_value);
        nightMinDbpTime = (TextView) root.findViewById(R.id.min_dbp_night_time);
        oneDayMinDbp = (TextView) root.findViewById(R.id.min_dbp_1d_value);
        oneDayMinDbpTime = (TextView) root.findViewById(R.id.min_dbp_1d_time);

        dayAvgBp = (TextView) root.findViewById(R.id.avg_bp_day_value);
        nightAvgBp = (TextView) root.findViewById(R.id.avg_bp_night_value);
        oneDayAvgBp = (TextView) root.findViewById(R.id.avg_bp_1d_value);

        dayAvgHeartRate = (TextView) root.findViewById(R.id.avg_heart_rate_day_value);
        nightAvgHeartRate = (TextView) root.findViewById(R.id.avg_heart_rate_night_value);
        oneDayAvgHeartRate = (TextView) root.findViewById(R.id.avg_heart_rate_1d_value);

        dayNorBp = (TextView) root.findViewById(R.id.nor_bp_day_value);
        nightNorBp = (TextView) root.findViewById(R.id.nor_bp_night_value);
        oneDayNorBp = (TextView) root.findViewById(R.id.nor_bp_1d_value);

        trendChart = (LineCharView2Trend) root.findViewById(R.id.lv_trend_chart);
    }
    
    /**
     * Puts every cell back to its placeholder; setData skips null values and absent periods, so
     * without this call the values from an earlier response stay on screen.
     */
    public void resetViews() {
        allCount.setText(getContext().getString(R.string.default_value));
        loadRate.setText(getContext().getString(R.string.default_value));
        validCount.setText(getContext().getString(R.string.default_value));
        level60005Count.setText(getContext().getString(R.string.default_value));
        level60005Ratio.setText(getContext().getString(R.string.default_value));
        level60004Count.setText(getContext().getString(R.string.default_value));
        level60004Ratio.setText(getContext().getString(R.string.default_value));
        level60003Count.setText(getContext().getString(R.string.default_value));
        level60003Ratio.setText(getContext().getString(R.string.default_value));
        level60001Count.setText(getContext().getString(R.string.default_value));
        level60001Ratio.setText(getContext().getString(R.string.default_value));
        level60000Ratio.setText(getContext().getString(R.string.default_value));
        level60000Count.setText(getContext().getString(R.string.default_value));

        dayMaxSbp.setText(getContext().getString(R.string.default_value));
        // The text colour is reset as well because setPressureValue recolours each extreme value
        // by pressure band.
        dayMaxSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        dayMaxSbpTime.setVisibility(View.GONE);
        nightMaxSbp.setText(getContext().getString(R.string.default_value));
        nightMaxSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        nightMaxSbpTime.setVisibility(View.GONE);
        oneDayMaxSbp.setText(getContext().getString(R.string.default_value));
        oneDayMaxSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        oneDayMaxSbpTime.setVisibility(View.GONE);

        dayMinSbp.setText(getContext().getString(R.string.default_value));
        dayMinSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        dayMinSbpTime.setVisibility(View.GONE);
        nightMinSbp.setText(getContext().getString(R.string.default_value));
        nightMinSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        nightMinSbpTime.setVisibility(View.GONE);
        oneDayMinSbp.setText(getContext().getString(R.string.default_value));
        oneDayMinSbp.setTextColor(getResources().getColor(R.color.value_default_color));
        oneDayMinSbpTime.setVisibility(View.GONE);

        dayMaxDbp.setText(getContext().getString(R.string.default_value));
        dayMaxDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        dayMaxDbpTime.setVisibility(View.GONE);
        nightMaxDbp.setText(getContext().getString(R.string.default_value));
        nightMaxDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        nightMaxDbpTime.setVisibility(View.GONE);
        oneDayMaxDbp.setText(getContext().getString(R.string.default_value));
        oneDayMaxDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        oneDayMaxDbpTime.setVisibility(View.GONE);

        dayMinDbp.setText(getContext().getString(R.string.default_value));
        dayMinDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        dayMinDbpTime.setVisibility(View.GONE);
        nightMinDbp.setText(getContext().getString(R.string.default_value));
        nightMinDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        nightMinDbpTime.setVisibility(View.GONE);
        oneDayMinDbp.setText(getContext().getString(R.string.default_value));
        oneDayMinDbp.setTextColor(getResources().getColor(R.color.value_default_color));
        oneDayMinDbpTime.setVisibility(View.GONE);

        // Pair cells use the default_value_pair placeholder as a whole, while setBloodPressurePair
        // builds a pair from default_value for each missing half.
        dayAvgBp.setText(getContext().getString(R.string.default_value_pair));
        nightAvgBp.setText(getContext().getString(R.string.default_value_pair));
        oneDayAvgBp.setText(getContext().getString(R.string.default_value_pair));

        dayNorBp.setText(getContext().getString(R.string.default_value_pair));
        nightNorBp.setText(getContext().getString(R.string.default_value_pair));
        oneDayNorBp.setText(getContext().getString(R.string.default_value_pair));

        dayAvgHeartRate.setText(getContext().getString(R.string.default_value));
        nightAvgHeartRate.setText(getContext().getString(R.string.default_value));
        oneDayAvgHeartRate.setText(getContext().getString(R.string.default_value));

        // 重置图表数据
        List<List<Integer>> serieses = new ArrayList<>();
        // Two empty series keep the same shape as setTrendData, which always passes the diastolic
        // list first and the systolic list second; -1 is passed as the highlight index because
        // there is no point to mark.
        serieses.add(new ArrayList<Integer>());
        serieses.add(new ArrayList<Integer>());
        trendChart.setData(new ArrayList<Integer>(), serieses, -1);
    }

    /**
     * A null response changes nothing; otherwise the counts, level analysis, period details and
     * trend are applied in that order, and each step only touches its own cells.
     */
    public void setData(GetBloodPressure24logDetailRsp rsp) {
        if(rsp == null) {
            return;
        }
        // Counts show as at least two digits, for example 48 stays "48" and 7 becomes "07";
        // loadRate is a fraction that setRatio turns into a percentage number.
        setCount(allCount, rsp.getAllCount());
        setCount(validCount, rsp.getValidCount());
        setRatio(loadRate, rsp.getLoadRate());
        
        setAnalysisData(rsp);
        
        setDetailData(rsp);
        
        setTrendData(rsp);
    }
    
    /**
     * Entries with an empty level or a code that has no matching cells are ignored; if two entries
     * share a level, the later one in the list overwrites the earlier one's count and ratio.
     */
    private void setAnalysisData(GetBloodPressure24logDetailRsp rsp) {
        if(rsp.getUserTfAnalysis() != null && rsp.getUserTfAnalysis().size() > 0) {
            for(BloodUserTfAnalysisVO tfAnalysis : rsp.getUserTfAnalysis()) {
                if(StringUtils.isNotEmpty(tfAnalysis.getLevel())) {
                    String level = tfAnalysis.getLevel();
                    switch (level) {
                        case "60005":
                            setCount(level60005Count, tfAnalysis.getCounts());
                            setRatio(level60005Ratio, tfAnalysis.getRatio());
                            break;
                        case "60004":
                            setCount(level60004Count, tfAnalysis.getCounts());
                            setRatio(level60004Ratio, tfAnalysis.getRatio());
                            break;
                        case "60003":
                            setCount(level60003Count, tfAnalysis.getCounts());
                            setRatio(level60003Ratio, tfAnalysis.getRatio());
                            break;
                        case "60001":
                            setCount(level60001Count, tfAnalysis.getCounts());
                            setRatio(level60001Ratio, tfAnalysis.getRatio());
                            break;
                        case "60000":
                            setCount(level60000Count, tfAnalysis.getCounts());
                            setRatio(level60000Ratio, tfAnalysis.getRatio());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * The three periods are handled the same way and independently; a null period leaves its cells
     * as they were. isSbp is true for systolic values and false for diastolic ones, which chooses
     * the side of getPressureColor that decides the colour.
     */
    private void setDetailData(GetBloodPressure24logDetailRsp rsp) {
        if(rsp.getDayDetail() != null) {
            BloodUserTfDetailVO detail = rsp.getDayDetail();
            setPressureValue(dayMaxSbp, detail.getMaxSbp(), true);
            setTime(dayMaxSbpTime, detail.getMaxSbpTime());
            setPressureValue(dayMinSbp, detail.getMinSbp(), true);
            setTime(dayMinSbpTime, detail.getMinSbpTime());
            setPressureValue(dayMaxDbp, detail.getMaxDbp(), false);
            setTime(dayMaxDbpTime, detail.getMaxDbpTime());
            setPressureValue(dayMinDbp, detail.getMinDbp(), false);
            setTime(dayMinDbpTime, detail.getMinDbpTime());
            setBloodPressurePair(dayAvgBp, detail.getAvgSbp(),detail.getAvgDbg());
            setBloodPressurePair(dayNorBp, detail.getNorSbp(), detail.getNorDbp());
            setCount(dayAvgHeartRate, detail.getAvgHeartRate());
        }
        if(rsp.getNightDetail() != null) {
            BloodUserTfDetailVO detail = rsp.getNightDetail();
            setPressureValue(nightMaxSbp, detail.getMaxSbp(), true);
            setTime(nightMaxSbpTime, detail.getMaxSbpTime());
            setPressureValue(nightMinSbp, detail.getMinSbp(), true);
            setTime(nightMinSbpTime, detail.getMinSbpTime());
            setPressureValue(nightMaxDbp, detail.getMaxDbp(), false);
            setTime(nightMaxDbpTime, detail.getMaxDbpTime());
            setPressureValue(nightMinDbp, detail.getMinDbp(), false);
            setTime(nightMinDbpTime, detail.getMinDbpTime());
            setBloodPressurePair(nightAvgBp, detail.getAvgSbp(),detail.getAvgDbg());
            setBloodPressurePair(nightNorBp, detail.getNorSbp(), detail.getNorDbp());
            setCount(nightAvgHeartRate, detail.getAvgHeartRate());
        }
        if(rsp.getOneDayDetail() != null) {
            BloodUserTfDetailVO detail = rsp.getOneDayDetail();
            setPressureValue(oneDayMaxSbp, detail.getMaxSbp(), true);
            setTime(oneDayMaxSbpTime, detail.getMaxSbpTime());
            setPressureValue(oneDayMinSbp, detail.getMinSbp(), true);
            setTime(oneDayMinSbpTime, detail.getMinSbpTime());
            setPressureValue(oneDayMaxDbp, detail.getMaxDbp(), false);
            setTime(oneDayMaxDbpTime, detail.getMaxDbpTime());
            setPressureValue(oneDayMinDbp, detail.getMinDbp(), false);
            setTime(oneDayMinDbpTime, detail.getMinDbpTime());
            setBloodPressurePair(oneDayAvgBp, detail.getAvgSbp(),detail.getAvgDbg());
            setBloodPressurePair(oneDayNorBp, detail.getNorSbp(), detail.getNorDbp());
            setCount(oneDayAvgHeartRate, detail.getAvgHeartRate());
        }
    }
    
    /**
     * An empty or null hourly list leaves the chart as it was. Otherwise the three lists are built
     * in response order, so index i of the x-values from getShuttle lines up with index i of both
     * pressure series.
     */
    private void setTrendData(GetBloodPressure24logDetailRsp rsp) {
        if(rsp.getUserHourAnalysiss() != null && rsp.getUserHourAnalysiss().size() > 0) {
            List<Integer> shuttles = new ArrayList<>();
            List<Integer> avgDbps = new ArrayList<>();
            List<Integer> avgSbps = new ArrayList<>();
            for(BloodUserHourAnalysisVO hourAnalysis : rsp.getUserHourAnalysiss()) {
                shuttles.add(hourAnalysis.getShuttle());
                avgSbps.add(hourAnalysis.getAvgSbp());
                avgDbps.add(hourAnalysis.getAvgDbp());
            }
            List<List<Integer>> pressureLists = new ArrayList<>();
            pressureLists.add(avgDbps);
            pressureLists.add(avgSbps);
            // Finds the first strictly highest systolic average: for [120, 135, 135, 110] the
            // index is 1. Because the search starts from 0, a list with no value above 0 gives
            // index 0; a null element would throw on intValue.
            int maxSbpIndex = 0;
            int maxSbp = 0;
            for(int i = 0; i < avgSbps.size(); i++) {
                if(avgSbps.get(i).intValue() > maxSbp) {
                    maxSbp = avgSbps.get(i);
                    maxSbpIndex = i;
                }
            }
            // 设置血压趋势图内容
            trendChart.setData(shuttles, pressureLists, maxSbpIndex);
        }
    }

    /**
     * A null time leaves the cell's visibility as it is, hidden after resetViews; a non-null time
     * is formatted by DateUtils.formatTime and shown.
     */
    public final void setTime(TextView timeText, Long time) {
        if(time != null) {
            timeText.setText(DateUtils.formatTime(time));
            timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null count keeps whatever text the cell already has, for example the placeholder set by
     * resetViews.
     */
    public final void setCount(TextView valueText, Integer count) {
        if(count != null) {
            valueText.setText(twoDigitFormat.format(count));
        }
    }

    /**
     * The ratio is a fraction that is scaled by 100 and then rounded to a whole number, so 0.256
     * gives 25.6 and shows "26"; no percent sign is added here, and null leaves the cell as it is.
     */
    public final void setRatio(TextView ratioText, Float ratio) {
        if(ratio != null) {
            ratioText.setText(twoDigitFormat.format(ratio * 100));
        }
    }

    /**
     * Each half falls back on its own, so sbp 128 with a null dbp shows "128/" followed by the
     * default_value string.
     */
    public final void setBloodPressurePair(TextView pairText, Integer sbp, Integer dbp) {
        String sbpDefaultText = getContext().getString(R.string.default_value);
        String dbgDefaultText = getContext().getString(R.string.default_value);
        pairText.setText((sbp != null ? String.valueOf(sbp) : sbpDefaultText) + "/" + (dbp != null ? String.valueOf(dbp) : dbgDefaultText));
    }

    /**
     * The other reading is passed as 0, so only this value picks the band: a systolic 150 checks
     * getPressureColor(150, 0) and a diastolic 85 checks getPressureColor(0, 85). A null value
     * leaves both text and colour unchanged.
     */
    public final void setPressureValue(TextView valueText, Integer value, boolean isSbp) {
        if(value != null) {
            valueText.setText(String.valueOf(value));
            int defaultColor = getResources().getColor(R.color.value_default_color);
            // 设置血压值颜色
            valueText.setTextColor(isSbp ? getPressureColor(value, 0) :  getPressureColor( 0, value));
        }
    }

    /**
     * 根据血压值获取颜色
     * 
     * @param sbp 收缩压
     * @param dbp 舒张压
     * @return 对应血压等级的颜色
     */
    public int getPressureColor(int sbp, int dbp) {
        // The checks go from the highest band down, and a band applies when either reading reaches
        // its limit: sbp >= 180 or dbp >= 110 gives colour 05, then >= 160 or >= 100 gives 06, >=
        // 140 or >= 90 gives 04, above 120 or above 80 gives 03. Within the 120/80 limits, colour
        // 01 needs both sbp < 90 and dbp < 60, and anything else gives 02. For example, (150, 0)
        // fails only the 140 check and gets 04, and (125, 0) gets 03.
        if(sbp < 180 && dbp < 110) {
            if(sbp < 160 && dbp < 100) {
                if(sbp < 140 && dbp < 90) {
                    if(sbp <= 120 && dbp <= 80) {
                        if(sbp < 90 && dbp < 60) {
                            // 低血压
                            return getResources().getColor(R.color.pressure_color_01);
                        } else {
                            // 正常
                            return getResources().getColor(R.color.pressure_color_02);
                        }
                    } else {
                        // 高血压前期
                        return getResources().getColor(R.color.pressure_color_03);
                    }
                } else {
                    // 一期高血压
                    return getResources().getColor(R.color.pressure_color_04);
                }
            } else {
                // 二期高血压
                return getResources().getColor(R.color.pressure_color_06);
            }
        } else {
            // 三期高血压
            return getResources().getColor(R.color.pressure_color_05);
        }
    }
}
