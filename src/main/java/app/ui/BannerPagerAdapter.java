/*
 * Feeds a ViewPager with banner pages built from a list, and loops endlessly once there are two or
 * more items. getCount reports Integer.MAX_VALUE in that case, and instantiateItem maps each page
 * position back onto the list by modulo. getCount also shows or hides the optional indicator. Each
 * created page carries its item as its tag and routes clicks to onItemClicked.
 */
package app.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrenix.qianshanjy.ui.view.PagerIndicator;

import java.util.List;

public abstract class BannerPagerAdapter<T> extends PagerAdapter implements View.OnClickListener {
    public List<T> items;
    public PagerIndicator indicator;

    public BannerPagerAdapter(List<T> items, Context context) {
        this.items = items;
    }

    /**
     * This is the only place the indicator's page count is set, taken from the list size at
     * construction; the indicator must be non-null.
     */
    public BannerPagerAdapter(List<T> items, Context context, PagerIndicator pagerIndicator) {
        this(items, context);
        if (pagerIndicator == null) {
            throw new IllegalArgumentException("pagerIndicator should not be null");
        }
        this.indicator = pagerIndicator;
        indicator.setPageCount(this.items.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // With zero or one item there is no looping and the indicator is hidden: one item gives 1
        // page, an empty list gives 0.
        if (items.size() < 2) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            return items.isEmpty() ? 0 : 1;
        } else {
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
            // 多于一项时返回极大值，配合取模实现循环滚动
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 items, page 7 shows item 7 % 3 = 1.
        T item = items.get(position % items.size());
        View view = createView(position, item);
        // The tag lets onClick hand the item to onItemClicked without knowing the page position.
        view.setTag(item);
        view.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        onItemClicked(v, (T) v.getTag());
    }

    public abstract View createView(int position, T item);

    public abstract void onItemClicked(View view, T item);
}
