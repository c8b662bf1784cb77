/*
 * Builds one holder object per new row, choosing the holder class by the item's runtime class, and
 * fills the holder's fields with the row's child views by reflection. An item class's index in
 * itemTypes is both the view type reported to the ListView and the index into holderClasses, so
 * the two arrays must line up. The holder is stored as the row's tag and handed back on every
 * bindView. Each field is matched to a view id by the snake-case form of its name.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import app.util.AndroidUtils;
import util.StringUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 按数据项类型选择 holder 类，并通过反射注入控件的多类型 adapter
 */
public abstract class MultiTypeHolderAdapter<D> extends BaseListAdapter<View, D> {
    /**
     * Parallel to itemTypes: holderClasses[i] builds the rows for items whose class is
     * itemTypes[i].
     */
    public Class<?>[] holderClasses;
    public Class<?>[] itemTypes;

    public MultiTypeHolderAdapter(List<D> items, Class<?>[] holderClasses, Class<?>[] itemTypes) {
        super(items);
        this.holderClasses = holderClasses;
        this.itemTypes = itemTypes;
    }

    @Override
    public final void initView(int position, View row) {
        Object holder = createHolder(position, row);
        row.setTag(holder);
        onHolderCreated(row, holder);
    }

    public int getTypeIndex(D item) {
        // With no item types or only one, every item is type 0. An item whose class matches no
        // entry exactly also falls back to 0, and a subclass does not match its parent's entry.
        if (itemTypes == null || itemTypes.length < 2) {
            return 0;
        }
        final int length = itemTypes.length;
        for (int i = 0; i < length; i++) {
            if (item.getClass().equals(itemTypes[i])) {
                return i;
            }
        }
        return 0;
    }

    public void onHolderCreated(View row, Object holder) {
    }

    @Override
    public int getItemViewType(int position) {
        return getTypeIndex(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        // Returns 1 when itemTypes is null or empty, since ListView needs at least one type.
        return itemTypes == null ? 1 : Math.max(1, itemTypes.length);
    }

    public final Object createHolder(int position, View row) {
        int viewType = getItemViewType(position);
        Object holder = null;
        try {
            // The first declared constructor is invoked with this adapter as its only argument,
            // which fits a non-static inner class of the adapter; any other constructor shape
            // throws, and the method then returns null.
            Constructor<?> constructor = holderClasses[viewType].getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            holder = constructor.newInstance(this);
            Field[] fields = holderClasses[viewType].getDeclaredFields();
            int count = fields.length;
            Resources res = row.getResources();
            String packageName = row.getContext().getPackageName();
            for (int i = 0; i < count; i++) {
                Field field = fields[i];
                NoBind noBind = field.getAnnotation(NoBind.class);
                if (noBind != null) {
                    continue;
                }
                // 由字段名得到控件 id
                int resId = AndroidUtils.getResourceIdByName(res, StringUtils.toSnakeCase(field.getName()), packageName);
                // Fields whose name has no matching id keep their default value.
                if (resId > 0) {
                    field.setAccessible(true);
                    field.set(holder, row.findViewById(resId));
                    BindClick bindClick = field.getAnnotation(BindClick.class);
                    if (bindClick != null) {
                        ((View) field.get(holder)).setOnClickListener(this);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure leaves the row with a null holder as its tag.
            e.printStackTrace();
            return null;
        }
        return holder;
    }

    @Override
    public final void bindView(int position, View row, D item) {
        bindView(position, row, row.getTag(), item);
    }

    public abstract void bindView(int position, View row, Object holder, D item);

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BindClick {
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface NoBind {
    }
}
