/*
 * Shows a full-screen drop-down popup listing the sub-categories under one chosen category. The
 * list has a header row for the whole category, floor-two categories as groups and floor-three
 * ones as their children, all expanded. binData builds the groups from a flat CategoryList. Each
 * click on the header, a group or a child clears the checked flags via initChecked, checks the
 * picked entry, hands it to the OnCategoryClickListener in a PassData and dismisses. show and
 * dismiss rotate the caller's arrow image down and back until the first pick; then upGone hides
 * the arrow and isChecked stops further rotations.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ExpandableAdapter;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.CategoryMenuGroupItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.utils.GLogger;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuPopupWindow extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    private final int height;
    private final int width;
    /**
     * Floor values that binData compares with Category.getFloor to tell group rows (2) from child
     * rows (3).
     */
    private final int floorTwo=2;
    private final int floorThree=3;
    private CategoryList categoryList;
    private ScrollView svDiscoversBg;
    private PercentRelativeLayout llDiscoversContent;
    private ExpandableListView expandableListView;
    private ExpandableAdapter adapter;
    private LinearLayout llHeadTitle;
    /**
     * Pivot of the arrow rotation, recomputed from the arrow's current size on every down, up or
     * upGone call.
     */
    protected float centerX= 0;
    protected float centerY = 0;
    private ImageView arrowImageView;
    private View parentView; //popupWindow的参照View
    private TextView text_Head_Title;
    private Category category;
    private Category lifeCategory;
    private LinearLayout ll_category_head;
    private ImageView iv_head_check;
    /**
     * Once set to true it is never reset here, so the arrow stays hidden and show and dismiss skip
     * its rotations for the life of this popup.
     */
    private boolean isChecked=false;//是否已选中过某一项

    /**
     * The passed category is both the header entry and the parent whose floor-two children binData
     * lists. The window is sized to the full display so the overlay covers the screen.
     */
    public CategoryMenuPopupWindow(final Context context, View parentView, ImageView arrowImageView, Category category, CategoryList categoryList) {
        lifeCategory=null;
        this.context = context;
        this.parentView = parentView;
        this.arrowImageView = arrowImageView;
        this.category = category;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.categorymenu_pop, null);
        svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
        llDiscoversContent = (PercentRelativeLayout) view.findViewById(R.id.ll_discovers_content_bg);
        // Any touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        expandableListView = (ExpandableListView) view.findViewById(R.id.el_category);
        expandableListView.setGroupIndicator(null);
        adapter = new ExpandableAdapter(context);
        expandableListView.setAdapter(adapter);
        llHeadTitle = (LinearLayout) inflater.inflate(R.layout.category_menu_head, null);
        text_Head_Title = (TextView) llHeadTitle.findViewById(R.id.text_Head_Title);
        ll_category_head = (LinearLayout) llHeadTitle.findViewById(R.id.ll_category_head);
        iv_head_check = (ImageView) llHeadTitle.findViewById(R.id.iv_head_check);

        // Selects the whole category: every flag is cleared, including this.category's own, and
        // then only the header's category is checked. With no listener set, the click does
        // nothing.
        ll_category_head.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryClickListener!=null){
                    PassData passData=new PassData();
                    initChecked(CategoryMenuPopupWindow.this.category);
                    CategoryMenuPopupWindow.this.category.setChecked(true);
                    if (!isChecked){//如果之前身份没有切换过
                        upGone(CategoryMenuPopupWindow.this.arrowImageView);
                    }
                    isChecked=true;
                    passData.setCategory(CategoryMenuPopupWindow.this.category);
                    categoryClickListener.onSelectBackData(passData);
                    dismiss();
                }
            }
        });
        // The header is added before any group exists; binData relies on it being the only header
        // when it subtracts one from the row count.
        expandableListView.addHeaderView(llHeadTitle);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CategoryMenuGroupItem item = (CategoryMenuGroupItem)parent.getExpandableListAdapter().getGroup(groupPosition);
                GLogger.eSuper("groupPosition=="+groupPosition);
                // The listener is called before the flags are reset, so it gets the group item
                // while the old checked states are still in place.
                if (categoryClickListener != null) {
                    PassData passData=new PassData();
                    passData.setCategoryMenuGroupItem(item);
                    categoryClickListener.onSelectBackData(passData);
                    initChecked(CategoryMenuPopupWindow.this.category);
                    item.getCategory().setChecked(true);
                    if (!isChecked){//如果之前身份没有切换过
                        upGone(CategoryMenuPopupWindow.this.arrowImageView);
                    }
                    isChecked=true;
                    adapter.notifyDataSetChanged();
                    dismiss();
                }
                // Returning true consumes the click, so the group does not collapse and every
                // group stays expanded as binData left it.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Category item = (Category) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                GLogger.eSuper("groupPosition=="+groupPosition+"=="+"childPosition=="+childPosition);
                if (categoryClickListener != null) {
                    PassData passData=new PassData();
                    passData.setCategory(item);
                    categoryClickListener.onSelectBackData(passData);
                    initChecked(CategoryMenuPopupWindow.this.category);
                    if (!isChecked){//如果之前身份没有切换过
                        upGone(CategoryMenuPopupWindow.this.arrowImageView);
                    }
                    isChecked=true;
                    // Only the child's own flag is set; its group's category stays cleared after
                    // initChecked.
                    item.setChecked(true);
                    adapter.notifyDataSetChanged();
                    dismiss();
                }
                return true;
            }
        });

        binData(category,categoryList);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        // The full display size in pixels (for example 1080×1920) becomes the popup's size.
        height = dm.heightPixels ;
        width = dm.widthPixels;
        this.setHeight(height);
        this.setWidth(width);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A ColorDrawable built with no colour is transparent, so only the overlay colour set in
        // show darkens the screen.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
    }

    /**
     * The check mark and highlight colour appear only when the given category has the header's id
     * and both it and the header's own category object are checked. Otherwise the header gets the
     * plain colour, and the mark is INVISIBLE so the row keeps its width.
     */
    public void setHeadViewCheck(Category category){
        if (this.category.getCategory_id()==category.getCategory_id()){
            if (category.isChecked()&&this.category.isChecked()){
                iv_head_check.setVisibility(View.VISIBLE);
                this.text_Head_Title.setTextColor(context.getResources().getColor(R.color.text_52b));
            }else{
                iv_head_check.setVisibility(View.INVISIBLE);
                this.text_Head_Title.setTextColor(context.getResources().getColor(R.color.text_444));
            }
        }else{
            iv_head_check.setVisibility(View.INVISIBLE);
            this.text_Head_Title.setTextColor(context.getResources().getColor(R.color.text_444));
        }
    }

    /**
     * Clears the given category and every group category in the adapter. A group's children are
     * cleared only when that group's category is non-null.
     */
    private void initChecked(Category category) {
        category.setChecked(false);
        if (adapter!=null&&adapter.getItems()!=null){
            for (CategoryMenuGroupItem item:adapter.getItems()){
                if (item.getCategory()!=null){
                    item.getCategory().setChecked(false);
                    if (item.getItems()!=null){
                        for (Category c:item.getItems()) {
                            c.setChecked(false);
                        }
                    }
                }
            }
        }
    }
//  设置选中的
    public void setChecked(Category category) {
        // Matches by id, not by object, so a Category from elsewhere with the same id checks the
        // matching group or child and unchecks all others. The header's category flag is left
        // untouched. Groups whose category is null are skipped along with their children.
        if (adapter!=null&&adapter.getItems()!=null){
            for (CategoryMenuGroupItem item:adapter.getItems()){
                if (item.getCategory()!=null){
                    if (item.getCategory().getCategory_id()==category.getCategory_id()){
                        item.getCategory().setChecked(true);
                    }else{
                        item.getCategory().setChecked(false);
                    }
                    if (item.getItems()!=null){
                        for (Category c:item.getItems()) {
                            if (c.getCategory_id()==category.getCategory_id()){
                                c.setChecked(true);
                            }else{
                                c.setChecked(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A group is any floor-2 entry with the same theory id whose parent is the given category's
     * id. Its children are floor-3 entries of that theory whose parent is the group's id. For
     * example, with category id 10, entries (floor 2, parent 10, id 21) and (floor 3, parent 21)
     * give one group with one child. If category is null nothing changes; if only the list is
     * missing, the header text is still set.
     */
    public void binData(Category category, CategoryList categoryList){
        if (category!=null){
            text_Head_Title.setText("查看\""+category.getName()+"\"全部教案");
            if (categoryList!=null&&categoryList.getResult()!=null&&categoryList.getResult().getCategory()!=null){
                theory_id=category.getTheory_id();
                category_id=category.getCategory_id();
                this.categoryList=categoryList;
                List<CategoryMenuGroupItem> items=new ArrayList<>();
                List<Category> categories=categoryList.getResult().getCategory();
                for (Category c:categories){//获取二级目录
                    if (c.getTheory_id()==theory_id&&c.getFloor()==floorTwo&&c.getParent()==category_id){//如果是二级目录，则设置数据
                        CategoryMenuGroupItem item=new CategoryMenuGroupItem();
                        item.setCategory(c);
                        // The whole list is scanned again for each group, so cost grows with the
                        // number of groups times the number of entries.
                        for (Category ca:categories){//获取三级目录
                            if (ca.getTheory_id()==theory_id&&ca.getFloor()==floorThree&&ca.getParent()==c.getCategory_id()){
                                item.getItems().add(ca);
                            }
                        }
                        items.add(item);
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // getCount includes the header row, so one is subtracted. For example, a header
                // plus 4 collapsed groups gives 5, and groups 0 to 3 are expanded.
                int groupCount = expandableListView.getCount()-1;
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The listener's onDismiss runs on every dismissal, including after an item click's
        // onSelectBackData.
        super.dismiss();
        if (categoryClickListener!=null){
            categoryClickListener.onDismiss();
        }
        // Before the first pick, the arrow is turned back upright; after it, upGone has already
        // hidden the arrow.
        if (!isChecked){//如果之前身份没有切换过
            up(arrowImageView);
        }
    }

    public void show(){
        showAsDropDown(parentView);
        if (!isChecked){//如果之前身份没有切换过
            down(arrowImageView);
        }
        Animation pop_fade_in = AnimationUtils.loadAnimation(context, R.anim.discovers_pop_fade_in);
        pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
            // The content is made visible and the overlay colour applied only when the fade
            // starts, so neither shows before the animation runs.
            @Override public void onAnimationStart(Animation animation) {
                llDiscoversContent.setVisibility(View.VISIBLE);
                svDiscoversBg.setBackgroundColor(context.getResources().getColor(R.color.back_overlay));
            }
            @Override public void onAnimationRepeat(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
            }
        });
        // The overlay fades in while the content slides in from the top at the same time.
        svDiscoversBg.startAnimation(pop_fade_in);
        llDiscoversContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.discovers_translate_top_in));

    }

    //顺时针
    public void down(ImageView view) {
        // Rotation is about the view's centre; for example, a 48×48 arrow turns about (24, 24).
        centerX = view.getWidth() / 2.0f;
        centerY = view.getHeight() / 2.0f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, centerX, centerY);
        // fillAfter keeps the arrow at 180 degrees after the 500 ms run; up then goes from 180 to
        // 360 to bring it upright again.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        view.startAnimation(rotateAnimation);
    }

    //转回原位
    public void up(ImageView view) {
        centerX = view.getWidth() / 2.0f;
        centerY = view.getHeight() / 2.0f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360, centerX, centerY);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Resets the rotation almost at once and then hides the arrow. clearAnimation drops the
     * filled-after transform before the view is set GONE.
     */
    public void upGone(final ImageView view) {
        centerX = view.getWidth() / 2.0f;
        centerY = view.getHeight() / 2.0f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360, centerX, centerY);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(10);//极短时长，相当于直接还原后隐藏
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
    private int theory_id;
    private int category_id;
    public interface OnCategoryClickListener{
        void onSelectBackData(PassData passData);
        void onDismiss();
    }

    private OnCategoryClickListener categoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener){
        categoryClickListener=listener;
    }
}
