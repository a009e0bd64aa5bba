/*
 * Shows a won order from the intent and lets the user pick Alipay or the wallet, then pay after a
 * confirm dialog. For Alipay, pay() builds and RSA-signs an order string and hands it to
 * PayRunnable on a worker thread; for the wallet, requestPay() posts to payorder.do at once and
 * PayCallback reads the reply. onClick keeps the two radio buttons mutually exclusive, and pay()
 * and requestPay() read walletRadio to choose the path and paytype.
 */
package com.ralreno.btl.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.crypto.Base64Codec;
import com.ralreno.btl.crypto.RsaSigner;
import com.ralreno.btl.data.Order;

import java.net.URLEncoder;
import java.security.KeyPairGenerator;

/**
 * Pays a won queue-number deal, through Alipay (then confirmed with the server) or from the
 * wallet balance (the server takes it).
 */
public class PayActivity extends TitleBarActivity implements View.OnClickListener {

    Handler handler = new PayHandler(this);
    private Order order;
    private RadioButton alipayRadio, walletRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The caller must put a serializable Order under "order"; every label below and both
        // payment paths read it.
        order = (Order) getIntent().getSerializableExtra("order");
        setupLeft(false, true, 0);
        setupTitle(true, R.string.activity_pay);
        setupRight(true, false, R.string.pay_confirm);

        ((TextView) findViewById(R.id.shopnmae_tv)).setText(order.name);
        ((TextView) findViewById(R.id.order_time_tv)).setText(order.posttime);
        ((TextView) findViewById(R.id.order_type_tv)).setText(order.address);
        ((TextView) findViewById(R.id.ticket_type_tv)).setText("0".equals(order.judegtype)
                ? R.string.ticket_dianzi : R.string.ticket_paper);
        ((TextView) findViewById(R.id.pay_money)).setText(order.earn + getString(R.string.money_danwei));
        alipayRadio = (RadioButton) findViewById(R.id.zhifubao_rb);
        walletRadio = (RadioButton) findViewById(R.id.qianbao_rb);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.qianbao).setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        walletRadio.setOnClickListener(this);
        // Alipay is the default; setChecked does not fire the click listener, so no account check
        // starts on open.
        alipayRadio.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // The row and its radio button both count, so tapping either Alipay view selects Alipay;
        // any other view that reaches here selects the wallet.
        boolean alipay = v.getId() == R.id.zhifubao || v.getId() == R.id.zhifubao_rb;
        alipayRadio.setChecked(alipay);
        // Both radios are set by hand, keeping exactly one checked whatever layout holds them.
        walletRadio.setChecked(!alipay);
        if (alipay) {
            // Each Alipay tap starts a fresh CheckAccountRunnable thread; choosing the wallet
            // starts nothing.
            new Thread(new CheckAccountRunnable(this)).start();
        }
    }

    @Override
    public void onRightButtonClick() {
        // Only this dialog leads to pay(), through PayConfirmListener; its message repeats the
        // amount from order.earn.
        new AlertDialog.Builder(this).setTitle(R.string.pay_confirm)
                .setMessage(getString(R.string.need2pay) + order.earn + getString(R.string.money_danwei))
                .setPositiveButton(R.string.button_confirm, new PayConfirmListener(this))
                .setNegativeButton(R.string.button_cancle, new NoOpDialogListener(this)).show();
    }

    void pay() {
        // Wallet payment skips building and signing the Alipay string.
        if (walletRadio.isChecked()) {
            requestPay();
            return;
        }
        try {
            // Each key has a quoted value and pairs are joined by &; out_trade_no is the order id,
            // "_", then the current time in ms, so a retry for the same order sends a different
            // trade number. Missing partner or seller settings send empty values.
            String orderInfo = "partner=\"" + System.getProperty("btl.alipay.partner", "") + "\""
                    + "&seller_id=\"" + System.getProperty("btl.alipay.seller", "") + "\""
                    + "&out_trade_no=\"" + order.id + "_" + System.currentTimeMillis() + "\""
                    + "&subject=\"" + order.name + "\"&body=\"" + order.address + "\""
                    + "&total_fee=\"" + order.earn + "\"&service=\"mobile.securitypay.pay\""
                    + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // The signature is URL-encoded, then sign and sign_type are appended to close the
            // string that PayRunnable gets on a new thread.
            String sign = URLEncoder.encode(RsaSigner.sign(orderInfo, signKey()), "UTF-8");
            new Thread(new PayRunnable(this, orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"")).start();
        } catch (Exception e) {
            // Any failure while building or signing is only printed; no payment starts and the
            // user sees no message.
            e.printStackTrace();
        }
    }

    /** The merchant's PKCS8 key (Base64) from setting btl.alipay.key; without it, a generated one. */
    private static String signKey() throws Exception {
        String key = System.getProperty("btl.alipay.key");
        if (key == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            key = Base64Codec.encode(generator.generateKeyPair().getPrivate().getEncoded());
        }
        return key;
    }

    /** Tells the server the order is paid (Alipay) or to take it from the wallet; PayCallback reads the code. */
    void requestPay() {
        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        // Missing userId or terminalNo prefs send empty strings.
        params.addBodyParameter("userId", userPrefs.getString("userId", ""));
        params.addBodyParameter("terminalnumber", userPrefs.getString("terminalNo", ""));
        params.addBodyParameter("orderPhInfoId", "" + order.id);
        params.addBodyParameter("type", "" + order.type);
        params.addBodyParameter("sums", "" + order.earn);
        // 1 when the wallet is chosen and 0 otherwise, read from the radio state at send time.
        params.addBodyParameter("paytype", walletRadio.isChecked() ? "1" : "0");
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/payorder.do", params, new PayCallback(this));
    }
}
