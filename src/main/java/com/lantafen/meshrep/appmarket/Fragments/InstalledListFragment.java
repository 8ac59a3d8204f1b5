/*
 * Shows the app entries produced by an AppListLoader in a list whose pull-to-refresh gesture is
 * turned off. A ProgressState switches among a loading page, a content page and an empty page.
 * onCreateView builds the views and the state, shows the loading page and then starts loader 0.
 * The loader callbacks then fill or clear the adapter and switch the pages.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lantafen.meshrep.appmarket.PackageHelper.AppEntry;
import com.lantafen.meshrep.appmarket.PackageHelper.AppListAdapter;
import com.lantafen.meshrep.appmarket.PackageHelper.AppListLoader;
import com.lantafen.meshrep.appmarket.ProgressState.ProgressState;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.pulltorefresh.library.PullToRefreshBase;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class InstalledListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<AppEntry>> {

	AppListAdapter mAdapter = null;
	String mCurFilter = null;

	private PullToRefreshListView installedListView = null;
	private AppListAdapter adapter = null;

	private ProgressState state = null;

	public InstalledListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup mainLayout = (ViewGroup) inflater.inflate(
				R.layout.temp_app_show_listview, null);
		installedListView = (PullToRefreshListView) mainLayout
				.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
		// With pull disabled, new rows reach this list only through the loader callbacks.
		installedListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// This call creates state, so it has to come before the showLoadingPage call below, which
		// would otherwise dereference null.
		initException(mainLayout);
		state.showLoadingPage();

		adapter = new AppListAdapter(getActivity());
		installedListView.getRefreshableView().setAdapter(adapter);
		// The list falls back to the state's empty page whenever the adapter holds no rows.
		installedListView.setEmptyView(state.getEmptyPage());

		// initLoader with id 0 reuses an existing loader of that id. A loader kept across view
		// recreation hands its last result to onLoadFinished instead of starting a new load.
		getLoaderManager().initLoader(0, null, this);

		return mainLayout;
	}

	@Override
	public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored, so every request from this fragment gets the same kind of
		// loader.
		return new AppListLoader(getActivity(), false, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	private void initException(ViewGroup mainLayout) {
		state = new ProgressState(mainLayout);
		state.initLoadingPage(R.id.layout_loading);
		state.initContentPage(installedListView);
		state.initEmptyPage(R.id.layout_empty);
	}

	@Override
	public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
		adapter.setData(data, false);
		// The adapter always gets the data, and the pages are switched while the fragment is added,
		// also when a kept loader delivers before the fragment resumes.
		if (isAdded()) {
			state.dismissLoadingPage();
			state.showContentPage();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<AppEntry>> loader) {
		// Clearing the adapter on reset drops entries that belonged to the loader being reset.
		adapter.setData(null, false);
	}
}
