/*
 * Runs a first-login questionnaire that collects sex and age and, when the user reports an
 * illness, illness duration and a high/low blood pressure pair, then uploads them with the stored
 * login record. The screen opens on a yes/no illness choice in mainContentLayout. Its next button
 * hides that content and shows illnessPanel, while the inherited viewPager pages through two or
 * four views built by buildPages according to hasIllness. Page buttons advance the pager and copy
 * picked values into fields such as sex, birthdayMillis and sickAge, and the last page writes them
 * into loginInfo and calls uploadUserInfo. The back key steps the pager back, then closes the
 * panel, then asks for a second press to leave; the on-screen back button does only the first two.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.UpdataUserInfoReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.MyTuneView;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.request.CachedRequest;

import util.JsonUtils;

/**
 * Relies on the base class for viewPager, indicator, preferences, getLoadingDialog, setAdapter and
 * the onPageSelected callback; page indices 0 to 3 used throughout follow the order in which
 * buildPages adds pages.
 */
public class LoginQuestionActivity extends TabActivity {

    /**
     * Replaced with a new list on each buildPages call; the pager adapter reads this field, so its
     * size (2 or 4) is the page count.
     */
    public List<View> pages;

    public LinearLayout maleLayout;
    public LinearLayout femaleLayout;
    public ImageView maleCheckedIcon;
    public ImageView femaleCheckedIcon;
    public ImageView femaleUncheckedIcon;
    public ImageView maleUncheckedIcon;
    public Button sexNextButton;
    /**
     * 1 for the male option, 2 for the female one; starts at 1 and is not reset by buildPages.
     */
    public int sex = 1;

    public WheelPicker sickDurationPicker;
    public WheelPicker agePicker;
    public Button sickDurationNextButton;
    public Button ageNextButton;

    public List<String> sickDurationItems;
    public List<String> ageItems;

    public TextView highPressureText;
    public TextView lowPressureText;
    public MyTuneView highPressureTune;
    public MyTuneView lowPressureTune;
    public Button pressureNextButton;

    public MyTuneView.RangeAdapter highPressureRange;
    public MyTuneView.RangeAdapter lowPressureRange;
    /**
     * Limits the pressure tunes' animated move to the first arrival at page 3; this class never
     * clears it.
     */
    public boolean tunesAnimated = false;

    /**
     * Chosen on the opening screen; it decides whether buildPages adds the duration and pressure
     * pages and whether the age page uploads or moves on.
     */
    public boolean hasIllness = false;
    public LinearLayout yesIllnessLayout;
    public LinearLayout noIllnessLayout;
    public LinearLayout mainContentLayout;
    public TextView noIllnessRadio;
    public TextView yesIllnessRadio;
    public ImageView noIllnessCheck;
    public ImageView yesIllnessCheck;
    public ImageView backButton;
    public Button illnessNextButton;
    public ImageView illnessImage;
    public FrameLayout illnessPanel;

    public LoginRsp loginInfo;

    /**
     * Local midnight on 1 January of the year derived from the age wheel, in epoch milliseconds;
     * set by the age page's button.
     */
    public long birthdayMillis;
    /**
     * Years of illness from the duration wheel, 1 to 11, where 11 comes from the final '10 年以上'
     * entry.
     */
    public int sickAge;
    /**
     * This onCreate does not call super.onCreate itself, hence the suppression; content setup goes
     * through the base class's setupContent with this layout.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.activity_login_question);

        // Reads the saved login record from the same userInfo key that uploadUserInfo writes back;
        // when the key is absent, an empty JSON object is parsed instead.
        loginInfo = JsonUtils.fromJson(preferences.getString("userInfo", "{}"), LoginRsp.class);

        initMainViews();
        // initMainViews has already built the full page set through its simulated click on the yes
        // option; this call builds it once more with the same flag, leaving four pages.
        buildPages(true);
    }

    /**
     * Static, so the hint state is shared by all instances of this activity.
     */
    public static boolean exitHinted = false;
    /**
     * Stops a second reset timer from being queued while one is still pending.
     */
    public static boolean exitResetScheduled = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press undoes one level: previous page, then the questionnaire panel back
            // to the yes/no screen, then exit.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else if (illnessPanel.getVisibility() == View.VISIBLE) {
                backButton.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                illnessPanel.setVisibility(View.GONE);
                mainContentLayout.setVisibility(View.VISIBLE);
            } else {
                // A second back press within two seconds of the hint closes the activity
                if (!exitHinted) {
                    exitHinted = true;
                    getLoadingDialog().showToast(getString(R.string.exiting), 0);
                    if (!exitResetScheduled) {
                        exitResetScheduled = true;
                        // The reset runs on the Timer's own thread after 2000 ms and clears both
                        // flags, so the next press shows the hint again.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                exitHinted = false;
                                exitResetScheduled = false;
                            }
                        }, 2000);
                    }
                } else {
                    finish();
                }
            }
        }

        // false is returned for every key, back included, so the event is not reported as handled
        // here.
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        switch (position) {
            case 0:
                // Page 0 is the sex page; back and indicator show only while the questionnaire
                // panel is open. Page 2 has no case and leaves them as they are.
                if (illnessPanel.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                    indicator.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                backButton.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                // Without illness the pager holds only pages 0 and 1, so the age button finishes
                // the flow and is labelled to match.
                if (hasIllness) {
                    ageNextButton.setText(getString(R.string.next));
                } else {
                    ageNextButton.setText(getString(R.string.complete));
                }
                break;
            case 3:
                backButton.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                // The tunes are moved with setSelectLineAnimated to 180 and 80 on this first entry
                // only.
                if (!tunesAnimated) {
                    tunesAnimated = true;
                    highPressureTune.setSelectLineAnimated(180, true);
                    lowPressureTune.setSelectLineAnimated(80, true);
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    public final void buildPages(boolean includeIllnessPages) {
        this.pages = new ArrayList<View>();

        View sexPage = LayoutInflater.from(this).inflate(R.layout.adapter_sex, null);
        maleLayout = (LinearLayout) sexPage.findViewById(R.id.maleLayout);
        femaleLayout = (LinearLayout) sexPage.findViewById(R.id.femaleLayout);
        maleCheckedIcon = (ImageView) sexPage.findViewById(R.id.male_icon_check);
        femaleCheckedIcon = (ImageView) sexPage.findViewById(R.id.icon_female_check);
        femaleUncheckedIcon = (ImageView) sexPage.findViewById(R.id.icon_female_no_Check);
        maleUncheckedIcon = (ImageView) sexPage.findViewById(R.id.icon_male_no_Check);
        sexNextButton = (Button) sexPage.findViewById(R.id.sexNextButton);

        View agePage = LayoutInflater.from(this).inflate(R.layout.adapter_age, null);
        agePicker = (WheelPicker) agePage.findViewById(R.id.age_picker);
        ageNextButton = (Button) agePage.findViewById(R.id.ageNextButton);

        View sickDurationPage = LayoutInflater.from(this).inflate(R.layout.adapter_sick_duration, null);
        sickDurationPicker = (WheelPicker) sickDurationPage.findViewById(R.id.sick_duration_picker);
        sickDurationNextButton = (Button) sickDurationPage.findViewById(R.id.sicKduration_next);

        View pressureMeasurePage = LayoutInflater.from(this).inflate(R.layout.adapter_pressure_measure, null);
        highPressureText = (TextView) pressureMeasurePage.findViewById(R.id.high_pressure);
        lowPressureText = (TextView) pressureMeasurePage.findViewById(R.id.low_pressure);
        highPressureTune = (MyTuneView) pressureMeasurePage.findViewById(R.id.myTuneView1);
        lowPressureTune = (MyTuneView) pressureMeasurePage.findViewById(R.id.myTuneView2);
        pressureNextButton = (Button) pressureMeasurePage.findViewById(R.id.pressureNextButton);

        ImageView highPressureTouchView = (ImageView) pressureMeasurePage.findViewById(R.id.touchView1);
        ImageView lowPressureTouchView = (ImageView) pressureMeasurePage.findViewById(R.id.touchView2);

        // Each overlay image forwards its raw touch events to the tune below it and returns true,
        // which keeps the gesture's later move and up events coming to it.
        highPressureTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                highPressureTune.onTouchEvent(event);
                return true;
            }
        });
        lowPressureTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lowPressureTune.onTouchEvent(event);
                return true;
            }
        });

        // The labels below are read back through these same adapters, so each adapter must stay
        // paired with its tune.
        highPressureRange = new MyTuneView.RangeAdapter(80, 300, 1);
        highPressureTune.setAdapterSelect(highPressureRange, 160);
        lowPressureRange = new MyTuneView.RangeAdapter(20, 160, 1);
        lowPressureTune.setAdapterSelect(lowPressureRange, 100);

        pages.add(sexPage);
        pages.add(agePage);
        // Pages 2 and 3 exist only with illness, and the indices used elsewhere assume this order.
        if (includeIllnessPages) {
            pages.add(sickDurationPage);
            pages.add(pressureMeasurePage);
        }

        // A new adapter is set on each call; it adds and removes the page views itself, and
        // isViewFromObject matches because instantiateItem returns the view as its key.
        setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0.equals(arg1);
            }
        });

        sickDurationItems = new ArrayList<String>();
        // Eleven entries: '1 年' to '10 年', then '10 年以上' at index 10.
        for (int i = 1; i <= 10; i++) {
            sickDurationItems.add(i + " 年");
        }
        sickDurationItems.add("10 年以上");

        ageItems = new ArrayList<String>();
        // Index i holds age i + 1, which the birthday calculation relies on.
        for (int i = 1; i <= 100; i++) {
            ageItems.add(i + " 岁");
        }

        // Reset to 1 on every rebuild, the value for the duration wheel's first entry.
        sickAge = 1;

        sickDurationPicker.setAdapter(new WheelPicker.ItemAdapter(sickDurationItems));
        // Age wheel starts at the 40th entry
        agePicker.setAdapterSelect(new WheelPicker.ItemAdapter(ageItems), 39);

        highPressureTune.setOnSelectLineChangeListener(new MyTuneView.OnSelectLineChangeListener() {
            @Override
            public void onSelectLineChanged(MyTuneView myTuneView, int lastSelect) {
                // Keeps each label in step with its tune; the pressure button parses these labels,
                // not the tunes.
                highPressureText.setText(highPressureRange.getItem(lastSelect));
            }
        });
        lowPressureTune.setOnSelectLineChangeListener(new MyTuneView.OnSelectLineChangeListener() {
            @Override
            public void onSelectLineChanged(MyTuneView myTuneView, int lastSelect) {
                lowPressureText.setText(lowPressureRange.getItem(lastSelect));
            }
        });

        pressureNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels must hold plain integers by now, or parseInt throws
                // NumberFormatException. Equal high and low values pass; only high below low is
                // rejected with a message.
                if (Integer.parseInt(highPressureText.getText().toString())
                        < Integer.parseInt(lowPressureText.getText().toString())) {

                    getLoadingDialog().showMessage(getString(R.string.pressure_range_hint));
                } else {
                    // Only this path sets sickAge and both pressures; the no-illness path on the
                    // age page uploads sex and birthday alone.
                    loginInfo.setSex(sex);
                    loginInfo.setBirthday(birthdayMillis);
                    loginInfo.setSickAge(sickAge);
                    loginInfo.setHighPressure(Integer.parseInt(highPressureText.getText().toString()));
                    loginInfo.setLowPressure(Integer.parseInt(lowPressureText.getText().toString()));
                    uploadUserInfo();
                }
            }
        });
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option shows its own icon pair and hides the other option's pair.
                sex = 1;
                maleCheckedIcon.setVisibility(View.VISIBLE);
                femaleCheckedIcon.setVisibility(View.GONE);
                femaleUncheckedIcon.setVisibility(View.GONE);
                maleUncheckedIcon.setVisibility(View.VISIBLE);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                maleCheckedIcon.setVisibility(View.GONE);
                femaleCheckedIcon.setVisibility(View.VISIBLE);
                femaleUncheckedIcon.setVisibility(View.VISIBLE);
                maleUncheckedIcon.setVisibility(View.GONE);
            }
        });
        sexNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the age page.
                viewPager.setCurrentItem(1);
            }
        });

        ageNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                SimpleDateFormat month = new SimpleDateFormat("yyyy MM dd");

                try {
                    // Formatting now as a bare year and parsing it back gives 1 January, 00:00
                    // local time of the current year, which becomes the calendar's base.
                    sdf.getCalendar().setTime(sdf.parse(sdf.format(new Date())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Subtracting the index plus one turns the wheel position into an age: in year Y
                // with the default index 39 ('40 岁'), the year becomes Y - 40, so birthdayMillis
                // is 1 January of Y - 40.
                sdf.getCalendar().set(Calendar.YEAR, sdf.getCalendar().get(Calendar.YEAR)
                        - agePicker.getSelectLine() - 1);

                birthdayMillis = sdf.getCalendar().getTimeInMillis();
                // With illness the duration page follows; without it the age page is the last one
                // and uploads directly.
                if (hasIllness) {
                    viewPager.setCurrentItem(2);
                } else {
                    loginInfo.setSex(sex);
                    loginInfo.setBirthday(birthdayMillis);
                    uploadUserInfo();
                }
            }
        });

        sickDurationNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
                // Index 0 gives 1 year and index 10 gives 11.
                sickAge = sickDurationPicker.getSelectLine() + 1;
            }
        });
    }

    /**
     * Binds the opening yes/no screen, which is looked up in the activity layout rather than in
     * the pages. It runs after setupContent in onCreate, so these lookups find views from
     * activity_login_question.
     */
    public final void initMainViews() {
        noIllnessLayout = (LinearLayout) findViewById(R.id.noIllnessLayout);
        yesIllnessLayout = (LinearLayout) findViewById(R.id.yesIllnessLayout);
        mainContentLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        illnessPanel = (FrameLayout) findViewById(R.id.sick_5);

        noIllnessRadio = (TextView) findViewById(R.id.noIllnessRadio);
        yesIllnessRadio = (TextView) findViewById(R.id.yesIllnessRadio);
        yesIllnessCheck = (ImageView) findViewById(R.id.icon_check_yes);
        backButton = (ImageView) findViewById(R.id.backBtn);
        noIllnessCheck = (ImageView) findViewById(R.id.icon_check_no);
        illnessImage = (ImageView) findViewById(R.id.illnessImg);
        illnessNextButton = (Button) findViewById(R.id.illnessNextBtn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same first two steps as the back key, but at page 0 with the panel closed it
                // does nothing.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else if (illnessPanel.getVisibility() == View.VISIBLE) {
                    illnessPanel.setVisibility(View.GONE);
                    backButton.setVisibility(View.INVISIBLE);
                    indicator.setVisibility(View.INVISIBLE);
                    mainContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        noIllnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasIllness = false;

                // The two radios swap backgrounds and check icons as a pair, the image changes,
                // and the pages are rebuilt without the illness pages.
                noIllnessRadio.setBackgroundResource(R.drawable.illness_selected_no_check);
                noIllnessCheck.setVisibility(View.GONE);
                yesIllnessRadio.setBackgroundResource(R.drawable.illness_selected_check);
                yesIllnessCheck.setVisibility(View.VISIBLE);
                illnessNextButton.setVisibility(View.VISIBLE);
                illnessNextButton.setText(getString(R.string.next));
                illnessImage.setImageResource(R.drawable.icon_measure_blood);

                // Rebuilding here is what removes pages 2 and 3 from the pager.
                buildPages(false);
            }
        });

        yesIllnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasIllness = true;
                noIllnessRadio.setBackgroundResource(R.drawable.illness_selected_check);
                noIllnessCheck.setVisibility(View.VISIBLE);
                yesIllnessRadio.setBackgroundResource(R.drawable.illness_selected_no_check);
                yesIllnessCheck.setVisibility(View.GONE);
                illnessNextButton.setVisibility(View.VISIBLE);
                illnessNextButton.setText(getString(R.string.next));
                illnessImage.setImageResource(R.drawable.icon_on_measure_blood);

                // Restores the four-page set after a switch from the no option.
                buildPages(true);
            }
        });

        illnessNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the label reads the next string, which both option handlers set
                // before this can be pressed.
                if (illnessNextButton.getText().toString().equals(getString(R.string.next))) {
                    backButton.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    mainContentLayout.setVisibility(View.GONE);
                    illnessPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs the yes handler above, setting hasIllness and building all four pages before
        // onCreate continues.
        yesIllnessLayout.performClick();
    }

    /**
     * Sends loginInfo as an UpdataUserInfoReq through a CachedRequest that uses the loading
     * dialog. Both outcomes mark the record inited, save it under userInfo, open MainActivity and
     * close this screen.
     */
    public final void uploadUserInfo() {
        UpdataUserInfoReq req = new UpdataUserInfoReq(loginInfo);
        new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);

                SharedPreferences.Editor editor = preferences.edit();
                loginInfo.setInited(true);
                editor.putString("userInfo", JsonUtils.toJson(loginInfo));
                // Only a successful upload sets needInited; the error path otherwise does the same
                // steps.
                editor.putBoolean("needInited", true);
                editor.apply();
                startActivity(new Intent(LoginQuestionActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);

                SharedPreferences.Editor editor = preferences.edit();
                loginInfo.setInited(true);
                editor.putString("userInfo", JsonUtils.toJson(loginInfo));
                editor.apply();
                startActivity(new Intent(LoginQuestionActivity.this, MainActivity.class));
                finish();
            }
        }.setNormalPriority();
    }
}
