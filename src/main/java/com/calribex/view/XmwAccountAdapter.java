/*
 * List adapter for saved account names. Each row shows one name; a tap on the name reports its
 * position as selected, and a tap on the delete icon reports that position for deletion. The
 * adapter keeps the caller's list by reference, so the caller changes the data and then refreshes
 * the view.
 */
package com.calribex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

import java.util.List;

/**
 * 已登录账号下拉列表：点名字选中，点图标删除
 */
public class XmwAccountAdapter extends BaseAdapter {

    /** 列表项的点击回调 */
    public interface OnClicked {
        /**
         * Receives the row position, which is also the index into the list.
         */
        void onItemSelected(int index);

        void onItemDelete(int index);
    }

    private final Context context;
    private List<String> list;
    private final OnClicked onClicked;

    public XmwAccountAdapter(Context context, List<String> list, OnClicked onClicked) {
        this.context = context;
        this.list = list;
        this.onClicked = onClicked;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to update.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so its text and both listeners are set again below for the new
        // position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(Rxmw.layout.xmw_account_item, parent, false);
        TextView name = row.findViewById(Rxmw.id.xmw_account_name);
        name.setText(list.get(position));
        // Each listener captures this row's position at bind time, replacing the one from the
        // row's earlier use.
        name.setOnClickListener(v -> onClicked.onItemSelected(position));
        row.findViewById(Rxmw.id.xmw_account_delete).setOnClickListener(v -> onClicked.onItemDelete(position));
        return row;
    }
}
