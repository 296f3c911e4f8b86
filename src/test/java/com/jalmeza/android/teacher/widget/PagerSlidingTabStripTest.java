/*
 * Tests PagerSlidingTabStrip against a three-page ViewPager in two ways: tabs built from the
 * adapter's page titles, and tabs added by hand before the pager is attached. In both cases the
 * strip's first child is the row of tabs. A page change selects the matching tab, and tapping a
 * tab turns the pager. The listener set with setOnPagerChange is checked to hear each change in
 * order, whether it came from code or from a tap.
 */
package com.jalmeza.android.teacher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    private Context context;
    private ViewPager pager;
    private PagerSlidingTabStrip strip;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        pager = new ViewPager(context);
        // Three titled pages, each an empty View added to the container, which is enough for the
        // pager to lay them out and switch between them.
        pager.setAdapter(new PagerAdapter() {
            private final String[] titles = {"7天", "30天", "全部"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page object is its own view, so the pager matches views to pages by identity.
                return view == object;
            }
        });
        strip = new PagerSlidingTabStrip(context);
    }

    /**
     * Tabs are the children of the strip's first child, which this helper casts to a ViewGroup.
     */
    private View tab(int i) {
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void titleTabsFollowThePagerAndTapsTurnIt() {
        strip.setViewPager(pager);
        final List<Integer> changed = new ArrayList<>();
        strip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {
            @Override
            public void onChanged(int page) {
                changed.add(page);
            }
        });

        assertEquals("全部", ((TextView) tab(2)).getText().toString());
        // Before any page change the pager is on page 0, so its tab is the selected one.
        assertTrue(tab(0).isSelected());

        pager.setCurrentItem(2);
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());

        tab(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(1).isSelected());
        // The listener heard 2 from setCurrentItem in code and then 1 from the tab tap, in that
        // order.
        assertEquals(2, (int) changed.get(0));
        assertEquals(1, (int) changed.get(1));
    }

    @Test
    public void addedTabsStayAndStandForThePagesInOrder() {
        // Clears any tabs first, so the strip holds exactly the three added below.
        strip.removeAllTab();
        for (int i = 0; i < 3; i++) {
            TextView v = new TextView(context);
            v.setText("tab" + i);
            strip.addTab(v);
        }
        // Attached after the tabs were added, the strip keeps them instead of building title tabs
        // ("7天", "30天", "全部"), as the "tab2" check below shows.
        strip.setViewPager(pager);

        assertEquals(3, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        assertEquals("tab2", ((TextView) tab(2)).getText().toString());
        tab(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(2).isSelected());
    }
}
