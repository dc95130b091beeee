/*
 * Tests EdtDialog, built from the intent that AdressMapTest.edit returns for customer 1's head
 * office. The contact rows load from the server asynchronously: contactAdapter stays null until
 * they arrive, and edit waits for that. A save or a removal finishes the dialog and reloads the
 * map. The tests check this by polling the map's info window and address list.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static com.prirazo.smarttradehybrid.ui.aboutmap.AdressMapTest.contacts;
import static com.prirazo.smarttradehybrid.ui.aboutmap.AdressMapTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SmartTradeServer;

/** The edit dialog of a marker, opened from the map, which reloads after a save or removal. */
@RunWith(RobolectricTestRunner.class)
public class EdtDialogTest {
	private SmartTradeServer server;
	/**
	 * The map is opened again in setUp for every test, so each dialog starts from the server's
	 * data.
	 */
	private AdressMap map;

	private EdtDialog edit() throws InterruptedException {
		EdtDialog dialog = Robolectric.buildActivity(EdtDialog.class, AdressMapTest.edit(map)).setup().get();
		// contactAdapter is set only once the contacts have arrived from the server.
		waitFor("the contacts", () -> dialog.contactAdapter != null);
		return dialog;
	}

	private static CheckedTextView row(EdtDialog dialog, int position) {
		// Each row is built without a recycled view and its CheckedTextView is returned.
		return dialog.contactAdapter.getView(position, null, dialog.contactListView).findViewById(R.id.linkMan);
	}

	private static void click(EdtDialog dialog, int position) {
		// Clicking with no view uses the position as the id; each click toggles that row's check.
		dialog.contactListView.performItemClick(null, position, position);
	}

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login();
		map = AdressMapTest.shown();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void checkStatesThenSaveSendsTheCheckedContacts() throws Exception {
		EdtDialog dialog = edit();
		assertEquals("华东商贸总部", dialog.titleEditText.getText().toString());
		assertEquals("上海市浦东新区世纪大道100号", dialog.addressEditText.getText().toString());
		// There are four contacts: two on this map are checked, one on another map is disabled and
		// grey, and one on no map is enabled and unchecked.
		assertEquals(4, dialog.contactAdapter.getCount());
		assertEquals("张伟", row(dialog, 0).getText().toString());
		assertTrue(row(dialog, 0).isChecked());
		assertTrue(row(dialog, 1).isChecked());
		assertFalse("on another map", dialog.contactAdapter.isEnabled(2));
		assertEquals(dialog.getResources().getColor(R.color.gray), row(dialog, 2).getCurrentTextColor());
		assertTrue("on no map", dialog.contactAdapter.isEnabled(3));
		assertFalse(row(dialog, 3).isChecked());
		// the grey row's view, recycled for a row on no map, is no longer grey
		View grey = dialog.contactAdapter.getView(2, null, dialog.contactListView);
		CheckedTextView recycled = dialog.contactAdapter.getView(3, grey, dialog.contactListView).findViewById(R.id.linkMan);
		// Reusing the grey row's view for an enabled row must reset its text colour.
		assertNotEquals(dialog.getResources().getColor(R.color.gray), recycled.getCurrentTextColor());

		// After unchecking row 1 and checking row 3, the contacts saved are rows 0 and 3, which
		// the map later lists as "张伟 赵敏".
		click(dialog, 1);
		click(dialog, 3);
		assertFalse(row(dialog, 1).isChecked());
		assertTrue(row(dialog, 3).isChecked());
		dialog.titleEditText.setText("华东商贸大楼");
		// The save button has the id login_btn_login.
		dialog.findViewById(R.id.login_btn_login).performClick();
		waitFor("the save", dialog::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		waitFor("the reloaded map", () -> "张伟 赵敏".equals(contacts(map)));
		assertEquals("华东商贸大楼", text(map, R.id.custom_info_title));
		// The new title reaches both the info window and the first address-list entry.
		assertEquals("1.华东商贸大楼", ((TextView) AdressMapTest.addressList(map).getChildAt(0)).getText().toString());
	}

	@Test
	public void removeAsksThenDeletesTheMarker() throws Exception {
		EdtDialog dialog = edit();
		View remove = dialog.findViewById(R.id.edit_remove_adress_marker);
		remove.performClick();
		// The positive button leaves the marker in place and the dialog open; the negative button
		// carries out the removal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isFinishing());

		remove.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog finishes only after the server has removed the marker.
		waitFor("the removal", dialog::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Once the marker is removed, the map shows no info window and its list reloads with only
		// the warehouse.
		assertNull(text(map, R.id.custom_info_title));
		waitFor("the reloaded list", () -> AdressMapTest.addressList(map).getChildCount() == 1);
		assertEquals("1.华东商贸仓库", ((TextView) AdressMapTest.addressList(map).getChildAt(0)).getText().toString());
	}

	@Test
	public void expiredLoginLogsInAgainAndRetries() throws Exception {
		// An expired identity before the contacts load makes the dialog log in again and then load
		// them.
		prefs().edit().putString("loginIdentity", "expired").commit();
		EdtDialog dialog = edit();
		assertNotEquals("expired", prefs().getString("loginIdentity", ""));
		assertEquals(4, dialog.contactAdapter.getCount());

		// The session is expired again before saving, so the save also logs in again and retries;
		// unchecking row 0 leaves only "李娜".
		prefs().edit().putString("loginIdentity", "expired").commit();
		click(dialog, 0);
		dialog.findViewById(R.id.login_btn_login).performClick();
		waitFor("the save", dialog::isFinishing);
		assertNotEquals("expired", prefs().getString("loginIdentity", ""));
		waitFor("the reloaded map", () -> "李娜".equals(contacts(map)));
	}
}
