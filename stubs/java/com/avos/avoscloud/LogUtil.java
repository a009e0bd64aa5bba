// Stand-in for LeanCloud's LogUtil (sign-in service's logger): does nothing.
package com.avos.avoscloud;

public class LogUtil {
    public static class log {
        public static void d(String msg) {
        }
    }
}
