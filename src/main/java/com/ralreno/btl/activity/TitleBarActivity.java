/*
 * Base activity for screens with a custom title bar holding a title and four buttons. onCreate
 * requests the custom-title window feature, setContentView installs custom_title_bar and binds the
 * five views to one shared listener, and the setup methods change their text and visibility. The
 * button and resource methods forward to the BaseFragment from getTitleCallback, which is null
 * here, so a subclass overrides it to take part.
 */
package com.ralreno.btl.activity;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.order.BaseFragment;

import java.lang.reflect.Method;

public abstract class TitleBarActivity extends BaseActivity {
    protected TextView titleText;
    protected TextView backButton, leftButton, rightBlueButton, rightButton;
    /**
     * This one listener instance is attached to all five title views in setContentView.
     */
    View.OnClickListener clickListener = new TitleBarClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, so subclasses must call
        // super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id overload is overridden, so the title views are bound only when
        // content is set by resource id. Until then the fields are null, and the setup methods
        // would throw NullPointerException.
        super.setContentView(layoutResID);
        // The title layout is applied after the content, once the window has the custom-title
        // feature requested in onCreate.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_bar);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        titleText.setOnClickListener(clickListener);
        leftButton = (TextView) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(clickListener);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setOnClickListener(clickListener);
        rightBlueButton = (TextView) findViewById(R.id.title_right_blue_btn);
        rightBlueButton.setOnClickListener(clickListener);
        backButton = (TextView) findViewById(R.id.title_bar_btn_back);
        backButton.setOnClickListener(clickListener);
    }

    public void setupTitle(boolean isVisible, int resId) {
        if (!isVisible) {
            // INVISIBLE hides the title but keeps its space in the layout.
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(resId);
        }
    }

    public void setupTitle(boolean isVisible, int resId, String remark) {
        if (!isVisible) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(resId);
        }
    }

    public void setupTitle(boolean isVisible, String title) {
        if (!isVisible) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setupLeft(boolean showButton, boolean showBack, int resId) {
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }

        if (showButton) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
        }
        // A resId of 0 or less keeps the current text; otherwise the back and left buttons get the
        // same text. For example, setupLeft(false, true, 0) shows only the back button and leaves
        // its text unchanged.
        if (resId > 0) {
            leftButton.setText(resId);
            backButton.setText(resId);
        }
    }

    public void setupRight(boolean showBlueButton, boolean showButton, int resId) {
        if (showBlueButton) {
            rightBlueButton.setVisibility(View.VISIBLE);
        } else {
            rightBlueButton.setVisibility(View.INVISIBLE);
        }

        if (showButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
        // As with setupLeft, a resId above 0 sets the same text on both right buttons, and 0
        // leaves the text alone.
        if (resId > 0) {
            rightButton.setText(resId);
            rightBlueButton.setText(resId);
        }
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
        rightBlueButton.setEnabled(enable);
    }

    public void onRightButtonClick() {
        if (getTitleCallback() != null) {
            getTitleCallback().onFirstLoad();
        }
    }

    /**
     * With no callback, the left button acts as Back through onBackPressed; with a callback, it
     * calls the fragment's onRefresh instead.
     */
    public void onLeftButtonClick() {
        if (getTitleCallback() != null) {
            getTitleCallback().onRefresh();
        } else {
            onBackPressed();
        }
    }

    public void onSearchButtonClick() {
        if (getTitleCallback() != null) {
            getTitleCallback().onDataLoaded();
        }
    }

    /**
     * Like the two getters after it, this returns 0 whenever getTitleCallback gives null.
     */
    public int getLeftButtonResource() {
        if (getTitleCallback() != null) {
            return getTitleCallback().getPageCount();
        }
        return 0;
    }

    public int getRightButtonResource() {
        if (getTitleCallback() != null) {
            return getTitleCallback().getTitleResId();
        }
        return 0;
    }

    public int getTitleResource() {
        if (getTitleCallback() != null) {
            return getTitleCallback().getMenuResId();
        }
        return 0;
    }

    /**
     * Returning null turns off all the forwarding above. A subclass returns its current
     * BaseFragment to receive the button events and resource queries.
     */
    protected BaseFragment getTitleCallback() {
        return null;
    }
    

    /**
     * Calls setLayerType(LAYER_TYPE_NONE, null) on the view, so it draws without an offscreen
     * layer. A null view, or any exception during the reflective call, leaves the view unchanged.
     */
    public static void setLayerType(View v) {
        if (v == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType only exists from API 11, so it is called by reflection
            try {
                Method method = v.getClass().getMethod("setLayerType",
                        Integer.TYPE, Paint.class);
                method.invoke(v, View.LAYER_TYPE_NONE, null);
            } catch (Exception e) {
            }
        }
    }
}
