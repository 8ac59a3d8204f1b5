/*
 * List adapter that binds app entries, each a map of string fields, to rows with an icon, name,
 * author, size, rating and download button. For each row, getView fills the button with the
 * entry's URL, package, id, price and version and resets it to a default state code.
 * checkInstallState and then refreshDownState may each overwrite that state, so the last matching
 * step decides what the button shows. Download progress comes from a list handed in through
 * setDownloadList and is read only when rows are bound. Child views are found once per inflated
 * row and cached in a holder kept as the row's tag.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.Listeners.DownLoadButtonOnClickListener;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    Context context = null;
    List<Map<String, String>> appInfoList = new ArrayList<Map<String, String>>();

    /**
     * 布局的解析
     */
    private LayoutInflater layoutInflater = null;
    /**
     * LayoutInflater 系统服务名
     */
    private String inflater = "layout_inflater";

    /**
     * Holds the latest download records and stays null until setDownloadList is called. While it
     * is null, refreshDownState leaves each button in the state that getView and checkInstallState
     * gave it.
     */
    private List<AppDownLoadInfo> downLoadInfo = null;

    public ListViewAdapter(Context context, List<Map<String, String>> appInfoList) {
        this.appInfoList = appInfoList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(inflater);


    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the ID field parsed as a number, so "42" gives 42. A missing or
        // non-numeric ID throws NumberFormatException.
        return Long.valueOf(appInfoList.get(position).get("ID"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.temp_app_info, null);
            holder = new ViewHolder();
            holder.setAppIcon(convertView.findViewById(R.id.appIcons));
            holder.setAppName(convertView.findViewById(R.id.appNames));
            holder.setAppRating(convertView.findViewById(R.id.appRatings));
            holder.setDownloadButton(convertView.findViewById(R.id.downLoadButton));
            holder.setAppAuthor(convertView.findViewById(R.id.appAuthors));
            holder.setAppSize((TextView) convertView.findViewById(R.id.txtAppSize));
            holder.setAppAuthor(convertView.findViewById(R.id.appAuthors));
            holder.setDownState(convertView.findViewById(R.id.downState));
            // Links the button to this row's status label, so refreshDownState can later write
            // progress through the button.
            holder.getDownloadButton().setDownStatusLabel(holder.getDownState());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every button field is rewritten on each bind because a recycled row still carries the
        // previous entry's values.
        DownLoadButton downLoadButton = holder.getDownloadButton();
        Map<String, String> app = appInfoList.get(position);
        // Without DOWNLOADURL the button has no URL, as a new row's has none.
        if (app.containsKey("DOWNLOADURL"))
            downLoadButton.setDownLoadUrl(app.get("DOWNLOADURL"));
        else
            downLoadButton.setDownLoadUrl(null);
        // APPID serves as the package name, both here and in the install check below.
        downLoadButton.setPackageName(app.get("APPID"));

        downLoadButton.setIconUrl(app.get("ICON"));
        downLoadButton.setAppName(app.get("APPNAME"));
        // ID, PRICE, VERSIONCODE, STARNUM and APPSIZE are parsed without checks, so a missing or
        // non-numeric value throws out of getView.
        downLoadButton.setAppId(Integer.valueOf(app.get("ID")));

        int appPrice = Integer.parseInt(app.get("PRICE"));
        // A zero price marks the button free; any other price marks it paid, whatever the
        // recycled button held.
        if (appPrice == 0)
            downLoadButton.setPriceState(true);
        else
            downLoadButton.setPriceState(false);
        String packageName = app.get("APPID");
        holder.getAppAuthor().setText(app.get("AUTHOR"));

        // VERSIONCODE feeds both the button and the install check. The name set below is prefixed
        // with U+200F, the Unicode right-to-left mark.
        int versioncode = Integer.valueOf(app.get("VERSIONCODE"));

        /** set button click listener **/
        downLoadButton.setOnClickListener(new DownLoadButtonOnClickListener(context));

        /** set app name **/
        holder.getAppName().setText("\u200f" + app.get("APPNAME"));

        /** set rating **/
        float appRating = Float.parseFloat(app.get("STARNUM"));
        holder.getAppRating().setRating(appRating);

        /** set app size **/
        float appsize = Float.parseFloat(app.get("APPSIZE"));
        // APPSIZE is scaled by 1024 and truncated before formatting, so "2.5" gives 2560 and "0.3"
        // gives 307.
        holder.getAppSize().setText(CommonUtil.getSizeText(context, (long) (1024 * appsize)));

        // Resets the state code and clears the download id, so a recycled button does not keep the
        // previous row's download; the two calls below may overwrite the state.
        downLoadButton.setState(64);
        downLoadButton.setDownID(0L);
        downLoadButton.setDownloadType("application");
        downLoadButton.setVersionCode(versioncode);

        // Order matters: the install check runs first and the download record second, so a
        // matching download status replaces an installed or update state.
        checkInstallState(downLoadButton, packageName, versioncode);
        refreshDownState(downLoadButton);
        imageLoader.displayImage(app.get("ICON"), holder.getAppIcon());

        return convertView;
    }

    /**
     * Turns the install status for this package and version into a button state code: INSTALLED
     * sets 32, UPDATE sets 128, and any other status keeps the state already on the button.
     */
    private void checkInstallState(DownLoadButton downLoadButton, String packageName, int versioncode) {
        /** check current app is installed or not **/
        Enums.appStatus state = PackageUtil.appInstalledOrNot(packageName, versioncode, context);
        switch (state) {
            case INSTALLED:
                downLoadButton.setState(32);
                break;
            case UPDATE:
                downLoadButton.setState(128);
                break;
            default:
        }
    }

    /**
     * Applies each download record whose app id matches the button, copying its local URI, status
     * and download id. The loop does not stop at a match, so with duplicate ids the last record
     * wins.
     */
    private void refreshDownState(DownLoadButton downButton) {
        if (downLoadInfo != null) {
            for (AppDownLoadInfo downInfo : downLoadInfo) {
                downInfo.getAppId();
                downButton.getAppId();
                if (downButton.getAppId() == downInfo.getAppId()) {
                    int status = downInfo.getDownloadStatus();
                    downButton.setLocalUri(downInfo.getLocalUri());
                    downButton.setState(status);
                    downButton.setDownID(downInfo.getDownloadId());

                    // 下载完成后检查应用是否已安装
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // A finished download counts as installed only if the package manager
                        // knows the package. Otherwise NameNotFoundException is caught and the
                        // button keeps the successful status.
                        try {
                            PackageManager pm = context.getPackageManager();
                            pm.getPackageInfo(downButton.getPackageName(), PackageManager.GET_ACTIVITIES);
                            downButton.setState(32);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (status == DownloadManager.STATUS_RUNNING) {

                        // A running download whose total is zero or less shows the generic running
                        // text; otherwise the progress text is built from the total and current
                        // byte counts.
                        if (downInfo.getTotalBytes() <= 0) {
                            downButton.getDownStatusLabel().setText(context.getResources().getString(R.string.download_running));
                        } else {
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
     * Stores the list by reference and requests no redraw; the records take effect the next time
     * rows are bound.
     */
    public void setDownloadList(List<AppDownLoadInfo> downLoadInfos) {
        downLoadInfo = downLoadInfos;
    }

    /**
     * Caches the row's child views. The setters cast the found views, so a layout view of another
     * type fails when the row is first inflated.
     */
    static private class ViewHolder {
        /**
         * AppIconSite *
         */
        private ImageView appIcon = null;
        /**
         * AppName *
         */
        private TextView appName = null;
        /**
         * AppRating *
         */
        private RatingBar appRating = null;
        /**
         * downLoadButton *
         */
        private DownLoadButton downloadButton = null;
        /**
         * appAuthor *
         */
        private UyTextView appAuthor = null;
        /**
         * downStatus *
         */
        private UyTextView downState = null;
        /**
         * app size *
         */
        private TextView appSize = null;

        public ImageView getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(View appIcon) {
            this.appIcon = (ImageView) appIcon;
        }

        public TextView getAppName() {
            return appName;
        }

        public void setAppName(View appName) {
            this.appName = (TextView) appName;
        }

        public RatingBar getAppRating() {
            return appRating;
        }

        public void setAppRating(View appRating) {
            this.appRating = (RatingBar) appRating;
        }

        public DownLoadButton getDownloadButton() {
            return downloadButton;
        }

        public void setDownloadButton(View downloadButton) {
            this.downloadButton = (DownLoadButton) downloadButton;
        }

        public TextView getAppAuthor() {
            return appAuthor;
        }

        public void setAppAuthor(View appAuthor) {
            this.appAuthor = (UyTextView) appAuthor;
        }

        public UyTextView getDownState() {
            return downState;
        }

        public void setDownState(View downState) {
            this.downState = (UyTextView) downState;
        }

        public TextView getAppSize() {
            return appSize;
        }

        /**
         * Takes a TextView directly, since the caller casts while looking it up.
         */
        public void setAppSize(TextView appSize) {
            this.appSize = appSize;
        }

    }
}
