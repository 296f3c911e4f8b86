/*
 * Checks that DiscoversFragmentAdapter, built over a PagerSlidingTabStrip and a ViewPager, shows
 * fragments made from the arguments of its current tabs. The test adds one tab and lets the main
 * looper run the pending work. It then calls removeAll and adds a tab with new arguments. The page
 * shown afterwards must be a new fragment carrying the new class_id, the old fragment must be out
 * of the manager, and the page title must follow the new tab. The order notifyDataSetChanged, then
 * idle, then getCurrentFragment matters, since the page only exists once the looper has run.
 */
package com.jalmeza.android.teacher.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPageFragmentAdapterTest {

    /**
     * Builds the arguments each tab's fragment receives; only the class_id key is read back by the
     * assertions.
     */
    private static Bundle args(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        return bundle;
    }

    /** A screen that switches class replaces its tabs; the page shown must then be made with the new arguments. */
    @Test
    public void replacedTabsShowFragmentsWithTheNewArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);

        DiscoversFragmentAdapter adapter = new DiscoversFragmentAdapter(activity.getSupportFragmentManager(), strip, pager);
        adapter.addTab("A", "A", Fragment.class, args("1"));
        adapter.notifyDataSetChanged();
        // Runs the queued main-looper work so that the pager has created and attached its page
        // before getCurrentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = adapter.getCurrentFragment();
        assertEquals("1", first.getArguments().getString("class_id"));

        adapter.removeAll();
        adapter.addTab("B", "B", Fragment.class, args("2"));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = adapter.getCurrentFragment();
        assertEquals("2", shown.getArguments().getString("class_id"));
        assertTrue(shown.isAdded());
        // The first fragment, made with class_id 1, must no longer be added once the tabs were
        // replaced.
        assertTrue(!first.isAdded());
        assertEquals("B", adapter.getPageTitle(0));
    }
}
