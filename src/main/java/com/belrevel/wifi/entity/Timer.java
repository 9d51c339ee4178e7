/*
 * Holds one timer row, used for both the V1.0 and V0.9 timer tables in DBManager, which maps each
 * field to a column and uses timid as the key. Brightness is an Integer, so it can be absent and
 * is stored as NULL when unset. The group field is stored in the column named color.
 */
package com.belrevel.wifi.entity;

/**
 * A device timer (one database row, keyed by timid). Times are seconds as decimal strings.
 */
public class Timer {

    private int status;
    /**
     * Null until setBright is called. getBright then returns null, and DBManager writes NULL for
     * it.
     */
    private Integer bright;
    private int mode;
    private int speed;
    private int week;
    private String time;
    /**
     * Stored in the is_action column as 1 for true and 0 for false.
     */
    private boolean action;
    // 0 once, 1 daily, 2 weekly, 3 work days, 4 weekend
    private int repeat;
    /**
     * This is the primary key of both timer tables. Saving another timer with the same timid
     * replaces the stored row.
     */
    private int timid;
    private int timstate;
    private String create_time;
    // weekday 1 (Mon) .. 7 (Sun)
    private int days;
    /**
     * DBManager stores this in the color column and reads it back into this field.
     */
    private int group;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the boxed value, so callers can tell an unset brightness from 0.
     */
    public Integer getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getTimid() {
        return timid;
    }

    public void setTimid(int timid) {
        this.timid = timid;
    }

    public int getTimstate() {
        return timstate;
    }

    public void setTimstate(int timstate) {
        this.timstate = timstate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
