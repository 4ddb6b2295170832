/*
 * Binds a ViewPager to an inline adapter that builds one ImageView for each entry of IMAGES. The
 * PageIndicator is attached to the same pager so it follows page changes. The adapter keeps no
 * cache: the pager asks it to make and remove pages as they are needed.
 */
package com.garbetec.talkingeli.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.utils.PageIndicator;

/**
 * Campaign slide show: the campaign images in a ViewPager with a page indicator under it.
 */
public class SlideShow extends ActionBarActivity {

    private static final int[] IMAGES = {R.drawable.campaign_1, R.drawable.campaign_2, R.drawable.campaign_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identities
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(SlideShow.this);
                image.setImageResource(IMAGES[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added for this page; without this, pages
                // scrolled away from would pile up in the container.
                container.removeView((View) object);
            }
        });

        PageIndicator indicator = (PageIndicator) findViewById(R.id.indicator);
        // Runs after setAdapter, because the indicator takes the pager's current item on attach
        // and reads the adapter's count when it draws.
        indicator.setViewPager(pager);
    }
}
