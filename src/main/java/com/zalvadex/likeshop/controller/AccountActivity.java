/*
 * Collects a user's bank account details and saves them as a BankAccount row linked to the current
 * Parse user. onCreate binds the views, applies fonts, fills the bank spinner and prefills the
 * full name. When the screen is started with status "viewAccount", it also queries the user's
 * saved account to fill the fields. The spinner listener keeps nameBankTxt in step with the
 * selection, and confirmBank reads it along with the two text boxes. Both confirmBank and
 * skipTapped move on to MainActivity and finish this screen.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvadex.likeshop.MainActivity;
import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.config.FontChange;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends Activity {

    private Spinner spinner;
    private Button confirmButton, skipButton;
    private TextView bankTitle, fullnameTitle, accountIDTitle, accountTypeTitle;
    private EditText fullnameEditText, accountIDEditText,accountTypeEditText;
    /**
     * Holds the bank name last picked in the spinner; confirmBank compares it with the first
     * entry, a prompt, to tell whether a real bank was chosen.
     */
    private String nameBankTxt = "";
    String accountIDTxt = "", accountTypeTxt = "";
    ParseUser currentUser;
    private ArrayList<String> bankList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        skipButton = (Button) findViewById(R.id.skip_button);
        spinner = (Spinner) findViewById(R.id.spinner_bank);

        bankTitle = (TextView) findViewById(R.id.bank_textView);
        fullnameTitle = (TextView) findViewById(R.id.fullnametextView);
        accountIDTitle = (TextView) findViewById(R.id.idAccounttextView);
        accountTypeTitle = (TextView) findViewById(R.id.accountTypetextView);

        fullnameEditText = (EditText) findViewById(R.id.fullnameEditText);
        accountIDEditText = (EditText) findViewById(R.id.idAccount_editText);
        accountTypeEditText = (EditText) findViewById(R.id.AccountType_editText);


        // One instance serves all seven views, so the bold and the light typeface are each loaded
        // from assets only once here.
        FontChange fontChange = new FontChange();
        bankTitle.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        fullnameTitle.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        accountIDTitle.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        accountTypeTitle.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        fullnameEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
        accountIDEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
        accountTypeEditText.setTypeface(fontChange.getNormalQuarkFont(getAssets()));
        skipButton.setTextColor(Color.WHITE);

        // The list must be filled before the adapter is built, because the adapter is given this
        // same list object.
        createBankData();
        ArrayAdapter<String> adapterBank = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bankList);
        spinner.setAdapter(adapterBank);

        currentUser = ParseUser.getCurrentUser();

        // String concatenation turns a missing fullName value into the text "null".
        fullnameEditText.setText(""+currentUser.get("fullName"));


        // Only a fresh start reads the intent; when the activity is restored from saved state, the
        // account lookup is skipped.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.getString("status").equals("viewAccount")) {
                viewAccount();
            }
        } else {
            String status = (String) savedInstanceState.getSerializable("status");
        }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry, so selecting it gives nameBankTxt the value that
                // confirmBank rejects.
                nameBankTxt = "" + bankList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }

    /**
     * The first entry is a prompt, not a bank. Its exact text is matched in confirmBank, so the
     * two must change together.
     */
    private void createBankData() {
        bankList.add("กรุณาเลือกธนาคาร");
        bankList.add("ธนาคารออมสิน");
        bankList.add("ธนาคารกรุงไทย");
        bankList.add("ธนาคารยูโอบี");
        bankList.add("ธนาคารธนชาติ");
        bankList.add("ธนาคารไทยพาณิชย์");
        bankList.add("ธนาคารทิสโก้");
        bankList.add("ธนาคารทหารไทย");
        bankList.add("ธนาคารซีไอเอ็มบีไทย");
        bankList.add("ธนาคารเกียรตินาคิน");
        bankList.add("ธนาคารกสิกรไทย");
        bankList.add("ธนาคารกรุงศรีอยุธยา");
    }


    /**
     * The checks run in order. With a user and any spinner entry other than the prompt, the
     * account is saved whatever the text boxes hold, so an empty account ID is accepted.
     * Otherwise, an ID under ten characters together with an empty type shows the incomplete
     * message. Failing that, a prompt that is still selected shows the choose-a-bank message.
     */
    public void confirmBank(View view) {
        accountIDTxt =  accountIDEditText.getText().toString();
        accountTypeTxt = accountTypeEditText.getText().toString();
        ParseObject bankAccountObject = new ParseObject("BankAccount");
        if (currentUser != null && !nameBankTxt.equals("กรุณาเลือกธนาคาร")){

            bankAccountObject.put("userId",ParseObject.createWithoutData("_User",currentUser.getObjectId()));
            bankAccountObject.put("bank",nameBankTxt);
            bankAccountObject.put("accountCode",accountIDTxt);
            bankAccountObject.put("accountType",accountTypeTxt);
            // The save is not awaited: the screen moves on and finishes straight away, and a
            // failed save is not reported here.
            bankAccountObject.saveInBackground();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        } else if ( accountIDTxt.length() < 10 && accountTypeTxt.length() < 1) {
            Toast.makeText(getApplicationContext(), R.string.uncomplete_login, Toast.LENGTH_LONG).show();
        } else if (nameBankTxt.equals("กรุณาเลือกธนาคาร")) {
            Toast.makeText(getApplicationContext(), "กรุณาเลือกธนาคาร", Toast.LENGTH_LONG).show();
        }

    }

    public void skipTapped(View view) {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the BankAccount rows that point at the current user and copies each row's code and
     * type into the two text boxes.
     */
    public void viewAccount(){
        ParseQuery<ParseObject> queryBankAccount = ParseQuery.getQuery("BankAccount");
        queryBankAccount.include("userId");
        queryBankAccount.whereEqualTo("userId", currentUser);
        queryBankAccount.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e != null) {
                    Toast.makeText(AccountActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // With several rows, each one overwrites the boxes in turn, so the last row
                    // returned is the one left shown.
                    for(ParseObject p :parseObjects){
                        String accCodeTxt = p.getString("accountCode");
                        String accTypeTxt = p.getString("accountType");
                        // The fields start as empty strings, so this check passes at first. If a
                        // row lacks accountCode, the field becomes null and later rows no longer
                        // update this box; the type check below works the same way.
                        if (accountIDTxt!=null){
                            accountIDTxt = accCodeTxt;
                            accountIDEditText.setText(accountIDTxt );
                        }
                        if(accountTypeTxt!=null){
                            accountTypeTxt = accTypeTxt;
                            accountTypeEditText.setText(accTypeTxt);
                        }

                    }
                }catch (NullPointerException ex){
                    Log.d("Error:","Caught the NullPointerException");
                }
            }
        });

    }

}
