/*
 * Builds the views for a tab strip through the TabAdapter contract. The constructor loads a title
 * array and an icon array once. getView inflates one tab per position, fills both labels and adds
 * an underline that is coloured only while the tab is selected. getSeparator supplies the thin
 * divider placed between tabs.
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

import com.lantafen.meshrep.appmarket.Interfaces.TabAdapter;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

public class RegisterPageTabAdapter implements TabAdapter {

	private Context context = null;
	private String[] titles = null;
	private String[] icons = null;
	private LayoutInflater layoutInflater = null;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;

	/**
	 * title and icon are string-array resource ids. The two arrays are matched by index, so icons
	 * must be at least as long as titles.
	 */
	public RegisterPageTabAdapter(Context context, int title, int icon) {
		this.context = context;
		titles = context.getResources().getStringArray(title);
		icons = context.getResources().getStringArray(icon);
		layoutInflater = (LayoutInflater) context
				.getSystemService(inflater);
	}

	@Override
	public View getView(int position) {
		View view = layoutInflater.inflate(R.layout.temp_register_page_navigation,
				null);
		UyTextView tabText = (UyTextView) view
				.findViewById(R.id.temp_register_page_tabs_UyTextView);
		UyTextView tabIcon = (UyTextView) view
				.findViewById(R.id.temp_register_page_icons_UyTextView);
		// Positions past the end of titles keep the layout's default texts instead of throwing.
		if (position < titles.length) {
			tabText.setText(titles[position]);
            tabIcon.setText(icons[position]);
		}
		
		// Inflating with a null root drops the layout's own root params, so they are set here, and
		// every tab gets the same 0.5f weight.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		
		View tabBottomView = view.findViewById(R.id.temp_register_page_tabBottom_View);
		
		// The underline uses the fixed lantafen_blue resource colour, not the preference-based
		// theme colour.
		tabBottomView.setBackgroundDrawable(getSelector(context
				.getResources().getColor(R.color.lantafen_blue)));
		return view;
	}

	@Override
	public View getSeparator() {
		View view = new ImageView(context);
		// Width 3 is in pixels, and the height fills the parent.
		view.setLayoutParams(new ViewGroup.LayoutParams(3,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundResource(R.drawable.tab_line);
		return view;
	}
	
	/**
	 * 获取主题颜色
	 */
	public int getThemeColor() {
		return PreferencesUtils.getInt(context, "themecolor", Color.parseColor("#2290e4"));
	}
	
	/**
	 * 设置背景
	 * 
	 * @param backColor
	 */
	private StateListDrawable getSelector(int backColor) {
		// There is only a state_selected entry, so no state matches for an unselected view and the
		// drawable draws nothing. The colour therefore shows only under the selected tab.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(backColor));
		return states;
	}
}
