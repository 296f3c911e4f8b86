/*
 * Backs a RecyclerView list of observer notes. Each row shows the note's add time as HH:mm and its
 * title, shortened and followed by inline audio and image icons when the resource flags are set. A
 * row may also show a lesson plan title and up to three child avatars with an overflow marker. The
 * list changes through addData, removeData, setData and clearList, and each of them notifies the
 * RecyclerView so rows are rebound through onBindViewHolder. Click and long-click callbacks go
 * through MyItemClickListener, which each ViewHolder receives when it is created, so
 * setOnItemClickListener has to run before rows are created for them to get it.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteResourceListBean;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.VerticalImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObserverNoteIndexListAdapter2 extends RecyclerView.Adapter<ObserverNoteIndexListAdapter2.ViewHolder>{
    private MyItemClickListener mItemClickListener;
    private final LayoutInflater mLayoutInflater;
    /**
     * Row data in display order. setData can replace it with any list, including null, which is
     * why the bulk methods and getItemCount check for null.
     */
    private List<ObserverNoteListBean> observerNoteListBeans = new ArrayList<>();
    private final Context context;

    public ObserverNoteIndexListAdapter2(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    //在指定位置插入数据
    public void addData(int position, ObserverNoteListBean ObserverNoteListBean) {
        // position must lie in 0..size, otherwise List.add throws IndexOutOfBoundsException;
        // notifyItemInserted then animates only the one new row instead of rebinding the whole
        // list.
        observerNoteListBeans.add(position, ObserverNoteListBean);
        //注意此处为插入方法
        notifyItemInserted(position);
    }

    //删除一条数据
    public void removeData(int position) {
        // position must be an existing index; remove shifts later rows up by one, and
        // notifyItemRemoved lets the RecyclerView animate that shift.
        observerNoteListBeans.remove(position);
        //注意此处为删除方法
        notifyItemRemoved(position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = mLayoutInflater.inflate(R.layout.common_observernote_list_item, viewGroup, false);
        // The listener is captured here, so holders created before setOnItemClickListener keep the
        // earlier value, possibly null.
        return new ViewHolder(v,mItemClickListener);
    }
    public void addData(List<ObserverNoteListBean> data) {
        // A null or empty batch adds nothing, yet the list is still refreshed.
        if (observerNoteListBeans != null && data != null && !data.isEmpty()) {
            observerNoteListBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(List<ObserverNoteListBean> data) {
        // The given list is kept by reference, so later addData and clearList calls change that
        // same list for its owner too.
        observerNoteListBeans = data;
        notifyDataSetChanged();
    }
    public void clearList() {
        if (observerNoteListBeans != null) {
            observerNoteListBeans.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ObserverNoteListBean beanPageDataEntity = observerNoteListBeans.get(position);
        // add_time is taken as seconds and scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000; the HH:mm pattern uses the default locale and time zone and shows no day.
        long timeMillis = Long.valueOf(beanPageDataEntity.getNote().getAdd_time()) * 1000;
        Date date = new Date(timeMillis);
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        viewHolder.observernote_list_time_tv.setText(inputFormat.format(date));
        viewHolder.observernote_list_notetitle_tv.setText(
                getTitleWithIcon(beanPageDataEntity.getNote().getTitle(), beanPageDataEntity.getResource()),
                TextView.BufferType.SPANNABLE);
        // Visibility is set in both branches because holders are recycled; without the GONE branch
        // a row with no lesson plan would keep the previous row's plan title.
        ObserverNoteLessonPlan lesson_plan = beanPageDataEntity.getLesson_plan();
        if (lesson_plan != null) {
            viewHolder.observernote_list_plaintitle_tv.setText(lesson_plan.getTitle());
            viewHolder.observernote_list_plaintitle_tv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.observernote_list_plaintitle_tv.setVisibility(View.GONE);
        }
        loadChildern(viewHolder, beanPageDataEntity.getChild());
    }
    /**
     * Shows up to three child avatars: the second and third slots are visible only for more than
     * one and more than two entries, and the more marker only for more than three. For example,
     * five children load the first three heads and show the marker. A null or empty list hides the
     * whole avatar row.
     */
    private void loadChildern(ViewHolder viewHolder, List<NoteChildModel> child) {
        if (child != null && !child.isEmpty()) {
            // Every visibility is set on each bind so a recycled row never keeps avatars or the
            // marker from a longer list.
            viewHolder.observernote_list_second_civ.setVisibility(child.size() > 1 ? View.VISIBLE : View.GONE);
            viewHolder.observernote_list_third_civ.setVisibility(child.size() > 2 ? View.VISIBLE : View.GONE);
            if (child.size() == 1) {
                NoteChildModel noteChildModel = child.get(0);
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_first_civ,noteChildModel.getHead());
                viewHolder.observernote_list_more_civ.setVisibility(View.GONE);
            }else if (child.size() == 2) {
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_first_civ,child.get(0).getHead());
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_second_civ,child.get(1).getHead());
                viewHolder.observernote_list_more_civ.setVisibility(View.GONE);
            }else if (child.size() == 3) {
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_first_civ,child.get(0).getHead());
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_second_civ,child.get(1).getHead());
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_third_civ,child.get(2).getHead());
                viewHolder.observernote_list_more_civ.setVisibility(View.GONE);
            }else if (child.size() > 3) {
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_first_civ,child.get(0).getHead());
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_second_civ,child.get(1).getHead());
                ImageLoadTool.getInstance().loadImageChildSmall(viewHolder.observernote_list_third_civ,child.get(2).getHead());
                viewHolder.observernote_list_more_civ.setVisibility(View.VISIBLE);
            }
            viewHolder.observernote_list_childllay.setVisibility(View.VISIBLE);
        }else {
            viewHolder.observernote_list_childllay.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the row title: the text goes through StringUtils.mySubString with 1 and 25, and a
     * result of exactly 25 characters gets "..." appended. When resource is non-null, a space and
     * a placeholder word are appended for each flag equal to 1, audio first and then image. Each
     * placeholder is covered by an image span, so the icon is drawn in place of the word.
     */
    public Spannable getTitleWithIcon(String title, ObserverNoteResourceListBean resource) {
        title = StringUtils.mySubString(title, 1, 25);
        if (title.length() == 25) {
            title = title + "...";
        }
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);
        if (resource != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
            if (resource.getAudio() == 1) {
                builder.append(" ");
                String tempAudio = "[audio]";
                builder.append(tempAudio);
                // Span bounds are the placeholder just appended: title "Hi" becomes "Hi [audio]"
                // of length 10, so the span runs from 3 to 10.
                builder = setDrawableSpannable(builder,builder.length() - tempAudio.length(),builder.length(),R.drawable.observernote_index_listitem_voice);
            }
            if (resource.getImage() == 1) {
                builder.append(" ");
                String tempimage = "[image]";
                builder.append(tempimage);
                // Offsets are taken after this append, so the image span lands on "[image]" and
                // does not overlap the audio span before it.
                builder = setDrawableSpannable(builder,builder.length() - tempimage.length(),builder.length(),R.drawable.observernote_index_listitem_image);
            }
            spannable = builder;
        }
        return spannable;
    }
    /**
     * Scales the drawable to a 15dp square and attaches it as a VerticalImageSpan over start..end.
     * The resource must be a BitmapDrawable, or the cast throws ClassCastException.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as the image placeholder after
     * the audio one, out of this span.
     */
    private SpannableStringBuilder setDrawableSpannable(SpannableStringBuilder spannableStringBuilder, int start, int end, int drawableres) {
        //把这张图当成span放到上边的字符后
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(drawableres);
        int squarewidth = DensityUtils.convertDpToPixel(context, 15);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), squarewidth, squarewidth, true);
        spannableStringBuilder.setSpan(new VerticalImageSpan(context,bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Receives taps on whole rows together with the position of the tapped holder.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // Null when setData was given null, which then shows an empty list.
        return observerNoteListBeans == null ? 0 : observerNoteListBeans.size();
    }

    /**
     * Looks up the row's views once per inflated layout and forwards taps on the row's root view
     * to the listener given at construction.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private LinearLayout observernote_list_childllay;
        private TextView observernote_list_time_tv;
        private TextView observernote_list_notetitle_tv;
        private TextView observernote_list_plaintitle_tv;
        private ImageView observernote_list_first_civ;
        private ImageView observernote_list_second_civ;
        private ImageView observernote_list_third_civ;
        private ImageView observernote_list_more_civ;
        private MyItemClickListener mListener;
        public int position;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            observernote_list_childllay = (LinearLayout) v.findViewById(R.id.observernote_list_childllay);
            observernote_list_time_tv = (TextView) v.findViewById(R.id.observernote_list_time_tv);
            observernote_list_notetitle_tv = (TextView) v.findViewById(R.id.observernote_list_notetitle_tv);
            observernote_list_plaintitle_tv = (TextView) v.findViewById(R.id.observernote_list_plaintitle_tv);
            observernote_list_first_civ = (ImageView) v.findViewById(R.id.observernote_list_first_civ);
            observernote_list_second_civ = (ImageView) v.findViewById(R.id.observernote_list_second_civ);
            observernote_list_third_civ = (ImageView) v.findViewById(R.id.observernote_list_third_civ);
            observernote_list_more_civ = (ImageView) v.findViewById(R.id.observernote_list_more_civ);
            mListener = listener;
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        //每个part的点击事件
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition gives the holder's position at the moment of the tap, which can
                // differ from the index it was bound with after inserts or removals.
                mListener.onItemClick(v,getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) {
                mListener.onItemLongClick(v,getPosition());
            }
            // Returning true consumes the long press, so onClick does not also fire for the same
            // touch.
            return true;
        }
    }
}
