/*
 * Shows one row per child with a five-box score picker, where a score of n checks the first n
 * boxes, plus the child's name, gender icon, avatar and last-modified line. addData appends result
 * beans, and copylist then rebuilds a parallel list of score records, recording each child's
 * first-loaded score in a map as a baseline. Box clicks go through OnItemClickListener, which
 * updates the row's record and result bean and marks the host activity as modified.
 * getChangedChildScoreBeans compares each record against the baseline to find edited scores. The
 * result list and the record list are matched by index, so they must stay the same length.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.text.TextUtils;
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
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsTestActivity;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatSingleDetailsTestActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalutationCatDetailsTestAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and, in OnItemClickListener, checked by type to tell the host activity
     * that a score was edited.
     */
    private final Activity context;
    /**
     * Source of the row data; getCount reads its size and getView reads its element at the same
     * index as the record list.
     */
    private List<EvalutationTestSingleResultBean> evalutationTestSingleResultBeans = new ArrayList<>();
    /**
     * Keyed by the child id turned into a string with "" + id, so the same prefix must be used for
     * every lookup.
     */
    private Map<String, Integer> childIdMScoreBeanMap = new HashMap<>();//记录孩子id及其分数
    /**
     * Index i holds the editable score for the child in result bean i; getView pulls both lists at
     * the same position.
     */
    private List<ChildScoreRecordBean> childScoreRecordBeans = new ArrayList<>();
    public EvalutationCatDetailsTestAdapter(Activity context){
        this.context = context;
    }

    /**
     * Returns the live list, so its elements are the objects the row listeners edit; addData and
     * clearList replace the list itself, so callers holding an earlier list keep stale objects.
     */
    public List<ChildScoreRecordBean> getChildScoreRecordBeans() {
        return childScoreRecordBeans;
    }


    /**
     * Collects records whose current score differs from the baseline map. Example: child 7 loads
     * with 3 and the user taps box 5, so the record holds 5 against a baseline of 3 and is
     * returned; tapping box 3 again restores 3 and drops it from the result.
     */
    public List<ChildScoreRecordBean> getChangedChildScoreBeans(){
        List<ChildScoreRecordBean> changedbeans = new ArrayList<>();
        List<ChildScoreRecordBean> allbeans = getChildScoreRecordBeans();
        for(ChildScoreRecordBean bean : allbeans){
            // Every record's child id must already be in the map, which copylist guarantees for
            // records it builds; a missing id gives null, and unboxing it to int throws.
            int mapscore = childIdMScoreBeanMap.get(""+bean.getChild_id());
            if(bean.getScore() != mapscore){
                //被改变过分数
                changedbeans.add(bean);
            }
        }
        return changedbeans;
    }
    /**
     * Replaces the record list without touching the baseline map or the result list; getView
     * indexes this list by row position, so it must be at least as long as the result list.
     */
    public void setChildScoreRecordBeans(List<ChildScoreRecordBean> childScoreRecordBeans) {
        this.childScoreRecordBeans = childScoreRecordBeans;
    }

    /**
     * A null or empty batch is skipped, but the list is still refreshed. A non-empty batch is
     * appended, and the records are rebuilt over every loaded bean, not just the new ones.
     */
    public void addData(List<EvalutationTestSingleResultBean> data) {
        if (evalutationTestSingleResultBeans != null && data != null) {
            if(!data.isEmpty()){
                evalutationTestSingleResultBeans.addAll(data);
                copylist(evalutationTestSingleResultBeans);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Rebuilds the whole record list from all loaded beans on each addData, so records handed out
     * before this call are no longer the ones the rows edit. Map entries are added only for child
     * ids not yet in the map, so the baseline stays the score first loaded; with duplicate child
     * ids the first bean's score is kept.
     */
    private void copylist(List<EvalutationTestSingleResultBean> evalutationTestSingleResultBeans) {
        childScoreRecordBeans = new ArrayList<>(evalutationTestSingleResultBeans.size());
        for (EvalutationTestSingleResultBean singleResultBean : evalutationTestSingleResultBeans){
            ChildScoreRecordBean childScoreRecordBean = new ChildScoreRecordBean();
            // Score and id are copied from the result bean, which OnItemClickListener keeps in
            // step with edits, so a rebuild after addData carries edited scores forward rather
            // than resetting them.
            childScoreRecordBean.setScore(singleResultBean.getScore());
            childScoreRecordBean.setChild_id(singleResultBean.getChild_id());
            int tempscore = singleResultBean.getScore();
            if (!childIdMScoreBeanMap.containsKey(""+singleResultBean.getChild_id())) {
                childIdMScoreBeanMap.put(""+singleResultBean.getChild_id(),tempscore);
            }
            childScoreRecordBeans.add(childScoreRecordBean);
        }
    }


    /**
     * The baseline map is not cleared here; its entries are kept, and the next addData only adds
     * child ids not yet in it.
     */
    public void clearList() {
        if (evalutationTestSingleResultBeans != null) {
            evalutationTestSingleResultBeans.clear();
        }
        // A fresh list is made instead of clearing the old one, so a list obtained earlier from
        // getChildScoreRecordBeans keeps its contents.
        childScoreRecordBeans = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count comes from the result list only; the record list is assumed to have the same
        // size.
        return evalutationTestSingleResultBeans == null ? 0 : evalutationTestSingleResultBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check, so an out-of-range position throws IndexOutOfBoundsException.
        return evalutationTestSingleResultBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across addData or clearList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row's boxes
        // and listeners are bound fresh to the beans at this position.
        View view = View.inflate(context, R.layout.common_evalutation_catdetail_test_item, null);
        CircleImageView catdetail_test_head_civ = (CircleImageView) view.findViewById(R.id.catdetail_test_head_civ);
        ImageView catdetail_test_childgender_iv = (ImageView) view.findViewById(R.id.catdetail_test_childgender_iv);
        TextView catdetail_test_childname_tv = (TextView) view.findViewById(R.id.catdetail_test_childname_tv);
        TextView catdetail_sub_test_last_modify_tv = (TextView) view.findViewById(R.id.catdetail_sub_test_last_modify_tv);
        CheckBox test_item1 = (CheckBox) view.findViewById(R.id.test_item1);
        CheckBox test_item2 = (CheckBox) view.findViewById(R.id.test_item2);
        CheckBox test_item3 = (CheckBox) view.findViewById(R.id.test_item3);
        CheckBox test_item4 = (CheckBox) view.findViewById(R.id.test_item4);
        CheckBox test_item5 = (CheckBox) view.findViewById(R.id.test_item5);

        EvalutationTestSingleResultBean evaluationCatCombBean = evalutationTestSingleResultBeans.get(position);
        ChildScoreRecordBean childScoreRecordBean = childScoreRecordBeans.get(position);
        // Box state comes from the record, not the result bean; a score outside 0 to 5 leaves the
        // boxes as the layout defines them.
        setCheckedButton(test_item1,test_item2,test_item3,test_item4,test_item5,childScoreRecordBean);
        // Each box gets its own listener holding the same five boxes and the same two beans; the
        // listener branches on the id of the clicked box.
        test_item1.setOnClickListener(new OnItemClickListener(test_item1,test_item2,test_item3,test_item4,test_item5,evaluationCatCombBean,childScoreRecordBean));
        test_item2.setOnClickListener(new OnItemClickListener(test_item1,test_item2,test_item3,test_item4,test_item5,evaluationCatCombBean,childScoreRecordBean));
        test_item3.setOnClickListener(new OnItemClickListener(test_item1,test_item2,test_item3,test_item4,test_item5,evaluationCatCombBean,childScoreRecordBean));
        test_item4.setOnClickListener(new OnItemClickListener(test_item1,test_item2,test_item3,test_item4,test_item5,evaluationCatCombBean,childScoreRecordBean));
        test_item5.setOnClickListener(new OnItemClickListener(test_item1,test_item2,test_item3,test_item4,test_item5,evaluationCatCombBean,childScoreRecordBean));
        catdetail_test_childname_tv.setText(evaluationCatCombBean.getName());
        int  resdrawable = R.drawable.icon_girl_s;
        // A gender of 1 selects the boy icon, and every other value keeps the girl icon.
        if(evaluationCatCombBean.getGender() == 1){
            //男孩
            resdrawable = R.drawable.icon_boy_s;
        }
        catdetail_test_childgender_iv.setImageResource(resdrawable);
        ImageLoadTool.getInstance().loadImageChildSmall(catdetail_test_head_civ, evaluationCatCombBean.getHead());

        // The line is hidden only when there is neither a positive time nor a name. Time 0 with
        // name "A" still shows "最后修改 未知 by A". A new view is inflated each time, so visibility
        // never needs resetting in the else branch.
        if(evaluationCatCombBean.getOperater_time() * 1000l <= 0 && TextUtils.isEmpty(evaluationCatCombBean.getOperater_name())){
            catdetail_sub_test_last_modify_tv.setVisibility(View.GONE);
        }else {
            catdetail_sub_test_last_modify_tv.setText(getCombModifyInfo(evaluationCatCombBean));
        }
        return view;
    }

    public String getCombModifyInfo(EvalutationTestSingleResultBean evaluationCatCombBean) {
        // The time is treated as seconds and turned into milliseconds; the cast makes the multiply
        // run in long, since a value such as 1,700,000,000 times 1000 would not fit in an int.
        long timestamp = ((long) evaluationCatCombBean.getOperater_time()) * 1000;
        StringBuffer sb = new StringBuffer("最后修改 ");
        if (timestamp > 0) {
            sb.append(DateUtils.translateDate2(timestamp));
        } else {
            sb.append("未知");
        }
        // The " by" part is added only when a name is present, so a row with a time but no name
        // ends after the date.
        if (!TextUtils.isEmpty(evaluationCatCombBean.getOperater_name())) {
            sb.append(" by ");
            sb.append(evaluationCatCombBean.getOperater_name());
        }
        return sb.toString();
    }

    private void setCheckedButton(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5, ChildScoreRecordBean childScoreRecordBean) {
        // Maps score n onto the matching itemNchecked helper. Values outside 0 to 5 match no case
        // and leave the boxes untouched.
        int scrore = childScoreRecordBean.getScore();
        switch (scrore){
            case 1:
                item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
            case 2:
                item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
            case 3:
                item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
            case 4:
                item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
            case 5:
                item5checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
            case 0:
                nothingchecked(test_item1,test_item2,test_item3,test_item4,test_item5);
                break;
        }
    }

    /**
     * All five helpers below set every box explicitly, so the checked boxes always form a run from
     * box 1 up to the score, with no gaps.
     */
    private void nothingchecked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(false);
        test_item2.setChecked(false);
        test_item3.setChecked(false);
        test_item4.setChecked(false);
        test_item5.setChecked(false);
    }

    private void item5checked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(true);
        test_item2.setChecked(true);
        test_item3.setChecked(true);
        test_item4.setChecked(true);
        test_item5.setChecked(true);
    }

    private void item4checked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(true);
        test_item2.setChecked(true);
        test_item3.setChecked(true);
        test_item4.setChecked(true);
        test_item5.setChecked(false);
    }

    private void item3checked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(true);
        test_item2.setChecked(true);
        test_item3.setChecked(true);
        test_item4.setChecked(false);
        test_item5.setChecked(false);
    }

    private void item2checked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(true);
        test_item2.setChecked(true);
        test_item3.setChecked(false);
        test_item4.setChecked(false);
        test_item5.setChecked(false);
    }

    private void item1checked(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5) {
        test_item1.setChecked(true);
        test_item2.setChecked(false);
        test_item3.setChecked(false);
        test_item4.setChecked(false);
        test_item5.setChecked(false);
    }

    /**
     * Checking box n sets the score to n. Unchecking box n sets it to n−1 and checks boxes 1 to
     * n−1. Example: unchecking box 3 gives score 2 with boxes 1 and 2 checked. The result bean is
     * then given the same score. The helper calls change the other boxes' checked state, which
     * fires this listener for any box it is registered on.
     */
    class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private CheckBox test_item1;
        private CheckBox test_item2;
        private CheckBox test_item3;
        private CheckBox test_item4;
        private CheckBox test_item5;
        private EvalutationTestSingleResultBean evaluationCatCombBean;
        private ChildScoreRecordBean childscoreBean;

        public OnCheckChangeListener(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5, EvalutationTestSingleResultBean evaluationCatCombBean, ChildScoreRecordBean childScoreRecordBean) {
            this.test_item1 = test_item1;
            this.test_item2 = test_item2;
            this.test_item3 = test_item3;
            this.test_item4 = test_item4;
            this.test_item5 = test_item5;
            this.evaluationCatCombBean = evaluationCatCombBean;
            this.childscoreBean = childScoreRecordBean;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                switch (buttonView.getId()){
                    case R.id.test_item1:
                        item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(1);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item1 isChecked " + isChecked);

                        break;
                    case R.id.test_item2:
                        item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(2);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item2 isChecked " + isChecked);

                        break;
                    case R.id.test_item3:
                        item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(3);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item3 isChecked " + isChecked);

                        break;
                    case R.id.test_item4:
                        item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(4);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item4 isChecked " + isChecked);

                        break;
                    case R.id.test_item5:
                        item5checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item5 isChecked " + isChecked);

                        break;
                }
            }else {
                // Unchecking always drops one below the box touched, whatever higher boxes were
                // checked before.
                switch (buttonView.getId()){
                    case R.id.test_item1:
                        childscoreBean.setScore(0);
                        nothingchecked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item1 uncheck " + isChecked);

                        break;
                    case R.id.test_item2:
                        childscoreBean.setScore(1);
                        item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item2 uncheck " + isChecked);

                        break;
                    case R.id.test_item3:
                        childscoreBean.setScore(2);
                        item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item3 uncheck " + isChecked);

                        break;
                    case R.id.test_item4:
                        childscoreBean.setScore(3);
                        item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item4 uncheck " + isChecked);

                        break;
                    case R.id.test_item5:
                        childscoreBean.setScore(4);
                        item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        GLogger.dSuper("EvalutationCatDetailsTestAdapter ","onCheckedChanged  test_item5 uncheck " + isChecked);

                        break;
                }
            }
            // Mirrors the new score into the result bean so a later copylist rebuild starts from
            // the edited value.
            evaluationCatCombBean.setScore(childscoreBean.getScore());
        }
    }
    /**
     * Handles taps on a box. When onClick runs, the CheckBox has already toggled itself, so the
     * state read here is the state after the tap. The code then corrects the whole row to a run of
     * checked boxes and sets the score to match.
     */
    class OnItemClickListener implements View.OnClickListener {

        private CheckBox test_item1;
        private CheckBox test_item2;
        private CheckBox test_item3;
        private CheckBox test_item4;
        private CheckBox test_item5;
        private EvalutationTestSingleResultBean evaluationCatCombBean;
        private ChildScoreRecordBean childscoreBean;

        public OnItemClickListener(CheckBox test_item1, CheckBox test_item2, CheckBox test_item3, CheckBox test_item4, CheckBox test_item5, EvalutationTestSingleResultBean evaluationCatCombBean, ChildScoreRecordBean childScoreRecordBean) {
            this.test_item1 = test_item1;
            this.test_item2 = test_item2;
            this.test_item3 = test_item3;
            this.test_item4 = test_item4;
            this.test_item5 = test_item5;
            this.evaluationCatCombBean = evaluationCatCombBean;
            this.childscoreBean = childScoreRecordBean;
        }

        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // The state after the tap: true means the box was unchecked before it.
            boolean ischecked = checkBox.isChecked();

            // Any tap marks the host as modified, even one that leaves the score unchanged; hosts
            // of other types get no notice.
            if(context instanceof EvalutationCatSingleDetailsTestActivity){
                ((EvalutationCatSingleDetailsTestActivity) context).changeModifyStatus(true);
            }else if(context instanceof EvalutationCatDetailsTestActivity){
                ((EvalutationCatDetailsTestActivity) context).changeModifyStatus(true);
            }
            switch (checkBox.getId()){
                case R.id.test_item1:
                    GLogger.dSuper("OnItemClickListener ","onClick ischecked test_item1 " + ischecked);
                    // Box 1 can only become checked from score 0, so the result is score 1.
                    if(ischecked){
                        item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(1);
                    }else {
                        // Unchecking box 1 when it was the top box lowers the score to 0. If
                        // higher boxes were checked, the tap instead lowers the score to 1.
                        // Example: score 4, tap box 1, score becomes 1.
                        if(!test_item2.isChecked() && !test_item3.isChecked() && !test_item4.isChecked() && !test_item5.isChecked()){
                            childscoreBean.setScore(0);
                            nothingchecked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        }else {
                            // Here ischecked is false, so this re-checks the box the tap just
                            // cleared.
                            checkBox.setChecked(ischecked ? false : true);
                            item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                            childscoreBean.setScore(1);
                        }
                    }
                    break;
                case R.id.test_item2:
                    GLogger.dSuper("OnItemClickListener ","onClick ischecked test_item2 " + ischecked);
                    if(ischecked){
                        item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(2);
                    }else {
                        // Same rule as box 1. Tapping a checked box that is the top box lowers the
                        // score by one. Tapping a checked box below the top sets the score to that
                        // box. Example: score 5, tap box 2, score becomes 2.
                        if(!test_item3.isChecked() && !test_item4.isChecked() && !test_item5.isChecked()){
                            childscoreBean.setScore(1);
                            item1checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        }else {
                            checkBox.setChecked(ischecked ? false : true);
                            item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                            childscoreBean.setScore(2);
                        }
                    }
                    break;
                case R.id.test_item3:
                    GLogger.dSuper("OnItemClickListener ","onClick ischecked test_item3 " + ischecked);
                    if(ischecked){
                        item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(3);
                    }else {
                        // Box 3 was top when boxes 4 and 5 are clear, giving score 2; otherwise
                        // the score drops to 3.
                        if(!test_item4.isChecked() && !test_item5.isChecked() ){
                            childscoreBean.setScore(2);
                            item2checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        }else {
                            checkBox.setChecked(ischecked ? false : true);
                            item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                            childscoreBean.setScore(3);
                        }
                    }
                    break;
                case R.id.test_item4:
                    GLogger.dSuper("OnItemClickListener ","onClick ischecked test_item4 " + ischecked);
                    if(ischecked){
                        item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(4);
                    }else {
                        // Box 4 was top only if box 5 is clear, giving score 3; with box 5
                        // checked, the score drops to 4.
                        if(!test_item5.isChecked() ){
                            childscoreBean.setScore(3);
                            item3checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        }else {
                            checkBox.setChecked(ischecked ? false : true);
                            item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                            childscoreBean.setScore(4);
                        }
                    }
                    break;
                case R.id.test_item5:
                    GLogger.dSuper("OnItemClickListener ","onClick ischecked test_item5 " + ischecked);
                    if(ischecked){
                        item5checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                        childscoreBean.setScore(5);
                    }else {
                        // Box 5 has nothing above it, so unchecking it always gives score 4.
                        childscoreBean.setScore(4);
                        item4checked(test_item1,test_item2,test_item3,test_item4,test_item5);
                    }
                    break;
            }
            GLogger.dSuper("OnItemClickListener "," ischecked score " + childscoreBean.getScore());
            // Copying the score into the result bean lets the edit survive the record rebuild in
            // the next addData, while the baseline map keeps the first-loaded score for
            // getChangedChildScoreBeans.
            evaluationCatCombBean.setScore(childscoreBean.getScore());
        }
    }
}
