/*
 * Lets the user drag a watch's contacts into a new order and saves that order to the server.
 * launchSort passes the list in as JSON. onCreate restores the list, sorts it by its stored sort
 * value and feeds a MatrixCursor to a DragSortListView; each row's _id is that contact's index in
 * the sorted list. Saving reads those indices back from the adapter in their dragged order, maps
 * them to contact ids and submits them, and on success the screen finishes with RESULT_OK.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.WearUserContact;
import com.talrenix.qianshanjy.req.WatchContactSortReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.view.TitleBar;
import com.talrenix.third.dslv.DragSortListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import base.SortCursorAdapter;
import app.request.CachedRequest;

import util.JsonUtils;
import util.StringUtils;

/**
 * 手表联系人排序
 *
 */
public class ContactSortActivity extends BaseActivity {
    /**
     * Sorted once in onCreate and indexed in the same order as the cursor rows, which is how
     * saving and getView map rows back to contacts.
     */
    public List<WearUserContact> contacts;
    public SortCursorAdapter cursorAdapter;

    /**
     * Does nothing for a null or empty list, so no screen opens and no result arrives. Otherwise
     * the list travels as JSON in the data extra, and contactsSort becomes the request code.
     */
    public static void launchSort(BaseActivity activity, List<WearUserContact> data, int
            contactsSort) {
        if (data == null || data.size() == 0)
            return;
        Intent intent = new Intent(activity, ContactSortActivity.class);
        String str = JsonUtils.toJson(data);
        intent.putExtra("data", str);
        activity.startActivityForResult(intent, contactsSort);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sort);
        TitleBar titleBar = getTitleBar();
        titleBar.addRightButton(R.string.SAVE, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry is an index into contacts, listed in the order the rows now appear,
                // so sortIds ends up holding contact ids in display order.
                ArrayList<Integer> sorts = cursorAdapter.getCursorPositions();
                ArrayList<Integer> sortIds = new ArrayList<Integer>();
                for (int i = 0; i < sorts.size(); i++) {
                    sortIds.add(contacts.get(sorts.get(i)).getId());
                }
                submitSort(sortIds);
            }
        });
        contacts = JsonUtils.fromJson(getIntent().getStringExtra("data"),
                new TypeToken<List<WearUserContact>>() {
        }.getType());
        // Sorts ascending by the stored sort value, so the first display follows the saved order.
        Collections.sort(contacts, new Comparator<WearUserContact>() {
            @Override
            public int compare(WearUserContact lhs, WearUserContact rhs) {
                return lhs.getSorts() - rhs.getSorts();
            }
        });
        //构造假的数据源
        String[] strColumns = new String[]{"name"};
        int[] intViews = new int[]{R.id.name};
        cursorAdapter = new SortAdapter(this, R.layout.item_contact_sort, null, strColumns,
                intViews, 0);
        //设置Adapter
        DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(cursorAdapter);
        //加载Cursor设置数据源
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        int size = contacts.size();
        String[] contactNames = new String[size];
        for (int i = 0; i < contactNames.length; i++) {
            contactNames[i] = contacts.get(i).getContactName();
        }
        for (int i = 0; i < size; i++) {
            cursor.newRow().add(Integer.valueOf(i)).add(contactNames[i]);
        }
        //把Cursor设置给adapter
        cursorAdapter.changeCursor(cursor);
    }

    /**
     * Only a successful response sets RESULT_OK and closes the screen; on any other outcome the
     * user stays on the sorting screen.
     */
    public final void submitSort(ArrayList<Integer> ids) {
        WatchContactSortReq sortReq = new WatchContactSortReq();
        sortReq.setSorts(ids);
        new CachedRequest<Rsp>(this, sortReq, getLoadingDialog()) {
            @Override
            public void handleSuccess(Rsp result) {
                super.handleSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.setNormalPriority();
    }

    public class SortAdapter extends SortCursorAdapter {

        public SortAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View convert = super.getView(position, convertView, parent);
            TextView telView = (TextView) convert.findViewById(R.id.tel);
            View divide = convert.findViewById(R.id.divide2);
            // Hides the lower divider on the last row.
            if (position == contacts.size() - 1) {
                divide.setVisibility(View.GONE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }
            // mapPosition turns the displayed position into the cursor row, which is also the
            // contact's index, so the number follows its dragged name.
            telView.setText(StringUtils.formatTel(contacts.get(mapPosition(position)).getContactTel()));
            return convert;
        }
    }
}
