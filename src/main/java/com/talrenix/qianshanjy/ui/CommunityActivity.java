/*
 * Hosts three fragment pages in a pager, one per CommunityTab constant and in enum order. The page
 * to open first comes from the intent extra "page", defaulting to 0.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talrenix.qianshanjy.R;

import ui.fragment.CommunityListFragment;
import fragment.DiscussListFragment;
import ui.fragment.LectureListFragment;

@SuppressLint("InflateParams")
public class CommunityActivity extends TabActivity {

	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupContent(savedInstanceState, R.layout.activity_pager);
		// The adapter is set before initPager because setCurrentItem picks from the adapter's
		// pages.
		setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		initPager();

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void initPager() {
		Intent intent = getIntent();
		currentPage = intent.getIntExtra("page", 0);
		viewPager.setCurrentItem(currentPage);
		// A limit of 2 keeps all three tabs alive whichever one is current.
		viewPager.setOffscreenPageLimit(2);
	}

	/**
	 * The enum order is the tab order, and adding a constant adds a page.
	 */
	public enum CommunityTab {
		JY100(CommunityListFragment.class), CLASS(LectureListFragment.class), DISCUSS(DiscussListFragment.class);
		public Class<?> pageClass;

		private CommunityTab(Class<?> clazz) {
			pageClass = clazz;
		}
	}

	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return CommunityTab.values().length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is created by class name, so every page class needs a public no-argument
			// constructor.
			return Fragment.instantiate(CommunityActivity.this, CommunityTab.values()[position].pageClass.getName());

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}
}
