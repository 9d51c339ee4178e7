/*
 * Binds each MusicInfo to a row_music row showing its name, size and date. The quick-adapter base
 * inflates the layout and calls convert once for each visible item.
 */
package com.belrevel.wifi.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.MusicInfo;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {

    public MusicAdapter(@Nullable List<MusicInfo> infos) {
        super(R.layout.row_music, infos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo item) {
        // These views are looked up on every bind. Each field is written on every bind, so
        // recycled rows never show stale text.
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        TextView size = (TextView) helper.itemView.findViewById(R.id.size);
        TextView date = (TextView) helper.itemView.findViewById(R.id.date);

        name.setText(item.getName());
        size.setText(item.getSize());
        date.setText(item.getDate());
    }
}
