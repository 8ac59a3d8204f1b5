/*
 * Backs the links grid with a private list of LinkItem values. The constructor and addAll both
 * copy the caller's list, so later changes to that list do not reach the adapter. getView fills a
 * recycled or newly inflated item_link_page cell from the item at that position.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.ValueHolder.LinkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The links grid: each cell shows a link's group name and its own name. The adapter keeps its own
 * copy of the items, in the order given.
 */
public class LinkViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<LinkItem> items = new ArrayList<LinkItem>();

    public LinkViewAdapter(Context context, List<LinkItem> items) {
        inflater = LayoutInflater.from(context);
        this.items.addAll(items);
    }

    /**
     * Shows exactly the given items from now on, so positions match the caller's list.
     */
    public void addAll(List<LinkItem> newItems) {
        // The incoming list is copied before the old entries are cleared, so it is read in full
        // before the contents are replaced.
        List<LinkItem> copy = new ArrayList<LinkItem>(newItems);
        items.clear();
        items.addAll(copy);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no cell to reuse, so a new one is inflated with the
        // grid as its parent but not attached to it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_link_page, parent, false);
        }
        LinkItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.item_link_category_UyTextView)).setText(item.getCategory());
        ((TextView) convertView.findViewById(R.id.item_link_name_UyTextView)).setText(item.getName());
        return convertView;
    }
}
