/*
 * Hosts CouponDetailActivity and CommissionActivity as two tabs of a TabHost, driven by a
 * LocalActivityManager that this fragment feeds its own lifecycle events. onCreateView inflates
 * rootView first, because both initLayout and getDataInLayout look up views on it. checkUserLogin
 * then either builds the tabs and starts a background Friend query that refreshes the coupon
 * label, or launches LoginActivity. The tab activities only get created, paused, resumed and
 * destroyed through the dispatch calls made here.
 */
package com.zalvadex.likeshop;

import android.app.Fragment;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvadex.likeshop.controller.CommissionActivity;
import com.zalvadex.likeshop.controller.CouponDetailActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

/**
 * Shows the user's coupons and commissions in two tabs; sends the user to
 * login when nobody is signed in.
 */
public class CouponFragment extends Fragment{

    private TextView couponOfMeTextView;
    private TextView sumCouponTextView;
    private ParseUser currentUser;
    private TabHost myTabHost;
    private LocalActivityManager localActivityManager;
    private Typeface quarkTypeface;
    View rootView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        currentUser= ParseUser.getCurrentUser();
        checkUserLogin(savedInstanceState);
        return rootView;
    }

    /**
     * This works from the user read in onCreateView. When that user is null, the inflated but
     * unfilled layout is still returned and LoginActivity opens on top of it.
     */
    private void checkUserLogin(Bundle savedInstanceState) {
        if(currentUser!=null) {
            initLayout(savedInstanceState);
            getDataInLayout();
        }
        else{
           Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);

        }
    }

    private void initLayout(Bundle savedInstanceState) {
        quarkTypeface= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quark-Bold.otf");

        String strNumberOfCoupons = getResources().getString(R.string.number_of_coupons);


        couponOfMeTextView=(TextView)rootView.findViewById(R.id.couponOfMe_textView);
        couponOfMeTextView.setTypeface(quarkTypeface);

        sumCouponTextView=(TextView)rootView.findViewById(R.id.sumCouponTextView);
        sumCouponTextView.setTypeface(quarkTypeface);
        sumCouponTextView.setText(strNumberOfCoupons + "  ");

        myTabHost= (TabHost)rootView.findViewById(R.id.tabhost);
        localActivityManager= new LocalActivityManager(getActivity(),false);
        // A TabHost whose tab content is an Intent needs setup with a LocalActivityManager before
        // any tab is added. dispatchCreate then hands the saved state to the hosted activities.
        myTabHost.setup(localActivityManager);
        localActivityManager.dispatchCreate(savedInstanceState);

        // Each tab uses the same string resource for its tag and its indicator label, and its
        // content is an activity started through the manager.
        String strUsecoupon = getResources().getString(R.string.usecoupon);
        String strCommition = getResources().getString(R.string.commition);

        // Create the coupon tab
        TabHost.TabSpec couponTab = myTabHost.newTabSpec(strUsecoupon).setIndicator(strUsecoupon).setContent(new Intent(getActivity(), CouponDetailActivity.class));
        // Create the commission tab
        TabHost.TabSpec commissionTab = myTabHost.newTabSpec(strCommition).setIndicator(strCommition).setContent(new Intent(getActivity(), CommissionActivity.class));

        // Add the Tab to the TabHost
        myTabHost.addTab(couponTab);
        // Tabs appear in the order they are added, so the coupon tab is first and becomes the
        // current tab.
        myTabHost.addTab(commissionTab);
    }

    private void getDataInLayout() {
        // Finds Friend rows whose friendId points at the current user, with the friendId and
        // userId pointers fetched in full.
        ParseQuery<ParseObject> queryFriend = ParseQuery.getQuery("Friend");
        queryFriend.include("friendId");
        queryFriend.include("userId");
        queryFriend.whereEqualTo("friendId",currentUser);
        queryFriend.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // The callback ignores both the result list and the error. It only resets the
                // label to the plain number_of_coupons string, dropping the two trailing spaces
                // set in initLayout.
                sumCouponTextView.setText(getResources().getString(R.string.number_of_coupons));

            }
        });
    }

    // The tab activities follow the fragment's life through the manager; it is only set up when
    // a member is logged in.
    @Override
    public void onPause() {
        super.onPause();
        if (localActivityManager != null) {
            // isFinishing tells the manager whether the host activity is ending for good, and the
            // manager passes this on to the tab activities.
            localActivityManager.dispatchPause(getActivity().isFinishing());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (localActivityManager != null) {
            localActivityManager.dispatchResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(getActivity().isFinishing());
        }
    }
}
