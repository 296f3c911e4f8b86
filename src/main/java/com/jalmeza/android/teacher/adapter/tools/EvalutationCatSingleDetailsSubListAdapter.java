/*
 * Lists the sub-items of one evaluation category. Each row shows the item name with a shared icon,
 * its question text, a star rating equal to its score, and a text chosen from that score. A tap on
 * a row calls back into EvalutationCatSingleDetailsActivity with the category position, the row
 * position, the icon and the row's bean.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatCombBean;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatSingleDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：评测子class中评测结果详情listview adapter
 */
public class EvalutationCatSingleDetailsSubListAdapter extends BaseAdapter {
    /**
     * Also cast to EvalutationCatSingleDetailsActivity when a row is tapped, so the adapter must
     * be built with that activity or a tap throws ClassCastException.
     */
    private final Activity context;
    private List<EvaluationSingleCatCombBean> evaluationCatCombBeans = new ArrayList<>();
    /**
     * 当前条目显示的资源id
     */
    private final int queTypeIcon;
    /**
     * Position of this category in the caller's list, passed back unchanged on a tap.
     */
    private final int combposition;

    /**
     * Copies the given items into the adapter's own list; null or empty input leaves it empty.
     * combposition and queTypeIcon are handed back unchanged on row clicks.
     */
    public EvalutationCatSingleDetailsSubListAdapter(int combposition, Activity context, List<EvaluationSingleCatCombBean> evaluationCatCombBeanList, int queTypeIcon) {
        this.context = context;
        this.combposition = combposition;

        this.queTypeIcon = queTypeIcon;

        if (evaluationCatCombBeans != null && evaluationCatCombBeanList != null && !evaluationCatCombBeanList.isEmpty()) {
            this.evaluationCatCombBeans.addAll(evaluationCatCombBeanList);
        }

    }

    @Override
    public int getCount() {
        return evaluationCatCombBeans == null ? 0 : evaluationCatCombBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return evaluationCatCombBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The Butter Knife holder does not set the tag itself, so it is stored here for recycled
        // rows to find.
        if (view == null) {
            view = View.inflate(context, R.layout.common_evalutation_catsingledetail_subitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final EvaluationSingleCatCombBean evaluationCatCombBean = evaluationCatCombBeans.get(position);

        viewHolder.catdetail_sub_title_tv.setText(evaluationCatCombBean.getSonListEntity().getName());
        // One score drives both the star count and the text below it.
        int score = evaluationCatCombBean.getEvaluationSingleCatQueBean().getScore();
        viewHolder.catdetail_sub_star_ratbar.setRating(score);
        // A score outside 0 to 5 maps to 0, and setText with resource id 0 throws
        // Resources.NotFoundException; the catch shows empty text instead. Example: score 7 → 0 →
        // exception → "".
        int progresscontent = getProgresStr(score);
        try {
            viewHolder.catdetail_sub_degree_tv.setText(progresscontent);
        } catch (Resources.NotFoundException e) {
            viewHolder.catdetail_sub_degree_tv.setText("");
            e.printStackTrace();
        }
        // Every row shows the same drawable, loaded from queTypeIcon.
        Drawable drawable = context.getResources().getDrawable(queTypeIcon);

        // The bounds are needed because setCompoundDrawables draws the drawable within its own
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.catdetail_sub_title_tv.setCompoundDrawables(drawable, null, null, null);

        viewHolder.catdetail_sub_content_tv.setText(evaluationCatCombBean.getEvaluationSingleCatQueBean().getQuestion());

        // A new listener is set on each bind so that a recycled row reports its current position
        // and bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EvalutationCatSingleDetailsActivity) context).goTestActivity(combposition, position,queTypeIcon,"transfer_type_default", evaluationCatCombBean);
            }
        });
        return view;
    }

    /**
     * Maps a score to a result string resource: 0 to s00, 1 to s0, and so on up to 5 to s4; any
     * other score returns 0, which getView treats as no text.
     */
    private int getProgresStr(int score) {
        int progresscontent = 0;
        switch (score) {
            case 0:
                progresscontent = R.string.common_evalutation_result_s00;
                break;
            case 1:
                progresscontent = R.string.common_evalutation_result_s0;
                break;
            case 2:
                progresscontent = R.string.common_evalutation_result_s1;
                break;
            case 3:
                progresscontent = R.string.common_evalutation_result_s2;
                break;
            case 4:
                progresscontent = R.string.common_evalutation_result_s3;
                break;
            case 5:
                progresscontent = R.string.common_evalutation_result_s4;
                break;
        }
        return progresscontent;
    }

    /**
     * Fields are filled by the generated ViewHolder_ViewBinding when ButterKnife.bind runs.
     */
    class ViewHolder {
        //标题
        @BindView(R.id.catdetail_sub_title_tv)
        TextView catdetail_sub_title_tv;
        //具体内容
        @BindView(R.id.catdetail_sub_content_tv)
        TextView catdetail_sub_content_tv;
        //对应后台评测 专注度
        @BindView(R.id.catdetail_sub_degree_tv)
        TextView catdetail_sub_degree_tv;
        //评测结果
        @BindView(R.id.catdetail_sub_star_ratbar)
        RatingBar catdetail_sub_star_ratbar;

        public ViewHolder(View view) {
            // Binding fails with an exception if any of the four ids is missing from the row
            // layout.
            ButterKnife.bind(this, view);
        }
    }
}
