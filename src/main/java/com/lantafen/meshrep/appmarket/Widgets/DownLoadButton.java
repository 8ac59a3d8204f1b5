package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.providers.DownloadManager;

public class DownLoadButton extends TextView {
	private final static String TAG = DownLoadButton.class.getName();
	private String packageName = null;
	private String downLoadUrl = null;
	private long downID = 0;
	private String iconUrl = null;
	private String appName = null;
	private Context mContext = null;
	private int state = 0;
	private String localUri=null;
	private String fontPath = "fonts/";
	private onDownIdSetListener downListener = null;
	private int appId = 0;
	private UyTextView downStatusLabel = null;
	private String downloadType = null;
	private int versionCode = -1;
	private boolean isFree = false;
	public DownLoadButton(Context context) {
		super(context);
		this.mContext = context;
		// Applied before any label can be attached, so at construction only the button's own glyph
		// and colour change.
		state = 64;
		setState(state);
		this.setClickable(true);
		this.setTypeface(getCustomTypeFace());
	}

	public DownLoadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The layout may choose the starting state through the state attribute; 64 is used when it
		// is absent, and the array is recycled once the value is read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.downLoadButton);
		this.state = ta.getInteger(R.styleable.downLoadButton_state, 64);
		setState(state);
		ta.recycle();
		this.setClickable(true);
		this.setTypeface(getCustomTypeFace());
	}

	public DownLoadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		state = 64;
		setState(state);
		this.setClickable(true);
		this.setTypeface(getCustomTypeFace());
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Only text holding two consecutive backslashes is decoded; text with a single backslash
		// before u is shown unchanged.
		String displayText = text.toString();

		if(displayText.contains("\\\\")){
			displayText = getFontIcon(displayText);
		}

		super.setText(displayText, type);
	}
	
	private String getFontIcon(String unicode){	
        // Remove all \\u and split them
        String[] codeStrs = unicode.split("\\\\u");

        // Start at one, because 0 is the text before the first \\u
        int[] codePoints = new int[codeStrs.length-1];
        for(int i=0; i<codePoints.length; i++)
            codePoints[i] = Integer.parseInt(codeStrs[i+1], 16);

        return new String(codePoints,0, codePoints.length);
    }
	
	private Typeface getCustomTypeFace(){
		// Builds a new Typeface from the bundled asset on each call; every constructor calls it
		// once.
		return Typeface.createFromAsset(mContext.getAssets(), fontPath + "Metrize-Icons.ttf");
	}


	public int getState() {
		return state;
	}
	
	private String getStr(int resID) {
		return mContext.getResources().getString(resID);
	}

	public void setState(int state) {
		this.state = state;
		// Clears the glyph first, so an unknown state leaves the button blank after the error is
		// logged.
		this.setText("");
		switch (state) {
		case DownloadManager.STATUS_PENDING:
			this.setTextColor(Color.GRAY);
			setStatusText(getStr(R.string.downstate_pending));
			setText(getStr(R.string.icon_pause));
			break;
		case 64:
			this.setTextColor(getResources().getColor(R.color.lantafen_blue));
			setStatusText(getStr(R.string.downstate_down));
			setText(getStr(R.string.icon_download));
			break;
		case DownloadManager.STATUS_RUNNING:
			this.setTextColor(Color.BLUE);
			setStatusText(getStr(R.string.pause_download));
			setText(getStr(R.string.icon_pause));
			break;
		case DownloadManager.STATUS_PAUSED:
			this.setTextColor(getResources().getColor(R.color.download_btn_resume_yellow));
			setStatusText(getStr(R.string.downstate_resume));
			setText(getStr(R.string.icon_resume));
			break;
		case DownloadManager.STATUS_FAILED:
			this.setTextColor(Color.RED);
			setStatusText(getStr(R.string.downstate_retry));
			setText(getStr(R.string.icon_redownload));
			break;
		case 128:
			this.setTextColor(Color.CYAN);
			setStatusText(getStr(R.string.downstate_update));
			setText(getStr(R.string.icon_up));
			break;
		case 32:
			this.setTextColor(Color.BLACK);
			setStatusText(getStr(R.string.open_app));
			setText(getStr(R.string.icon_open));
			break;
		case 256:
			this.setTextColor(Color.RED);
			setStatusText(getStr(R.string.delete_download));
			setText(getStr(R.string.icon_delete));
			break;
		// With a download type set, only "application" shows the install glyph; without one, the
		// MIME type CommonUtil reports for the current download id decides, with
		// application/octet-stream treated as installable and anything else shown as playable.
		case DownloadManager.STATUS_SUCCESSFUL: 
			if(getDownloadType() != null){
				if ("application".equals(getDownloadType())) {
					setTextColor(getResources().getColor(R.color.green));
					setStatusText(getStr(R.string.downstate_install));
					setText(getStr(R.string.icon_install));
				}else {
					setTextColor(getResources().getColor(R.color.black));
					setStatusText(getStr(R.string.downstate_play));
					setText(getStr(R.string.icon_resume));
				}
			}else {
				if ("application/octet-stream".equals(CommonUtil.getMimeType(mContext, getDownID()))) {
					setTextColor(getResources().getColor(R.color.green));
					setStatusText(getStr(R.string.downstate_install));
					setText(getStr(R.string.icon_install));
				}else {
					setTextColor(getResources().getColor(R.color.black));
					setStatusText(getStr(R.string.downstate_play));
					setText(getStr(R.string.icon_resume));
				}
			}
			break;
		default:
			Log.e(TAG, "invaild status");
			break;
		}
	}
	/**
	 * Does nothing until setDownStatusLabel has attached a label.
	 */
	private void setStatusText(String text) {
		if (downStatusLabel != null) {
			downStatusLabel.setText(text);
		}
		
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public long getDownID() {
		return downID;
	}

	public void setDownID(long downID) {
		this.downID = downID;
		// Fires synchronously on every call, even when the id is unchanged; a listener registered
		// later is not told about an id set earlier.
		if (downListener != null) {
			downListener.onDownIdSet(downID);
		}
	}
	
	/**
	 * Only one listener is kept, so a new one replaces the previous one.
	 */
	public void setDownIdListener(onDownIdSetListener listener){
		downListener = listener;
	}
	
	public interface onDownIdSetListener{
		public void onDownIdSet(long downID);
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public UyTextView getDownStatusLabel() {
		return downStatusLabel;
	}

	public void setDownStatusLabel(UyTextView downStatusLabel) {
		this.downStatusLabel = downStatusLabel;
	}

	public String getLocalUri() {
		return localUri;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setPriceState(boolean isFree) {
		this.isFree = isFree;
	}
	
}
