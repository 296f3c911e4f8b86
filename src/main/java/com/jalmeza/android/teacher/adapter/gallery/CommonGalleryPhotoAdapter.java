/*
 * Backs a grid of square photo thumbnails for one section of a sectioned gallery, with the section
 * index kept in pposition. getView fills each cell from notePhotos and applies one shared square
 * LayoutParams. It reads edit mode and the current selection from the static fields of
 * TestSectionedAdapter. In edit mode, each checkbox both shows and updates choicedPhotos under
 * this section's key, then calls the listener. Tapping an image opens ShowBigImageViewPagerForNote
 * with every URL in the section and the tapped index.
 */
package com.jalmeza.android.teacher.adapter.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.ui.ShowBigImageViewPagerForNote;
import com.jalmeza.android.teacher.ui.gallery.TestSectionedAdapter;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonGalleryPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<GalleryItemBean> notePhotos;
    /**
     * Key in TestSectionedAdapter.choicedPhotos under which this adapter stores its checked items,
     * so each section keeps its own list.
     */
    private int pposition;

    private TestSectionedAdapter.CheckedChangeListener listener;
    /**
     * Square size: the converted width is used for both sides, and one instance is shared by every
     * cell. For example, if DensityUtils turns widthdp into 200 px, each image is 200 by 200.
     */
    private RelativeLayout.LayoutParams params;

    public CommonGalleryPhotoAdapter(Context context, TestSectionedAdapter.CheckedChangeListener listener, int position, List<GalleryItemBean> notePhotos, int widthdp, int heightdp) {
        this.context = context;
        // Held by reference, so the caller's list and this adapter see the same items.
        this.notePhotos = notePhotos;
        this.pposition = position;
        this.listener = listener;
        int widthpx = DensityUtils.convertDpToPixel(context, widthdp);
        params = new RelativeLayout.LayoutParams(widthpx, widthpx);
    }

    /**
     * Empties the current list before swapping in the new one, then notifies so the grid redraws.
     */
    public void initData(List<GalleryItemBean> data) {
        if (notePhotos != null) {
            notePhotos.clear();
        }
        this.notePhotos = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null notePhotos.
        return notePhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return notePhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_class_gallery_photo_item, parent, false);
            // The ViewHolder constructor stores itself as the view's tag, so getTag works when
            // this view is recycled.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reapplied on every bind so recycled cells keep the square size.
        holder.mImageView.setLayoutParams(params);

        final GalleryItemBean galleryItemBean = notePhotos.get(position);
        // The static flag is read at bind time, so a mode change shows only after the grid is
        // re-bound.
        if (TestSectionedAdapter.isEditionModel) {
            holder.photo_fore_rlay.setVisibility(View.VISIBLE);
            // An item counts as checked if it appears in any section's list, not only this
            // section's.
            if (TestSectionedAdapter.choicedPhotos!=null && choicedcontains(TestSectionedAdapter.choicedPhotos, galleryItemBean)) {
                holder.photo_fore_cbx.setChecked(true);
            } else {
                holder.photo_fore_cbx.setChecked(false);
            }

            // A new listener is set on every bind so it refers to the item now shown in this cell.
            holder.photo_fore_cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When checked, the item is appended to this section's list, and a one-item
                    // list is stored first if the section has no key yet.
                    if (isChecked) {
                        if (TestSectionedAdapter.choicedPhotos.containsKey(pposition)) {
                            List<GalleryItemBean> galleryItemBeens = TestSectionedAdapter.choicedPhotos.get(pposition);
                            if (galleryItemBeens != null) {
                                galleryItemBeens.add(galleryItemBean);
                            } else {
                                galleryItemBeens = new ArrayList<>();
                                galleryItemBeens.add(galleryItemBean);
                            }
                        } else {
                            List<GalleryItemBean> arr = new ArrayList<>();
                            arr.add(galleryItemBean);
                            TestSectionedAdapter.choicedPhotos.put(pposition, arr);
                        }
                    } else {
                        // When unchecked, the item is removed from this section's list through
                        // List.remove, which matches by equals.
                        TestSectionedAdapter.choicedPhotos.get(pposition).remove(galleryItemBean);
                    }
                    // Runs after the map update on both paths, so the listener sees the new
                    // selection.
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });
        } else {
            holder.photo_fore_rlay.setVisibility(View.GONE);
        }

        ImageLoadTool.getInstance().load(holder.mImageView, galleryItemBean.getUrl(), ImageLoadTool.optionsdefault_picture_loadgallery);
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is built from the whole section at click time, so the "position"
                // extra indexes into that "images" list.
                Intent intent = new Intent(context, ShowBigImageViewPagerForNote.class);
                ArrayList<String> pickImages = new ArrayList<String>();
                for (GalleryItemBean item: notePhotos) {
                    pickImages.add(item.getUrl());
                }
                intent.putExtra("images", pickImages);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Scans every section's list and stops at the first one whose contains finds the item by
     * equals. An empty map gives false.
     */
    private boolean choicedcontains(Map<Integer, List<GalleryItemBean>> choicedPhotos, GalleryItemBean galleryItemBean) {
        boolean result = false;
        Set<Map.Entry<Integer, List<GalleryItemBean>>> entrySet =  choicedPhotos.entrySet();
        for (Map.Entry<Integer, List<GalleryItemBean>> listEntry : entrySet) {
            if(listEntry.getValue().contains(galleryItemBean)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Looks up the three cell views once and tags the root view with itself for reuse.
     */
    class ViewHolder {
        ImageView mImageView;
        RelativeLayout photo_fore_rlay;
        CheckBox photo_fore_cbx;

        public ViewHolder(View view) {
            mImageView = (ImageView) view.findViewById(R.id.photo_iv);
            photo_fore_rlay = (RelativeLayout) view.findViewById(R.id.photo_fore_rlay);
            photo_fore_cbx = (CheckBox) view.findViewById(R.id.photo_fore_cbx);
            view.setTag(this);
        }
    }
}
