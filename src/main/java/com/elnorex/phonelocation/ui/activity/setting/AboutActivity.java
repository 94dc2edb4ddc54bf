/*
 * Static "about" screen that fills in the app version, an about text built from a string resource
 * with the app name as its format argument, and a fixed support contact line.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PublicUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPrompt, tvKefu;

    @Override
    protected void initView() {
        showBack();
        updateToolbarBac();
        setToolbarTitleRight("关于我们");

        tvKefu = findViewById(R.id.tv_kefu);
        TextView tvVersion = findViewById(R.id.tv_version);
        tvPrompt = findViewById(R.id.tv_prompt);
        tvVersion.setText("V" + PublicUtil.getVersionName());

        // The app name fills the format placeholder in tv_about_us_prompt.
        String des = getResources().getString(R.string.tv_about_us_prompt, PublicUtil.getAppName());
        tvPrompt.setText(des);
        tvKefu.setText("QQ客服: 123456789");
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View view) {

    }
}
