/*
 * Shows each MessageInfo as a row whose type text comes from the item, reusing a recycled row's
 * view holder when one is given.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.MessageInfo;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageInfo> {

    public MessageAdapter(Context context, List<MessageInfo> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        MessageViewHolder holder;
        // The item is fetched before the view is built or recycled, so a bad position throws here.
        MessageInfo info = items.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.message_list_item, null);
            holder = new MessageViewHolder();
            holder.typeText = (TextView) view.findViewById(R.id.message_type_tv);
            holder.messageText = (TextView) view.findViewById(R.id.message_tv);
            // Keeping the holder as the row's tag lets the else branch reuse both looked-up views.
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        holder.typeText.setText(info.type);
        return view;
    }

    public class MessageViewHolder {
        public TextView typeText;
        public TextView messageText;
    }

}
