/*
 * Shows and edits a user's basic health profile: sick age, blood pressure, sex, birthday, body
 * measures, marital status, occupation, smoking, drinking and health care. onCreate reads the
 * stored login record, binds the Preference rows, builds the option lists and starts a server
 * load. That load's cached and success results both land in basicInfo and are painted by
 * showBasicInfo. Clicking an editable row opens a picker whose popup or dialog writes the one
 * changed field into the shared updateReq and calls submitUpdate with a numeric type code. On
 * success, submitUpdate copies that field back into basicInfo, also persists sex and birthday into
 * the stored login record, and repaints.
 */
package com.talrenix.qianshanjy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.BasicInfoReq;
import com.talrenix.qianshanjy.req.UpdataBaseInfoReq;
import com.talrenix.qianshanjy.rsp.BasicInfoRsp;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog2.ActionPopup;
import app.dialog2.BaseDialog;
import app.request.CachedRequest;
import app.util.DateUtils;
import util.JsonUtils;
import util.StringUtils;

/**
 * 基础信息管理界面
 */
public class BaseInfomationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_basic_information);
        getTitleBar().setTitle(getString(R.string.my_basicinformation));
        // The login record is kept as JSON under "userInfo", the same key saveLoginInfo writes;
        // when nothing is stored, the "{}" default is parsed instead.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
        // basicInfo starts as an empty response so the pickers and showBasicInfo have an object to
        // read before loadBasicInfo delivers data; updateReq is one request object reused by every
        // picker.
        basicInfo = new BasicInfoRsp();
        updateReq = new UpdataBaseInfoReq();
        // Views must be bound and option lists built before loadBasicInfo, because its callbacks
        // call showBasicInfo, which writes into the bound rows and looks up healthCareOptions.
        bindPreferences();
        initOptions();
        loadBasicInfo();
    }

    /**
     * 更新本地信息
     */
    public final void saveLoginInfo(LoginRsp update) {
        // Serializes the whole record back under "userInfo", the key onCreate reads; commit()
        // writes synchronously, so the stored copy is current when this returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userInfo", JsonUtils.toJson(update));
        editor.commit();
    }

    /**
     * loginInfo mirrors the stored login record and is the baseline for the sex and birthday
     * change checks; basicInfo holds the profile shown on screen.
     */
    public LoginRsp loginInfo;
    public BasicInfoRsp basicInfo;
    public UpdataBaseInfoReq updateReq;

    /*
     * 请求服务器获取基础信息
     */
    public final void loadBasicInfo() {
        BasicInfoReq req = new BasicInfoReq();
        // The cached-result callback and the success callback both replace basicInfo and repaint,
        // so whichever arrives last decides what is shown. On error only the base handling runs
        // and basicInfo keeps its previous contents. The two boolean flags are passed to
        // CachedRequest as given.
        new CachedRequest<BasicInfoRsp>(this, req, true, true) {
            @Override
            public void handleSuccess(BasicInfoRsp result) {
                super.handleSuccess(result);
                basicInfo = result;
                showBasicInfo();
            }

            @Override
            public void handleError(BasicInfoRsp result) {
                super.handleError(result);
            }

            @Override
            public void notifyCachedResult(BasicInfoRsp result) {
                super.notifyCachedResult(result);
                basicInfo = result;
                showBasicInfo();
            }
        }.setNormalPriority();
    }

    /**
     * Labels shown in the wheel pickers; smoking and drinking share frequencyOptions.
     */
    public List<String> maritalStatusOptions;
    public List<String> occupationOptions;
    public List<String> frequencyOptions;
    public List<String> healthCareOptions;

    public final void initOptions() {
        // Order matters: index 0 is unmarried and 1 is married, the same codes showBasicInfo
        // decodes and pickMaritalStatus submits as the wheel position.
        maritalStatusOptions = new ArrayList<>();
        maritalStatusOptions.add(getString(R.string.marriageinfo_unmarried));
        maritalStatusOptions.add(getString(R.string.marriageinfo_marriage));
        // Arrays.asList gives fixed-size lists backed by the arrays returned from the resources,
        // so these three lists cannot grow later.
        occupationOptions = Arrays.asList(getResources().getStringArray(R.array.occupation));
        frequencyOptions = Arrays.asList(getResources().getStringArray(R.array.frequency));
        healthCareOptions = Arrays.asList(getResources().getStringArray(R.array.healthcare));
    }

    //----------------绑定控件-------------------//
    public Preference sickAgePref;
    public Preference bloodPressurePref;
    public Preference sexPref;
    public Preference birthdayPref;
    public Preference heightPref;
    public Preference weightPref;
    public Preference bmiPref;
    public Preference waistlinePref;
    public Preference maritalStatusPref;
    public Preference occupationPref;
    public Preference smokingPref;
    public Preference drinkWinePref;
    public Preference healthCarePref;


    /**
     * Each cast assumes the layout element with that id is a Preference; a different view type
     * fails here with ClassCastException, at startup.
     */
    public final void bindPreferences() {
        sickAgePref = (Preference) findViewById(R.id.bg_sickage);
        bloodPressurePref = (Preference) findViewById(R.id.bg_bloodpressure);
        sexPref = (Preference) findViewById(R.id.bg_sex);
        birthdayPref = (Preference) findViewById(R.id.bg_birthday);
        heightPref = (Preference) findViewById(R.id.bg_height);
        weightPref = (Preference) findViewById(R.id.bg_weight);
        bmiPref = (Preference) findViewById(R.id.bg_bmi);
        waistlinePref = (Preference) findViewById(R.id.bg_waistline);
        maritalStatusPref = (Preference) findViewById(R.id.bg_maritalstatus);
        occupationPref = (Preference) findViewById(R.id.bg_occupation);
        smokingPref = (Preference) findViewById(R.id.bg_smoking);
        drinkWinePref = (Preference) findViewById(R.id.bg_drinkwine);
        healthCarePref = (Preference) findViewById(R.id.bg_healthcare);
    }

    /**
     * 基础信息的显示
     */
    public final void showBasicInfo() {
        //病龄
        if (basicInfo.getSickAge() == null) {
            // Every row follows the same pattern: a null value (or, for some fields, a zero or
            // empty one) sets an empty hint, so text from an earlier paint does not linger.
            sickAgePref.setHintText("");
        } else {
            sickAgePref.setHintText(basicInfo.getSickAge() + getString(R.string.year));
        }
        //血压
        if (basicInfo.getHighpressure() == null || basicInfo.getLowpressure() == null) {
            bloodPressurePref.setHintText("");
        } else {
            // Shown only when both pressures are present; for example high 130 and low 85 become
            // the highpressure label, "130", a space, the lowpressure label and "85".
            bloodPressurePref.setHintText(getString(R.string.highpressure) + basicInfo.getHighpressure() + " " + getString(R.string.lowpressure) + basicInfo.getLowpressure());
        }
        //性别
        if (basicInfo.getSex() == null) {
            sexPref.setHintText("");
        } else {
            String value = "";
            // Code 1 is male and 2 is female, the codes pickSex submits; any other code shows an
            // empty hint.
            if (basicInfo.getSex() == 1) {
                value = getString(R.string.sex_m);
            } else if (basicInfo.getSex() == 2) {
                value = getString(R.string.sex_f);
            }
            sexPref.setHintText(value);
        }
        //生日
        if (basicInfo.getBirthDay() == null || basicInfo.getBirthDay() == 0) {
            birthdayPref.setHintText("");
        } else {
            // A zero birthday is treated like a missing one. pickBirthday later splits this
            // formatted text on "/" to preselect its wheels.
            birthdayPref.setHintText(DateUtils.formatDate(basicInfo.getBirthDay()));
        }

        //身高
        if (basicInfo.getHeight() == null) {
            heightPref.setHintText("");
        } else {
            heightPref.setHintText(basicInfo.getHeight() + "CM");
        }
        //体重
        if (basicInfo.getWeight() == null) {
            weightPref.setHintText("");
        } else {
            weightPref.setHintText(basicInfo.getWeight() + "KG");
        }
        //BMI
        if (basicInfo.getEmi() == null || !StringUtils.isNotEmpty(basicInfo.getEmiDes()) || basicInfo.getEmi() == 0f) {
            // BMI is shown only with a nonzero value and a non-empty description, joined by a
            // space.
            bmiPref.setHintText("");
        } else {
            bmiPref.setHintText(StringUtils.formatFloat(basicInfo.getEmi()) + " " + basicInfo.getEmiDes());
        }
        //腰围
        if (basicInfo.getWaistline() == null) {
            waistlinePref.setHintText("");
        } else {
            waistlinePref.setHintText(basicInfo.getWaistline() + "CM");
        }
        //婚姻
        if (basicInfo.getMaritalStatus() == null) {
            maritalStatusPref.setHintText("");
        } else {
            String value = "";
            // Codes follow the order of maritalStatusOptions; a code other than 0 or 1 gives an
            // empty hint.
            if (basicInfo.getMaritalStatus() == 0) {
                value = getString(R.string.marriageinfo_unmarried);
            } else if (basicInfo.getMaritalStatus() == 1) {
                value = getString(R.string.marriageinfo_marriage);
            }
            maritalStatusPref.setHintText(value);
        }
        //职业
        if (!StringUtils.isNotEmpty(basicInfo.getOccupation())) {
            occupationPref.setHintText("");
        } else {
            // Occupation, smoking and drinking are stored as the option labels themselves and
            // shown unchanged.
            occupationPref.setHintText(basicInfo.getOccupation());
        }
        //吸烟
        if (!StringUtils.isNotEmpty(basicInfo.getSmoking())) {
            smokingPref.setHintText("");
        } else {
            smokingPref.setHintText(basicInfo.getSmoking());
        }
        //吸烟
        if (!StringUtils.isNotEmpty(basicInfo.getSmoking())) {
            smokingPref.setHintText("");
        } else {
            smokingPref.setHintText(basicInfo.getSmoking());
        }
        //喝酒
        if (!StringUtils.isNotEmpty(basicInfo.getDrinkWine())) {
            drinkWinePref.setHintText("");
        } else {
            drinkWinePref.setHintText(basicInfo.getDrinkWine());
        }
        //保健方法
        if (!StringUtils.isNotEmpty(basicInfo.getHealthCare()) || healthCareOptions == null || Integer.valueOf(basicInfo.getHealthCare()) >= healthCareOptions.size()) {
            // Health care is stored as an index into healthCareOptions; for example "2" shows the
            // third label, while an index at or past the list size shows nothing.
            healthCarePref.setHintText("");
        } else {
            healthCarePref.setHintText(healthCareOptions.get(Integer.valueOf(basicInfo.getHealthCare())));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only ten rows open a picker; sick age, blood pressure and BMI have no case here and get
        // only the base click handling.
        switch (v.getId()) {
            case R.id.bg_birthday:
                pickBirthday(v);
                break;
            case R.id.bg_sex:
                pickSex(v);
                break;
            case R.id.bg_height:
                pickHeight(v);
                break;
            case R.id.bg_weight:
                pickWeight(v);
                break;
            case R.id.bg_waistline:
                pickWaistline(v);
                break;
            case R.id.bg_maritalstatus:
                pickMaritalStatus(v);
                break;
            case R.id.bg_occupation:
                pickOccupation(v);
                break;
            case R.id.bg_smoking:
                pickSmoking(v);
                break;
            case R.id.bg_drinkwine:
                pickDrinkWine(v);
                break;
            case R.id.bg_healthcare:
                pickHealthCare(v);
                break;
        }
    }

    /**
     * Shared by all single-wheel pickers: each pick method reassigns it, and the popups' cancel()
     * reads the field, so it sees the picker most recently inflated.
     */
    public WheelPicker wheelPicker;

    /*
     * 选择保健方式
     */
    public final void pickHealthCare(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_option, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.option_picker);
        int index = 0;
        try {
            // The stored value is the index of the chosen label; a missing or non-numeric value
            // makes parseInt throw NumberFormatException, which is caught so the wheel starts at
            // 0.
            index = Integer.parseInt(basicInfo.getHealthCare());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        wheelPicker.setAdapter(new WheelPicker.ItemAdapter(healthCareOptions), index);
        // The selection is read and submitted in the cancel() override, after the base cancel
        // handling: updateReq is cleaned, only health care is set, to the wheel position as a
        // decimal string, and type 11 tells submitUpdate which field to copy back.
        ActionPopup popup = new ActionPopup(this, getString(R.string.bg_healthcare)) {
            @Override
            public void cancel() {
                super.cancel();
                if (basicInfo.getHealthCare() == null || !healthCareOptions.get(wheelPicker.getSelectLine()).equals(basicInfo.getHealthCare())) {
                    updateReq.clean();
                    updateReq.setHealthCare(wheelPicker.getSelectLine() + "");
                    submitUpdate(11, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
     * 选择喝酒情况
     */
    public final void pickDrinkWine(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_option, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.option_picker);
        // indexOf returns -1 when the stored label is null or not in frequencyOptions, and that
        // value is handed to setAdapter as it is.
        wheelPicker.setAdapter(new WheelPicker.ItemAdapter(frequencyOptions), frequencyOptions.indexOf(basicInfo.getDrinkWine()));
        ActionPopup popup = new ActionPopup(this, getString(R.string.ac_drinkwine)) {
            @Override
            public void cancel() {
                super.cancel();
                // Submits when nothing was stored yet or the selected label differs; the label
                // itself, not its index, is sent with type 9.
                if (basicInfo.getDrinkWine() == null || !frequencyOptions.get(wheelPicker.getSelectLine()).equals(basicInfo.getDrinkWine())) {
                    updateReq.clean();
                    updateReq.setDrinkWine(frequencyOptions.get(wheelPicker.getSelectLine()));
                    submitUpdate(9, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
     * 选择吸烟情况
     */
    public final void pickSmoking(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_option, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.option_picker);
        // Same flow as pickDrinkWine over the shared frequencyOptions, but reading and submitting
        // the smoking field with type 8.
        wheelPicker.setAdapter(new WheelPicker.ItemAdapter(frequencyOptions), frequencyOptions.indexOf(basicInfo.getSmoking()));
        ActionPopup popup = new ActionPopup(this, getString(R.string.ac_smoking)) {
            @Override
            public void cancel() {
                super.cancel();
                if (basicInfo.getSmoking() == null || !frequencyOptions.get(wheelPicker.getSelectLine()).equals(basicInfo.getSmoking())) {
                    updateReq.clean();
                    updateReq.setSmoking(frequencyOptions.get(wheelPicker.getSelectLine()));
                    submitUpdate(8, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
     * 选择职业
     */
    public final void pickOccupation(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_option, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.option_picker);
        // Occupation is kept as its label, so the wheel starts at that label's position in
        // occupationOptions and the chosen label is sent with type 7.
        wheelPicker.setAdapter(new WheelPicker.ItemAdapter(occupationOptions), occupationOptions.indexOf(basicInfo.getOccupation()));
        ActionPopup popup = new ActionPopup(this, getString(R.string.bg_occupation)) {
            @Override
            public void cancel() {
                super.cancel();
                if (basicInfo.getOccupation() == null || !occupationOptions.get(wheelPicker.getSelectLine()).equals(basicInfo.getOccupation())) {
                    updateReq.clean();
                    updateReq.setOccupation(occupationOptions.get(wheelPicker.getSelectLine()));
                    submitUpdate(7, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
     * 选择婚姻情况
     */
    public final void pickMaritalStatus(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_option, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.option_picker);
        // The stored status doubles as the wheel index, with 0 used when it is unknown.
        wheelPicker.setAdapter(new WheelPicker.ItemAdapter(maritalStatusOptions), basicInfo.getMaritalStatus() == null ? 0 : basicInfo.getMaritalStatus());
        ActionPopup popup = new ActionPopup(this, getString(R.string.ms_maritalstatus)) {
            @Override
            public void cancel() {
                super.cancel();
                // The wheel position is sent directly as the status code with type 6.
                if (basicInfo.getMaritalStatus() == null || basicInfo.getMaritalStatus() != wheelPicker.getSelectLine()) {
                    updateReq.clean();
                    updateReq.setMaritalStatus(wheelPicker.getSelectLine());
                    submitUpdate(6, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
    * 选择腰围
    */
    public final void pickWaistline(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_numberpicker, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.number_picker);
        // The wheel position is the waistline minus 30: a stored 72 starts at index 42, and with
        // no value index 50 is used, which the +30 in cancel() maps back to 80.
        wheelPicker.setAdapter(new WheelPicker.NumberRange(30, 140), basicInfo.getWaistline() == null ? 50 : basicInfo.getWaistline() - 30);
        ActionPopup popup = new ActionPopup(this, getString(R.string.ms_waistline)) {
            @Override
            public void cancel() {
                super.cancel();
                // Submits only when the mapped value differs, for example position 45 sends 75
                // with type 10.
                if (basicInfo.getWaistline() == null || basicInfo.getWaistline() != wheelPicker.getSelectLine() + 30) {
                    updateReq.clean();
                    updateReq.setWaistline(wheelPicker.getSelectLine() + 30);
                    submitUpdate(10, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }


    /*
    * 选择体重
    */
    public final void pickWeight(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_weightpicker, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.weight_picker);
        // Offset 20: no stored weight starts at index 40, that is 60 KG, and a stored 65 starts at
        // index 45; changes go out with type 5.
        wheelPicker.setAdapter(new WheelPicker.NumberRange(20, 180), basicInfo.getWeight() == null ? 40 : basicInfo.getWeight() - 20);
        ActionPopup popup = new ActionPopup(this, getString(R.string.ms_weight)) {
            @Override
            public void cancel() {
                super.cancel();
                if (basicInfo.getWeight() == null || basicInfo.getWeight() != wheelPicker.getSelectLine() + 20) {
                    updateReq.clean();
                    updateReq.setWeight(wheelPicker.getSelectLine() + 20);
                    submitUpdate(5, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
    * 选择身高
    */
    public final void pickHeight(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_numberpicker, null);
        wheelPicker = (WheelPicker) view.findViewById(R.id.number_picker);
        // Offset 50: no stored height starts at index 120, that is 170 CM, and position 115
        // submits 165 with type 4.
        wheelPicker.setAdapter(new WheelPicker.NumberRange(50, 200), basicInfo.getHeight() == null ? 120 : basicInfo.getHeight() - 50);
        ActionPopup popup = new ActionPopup(this, getString(R.string.ms_height)) {
            @Override
            public void cancel() {
                super.cancel();
                if (basicInfo.getHeight() == null || basicInfo.getHeight() != wheelPicker.getSelectLine() + 50) {
                    updateReq.clean();
                    updateReq.setHeight(wheelPicker.getSelectLine() + 50);
                    submitUpdate(4, updateReq);
                }
            }

        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /**
     * Kept as fields so the popup's cancel() can read both wheels after pickBirthday returns.
     */
    public WheelPicker monthPicker;
    public WheelPicker yearPicker;

    /*
     * 选择出生年月
     */
    public final void pickBirthday(View target) {
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_popup_birthdaypicker, null);
        monthPicker = (WheelPicker) view.findViewById(R.id.month_picker);
        yearPicker = (WheelPicker) view.findViewById(R.id.year_picker);

        // Index 51 on a year range starting at 1915 preselects 1966; month index 0 is January.
        int defaultYearIndex = 51;
        int defaultMonthIndex = 0;
        try {
            // Preselection comes from the displayed hint, not from basicInfo: text such as
            // "1980/05" gives year index 65 and month index 4. Any parse failure, such as text
            // without "/" or with non-numeric parts, is caught and the defaults stay.
            if(StringUtils.isNotEmpty(birthdayPref.getHintView().getText().toString())){
                String[] params=birthdayPref.getHintView().getText().toString().split("/");
                defaultYearIndex = Integer.parseInt(params[0])-1915;
                defaultMonthIndex = Integer.parseInt(params[1])-1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        monthPicker.setAdapter(new WheelPicker.NumberRange(1, 12, "%02d"), defaultMonthIndex);
        yearPicker.setAdapter(new WheelPicker.NumberRange(1915, 2016, "%4d"), defaultYearIndex);
        ActionPopup popup = new ActionPopup(this, getString(R.string.ms_birthday)) {
            @Override
            public void cancel() {
                super.cancel();
                // Rebuilds a "yyyy/MM" string from the wheel positions (positions 65 and 4 give
                // "1980/05") and converts it to milliseconds. The change check uses loginInfo's
                // birthday, so a null or zero stored value always submits, with type 3.
                Long birthday = DateUtils.parseToMillis(yearPicker.getSelectLine() + 1915 + "/" + String.format("%02d", monthPicker.getSelectLine() + 1), "yyyy/MM");
                if (loginInfo.getBirthday() == null || loginInfo.getBirthday() == 0 || !loginInfo.getBirthday().equals(birthday)) {
                    updateReq.clean();
                    updateReq.setBirthDay(birthday);
                    submitUpdate(3, updateReq);
                }
            }
        };
        popup.addToContainer(view);
        popup.showAtBottom(target);
    }

    /*
     * 选择性别
     */
    public final void pickSex(View v) {
        // Sex is picked in a dialog with two tappable areas rather than a wheel.
        final BaseDialog dialog = new BaseDialog(this);
        dialog.setMessage(getString(R.string.ms_sex));
        View contentView = LayoutInflater.from(this).inflate(R.layout.inflate_popup_sexpicker, null);
        FrameLayout manlayout = (FrameLayout) contentView.findViewById(R.id.sex_man_layout);
        FrameLayout femalelayout = (FrameLayout) contentView.findViewById(R.id.sex_woman_layout);
        manlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint changes at once, before any response; the change check uses loginInfo,
                // and code 1 is sent with type 2.
                sexPref.setHintText(getString(R.string.sex_m));
                if (loginInfo.getSex() == null || 1 != loginInfo.getSex()) {
                    updateReq.clean();
                    updateReq.setSex(1);
                    submitUpdate(2, updateReq);
                }
                dialog.dismiss();
            }
        });
        femalelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the male branch with code 2; in both branches the dialog is dismissed
                // whether or not a request was sent.
                sexPref.setHintText(getString(R.string.sex_f));
                if (loginInfo.getSex() == null || 2 != loginInfo.getSex()) {
                    updateReq.clean();
                    updateReq.setSex(2);
                    submitUpdate(2, updateReq);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * type selects which field of req is copied into basicInfo once the server accepts the update;
     * the codes 2 to 11 are the ones the pick methods pass.
     */
    public final void submitUpdate(final int type, final UpdataBaseInfoReq req) {
        new CachedRequest<Rsp>(this, req) {
            @Override
            public void handleSuccess(Rsp result) {
                super.handleSuccess(result);
                switch (type) {
                    // Sex and birthday also live in the stored login record, so they are written
                    // into loginInfo and persisted through saveLoginInfo.
                    case 2:  //性别
                        basicInfo.setSex(req.getSex());
                        loginInfo.setSex(req.getSex());
                        saveLoginInfo(loginInfo);
                        break;
                    case 3:  //生日
                        basicInfo.setBirthDay(req.getBirthDay());
                        loginInfo.setBirthday(req.getBirthDay());
                        saveLoginInfo(loginInfo);
                        break;
                    case 4:  //身高
                        // Height and weight also start a full reload through loadBasicInfo after
                        // the local update.
                        basicInfo.setHeight(req.getHeight());
                        loadBasicInfo();
                        break;
                    case 5:  //体重
                        basicInfo.setWeight(req.getWeight());
                        loadBasicInfo();
                        break;
                    // The remaining types update only basicInfo in memory.
                    case 6:  // 婚姻
                        basicInfo.setMaritalStatus(req.getMaritalStatus());
                        break;
                    case 7:  // 职业
                        basicInfo.setOccupation(req.getOccupation());
                        break;
                    case 8:  // 吸烟
                        basicInfo.setSmoking(req.getSmoking());
                        break;
                    case 9:  // 喝酒
                        basicInfo.setDrinkWine(req.getDrinkWine());
                        break;
                    case 10:  // 腰围
                        basicInfo.setWaistline(req.getWaistline());
                        break;
                    case 11:  // 保健方法
                        basicInfo.setHealthCare(req.getHealthCare());
                        break;
                }
                // Every success, including one with an unmatched type, repaints all rows from
                // basicInfo.
                showBasicInfo();
            }

            @Override
            public void handleError(Rsp result) {
                // On error only the base handling runs; basicInfo and loginInfo are left as they
                // were.
                super.handleError(result);
            }
        }.setNormalPriority();
    }

}
