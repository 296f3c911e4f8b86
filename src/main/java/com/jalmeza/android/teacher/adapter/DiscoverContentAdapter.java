/*
 * Lists discovery content items, each row showing a title with an optional observation icon, the
 * target text, an age or grade label with ancestor category tags, a first photo and a choose
 * button. Three flags set by the caller decide what that button does. chooseForNote or
 * chooseForPlans return the item to the calling activity, and changeForPlans first posts a
 * replacement request using changePlanData and returns on success. Otherwise the button is hidden.
 * Category tags come from the static DiscoversFragment.categoryList by climbing parent ids.
 */
package com.jalmeza.android.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.fragment.discover.DiscoversFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.VerticalImageSpan;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverContentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Activity mActivity;
    private ArrayList<CategoryItem> categoryItems;
    private boolean chooseForNote = false;//从记录观察点跳进来的
    private boolean chooseForPlans = false;//从计划添加内容跳进来的
    /**
     * Plan data used only by the change flow; the button does nothing while it is null, and
     * delAndChange also needs its getData and getLessonPlanItem to be non-null.
     */
    private PassData changePlanData;

    private boolean changeForPlans = false;//学程版块中更换内容的
    private int mCategoryID;//分类id


    public DiscoverContentAdapter(Activity mActivity,int mCategoryID) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.mCategoryID = mCategoryID;
        categoryItems = new ArrayList<>();
    }

    public void clearData(){
        if (categoryItems != null && !categoryItems.isEmpty()){
            categoryItems.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isChooseForPlans() {
        return chooseForPlans;
    }

    public void setChooseForPlans(boolean chooseForPlans) {
        this.chooseForPlans = chooseForPlans;
    }

    public void setChangePlanData(PassData changePlanData) {
        this.changePlanData = changePlanData;
    }

    public void setChooseForNote(boolean chooseForNote) {
        this.chooseForNote = chooseForNote;
    }

    public boolean isChangeForPlans() {
        return changeForPlans;
    }

    public void setChangeForPlans(boolean changeForPlans) {
        this.changeForPlans = changeForPlans;
    }

    /**
     * Same outcome as clearData: the list is emptied and the view refreshed, the isEmpty check
     * there only skipping a no-op clear.
     */
    public void clearList(){
          if(categoryItems != null){
            categoryItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without removing earlier items; null or empty input only refreshes.
     */
    public void addData(List<CategoryItem> data){
        if(categoryItems != null && data != null && !data.isEmpty()){
            categoryItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        return categoryItems.size() > position ? categoryItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_discover_content, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final CategoryItem item  = categoryItems.get(position);
        // The observation icon is appended only when has_observation is exactly the string "1".
        holder.tvTitle.setText(getTitleWithIcon(item.getTitle(),TextUtils.equals(item.getHas_observation(),"1")));
        holder.tvContent.setText(item.getTarget());
        loadTagsItem(holder, item);
        // Only the first process photo is shown; with none, an empty string is passed so the
        // loader still runs for this row.
        if(item.getProcess_photo() != null && item.getProcess_photo().size() > 0){
            ImageLoadTool.getInstance().loadImageDiscovers(holder.ivIcon,item.getProcess_photo().get(0));
        } else {
            ImageLoadTool.getInstance().loadImageDiscovers(holder.ivIcon,"");
        }

        // Note and plan choosing take precedence over changeForPlans when several flags are set.
        // Both visible branches replace the click listener on each bind. The hidden branch keeps
        // any older listener, which cannot be tapped while GONE.
        if (chooseForNote || chooseForPlans){
            //1.观察记录页面 二次选择 2.学程版块中新增学程
            holder.btnChoose.setVisibility(View.VISIBLE);//需要选择，设置可见
            holder.btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen item goes back under "_observer_get_contact" with RESULT_OK and
                    // the activity closes.
                    if (mActivity != null){
                        Intent intent = new Intent();
                        intent.putExtra("_observer_get_contact",item);
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        mActivity.finish();
                    }
                }
            });
        }else if (changeForPlans){
            //学程版块 更换学程计划
            holder.btnChoose.setVisibility(View.VISIBLE);
            holder.btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changePlanData != null){
                        delAndChange(item);
                    }
                }
            });
        }else{
            holder.btnChoose.setVisibility(View.GONE);//除此之外直接隐藏
        }

        return view;
    }
    /**
     * 加载显示多个年龄段
     */
    private void loadTagsItem(ViewHolder holder, CategoryItem item) {
        // Recycled rows still hold the previous item's labels, so the flow layout is emptied
        // before adding new ones.
        holder.tag_discover_group_ffllay.removeAllViews();
        //如果有多个年龄段、添加到流式布局
        String age = item.getAge_bracket();  //年龄段
        String grade = item.getGrade();  //年级
        TextView agetv = (TextView) inflater.inflate(R.layout.common_discover_content_item_age, null);
        // At most one label is added: the age bracket if it is non-empty, otherwise the grade;
        // with both empty the inflated view is dropped.
        if (!TextUtils.isEmpty(age) || !TextUtils.isEmpty(grade)) {
            if (!TextUtils.isEmpty(age)) {
                agetv.setText(age);
                holder.tag_discover_group_ffllay.addView(agetv);
            } else if (!TextUtils.isEmpty(grade)) {
                agetv.setText(grade);
                holder.tag_discover_group_ffllay.addView(agetv);
            }
        }

        // getTags runs twice here, each time rebuilding the list from the shared category data;
        // the second result is stored on the item and then drawn one label per tag.
        if (getTags(item).size() > 0) {//获取模块
            item.setTags(getTags(item));  //设置tags分类
            List<String> tags = item.getTags();
            for (String tag : tags) {
                TextView tagtv = (TextView) inflater.inflate(R.layout.common_discover_content_item_llay, null);
                tagtv.setText(tag);
                holder.tag_discover_group_ffllay.addView(tagtv);
            }
        }

    }

    /**
     * 学程版块 更换学程计划处理
     */
    private void delAndChange(final CategoryItem item) {
        // Posts the replacement only when both parts of changePlanData are present; otherwise the
        // tap has no effect.
        if (changePlanData.getData() != null && changePlanData.getLessonPlanItem() != null){
            delChangeData(item);//更换
        }
    }

    /**
     * 删除 并且更换
     * @param item
     */
    private void delChangeData(final CategoryItem item) {
        // The request pairs the current plan resource with the chosen item's lesson plan id.
        Map<String, String> params = new HashMap<>();
        params.put("plan_resource_id", changePlanData.getData().getPlan_resource_id());
        params.put("lesson_plan_id", item.getLesson_plan_id());
        // On ret_code 200 the item and plan_resource_id are returned and the activity finishes.
        // Any other code, or an unparsable reply, shows a toast.
        NetworkUtils.postUrl("https://app-api.example/v1/plan/replaceplan", params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 when ret_code is missing or not a number, which lands in the
                    // error toast branch.
                    int code = jsonObject.optInt("ret_code");
                    if (code == 200) {
                        ToastUtils.showToast(mActivity.getString(R.string.common_sys_net_200));
                        Intent intent = new Intent();
                        intent.putExtra("_observer_get_contact",item);
                        intent.putExtra("_Plan_resource_id", changePlanData.getData().getPlan_resource_id());
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        mActivity.finish();
                    } else {
                        ToastUtils.showToast(mActivity.getString(R.string.error_try));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity.getString(R.string.error_try));
                }
            }

            // When the token can still be refreshed, the same replacement is sent again by calling
            // delChangeData with the same item; a dead refresh token ends the attempt without a
            // toast.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    delChangeData(item);//更换
                }
            }
        });
    }
    /**
     * Working list shared by getTags and getTag: getTags resets it, getTag appends to it, and the
     * same instance is returned, so a later getTags call makes a new list rather than changing an
     * earlier result.
     */
    List<String> tags;

    /**
     * Collects names from the item's own category up through its parents, stopping below the root,
     * then reverses so the highest ancestor comes first. For example with categories 1 (parent 0),
     * 2 "B" (parent 1) and 3 "C" (parent 2), an item in category 3 gives [C, B] from getTag,
     * returned as [B, C]. If the category data is absent or the id is not found, the list is
     * empty.
     */
    public List<String> getTags(CategoryItem item) {
        tags = new ArrayList<>();
        categoryList = DiscoversFragment.categoryList;
        if (categoryList != null && categoryList.getResult() != null && categoryList.getResult().getCategory() != null) {
            int id = item.getCategory_id();  //当前分类id
            getTag(id);
        }
        Collections.reverse(tags); //反转字数组
        return tags;
    }
    private CategoryList categoryList;

    /**
     * Needs categoryList with a non-null result and category list, which getTags checks before
     * calling. Each matching category whose parent is non-zero adds its own name and recurses on
     * the parent id; a parent of 0 or an id with no match ends the climb.
     */
    public void getTag(int categoryId) {
        //找出id==categoryId时
        for (Category category : categoryList.getResult().getCategory()) {
            if (category.getCategory_id() == categoryId) {
                categoryId = category.getParent();   //只有当父id不为0时，才显示它并继续往上找parent

                if (categoryId != 0) {               //父id==0 时  不显示 并且结束递归获取父id tag
                    tags.add(category.getName());
                    getTag(categoryId);
                }
                break;
            }
        }
    }
    /**
     * A space and a seven-character placeholder are appended, and the image span covers just the
     * placeholder. For title "Ab" the builder reads "Ab [image]", length 10, so the span runs from
     * 3 to 10.
     */
    public Spannable getTitleWithIcon(String title,boolean hasObservernode){
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);
        if (hasObservernode){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);
            spannableStringBuilder.append(" ");
            String tempimage = "[image]";
            spannableStringBuilder.append(tempimage);
            spannable = setDrawableSpannable(spannableStringBuilder,
                    spannableStringBuilder.length()-tempimage.length(),
                    spannableStringBuilder.length(),
                    R.drawable.icon_category_observer);
        }
        return spannable;
    }
    /**
     * The drawable is cast to BitmapDrawable, so the resource must be a bitmap or a
     * ClassCastException follows; it is scaled to a 15 dp square before being wrapped in a
     * VerticalImageSpan over start to end.
     */
    private SpannableStringBuilder setDrawableSpannable(SpannableStringBuilder spannableStringBuilder, int start, int end, int drawableres) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mActivity.getResources().getDrawable(drawableres);
        int squarewidth = DensityUtils.convertDpToPixel(mActivity,15);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), squarewidth, squarewidth, true);
        spannableStringBuilder.setSpan(new VerticalImageSpan(mActivity,bitmap),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    static class ViewHolder {
       @BindView(R.id.iv_discover_icon) ImageView ivIcon;
        @BindView(R.id.tv_discover_title) TextView tvTitle;
        @BindView(R.id.tv_discover_content) TextView tvContent;//直接显示内容
        @BindView(R.id.tag_discover_group_ffllay) FilterFlowLayout tag_discover_group_ffllay;
        @BindView(R.id.btn_discover_choose) Button btnChoose;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
