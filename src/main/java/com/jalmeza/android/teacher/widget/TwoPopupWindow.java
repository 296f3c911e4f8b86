/*
 * Full-screen drop-down popup that lists age brackets and sends the tapped one to a listener. It
 * is anchored below the view passed in, fades in a dimmed background while sliding its content in,
 * and rotates an arrow image: down on show, back up on dismiss. Once a bracket has been chosen,
 * isChecked stays true and the arrow is spun up and hidden. After that, show and dismiss leave the
 * arrow alone. Touching anywhere on the popup's root view dismisses it.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.TwoPopAdapter;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;

import java.util.List;

public class TwoPopupWindow extends PopupWindow implements View.OnClickListener {
  private Context context;
  /**
   * Pivot of the arrow rotation, recomputed from the image size before each animation.
   */
  protected float centerX = 0;
  protected float centerY = 0;
  /**
   * 分类选中标志
   */
  private boolean isChecked = false;
  private ScrollView svDiscoversBg;
  private LinearLayout llDiscoversContent;
  private View parentView;
  private LayoutInflater inflater;
  private PassData passData;
  private ListView lv_grades;
  private ImageView arrowImageView;
  
  /**
   * Display size in pixels, read once in the constructor; the popup is given exactly this size.
   */
  private final int height;
  private final int width;
  
  public TwoPopupWindow(Context context, View v, ImageView imageView, List<AgeBracket> ageBracketList) {
    super();
    this.context = context;
    parentView = v;
    arrowImageView = imageView;
    inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.two_pop, null);
    svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
    llDiscoversContent = (LinearLayout) view.findViewById(R.id.ll_discovers_content_bg);
    // Returns false so the touch still reaches the view after the popup is dismissed.
    view.setOnTouchListener(new View.OnTouchListener() {
      
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return false;
      }
    });
    lv_grades = (ListView) view.findViewById(R.id.lv_grades);
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    display.getMetrics(dm);
    height = dm.heightPixels;
    width = dm.widthPixels;
    // 设置弹窗的尺寸和View
    this.setHeight(height);
    this.setWidth(width);
    this.setContentView(view);
    // 设置弹窗外部可点击
    this.setOutsideTouchable(true);
    this.setFocusable(true);
    // A background drawable is set alongside outside-touchable and focusable, so touches outside
    // the content can close the popup.
    this.setBackgroundDrawable(new ColorDrawable());
    initContent(lv_grades, ageBracketList);
  }
  
  private void initContent(ListView lv_grades, List<AgeBracket> ageBracketList) {
    // With a null or empty list, no adapter is set and no row can be chosen, but the popup still
    // shows.
    if(ageBracketList == null || ageBracketList.size() == 0) {
      return;
    }
    final TwoPopAdapter adapter = new TwoPopAdapter(context);
    lv_grades.setAdapter(adapter);
    adapter.addData(ageBracketList);
    lv_grades.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap creates a new PassData carrying the tapped bracket.
        passData = new PassData();
        AgeBracket ageBracket = (AgeBracket) parent.getAdapter().getItem(position);
        adapter.unsetChoose(ageBracket);
        passData.setAgeBracket(ageBracket);
        // The choice is recorded and the arrow hidden only when a listener is set; without one,
        // the tap just closes the popup.
        if (onPopwindowClickListener != null) {
          // upGone runs only for the first choice, because after it the arrow is already hidden.
          if (!isChecked) {
            upGone(arrowImageView);
          }
          isChecked = true;
          onPopwindowClickListener.onSelectBackData(passData);
        }
        // dismiss runs after isChecked is set, so it skips the up rotation for an arrow that is
        // now hidden.
        dismiss();
      }
      
    });
  }
  
  /** 取消 */
  @Override
  public void dismiss() {
    super.dismiss();
    // Until something is chosen, the arrow turns back up; after a choice it stays hidden.
    if (!isChecked) {
      up(arrowImageView);
    }
  }
  
  public void show() {
    // Shown below parentView; the arrow turns down only before the first choice.
    super.showAsDropDown(parentView);
    if (!isChecked) {
      down(arrowImageView);
    }
    Animation pop_fade_in = AnimationUtils.loadAnimation(context, R.anim.discovers_pop_fade_in);
    pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
      
      @Override
      public void onAnimationStart(Animation animation) {
        // The content is made visible and the background dimmed when the fade starts, so neither
        // appears before the animation begins.
        llDiscoversContent.setVisibility(View.VISIBLE);
        svDiscoversBg.setBackgroundColor(context.getResources().getColor(R.color.back_overlay));
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {
        
      }
      
      @Override
      public void onAnimationEnd(Animation animation) {
        
      }
    });
    svDiscoversBg.startAnimation(pop_fade_in);
    Animation translate_top_in = AnimationUtils.loadAnimation(context, R.anim.discovers_translate_top_in);
    llDiscoversContent.startAnimation(translate_top_in);
  }
  
  /** 选择结果回传监听 */
  private OnPopwindowClickListener onPopwindowClickListener;
  
  @Override
  public void onClick(View v) {
    dismiss();
  }
  
  public interface OnPopwindowClickListener {
    /** 数据回传 */
    public void onSelectBackData(PassData passData);
  }
  
  /**
   * @param onPopwindowClickListener the onPopwindowClickListener to set
   */
  public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
    this.onPopwindowClickListener = onPopwindowClickListener;
  }
  
  /** 向下转 */
  public void down(final ImageView imageView) {
    centerX = imageView.getWidth() / 2.0F;
    centerY = imageView.getHeight() / 2.0F;
    // Rotates 0 to 180 degrees around the image centre over 500 ms; fill-after keeps the arrow
    // pointing down once the animation ends.
    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, centerX, centerY);
    rotateAnimation.setDuration(500);
    rotateAnimation.setFillAfter(true);
    imageView.startAnimation(rotateAnimation);
  }
  
  /** 向上转 */
  public void up(final ImageView imageView) {
    centerX = imageView.getWidth() / 2.0F;
    centerY = imageView.getHeight() / 2.0F;
    // Rotating 180 to 360 degrees returns the arrow to its upright look, held there by fill-after.
    RotateAnimation rotateAnimation = new RotateAnimation(180, 360, centerX, centerY);
    rotateAnimation.setDuration(500);
    rotateAnimation.setFillAfter(true);
    imageView.startAnimation(rotateAnimation);
  }
  
  /** 向上转并隐藏 */
  public void upGone(final ImageView imageView) {
    centerX = imageView.getWidth() / 2.0F;
    centerY = imageView.getHeight() / 2.0F;
    RotateAnimation rotateAnimation = new RotateAnimation(180, 360, centerX, centerY);
    rotateAnimation.setFillAfter(true);
    // A 10 ms spin, after which the animation is cleared and the image set to GONE, so it stays
    // hidden whatever rotation it had.
    rotateAnimation.setDuration(10);
    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
      
      @Override
      public void onAnimationStart(Animation animation) {
        
      }
      
      @Override
      public void onAnimationEnd(Animation animation) {
        imageView.clearAnimation();
        imageView.invalidate();
        imageView.setVisibility(View.GONE);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {
        
      }
    });
    imageView.startAnimation(rotateAnimation);
  }
}
