/*
 * Swaps width and height in both measuring and sizing, so the superclass lays its track out along
 * the view's height. Drawing is rotated to match. Touches bypass the superclass and turn the
 * finger's height into progress directly.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: drawn turned a quarter, its width and height swapped. A touch
 * sets the progress from its height (top is the maximum) and reports it to the listener.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass sizes its track along the long side because the two dimensions are passed
		// to it in swapped order.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// super measured with swapped specs, so its result is swapped back to give the view its
		// upright size.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 degrees and then shifting by the height puts the horizontal track that
		// super draws onto the view's vertical extent, with its start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Progress counts down from the top: with max 100 and a height of 400, y = 100 gives
			// 100 - (int)(100*100/400) = 75, y = 0 gives 100 and y = 400 gives 0.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Running the size pass again with the current size places the thumb for the new
			// progress, because the rotated drawing is not updated by setProgress alone.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		default:
			break;
		}
		// Every event is consumed while enabled, including ones outside the three handled actions,
		// so the parent never sees this view's touches.
		return true;
	}
}
