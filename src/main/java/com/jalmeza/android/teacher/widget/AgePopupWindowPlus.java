/*
 * Shows the same full-screen age-bracket drop-down, built on AgePopAdapterPlus, but hides the
 * arrow icon after the first selection that reaches a listener. The isChecked flag is shared by
 * show, dismiss and the item handler. While it is false, the arrow turns down on show and back on
 * dismiss; once true, those turns are skipped because upGone has made the arrow GONE.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentRelativeLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.AgePopAdapterPlus;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;

import java.util.List;

public class AgePopupWindowPlus extends PopupWindow implements
        View.OnClickListener {
    protected float centerX = 0f;
    protected float centerY = 0f;
    private Context context;
    private View parentView;
    private final int height, width;
    private LayoutInflater inflater;
    private ScrollView svDiscoversBg;
    private PercentRelativeLayout llDiscoversContent;
    private ListView lv_grades;
    private ImageView arrowImageView;

    private OnPopwindowClickListener onPopwindowClickListener;
    private PassData passData;
    /**
     * Set to true on the first item tap that reaches a listener and never reset, so the arrow
     * stays hidden for as long as this instance exists.
     */
    private boolean isChecked = false;

    public AgePopupWindowPlus(Context context, View parentView, ImageView arrow,
                              List<AgeBracket> list) {
        this.context = context;
        this.parentView = parentView;
        this.arrowImageView = arrow;
        inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.age_pop, null);
        svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
        llDiscoversContent = (PercentRelativeLayout) view
                .findViewById(R.id.ll_discovers_content_bg);
        // Any touch on the root closes the window; returning false lets the view still handle the
        // same touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        lv_grades = (ListView) view.findViewById(R.id.lv_grades);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        // The window takes the full display size in pixels, read once here.
        setHeight(height);
        setWidth(width);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        initContent(lv_grades, list);
    }

    private void initContent(ListView lv_grades, List<AgeBracket> list) {
        // An empty list leaves the ListView with no adapter and no click handler, so isChecked can
        // never become true.
        if (list == null || list.size() == 0) {
            return;
        }
        final AgePopAdapterPlus adapter = new AgePopAdapterPlus(context);
        lv_grades.setAdapter(adapter);
        adapter.addData(list);
        lv_grades.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                passData = new PassData();
                AgeBracket bean = (AgeBracket) parent.getAdapter().getItem(
                        position);
                adapter.unsetChoose(bean);
                passData.setAgeBracket(bean);
                if (onPopwindowClickListener != null) {
                    SharedPreferences choosedClassIDPerences = context
                            .getSharedPreferences("_choosed_age_bracket", Context.MODE_PRIVATE);
                    // Saved to the preferences file _choosed_age_bracket under the key
                    // _choosed_class_id, synchronously through commit, before the callback.
                    choosedClassIDPerences.edit()
                            .putString("_choosed_class_id",
                                    bean.getTerm_code() + "")
                            .commit();
                    // Only the first selection runs upGone, because later ones find isChecked
                    // already true. With no listener the flag stays false and the arrow keeps
                    // turning on each show and dismiss.
                    if (!isChecked) {
                        upGone(arrowImageView);
                    }
                    isChecked = true;
                    onPopwindowClickListener.onSelectBackData(passData);
                }

                // dismiss runs after isChecked is set, so it skips up and leaves upGone as the
                // arrow's running animation.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the first selection the arrow is GONE, so no return turn is started.
        if (!isChecked) {
            up(arrowImageView);
        }
    }

    public void show() {
        super.showAsDropDown(parentView);
        // Once isChecked is true the arrow stays hidden and is not turned, but the backdrop and
        // content animations still play.
        if (!isChecked) {
            down(arrowImageView);
        }
        Animation pop_fade_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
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
        Animation translate_top_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_translate_top_in);
        llDiscoversContent.startAnimation(translate_top_in);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setOnPopwindowClickListener(
            OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    public interface OnPopwindowClickListener {
        void onSelectBackData(PassData passData);
    }

    /**
     * Turns the arrow from 0 to 180 degrees about its centre over 500 ms and keeps the end state.
     */
    public void down(ImageView v) {
        centerX = v.getWidth() / 2.0f;
        centerY = v.getHeight() / 2.0f;
        RotateAnimation rAnimation = new RotateAnimation(0, 180,
                centerX, centerY);
        rAnimation.setDuration(500);
        rAnimation.setFillAfter(true);
        v.startAnimation(rAnimation);

    }

    /**
     * Turns the arrow from 180 to 360 degrees over 500 ms, ending one full turn from the start of
     * down.
     */
    public void up(ImageView v) {
        centerX = v.getWidth() / 2.0f;
        centerY = v.getHeight() / 2.0f;
        RotateAnimation rAnimation = new RotateAnimation(180, 360,
                centerX, centerY);
        rAnimation.setDuration(500);
        rAnimation.setFillAfter(true);
        v.startAnimation(rAnimation);

    }

    /**
     * Makes the same 180 to 360 degree turn as up but in 10 ms. When it ends, the listener clears
     * the animation, redraws the arrow and sets it GONE, which resets the rotation and takes the
     * arrow out of layout.
     */
    public void upGone(final ImageView v) {
        centerX = v.getWidth() / 2.0f;
        centerY = v.getHeight() / 2.0f;
        RotateAnimation rAnimation = new RotateAnimation(180, 360,
                centerX, centerY);
        rAnimation.setFillAfter(true);
        rAnimation.setDuration(10);
        rAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                v.invalidate();
                v.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(rAnimation);
    }
}
