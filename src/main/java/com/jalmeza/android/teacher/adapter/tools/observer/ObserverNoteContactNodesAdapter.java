/*
 * Shows observation questions as numbered rows, each with a radio group of its options, and
 * records the chosen option for each question. Two lists share one index: the questions passed to
 * addData, and one answer model per question built from the options' selected flags. Each row is
 * checked from its answer model. A selection change writes back into that model and tells the
 * hosting ObserverInfoActivity that the note needs saving. getNoteObserverNodeResult hands the
 * answers out, and show-only mode makes the buttons unclickable.
 */
package com.jalmeza.android.teacher.adapter.tools.observer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteObserverItem;
import com.jalmeza.android.teacher.model.NoteObserverNodeModel;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObserverNoteContactNodesAdapter extends BaseAdapter {

    private final Activity context;
    private List<ObserverNoteObserverItem> noteObserverItems = new ArrayList<>();
    /**
     * Must hold an entry for every index in noteObserverItems, because loadObserverNode reads it
     * by the row's position.
     */
    private List<NoteObserverNodeModel> observerNodeList = new ArrayList<>();
    /**
     * When true, rows are shown but cannot be changed.
     */
    private boolean onlyshow;

    public ObserverNoteContactNodesAdapter(Activity context, boolean onlyShow) {
        this.context = context;
        this.onlyshow = onlyShow;
    }

    public List<NoteObserverNodeModel> getNoteObserverNodeResult() {
        return observerNodeList;
    }

    /**
     * Replaces the answers wholesale, for example with saved ones; the new list must line up with
     * the questions by index and must be at least as long.
     */
    public void setNoteObserverNodeResult(List<NoteObserverNodeModel> observerNodeLists) {
        this.observerNodeList = observerNodeLists;
    }

    /**
     * A null or empty list keeps the current questions and answers; otherwise both are rebuilt
     * from data, and any selections made on screen are discarded.
     */
    public void addData(List<ObserverNoteObserverItem> data) {
        if (noteObserverItems != null && data != null && !data.isEmpty()) {
            noteObserverItems.clear();
            noteObserverItems.addAll(data);
            copyList(noteObserverItems);
        }
        notifyDataSetChanged();
    }

    public List<ObserverNoteObserverItem> getNoteObserverData() {
        return noteObserverItems;
    }

    /**
     * Builds one answer per question in the same order, with "0" as both id and sort to mark an
     * unanswered question. If several options are flagged selected, the last one wins: flags on
     * the second and third options store the third.
     */
    private void copyList(List<ObserverNoteObserverItem> evalutationTestSingleResultBeans) {
        this.observerNodeList = new ArrayList<>(evalutationTestSingleResultBeans.size());
        this.observerNodeList.clear();

        for (ObserverNoteObserverItem config :
                evalutationTestSingleResultBeans) {
            NoteObserverNodeModel noteObserverModel = new NoteObserverNodeModel();
            noteObserverModel.setObservation_id(config.getObservation_id());
            List<ObserverNoteObserverItem.OptionsEntity> options = config.getOptions();
            noteObserverModel.setObservation_item_id("0");
            noteObserverModel.setSort("0");
            for (ObserverNoteObserverItem.OptionsEntity option :
                    options) {
                if (option.isSelected() != null && option.isSelected()) {
                    noteObserverModel.setObservation_item_id(option.getObservation_item_id());
                    noteObserverModel.setSort(option.getSort());
                }
            }
            observerNodeList.add(noteObserverModel);
        }
    }


    /**
     * Empties both lists in place, so a list taken earlier from either getter is emptied too.
     */
    public void clearList() {
        if (noteObserverItems != null) {
            noteObserverItems.clear();
        }
        if (observerNodeList != null) {
            observerNodeList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noteObserverItems == null ? 0 : noteObserverItems.size();
    }

    @Override
    public Object getItem(int position) {
        return noteObserverItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Ignores the recycled view and inflates a fresh row on every call, so each row's radio
        // group is always built from scratch.
        View view = View.inflate(context, R.layout.common_observernote_contact_nodes_item, null);
        ObserverNoteObserverItem evaluationCatCombBean = noteObserverItems.get(position);
        TextView observer_contact_node_title_tv = (TextView) view.findViewById(R.id.observer_contact_node_title_tv);
        // Position 0 gets the title "1. " followed by the observation text.
        observer_contact_node_title_tv.setText(position + 1 + ". " + evaluationCatCombBean.getObservation());
        RadioGroup observer_contact_nodesub_rgroup = (RadioGroup) view.findViewById(R.id.observer_contact_nodesub_rgroup);
        observer_contact_nodesub_rgroup.removeAllViews();

        loadObserverNode(position, evaluationCatCombBean.getOptions(), observer_contact_nodesub_rgroup);
        return view;
    }

    private void loadObserverNode(final int position, List<ObserverNoteObserverItem.OptionsEntity> options, RadioGroup observer_contact_nodesub_rgroup) {
        final NoteObserverNodeModel model = observerNodeList.get(position);
        // Sorts the question's own options list in place. Nulls go first; equal or empty sort
        // strings count as equal; any other pair is compared as integers. So "2" comes before
        // "10", where plain string order would put "10" first. A sort that is not a number throws.
        Collections.sort(options, new Comparator<ObserverNoteObserverItem.OptionsEntity>() {
            @Override
            public int compare(ObserverNoteObserverItem.OptionsEntity lhs, ObserverNoteObserverItem.OptionsEntity rhs) {
                int i = -1;
                if (lhs == null && rhs != null) {
                    i = -1;
                } else if (lhs != null && rhs == null) {
                    i = 1;
                } else if (lhs == null && rhs == null) {
                    i = 0;
                } else {
                    String leftsort = lhs.getSort();
                    String rightsort = rhs.getSort();
                    if (TextUtils.equals(leftsort, rightsort)) {
                        i=0;
                    }else if (TextUtils.isEmpty(leftsort)||TextUtils.isEmpty(rightsort)) {
                        i=0;
                    }else if(Integer.valueOf(leftsort)>Integer.valueOf(rightsort)){
                        i=1;
                    }else {
                        i=-1;
                    }
                }
                return i;
            }
        });
        for (ObserverNoteObserverItem.OptionsEntity item :
                options) {
            View radioItemView = View.inflate(context, R.layout.common_observernote_contact_node_radioitem, null);
            ToggleableRadioButton rbtn = (ToggleableRadioButton) radioItemView.findViewById(R.id.observernote_contact_node_radioitem_rbtn);
            rbtn.setText(item.getItem());
            // The sort number doubles as the button's view id, which is how the change listener
            // gets the sort back; sorts must therefore be numeric and distinct within one
            // question.
            rbtn.setId(Integer.valueOf(item.getSort()));
            // The tag carries the option id for the change listener to read.
            rbtn.setTag(item.getObservation_item_id());
            // Checked only when the stored answer's id equals this option's id, so a "0" answer
            // leaves every button unchecked unless an option's own id is "0".
            rbtn.setChecked(TextUtils.equals(model.getObservation_item_id(), item.getObservation_item_id()));

            if (onlyshow) {
                rbtn.setClickable(false);
                observer_contact_nodesub_rgroup.setEnabled(false);
            } else {
                rbtn.setClickable(true);
                observer_contact_nodesub_rgroup.setEnabled(true);
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            observer_contact_nodesub_rgroup.addView(rbtn, param);
        }
        // Registered after the buttons are checked and added, so building the row does not fire
        // it; any later change, including clearing the selection, marks the note as needing a
        // save.
        observer_contact_nodesub_rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group != null) {
                    ToggleableRadioButton checkedRbtn = (ToggleableRadioButton) group.findViewById(checkedId);
                    ((ObserverInfoActivity) context).changeCurrentNoteIsNeedSave(true);
                    if (checkedRbtn != null) {
                        model.setObservation_item_id(checkedRbtn.getTag()+"");
                        model.setSort(checkedId+"");
                    }else{
                        model.setObservation_item_id("0");
                        model.setSort("0");
                    }
                }
            }
        });
    }

}
