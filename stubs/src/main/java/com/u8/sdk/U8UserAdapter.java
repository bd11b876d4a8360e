// Stand-in for the U8 host framework's U8UserAdapter (the user plug-in base the host calls; the
// U8 host is not available here).
package com.u8.sdk;

public abstract class U8UserAdapter {

    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void switchLogin();

    public abstract void logout();
}
