/*
 * Draws a vertical strip of letters and reports which letter the finger is over. setLetters
 * supplies the strings and triggers a new measure and draw. onMeasure sizes the height to one font
 * line per letter, onDraw splits the real height into equal slots and centers each letter in its
 * slot, and dispatchTouchEvent maps the touch position onto the same slots. The highlighted index
 * choose is shared by touch handling and drawing, and it returns to -1 when the finger lifts.
 */
package com.jalmeza.android.teacher.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	//接口的处理逻辑靠外部来实现
	public interface OnTouchingLetterChangedListener{
		public void onTouchingLetterChanged(String s);
	}
	private String[] letters;//要显示的字母
	/**
	 * Index of the letter under the finger, or -1 when none is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private boolean showBkg = false;
	
	private float textSize =-1;//默认所有字母大小相同,size单位为px
	private int textColor = -1;//默认颜色black
	/**
	 * Takes effect only on the next measure or draw, because this method requests neither.
	 */
	public void setDrawParams(float textSize,int textColor){
		this.textSize = textSize;
		this.textColor = textColor;
	}
	public LetterListView(Context context) {
		super(context);
	}
	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(null==letters || !(letters.length>0)){//如果没数据的话就不绘制内容了
			return;
		}
		if (showBkg) {
		}
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal slot; with a height of 260 and 26 letters, each slot is 10 px
		// tall.
		float singleHeight = (float) (height *1.0 / letters.length);
		for (int i = 0; i < letters.length; i++) {
			if(textColor!=-1){
				paint.setColor(textColor);
			}else{
				paint.setColor(Color.BLACK);
			}
			
			if(textSize>0){
				paint.setTextSize(textSize);
			}else{
				paint.setTextSize(20);
			}
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == choose) {
				paint.setColor(textColor);
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline is the slot center plus half the font height minus the descent, which
			// centers the glyph vertically; for 10 px slots and i = 2, the glyph is centered on y
			// = 25.
			float yPos = singleHeight * i + singleHeight / 2 + (paint.getFontMetrics().descent-paint.getFontMetrics().ascent)/2-paint.getFontMetrics().descent;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting keeps settings such as fake bold from carrying over to the next letter,
			// which is why color, size and typeface are set again on every pass.
			paint.reset();
		}
		
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		// The height follows the number of letters, so the view is measured again.
		requestLayout();
		invalidate();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		if(null==letters){
			return false;
		}
		// Maps the touch y onto slot indices the same way onDraw splits the height: y = 130 on a
		// 260 px view with 26 letters gives 13. A touch above or below the view gives an index
		// outside the array, which the range checks below ignore.
		final int c = (int) (y/getHeight()*letters.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
			showBkg = false;
			// Lifting the finger clears the highlight and redraws without it.
			choose = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// The listener fires only when the index changes and lies within the array, so
			// dragging inside one slot reports that letter only once.
			if (oldChoose != c && listener != null) {
				if(c>=0 && c<letters.length){
					listener.onTouchingLetterChanged(letters[c]);
					choose = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if(c>=0 && c<letters.length){
					listener.onTouchingLetterChanged(letters[c]);
					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Returning true keeps the whole gesture coming to this view once letters are set.
		return true;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = widthSize;
        int height = 0;
        if(textSize>0){
			paint.setTextSize(textSize);
		}else{
			paint.setTextSize(20);
		}
        Paint.FontMetrics fm = paint.getFontMetrics();
        if(null!=letters && letters.length>0){
        	// Height is one full font line, bottom minus top, per letter, using the same text size
        	// as onDraw (20 px by default). With no letters the view measures zero high, and the
        	// width is whatever size the parent offers.
        	height =  (int)(letters.length*(fm.bottom-fm.top));
        }
        setMeasuredDimension(width, height);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
