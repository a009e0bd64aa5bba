package com.ralreno.btl.app;

import com.ralreno.btl.data.DataStore;

class UserInfoSaveTask implements Runnable {
    final UserSession outerSession;

    UserInfoSaveTask(UserSession userSession) {
        this.outerSession = userSession;
    }

    @Override
    public void run() {
        DataStore.getInstance().put(outerSession.sid, outerSession.userInfoBuilder.build().toByteArray());
    }
}
