/*
 * Tests PoiAroundSearchActivity, which takes a location fix, reverse-geocodes the places around it
 * and lists them in an XListView. The list loads a page of 10 rows, can load more and can be
 * pulled to refresh. The geocoder's answers and the platform's location fix are both simulated
 * through Robolectric shadows. A pick returns that place with result code 400; back, or no fix in
 * time, returns "0" in every field. The helpers search and setPlaces are also used by
 * AdressMapTest to seed the geocoder.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AsyncGeocoder;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.wigts.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Locate, list the places around, refresh, load more, pick; back and the timeout return "0". */
@RunWith(RobolectricTestRunner.class)
public class PoiAroundSearchActivityTest {
	/**
	 * The fix and the places are both centred here, at the same point as the head office that
	 * AdressMapTest opens.
	 */
	public static final double LAT = 31.2397, LON = 121.4998;

	/** The geocoder's places: n of them going north from the fix, about 55 m apart. */
	public static void setPlaces(int n) {
		List<Address> places = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Address place = new Address(Locale.CHINA);
			place.setAdminArea("上海市");
			place.setLocality("上海市");
			place.setSubLocality("浦东新区");
			place.setFeatureName("地点" + i);
			place.setThoroughfare("世纪大道");
			place.setSubThoroughfare(i + "号");
			// Place i lies at LAT + i * 0.0005, so place 1 is at 31.2402.
			place.setLatitude(LAT + i * 0.0005);
			place.setLongitude(LON);
			places.add(place);
		}
		// These addresses become the geocoder's answer for any location lookup.
		shadowOf(AsyncGeocoder.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(places);
	}

	/** The platform's network provider reports a fix at (LAT, LON). */
	public static void locate() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LON);
		fix.setAccuracy(30);
		// The fix is stamped with the current wall clock and elapsed time so that it counts as
		// fresh.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	/** Opens the screen among n places and locates; returns once the rows are listed. */
	public static PoiAroundSearchActivity search(Intent intent, int n, int rows) throws InterruptedException {
		setPlaces(n);
		PoiAroundSearchActivity activity = Robolectric.buildActivity(PoiAroundSearchActivity.class, intent).setup().get();
		locate();
		// The wait counts only data rows, not header or footer, because the rows arrive
		// asynchronously after the fix.
		waitFor(rows + " rows", () -> rows(activity) == rows);
		return activity;
	}

	public static XListView list(PoiAroundSearchActivity activity) {
		return activity.findViewById(R.id.poi_address_listview);
	}

	static int rows(PoiAroundSearchActivity activity) {
		// XListView wraps its adapter in a HeaderViewListAdapter; the wrapped adapter's count
		// excludes the header and footer.
		return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
	}

	private static void assertZero(PoiAroundSearchActivity activity) {
		assertTrue(activity.isFinishing());
		// Both back and the timeout finish with code 400 and "0" in all four extras.
		assertEquals(400, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		for (String key : new String[] {"adtitle", "adcontent", "adlat", "adlon"}) {
			assertEquals("0", result.getStringExtra(key));
		}
	}

	@Test
	public void pickReturnsThePlace() throws Exception {
		PoiAroundSearchActivity activity = search(null, 3, 3);
		XListView list = list(activity);
		// Because of the one header, adapter position 2 is data row 1, "地点1".
		assertEquals(1, list.getHeaderViewsCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("地点1", ((TextView) row.findViewById(R.id.poi_address_title)).getText().toString());
		// The content joins admin area, locality, sub-locality, thoroughfare and number, which is
		// why "上海市" appears twice; the title is the feature name.
		assertEquals("上海市上海市浦东新区世纪大道1号", ((TextView) row.findViewById(R.id.poi_address_content)).getText().toString());

		list.performItemClick(row, 2, 2);
		assertTrue(activity.isFinishing());
		assertEquals(400, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("地点1", result.getStringExtra("adtitle"));
		assertEquals("上海市上海市浦东新区世纪大道1号", result.getStringExtra("adcontent"));
		// The latitude is returned as String.valueOf of the double.
		assertEquals(String.valueOf(LAT + 0.0005), result.getStringExtra("adlat"));
		assertEquals(String.valueOf(LON), result.getStringExtra("adlon"));
	}

	@Test
	public void loadMoreAddsTheNextPageAndPullRefreshStartsAgain() throws Exception {
		// With 15 places, the first page shows 10 rows.
		PoiAroundSearchActivity activity = search(null, 15, 10);
		XListView list = list(activity);
		// Position 11, after the header and 10 rows, is the footer, whose first child is the
		// load-more hint.
		View footerHint = ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, footerHint.getVisibility());
		// The hint loads the remaining 5 rows, which puts "地点14" at position 15 and hides the
		// hint.
		footerHint.performClick();
		waitFor("the second page", () -> rows(activity) == 15);
		assertEquals("地点14", ((TextView) list.getAdapter().getView(15, null, list)
				.findViewById(R.id.poi_address_title)).getText().toString());
		assertEquals(View.GONE, footerHint.getVisibility());

		// Pulling down 500 pixels from the top refreshes the list back to a first page of 10 rows.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor("the refreshed first page", () -> rows(activity) == 10);
	}

	@Test
	public void noPlaceAroundSaysNoResult() throws Exception {
		PoiAroundSearchActivity activity = search(null, 0, 0);
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPauseBeforeTheFixLocatesAgainOnResume() throws Exception {
		setPlaces(2);
		ActivityController<PoiAroundSearchActivity> screen = Robolectric.buildActivity(PoiAroundSearchActivity.class).setup();
		// Pausing before any fix and then resuming must start locating again, so that a later fix
		// still fills the list.
		screen.pause().resume();
		locate();
		waitFor("2 rows", () -> rows(screen.get()) == 2);
	}

	@Test
	public void backAndTimeoutReturnZero() throws Exception {
		PoiAroundSearchActivity back = Robolectric.buildActivity(PoiAroundSearchActivity.class).setup().get();
		back.findViewById(R.id.back_imbt).performClick();
		assertZero(back);

		PoiAroundSearchActivity waiting = Robolectric.buildActivity(PoiAroundSearchActivity.class).setup().get();
		// The screen is still open at 11 seconds and finishes by 12 seconds, so the timeout falls
		// between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(!waiting.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertZero(waiting);
		assertEquals("定位失败，请检查您的网络或者gps", ShadowToast.getTextOfLatestToast());
	}
}
