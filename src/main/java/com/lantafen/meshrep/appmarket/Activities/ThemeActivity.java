/*
 * Lets the user pick one of ten primary theme colors from a grid of buttons. Each button is found
 * by a generated resource id, painted with its color, and tagged with that color as a parsed int.
 * A click stores the tagged color under "themecolor", moves the selection icon to that button and
 * records statistics events. onResume rebuilds the buttons only when getThemeColor no longer
 * equals selectedColor.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

/**
 * This class is application theme handling
 * class which can handle '10' theme color
 * for users to select according to users wish
 * selected color will then be used application as a primary color
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * constant item count
	 */
	private static final int ITEM_COUNT = 10;

	/**
	 * icon shown on the selected color
	 */
	private static final CharSequence SELECTED_ICON = "\\\\ue0e2";

	/**
	 * theme color
	 */
	static final String[] themeColors = new String[] { "#dc5000", "#2290e4",
			"#ff9600", "#78c800", "#005096", "#f03278", "#00a08c", "#c800ff",
			"#272a2d", "#bababa" };

	// currently selected theme color
	int selectedColor = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_change_theme);
		setTitleBar(
				R.id.title_bar,
				getResources().getString(
						R.string.settings_page_text_change_theme));
		setRightSideIcon(R.id.right_side_icon, getResources().getString(
				R.string.icon_back), new BackClickOnClickListener());
		// selectedColor has to be set before initViews, because initViews compares each button's
		// color with it to decide where the selection icon goes.
		selectedColor = getThemeColor();
		initViews();

	}

	public void initViews() {
		// Loop index i from 0 to 9 maps to the layout ids change_theme_page_btn_1_UyTextView
		// through change_theme_page_btn_10_UyTextView, and to themeColors[i]. ITEM_COUNT, the
		// array length and the layout buttons must therefore stay equal in number.
		for (int i = 0; i < ITEM_COUNT; i++) {
			int buttonId = getResources().getIdentifier(
					"change_theme_page_btn_" + (i + 1) + "_UyTextView", "id",
					getPackageName());

			UyTextView themeButton = (UyTextView) super.findViewById(buttonId);
			themeButton.setClickable(true);
			themeButton.setFocusable(true);
			themeButton.setOnClickListener(this);

			themeButton.setBackgroundColor(Color.parseColor(themeColors[i]));

			themeButton.setText("");

			// The tag holds the parsed ARGB int, not the hex string. For example "#2290e4" becomes
			// 0xFF2290E4 with full alpha, and that is the value compared with selectedColor and
			// later stored by onClick.
			themeButton.setTag(Color.parseColor(themeColors[i]));

			int color = (Integer) themeButton.getTag();

			if (color == selectedColor) {
				themeButton.setText(SELECTED_ICON);
			}
		}
	}

	/**
	 * after a color is selected method will initialise clearing previous seleciton to empty text
	 */
	public void clearTexts() {
		for (int i = 0; i < ITEM_COUNT; i++) {
			int buttonId = getResources().getIdentifier(
					"change_theme_page_btn_" + (i + 1) + "_UyTextView", "id",
					getPackageName());

			UyTextView themeButton = (UyTextView) super.findViewById(buttonId);
			themeButton.setText("");

		}
	}

	/**
	 * returns tags for icons and sets text icons
	 * to selected
	 * @param v default view
	 *
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof UyTextView) {
			UyTextView themeButton = (UyTextView) v;
			int color = (Integer) v.getTag();
			PreferencesUtils.putInt(getApplicationContext(), "themecolor",
					color);
			clearTexts();
			themeButton.setText(SELECTED_ICON);
			StatService.onEvent(this, "001", "pass", 1);
			StatService.onEvent(this, "001", String.valueOf(color), 1);
		}
        // Runs the resume check straight after a click, so the buttons are rebuilt if
        // getThemeColor now returns a value other than selectedColor.
        onResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int color = getThemeColor();
		if (color != selectedColor) {
			selectedColor = getThemeColor();
			initViews();
		}
	}
}
