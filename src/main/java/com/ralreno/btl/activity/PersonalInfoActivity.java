/*
 * Loads the profile from the "user" preferences into the views, lets the sex be chosen through a
 * dialog handled by SexSelectListener, and posts all fields to upuserinfo.do when the modify
 * button is tapped. The sex code lives in the sex field, not in the view, and only setSex changes
 * it.
 */
package com.ralreno.btl.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;

/**
 * Edits the profile kept in the "user" preferences. The server answers the new head id, and
 * ModifyInfoCallback saves the fields.
 */
public class PersonalInfoActivity extends TitleBarActivity implements View.OnClickListener {

    TextView nameEdit, phoneEdit, addressEdit;
    private TextView sexText;
    /**
     * The code "1" or "2" that is sent, kept apart from the label the user sees.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setupLeft(false, true, 0);
        setupTitle(true, R.string.personal_info_title);

        nameEdit = (TextView) findViewById(R.id.personal_Tv_name);
        sexText = (TextView) findViewById(R.id.personal_Tv_sex);
        phoneEdit = (TextView) findViewById(R.id.personal_Tv_phone);
        addressEdit = (TextView) findViewById(R.id.personal_Tv_address);
        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        nameEdit.setText(userPrefs.getString("usname", ""));
        phoneEdit.setText(userPrefs.getString("mobilePhoneNumber", ""));
        addressEdit.setText(userPrefs.getString("address", ""));
        // Without a stored sex, "1" is used, which setSex shows as male.
        setSex(userPrefs.getString("sex", "1"));
        sexText.setOnClickListener(this);
        findViewById(R.id.personal_info_modify_btn).setOnClickListener(this);
    }

    /** "2" is female, anything else male, as MineActivity reads it. */
    void setSex(String sex) {
        this.sex = sex;
        sexText.setText(sex.equals("2") ? R.string.sex_woman : R.string.sex_man);
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so anything but the sex text is the modify button.
        if (v.getId() == R.id.personal_Tv_sex) {
            new AlertDialog.Builder(this).setTitle(R.string.personal_info_sex)
                    .setItems(R.array.sex_select, new SexSelectListener(this)).show();
        } else {
            RequestParams params = new RequestParams();
            // A missing userId sends an empty string.
            params.addBodyParameter("userId", getSharedPreferences("user", MODE_PRIVATE).getString("userId", ""));
            params.addBodyParameter("usname", nameEdit.getText().toString());
            params.addBodyParameter("sex", sex);
            params.addBodyParameter("mobilePhoneNumber", phoneEdit.getText().toString());
            params.addBodyParameter("address", addressEdit.getText().toString());
            // The sex code is passed to ModifyInfoCallback as it is now, so a change picked while
            // the request runs doesn't alter what the callback gets.
            new HttpUtils().send(HttpRequest.HttpMethod.POST,
                    BaseApplication.server() + "springmvchibernate/upuserinfo.do", params,
                    new ModifyInfoCallback(this, sex));
        }
    }
}
