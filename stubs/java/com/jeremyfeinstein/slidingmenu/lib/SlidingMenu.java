// Stand-in for the SlidingMenu library: a side menu behind the content, which slides aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;

	private View menu;
	private View content;
	private boolean open;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0);
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		open = true;
		if (menu != null) {
			menu.setVisibility(VISIBLE);
		}
		if (content != null) {
			// The content jumps aside at once, where the library animates the slide, and leaves a
			// strip behindOffset pixels wide.
			content.setTranslationX(Math.max(0, getWidth() - behindOffset));
		}
		invalidate();
	}

	/** Closes the menu and shows the content. */
	public void showContent() {
		open = false;
		if (menu != null) {
			menu.setVisibility(INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(0);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (open && content != null) {
			content.setTranslationX(Math.max(0, w - behindOffset));
		}
	}

	// A touch on the strip of content left beside the open menu closes the menu
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (open && content != null && ev.getX() >= content.getTranslationX()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (open && shadow != null && content != null) {
			int left = (int) content.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Fade degree and touch mode are only stored here; the library fades the menu and limits
	 * opening drags to the margin.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}
}
