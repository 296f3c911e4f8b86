/*
 * Static helpers shared by screens: dp to px, version name and code, hiding the soft keyboard,
 * checking that an Intent has a handler, removing lesson plans a list already holds before a page
 * is appended, building the 日常生活 course, and showing a gender icon. getLifeCourse reads the ACache
 * string, parses it with TheoryBean and flattens one category through the recursive
 * addLessonPlans.
 */
package com.jalmeza.android.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.jalmeza.android.teacher.AppConfig;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;
import com.jalmeza.android.teacher.bean.observer.TheoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用工具
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 3dp at
        // density 1.5 is 4.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getCurrentVersionName(Context context) {
        return PackageUtil.getAppVersionName(context);
    }

    public static int getCurrentVersionCode(Context context) {
        // versionCode comes from the same package lookup as the name; 0 is returned when that
        // lookup fails.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 隐藏当前窗口的软键盘
     */
    public static void hideInputMethod(Activity activity) {
        // Without a focused view the decor view still supplies this window's token, so the
        // keyboard can still be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否有能处理该intent的应用
     */
    public static boolean isIntentExisting(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which an
        // implicit startActivity requires.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Removes from incoming the lesson plans already in existing (same lesson_plan_id), so that
     * appending incoming adds no duplicates.
     */
    public static void removeRepeat(List<CategoryItem> existing, List<CategoryItem> incoming) {
        // incoming is changed in place through its iterator, which allows removal during the loop
        // without ConcurrentModificationException. Ids are compared only against existing, so two
        // equal ids inside incoming both stay. Null items are never removed, and two plans with
        // null ids count as equal because TextUtils.equals(null, null) is true.
        if (existing == null || incoming == null) {
            return;
        }
        Iterator<CategoryItem> it = incoming.iterator();
        while (it.hasNext()) {
            CategoryItem item = it.next();
            for (CategoryItem old : existing) {
                if (old != null && item != null && TextUtils.equals(old.getLesson_plan_id(), item.getLesson_plan_id())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 蒙特梭利期卡中的"日常生活"课程：the first top-level category of the cached Montessori theory
     * (ACache AppConfig.THEORY_MONTESSORI, stored by MainActivity) whose name contains "生活", with
     * the lesson plans of all its sub-categories (the course list shows a category's own plans).
     * null when nothing is cached or no such category exists.
     */
    public static CategoryBean getLifeCourse(Context context) {
        // Each gap returns null: no cached string, no parse result, no children, or no matching
        // name. Callers must handle null.
        String cached = ACache.get(context).getAsString(AppConfig.THEORY_MONTESSORI);
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        TheoryBean theoryBean = TheoryBean.parseTheory(cached);
        if (theoryBean == null || theoryBean.getChildren() == null) {
            return null;
        }
        for (CategoryBean category : theoryBean.getChildren()) {
            // Only top-level children are searched, and the first name containing the text wins.
            if (category.getName() != null && category.getName().contains("生活")) {
                List<CategoryItem> plans = new ArrayList<>();
                addLessonPlans(category, plans);
                // The category's own lesson_plan is replaced by the flattened list: its own plans
                // first, then each sub-category's plans in depth-first order.
                category.setLesson_plan(plans);
                return category;
            }
        }
        return null;
    }

    private static void addLessonPlans(CategoryBean category, List<CategoryItem> plans) {
        if (category.getLesson_plan() != null) {
            plans.addAll(category.getLesson_plan());
        }
        if (category.getChildren() != null) {
            for (CategoryBean child : category.getChildren()) {
                addLessonPlans(child, plans);
            }
        }
    }

    /**
     * 性别图标："1"男孩、"2"女孩，其它值隐藏
     */
    public static void setGender(ImageView imageView, String gender) {
        // TextUtils.equals accepts null, so a missing gender hides the icon.
        if (TextUtils.equals(gender, "1")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_boy_s);
        } else if (TextUtils.equals(gender, "2")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_girl_s);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 大头像旁的性别图标，规则同setGender
     */
    public static void setGenderBig(ImageView imageView, String gender) {
        setGender(imageView, gender);
    }
}
