/*
 * Lists nearby places with a radio button shown only on the checked one and reports the chosen
 * PoiBean to onPoiSelectListener. A tap makes the tapped place the only checked entry.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.bean.PoiBean;

import java.util.List;

public class LoactionAdjustAdapter extends BaseQuickAdapter<PoiBean, BaseViewHolder> {
    private onPoiSelectListener mListener;

    public LoactionAdjustAdapter(Context context, @Nullable List<PoiBean> data, onPoiSelectListener mListener) {
        super(R.layout.item_location_adjust_poi, data);
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PoiBean item) {
        helper.setText(R.id.tv_addrees, item.poiName);
        helper.setChecked(R.id.radioBtn, item.isCheck).setVisible(R.id.radioBtn, item.isCheck);
        // Whenever the first row is bound while checked, it is reported as selected, so a
        // preselected first place reaches the listener without a tap.
        if (helper.getAdapterPosition() == 0 && item.isCheck && mListener != null)
            mListener.onPoiSelect(item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry is cleared first, so exactly one isCheck is true after the tap.
                for (int i = 0; i < getData().size(); i++) {
                    getData().get(i).isCheck = false;
                }
                item.isCheck = true;
                // The whole list is refreshed because the previously checked row's position is not
                // tracked.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onPoiSelect(item);
                }
            }
        });
    }

    public interface onPoiSelectListener {
        void onPoiSelect(PoiBean item);
    }
}
