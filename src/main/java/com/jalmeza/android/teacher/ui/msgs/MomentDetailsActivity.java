/*
 * Shows the details of a status entry, reusing the header views, list view and adapter inherited
 * from StatusBaseActivity. onCreate reads a serialized StatusNoteBaseList from the intent,
 * configures the header and adapter through initData, then loads the notes into the adapter. A
 * missing intent or a null or empty note list shows an error toast and closes the screen. Tapping
 * the header's left icon also closes it.
 */
package com.jalmeza.android.teacher.ui.msgs;

import android.os.Bundle;
import android.view.View;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity;
import com.jalmeza.android.teacher.bean.status.StatusNoteBaseList;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

/**
 * 动态详情
 */
public class MomentDetailsActivity extends StatusBaseActivity implements
		View.OnClickListener {

	private StatusNoteBaseList statusNoteBaseList;
	/**
	 * Stays false in this class, so the adapter is always told the entry is not from the user's
	 * own info.
	 */
	private boolean isFromMy = false;

	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_infocenter_monment_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null){
			// The extra must be a StatusNoteBaseList under this key; a missing extra gives null,
			// which falls to the error branch below.
			statusNoteBaseList = (StatusNoteBaseList)getIntent().getSerializableExtra("status_note_base_list");
			// initData attaches mAdapter to lv_test_result first, so the later addData and
			// notifyDataSetChanged refresh a list that is already showing it.
			initData();
			mAdapter.setForDetails(true);
			// A null list, null note collection or empty collection all take the error path.
			if(statusNoteBaseList!=null && statusNoteBaseList.getStatusNoteBases()!=null
					&& !statusNoteBaseList.getStatusNoteBases().isEmpty()){
				mAdapter.addData(statusNoteBaseList.getStatusNoteBases());
				mAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.showToast(R.string.error_try);
				finish();
			}
		}else{
			ToastUtils.showToast(R.string.error_try);
			finish();
		}
	}

	@Override
	protected void initData() {
		ivHeadLeft.setVisibility(View.VISIBLE);
		tvHeadMiddle.setVisibility(View.VISIBLE);
		tvHeadMiddle.setText(R.string.common_str_details);
		ivHeadLeft.setOnClickListener(this);
		ivHeadRightOne.setVisibility(View.GONE);
		mAdapter.setFromMyInfo(isFromMy);
		lv_test_result.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the back icon is handled; clicks from other views fall through with no effect.
			case R.id.iv_head_left:
				finish();
				break;
		}
	}
}
