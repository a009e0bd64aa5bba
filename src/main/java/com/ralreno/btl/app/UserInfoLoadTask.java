package com.ralreno.btl.app;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreno.btl.data.DataStore;
import com.ralreno.protocol.CommonDataProto;

class UserInfoLoadTask implements Runnable {
    final UserSession outerSession;

    UserInfoLoadTask(UserSession userSession) {
        this.outerSession = userSession;
    }

    @Override
    public void run() {
        byte[] buffer = DataStore.getInstance().get(outerSession.sid);
        if (buffer != null) {
            try {
                CommonDataProto.UserInfo userInfo = CommonDataProto.UserInfo.parseFrom(buffer);
                outerSession.userInfoBuilder.mergeUserInfo(userInfo);
                if (outerSession.userInfoBuilder.hasUserId() && TextUtils.isEmpty(outerSession.userInfoBuilder.getUserId())) {
                    AVQuery<AVObject> query = new AVQuery<>("UserInfo");
                    query.whereEqualTo("usname", outerSession.userInfoBuilder.getName());
                    query.whereEqualTo("password", outerSession.userInfoBuilder.getPassword());
                    query.findInBackground(new UserInfoQueryCallback(this));
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }
}
