/*
 * Screen that shows a phone number and its region, read from the bundled phone.db. startIntent
 * passes the number and a flag that picks the title. initView looks up the region on the calling
 * thread and shows a fallback text when none is found.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import java.io.File;

/**
 * The region and carrier of a phone number, looked up by its first seven digits in phone.db.
 */
public class AddressActivity extends BaseActivity {
    private static final String DB_NAME = "phone.db";

    public static void startIntent(Context context, boolean isPhoneQuery, String phone) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("isPhoneQuery", isPhoneQuery);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        showBack();
        // The isPhoneQuery flag picks between two titles; false is used when the extra is absent.
        setToolbarTitleRight(getIntent().getBooleanExtra("isPhoneQuery", false) ? "号码归属地" : "定位查询");
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        String region = queryRegion(phone);
        ((TextView) findViewById(R.id.tv_region)).setText(region == null ? "未知归属地" : region);
    }

    private String queryRegion(String phone) {
        AssetsDBHelp.copyDB(this, DB_NAME);
        File db = getDatabasePath(DB_NAME);
        // A null number, one shorter than seven characters, or a database still missing after the
        // copy attempt all yield null, which is shown as the unknown-region text.
        if (phone == null || phone.length() < 7 || !db.exists()) {
            return null;
        }
        // try-with-resources closes them in reverse order, the cursor before the database.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT province, city, carrier FROM phone WHERE prefix = ?",
                     new String[]{phone.substring(0, 7)})) {
            // Only the first matching row is used; its province, city and carrier are joined with
            // single spaces.
            return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) : null;
        }
    }
}
