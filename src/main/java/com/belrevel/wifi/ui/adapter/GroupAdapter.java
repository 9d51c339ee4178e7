/*
 * Renders a mixed list whose entries pick their layout by getItemType, using the two types
 * registered in the constructor. TYPE_LEVEL_0 entries are cast to Group and show a name, a button
 * image from isLightOn, child clicks on layout, button and setting, and a long press on layout;
 * other entries are cast to Device and show a name and an online or offline string.
 */
package com.belrevel.wifi.ui.adapter;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Group;
import com.belrevel.wifi.util.CodeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Groups (level 0) with their devices listed right below them (level 1). Only group rows have
 * clickable children, so every child-click position points at a Group.
 */
public class GroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public GroupAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(CodeUtil.TYPE_LEVEL_0, R.layout.row_group);
        addItemType(CodeUtil.TYPE_LEVEL_1, R.layout.row_group_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == CodeUtil.TYPE_LEVEL_0) {
            Group group = (Group) item;
            helper.setText(R.id.name, group.getName())
                    .setImageResource(R.id.button, group.isLightOn() ? R.mipmap.button_on : R.mipmap.button_off)
                    .addOnClickListener(R.id.layout, R.id.button, R.id.setting)
                    .addOnLongClickListener(R.id.layout);
        } else {
            // Any type other than TYPE_LEVEL_0 lands here, so only Device entries may use it.
            Device device = (Device) item;
            helper.setText(R.id.name, device.getName())
                    .setText(R.id.text_online, mContext.getString(device.getOnline()
                            ? R.string.device_state_online : R.string.device_state_offline));
        }
    }
}
