package com.hyphenate.easeui.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;

import java.util.List;

/**
 * Rows of the place search: name and address of each POI, in the map's POI row layout without its radio button.
 */
public class LocationSearchAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    public LocationSearchAdapter(Context context, List<PoiInfo> data) {
        super(R.layout.item_map_poi, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_addrees, item.getAddress())
                .setVisible(R.id.radiobtn, false);
    }
}
