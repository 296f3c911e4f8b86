/*
 * Supplies rows for a list of category questions, each showing the category name and the question
 * text. Items are only appended through addData. getView reuses rows through the holder kept in
 * the tag, and tapping a row opens EvalutationCatDetailsTestActivity with that row's item passed
 * as the extra "categoryQuestionItem".
 */
package com.jalmeza.android.teacher.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.category.CategoryQuestionItem;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsTestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 各类别评估问题<br>
 * ClassName: com.jalmeza.android.teacher.adapter.category.CategoryQuestionAdapter<br>
 */
public class CategoryQuestionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    // 数据源
    private ArrayList<CategoryQuestionItem> categoryItems;
    private Context mContext;

    public CategoryQuestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        categoryItems = new ArrayList<CategoryQuestionItem>();
    }

    // 添加数据源
    public void addData(List<CategoryQuestionItem> data) {
        // Null or empty input leaves the list unchanged but still refreshes.
        if (categoryItems != null && data != null && !data.isEmpty()) {
            categoryItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public CategoryQuestionItem getItem(int position) {
        // Positions at or past the end yield null; negative positions still throw.
        return (categoryItems.size() > position) ? categoryItems.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.category_question_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 问题数据源
        final CategoryQuestionItem item = categoryItems.get(position);
        holder.tvTitle.setText(item.getCategory_name());
        holder.tvContent.setText(item.getQuestion());

        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 问题详情
                Intent intent = new Intent(mContext, EvalutationCatDetailsTestActivity.class);
                // This putExtra overload needs the item to be Parcelable or Serializable.
                intent.putExtra("categoryQuestionItem", item);
                // Without this flag, starting an activity from a context that is not an Activity
                // throws, and mContext is not guaranteed to be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_detail_icon)
        ImageView iv_detail_icon;
        @BindView(R.id.tv_detail_title)
        TextView tvTitle;
        @BindView(R.id.tv_detail_content)
        TextView tvContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
