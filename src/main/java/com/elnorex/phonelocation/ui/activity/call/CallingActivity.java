/*
 * Shows the cached user name while the default system ringtone loops. Accepting opens
 * DialingActivity, and accepting, denying or going back all stop the ringtone. The player is
 * released when the activity is destroyed, so stop always comes before release.
 */
package com.elnorex.phonelocation.ui.activity.call;

import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.base.BaseActivity;

public class CallingActivity extends BaseActivity {
    public MediaPlayer player;

    @Override
    protected int layoutId() {
        return R.layout.activity_calling;
    }

    @Override
    protected void initView() {
        TextView tvName = findViewById(R.id.textView5);
        tvName.setText(CacheUtils.getUserPassword().getUserName());
        // MediaPlayer.create returns null when the ringtone cannot be prepared, and the calls
        // after it assume it did not.
        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        player.setLooping(true); // Set looping
        player.start();

    }

    /**
     * DialingActivity is started before the ringtone stops and this screen finishes, so the
     * ringtone never plays on the next screen.
     */
    public void acceptCallEvent(View view) {
        Intent intent = new Intent(this, DialingActivity.class);
        startActivity(intent);
        player.stop();
        finish();
    }

    public void denyCall(View view) {
        player.stop();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
