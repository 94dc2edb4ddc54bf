/*
 * Pre-fills the cached phone number and password, validates the input locally and hands the
 * credentials to LoginInterface. The reply arrives as a LoginResponseBean on the EventBus. The
 * isBack extra, true by default, controls both the back button and where success leads: with it,
 * the activity returns RESULT_OK to its caller; without it, MainActivity opens. Progress is shown
 * before the request and hidden when any reply arrives.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {

    private EditText eePhone;
    private boolean isBack;
    private TextView tvLogin;
    private EditText eePassword;
    private TextView tvRegistered;
    /**
     * Hold the last values read from the fields; login() sends these, so onLogin must refresh them
     * before calling it.
     */
    private String username;
    private String password;


    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("登录");
        initViews();
        initData();
    }

    private void initData() {
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        eePhone.setText(username);
        eePassword.setText(password);
    }

    private void initViews() {
        isBack = getIntent().getBooleanExtra("isBack", true);
        if (isBack)
            showBack();
        eePhone = findViewById(R.id.ee_phone);
        eePassword = findViewById(R.id.ee_password);
        tvLogin = findViewById(R.id.tv_login);
        tvRegistered = findViewById(R.id.tv_registered);
        tvLogin.setOnClickListener(this);
        tvRegistered.setOnClickListener(this);
        eePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven characters only changes the button's background; clicks are handled at
                // any length.
                if (s.toString().length() == 11) {
                    tvLogin.setBackgroundResource(R.drawable.shape_matrix_login_sel_bac);
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_matrix_login_bac);
                }
            }
        });
        // This view and tv_login both go through the same validation in onLogin.
        findViewById(R.id.ll_goon).setOnClickListener(v -> onLogin());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume rather than once in initView, so the request is made again each
        // time the screen comes back.
        PermissionHelp.requestPermissons(this, null, Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                onLogin();
                break;
            case R.id.tv_registered:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void onLogin() {
        // Checks run in order and the first failure shows its toast and stops. For example,
        // "12345" with a valid password fails the six-character username check before isPhone is
        // reached.
        if (!NetUtil.isNetworkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        username = eePhone.getText().toString().trim();
        password = eePassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;           /*判断密码不能为空*/
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;            /*验证用户名长度*/
        } else if (username.length() < 6) {
            T.showShort(this, getString(R.string.username_length_not_short_six));
            return;           /*验证密码长度*/
        } else if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;            /*验证密码长度*/
        } else if (password.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        } else if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        } else if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        }
        login();
    }

    private void login() {
        showProgress();
        LoginInterface.login(username, password);
    }


    /**
     * Runs on the main thread for any LoginResponseBean on the default bus. A null head skips both
     * branches, but hideProgress still runs.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean loginResponseBean) {
        if (loginResponseBean.getHead()!=null && "0".equals(loginResponseBean.getHead().getResultCode())) {
            // Marks the protocol as read after any successful login, whichever way the screen then
            // exits.
            SharePreferenceUtils.put("is_read_protocol", true);
            if (isBack) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if (loginResponseBean.getHead()!=null) {
            T.showShort(this, loginResponseBean.getHead().getResultMsg());
            // Only this exact server message clears the password; other failures keep both fields
            // as typed.
            if ("用户名或密码错误".equals(loginResponseBean.getHead().getResultMsg())) {
                eePassword.setText(null);
            }
        }
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
