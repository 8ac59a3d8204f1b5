/*
 * Grid adapter that shows one category cell per map in the list given at construction; it holds
 * that list by reference rather than copying it. Each cell shows the ICON and CATNAME values as
 * text and is painted with the BG colour. Child views are cached in an AppCategoryViewHolder kept
 * as the cell's tag.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantafen.meshrep.appmarket.Interfaces.AppFonts;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.ValueHolder.AppCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassGridViewAdapter extends BaseAdapter implements AppFonts {
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private String inflater = "layout_inflater";
    private List<Map<String, String>> category = new ArrayList<Map<String, String>>();

    public ClassGridViewAdapter(Context context, List<Map<String, String>> appCategory) {
        layoutInflater = (LayoutInflater) context.getSystemService(inflater);
        this.context = context;
        category = appCategory;
    }

    @Override
    public int getCount() {
        // The list is used directly, so a null list passed to the constructor fails here.
        return category.size();
    }

    @Override
    public Object getItem(int position) {
        return category.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppCategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_class_page_gridview, null);
            holder = new AppCategoryViewHolder();
            holder.setCatName(convertView.findViewById(R.id.item_class_name_UyTextView));
            holder.setCatIcon(convertView.findViewById(R.id.item_class_icon_UyTextView));
            convertView.setTag(holder);
        } else {
            holder = (AppCategoryViewHolder) convertView.getTag();
        }
        // BG must be a colour string that Color.parseColor accepts, such as "#FF8800". A malformed
        // value throws IllegalArgumentException and a missing one fails as well, so no cell is
        // returned for that position.
        holder.getCatIcon().setText(category.get(position).get("ICON"));
        holder.getCatName().setText(category.get(position).get("CATNAME"));
        // 设置分类的背景颜色
        convertView.setBackgroundColor(Color.parseColor(category.get(position).get("BG")));
        return convertView;
    }
}
