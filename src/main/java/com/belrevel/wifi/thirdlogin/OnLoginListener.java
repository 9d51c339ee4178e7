package com.belrevel.wifi.thirdlogin;

import java.util.HashMap;

/**
 * Returns true when the listener handled the login or registration.
 */
public interface OnLoginListener {

    /**
     * 第三方登录
     * @param type 第三方平台类型
     * @param extras 第三方账号信息
     */
    boolean onLogin(String type, HashMap<String,Object> extras);

    /**
     * 第三方注册
     * @param userInfo 第三方的用户资料
     */
    boolean onRegister(UserInfo userInfo);
}
