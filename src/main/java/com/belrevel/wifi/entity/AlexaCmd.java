/*
 * Holds one stored voice-assistant command row, which DBManager fills from and writes to the
 * alexa_cmd table.
 */
package com.belrevel.wifi.entity;

/**
 * A saved voice-assistant command: a name and the command JSON, per device mac.
 */
public class AlexaCmd {

    /**
     * This is the database row id. DBManager.saveAlexaCmd treats a value above 0 as an edit of
     * that row.
     */
    private long id;
    private String mac;
    private String name;
    private String cmd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
