/*
 * Holds one device's fields as DBManager stores them in the device table, plus a tick flag that is
 * never saved. Booleans become 0 or 1 columns, and mac is the key, so saving a Device replaces the
 * stored one with the same mac. As a MultiItemEntity it reports the level-1 item type, which
 * places it under a Group in the expandable group list. It can be written with Java serialization.
 */
package com.belrevel.wifi.entity;

import com.belrevel.wifi.util.CodeUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A light controller: found on the LAN (UDP) or stored in the database (keyed by mac).
 * Also a level-1 row of the group list.
 */
public class Device implements MultiItemEntity, Serializable {

    /**
     * This goes into the device_id column; it is not the table's key.
     */
    private long id;
    /**
     * This is the primary key in the device table and in group membership rows. Group.getDeviceMap
     * also keys devices by it.
     */
    private String mac;
    private String ip;
    private String name;
    private String create_time;
    private String version;
    private int type;
    private boolean online;
    private boolean remoteControl;
    private boolean lightOn;
    private boolean isBind;
    // tick state in the add-group list, not stored
    private boolean addGroup;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(boolean remoteControl) {
        this.remoteControl = remoteControl;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isAddGroup() {
        return addGroup;
    }

    public void setAddGroup(boolean addGroup) {
        this.addGroup = addGroup;
    }

    @Override
    public int getItemType() {
        // The level-1 type tells the multi-type list adapter to lay this out as a child row.
        return CodeUtil.TYPE_LEVEL_1;
    }
}
