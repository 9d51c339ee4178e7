/*
 * Hands AlexaCmd items to BaseQuickAdapter, which inflates row_alexa_cmd for each row and calls
 * convert to fill it.
 */
package com.belrevel.wifi.ui.adapter;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.AlexaCmd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * List of saved voice-assistant commands, one name per row.
 */
public class AlexaCmdAdapter extends BaseQuickAdapter<AlexaCmd, BaseViewHolder> {

    public AlexaCmdAdapter(List<AlexaCmd> data) {
        super(R.layout.row_alexa_cmd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlexaCmd item) {
        // Set on every call, since recycled rows would otherwise show an earlier item's name.
        helper.setText(R.id.name, item.getName());
    }
}
