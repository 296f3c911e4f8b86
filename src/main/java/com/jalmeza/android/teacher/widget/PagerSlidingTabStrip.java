/*
 * Keeps a row of tab views in a horizontal LinearLayout in step with a ViewPager. setViewPager
 * registers the inner PageListener for both page and adapter changes and, through observeAdapter,
 * a DataSetObserver on the current adapter; these paths end in notifyDataSetChanged or
 * updateTabStates. Two positions are kept apart: selectedPosition decides which tab is marked
 * selected, while currentPosition and currentPositionOffset, fed by scroll events, decide where
 * onDraw paints the indicator and where the strip scrolls. Tabs may be added before or after
 * setViewPager, but taps on them change nothing until a pager is set.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

/**
 * 与ViewPager联动的标签栏
 * <br>One tab per page of the ViewPager it is given. The tabs are either views added with addTab
 * (one per page, in page order) or, when none were added, text tabs made from the pager adapter's
 * page titles (rebuilt when the adapter or its data change). The current tab is selected
 * (setSelected, so selectors in tab layouts apply) and underlined by an indicator that slides with
 * the pager while it is dragged; tapping a tab shows its page. Page changes go on to the listener
 * of setOnPageChangeListener and, for a newly selected page, to OnPagerChangeLis.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 页面切换回调
     */
    public interface OnPagerChangeLis {
        /**
         * Called only from onPageSelected, after the listener of setOnPageChangeListener has been
         * told.
         */
        void onChanged(int page);
    }

    /**
     * The only child of this scroll view; a tab's child index is its page index for clicks,
     * selection and the indicator.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so setViewPager can remove from an old pager exactly the listener it
     * added.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Registered on the adapter by observeAdapter, so the adapter's own notifyDataSetChanged
     * rebuilds the title tabs here.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private ViewPager pager;
    /**
     * The adapter that dataSetObserver is registered on, kept so it can be unregistered when the
     * pager gets a new adapter or the strip a new pager.
     */
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnPagerChangeLis onPagerChangeLis;
    /**
     * true while the tabs are views given with addTab, false while they are made from page titles
     */
    private boolean customTabs;

    /**
     * The page at the left edge of the pager while it scrolls; with currentPositionOffset, a
     * fraction from 0 up to below 1, it places the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Changes only when a page is selected or the tabs are rebuilt, not during a drag, so the
     * selected look does not flicker between tabs.
     */
    private int selectedPosition;

    private int indicatorColor;
    private int indicatorHeight;
    private int underlineColor;
    private int underlineHeight;
    private int textColor;
    private int selectedTextColor;
    private int textSize;
    private int tabPadding;
    private boolean shouldExpand;
    private final int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to at least the strip's width, which the weighted tabs need
        // to fill it.
        setFillViewport(true);
        // Lets onDraw run for this ViewGroup even without a background, so the underline and
        // indicator are painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip, defStyle, 0);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pst_indicator_color, 0xFF84CC61);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pst_indicator_height, dp(2));
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pst_underline_color, 0x1A000000);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pst_underline_height, dp(1));
        textColor = a.getColor(R.styleable.PagerSlidingTabStrip_pst_text_color, 0xFF555555);
        // Without its own attribute, the selected text takes the indicator color.
        selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pst_selected_text_color, indicatorColor);
        textSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pst_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pst_tab_padding, dp(12));
        // When true, appendTab gives each tab weight 1 so the spare width of the strip is split
        // among the tabs.
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pst_should_expand, true);
        a.recycle();
        // scrollToChild leaves this much room left of the current tab so the previous one stays
        // partly in view.
        scrollOffset = dp(52);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to whole pixels, truncating; at density 2.0, dp(12) gives 24.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to the pager. Safe to call again, and before the pager has an adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its page and adapter events no longer move this
        // strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
            this.pager.removeOnAdapterChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(pageListener);
        // The adapter may still be null here; onAdapterChanged registers the observer once the
        // pager gets one.
        observeAdapter(pager.getAdapter());
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void observeAdapter(PagerAdapter adapter) {
        // Returning on the same adapter matters because the observable rejects a second
        // registration of the same observer.
        if (observedAdapter == adapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Rebuilds the title tabs from the adapter (tabs given with addTab are kept) and selects the
     * pager's current page.
     */
    public void notifyDataSetChanged() {
        // Tabs given with addTab are left as they are; only title tabs are thrown away and
        // rebuilt.
        if (!customTabs) {
            tabsContainer.removeAllViews();
            PagerAdapter adapter = pager == null ? null : pager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    CharSequence title = adapter.getPageTitle(i);
                    // A null title still gets an empty tab, so tab indexes keep matching page
                    // indexes.
                    appendTab(createTextTab(title == null ? "" : title));
                }
            }
        }
        // Selection and indicator follow the pager's current item after a rebuild; with no pager
        // both stay as they were.
        if (pager != null) {
            selectedPosition = pager.getCurrentItem();
            currentPosition = selectedPosition;
        }
        updateTabStates();
        invalidate();
    }

    private TextView createTextTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // textSize was already resolved to pixels in the constructor, so the unit here is px.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        return tab;
    }

    /**
     * 添加一个标签，它对应下一个页面
     */
    public void addTab(View tab) {
        // The first addTab drops any title tabs and switches to custom mode; later calls only
        // append.
        if (!customTabs) {
            tabsContainer.removeAllViews();
            customTabs = true;
        }
        appendTab(tab);
        // The new tab comes out selected if its index equals selectedPosition.
        updateTabStates();
    }

    /**
     * 移除全部标签
     */
    public void removeAllTab() {
        // Title mode returns, but no title tabs are built until notifyDataSetChanged runs, from
        // the adapter or a caller.
        tabsContainer.removeAllViews();
        customTabs = false;
        invalidate();
    }

    private void appendTab(View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it reflects the tab's position in the
                // container when tapped.
                int index = tabsContainer.indexOfChild(v);
                if (pager != null && index >= 0) {
                    pager.setCurrentItem(index);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, shouldExpand ? 1f : 0f);
        tabsContainer.addView(tab, lp);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnPagerChange(OnPagerChangeLis onPagerChangeLis) {
        this.onPagerChangeLis = onPagerChangeLis;
    }

    private void updateTabStates() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            // Only title tabs get text colors; custom tabs show selection through setSelected and
            // their own selectors.
            if (!customTabs && tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * Scrolls so the tab, moved by offset pixels, sits scrollOffset from the left edge; with tab
     * left 300, offset 50 and scrollOffset 104 the strip scrolls to 246. HorizontalScrollView
     * clamps the value to its scroll range.
     */
    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // At the very start, page 0 with no offset, no margin is taken off so the first tab sits
        // flush left.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            // The underline spans the whole container, which can be wider than the visible strip,
            // and scrolls with the tabs.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        int count = tabsContainer.getChildCount();
        // With no tabs, or with a page that has no tab (more pages than added tabs), only the
        // underline is drawn.
        if (count == 0 || currentPosition < 0 || currentPosition >= count) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager is dragged, the indicator moves toward the next tab by the same share.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges: current 0 to 100, next 100 to 220, offset 0.25
            // gives left 25 and right 130.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll events move the indicator and scroll the strip by the same share of the
            // current tab's width; offset 0.5 on a 200-pixel tab scrolls 100 pixels past its left.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position >= 0 && position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // An unlaid pager (width 0) sends no scroll events, so the indicator is moved here
            // directly.
            if (pager != null && pager.getWidth() == 0) {
                // Not laid out yet, so no scroll events will move the indicator.
                currentPosition = position;
                currentPositionOffset = 0f;
            }
            updateTabStates();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
            if (onPagerChangeLis != null) {
                onPagerChangeLis.onChanged(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, any leftover fraction is cleared and the strip snaps to the
            // current tab.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            // Moves the observer to the new adapter before rebuilding, so later data changes of
            // the new adapter are heard.
            observeAdapter(newAdapter);
            notifyDataSetChanged();
        }
    }
}
