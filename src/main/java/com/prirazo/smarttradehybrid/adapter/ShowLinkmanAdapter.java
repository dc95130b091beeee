/*
 * Binds linkman maps to rows showing the name, the mobile number and billing, company and shipping
 * address icons. Tapping the number passes the row's name and number to a
 * LinkmanPhoneClickListener, which opens the call/SMS dialog. That listener chain reaches back
 * into this adapter's context field. Row views are recycled through a LinkmanHolder in the view
 * tag.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists link men with their mobile numbers and address type icons.
 */
public class ShowLinkmanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;
	Context context;

	public ShowLinkmanAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the row map.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LinkmanHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.showlinkman_adapter, null);
			holder = new LinkmanHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.showlinkman_linkman);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.showlinkman_mobi);
			holder.billingIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsBillingAddress);
			holder.companyIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsCompanyAddress);
			holder.shippingIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsShippingAddress);
			convertView.setTag(holder);
		} else {
			holder = (LinkmanHolder) convertView.getTag();
		}
		// Reads the keys caIsBillingAdd, caIsCompanyAdd and caIsShippingAdd. Through hashCode, an
		// Integer 1 shows the icon and any other value hides it; a missing key throws
		// NullPointerException.
		int caIsBillingAddress = items.get(position).get(
				"caIsBillingAdd").hashCode();
		int caIsCompanyAddress = items.get(position).get(
				"caIsCompanyAdd").hashCode();
		int caIsShippingAddress = items.get(position).get(
				"caIsShippingAdd").hashCode();

		if(caIsBillingAddress==1){
			holder.billingIcon.setVisibility(View.VISIBLE);
		}else{
			holder.billingIcon.setVisibility(View.GONE);
		}
		
		if(caIsCompanyAddress==1){
			holder.companyIcon.setVisibility(View.VISIBLE);
		}else{
			holder.companyIcon.setVisibility(View.GONE);
		}
		
		if(caIsShippingAddress==1){
			holder.shippingIcon.setVisibility(View.VISIBLE);
		}else{
			holder.shippingIcon.setVisibility(View.GONE);
		}
		
		
		holder.nameView.setText(items.get(position).get("caLinkMan")
				.toString());
		holder.mobileView.setText(items.get(position).get("caMobilePhone")
				.toString());

		// The row's name and number are copied into final locals so the listener keeps this row's
		// values.
		final String name = items.get(position).get("caLinkMan").toString();
		final String phone = items.get(position).get("caMobilePhone")
				.toString();

		// A new listener is attached on every bind, so a recycled view acts on the number of its
		// current row, not the row it first showed.
		holder.mobileView.setOnClickListener(new LinkmanPhoneClickListener(this,
				name, phone));
		return convertView;
	}

	class LinkmanHolder {
		TextView nameView;
		TextView mobileView;
		public ImageView billingIcon;
		public ImageView companyIcon;
		public ImageView shippingIcon;
	}

	/**
	 * Delegates to BaseAdapter, which reports every row as enabled.
	 */
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
}
