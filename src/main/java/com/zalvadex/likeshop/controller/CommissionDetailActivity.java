/*
 * Shows five commission totals for the current user. onCreate starts five independent background
 * queries on the same ComDemo rows for that user. Each query sums a different integer column into
 * its own field and writes the result to its own label, so the labels fill in whatever order the
 * queries finish. The five detail handlers all open the same HistoryComLevelActivity with no
 * extras, so that screen cannot tell which level was tapped.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvadex.likeshop.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class CommissionDetailActivity extends Activity {
    TextView levelOneTextView, levelTwoTextView, levelThreeTextView, levelFourTextView, levelFiveTextView;
    /**
     * Running sums, one per level. They start at zero and are only added to, so each holds its
     * total once its single query finishes. Being a double, a sum prints with a decimal: rows of
     * 100 and 50 show "150.0 บาท".
     */
    double levelOne = 0, levelTwo = 0, levelThree = 0, levelFour = 0, levelFive = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);
        setTitle("คอมมิชั่น");
        levelOneTextView = (TextView)findViewById(R.id.number_level_one);
        levelTwoTextView = (TextView)findViewById(R.id.number_level_two);
        levelThreeTextView = (TextView)findViewById(R.id.number_level_three);
        levelFourTextView = (TextView)findViewById(R.id.number_level_four);
        levelFiveTextView = (TextView)findViewById(R.id.number_level_five);
        // The five calls do not wait for one another; all five queries are in flight at once.
        levelOne();
        levelTwo();
        levelThree();
        levelFour();
        levelFive();
    }

    /**
     * Sums the levelOne column over every ComDemo row for the current user. The other four methods
     * follow this same shape, each with its own column, field and label.
     */
    private void levelOne(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ComDemo");
        query.include("userId");
        query.include("friendId");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // A failed query gives no list; the level's label is then left empty.
                if (e != null) {
                    return;
                }
                for (ParseObject obj : parseObjects) {
                    levelOne += obj.getInt("levelOne");
                }

                // An empty result prints the literal "0 บาท" rather than the double, which would
                // read "0.0 บาท".
                if(parseObjects.size() == 0){
                    levelOneTextView.setText("0 บาท");
                }else{
                    levelOneTextView.setText(levelOne + " บาท");
                }
            }
        });
    }

    /**
     * Same as levelOne, but for the levelTwo column and its label; a failed query also returns
     * early here.
     */
    private void levelTwo(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ComDemo");
        query.include("userId");
        query.include("friendId");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    return;
                }
                for (ParseObject obj : parseObjects) {
                    levelTwo += obj.getInt("levelTwo");
                }
                if(parseObjects.size() == 0){
                    levelTwoTextView.setText("0 บาท");
                }else{
                    levelTwoTextView.setText(levelTwo+" บาท");
                }
            }
        });
    }

    /**
     * Sums the levelThree column into levelThree for the third label.
     */
    private void levelThree(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ComDemo");
        query.include("userId");
        query.include("friendId");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    return;
                }
                for (ParseObject obj : parseObjects) {
                    levelThree += obj.getInt("levelThree");
                }
                if(parseObjects.size() == 0){
                    levelThreeTextView.setText("0 บาท");
                }else{
                    levelThreeTextView.setText(levelThree+" บาท");
                }
            }
        });
    }

    /**
     * Sums the levelFour column into levelFour for the fourth label.
     */
    private void levelFour(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ComDemo");
        query.include("userId");
        query.include("friendId");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    return;
                }
                for (ParseObject obj : parseObjects) {
                    levelFour += obj.getInt("levelFour");
                }
                if(parseObjects.size() == 0){
                    levelFourTextView.setText("0 บาท");
                }else{
                    levelFourTextView.setText(levelFour+" บาท");
                }
            }
        });
    }

    /**
     * Sums the levelFive column into levelFive for the fifth label.
     */
    private void levelFive(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ComDemo");
        query.include("userId");
        query.include("friendId");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    return;
                }
                for (ParseObject obj : parseObjects) {
                    levelFive += obj.getInt("levelFive");
                }
                if(parseObjects.size() == 0){
                    levelFiveTextView.setText("0 บาท");
                }else {
                    levelFiveTextView.setText(levelFive + " บาท");
                }
            }
        });
    }

    /**
     * Opens the history screen with no level passed; the other four handlers do the same.
     */
    public void levelOneDetailTapped(View view) {
        startActivity(new Intent(this, HistoryComLevelActivity.class));
    }

    public void levelTwoDetailTapped(View view) {
        startActivity(new Intent(this, HistoryComLevelActivity.class));
    }

    public void levelThreeDetailTapped(View view) {
        startActivity(new Intent(this, HistoryComLevelActivity.class));
    }

    public void levelFourDetailTapped(View view) {
        startActivity(new Intent(this, HistoryComLevelActivity.class));
    }

    public void levelFiveDetailTapped(View view) {
        startActivity(new Intent(this, HistoryComLevelActivity.class));
    }
}
