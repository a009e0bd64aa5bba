/*
 * Lazily created singleton holding the session id and a mutable UserInfo builder. Construction
 * restores the sid from preferences, falling back to the session file, then posts
 * UserInfoLoadTask. setSid and updateUserInfo save their changes by posting tasks to the file
 * thread, where they run in posting order.
 */
package com.ralreno.btl.app;

import android.text.TextUtils;

import com.ralreno.btl.utils.PreferenceUtils;
import com.ralreno.btl.utils.StorageUtils;
import com.ralreno.protocol.CommonDataProto;

public class UserSession {
    private static UserSession instance;

    String sid;
    CommonDataProto.UserInfo.UserInfoBuilder userInfoBuilder;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private UserSession() {
        // An empty preference value falls back to the session file written by SessionIdSaveTask.
        sid = PreferenceUtils.getString("key-sid","");
        if (TextUtils.isEmpty(sid)) {
            sid = StorageUtils.readString(StorageUtils.getSessionFile());
        }
        userInfoBuilder = CommonDataProto.UserInfo.newBuilder();
        // The load runs later on the file thread, so userInfoBuilder may still be empty right
        // after getInstance returns.
        ThreadUtils.postToFileThread(new UserInfoLoadTask(this));
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        // The sid goes to preferences synchronously and to the session file asynchronously,
        // keeping both sources the constructor reads in step.
        PreferenceUtils.putString("key-sid", sid);
        ThreadUtils.postToFileThread(new SessionIdSaveTask(this));
    }

    public void updateUserInfo(CommonDataProto.UserInfo userInfo) {
        if (userInfo != null) {
            // Clearing before the merge makes the new profile replace the old one completely, so
            // no field from the previous profile survives.
            userInfoBuilder.clear();
            userInfoBuilder.mergeUserInfo(userInfo);
            persistUserInfo();
        }
    }

    private void persistUserInfo() {
        ThreadUtils.postToFileThread(new UserInfoSaveTask(this));
    }
}
