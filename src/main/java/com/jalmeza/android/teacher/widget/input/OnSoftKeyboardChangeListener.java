/*
 * Reports the soft keyboard's height and whether it is visible.
 */
package com.jalmeza.android.teacher.widget.input;

/**
 * 键盘状态变化监听器
 */
public interface OnSoftKeyboardChangeListener {
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
}
