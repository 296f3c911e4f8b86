/*
 * Feeds an AdapterView with observation-note rows built from a list of ObserverNoteListBean.
 * addData, setData, clearList and removeItem each edit or replace one shared list and then call
 * notifyDataSetChanged, after which the widget calls getCount and getView again. getView reuses
 * recycled row views through a ViewHolder bound by ButterKnife. On each call it sets the row's
 * optional date header, time, title, media icons, sync icon, lesson-plan title, observed children
 * and divider. The locale read once in the constructor decides how header dates are formatted, and
 * a posted Runnable shortens the children line after it has been laid out.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteResourceListBean;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.VerticalImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***************************************
 观察笔记列表适配器
 */
public class ObserverNoteIndexListAdapter extends BaseAdapter {


    /**
     * Set once in the constructor. true selects the fixed year-month-day pattern for header dates;
     * false hands the formatting to DateUtils.
     */
    private boolean isuseZh=true;

    /**
     * getTitleWithIcon keeps SUB_LEN - 3 = 9 characters of a title, which leaves room for three
     * dots.
     */
    private static final int SUB_LEN=12;

    /**
     * Reads the locale of the context's configuration once. A language code ending in zh sets
     * isuseZh, and any other code clears it. A later locale change is not seen by this instance.
     */
    public ObserverNoteIndexListAdapter(Context context) {
        this.context = context;
        Configuration config = context.getResources().getConfiguration(); // 获取设置对象
        Locale locale = config.locale; // 取得选择的语言
        String language = locale.getLanguage();
        if (language.endsWith("zh")){
                isuseZh= true;
        }else{
            isuseZh = false;
        }

    }

    /**
     * 添加新数据集
     *
     * @param list
     */
    public void addData(List<ObserverNoteListBean> list) {

        // A null or empty list is ignored, and nothing is added when setData has left the backing
        // list null. The widget is notified in every case.
        if (observerNoteListBeans != null && list != null && !list.isEmpty()) {
            observerNoteListBeans.addAll(list);

        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so later addData, clearList and removeItem calls
     * change that same list. null is accepted, and getCount then returns 0.
     */
    public void setData(List<ObserverNoteListBean> list) {
        observerNoteListBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place rather than replacing it, so a list passed in through
     * setData is emptied as well.
     */
    public void clearList() {
        if (observerNoteListBeans != null) {
            observerNoteListBeans.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * position indexes the current list. List.remove throws IndexOutOfBoundsException for a
     * position outside 0 to size-1.
     */
    public void removeItem(int position) {
        if (observerNoteListBeans != null) {
            observerNoteListBeans.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changing it without calling notifyDataSetChanged leaves the
     * widget showing stale rows.
     */
    public List<ObserverNoteListBean> getData() {
        return observerNoteListBeans;
    }

    /**
     * Backing list for all rows. It starts empty so that addData works before setData is ever
     * called.
     */
    private List<ObserverNoteListBean> observerNoteListBeans = new ArrayList<>();
    private final Context context;


    @Override
    public int getCount() {
        return observerNoteListBeans == null ? 0 : observerNoteListBeans.size();
    }

    @Override
    public ObserverNoteListBean getItem(int position) {
        return observerNoteListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes whenever items are added or removed
        // before it.
        return position;
    }

    /**
     * Builds or refreshes one row. A recycled convertView keeps whatever the previous item set on
     * it, so most visibilities below are set in both branches of their condition.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int ressum = 0;
        // On a row's first use, inflate the layout and bind the holder once. The holder is stored
        // as the view's tag so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_observernote_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ObserverNoteListBean beanPageDataEntity = observerNoteListBeans.get(position);

        // Rows typed NOTE_LIST_TITLE start a new date group and show the header above the content.
        // All other rows hide the header.
        if(TextUtils.equals(beanPageDataEntity.getNoteListType(),"NOTE_LIST_TITLE")){
            long timeMillis=System.currentTimeMillis();
            if (beanPageDataEntity.getNote()!=null&&!TextUtils.isEmpty(beanPageDataEntity.getNote().getUpdate_time())){
                // update_time is in seconds, so it is scaled to milliseconds: a value of 90
                // becomes 90000. Without a time, the current time is used. A non-numeric value
                // makes Long.valueOf throw NumberFormatException.
                timeMillis= Long.valueOf(beanPageDataEntity.getNote().getUpdate_time())*1000;
            }
            Date date1 = new Date(timeMillis);
            if (isuseZh) {
                // A new SimpleDateFormat with the default locale is built on each call for the
                // fixed Chinese-style pattern.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy年MM月dd日");
                viewHolder.observernote_list_title_time_tv.setText(inputFormat.format(date1));
            }else{
                viewHolder.observernote_list_title_time_tv.setText(DateUtils.getDateTitleForDetailEnDate(context,date1));
            }
            viewHolder.observernote_list_title_llay.setVisibility(View.VISIBLE);
            viewHolder.observernote_list_content_llay.setVisibility(View.VISIBLE);
        }else {
            viewHolder.observernote_list_title_llay.setVisibility(View.GONE);
            viewHolder.observernote_list_content_llay.setVisibility(View.VISIBLE);
        }




        // The same update_time drives the hours-and-minutes label on every row, header row or not.
        long timeMillis=System.currentTimeMillis();
        if (beanPageDataEntity.getNote()!=null&&!TextUtils.isEmpty(beanPageDataEntity.getNote().getUpdate_time())){
            timeMillis= Long.valueOf(beanPageDataEntity.getNote().getUpdate_time())*1000;
        }
        Date date1 = new Date(timeMillis);
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        viewHolder.observernote_list_time_tv.setText(inputFormat.format(date1));

        String noteTitle = "";
        // An empty title is replaced by a fixed placeholder text.
        if (TextUtils.isEmpty(beanPageDataEntity.getNote().getTitle())) {
            noteTitle = "无标题";
        } else {
            noteTitle = beanPageDataEntity.getNote().getTitle();
        }
        viewHolder.observernote_list_notetitle_tv.setText(noteTitle);

        // ressum counts the media types present (0 to 3) and is used below to size the margins. A
        // count of 1 or more for audio, image or video shows that type's icon.
        if (beanPageDataEntity.getResource()!=null){
            if (beanPageDataEntity.getResource().getAudio()>=1){
                viewHolder.observernote_list_item_voice_iv.setVisibility(View.VISIBLE);
                ressum++;
            }else {
                viewHolder.observernote_list_item_voice_iv.setVisibility(View.GONE);
            }

            if (beanPageDataEntity.getResource().getImage()>=1){
                ressum++;
                viewHolder.observernote_list_item_image_iv.setVisibility(View.VISIBLE);
            }else {
                viewHolder.observernote_list_item_image_iv.setVisibility(View.GONE);
            }

            if (beanPageDataEntity.getResource().getVideo()>=1){
                ressum++;
                viewHolder.observernote_list_item_video_iv.setVisibility(View.VISIBLE);
            }else {
                viewHolder.observernote_list_item_video_iv.setVisibility(View.GONE);
            }
        }else {
            viewHolder.observernote_list_item_voice_iv.setVisibility(View.GONE);
            viewHolder.observernote_list_item_image_iv.setVisibility(View.GONE);
            viewHolder.observernote_list_item_video_iv.setVisibility(View.GONE);
        }


        final TextView textView = viewHolder.observernote_list_notetitle_tv;
        // New LayoutParams are built on each call, so a recycled row does not keep the margins of
        // its previous item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title reserves 17dp of right margin for each visible icon. The icon row gets the
        // same amount as a negative left margin, which pulls it back over that space. With ressum
        // 2 both values are 34dp; with 0 both are zero.
        params.setMargins(0, 0,  DensityUtils.convertDpToPixel(context,17)*ressum, 0);
        textView.setLayoutParams(params);

        LinearLayout.LayoutParams paramsllay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsllay.setMargins(-DensityUtils.convertDpToPixel(context,17)*ressum, 0, 0, 0);
        viewHolder.icon_llay.setLayoutParams(paramsllay);

        if (beanPageDataEntity.getNote() != null) {
            // Sync status 1 shows the uploading icon, while 0 and 2 hide it. INVISIBLE is used
            // rather than GONE, so the icon keeps its space in the row.
            if (beanPageDataEntity.getNote().getSyncstauts() == 2) {
                viewHolder.observernote_list_sync_uploading_iv.setVisibility(View.INVISIBLE);
            } else if (beanPageDataEntity.getNote().getSyncstauts() == 1) {
                viewHolder.observernote_list_sync_uploading_iv.setVisibility(View.VISIBLE);
            } else if (beanPageDataEntity.getNote().getSyncstauts() == 0) {
                viewHolder.observernote_list_sync_uploading_iv.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.observernote_list_sync_uploading_iv.setVisibility(View.INVISIBLE);
        }

        ObserverNoteLessonPlan lesson_plan=beanPageDataEntity.getLesson_plan();
        // The lesson-plan line appears only when a plan with a non-empty title is attached.
        if (lesson_plan!=null&&!TextUtils.isEmpty(lesson_plan.getTitle())){
            viewHolder.observernote_list_plaintitle_tv.setText(lesson_plan.getTitle());
            viewHolder.observernote_list_plaintitle_tv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.observernote_list_plaintitle_tv.setVisibility(View.GONE);
        }

        List<NoteChildModel> child = beanPageDataEntity.getChild();
        if (child!=null && !child.isEmpty()){
            // A single child shows its nickname and name joined by a dash, leaving out whichever
            // part is empty. A null entry leaves only the prefix.
            if (child.size()<2) {
                NoteChildModel noteChildModel = child.get(0);
                StringBuilder sb=new StringBuilder();
                if (noteChildModel!=null){
                    sb.append("观察对象: ");
                    if (! TextUtils.isEmpty(noteChildModel.getNickname())){
                        sb.append(noteChildModel.getNickname()).append("-");
                    }
                    if (! TextUtils.isEmpty(noteChildModel.getName())){
                        sb.append(noteChildModel.getName());
                    }
                }

                viewHolder.observernote_list_observer_child_tv.setText(sb.toString());
                viewHolder.observernote_list_observer_child_tv.setVisibility(View.VISIBLE);
            }else {
                // With several children, each one adds its nickname (or its name when the nickname
                // is empty) followed by a separator. For children A and B the builder holds the
                // prefix plus A、B、, and the substring then drops the trailing separator.
                StringBuilder sb=new StringBuilder("观察对象: ");
                for (NoteChildModel mulModel : child) {
                    //NOTE 昵称、{真名}
                    if (!TextUtils.isEmpty(mulModel.getNickname())){
                        sb.append(mulModel.getNickname());
                    }else {
                        sb.append(mulModel.getName());
                    }
                    sb.append("、");
                }

                viewHolder.observernote_list_observer_child_tv.setText(sb.substring(0,sb.length()-1));
                viewHolder.observernote_list_observer_child_tv.setVisibility(View.VISIBLE);
                // Schedules shortening the names line to one line once it has been measured.
                setLabelAfterEllipsis(viewHolder.observernote_list_observer_child_tv,child.size(),1);

            }
        }else {
            viewHolder.observernote_list_observer_child_tv.setVisibility(View.GONE);
        }

        // The divider shows when the plan title or the children line is visible, so a row with
        // neither has no separator.
        if (viewHolder.observernote_list_observer_child_tv.getVisibility() == View.GONE
                && viewHolder.observernote_list_plaintitle_tv.getVisibility() == View.GONE){
            viewHolder.divider_v.setVisibility(View.GONE);
        }else {
            viewHolder.divider_v.setVisibility(View.VISIBLE);
        }


        return convertView;
    }




    /**
     * Uses post because getLineCount and getLayout only give results after the TextView has been
     * laid out. If the text wraps past maxLines, the first line is cut so it ends with the count
     * label. For example, with num 3 the label has 8 characters, so a first line ending at offset
     * 20 keeps characters 0 to 11 and appends the label.
     */
    private void setLabelAfterEllipsis(final TextView textView, int num, final int maxLines) {
        final String strLabel="...等"+num+"名幼儿";

        //文本超过一行时，将第一行末尾替换为人数标识
        textView.post(new Runnable() {
            @Override
            public void run() {
                GLogger.eSuper("PA","====");
                if (textView.getLineCount()>maxLines) {
                    GLogger.eSuper("PA", "====");
                    // getLineEnd(0) is the offset just after the first line's last character.
                    final int position = textView.getLayout().getLineEnd(0);
                    String text = textView.getText().subSequence(0, position - strLabel.length()) + strLabel;
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     * Caches one row's views. ButterKnife.bind fills the fields in the constructor, and each id
     * must exist in common_observernote_list_item.
     */
    class ViewHolder {
        @BindView(R.id.observernote_list_time_tv)
        TextView observernote_list_time_tv;
        @BindView(R.id.observernote_list_notetitle_tv)
        TextView observernote_list_notetitle_tv;
        @BindView(R.id.observernote_list_plaintitle_tv)
        TextView observernote_list_plaintitle_tv;
        @BindView(R.id.divider_v)
        View divider_v;
        @BindView(R.id.observernote_list_title_time_tv)
        TextView observernote_list_title_time_tv;
        @BindView(R.id.observernote_list_title_llay)
        LinearLayout observernote_list_title_llay;
        @BindView(R.id.observernote_list_content_llay)
        LinearLayout observernote_list_content_llay;
        @BindView(R.id.observernote_list_observer_child_tv)
        TextView observernote_list_observer_child_tv;
        @BindView(R.id.observernote_list_sync_uploading_iv)
        ImageView observernote_list_sync_uploading_iv;
        @BindView(R.id.observernote_list_item_voice_iv)
        ImageView observernote_list_item_voice_iv;
        @BindView(R.id.observernote_list_item_image_iv)
        ImageView observernote_list_item_image_iv;
        @BindView(R.id.observernote_list_item_video_iv)
        ImageView observernote_list_item_video_iv;
        @BindView(R.id.icon_llay)
        LinearLayout icon_llay;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Removes a global layout listener through the call the running API level offers:
     * removeGlobalOnLayoutListener below Jelly Bean, removeOnGlobalLayoutListener from Jelly Bean
     * on. A null observer does nothing.
     */
    @SuppressLint("NewApi")
    public void removeGlobalOnLayoutListener(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (obs == null)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeGlobalOnLayoutListener(listener);
        } else {
            obs.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Counts characters in the CJK range U+4E00 to U+9FA5 by matching each one as a one-character
     * string. For example, two Han characters followed by two Latin letters give 2.
     */
    private int hasHanNums(String noteTitle){
        int num=0;
        String Reg = "^[\\u4E00-\\u9FA5]{1}$";
        for (int i=0;i<noteTitle.length();i++){
            String b = Character.toString(noteTitle.charAt(i));
            if(b.matches(Reg)){
              num++;
            }
        }
        GLogger.dSuper("hasHanNums ", "noteTitle: " + noteTitle +" hanNum : "+num);
    return num;
    }

    /**
     * Builds a shortened title followed by inline icons. For each media type present it appends a
     * space and a placeholder word, and setDrawableSpannable then draws an icon over exactly that
     * word's characters.
     */
    public Spannable getTitleWithIcon(String title, ObserverNoteResourceListBean resource) {
        String s = StringUtils.mySubString(title, 0, SUB_LEN - 3);
        // A result of exactly 9 characters gets three dots, which brings it to at most 12, the
        // value of SUB_LEN.
        if (s.length()==9)
            s+="...";
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(s);
        if (resource != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder(spanText);
            if (resource.getAudio() >= 1) {

                sb.append(" ");
                String  tempAudio="[audio]";
                sb.append( tempAudio);
                // start is the length minus the placeholder's length, so the span covers only the
                // placeholder and not the space before it.
                sb = setDrawableSpannable(sb, sb.length() - (tempAudio.length()), sb.length(), R.drawable.observernote_index_listitem_voice);
            }

            if (resource.getImage() >= 1) {
                sb.append(" ");
                String  tempimage="[image]";
                sb.append( tempimage);
                sb = setDrawableSpannable(sb, sb.length() - (tempimage.length()), sb.length(), R.drawable.observernote_index_listitem_image);
            }
            return sb;
        } else {
            // With no resource, the plain shortened title is returned without any icons.
            return spanText;
        }
    }

    /**
     * Scales the drawable's bitmap to a 15dp square and attaches a VerticalImageSpan over [start,
     * end). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image. The
     * drawable must be a BitmapDrawable, or the cast throws. The same builder that was passed in
     * is returned.
     */
    private SpannableStringBuilder setDrawableSpannable(SpannableStringBuilder spannableStringBuilder, int start, int end, int drawableres) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(drawableres);
        final int squarewidth= DensityUtils.convertDpToPixel(context, 15);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(),squarewidth,squarewidth, true);
        spannableStringBuilder.setSpan(new VerticalImageSpan(context, bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
