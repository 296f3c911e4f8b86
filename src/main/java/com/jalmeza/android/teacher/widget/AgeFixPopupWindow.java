/*
 * Shows a fixed-size drop-down list of age brackets under an anchor view, with an arrow icon that
 * turns 180 degrees on show and back on dismiss. The constructor inflates the layout, sizes the
 * window in dp from fixW and a capped fixH, and fills the list. Tapping an item stores its term
 * code in shared preferences, passes a PassData holding the bracket to the listener, and
 * dismisses. Every call to dismiss, whether from an item tap, a touch on the root view or onClick,
 * goes through the override, so the arrow turns back each time.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.AgePopAdapter;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.widget.input.UIHelper;

import java.util.List;

public class AgeFixPopupWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * Pivot of the latest arrow rotation, in pixels relative to the arrow; down and up recompute
     * it from the arrow's current size on each call.
     */
    protected float centerX = 0f;
    protected float centerY = 0f;
    private Context context;
    private View parentView;
    private LayoutInflater inflater;
    private ScrollView svDiscoversBg;
    private RelativeLayout llDiscoversContent;
    private ListView lv_grades;
    private ImageView arrowImageView;
    private AgeBracket currentAgeBracket;

    private OnPopwindowClickListener onPopwindowClickListener;
    private PassData passData;
    /**
     * Window size in dp, converted with UIHelper.dipToPx in the constructor; itemH is the row
     * height the constructor uses to shrink fixH for short lists.
     */
    private int fixW = 180;
    private int fixH = 400;
    private int itemH = 44;

    public AgeFixPopupWindow(Context context, View parentView, ImageView arrow,
                             List<AgeBracket> list) {
        // Uses a height cap of 400 dp.
        this(context, parentView, arrow, list, 400);
    }

    public AgeFixPopupWindow(Context context, View parentView, ImageView arrow,
                             List<AgeBracket> list, int fixH) {
        this.fixH = fixH;
        this.context = context;
        this.parentView = parentView;
        this.arrowImageView = arrow;
        inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.age_fix_pop, null);
        svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
        llDiscoversContent = (RelativeLayout) view
                .findViewById(R.id.ll_discovers_content_bg);
        // Any touch on the inflated root closes the window; returning false lets the view still
        // handle the same touch itself.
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

        // The list must be non-null because size() is read here before initContent checks it. A
        // short list shrinks the height to one row more than it has, never above the cap. With 5
        // items, 220 < 400 gives 264 dp. With 10 items, 440 keeps 400 and the list scrolls. With 9
        // items, 396 < 400 gives 440, which the cap holds at 400. An empty list gives 44.
        if (this.fixH > itemH * list.size()) {
            this.fixH = Math.min(this.fixH, itemH * (list.size() + 1));
        }
        setHeight(UIHelper.dipToPx(context, this.fixH));
        setWidth(UIHelper.dipToPx(context, fixW));
        setContentView(view);
        // Outside-touchable, focusable and a non-null background drawable together let the window
        // close on a tap outside it or on back.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        initContent(lv_grades, list);
    }

    private void initContent(ListView lv_grades, List<AgeBracket> list) {
        // An empty list leaves the ListView with no adapter and no click handler, so the window
        // opens with the height computed above and nothing to pick.
        if (list == null || list.size() == 0) {
            return;
        }
        final AgePopAdapter adapter = new AgePopAdapter(context, true);
        lv_grades.setAdapter(adapter);
        adapter.addData(list);
        lv_grades.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each tap builds a new PassData, so the listener never receives an object from an
                // earlier selection.
                passData = new PassData();
                AgeBracket bean = (AgeBracket) parent.getAdapter().getItem(
                        position);
                adapter.unsetChoose(bean);
                passData.setAgeBracket(bean);
                // The term code is saved under the key _choosed_age_bracket only when a listener
                // is set. commit writes synchronously, before the listener is called.
                if (onPopwindowClickListener != null) {
                    SharedPreferences choosedClassIDPerences = context
                            .getSharedPreferences("_choosed_age_bracket", Context.MODE_PRIVATE);
                    choosedClassIDPerences.edit()
                            .putString("_choosed_age_bracket",
                                    bean.getTerm_code() + "")
                            .commit();
                    onPopwindowClickListener.onSelectBackData(passData);
                }

                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The arrow turns back after the window closes. arrowImageView must be non-null because up
        // reads its size.
        super.dismiss();
        up(arrowImageView);
    }

    public void show() {
        // Drops down directly under parentView with no offset.
        show(0, 0);
    }

    public void show(int xoff, int yoff) {
        // Drops down under parentView shifted by xoff and yoff pixels and flips the arrow. It then
        // fades in the background scroll view and slides in the content. The fade's start callback
        // makes the content visible and the background transparent.
        super.showAsDropDown(parentView, xoff, yoff);
        down(arrowImageView);
        Animation pop_fade_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                llDiscoversContent.setVisibility(View.VISIBLE);
                svDiscoversBg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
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

    /**
     * Any view this instance is attached to as click listener simply dismisses the window.
     */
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
     * An arrow that has not been laid out has size 0, which puts the pivot at its top-left corner.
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
     * Turns the arrow from 180 to 360 degrees, so after up it is one full turn from where down
     * started and looks as it did before show.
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
}
