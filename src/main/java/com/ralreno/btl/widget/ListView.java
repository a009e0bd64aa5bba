package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends AbsListView {

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
