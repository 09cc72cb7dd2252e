/*
 * Counts the users in up to five levels of "Friend" rows below the current Parse user, shows each
 * count in a label and opens ListUnderUserActivity for a tapped level. Level one is the userId of
 * every Friend row whose friendId is the current user. Each deeper level takes the previous
 * level's ids, loads each ParseUser by objectId, and collects the userId of Friend rows pointing
 * at that user. A level counts as finished when its marker list is as long as the previous id
 * list; that callback sets the label and starts the next level. The progress dialog closes on an
 * empty level, an error, the end of level five, or the 10-second timer.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.api.ConnectionDetector;
import com.zalvadex.likeshop.config.FontChange;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailActivity extends Activity {

	private ParseUser currentUser;

	private TextView updateAtTextView;

	private TextView numberOfLevelOne;
	private TextView numberOfLevelTwo;
	private TextView numberOfLevelThree;
	private TextView numberOfLevelFour;
	private TextView numberOfLevelFive;

	/**
	 * Ids found at levels two to five; each list feeds the next level's queries and the matching
	 * tap handler. Ids are not deduplicated, so a user reached along two paths is counted twice.
	 */
	ArrayList<String> objectsIdTwo = new ArrayList<String>();
	ArrayList<String> objectsIdThree = new ArrayList<String>();
	ArrayList<String> objectsIdFour = new ArrayList<String>();
	ArrayList<String> objectsIdFive = new ArrayList<String>();
	

	/**
	 * Level-one ids, filled by the first Friend query in initLayout.
	 */
	ArrayList<String> objectsId;

	/**
	 * Completion counters: one Integer is added per answered Friend query, and only the list's
	 * size is read.
	 */
	ArrayList<Integer> levelTwoSize;
	ArrayList<Integer> levelThreeSize;
	ArrayList<Integer> levelFourSize;
	ArrayList<Integer> levelFiveSize;

	ProgressDialog progress;

	private Typeface quarkTypeface;

	ConnectionDetector cd;
	/**
	 * Set once in onCreate and read again in querySponserLevelTwo's catch block to pick the
	 * message.
	 */
	Boolean isInternetPresent = false;
	
	/**
	 * Last tapped level, sent to ListUnderUserActivity as the "level" extra.
	 */
	int level = 0;

	/**
	 * The timeout thread started in onCreate, stopped in onDestroy.
	 */
	Thread timeoutThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);

		objectsId = new ArrayList<String>();

		cd = new ConnectionDetector(getApplicationContext());

		// Check for internet connection
		isInternetPresent = cd.isConnectingToInternet();

		// Without a connection no dialog, timer thread or query is created; only the alert is
		// shown.
		if (isInternetPresent) {

			// progress bar
			progress = ProgressDialog.show(this, "Download", "Loading...Plz wait...", true);

			// Dismisses the progress dialog every 10 seconds as a timeout
			timeoutThread = new Thread() {
				// The loop ends on the interrupt that onDestroy sends, so a message is posted every
				// 10 s while the screen lives. Dismissing a dialog that is already closed does nothing.
				public void run() {
					try {
						while (true) {
							sleep(10000);
							Message msg = new Message();
							mHandler.sendMessage(msg);
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			};
			// Started before any query, so the dialog closes within 10 seconds even if no level
			// ever counts as finished.
			timeoutThread.start();

			// Read before initLayout, whose first query filters Friend rows on this user.
			currentUser = ParseUser.getCurrentUser();

			initLayout();

		} else {
			// Internet Connection is not present
			showAlertDialog(CouponDetailActivity.this, "No Internet Connection", "You don't have internet connection.", false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeoutThread != null) {
			timeoutThread.interrupt();
		}
		// Drops dismiss messages still queued, so none reaches the handler after the screen is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void initLayout() {

		FontChange fontChange = new FontChange();

		updateAtTextView = (TextView) findViewById(R.id.update_textView);
		updateAtTextView.setTypeface(fontChange.getQuarkBoldFont(getAssets()));

		numberOfLevelOne = (TextView) findViewById(R.id.number_of_level_one);
		numberOfLevelOne.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		numberOfLevelTwo = (TextView) findViewById(R.id.number_of_level_two);
		numberOfLevelTwo.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		numberOfLevelThree = (TextView) findViewById(R.id.number_of_level_tree);
		numberOfLevelThree.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		numberOfLevelFour = (TextView) findViewById(R.id.number_of_level_four);
		numberOfLevelFour.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
		numberOfLevelFive = (TextView) findViewById(R.id.number_of_level_five);
		numberOfLevelFive.setTypeface(fontChange.getNormalQuarkFont(getAssets()));

		updateAtTextView.setText("ข้อมูลอัพเดพล่าสุด");

		ParseQuery<ParseObject> queryFriend = ParseQuery.getQuery("Friend");
		// include makes the friendId and userId users come back filled in with each row, so
		// getParseUser can read them without a second fetch.
		queryFriend.include("friendId");
		queryFriend.include("userId");
		queryFriend.whereEqualTo("friendId", currentUser);
		// Emptied before the query so a repeated call does not add to earlier results.
		objectsId.clear();
		queryFriend.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> userCouponList, ParseException e) {
				if (e == null) {

					for (ParseObject userFriend : userCouponList) {

						ParseObject userObject = userFriend.getParseUser("userId");

						// Rows without a userId are skipped, here and at the deeper levels.
						if (userObject != null) {
							try {
								String objectId = userObject.getObjectId();
								objectsId.add(objectId);
							} catch (NullPointerException ex) {

								// The error row's field name is built from
								// currentUser.getObjectId(), so it is written only when a user is
								// logged in.
								if (currentUser != null) {

									ParseObject parseObject = new ParseObject("Error");

									parseObject.put("classname", "CouponDetailActivity");
									parseObject.put("methodname", "initLayout");
									parseObject.put("databaseName", "Friend");
									parseObject.put("filedName", "userObjecID" + currentUser.getObjectId());
									parseObject.put("desc", "Caught Null: " + ex.getMessage());
									parseObject.saveInBackground();

								}

							}

						}

					}

					Log.d("objectsIdSize: ", "" + objectsId.size());
					// The label shows the count with a fixed suffix, e.g. 3 ids give "3" followed
					// by that suffix.
					numberOfLevelOne.setText(objectsId.size() + " คน");


					// If the result is empty, querySponserLevelTwo loops zero times and the block
					// below zeroes the labels.
					querySponserLevelTwo();

					// With no level-one ids, no deeper query is sent and no later callback would
					// close the dialog, so it is closed here.
					if (objectsId.size() == 0) {

						numberOfLevelOne.setText("0 คน");
						numberOfLevelTwo.setText("0 คน");
						numberOfLevelThree.setText("0 คน");
						numberOfLevelFour.setText("0 คน");
						numberOfLevelFive.setText("0 คน");

						progress.dismiss();

					}

				} else {
					// A failed first query ends the whole chain: close the dialog and show the
					// error text.
					progress.dismiss();
					Toast.makeText(CouponDetailActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public void levelOneTapped(View v) {

		// Level one sends only the level number; levels two to five also send their id list as the
		// "objectId" extra.
		if (objectsId.size() > 0) {
			
			level = 1;

			Intent intent = new Intent(CouponDetailActivity.this, ListUnderUserActivity.class);

			intent.putExtra("level", level);

			startActivity(intent);
		} else {
			Toast.makeText(CouponDetailActivity.this, "ไม่สามารถเข้าไปดูรายละเอียดได้เนื่องจากไม่มีสมาชิกอยู่ภายในชั้นที 1", Toast.LENGTH_LONG).show();
		}

	}

	public void levelTwoTapped(View v) {

		// objectsIdTwo to objectsIdFive start empty, so a level that was never queried shows
		// the Toast.
		if (objectsIdTwo.size() > 0) {
			level = 2;

			Intent intent = new Intent(CouponDetailActivity.this, ListUnderUserActivity.class);
			intent.putExtra("level", level);
			intent.putExtra("objectId", objectsIdTwo);

			startActivity(intent);
		} else {
			Toast.makeText(CouponDetailActivity.this, "ไม่สามารถเข้าไปดูรายละเอียดได้เนื่องจากไม่มีสมาชิกอยู่ภายในชั้นที 2\u0e48", Toast.LENGTH_LONG).show();
		}

	}

	public void levelThreeTapped(View v) {
		
		if (objectsIdThree.size() > 0) {
			level = 3;

			Intent intent = new Intent(CouponDetailActivity.this, ListUnderUserActivity.class);
			intent.putExtra("level", level);
			intent.putExtra("objectId", objectsIdThree);

			startActivity(intent);
		} else {
			Toast.makeText(CouponDetailActivity.this, "ไม่สามารถเข้าไปดูรายละเอียดได้เนื่องจากไม่มีสมาชิกอยู่ภายในชั้นที 3\u0e48", Toast.LENGTH_LONG).show();
		}

	}

	public void levelFourTapped(View v) {
		
		if (objectsIdFour.size() > 0) {
			level = 4;

			Intent intent = new Intent(CouponDetailActivity.this, ListUnderUserActivity.class);
			intent.putExtra("level", level);
			intent.putExtra("objectId", objectsIdFour);

			startActivity(intent);
		} else {
			Toast.makeText(CouponDetailActivity.this, "ไม่สามารถเข้าไปดูรายละเอียดได้เนื่องจากไม่มีสมาชิกอยู่ภายในชั้นที 4\u0e48", Toast.LENGTH_LONG).show();
		}

	}

	public void levelFiveTapped(View v) {
		
		if (objectsIdFive.size() > 0) {
			level = 5;

			Intent intent = new Intent(CouponDetailActivity.this, ListUnderUserActivity.class);
			intent.putExtra("level", level);
			intent.putExtra("objectId", objectsIdFive);

			startActivity(intent);
		} else {
			Toast.makeText(CouponDetailActivity.this, "ไม่สามารถเข้าไปดูรายละเอียดได้เนื่องจากไม่มีสมาชิกอยู่ภายในชั้นที 5\u0e48", Toast.LENGTH_LONG).show();
		}

	}

	public void querySponserLevelTwo() {

		// New lists on each call, so ids and markers from an earlier run do not mix with this one.
		objectsIdTwo = new ArrayList<String>();
		objectsIdTwo.clear();

		levelTwoSize = new ArrayList<Integer>();
		levelTwoSize.clear();

		// A NullPointerException while sending the queries shows the no-connection alert only if
		// the check in onCreate found no connection; otherwise it is ignored.
		try {
			Log.d("Size: LevelOne", "" + objectsId.size());

			// One user lookup per level-one id; each found user then gets its own Friend query,
			// and all of them answer in any order.
			for (int i = 0; i < objectsId.size(); i++) {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
				query.whereEqualTo("objectId", objectsId.get(i));
				query.findInBackground(new FindCallback<ParseUser>() {
					public void done(List<ParseUser> objects, ParseException e) {
						if (e == null) {

							for (ParseUser sponser : objects) {

								ParseQuery<ParseObject> queryFriendLevelTwo = ParseQuery.getQuery("Friend");
								queryFriendLevelTwo.include("friendId");
								queryFriendLevelTwo.include("userId");
								queryFriendLevelTwo.whereEqualTo("friendId", sponser);
								queryFriendLevelTwo.findInBackground(new FindCallback<ParseObject>() {

									@Override
									public void done(List<ParseObject> couponList, ParseException e) {

										Log.d("LevelTwo: ", "Round Size: " + (couponList != null ? couponList.size() : 0));

										// A null list adds no marker, so this level never reaches
										// its count and the dialog is left to the timer.
										if (couponList != null) {

											levelTwoSize.add(1);

											for (ParseObject user : couponList) {

												ParseObject userObject = user.getParseUser("userId");
												if (userObject == null) {
													continue;
												}
												String userTwoObjectId = userObject.getObjectId();
												objectsIdTwo.add(userTwoObjectId);

											}

										}

										Log.d("LevelTwo: ", "objectsId: " + objectsId.size() + "  levelTwoSize: " + levelTwoSize.size());

										// Only the last answer makes the counts equal. Example:
										// three level-one ids give three answers; after the third,
										// levelTwoSize has 3 entries, equal to objectsId.size(),
										// so the label is set and level three starts.
										if (objectsId.size() == levelTwoSize.size()) {
											
											numberOfLevelTwo.setText(objectsIdTwo.size() + " คน");

											querySponserLevelThree();
										}
										
										// Runs once every query has answered: with no level-two id,
										// it zeroes the lower labels and dismisses the dialog.
										if(objectsId.size() == levelTwoSize.size() && objectsIdTwo.size() == 0){
											
											numberOfLevelTwo.setText("0 คน");
											numberOfLevelThree.setText("0 คน");
											numberOfLevelFour.setText("0 คน");
											numberOfLevelFive.setText("0 คน");
											
											progress.dismiss();
											
										}

									}
								});

							}
						}
					}
				});
			}
		} catch (NullPointerException e) {
			if (!isInternetPresent) {
				showAlertDialog(CouponDetailActivity.this, "No Internet Connection", "You don't have internet connection.", false);
			}
		}

	}

	/**
	 * Running totals of level-three ids found; they are only written to the log.
	 */
	int levelCount = 0;

	int getRoundTwo = 0;
	int getRoundThree = 0;

	int levelThreeRounds = 0;

	/**
	 * The same pattern one level down, guarded by levelThreeRounds so the level-three queries are sent at most
	 * once per activity instance.
	 */
	public void querySponserLevelThree() {

		// Reset on every call, outside the round guard, unlike objectsIdThree.
		levelThreeSize = new ArrayList<Integer>();
		levelThreeSize.clear();

		Log.d("Data: ", "" + levelThreeRounds);

		// Only the first call sends queries; later calls fall through to the else branch.
		if (levelThreeRounds == 0) {

			objectsIdThree = new ArrayList<String>();
			objectsIdThree.clear();

			Log.d("Size: LevelTwo", "" + objectsIdTwo.size());
			for (int i = 0; i < objectsIdTwo.size(); i++) {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
				query.whereEqualTo("objectId", objectsIdTwo.get(i));
				query.findInBackground(new FindCallback<ParseUser>() {
					public void done(List<ParseUser> objects, ParseException e) {

						// An empty or failed user lookup can leave objects null; iterating it
						// throws, and the catch stores an "Error" row instead.
						try {

							for (ParseUser sponser : objects) {
								ParseQuery<ParseObject> queryFriendLevelThree = ParseQuery.getQuery("Friend");
								queryFriendLevelThree.include("friendId");
								queryFriendLevelThree.include("userId");
								queryFriendLevelThree.whereEqualTo("friendId", sponser);

								Log.d("objectsId:", "Sponser:  " + sponser.getObjectId());

								queryFriendLevelThree.findInBackground(new FindCallback<ParseObject>() {
									public void done(List<ParseObject> queryResult, ParseException e) {

										if (queryResult != null) {

											levelThreeSize.add(1);

											for (ParseObject user : queryResult) {

												Log.d("objectsId:", "" + user.getObjectId());

												ParseObject userObject = user.getParseUser("userId");
												if (userObject == null) {
													continue;
												}
												String userThreeObjectId = userObject.getObjectId();
												Log.d("userThreeObjectId:", userThreeObjectId);
												objectsIdThree.add(userThreeObjectId);
												levelCount++;

												Log.d("levelCount: Before", "" + levelCount);

											}

											Log.d("Finish", "FF");
										}

										// Level three is finished when one marker exists per
										// level-two id; then the count is shown and level four
										// starts.
										if (objectsIdTwo.size() == levelThreeSize.size()) {
											numberOfLevelThree.setText(objectsIdThree.size() + " คน");
											querySponserLevelFour();
										}
										
										if(objectsIdTwo.size() == levelThreeSize.size() && objectsIdThree.size() == 0){
											
											numberOfLevelThree.setText("0 คน");
											numberOfLevelFour.setText("0 คน");
											numberOfLevelFive.setText("0 คน");
											
											progress.dismiss();
											
										}

									}
								});
							}

						} catch (NullPointerException ex) {

							ParseObject parseObject = new ParseObject("Error");
							parseObject.put("classname", "CouponDetailActivity");
							parseObject.put("methodname", "querySponserLevelThree");
							parseObject.put("databaseName", "Friend");
							parseObject.put("filedName", "UserObjectId: " + currentUser);
							parseObject.put("desc", "NullPointerException:" + ex.getMessage() + "ParseException" + e.getMessage());
							parseObject.saveInBackground();

						}
					}

				});
			}

			// Incremented after the loop has sent the lookups, so the guard holds for the life of
			// this activity instance.
			levelThreeRounds++;

		} else {

			// A repeated call sends no query and only records an "Error" row with the round count.
			ParseObject parseObject = new ParseObject("Error");
			parseObject.put("classname", "CouponDetailActivity");
			parseObject.put("methodname", "querySponserLevelThree");
			parseObject.put("databaseName", "Friend");
			parseObject.put("filedName", "UserObjectId: " + currentUser);
			parseObject.put("desc", "Over Round: " + levelThreeRounds);
			parseObject.saveInBackground();

		}

	}

	/**
	 * Limits querySponserLevelFour to one run per activity instance, like levelThreeRounds.
	 */
	int levelFourRounds = 0;

	/**
	 * Level four follows the same pattern as level three, guarded by levelFourRounds.
	 */
	public void querySponserLevelFour() {

		// Marker list for level four, one entry per answered Friend query, compared with
		// objectsIdThree.size().
		levelFourSize = new ArrayList<Integer>();
		levelFourSize.clear();

		Log.d("Data: ", "" + levelFourRounds);

		if (levelFourRounds == 0) {

			objectsIdFour = new ArrayList<String>();
			objectsIdFour.clear();

			Log.d("Size: LevelThree", "" + objectsIdThree.size());
			for (int i = 0; i < objectsIdThree.size(); i++) {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
				query.whereEqualTo("objectId", objectsIdThree.get(i));
				query.findInBackground(new FindCallback<ParseUser>() {
					public void done(List<ParseUser> objects, ParseException e) {

						try {

							// Each level-three id gets a user lookup, then a Friend query for rows
							// whose friendId is that user.
							for (ParseUser sponser : objects) {
								ParseQuery<ParseObject> queryFriendLevelFour = ParseQuery.getQuery("Friend");
								queryFriendLevelFour.include("friendId");
								queryFriendLevelFour.include("userId");
								queryFriendLevelFour.whereEqualTo("friendId", sponser);

								Log.d("objectsId:", "Sponser:  " + sponser.getObjectId());

								queryFriendLevelFour.findInBackground(new FindCallback<ParseObject>() {
									public void done(List<ParseObject> queryResult, ParseException e) {

										if (queryResult != null) {

											// A marker is added only for a non-null result,
											// whether or not it holds rows.
											levelFourSize.add(1);

											for (ParseObject user : queryResult) {

												Log.d("objectsId:", "" + user.getObjectId());

												ParseObject userObject = user.getParseUser("userId");
												if (userObject == null) {
													continue;
												}
												String userFourObjectId = userObject.getObjectId();
												Log.d("userFourObjectId:", userFourObjectId);
												objectsIdFour.add(userFourObjectId);
												levelFourCount++;

												Log.d("levelCount: Before", "" + levelFourCount);

											}

											Log.d("Finish", "FF");
										}

										// Level four is finished when markers equal the number of
										// level-three ids; the count is shown and level five
										// starts.
										if (objectsIdThree.size() == levelFourSize.size()) {
											
											Log.d("objectsIdFourSize:",""+objectsIdFour.size());
											
											numberOfLevelFour.setText(objectsIdFour.size() + " คน");
											querySponserLevelFive();
										}
										
										// With no level-four ids, the last two labels are zeroed
										// and the dialog closes; level five still runs with
										// nothing to query.
										if(objectsIdThree.size() == levelFourSize.size() && objectsIdFour.size() == 0){
											
											numberOfLevelFour.setText("0 คน");
											numberOfLevelFive.setText("0 คน");
											
											progress.dismiss();
											
										}

									}
								});
							}

						} catch (NullPointerException ex) {

							ParseObject parseObject = new ParseObject("Error");
							parseObject.put("classname", "CouponDetailActivity");
							parseObject.put("methodname", "querySponserLevelFour");
							parseObject.put("databaseName", "Friend");
							parseObject.put("filedName", "UserObjectId: " + currentUser);
							parseObject.put("desc", "NullPointerException:" + ex.getMessage() + "ParseException" + e.getMessage());
							parseObject.saveInBackground();

						}
					}

				});
			}

			// Marks the single allowed run as used.
			levelFourRounds++;

		} else {

			ParseObject parseObject = new ParseObject("Error");
			parseObject.put("classname", "CouponDetailActivity");
			parseObject.put("methodname", "querySponserLevelFour");
			parseObject.put("databaseName", "Friend");
			parseObject.put("filedName", "UserObjectId: " + currentUser);
			parseObject.put("desc", "Over Round: " + levelFourRounds);
			parseObject.saveInBackground();

		}

	}

	/**
	 * Running totals for levels four and five, kept only for the log.
	 */
	int levelFourCount = 0;

	int levelFiveCount = 0;

	/**
	 * Limits querySponserLevelFive to one run per activity instance.
	 */
	int levelFiveRounds = 0;

	/**
	 * The last level, guarded by levelFiveRounds. Its completion only shows the count and dismisses the
	 * dialog; no further level is queried.
	 */
	public void querySponserLevelFive() {

		levelFiveSize = new ArrayList<Integer>();
		levelFiveSize.clear();

		Log.d("DataFive: ", "" + levelFiveRounds);

		if (levelFiveRounds == 0) {

			objectsIdFive = new ArrayList<String>();
			objectsIdFive.clear();

			Log.d("Size: LevelFour", "" + objectsIdFour.size());
			// One user lookup per level-four id; nothing past level five is queried.
			for (int i = 0; i < objectsIdFour.size(); i++) {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
				query.whereEqualTo("objectId", objectsIdFour.get(i));
				query.findInBackground(new FindCallback<ParseUser>() {
					public void done(List<ParseUser> objects, ParseException e) {

						try {

							for (ParseUser sponser : objects) {
								ParseQuery<ParseObject> queryFriendLevelFive = ParseQuery.getQuery("Friend");
								queryFriendLevelFive.include("friendId");
								queryFriendLevelFive.include("userId");
								queryFriendLevelFive.whereEqualTo("friendId", sponser);

								Log.d("objectsId:", "Sponser:  " + sponser.getObjectId());

								queryFriendLevelFive.findInBackground(new FindCallback<ParseObject>() {
									public void done(List<ParseObject> queryResult, ParseException e) {

										if (queryResult != null) {

											// Markers for level five, compared with
											// objectsIdFour.size() to know when every Friend query
											// has answered.
											levelFiveSize.add(1);

											for (ParseObject user : queryResult) {

												Log.d("objectsId:", "" + user.getObjectId());

												
												ParseObject userObject = user.getParseUser("userId");
												if (userObject == null) {
													continue;
												}
												String userFiveObjectId = userObject.getObjectId();
												Log.d("userFiveObjectId:", userFiveObjectId);
												objectsIdFive.add(userFiveObjectId);
												levelFiveCount++;

												Log.d("levelCount: Before", "" + levelFiveCount);

											}

											Log.d("Finish", "FF");
										}

										// End of the chain: show the level-five count and close
										// the dialog.
										if (objectsIdFour.size() == levelFiveSize.size()) {
											
											
											numberOfLevelFive.setText(objectsIdFive.size() + " คน");
											progress.dismiss();
										}

										// Example: if every level-four user has no rows,
										// objectsIdFive stays empty and the label shows zero;
										// calling dismiss a second time does nothing.
										if(objectsIdFour.size() == levelFiveSize.size() && objectsIdFive.size() == 0){
											
											numberOfLevelFive.setText("0 คน");
											progress.dismiss();
											
										}
										
									}
								});
							}

						} catch (NullPointerException ex) {

							ParseObject parseObject = new ParseObject("Error");
							parseObject.put("classname", "CouponDetailActivity");
							parseObject.put("methodname", "querySponserLevelFive");
							parseObject.put("databaseName", "Friend");
							parseObject.put("filedName", "UserObjectId: " + currentUser);
							parseObject.put("desc", "NullPointerException:" + ex.getMessage() + "ParseException" + e.getMessage());
							parseObject.saveInBackground();

						}
					}

				});
			}

			// Marks the single allowed run as used.
			levelFiveRounds++;

		} else {

			ParseObject parseObject = new ParseObject("Error");
			parseObject.put("classname", "CouponDetailActivity");
			parseObject.put("methodname", "querySponserLevelFive");
			parseObject.put("databaseName", "Friend");
			parseObject.put("filedName", "UserObjectId: " + currentUser);
			parseObject.put("desc", "Over Round: " + levelFiveRounds);
			parseObject.saveInBackground();

		}

	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the timer
	 * thread are handled there, where the dialog may be touched.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Closes the loading dialog; the message content is not read.
			progress.dismiss();

		}

	};

	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			// Empty listener: the button only closes the dialog, which AlertDialog does by
			// default.
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
