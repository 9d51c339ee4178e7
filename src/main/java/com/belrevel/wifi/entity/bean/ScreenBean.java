/*
 * Holds a width and a height in pixels through plain getters and setters. Both stay 0 until set.
 */
package com.belrevel.wifi.entity.bean;

/**
 * Screen size in pixels.
 */
public class ScreenBean {

    private int screenWidth;
    private int screenHeight;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
