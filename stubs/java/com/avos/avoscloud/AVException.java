// Stand-in for LeanCloud's AVException (sign-in service): the error given to callbacks.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String msg) {
        super(msg);
    }
}
