package cn.org.welmevan.adapater.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the caller's list of fragments. The list is kept, not copied: after adding to it the
 * caller calls notifyDataSetChanged and the page count follows. Tab titles come from getTitle,
 * which subclasses override (none by default).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public CharSequence getTitle(int position) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
