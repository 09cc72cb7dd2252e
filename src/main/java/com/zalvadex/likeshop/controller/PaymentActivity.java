/*
 * A payment screen. Tapping the account option highlights its button and shows a dialog with
 * transfer details. Tapping the shipping step first checks that a payment method has been chosen.
 * tagButton holds the choice: it is 0 until paymentWAccountTapped sets it to 1.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvadex.likeshop.R;

public class PaymentActivity extends Activity {

    Button accountButton;
    AlertDialog alertDialog;
    /**
     * Only ever 0 or 1 here. shipingAccountTapped treats any value up to 0 as no choice made.
     */
    int tagButton = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        accountButton = (Button) findViewById(R.id.accountButton);
        accountButton.setBackgroundResource(R.drawable.btn_dec);

        // Created empty so that shipingAccountTapped has a dialog to fill even before any payment
        // tap.
        alertDialog = new AlertDialog.Builder(PaymentActivity.this).create();

    }

    public void paymentWAccountTapped(View view) {
        tagButton = 1;
        accountButton.setBackgroundResource(R.drawable.btn_active);

        // Each tap builds a fresh titled dialog that replaces the field's earlier one.
        alertDialog = new AlertDialog.Builder(PaymentActivity.this).create();
        alertDialog.setTitle("จ่ายเงินผ่านเลขบัญชี");
        alertDialog.setMessage("ธนาคาร ไทยพาณิชย์ \n เลขที่บัญชี 000-0000-000 \n ชื่อบัญชี สมชาย ใจดี");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Shows its prompt only while tagButton is 0, which means the dialog is still the untitled one
     * from onCreate. Once a method has been chosen, the tap does nothing.
     */
    public void shipingAccountTapped(View view) {
        if (tagButton <= 0) {
            alertDialog.setMessage("กรุณาเลือกวิธีการข่ายเงินก่อนนะคะ");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            alertDialog.show();
        }
    }
}
