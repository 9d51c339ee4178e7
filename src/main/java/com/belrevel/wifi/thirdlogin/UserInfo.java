package com.belrevel.wifi.thirdlogin;

/**
 * Profile of a third-party account handed to OnLoginListener.onRegister; the app reads no field
 * of it, so it carries none.
 */
public class UserInfo {
}
