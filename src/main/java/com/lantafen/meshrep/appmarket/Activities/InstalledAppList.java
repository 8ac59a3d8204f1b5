/*
 * Installed-apps screen that only inflates page_installed_applist and sets its title and back
 * icon; any list content comes from that layout.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.os.Bundle;

import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.R;

/**
 * 已安装列表页面
 *
 */
public class InstalledAppList extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_installed_applist);

        // 设置上面Title
        this.setTitleBar(R.id.title_bar, getResources().getString(R.string.text_installed));
        // 右侧图标
        this.setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back),
                new BackClickOnClickListener());
    }

}
