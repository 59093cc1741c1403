/*
 * Lists place search results from the Baidu map SDK in the same row layout as the adjust list but
 * with the radio button hidden. A tap reports the PoiInfo to the listener and changes nothing in
 * the list.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;

import java.util.List;

public class LoactionAdjustSearchAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
    private onPoiSelectListener mListener;


    public LoactionAdjustSearchAdapter(Context context, @Nullable List<PoiInfo> data, onPoiSelectListener mListener) {
        super(R.layout.item_location_adjust_poi, data);
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PoiInfo item) {
        helper.setText(R.id.tv_addrees, item.getName());
        // Search results have no checked state, so the radio button is removed from the row.
        helper.setGone(R.id.radioBtn, false);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // While the listener is null, taps do nothing.
                    mListener.onPoiSelect(item);
                }
            }
        });
    }

    public interface onPoiSelectListener {
        void onPoiSelect(PoiInfo item);
    }
}
