/*
 * Shows a list of observation questions, each row holding a numbered title and a radio group with
 * one button per answer option. Callers append items through addData, which refreshes the list.
 * Rows are recycled through a holder kept in the view tag. The option buttons are rebuilt on every
 * bind, and an option's checked state comes from its selected flag.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteObservation;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteObservationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：状态评估适配器
 */
public class StatusInfoAdapter extends BaseAdapter {

    /**
     * Value of an option's selected flag that marks it as the chosen answer; any other value,
     * including null, leaves its button unchecked.
     */
    public static final String selected = "1";
    private final LayoutInflater inflater;
    private Context mContext;
    private ArrayList<NoteObservation> categoryItems;

    public StatusInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        categoryItems = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling twice with the same list shows the items twice. The
     * list is refreshed even when nothing was added.
     */
    public void addData(List<NoteObservation> data) {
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
    public NoteObservation getItem(int position) {
        // Positions past the end give null instead of throwing; a negative position still throws
        // from the list.
        return categoryItems.size() > position ? categoryItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and given a holder only when there is no recycled view; otherwise the
     * holder stored in the tag is reused.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView =
                    inflater.inflate(R.layout.common_observernote_contact_nodes_item_preview,
                            parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final NoteObservation item = categoryItems.get(position);

        // Numbering starts at 1, so position 0 with the observation "Shares toys" shows "1.Shares
        // toys".
        holder.observer_contact_node_title_tv.setText((position + 1) + "." + item.getObservation());

        // A reused row already holds radio buttons from an earlier binding, so the group is
        // emptied before this item's options, if any, are added.
        holder.observer_contact_nodesub_rgroup.removeAllViews();
        if (item.getOptions() != null && item.getOptions().size() > 0) {
            for (NoteObservationOptions bean : item.getOptions()) {
                // The button layout is inflated without a parent, so the layout params it needs
                // are supplied when it is added to the group below.
                View rbView = inflater.inflate(
                        R.layout.common_observernote_contact_node_radioitem_preview, null);
                final RadioButton rb =
                        (RadioButton) rbView
                                .findViewById(R.id.observernote_contact_node_radioitem_rbtn);
                // The checked state is set from the data on both branches, so it reflects only the
                // option's flag.
                if (TextUtils.equals(bean.getSelected(), selected)) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                rb.setText(bean.getItem());

                holder.observer_contact_nodesub_rgroup
                        .addView(rbView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        return convertView;
    }

    /**
     * ButterKnife.bind fills both annotated fields from the row view when the holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.observer_contact_node_title_tv)
        TextView observer_contact_node_title_tv;

        @BindView(R.id.observer_contact_nodesub_rgroup)
        RadioGroup observer_contact_nodesub_rgroup;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
