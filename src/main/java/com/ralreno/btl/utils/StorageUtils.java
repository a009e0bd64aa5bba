/*
 * Small file helpers: the file where the session id is kept, and whole-file reading and writing of
 * UTF-8 text.
 */
package com.ralreno.btl.utils;

import com.ralreno.btl.app.BaseApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {
    /** The file that keeps the session id, in the app's private files. */
    public static File getSessionFile() {
        return new File(BaseApplication.getContext().getFilesDir(), "session");
    }

    /** The file's text (UTF-8), or "" when it can't be read (e.g. it doesn't exist yet). */
    public static String readString(File file) {
        try {
            // The array is sized from the file's length; a missing file fails when it is opened
            // and yields "".
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                // Closed in finally, so a failed read doesn't leave the stream open.
                in.close();
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeString(File file, String text) {
        try {
            // Truncates and rewrites the whole file; on failure the error is printed and the
            // caller is not told.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
