/*
 * Shows a full-screen drop-down picker of age brackets anchored under parentView. The window takes
 * the display size in pixels; a ScrollView backdrop fades in with an overlay colour while the
 * content slides in, and an arrow icon turns 180 degrees on show and back on dismiss. Tapping a
 * row passes it to the adapter's unsetChoose, saves its term code to shared preferences, hands the
 * bracket in a PassData to the listener and closes the window. Each call to dismiss goes through
 * the override, which turns the arrow back.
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
import com.jalmeza.android.teacher.adapter.AgePopAdapter;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;

import java.util.List;

public class AgePopupWindow extends PopupWindow implements
        View.OnClickListener {
    protected float centerX = 0f;
    protected float centerY = 0f;
    private Context context;
    private View parentView;
    /**
     * Display size in pixels, read once in the constructor and used as the window size; it is not
     * read again later.
     */
    private final int height, width;
    private LayoutInflater inflater;
    private ScrollView svDiscoversBg;
    private PercentRelativeLayout llDiscoversContent;
    private ListView lv_grades;
    private ImageView arrowImageView;

    private OnPopwindowClickListener onPopwindowClickListener;
    private PassData passData;

    public AgePopupWindow(Context context, View parentView, ImageView arrow,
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
        // The window is as large as the whole display instead of fitting the list, so the overlay
        // backdrop covers more than the rows.
        setHeight(height);
        setWidth(width);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        initContent(lv_grades, list);
    }

    private void initContent(ListView lv_grades, List<AgeBracket> list) {
        // An empty list leaves the ListView with no adapter and no click handler.
        if (list == null || list.size() == 0) {
            return;
        }
        final AgePopAdapter adapter = new AgePopAdapter(context);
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
                // The tapped bracket goes to the adapter's unsetChoose before it is handed on; the
                // adapter decides what that does to its rows.
                adapter.unsetChoose(bean);
                passData.setAgeBracket(bean);
                if (onPopwindowClickListener != null) {
                    // Written to the preferences file _choosed_age_bracket under the key
                    // _choosed_class_id, only when a listener is set and synchronously through
                    // commit, before the callback runs.
                    SharedPreferences choosedClassIDPerences = context
                            .getSharedPreferences("_choosed_age_bracket", Context.MODE_PRIVATE);
                    choosedClassIDPerences.edit()
                            .putString("_choosed_class_id",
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
        // Anchored directly under parentView with no offset, then the arrow flips down.
        super.showAsDropDown(parentView);
        down(arrowImageView);
        Animation pop_fade_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Content visibility and the overlay colour are set when the fade starts, so both
                // appear together with the animation.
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
     * An arrow with size 0 gets its pivot at the top-left corner.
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
     * Turns the arrow from 180 to 360 degrees, one full turn from the start of down, so it looks
     * as it did before show.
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
