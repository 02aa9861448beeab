// Stand-in for the 360 sign-in plug-in's login parameters. Only account and password are kept:
// the stand-in's login reads nothing else.
package com.qihoo.gamecenter.sdk.login.plugin.login;

public class LoginParams {
    private String account;
    private String password;

    public static void setLoginFrom(String from) {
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
    }

    public void setLoginType(int loginType) {
    }
}
