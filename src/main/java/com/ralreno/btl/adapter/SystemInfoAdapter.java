/*
 * Shows each SysMessage as a row with its content and creation time, keeping the two looked-up
 * text views in a holder attached to the row for reuse.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.SysMessage;

import java.util.List;

public class SystemInfoAdapter extends BaseListAdapter<SysMessage> {

    public SystemInfoAdapter(Context context, List<SysMessage> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        SystemInfoViewHolder infoHolder;

        if (view == null) {
            infoHolder = new SystemInfoViewHolder();
            view = inflater.inflate(R.layout.item_systeminfo, null);
            infoHolder.infoText = (TextView) view.findViewById(R.id.sys_info_tv);
            infoHolder.timeText = (TextView) view.findViewById(R.id.sysinfo_time_tv);
            // Tagging the row lets a recycled view skip both findViewById calls.
            view.setTag(infoHolder);
        } else {
            infoHolder = (SystemInfoViewHolder) view.getTag();
        }

        // Both fields are read from the item at this position on every bind, so a recycled row
        // never keeps the previous message's text.
        infoHolder.infoText.setText(getItems().get(position).content);
        infoHolder.timeText.setText(getItems().get(position).createdAt);
        return view;
    }

    class SystemInfoViewHolder {
        TextView infoText;
        TextView timeText;
    }

}
