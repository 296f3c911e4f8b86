/*
 * Shows a full-screen drop-down filter below an anchor view, listing copies of the caller's choice
 * beans in a grid and rotating a separate arrow image to mirror the open state. The constructor
 * copies the list, picks single-choice (status) or multi-choice mode with reset and confirm
 * buttons, and caps the grid height after layout; show() then opens it and animates it in. Grid
 * clicks and the confirm button change the chosen flags on the copies and hand the whole copied
 * list to PopUpWinListener, while dismiss() uses inputHasChoosed and ensureSelect to decide how to
 * put the arrow back.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassPlansPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Show types passed to the constructor: the first two allow several choices and show reset and
     * confirm buttons, while the status type allows one choice and closes as soon as it is picked.
     * Any other value hides the buttons as status does, but grid clicks on it take the
     * multi-choice path.
     */
    public static final int CHOOSE_TYPE_FLAG_CHILD = 1;
    public static final int CHOOSE_TYPE_FLAG_CATEGORY = 2;
    public static final int CHOOSE_TYPE_FLAG_STATUS = 3;

    private Context context;

    private final int height;
    private final int width;

    /**
     * Pivot of the last arrow rotation, half the arrow's width and height; each rotation method
     * overwrites both.
     */
    protected float centerX = 0f;
    protected float centerY = 0f;

    private View parentView;
    private LayoutInflater inflater;

    private ScrollView svDiscoversBg;
    private LinearLayout llDiscoversContent;
    private GridView gv_select_grade;
    private ImageView arrowImageView;
    private LinearLayout reset_llay;

    private Button btnReset;
    private Button btnEnsure;
    private GradesAdapter gradesAdapter;
    /**
     * Largest grid height in pixels: half the screen height less 65 dp, set once in the
     * constructor.
     */
    private final int halfheightPixels;

    private final int showType;

    private List<ClassPlansChoosedBean> selectGrades;

    private PopUpWinListener popUpWinListener;

    /**
     * Whether any item was chosen when the window was built; it decides whether show() turns the
     * arrow down and how confirm and dismiss restore it.
     */
    private boolean inputHasChoosed = false;

    /**
     * Set to true once a choice is confirmed and never cleared in this class, so every later
     * dismiss() follows the confirmed branch.
     */
    private boolean ensureSelect = false;

    public PopUpWinListener getPopUpWinListener() {
        return popUpWinListener;
    }

    public void setPopUpWinListener(PopUpWinListener popUpWinListener) {
        this.popUpWinListener = popUpWinListener;
    }

    /**
     * onshow runs right after the window is shown; onChooseBackList receives the window's own
     * copied list with every item and its chosen flag, not only the chosen ones.
     */
    public interface PopUpWinListener {
        void onshow();

        void onChooseBackList(List<ClassPlansChoosedBean> list);
    }

    public ClassPlansPopupWindow(Context context, View parentView, ImageView arrowImageView, List<ClassPlansChoosedBean> list, int showType) {
        super();

        this.context = context;
        this.parentView = parentView;
        this.arrowImageView = arrowImageView;
        this.showType = showType;

        this.inflater = LayoutInflater.from(context);

        // For example, on a 1920-pixel-tall screen where 65 dp converts to 195 px, this gives 960
        // - 195 = 765.
        this.halfheightPixels = (context.getResources().getDisplayMetrics().heightPixels / 2) - DensityUtils.convertDpToPixel(context, 65f);

        View view = inflater.inflate(R.layout.class_plans_select_pop,
                null);

        svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
        llDiscoversContent = (LinearLayout) view.findViewById(R.id.ll_discovers_content_bg);
        reset_llay = (LinearLayout) view.findViewById(R.id.reset_llay);

        // A touch that no child view handles reaches the root view and closes the window;
        // returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dismiss();
                return false;
            }
        });

        gv_select_grade = (GridView) view.findViewById(R.id.gv_select_grade);

        // Only the two multi-choice types look up the buttons and register this class as their
        // click listener, so btnEnsure and btnReset stay null for every other type.
        switch (showType) {
            case CHOOSE_TYPE_FLAG_CHILD:
            case CHOOSE_TYPE_FLAG_CATEGORY:
                btnEnsure = (Button) view.findViewById(R.id.btn_ensure_select);
                btnReset = (Button) view.findViewById(R.id.btn_reset_select);
                btnEnsure.setOnClickListener(this);
                btnReset.setOnClickListener(this);
                reset_llay.setVisibility(View.VISIBLE);
                break;
            case CHOOSE_TYPE_FLAG_STATUS:
            default:
                reset_llay.setVisibility(View.GONE);
                break;
        }

        // The beans are copied field by field, so grid clicks never change the caller's objects;
        // the caller sees the changes only through the list passed to onChooseBackList.
        initGrades(copynewList(list));

        // 获取对话框宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        android.view.WindowManager manager = (android.view.WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        this.setHeight(height);
        this.setWidth(width);

        this.setContentView(view);

        // Outside touches and focus, with a background drawable set below, let the window close on
        // a touch outside it or on the back key.
        this.setOutsideTouchable(true);

        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable());

    }

    /**
     * Builds a new list of new beans carrying only the chosen flag, name and id of each input
     * bean. The input must not be null; an empty input gives an empty list.
     */
    private List<ClassPlansChoosedBean> copynewList(List<ClassPlansChoosedBean> list) {
        List<ClassPlansChoosedBean> arr = new ArrayList<ClassPlansChoosedBean>();

        for (ClassPlansChoosedBean bean : list) {
            ClassPlansChoosedBean newBean = new ClassPlansChoosedBean();
            newBean.setChoose(bean.isChoose());
            newBean.setName(bean.getName());
            newBean.setId(bean.getId());

            arr.add(newBean);
        }

        return arr;
    }

    private void initGrades(List<ClassPlansChoosedBean> list) {
        selectGrades = new ArrayList<ClassPlansChoosedBean>();

        selectGrades.addAll(list);

        // Recorded before any click, so it reflects the state the caller passed in.
        inputHasChoosed = hasChoosedItems();

        gradesAdapter = new GradesAdapter(context, 1, selectGrades);

        gv_select_grade.setAdapter(gradesAdapter);

        // Runs after the grid has been laid out, when its measured height is known. A grid taller
        // than halfheightPixels is fixed at that height, so a 900-pixel grid with a 765-pixel cap
        // becomes 765 pixels tall and scrolls.
        gv_select_grade.post(new Runnable() {
            @Override
            public void run() {
                if (gv_select_grade.getMeasuredHeight() > halfheightPixels) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, halfheightPixels);
                    gv_select_grade.setLayoutParams(lp);
                    gv_select_grade.postInvalidate();
                }
            }
        });

        gv_select_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassPlansChoosedBean selectbean = selectGrades.get(position);

                // Status mode: exactly one item ends up chosen, the choice is reported at once and
                // the window closes.
                if (showType == CHOOSE_TYPE_FLAG_STATUS) {

                    for (ClassPlansChoosedBean bean : selectGrades) {
                        bean.setChoose(false);
                    }

                    selectbean.setChoose(true);

                    // Arrow handling matches the confirm button. If something was chosen from the
                    // start, the arrow is hidden at once. If nothing was, the arrow was turned
                    // down on show, so upGone turns it back before hiding it.
                    if (inputHasChoosed && hasChoosedItems()) {
                        arrowImageView.setVisibility(View.GONE);
                    } else if (inputHasChoosed == false && hasChoosedItems()) {
                        upGone(arrowImageView);
                    }

                    // Must be set before dismiss(), which reads it to decide the arrow's final
                    // state.
                    ensureSelect = true;

                    if (popUpWinListener != null) {
                        popUpWinListener.onChooseBackList(selectGrades);
                    }

                    dismiss();
                } else {
                    // Multi-choice mode: an item with id "-1" excludes all others. Picking it
                    // clears every other item, picking any other item clears it, and clicking a
                    // chosen item just unchooses it. For example, with items -1, A and B and only
                    // A chosen, clicking -1 leaves only -1 chosen, and clicking B after that
                    // leaves only B.
                    if (selectbean.isChoose() == false) {
                        if (TextUtils.equals("-1", selectbean.getId())) {
                            selectbean.setChoose(true);
                            for (ClassPlansChoosedBean bean : selectGrades) {
                                if (TextUtils.equals("-1", bean.getId()) == false) {
                                    bean.setChoose(false);
                                }
                            }
                        } else {
                            for (ClassPlansChoosedBean bean : selectGrades) {
                                if (TextUtils.equals("-1", bean.getId())) {
                                    bean.setChoose(false);
                                }
                            }
                            selectbean.setChoose(true);
                        }
                    } else {
                        selectbean.setChoose(false);
                    }
                }

                // Redraws the grid so each cell's color and check mark follow the new flags; in
                // status mode this runs after the window has already closed.
                gradesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void dismiss() {
        // After a confirm the arrow turns back up only if nothing is chosen. A plain close turns
        // it back up if it was turned down on show.
        super.dismiss();
        if (ensureSelect == true) {
            if (hasChoosedItems() == false) {
                up(arrowImageView);
            }
        } else if (inputHasChoosed == false) {
            up(arrowImageView);
        }
    }

    /**
     * True as soon as one item is chosen; false for a null or empty list.
     */
    private boolean hasChoosedItems() {
        if (selectGrades != null && selectGrades.isEmpty() == false) {
            for (ClassPlansChoosedBean bean : selectGrades) {
                if (bean.isChoose()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 以父控件左下角为起点显示对话框。
     */
    public void show() {
        // Anchors the window below parentView, then notifies the listener and, only when nothing
        // was chosen at the start, turns the arrow down.
        super.showAsDropDown(parentView);
        if (popUpWinListener != null) {
            popUpWinListener.onshow();
        }

        if (inputHasChoosed == false) {
            down(arrowImageView);
        }

        // The fade-in on the background makes the content visible and applies the overlay color as
        // it starts, while a second animation runs on the content at the same time.
        Animation pop_fade_in = AnimationUtils.loadAnimation(context,
                R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                llDiscoversContent.setVisibility(View.VISIBLE);
                svDiscoversBg.setBackgroundColor(context.getResources().getColor(
                        R.color.back_overlay));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        svDiscoversBg.startAnimation(pop_fade_in);

        llDiscoversContent.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.discovers_translate_top_in));
    }

    @Override
    public void onClick(View v) {

        // Reset clears all choices but keeps the window open and reports nothing. Confirm acts
        // only in the two multi-choice types, where it reports the list and closes.
        switch (v.getId()) {
            case R.id.btn_reset_select:
                reset_select();
                break;
            case R.id.btn_ensure_select:
                switch (showType) {
                    case CHOOSE_TYPE_FLAG_CHILD:
                    case CHOOSE_TYPE_FLAG_CATEGORY:
                        if (inputHasChoosed && hasChoosedItems()) {
                            arrowImageView.setVisibility(View.GONE);
                        } else if (inputHasChoosed == false && hasChoosedItems()) {
                            upGone(arrowImageView);
                        }

                        ensureSelect = true;

                        if (popUpWinListener != null) {
                            popUpWinListener.onChooseBackList(selectGrades);
                        }

                        dismiss();
                        break;
                }
                break;
        }
    }

    private void reset_select() {
        for (ClassPlansChoosedBean bean : selectGrades) {
            bean.setChoose(false);
        }
        gradesAdapter.notifyDataSetChanged();
    }

    // 1.向下，由0度顺时针方向转到180度
    public void down(final ImageView view) {
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                centerX, centerY);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    // 2.向上，由180度顺时针方向转到360度
    public void up(final ImageView view) {
        // Starts from 180, the angle down() leaves, so the turn is continuous; ending at 360 looks
        // the same as the starting 0.
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                centerX, centerY);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    // 2.向上，由180度顺时针方向转到360度，然后再把View消失
    public void upGone(final ImageView view) {
        // A 10 ms turn instead of 500, so the arrow is back upright almost at once. At the end the
        // animation is cleared so fill-after no longer holds the angle, and the view is hidden.
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                centerX, centerY);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(10);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.invalidate();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(rotateAnimation);
    }

    /**
     * Reuses convertView when given and sets each cell's text, color and check mark from its
     * bean's chosen flag every time, so recycled cells never keep an old state.
     */
    public class GradesAdapter extends ArrayAdapter<ClassPlansChoosedBean> {
        public GradesAdapter(Context context, int resource, List<ClassPlansChoosedBean> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.class_plans_select_item, null);
            }
            ClassPlansChoosedBean item = getItem(position);
            TextView tv_select_grade = (TextView) convertView.findViewById(R.id.tv_select_grade);
            ImageView iv_checked_grade = (ImageView) convertView.findViewById(R.id.iv_checked_grade);
            tv_select_grade.setText(item.getName());

            if (item.isChoose()) {
                tv_select_grade.setTextColor(ClassPlansPopupWindow.this.context.getResources().getColor(
                        R.color.text_52b));
                iv_checked_grade.setVisibility(View.VISIBLE);
            } else {
                tv_select_grade.setTextColor(ClassPlansPopupWindow.this.context.getResources().getColor(
                        R.color.text_444));
                iv_checked_grade.setVisibility(View.GONE);
            }

            return convertView;
        }

    }
}
