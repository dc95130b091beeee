/*
 * Binds contact maps to rows that show the linkman name as a checkable item, plus billing, company
 * and shipping address icons. Each row map supplies the name, a "check" flag and three address
 * flags. The caller shares checkedMap, keyed by list position, which sets each row's checked
 * state. Rows whose "check" flag is true are greyed, forced unchecked and reported disabled by
 * isEnabled, so taps on them are ignored. Row views are recycled through a ContactHolder kept in
 * the view tag.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.prirazo.smarttradehybrid.R;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * ListView展示历史提交联系人间接联接
 * 
 * @param caLinkMan
 * 
 */
public class ContactLinkmanAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Keyed by list position, not by item; a position with no entry or a false entry shows
     * unchecked.
     */
    private HashMap<Integer, Boolean> checkedMap;

    public ContactLinkmanAdapter(Context context,
            ArrayList<HashMap<String, Object>> data, HashMap<Integer, Boolean> checkedMap) {
        this.items = data;
        this.context = context;
        this.checkedMap = checkedMap;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
        ContactHolder holder = null;
        // The child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder from its tag, so every widget state below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contactlinkman_adapter, null);
            holder = new ContactHolder();
            holder.linkManView = (CheckedTextView) convertView.findViewById(R.id.linkMan);
			holder.billingIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsBillingAddress);
			holder.companyIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsCompanyAddress);
			holder.shippingIcon = (ImageView) convertView.findViewById(R.id.customer_manage_address_caIsShippingAddress);

            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        holder.linkManView.setText(items.get(position).get("caLinkMan").toString());
        // Unboxing throws NullPointerException if the row map has no "check" value.
        boolean check = (Boolean) items.get(position).get("check");
        if (checkedMap.get(position) != null && checkedMap.get(position).booleanValue() == true) {
            holder.linkManView.setChecked(true);
        } else {
            holder.linkManView.setChecked(false);
        }
        // This runs after the checkedMap step, so a true "check" flag overrides it and the row
        // always shows grey and unchecked.
        if (check == true) {
            holder.linkManView
                    .setTextColor(context.getResources().getColor(R.color.gray));
            holder.linkManView.setChecked(false);
        } else {
            holder.linkManView.setTextColor(Color.BLACK);
        }
        // The flags are compared through hashCode. An Integer's hashCode is its own value, so an
        // Integer 1 shows the icon and any other value hides it. A missing key throws
        // NullPointerException.
        int caIsBillingAddress = items.get(position).get("caIsBillingAddress").hashCode();

		int caIsCompanyAddress = items.get(position).get("caIsCompanyAddress").hashCode();

		int caIsShippingAddress = items.get(position).get("caIsShippingAddress").hashCode();

		if (caIsBillingAddress == 1) {
			holder.billingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.billingIcon.setVisibility(View.GONE);
		}

		if (caIsCompanyAddress == 1) {
			holder.companyIcon.setVisibility(View.VISIBLE);
		} else {
			holder.companyIcon.setVisibility(View.GONE);
		}
		
		if (caIsShippingAddress == 1) {
			holder.shippingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.shippingIcon.setVisibility(View.GONE);
		}
        return convertView;
    }
    
	/**
	 * Rows flagged "check" cannot be clicked, which matches the grey style getView gives them.
	 */
	public boolean isEnabled(int position) {
		boolean enabled = (Boolean) items.get(position).get("check");
		if(enabled){
			return false;
		}else{
			return true;
		}
	}

    class ContactHolder {
        public CheckedTextView linkManView;

        public ImageView billingIcon;

        public ImageView companyIcon;

        public ImageView shippingIcon;
    }
}
