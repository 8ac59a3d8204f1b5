/*
 * Builds a dialog window from stacked pieces: Builder collects a title, one content view and any
 * number of labelled buttons. create() then inflates the dialog_part_* layouts into a white
 * vertical column and sets that column as the content of a new BaseDialog. The builder keeps
 * references to what it was given, so calling create() a second time moves the same content view
 * into the newer dialog.
 */
package com.lantafen.LantafenDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain dialog: an optional title, a custom content view and a row of buttons, built from the
 * dialog_part_* layouts.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // This must run before setContentView, which create() calls later. The window then has no
        // system title bar, and any title row comes only from dialog_part_title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the white root column built in create() form the
        // visible box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private View mContentView;
        /**
         * Kept parallel with mButtonListeners: addButton appends to both lists, so index i pairs a
         * label with its listener.
         */
        private List<CharSequence> mButtonTexts = new ArrayList<CharSequence>();
        private List<View.OnClickListener> mButtonListeners = new ArrayList<View.OnClickListener>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        /** A null title leaves the title row out. */
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public View getmContentView() {
            return mContentView;
        }

        /** Buttons sit in a row in the order they are added; a click does not dismiss by itself. */
        public Builder addButton(CharSequence text, View.OnClickListener listener) {
            mButtonTexts.add(text);
            mButtonListeners.add(listener);
            return this;
        }

        public BaseDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // The column is at least 280dp wide; at a density of 2.0 that is 560 pixels.
            root.setMinimumWidth((int) (280 * mContext.getResources().getDisplayMetrics().density));
            if (mTitle != null) {
                TextView title = (TextView) inflater.inflate(R.layout.dialog_part_title, root, false);
                title.setText(mTitle);
                root.addView(title);
            }
            if (mContentView != null) {
                // A view can have only one parent, so the content view is detached from any
                // earlier dialog or layout before it is added here.
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                View custom = inflater.inflate(R.layout.dialog_part_custom, root, false);
                ((ViewGroup) custom.findViewById(R.id.sdl__custom)).addView(mContentView);
                root.addView(custom);
            }
            if (!mButtonTexts.isEmpty()) {
                ViewGroup panel = (ViewGroup) inflater.inflate(R.layout.dialog_part_button_panel, root, false);
                for (int i = 0; i < mButtonTexts.size(); i++) {
                    // Separators go only between buttons, so n buttons get n-1 separators: three
                    // buttons read button, separator, button, separator, button.
                    if (i > 0) {
                        panel.addView(inflater.inflate(R.layout.dialog_part_button_separator, panel, false));
                    }
                    TextView button = (TextView) inflater.inflate(R.layout.dialog_part_button, panel, false);
                    button.setText(mButtonTexts.get(i));
                    button.setOnClickListener(mButtonListeners.get(i));
                    panel.addView(button);
                }
                root.addView(panel);
            }
            // The dialog is made last, after the whole view tree is built, so its constructor's
            // window setup runs before setContentView.
            BaseDialog dialog = new BaseDialog(mContext);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
