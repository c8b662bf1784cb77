/*
 * Shows and edits the signed-in user's profile. The profile is a LoginRsp parsed from the
 * "userInfo" preference string in onCreate, before initViews fills the rows from it. Each row
 * click in onClick opens a dialog, a picker or a child activity, and the results come back through
 * dialog callbacks or through onActivityResult under request codes 1000 to 1004. An edit is
 * written into userInfo first. saveUserInfo then sends the whole object and, depending on
 * operationType, either persists it on success or restores the old* fields and redraws the rows on
 * error. Avatar changes go through a capture-and-crop flow into uploadAvatar, and permission
 * results are forwarded to the same CameraLauncher.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog2.ActionPopup;
import app.dialog2.BaseDialog;
import app.dialog2.CameraLauncher;
import app.dialog2.InputDialog;
import app.dialog2.MessageDialog;
import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.MultipartUploadRequest;
import app.util.DateUtils;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.GetCommunityHospitalReq;
import com.talrenix.qianshanjy.req.UpdataUserInfoReq;
import com.talrenix.qianshanjy.req.UploadImgReq;
import com.talrenix.qianshanjy.rsp.GetCommunityHospitalRsp;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import permission.PermissionUtils;

/**
 * Implements the permission callback so that PermissionUtils results can be routed to photoDialog.
 */
public class PersonalDataActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

    public Preference avatarPreference;
    public Preference namePreference;
    public Preference mobilePreference;
    public Preference sexPreference;
    public Preference birthdayPreference;
    public Preference addressPreference;
    public Preference socialPreference;
    public Preference hospitalPreference;
    /**
     * Profile that every row reads and every edit mutates in place; it is replaced whole after
     * returning from the social-binding screen.
     */
    public LoginRsp userInfo;
    /**
     * Sex codes are 1 for male and 2 for female; the old value is what handleError restores after
     * a failed save.
     */
    public Integer newSex;
    public Integer oldSex;
    /**
     * Birthday in milliseconds, parsed from a yyyy/MM string; oldBirthday is restored if the save
     * fails.
     */
    public Long newBirthday;
    public Long oldBirthday;
    /**
     * oldName is captured only when the confirmed name differs from the stored one.
     */
    public String oldName;
    public String newName;
    /**
     * Address parts as returned by SelectAddressActivity; the old set is captured only when at
     * least one part differs.
     */
    public String newProvince;
    public String newCity;
    public String newArea;
    public String newAddress;
    /**
     * Previous address parts, written back into userInfo by handleError when an address save
     * fails.
     */
    public String oldProvince;
    public String oldCity;
    public String oldArea;
    public String oldAddress;
    public ImageView qqIconView;
    public ImageView wxIconView;
    public ImageView snIconView;
    public ImageView maleIcon;
    public ImageView femaleIcon;
    public WheelPicker monthPicker;
    public WheelPicker yearPicker;
    /**
     * Avatar view built in code by initViews and replaced in the row by a cropped bitmap or a
     * loaded URL.
     */
    public com.talrenix.baselibrary.view.ImageView avatarImage;
    /**
     * Sex picker dialog, kept as a field so the delayed dismiss task can reach it.
     */
    public BaseDialog bottomDialog;
    /**
     * Created on each avatar click and read later by onActivityResult and by the permission
     * callbacks.
     */
    public CameraLauncher photoDialog;
    public TextView footerButton;
    // 当前修改项：1姓名 2性别 3生日 4地址 5头像 6社交账号
    public int operationType = 1;

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees each click before this switch dispatches on the row id.
        switch (v.getId()) {
            case R.id.a_personal_data_avatar://头像设置
                operationType = 5;
                // Request code 1000 identifies the image result; onActivityResult then starts the
                // crop under 1001.
                photoDialog = new CameraLauncher(this, 1000, getString(R.string.label_updata_avatar));
                photoDialog.show();
                break;
            case R.id.a_personal_data_name://姓名设置
                // Prefilled with the name currently shown in the row; onConfirm validates the text
                // before anything changes.
                final InputDialog inputDialog = new InputDialog(this, getString(R.string.label_set_name),
                        namePreference.getHintView().getText().toString()) {
                    @Override
                    public void onConfirm(String inputText) {
                        // Invalid or empty input shows an error and leaves userInfo untouched. A
                        // valid name equal to the stored one updates the row but sends no request.
                        if (StringUtils.isNotEmpty(inputText) && StringUtils.isValidName(inputText)) {
                            operationType = 1;
                            namePreference.setHintText(inputText);
                            newName = inputText;
                            if (!newName.equals(userInfo.getName())) {
                                oldName = userInfo.getName();
                                userInfo.setName(newName);
                                saveUserInfo();
                            }
                        } else {
                            getLoadingDialog().showMessage(R.string.error_name);
                        }
                    }
                };
                // Starts with a 1 to 32 character limit; the watcher below tightens it as text is
                // typed.
                inputDialog.setInputLimit(1, 32);
                inputDialog.getInput().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The character limit shrinks by each byte beyond one per character. For
                        // example, if getByteLength reports 6 for a 2-character text, the limit
                        // becomes 32 - 6 + 2 = 28.
                        int length = 32 - StringUtils.getByteLength(editable.toString()) + editable.toString().length();
                        inputDialog.setInputLimit(1, length);
                    }
                });
                inputDialog.addButtons(getString(R.string.dialog_btn_cancel), getString(R.string.dialog_btn_confirm));
                inputDialog.show();
                break;
            case R.id.a_personal_data_sex://性别设置
                // A fresh dialog is built on every click, and the icon fields are rebound to its
                // inflated layout.
                bottomDialog = new BaseDialog(this);
                bottomDialog.setMessage(getString(R.string.label_set_sex));
                View manSelect = LayoutInflater.from(this).inflate(R.layout.d_input_dialog, null);
                FrameLayout maleSelect = manSelect.findViewById(R.id.d_input_dialog_male);
                FrameLayout femaleSelect = manSelect.findViewById(R.id.d_input_dialog_female);
                maleIcon = manSelect.findViewById(R.id.d_input_dialog_male_icon);
                femaleIcon = manSelect.findViewById(R.id.d_input_dialog_female_icon);
                // Highlights the stored sex; a null or unknown code leaves both icons in their
                // layout state.
                if (userInfo.getSex() != null) {
                    if (userInfo.getSex() == 1) {
                        maleIcon.setImageResource(R.drawable.male_selected);
                    } else if (userInfo.getSex() == 2) {
                        femaleIcon.setImageResource(R.drawable.female_selected);
                    }
                }
                maleSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operationType = 2;
                        maleIcon.setImageResource(R.drawable.male_selected);
                        femaleIcon.setImageResource(R.drawable.female_normal);
                        // Closes the dialog 200 ms later through dismissBottomDialog, then updates
                        // the row.
                        dismissBottomDialog();
                        sexPreference.setHintText(getString(R.string.label_male));
                        newSex = 1;
                        // Saves only when the sex was unset or differs. oldSex is taken before the
                        // overwrite so that handleError can roll it back.
                        if (userInfo.getSex() == null || (newSex != userInfo.getSex())) {
                            oldSex = userInfo.getSex();
                            userInfo.setSex(newSex);
                            saveUserInfo();
                        }
                    }
                });
                femaleSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operationType = 2;
                        femaleIcon.setImageResource(R.drawable.female_selected);
                        maleIcon.setImageResource(R.drawable.male_normal);
                        dismissBottomDialog();
                        sexPreference.setHintText(getString(R.string.label_female));
                        newSex = 2;
                        if (userInfo.getSex() == null || (newSex != userInfo.getSex())) {
                            oldSex = userInfo.getSex();
                            userInfo.setSex(newSex);
                            saveUserInfo();
                        }
                    }
                });
                bottomDialog.setContentView(manSelect);
                bottomDialog.show();
                break;
            case R.id.a_personal_data_birthday://生日设置
                View dateSelect = LayoutInflater.from(this).inflate(R.layout.d_birtday_select, null);
                monthPicker = dateSelect.findViewById(R.id.d_birthday_select_month);
                yearPicker = dateSelect.findViewById(R.id.d_birthday_select_year);
                // Default wheel indexes: year index 51 in the 1915 to 2015 range is 1966, and
                // month index 0 is January.
                int yearSelect = 51;
                int monthSelect = 0;
                try {
                    if (StringUtils.isNotEmpty(birthdayPreference.getHintView().getText().toString())) {
                        // A hint of "1990/05" gives year index 75 and month index 4; any parse
                        // failure keeps the defaults.
                        yearSelect = Integer.parseInt(birthdayPreference.getHintView().getText().toString().split("/")[0]) - 1915;
                        monthSelect = Integer.parseInt(birthdayPreference.getHintView().getText().toString().split("/")[1]) - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second argument is the initially selected index; the format string pads
                // months to two digits.
                monthPicker.setRange(new WheelPicker.NumberRange(1, 12, "%02d"), monthSelect);
                yearPicker.setRange(new WheelPicker.NumberRange(1915, 2015, "%4d"), yearSelect);
                ActionPopup actionPopup = new ActionPopup(this, getString(R.string.label_set_birthay)) {
                    @Override
                    public void cancel() {
                        super.cancel();
                        birthdayPreference.setHintText(
                                yearPicker.getSelectLine() + 1915 + "/" + String.format("%02d", monthPicker.getSelectLine() + 1));
                        operationType = 3;
                        // Built from the same yyyy/MM string as the row text, so the row and the
                        // saved value agree.
                        newBirthday = DateUtils.parseToMillis(yearPicker.getSelectLine() + 1915 + "/" +
                                String.format("%02d", monthPicker.getSelectLine() + 1), "yyyy/MM");
                        // Saves only when the birthday was unset or differs, keeping the previous
                        // value for rollback.
                        if (userInfo.getBirthday() == null || !newBirthday.equals(userInfo.getBirthday())) {
                            oldBirthday = userInfo.getBirthday();
                            userInfo.setBirthday(newBirthday);
                            saveUserInfo();
                        }
                    }
                };
                actionPopup.addToContainer(dateSelect);
                actionPopup.showAtBottom(v);
                break;
            case R.id.a_personal_data_associated_hospital:
                // operationType is left unchanged here; a RESULT_OK under 1004 only reloads the
                // hospital name.
                Intent associationHospitalIntent = new Intent(this, CommunityHospitalActivity.class);
                startActivityForResult(associationHospitalIntent, 1004);
                break;
            case R.id.a_personal_data_address://地址设置
                operationType = 4;
                Intent selectAddressIntent = new Intent(this, SelectAddressActivity.class);
                startActivityForResult(selectAddressIntent, 1002);
                break;
            case R.id.a_personal_data_consignee_info:
                // The consignee list opens with argument 2, and this screen handles no result from
                // it.
                AddressEditListActivity.start(this, 2);
                break;
            case R.id.a_personal_data_social_network:
                operationType = 6;
                Intent socialNetworkIntent = new Intent(this, BindSocialActivity.class);
                startActivityForResult(socialNetworkIntent, 1003);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads every row's value from userInfo; a missing key
        // parses as "{}".
        userInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
        setContentView(R.layout.a_personal_data);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("resultCode = " + resultCode);
        // Image result: on success it goes on to the crop step, otherwise a cancel or fail message
        // is shown.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && photoDialog != null) {
                photoDialog.startCrop(this, data, 1001);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                getLoadingDialog().showMessage(R.string.error_cut_cancel);
            } else {
                getLoadingDialog().showMessage(R.string.error_cut_fail);
            }
        }
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && photoDialog != null) {
                // The avatar is shown and uploaded only when the crop file exists and decodes to a
                // non-null bitmap; other outcomes are only logged.
                File file = photoDialog.getCropFile(this, data);
                if (file.exists()) {
                    Bitmap bitmap = ImageUtils.decodeFile(file);
                    if (bitmap == null) {
                        Logger.error("bitmap is null");
                    }
                    if (bitmap != null && bitmap.isRecycled()) {
                        Logger.error("bitmap is isRecycled");
                    }
                    if (bitmap != null) {
                        avatarImage.setImageBitmap(bitmap);
                        uploadAvatar(file);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                getLoadingDialog().showMessage("图片剪切取消");
            } else {
                getLoadingDialog().showMessage("图片剪切失败");
            }
        }
        // Handled whenever data is present, whatever the result code.
        if (requestCode == 1002 && data != null) {
            newProvince = data.getStringExtra("province");
            newCity = data.getStringExtra("city");
            newArea = data.getStringExtra("area");
            newAddress = data.getStringExtra("address");
            // The row text joins the four parts without separators, matching the format used by
            // initViews.
            addressPreference.setHintText(newProvince + newCity + newArea + newAddress);
            // Any single differing part triggers a save, and all four old parts are captured
            // together.
            if (!newProvince.equals(userInfo.getProvince()) || !newCity.equals(userInfo.getCity()) ||
                    !newArea.equals(userInfo.getArea()) || !newAddress.equals(userInfo.getAddress())) {
                oldProvince = userInfo.getProvince();
                oldCity = userInfo.getCity();
                oldArea = userInfo.getArea();
                oldAddress = userInfo.getAddress();
                userInfo.setProvince(newProvince);
                userInfo.setCity(newCity);
                userInfo.setArea(newArea);
                userInfo.setAddress(newAddress);
                saveUserInfo();
            }
        }
        if (requestCode == 1003) {
            // Rereads the profile from preferences whatever the result code, then redraws the
            // identity icons from it.
            userInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);
            refreshIdentityIcons();
        }
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            loadHospitalName();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils calls back onPermissionsGranted or onPermissionsDenied on this activity.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 延迟隐藏底部弹窗
     */
    public final void dismissBottomDialog() {
        // A new Timer is created on each call; its task dismisses bottomDialog after 200 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                bottomDialog.dismiss();
            }
        }, 200);
    }

    /**
     * 加载社区医院名称
     */
    public void loadHospitalName() {
        GetCommunityHospitalReq req = new GetCommunityHospitalReq();
        // Both the cached result and the fresh result set the hint, so a cached name can show
        // first and is replaced when the request succeeds.
        new CachedRequest<GetCommunityHospitalRsp>(this, req, true, null,
                false) {
            @Override
            public void notifyCachedResult(GetCommunityHospitalRsp result) {
                super.notifyCachedResult(result);
                hospitalPreference.setHintText(result.getName());
            }

            @Override
            public void handleSuccess(GetCommunityHospitalRsp result) {
                super.handleSuccess(result);
                hospitalPreference.setHintText(result.getName());
            }
        }.setNormalPriority();
    }

    public final void initViews() {
        getTitleBar().setTitle(getString(R.string.title_personal_data));
        footerButton = findViewById(R.id.a_personal_data_footer_button);
        avatarPreference = findViewById(R.id.a_personal_data_avatar);
        namePreference = findViewById(R.id.a_personal_data_name);
        mobilePreference = findViewById(R.id.a_personal_data_mobile);
        sexPreference = findViewById(R.id.a_personal_data_sex);
        birthdayPreference = findViewById(R.id.a_personal_data_birthday);
        addressPreference = findViewById(R.id.a_personal_data_address);
        hospitalPreference = findViewById(R.id.a_personal_data_associated_hospital);
        // The address row is cleared, then set to end with an ellipsis so long addresses stay on
        // one line.
        addressPreference.setHintText("");
        addressPreference.getHintView().setHorizontalFadingEdgeEnabled(false);
        addressPreference.getHintView().setEllipsize(TextUtils.TruncateAt.END);
        socialPreference = findViewById(R.id.a_personal_data_social_network);
        namePreference.setHintText(userInfo.getName());
        mobilePreference.setHintText(userInfo.getMobile());
        if (userInfo.getSex() != null) {
            sexPreference.setHintText(sexLabel(userInfo.getSex()));
        }
        // A birthday of 0 is treated as unset, just like null.
        if (userInfo.getBirthday() != null && userInfo.getBirthday() != 0) {
            birthdayPreference.setHintText(DateUtils.formatYearMonth(userInfo.getBirthday()));
        }
        // The address is shown only when a province is present; the row otherwise stays empty.
        if (StringUtils.isNotEmpty(userInfo.getProvince())) {
            addressPreference.setHintText(
                    userInfo.getProvince() + userInfo.getCity() + userInfo.getArea() + userInfo.getAddress());
        }
        // Avatar row gets 10 dp top and bottom padding around a 60 dp avatar.
        avatarPreference.getContentlLayout().setPadding(0, DisplayUtils.dp2px(this, 10), 0, DisplayUtils.dp2px(this, 10));
        avatarImage = new com.talrenix.baselibrary.view.ImageView(this, 180, 2, 0,
                getResources().getColor(R.color.color_background_ff));
        avatarImage.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(this, 60), DisplayUtils.dp2px(this, 60)));
        // The default avatar covers the initial, loading and error states; a non-empty stored URL
        // is then loaded over it.
        avatarImage.setImageResource(R.drawable.default_avatar);
        avatarImage.setErrorDrawable(R.drawable.default_avatar);
        avatarImage.setLoadingDrawable(R.drawable.default_avatar);
        String url = userInfo.getIconUrl();
        if (StringUtils.isNotEmpty(url)) {
            ImageLoader imageLoader = new ImageLoader(this);
            imageLoader.displayImage(avatarImage, url);
        }
        avatarPreference.addContentView(avatarImage);
        // Icons are added in the order WeChat, QQ, then the sn icon; the padding set in
        // refreshIdentityIcons spaces out the middle one.
        snIconView = new ImageView(this);
        qqIconView = new ImageView(this);
        wxIconView = new ImageView(this);
        socialPreference.addContentView(wxIconView);
        socialPreference.addContentView(qqIconView);
        socialPreference.addContentView(snIconView);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog messageDialog = new MessageDialog(PersonalDataActivity.this,
                        getString(R.string.message_login_out_hint)) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Logout and restart run from the message dialog's onCancel callback.
                        logoutAndRestart();
                    }
                };
                messageDialog.setDefaultButtons();
                messageDialog.show();
            }
        });
        // Icons and hospital name are loaded last, once all row views exist.
        refreshIdentityIcons();
        loadHospitalName();
    }

    public final void saveUserInfo() {
        // Sends the whole userInfo, which already holds the new value set by the caller.
        UpdataUserInfoReq req = new UpdataUserInfoReq(userInfo);
        new CachedRequest<Rsp>(this, req) {

            @Override
            public void handleSuccess(Rsp result) {
                SharedPreferences.Editor editor = preferences.edit();
                // Reapplies the new value for the current operation before persisting. Codes 5 and
                // 6 have no case, so userInfo is stored as it is; commit writes synchronously.
                switch (operationType) {
                    case 1:
                        userInfo.setName(newName);
                        break;
                    case 2:
                        userInfo.setSex(newSex);
                        break;
                    case 3:
                        userInfo.setBirthday(newBirthday);
                        break;
                    case 4:
                        userInfo.setProvince(newProvince);
                        userInfo.setCity(newCity);
                        userInfo.setArea(newArea);
                        userInfo.setAddress(newAddress);
                        break;
                }
                editor.putString("userInfo", JsonUtils.toJson(userInfo));
                editor.commit();
            }

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // Restores the previous value for the current operation, then redraws the rows.
                // For example, a failed change from sex 1 to 2 puts oldSex 1 back and the row
                // reads male again.
                switch (operationType) {
                    case 1:
                        userInfo.setName(oldName);
                        break;
                    case 2:
                        userInfo.setSex(oldSex);
                        break;
                    case 3:
                        userInfo.setBirthday(oldBirthday);
                        break;
                    case 4:
                        userInfo.setProvince(oldProvince);
                        userInfo.setCity(oldCity);
                        userInfo.setArea(oldArea);
                        userInfo.setAddress(oldAddress);
                        break;
                }
                namePreference.setHintText(userInfo.getName());
                mobilePreference.setHintText(userInfo.getMobile());
                if (userInfo.getSex() != null) {
                    sexPreference.setHintText(sexLabel(userInfo.getSex()));
                }
                if (userInfo.getBirthday() != null && userInfo.getBirthday() != 0) {
                    birthdayPreference.setHintText(DateUtils.formatYearMonth(userInfo.getBirthday()));
                } else {
                    birthdayPreference.setHintText("");
                }
                if (StringUtils.isNotEmpty(userInfo.getProvince())) {
                    addressPreference.setHintText(
                            userInfo.getProvince() + userInfo.getCity() + userInfo.getArea() + userInfo.getAddress());
                }
            }
        }.setNormalPriority();
    }

    public final void refreshIdentityIcons() {
        // Each identity shows its pass drawable when the stored identity string is non-empty, and
        // its nopass drawable otherwise.
        if (StringUtils.isNotEmpty(userInfo.getSnIdentity())) {
            snIconView.setImageResource(R.drawable.sn_identity_pass);
        } else {
            snIconView.setImageResource(R.drawable.sn_identity_nopass);
        }
        if (StringUtils.isNotEmpty(userInfo.getQqIdentity())) {
            qqIconView.setImageResource(R.drawable.qq_identity_pass);
        } else {
            qqIconView.setImageResource(R.drawable.qq_identity_nopass);
        }
        if (StringUtils.isNotEmpty(userInfo.getWxIdentity())) {
            wxIconView.setImageResource(R.drawable.wx_identity_pass);
        } else {
            wxIconView.setImageResource(R.drawable.wx_identity_nopass);
        }
        // 20 dp of horizontal padding on the QQ icon, which sits between the other two.
        qqIconView.setPadding(DisplayUtils.dp2px(this, 20), 0, DisplayUtils.dp2px(this, 20), 0);
    }

    /**
     * Maps 1 to the male label and 2 to the female label; any other code gives an empty string.
     */
    public final String sexLabel(int sex) {
        if (sex == 1) {
            return getString(R.string.label_male);
        } else if (sex == 2) {
            return getString(R.string.label_female);
        } else {
            return "";
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are passed straight to photoDialog, so they depend on an avatar click having
        // created it.
        photoDialog.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 10012 is passed to photoDialog as a camera denial and 10013 as a storage denial; other
        // codes are ignored.
        if (requestCode == 10012) {
            photoDialog.onCameraPermissionDenied();
        } else if (requestCode == 10013) {
            photoDialog.onStoragePermissionDenied();
        }
    }

    /**
     * The cropped bitmap is already on screen when the upload starts; the loading dialog is passed
     * to the request.
     */
    public final void uploadAvatar(File file) {
        UploadImgReq req = new UploadImgReq(file);
        new MultipartUploadRequest<UploadImgRsp>(this, req, getLoadingDialog()) {

            @Override
            public void handleSuccess(UploadImgRsp result) {
                super.handleSuccess(result);
                SharedPreferences.Editor editor = preferences.edit();
                // The returned URL becomes the stored avatar and is persisted with the rest of
                // userInfo.
                userInfo.setIconUrl(result.getUrl());
                editor.putString("userInfo", JsonUtils.toJson(userInfo));
                editor.commit();
            }

            @Override
            public void handleError(UploadImgRsp rsp) {
                super.handleError(rsp);
                // On failure the stored avatar URL is reloaded; if none is stored, the cropped
                // bitmap stays on screen.
                String url = userInfo.getIconUrl();
                if (StringUtils.isNotEmpty(url)) {
                    ImageLoader imageLoader = new ImageLoader(PersonalDataActivity.this);
                    imageLoader.displayImage(avatarImage, url);
                }
            }
        }.setNormalPriority();
    }
}
