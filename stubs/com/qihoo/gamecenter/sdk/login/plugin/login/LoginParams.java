// Stand-in for the 360 sign-in plug-in's login parameters.
package com.qihoo.gamecenter.sdk.login.plugin.login;

public class LoginParams {
    private static String loginFrom;
    private String account;
    private String password;
    private boolean quickLogin;
    private int loginType;

    public static void setLoginFrom(String from) {
        loginFrom = from;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /** The password as EncodeUtils encoded it. */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setQuickLogin(boolean quickLogin) {
        this.quickLogin = quickLogin;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
