/*
 * Base screen that ties a RadioGroup of tab buttons to a ViewPager and an optional PagerIndicator.
 * Subclasses call setupContent with their layout, and then either setAdapter or setupPagerAdapter.
 * Each radio button's id is set to its index, so a checked id works as a page index, and a page
 * change checks the button at that index. ChildPagerAdapter serves the pager's own child views
 * from the layout as its pages.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrenix.qianshanjy.ui.view.PagerIndicator;

public class TabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{
    public RadioGroup radioGroup;
    public ViewPager viewPager;
    public PagerIndicator indicator;

    public void setupContent(Bundle savedInstanceState,int layoutResourceId) {
        // Calls super.onCreate itself, so a subclass's onCreate should call setupContent in place
        // of super.onCreate.
        super.onCreate(savedInstanceState);
        setContentView(layoutResourceId);
        radioGroup=findViewById(R.id.radioGroup);
        if (radioGroup!=null){
            int childCount=radioGroup.getChildCount();
            for (int i=0;i<childCount;i++){
                // Ids are reset to 0..n-1, so onCheckedChanged can pass the checked id straight to
                // setCurrentItem. For example, the third button gets id 2 and selects page 2.
                radioGroup.getChildAt(i).setId(i);
            }
            radioGroup.setOnCheckedChangeListener(this);
        }
        viewPager=findViewById(R.id.viewPager);
        if (viewPager!=null){
            viewPager.setOnPageChangeListener(this);
        }
        indicator=findViewById(R.id.pagerIndicator);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (viewPager!=null){
            viewPager.setCurrentItem(i,false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator!=null){
            indicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Expects a radio button at every page index, because the child at that position is cast
        // to RadioButton.
        if (radioGroup!=null){
            ((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    public void setupPagerAdapter(){
        setAdapter(new ChildPagerAdapter());
        // With 4 pages the limit is 3, so every page stays alive while another is shown.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount()-1);
    }

    public void setAdapter(PagerAdapter adapter){
        setAdapterAt(adapter,0);
    }

    public void setAdapterAt(PagerAdapter adapter,int position){
        viewPager.setAdapter(adapter);
        if (indicator!=null){
            indicator.setPageCount(adapter.getCount());
        }
        // For position 0, onPageSelected is called directly so the first radio button gets checked
        // without a page change.
        if (position>0){
            viewPager.setCurrentItem(position,false);
        }else{
            onPageSelected(position);
        }
    }

    public final class ChildPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The number of pages equals the number of child views declared inside the ViewPager
            // in the layout.
            return viewPager.getChildCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==(View)o;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Returns the existing child view at that index without adding anything to the
            // container.
            return viewPager.getChildAt(position);
        }
    }
}
