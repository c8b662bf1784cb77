/*
 * Robolectric tests, run under BaseApplication, of three helpers: the AndroidUtils top-activity
 * checks, SortCursorAdapter's drag reordering, and PermissionUtils.handleResult. ChatScreen is an
 * empty activity whose lifecycle an ActivityController drives. Screen is a callback that records
 * each call as a string, so the order and content of calls can be compared in one assertion.
 */
package base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AndroidUtils;
import permission.PermissionUtils;

/**
 * Reordering the watch contacts, the permission answer reaching a screen's callback, and which
 * screen is in front (chat notices and request errors show only for the screen in front).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AndroidHelpersTest {

    public static class ChatScreen extends Activity {
    }

    @Test
    public void onlyTheResumedScreenIsInFront() {
        // setup takes the activity through create, start and resume, so it is in front before any
        // pause.
        ActivityController<ChatScreen> controller = Robolectric.buildActivity(ChatScreen.class).setup();
        ChatScreen chat = controller.get();
        assertEquals(true, AndroidUtils.isTopActivity(chat));
        assertEquals(true, AndroidUtils.isTopActivityNamed(chat, ChatScreen.class.getName()));
        assertEquals(false, AndroidUtils.isTopActivityNamed(chat, "some.OtherActivity"));
        // Pausing alone, without stopping, is enough for isTopActivity to report false, and
        // resuming restores it.
        controller.pause();
        assertEquals(false, AndroidUtils.isTopActivity(chat));
        controller.resume();
        assertEquals(true, AndroidUtils.isTopActivity(chat));
    }

    @Test
    public void draggedRowsGiveTheirCursorRowsInTheNewOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter starts with a null cursor; rows and their order come from changeCursor
        // below.
        SortCursorAdapter adapter = new SortCursorAdapter(context, android.R.layout.simple_list_item_1, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < 4; i++)
            cursor.newRow().add(i).add("c" + i);
        adapter.changeCursor(cursor);

        // drop(from, to) moves one shown row: moving row 3 to the top gives [3, 0, 1, 2]; moving
        // position 1 to 2 then takes out cursor row 0 and reinserts it at index 2, giving [3, 1,
        // 0, 2].
        adapter.drop(3, 0);
        assertEquals(Arrays.asList(3, 0, 1, 2), adapter.getCursorPositions());
        adapter.drop(1, 2);
        assertEquals(Arrays.asList(3, 1, 0, 2), adapter.getCursorPositions());
        // mapPosition turns a shown position into a cursor row: after both drops, position 2 holds
        // cursor row 0.
        assertEquals(0, adapter.mapPosition(2));

        // Setting a cursor again, even the same one, resets the order to identity.
        adapter.changeCursor(cursor);
        assertEquals(Arrays.asList(0, 1, 2, 3), adapter.getCursorPositions());
        cursor.close();
    }

    static class Screen implements PermissionUtils.PermissionCallback {
        /**
         * Each callback appends one line, so the list keeps the order in which the calls arrived.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    @Test
    public void answerIsSplitIntoGrantedAndDenied() {
        Screen screen = new Screen();
        // Permissions and results are matched by index: the first is granted and the second
        // denied.
        PermissionUtils.handleResult(100, new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, screen);
        // Here the granted call comes first, and each call carries its permissions as one list
        // under the same request code.
        assertEquals(Arrays.asList("granted 100 [android.permission.CAMERA]", "denied 100 [android.permission.READ_CONTACTS]"),
                screen.calls);
    }
}
