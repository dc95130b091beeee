/*
 * Edits a customer's map marker in a dialog. On create it reads the server address and intent
 * extras, fetches the customer's contact addresses and registers with CallbackHub. parseAddresses
 * turns the contact JSON into addressList, and initCheckState pre-checks the rows whose cmiMapID
 * matches mapId. addressList, checkItems and checkStates are kept index-aligned, and checkStates
 * is also handed to ContactLinkmanAdapter. The save button collects the checked address ids into a
 * comma list and posts them with the title, text and coordinates, while the remove button asks for
 * confirmation first.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.amap.api.maps2d.model.Marker;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.UrlEncoder;
import com.prirazo.smarttradehybrid.Utils.dispatcher.CallbackHub;
import com.prirazo.smarttradehybrid.Utils.dispatcher.InfoDispatcher;
import com.prirazo.smarttradehybrid.Utils.dispatcher.DetailDispatcher;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.prirazo.smarttradehybrid.adapter.ContactLinkmanAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class EdtDialog 
extends 
DialogBaseActivity
implements 
View.OnClickListener,
CallbackHub.Listener
{
	Marker mapMarker;
	InfoDispatcher dataCache;
	DetailDispatcher settingsManager;
	AnimationDrawable loadingAnimation;	
	/**
	 * Cleared by initCheckState; while it is true, submitSelection only collects ids and sends no
	 * save request.
	 */
	boolean skipSubmit;
	boolean destroyed;
	ProgressDialog waitDialog;
	ProgressDialog saveDialog;
	String customerId;
	/**
	 * Comma-separated caAddressID values built by submitSelection and sent as the caAddressID
	 * parameter.
	 */
	String selectedIds = "";
	/**
	 * Marker id from the cimMapID extra, compared as text with each address's cmiMapID to
	 * pre-check the matching rows.
	 */
	String mapId = "";
	String openId = "";
    double latitude;
    double longitude;
	private String title = "";
	private String adText = "";
	private ViewSwitcher loginViewSwitcher;
	private ImageButton closeButton;
	private Button loginButton;
	private View loadingView;
	private Button removeMarkerButton;
	private InputMethodManager inputMethodManager;
	private RelativeLayout contentLayout;
	private SharedPreferences preferences;
	private String serverUrl;
	private CallbackHub listenerHub;
	AutoCompleteTextView titleEditText;
	EditText addressEditText;
	ListView contactListView;
	ContactLinkmanAdapter contactAdapter;
	/**
	 * Address rows parsed from the contact reply; position i here matches checkItems position i
	 * and checkStates key i.
	 */
	private ArrayList<HashMap<String, Object>> addressList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> selectedAddresses = new ArrayList<HashMap<String, Object>>();
	/**
	 * One entry per address, holding the address map under checkID and its selected flag under
	 * ischeck; submitSelection reads it.
	 */
	ArrayList<HashMap<String, Object>> checkItems = new ArrayList<HashMap<String, Object>>();

	/**
	 * Position-to-checked map passed to ContactLinkmanAdapter through its constructor, so changes
	 * made here appear after notifyDataSetChanged.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();

	Handler handler = new EdtDialogHandler(this);


	/**
	 * Needs the launching intent to carry extras. Missing string keys leave the fields null, and a
	 * missing lat or lng reads as 0.0. Must run before loadContacts, which uses customerId.
	 */
	public void loadExtras() {
		Bundle bundle = this.getIntent().getExtras();
		openId = bundle.getString("addOpenID");
		title = bundle.getString("title");
		adText = bundle.getString("ad");
		mapId = bundle.getString("cimMapID");
		customerId = bundle.getString("cusID");
    	latitude = bundle.getDouble("lat");
        longitude = bundle.getDouble("lng");		
	}

	/**
	 * When offline it only shows a toast. Otherwise it posts the delete action for customerMapId
	 * with the stored loginIdentity, and EdtDeleteResponseHandler handles the reply.
	 */
	public void deleteCustomerMap(String customerMapId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = serverUrl + "SmartTrade/Mobile/CustomerManage.aspx?"
				+ "act=deleteCustomerMap&cusMapID=" + customerMapId
				+ "&loginIdentity="
				+ preferences.getString("loginIdentity", "");
		HttpHelper.postParams(url, null, new EdtDeleteResponseHandler(this));
	}

	/**
	 * Coordinates, title, text and the address id list are URL-encoded into the query; the map id,
	 * the customer id and caLinkmanId (sent as addOpeID) go in as given. Example: selected ids 3
	 * and 7 are sent as the encoded form of 3,7.
	 */
	public void saveCustomerMap(String customerMapId, String customerId,
			Double latitude, Double longitude, String title, String mapText,
			String caAddressId, String caLinkmanId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = serverUrl + "SmartTrade/Mobile/CustomerManage.aspx?"
				+ "act=setCustomerMap&cusMapID=" + customerMapId
				+ "&cusID=" + customerId + "&lat=" + UrlEncoder.encode(latitude.toString())
				+ "&lon=" + UrlEncoder.encode(longitude.toString()) + "&title="
				+ UrlEncoder.encode(title) + "&mapText=" + UrlEncoder.encode(mapText) 
				+ "&caAddressID=" + UrlEncoder.encode(caAddressId) + "&addOpeID=" + caLinkmanId + "&loginIdentity="
				+ preferences.getString("loginIdentity", "");
		HttpHelper
				.postParams(url, null, new EdtSaveResponseHandler(this));
	}

	/**
	 * Looks up views from R.layout.edt_dialog, so it must run after setContentView. It also
	 * fetches the InfoDispatcher and DetailDispatcher singletons.
	 */
	public void bindViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		contentLayout.setOnClickListener(this);
		
		removeMarkerButton = (Button) findViewById(R.id.edit_remove_adress_marker);
		removeMarkerButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		loginViewSwitcher = (ViewSwitcher) findViewById(R.id.logindialog_view_switcher);
		loadingView = findViewById(R.id.login_loading);
		
		titleEditText = (AutoCompleteTextView) findViewById(R.id.edit_title_et);
		addressEditText = (EditText) findViewById(R.id.edit_adress_et);
		closeButton = (ImageButton)findViewById(R.id.login_close_button);
		closeButton.setOnClickListener(this);
		contactListView = (ListView) findViewById(R.id.edit_linkman_lv);

		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);
		
		dataCache = InfoDispatcher.getInstance();
		settingsManager = DetailDispatcher.getInstance();
	}

	/**
	 * Requests the customer's contacts, and EdtQueryResponseHandler receives the reply. When
	 * offline only a toast appears and the list stays empty.
	 */
	public void loadContacts(String cusID) {
		
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = serverUrl + "SmartTrade/Mobile/CustomerManage.aspx?"
				+ "act=getCustomerContact&cusID=" + cusID + "&loginIdentity="
				+ preferences.getString("loginIdentity", "");
		HttpHelper.postParams(url, null, new EdtQueryResponseHandler(this));
	}
	
	public void confirmRemoveMarker() {
		// The delete label goes on the negative button with EdtDialogConfirmListener, and the
		// cancel label goes on the positive button with EdtDialogCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(EdtDialog.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定是否要移除地理标志");
        builder.setNegativeButton("删除",
                new EdtDialogConfirmListener(this));
        builder.setPositiveButton("取消",
                new EdtDialogCancelListener(this));
        builder.show();
	}

	/**
	 * Rebuilds addressList from a JSON array of contact-address objects. Every object must carry
	 * all ten keys. Otherwise a JSONException stops parsing, keeps the rows added so far, and
	 * skips the adapter and field setup below.
	 */
	public void parseAddresses(String result) {
		
		if(addressList != null) {
			addressList.clear();
		}
		
		try {
			JSONArray itemArray = new JSONArray(result);
			
			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) itemArray.opt(i);

				String caAddress1 = jsonObject.getString("caAddress1");
				String caAddressID = jsonObject.getString("caAddressID");
				int caIsBillingAddress = jsonObject.getInt("caIsBillingAddress");
				int caIsCompanyAddress = jsonObject.getInt("caIsCompanyAddress");
				int caIsShippingAddress = jsonObject.getInt("caIsShippingAddress");
				String caLinkMan = jsonObject.getString("caJob");
				String caLinkMan_ = jsonObject.getString("caLinkMan");
				String caMobilePhone = jsonObject.getString("caMobilePhone");
				String caPhone = jsonObject.getString("caPhone");
				int cmiMapID = jsonObject.getInt("cmiMapID");
				
				// Keys mirror the JSON names; check starts false and initCheckState sets it for
				// each row.
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("caAddress1", caAddress1);
				item.put("caAddressID", caAddressID);
				item.put("caIsBillingAddress", caIsBillingAddress);
				item.put("caIsCompanyAddress", caIsCompanyAddress);
				item.put("caIsShippingAddress", caIsShippingAddress);
				item.put("caJob", caLinkMan);
				item.put("caLinkMan", caLinkMan_);
				item.put("caMobilePhone", caMobilePhone);
				item.put("caPhone", caPhone);
				item.put("cmiMapID", cmiMapID);
				item.put("check", false);
				addressList.add(item);
			}

				// A fresh adapter is built on every parse over addressList and checkStates, with
				// multiple choice and unfocusable rows so that item clicks reach the list.
				contactAdapter = new ContactLinkmanAdapter(this, addressList,checkStates);
				contactListView.setAdapter(contactAdapter);
				// 拿掉item自带的点击事件,否则OnItemClick无反应
				contactListView.setItemsCanFocus(false);
				contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				contactAdapter.notifyDataSetChanged();
				
				// The title and text from the extras are filled in only after the list is ready.
				titleEditText.setText(title);
				addressEditText.setText(adText);
				
			initCheckState();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the caAddressID of each checked entry plus a comma, then drops the last comma.
	 * Checked ids 3 and 7 give "3,7," trimmed to "3,7". With nothing checked the string is left
	 * unchanged.
	 */
	public void submitSelection() {
		
		for(int i =0; i<checkItems.size(); i++) {
			HashMap<String, Object> item;
			// ischeck must hold a Boolean for every entry, because a null would fail on unboxing.
			boolean ischeck = (Boolean) checkItems.get(i).get("ischeck");
			if (ischeck) {
				item = (HashMap<String, Object>) checkItems.get(i).get("checkID");
				selectedIds += item.get("caAddressID").toString() + ",";
			}
		}
		
		if(selectedIds.length() > 0) {
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
		}
		
		contactAdapter.notifyDataSetChanged();
		
		// Unless skipSubmit is set, the current text of both fields is sent with the stored
		// coordinates, mapId, customerId and openId.
		if (!this.skipSubmit) {
			this.saveCustomerMap(mapId, customerId, latitude, longitude,
					this.titleEditText.getText().toString(),
					this.addressEditText.getText().toString(), selectedIds, openId);
		}
	}
	
	/**
	 * Adds one unchecked checkItems entry and a false checkStates value per address, then sets
	 * each row's state by comparing cmiMapID with mapId.
	 */
	public void initCheckState()
	{
		this.skipSubmit = false;
		for (int i =0; i<addressList.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("checkID", addressList.get(i));
			item.put("ischeck", false);
			checkStates.put(i, false);
			checkItems.add(item);
		}
		
		// This loop indexes checkItems with the same i as addressList, so checkItems must start
		// empty. Integer.hashCode is the value itself, so the comparison is on decimal text. For
		// example, cmiMapID 42 with mapId 42 checks that row and adds it to selectedAddresses,
		// while any other id except -1 sets the row's check flag to true. Rows with cmiMapID -1
		// are left as parsed.
		for (int i = 0; i<addressList.size() ; i++) {
			if (mapId.equals(String.valueOf(addressList.get(i).get("cmiMapID").hashCode()))
					&& addressList.get(i).get("cmiMapID").hashCode() != -1 
					) {
				this.selectedAddresses.add(addressList.get(i));
				addressList.get(i).put("check", false);
				checkStates.put(i, true);
				checkItems.get(i).put("ischeck", true);
			}
			else if (!mapId.equals(String.valueOf(addressList.get(i).get("cmiMapID").hashCode()))
					&& addressList.get(i).get("cmiMapID").hashCode() != -1) {
				addressList.get(i).put("check", true);
			}
			else if (addressList.get(i).get("cmiMapID").hashCode() != -1) {
				addressList.get(i).put("check", false);
			}
		}
		contactAdapter.notifyDataSetChanged();
		// Item clicks are wired only after the checked state exists.
		contactListView.setOnItemClickListener(new EdtDialogItemClickListener(this));
		contactAdapter.notifyDataSetChanged();
	}
	
	public void initServerUrl() {
		preferences = getSharedPreferences("ServerSetting",
				Context.MODE_PRIVATE);
		serverUrl = "http://" + preferences.getString("ip", "") + ":"
				+ preferences.getString("port", "") + "/";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_remove_adress_marker:
			confirmRemoveMarker();
			break;
		// Tapping the background closes the keyboard opened from either text field.
		case R.id.rl_content:
			if(inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(
						titleEditText.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						addressEditText.getWindowToken(), 0);
			}
			break;
		case R.id.login_close_button:
			finish();
			break;
		// Hides the keyboard and the close button, switches to the loading view and starts its
		// animation, then submits. loadingView's background must be an AnimationDrawable or the
		// cast fails. Nothing in this class shows the close button again.
		case R.id.login_btn_login:
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 显示登录进度
			closeButton.setVisibility(View.GONE);
			loadingAnimation = (AnimationDrawable) loadingView.getBackground();
			loadingAnimation.start();
			loginViewSwitcher.showNext();

			submitSelection();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: preferences and serverUrl first, then views, then extras, because
		// loadContacts needs all three. Afterwards the activity registers itself as the
		// CallbackHub listener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edt_dialog);
		initServerUrl();
		bindViews();
		loadExtras();

		loadContacts(customerId);

		listenerHub = CallbackHub.getInstance();
		listenerHub.setListener(this);
	}

	@Override
	protected void onDestroy() {
		// destroyed is set before the framework teardown runs.
		this.destroyed = true;
		super.onDestroy();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls onDestroy directly, which sets destroyed, and then continues with
		// DialogBaseActivity's key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onDestroy();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
}
