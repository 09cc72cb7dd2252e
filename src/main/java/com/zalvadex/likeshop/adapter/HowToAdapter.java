/*
 * PagerAdapter that builds a fresh ImageView whenever the ViewPager asks for a page and removes it
 * when the page is dropped; the page count and order come from the fixed pages array.
 */
package com.zalvadex.likeshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvadex.likeshop.R;

/**
 * Pages of the how-to guide, one image each.
 */
public class HowToAdapter extends PagerAdapter {
    private Context context;
    /**
     * Array order is page order; adding a drawable adds a page, since getCount reads the length.
     */
    private int[] pages = {R.drawable.howto_1, R.drawable.howto_2, R.drawable.howto_3};

    public HowToAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(pages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes instantiateItem's addView; without it dropped pages would stay in the container.
        container.removeView((View) object);
    }
}
