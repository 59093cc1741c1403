/*
 * Shows a list of points of interest as rows with a name, an address and a radio button that is
 * visible and checked only when the item's flag is set. Tapping a row clears the flag on every
 * item, sets it on the tapped one, redraws the whole list and reports the item to the listener.
 * The first row is also reported each time it is bound while its flag is set.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.MyPoiInfo;

import java.util.List;

public class MapPoiAdapter extends BaseQuickAdapter<MyPoiInfo, BaseViewHolder> {
    public onPoiSelectListener listener;

    public MapPoiAdapter(Context context, List<MyPoiInfo> data, onPoiSelectListener mListener) {
        super(R.layout.item_map_poi, data);
        listener = mListener;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPoiInfo item) {
        helper.setText(R.id.tv_name, item.poiInfo.name)
                .setText(R.id.tv_addrees, item.poiInfo.address);

        helper.setChecked(R.id.radiobtn, item.isCheck).setVisible(R.id.radiobtn, item.isCheck);
        // Binding repeats on scroll and after the tap handler's notifyDataSetChanged, so the
        // listener can hear about the first row more than once.
        if (helper.getAdapterPosition() == 0 && item.isCheck && listener != null) {
            listener.onPoiSelect(item);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getData().size(); i++) {
                    getData().get(i).isCheck = false;
                }
                item.isCheck = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPoiSelect(item);
                }
            }
        });
    }

    public interface onPoiSelectListener {
        void onPoiSelect(MyPoiInfo info);
    }
}
