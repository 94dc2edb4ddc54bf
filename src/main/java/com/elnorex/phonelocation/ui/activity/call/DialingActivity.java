/*
 * Shows the cached user name and a chronometer that starts as soon as the view is set up. Hanging
 * up only finishes the activity.
 */
package com.elnorex.phonelocation.ui.activity.call;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.base.BaseActivity;

public class DialingActivity extends BaseActivity {
    public Chronometer myChrono;
    @Override
    protected int layoutId() {
        return R.layout.activity_dialing;
    }

    @Override
    protected void initView() {
        myChrono = findViewById(R.id.chronometer2);
        myChrono.start();
        TextView tvName = findViewById(R.id.textView5);
        tvName.setText(CacheUtils.getUserPassword().getUserName());
    }

    public void quitCallEvent (View view) {
        finish();
    }
}
