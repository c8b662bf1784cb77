package base;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.talrenix.third.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * A cursor adapter whose rows can be reordered by dragging (DragSortListView hands it each
 * drop(from, to)), without touching the cursor. The list position is mapped to the
 * cursor row it shows (mapPosition), and getCursorPositions gives the cursor rows in the order
 * now shown.
 */
public class SortCursorAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {

    /** List position to cursor position, for the positions that differ. */
    private SparseIntArray listMapping = new SparseIntArray();

    public SortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Positions of the old cursor mean nothing for the new one.
        resetMappings();
    }

    public void resetMappings() {
        listMapping.clear();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(mapPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(mapPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(mapPosition(position), convertView, parent);
    }

    /** The cursor row shown at list position. */
    public int mapPosition(int position) {
        // An unmapped position shows its own cursor row.
        return listMapping.get(position, position);
    }

    /** Moves the row at list position from to list position to. */
    @Override
    public void drop(int from, int to) {
        if (from == to)
            return;
        // Example with rows 0 to 3 unmapped, drop(0, 2): the loop maps 0 to 1 and 1 to 2, then 2
        // to 0, so rows show as 1, 2, 0, 3.
        int cursorFrom = mapPosition(from);
        // Walking from "from" towards "to" reads each neighbour's mapping before it is
        // overwritten. Walking the other way would copy one value across the whole range.
        if (from > to) {
            for (int i = from; i > to; i--)
                listMapping.put(i, mapPosition(i - 1));
        } else {
            for (int i = from; i < to; i++)
                listMapping.put(i, mapPosition(i + 1));
        }
        listMapping.put(to, cursorFrom);
        // Drops entries that map a position to itself, so the array holds only moved positions.
        cleanMapping();
        notifyDataSetChanged();
    }

    /** The cursor rows in the order they are shown. */
    public ArrayList<Integer> getCursorPositions() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        // A drop only permutes rows, so getCount still matches the cursor.
        for (int i = 0; i < getCount(); i++)
            result.add(mapPosition(i));
        return result;
    }

    private void cleanMapping() {
        ArrayList<Integer> same = new ArrayList<Integer>();
        for (int i = 0; i < listMapping.size(); i++) {
            if (listMapping.keyAt(i) == listMapping.valueAt(i))
                same.add(listMapping.keyAt(i));
        }
        // Keys are gathered first because deleting inside the index loop would shift keyAt and
        // skip entries.
        for (Integer key : same)
            listMapping.delete(key);
    }
}
