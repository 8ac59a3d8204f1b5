/*
 * Forwards content-change notifications to an optional onDataChangeListener and ignores them when
 * none is set; the listener receives neither the URI nor the selfChange flag.
 */
package com.lantafen.meshrep.appmarket.Tasks;

import android.database.ContentObserver;
import android.os.Handler;

import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;

public class MeshrepContentObserver extends ContentObserver {

	private onDataChangeListener dataChangeListener = null;

	public MeshrepContentObserver() {
		// Handler() binds to the constructing thread's Looper, so this must be constructed on a
		// thread that has one.
		super(new Handler());

	}

	public void setOnDataChageListener(onDataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	@Override
	public void onChange(boolean selfChange) {

		if (null != dataChangeListener) {
			dataChangeListener.onChange();
		}
		super.onChange(selfChange);
	}
}
