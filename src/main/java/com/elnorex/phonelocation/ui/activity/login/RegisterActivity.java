/*
 * Requires the protocol checkbox and a network connection, validates the phone and password, then
 * calls RegisterInterface.loadRegister. The outcome arrives as a RegisterResponseBean on the
 * EventBus, which the activity joins in initView and leaves in onDestroy. On success it shows a
 * toast, returns RESULT_OK to its caller and closes; otherwise it shows the server message and
 * stays open. A span set on the protocol text through TextViewUtils opens WebActivity.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TextViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterActivity extends BaseActivity {

    private EditText eePhone;
    private TextView tvProtocol;
    private LinearLayout llGoon;
    private String password;
    private String phone;
    private EditText eePassword;
    private static final int RESULTCODE = 101;
    private CheckBox cbProtocol;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("注册");
        showBack();
        initViews();
    }

    private void initViews() {
        eePhone = findViewById(R.id.ee_phone);
        eePassword = findViewById(R.id.ee_password);
        llGoon = findViewById(R.id.ll_goon);
        cbProtocol = findViewById(R.id.cb_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        llGoon.setOnClickListener(v -> register());
        TextViewUtils.setSpan(tvProtocol, R.string.tv_protocol, true, R.color.color0092D5, 5, 13, v -> {
            startActivity(new Intent(this, WebActivity.class));
        });
    }

    private void register() {
        // The checkbox and network are checked before the fields are read, so an unchecked box
        // reports only that problem.
        if (!cbProtocol.isChecked()) {
            T.showShort(this, "请同意我们的用户使用协议和才能注册");
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            T.showShort(this, "请连接网络");
            return;
        }
        // Stored in fields because loadRegister reads them instead of taking arguments.
        phone = eePhone.getText().toString().trim();
        password = eePassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;
        } else if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;
        } else if (password.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        } else if (!AppValidationMgr.isPhone(phone)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        } else if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        }
        // The screen stays interactive while the request runs, since no progress is shown here.
        loadRegister();
    }

    private void loadRegister() {
        RegisterInterface.loadRegister(phone, password);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for each RegisterResponseBean on the default bus and expects a
     * non-null head, which every bean RegisterInterface posts has.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean registerResponseBean) {
        // Only result code "0" counts as success. RegisterInterface's failure bean sets no code,
        // so it goes to the else branch and shows the server message.
        if ("0".equals(registerResponseBean.getHead().getResultCode())) {
            T.showShort(RegisterActivity.this, "注册成功!");
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            T.showShort(RegisterActivity.this, registerResponseBean.getHead().getResultMsg());
        }
    }
}
