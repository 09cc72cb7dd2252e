/*
 * Shows the signed-in Parse user's profile in styled text fields and lets the user set a shipping
 * address, link a sponsor by numeric id, open the account screen or log out. onCreate reads the
 * current user once into currentUser; with a user, getUserData binds and styles the views, fills
 * them from the user's fields, and starts querySponser and queryAddress. Each dialog handler
 * writes to Parse in the background, and its save callback calls queryAddress or querySponser to
 * redraw the affected field. The view fields are assigned only in getUserData, so every other
 * method that touches them depends on it having run first.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvadex.likeshop.LoginActivity;
import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.config.FontChange;
import com.zalvadex.likeshop.view.CircleImageView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProfileActivity extends Activity implements Observer {

	private EditText idEditText;
	private EditText usernameEditText;
	private TextView inviteByTextView;
	private EditText sponserEditText;
	private EditText emailEditText;
	private EditText fullnameEditText;
	private EditText phoneEditText;
	private EditText addressEditText;
	private CircleImageView userImageButton;
	private EditText personalHeaderEditText;
	private EditText shippingHeader;
	private TextView textViewInviteBy;
	private Button btnSponser;
	private EditText pointEditText;
	private EditText idAccountEditText;
	private EditText bankAccountEditText;
	private EditText accountDetailTitleEditText;
	ProgressDialog progress;
	/**
	 * Read once in onCreate; every later read and save goes through this reference, except the
	 * Friend row in addSponser, which calls ParseUser.getCurrentUser() again.
	 */
	ParseUser currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		currentUser = ParseUser.getCurrentUser();
		// Without a signed-in user only LoginActivity is started and getUserData is skipped, so no
		// view field is assigned.
		if (currentUser != null) {
			getUserData();
		} else {
			Intent intent = new Intent(ProfileActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

	}

	private void getUserData() {

		FontChange fontChange = new FontChange();

		textViewInviteBy = (TextView) findViewById(R.id.text_invite_by);
		inviteByTextView = (TextView) findViewById(R.id.invite_by_textView);
		btnSponser = (Button) findViewById(R.id.add_friend_Button);
		usernameEditText = (EditText) findViewById(R.id.usernameEditText);
		idEditText = (EditText) findViewById(R.id.idEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);

		personalHeaderEditText = (EditText) findViewById(R.id.personal_header_text);
		fullnameEditText = (EditText) findViewById(R.id.fullname_edittext);
		phoneEditText = (EditText) findViewById(R.id.phone_edittext);
		shippingHeader = (EditText) findViewById(R.id.shipping_header_text);
		addressEditText = (EditText) findViewById(R.id.address_edittext);

		// set style
		
		textViewInviteBy.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
		textViewInviteBy.setTextSize(14);
		
		inviteByTextView.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		inviteByTextView.setTextSize(14);
		// The sponsor button starts visible; querySponser's callback hides it later, once the user
		// has at least one Friend row.
		btnSponser.setVisibility(View.VISIBLE);


		idEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		idEditText.setTextSize(14);

		usernameEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		usernameEditText.setTextSize(14);

		emailEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		emailEditText.setTextSize(14);

		personalHeaderEditText.setTypeface(fontChange
				.getQuarkBoldFont(getAssets()));
		personalHeaderEditText.setTextSize(14);

		fullnameEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		fullnameEditText.setTextSize(14);

		phoneEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		phoneEditText.setTextSize(14);

		shippingHeader
				.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
		shippingHeader.setTextSize(14);

		addressEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		addressEditText.setTextSize(14);

		// Runs asynchronously, so its label and button changes may land after the fields below are
		// filled.
		querySponser();
		 
		// A missing userId shows as the text null, because string concatenation renders a null
		// reference that way.
		idEditText.setText(getResources().getString(R.string.id_pps) + "  " + currentUser.get("userId"));

		usernameEditText.setText(getResources().getString(R.string.username_title) + "  "
				+ currentUser.getUsername());
		emailEditText.setText(getResources().getString(R.string.prompt_email) + "  " + currentUser.getEmail());

		personalHeaderEditText.setText(getResources().getString(
				R.string.personal_information));
		fullnameEditText.setText(getResources().getString(R.string.fristname) + "  "
				+ currentUser.get("fullName"));

		// A user with no phone gets the label followed by a fixed prompt text instead of a number.
		String phoneTxt = (String) currentUser.get("phone");
		if (phoneTxt == null) {
			phoneEditText.setText(getResources().getString(R.string.phone) + "  " + "กรุณากรอกเบอร์โทรศัพท์");

		} else {
			phoneEditText.setText(getResources().getString(R.string.phone) + "  " + phoneTxt);
		}

		shippingHeader.setText(getResources().getString(
				R.string.shipping_address));
		// Reads the in-memory currentUser only, so it makes no network call.
		queryAddress();
		ImageButton logoutBtn = (ImageButton) findViewById(R.id.logout_button);

	}

	/**
	 * Reads the address from the local user object; because addAdress puts the new value before
	 * saving, a call from the save callback shows the text just entered. A missing address shows
	 * the shipping_address_msg prompt instead, with the same two-space indent.
	 */
	public void queryAddress() {

		if (currentUser.get("address") != null) {
			String addressStr = (String) currentUser.get("address");
			addressEditText.setText("  " + addressStr);
		} else {
			addressEditText.setText("  " + getResources().getString(R.string.shipping_address_msg));
		}
	}

	/**
	 * Collects a free-text address in a dialog; YES stores it, even when empty, as the user's
	 * "address" field and saves in the background.
	 */
	public void addAdress(View view) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.shipping_address_msg));

		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.shipping_address_detail));

		// Text input
		final EditText inputAddress = new EditText(this);

		// Linear Layout Layout Params(LL.LayoutParams);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// set layout to edit Text
		inputAddress.setLayoutParams(lp);

		// Set edittext input in dialog
		alertDialog.setView(inputAddress);

		// Setting Positive "YES" Button
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String addressTxt = inputAddress.getText().toString();
						currentUser.put("address", addressTxt);
						currentUser.saveInBackground(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								// On a failed save the field is not redrawn, though the local user
								// object already holds the new address.
								if (e == null) {
									queryAddress();
								}

							}
						});
					}
				});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();

		
	}

	/**
	 * Finds Friend rows whose userId points at the current user and shows the sponsor taken from
	 * their friendId pointer.
	 */
	public void querySponser() {

		ParseQuery<ParseObject> queryFriend = ParseQuery.getQuery("Friend");

		// Including both pointers fetches the linked users with the rows, so getString on the
		// sponsor below needs no separate fetch.
		queryFriend.include("friendId");
		queryFriend.include("userId");

		queryFriend.whereEqualTo("userId", currentUser);

		queryFriend.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> friendList, ParseException e) {
				try {
					// An empty list leaves the button visible and the invite label unchanged.
					if (friendList.size() > 0) {
						btnSponser.setVisibility(View.GONE);
					}

					// Each row overwrites the label, so with several rows the last one's username
					// is shown.
					for (ParseObject obj : friendList) {
						Log.d("getObjectId", obj.getObjectId() + "");
						ParseUser sponser = obj.getParseUser("friendId");
																																			

						String username = sponser.getString("username");

						if (username != null) {
							inviteByTextView.setText("   " + username);
						}


					}
				} catch (NullPointerException ex) {
					Log.d("Error:", "Caught the NullPointerException");
				}

			}
		});

	}

	/**
	 * Asks for a sponsor's numeric userId, looks up matching users, and links each match to the
	 * current user with a new Friend row.
	 */
	public void addSponser(View view) {

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.title_sponser));

		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.id_sponser));

		// Text input
		final EditText inputIdSponser = new EditText(this);
		// The numeric keyboard limits input to digits, so parseInt normally sees strings such as
		// "00042", which parses to 42.
		inputIdSponser.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Linear Layout Layout Params(LL.LayoutParams);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// set layout to edit Text
		inputIdSponser.setLayoutParams(lp);

		// Set edittext input in dialog
		alertDialog.setView(inputIdSponser);

		// Setting Positive "YES" Button
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty text, or a number beyond int range, matches no user.
						Integer	idSponser;
						try {
							idSponser = Integer.parseInt(inputIdSponser.getText().toString());
						} catch (NumberFormatException ex) {
							Toast.makeText(ProfileActivity.this, getResources().getString(R.string.wrong_sponser), Toast.LENGTH_LONG).show();
							return;
						}
						
						ParseQuery<ParseUser> querySponser = ParseUser.getQuery();
						querySponser.whereEqualTo("userId", idSponser);
						 
						// Execute the query to find the user with this ID
						querySponser.findInBackground(new FindCallback<ParseUser>() {

									

									@Override
									public void done(final List<ParseUser> objects,
											ParseException e) {

										// If the query fails, nothing is saved and no message is
										// shown.
										if (e == null) {

											Log.d("xxxx", "xxx"+ objects.size());
											// An id that matches no user creates no row and shows the wrong-sponsor message.
											if (objects.isEmpty()) {
												Toast.makeText(ProfileActivity.this, getResources().getString(R.string.wrong_sponser), Toast.LENGTH_LONG).show();
											}
											// Every matching user gets its own row, so two users
											// sharing one userId would create two Friend rows.
											for (ParseUser objSponser : objects) {
												ParseObject friendObject = new ParseObject("Friend");
												// createWithoutData builds pointers from objectIds
												// alone, so only references to the two users are
												// stored in the row.
												friendObject.put("friendId",ParseObject.createWithoutData("_User", objSponser.getObjectId()));
												friendObject.put("userId", ParseObject.createWithoutData("_User",
																				ParseUser.getCurrentUser().getObjectId()));
												// The sponsor is looked up again once the row is saved, so the new row is found.
												friendObject.saveInBackground(new SaveCallback() {
													@Override
													public void done(ParseException e) {
														// Runs whether or not the save succeeded, because e
														// is not checked here.
														querySponser();
													}
												});
												

											}
										}
									}

									
								});

					}
				});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();  

		
	}

	public void viewAccount(View view) {
		// AccountActivity has no import, so it resolves from this package; the "status" extra
		// carries "viewAccount" to it.
		Intent intent = new Intent(this, AccountActivity.class);
		intent.putExtra("status", "viewAccount");
		startActivity(intent);
	}

	public void profileTapped(View view) {

	}

	@SuppressWarnings("static-access")
	public void logoutTapped(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Setting Dialog Title
		builder.setTitle(getResources().getString(R.string.log_out));
		// Setting Dialog Message
		builder.setMessage(getResources().getString(R.string.log_out_message));
		// Setting Positive "Yes" Button
		builder.setPositiveButton(getResources().getString(R.string.log_out),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								ParseUser.logOut();
								finish();
							}
						})
				// Setting Negative "NO" Button
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				// Showing Alert Message
				.show();

	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
