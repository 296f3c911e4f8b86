/*
 * Lays out a PullLoadMoreRecyclerView 500px tall over 20 rows of 100px each (2000px of content)
 * and scrolls its inner RecyclerView. onLoadMore should fire once when the last row comes into
 * view, not again while that load is open, and not after completion when setHasMore(false) is set.
 * After setHasMore(true) it should fire again.
 */
package com.jalmeza.android.teacher.widget.pullrecycleview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullLoadMoreRecyclerViewTest {

    /**
     * Counts onLoadMore calls; it is a field so the anonymous listener can increment it.
     */
    private int loads;

    @Test
    public void reachingTheLastRowAsksForMoreOnceUntilTheLoadCompletes() {
        PullLoadMoreRecyclerView list = new PullLoadMoreRecyclerView(RuntimeEnvironment.getApplication());
        list.setLinearLayout();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);
        RecyclerView rv = list.getRecyclerView();

        // 800px down shows content up to 1300px, the 13th row, short of the last one, so nothing
        // is loaded.
        rv.scrollBy(0, 800);
        assertEquals(0, loads);
        // Asking for 1000px more stops at the end of scrolling, 2000 - 500 = 1500px, with row 20
        // visible; this is the one load.
        rv.scrollBy(0, 1000);
        assertEquals(1, loads);
        // Scrolling back 50px and down again reaches the end once more, but the first load is
        // still open.
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(1, loads);

        // With the load completed but no more rows available, reaching the end again still calls
        // nothing.
        list.setPullLoadMoreCompleted();
        list.setHasMore(false);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(1, loads);

        list.setHasMore(true);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(2, loads);
    }
}
