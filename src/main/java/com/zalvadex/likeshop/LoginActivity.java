/*
 * Screen with two forms. The login fields pass a username and password to Parse's background
 * login; the register fields build a new ParseUser and sign it up. Both handlers are public
 * methods taking the tapped View, read the EditTexts cached in onCreate, stop with a toast when a
 * field is empty, and toast the exception message when the server refuses. A successful login only
 * closes this screen, returning to whatever opened it; a successful sign-up opens AccountActivity
 * first and then closes.
 */
package com.zalvadex.likeshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvadex.likeshop.controller.AccountActivity;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Logs a member in, or signs a new member up and goes on to the bank account screen.
 */
public class LoginActivity extends Activity {

    /**
     * Cached once in onCreate; the handlers below assume onCreate has run and the layout holds all
     * six ids.
     */
    private EditText usernameEditText, passwordEditText;
    private EditText newUsernameEditText, newPasswordEditText, newEmailEditText, newFullnameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameEditText = (EditText) findViewById(R.id.login_username_editText);
        passwordEditText = (EditText) findViewById(R.id.login_password_editText);
        newUsernameEditText = (EditText) findViewById(R.id.register_username_editText);
        newPasswordEditText = (EditText) findViewById(R.id.register_password_editText);
        newEmailEditText = (EditText) findViewById(R.id.register_email_editText);
        newFullnameEditText = (EditText) findViewById(R.id.register_fullname_editText);
    }

    /**
     * Fields are read and checked on the main thread; only the network call runs in the
     * background, and its callback comes back on the main thread, so finishing or toasting there
     * is allowed.
     */
    public void loginTapped(View view) {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // No trimming is done, so a field holding only spaces counts as filled in and is sent to
        // the server.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.uncomplete_login, Toast.LENGTH_LONG).show();
            return;
        }
        ParseUser.logInInBackground(username, password, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                // Parse hands over either a user or an exception, so a null user means e carries
                // the reason shown below.
                if (user != null) {
                    // Parse now holds this member as the current user, so the screen that opened
                    // login can read ParseUser.getCurrentUser() once this one closes.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sign-up needs all four register fields; the login fields are not read here.
     */
    public void registerTapped(View view) {
        String username = newUsernameEditText.getText().toString();
        String password = newPasswordEditText.getText().toString();
        String email = newEmailEditText.getText().toString();
        String fullName = newFullnameEditText.getText().toString();
        // Same incomplete-form message as login, whichever of the four fields is empty.
        if (username.isEmpty() || password.isEmpty() || email.isEmpty() || fullName.isEmpty()) {
            Toast.makeText(this, R.string.uncomplete_login, Toast.LENGTH_LONG).show();
            return;
        }
        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        // fullName is a custom column on the user row; other code reads it by this exact key, as
        // AppTest.member also writes it.
        user.put("fullName", fullName);
        // On success Parse also logs the new user in, so AccountActivity starts with a current
        // user.
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The next screen is started before finish, so this login screen leaves the
                    // back stack and pressing back from AccountActivity does not return here.
                    startActivity(new Intent(LoginActivity.this, AccountActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
