package com.bridania.master.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bridania.master.R;

/**
 * A screen whose content is a tab strip over a pager of pages. Subclasses set the adapter after
 * this onCreate; swiping between pages can be turned off.
 */
public abstract class PagerActivity extends BaseActivity {

    /** The tab strip above the pager (also reached as tabLayout). */
    protected TabLayout tabStrip;
    protected TabLayout tabLayout;

    /** The pager (also reached as pager). */
    protected ViewPager viewPager;
    protected ViewPager pager;

    /** While false, a drag does not move the pager to another page. */
    protected boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_activity);

        tabStrip = (TabLayout) findViewById(R.id.tab_strip);
        // Each tab keeps its title's width; a strip wider than the screen scrolls.
        tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout = tabStrip;
        viewPager = (ViewPager) findViewById(R.id.pager);
        pager = viewPager;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !swipeEnabled;
            }
        });
    }

    /**
     * Shows the adapter's pages, one tab each, starting at the first.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabStrip.setupWithViewPager(viewPager);
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public void selectTab(int position) {
        setCurrentTab(position);
    }

    public void setCurrentPage(int position) {
        setCurrentTab(position);
    }

    public void setPagerEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * Called when another page becomes the current one.
     */
    protected void onTabSelected(int position) {
    }
}
