/*
 * Shows the signed-in user's profile screen: name, sex icon and avatar read from the "user" shared
 * preferences, plus a grid of entries that open other screens and a menu button that fans two
 * shortcut buttons out. onCreate looks up the views, binds every clickable one to this activity's
 * onClick, then fills the profile. onResume, which the platform runs right after onCreate and
 * again whenever the screen returns to the front, reads the same preferences again so values
 * changed elsewhere appear. The boolean menuOpen is the only state carried between clicks and
 * decides whether the next menu tap opens or closes the fan. Two bitmap helpers crop an image into
 * a circle and decode raw bytes.
 */
package com.ralreno.btl.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

/**
 * 个人页面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headView;
    private TextView userNameTv;
    // 用户信息栏
    private LinearLayout userInfoLl;
    private ImageView sexIv;
    // 页面切换按钮
    private TextView mainBtn, mineBtn;
    // 菜单按钮
    private ImageView postMenuIv;
    private View shadow; // 菜单打开时显示的背景
    private LinearLayout postOrderLl, getOrderLl, myWalletLl, systemMessageLl, moreLl,tuijianLl;
    // 菜单项
    private TextView resPh, resCw;
    /**
     * True while the fan is closed, meaning the next tap on postMenuIv opens it; onClick flips it
     * each time an open or close animation starts.
     */
    private Boolean menuOpen = true;
    /**
     * Preferences file "user", taken once in onCreate; refreshProfile and the sex check in
     * onResume both read through it.
     */
    private SharedPreferences userPrefs;
    /**
     * Looked up again on every onResume for the name and avatar id.
     */
    private SharedPreferences userPrefsLatest;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Assigned before findViews and refreshProfile because refreshProfile reads from it
        // straight away.
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);

        findViews();
        bindListeners();

        // Runs after findViews, since it writes into the looked-up views.
        refreshProfile();
    }

    /*
     * 初始化设置个人数据
     */
    private void refreshProfile() {
        // Each shortcut button shows two stacked lines: the shared post label over its own label.
        resPh.setText(getString(R.string.post) + "\n" + getString(R.string.paihao));
        resCw.setText(getString(R.string.post) + "\n" + getString(R.string.car));
        // Missing keys fall back to defaults: the name becomes the literal text "null" and the
        // avatar id becomes 6.
        String userName = userPrefs.getString("usname", "null");
        int headId = userPrefs.getInt("headId", 6);
        System.out.println(headId);
        userNameTv.setText(userName);
        System.out.println(userPrefs.getString("sex", "4"));
        // 根据性别设置头像
        if (userPrefs.getString("sex", "1").equals("2")) {
            sexIv.setImageResource(R.drawable.userinfo_icon_female);
            // Sex value "2" selects the female icon, and here only ids 7 to 12 change the avatar;
            // for example a stored id of 3 leaves the layout's image until onResume sets mhead3.
            switch (headId) {
                case 7:
                    headView.setImageResource(R.drawable.whead1);
                    break;
                case 8:
                    headView.setImageResource(R.drawable.whead2);
                    break;
                case 9:
                    headView.setImageResource(R.drawable.whead3);
                    break;
                case 10:
                    headView.setImageResource(R.drawable.whead4);
                    break;
                case 11:
                    headView.setImageResource(R.drawable.whead5);
                    break;
                case 12:
                    headView.setImageResource(R.drawable.whead6);
                    break;
            }
        } else {
            sexIv.setImageResource(R.drawable.userinfo_icon_male);
            // Any other sex value, including a missing key (default "1"), takes this branch, where
            // only ids 1 to 6 change the avatar; the default id 6 picks mhead6.
            switch (headId) {
                case 1:
                    headView.setImageResource(R.drawable.mhead1);
                    break;
                case 2:
                    headView.setImageResource(R.drawable.mhead2);
                    break;
                case 3:
                    headView.setImageResource(R.drawable.mhead3);
                    break;
                case 4:
                    headView.setImageResource(R.drawable.mhead4);
                    break;
                case 5:
                    headView.setImageResource(R.drawable.mhead5);
                    break;
                case 6:
                    headView.setImageResource(R.drawable.mhead6);
                    break;
            }
        }
    }

    /**
     * Must run before bindListeners and refreshProfile, which dereference these fields; each id
     * has to exist in activity_mine or findViewById leaves the field null.
     */
    private void findViews() {
        headView = (ImageView) findViewById(R.id.headview_iv);

        userNameTv = (TextView) findViewById(R.id.user_name_tv);

        sexIv = (ImageView) findViewById(R.id.user_sex_iv);

        mainBtn = (TextView) findViewById(R.id.main_btn);

        userInfoLl = (LinearLayout) findViewById(R.id.refect_userInfo_ll);

        mineBtn = (TextView) findViewById(R.id.mine_btn);

        postMenuIv = (ImageView) findViewById(R.id.post_menu_iv);

        resPh = (TextView) findViewById(R.id.res_ph);
        resCw = (TextView) findViewById(R.id.res_cw);
        postOrderLl = (LinearLayout) findViewById(R.id.post_order_ll);
        getOrderLl = (LinearLayout) findViewById(R.id.get_order_ll);
        myWalletLl = (LinearLayout) findViewById(R.id.my_wallet_ll);
        systemMessageLl = (LinearLayout) findViewById(R.id.system_message_ll);
        moreLl = (LinearLayout) findViewById(R.id.more_ll);
        tuijianLl = (LinearLayout) findViewById(R.id.tuijian_ll);
        shadow = findViewById(R.id.shadow);
    }

    /**
     * Every entry routes to the single onClick below, which dispatches on view id; shadow gets no
     * listener here, so while it is clickable it simply consumes taps meant for the views beneath
     * it.
     */
    private void bindListeners() {
        postMenuIv.setOnClickListener(this);
        mainBtn.setOnClickListener(this);
        resPh.setOnClickListener(this);
        resCw.setOnClickListener(this);
        myWalletLl.setOnClickListener(this);
        systemMessageLl.setOnClickListener(this);
        postOrderLl.setOnClickListener(this);
        getOrderLl.setOnClickListener(this);
        moreLl.setOnClickListener(this);
        tuijianLl.setOnClickListener(this);
        userInfoLl.setOnClickListener(this);
    }

    /**
     * Fresh animation objects are built on every click, though only the menu case uses them.
     * Navigation cases start the target screen on top of this one; only main_btn also finishes
     * this activity, so Back from the main screen does not come back here.
     */
    @Override
    public void onClick(View view) {
        // 设置动画
        AnimationSet animationSet = new AnimationSet(true);
        // Both rotations pivot on the icon's centre, at half of its own width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateBackAnimation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the icon at its final angle once the 200 ms rotation ends, so the 45
        // degree tilt stays while the fan is open.
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);

        switch (view.getId()) {
            case R.id.main_btn:
                startActivity(new Intent().setClass(MineActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.res_cw:
                startActivity(new Intent().setClass(MineActivity.this, ResCheweiActivity.class));
                break;
            case R.id.res_ph:
                startActivity(new Intent().setClass(MineActivity.this, ResPaihaoActivity.class));
                break;
            case R.id.post_menu_iv:
                // 菜单按钮
                if (menuOpen) {
                    // Opening: tilt the icon from 0 to 45 degrees, then animate both shortcuts for
                    // 1000 ms.
                    animationSet.addAnimation(rotateAnimation);
                    postMenuIv.startAnimation(animationSet);

                    // 设置两个按钮的放大和缩小
                    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1.5f);
                    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1.5f);
                    // 透明度渐变
                    PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);

                    // Scale runs 1 to 0 to 1.5 and alpha 1 to 0 to 1, so each button shrinks away
                    // and pops back larger while its translation runs at the same time.
                    ObjectAnimator.ofPropertyValuesHolder(resPh, alphaHolder, scaleXHolder, scaleYHolder).setDuration(1000).start();
                    ObjectAnimator.ofPropertyValuesHolder(resCw, alphaHolder, scaleXHolder, scaleYHolder).setDuration(1000).start();

                    // 两个按钮向外移动
                    ObjectAnimator.ofFloat(resPh, "TranslationY", -250).setDuration(1000).start();
                    // With the Y moves, resPh ends 200 px left and 250 px up and resCw 200 px
                    // right and 250 px up, so the pair splits evenly above their start.
                    ObjectAnimator.ofFloat(resPh, "TranslationX", -200).setDuration(1000).start();
                    ObjectAnimator.ofFloat(resCw, "TranslationY", -250).setDuration(1000).start();
                    ObjectAnimator.ofFloat(resCw, "TranslationX", 200).setDuration(1000).start();

                    // The overlay is shown only while the fan is open and made clickable so taps
                    // behind it do not reach the grid.
                    shadow.setVisibility(View.VISIBLE); // 显示背景
                    shadow.setClickable(true);
                    menuOpen = false; // 菜单状态标记改为打开
                } else {
                    // Closing mirrors opening: rotate from 45 back to 0, scale the shortcuts from
                    // 1.5 back to 1 and move them to translation 0, their layout position.
                    animationSet.addAnimation(rotateBackAnimation);
                    postMenuIv.startAnimation(animationSet); // 开始动画
                    postMenuIv.startAnimation(animationSet);

                    // 设置两个按钮的放大和缩小
                    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0f, 1f);
                    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0f, 1f);
                    // 透明度渐变
                    PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);

                    ObjectAnimator.ofPropertyValuesHolder(resPh, alphaHolder, scaleXHolder, scaleYHolder).setDuration(1000).start();
                    ObjectAnimator.ofPropertyValuesHolder(resCw, alphaHolder, scaleXHolder, scaleYHolder).setDuration(1000).start();

                    // 两个按钮慢慢向原点移动
                    ObjectAnimator.ofFloat(resPh, "TranslationY", 0).setDuration(1000).start();
                    ObjectAnimator.ofFloat(resPh, "TranslationX", 0).setDuration(1000).start();
                    ObjectAnimator.ofFloat(resCw, "TranslationY", 0).setDuration(1000).start();
                    ObjectAnimator.ofFloat(resCw, "TranslationX", 0).setDuration(1000).start();

                    menuOpen = true; // 菜单状态标记改为关闭

                    shadow.setVisibility(View.GONE); // 隐藏背景
                    shadow.setClickable(false);
                }
                break;

            case R.id.refect_userInfo_ll:
                startActivity(new Intent().setClass(MineActivity.this, PersonalInfoActivity.class));
                break;
            case R.id.tuijian_ll:
                // Shows a toast with the tuijian_ll string instead of opening a screen.
                CustomToast.makeText(MineActivity.this, R.string.tuijian_ll, Toast.LENGTH_SHORT).show();
                break;
            case R.id.my_wallet_ll:
                startActivity(new Intent().setClass(MineActivity.this, MyWalletActivity.class));
                break;
            case R.id.post_order_ll:
                startActivity(new Intent().setClass(MineActivity.this, PostOrderActivity.class));
                break;
            case R.id.get_order_ll:
                startActivity(new Intent().setClass(MineActivity.this, GetOrderActivity.class));
                break;
            case R.id.system_message_ll:
                startActivity(new Intent().setClass(MineActivity.this, SysInfoActivity.class));
                break;
            case R.id.more_ll:
                startActivity(new Intent().setClass(MineActivity.this, MoreActivity.class));
                break;
        }
    }

    /**
     * Repeats the profile lookup each time the screen comes to the front, for example on return
     * from another screen, so changed values appear without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新个人信息

        userPrefsLatest = getSharedPreferences("user", MODE_PRIVATE);
        String userName = userPrefsLatest.getString("usname", "null");
        // Here a missing id defaults to 0, which matches no case and leaves the current avatar.
        int headId = userPrefsLatest.getInt("headId", 0);
        userNameTv.setText(userName);
        System.out.println("xiugaihou" + userPrefsLatest.getString("sex", "4"));
        if (userPrefs.getString("sex", "1").equals("2")) {
            sexIv.setImageResource(R.drawable.userinfo_icon_female);
        } else {
            sexIv.setImageResource(R.drawable.userinfo_icon_male);
        }
        // Unlike refreshProfile, ids 1 to 12 all apply regardless of the stored sex: 1 to 6 map to
        // mhead1 to mhead6, and 7 to 12 to whead1 to whead6.
        switch (headId) {
            case 1:
                headView.setImageResource(R.drawable.mhead1);
                break;
            case 2:
                headView.setImageResource(R.drawable.mhead2);
                break;
            case 3:
                headView.setImageResource(R.drawable.mhead3);
                break;
            case 4:
                headView.setImageResource(R.drawable.mhead4);
                break;
            case 5:
                headView.setImageResource(R.drawable.mhead5);
                break;
            case 6:
                headView.setImageResource(R.drawable.mhead6);
                break;
            case 7:
                headView.setImageResource(R.drawable.whead1);
                break;
            case 8:
                headView.setImageResource(R.drawable.whead2);
                break;
            case 9:
                headView.setImageResource(R.drawable.whead3);
                break;
            case 10:
                headView.setImageResource(R.drawable.whead4);
                break;
            case 11:
                headView.setImageResource(R.drawable.whead5);
                break;
            case 12:
                headView.setImageResource(R.drawable.whead6);
                break;
        }

    }

    /**
     * Returns a new bitmap the size of the input, with the centred square of the source drawn as a
     * circle at the top-left and everything else transparent. Example: a 200×100 input gives size
     * 100, source rect (50,0,150,100) drawn into (0,0,100,100), leaving the right half of the
     * 200×100 output empty.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取较短的边作为圆的直径
        int size;
        if (width < height) {
            size = width;
        } else {
            size = height;
        }

        // ARGB_8888 gives an alpha channel, so pixels outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, size, size);
        // A rounded rect whose corner radius is half its side is a circle, and this opaque shape
        // becomes the mask. The radius uses integer division, so an odd side of 101 gives radius
        // 50.
        canvas.drawRoundRect(rectF, size / 2, size / 2, paint);

        // SRC_IN keeps source pixels only where the mask was already drawn, so the mask must be
        // drawn first and the image second.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2), rectF, paint);
        return output;
    }

    /**
     * An empty array yields null without calling the decoder; a null array throws on b.length, and
     * bytes the decoder cannot read also come back as null.
     */
    public Bitmap bytesToBitmap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }
}
