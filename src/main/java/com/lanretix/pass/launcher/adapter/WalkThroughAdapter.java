/*
 * Supplies one WalkThroughFragment per walkthrough item to a FragmentPagerAdapter. The page count
 * equals the list size. Each page gets its position, its item's number and the total count, so it
 * can place its indicator and show finish on the last page.
 */
package com.lanretix.pass.launcher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanretix.pass.launcher.activity.WalkThroughFragment;
import com.lanretix.pass.launcher.http.xml.VersionResponse;

import java.util.List;

public class WalkThroughAdapter extends FragmentPagerAdapter {
    private List<VersionResponse.walkThrough.Item> items = null;


    public WalkThroughAdapter(FragmentManager fm, List<VersionResponse.walkThrough.Item> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {

        // position must be within the list, or items.get throws.
        return WalkThroughFragment.newInstance(position, items.get(position).getNumber(), getCount());
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
