package com.ixbevan.pay.login;

/**
 * What the game hears of login and logout.
 */
public interface IXUserActionListener {
    void onLoginSuccess(IXUser user);

    void onLoginFail(String reason);

    void onLoginOut();
}
