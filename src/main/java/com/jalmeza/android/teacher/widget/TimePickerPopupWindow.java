/*
 * Bottom-anchored dialog with an hour wheel (0 to 8) and a minute wheel in 5-minute steps that
 * hands the chosen time to a listener. onCreate sizes the window and calls initView. initView
 * wires each wheel so that every change stores the new wheel position in FinalHour or FinalMinute.
 * The OK button reads those two fields and sends the result to the listener.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.wheelView.OnWheelChangedListener;
import com.jalmeza.android.teacher.widget.wheelView.WheelView;
import com.jalmeza.android.teacher.widget.wheelView.adapter.ArrayWheelAdapter;
import com.jalmeza.android.teacher.widget.wheelView.adapter.NumericWheelAdapter;

/**
 * 
 * <br>类描述:时间选择弹窗
 */
public class TimePickerPopupWindow extends Dialog {
  /**
   * 标题
   */
  private String title;
  private WheelView timepicker_hour;
  private WheelView timepicker_minute;
  private TextView cancel_tv;
  private TextView ok_tv;
  private OnPopwindowClickListener onPopwindowClickListener;
  /**
   * 小时适配器
   */
  private NumericWheelAdapter hourAdapter;
  /**
   * 分钟适配器
   */
  private ArrayWheelAdapter<Integer> minAdapter;
  /**
   * 分钟选项
   */
  private Integer[] minItems = new Integer[] {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
  /**
   * 最后选中小时
   */
  private int FinalHour = 0;
  /**
   * 最后选中分钟的位置
   */
  private int FinalMinute = 0;
  
  public TimePickerPopupWindow(Context context, String title) {
    super(context, R.style.plan_calendar_dialog);
    this.title = title;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.timerecord_timepicker_pop);
    getWindow().setGravity(Gravity.BOTTOM);
    
    WindowManager wm = getWindow().getWindowManager();
    Display d = wm.getDefaultDisplay();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // The width is set to the full display width so the dialog spans the bottom edge of the
    // screen.
    lp.width = d.getWidth();
    getWindow().setAttributes(lp);
    setCanceledOnTouchOutside(true);
    initView();
  }
  
  private void initView() {
    timepicker_hour = (WheelView) findViewById(R.id.timepicker_hour);
    timepicker_minute = (WheelView) findViewById(R.id.timepicker_minute);
    cancel_tv = (TextView) findViewById(R.id.cancel_tv);
    cancel_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    ok_tv = (TextView) findViewById(R.id.ok_tv);
    ok_tv.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (onPopwindowClickListener != null) {
          // A 0-hour 0-minute choice sends nothing. Otherwise the minute position is turned back
          // into minutes: position 3 gives 15, which matches minItems[3].
          if (FinalHour != 0 || FinalMinute != 0)
            onPopwindowClickListener.onSelectBackData(FinalHour, FinalMinute * 5);
        }
      }
    });
    TextView title_tv = (TextView) findViewById(R.id.title_tv);
    title_tv.setText(title);
    
    // The hour wheel runs from 0 to 8, and its new position is stored directly as the hour.
    hourAdapter = new NumericWheelAdapter(0, 8);
    timepicker_hour.setAdapter(hourAdapter);
    timepicker_hour.setTypeFlag(1);
    timepicker_hour.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only changes are tracked, so a wheel the user never turns leaves its field at 0.
        FinalHour = newValue;
      }
    });
    minAdapter = new ArrayWheelAdapter<Integer>(minItems);
    timepicker_minute.setAdapter(minAdapter);
    timepicker_minute.setTypeFlag(2);
    timepicker_minute.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Stores the wheel position, not the minute value; the OK handler multiplies it by 5.
        FinalMinute = newValue;
      }
    });
    timepicker_hour.setVisibility(View.VISIBLE);
    timepicker_minute.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void show() {
    super.show();
  }
  
  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    // initView copies the title into its text view only once, during onCreate on first show, so a
    // later call does not change the text on screen.
    this.title = title;
  }
  
  /**
   * @param onPopwindowClickListener the onPopwindowClickListener to set
   */
  public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
    // Without a listener, the OK button does nothing.
    this.onPopwindowClickListener = onPopwindowClickListener;
  }
  
  /**
   * 数据回传
   * 
   */
  public interface OnPopwindowClickListener {
    /**
     * 
     * @param hour 小时
     * @param minute 分钟
     */
    public void onSelectBackData(int hour, int minute);
  }
  
}
