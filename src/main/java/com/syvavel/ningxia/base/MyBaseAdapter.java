/*
 * Adapts a list to ListView or GridView, leaving the item layout id and the binding of one item to
 * subclasses. getView obtains a reused or new BaseViewHolder and hands it to convert together with
 * the item.
 */
package com.syvavel.ningxia.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView通用适配器：子类给出item布局(bindView)和数据绑定(convert)
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // The list is kept by reference, so changes made to it show after notifyDataSetChanged.
        this.mDatas = datas;
    }

    /** item布局id */
    public abstract int bindView();

    public abstract void convert(BaseViewHolder holder, T t);

    @Override
    public int getCount() {
        // A null list yields zero items.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, bindView(), position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
