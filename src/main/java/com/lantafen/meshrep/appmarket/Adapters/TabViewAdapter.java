/*
 * Follows the same tab-strip contract for tabs that carry only a title, loaded from one
 * string-array resource. Each tab has a fixed width from a dimension resource. Both the title text
 * and the selected-state underline take the theme colour stored in preferences. That colour is
 * read again on every getView call, so a changed preference shows on tabs built afterwards.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Interfaces.TabAdapter;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;

public class TabViewAdapter implements TabAdapter {
	
	private Context context = null;
	private String[] title = null;
	private LayoutInflater layoutInflater = null;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	
	public TabViewAdapter(Context context, int title){
		this.context = context;
		this.title = context.getResources().getStringArray(title);
		layoutInflater = (LayoutInflater) context
				.getSystemService(inflater);
	}
	
	@Override
	public View getView(int position) {
		View view = layoutInflater.inflate(R.layout.temp_navigation, null);
		View lytTabs = view.findViewById(R.id.temp_navigation_tab_layout_LinearLayout);
		TextView tab = (TextView)view.findViewById(R.id.temp_navigation_tabs_UyTextView);
		// Out-of-range positions leave the layout's default title text.
		if (position < title.length) {
			tab.setText(title[position]);
		}
		tab.setTextColor(getThemeColor());
		// getDimension returns a float in pixels and the cast truncates it, e.g. 96.7 becomes 96.
		int singleTabWidth = (int) context.getResources().getDimension(R.dimen.item_main_page_navigation_tab_width);
		// The params go on the inner tab layout, not on the inflated root, whose XML params were
		// dropped by inflating with a null root.
		lytTabs.setLayoutParams(new LinearLayout.LayoutParams(singleTabWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		View tabBottomView = view.findViewById(R.id.temp_navigation_tabBottom_View);
		tabBottomView.setBackgroundDrawable(getSelector(getThemeColor()));
		
		return view;
	}

	@Override
	public View getSeparator() {
		View view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(3,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundResource(R.drawable.tab_line);
		return view;
	}
	
	/**
	 * 获取主题颜色
	 */
	public int getThemeColor() {
		// Falls back to the parsed default colour when no themecolor int is stored.
		return PreferencesUtils.getInt(context, "themecolor", Color.parseColor("#2290e4"));
	}
	
	/**
	 * 设置背景
	 * 
	 * @param backColor
	 */
	private StateListDrawable getSelector(int backColor) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(backColor));
		return states;
	}
}
