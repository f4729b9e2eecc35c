/*
 * Feeds a view pager one page for each entry in a fixed fragment list; the titles list is stored
 * next to the fragments.
 */
package app.login.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
  public List<Fragment> fragments;
  public List<String> titles;

  public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override public Fragment getItem(int position) {
    // Positions run from 0 to getCount() minus one, which matches the list indices.
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments.size();
  }
}
