/*
 * Pages through a list of fragments with FragmentStatePagerAdapter, which can destroy fragments of
 * pages no longer near the current one and keep only their saved state.
 */
package com.fentera.maxrian.widget.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PetViewPageAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * The given list replaces the initial empty one and is held directly, so the page count
     * follows its size.
     */
    public PetViewPageAdapter(FragmentManager fm, List fragmentList) {
        super(fm);
        this.fragments = fragmentList;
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
