/*
 * Holds one light-effect entry: a mode number, a display name, a command type, a default
 * brightness and speed, a colour group and a selection flag. A new instance starts with mode 0,
 * the ordinal of the LIGHT command type, -1 for both defaults and an empty group. Every accessor
 * stores or returns the field as given, with no checks.
 */
package com.belrevel.wifi.entity.bean;

import com.belrevel.wifi.util.Cmd.ControlParams;

public class ColorModeBean {
    private int mModel = 0;
    private String mName;
    private int mCmd = ControlParams.CMD_TYPE.LIGHT.ordinal();
    /**
     * Both defaults stay -1 only when the no-argument constructor is used, because the
     * four-argument constructor overwrites them.
     */
    private int mDefaultBright = -1;
    private int mDefaultSpeed = -1;
    /**
     * Starts as an empty array rather than null, but setmGroup accepts null, which getmCount
     * allows for.
     */
    private int[] mGroup = new int[0];
    private boolean mIsChoose;

    public ColorModeBean() {
    }

    /**
     * Sets only mode, name and the two defaults; mCmd, mGroup and mIsChoose keep their initial
     * values.
     */
    public ColorModeBean(int model, String mName, int bright, int speed) {
        this.mModel = model;
        this.mName = mName;
        this.mDefaultBright = bright;
        this.mDefaultSpeed = speed;
    }

    public int getmModel() {
        return mModel;
    }

    public void setmModel(int mModel) {
        this.mModel = mModel;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmCmd() {
        return mCmd;
    }

    public void setmCmd(int mCmd) {
        this.mCmd = mCmd;
    }

    public int getmDefaultBright() {
        return mDefaultBright;
    }

    public void setmDefaultBright(int mDefaultBright) {
        this.mDefaultBright = mDefaultBright;
    }

    public int getmDefaultSpeed() {
        return mDefaultSpeed;
    }

    public void setmDefaultSpeed(int mDefaultSpeed) {
        this.mDefaultSpeed = mDefaultSpeed;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean's group.
     */
    public int[] getmGroup() {
        return mGroup;
    }

    public void setmGroup(int[] mGroup) {
        this.mGroup = mGroup;
    }

    /**
     * Gives the number of colours in the group, for example 3 for a three-element array, and 0
     * when the group is null or empty.
     */
    public int getmCount() {
        if (mGroup == null)
            return 0;
        return mGroup.length;
    }

    public boolean ismIsChoose() {
        return mIsChoose;
    }

    public void setmIsChoose(boolean mIsChoose) {
        this.mIsChoose = mIsChoose;
    }
}
