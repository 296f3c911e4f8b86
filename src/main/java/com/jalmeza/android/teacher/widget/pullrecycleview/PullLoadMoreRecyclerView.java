/*
 * Two flags, isRefresh and isLoadMore, keep refresh and load-more apart. A pull is refused while a
 * load is running, checkLoadMore does nothing while either flag is set or hasMore is false, and
 * setPullLoadMoreCompleted clears both flags. checkLoadMore only works with a LinearLayoutManager,
 * so setLinearLayout, or setting such a manager through getRecyclerView, must happen before
 * loading more can happen. If the listener never ends with setPullLoadMoreCompleted, the flags
 * stay set and no further load is requested.
 */
package com.jalmeza.android.teacher.widget.pullrecycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的列表
 * <br>A RecyclerView inside a SwipeRefreshLayout. Pulling down asks the listener to refresh;
 * scrolling to the last row asks it for more, once, while more data is said to exist (setHasMore)
 * and no refresh or load is running. The caller ends a refresh or a load with
 * setPullLoadMoreCompleted. setEnabled switches pulling to refresh on or off.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    /**
     * Starts true, so the first scroll to the end can ask for more.
     */
    private boolean hasMore = true;
    private boolean isRefresh;
    private boolean isLoadMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoadMore) {
                    // A load is running; the refresh waits for the next pull.
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Set before the listener runs, so scrolling during the refresh cannot start a
                // load.
                isRefresh = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only scrolls toward later rows are checked, so a list whose rows all fit on
                // screen never asks for more.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * Asks for more when the last row is shown and loading more is possible now.
     */
    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Example: with 20 items, last visible position 19 meets 19 and asks for more. isLoadMore
        // is set before the call, so later scroll events do not ask again until completion.
        if (last >= adapter.getItemCount() - 1 && hasMore && !isRefresh && !isLoadMore) {
            isLoadMore = true;
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public void setLinearLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    /**
     * 是否允许下拉刷新
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The SwipeRefreshLayout's enabled state is what allows or blocks pulling.
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Changes only the spinner; isRefresh is left unchanged.
     */
    public void setRefreshing(final boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Sets the flag directly, e.g. to mark a refresh started from code so that checkLoadMore holds
     * off.
     */
    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * 刷新或加载结束
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        // Clears both flags, whichever operation ended, and stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }
}
