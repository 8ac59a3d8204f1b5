package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.UyghurReshaper;

public class UyTextView extends TextView {
private final static String TAG = UyTextView.class.getSimpleName();

private Context context = null;
private String fontPath = "fonts/";
private boolean doReshape = false;
private String appId = null;
public Enums.fonts fontFamily = Enums.fonts.ALKATIP_TOR_TOM;
private String categoryTitle = null;

public UyTextView(Context context) {
	super(context);
	this.context = context;
	doReshape = getReshapePref();
	
}

public UyTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	// Runs before the preference is read; it also stores the context that setFont needs to reach
	// the assets.
	refreshParams(context, attrs);
	doReshape = getReshapePref();
	// The layout's text was set in super(), before the preference was read, so it is set again.
	if (doReshape) {
		setText(getText());
	}
}

public void refreshParams(Context context, AttributeSet attrs){
	this.context= context;
	TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.uyTextView);
	int n = typeArray.getIndexCount();
	// Only attributes actually written in the layout are visited, so the 0 default below is not
	// applied when the font attribute is missing.
	for (int i= 0; i<n;i++) {
		int attr = typeArray.getIndex(i);
		switch (attr) {
		case R.styleable.uyTextView_font:
			int fontEnum = typeArray.getInt(attr, 0);
			switch (fontEnum) {
			case 0: 
				setFont(Enums.fonts.CHIWER);
				break;
			// Values 1 and 2 load the same font file in setFont.
			case 1:
				setFont(Enums.fonts.ALKATIP_TOR);
				break;
			case 2:
				setFont(Enums.fonts.ALKATIP_TOR_TOM);
				break;
			case 3:
				setFont(Enums.fonts.AWESOME);
				break;
			case 4:
				setFont(Enums.fonts.UKIJTUZTOM);
				break;
			case 5:
				setFont(Enums.fonts.METRIZE);
				break;
			default:
				Log.e(TAG, "mas kelmeydighan font");
				break;
			}
			break;
		default:
			Log.e(TAG, "xml de font tengsheshtin bashqa echqandaq ehtimalliq oylusulmidi ");
			break;
		}
	}
	typeArray.recycle();
}

@Override
public void setText(CharSequence text, BufferType type) {
    // Null is passed straight to TextView, skipping reshaping and glyph decoding.
    if(text == null){
    	super.setText(text, type);
    } 
    else{
    	String displayText = text.toString();
    	// Reshaping happens before glyph decoding, so the reshaper receives the raw escape text;
    	// its result is cast to String.
    	if(doReshape){
    		displayText = (String)UyghurReshaper.reshapeIt(text);
    	}
    	
		if(displayText.contains("\\\\")){
			displayText = getFontIcon(displayText);
		}

		super.setText(displayText, type);
    }	
}

public void doReshape() {
}

private boolean getReshapePref(){
	return PreferencesUtils.getBoolean(getContext(), "isExtended");
}

/**
 * Same decoding as the download button: pieces split on a backslash followed by u, the first piece
 * dropped and each later piece parsed as hex, so non-hex input throws NumberFormatException.
 */
private String getFontIcon(String unicode){	
    // Remove all \\u and split them
    String[] codeStrs = unicode.split("\\\\u");

    // Start at one, because 0 is the text before the first \\u
    int[] codePoints = new int[codeStrs.length-1];
    for(int i=0; i<codePoints.length; i++)
        codePoints[i] = Integer.parseInt(codeStrs[i+1], 16);

    return new String(codePoints, 0, codePoints.length);
}


/**
 * Needs the context set by a constructor. ALKATIP_TOR and the default branch load the same file as
 * ALKATIP_TOR_TOM, and each call builds a new Typeface from the asset.
 */
public void setFont(Enums.fonts font){
	
	switch (font) {
	case ALKATIP_TOR:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "ALKATIP Tor Tom.ttf"));
		break;
		
	case ALKATIP_TOR_TOM:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "ALKATIP Tor Tom.ttf"));
		break;

	case CHIWER:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "UKIJChiK.ttf"));
		break;
		
	case AWESOME:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "fontawesome-webfont.ttf"));
		break;
	case UKIJTUZTOM:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "UKIJTuT.ttf"));
		break;
	case METRIZE:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "Metrize-Icons.ttf"));
		break;
	default:
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath + "ALKATIP Tor Tom.ttf"));		
		break;
	}
	
}

public boolean isDoReshape() {
	return doReshape;
}

/**
 * Affects only later setText calls; nothing is redrawn here.
 */
public void setDoReshapeEnabled(boolean doReshape) {
	this.doReshape = doReshape;
}

public String getAppId() {
	return appId;
}

public void setAppId(String appId) {
	this.appId = appId;
}

public String getCategoryTitle() {
	return categoryTitle;
}

public void setCategoryTitle(String categoryTitle) {
	this.categoryTitle = categoryTitle;
}




}
