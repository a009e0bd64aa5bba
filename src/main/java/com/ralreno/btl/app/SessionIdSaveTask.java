/*
 * Posted by setSid to the file thread; it writes the session's sid, read at run time, to the
 * session file.
 */
package com.ralreno.btl.app;

import com.ralreno.btl.utils.StorageUtils;

class SessionIdSaveTask implements Runnable {
    final UserSession session;

    SessionIdSaveTask(UserSession userSession) {
        this.session = userSession;
    }

    @Override
    public void run() {
        StorageUtils.writeString(StorageUtils.getSessionFile(), session.sid);
    }
}
