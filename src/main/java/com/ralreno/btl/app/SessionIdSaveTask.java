package com.ralreno.btl.app;

import com.ralreno.btl.utils.StorageUtils;

class SessionIdSaveTask implements Runnable {
    final UserSession outerSession;

    SessionIdSaveTask(UserSession userSession) {
        this.outerSession = userSession;
    }

    @Override
    public void run() {
        StorageUtils.writeString(StorageUtils.getSessionFile(), outerSession.sid);
    }
}
