package com.jalmeza.android.teacher.ui.tasklist;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.CalendarAdapter;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * What the plan screens' tests share: the days the seed's plans fall on, the open dialog, a teach
 * plan as the server holds it, and a day picked in the app's month calendars.
 */
final class PlanScreens {

    private PlanScreens() {
    }

    /** Midnight of today moved by days. */
    static Date day(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The dialog showing now. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        return dialog;
    }

    /** The row of a list (a list view's or a recycler view's child) under root that shows the text. */
    static View row(View root, String text) {
        View view = withText(root, text);
        while (view != null && !(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\": " + AppRun.texts(root));
        }
        return view;
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's answer for a teach plan (teachplan/info). */
    static JSONObject teachPlan(String id) throws Exception {
        return AppRun.ask("/v1/teachplan/info?teach_plan_id=" + id);
    }

    /**
     * Picks a day in the app's month calendars (CalendarDialog, HomeInfoCalendarDialog) as a user
     * would: the arrows to its month, then a tap on its cell. Under Robolectric the ViewFlipper
     * hides the grid that the dialog adds first, so the cell is the one the grid's adapter makes.
     */
    static void pick(Dialog dialog, Date day) {
        Calendar want = Calendar.getInstance();
        want.setTime(day);
        int wantMonth = want.get(Calendar.YEAR) * 12 + want.get(Calendar.MONTH) + 1;
        GridView grid = grid(dialog);
        CalendarAdapter month = (CalendarAdapter) grid.getAdapter();
        int shown = Integer.parseInt(month.getShowYear()) * 12 + Integer.parseInt(month.getShowMonth());
        for (; shown > wantMonth; shown--) {
            AppRun.click(dialog.findViewById(R.id.iv_left_pre));
        }
        for (; shown < wantMonth; shown++) {
            AppRun.click(dialog.findViewById(R.id.iv_right_after));
        }
        grid = grid(dialog);
        month = (CalendarAdapter) grid.getAdapter();
        String cell = want.get(Calendar.DAY_OF_MONTH) + ".";
        for (int i = 0; i < month.getCount(); i++) {
            String[] parts = month.getDateByClickItem(i).split("\\.");
            if (month.isEnabled(i) && month.getDateByClickItem(i).startsWith(cell)
                    && Integer.parseInt(parts[2]) == want.get(Calendar.MONTH) + 1) {
                View view = month.getView(i, null, grid);
                grid.performItemClick(view, i, month.getItemId(i));
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("the calendar has no " + day);
    }

    private static GridView grid(Dialog dialog) {
        ViewFlipper flipper = dialog.findViewById(R.id.vf_calendar_gv);
        return (GridView) flipper.getChildAt(flipper.getChildCount() - 1);
    }
}
