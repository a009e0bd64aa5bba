// Stand-in for LeanCloud's AVMobilePhoneVerifyCallback (sign-in service): e == null means the code is right.
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {
    public abstract void done(AVException e);
}
