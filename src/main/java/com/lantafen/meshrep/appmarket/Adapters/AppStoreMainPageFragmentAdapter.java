/*
 * Serves a fixed list of fragments to a pager: position i is the list's i-th fragment, and the
 * page count is the list size. The list is held by reference, not copied, so the adapter reads
 * whatever the caller's list holds.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the fragment list it is given, in that order. getItem returns the list's own
 * fragment, so callers can set it up through the adapter.
 */
public class AppStoreMainPageFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public AppStoreMainPageFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
