/*
 * Drives WheelView through a fixed ten-item adapter. Value changes are recorded as "old>new" and
 * scroll start and end as markers, all in one list, so tests can assert their order. Gestures are
 * built as MotionEvents stamped with a clock the test owns. settle pumps the main looper one task
 * at a time while advancing the system clock, until the scroll handler has no message 0 or 1 left.
 * This lets flings and snaps finish the same way on every run.
 */
package com.prirazo.smarttradehybrid.Utils.timewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The wheel picker, with the small adapter a host screen would hand it. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	/**
	 * Changes and scroll markers share this list so that their relative order can be asserted.
	 */
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new WheelAdapter() {
			public int getItemsCount() {
				return 10;
			}

			public String getItem(int position) {
				return "item" + position;
			}

			public int getMaximumLength() {
				return -1;
			}
		});
		wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("end");
			}
		});
		// The width is exactly 300 and the height is unspecified, so the wheel chooses its own
		// height. Layout must happen before getItemHeight and the drag geometry mean anything.
		wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
	}

	/** Runs the scroll handler's animation steps, moving the clock one frame before each. */
	private void settle() {
		// The loop is capped at 2000 frames, about 32 simulated seconds, so a wheel that never
		// stops fails at the assertion below instead of looping forever.
		for (int i = 0; i < 2000 && (wheel.scrollHandler.hasMessages(0) || wheel.scrollHandler.hasMessages(1)); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertFalse("the wheel is still animating", wheel.scrollHandler.hasMessages(0) || wheel.scrollHandler.hasMessages(1));
	}

	/**
	 * This is the event time for the next synthesized touch; drag and fling advance it so the
	 * wheel derives its release speed from these gaps.
	 */
	private long time;

	private void touch(int action, float y) {
		// Down time and meta state are 0. x is 150, the middle of the 300-pixel-wide view.
		MotionEvent event = MotionEvent.obtain(0, time, action, 150, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A slow drag by the given number of items (positive: the finger moves up), released at rest. */
	private void drag(float items) {
		time = SystemClock.uptimeMillis();
		float y = 400;
		touch(MotionEvent.ACTION_DOWN, y);
		// Ten moves 200 ms apart, then a 1000 ms pause before release, leave almost no release
		// speed, so the wheel only snaps and never flings.
		for (int i = 1; i <= 10; i++) {
			time += 200;
			// Each step covers a tenth of the distance; for items 2.3 the fifth move is at 400 -
			// 1.15 item heights.
			touch(MotionEvent.ACTION_MOVE, y - items * wheel.getItemHeight() * i / 10);
		}
		time += 1000;
		touch(MotionEvent.ACTION_UP, y - items * wheel.getItemHeight());
		settle();
	}

	/**
	 * Six points 10 ms apart cover dy pixels in 50 ms, which is fast enough to start a fling.
	 */
	private void fling(float dy) {
		time = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 400 - dy * i / 5);
			time += 10;
		}
		touch(MotionEvent.ACTION_UP, 400 - dy);
		settle();
	}

	private void draw() {
		// The height is kept at least 1 because Bitmap.createBitmap rejects a zero dimension.
		wheel.draw(new Canvas(Bitmap.createBitmap(300, Math.max(wheel.getHeight(), 1), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void setsScrollsAndDraws() {
		assertTrue(wheel.getItemHeight() > 0);
		wheel.setLabel("项");
		draw();
		wheel.setCurrentItem(3);
		// Setting an item without animation reports one change and no start or end markers.
		assertEquals(List.of("0>3"), events);
		wheel.scrollToItem(5, true);
		settle();
		assertEquals(5, wheel.getCurrentItem());
		assertEquals("start", events.get(1));
		assertEquals("end", events.get(events.size() - 1));
		draw();
	}

	@Test
	public void dragSnapsToTheNearestItem() {
		drag(2.3f);
		assertEquals(2, wheel.getCurrentItem());
		// A drag reports every item it crosses, one at a time, between start and end. A distance
		// of 2.3 items snaps back to 2.
		assertEquals(List.of("start", "0>1", "1>2", "end"), events);
		// From item 2, a further 0.6 rounds up to 3, and a drag of -0.4 afterwards rounds back to
		// 3.
		drag(0.6f);
		assertEquals(3, wheel.getCurrentItem());
		drag(-0.4f);
		assertEquals(3, wheel.getCurrentItem());
	}

	@Test
	public void dragPastEitherEndStaysInRange() {
		drag(-2);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(9);
		// When the wheel is not cyclic, dragging past either end is held at 0 or 9.
		drag(3);
		assertEquals(9, wheel.getCurrentItem());
	}

	@Test
	public void cyclicDragWrapsAround() {
		wheel.setCyclic(true);
		// In cyclic mode, dragging back 2.3 items from 0 passes 0>9 first and settles on 8.
		drag(-2.3f);
		assertEquals(8, wheel.getCurrentItem());
		assertEquals("0>9", events.get(1));
	}

	@Test
	public void flingRunsOnWithinRangeOrWraps() {
		fling(100);
		int item = wheel.getCurrentItem();
		// A fling carries past the distance the finger moved but, at this speed, stops strictly
		// between 3 and 9.
		assertTrue("a 2-item fling stopped at " + item, item > 3 && item < 9);
		assertEquals("end", events.get(events.size() - 1));
		fling(300);
		// A stronger fling is clamped at the last item, and the same happens downward at 0 unless
		// the wheel is cyclic.
		assertEquals(9, wheel.getCurrentItem());
		wheel.setCurrentItem(0);
		fling(-100);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCyclic(true);
		fling(-100);
		assertTrue(events.contains("0>9"));
	}

	@Test
	public void touchStopsTheAnimation() {
		wheel.scrollToItem(9, true);
		// Three frames run only part of the animation, so the wheel is still moving when the
		// finger lands.
		for (int i = 0; i < 3; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		draw();
		time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 400);
		// Touching down removes the pending animation step, so the wheel stops where it is.
		assertFalse(wheel.scrollHandler.hasMessages(0));
		touch(MotionEvent.ACTION_UP, 400);
		settle();
		// Releasing at the same spot snaps to a nearby item short of the target and still ends
		// with an end marker.
		assertTrue(wheel.getCurrentItem() < 9);
		assertEquals("end", events.get(events.size() - 1));
	}

	@Test
	public void scrollToItemIgnoresOrWrapsOutOfRange() {
		// Out-of-range indexes are ignored when the wheel is not cyclic, and setting the current
		// item again reports nothing.
		wheel.setCurrentItem(10);
		wheel.setCurrentItem(-1);
		wheel.setCurrentItem(0);
		assertEquals(List.of(), events);
		wheel.setCyclic(true);
		wheel.setCurrentItem(-1);
		// In cyclic mode, -1 wraps to 9 and 12 wraps to 12 mod 10 = 2.
		wheel.setCurrentItem(12);
		assertEquals(List.of("0>9", "9>2"), events);
	}
}
