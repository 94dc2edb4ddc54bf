/*
 * Base for the app's activities. onCreate sets the content view from layoutId and then calls
 * initView, so subclasses look up their views there. It also provides an up button that finishes
 * the activity, helpers for the title and the toolbar colour, and one progress dialog shared by
 * showProgress and hideProgress, both of which can be called from any thread.
 */
package com.elnorex.phonelocation.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.elnorex.phonelocation.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The content is set before initView so that findViewById in subclasses finds the layout's
        // views.
        setContentView(layoutId());
        initView();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    protected void showBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void updateToolbarBac() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorTheme)));
        }
    }

    protected void setToolbarTitleRight(String title) {
        // Only sets the activity title.
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow turned on by showBack arrives as android.R.id.home and closes the
            // screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        showProgress(null, "请稍候...", true);
    }

    public void showProgress(String title, String message, boolean cancelable) {
        // Posted to the UI thread so that worker threads can call it.
        runOnUiThread(() -> {
            // No dialog is shown for an activity that is finishing.
            if (isFinishing()) {
                return;
            }
            // One dialog is created on first use and then reused, so repeated calls update it and
            // do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        });
    }

    public void hideProgress() {
        runOnUiThread(() -> {
            // A call made before any showProgress does nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
