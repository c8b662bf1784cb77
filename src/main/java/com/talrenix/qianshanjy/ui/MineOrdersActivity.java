/*
 * Two-tab orders screen built on TabActivity's view pager, with appointments at page 0 and mall
 * orders at page 1. An "isFromStore" extra of true opens the mall tab, both at creation and when a
 * new intent reaches a running instance. A new intent also refreshes both lists. The pager adapter
 * keeps the fragment fields pointing at the instances the fragment manager actually attaches, so
 * those refresh calls reach what is on screen.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.jsbridge.Callback;
import com.talrenix.qianshanjy.ui.fragment.AppointmentListFragment;
import com.talrenix.qianshanjy.ui.fragment.MallListFragment;

import org.json.JSONObject;

public class MineOrdersActivity extends TabActivity {
    private TextView mallTab;
    private TextView appointmentTab;
    private MallListFragment mallFragment;
    private AppointmentListFragment appointmentFragment;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's left button acts as back; other clicks are left to TabActivity.
        if (v.getId() == R.id.title_bar_left_v) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is installed through TabActivity's setupContent, and the viewPager used below
        // comes from there.
        super.setupContent(savedInstanceState, R.layout.activity_mine_order);
        bindTabs();

        // Fragments are made here for the pager adapter; instantiateItem keeps the fields on the
        // instances the pager shows, so refresh() in onNewIntent reaches the visible instances.
        mallFragment = new MallListFragment();
        appointmentFragment = new AppointmentListFragment();
        setAdapter(new OrdersPagerAdapter(getSupportFragmentManager()));
        if (getIntent().getBooleanExtra("isFromStore", false)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is read from the new intent passed in.
        if (intent.getBooleanExtra("isFromStore", false)) {
            viewPager.setCurrentItem(1);
        }
        // Both lists refresh on every new intent, whether or not the tab changed.
        appointmentFragment.onRefresh();
        mallFragment.onRefresh();
    }

    @Override
    public void onPageSelected(int position) {
        if(position==1){
            mallTab.setSelected(true);
            appointmentTab.setSelected(false);
        }else{
            mallTab.setSelected(false);
            appointmentTab.setSelected(true);
        }
    }

    private void bindTabs() {
        mallTab = (TextView) findViewById(R.id.mall_tab);
        appointmentTab = (TextView) findViewById(R.id.appointment_tab);
        mallTab.setOnClickListener(new TabClickListener());
        appointmentTab.setOnClickListener(new TabClickListener());
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MineOrdersActivity.class);
        context.startActivity(intent);
    }
    public static void startFromStore(Context context) {
        Intent intent = new Intent(context, MineOrdersActivity.class);
        intent.putExtra("isFromStore", true);
        context.startActivity(intent);
    }
    public static void startFromStoreWithCallback(Context context, JSONObject params, Callback completionHandler) {
        Intent intent = new Intent(context, MineOrdersActivity.class);
        intent.putExtra("isFromStore", true);
        context.startActivity(intent);
    }

    public class OrdersPagerAdapter extends FragmentPagerAdapter {

        public OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position, so these fields serve only for the first creation.
            return position == 0 ? appointmentFragment : mallFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment returned by super may be one the fragment manager restored rather than
            // the one built in onCreate, so the field is reassigned to it.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                appointmentFragment = (AppointmentListFragment) item;
            } else {
                mallFragment = (MallListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages: 0 for appointments and 1 for mall orders, the same mapping the tabs and
            // the isFromStore flag use.
            return 2;
        }
    }
    public class TabClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(viewPager!=null){
                // The mall tab jumps to page 1 and the appointment tab to page 0, without smooth
                // scrolling. The null check covers clicks before the pager exists.
                viewPager.setCurrentItem(v.getId()==R.id.mall_tab?1:0,false);
            }
        }
    }
}
