/*
 * Shows one online inquiry in stages, from its contact step through payment to the finished
 * prescription and its evaluation. loadInquiry hides the content sections and fetches the inquiry
 * whose id comes from currentIntent. showInquiry then reveals only the sections that match the
 * returned status string. The pay and evaluate actions share one button: the canPay flag picks
 * which one runs. Both paths end in another loadInquiry, so the screen always redraws from fresh
 * server data and never patches its views in place.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AppointmentPics;
import com.talrenix.qianshanjy.model.DoctorInquiryOrders;
import com.talrenix.qianshanjy.model.MedicationAdviceInfo;
import com.talrenix.qianshanjy.model.PrescriptionInfo;
import com.talrenix.qianshanjy.req.GetMyInquiryReq;
import com.talrenix.qianshanjy.req.GetOrdersUpdateReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.getMyInquiryRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.view.IndicatorStepView;
import com.talrenix.qianshanjy.ui.view.NestGridView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ActionPopup;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.util.AndroidUtils;
import app.util.DateUtils;
import util.StringUtils;

/**
 * 在线问诊详情
 */
public class MyInquiryActivity extends BaseActivity {
    private IndicatorStepView stepView;
    //就诊信息内容
    private LinearLayout patientLayout, doctorInfoLayout, doctorLayout, complaintLayout, picsLayout;
    private TextView chiefComplaintText, doctorNameText, waitingText, levelText, descriptionText, statusText, onsetText, medicalNoteText, medicalNoticeText, noticeText;
    //处方单
    private LinearLayout medicationContainer;
    private TextView exerciseText, nutritionText, remarkText;
    private LinearLayout medicationLayout, prescriptionLayout, onsetLayout, exerciseLayout, nutritionLayout, remarkLayout;
    /**
     * True only after a status "3" response has been shown, and false after a status "4" one. It
     * decides whether the shared action button pays the order or opens the comment screen.
     */
    private boolean canPay;
    private TextView nameText, sexText, ageText, createTimeText, inquiryTypeText, doctorNameInfoText;
    private ImageView userIcon;
    private Button actionButton;
    private View actionArea;
    private ImageView doctorIcon;


    /**
     * The order from the last status "3" response. payOrder reads its inquiry id and total amount,
     * so payOrder relies on that response having been shown first.
     */
    private DoctorInquiryOrders order;
    //弹出框
    private ActionPopup dialog;

    private ImageLoader imageLoader;
    private NestGridView picGrid;

    /**
     * Full-size picture URLs, in the same order as the grid cells. They are rebuilt on each load
     * that has pictures, and the grid click handler reads them when the user taps.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * The prescription from the last response in status "3", "4" or "5". The comment screen takes
     * its doctor from here.
     */
    private PrescriptionInfo prescription;

    /**
     * An ImageSpan that centres its drawable on the middle of the text line, not on the baseline.
     * It draws the dot in front of the notice texts.
     */
    public class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Context context, int drawableRes) {
            super(context, drawableRes);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint of the line's ascent-to-descent band, minus half the drawable height. For
            // example, with baseline y = 100, ascent -30, descent 8 and drawable bottom 20: (108 +
            // 70) / 2 - 10 = 79, so the 20-pixel image covers 79 to 99, centred on 89.
            int transY = ((y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2);
            // The translate is wrapped in save and restore, so the shift does not leak into the
            // text drawn after the span.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry);

        // initViews must run first: it fills the view fields and sets currentIntent, and
        // loadInquiry reads both.
        initViews();
        loadInquiry();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // loadInquiry reads the id from currentIntent, not from getIntent, so the new intent is
        // stored before any reload.
        this.currentIntent = intent;

        // Reloads only when the requested id differs from the id last shown. A missing extra is
        // compared as -1.
        if (inquiryId != intent.getIntExtra("inquiryId", -1)) {
            loadInquiry();
        }
    }


    /**
     * The intent that loadInquiry takes the inquiry id from. initViews sets it at start-up and
     * onNewIntent replaces it.
     */
    private Intent currentIntent;

    /**
     * Id of the inquiry now on screen, copied from the server response in showInquiry. It is not
     * copied from the intent.
     */
    private int inquiryId;

    @Override
    public void onBackClicked() {
        // Re-fetches the inquiry whenever the base activity's back hook fires.
        loadInquiry();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.et_call_phone:
                dialog.showAtBottom(v);
                break;
            case R.id.btn_action:
                // When canPay is false, the same button opens InquiryCommentActivity. It passes
                // the inquiry id and the prescription's doctor, and waits for the result under
                // request code 100.
                if (canPay) {
                    payOrder();
                } else {
                    Intent intent = new Intent(MyInquiryActivity.this, InquiryCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", inquiryId);
                    // prescription is set only while showing status "3", "4" or "5". The button is
                    // shown in status "3" or "4", so in either case a prescription is already
                    // stored.
                    bundle.putParcelable("doctor", prescription.getDoctor());
                    intent.putExtra("bundle", bundle);
                    MyInquiryActivity.this.startActivityForResult(intent, 100);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 100:
                // After the comment screen returns 1001, the page reloads to show the evaluated
                // state. RESULT_OK is set so this activity's own caller also sees that something
                // changed.
                if (resultCode == 1001) {
                    loadInquiry();
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the views that showInquiry may reveal, so each load starts from a hidden state.
     * Sections not listed here keep whatever visibility an earlier load gave them.
     */
    private void hideContentViews() {
        //隐藏所有视图
        stepView.setVisibility(View.GONE);
        patientLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionArea.setVisibility(View.GONE);
        doctorInfoLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        onsetLayout.setVisibility(View.GONE);
        medicationLayout.setVisibility(View.GONE);
        exerciseLayout.setVisibility(View.GONE);
        findViewById(R.id.tv_evaluate).setVisibility(View.GONE);
    }

    /**
     * Turns the loading view's retry button into an underlined, theme-coloured link. Tapping it
     * opens SimpleInquiryActivity and closes this screen. It is used for statuses "0" and "1" and
     * for server error 16003.
     */
    private void setupRetryButton() {
        findViewById(R.id.btn_action_status).setVisibility(View.GONE);
        // The restyling is repeated on every call, which is harmless because each setter just
        // overwrites the same values.
        getLoadingView().getRetryButton().setTextColor(getResources().getColor(R.color.theme_color));
        getLoadingView().getRetryButton().setText(getString(R.string.go_to_inquiry));
        getLoadingView().getRetryButton().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getLoadingView().getRetryButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_font_size));
        getLoadingView().getRetryButton().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        getLoadingView().getRetryButton().setPadding((int) getResources().getDimension(R.dimen.padding_horizontal),
                (int) getResources().getDimension(R.dimen.icon_margin),
                (int) getResources().getDimension(R.dimen.padding_horizontal),
                (int) getResources().getDimension(R.dimen.icon_margin));
        // The click replaces any earlier retry listener, so the prompt no longer reloads this
        // inquiry.
        getLoadingView().getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInquiryActivity.this, SimpleInquiryActivity.class));
                finish();
            }
        });
        // showError is called last, after the button is fully set up, so the error state appears
        // already restyled.
        getLoadingView().showError(getString(R.string.does_not_relation));
    }

    private void reload() {
        loadInquiry();
    }

    /**
     * Fetches the inquiry named by currentIntent and hands the response to showInquiry. Payment
     * success, the comment result, onNewIntent and the back hook all come back through here.
     */
    private void loadInquiry() {
        hideContentViews();
        // With no "inquiryId" extra, the request is built with a null id, not -1.
        Integer id = null;
        if (currentIntent.getIntExtra("inquiryId", -1) != -1)
            id = currentIntent.getIntExtra("inquiryId", -1);

        GetMyInquiryReq req = new GetMyInquiryReq(id);
        // The loading view is passed to the request, so it shows progress and error states while
        // the call runs.
        new CachedRequest<getMyInquiryRsp>(this, req, getLoadingView()) {

            @Override
            public void handleSuccess(getMyInquiryRsp rsp) {
                super.handleSuccess(rsp);
                showInquiry(rsp);
            }

            @Override
            public void handleError(getMyInquiryRsp rsp) {
                // Error 16003 gets the same link prompt as statuses "0" and "1", in place of the
                // default error handling.
                if (rsp.getErrCode() == 16003) {
                    setupRetryButton();
                } else {
                    super.handleError(rsp);
                    // After the default error display, taps on the loading view go to this
                    // activity's onClick.
                    getLoadingView().setOnClickListener(MyInquiryActivity.this);
                }
            }
        }.setNormalPriority();
    }

    private void createDialog() {
        View container = View.inflate(this, R.layout.pre_inquiry_call_dialog, null);
        TextView callText = (TextView) container.findViewById(R.id.tv_call);

        // The dialog text is the call prompt followed by the service number. Only the number part
        // is coloured.
        String callString = getString(R.string.call_phone) + getString(R.string.service_phone);

        SpannableString span = new SpannableString(callString);
        // The coloured span starts at the total length minus the number's length, which is where
        // the number begins. For example, a 5-character prompt plus an 11-digit number gives
        // length 16, and the span covers 5 to 16.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), callString.length() - getString(R.string.service_phone).length(), callString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        callText.setText(span);

        // Built once at start-up and reused. Tapping et_call_phone only shows it again at the
        // bottom.
        dialog = new ActionPopup(this, container);
        container.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.findViewById(R.id.tv_do_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the same service number string that the dialog displays.
                AndroidUtils.callPhone(MyInquiryActivity.this, getString(R.string.service_phone));
            }
        });
    }

    private void initViews() {
        stepView = (IndicatorStepView) findViewById(R.id.step_view);
        doctorInfoLayout = (LinearLayout) findViewById(R.id.ll_doctor_info);
        doctorLayout = (LinearLayout) findViewById(R.id.ll_doctor);
        patientLayout = (LinearLayout) findViewById(R.id.ll_prescription_patient);
        complaintLayout = (LinearLayout) findViewById(R.id.ll_chief_complaint);
        picsLayout = (LinearLayout) findViewById(R.id.ll_chief_complaint_pics);
        chiefComplaintText = (TextView) findViewById(R.id.tv_chief_complaint);
        doctorNameText = (TextView) findViewById(R.id.tv_doctor_name);
        waitingText = (TextView) findViewById(R.id.tv_wait_time);
        levelText = (TextView) findViewById(R.id.tv_level);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        statusText = (TextView) findViewById(R.id.tv_status);
        medicationContainer = (LinearLayout) findViewById(R.id.ll_medication_container);
        exerciseText = (TextView) findViewById(R.id.tv_exercise);
        nutritionText = (TextView) findViewById(R.id.tv_nutrition);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        medicationLayout = (LinearLayout) findViewById(R.id.ll_medication);
        prescriptionLayout = (LinearLayout) findViewById(R.id.ll_prescription);
        onsetLayout = (LinearLayout) findViewById(R.id.ll_onset);
        exerciseLayout = (LinearLayout) findViewById(R.id.ll_exercise);
        nutritionLayout = (LinearLayout) findViewById(R.id.ll_nutrition);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        actionButton = (Button) findViewById(R.id.btn_action);
        doctorIcon = (ImageView) findViewById(R.id.iv_doctor_icon);
        picGrid = (NestGridView) findViewById(R.id.gv_pic);
        onsetText = (TextView) findViewById(R.id.tv_onset);
        medicalNoteText = (TextView) findViewById(R.id.tv_medical_note);
        medicalNoticeText = (TextView) findViewById(R.id.tv_medical_notice);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        nameText = (TextView) findViewById(R.id.tv_patient_name);
        sexText = (TextView) findViewById(R.id.tv_patient_sex);
        ageText = (TextView) findViewById(R.id.tv_patient_age);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        inquiryTypeText = (TextView) findViewById(R.id.tv_inquiry_type);
        doctorNameInfoText = (TextView) findViewById(R.id.tv_doctor_name_info);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        actionArea = findViewById(R.id.rl_action_area);

        ((TextView) findViewById(R.id.et_call_phone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // One loader serves the doctor icon, the user icon and the picture grid thumbnails.
        imageLoader = new ImageLoader(MyInquiryActivity.this, true, true);

        createDialog();

        // Runs last, so loadInquiry sees the launching intent on the first load.
        this.currentIntent = getIntent();
    }

    /**
     * Sends the stored order's inquiry id and total amount. On success it reloads, so the screen
     * moves to whatever status the server now reports.
     */
    private void payOrder() {
        GetOrdersUpdateReq updateReq = new GetOrdersUpdateReq(order.getInquiryId(), order.getTotalamount());
        new CachedRequest<Rsp>(this, updateReq, getLoadingView()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                reload();
            }

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
            }
        }.setNormalPriority();
    }

    /**
     * Types "0" and "1" get their own step labels. Any other type leaves the indicator text as it
     * was.
     */
    private void showStepTypes(String inquiryType) {
        //问诊方式 0 视频  1 语音  2 图文
        if ("0".equals(inquiryType)) {
            stepView.setIndicatorText(this.getResources().getStringArray(R.array.indicator_video));
        } else if ("1".equals(inquiryType)) {
            stepView.setIndicatorText(this.getResources().getStringArray(R.array.indicator_voice));
        }
    }

    /**
     * Picks which sections to show from the status string. "0" and "1" show the go-to-inquiry
     * prompt. "2" shows the doctor being contacted. "3" shows the prescription with a pay button.
     * "4" and "5" show the full prescription, with an evaluate button for "4" and the existing
     * evaluation for "5". Other values fall into the prescription branch.
     */
    private void showInquiry(getMyInquiryRsp rsp) {
        String status = rsp.getInquireStatus();
        showStepTypes(rsp.getInquiryType());
        inquiryId = rsp.getId();
        // inquiryId is set before branching, so onNewIntent can compare against it even when the
        // prompt is shown.
        if ("0".equals(status) || "1".equals(status)) {
            setupRetryButton();
        } else if ("2".equals(status)) {
            //正在联系
            stepView.setStep(1, IndicatorStepView.STATE_IN_PROGRESS);
            stepView.setVisibility(View.VISIBLE);
            doctorInfoLayout.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(rsp.getDoctorName())) {
                doctorNameText.setText(rsp.getDoctorName());
            }

            // The waiting text is set only when both a doctor name exists and the waiting time is
            // positive.
            if (StringUtils.isNotEmpty(rsp.getDoctorName()) && rsp.getWaitingTime() > 0) {
                waitingText.setText(rsp.getDoctorName() + getString(R.string.wait_time));
            }

            // The doctor row is shown only for type "0" inquiries.
            if ("0".equals(rsp.getInquiryType())) {
                doctorLayout.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(rsp.getLevel())) {
                levelText.setText(rsp.getLevel());
            }

            if (StringUtils.isNotEmpty(rsp.getDescription())) {
                descriptionText.setText(rsp.getDescription());
            }

            imageLoader.displayImage(doctorIcon, rsp.getDoctorIconUrl());

        } else {
            // Every status from "3" up needs a prescription. Without one, the page shows a data
            // error and stops, before any section is revealed.
            if (rsp.getPrescription() == null) {
                getLoadingView().showError(getString(R.string.data_error));
                return;
            }
            this.prescription = rsp.getPrescription();

            stepView.setStep(2, IndicatorStepView.STATE_IN_PROGRESS);
            stepView.setVisibility(View.VISIBLE);

            if (prescription == null) {
                return;
            }

            //就诊人信息
            patientLayout.setVisibility(View.VISIBLE);
            // Name falls back to the user's mobile number when the prescription has no name, and
            // to an empty string when there is no user either.
            String name = null;
            if (StringUtils.isNotEmpty(prescription.getName())) {
                name = prescription.getName();
            } else if (prescription.getUser() != null) {
                name = prescription.getUser().getMobile();
            } else {
                name = "";
            }
            nameText.setText(name);

            // A sex value of 1 shows the male label. Any other value shows the female label.
            sexText.setText(getString(R.string.sex) + getString(prescription.getSex() == 1 ? R.string.man : R.string.female));
            ageText.setText(getString(R.string.age) + prescription.getAge() + getString(R.string.sui));
            createTimeText.setText(DateUtils.formatDate(prescription.getCreatetime()));
            doctorNameInfoText.setText(rsp.getDoctorName());
            // Type "0" maps to video and "1" to voice. Every other type shows the picture-and-text
            // label.
            inquiryTypeText.setText(getString(rsp.getInquiryType().equals("0") ? R.string.inquiry_video : rsp.getInquiryType().equals("1") ? R.string.inquiry_voice : R.string.inquiry_img_text));

            if (StringUtils.isNotEmpty(prescription.getUserIconUrl())) {
                imageLoader.displayImage(userIcon, prescription.getUserIconUrl());
            }

            // The complaint table is shown only when the inquiry type is non-empty and the
            // complaint time is positive.
            if (StringUtils.isNotEmpty(rsp.getInquiryType())) {
                if (rsp.getComplaintTime() > 0) {
                    //主诉表格
                    complaintLayout.setVisibility(View.VISIBLE);
                }
            }

            if (StringUtils.isNotEmpty(rsp.getChiefComplaint())) {
                chiefComplaintText.setText(rsp.getChiefComplaint());
            }

            // The picture grid and picUrls are set up only when there is at least one appointment
            // picture.
            if (rsp.getAppointmentPics() != null && rsp.getAppointmentPics().size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);

                GridAdapter adapter = new GridAdapter(rsp.getAppointmentPics());
                picGrid.setAdapter(adapter);
                picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A missing second child means the grid shows only one cell, so the
                        // single-image viewer opens with the first URL.
                        View secondChild = picGrid.getChildAt(1);
                        if (secondChild == null) {
                            CoolDetailImageActivity.launchSingle(MyInquiryActivity.this,
                                    picUrls.get(0), findAvatarView(view));
                        } else {
                            // Passes the tapped cell's image, the image of child 1, and the image
                            // of child 4 (or child 0 when there is no fifth child), together with
                            // all URLs and the tapped position.
                            CoolDetailImageActivity.launchWithViews(MyInquiryActivity.this, picUrls, findAvatarView(view),
                                    findAvatarView(picGrid.getChildAt(1)), findAvatarView(picGrid.getChildAt(picGrid.getChildAt(4) != null ? 4 : 0)), 4, 0, position);
                        }
                    }
                });

                // Cleared before refilling, so a reload does not append duplicate URLs.
                picUrls.clear();

                for (int i = 0; i < rsp.getAppointmentPics().size(); i++) {
                    picUrls.add(rsp.getAppointmentPics().get(i).getPicUrl());
                }
            }

            // Status "3" reveals the prescription block with the pay label, and turns the action
            // button into a pay button.
            if ("3".equals(status)) {
                //需要付款
                statusText.setText(getString(R.string.pay));
                statusText.setTextColor(getResources().getColor(R.color.theme_color));
                prescriptionLayout.setVisibility(View.VISIBLE);
                // Without an order there is nothing to pay. An error is shown and the action area
                // is made invisible, so canPay stays unchanged.
                if (rsp.getOrder() == null) {
                    getLoadingView().showError(getString(R.string.data_error));
                    actionButton.setVisibility(View.INVISIBLE);
                    actionArea.setVisibility(View.INVISIBLE);
                    return;
                }

                order = rsp.getOrder();

                if (order != null) {
                    // The label reads the pay text, a space, the total amount, then the currency
                    // unit. For example, an amount of 30 gives the pay text + " 30" + unit.
                    actionButton.setText(getString(R.string.pay_money) + " " + order.getTotalamount() + getString(R.string.yuan));
                }
                canPay = true;

                actionButton.setVisibility(View.VISIBLE);
                actionArea.setVisibility(View.VISIBLE);
            } else if ("4".equals(status) || "5".equals(status)) {
                // The step is marked done and then hidden, so finished inquiries show no progress
                // indicator.
                stepView.setStep(2, IndicatorStepView.STATE_DONE);
                stepView.setVisibility(View.GONE);
                //已完成，已评价
                if (StringUtils.isNotEmpty(rsp.getOnsetInfo())) {
                    onsetText.setText(rsp.getOnsetInfo());
                    onsetLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(prescription.getPrescriptionContent())) {
                    statusText.setText(prescription.getPrescriptionContent());
                    statusText.setTextColor(getResources().getColor(R.color.tint2));
                    prescriptionLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(prescription.getRemark())) {
                    remarkText.setText(prescription.getRemark());
                    remarkLayout.setVisibility(View.VISIBLE);
                }

                if (prescription.getMedicationAdvice() != null && prescription.getMedicationAdvice().size() > 0) {
                    List<MedicationAdviceInfo> infos = prescription.getMedicationAdvice();

                    // The loop runs from 1 to size, so i - 1 is the list index. The container is
                    // emptied before rows are appended with addView, so a reload into this
                    // status does not add a second copy of the rows.
                    medicationContainer.removeAllViews();
                    for (int i = 1; i <= infos.size(); i++) {
                        MedicationAdviceInfo m = infos.get(i - 1);
                        View v = getLayoutInflater().inflate(R.layout.item_medication_info, null);
                        // These local nameText and remarkText shadow the fields of the same name
                        // and refer to the inflated row's views.
                        TextView nameText = (TextView) v.findViewById(R.id.tv_name);
                        TextView medicineText = (TextView) v.findViewById(R.id.tv_medicine);
                        TextView doseText = (TextView) v.findViewById(R.id.tv_dose);
                        TextView timeText = (TextView) v.findViewById(R.id.tv_medicine_time);
                        TextView remarkText = (TextView) v.findViewById(R.id.tv_medication_remark);
                        remarkText.setVisibility(View.GONE);

                        if (m.getMedical() != null) {
                            nameText.setText(m.getMedical().getName());

                            // Formats as component*secondQuantity secondUnits*num units. For
                            // example, component "X", 10, "mg", num 2 and "box" give the component
                            // label + "X*10mg*2box".
                            medicineText.setText(getString(R.string.drup_component) + m.getMedical().getDrupComponent() + "*" + m.getMedical().getSecondQuantity() + m.getMedical().getSecondUnits() + "*" + m.getNum() + m.getMedical().getUnits());
                        } else {
                            nameText.setText("");
                            medicineText.setText("");
                        }

                        // The dose line is filled even when the medicine entry is null, because it
                        // reads only the advice's own fields.
                        doseText.setText(getString(R.string.do_tib) + m.getDoseUnit() + "  " + m.getMedicineNum() + getString(R.string.once));
                        timeText.setText(getString(R.string.medicine_time) + m.getMedicineTime());

                        if (StringUtils.isNotEmpty(m.getRemark())) {
                            remarkText.setText(getString(R.string.medical_remark) + m.getRemark());
                            remarkText.setVisibility(View.VISIBLE);
                        }
                        medicationContainer.addView(v);
                    }

                    // The medical note and the notice are shown only inside this branch, that is,
                    // only when there is at least one medication advice.
                    if (StringUtils.isNotEmpty(prescription.getMedicalNote())) {
                        medicalNoteText.setText(getString(R.string.medical_record) + prescription.getMedicalNote());
                        medicalNoteText.setVisibility(View.VISIBLE);
                    }

                    if (StringUtils.isNotEmpty(prescription.getMedicalNotice())) {
                        // A "1 " prefix gives the span a character to cover. The first character
                        // is drawn as the dot image, and the space separates it from the text.
                        SpannableStringBuilder builder = new SpannableStringBuilder("1 " + prescription.getMedicalNotice());
                        builder.setSpan(new VerticalImageSpan(this, R.drawable.dot), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        medicalNoticeText.setText(builder);
                        medicalNoticeText.setVisibility(View.VISIBLE);
                    }
                    medicationLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(prescription.getNutrition())) {
                    nutritionText.setText(prescription.getNutrition());
                    nutritionLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(prescription.getExercise())) {
                    exerciseText.setText(prescription.getExercise());
                    exerciseLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(rsp.getNotice())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("1 " + rsp.getNotice());
                    builder.setSpan(new VerticalImageSpan(this, R.drawable.dot), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setText(builder);
                }
                // Status "5" shows the saved evaluation. Status "4" shows an evaluate button, and
                // canPay is cleared so the button opens the comment screen.
                if ("5".equals(status)) {
                    TextView evaluate = (TextView) findViewById(R.id.tv_evaluate);
                    evaluate.setVisibility(View.VISIBLE);

                    if (rsp.getDoctorEvaluate() != null) {
                        evaluate.setText(getString(R.string.already_evaluate) + getSatisfactionText(rsp.getDoctorEvaluate().getSatisfaction()));
                    }
                } else {
                    // The button is shown, but the surrounding action area stays hidden.
                    actionButton.setVisibility(View.VISIBLE);
                    actionArea.setVisibility(View.GONE);
                    actionButton.setText(getString(R.string.do_evaluate));
                    canPay = false;
                }
            }
        }
    }

    /**
     * Returns the thumbnail image view inside a grid cell. The image viewer uses it for its
     * transition.
     */
    private View findAvatarView(View view) {
        return view.findViewById(R.id.iv_icon);
    }

    /**
     * Maps "0", "1" and "2" to the satisfied, so-so and unsatisfied labels, each followed by "!".
     * Empty or other values give an empty string.
     */
    private String getSatisfactionText(String statisfaction) {
        if (!StringUtils.isNotEmpty(statisfaction)) {
            return "";
        }

        if ("0".equals(statisfaction)) {
            return getString(R.string.satisfy) + "!";
        } else if ("1".equals(statisfaction)) {
            return getString(R.string.just_so_so) + "!";
        } else if ("2".equals(statisfaction)) {
            return getString(R.string.unsatisfied) + "!";
        } else {
            return "";
        }
    }

    /**
     * Supplies one thumbnail cell per appointment picture. Tapping a cell uses picUrls instead of
     * this list.
     */
    private class GridAdapter extends BaseAdapter {
        private List<AppointmentPics> pics;

        public GridAdapter(List<AppointmentPics> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            ViewHolder holder;

            // A recycled view is reused only if its tag is a ViewHolder. A null view or one tagged
            // with an Integer is inflated anew.
            if (view == null || view.getTag() instanceof Integer) {
                view = getLayoutInflater().inflate(R.layout.item_recent_inquiry, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.iv_icon);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.tvTime.setVisibility(View.GONE);

                view.setTag(holder);
            }

            holder = (ViewHolder) view.getTag();

            // Cells show the thumbnail URL, while the full-size viewer uses the separate picture
            // URLs held in picUrls.
            imageLoader.displayImage(holder.imageView, pics.get(i).getThumbnail());

            return view;
        }

        public class ViewHolder implements NoProguard {
            public ImageView imageView;
            public TextView tvTime;
        }
    }
}
