/*
 * Supplies an AdapterView with two kinds of status rows, notes (type 0) and reports (type 1), both
 * backed by StatusNoteBase objects in listItems. Callers change the list through addData and
 * clearData, each of which triggers a redraw. getView then inflates or reuses a row, binds it
 * through a ButterKnife holder kept in the view's tag, and shows or hides each block to match the
 * data. Taps leave the adapter: pictures, videos, observations and reports open other activities,
 * delete goes through the hosting StatusBaseActivity, and comment taps go to the OnCommentListener
 * with the row position.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverNotePublishPreviewPhotoAdapter;
import com.jalmeza.android.teacher.base.StatusBaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase;
import com.jalmeza.android.teacher.bean.status.StatusViewItem;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.ui.ShortVideoDisplayer;
import com.jalmeza.android.teacher.ui.ShowBigImageViewPagerForNote;
import com.jalmeza.android.teacher.ui.student.StatusInfoActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.input.CommentItem;
import com.jalmeza.android.teacher.widget.input.CommentItemLinearLayout;
import com.jalmeza.android.teacher.widget.input.CommentPassData;
import com.jalmeza.android.teacher.widget.input.OnCommentListener;
import com.jalmeza.android.teacher.widget.text.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class StatusStudentAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;
    private ArrayList<StatusViewItem> listItems;
    /**
     * The same object as mContext, cast at construction. Rows use it to play voice clips and to
     * confirm deletions.
     */
    private StatusBaseActivity studentActivity;
    /**
     * Read once from the app cache under "_teacher_info". While it is null, no row ever shows a
     * delete button.
     */
    private TeacherInfo teacherInfo;
    /**
     * True when the device language ends in "zh". It picks between the two relative-time
     * formatters for both row kinds.
     */
    private boolean isuseZh = false;
    /**
     * The pixel width of R.dimen.space_3. SpaceItemDecoration puts it to the right of each voice
     * item.
     */
    private int spacingInPixels;
    /**
     * Lives as long as the adapter and is handed, with the row position, to each note's
     * ExpandableTextView. The adapter itself never reads or writes it.
     */
    private final SparseBooleanArray mCollapsedStatus;
    /**
     * An alias of this, reachable inside anonymous listeners where this means the listener. It is
     * passed to ensureDelNote.
     */
    private StatusStudentAdapter adapter;
    /**
     * The screen width in pixels, read at construction; reportImageH is derived from it.
     */
    private final int reportImageW;
    private final int reportImageH;
    /**
     * A single LayoutParams instance that is applied to every report cover image.
     */
    private final LinearLayout.LayoutParams reportImageParams;
    /**
     * The publisher type that, together with a matching teacher id, allows a row's delete button
     * to show.
     */
    private final String publisher_type = "20";
    /**
     * May stay null. Each comment tap checks it at tap time and does nothing when it is null.
     */
    private OnCommentListener commentListener = null;
    /**
     * Forwarded to CommentItemLinearLayout.bindData for each row that has comments.
     */
    private boolean isForDetails = false;
    /**
     * When true, both row kinds show a line made of the observer_object text followed by the
     * child's nickname and name.
     */
    private boolean isFromMyInfo = false;

    /**
     * Listeners read this field when tapped, not when bound, so a new listener also applies to
     * rows already on screen.
     */
    public void setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Read during getView, so it affects only rows bound after the call.
     */
    public void setFromMyInfo(boolean fromMyInfo) {
        isFromMyInfo = fromMyInfo;
    }

    /**
     * The public entry point. The private constructor does all the setup, then the listener is
     * stored.
     */
    public StatusStudentAdapter(Context context, OnCommentListener commentListener) {
        this(context);
        this.commentListener = commentListener;
    }

    /**
     * context must be a StatusBaseActivity, or the cast just below throws ClassCastException.
     */
    private StatusStudentAdapter(Context context) {
        mContext = context;
        this.studentActivity = (StatusBaseActivity) context;
        this.spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.space_3);
        inflater = LayoutInflater.from(context);
        listItems = new ArrayList<StatusViewItem>();
        this.teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        this.mCollapsedStatus = new SparseBooleanArray();
        adapter = this;
        Configuration config = context.getResources().getConfiguration();
        String lang = config.locale.getLanguage();
        // Locale.getLanguage gives codes such as "zh" or "en": "zh" ends with "zh" and selects the
        // Chinese formatter, while "en" does not.
        if (lang.endsWith("zh")) {
            isuseZh = true;
        } else {
            isuseZh = false;
        }
        reportImageW = studentActivity.getResources().getDisplayMetrics().widthPixels;
        // Example: if px2dp returns 360 for the width, 360 − 30 − 20 = 310 dp. Half of that, 155,
        // is converted back to pixels as the image height.
        float widthdp = DensityUtils.px2dp(studentActivity, reportImageW) - 15 * 2 - 10 * 2;//图片和屏幕间的空余的距离
        reportImageH = (int) DensityUtils.dp2px(studentActivity.getResources(), widthdp / 2);
        // Every report cover fills the width, uses the fixed height reportImageH, and gets a top
        // margin of 10 dp converted to pixels.
        reportImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, reportImageH);
        reportImageParams.setMargins(0, (int) DensityUtils.dp2px(studentActivity.getResources(), 10), 0, 0);
    }

    /**
     * Returns the live list, not a copy. ensureDelNote also receives it, and changes made through
     * it only appear after notifyDataSetChanged.
     */
    public ArrayList<StatusViewItem> getListItems() {
        return listItems;
    }


    /**
     * A null or empty list adds nothing, but the attached view is still told to refresh.
     */
    public void addData(List<StatusViewItem> itemList) {
        if (listItems != null && itemList != null && !itemList.isEmpty())
            listItems.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Also refreshes the view after emptying the list.
     */
    public void clearData() {
        if (listItems != null)
            listItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Used as the switch key in getView, so getType must return 0 or 1. Values below
     * getViewTypeCount let recycled rows come back only to rows of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    /**
     * One note layout and one report layout. A new row kind needs both a larger count and a new
     * case in getView.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return listItems.size();

    }

    /**
     * A position at or past the end yields null instead of throwing; a negative position still
     * throws.
     */
    @Override
    public StatusViewItem getItem(int position) {
        return listItems.size() > position ? listItems.get(position) : null;
    }

    /**
     * Ids are plain positions, so they shift whenever items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView may still carry the text, visibility and listeners of the row it last showed,
     * which is why blocks below reset them on each call. The listeners created here capture this
     * row's item and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both row kinds cast the item's object to StatusNoteBase, so any other object type makes
        // the casts below throw ClassCastException.
        final StatusViewItem statusViewItem = listItems.get(position);
        Base listObject = statusViewItem.getObject();
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                final StatusNoteBase statusNote = (StatusNoteBase) listObject;
                ViewHollerNote holderNote = null;
                // The voice list is configured only when a row is inflated. Adding the decoration
                // on every reuse would stack one more right gap per bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.student_status_note_item, null);
                    holderNote = new ViewHollerNote(convertView);
                    holderNote.rv_status_voice.setHasFixedSize(true);
                    holderNote.rv_status_voice.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
                    holderNote.rv_status_voice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    convertView.setTag(holderNote);
                } else {
                    holderNote = (ViewHollerNote) convertView.getTag();
                }
                //status name
                holderNote.tv_status_name.setText(StringUtils.makeUpStudentStatusTeacherName(statusNote.getPublisher_nickname(), statusNote.getPublisher_name()));
                //status image
                ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(holderNote.iv_student_head, statusNote.getPublisher_head());

                //status note title , status note content
                if (statusNote.getNote() != null) {
                    // A missing title or content hides its view, so a reused row shows nothing
                    // left over from an earlier note.
                    if (TextUtils.isEmpty(statusNote.getNote().getTitle())) {
                        holderNote.tv_status_title.setVisibility(View.GONE);
                    } else {
                        holderNote.tv_status_title.setVisibility(View.VISIBLE);
                        holderNote.tv_status_title.setText(statusNote.getNote().getTitle());
                    }
                    if (TextUtils.isEmpty(statusNote.getNote().getContent())) {
                        holderNote.et_status_content.setVisibility(View.GONE);
                    } else {
                        holderNote.et_status_content.setVisibility(View.VISIBLE);
                        // The row position and the shared mCollapsedStatus go in with the text.
                        holderNote.et_status_content.setText(statusNote.getNote().getContent(), mCollapsedStatus, position);
                    }
                } else {
                    holderNote.tv_status_title.setVisibility(View.GONE);
                    holderNote.et_status_content.setVisibility(View.GONE);
                }
//当来自个人信息页面时，需要显示“事由学生--xx”
                if (isFromMyInfo) {
                    // Examples: nickname "Tom" and name "Li" give prefix + "Tom-Li"; only "Li"
                    // gives prefix + "Li"; neither gives the prefix alone.
                    holderNote.tv_status_to_student.setVisibility(View.VISIBLE);
                    StringBuilder toName = new StringBuilder(mContext.getString(R.string.observer_object));
                    if (!TextUtils.isEmpty(statusNote.getChild_nickname())) {
                        toName.append(statusNote.getChild_nickname());
                    }
                    if (!TextUtils.isEmpty(statusNote.getChild_name())) {
                        if (!TextUtils.isEmpty(statusNote.getChild_nickname())) {
                            toName.append("-");
                        }
                        toName.append(statusNote.getChild_name());
                    }
                    holderNote.tv_status_to_student.setText(toName.toString());
                } else {
                    holderNote.tv_status_to_student.setVisibility(View.GONE);
                }
                // 观察意见评价
                if (statusNote.getObservations() != null && statusNote.getObservations().size() >= 0) {
                    // Entered for any non-null observation list, including an empty one, which
                    // leaves the selected count at zero.
                    holderNote.ll_observer_note.setVisibility(View.VISIBLE);

                    holderNote.tv_status_observer_content.setVisibility(View.VISIBLE);

                    // An observation is added once when any of its options has selected value "1",
                    // so one with two such options still counts once.
                    ArrayList<StatusNoteBase.NoteObservation> datas = new ArrayList<>();
                    // 统计已选中的观察项
                    for (StatusNoteBase.NoteObservation item : statusNote.getObservations()) {
                        if (item.getOptions() != null && item.getOptions().size() > 0) {
                            for (StatusNoteBase.NoteObservationOptions options : item.getOptions()) {
                                if (TextUtils.equals(options.getSelected(), "1")) {
                                    datas.add(item);
                                    break;
                                }
                            }
                        }
                    }

                    // The block depends on the lesson plan title, not on the count. For example,
                    // two observations with a selected option show the title and "2 " followed by
                    // the observer_number text. Zero selected hides the count line but keeps the
                    // title.
                    if (statusNote.getLessonPlan() != null && !TextUtils.isEmpty(statusNote.getLessonPlan().getTitle())) {
                        holderNote.tv_status_observer_title.setVisibility(View.VISIBLE);
                        holderNote.tv_status_observer_title.setText(statusNote.getLessonPlan().getTitle());
                        if (datas.size() == 0) {
                            holderNote.tv_status_observer_content.setVisibility(View.GONE);
                        } else {
                            holderNote.tv_status_observer_content.setText(datas.size() + " " + mContext.getString(R.string.observer_number));
                            holderNote.tv_status_observer_content.setVisibility(View.VISIBLE);
                        }
                        // Opens StatusInfoActivity with the whole note under "_statusnotinfo". The
                        // listener is set again on each bind, so it always refers to this row's
                        // note.
                        holderNote.ll_observer_note.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 跳转 StatusInfoActivity
                                Intent mIntent = new Intent(mContext, StatusInfoActivity.class);
                                mIntent.putExtra("_statusnotinfo", statusNote);
                                mContext.startActivity(mIntent);

                            }
                        });
                        holderNote.ll_observer_note.setVisibility(View.VISIBLE);
                    } else {
                        // 标题为空 直接隐藏
                        holderNote.tv_status_observer_title.setVisibility(View.GONE);
                        // Without a lesson plan title, the whole observation block is hidden, even
                        // when options are selected.
                        holderNote.tv_status_observer_content.setVisibility(View.GONE);
                        holderNote.ll_observer_note.setVisibility(View.GONE);
                    }


                }

                //status note voice
                if (statusNote.getAudios() != null && statusNote.getAudios().size() > 0) {
                    holderNote.ll_status_voice.setVisibility(View.VISIBLE);
                    // A new VoiceRecordStatusAdapter replaces the previous one on each bind, so a
                    // reused row cannot list another note's clips.
                    VoiceRecordStatusAdapter voiceAdapter = new VoiceRecordStatusAdapter(mContext);
                    holderNote.rv_status_voice.setAdapter(voiceAdapter);
                    voiceAdapter.addData(statusNote.getAudios());
                    // For each clip, a file that already exists at its download path is attached
                    // as resource_local. Otherwise a download starts with a null second argument,
                    // and binding goes on without waiting for it.
                    for (StatusNoteBase.NoteResource resource : statusNote.getAudios()) {
                        String resurl = resource.getUrl();
                        String reslocal = PathUtils.getInstance().getVoiceDownloadPath(resurl);
                        if (FileUtil.isExists(reslocal)) {
                            resource.setResource_local(reslocal);
                        } else {
                            resource.download(resource, null);
                        }
                    }
                    voiceAdapter.setOnItemClickListener(new VoiceRecordStatusAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            // i indexes getAudios() directly; this matches because the same list,
                            // in the same order, was given to voiceAdapter.addData.
                            studentActivity.playClickedVoice(view, statusNote.getAudios().get(i));
                        }
                    });
                } else {
                    holderNote.ll_status_voice.setVisibility(View.GONE);
                }

                //status note image
                if (statusNote.getImages() != null && statusNote.getImages().size() > 0) {
                    holderNote.ll_status_pics.setVisibility(View.VISIBLE);
                    GLogger.eSuper("status", "image");
                    final ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                    // Null entries are skipped, so the branch below counts only non-null images.
                    // [a, null] shows as one picture, and a list of only nulls reaches the grid
                    // branch with no cells.
                    for (StatusNoteBase.NoteResource img : statusNote.getImages()) {
                        if (img != null) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUrl(img.getUrl());
                            imageInfos.add(imageInfo);
                        }
                    }
                    if (imageInfos.size() == 1) {
                        GLogger.eSuper("status", "image");
                        holderNote.iv_status_one_pic.setVisibility(View.VISIBLE);
                        holderNote.ng_status_pic.setVisibility(View.GONE);
                        holderNote.iv_status_one_pic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,
                                        ShowBigImageViewPagerForNote.class);
                                // 构造已选图片列表数据传递对象
                                ArrayList<String> pickImages = new ArrayList<String>();
                                // The viewer receives a one-element url list and index 0.
                                pickImages.add(imageInfos.get(0).getUrl());
                                intent.putExtra("images", pickImages);
                                //点击的位置
                                intent.putExtra("position", 0);
                                mContext.startActivity(intent);
                            }

                        });
                        // The single picture loads the url returned by
                        // StringUtils.makeMidImageUrl, while grid cells get the plain urls stored
                        // in ImageInfo.
                        ImageLoadTool.getInstance().loadBitmapWithPercentPublish(mContext, holderNote.iv_status_one_pic, StringUtils.makeMidImageUrl(imageInfos.get(0).getUrl()));
                    } else {
                        //加载网络图片
                        GLogger.eSuper("status", "image");
                        holderNote.iv_status_one_pic.setVisibility(View.GONE);
                        holderNote.ng_status_pic.setVisibility(View.VISIBLE);
                        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                        // The int cast applies before the integer division by 3. For example, 360
                        // dp − 30 − 6 = 324, giving 108 per cell, passed as both width and height.
                        int imgwparamsdp = (int) (DensityUtils.px2dp(mContext, widthPixels) - 15 * 2 - 3 * 2) / 3; //图片尺寸
                        ObserverNotePublishPreviewPhotoAdapter photoAdapter = new ObserverNotePublishPreviewPhotoAdapter(mContext, imageInfos, imgwparamsdp, imgwparamsdp);
                        holderNote.ng_status_pic.setAdapter(photoAdapter);
                        holderNote.ng_status_pic.setNumColumns(3);
                        // The position parameter here is the tapped grid cell and hides the row
                        // position. The viewer gets every url plus that cell index.
                        holderNote.ng_status_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Intent intent = new Intent(mContext,
                                        ShowBigImageViewPagerForNote.class);
                                // 构造已选图片列表数据传递对象
                                ArrayList<String> pickImages = new ArrayList<String>();
                                for (ImageInfo item : imageInfos) {
                                    pickImages.add(item.getUrl());
                                }
                                intent.putExtra("images", pickImages);
                                //点击的位置
                                intent.putExtra("position", position);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } else {
                    holderNote.ll_status_pics.setVisibility(View.GONE);
                }

                ///status note video
                final ArrayList<StatusNoteBase.NoteResource> videos = statusNote.getVideos();
                // Only the single-video case binds a cover image and play listeners.
                if (videos != null && videos.size() > 0) {
                    holderNote.ll_status_videos.setVisibility(View.VISIBLE);
                    GLogger.eSuper("status", "image");
                    //加载网络图片
                    if (videos.size() == 1) {
                        GLogger.eSuper("status", "image");
                        holderNote.iv_status_one_videos.setVisibility(View.VISIBLE);
                        holderNote.observer_video_publish_play_iv.setVisibility(View.VISIBLE);
                        holderNote.ng_status_videos.setVisibility(View.GONE);
                        // The play icon and the cover both open the first video through
                        // playShortVideo.
                        holderNote.observer_video_publish_play_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                playShortVideo(videos.get(0).convert2NoteResourceModel());
                            }
                        });
                        holderNote.iv_status_one_videos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playShortVideo(videos.get(0).convert2NoteResourceModel());
                            }
                        });

                        // The cover comes from the video's cover url, not from the video url.
                        ImageLoadTool.getInstance().loadBitmapWithPercentPublish(mContext, holderNote.iv_status_one_videos, videos.get(0).getCover_url());
                    } else {
                        holderNote.iv_status_one_videos.setVisibility(View.GONE);
                        holderNote.observer_video_publish_play_iv.setVisibility(View.GONE);
                        holderNote.ng_status_videos.setVisibility(View.GONE);
                    }
                } else {
                    holderNote.ll_status_videos.setVisibility(View.GONE);
                }

                //status time
                if (statusNote.getNote() != null && !TextUtils.isEmpty(statusNote.getNote().getOperater_time())) {
                    holderNote.tv_status_time.setVisibility(View.VISIBLE);
                    try {
                        // Long.valueOf throws NumberFormatException for text such as "12a" or for
                        // a number out of long range; the catch hides the time view instead. A
                        // valid value is multiplied by 1000 before formatting, so 1500000000
                        // becomes 1500000000000.
                        long operaterTime = Long.valueOf(statusNote.getNote().getOperater_time());
                        if (isuseZh) {
                            holderNote.tv_status_time.setText(StringUtils.finalfriendly_time(operaterTime * 1000));
                        } else {
                            holderNote.tv_status_time.setText(StringUtils.finalfriendly_timeEn(operaterTime * 1000));
                        }
                    } catch (NumberFormatException e) {
                        holderNote.tv_status_time.setVisibility(View.GONE);
                    }
                } else {
                    holderNote.tv_status_time.setVisibility(View.GONE);
                }
                // Delete needs all three: a publisher type equal to publisher_type, a cached
                // teacher, and equal teacher and publisher ids. Any miss hides the button.
                if (TextUtils.equals(statusNote.getPublisher_type(), publisher_type)) {
                    if (teacherInfo != null) {
                        if (TextUtils.equals(teacherInfo.getTeacher_id(), statusNote.getPublisher_id())) {
                            holderNote.tv_status_del.setVisibility(View.VISIBLE);
                            holderNote.tv_status_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The activity gets the item, the live list and this adapter,
                                    // so it can remove the row and refresh. The action string
                                    // marks it as a note deletion.
                                    studentActivity.ensureDelNote(statusViewItem, listItems, adapter, "ACTION_NOTE_DELETE_NOTE");
                                }
                            });
                        } else {
                            holderNote.tv_status_del.setVisibility(View.GONE);
                        }
                    } else {
                        holderNote.tv_status_del.setVisibility(View.GONE);
                    }
                } else {
                    holderNote.tv_status_del.setVisibility(View.GONE);
                }
                // A final copy lets the listener reach this row's holder.
                final ViewHollerNote noteHolder = holderNote;
                holderNote.ll_input_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentListener != null) {
                            CommentPassData passData = new CommentPassData();
                            passData.setPosition(position);
                            passData.setMoment_id(statusNote.getMoment_id());
                            // The row's outer layout is passed as the anchor, along with the
                            // position and moment id. No comment item is set, unlike a tap on an
                            // existing comment.
                            commentListener.onCommentListener(noteHolder.ll_status_note_out, passData);
                        }
                    }
                });
                if (statusNote.getCommentItems() != null && statusNote.getCommentItems().size() != 0) {
                    holderNote.ll_input_comment_items.setVisibility(View.VISIBLE);
                    // isForDetails is read at bind time, so changing it affects only rows bound
                    // afterwards.
                    holderNote.ll_input_comment_items.bindData(isForDetails, statusNote.getCommentItems());
                    holderNote.ll_input_comment_items.setOnCommentItemClickListener(new CommentItemLinearLayout.OnCommentItemClickListener() {
                        @Override
                        public void OnCommentItemClickListener(View v) {
                            if (commentListener != null) {
                                CommentPassData passData = new CommentPassData();
                                // Each comment item view must carry its CommentItem as its tag, or
                                // this cast throws. The data holds the item and row position but
                                // no moment id.
                                CommentItem item = (CommentItem) v.getTag();
                                passData.setCommentItem(item);
                                passData.setPosition(position);
                                commentListener.onCommentListener(v, passData);
                            }
                        }
                    });
                } else {
                    holderNote.ll_input_comment_items.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Reports use the same StatusNoteBase type, read through its cover, title,
                // comment, add_time and url fields.
                final StatusNoteBase statusReport = (StatusNoteBase) listObject;
                ViewHolderReport holderReport = null;
                if (convertView == null) {
                    // Report rows need no setup beyond binding the holder.
                    convertView = inflater.inflate(R.layout.student_status_report_item, null);
                    holderReport = new ViewHolderReport(convertView);
                    convertView.setTag(holderReport);
                } else {
                    holderReport = (ViewHolderReport) convertView.getTag();
                }
                holderReport.tv_status_name.setText(StringUtils.makeUpStudentStatusTeacherName(statusReport.getPublisher_nickname(), statusReport.getPublisher_name()));
                ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(holderReport.iv_student_head, statusReport.getPublisher_head());

                //report image
                if (!TextUtils.isEmpty(statusReport.getCover())) {
                    // The shared params are applied each time a cover shows, so every report image
                    // gets the same size.
                    holderReport.iv_status_report.setLayoutParams(reportImageParams);
                    holderReport.iv_status_report.setVisibility(View.VISIBLE);
                    // The cover path goes through StringUtils.makeImageUrl before loading.
                    ImageLoadTool.getInstance().loadF3f(holderReport.iv_status_report, StringUtils.makeImageUrl(statusReport.getCover()));
                } else {
                    holderReport.iv_status_report.setVisibility(View.GONE);
                }
//当来自个人信息页面时，需要显示“事由学生--xx”
                if (isFromMyInfo) {
                    holderReport.tv_report_to_student.setVisibility(View.VISIBLE);
                    StringBuilder toName = new StringBuilder(mContext.getString(R.string.observer_object));
                    if (!TextUtils.isEmpty(statusReport.getChild_nickname())) {
                        toName.append(statusReport.getChild_nickname());
                    }
                    if (!TextUtils.isEmpty(statusReport.getChild_name())) {
                        if (!TextUtils.isEmpty(statusReport.getChild_nickname())) {
                            toName.append("-");
                        }
                        toName.append(statusReport.getChild_name());
                    }
                    holderReport.tv_report_to_student.setText(toName.toString());
                } else {
                    holderReport.tv_report_to_student.setVisibility(View.GONE);
                }
                //report title
                if (!TextUtils.isEmpty(statusReport.getTitle())) {
                    // The title and its container ll_status_report are shown and hidden together.
                    // The comment text beneath is handled on its own.
                    holderReport.tv_status_report_title.setVisibility(View.VISIBLE);
                    holderReport.ll_status_report.setVisibility(View.VISIBLE);
                    holderReport.tv_status_report_title.setText(statusReport.getTitle());
                } else {
                    holderReport.tv_status_report_title.setVisibility(View.GONE);
                    holderReport.ll_status_report.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(statusReport.getComment())) {
                    holderReport.tv_status_report_content.setVisibility(View.VISIBLE);
                    holderReport.tv_status_report_content.setText(statusReport.getComment());
                } else {
                    holderReport.tv_status_report_content.setVisibility(View.GONE);
                }
                //status time
                if (!TextUtils.isEmpty(statusReport.getAdd_time())) {
                    holderReport.tv_status_time.setVisibility(View.VISIBLE);
                    try {
                        // Uses add_time instead of the note's operater_time, with the same
                        // parsing, times-1000 scaling and fallback to hiding on
                        // NumberFormatException.
                        long operaterTime = Long.valueOf(statusReport.getAdd_time());
                        if (isuseZh) {
                            holderReport.tv_status_time.setText(StringUtils.finalfriendly_time(operaterTime * 1000));
                        } else {
                            holderReport.tv_status_time.setText(StringUtils.finalfriendly_timeEn(operaterTime * 1000));
                        }
                    } catch (NumberFormatException e) {
                        holderReport.tv_status_time.setVisibility(View.GONE);
                    }
                } else {
                    holderReport.tv_status_time.setVisibility(View.GONE);
                }
                if (TextUtils.equals(statusReport.getPublisher_type(), publisher_type)) {
                    if (teacherInfo != null) {
                        if (TextUtils.equals(teacherInfo.getTeacher_id(), statusReport.getPublisher_id())) {
                            holderReport.tv_status_del.setVisibility(View.VISIBLE);
                            holderReport.tv_status_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The same confirmation path as notes, marked with the report
                                    // action string.
                                    studentActivity.ensureDelNote(statusViewItem, listItems, adapter, "ACTION_REPORT_DELETE_NOTE");
                                }
                            });
                        } else {
                            holderReport.tv_status_del.setVisibility(View.GONE);
                        }
                    } else {
                        holderReport.tv_status_del.setVisibility(View.GONE);
                    }
                } else {
                    holderReport.tv_status_del.setVisibility(View.GONE);
                }
                // A tap anywhere on the row opens WebActivity.
                holderReport.ll_status_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        // "_web_url" is added only when non-empty. The title falls back to the
                        // report_detail string when the report has none.
                        if (!TextUtils.isEmpty(statusReport.getUrl())) {
                            intent.putExtra("_web_url", statusReport.getUrl());
                        }
                        if (!TextUtils.isEmpty(statusReport.getTitle())) {
                            intent.putExtra("_web_title", statusReport.getTitle());
                        } else {
                            intent.putExtra("_web_title", mContext.getString(R.string.report_detail));
                        }
                        mContext.startActivity(intent);
                    }
                });
                final ViewHolderReport reportHolder = holderReport;
                holderReport.ll_input_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentListener != null) {
                            CommentPassData passData = new CommentPassData();
                            passData.setPosition(position);
                            passData.setMoment_id(statusReport.getMoment_id());
                            // The anchor is the report's outer layout, mirroring the note branch.
                            commentListener.onCommentListener(reportHolder.ll_status_report_out, passData);
                        }
                    }
                });
                if (statusReport.getCommentItems() != null && statusReport.getCommentItems().size() != 0) {
                    holderReport.ll_input_comment_items.setVisibility(View.VISIBLE);
                    holderReport.ll_input_comment_items.bindData(isForDetails, statusReport.getCommentItems());
                    holderReport.ll_input_comment_items.setOnCommentItemClickListener(new CommentItemLinearLayout.OnCommentItemClickListener() {
                        @Override
                        public void OnCommentItemClickListener(View v) {
                            if (commentListener != null) {
                                CommentPassData passData = new CommentPassData();
                                CommentItem item = (CommentItem) v.getTag();
                                passData.setCommentItem(item);
                                passData.setPosition(position);
                                commentListener.onCommentListener(v, passData);
                            }
                        }
                    });
                } else {
                    holderReport.ll_input_comment_items.setVisibility(View.GONE);
                }
                break;
            default:
                // Any type other than 0 or 1 returns null and inflates no view.
                return null;
        }
        return convertView;
    }

    public boolean isForDetails() {
        return isForDetails;
    }

    /**
     * Like isFromMyInfo, this affects only rows bound after the call.
     */
    public void setForDetails(boolean forDetails) {
        isForDetails = forDetails;
    }

    /**
     * The model goes under "video_play_model" and 101 under "flag_display". mContext can start
     * activities because the constructor required it to be a StatusBaseActivity.
     */
    private void playShortVideo(final NoteResourceModel video) {
        Intent intent = new Intent(mContext, ShortVideoDisplayer.class);
        intent.putExtra("video_play_model", video);
        intent.putExtra("flag_display", 101);
        mContext.startActivity(intent);

    }

    /**
     * Stored as the report row's tag and reused while that row view is recycled. ButterKnife.bind
     * fills the fields from the inflated report layout.
     */
    static class ViewHolderReport {
        @BindView(R.id.ll_status_item)
        LinearLayout ll_status_item;
        @BindView(R.id.iv_student_head)
        ImageView iv_student_head;//教师头像
        @BindView(R.id.tv_status_name)
        TextView tv_status_name;
        @BindView(R.id.tv_report_to_student)
        TextView tv_report_to_student;
        @BindView(R.id.iv_status_report)
        ImageView iv_status_report;
        @BindView(R.id.ll_status_report)
        LinearLayout ll_status_report;
        @BindView(R.id.tv_status_report_title)
        TextView tv_status_report_title;
        @BindView(R.id.tv_status_report_content)
        TextView tv_status_report_content;
        @BindView(R.id.tv_status_time)
        TextView tv_status_time;
        @BindView(R.id.tv_status_del)
        TextView tv_status_del;
        @BindView(R.id.ll_input_comment)
        LinearLayout ll_input_comment;
        @BindView(R.id.ll_input_comment_items)
        CommentItemLinearLayout ll_input_comment_items;
        @BindView(R.id.ll_status_report_out)
        LinearLayout ll_status_report_out;

        public ViewHolderReport(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The note row's holder, kept in the row view's tag. Every field is filled by ButterKnife.bind
     * from the note layout.
     */
    static class ViewHollerNote {
        @BindView(R.id.iv_student_head)
        ImageView iv_student_head;//教师头像
        @BindView(R.id.tv_status_name)
        TextView tv_status_name;//状态中教师姓名
        @BindView(R.id.tv_status_to_student)
        TextView tv_status_to_student;//状态中事由的学生
        @BindView(R.id.tv_status_title)
        TextView tv_status_title;//状态中标题
        @BindView(R.id.ll_observer_note)
        LinearLayout ll_observer_note; // 观察意见main
        @BindView(R.id.tv_status_observer_title)
        TextView tv_status_observer_title;//评价模型的标题
        @BindView(R.id.tv_status_observer_content)
        TextView tv_status_observer_content;// 附属标题

        @BindView(R.id.et_status_content)
        ExpandableTextView et_status_content;//状态中描述

        @BindView(R.id.ll_status_voice)
        LinearLayout ll_status_voice;//帖子中音频
        @BindView(R.id.rv_status_voice)
        RecyclerView rv_status_voice;//帖子中音频
        @BindView(R.id.ll_status_videos)
        LinearLayout ll_status_videos;//帖子中视频

        @BindView(R.id.video_center_rlay)
        RelativeLayout video_center_rlay;//视频相关的父布局
        @BindView(R.id.iv_status_one_videos)
        ImageView iv_status_one_videos;//帖子中一个视频
        @BindView(R.id.observer_video_publish_play_iv)
        ImageView observer_video_publish_play_iv;//视频播放按钮
        @BindView(R.id.ng_status_videos)
        NewGridView ng_status_videos;//帖子中多个视频
        @BindView(R.id.ll_status_pics)
        LinearLayout ll_status_pics;//帖子中图片
        @BindView(R.id.iv_status_one_pic)
        ImageView iv_status_one_pic;//帖子中一个图片
        @BindView(R.id.ng_status_pic)
        NewGridView ng_status_pic;//帖子中多个图片

        @BindView(R.id.tv_status_time)
        TextView tv_status_time;//帖子中发布时间
        @BindView(R.id.tv_status_del)
        TextView tv_status_del;//删除
        @BindView(R.id.ll_input_comment)
        LinearLayout ll_input_comment;//评论布局
        @BindView(R.id.ll_status_note_out)
        LinearLayout ll_status_note_out;//列表base布局
        @BindView(R.id.ll_input_comment_items)
        CommentItemLinearLayout ll_input_comment_items;
        public ViewHollerNote(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gives each voice item space pixels on its right and nothing on the other sides. With three
     * clips, all three, including the last, get the right gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Offsets are set on every call rather than added, so outRect holds only this decoration's
         * gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = 0;
            outRect.right = space;
            outRect.bottom = 0;
            outRect.top = 0;

        }
    }

}
