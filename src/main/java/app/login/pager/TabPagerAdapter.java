package app.login.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import h.m.a.m_2;

import java.util.List;

/**
 * Fragments and titles are meant to line up by index; the page count comes from fragments only.
 */
public class TabPagerAdapter extends m_2 {
  public List<Fragment> fragments;
  public List<String> titles;

  public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override public int getCount() {
    return fragments.size();
  }
}
