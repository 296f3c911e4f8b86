/*
 * Feeds a list of lesson-plan rows to an AdapterView for a child-specific tools fragment, one
 * reused row layout per item. setDataSrc supplies the child bean and the rows; removeData and
 * clearList change the rows in place, and every mutator ends in notifyDataSetChanged so the list
 * redraws. getView fills a row with the first process photo, the title and a minutes value split
 * into hours and minutes. It then wires two click handlers that call back into the owning fragment
 * with the row's position, the child and the lesson plan.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsChildBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailBean;
import com.jalmeza.android.teacher.fragment.tools.TimeRecordChildToolsFragment;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class TimeRecordChildTeachToolsAdapter extends BaseAdapter {
    private FragmentActivity context;
    /**
     * Starts as an empty list, so getCount is 0 until setDataSrc supplies rows.
     */
    private List<TimeRecordTeachToolsDetailBean> timeRecordTeachToolsDetailBeans = new ArrayList<>();
    /**
     * The clicks in getView are routed to this fragment; the context above is taken from it once,
     * at construction.
     */
    private final TimeRecordChildToolsFragment fragment;
    private TimeRecordTeachToolsChildBean childBean;
    /**
     * Pixel size applied to every row's image; the floats are truncated to int in getView, so
     * 120.9 becomes 120.
     */
    private final float image_w;
    private final float image_h;

    public TimeRecordChildTeachToolsAdapter(TimeRecordChildToolsFragment fragment, float image_w, float image_h) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.image_w = image_w;
        this.image_h = image_h;
        // The list is new and empty here, so clearing it and notifying changes nothing visible.
        timeRecordTeachToolsDetailBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * The child bean is stored even when the list is skipped. A null or empty list keeps the
     * previous rows, so an empty result cannot clear the view through this method; use clearList
     * for that. A non-empty list is kept by reference, so removeData and clearList later mutate
     * the caller's list.
     */
    public void setDataSrc(TimeRecordTeachToolsChildBean childBean, List<TimeRecordTeachToolsDetailBean> list) {
        this.childBean = childBean;
        if (timeRecordTeachToolsDetailBeans == null || list == null || list.isEmpty()) {
        } else {
            timeRecordTeachToolsDetailBeans = list;
        }
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first element equal to item and is a no-op when none
     * matches; the list is redrawn either way.
     */
    public void removeData(TimeRecordTeachToolsDetailBean item) {
        if (timeRecordTeachToolsDetailBeans != null) {
            timeRecordTeachToolsDetailBeans.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (timeRecordTeachToolsDetailBeans != null) {
            timeRecordTeachToolsDetailBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeRecordTeachToolsDetailBeans.size();
    }

    @Override
    public TimeRecordTeachToolsDetailBean getItem(int position) {
        return timeRecordTeachToolsDetailBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available: inflate one and store its holder in the
        // tag. Later calls reuse that tag instead of looking the views up again.
        if (null == view) {
            view = View.inflate(context, R.layout.common_teachtools_listitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final TimeRecordTeachToolsDetailBean teachToolsBean = timeRecordTeachToolsDetailBeans.get(position);
        String imageurl = "";
        // Only the first process photo is shown; with no photos the loader gets an empty string.
        if (teachToolsBean.getProcess_photo() != null && !teachToolsBean.getProcess_photo().isEmpty()) {
            imageurl = teachToolsBean.getProcess_photo().get(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) image_w, (int) image_h);
        // 2.5 dp of margin on all four sides, converted to pixels for the current screen density.
        int pix = DensityUtils.convertDpToPixel(context, 2.5F);
        layoutParams.setMargins(pix, pix, pix, pix);
        viewHolder.teach_tools_img_iv.setLayoutParams(layoutParams);
        ImageLoadTool.getInstance().loadImageTimeRecord(viewHolder.teach_tools_img_iv, imageurl);
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        viewHolder.teach_tools_name_tv.setText("" + teachToolsBean.getTitle());
        int minute;
        // An empty or null minute string counts as 0. Any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException and fails the whole row.
        if (TextUtils.isEmpty(teachToolsBean.getMinute())) {
            minute = 0;
        } else {
            minute = Integer.parseInt(teachToolsBean.getMinute());
        }
        // Integer division splits total minutes, for example 135 gives hours "2" and leftover
        // minutes "15", while 45 gives "0" and "45".
        String unit_hours = "" + minute / 60;
        String leftminute = "" + minute % 60;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With zero hours the hour part is left out, so 45 shows only the minutes and the minute
        // unit.
        if (!TextUtils.equals(unit_hours, "0")) {
            spannableStringBuilder.append(unit_hours);
            spannableStringBuilder.append(context.getString(R.string.common_system_str_hour));
            int length = unit_hours.length();
            // Enlarges only the hour digits to 16 dip (the true flag means density-independent
            // units); the hour unit keeps the view's own size.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(leftminute);
        String unit_minutes = context.getString(R.string.common_system_str_minutes);
        spannableStringBuilder.append(unit_minutes);
        int leftminutelen = leftminute.length();
        int spannablelength = spannableStringBuilder.length();
        int unitMinutelen = unit_minutes.length();
        // Counts back from the end to find the minute digits. For 135 the text is "2", the hour
        // unit, "15" and the minute unit of length m, so startminu = length - (m + 2) and endminu
        // = length - m, which cover exactly "15".
        int startminu = spannablelength - (unitMinutelen + leftminutelen);
        int endminu = spannablelength - unitMinutelen;
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), startminu, endminu, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.teach_tools_time_tv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Listeners are set again on every bind, so a recycled row always reports its current
        // position and bean rather than the one it was inflated for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.doTimeRecordDetails(position, childBean, teachToolsBean.getLesson_plan_id(), teachToolsBean.getTitle());
            }
        });
        viewHolder.teach_tools_newrecord_llay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the child id from the bean given to setDataSrc, so that bean must be
                // non-null before this button is tapped.
                fragment.showTimePickerPopupWindow(position, childBean.getChild_id(), teachToolsBean.getLesson_plan_id(), teachToolsBean.getTitle());
            }
        });

        return view;
    }


    /**
     * Holds the row's views, bound once by Butterknife when the row is inflated and then reused
     * through the view tag.
     */
    class ViewHolder {
        @BindView(R.id.teach_tools_img_iv)
        ImageView teach_tools_img_iv;

        @BindView(R.id.teach_tools_name_tv)
        TextView teach_tools_name_tv;

        @BindView(R.id.teach_tools_time_tv)
        TextView teach_tools_time_tv;

        @BindView(R.id.teach_tools_newrecord_llay)
        LinearLayout teach_tools_newrecord_llay;

        @BindView(R.id.teach_tools_press_llay)
        LinearLayout teach_tools_press_llay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
