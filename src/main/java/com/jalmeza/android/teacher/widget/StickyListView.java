/*
 * Reports through a listener whether a header row at the top of the list has scrolled mostly out
 * of view. On every draw, dispatchDraw looks at the first attached child. If that child has the
 * header id, it compares how far the row sits above the top with the row's height minus a fixed
 * 35.5 dp strip. Nothing is checked until a listener is set with setScroll.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DensityUtils;

/**
 * 
 * <br>类描述:可以头部悬浮的ListView
 * <br>功能详细描述:注：里面的view必须要设置头部view的 id 为 R.id.evalutation_headtitle_llay，否则将不能使用
 */
public class StickyListView extends ListView {
  
  /**
   *默认头部view的高度为 35.5 dp
   */
  private final float DEFAULT_HEAD_H = DensityUtils.convertDpToPixel(getContext(), 35.5F);
  /**
   *头部view
   */
  private View head;
  
  public StickyListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public StickyListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public StickyListView(Context context)
  {
    super(context); 
  }
  
  /**
   * 监听滑动事件
   */
  private onListViewScroll scroll;
  public void setScroll(onListViewScroll scroll) {
    this.scroll = scroll;
  }
  
  /**
   * 滑动监听 
   */
  public interface onListViewScroll {
    /**
     * @param status 0 隐藏，1 显示
     */
    public void scroll(int status);
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas) {
    View view = getChildAt(0);
    if (view != null && scroll != null) {
      if (view.getId() == R.id.evalutation_headtitle_llay) {
        head = view;
        // Example: a 200 px header with a 71 px strip (35.5 dp at density 2) and top -130 gives
        // 130 >= 129, so it reports 0. A top of -100 reports 1.
        if (view.getTop() < 0 && Math.abs(view.getTop()) >= view.getHeight() - DEFAULT_HEAD_H) {
          scroll.scroll(0);
        } else {
          scroll.scroll(1);
        }
      } else if (head != null) {
        // When the header row was seen before but is no longer the first child, it has scrolled
        // off, so it is reported hidden.
        scroll.scroll(0);
      }
    }
    super.dispatchDraw(canvas);
  }
}
