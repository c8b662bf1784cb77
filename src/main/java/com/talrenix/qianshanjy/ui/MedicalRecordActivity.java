/*
 * Medical-record hub that shows the user's avatar, the real-name verification state and a hint for
 * each record section, and sends a tap on a section to its screen. onResume starts two cached
 * requests: loadIndex fills indexRsp for the assessment hints, and loadBaseInfo fills baseInfo for
 * the verification state. Each request stores its result and redraws from either the cached result
 * or the success callback. initData uses imageLoader and loginInfo set in bindViews, and initTitle
 * uses the views found in initData. Three assessment entries open a web page whose path is built
 * from urlTemplate with the user id and a WebPageType id.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetMedRecBaseInfoReq;
import com.talrenix.qianshanjy.req.MedicalRecordIndexReq;
import com.talrenix.qianshanjy.rsp.GetMedRecBaseInfoRsp;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.MedicalRecordIndexRsp;
import com.talrenix.qianshanjy.ui.view.MarqueeTextView;
import com.talrenix.qianshanjy.ui.view.Preference;

import app.request.ImageLoader;
import app.request.CachedRequest;
import util.JsonUtils;

public class MedicalRecordActivity extends BaseActivity implements View.OnClickListener {

    public Preference basicInfoPref;
    public Preference checkReportPref;
    public Preference historyPref;
    public Preference routineAssessmentPref;
    public Preference psychologicalPref;
    public Preference physiquePref;
    public ImageLoader imageLoader;
    public LoginRsp loginInfo;
    public ImageView avatarView;
    public TextView checkStateView;
    public TextView realNameView;
    public MarqueeTextView cardNoView;
    public GetMedRecBaseInfoRsp baseInfo;
    public MedicalRecordIndexRsp indexRsp;
    /**
     * buildUrl replaces both placeholders; for example, user 42 and physique give
     * "/question/welcome/42/3".
     */
    public String urlTemplate = "/question/welcome/{userId}/{classifyId}";

    /**
     * The constructor takes the type id first and the title second. For example, psychological has
     * typeId 1, and routine assessment uses common with typeId 2.
     */
    public enum WebPageType {
        common(2, R.string.medical_assessment_title), physique(3, R.string.physique_detection_title), psychological(1, R.string.psychological_test_title);
        public int titleResId;
        public int typeId;

        WebPageType(int type, int resId) {
            titleResId = resId;
            typeId = type;
        }

    }

    @Override
    public void initTitle() {
        // Attaches listeners to the preference views found in initData; if it ran before initData,
        // these fields would still be null.
        basicInfoPref.setOnClickListener(this);
        checkReportPref.setOnClickListener(this);
        historyPref.setOnClickListener(this);
        routineAssessmentPref.setOnClickListener(this);
        physiquePref.setOnClickListener(this);
        psychologicalPref.setOnClickListener(this);


    }

    @Override
    public void initData() {
        basicInfoPref = (Preference) findViewById(R.id.pref_basic_information);
        checkReportPref = (Preference) findViewById(R.id.pref_check_report);
        historyPref = (Preference) findViewById(R.id.pref_history);
        routineAssessmentPref = (Preference) findViewById(R.id.pref_routine_assessment);
        physiquePref = (Preference) findViewById(R.id.pref_physique);
        psychologicalPref = (Preference) findViewById(R.id.pref_psychological);
        avatarView = (ImageView) findViewById(R.id.iv_icon);
        avatarView.setImageResource(R.drawable.default_photo);
        avatarView.setErrorDrawable(R.drawable.default_photo);
        avatarView.setLoadingDrawable(R.drawable.default_photo);
        checkStateView = (TextView) findViewById(R.id.tv_check_state);
        realNameView = (TextView) findViewById(R.id.tv_name);
        cardNoView = (MarqueeTextView) findViewById(R.id.tv_card_no);
        // Needs imageLoader and loginInfo, which are set in bindViews.
        imageLoader.displayImage(avatarView, loginInfo.getIconUrl());


    }

    @Override
    public void bindViews() {
        imageLoader = new ImageLoader(this);
        // When no userInfo is stored, the default "{}" is parsed, which is a JSON object with no
        // fields.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pref_basic_information:
                startActivity(new Intent(this, BaseInfomationActivity.class));
                break;
            case R.id.pref_check_report:
                startActivity(new Intent(this, CheckReportActivity.class));
                break;
            case R.id.pref_history:
                startActivity(new Intent(this, MedicalHistoryActivity.class));
                break;
            case R.id.pref_routine_assessment:
                // Each assessment entry opens the web page with its WebPageType title and type id,
                // built into the path by buildUrl.
                WebViewActivity.launch(this, getString(WebPageType.common.titleResId), buildUrl(auth.getId(), WebPageType.common.typeId), false, false, false);

                break;
            case R.id.pref_physique:
                WebViewActivity.launch(this, getString(WebPageType.physique.titleResId), buildUrl(auth.getId(), WebPageType.physique.typeId), false, false, false);
                break;
            case R.id.pref_psychological:
                WebViewActivity.launch(this, getString(WebPageType.psychological.titleResId), buildUrl(auth.getId(), WebPageType.psychological.typeId), false, false, false);

                break;
            // If baseInfo has not arrived yet, a failure message is shown and the load is retried.
            // A known state other than "-1" opens the result screen with the name, card number and
            // reason. A null state or "-1" opens the verification form.
            case R.id.btn_realNameAuth:
                if (this.baseInfo == null) {
                    getLoadingDialog().showMessage(getString(R.string.retrieve_fail));
                    loadBaseInfo();
                } else {
                    if (baseInfo.getCheckState() != null &&
                            ! "-1".equals(baseInfo.getCheckState()) ){
                        Intent result = new Intent();
                        result.putExtra("checkState", baseInfo.getCheckState());
                        result.putExtra("name", baseInfo.getRealName());
                        result.putExtra("cardNo", baseInfo.getCardNo());
                        result.putExtra("noPassRea", baseInfo.getNoPassRea());
                        result.setClass(this, RealAuthResultActivity.class);
                        startActivity(result);

                    }else {
                        startActivity(new Intent(this, RealAuthActivity.class));

                    }
                }


                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_layout);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so the hints and the verification state are fetched
        // again when the user returns to this screen.
        loadIndex();
        loadBaseInfo();

    }


    public final void loadBaseInfo() {
        GetMedRecBaseInfoReq req = new GetMedRecBaseInfoReq();
        // Either callback stores the response and redraws the verification state. handleError only
        // delegates, so on failure baseInfo keeps its previous value, which may be null.
        new CachedRequest<GetMedRecBaseInfoRsp>(this, req, true, true) {
            @Override
            public void handleError(GetMedRecBaseInfoRsp res) {
                super.handleError(res);
            }

            @Override
            public void notifyCachedResult(GetMedRecBaseInfoRsp item) {
                super.notifyCachedResult(item);
                baseInfo = item;
                refreshCheckState();
            }

            @Override
            public void handleSuccess(GetMedRecBaseInfoRsp res) {
                super.handleSuccess(res);
                baseInfo = res;
                refreshCheckState();
            }
        }.setNormalPriority();
    }

    public final void loadIndex() {
        MedicalRecordIndexReq req = new MedicalRecordIndexReq();
        // As in loadBaseInfo, both the cached result and the success response replace indexRsp and
        // redraw the hints.
        new CachedRequest<MedicalRecordIndexRsp>(this, req, true, true) {
            @Override
            public void handleError(MedicalRecordIndexRsp res) {
                super.handleError(res);
            }

            @Override
            public void notifyCachedResult(MedicalRecordIndexRsp item) {
                super.notifyCachedResult(item);
                indexRsp = item;
                refreshAssessmentStates();
            }


            @Override
            public void handleSuccess(MedicalRecordIndexRsp res) {
                super.handleSuccess(res);
                indexRsp = res;
                refreshAssessmentStates();
            }
        }.setNormalPriority();
    }

    /**
     * A value of "1" is treated as completed and shows dark text on the completed background. Any
     * other value, including null, shows grey text on a rounded background with extra padding.
     * Requires indexRsp to be set, so it runs only from the request callbacks.
     */
    public final void refreshAssessmentStates() {
        if ("1".equals(indexRsp.getRouAssessment())) {

            routineAssessmentPref.setHintText(R.string.completed_grey);
            routineAssessmentPref.getHintView().setTextColor(getResources().getColor(R.color.dark));
            routineAssessmentPref.getHintView().setBackgroundResource(R.color.bg_completed_hint);

        } else {

            routineAssessmentPref.getHintView().setBackgroundResource(R.drawable.bg_round_corner_1);
            routineAssessmentPref.setHintText(R.string.to_evaluate_grey);
            routineAssessmentPref.getHintView().setTextColor(getResources().getColor(R.color.text_grey));
            applyHintPadding(routineAssessmentPref.getHintView());
        }
        psychologicalPref.getHintView().setBackgroundResource(R.drawable.bg_round_corner_1);
        // The basic-information hint is the uncomplete_information text formatted with
        // getCompleted(). buildColoredText colors it orange from the fourth character to the end.
        basicInfoPref.setHintText(buildColoredText(getString(R.string.uncomplete_information, indexRsp.getCompleted())));
        if ("1".equals(indexRsp.getPhyAssessment())) {
            // When the physique assessment is completed, its hint shows the returned physique type
            // instead of a fixed label.
            physiquePref.setHintText(indexRsp.getPhyType());
            physiquePref.getHintView().setBackgroundResource(R.color.bg_completed_hint);
            physiquePref.getHintView().setTextColor(getResources().getColor(R.color.dark));
        } else {
            physiquePref.getHintView().setBackgroundResource(R.drawable.bg_round_corner_1);
            physiquePref.setHintText(R.string.to_complete_grey);

            applyHintPadding(physiquePref.getHintView());
            physiquePref.getHintView().setTextColor(getResources().getColor(R.color.text_grey));
        }
        if ("1".equals(indexRsp.getPsychAssessment())) {
            // When the psychological assessment is completed, its hint shows the returned score
            // text.
            psychologicalPref.setHintText(indexRsp.getPsychAssessmentScoreStr());
            psychologicalPref.getHintView().setBackgroundResource(R.color.bg_completed_hint);
            psychologicalPref.getHintView().setTextColor(getResources().getColor(R.color.dark));
        } else {
            psychologicalPref.getHintView().setBackgroundResource(R.drawable.bg_round_corner_1);
            psychologicalPref.setHintText(R.string.to_complete_grey);
            applyHintPadding(psychologicalPref.getHintView());

            psychologicalPref.getHintView().setTextColor(getResources().getColor(R.color.text_grey));
        }


    }

    public final void applyHintPadding(View view) {
        // Converts the dimension resources to pixels: dp5 for the left and right padding, dp2 for
        // the top and bottom.
        int dp5 = getResources().getDimensionPixelOffset(R.dimen.dp5);
        int dp2 = getResources().getDimensionPixelOffset(R.dimen.dp2);
        view.setPadding(dp5, dp2, dp5, dp2);
    }

    public final void refreshCheckState() {

        // Handles the states "0", "1" and "2". Any other value, including "-1" or null, leaves the
        // views as they were.
        if ("0".equals(baseInfo.getCheckState())) {
            checkStateView.setText(getString(R.string.not_authenticated_grey));
            checkStateView.setTextColor(getResources().getColor(R.color.color_dark_grey));
        } else if ("1".equals(baseInfo.getCheckState())) {
            checkStateView.setText(getString(R.string.certified));
            checkStateView.setTextColor(getResources().getColor(R.color.color_orange));
            realNameView.setText(baseInfo.getRealName());
            // Shows the first 14 characters followed by "****". For an 18-character number, the
            // last four characters are replaced. A card number shorter than 14 characters makes
            // substring throw StringIndexOutOfBoundsException.
            cardNoView.setText(baseInfo.getCardNo().substring(0, 14) + "****");
        } else if ("2".equals(baseInfo.getCheckState())) {
            checkStateView.setText(getString(R.string.chrs_being_audited_grey));
            checkStateView.setTextColor(getResources().getColor(R.color.color_blue));
        }

    }

    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MedicalRecordActivity.class));
    }

    public final SpannableString buildColoredText(String text) {
        SpannableString ss = new SpannableString(text);//定义hint的值
        // Colors characters from index 3 to the end. For example, "abcdefg" gets "defg" in orange.
        // The text must have at least 3 characters, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_orange)), 3, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    public final String buildUrl(long userId, int classifyId) {

        // Replaces each placeholder with the decimal string of its value. For example, userId 7
        // and classifyId 1 give "/question/welcome/7/1".
        return urlTemplate.replace("{userId}", String.valueOf(userId)).replace("{classifyId}", String.valueOf(classifyId));
    }
}
