/*
 * Holds one group row and the devices meant to belong to it. DBManager.saveGroup writes the group,
 * assigns an id to a new one and rewrites its membership from deviceList. As an
 * AbstractExpandableItem of Device it is the level-0 row of the expandable list, both through
 * getItemType and getLevel.
 */
package com.belrevel.wifi.entity;

import com.belrevel.wifi.util.CodeUtil;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of devices of one type; the level-0 row of the group list with its devices as sub items.
 */
public class Group extends AbstractExpandableItem<Device> implements MultiItemEntity {

    // -1 until the group is stored
    private long id = -1;
    private int type;
    private String name;
    private String create_time;
    private boolean lightOn;
    /**
     * May be null. saveGroup and getDeviceMap both treat null as a group with no devices.
     */
    private List<Device> deviceList;

    public long getId() {
        return id;
    }

    /**
     * saveGroup calls this with the new row id after inserting a group that had no stored row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * The devices of deviceList keyed by mac.
     */
    public Map<String, Device> getDeviceMap() {
        // A later device with the same mac replaces an earlier one, so the map can be smaller than
        // the list. A null list gives an empty map.
        Map<String, Device> map = new HashMap<>();
        if (deviceList != null) {
            for (Device device : deviceList) {
                map.put(device.getMac(), device);
            }
        }
        return map;
    }

    @Override
    public int getItemType() {
        return CodeUtil.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        // Matches TYPE_LEVEL_0, so the adapter treats the group as the top of its expandable
        // branch.
        return 0;
    }
}
