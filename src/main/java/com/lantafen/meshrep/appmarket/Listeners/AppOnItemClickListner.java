/*
 * Opens the app detail screen for a tapped list row, passing the app's id and the state of that
 * row's download button so the detail page can carry on from it.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lantafen.meshrep.appmarket.Activities.AppContentActivity;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;

/**
 * 应用列表的OnItemClick监听器，用来实现跳转到应用详情界面
 */
public class AppOnItemClickListner implements AdapterView.OnItemClickListener {
	
	/**
	 * 基础的Adapter
	 */
	private BaseAdapter adapter=null;
	
	/**
	 * 上下文
	 */
	private Context context=null;
	/**
	 * 构造器，拿到上下文与Adapter
	 * @param adapter adapter
	 * @param context 上下文
	 */
	public AppOnItemClickListner(BaseAdapter adapter,Context context) {
		this.adapter=adapter;
		this.context=context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//获取到应用Id与下载按钮的状态
		long app_Id=adapter.getItemId(position-1);
		DownLoadButton downLoadButton = (DownLoadButton)view.findViewById(R.id.downLoadButton);
		long downID=downLoadButton.getDownID();
		int downState=downLoadButton.getState();
		// An id of -1 means the row has no app, and no screen is opened.
		if(app_Id==-1)
			return;
		
		Intent intent = AppContentActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.AppContentActivity", String.valueOf(app_Id));
		intent.putExtra("appId", app_Id);
		intent.putExtra("isFromMainPage", false);
		// The download id and state travel as one string array under "downState", id first and
		// state second.
		String[] downStatePack = {String.valueOf(downID),String.valueOf(downState)};
		intent.putExtra("downState", downStatePack);
		
		context.startActivity(intent);
	}

}
