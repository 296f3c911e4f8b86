/*
 * Shows one row per child, with the child's name and head picture and five check boxes that act as
 * a one-of-five score picker. Two lists run in parallel by position.
 * evalutationTestSingleResultBeans holds the shown results, and childScoreRecordBeans holds a
 * light score record for each row, rebuilt from the results on every addData. getView restores the
 * checked box from the row's record, and an OnCheckChangeListener on each box writes the picked
 * score back into that record, so getChildScoreRecordBeans returns the current picks.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.ChildScoreRecordBean;
import com.jalmeza.android.teacher.bean.tools.EvalutationTestSingleResultBean;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EvalutationCatDetailsTestAdapter1 extends BaseAdapter {
    private final Activity context;

    /**
     * Rows shown by the list; getCount and getItem read from here, and index i must match index i
     * of childScoreRecordBeans.
     */
    private List<EvalutationTestSingleResultBean> evalutationTestSingleResultBeans = new ArrayList<>();
    /**
     * 对应的后台评测数据
     */
    private List<ChildScoreRecordBean> childScoreRecordBeans = new ArrayList<>();


    public EvalutationCatDetailsTestAdapter1(Activity context) {

        this.context = context;
    }

    /**
     * Hands out the adapter's own list, not a copy, so the caller sees picks made afterwards;
     * addData and clearList replace the field with a new list, and a reference taken before that
     * stops following later picks.
     */
    public List<ChildScoreRecordBean> getChildScoreRecordBeans() {
        return childScoreRecordBeans;
    }

    /**
     * getView reads this list by row position, so it needs at least getCount entries in row order
     * or binding a row throws IndexOutOfBoundsException.
     */
    public void setChildScoreRecordBeans(List<ChildScoreRecordBean> childScoreRecordBeans) {
        this.childScoreRecordBeans = childScoreRecordBeans;
    }

    /**
     * Appends the new results, then rebuilds every score record from all results, so scores
     * already picked in earlier rows go back to the scores in their beans. Example: 3 rows shown
     * plus 2 added gives 5 fresh records. Null or empty input appends nothing, but the list is
     * still told to redraw.
     */
    public void addData(List<EvalutationTestSingleResultBean> evalutationCatBeanList) {

        if (evalutationTestSingleResultBeans != null && evalutationCatBeanList != null && !evalutationCatBeanList.isEmpty()) {
            this.evalutationTestSingleResultBeans.addAll(evalutationCatBeanList);
            copylist(this.evalutationTestSingleResultBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * 拷贝轻量级评测对象
     *
     * @param evalutationTestSingleResultBeans
     */
    private void copylist(List<EvalutationTestSingleResultBean> evalutationTestSingleResultBeans) {
        // Sized to the result count, then one record per result in the same order, carrying over
        // its score and child id, so the records line up with the rows by position.
        childScoreRecordBeans = new ArrayList<>(evalutationTestSingleResultBeans.size());
        for (EvalutationTestSingleResultBean singleResultBean : evalutationTestSingleResultBeans) {
            ChildScoreRecordBean childScoreRecordBean = new ChildScoreRecordBean();
            childScoreRecordBean.setScore(singleResultBean.getScore());
            childScoreRecordBean.setChild_id(singleResultBean.getChild_id());
            childScoreRecordBeans.add(childScoreRecordBean);
        }
    }

    /**
     * Empties the rows and swaps in an empty record list, so both lists stay the same length, here
     * zero.
     */
    public void clearList() {
        if (evalutationTestSingleResultBeans != null)
            evalutationTestSingleResultBeans.clear();
        childScoreRecordBeans = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evalutationTestSingleResultBeans == null ? 0 : evalutationTestSingleResultBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return evalutationTestSingleResultBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup paramViewGroup) {
        final ViewHolder viewHolder;
        // A new row gets a ViewHolder, whose constructor stores itself as the view's tag; a
        // recycled row gets that holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_evalutation_catdetail_test_item, null);
            viewHolder = new ViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        final EvalutationTestSingleResultBean evaluationCatCombBean = evalutationTestSingleResultBeans.get(position);
        // The score shown comes from this record, not from the bean, so a pick survives scrolling
        // the row off and back on.
        final ChildScoreRecordBean childScoreRecordBean = childScoreRecordBeans.get(position);

        // Every bind sets the record's child id from the bean; the record keeps the score last
        // chosen for this row.
        childScoreRecordBean.setChild_id(evaluationCatCombBean.getChild_id());
        childScoreRecordBeans.set(position, childScoreRecordBean);

        // Listeners are detached before the boxes are set for this row; a recycled row still holds
        // listeners tied to its previous row's record, and setChecked would otherwise fire them
        // and write this row's score into that record.
        viewHolder.test_item1.setOnCheckedChangeListener(null);
        viewHolder.test_item2.setOnCheckedChangeListener(null);
        viewHolder.test_item3.setOnCheckedChangeListener(null);
        viewHolder.test_item4.setOnCheckedChangeListener(null);
        viewHolder.test_item5.setOnCheckedChangeListener(null);
        setCheckedButton(viewHolder, childScoreRecordBean.getScore());

        // Each box gets its own listener bound to this row's holder, bean and record, attached
        // only after the boxes already show the saved score.
        viewHolder.test_item1.setOnCheckedChangeListener(new OnCheckChangeListener(viewHolder, evaluationCatCombBean, childScoreRecordBean));
        viewHolder.test_item2.setOnCheckedChangeListener(new OnCheckChangeListener(viewHolder, evaluationCatCombBean, childScoreRecordBean));
        viewHolder.test_item3.setOnCheckedChangeListener(new OnCheckChangeListener(viewHolder, evaluationCatCombBean, childScoreRecordBean));
        viewHolder.test_item4.setOnCheckedChangeListener(new OnCheckChangeListener(viewHolder, evaluationCatCombBean, childScoreRecordBean));
        viewHolder.test_item5.setOnCheckedChangeListener(new OnCheckChangeListener(viewHolder, evaluationCatCombBean, childScoreRecordBean));
        viewHolder.catdetail_test_childname_tv.setText(evaluationCatCombBean.getName());
        ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.catdetail_test_head_civ, evaluationCatCombBean.getHead());
        return convertView;
    }

    /**
     * 设置默认选中的button
     *
     * @param viewHolder
     * @param evaluationCatCombBean
     */
    private void setCheckedButton(ViewHolder viewHolder, EvalutationTestSingleResultBean evaluationCatCombBean) {
        // Score to box mapping: 1→item1, 2→item3, 3→item5, 4→item2, 5→item4. It must stay in step
        // with the scores written in OnCheckChangeListener. Any other score unchecks every box.
        setCheckedButton(viewHolder, evaluationCatCombBean.getScore());
    }

    /**
     * Called from getView while the listeners are detached. Each itemNchecked helper checks its
     * own box and unchecks the other four, so at most one box ends up checked.
     */
    private void setCheckedButton(ViewHolder viewHolder, int scrore) {
        switch (scrore) {
            case 1:
                item1checked(viewHolder);

                break;
            case 2:
                item3checked(viewHolder);
                break;
            case 3:
                item5checked(viewHolder);
                break;
            case 4:
                item2checked(viewHolder);
                break;
            case 5:
                item4checked(viewHolder);
                break;
            default:
                nothingchecked(viewHolder);
                break;


        }
    }

    /**
     * All five boxes unchecked with gray text.
     */
    private void nothingchecked(ViewHolder viewHolder) {
        viewHolder.test_item1.setChecked(false);
        viewHolder.test_item1.setTextColor(Color.parseColor("#444444"));


        viewHolder.test_item2.setChecked(false);
        viewHolder.test_item2.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item3.setChecked(false);
        viewHolder.test_item3.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item4.setChecked(false);
        viewHolder.test_item4.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item5.setChecked(false);
        viewHolder.test_item5.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Checks the first box with white text and unchecks the rest with gray text. Unchecking a box
     * that was checked fires its listener with isChecked false, which sets the record's score to
     * 1.
     */
    private void item1checked(ViewHolder viewHolder) {
        viewHolder.test_item1.setChecked(true);
        viewHolder.test_item1.setTextColor(Color.WHITE);


        viewHolder.test_item2.setChecked(false);
        viewHolder.test_item2.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item3.setChecked(false);
        viewHolder.test_item3.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item4.setChecked(false);
        viewHolder.test_item4.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item5.setChecked(false);
        viewHolder.test_item5.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Same pattern with the second box checked and the other four cleared.
     */
    private void item2checked(ViewHolder viewHolder) {
        viewHolder.test_item2.setChecked(true);
        viewHolder.test_item2.setTextColor(Color.WHITE);


        viewHolder.test_item1.setChecked(false);
        viewHolder.test_item1.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item3.setChecked(false);
        viewHolder.test_item3.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item4.setChecked(false);
        viewHolder.test_item4.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item5.setChecked(false);
        viewHolder.test_item5.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Same pattern with the third box checked.
     */
    private void item3checked(ViewHolder viewHolder) {
        viewHolder.test_item3.setChecked(true);
        viewHolder.test_item3.setTextColor(Color.WHITE);


        viewHolder.test_item1.setChecked(false);
        viewHolder.test_item1.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item2.setChecked(false);
        viewHolder.test_item2.setTextColor(Color.parseColor("#444444"));


        viewHolder.test_item4.setChecked(false);
        viewHolder.test_item4.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item5.setChecked(false);
        viewHolder.test_item5.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Same pattern with the fourth box checked.
     */
    private void item4checked(ViewHolder viewHolder) {
        viewHolder.test_item4.setChecked(true);
        viewHolder.test_item4.setTextColor(Color.WHITE);


        viewHolder.test_item1.setChecked(false);
        viewHolder.test_item1.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item2.setChecked(false);
        viewHolder.test_item2.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item3.setChecked(false);
        viewHolder.test_item3.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item5.setChecked(false);
        viewHolder.test_item5.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Same pattern with the fifth box checked.
     */
    private void item5checked(ViewHolder viewHolder) {
        viewHolder.test_item5.setChecked(true);
        viewHolder.test_item5.setTextColor(Color.WHITE);


        viewHolder.test_item1.setChecked(false);
        viewHolder.test_item1.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item2.setChecked(false);
        viewHolder.test_item2.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item3.setChecked(false);
        viewHolder.test_item3.setTextColor(Color.parseColor("#444444"));

        viewHolder.test_item4.setChecked(false);
        viewHolder.test_item4.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Writes a pick on one box into the row's score record, using the same box-to-score mapping
     * that setCheckedButton reads back.
     */
    class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private ViewHolder viewHolder;
        private EvalutationTestSingleResultBean evalutationSingleBean;
        private ChildScoreRecordBean childscoreBean;

        public OnCheckChangeListener(ViewHolder viewHolder, EvalutationTestSingleResultBean evalutationSingleBean, ChildScoreRecordBean childscoreBean) {
            this.viewHolder = viewHolder;
            this.evalutationSingleBean = evalutationSingleBean;
            this.childscoreBean = childscoreBean;

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            childscoreBean.setChild_id(childscoreBean.getChild_id());
            // In the cases for boxes 2 to 5, the itemNchecked call comes before setScore.
            // Unchecking the box picked earlier fires its listener, which sets the score to 1, and
            // this order lets the new score overwrite it. Example: box 2 checked, then box 4
            // picked: the score goes 4 → 1 → 5.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.test_item1:
                        childscoreBean.setScore(1);
                        item1checked(viewHolder);
                        break;
                    case R.id.test_item2:
                        item2checked(viewHolder);
                        childscoreBean.setScore(4);
                        break;
                    case R.id.test_item3:
                        item3checked(viewHolder);
                        childscoreBean.setScore(2);
                        break;
                    case R.id.test_item4:
                        item4checked(viewHolder);
                        childscoreBean.setScore(5);
                        break;
                    case R.id.test_item5:
                        item5checked(viewHolder);
                        childscoreBean.setScore(3);
                        break;
                }
            } else {
                // A box the user unchecks leaves no box checked but sets the score to 1, so on its
                // next bind the row shows the first box checked.
                buttonView.setTextColor(Color.parseColor("#444444"));
                childscoreBean.setScore(1);
            }

        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder {

        CircleImageView catdetail_test_head_civ;
        ImageView catdetail_test_childgender_iv;
        TextView catdetail_test_childname_tv;

        CheckBox test_item1;
        CheckBox test_item2;
        CheckBox test_item3;
        CheckBox test_item4;
        CheckBox test_item5;

        ViewHolder(View view) {
            catdetail_test_head_civ = (CircleImageView) view.findViewById(R.id.catdetail_test_head_civ);
            catdetail_test_childgender_iv = (ImageView) view.findViewById(R.id.catdetail_test_childgender_iv);
            catdetail_test_childname_tv = (TextView) view.findViewById(R.id.catdetail_test_childname_tv);

            test_item1 = (CheckBox) view.findViewById(R.id.test_item1);
            test_item2 = (CheckBox) view.findViewById(R.id.test_item2);
            test_item3 = (CheckBox) view.findViewById(R.id.test_item3);
            test_item4 = (CheckBox) view.findViewById(R.id.test_item4);
            test_item5 = (CheckBox) view.findViewById(R.id.test_item5);

            // Storing the holder as the tag lets getView reuse it for recycled rows.
            view.setTag(this);
        }
    }
}
