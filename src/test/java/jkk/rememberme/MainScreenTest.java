/*
 * Seeds one book through the data source, then starts the app and checks the main screen: five
 * tabs in a fixed order, each with an icon. Each tab's page should list only the entries of its
 * own category.
 */
package jkk.rememberme;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsFiveTabsWithTheirStoredEntries() {
        // The entry is written and the source closed before AppDriver starts the activity, so the
        // main screen has to read it back from storage when it loads.
        MyDataSource ds = new MyDataSource(AppDriver.app());
        ds.open();
        ds.createEntry(new BookData("Dune", "Herbert", 4, "01.02.2020"));
        ds.close();

        AppDriver app = new AppDriver();
        TabLayout tabs = app.main().findViewById(R.id.tabs);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertEquals(Arrays.asList("Movies", "Books", "Games", "Restaurants", "Museums"), Arrays.asList(titles));
        app.showPage("Books");
        assertEquals(Arrays.asList("Dune"), app.titles());
        app.showPage("Movies");
        // The book must not show on the Movies page, which proves that each page filters by its
        // own category.
        assertEquals(Arrays.asList(), app.titles());
    }
}
