/*
 * Clears every message on screen: it deletes each visible message's database row by its "_id",
 * then empties the in-memory list, refreshes the adapter and sets the badge to zero.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

import com.prirazo.smarttradehybrid.Utils.BadgeUtil;
import com.prirazo.smarttradehybrid.db.DBHelper;

class ClearAllConfirmListener implements DialogInterface.OnClickListener{
	
	final MessageFragment fragment;
	
	ClearAllConfirmListener(MessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DBHelper dBHelper = DBHelper.getInstance(fragment.getActivity());
		// parseInt throws if an "_id" is missing or not numeric, which ends the loop with earlier
		// rows already deleted.
		for (int i = 0; i < fragment.visibleMessages.size(); i++) {
			dBHelper.delete("message", Integer.parseInt(fragment.visibleMessages.get(i).get("_id")));
		}
		fragment.visibleMessages.clear();
		fragment.messageAdapter.notifyDataSetChanged();
		BadgeUtil.showBadge(fragment.badgeView, "0");
	}
	
}
