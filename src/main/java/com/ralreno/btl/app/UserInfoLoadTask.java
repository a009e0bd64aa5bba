/*
 * Runs on the file thread after UserSession is created. It reads the stored profile bytes keyed by
 * the session id, parses them as a UserInfo and merges them into the session's builder. When the
 * profile has a user id field that is empty, it queries the backend UserInfo table by name and
 * password and hands the result to UserInfoQueryCallback.
 */
package com.ralreno.btl.app;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreno.btl.data.DataStore;
import com.ralreno.protocol.CommonDataProto;

class UserInfoLoadTask implements Runnable {
    final UserSession session;

    UserInfoLoadTask(UserSession userSession) {
        this.session = userSession;
    }

    @Override
    public void run() {
        // The sid is the DataStore key; a null result means nothing was stored, and the task ends
        // there.
        byte[] buffer = DataStore.getInstance().get(session.sid);
        if (buffer != null) {
            try {
                CommonDataProto.UserInfo userInfo = CommonDataProto.UserInfo.parseFrom(buffer);
                session.userInfoBuilder.mergeUserInfo(userInfo);
                // Both conditions must hold, so only an id that is present but blank triggers the
                // lookup.
                if (session.userInfoBuilder.hasUserId() && TextUtils.isEmpty(session.userInfoBuilder.getUserId())) {
                    AVQuery<AVObject> query = new AVQuery<>("UserInfo");
                    query.whereEqualTo("usname", session.userInfoBuilder.getName());
                    query.whereEqualTo("password", session.userInfoBuilder.getPassword());
                    query.findInBackground(new UserInfoQueryCallback(this));
                }
            } catch (InvalidProtocolBufferException e) {
                // Unparseable bytes are only printed, and the builder keeps whatever it held
                // before.
                e.printStackTrace();
            }
        }
    }
}
