package com.ralnodor.youji.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter with a fixed number of pages. createFragment runs only when a page is really
 * created, while bindFragment runs for every page the pager shows, including the fragments that the
 * FragmentManager restored after a recreation.
 */
public abstract class FragmentPagerRebuildAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private int pageSize;

    /**
     * The fragment of each position the pager has instantiated.
     */
    private SparseArray<T> fragments = new SparseArray<>();

    public FragmentPagerRebuildAdapter(FragmentManager fm, int pageSize) {
        super(fm);
        this.pageSize = pageSize;
    }

    protected abstract T createFragment(int position);

    protected abstract void bindFragment(T fragment, int position);

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment tagged
        // for this position. That is why restored pages skip createFragment.
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T fragment = (T) super.instantiateItem(container, position);
        // Entries are never removed, so a fragment stays in the map after the pager detaches it.
        fragments.put(position, fragment);
        bindFragment(fragment, position);
        return fragment;
    }

    /**
     * The fragment of the pager's current page, or null while it has none.
     */
    public T getFragmentByCurrentItem(ViewPager viewPager) {
        return fragments.get(viewPager.getCurrentItem());
    }
}
