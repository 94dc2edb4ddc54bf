/*
 * Collects a friend's phone number and an optional remark, validates them and sends a friend
 * request through FriendInterface. The reply comes back later as an ApiResponse on the EventBus,
 * so the activity registers in initView and unregisters in onDestroy. Both the add button and the
 * commit menu item send requests, but only the button rejects the user's own number. Response code
 * 101 reveals tvNotInstall and keeps the screen open, while a success shows a toast and closes it.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddFriendActivity extends BaseActivity {

    private AppCompatEditText etPhone;
    private AppCompatEditText etName;
    private TextView tvNotInstall;

    /**
     * The number is passed as the "phone" extra; a null or empty value leaves the field blank.
     */
    public static void startIntent(Context context, String phone) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        showBack();
        setTitle("添加朋友");
        String phone = getIntent().getStringExtra("phone");
        findViewById(R.id.btAdd).setOnClickListener(this);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        etPhone.setText(phone);
        // With a number already supplied, focus moves to the remark field so only a name is left
        // to type.
        if (!TextUtils.isEmpty(phone)) {
            etName.requestFocus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_commit) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                T.showShort(this, "请输入朋友手机号码");
                // Validation failures still go to the base handler, so the menu event is reported
                // the same way whether or not a request is sent.
                return super.onOptionsItemSelected(item);
            }
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(this, getString(R.string.username_only_input_phone_number));
                return super.onOptionsItemSelected(item);
            }
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(phone).setFriendRemark(etName.getText().toString().trim()));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btAdd) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                T.showShort(this, "请输入朋友手机号码");
                return;
            }
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(this, getString(R.string.username_only_input_phone_number));
                return;
            }
            // Compares against the logged-in user name, so CacheUtils.getLoginData() must be
            // non-null when the button is tapped.
            if(phone.equals(CacheUtils.getLoginData().getUserName())) {
                T.showShort(this, "不能添加自己为好友");
                return;
            }
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(phone).setFriendRemark(etName.getText().toString().trim()));
        }
    }

    /**
     * Receives every ApiResponse posted on the default bus while registered, not only replies to
     * this screen's request, and runs on the main thread so views can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse apiResponse) {
        // Code 101 only shows the notice. Other failures show the server message but also keep the
        // screen open, and only success finishes it.
        if(apiResponse.getCode() == 101) {
            tvNotInstall.setVisibility(View.VISIBLE);
        } else {
            tvNotInstall.setVisibility(View.INVISIBLE);
            Toast.makeText(context, apiResponse.success()?"发送请求成功，请稍后刷新好友列表" : apiResponse.getMessage(), Toast.LENGTH_LONG).show();
            if(apiResponse.success()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
