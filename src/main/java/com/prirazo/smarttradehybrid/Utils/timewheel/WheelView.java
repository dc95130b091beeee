package com.prirazo.smarttradehybrid.Utils.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.prirazo.smarttradehybrid.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Scrollable wheel view for picking an item.
 * 
 */
public class WheelView extends View {

	/**
	 * Shadow gradient colors, opaque at the edge and fully transparent toward the center.
	 */
	private static final int[] shadowColors = new int[] {
		0xff111111, 0x00aaaaaa, 0x00aaaaaa
	};
	
	WheelAdapter adapter = null;

	// Scrolling
	boolean isScrolling;
	
	/**
	 * Pixel offset of the drawn items from the position of currentItem. clearLayouts resets it to
	 * 0.
	 */
	int scrollOffset;
	
	Scroller scroller;
	
	/**
	 * Last scroller Y seen by the animation handler; each step scrolls by the difference from it.
	 */
	int lastScrollOffset;
	
	Handler scrollHandler;

	// Items
	private StaticLayout itemsLayout;
	
	private StaticLayout labelLayout;
	
	private StaticLayout selectedLayout;
	
	private TextPaint itemPaint;
	
	private TextPaint labelPaint;
	
	int currentItem = 0;
	
	private String label;
	
	private int maxTextWidth = 0;
	
	private int labelWidth = 0;
	
	private int visibleItems = 5;
	
	/**
	 * Line height measured once from itemsLayout and never reset afterwards.
	 */
	private int cachedItemHeight = 0;
	
	boolean cyclic = false;

	// Gestures
	private GestureDetector gestureDetector;
	
	// Messages
	private final int topIndex = 0;
	/**
	 * Handler message codes. topIndex ends an item animation in finishScrolling; bottomIndex ends
	 * the snap animation in stopScrolling.
	 */
	private final int bottomIndex = 1;

	// Listeners
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	// Scrolling listeners
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	// Drawing shadows
	private GradientDrawable topShadow;
	
	private GradientDrawable bottomShadow;

	// Wheel drawables
	private Drawable centerDrawable;

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	/**
	 * Initializes class data
	 * @param context the context
	 */
	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
		
		// Drives the scroll animation step by step
		scrollHandler = new WheelScrollHandler(this);
	}

	/**
	 * Scroll the wheel
	 * @param delta the scrolling value
	 */
	void scrollByPixels(int delta) {
		// Folds whole items out of scrollOffset into currentItem. With itemHeight 40, currentItem
		// 5 and scrollOffset 90: offset 2, new item 3, remaining scrollOffset 10.
		scrollOffset += delta;

		int itemHeight = getItemHeight();
		
		int offset = scrollOffset / itemHeight;
		int currentItem = this.currentItem - offset;
        // The adapter must be set. Touch scrolling only reaches here when it is.
        int itemCount = adapter.getItemsCount();

        // Saved because scrollToItem below calls clearLayouts, which zeroes scrollOffset; the
        // remainder is rebuilt from this value.
        int todo = scrollOffset;
		// Cyclic indexes wrap, e.g. -2 with 10 items becomes 8.
		if (cyclic && itemCount > 0) {
	        while (currentItem < 0) {
	            currentItem += itemCount;
	        }
	        currentItem %= itemCount;
		} else if (isScrolling) {	        	
	        // While dragging past an end, offset is limited to the items actually available. The
	        // rest stays in scrollOffset as overscroll.
	        if (currentItem < 0) {
	        	offset = this.currentItem;
	            currentItem = 0;
	        } else if (currentItem >= itemCount) {
		    	offset = this.currentItem - itemCount + 1;
	            currentItem = itemCount - 1;
	        }
		} else {
	    	// Check limits
	    	currentItem = Math.min(Math.max(currentItem, 0), itemCount - 1);
		}

        int oldValue = this.currentItem;
        if (currentItem != oldValue) {
        	// Changing the index rebuilds layouts and notifies change listeners. Otherwise only a
        	// redraw is needed.
        	scrollToItem(currentItem, false);
        } else {
        	invalidate();
        }
        
        // Update offset
        scrollOffset = todo - offset * itemHeight;
        // Keeps the positive offset within two heights, e.g. height 200 and offset 450 gives 250.
        if (scrollOffset > getHeight()) {        	
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
	}

	/**
	 * Adds wheel changing listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Adds wheel scrolling listener
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Notifies changing listeners
	 * @param oldValue the old wheel value
	 * @param newValue the new wheel value
	 */
	protected void notifyItemChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener: changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Does nothing without items. Out-of-range indexes are ignored unless the wheel is cyclic, in
	 * which case they wrap. Listeners are notified only on the non-animated path; the animated
	 * path scrolls for 400 ms.
	 */
	public void scrollToItem(int itemIndex, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        if (itemIndex < 0 || itemIndex >= adapter.getItemsCount()) {
            if (!cyclic) {
                return;
            }
            while (itemIndex < 0) {
            	itemIndex += adapter.getItemsCount();
            }
            itemIndex %= adapter.getItemsCount();
        }
	    if (itemIndex != this.currentItem) {
            if (animated) {
                int itemsToScroll = itemIndex - this.currentItem;
                
                int t = 400;
                
                smoothScrollTo(itemsToScroll, t);
            } else {
            	clearLayouts();
            	
                int old = this.currentItem;
                this.currentItem = itemIndex;
                
        		notifyItemChanged(old, this.currentItem);

                invalidate();
            }
        }
    }

	/**
	 * Initializes resources
	 */
	private void initPaints() {
		// Paints and drawables are created once. The text size of 40 is in pixels.
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(40);			
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(40);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}

		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}

		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);			
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);			
		}

		setBackgroundResource(R.drawable.wheel_bg);
	}

	/**
	 * Draws shadows on top and bottom of control
	 * @param canvas the canvas for drawing
	 */
	private void drawShadows(Canvas canvas) {
		// Each shadow covers one item slot, height / visibleItems.
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
		topShadow.draw(canvas);
	
		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Draws value and label layout
	 * @param canvas the canvas for drawing
	 */
	private void drawLabels(Canvas canvas) {
		labelPaint.setColor(0xF0FF6347);
        labelPaint.drawableState = getDrawableState();

		// bounds of the center line
        Rect bounds = new Rect();
        itemsLayout.getLineBounds(visibleItems / 2, bounds);
        
        // draw units
        if (labelLayout != null) {
        	canvas.save();
        	// The 8 px gap matches the 8 px added for the label in measureWidth.
        	canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
        	labelLayout.draw(canvas);
        	canvas.restore();
        }
        
        // draw value
        if (selectedLayout != null) {
        	canvas.save();
        	// The selected value moves with scrollOffset. While scrolling it is null, and
        	// itemsLayout carries the current text instead.
        	canvas.translate(0, bounds.top + scrollOffset);
        	selectedLayout.draw(canvas);
        	canvas.restore();
        }
	}

	/**
	 * Draws items
	 * @param canvas the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();
		
		// Shifted up one line so the extra item above the window is mostly hidden.
		canvas.translate(0, - itemsLayout.getLineTop(1) + scrollOffset);
		
		itemPaint.setColor(0xff000000);
        itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		
		canvas.restore();
	}

	/**
	 * Draws the wheel
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Layouts dropped by clearLayouts are rebuilt lazily here. Before any measurement, the
		// current width is used as an exact width.
		if (itemsLayout == null) {
			if (maxTextWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(this.maxTextWidth, this.labelWidth);
			}
		}

		if (maxTextWidth > 0) {
			canvas.save();
			// Skip padding space and hide a part of top and bottom items
			canvas.translate(10, -8);
			drawItems(canvas);
			drawLabels(canvas);
			canvas.restore();
		}
		
		drawCenterDrawable(canvas);
		drawShadows(canvas);
	}

	/**
	 * Draws center drawable in the middle of the wheel
	 * @param canvas
	 */
	private void drawCenterDrawable(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = (int) (getItemHeight() / 2);
        centerDrawable.setBounds(0, center -offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
	}

	/**
	 * Measure the wheel in the given mode
	 * @param widthSize size of width
	 * @param mode the given mode
	 * @return the size in the current mode
	 */
	private int measureWidth(int widthSize, int mode) {
		initPaints();

		int desired = 0;
	    boolean changed = false;

		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			// Width is estimated from the digit "0", e.g. 4 chars at 23 px is 92, plus 10 gives
			// 102.
			maxTextWidth = (int) (maxLength * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
		} else {
			maxTextWidth = 0;
		}
		maxTextWidth += 10;
		
		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
		}
		
	    if (mode == MeasureSpec.EXACTLY) {
	    	desired = widthSize;
	    	changed = true;
	    } else {
	    	desired = maxTextWidth + labelWidth + 20;
	    	if (labelWidth > 0)
	    		desired += 8;
	    	
			// Check against our minimum width
			desired = Math.max(desired, getSuggestedMinimumWidth());
	    	
	    	if (mode == MeasureSpec.AT_MOST && widthSize < desired) {
	    		desired = widthSize;
	    		changed = true;
	    	}
	    }

		if (changed) {
	    	// Fit the items and the label into the available width
	    	int availableWidth = desired - 8 - 20;
			if (availableWidth <= 0) {
				maxTextWidth = labelWidth = 0;
			}
    		if (labelWidth > 0) {
    			maxTextWidth = (int) ((double) maxTextWidth * availableWidth / (maxTextWidth + labelWidth));
    			labelWidth = availableWidth - maxTextWidth;
    		} else {
    			maxTextWidth = availableWidth + 8;
    		}
	    }

		if (maxTextWidth > 0) {
			buildLayouts(maxTextWidth, labelWidth);
		}
	    return desired;
	}

	/**
	 * Measures the wheel
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    
	    // Width
	    int width = measureWidth(widthSize, widthMode);

		// Height
	    int height = 0;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
	    } else {
			// The height needs itemsLayout built by measureWidth just above, e.g. 5 items of 40 px
			// gives 200 - 16 - 15 = 169. It is 0 without a layout.
			height = computeLayoutHeight(itemsLayout);
	    	if (heightMode == MeasureSpec.AT_MOST) {
	    		height = Math.min(height, heightSize);
	    	}
	    }
	    
	    setMeasuredDimension(width, height);
	}

	/**
	 * Compute the height of the wheel
	 * @param layout Layout object for computing its size
	 * @return the size of the required size
	 */
	private int computeLayoutHeight(Layout layout) {
		// Check against our minimum height
	    return layout == null ? 0 : Math.max(getItemHeight() * visibleItems - 2 * 8 - 15, getSuggestedMinimumHeight());
	}

	/**
	 * Build layouts for drawing
	 * @param widthItems width of the items layout
	 * @param widthLabel width of the label layout
	 */
	private void buildLayouts(int widthItems, int widthLabel) {
		// A layout is rebuilt only when it is wider than needed, otherwise widened in place. Text
		// aligns opposite when a label follows. The 15 px is extra line spacing.
		if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
			itemsLayout = new StaticLayout(buildItemsText(isScrolling),
					itemPaint,
					widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
					1, 15, false);
		} else {
			itemsLayout.increaseWidthTo(widthItems);
		}

		// The separate selected layout exists only when not scrolling. It is drawn with
		// labelPaint.
		if (!isScrolling && (selectedLayout == null || selectedLayout.getWidth() > widthItems)) {
			String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
			selectedLayout = new StaticLayout(text != null ? text : "",
					labelPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
					1, 15, false);
		} else if (isScrolling) {
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(widthItems);
		}

		if (widthLabel > 0) {
			if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
				labelLayout = new StaticLayout(label, labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
			} else {
				labelLayout.increaseWidthTo(widthLabel);
			}
		}
	}

	/**
	 * Builds text depending on current value
	 * @return the items text
	 */
	private String buildItemsText(boolean isScrolling) {
		StringBuilder itemsText = new StringBuilder();
		
    	// Builds 2 * addItems + 1 lines, e.g. visibleItems 5 and current 10 give items 7..13. The
    	// current line stays blank unless scrolling. Missing items give empty lines, so line
    	// positions stay fixed.
    	int addItems = visibleItems / 2 + 1; 

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			if (isScrolling || i != currentItem) {
				String text = getItemText(i);
				if (text != null)
					itemsText.append(text);
			}
			if (i < currentItem + addItems) {
				itemsText.append("\n");
			}
		}
		return itemsText.toString();
	}

	/**
	 * Returns the max item length that can be present
	 * @return the max length
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}
		
		// A positive adapter maximum wins. Otherwise the scan runs from currentItem -
		// visibleItems/2 to currentItem + visibleItems - 1, e.g. items 1..7 for current 3 and 5
		// visible.
		int maxLength = adapter.getMaximumLength();
		if (maxLength > 0) {
			return maxLength;
		}
		
		int start = Math.max(currentItem - visibleItems / 2, 0);
		int end = Math.min(currentItem + visibleItems, adapter.getItemsCount());
		
		String maxText = null;
		for (int i = start; i < end; i++) {
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			if (maxText == null || maxText.length() < text.length()) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * Returns text for item by index
	 * @param index the item index
	 * @return the item or null
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int itemCount = adapter.getItemsCount();

        // Outside cyclic mode, out-of-range gives null. In cyclic mode -1 with 10 items is 9, and
        // 23 is 3.
        if (!cyclic && (index < 0 || index >= itemCount)) {
            return null;
        } else {
            while (index < 0)
                index = itemCount + index;
        }
        index %= itemCount;
		return adapter.getItem(index);
	}

	/**
	 * Processes touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP the detector does not consume starts the snap. Always returning true keeps
        // the gesture here; without an adapter touches are swallowed.
        if (getAdapter() != null && !gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
        	finishScrolling();
        }
        return true;
	}

    // gesture listener
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    /**
     * Scroll the wheel
     * @param items items to scroll
     * @param time scrolling duration
     */
    public void smoothScrollTo(int items, int time) {
    	scroller.forceFinished(true);
    	
    	lastScrollOffset = scrollOffset;
    	// E.g. 2 items at 40 px, starting from offset 0, animates 0 to 80. The handler turns that
    	// into -80 px, so currentItem increases by 2.
    	int maxY = items * getItemHeight();
    	
    	scroller.startScroll(0, lastScrollOffset, 0, maxY - lastScrollOffset, time);
        setNextMessage(topIndex);
        
        scrollingStart();
    }

    /**
     * Set next message to queue. Clears queue before.
     *
     * @param message The message to set
     */
    final void setNextMessage(int message) {
    	// Both codes are cleared so only one animation loop runs.
    	clearMessages();
    	scrollHandler.sendEmptyMessage(message);
    }

    /**
     * Clears messages from queue
     */
    final void clearMessages() {
    	scrollHandler.removeMessages(topIndex);
    	scrollHandler.removeMessages(bottomIndex);
    }

    /**
     * Callback method to be invoked when scrolling started
     */
    protected void notifyScrollingStart() {
		for (OnWheelScrollListener listener: scrollingListeners) {
			listener.onScrollingStarted(this);
		}
    }

    /**
     * Starts scrolling
     */
    final void scrollingStart() {
    	// Listeners are notified once per scroll session.
    	if (!isScrolling) {
    		isScrolling = true;
    		notifyScrollingStart();
    	}
    }

    /**
     * Finishes scrolling
     */
    final void finishScrolling() {
    	if (adapter == null)
    		return;

    	// The snap animation starts from 0, matching startScroll below.
    	lastScrollOffset = 0;
    	
    	int offset = scrollOffset;
    	int itemHeight = getItemHeight();
    	
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        // Past half an item, the snap goes on to the neighbour. With itemHeight 40 and offset 25,
        // the scroll is -16, so scrollOffset reaches 41 and the item moves by one. At 15 the
        // offset just returns to 0.
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
	        if (offset < 0)
	            offset += itemHeight + 1;
	        else
	            offset -= itemHeight + 1;
        }
        // A remainder of 1 px or less stops at once.
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            setNextMessage(bottomIndex);
        } else {
        	stopScrolling();
        }
    }

    /**
     * Callback method to be invoked when scrolling ended.
     */
    protected void notifyScrollingEnd() {
		for (OnWheelScrollListener listener: scrollingListeners) {
			listener.onScrollingFinished(this);
		}
    }

    /**
     * Stop scrolling.
     */
    void stopScrolling() {
        // Listeners are told before isScrolling is cleared. Clearing layouts then lets onDraw
        // rebuild the selected value.
        if (isScrolling) {
			notifyScrollingEnd();
	        isScrolling = false;
        }
        
        clearLayouts();
        invalidate();
    }

    /**
     * The label layout is kept; only the item layouts and offset are reset.
     */
    private void clearLayouts() {
        itemsLayout = null;
        selectedLayout = null;
        scrollOffset = 0;
    }

    // interpolator

    /**
     * Change the interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
    	scroller.forceFinished(true);
    	// The running animation stops first. The handler reads the field, so later steps use the
    	// new scroller.
    	scroller = new Scroller(getContext(), interpolator);
    }

	/**
	 * Gets the wheels adapter
	 */
	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the wheels adapter
	 */
	public void setAdapter(WheelAdapter adapter) {
		// A null adapter is allowed; touches are then ignored and nothing is drawn.
		this.adapter = adapter;
		
        clearLayouts();
        invalidate();
	}

	/**
	 * Sets the current item in the wheel
	 */
	public void setCurrentItem(int index) {
	    scrollToItem(index, false);
	}

	/**
	 * Gets the current item in the wheel
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Gets label, if it is present
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets label
	 */
	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
	        // Dropped so the next layout build uses the new text.
	        labelLayout = null;
	        invalidate();
		}
	}

	/**
	 * Gets count of visible items
	 */
	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Sets count of visible items
	 */
	public void setVisibleItems(int count) {
		// Must be positive, since the height is divided by it.
		visibleItems = count;
		invalidate();
	}

	/**
	 * Sets the cyclic mode 
	 */
	public void setCyclic(boolean isCyclic) {
		// Layouts are cleared so the item text is rebuilt with or without wrapping.
		cyclic = isCyclic;
		invalidate();
	    clearLayouts();
	}

	/**
	 * Gets item height
	 */
	final int getItemHeight() {
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}
		
		return getHeight() / visibleItems;
	}
}
