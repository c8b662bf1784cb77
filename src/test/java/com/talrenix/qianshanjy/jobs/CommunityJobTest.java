/*
 * Drives the community, posting and lecture screens under Robolectric against a StubServer, with a
 * user signed in by AppServer.signIn. CommunityActions seeds banners, questions and lectures and
 * reads back stored topics, comments, likes and collections; each test clicks real views and polls
 * with AppServer.await until the server or the shown text reflects the action. texts flattens
 * every text in a view tree, including rows that list adapters can build, findList finds the app's
 * own ListView, shown wraps an activity's text in a Supplier re-read on each poll, and picture
 * writes a small JPEG to upload. Each test starts with a new server from setUp, which tearDown
 * stops.
 */
package com.talrenix.qianshanjy.jobs;

import static com.talrenix.qianshanjy.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talrenix.qianshanjy.AppServer;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.server.Accounts;
import com.talrenix.qianshanjy.server.CommunityActions;
import com.talrenix.qianshanjy.server.StubServer;
import com.talrenix.qianshanjy.server.UploadActions;
import com.talrenix.qianshanjy.ui.CommunityActivity;
import com.talrenix.qianshanjy.ui.CommunityDetailH5Activity;
import com.talrenix.qianshanjy.ui.CommunityHomeActivity;
import com.talrenix.qianshanjy.ui.JYLectureDetailActivity;
import com.talrenix.qianshanjy.ui.MyCollectActivity;
import com.talrenix.qianshanjy.ui.MyTopicActivity;
import com.talrenix.qianshanjy.ui.PostTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The community and lectures, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its baseUrl prefixes banner, cover and
     * share links.
     */
    private StubServer server;
    /**
     * The server's community group, used both to seed content and to read what the app stored.
     */
    private CommunityActions community;
    /**
     * Signed in with its own fixed mobile; user.id keys the collections lookups.
     */
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        // Must run before signIn: start resets the app's static session and database and gives the
        // server whose accounts issue the tokens.
        server = AppServer.start();
        community = server.group(CommunityActions.class);
        user = AppServer.signIn(server, "13800000024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth first, each TextView adds its text plus "|"; a list with an adapter contributes one
     * getView row per item instead of its laid-out children, so rows off screen count and none is
     * counted twice.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            ListAdapter adapter = ((AbsListView) view).getAdapter();
            // Rows are built without a recycled view, so a list of three items costs three getView
            // calls on each poll.
            for (int i = 0; i < adapter.getCount(); i++) {
                all.append(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Depth first, returns the first ListView of the app's own class and null when the tree has
     * none.
     */
    static View findList(View view) {
        if (view instanceof com.talrenix.qianshanjy.ui.view.ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Supplier<String> shown(Activity activity) {
        // Returns a Supplier instead of a String, so each await poll reads the window's text anew.
        return () -> texts(activity.getWindow().getDecorView());
    }

    static File picture() throws Exception {
        // A new temp file on each call, so two uploads in one test send two separate files.
        File file = File.createTempFile("topic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void homeTabsAndPostingATopic() throws Exception {
        // A banner with a picture on the test server and an in-app link.
        community.addBanner(server.baseUrl() + "/files/banner.jpg", "app://app/community/get/2/1");
        community.publish(CommunityActions.QUESTION, "高血压能治愈吗", "问答正文");
        community.publish(CommunityActions.LECTURE, "控盐讲座", "讲座简介");

        CommunityHomeActivity home = Robolectric.buildActivity(CommunityHomeActivity.class).setup().get();
        Supplier<String> homeTexts = shown(home);
        // The home screen's recommendations must list both the question and the lecture.
        await("recommendations shown", () -> homeTexts.get().contains("高血压能治愈吗") && homeTexts.get().contains("控盐讲座"));
        android.support.v4.view.ViewPager banners = home.findViewById(R.id.banner_pager);
        // Waits until the pager has an adapter with at least one page, built after the banner
        // request answers.
        await("banner shown", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);

        home.findViewById(R.id.tab_three).performClick();
        // The captured intent is reused below to build the tabs screen with whatever extras the
        // home screen gave it.
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), tabs.getComponent().getClassName());

        // Post a topic with two pictures.
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class).setup().get();
        GridView grid = post.findViewById(R.id.gv_pics);
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(null, 0, 0); // the add cell opens the picker
            // Handed in as a picker result for request code 1000 with the file in the filePath
            // extra, starting that picture's upload.
            post.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("filePath", picture().getPath()));
            // The grid holds the add cell plus one cell per uploaded picture, so after the first
            // upload it has 2 cells and after the second 3; the copy gives the lambda a fixed
            // value.
            int count = i + 2;
            await("picture uploaded", () -> grid.getAdapter().getCount() >= count);
        }
        ((EditText) post.findViewById(R.id.postTopic_title)).setText("我的降压经验");
        ((EditText) post.findViewById(R.id.et_content)).setText("每天散步半小时");
        post.findViewById(R.string.postTopic_submit).performClick();
        await("topic stored", () -> community.items(CommunityActions.TOPIC).size() == 1);
        // The stored topic must carry both uploaded pictures.
        assertEquals(2, community.items(CommunityActions.TOPIC).get(0).pictures.size());

        // The three tabs list their items; the discussion tab shows the new topic.
        CommunityActivity tabScreen = Robolectric.buildActivity(CommunityActivity.class, tabs).setup().get();
        // Joins the text of every fragment that already has a view, skipping any not yet created.
        Supplier<String> tabTexts = () -> {
            String all = "";
            for (Fragment fragment : tabScreen.getSupportFragmentManager().getFragments()) {
                all += fragment.getView() == null ? "" : texts(fragment.getView());
            }
            return all;
        };
        await("tabs listed", () -> tabTexts.get().contains("高血压能治愈吗") && tabTexts.get().contains("控盐讲座")
                && tabTexts.get().contains("我的降压经验"));

        // Each tab's item opens its page: a question its H5 page (type 2), a lecture its screen.
        String[] opened = new String[3];
        for (Fragment fragment : tabScreen.getSupportFragmentManager().getFragments()) {
            com.talrenix.qianshanjy.ui.view.ListView list = (com.talrenix.qianshanjy.ui.view.ListView) findList(fragment.getView());
            // Clicks the first item below any header rows, the one the tab listed first.
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            Intent next = shadowOf(tabScreen).getNextStartedActivity();
            // The lecture tab fills slot 1, the discussion tab slot 2, any other tab slot 0; each
            // entry is the started screen's class plus its type extra, 0 when none was put.
            opened[fragment instanceof ui.fragment.LectureListFragment ? 1 : fragment instanceof fragment.DiscussListFragment ? 2 : 0] =
                    next.getComponent().getClassName() + "/" + next.getIntExtra("type", 0);
        }
        assertEquals(CommunityDetailH5Activity.class.getName() + "/2", opened[0]);
        assertEquals(JYLectureDetailActivity.class.getName() + "/0", opened[1]);
        assertEquals(CommunityDetailH5Activity.class.getName() + "/1", opened[2]);

        // A new screen that must list the topic posted above for this user.
        MyTopicActivity mine = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        await("in my topics", () -> shown(mine).get().contains("我的降压经验"));
    }

    @Test
    public void emptyTopicIsRefused() throws Exception {
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class).setup().get();
        // Submitted with an empty title and body.
        post.findViewById(R.string.postTopic_submit).performClick();
        // The toast uses a custom view, so its text is read from tvNoticeContent and must be the
        // title hint.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvNoticeContent);
        assertEquals(post.getString(R.string.postTopic_title_tips), toast.getText().toString());
        // An absence cannot be awaited, so the test waits 200 ms, runs the main looper once and
        // checks that no topic was stored.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, community.items(CommunityActions.TOPIC).size());
    }

    @Test
    public void commentLikeCollectAndUncollect() throws Exception {
        // The seeded items' ids are kept to open their screens and to look up comments and likes.
        int question = community.publish(CommunityActions.QUESTION, "头晕怎么办", "正文").id;
        int lecture = community.publish(CommunityActions.LECTURE, "运动与血压", "简介").id;

        // A post's page: once the page has loaded, the comment box and the collect button work.
        Intent open = new Intent().putExtra("id", question).putExtra("type", CommunityActions.QUESTION);
        CommunityDetailH5Activity detail = Robolectric.buildActivity(CommunityDetailH5Activity.class, open).setup().get();
        detail.onReceivedError(null, null, 0); // what the page's onPageFinished reports
        ((EditText) detail.findViewById(R.id.comment_input)).setText("多休息");
        detail.findViewById(R.id.send).performClick();
        // One comment stored for that question shows the send went through.
        await("comment stored", () -> community.comments(CommunityActions.QUESTION, question).size() == 1);
        detail.findViewById(R.drawable.not_collected).performClick();
        // Also needs a view with id R.drawable.collected, the collect button's state once the
        // server has answered.
        await("collected", () -> community.collects(user.id).size() == 1 && detail.findViewById(R.drawable.collected) != null);

        // A lecture: like it once.
        JYLectureDetailActivity lectureScreen = Robolectric.buildActivity(JYLectureDetailActivity.class,
                new Intent().putExtra("lectureId", lecture)).setup().get();
        await("lecture shown", () -> shown(lectureScreen).get().contains("运动与血压"));
        lectureScreen.findViewById(R.id.likeView).performClick();
        // One click must count as exactly one like on the server.
        await("liked", () -> community.item(CommunityActions.LECTURE, lecture).likeNum == 1);
        lectureScreen.findViewById(R.id.expandIcon).performClick(); // folds the text
        lectureScreen.findViewById(R.id.collectIcon).performClick();
        // Two collections now: the question and the lecture.
        await("lecture collected", () -> community.collects(user.id).size() == 2);
        lectureScreen.findViewById(R.id.shareIcon).performClick();
        // Sharing starts a chooser; the shared intent sits in its EXTRA_INTENT.
        Intent shared = shadowOf(lectureScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with a newline and the lecture's link on the server, the
        // lecture id at the end.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + server.baseUrl() + "/community/get/3/" + lecture));

        // Opened again, the lecture's collection is taken back.
        JYLectureDetailActivity again = Robolectric.buildActivity(JYLectureDetailActivity.class,
                new Intent().putExtra("lectureId", lecture)).setup().get();
        await("lecture shown again", () -> shown(again).get().contains("运动与血压"));
        // A new screen reads the collected state from the server, so this click takes the
        // collection back and the count falls to 1.
        again.findViewById(R.id.collectIcon).performClick();
        await("lecture uncollected", () -> community.collects(user.id).size() == 1);

        // My collections list the post; deleting it there removes it from the server.
        MyCollectActivity collections = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        await("collection listed", () -> shown(collections).get().contains("头晕怎么办"));
        com.talrenix.qianshanjy.ui.view.ListView list = collections.findViewById(R.id.listView);
        // The long-click listener is called directly for the first row below the headers, which
        // opens the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick(); // the dialog's delete
        // Deleting the last collection empties the user's collections on the server.
        await("collection deleted", () -> community.collects(user.id).isEmpty());
    }

    @Test
    public void pullingALectureWithoutCommentsEndsTheRefresh() throws Exception {
        int lecture = community.publish(CommunityActions.LECTURE, "睡眠与血压", "简介").id;
        JYLectureDetailActivity screen = Robolectric.buildActivity(JYLectureDetailActivity.class,
                new Intent().putExtra("lectureId", lecture)).setup().get();
        await("lecture shown", () -> shown(screen).get().contains("睡眠与血压"));
        com.talrenix.qianshanjy.ui.view.ListView list = screen.findViewById(R.id.listView);

        // Pull the list down well past its header and let go; the server has no comments (10005).
        long down = SystemClock.uptimeMillis();
        // The pull starts near the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
        // A move to y 1000 pulls far beyond the header's height, enough to arm the refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Checked right after release: the release itself must start the refresh.
        assertTrue("pull started a refresh", list.refreshing);

        // The refresh must end even though the server answers with no comments, and the progress
        // bar must then be hidden.
        await("refresh ended", () -> !list.refreshing);
        assertEquals(View.GONE, list.header.progressBar.getVisibility());
    }

    @Test
    @Config(qualifiers = "+h900dp") // a tall screen, so both rows are laid out at once
    public void twoLecturesWithOneCoverBothShowIt() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30 by 20 JPEG written with the JDK's image classes; its width is checked at the end to
        // show each cover came from this file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The server serves these bytes at the cover path that both lectures use.
        server.group(UploadActions.class).storeAt("/files/cover.jpg", "image/jpeg", jpeg.toByteArray());
        // Both lectures share one cover URL, the case where each row must still receive the
        // picture.
        community.publish(CommunityActions.LECTURE, "饮食讲座", "简介").videoPic = server.baseUrl() + "/files/cover.jpg";
        community.publish(CommunityActions.LECTURE, "运动讲座", "简介").videoPic = server.baseUrl() + "/files/cover.jpg";

        // The home feed lists both lectures; each row's cover gets the picture, not just the last.
        CommunityHomeActivity home = Robolectric.buildActivity(CommunityHomeActivity.class).setup().get();
        // Only laid-out rows are children here, so the tall screen from the Config qualifier is
        // needed to have both rows at once.
        ViewGroup list = home.findViewById(R.id.recommend_list);
        List<android.widget.ImageView> covers = new ArrayList<>();
        await("both covers shown", () -> {
            // Cleared on each poll, so covers holds only the rows of the latest check.
            covers.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View cover = list.getChildAt(i).findViewById(R.id.iv_media_bg);
                if (cover != null) {
                    covers.add((android.widget.ImageView) cover);
                }
            }
            // Passes only when exactly two rows have a cover and both already show a decoded
            // bitmap.
            return covers.size() == 2 && covers.stream().allMatch(cover -> cover.getDrawable() instanceof BitmapDrawable);
        });
        for (android.widget.ImageView cover : covers) {
            // Width 30 matches the uploaded picture, so neither row shows a placeholder.
            assertEquals(30, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        }
    }
}
