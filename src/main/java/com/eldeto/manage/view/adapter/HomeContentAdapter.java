/*
 * Pages a caller-supplied list of fragments, returning the fragment at each index;
 * FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state.
 */
package com.eldeto.manage.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeContentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentsList;

    public HomeContentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentsList) {
        super(fragmentManager);
        mFragmentsList = fragmentsList;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mFragmentsList.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null != mFragmentsList ? mFragmentsList.size() : 0;
    }
}
