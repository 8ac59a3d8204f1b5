/*
 * Lists AppEntry items produced by AppListLoader through the LoaderManager, with pull-to-refresh
 * turned off. The loading page shows from onCreateView until onLoadFinished hands the data to the
 * adapter, which then switches to the content page. onLoaderReset clears the adapter. As in the
 * other list pages, a download content observer is registered in onResume and removed in onPause,
 * and onChange pushes fresh download state into the adapter.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.PackageHelper.AppEntry;
import com.lantafen.meshrep.appmarket.PackageHelper.AppListAdapter;
import com.lantafen.meshrep.appmarket.PackageHelper.AppListLoader;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.pulltorefresh.library.PullToRefreshBase;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Update App List Page
 */
public class UpdateListFragment extends StateChangeFragment implements onDataChangeListener,LoaderManager.LoaderCallbacks<List<AppEntry>>{
    private PullToRefreshListView updateListView= null;
    private AppListAdapter mAdapter;

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        if(haveCursors())
            unRegsiterContentObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(haveCursors()){
            registerContentObserver();
            // mAdapter is created in onCreateView, which runs before onResume, so it is set here.
            refreshDownInfo();
            mAdapter.setDownloadList(getDownloadsList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainLayout = (ViewGroup)inflater.inflate(R.layout.temp_app_show_listview,null);
        updateListView= (PullToRefreshListView)mainLayout.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        // Pull gestures are off because only the loader fills this list.
        updateListView.setMode(PullToRefreshBase.Mode.DISABLED);
        //init Exception
        initException(mainLayout);
        //show loading Page
        showLoadingPage();
        mAdapter = new AppListAdapter(getActivity());
        updateListView.getRefreshableView().setAdapter(mAdapter);
        // The state's empty page is shown by the ListView whenever the adapter has no items.
        updateListView.setEmptyView(getState().getEmptyPage());
        // This is how you add the 'loading','empty' views to the ListView.
        initContentPage(updateListView);
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
        return mainLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init ContentObserver
        initContentObserver(this,getActivity().getContentResolver(),getActivity().getPackageName());
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        // Serves loader id 0 from initLoader; the id and args are not used.
        return new AppListLoader(getActivity(),true,null);
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        // The loader may redeliver cached data after the view is recreated, so the adapter is
        // refilled on every delivery.
        mAdapter.setData(data,false);
        // The list should now be shown, also when a kept loader delivers before the fragment resumes.
        if (isAdded()) {
            dismissLoadingPage();
            showContentPage();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        // Passing null makes the adapter drop the loader's list once that data is no longer valid.
        mAdapter.setData(null,false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds no menu handling of its own.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChange() {
        refreshDownInfo();
        mAdapter.setDownloadList(getDownloadsList());
        mAdapter.notifyDataSetChanged();
    }
}
