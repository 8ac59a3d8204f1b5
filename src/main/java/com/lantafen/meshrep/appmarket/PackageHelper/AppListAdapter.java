/*
 * Shows installed apps as list rows with icon, label, APK size and a download button. setData
 * replaces the rows and chooses whether they start in the "needs update" or "installed" state.
 * setDownloadList supplies download records that getView matches to each row by URL, overriding
 * the button state and showing progress text. Both values are read when a row is drawn, so changes
 * only appear on the next redraw. ArrayAdapter's clear and addAll notify by default, but
 * setDownloadList does not notify.
 */
package com.lantafen.meshrep.appmarket.PackageHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Listeners.DownLoadButtonOnClickListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppEntry> {
    private final LayoutInflater mInflater;
    private Context context =null;
    private List<String> pNameList = null;
    private Typeface orginalTypeface;
    private ArrayList<AppDownLoadInfo> downLoadInfo;
    private boolean forUpdate = false;
    public AppListAdapter(Context context) {
        super(context, R.layout.temp_app_info);
        this.context = context;
        mInflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<AppEntry> data,boolean isForUpdate) {
        // Old rows are always cleared. Null data leaves the adapter empty while still updating the
        // update flag.
        clear();
        if (data != null) {
            addAll(data);
        }
        forUpdate = isForUpdate;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // A recycled row is reused as-is, so every field below must be set again on each call to
        // avoid showing stale data.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.temp_local_app_info, parent, false);
        } else {
            view = convertView;
        }

        AppEntry item = getItem(position);

        ((ImageView)view.findViewById(R.id.appIcons)).setImageDrawable(item.getIcon());
        ((TextView)view.findViewById(R.id.appNames)).
        setText(item.getLabel());
        // The size shown is the length of the installed APK file. File.length gives 0 if the file
        // cannot be read.
        File f = new File(item.getApplicationInfo().sourceDir);
        if (f != null) {
            ((TextView)view.findViewById(R.id.app_size)).
                    setText(Formatter.formatShortFileSize(getContext(), f.length()));
        }

        DownLoadButton btn = (DownLoadButton) view.findViewById(R.id.downLoadButton);
        UyTextView info = (UyTextView) view.findViewById(R.id.downState);
        // The button is given this row's status label, package, URL, name and icon before its
        // state is decided.
        btn.setDownStatusLabel(info);
        btn.setPackageName(item.getApplicationInfo().packageName);
        btn.setDownLoadUrl(item.getDownUrl());
        btn.setAppName(item.getLabel());
        btn.setIconUrl(item.getIconUrl());
        // 128: needs update, 256: installed
        if(forUpdate) {
            btn.setState(128);
        }else{
            btn.setState(256);
        }
        // This runs after the default state is set so that a matching download record overrides
        // it. For example, an update row starts at 128 but becomes the record's status if its URL
        // is being downloaded.
        refreshDownState(btn.getDownLoadUrl(),btn);
        btn.setOnClickListener(new DownLoadButtonOnClickListener(context));
        return view;
    }

    /**
     * Scans every record. Each one whose URL equals the button's URL is applied, so with duplicate
     * URLs the last matching record wins.
     */
    private void refreshDownState(String downUrl, DownLoadButton btn) {
        if (downLoadInfo != null){
            for(AppDownLoadInfo info : downLoadInfo){
                if(btn.getDownLoadUrl().equals(info.getDownLoadUri())) {
                    int status = info.getDownloadStatus();
                    btn.setState(status);
                    btn.setDownID(info.getDownloadId());
                    btn.setLocalUri(info.getLocalUri());
                    // 2: download running
                    if (status == DownloadManager.STATUS_RUNNING){
                        // A total of 0 or less means the size is not yet known, so generic
                        // "running" text is shown instead of progress.
                        if (info.getTotalBytes() <= 0){
                            btn.getDownStatusLabel().setText(context.getResources().getString(R.string.download_running));
                            btn.getDownStatusLabel().setTypeface(getTypeface());
                        }
                        else {
                            btn.getDownStatusLabel().setText(CommonUtil.getDownloadingText(info.getTotalBytes(),
                                    info.getCurrentBytes()));
                        }
                    }
                }
            }
        }
    }

    private Typeface getTypeface() {
        return orginalTypeface;
    }

    /**
     * The list is stored by reference and no redraw is requested; rows pick it up the next time
     * they are drawn.
     */
    public void setDownloadList(ArrayList<AppDownLoadInfo> list){
        downLoadInfo = list;
    }
}
