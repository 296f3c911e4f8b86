/*
 * Layout holding a header and a list, where the header stays hidden above the list until the user
 * pulls down while the list is at its very top. onLayout shifts both views up by one header height
 * and stretches the list to cover the gap. onInterceptTouchEvent takes over downward drags that
 * start with the list at its top. onTouchEvent then moves the header and list with the finger, and
 * on release animates them back unless the header is fully shown. headerVisible is shared by all
 * these steps and is kept across state saving.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmeza.android.teacher.R;

/**
 * 
 * <br>功能详细描述:列表在顶部时下拉可显示头部的布局
 */
public class TopDrawer extends LinearLayout {
  
  private View header;
  private ListView lv;
  private boolean headerVisible;
  private int originalLvBottom;
  
  /**
   * Finger position recorded at ACTION_DOWN; every later move is measured against it.
   */
  MotionEvent.PointerCoords pointerMoveStart = new MotionEvent.PointerCoords();
  boolean scrolling = false;
  
  public TopDrawer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public TopDrawer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public TopDrawer(Context context)
  {
    super(context); 
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (header == null) {
      // Children with the ids header and mylist are required, and they are looked up only once, on
      // the first layout.
      header = findViewById(R.id.header);
      lv = (ListView) findViewById(R.id.mylist);
    }
    // Read again after each layout pass, because the pass resets the list bottom; the stretch
    // below is then applied again each time.
    originalLvBottom = lv.getBottom();
    if (!headerVisible) {
      header.setTranslationY(-1 * header.getHeight());
      lv.setTranslationY(-1 * header.getHeight());
      lv.setBottom(originalLvBottom + header.getHeight());
    } 
    
  }
  
  /**
   * Hides the header from code; it animates only when the header is not already at its hidden
   * offset.
   */
  public void colapse() {
    headerVisible = false;
    lv.setBottom(originalLvBottom + header.getHeight());
    float curTrans = header.getTranslationY();
    float destTrans = -1 * header.getHeight();
    if (curTrans > destTrans) {
      header.animate().translationY(destTrans).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
      lv.animate().translationY(destTrans).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
    }
    
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    final int action = ev.getActionMasked();
    
    if (action == MotionEvent.ACTION_DOWN) {
      
      scrolling = true;
      ev.getPointerCoords(0, pointerMoveStart);
    } else if (action == MotionEvent.ACTION_MOVE && scrolling) {
      MotionEvent.PointerCoords currentPos = new MotionEvent.PointerCoords();
      ev.getPointerCoords(0, currentPos);
      // Intercepts only a downward drag (current y above start y) while the first row sits exactly
      // at the top; any other gesture stays with the list.
      if (pointerMoveStart.y - currentPos.y < 0 && lv.getFirstVisiblePosition() == 0) {
        View topChild = lv.getChildAt(0);
        if (topChild != null && topChild.getY() == 0)
          return true;
      }
    }
    
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    final int action = ev.getActionMasked();
    
    if (action == MotionEvent.ACTION_MOVE && scrolling && !headerVisible) {
      MotionEvent.PointerCoords currentPos = new MotionEvent.PointerCoords();
      ev.getPointerCoords(0, currentPos);
      if (pointerMoveStart.y - currentPos.y < 0 && lv.getFirstVisiblePosition() == 0) {
        View topChild = lv.getChildAt(0);
        if (topChild != null && topChild.getY() == 0) {
          int hHeader = header.getHeight();
          // Example: with a 120 px header and the finger 50 px down, trans is -70 and the list
          // bottom grows by 70. At 150 px down, trans would be 30, so it is clamped to 0 and the
          // header counts as shown.
          int moved = (int) (currentPos.y - pointerMoveStart.y);
          int trans = -1 * hHeader + moved;
          if (trans > 0) {
            trans = 0;
            headerVisible = true;
          }
          header.setTranslationY(trans);
          lv.setTranslationY(trans);
          lv.setBottom(originalLvBottom - trans);
          return true;
        }
      }
      
    } else if (action == MotionEvent.ACTION_UP) {
      // Releasing before the header is fully shown snaps both views back up with a 300 ms
      // overshoot.
      scrolling = false;
      if (!headerVisible) {
        lv.setBottom(originalLvBottom + header.getHeight());
        float curTrans = header.getTranslationY();
        float destTrans = -1 * header.getHeight();
        if (curTrans > destTrans) {
          header.animate().translationY(destTrans).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
          lv.animate().translationY(destTrans).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
          headerVisible = false;
        } 
      }
    }
    return false;
  }
  
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Expects the Bundle built by onSaveInstanceState below.
    Bundle bundle = (Bundle) state;
    if (bundle != null) {
      super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
      headerVisible = bundle.getBoolean("visible");
    }
  }
  
  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("SUPER", super.onSaveInstanceState());
    bundle.putBoolean("visible", headerVisible);
    return bundle;
  }
}
