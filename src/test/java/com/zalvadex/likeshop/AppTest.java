/*
 * Base class of the Robolectric job tests, holding static helpers for two sides of each test. REST
 * helpers use the master key to create members, Friend rows and sessions straight on the backend;
 * UI helpers launch activities, tap grid tiles or labelled buttons and follow the intents they
 * start. The app's Parse calls report on the main looper, which Robolectric does not run by
 * itself, so every UI helper idles it and await polls until a condition holds. Usernames come from
 * nanoTime, so rows left by earlier tests never clash.
 */
package com.zalvadex.likeshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared steps of the job tests: the app runs under Robolectric against the parse-server of server/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every member created by member() gets this password, which login() relies on.
     */
    static final String PASSWORD = "secret";
    /**
     * Unseeded, so userId values differ from run to run.
     */
    static final Random RANDOM = new Random();

    /** Idles the main looper, where Parse delivers its callbacks, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // A twenty-second limit shared by every wait; the condition is checked after each idle, so
        // one already true returns after a single pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the backend");
            try {
                // The short sleep gives background threads time to finish network work before the
                // next idle.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked because await declares no checked exceptions, which lets
                // tests pass plain lambdas.
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper for a second, so that every answer the backend sends has been handled. */
    static void settle() {
        // Example: called at time t, the condition turns true only after t+1000 ms, so with 50 ms
        // sleeps the looper is idled about twenty times.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Ends the current member's session on the server while the app still holds it, so its requests fail. */
    static void revoke() throws Exception {
        // Finds the session row by the token the app holds; it needs a logged-in current user,
        // otherwise getCurrentUser returns null and this throws.
        String where = new JSONObject().put("sessionToken", ParseUser.getCurrentUser().getSessionToken()).toString();
        // The first result is taken; a token belongs to a single session.
        JSONObject session = rest("GET", "/sessions?where=" + URLEncoder.encode(where, "UTF-8"), null).getJSONArray("results").getJSONObject(0);
        // After this the server rejects the app's stored token, while the client still treats
        // itself as logged in.
        rest("DELETE", "/sessions/" + session.getString("objectId"), null);
    }

    /** Calls the REST API with the master key, as an administrator setting up data would. */
    static JSONObject rest(String method, String path, JSONObject body) throws Exception {
        // path is appended after the server's parse mount, so callers start it with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:1337/parse" + path).openConnection();
        c.setRequestMethod(method);
        // The id and master key must equal those the server runs with; the master key lets setup
        // write any row regardless of access rules.
        c.setRequestProperty("X-Parse-Application-Id", "likeshop");
        c.setRequestProperty("X-Parse-Master-Key", "likeshop-master");
        c.setRequestProperty("Content-Type", "application/json");
        // GET and DELETE pass null and send no body.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and above make getInputStream throw, so those bodies are read from the
        // error stream and returned as JSON as well; callers see Parse's error object instead of
        // an exception.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A pointer in REST form, the shape the Friend and ComDemo columns take.
     */
    static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    /** Creates a member with a fresh username and numeric userId; returns the member's row. */
    static JSONObject member(String fullName) throws Exception {
        // nanoTime keeps usernames unique across tests sharing one server; the email reuses it, so
        // it is unique too.
        String username = "m" + System.nanoTime();
        // userId is in 1..1,000,000,000: nextInt(1_000_000_000) gives 0..999,999,999, plus one.
        JSONObject user = new JSONObject().put("username", username).put("password", PASSWORD).put("email", username + "@example.com")
                .put("fullName", fullName).put("userId", 1 + RANDOM.nextInt(1_000_000_000));
        // Returns the request body with the server's objectId added, so callers can build pointers
        // to the new member.
        return user.put("objectId", rest("POST", "/users", user).getString("objectId"));
    }

    /** Makes member the downline of sponsor, as a Friend row does. */
    static void friend(JSONObject sponsor, JSONObject member) throws Exception {
        // friendId points at the sponsor and userId at the downline member; rows that leave userId
        // out have no member.
        rest("POST", "/classes/Friend", new JSONObject()
                .put("friendId", pointer("_User", sponsor.getString("objectId")))
                .put("userId", pointer("_User", member.getString("objectId"))));
    }

    static ParseUser login(JSONObject member) throws Exception {
        // A blocking login on the calling thread; it makes the member Parse's current user for the
        // activities started next.
        return ParseUser.logIn(member.getString("username"), PASSWORD);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a later call sees the one after it, or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails before getComponent is touched, since the or short-circuits.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The target starts with that same intent, so its extras reach it.
        return start(type, intent);
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idled so posted work, such as the home fragment's commit, has run before tests look for
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void tapTile(Activity main, int position) {
        GridView grid = main.findViewById(R.id.home_gridview);
        // The view passed is built fresh from the adapter rather than the grid's own child; the
        // listener gets position for both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idled so the fragment swap or activity start the tap causes has already happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the drawn home cell at position shows the given drawable. */
    static boolean tileShows(Activity main, int position, int drawable) {
        // Idled first so the grid has laid out its children.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.home_gridview);
        // Child indexes count from the first visible cell: with first visible 0, position 7 is
        // child 7. An off-screen position gives a null child.
        ImageView cell = grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.home_item_image);
        // Pixels are compared because bitmaps decoded separately are different objects.
        return ((BitmapDrawable) cell.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(main.getResources(), drawable));
    }

    /** Finds the view that shows the given text, as a person looks for a button's label. */
    static View withText(View root, String text) {
        // Depth-first, returning the first match in child order; the comparison is exact and
        // case-sensitive.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, int textId) {
        // Throws NullPointerException when no view on screen shows the label.
        withText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // id must name a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
