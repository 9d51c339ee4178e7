/*
 * Lists Device entries with a name and an on or off image taken from each device's addGroup flag.
 * The click listener registered in the constructor flips that flag on the Device held in the list
 * and redraws only that row, so the selection lives in the Device objects.
 */
package com.belrevel.wifi.ui.adapter;

import android.view.View;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Devices that can join a group; tapping a row ticks or unticks it (Device.addGroup).
 */
public class DeviceSwitchAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public DeviceSwitchAdapter(List<Device> data) {
        super(R.layout.row_device_switch, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Device device = getItem(position);
                device.setAddGroup(!device.isAddGroup());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        // The image follows the flag on every bind.
        helper.setText(R.id.name, item.getName())
                .setImageResource(R.id.image_check, item.isAddGroup() ? R.mipmap.on : R.mipmap.off);
    }
}
