/*
 * Base activity that wires a shared custom title bar into any layout passed to setContentView.
 * After the layout is inflated, the overridden setContentView finds the bar, the title text and
 * four buttons, and gives all of them one click listener. Subclasses then call setupTitle,
 * setupLeft and setupRight to choose what is visible, and override onLeftButtonClick or
 * onRightButtonClick to react. The setup methods must run after setContentView, because the view
 * fields are null before it.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.btl.R;

public class CustomTitleActivity extends BaseActivity {
    
    /**
     * Filled by setContentView and null until then.
     */
    protected TextView titleText, leftButton, rightButton, rightBlueButton, backButton;
    protected RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar_root);
        // Only the root is checked. Each of the five ids must also exist in the layout, otherwise
        // the next setOnClickListener call throws a NullPointerException.
        if (titleBar == null) {
            throw new RuntimeException("layout must have custom_title_bar.");
        }
        titleText = (TextView) findViewById(R.id.title_bar_text);
        // titleClickListener is a field initializer, so it is already built when this runs during
        // onCreate.
        titleText.setOnClickListener(titleClickListener);
        leftButton = (TextView) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(titleClickListener);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setOnClickListener(titleClickListener);
        rightBlueButton = (TextView) findViewById(R.id.title_right_blue_btn);
        rightBlueButton.setOnClickListener(titleClickListener);
        backButton = (TextView) findViewById(R.id.title_bar_btn_back);
        backButton.setOnClickListener(titleClickListener);

    }

    public void showTitleBar(boolean show) {
        // GONE removes the whole bar from the layout, unlike the setup methods, which use
        // INVISIBLE and keep the space.
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setupTitle(boolean show, int stringId) {
        if (!show) {
            // INVISIBLE keeps the title's space, so the buttons around it do not shift.
            titleText.setVisibility(View.INVISIBLE);
        }
        else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(stringId);
        }
    }

    public void setupTitle(boolean show, int stringId, String title) {
        if (!show) {
            titleText.setVisibility(View.INVISIBLE);
        }
        else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(stringId);
        }
    }

    public void setupTitle(boolean show, String title) {
        if (!show) {
            titleText.setVisibility(View.INVISIBLE);
        }
        else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setupTitle(boolean show, String title, String rtitle) {
        if (!show) {
            titleText.setVisibility(View.INVISIBLE);
        }
        else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } 
    }

    /**
     * 
     * @param showLeft
     *            左边按钮是否显示
     * @param showBack
     *            返回箭头是否显示
     * @param resId
     *            按钮文字，为0则不设置 Set left of the title bar.
     */
    public void setupLeft(boolean showLeft, boolean showBack, int resId) {

        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        }
        else {
            backButton.setVisibility(View.INVISIBLE);
        }

        if (showLeft) {
            leftButton.setVisibility(View.VISIBLE);
        }
        else {
            leftButton.setVisibility(View.INVISIBLE);
        }

        // A resId of 0 or below leaves both labels unchanged. A positive id puts the same text on
        // the left and back buttons.
        if (resId > 0) {
            leftButton.setText(resId);
            backButton.setText(resId);
        }
    }

    /**
     * 
     * @param showBlue
     *            是否显示蓝色背景按钮
     * @param showNormal
     *            是否显示普通按钮
     * @param resId
     *            按钮文字，为0则不设置 Set right of the title bar.
     */
    public void setupRight(boolean showBlue, boolean showNormal, int resId) {

        if (showBlue) {
            rightBlueButton.setVisibility(View.VISIBLE);
        }
        else {
            rightBlueButton.setVisibility(View.INVISIBLE);
        }

        if (showNormal) {
            rightButton.setVisibility(View.VISIBLE);
        }
        else {
            rightButton.setVisibility(View.INVISIBLE);
        }

        // Same rule as in setupLeft: a positive id labels both right buttons, and 0 keeps their
        // current text.
        if (resId > 0) {
            rightButton.setText(resId);
            rightBlueButton.setText(resId);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to act on the right buttons.
     */
    public void onRightButtonClick() {};

    public void onLeftButtonClick() {
        // By default the left buttons act like the system back key.
        onBackPressed();
    };

    /**
     * A single listener instance, created with this activity, is shared by all five title views.
     */
    View.OnClickListener titleClickListener = new CustomTitleClickListener(this);

}
