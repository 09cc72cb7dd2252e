/*
 * Lists users, each with full name, last update time and profile picture, loaded from Parse. The
 * "level" extra picks the source: level 1 queries Friend rows whose friendId is the current user,
 * and any other level looks up each id in the "objectId" extra. Each query and image download runs
 * in the background. Every finished user is appended to CustomListViewValuesArr, and reloadTable
 * then rebuilds the adapter and closes the progress dialog opened in onCreate. Rows therefore
 * appear in the order the callbacks finish, not in query order.
 */
package com.zalvadex.likeshop.controller;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvadex.likeshop.HomeFragment;
import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.adapter.ListUnderUserAdapter;
import com.zalvadex.likeshop.data.ListUnderUserItem;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListUnderUserActivity extends Activity{

    /**
     * Set by levelOneData or levelData before any query starts, and handed to every adapter that
     * reloadTable builds.
     */
    Resources res;
    ListUnderUserAdapter adapter;

    AlertDialog.Builder builder;

    /**
     * Points to this activity from onCreate on; it serves as the context for the adapter and for
     * the toast in onItemClick.
     */
    public  ListUnderUserActivity listUnderUserActivity = null;
    /**
     * Backs the list. It gains one item per user once that user's picture has loaded or a default
     * has been set. onItemClick reads it by position.
     */
    public  ArrayList<ListUnderUserItem> CustomListViewValuesArr = new ArrayList<ListUnderUserItem>();
    /**
     * Stays 0 when the activity starts without extras, which lists no one.
     */
    Integer level=0;

    private ParseUser currentUser;

    ProgressDialog progress;
    ListView list;

    /**
     * Replaced by the "objectId" extra. If the extras lack that key, Bundle returns null, and the
     * isEmpty call in levelData then lands in its NullPointerException handler.
     */
    ArrayList<String> objectsId = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_under_user);

        // An indeterminate dialog that the first completed row, an empty result or a query error
        // closes. onDestroy closes it too if it is still open.
        progress = ProgressDialog.show(this, "Download", "Loading...Plz wait...", true);
        list= (ListView)findViewById( R.id.underuser_listView );

        currentUser = ParseUser.getCurrentUser();

        listUnderUserActivity = this;

        // Extras are read on every start, so a recreated activity loads the same rows.
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            level= 0;
        } else {
            level= extras.getInt("level");
            objectsId = extras.getStringArrayList("objectId");
        }
        actionBarSetup();

        // Level 1 lists users who have a Friend row pointing at the current user. Every other
        // value, 0 included, goes to levelData.
        switch (level) {
            case 1:
                levelOneData();
                break;
            default:
                levelData();
                break;
        }

    }

    /**
     * The title is the string resource plus the level, so level 2 shows that title followed by "
     * 2". getActionBar is only reached on Honeycomb or later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void actionBarSetup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar ab = getActionBar();
            String titleStr = getResources().getString(R.string.title_activity_list_under_user);
            ab.setTitle(titleStr+" "+level);
        }
    }

    /**
     * Queries Friend rows whose friendId is the current user, and builds a list row from each
     * row's userId user. A failed query logs and closes the dialog. A row that throws a
     * NullPointerException is logged and recorded, and the loop goes on with the next row.
     */
    public void levelOneData() {
        res  = getResources();
        try {
            ParseQuery<ParseObject> queryFriend = ParseQuery.getQuery("Friend");
            // Both pointers are fetched in the same request, so getParseUser("userId") already
            // carries fullName, updatedAt and profilePicture without a second fetch.
            queryFriend.include("friendId");
            queryFriend.include("userId");
            queryFriend.whereEqualTo("friendId", currentUser);

            queryFriend.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        // With no rows, nothing closes the dialog in reloadTable.
                        if (list.isEmpty()) {
                            progress.dismiss();
                        }
                        for (final ParseObject object : list) {

                            // This is null when a Friend row has no userId. The getString below
                            // then throws, and the catch records an Error object instead of a row.
                            final ParseObject userObject = object.getParseUser("userId");

                            try {
                                String fullNameStr = userObject.getString("fullName");
                                Date updatedAt = userObject.getUpdatedAt();
                                // Zero-padded fields in the device's default time zone, so 9 hours
                                // 5 minutes prints as "09:05".
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String date = sdf.format(updatedAt);

                                final ListUnderUserItem item = new ListUnderUserItem();
                                item.setUserName(fullNameStr);
                                item.setDate(date);

                                ParseFile userImageFile = userObject.getParseFile("profilePicture");
                                if (userImageFile != null) {
                                    // The item joins the list only after its download finishes. A
                                    // failed download adds no row, and the dialog then stays open
                                    // unless another row's reloadTable closes it.
                                    userImageFile.getDataInBackground(new GetDataCallback() {
                                        @Override
                                        public void done(byte[] data, ParseException e) {
                                            if (e == null) {
                                                Log.d("test", "We've got data in data.");
                                                // decodeByteArray returns null for bytes it cannot
                                                // decode. The item is still added, just without an
                                                // image.
                                                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                if (bmp != null) {
                                                    item.setImage(bmp);
                                                }
                                                CustomListViewValuesArr.add(item);
                                                reloadTable();

                                            } else {
                                                Log.d("test", "There was a problem downloading the data.");
                                            }
                                        }
                                    });
                                } else {
                                    // Users without a profilePicture get the bundled profile
                                    // drawable and are added at once.
                                    Bitmap bMap = BitmapFactory.decodeResource(
                                            getResources(), R.drawable.profile);
                                    item.setImage(bMap);
                                    CustomListViewValuesArr.add(item);
                                    reloadTable();
                                }
                            }catch(NullPointerException exception) {
                                Log.d("Error:", "Sponser "+ exception);

                                ParseObject errorObject = new ParseObject("Error");
                                errorObject.put("classname", "ListUnderUserActivity");
                                errorObject.put("methodname", "levelOneData");
                                errorObject.put("databaseName", "Friend");
                                errorObject.put("filedName", "userId Or friendId");
                                errorObject.put("desc", exception + "เนื่องจาก Category NullPointerExceptionและ"+userObject);
                                errorObject.saveInBackground();
                            }
                        }
                    } else {
                        Log.d("Error:", e.getMessage());
                        progress.dismiss();
                    }
                }
            });
        } catch(NullPointerException e1) {
            progress.dismiss();
            builder = new AlertDialog.Builder(this);
            builder.setMessage("กรุณาลองใหม่อีกครั้ง การเชื่อมต่อระบบขัดคล่อง");
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment fragment = new HomeFragment();
                    if (fragment != null) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Runs one user query per id in objectsId. objectId is unique, so each query yields at most
     * one user. A query error closes the dialog, and that id gets no row.
     */
    public void levelData() {
        res  = getResources();
        try {
            // With no ids, nothing closes the dialog in reloadTable.
            if (objectsId.isEmpty()) {
                progress.dismiss();
            }
            for (String objectIdStr : objectsId) {
                Log.d("getObjectId: ", objectIdStr);

                // One query per id, all started at once. Because objectId is unique, rows arrive
                // in whichever order the queries complete.
                ParseQuery<ParseUser> query = ParseUser.getQuery();
                query.whereEqualTo("objectId", objectIdStr);
                query.findInBackground(new FindCallback<ParseUser>() {
                    @Override
                    public void done(List<ParseUser> objects, ParseException e) {
                        if (e == null) {
                            for (final ParseUser userObject : objects) {
                                String fullNameStr = userObject.getString("fullName");

                                // Concatenation turns a missing fullName into the text "null" here
                                // instead of throwing.
                                Log.d("fullNameStr",fullNameStr +" userObject:"+userObject.getObjectId());
                                Date updatedAt = userObject.getUpdatedAt();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String date = sdf.format(updatedAt);

                                final ListUnderUserItem item = new ListUnderUserItem();
                                item.setUserName(fullNameStr);
                                item.setDate(date);

                                ParseFile userImageFile = userObject.getParseFile("profilePicture");
                                if (userImageFile != null) {
                                    // As in levelOneData, a failed download leaves this user out
                                    // of the list.
                                    userImageFile.getDataInBackground(new GetDataCallback() {
                                        @Override
                                        public void done(byte[] data, ParseException e) {
                                            if (e == null) {
                                                Log.d("test", "We've got data in data.");
                                                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                if (bmp != null) {
                                                    item.setImage(bmp);
                                                }
                                                CustomListViewValuesArr.add(item);
                                                reloadTable();

                                            } else {
                                                Log.d("test", "There was a problem downloading the data.");
                                            }
                                        }
                                    });
                                } else {
                                    Bitmap bMap = BitmapFactory.decodeResource(
                                            getResources(), R.drawable.profile);
                                    item.setImage(bMap);
                                    CustomListViewValuesArr.add(item);
                                    reloadTable();
                                }
                            }
                        } else {
                            progress.dismiss();
                        }
                    }
                });
            }
        } catch(NullPointerException e1) {
            progress.dismiss();
            builder = new AlertDialog.Builder(this);
            builder.setMessage("กรุณาลองใหม่อีกครั้ง การเชื่อมต่อระบบขัดคล่อง");
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment fragment = new HomeFragment();
                    if (fragment != null) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Builds a new adapter over the whole list on each new row. Every caller runs it inside a
     * Parse callback. After the first call, the dismiss finds the dialog already closed.
     */
    public void reloadTable() {
        adapter=new ListUnderUserAdapter( listUnderUserActivity, CustomListViewValuesArr,res );
        list.setAdapter(adapter);
        progress.dismiss();
    }

    /**
     * Closes a still-open dialog before the window goes away, for example when the user leaves
     * while queries are pending.
     */
    @Override
    protected void onDestroy() {
        progress.dismiss();
        super.onDestroy();
    }

    /**
     * mPosition must be below the list size, or get throws IndexOutOfBoundsException. The toast
     * shows the name, the image's toString and the formatted date under the label "Url:".
     */
    public void onItemClick(int mPosition)
    {
        ListUnderUserItem tempValues = CustomListViewValuesArr.get(mPosition);

        Toast.makeText(
                listUnderUserActivity,
                tempValues.getUserName()
                       +" Image:"
                          + tempValues.getImage()

                        +"Url:"
                          +tempValues.getDate(),Toast.LENGTH_LONG).show();
    }


}
