package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 可取消选中的单选按钮
 * <br>A RadioButton that a second tap unchecks again. Inside a RadioGroup the group is cleared
 * too, so its OnCheckedChangeListener hears checkedId -1 (nothing chosen).
 */
public class ToggleableRadioButton extends RadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
            return;
        }
        ViewParent parent = getParent();
        if (parent instanceof RadioGroup && ((RadioGroup) parent).getCheckedRadioButtonId() == getId()) {
            ((RadioGroup) parent).clearCheck();
        } else {
            setChecked(false);
        }
    }
}
