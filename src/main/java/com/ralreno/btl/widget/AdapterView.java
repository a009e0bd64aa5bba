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

    public void setOnItemClickListener(final OnItemClickListener l) {
        setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                l.onItemClick(AdapterView.this, view, position, id);
            }
        });
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener l) {
        setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                l.onItemSelected(AdapterView.this, view, position, id);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                l.onNothingSelected(AdapterView.this);
            }
        });
    }
}
