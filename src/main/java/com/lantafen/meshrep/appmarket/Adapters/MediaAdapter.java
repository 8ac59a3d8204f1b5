/*
 * List adapter that binds media entries, each a map of string fields, to rows with a cover image,
 * title, description, size and download button. For each row, getView fills the button with the
 * entry's URL, cover, title and id, marks it as a media download and resets it to a default state.
 * refreshDownState then overwrites that state from the list given through setDownloadList. Cover
 * images load through the shared image loader using options built once in the constructor. Each
 * row's image view remembers the position it last loaded, so rebinding the same position skips the
 * load.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.Listeners.DownLoadButtonOnClickListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaAdapter extends BaseAdapter {

    Context context = null;
    List<Map<String, String>> mMediaInfoList = new ArrayList<Map<String, String>>();

	/** 布局的解析 **/
    private LayoutInflater layoutInflater = null;

	/**
	 * LayoutInflater 系统服务名
	 */
	private String inflater = "layout_inflater";

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private List<AppDownLoadInfo> downLoadInfo = null;

    /**
     * Shared by all rows: shows the def_media drawable while loading, for an empty URI and on
     * failure; caches in memory and on disk; and decodes as RGB_565.
     */
    DisplayImageOptions screenShotImageOptions = null;

    public MediaAdapter(Context context, List<Map<String, String>> mediaInfoList) {
        // Keeps the caller's list by reference, so later changes to it are what getCount and
        // getView read.
        mMediaInfoList = mediaInfoList;
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(inflater);

        // 创建图片显示选项
        screenShotImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_media) // resource or
                        // drawable
                .showImageForEmptyUri(R.drawable.def_media) // resource or
                        // drawable
                .showImageOnFail(R.drawable.def_media) // resource or drawable
                .cacheInMemory(true).delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .considerExifParams(true).build(); // Finish building
        // DisplayOptions
        // object
	}

	@Override
	public int getCount() {
        return mMediaInfoList.size();
	}

	@Override
	public Object getItem(int position) {
        return mMediaInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.temp_media_info, null);
			holder = new ViewHolder();
            holder.setMediaIcon(convertView.findViewById(R.id.temp_media_icon_ImageView));
            holder.setMediaTitle(convertView.findViewById(R.id.temp_media_title_UyTextView));
            holder.setMediaDescription(convertView.findViewById(R.id.temp_media_description_UyTextView));
            holder.setMediaSize((TextView) convertView.findViewById(R.id.temp_media_size_TextView));
            holder.setDownloadButton(convertView.findViewById(R.id.temp_media_downLoadButton_DownLoadButton));
            holder.setDownState(convertView.findViewById(R.id.temp_media_downState_UyTextView));
			// Links the button to the row's status label, so refreshDownState can write progress
			// through the button.
			holder.getDownloadButton().setDownStatusLabel(holder.getDownState());
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		DownLoadButton downLoadButton = holder.getDownloadButton();
        Map<String, String> media = mMediaInfoList.get(position);
		// Without DOWNLOADURL the button has no URL, as a new row's has none.
		if(media.containsKey("DOWNLOADURL"))
            downLoadButton.setDownLoadUrl(media.get("DOWNLOADURL"));
		else
            downLoadButton.setDownLoadUrl(null);
        // MEDIAAVATAR serves both as the button's icon URL and as the row's cover image. ID must
        // parse as an integer, or Integer.valueOf throws NumberFormatException.
        downLoadButton.setIconUrl(media.get("MEDIAAVATAR"));
        downLoadButton.setAppName(media.get("MEDIATITLE"));
        downLoadButton.setAppId(Integer.valueOf(media.get("ID")));
        holder.getMediaDescription().setText(media.get("MEDIADESCRIPTION"));

		/** set button click listener **/
		downLoadButton.setOnClickListener(new DownLoadButtonOnClickListener(context));
				
		/** set media title **/
        holder.getMediaTitle().setText("\u200f" + media.get("MEDIATITLE"));
		
		/** set media size **/
        float mediaSize = Float.parseFloat(media.get("MEDIASIZE"));
		// MEDIASIZE is scaled by 1024 and truncated, so "3" gives 3072 and "1.5" gives 1536. A
		// missing value makes parseFloat throw.
		holder.getMediaSize().setText(CommonUtil.getSizeText(context,(long) (1024 * mediaSize)));
		
		// Resets the state code and download id for a possibly recycled row before
		// refreshDownState may overwrite them.
		downLoadButton.setState(64);
		downLoadButton.setDownID(0L);
        downLoadButton.setDownloadType("media");

		refreshDownState(downLoadButton);

        // 仅在该视图尚未显示此位置的图片时加载
        if (!Integer.valueOf(position).equals(holder.mediaIcon.getTag())) {
            // The tag holds the last position loaded, not the URL. It starts null, so the first
            // bind always loads, and a recycled view that moves to another position loads again.
            imageLoader.displayImage(media.get("MEDIAAVATAR"),
                    holder.getMediaIcon(), screenShotImageOptions);
            // The position is recorded once the load is requested, so the check above skips repeat
            // loads for it.
            holder.mediaIcon.setTag(position);
        }
        return convertView;
	}

    // 更新下载状态显示
	private void refreshDownState(DownLoadButton downButton) {
		// Walks all records and applies each one whose app id equals the button's, so with
		// duplicate ids the last record wins. Unlike ListViewAdapter, a successful download is not
		// checked against installed packages.
		if (downLoadInfo != null) {
			for (AppDownLoadInfo downInfo : downLoadInfo) {
				if (downButton.getAppId() == downInfo.getAppId()) {
					int status = downInfo.getDownloadStatus();
					// 下载文件的本地路径
					downButton.setLocalUri(downInfo.getLocalUri());
					// 下载状态
					downButton.setState(status);
					// 当前下载的ID
					downButton.setDownID(downInfo.getDownloadId());
					if (status == DownloadManager.STATUS_RUNNING) {
						// A total of zero or less gets the generic running text; otherwise the
						// text is built from the total and current byte counts.
						if(downInfo.getTotalBytes() <= 0){
							downButton.getDownStatusLabel().setText(context.getResources().getString(R.string.download_running));
						}else{
							downButton.getDownStatusLabel().setText(
									CommonUtil.getDownloadingText(downInfo.getTotalBytes(), 
											downInfo.getCurrentBytes()));
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the list by reference and requests no redraw; it is read when rows are next bound.
	 */
	public void setDownloadList(List<AppDownLoadInfo> downLoadInfos) {
		downLoadInfo = downLoadInfos;
	}

	/**
	 * Caches the row's child views. getView also reads mediaIcon directly for its position tag.
	 */
	static private class ViewHolder {
		/** AppIconSite **/
        private ImageView mediaIcon = null;

		/** downLoadButton **/
		private DownLoadButton downloadButton = null;

		/** mediaTitle **/
        private UyTextView mediaTitle = null;
        private UyTextView mediaDescription = null;
		/** downStatus **/
		private UyTextView downState = null;
		/** MediaSize **/
        private TextView mediaSize = null;
		
		public DownLoadButton getDownloadButton() {
			return downloadButton;
		}

		public void setDownloadButton(View downloadButton) {
			this.downloadButton = (DownLoadButton) downloadButton;
		}
		public UyTextView getDownState() {
			return downState;
		}

		public void setDownState(View downState) {
			this.downState = (UyTextView) downState;
		}

        public TextView getMediaSize() {
            return mediaSize;
        }

        public void setMediaSize(TextView mediaSize) {
            this.mediaSize = mediaSize;
        }

        public UyTextView getMediaDescription() {
            return mediaDescription;
        }

        public void setMediaDescription(View mediaDescription) {
            this.mediaDescription = (UyTextView) mediaDescription;
        }

        public UyTextView getMediaTitle() {
            return mediaTitle;
        }

        public void setMediaTitle(View mediaTitle) {
            this.mediaTitle = (UyTextView) mediaTitle;
        }

        public ImageView getMediaIcon() {
            return mediaIcon;
        }

        public void setMediaIcon(View mediaIcon) {
            this.mediaIcon = (ImageView) mediaIcon;
        }

    }

}
