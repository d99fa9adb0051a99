package jkk.rememberme;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsFiveTabsAndStoredEntries() {
        Application app = RuntimeEnvironment.getApplication();
        MyDataSource ds = new MyDataSource(app);
        ds.open();
        ds.createEntry(new BookData("Dune", "Herbert", 4, "01.02.2020"));
        ds.close();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Books", tabs.getTabAt(1).getText());
        ViewPager pager = main.findViewById(R.id.viewpager);
        RecyclerView list = ((TabsPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Dune", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
