/*
 * Tests of the income screens against the live backend. The income tile opens a coupon and
 * commission tab host when logged in and login otherwise. The coupon screen counts members at five
 * downline levels by walking Friend rows and opens each level's member list; lists show uploaded
 * pictures or a default image; commission sums ComDemo rows per level; and failures close dialogs,
 * leave fields empty and write Error rows. Setup goes through REST with the master key, the app
 * through Parse as the logged-in member, and every check waits with await because results come
 * asynchronously.
 */
package com.zalvadex.likeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.parse.ParseFile;
import com.parse.ParseUser;
import com.zalvadex.likeshop.controller.CommissionActivity;
import com.zalvadex.likeshop.controller.CommissionDetailActivity;
import com.zalvadex.likeshop.controller.CouponDetailActivity;
import com.zalvadex.likeshop.controller.HistoryComLevelActivity;
import com.zalvadex.likeshop.controller.ListUnderUserActivity;
import com.zalvadex.likeshop.data.ListUnderUserItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Coupon and commission tabs, downline levels, member lists, commission totals and error rows. */
public class IncomeTest extends AppTest {

    /** Taps the row of a level on the coupon screen, which holds that level's count. */
    static void tapLevel(CouponDetailActivity coupons, int countId) {
        ((View) coupons.findViewById(countId).getParent()).performClick();
    }

    /**
     * Logs in first, since the screen queries as the current user.
     */
    static CouponDetailActivity coupons(JSONObject me) throws Exception {
        login(me);
        CouponDetailActivity coupons = start(CouponDetailActivity.class, new Intent());
        // Waits only until level five's count shows the unit suffix; callers wait again for the
        // exact counts they check.
        await(() -> text(coupons, R.id.number_of_level_five).endsWith("คน"));
        return coupons;
    }

    @Test
    public void incomeTileOpensCouponAndCommissionTabs() throws Exception {
        login(member("สมชาย ใจดี"));
        MainActivity main = launch().get();
        // Tile 6 is the income tile; logged in, it swaps CouponFragment into the container instead
        // of starting an activity.
        tapTile(main, 6);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof CouponFragment);
        TabHost tabs = main.findViewById(R.id.tabhost);
        // The coupon tab is selected first.
        assertEquals(main.getString(R.string.usecoupon), tabs.getCurrentTabTag());
        // Robolectric's TabHost keeps each tab's spec; the content intents name the two screens.
        TabHost.TabSpec coupon = shadowOf(tabs).getSpecByTag(main.getString(R.string.usecoupon));
        TabHost.TabSpec commission = shadowOf(tabs).getSpecByTag(main.getString(R.string.commition));
        // Each tab's content is an intent naming its activity, so the tabs host those activities
        // rather than views.
        assertEquals(CouponDetailActivity.class.getName(), shadowOf(coupon).getContentAsIntent().getComponent().getClassName());
        assertEquals(CommissionActivity.class.getName(), shadowOf(commission).getContentAsIntent().getComponent().getClassName());

        // Once logged out, the same tile starts LoginActivity and nothing else.
        ParseUser.logOut();
        main = launch().get();
        tapTile(main, 6);
        follow(main, LoginActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void levelsCountTheDownlineAndOpenTheirMembers() throws Exception {
        // Tree: me sponsors a and b, a sponsors c, c sponsors d. Level one is 2, level two is 1
        // (c), level three is 1 (d), levels four and five are 0.
        JSONObject me = member("สมชาย ใจดี"), a = member("ก"), b = member("ข"), c = member("ค"), d = member("ง");
        friend(me, a);
        friend(me, b);
        friend(a, c);
        friend(c, d);
        CouponDetailActivity coupons = coupons(me);
        // Waits for level three, the deepest filled level, then checks the rest.
        await(() -> text(coupons, R.id.number_of_level_tree).equals("1 คน"));
        assertEquals("2 คน", text(coupons, R.id.number_of_level_one));
        assertEquals("1 คน", text(coupons, R.id.number_of_level_two));
        assertEquals("0 คน", text(coupons, R.id.number_of_level_four));
        assertEquals("0 คน", text(coupons, R.id.number_of_level_five));

        // Tapping level two must pass the level number and the objectIds of that level's members,
        // here only c.
        tapLevel(coupons, R.id.number_of_level_two);
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("level", 0));
        assertEquals(c.getString("objectId"), intent.getStringArrayListExtra("objectId").get(0));
        ListUnderUserActivity list = start(ListUnderUserActivity.class, intent);
        // The list fills in the background, so the size is awaited rather than read at once.
        await(() -> list.CustomListViewValuesArr.size() == 1);
        assertEquals("ค", list.CustomListViewValuesArr.get(0).getUserName());
        // recreate is a configuration change; the new activity must reload one row from the same
        // intent, neither losing nor doubling it.
        ListUnderUserActivity rotated = Robolectric.buildActivity(ListUnderUserActivity.class, intent).setup().recreate().get();
        await(() -> rotated.CustomListViewValuesArr.size() == 1);
    }

    @Test
    public void rowsWithoutAMemberAreSkippedAtEveryLevel() throws Exception {
        // Six members in a chain; each link also gets a Friend row with only friendId, a row
        // without a member at every level.
        JSONObject[] chain = {member("สมชาย ใจดี"), member("ก"), member("ข"), member("ค"), member("ง"), member("จ")};
        for (int i = 0; i < 5; i++) {
            friend(chain[i], chain[i + 1]);
            rest("POST", "/classes/Friend", new JSONObject().put("friendId", pointer("_User", chain[i].getString("objectId"))));
        }
        CouponDetailActivity coupons = coupons(chain[0]);
        for (int id : new int[] {R.id.number_of_level_one, R.id.number_of_level_two, R.id.number_of_level_tree,
                R.id.number_of_level_four, R.id.number_of_level_five}) {
            // Every level must still count exactly one, so the memberless rows are skipped at all
            // five depths.
            await(() -> text(coupons, id).equals("1 คน"));
        }
    }

    @Test
    public void timeoutThreadEndsWithTheScreen() throws Exception {
        login(member("สมชาย ใจดี"));
        // Threads alive before the screen opens, so the new timer thread can be picked out
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<CouponDetailActivity> coupons = Robolectric.buildActivity(CouponDetailActivity.class).setup();
        // The thread is found by class name, which begins with the activity's name as an inner
        // class's does.
        Thread timer = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
                && t.getClass().getName().startsWith(CouponDetailActivity.class.getName())).findFirst().get();
        coupons.pause().stop().destroy();
        // Waits up to five seconds for the thread to stop after destroy.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void emptyLevelsShowTheirToast() throws Exception {
        // Only level one has a member, so levels two and five are empty.
        JSONObject me = member("สมชาย ใจดี");
        friend(me, member("ก"));
        CouponDetailActivity coupons = coupons(me);
        tapLevel(coupons, R.id.number_of_level_two);
        // An empty level shows a toast naming its number and opens no list.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ชั้นที 2"));
        tapLevel(coupons, R.id.number_of_level_five);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ชั้นที 5"));
        assertNull(shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheAlert() throws Exception {
        login(member("สมชาย ใจดี"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen must show the alert before it queries anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(CouponDetailActivity.class, new Intent());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void levelOneListsMembersWithPictureOrProfileAndRowsAnswerTaps() throws Exception {
        JSONObject me = member("สมชาย ใจดี"), pictured = member("มีรูป"), plain = member("ไม่มีรูป");
        // The pictured member logs in to upload a PNG as profilePicture, then logs out so
        // coupons() can log in as me.
        login(pictured);
        ParseFile picture = new ParseFile("me.png", RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.drawable.success).readAllBytes());
        picture.save();
        ParseUser.getCurrentUser().put("profilePicture", picture);
        ParseUser.getCurrentUser().save();
        ParseUser.logOut();
        friend(me, pictured);
        friend(me, plain);
        CouponDetailActivity coupons = coupons(me);
        await(() -> text(coupons, R.id.number_of_level_one).equals("2 คน"));
        tapLevel(coupons, R.id.number_of_level_one);
        ListUnderUserActivity list = follow(coupons, ListUnderUserActivity.class);
        await(() -> list.CustomListViewValuesArr.size() == 2);

        // Expected date text: the plain member's updatedAt as stored on the server, formatted in
        // the device's default time zone.
        String updated = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ParseUser.getQuery().get(plain.getString("objectId")).getUpdatedAt());
        for (ListUnderUserItem item : list.CustomListViewValuesArr) {
            boolean isPlain = item.getUserName().equals("ไม่มีรูป");
            // The plain member gets the default profile drawable; the pictured one must show a
            // different bitmap.
            assertEquals(isPlain, item.getImage().sameAs(BitmapFactory.decodeResource(list.getResources(), R.drawable.profile)));
            if (isPlain) assertEquals(updated, item.getDate());
        }
        ListView rows = list.findViewById(R.id.underuser_listView);
        // Row 1 is built from the adapter and clicked; the activity's onItemClick must toast
        // starting with that row's name.
        rows.getAdapter().getView(1, null, rows).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(list.CustomListViewValuesArr.get(1).getUserName()));
    }

    @Test
    public void commissionSumsEachLevelAndOpensItsHistory() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        // Two ComDemo rows, and only levelOne and levelTwo are sent: level one sums 100+50=150,
        // level two 20+0=20, and level three has no values, so 0.0.
        for (int[] row : new int[][] {{100, 20, 0, 0, 0}, {50, 0, 0, 0, 0}}) {
            rest("POST", "/classes/ComDemo", new JSONObject().put("userId", pointer("_User", me.getString("objectId")))
                    .put("levelOne", row[0]).put("levelTwo", row[1]));
        }
        login(me);
        CommissionActivity commission = start(CommissionActivity.class, new Intent());
        // The week button opens the detail screen that does the sums.
        click(commission, R.string.week);
        CommissionDetailActivity detail = follow(commission, CommissionDetailActivity.class);
        await(() -> !text(detail, R.id.number_level_one).isEmpty() && !text(detail, R.id.number_level_five).isEmpty());
        // Sums are doubles, so they show one decimal place before the currency suffix.
        assertEquals("150.0 บาท", text(detail, R.id.number_level_one));
        assertEquals("20.0 บาท", text(detail, R.id.number_level_two));
        assertEquals("0.0 บาท", text(detail, R.id.number_level_three));

        // The third child of level four's row is the control that opens that level's history.
        ViewGroup levelFour = (ViewGroup) detail.findViewById(R.id.number_level_four).getParent();
        levelFour.getChildAt(2).performClick();
        follow(detail, HistoryComLevelActivity.class);
    }

    @Test
    public void commissionWithoutRowsShowsZero() throws Exception {
        login(member("สมชาย ใจดี"));
        CommissionDetailActivity detail = start(CommissionDetailActivity.class, new Intent());
        await(() -> !text(detail, R.id.number_level_three).isEmpty());
        // With no rows the text is a plain 0, without the decimal the summed case shows.
        assertEquals("0 บาท", text(detail, R.id.number_level_three));
    }

    /** Opens a member list and waits until its progress dialog is closed. */
    static void listCloses(Intent intent) {
        start(ListUnderUserActivity.class, intent);
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    @Test
    public void listsAndCommissionNeitherCrashNorHangWhenNothingLoads() throws Exception {
        login(member("สมชาย ใจดี"));
        // No extras at all, then level 1 with no members: the dialog must still close.
        listCloses(new Intent());
        listCloses(new Intent().putExtra("level", 1));
        // Once the session has ended on the server, every query fails.
        revoke();
        // With the session revoked, the level 1 query and the level 2 query for an unknown id both
        // fail, and the dialog must still close.
        listCloses(new Intent().putExtra("level", 1));
        listCloses(new Intent().putExtra("level", 2).putStringArrayListExtra("objectId", new ArrayList<>(List.of("x"))));
        CommissionDetailActivity detail = start(CommissionDetailActivity.class, new Intent());
        settle();
        // After a failed load the field stays empty.
        assertEquals("", text(detail, R.id.number_level_one));
    }

    @Test
    public void failuresAreLoggedAsErrorRows() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        // A Friend row under me with no member, so loading level 1 hits a failure.
        rest("POST", "/classes/Friend", new JSONObject().put("friendId", pointer("_User", me.getString("objectId"))));
        // Matches only Error rows from ListUnderUserActivity created after this moment, so rows
        // from earlier tests are not counted.
        String since = new JSONObject().put("classname", "ListUnderUserActivity").put("createdAt", new JSONObject().put("$gt",
                new JSONObject().put("__type", "Date").put("iso", Instant.now().toString()))).toString();
        login(me);
        start(ListUnderUserActivity.class, new Intent().putExtra("level", 1));
        await(() -> {
            try {
                // Exactly one error row must be written for the failed load.
                return rest("GET", "/classes/Error?where=" + URLEncoder.encode(since, "UTF-8"), null).getJSONArray("results").length() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
