/*
 * Splash screen that either signs in with cached credentials or reveals the login and register
 * entry, and never moves on sooner than about 1500 ms after autoLogin starts. initView registers
 * for EventBus, then autoLogin either schedules handler message 0 (no saved credentials) or calls
 * WelcomeInterface.login. That call's AutoLoginEvent reaches loginEventBus, which schedules
 * message 1 for whatever remains of the 1500 ms. The handler then opens MainActivity or shows
 * llLogin. Results from the login and register screens are chained through onActivityResult.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.WelcomeInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WelcomeActivity extends BaseActivity {

    /**
     * Start time taken in autoLogin; both delay calculations measure from it, so the next screen
     * or the login panel appears no earlier than 1500 ms after it.
     */
    private long mTime = 0;
    private static final int REQUESTLOGINCODE = 100;
    private static final int REQUESTREGISTERCODE = 101;
    private LinearLayout llLogin;

    /**
     * Message 0 only reveals the login panel; message 1 carries an AutoLoginEvent in obj, and
     * anything but a non-null successful event also falls back to the login panel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://登录
                    llLogin.setVisibility(View.VISIBLE);
                    break;
                case 1://登录
                    AutoLoginEvent response = (AutoLoginEvent) msg.obj;
                    if (response != null && response.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        llLogin.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set on the window, so the title
        // and fullscreen settings come ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Registration happens before autoLogin calls WelcomeInterface.login, so the
        // AutoLoginEvent it leads to cannot arrive before this subscriber exists.
        EventBus.getDefault().register(this);

        TextView tvName = findViewById(R.id.tvName);

        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvName.setText(PublicUtil.getAppName());
        tvVersionName.setText("V" + PublicUtil.getVersionName());

        llLogin = findViewById(R.id.ll_login);

        findViewById(R.id.tv_login).setOnClickListener((v) -> {
            Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
            mIntent.putExtra("isBack", true);
            // The outcome returns through onActivityResult under REQUESTLOGINCODE.
            startActivityForResult(mIntent, REQUESTLOGINCODE);
        });

        findViewById(R.id.tv_registered).setOnClickListener((v) -> {
            Intent mIntent = new Intent(WelcomeActivity.this, RegisterActivity.class);
            startActivityForResult(mIntent, REQUESTREGISTERCODE);
        });

        WelcomeInterface.newDeviceUser();
        autoLogin();
    }

    /**
     * 自动登录，无保存的账号密码时延时显示登录入口
     */
    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String userName = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // mTime was set moments earlier, so the delay is close to the full 1500 ms; a negative
            // value is clamped to 0.
            long delayTime = 1500 - (System.currentTimeMillis() - mTime);
            // Clears any earlier pending reveal so only one message 0 is queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delayTime < 0 ? 0 : delayTime);
            return;
        }
        WelcomeInterface.login(userName, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration opens the login screen under REQUESTLOGINCODE, so a later
        // successful login lands in the second branch and reaches MainActivity.
        if (requestCode == REQUESTREGISTERCODE && resultCode == Activity.RESULT_OK) {
            // 注册成功，跳转到登录页面
            Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
            mIntent.putExtra("isBack", true);
            startActivityForResult(mIntent, REQUESTLOGINCODE);
        } else if (requestCode == REQUESTLOGINCODE && resultCode == Activity.RESULT_OK) {
            // 登录成功，跳转到主页
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent response) {
        // Example: a result arriving 400 ms after mTime is held for 1100 ms, while one arriving
        // after 2000 ms gives -500, is clamped to 0 and is handled at once.
        long delayTime = 1500 - (System.currentTimeMillis() - mTime);
        Message message = new Message();
        message.what = 1;
        message.obj = response;
        // Drops any earlier result still waiting, so only the latest event is acted on.
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, delayTime < 0 ? 0 : delayTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes pending messages so no navigation or view change runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

}
