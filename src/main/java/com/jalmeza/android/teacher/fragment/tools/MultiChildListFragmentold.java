/*
 * Shows a teacher's student list sorted by name, with an alphabet bar for jumping to a letter, and
 * lets the teacher toggle students and send the chosen set back to the calling activity.
 * setArguments reads the full list and any earlier selection. onViewCreated then calls initView
 * and initData, which sort the list, build the letter-to-position index, mark earlier picks and
 * attach the tap handlers. Every tap rebuilds choosedItems from the adapter and refreshes the
 * count bar. The finish bar completes only when at least two students are chosen, or after
 * choiceAllItems has enabled it.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverChildsAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.ui.tools.ObserverForMultiChildListActivity;
import com.jalmeza.android.teacher.widget.index.AutoScrollListView;
import com.jalmeza.android.teacher.widget.index.LetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MultiChildListFragmentold extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.aslstview_grade_list) AutoScrollListView scrollListView;
	@BindView(R.id.llv_grade_list) LetterListView letterListView;
	@BindView(R.id.choiced_llay) LinearLayout choiced_llay;
	@BindView(R.id.choiced_nums_tv) TextView choiced_nums_tv;

	private StudentList choicedList;

	/**
	 * Maps each index letter ("A".."Z" or "#") to the position of the first student in the sorted
	 * list whose short name starts with it. initData fills it, and touches on the letter bar read
	 * it.
	 */
	private HashMap<String, Integer> letterIndexer = new HashMap<>();
	private ObserverChildsAdapter listAdapter;
	/**
	 * The current selection: seeded from the arguments, rebuilt on every tap, replaced by
	 * clearAllChoicedItem and choiceAllItems, and returned by complete.
	 */
	public List<StudentItem> choosedItems = new ArrayList<StudentItem>();
	public boolean is_all_choosed = false;

	/**
	 * Argument keys: CHILD_LIST holds the full StudentList and STUDENT_ITEM the previously chosen
	 * one.
	 */
	public static final String CHILD_LIST = "child_list_";
	public static final String STUDENT_ITEM = "student_item_";

	private StudentList studentList;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gradelist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The arguments are parsed here rather than in onCreate, so the fields are filled before
		// onViewCreated runs. The clear makes a second call replace the selection instead of
		// adding to it.
		if(args != null){
			studentList = (StudentList) args.getSerializable(CHILD_LIST);
			choicedList = (StudentList) args.getSerializable(STUDENT_ITEM);
			choosedItems.clear();
			if(choicedList != null && choicedList.getResult() != null && choicedList.getResult().size() > 0){
				choosedItems.addAll(choicedList.getResult());
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
		initData();
	}

	private void initView(){
		choiced_llay.setVisibility(View.VISIBLE);
		choiced_nums_tv.setEnabled(false);// disable by default
		choiced_llay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// If the list is empty nothing is bound and listAdapter stays null, so clearAllChoicedItem
		// and choiceAllItems then do nothing.
		if(studentList != null && studentList.getResult().size() > 0){

			listAdapter = new ObserverChildsAdapter(mContext);
			scrollListView.setAdapter(listAdapter);

			List<StudentItem> result = studentList.getResult();
			// The sort must come before indexing so that each letter's students sit together.
			// Example: "anna", "ben", "bo" gives A→0 and B→1; "bo" matches the previous letter and
			// is skipped.
			Collections.sort(result);

			for (int i = 0; i < result.size(); i++) {

				String shortName = result.get(i).getShortName();

				String currentStr = getAlpha(shortName);

				// For the first item the previous letter is " ", which getAlpha never returns, so
				// position 0 always starts a group.
				String previewStr = (i - 1) >= 0 ? getAlpha(result.get(i - 1).getShortName()) : " ";

				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(shortName);

					letterIndexer.put(name, i);

				}
			}
			int textSize = (int) getResources().getDimension(R.dimen.space_13);
			letterListView.setDrawParams(textSize, mContext.getResources().getColor(R.color.text_949));
			letterDraw(letterIndexer);

			letterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// Letters with no students are absent from the map and are ignored.
					if (letterIndexer != null && letterIndexer.get(s) != null) {
						int position = letterIndexer.get(s);
						scrollListView.setSelection(position);
					}
				}
			});

			// Earlier picks are matched to list items by child_id, not by reference.
			for(StudentItem choicedItem:choosedItems){
				for(StudentItem item:result){
					if(item.getChild_id().equals(choicedItem.getChild_id())){
						item.setIsChoosed(true);
					}
				}
			}

			listAdapter.addData(result);

			scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ObserverChildsAdapter childAdapter = (ObserverChildsAdapter) parent.getAdapter();
					StudentItem item = childAdapter.getItem(position);
					// The flag is toggled on the adapter's own item, and changeStatus then
					// rebuilds the selection from all adapter items.
					item.setIsChoosed(!item.isChoosed());
					childAdapter.notifyDataSetChanged();

					changeStatus(childAdapter);
				}
			});
			// Sets the first count text and enabled state from the earlier picks.
			currentStatus();
		}
	}

	public void clearAllChoicedItem(){
		if(listAdapter != null){
			listAdapter.clearAllChoicedItem();
			choosedItems.clear();
			listAdapter.notifyDataSetChanged();

			is_all_choosed = false;
			choiced_nums_tv.setEnabled(false);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		}
	}

	/**
	 * Enables the finish bar whatever the count, so with a one-student list one pick is enough
	 * here.
	 */
	public void choiceAllItems(){
		List<StudentItem> result = studentList != null ? studentList.getResult() : null;
		if(listAdapter != null && result != null && !result.isEmpty()){
			listAdapter.choicedAllItems();
			listAdapter.notifyDataSetChanged();
			choosedItems.clear();
			choosedItems.addAll(result);

			is_all_choosed = true;
			choiced_nums_tv.setEnabled(true);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		}
	}

	/**
	 * Example: 3 earlier picks out of 3 students makes is_all_choosed true and enables the bar; 1
	 * pick keeps it disabled but still shows "1".
	 */
	private void currentStatus(){
		if(studentList != null && studentList.getResult() != null && !studentList.getResult().isEmpty()){
			if(choosedItems.size() == studentList.getResult().size()){
				is_all_choosed = true;
			} else {
				is_all_choosed = false;
			}
		}

		if(choosedItems.size() >= 2){
			choiced_nums_tv.setEnabled(true);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		} else {
			choiced_nums_tv.setEnabled(false);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		}
	}

	/**
	 * The selection is rebuilt in adapter order. A host of type ObserverForMultiChildListActivity
	 * is told through checkStatus so it can react to the new state.
	 */
	private void changeStatus(ObserverChildsAdapter childAdapter){
		choosedItems.clear();
		for(StudentItem s:childAdapter.getChildItems()){
			if(s.isChoosed()){
				choosedItems.add(s);
			}
		}
		if(choosedItems.size() == childAdapter.getChildItems().size()){
			is_all_choosed = true;
		} else {
			is_all_choosed = false;
		}
		// The finish bar needs at least two chosen students; the count text is updated either way.
		if(choosedItems.size() >= 2){
			choiced_nums_tv.setEnabled(true);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		} else {
			choiced_nums_tv.setEnabled(false);
			choiced_nums_tv.setText(String.format(getResources().getString(R.string.common_str_multichild_choosed_formate), choosedItems.size()));
		}

		if(getActivity() instanceof ObserverForMultiChildListActivity){
			((ObserverForMultiChildListActivity)getActivity()).checkStatus();
		}
	}

	/**
	 * Wraps the selection in a new StudentList and returns it under "_child_data_back" with
	 * RESULT_OK before closing the activity. It needs an attached activity.
	 */
	private void complete(){
		StudentList choicedBean = new StudentList();
		choicedBean.setResult(choosedItems);
		Intent intent = new Intent();
		intent.putExtra("_child_data_back", choicedBean);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * The keys are copied and sorted because HashMap order is undefined; "#" sorts before "A"
	 * since its character code is lower.
	 */
	private void letterDraw(HashMap<String, Integer> letterIndexer) {
		Set<String> allKey = letterIndexer.keySet();
		Iterator<String> keys = allKey.iterator();
		String[] k = new String[allKey.size()];
		int i = 0;
		while (keys.hasNext()) {
			k[i++] = keys.next();
		}

		Arrays.sort(k);

		letterListView.setLetters(k);
	}

	/**
	 * 获取字母
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Returns the uppercased first non-blank character when it is an ASCII letter, otherwise
		// "#". For example " zoe" gives "Z", "1abc" gives "#", and null or blank gives "#".
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式匹配
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.choiced_llay:			// 完成
				// Taps are ignored while the bar is disabled.
				if(choiced_nums_tv.isEnabled()){
					complete();
				}
				break;
		}
	}
}
