/*
 * Tests AdressMap, reached the way the app reaches it. The customer page in webChildContent calls
 * the bridge's openMapInterface with a JSON record, and the activity that page starts is built
 * from its intent. Each test runs against a stub SmartTradeServer with a logged-in session. Marker
 * details and contacts arrive asynchronously, so tests poll with waitFor. The static helpers are
 * shared with EdtDialogTest, which opens the same map to drive the edit dialog.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.TestSupport;
import com.prirazo.smarttradehybrid.Utils.ListPopupMenu;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.WebChildContentTest;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webChildContent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SmartTradeServer;

/** The customer's address map, its marker, info window, address list and edit. */
@RunWith(RobolectricTestRunner.class)
public class AdressMapTest {
	/**
	 * A server is started for every test and stopped in tearDown.
	 */
	private SmartTradeServer server;

	/** The customer page opens customer 1's head office on the map, from the child page. */
	public static AdressMap open(int places) {
		// The number of geocoder places decides what the map can find; open(0) leads to the
		// no-result case.
		PoiAroundSearchActivityTest.setPlaces(places);
		webChildContent page = WebChildContentTest.open("http://127.0.0.1/customer.html?cusID=1");
		// contactList is empty here, so the contacts shown later must come from the server.
		WebChildContentTest.bridge(page).openMapInterface("{\"camMapID\":\"1\",\"title\":\"华东商贸总部\","
				+ "\"caAddress\":\"上海市浦东新区世纪大道100号\",\"latitude\":\"31.2397\",\"longitude\":\"121.4998\","
				+ "\"addOpeID\":\"1\",\"cusID\":\"1\",\"contactList\":[]}");
		// The next started activity is the map intent the page launched, and setup takes the
		// activity through create, start and resume.
		return Robolectric.buildActivity(AdressMap.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/** Opens the map and waits for the marker's info window. */
	public static AdressMap shown() throws InterruptedException {
		AdressMap map = open(1);
		// text returns null until the info window's title view exists, so this waits until the
		// marker's window is shown.
		waitFor("the info window", () -> text(map, R.id.custom_info_title) != null);
		return map;
	}

	static String text(AdressMap map, int id) {
		TextView view = map.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The names in the info window's contact list. */
	static String contacts(AdressMap map) {
		ListView list = map.findViewById(R.id.custom_info_linkmanlist);
		StringBuilder names = new StringBuilder();
		// A missing list gives an empty string; otherwise the names are joined with spaces, as in
		// "张伟 李娜".
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.showlinkman_linkman)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	/** Shows the address list (title pressed) and returns its entries. */
	static ViewGroup addressList(AdressMap map) {
		map.findViewById(R.id.content_title).performClick();
		// The title click shows the address list, which is the latest popup window.
		return (ViewGroup) shadowOf(map.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Presses the info window's edit button; returns the edit dialog's intent. */
	public static Intent edit(AdressMap map) {
		map.findViewById(R.id.custom_info_edit_btn).performClick();
		// The edit button only starts EdtDialog; callers build that activity from the returned
		// intent.
		return shadowOf(map).getNextStartedActivity();
	}

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheOpenedAddressWithItsContacts() throws Exception {
		AdressMap map = shown();
		assertEquals("华东商贸总部", text(map, R.id.custom_info_title));
		assertEquals("上海市浦东新区世纪大道100号", text(map, R.id.custom_info_adress));
		// The coordinates are parsed from the JSON strings and compared within 1e-9.
		assertEquals(31.2397, map.currentLatLng.latitude, 1e-9);
		assertEquals(121.4998, map.currentLatLng.longitude, 1e-9);
		assertEquals("张伟 李娜", contacts(map));

		ListView list = map.findViewById(R.id.custom_info_linkmanlist);
		View row = list.getAdapter().getView(0, null, list);
		// The first contact's billing mark is shown and its shipping mark is hidden, as the
		// server's data says.
		assertEquals(View.VISIBLE, row.findViewById(R.id.customer_manage_address_caIsBillingAddress).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.customer_manage_address_caIsShippingAddress).getVisibility());
		View number = row.findViewById(R.id.showlinkman_mobi);
		number.performClick();
		// Tapping a number opens a dialog whose message is the number. Its neutral button sends an
		// SMS and its negative button places a call.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800000001", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs the work the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());
		number.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		Intent edit = edit(map);
		assertEquals(EdtDialog.class.getName(), edit.getComponent().getClassName());
		assertEquals("华东商贸总部", edit.getStringExtra("title"));
		assertEquals("上海市浦东新区世纪大道100号", edit.getStringExtra("ad"));
		assertEquals("1", edit.getStringExtra("cusID"));
		// The map id 1 travels in the extra named "cimMapID".
		assertEquals("1", edit.getStringExtra("cimMapID"));
		assertEquals(31.2397, edit.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.4998, edit.getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	public void aPickFromTheAddressListMovesTheMarker() throws Exception {
		AdressMap map = shown();
		ViewGroup entries = addressList(map);
		// Three children hold two numbered entries, at positions 0 and 2.
		assertEquals(3, entries.getChildCount());
		assertEquals("1.华东商贸总部", ((TextView) entries.getChildAt(0)).getText().toString());
		assertEquals("2.华东商贸仓库", ((TextView) entries.getChildAt(2)).getText().toString());
		entries.getChildAt(2).performClick();
		assertEquals("华东商贸仓库", text(map, R.id.content_title));
		// The title changes at once, but the info window changes only after the marker has moved
		// and its details have loaded.
		waitFor("the marker at the warehouse", () -> "华东商贸仓库".equals(text(map, R.id.custom_info_title)));
		assertEquals("上海市嘉定区安亭镇墨玉路88号", text(map, R.id.custom_info_adress));
		assertEquals(31.2946, map.currentLatLng.latitude, 1e-9);
		assertEquals(121.1589, map.currentLatLng.longitude, 1e-9);
		assertEquals("王强", contacts(map));

		// a menu of plain text items only closes on a click
		TextView title = map.findViewById(R.id.content_title);
		new ListPopupMenu<String>(null, title).show(title, map, List.of("甲", "乙"));
		PopupWindow plain = shadowOf(map.getApplication()).getLatestPopupWindow();
		((ViewGroup) plain.getContentView()).getChildAt(0).performClick();
		// The plain menu closes without writing the picked item into the title.
		assertFalse(plain.isShowing());
		assertEquals("华东商贸仓库", title.getText().toString());
	}

	@Test
	public void expiredLoginLogsInAgainAndLoads() throws Exception {
		// A stale identity forces a new login, after which the map loads as usual.
		prefs().edit().putString("loginIdentity", "expired").commit();
		AdressMap map = shown();
		assertNotEquals("expired", prefs().getString("loginIdentity", ""));
		assertEquals("张伟 李娜", contacts(map));
	}

	@Test
	public void noAddressFoundSaysNoResult() throws Exception {
		AdressMap map = open(0);
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals(map.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
		// With no place found, a no_result toast appears and no info window is ever shown.
		assertNull(text(map, R.id.custom_info_title));
	}
}
