/*
 * Full-screen drop-down below an anchor view that lists CriticalHead items and reports the one
 * tapped, while turning a separate arrow image down on show and back up on every dismiss. The
 * constructor inflates the layout, sizes the window to the screen and fills the list; show() then
 * opens it and animates it in. A tapped item is wrapped in a new PassData, handed to
 * OnPopwindowClickListener if one is set, and the window closes.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.CriticalPopAdapter;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.tools.CriticalHead;

import java.util.List;

public class CriticalPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private final int height;
    private final int width;

    protected float centerX = 0f;
    protected float centerY = 0f;

    private View parentView;
    private LayoutInflater inflater;

    private LinearLayout llCriticalBg;
    private NewListView newListView;
    private ImageView arrowImageView;
    private PassData passData;

    public CriticalPopupWindow(Context context, View parentView, ImageView arrowImageView, List<CriticalHead> list) {
        super();

        this.context = context;
        this.parentView = parentView;
        this.arrowImageView = arrowImageView;


        this.inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.critical_pop,
                null);

        llCriticalBg = (LinearLayout) view.findViewById(R.id.ll_critical_bg);
        // A touch that no child view handles reaches the root view and closes the window;
        // returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dismiss();
                return false;
            }
        });

        newListView = (NewListView) view.findViewById(R.id.critical_nlv);

        // 获取对话框宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        android.view.WindowManager manager = (android.view.WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        // Sized to the full screen in pixels, as read from the default display above.
        this.setHeight(height);
        this.setWidth(width);

        this.setContentView(view);

        this.setOutsideTouchable(true);

        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable());

        // Called last, after the window is set up. A null or empty list leaves the list view with
        // no adapter and no click listener.
        initContent(newListView, list);
    }

    private void initContent(NewListView criticalLv, List<CriticalHead> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        CriticalPopAdapter criticalPopAdapter = new CriticalPopAdapter(context);
        criticalLv.setAdapter(criticalPopAdapter);

        criticalPopAdapter.addData(list);
        criticalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A fresh PassData is made for each tap, holding the item read back from the
                // adapter at the tapped position.
                passData = new PassData();
                CriticalHead head = (CriticalHead) adapterView.getAdapter().getItem(i);
                passData.setHead(head);
                if (onPopwindowClickListener != null) {
                    onPopwindowClickListener.onSelectBackData(passData);
                }
                // Closes even when no listener is set, and dismiss() turns the arrow back up.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // show() always turns the arrow down and this always turns it up, so the two must stay
        // paired for the arrow to end upright.
        super.dismiss();
        up(arrowImageView);
    }

    /**
     * 以父控件左下角为起点显示对话框。
     */
    public void show() {
        super.showAsDropDown(parentView);

        // The arrow turns down after the window is shown. The background fade-in then reveals the
        // list and applies the overlay color as it starts, while a second animation runs on the
        // list.
        down(arrowImageView);

        Animation pop_fade_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                newListView.setVisibility(View.VISIBLE);
                llCriticalBg.setBackgroundColor(context.getResources().getColor(
                        R.color.back_overlay));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        llCriticalBg.startAnimation(pop_fade_in);

        newListView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.discovers_translate_top_in));
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    public interface OnPopwindowClickListener {
        void onSelectBackData(PassData passData);
    }

    /**
     * Optional; when it is null, taps still close the window but report nothing.
     */
    private OnPopwindowClickListener onPopwindowClickListener;

    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    // 1.向下，由0度顺时针方向转到180度
    public void down(final ImageView view) {
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                centerX, centerY);
        // A 600 ms turn about the arrow's center; fill-after holds the 180-degree end angle until
        // up() starts from there.
        rotateAnimation.setDuration(600);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    // 2.向上，由180度顺时针方向转到360度
    public void up(final ImageView view) {
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                centerX, centerY);
        rotateAnimation.setDuration(600);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }
}
