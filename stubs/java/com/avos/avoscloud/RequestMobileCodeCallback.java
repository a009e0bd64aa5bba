// Stand-in for LeanCloud's RequestMobileCodeCallback (sign-in service): called once a code is issued.
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
