/*
 * Fills new or reused getmoney_recode_item rows with a record's bank info, time, state text and
 * amount with its unit.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.MoneyRecord;

import java.util.List;

/**
 * Withdrawal records. state 0 is under review, 1 being paid out, 2 done.
 */
public class MoneyRecordAdapter extends BaseListAdapter<MoneyRecord> {

    /**
     * Indexed by record.state, so only 0, 1 and 2 map to a text.
     */
    private static final int[] STATES = {R.string.getmoney_check, R.string.getmoney_doing, R.string.getmoney_over};

    public MoneyRecordAdapter(Context context, List<MoneyRecord> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.getmoney_recode_item, parent, false);
        }
        // Every field below is set for this record, so a recycled row keeps nothing from its last
        // one; the amount is the raw sums value followed by R.string.money_danwei.
        MoneyRecord record = items.get(position);
        ((TextView) view.findViewById(R.id.bankname)).setText(record.bankInfo);
        ((TextView) view.findViewById(R.id.time)).setText(record.createdAt);
        ((TextView) view.findViewById(R.id.state)).setText(STATES[record.state]);
        ((TextView) view.findViewById(R.id.money)).setText(record.sums + view.getContext().getString(R.string.money_danwei));
        return view;
    }
}
