/*
 * Runs on the file thread and stores the session's serialized profile in DataStore under the
 * current sid, both read at run time.
 */
package com.ralreno.btl.app;

import com.ralreno.btl.data.DataStore;

class UserInfoSaveTask implements Runnable {
    final UserSession session;

    UserInfoSaveTask(UserSession userSession) {
        this.session = userSession;
    }

    @Override
    public void run() {
        DataStore.getInstance().put(session.sid, session.userInfoBuilder.build().toByteArray());
    }
}
