package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * The list's own AdapterView: android's ListView with listeners that name this package's types.
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.ListView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        setOnItemClickListener(new ItemClickWrapper(this, l));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        setOnItemSelectedListener(new ItemSelectedWrapper(this, l));
    }
}
