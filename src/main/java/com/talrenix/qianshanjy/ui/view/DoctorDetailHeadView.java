/*
 * Fills the header of a doctor detail screen: the intro, expertise, service count, praise rate,
 * and phone and video consultation fees with their buttons. onFinishInflate finds the child views,
 * shows zero-fee placeholders, and disables both buttons until setData supplies a
 * GetAppointDoctorRsp. The intro starts collapsed at five lines. The EllipsizingTextView listener
 * switches the expand button's icon, and clicks toggle the line limit. The phone and video buttons
 * open AppointmentActivity for the stored doctor with the matching appointment type, so setData
 * must run before they can be used.
 */
package com.talrenix.qianshanjy.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.ui.AppointmentActivity;

import app.config3.AppConfig;

import util.StringUtils;

public class DoctorDetailHeadView extends LinearLayout implements View.OnClickListener {
    public EllipsizingTextView introTextView;
    public DrawableTextView expandButton;
    public TextView phoneButton;
    public TextView videoButton;

    /**
     * This is false while the intro is limited to five lines and true while it is fully shown.
     */
    public boolean expanded;
    public TextView phoneFeeView;
    public TextView videoFeeView;
    public TextView adeptAtView;
    public TextView serviceNumView;
    public TextView praiseRateView;
    /**
     * This stays null until setData runs. The phone and video click paths read its id.
     */
    public GetAppointDoctorRsp doctor;

    /**
     * The constructors only delegate. Child views are found in onFinishInflate, so this view has
     * to be inflated from a layout that contains those ids.
     */
    public DoctorDetailHeadView(Context context) {
        super(context);
    }

    public DoctorDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DoctorDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DoctorDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        phoneButton = (TextView) findViewById(R.id.btn_phone);
        phoneFeeView = (TextView) findViewById(R.id.tv_phone_fee);
        videoButton = (TextView) findViewById(R.id.btn_video);
        videoFeeView = (TextView) findViewById(R.id.tv_video_fee);

        String feeHint = getContext().getString(R.string.appoint_fee, "0");
        String videoFeeHint = getContext().getString(R.string.appoint_fee, "0");
        // The placeholders are drawn in the gray style, the same style setData uses for an
        // unsupported service.
        phoneFeeView.setText(buildFeeText(feeHint, StringUtils.formatPrice((float) 0), false));
        videoFeeView.setText(buildFeeText(videoFeeHint, StringUtils.formatPrice((float) 0), false));
        // The buttons stay disabled until setData, so no click can reach onClick while doctor is
        // still null.
        phoneButton.setEnabled(false);
        videoButton.setEnabled(false);

        expandButton = (DrawableTextView) findViewById(R.id.btn_expand);
        expandButton.setOnClickListener(this);
        introTextView = (EllipsizingTextView) findViewById(R.id.tv_doctor_intro);
        // This is the collapsed limit, which onClick restores when the intro is hidden again.
        introTextView.setMaxLines(5);
        introTextView.addEllipsizeListener(new EllipsizingTextView.EllipsizeListener() {
            @Override
            public void onEllipsizeChanged(boolean ellipsized) {

                // Ellipsized text means more is hidden, so the button is shown with the expand
                // icon. Once everything fits, for example after the limit is lifted, the icon
                // switches to pull_up. The visibility is set only in the ellipsized branch.
                if (ellipsized) {
                    expandButton.setVisibility(VISIBLE);
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_expand), null);
                } else {
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.pull_up), null);
                }
            }
        });

        adeptAtView = (TextView) findViewById(R.id.tv_good_disease);
        serviceNumView = (TextView) findViewById(R.id.tv_service_num);
        praiseRateView = (TextView) findViewById(R.id.tv_praise_rate);

        bindClickListeners();
    }

    public final void bindClickListeners() {
        phoneButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    public void setData(GetAppointDoctorRsp doc) {
        doctor = doc;
        introTextView.setText(doctor.getBriefIntroduction());
        adeptAtView.setText(doctor.getAdeptAt());
        // The service count and the praise rate are passed as format arguments to their string
        // resources.
        String serviceNum = getContext().getString(R.string.doctor_detail_appoint_num, doctor.getServiceNum());
        String praiseRate = getContext().getString(R.string.doctor_detail_praise_rate, doctor.getPraiseRate());
        serviceNumView.setText(serviceNum);
        praiseRateView.setText(praiseRate);

        String feeHint = getContext().getString(R.string.appoint_fee, StringUtils.formatPrice(doctor.getPhoneFee()));
        String videoFeeHint = getContext().getString(R.string.appoint_fee, StringUtils.formatPrice(doctor.getVideoFee()));
        // A service counts as supported only when its flag is exactly "1". Any other value,
        // including null, leaves the fee gray and the button disabled.
        phoneFeeView.setText(buildFeeText(feeHint, StringUtils.formatPrice(doctor.getPhoneFee()), "1".equals(doctor.getSupprotPhone())));
        videoFeeView.setText(buildFeeText(videoFeeHint, StringUtils.formatPrice(doctor.getVideoFee()), "1".equals(doctor.getSupportVideo())));
        phoneButton.setEnabled("1".equals(doctor.getSupprotPhone()));
        videoButton.setEnabled("1".equals(doctor.getSupportVideo()));
    }

    //构造显示的SpannableString
    public final SpannableString buildFeeText(String s, String subStr, boolean appoint) {
        SpannableString ss = new SpannableString(s);
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(subStr)) {
            return ss;
        }

        // A bookable fee colors only the price green. Otherwise gray runs from the price to the
        // end of s. For a 12-character s whose price starts at index 4 with length 5, green covers
        // 4 to 9 and gray covers 4 to 12.
        if (appoint) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.green_text));
            if (s.contains(subStr)) {
                int index = s.indexOf(subStr);
                ss.setSpan(span, index, index + subStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.font_9));
            if (s.contains(subStr)) {
                int index = s.indexOf(subStr);
                int length = s.length();
                ss.setSpan(span, index, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ss;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_expand:
                if (!expanded) {
                    expanded = true;
                    // Integer.MAX_VALUE lets the intro show every line. EllipsizingTextView then
                    // reports that it is not ellipsized, which swaps in the pull_up icon.
                    introTextView.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText(R.string.hide_detail);
                } else {
                    expanded = false;
                    introTextView.setMaxLines(5);
                    expandButton.setText(R.string.show_detail_info);
                }
                break;
            case R.id.btn_phone:
                // The cast requires this view to live in an Activity context.
                AppointmentActivity.start((Activity) getContext(), doctor.getId(), AppConfig.AppointType.APPOINTTEL.code);
                break;
            case R.id.btn_video:
                AppointmentActivity.start((Activity) getContext(), doctor.getId(), AppConfig.AppointType.APPOINTVIDEO.code);
                break;
            default:
                break;
        }
    }
}
