/*
 * Pages through a list of image urls. For each page the pager asks for, it creates a full-size
 * ImageView and loads that page's image into it. The view itself is the page's key object, which
 * isViewFromObject compares against and destroyItem removes.
 */
package com.jalmeza.android.teacher.adapter.category;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 教案详情的过程图片：one page per image url.
 */
public class DetailPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> images;

    public DetailPagerAdapter(Context context, List<String> images) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // CENTER_CROP fills the whole page and crops any overflow rather than leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadTool.getInstance().loadImageDiscovers(imageView, images.get(position));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
