/*
 * Builds each toast from the temp_toast layout. makeText sets the text and duration, then the
 * custom view replaces the default one, with the text in one font and the optional glyph in the
 * icon font.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

/**
 * Shows the app's toasts: an optional icon-font glyph (an escape such as "\\\\ue0e2", decoded by
 * UyTextView) beside the text, in the temp_toast layout. The toast keeps its text as well, so
 * Toast#setText-style readers see it.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        show(context, null, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String icon, String text) {
        show(context, icon, text, Toast.LENGTH_SHORT);
    }

    /**
     * duration is passed to Toast#setDuration; values other than LENGTH_LONG show as short.
     */
    public static void show(Context context, String icon, String text, int duration) {
        // A null context shows nothing and returns without an error.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(R.layout.temp_toast, null);
        UyTextView iconView = (UyTextView) view.findViewById(R.id.temp_toast_warning_icon_UyTextView);
        // A null or empty icon hides the glyph view completely, so only the text takes up space.
        if (icon == null || icon.length() == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setFont(Enums.fonts.METRIZE);
            iconView.setText(icon);
        }
        UyTextView content = (UyTextView) view.findViewById(R.id.temp_toast_content_UyTextView);
        content.setFont(Enums.fonts.UKIJTUZTOM);
        content.setText(text);
        // setView replaces the view that makeText built, so only the UyTextView content is
        // displayed.
        toast.setView(view);
        toast.show();
    }
}
