/*
 * A base adapter that creates one holder of a single class per new row and injects the row's child
 * views into the holder's fields by reflection. Each field name, in snake case, is matched to a
 * view id. The holder is kept as the row's tag and passed to the subclass's bindView. Fields
 * marked BindClick get this adapter as their click listener and the row position as their tag.
 * refreshTags rewrites that tag on each bind, so BaseListAdapter.onClick finds the item the row
 * currently shows.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import app.util.AndroidUtils;
import util.StringUtils;

import com.talrenix.qianshanjy.tools.NoProguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 通过反射把布局中的控件注入 holder 字段的 adapter
 *
 */
public abstract class ReflectiveHolderAdapter<H extends NoProguard, D> extends BaseListAdapter<View, D> {
    /**
     * The first declared constructor of this class must take this adapter as its only argument.
     */
    public Class<H> holderClass;

    public ReflectiveHolderAdapter(List<D> items, Class<H> holderClass) {
        super(items);
        this.holderClass = holderClass;
    }

    @Override
    public final void initView(int position, View row) {
        H holder = createHolder(position, row);
        row.setTag(holder);
        onHolderCreated(row, holder);
    }

    @SuppressWarnings("unchecked")
    public final H createHolder(int position, View row) {
        H holder = null;
        try {
            Constructor<H> constructor = (Constructor<H>) holderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            holder = constructor.newInstance(this);
            Field[] fields = holderClass.getDeclaredFields();
            int count = fields.length;
            Resources res = row.getResources();
            String packageName = row.getContext().getPackageName();
            for (int i = 0; i < count; i++) {
                Field field = fields[i];
                NoBind noBind = field.getAnnotation(NoBind.class);
                // NoBind fields are skipped, leaving room for holder state that is not a view.
                if (noBind != null) {
                    continue;
                }
                // 由字段名得到控件 id
                int resId = AndroidUtils.getResourceIdByName(res, StringUtils.toSnakeCase(field.getName()), packageName);
                // A name with no matching id gives no positive id, so the field keeps its default.
                if (resId > 0) {
                    field.setAccessible(true);
                    field.set(holder, row.findViewById(resId));
                    BindClick bindClick = field.getAnnotation(BindClick.class);
                    if (bindClick != null) {
                        ((View)field.get(holder)).setOnClickListener(this);
                        ((View)field.get(holder)).setTag(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return holder;
    }

    /**
     * Needed because a recycled row may now show another position; without it a click would report
     * the item the row showed before. A failure on one field is printed and the loop goes on to
     * the next.
     */
    public final void refreshTags(int position, View row) {
        H holder = (H) row.getTag();
        Field[] fields = holderClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            BindClick bindClick = field.getAnnotation(BindClick.class);
            if (bindClick != null) {
                try {
                    ((View)field.get(holder)).setTag(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void bindView(int position, View row, D item) {
        // Tags are updated before the subclass binds, so click positions match the item being
        // bound.
        refreshTags(position, row);
        bindView(position, row, (H) row.getTag(), item);
    }

    public void onHolderCreated(View row, H holder){}
    public abstract void bindView(int position, View row, H holder, D item);

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BindClick {}

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface NoBind {}

}
