/*
 * Shows suggested lesson plans in a RecyclerView where tapping a row toggles whether it is chosen.
 * The chosen state lives on the SuggestItem objects through setChoosed and isChoosed, so
 * getChoosedItems only scans the list, and ItemChoosedChangeListener is called after each toggle.
 * A separate inner area forwards taps as HomePagerAdapter.HOME_ITEM to the same
 * OnItemActionListener type the pager uses. Each mutator changes the list and then fires the
 * matching RecyclerView notify call.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.LessonPlan;
import com.jalmeza.android.teacher.bean.status.SuggestItem;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskCardRecommandAdapter extends RecyclerView.Adapter<HomeTaskCardRecommandAdapter.ViewHolder> {

	/**
	 * This starts as an empty ArrayList. setData replaces it with the caller's own list object,
	 * and getItemCount treats null as empty.
	 */
	private List<SuggestItem> suggestItems;
	private final LayoutInflater mLayoutInflater;
	private MyItemClickListener mItemClickListener;
	private final Context context;
	private HomePagerAdapter.OnItemActionListener onItemActionListener;
	private ItemChoosedChangeListener itemChoosedChangeListener;
	
	public ItemChoosedChangeListener getItemChoosedChangeListener() {
		return itemChoosedChangeListener;
	}

	public void setItemChoosedChangeListener(ItemChoosedChangeListener itemChoosedChangeListener) {
		this.itemChoosedChangeListener = itemChoosedChangeListener;
	}

	public HomePagerAdapter.OnItemActionListener getOnItemActionListener() {
		return onItemActionListener;
	}

	public void setOnItemActionListener(
			HomePagerAdapter.OnItemActionListener onItemActionListener) {
		this.onItemActionListener = onItemActionListener;
	}

	public HomeTaskCardRecommandAdapter(Context context) {
		suggestItems=new ArrayList<SuggestItem>();
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	//添加一个元素
	public void addData(int position, SuggestItem suggestItem) {
		// position must be between 0 and size inclusive, or add throws.
		suggestItems.add(position, suggestItem);
		notifyItemInserted(position);
	}

	//删除一个元素
	public void removeData(int position) {
		// The click handlers capture the position from bind time, so later rows must be rebound.
		// For example, removing index 2 from 5 items leaves 4, and rows 2 and 3 (4 - 2 = 2 rows)
		// are rebound.
		suggestItems.remove(position);
		// notifyItemRemoved(position)用界面动画来展示删除元素的过程
		notifyItemRemoved(position);
		// 重新绑定该位置及其后的项，使它们的位置保持最新
		notifyItemRangeChanged(position, suggestItems.size() - position);
	}

	//删除多个元素
	public void removeDatas(List<SuggestItem> suggestItems) {
		// removeAll drops every entry equal to any item in the given list. Positions are not
		// tracked, so the whole list is refreshed.
		this.suggestItems.removeAll(suggestItems);
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View v = mLayoutInflater.inflate(R.layout.student_home_recommand_multi_choose_item, viewGroup, false);
		return new ViewHolder(v, mItemClickListener);
	}
	
	public void addData(List<SuggestItem> data) {
		// A null or empty argument still triggers a refresh.
		if (suggestItems != null && data != null && !data.isEmpty()) {
			suggestItems.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void setData(List<SuggestItem> data) {
		this.suggestItems = data;
		notifyDataSetChanged();
	}

	public void clearList() {
		if (suggestItems != null) {
			suggestItems.clear();
		}
		notifyDataSetChanged();
	}
	
	//获取已经选中的list
	public List<SuggestItem> getChoosedItems(){
		// Returns a new list in display order, empty if nothing is chosen.
		List<SuggestItem> choosedItems=new ArrayList<SuggestItem>();
		for (SuggestItem s : suggestItems) {
			if(s.isChoosed()){
				choosedItems.add(s);
			}
		}
		return choosedItems;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		SuggestItem suggestItem=suggestItems.get(position);
		// Stores the index on the item itself, so a receiver holding the item can find its row.
		suggestItem.setItemPosition(position);
        LessonPlan lessonPlan=suggestItem.getLesson_plan();
        if(lessonPlan!=null){
        	ImageLoadTool.getInstance().loadStudentHomeItemTaskCard(viewHolder.task_card_iv, lessonPlan.getProcess_photo());
        	viewHolder.tv_name.setText(lessonPlan.getTitle());
        	viewHolder.task_card_checkbox.setChecked(suggestItem.isChoosed());
        	// The checkbox only displays the state; tapping the row is what toggles it.
        	viewHolder.task_card_checkbox.setClickable(false);
        	viewHolder.task_card_checkbox.setEnabled(false);
        }else{
        	// The holder is recycled, so the image and name are cleared to keep the previous
        	// item's content from showing.
        	viewHolder.task_card_iv.setImageDrawable(null);
        	viewHolder.tv_name.setText("");
        	viewHolder.task_card_checkbox.setChecked(suggestItem.isChoosed());
        }
        viewHolder.container_llay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item at the position captured at bind time, then flips its flag and
				// updates the checkbox directly, without a rebind.
				SuggestItem item=suggestItems.get(position);
				item.setChoosed(!item.isChoosed());
				viewHolder.task_card_checkbox.setChecked(item.isChoosed());
				GLogger.dSuper("onClick", "item: "+item);
				if(itemChoosedChangeListener!=null){
					itemChoosedChangeListener.onItemChange();
				}
			}
		});
        viewHolder.container_click_llay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuggestItem item=suggestItems.get(position);
				GLogger.dSuper("onClick", "item: "+item);
				if(onItemActionListener!=null){
					viewHolder.container_click_llay.setTag(item);
					// The same inner view is passed as both the tapped view and the layout
					// argument.
					onItemActionListener.OnItemAction(viewHolder.container_click_llay, viewHolder.container_click_llay,
							HomePagerAdapter.HOME_ITEM);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return (suggestItems == null ? 0 : suggestItems.size());
	}

	/**
	 * Clicks on the row root report getPosition() to MyItemClickListener, which is a separate path
	 * from the two bind-time handlers.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
		private CheckBox task_card_checkbox;
    	private ImageView task_card_iv;
    	private TextView tv_name;
    	public RelativeLayout container_llay;
    	public LinearLayout container_click_llay;
    	private MyItemClickListener mListener;
    	public int position;

        public ViewHolder(View v,MyItemClickListener listener) {
            super(v);
            task_card_iv=(ImageView) v.findViewById(R.id.task_card_iv);
            tv_name=(TextView) v.findViewById(R.id.tv_name);
            task_card_checkbox=(CheckBox) v.findViewById(R.id.task_card_checkbox);
            container_llay=(RelativeLayout) v.findViewById(R.id.container_llay);
            container_click_llay=(LinearLayout) v.findViewById(R.id.container_click_llay);
            mListener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is read when the click happens, not at bind time.
                mListener.onItemClick(v, getPosition());
            }
        }


		@Override
		public boolean onLongClick(View arg0) {
			return true;
		}
        
    }
	
    // 自定义的recyclerview的item的点击事件接口
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }
    
    /**
     * It carries no arguments, so a receiver calls getChoosedItems to read the current selection.
     */
    public interface ItemChoosedChangeListener{
    	public void onItemChange();
    }

    /**
     * Only holders created after this call receive the listener, since each holder copies it at
     * creation.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
