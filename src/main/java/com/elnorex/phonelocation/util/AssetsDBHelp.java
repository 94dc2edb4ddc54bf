/*
 * Copies a file from the app's assets to its database directory once, so that it can be opened
 * with SQLiteDatabase.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDBHelp {

    /**
     * Copies assets/name to the app's database path when it is not there yet.
     */
    public static void copyDB(Context context, String name) {
        File db = context.getDatabasePath(name);
        // An existing file is never replaced, so a newer asset is not copied over it.
        if (db.exists()) {
            return;
        }
        // Creates the database directory, which may not exist yet.
        db.getParentFile().mkdirs();
        // Writing to a .tmp file and renaming it at the end means the real name only appears once
        // the copy is complete; a failed copy deletes the partial file.
        File tmp = new File(db.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            ViLogUtils.e("copyDB " + name + ": " + e);
            tmp.delete();
            return;
        }
        tmp.renameTo(db);
    }
}
