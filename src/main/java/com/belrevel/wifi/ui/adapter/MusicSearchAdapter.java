/*
 * Binds each MusicInfo to a row_music_search row showing only its name and size. The quick-adapter
 * base inflates the layout and calls convert for each item.
 */
package com.belrevel.wifi.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.MusicInfo;

import java.util.List;

public class MusicSearchAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {

    public MusicSearchAdapter(@Nullable List<MusicInfo> infos) {
        super(R.layout.row_music_search, infos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo item) {
        // Both views are looked up on each bind. Both texts are set every time, so a recycled row
        // gets no leftover text.
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        TextView size = (TextView) helper.itemView.findViewById(R.id.size);

        name.setText(item.getName());
        size.setText(item.getSize());
    }
}
