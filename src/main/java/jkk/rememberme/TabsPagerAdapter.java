package jkk.rememberme;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import jkk.rememberme.Activitiy.MyFragment;

/**
 * Pages of the main screen: one MyFragment per shown category, titled with the category's name.
 * MainActivity empties and refills it on every rebuild, so every page it held is answered as gone
 * and the pager asks for the new fragments with their newly queried lists.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MyFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * The tab strip and the pager are joined by MainActivity through setupWithViewPager and
     * setAdapter, so they need no reference here.
     */
    public TabsPagerAdapter(FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        super(fm);
    }

    public void addFragment(MyFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void removeAllFragment() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public MyFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
