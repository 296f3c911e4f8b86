package com.jalmeza.android.teacher.widget.coverflow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 卡片翻页的适配器
 * <br>The pages of a CoverFlowContainer's pager: one per item of the list it is given (the list
 * itself, so items added to it count once notifyDataSetChanged is called). Subclasses build each
 * page view in instantiateItem and add it to the container; destroyItem removes it again.
 */
public abstract class AbstractCoverFlowAdapter<T> extends PagerAdapter {

    protected Context context;
    protected ArrayList<T> items;

    public AbstractCoverFlowAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
