/*
 * Supplies list rows, one per EvaluationCatCombBean, each showing a name with an icon, a question
 * and three counts (passed, not passed, not evaluated) taken from the bean's progress. Rows are
 * recycled through the view tag, which holds a ViewHolder whose fields ButterKnife fills. Every
 * tap, on a count button or on the row itself, calls goTestActivity on the host activity with the
 * fixed combposition and icon, the row index, a transfer type string, the row's bean and its
 * progress.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatQueBean;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class EvalutationCatDetailsSubListAdapter extends BaseAdapter {

    private final Activity context;
    /**
     * Private copy of the caller's beans, filled only in the constructor, so later changes to the
     * caller's list never reach the rows.
     */
    private List<EvaluationCatCombBean> evaluationCatCombBeans = new ArrayList<EvaluationCatCombBean>();
    private final int queTypeIcon;

    private final int combposition;

    /**
     * context must be an EvalutationCatDetailsActivity, or any tap throws ClassCastException.
     * combposition is handed back unchanged on every tap. queTypeIcon is a drawable resource id.
     */
    public EvalutationCatDetailsSubListAdapter(int combposition, Activity context, List<EvaluationCatCombBean> evaluationCatCombBeans, int queTypeIcon) {
        this.context = context;
        this.combposition = combposition;
        this.queTypeIcon = queTypeIcon;

        // The field is already non-null here, so only the argument matters: null or empty input
        // leaves the copy empty and getCount returns 0.
        if (this.evaluationCatCombBeans != null && evaluationCatCombBeans != null && !evaluationCatCombBeans.isEmpty()) {
            this.evaluationCatCombBeans.addAll(evaluationCatCombBeans);
        }
    }


    @Override
    public int getCount() {
        return this.evaluationCatCombBeans == null ? 0 : this.evaluationCatCombBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.evaluationCatCombBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which holds because the copied list never changes after
        // construction.
        return i;
    }

    @Override
    public View getView(final int i, View itemView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A fresh row gets its holder stored as the tag; a recycled row always came from this
        // branch, so its tag is a ViewHolder and no lookup is repeated.
        if (itemView == null) {
            itemView = View.inflate(this.context, R.layout.common_evalutation_categorydetail_subitem, null);

            viewHolder = new EvalutationCatDetailsSubListAdapter.ViewHolder(itemView);

            itemView.setTag(viewHolder);
        } else {
            viewHolder = (EvalutationCatDetailsSubListAdapter.ViewHolder) itemView.getTag();
        }

        final EvaluationCatCombBean evaluationCatCombBean = this.evaluationCatCombBeans.get(i);


        viewHolder.catdetail_sub_title_tv.setText(evaluationCatCombBean.getSonListEntity().getName());
        // The icon drawable is fetched again for every row; setBounds with its minimum size is
        // needed because setCompoundDrawables draws nothing for a drawable without bounds.
        Drawable drawable = this.context.getResources().getDrawable(queTypeIcon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.catdetail_sub_title_tv.setCompoundDrawables(drawable, null, null, null);
        viewHolder.catdetail_sub_content_tv.setText(evaluationCatCombBean.getEvaluationCatQueBean().getQuestion());

        EvaluationCatQueBean.ProgressEntity progress = evaluationCatCombBean.getEvaluationCatQueBean().getProgress();
        // The label shows the size of the pass list, or 0 when that list is null; a list of 3
        // entries gives the label followed by 3.
        viewHolder.catdetail_sub_passed_btn.setText(String.format("已通过 %s", progress.getPass() == null ? "0" : "" + progress.getPass().size()));
        // Listeners are set anew on every call so a recycled row reports its current index and
        // bean, not those of the row it last showed.
        viewHolder.catdetail_sub_passed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvalutationCatDetailsActivity) context).goTestActivity(combposition, i, queTypeIcon, "transfer_type_passed", evaluationCatCombBean, progress);
            }
        });

        viewHolder.catdetail_sub_unpass_btn.setText(String.format("未通过 %s", progress.getNopass() == null ? "0" : "" + progress.getNopass().size()));
        viewHolder.catdetail_sub_unpass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvalutationCatDetailsActivity) context).goTestActivity(combposition, i, queTypeIcon, "transfer_type_unpassed", evaluationCatCombBean, progress);
            }
        });

        viewHolder.catdetail_sub_untest_btn.setText(String.format("未评测 %s", progress.getUnfinish() == null ? "0" : "" + progress.getUnfinish().size()));
        viewHolder.catdetail_sub_untest_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvalutationCatDetailsActivity) context).goTestActivity(combposition, i, queTypeIcon, "transfer_type_unfinish", evaluationCatCombBean, progress);
            }
        });

        // A tap anywhere else on the row sends the default transfer type, while each button sends
        // its own.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvalutationCatDetailsActivity) context).goTestActivity(combposition, i, queTypeIcon, "transfer_type_default", evaluationCatCombBean, progress);
            }
        });

        return itemView;
    }


    /**
     * Holds the row's views; its fields are package-visible so the generated binding class can
     * assign them.
     */
    class ViewHolder {


        @BindView(R.id.catdetail_sub_title_tv)
        TextView catdetail_sub_title_tv;
        @BindView(R.id.catdetail_sub_content_tv)
        TextView catdetail_sub_content_tv;

        @BindView(R.id.catdetail_sub_untest_btn)
        TextView catdetail_sub_untest_btn;
        @BindView(R.id.catdetail_sub_unpass_btn)
        TextView catdetail_sub_unpass_btn;
        @BindView(R.id.catdetail_sub_passed_btn)
        TextView catdetail_sub_passed_btn;

        public ViewHolder(View view) {
            // bind fills the annotated fields from view; the returned Unbinder is not kept, so
            // these bindings are never cleared.
            ButterKnife.bind(this, view);
        }

    }

}
