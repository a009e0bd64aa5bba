/*
 * Completes the lookup started by UserInfoLoadTask. When there is no error and at least one match,
 * it copies the first backend record into a fresh UserInfo, makes its object id the new session
 * id, and replaces the session's profile, which then saves itself. Errors and empty results leave
 * the session unchanged.
 */
package com.ralreno.btl.app;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.ralreno.protocol.CommonDataProto;

import java.util.List;

class UserInfoQueryCallback extends FindCallback<AVObject> {
    final UserInfoLoadTask loadTask;

    UserInfoQueryCallback(UserInfoLoadTask task) {
        this.loadTask = task;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e == null && list != null && !list.isEmpty()) {
            AVObject object = list.get(0);
            CommonDataProto.UserInfo.UserInfoBuilder builder = CommonDataProto.UserInfo.newBuilder();
            // The backend object id becomes the user id, and below it also becomes the sid.
            builder.setUserId(object.getObjectId());
            builder.setName(object.getString("usname"));
            builder.setNick(object.getString("nick"));
            builder.setPassword(object.getString("password"));
            builder.setAvatar(object.getString("avatar"));
            builder.setSex(object.getString("sex"));
            builder.setAge(object.getString("age"));
            builder.setPhone(object.getString("phone"));
            builder.setJob(object.getString("job"));
            builder.setAddress(object.getString("address"));
            // setSid runs before updateUserInfo because UserInfoSaveTask reads sid when it runs,
            // so the profile is stored under the new id.
            loadTask.session.setSid(builder.getUserId());
            loadTask.session.updateUserInfo(builder.build());
        }
    }
}
