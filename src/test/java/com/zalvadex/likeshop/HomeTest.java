/*
 * Tests of the eight home tiles without a login: each tap is followed to the activity it starts,
 * or checked against the fragment now in frame_container. The tests map positions to screens: 0
 * the how-to pager, 1 marketing, 3 learning, 4 news, 5 promotion, 7 login. A further test checks
 * that a second tap, made before the screen comes back to the front, starts nothing.
 */
package com.zalvadex.likeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zalvadex.likeshop.controller.BusinessPlanActivity;
import com.zalvadex.likeshop.controller.HowToActivity;
import com.zalvadex.likeshop.controller.MarketingActivity;
import com.zalvadex.likeshop.controller.MarketingPlanActivity;
import com.zalvadex.likeshop.controller.PromotionActivity;

import org.junit.Test;

/** The home grid and the screens its information tiles open. */
public class HomeTest extends AppTest {

    @Test
    public void homeGridShowsEightTilesAndRegisterOpensLogin() {
        MainActivity main = launch().get();
        GridView grid = main.findViewById(R.id.home_gridview);
        // Exactly eight tiles; adding or removing one shifts the positions the other tests tap.
        assertEquals(8, grid.getAdapter().getCount());
        // The last tile, position 7, must show the register drawable.
        assertTrue(tileShows(main, 7, R.drawable.home_register));

        tapTile(main, 7);
        follow(main, LoginActivity.class);
        // One tap starts exactly one activity; a second queued intent would fail this.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutPagesThroughTheHowTo() {
        MainActivity main = launch().get();
        tapTile(main, 0);
        ViewPager pager = follow(main, HowToActivity.class).findViewById(R.id.viewPager);
        // Three pages, matching HowToAdapter's drawables; index 2 is the last valid page.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void marketingOpensBothPlans() {
        MainActivity main = launch().get();
        tapTile(main, 1);
        MarketingActivity marketing = follow(main, MarketingActivity.class);
        // Both buttons sit on the same marketing screen, and each tap starts its own plan screen.
        click(marketing, R.string.business_plan);
        follow(marketing, BusinessPlanActivity.class);
        click(marketing, R.string.marketing_plan);
        follow(marketing, MarketingPlanActivity.class);
    }

    @Test
    public void learnNewsAndPromotionOpenLoggedOut() {
        MainActivity main = launch().get();
        tapTile(main, 3);
        // Learning stays inside MainActivity as a fragment, so no activity is started.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof LearnSystemFragment);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A new MainActivity for each tile, so each tap starts again from the home grid.
        main = launch().get();
        tapTile(main, 4);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FeedFragment);

        main = launch().get();
        tapTile(main, 5);
        follow(main, PromotionActivity.class);
    }

    @Test
    public void secondTapBeforeResumeDoesNothing() {
        MainActivity main = launch().get();
        tapTile(main, 1);
        follow(main, MarketingActivity.class);
        // main has not resumed since starting MarketingActivity, so this tap must start nothing.
        tapTile(main, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
