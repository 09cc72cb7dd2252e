/*
 * Builds a home grid of eight icon tiles and routes each tap by its position. Some tiles start an
 * activity, others swap a fragment into frame_container, and a signed-out user is sent to
 * LoginActivity for member-only tiles. The last tile shows a profile icon or a register icon
 * depending on whether a Parse user is signed in, and onResume re-checks this whenever the
 * fragment comes back. The click field works as a one-tap latch: the listener acts only while it
 * is 0 and then sets it to 1. Only onResume clears it, so extra taps before leaving and returning
 * are ignored.
 */
package com.zalvadex.likeshop;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvadex.likeshop.adapter.HomeCustomAdapter;
import com.zalvadex.likeshop.controller.HowToActivity;
import com.zalvadex.likeshop.controller.MarketingActivity;
import com.zalvadex.likeshop.controller.ProfileActivity;
import com.zalvadex.likeshop.controller.PromotionActivity;
import com.zalvadex.likeshop.data.HomeItem;
import com.parse.ParseUser;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    ParseUser currentUser;
    Bitmap profileIcon;
    Bitmap registerIcon;
    GridView gridView;
    int click;
    HomeCustomAdapter homeCustomAdapter;
    /**
     * A tile's index in this list is the position the click switch tests, so adding or reordering
     * tiles means changing the switch as well.
     */
    ArrayList<HomeItem> gridArray = new ArrayList<HomeItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Bitmap aboutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_aboutus);
        Bitmap marketingIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_marketing);
        Bitmap newsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_news);
        Bitmap catIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_cat);
        Bitmap learnIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_learn);
        Bitmap promotionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.promotion);

        Bitmap incomeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_income);
        // These two icons are kept in fields because onResume swaps the last tile between them.
        profileIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_profile);
        registerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_register);

        // The labels are empty, so the tiles show icons only. These seven tiles take positions 0
        // to 6 and match cases 0 to 6 below; for example, catIcon at position 2 opens
        // CategoriesFragment.
        gridArray.add(new HomeItem(aboutIcon, ""));
        gridArray.add(new HomeItem(marketingIcon, ""));
        gridArray.add(new HomeItem(catIcon, ""));
        gridArray.add(new HomeItem(learnIcon, ""));
        gridArray.add(new HomeItem(newsIcon, ""));
        gridArray.add(new HomeItem(promotionIcon, ""));
        gridArray.add(new HomeItem(incomeIcon, ""));


        currentUser = ParseUser.getCurrentUser();
        // Position 7 reflects the sign-in state at creation time, and onResume replaces it later.
        if (currentUser != null) {
            gridArray.add(new HomeItem(profileIcon, ""));

        } else {
            gridArray.add(new HomeItem(registerIcon, ""));
        }

        gridView = (GridView) view.findViewById(R.id.home_gridview);

        homeCustomAdapter = new HomeCustomAdapter(getActivity(), R.layout.home_row_layout, gridArray);
        gridView.setAdapter(homeCustomAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (click == 0) {
                    // This stays null for tiles that start an activity, which routes control to
                    // the else branch after the switch.
                    Fragment fragment = null;

                    switch (position) {
                        case 0: {
                            Intent intent = new Intent(getActivity(), HowToActivity.class);
                            startActivity(intent);
                        }
                        break;

                        case 1: {
                            Intent intent = new Intent(getActivity(), MarketingActivity.class);
                            startActivity(intent);
                        }
                        break;

                        case 2:
                            fragment = new CategoriesFragment();
                            break;

                        case 3:
                            fragment = new LearnSystemFragment();
                            break;

                        case 4:
                            fragment = new FeedFragment();
                            break;

                        case 5: {
                            Intent intent = new Intent(getActivity(), PromotionActivity.class);
                            startActivity(intent);
                        }
                        break;

                        case 6:
                            // With nobody signed in, the fragment stays null and the login check
                            // after the switch handles this tap.
                            if (currentUser != null) {
                                fragment = new CouponFragment();
                            }
                            break;

                        case 7: {
                            if (currentUser != null) {
                                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;

                        default:
                            break;
                    }

                    if (fragment != null) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    } else {
                        // With no user and no fragment, the condition allows positions 2, 3, 4 and
                        // 6. Positions 2 to 4 always create a fragment, so only position 6 reaches
                        // LoginActivity here. Positions 0, 1, 5 and 7 have already started their
                        // own activity.
                        if (currentUser == null && position > 1 && position != 5 && position != 7) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    // The latch is set after every handled tap, including taps that only started
                    // an activity.
                    click = 1;
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the user so that signing in or out while away shows the matching last tile.
        currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            // Removes the last element, which after onCreateView is the profile or register tile,
            // and appends the current one in its place.
            gridArray.remove(gridArray.size() - 1);
            gridArray.add(new HomeItem(profileIcon, ""));
        } else {
            gridArray.remove(gridArray.size() - 1);
            gridArray.add(new HomeItem(registerIcon, ""));
        }
        homeCustomAdapter.notifyDataSetChanged();
        // Re-arms the tap latch each time the fragment resumes.
        click = 0;
    }


}
