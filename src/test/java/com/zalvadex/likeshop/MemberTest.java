/*
 * Drives the login, profile and bank-account screens through typed text, clicks and dialog
 * answers, then checks both what the screens show and what the backend holds. Each test creates
 * fresh members with member(...), so backend rows are read by filtering on that member's pointer
 * rather than by counting a whole class. Toasts, the latest alert dialog and the current ParseUser
 * are global between steps. Tests therefore reset toasts before a second check and use await
 * wherever the result arrives asynchronously. answer() always acts on the most recently shown
 * dialog, so it must come right after the click that opens one.
 */
package com.zalvadex.likeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.parse.ParseUser;
import com.zalvadex.likeshop.controller.AccountActivity;
import com.zalvadex.likeshop.controller.ProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Log in, register, profile, address, sponsor, log out and bank account. */
public class MemberTest extends AppTest {

    /**
     * Sets the text directly without key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the latest dialog's text field and answers it with the given button. */
    static void answer(String text, int button) {
        // A dialog must already have been shown; otherwise this is null and the next lines throw
        // NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips typing, for confirm-only dialogs such as the logout question.
        if (text != null) ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        // Runs the work queued on the main looper by the click, so the caller can assert on its
        // effects immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the rows of className whose key column points at the given user. For example,
     * rows("Friend", "userId", me) builds the where clause {"userId": <_User pointer to me>},
     * URL-encodes it, GETs /classes/Friend and returns its "results" array.
     */
    static JSONArray rows(String className, String key, JSONObject user) {
        try {
            String where = new JSONObject().put(key, pointer("_User", user.getString("objectId"))).toString();
            return rest("GET", "/classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8"), null).getJSONArray("results");
        } catch (Exception e) {
            // Checked exceptions are wrapped so this helper can be called inside await lambdas, as
            // the bank-account test does.
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs in first so ProfileActivity starts with a current user.
     */
    static ProfileActivity profile(JSONObject me) throws Exception {
        login(me);
        return start(ProfileActivity.class, new Intent());
    }

    static void addSponsor(ProfileActivity profile, String userId) {
        // The click opens the sponsor dialog; answer types the id into it and confirms.
        profile.findViewById(R.id.add_friend_Button).performClick();
        answer(userId, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void loginReturnsHomeWithTheProfileTile() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        ActivityController<MainActivity> controller = launch();
        // Tile 7 is the eighth cell; with nobody logged in, tapping it must lead to LoginActivity.
        tapTile(controller.get(), 7);
        LoginActivity login = follow(controller.get(), LoginActivity.class);
        type(login, R.id.login_username_editText, me.getString("username"));
        type(login, R.id.login_password_editText, PASSWORD);
        click(login, R.string.login);
        // Login completes asynchronously; the activity finishing marks that it has succeeded.
        await(login::isFinishing);
        assertEquals(me.getString("objectId"), ParseUser.getCurrentUser().getObjectId());

        // Takes the home activity through a full stop and resume, as when returning from
        // LoginActivity, before the tile is checked again.
        controller.pause().stop().restart().resume();
        assertTrue(tileShows(controller.get(), 7, R.drawable.home_profile));
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // With both fields empty, the toast is asserted without waiting, so it is shown during the
        // click itself.
        click(login, R.string.login);
        assertEquals(login.getString(R.string.uncomplete_login), ShadowToast.getTextOfLatestToast());

        // Cleared so the await below waits for the wrong-password toast and not the earlier one.
        ShadowToast.reset();
        type(login, R.id.login_username_editText, member("ผู้ใช้").getString("username"));
        type(login, R.id.login_password_editText, "wrong");
        click(login, R.string.login);
        // A wrong password is rejected asynchronously, so the test waits for any toast, then
        // checks that the screen stayed open and nobody is logged in.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void registerSignsUpAndContinuesToTheBankAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // nanoTime keeps the username unique across runs against the same backend.
        String username = "new" + System.nanoTime();
        type(login, R.id.register_username_editText, username);
        type(login, R.id.register_password_editText, PASSWORD);
        type(login, R.id.register_email_editText, username + "@example.com");
        type(login, R.id.register_fullname_editText, "สมหญิง รักดี");
        click(login, R.string.register);
        // Sign-up is asynchronous; the next started activity appears only once it has finished.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        AccountActivity account = follow(login, AccountActivity.class);
        assertEquals("สมหญิง รักดี", text(account, R.id.fullnameEditText));
        // Logging in against the backend proves the account was created with that password.
        assertEquals(username, ParseUser.logIn(username, PASSWORD).getUsername());
    }

    @Test
    public void profileShowsTheMemberAndSponsor() throws Exception {
        JSONObject sponsor = member("ผู้แนะนำ");
        JSONObject me = member("สมชาย ใจดี");
        // Phone and address are written straight to the user row, so the profile has stored values
        // to show.
        rest("PUT", "/users/" + me.getString("objectId"), new JSONObject().put("phone", "0812345678").put("address", "99 ถนนสุขุมวิท"));
        // Links sponsor and me before the profile opens, so there is a sponsor to display.
        friend(sponsor, me);
        ProfileActivity profile = profile(me);
        // Labelled fields show the label, two spaces, then the value; the address shows only two
        // leading spaces before its value.
        assertEquals("รหัสสมาชิก  " + me.getInt("userId"), text(profile, R.id.idEditText));
        assertEquals("ชื่อผู้ใช้  " + me.getString("username"), text(profile, R.id.usernameEditText));
        assertEquals("อีเมล  " + me.getString("email"), text(profile, R.id.emailEditText));
        assertEquals("ชื่อ-นามสกุล  สมชาย ใจดี", text(profile, R.id.fullname_edittext));
        assertEquals("เบอร์โทรศัพท์  0812345678", text(profile, R.id.phone_edittext));
        assertEquals("  99 ถนนสุขุมวิท", text(profile, R.id.address_edittext));
        // The sponsor's name loads asynchronously and is shown after three spaces.
        await(() -> text(profile, R.id.invite_by_textView).equals("   " + sponsor.optString("username")));
        // With a sponsor already present, the add button is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.add_friend_Button).getVisibility());
    }

    @Test
    public void addressIsSavedOnTheMember() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        ProfileActivity profile = profile(me);
        // A member with no address or phone sees placeholder text in both fields.
        assertEquals("  " + profile.getString(R.string.shipping_address_msg), text(profile, R.id.address_edittext));
        assertEquals("เบอร์โทรศัพท์  กรุณากรอกเบอร์โทรศัพท์", text(profile, R.id.phone_edittext));

        // Tapping the address field opens an input dialog, which answer fills in and confirms.
        profile.findViewById(R.id.address_edittext).performClick();
        answer("12 ถนนพหลโยธิน", DialogInterface.BUTTON_POSITIVE);
        await(() -> text(profile, R.id.address_edittext).equals("  12 ถนนพหลโยธิน"));
        // The new address must also reach the backend user row, not just the screen.
        assertEquals("12 ถนนพหลโยธิน", rest("GET", "/users/" + me.getString("objectId"), null).getString("address"));
    }

    @Test
    public void sponsorIsAddedByUserId() throws Exception {
        JSONObject sponsor = member("ผู้แนะนำ");
        JSONObject me = member("สมชาย ใจดี");
        ProfileActivity profile = profile(me);
        // The sponsor is entered by the numeric userId, not by objectId.
        addSponsor(profile, String.valueOf(sponsor.getInt("userId")));
        String name = "   " + sponsor.getString("username");
        await(() -> text(profile, R.id.invite_by_textView).equals(name));
        // Exactly one Friend row must exist, with me in userId and the sponsor in friendId.
        JSONArray friends = rows("Friend", "userId", me);
        assertEquals(1, friends.length());
        assertEquals(sponsor.getString("objectId"), friends.getJSONObject(0).getJSONObject("friendId").getString("objectId"));
        assertEquals(View.GONE, profile.findViewById(R.id.add_friend_Button).getVisibility());
    }

    @Test
    public void unknownSponsorIdShowsWrongSponsor() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        ProfileActivity profile = profile(me);
        // "0" matches no member; the refusal arrives asynchronously, hence the await.
        addSponsor(profile, "0");
        await(() -> profile.getString(R.string.wrong_sponser).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // An empty id is refused without waiting, so its toast is checked straight after the
        // answer.
        addSponsor(profile, "");
        assertEquals(profile.getString(R.string.wrong_sponser), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may create a Friend row.
        assertEquals(0, rows("Friend", "userId", me).length());
    }

    @Test
    public void logoutEndsTheSessionAndCancelKeepsIt() throws Exception {
        ProfileActivity profile = profile(member("สมชาย ใจดี"));
        profile.findViewById(R.id.logout_button).performClick();
        // Cancelling must leave both the session and the screen in place.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(ParseUser.getCurrentUser());
        assertFalse(profile.isFinishing());

        profile.findViewById(R.id.logout_button).performClick();
        // Confirming logs out and finishes the screen; both are checked straight after the answer.
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertNull(ParseUser.getCurrentUser());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void bankAccountIsSavedAndGoesHome() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        login(me);
        AccountActivity account = start(AccountActivity.class, new Intent());
        ((Spinner) account.findViewById(R.id.spinner_bank)).setSelection(2);
        // Lets the spinner's selection callback run before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        type(account, R.id.idAccount_editText, "1234567890");
        type(account, R.id.AccountType_editText, "ออมทรัพย์");
        account.findViewById(R.id.confirm_button).performClick();
        // Confirm starts MainActivity and finishes this screen, but the row is saved
        // asynchronously, hence the await that follows.
        follow(account, MainActivity.class);
        assertTrue(account.isFinishing());
        await(() -> rows("BankAccount", "userId", me).length() == 1);
        JSONObject row = rows("BankAccount", "userId", me).getJSONObject(0);
        assertEquals("ธนาคารกรุงไทย", row.getString("bank"));
        assertEquals("1234567890", row.getString("accountCode"));
        assertEquals("ออมทรัพย์", row.getString("accountType"));
    }

    @Test
    public void bankAccountNeedsABankAndSkipGoesHome() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        login(me);
        AccountActivity account = start(AccountActivity.class, new Intent());
        // No bank is selected here, so confirm must show a toast, start nothing and save no row.
        type(account, R.id.idAccount_editText, "1234567890");
        type(account, R.id.AccountType_editText, "ออมทรัพย์");
        account.findViewById(R.id.confirm_button).performClick();
        assertEquals("กรุณาเลือกธนาคาร", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the queued intent; null means confirm started nothing.
        assertNull(shadowOf(account).getNextStartedActivity());
        assertEquals(0, rows("BankAccount", "userId", me).length());

        // Skip goes home even without a bank selection.
        account.findViewById(R.id.skip_button).performClick();
        follow(account, MainActivity.class);
    }

    @Test
    public void viewAccountPrefillsTheStoredAccount() throws Exception {
        JSONObject me = member("สมชาย ใจดี");
        // The account row is created directly on the backend for the profile to find.
        rest("POST", "/classes/BankAccount", new JSONObject().put("userId", pointer("_User", me.getString("objectId")))
                .put("bank", "ธนาคารออมสิน").put("accountCode", "9876543210").put("accountType", "กระแสรายวัน"));
        ProfileActivity profile = profile(me);
        click(profile, R.string.view_account);
        AccountActivity account = follow(profile, AccountActivity.class);
        // The account fields fill only after an asynchronous fetch of the stored row.
        await(() -> text(account, R.id.idAccount_editText).equals("9876543210"));
        assertEquals("กระแสรายวัน", text(account, R.id.AccountType_editText));
    }
}
