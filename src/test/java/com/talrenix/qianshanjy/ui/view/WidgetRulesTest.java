/*
 * Runs under Robolectric so real Android views can be built from the application context without a
 * device. Each test builds one custom widget from that shared context and drives it as a screen
 * would: selecting, tapping, setting text or buttons, and recycling rows. It then checks both the
 * widget's state and what its listener received, so the order and count of callbacks are part of
 * each rule.
 */
package com.talrenix.qianshanjy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.SwipeMenuAdapter;
import app.ui.SwipeMenuItem;
import app.ui.SwipeMenuLayout;
import app.ui.SwipeViewHolder;

/** The rules that picker, switch, title bar and swipe-menu screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * One Robolectric application context shared by every widget these tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wheelPickerGivesTheSelectedValueAndReportsChanges() {
        WheelPicker picker = new WheelPicker(context);
        final List<Integer> reported = new ArrayList<>();
        picker.setOnSelectLineChangeListener(new WheelPicker.OnSelectLineChangeListener() {
            @Override
            public void onSelectLineChanged(WheelPicker p, int index) {
                reported.add(index);
            }
        });
        picker.setRange(new WheelPicker.NumberRange(1, 12, "%02d"), 5);
        assertEquals(5, picker.getSelectLine());
        assertEquals("06", picker.getSelectItem());

        // Index 40 lies past the last line, 11, and is clamped to it rather than wrapped, so the
        // item is "12" and the listener gets 11.
        picker.select(40, true);
        assertEquals("12", picker.getSelectItem());
        // Exactly two reports: the initial selection from setRange and the clamped select.
        assertEquals(Arrays.asList(5, 11), reported);

        picker.setAdapter(new WheelPicker.ItemAdapter(Arrays.asList("上午", "下午")), 1);
        assertEquals("下午", picker.getSelectItem());
    }

    @Test
    public void switchButtonTogglesOnTapAndReports() {
        SwitchButton button = new SwitchButton(context);
        final List<Boolean> reported = new ArrayList<>();
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                reported.add(checked);
            }
        });
        // The default state is unchecked, so the tap toggles the button to checked and notifies
        // the listener.
        button.performClick();
        assertTrue(button.isChecked());
        button.setChecked(false);
        assertFalse(button.isChecked());
        // setChecked also notifies, so changes made in code reach the listener too, giving true
        // and then false.
        assertEquals(Arrays.asList(true, false), reported);
    }

    @Test
    public void titleBarShowsTitleAndCallsBackItsButtons() {
        TitleBar bar = new TitleBar(context);
        bar.setTitle("我的订单");
        // The test reads the titleView field directly, so that field must stay reachable from this
        // package.
        assertEquals("我的订单", bar.titleView.getText().toString());

        final List<View> clicked = new ArrayList<>();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        };
        // The string resource id doubles as the new button's view id, which is how the next line
        // finds it.
        bar.setRightButton(R.string.app_name, false, listener);
        View button = bar.getRightBox().findViewById(R.string.app_name);
        // The button is a TextView showing the resource's text.
        assertEquals("千山健康", ((TextView) button).getText().toString());
        button.performClick();
        // The click reaches the given listener with the button itself as the view.
        assertEquals(Arrays.asList(button), clicked);

        // set replaces the box's buttons, add appends, resource 0 clears
        bar.setRightButton(R.string.app_name, false, listener);
        bar.addRightButton(R.string._bluetooth_alert, false, listener);
        // One button from the earlier set, replaced by the second set, plus one appended by add
        // gives 2, not 3.
        assertEquals(2, bar.getRightBox().getChildCount());
        bar.setRightButton(0, false);
        // Clearing with resource 0 needs no listener.
        assertEquals(0, bar.getRightBox().getChildCount());
    }

    @Test
    public void swipeMenuEntryTapReportsRowAndEntry() {
        final List<String> taps = new ArrayList<>();
        ArrayAdapter<String> rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c"));
        // The anonymous subclass supplies two hooks: createMenu gives every row's menu two
        // entries, and onItemClick receives taps with the entry's index.
        SwipeMenuAdapter adapter = new SwipeMenuAdapter(context, rows, android.R.layout.simple_list_item_1) {
            @Override
            public void createMenu(SwipeMenuItem menu) {
                menu.addItem(new TextView(context));
                menu.addItem(new TextView(context));
            }

            @Override
            public void onItemClick(SwipeViewHolder holder, SwipeMenuItem menu, int index) {
                // Records the row position and the entry index as "position:index".
                taps.add(holder.getPosition() + ":" + index);
            }
        };
        // getView wraps each row in a LinearLayout whose child 1 the test expects to be the
        // SwipeMenuLayout.
        LinearLayout row = (LinearLayout) adapter.getView(0, null, null);
        // a recycled row shows the new position
        row = (LinearLayout) adapter.getView(2, row, null);
        SwipeMenuLayout layout = (SwipeMenuLayout) row.getChildAt(1);
        // The row reused for position 2 now shows "c", the third item.
        assertEquals("c", ((TextView) layout.contentView).getText().toString());
        // Taps the second menu entry, index 1.
        layout.menuView.getChildAt(1).performClick();
        // The position is read from the holder, so after recycling it reports 2, not the first
        // binding's 0.
        assertEquals(Arrays.asList("2:1"), taps);
        // Tapping an entry leaves the menu closed.
        assertFalse(layout.isOpen());
    }
}
