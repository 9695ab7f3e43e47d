/*
 * ViewPager2 adapter over a mutable list of fragments that uses each fragment's hashCode as the
 * page id. containsItem matches ids against the current list, which lets FragmentStateAdapter drop
 * fragments that replaceFragment or updateFragments have removed.
 */
package com.ixveno.pdf.editor.ui.main.tabs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentStateAdapter {

    /**
     * Filled from the constructor's list by addAll, so later additions to or removals from the
     * caller's list do not change the pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Records every id handed out. Ids are never removed.
     */
    private final List<Long> itemIds = new ArrayList<>(8);

    public PageFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle,
                               List<Fragment> list) {
        super(fragmentManager, lifecycle);
        this.fragmentManager = fragmentManager;

        if (list == null) {
            return;
        }
        fragments.addAll(list);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan; an id counts as present only while a fragment with that hashCode is in the
        // list.
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one, so the same fragment object
        // backs the page each time.
        return fragments.get(position);
    }

    public void replaceFragment(int position, Fragment fragment) {
        // Out-of-range positions are ignored, so this can only swap a page, never add one.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        fragments.set(position, fragment);
        // ViewPager2 then reads getItemId again; when the new fragment's hashCode differs,
        // containsItem no longer finds the old id and the old fragment is removed.
        notifyItemChanged(position);
    }

    public void updateFragments(List<Fragment> list) {
        // A null list leaves the current pages untouched; an empty list removes them all.
        if (list == null) {
            return;
        }
        fragments.clear();
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to long, so the id follows the fragment object rather than
        // the position.
        long itemId = fragments.get(position).hashCode();
        itemIds.add(itemId);
        return itemId;
    }
}
