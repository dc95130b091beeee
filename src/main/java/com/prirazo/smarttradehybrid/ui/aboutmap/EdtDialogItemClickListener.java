package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.view.View;
import android.widget.AdapterView;

class EdtDialogItemClickListener implements AdapterView.OnItemClickListener
{
    final EdtDialog dialog;
    
    EdtDialogItemClickListener(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // 把选中状态存取起来
            boolean isChecked = dialog.checkStates.get(position);
            // The new state is the inverse of the row's check state, written to both
            // checkStates and the row's "ischeck".
            dialog.checkStates.put(position, !isChecked);
            dialog.checkItems.get(position).put("ischeck", !isChecked);
            // 通知列表刷新
            dialog.contactAdapter.notifyDataSetChanged();
        }
        catch (Exception exception)
        {
        }
    }
}
