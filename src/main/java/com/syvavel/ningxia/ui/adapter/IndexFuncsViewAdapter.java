/*
 * Fills home-screen function tiles through BaseQuickAdapter's convert callback. Each tile shows an
 * icon resource and a title, is sized to a quarter of the screen width, and reports taps to an
 * optional listener with the tile's layout position.
 */
package com.syvavel.ningxia.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.IndexFuncBean;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;

import java.util.List;

public class IndexFuncsViewAdapter extends BaseQuickAdapter<IndexFuncBean, BaseViewHolder> {

    private OnItemsClickListener onItemClickListener;

    public IndexFuncsViewAdapter(int layoutResId, List<IndexFuncBean> data) {
        super(layoutResId, data);
    }

    public void setOnItem1ClickListener(OnItemsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexFuncBean item) {
        String text = item.getTitle();
        int mImage = item.getResId();
        ImageView mFuncImg = (ImageView) helper.getView(R.id.mFuncImg);
        TextView mFuncText = (TextView) helper.getView(R.id.mFuncText);
        mFuncImg.setImageResource(mImage);
        mFuncText.setText(text);
        // Integer division of the screen width gives four tiles per row, e.g. 1080 px gives 270 px
        // per tile; 1082 px also gives 270 px, leaving 2 px unused. The height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mContext.getResources()
                .getDisplayMetrics().widthPixels / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        helper.itemView.setLayoutParams(layoutParams);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect;
                // while it is null, taps do nothing.
                if (onItemClickListener != null) {
                    // The position is taken at tap time rather than bind time, so it matches the
                    // tile's current place in the layout.
                    int position = helper.getLayoutPosition();
                    onItemClickListener.onItemClick(helper.itemView, position);
                }
            }
        });
    }
}
