/*
 * Shows local drawable resources as banner pages. initView finds the page's ImageView once, and
 * updateUI then sets the resource id given for each page.
 */
package com.syvavel.ningxia.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.syvavel.ningxia.R;

public class LocalImageHolderView extends Holder<Integer>  {
    private ImageView imageView;
    public LocalImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivPost);
        // FIT_XY stretches the drawable to fill the view exactly and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void updateUI(Integer data) {
        // The Integer is unboxed as a drawable resource id, so a null value would throw here.
        imageView.setImageResource(data);
    }
}
