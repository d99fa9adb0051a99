/*
 * Checks the open and completed modes of the main screen, sorting and filtering on FilterActivity,
 * and the switches and actions on the settings screen, all through AppDriver. Movies are seeded
 * with an explicit completed flag, so each mode has known entries. Several steps relaunch the main
 * screen, either through restartMain or with a new AppDriver, to check that a choice outlasts the
 * screen. The shared MainActivity.sortAndFilter object is read directly to see what the filter and
 * settings screens wrote.
 */
package jkk.rememberme;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jkk.rememberme.Activitiy.FilterActivity;
import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.Activitiy.SettingsAcitivity;
import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.MovieData;

import static jkk.rememberme.AppDriver.app;
import static jkk.rememberme.AppDriver.click;
import static jkk.rememberme.AppDriver.db;
import static jkk.rememberme.AppDriver.dialog;
import static jkk.rememberme.AppDriver.dialogView;
import static jkk.rememberme.AppDriver.press;
import static jkk.rememberme.AppDriver.tapText;
import static jkk.rememberme.AppDriver.toast;
import static jkk.rememberme.EntriesTest.started;
import static jkk.rememberme.EntriesTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 8 and 9: open and completed mode, sort and filter, settings. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Builds a movie with no website or comment and a fixed add date. completed decides which mode
     * of the main screen lists it.
     */
    static MovieData movie(String name, String genre, int rating, int year, String available, boolean completed) {
        return new MovieData(0, name, genre, rating, year, available, null, null, "01.02.2020", completed);
    }

    static void seedMovies(MovieData... movies) {
        MyDataSource ds = db();
        for (MovieData m : movies) ds.createEntry(m);
        ds.close();
    }

    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the spinner's items as text, used both to check what a spinner offers and to find an
     * entry's index.
     */
    static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i).toString());
        return entries;
    }

    /**
     * Selects the item with exactly this text, then idles so the spinner's listener runs, which
     * for sort1 reveals the second sort level.
     */
    static void choose(Spinner spinner, String entry) {
        spinner.setSelection(entries(spinner).indexOf(entry));
        AppDriver.idle();
    }

    static String label(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void completedTabRestartsTheMainScreenInCompletedModeAndBack() {
        seedMovies(movie("Alien", null, 3, 1979, null, false), movie("Heat", null, 4, 1995, null, true));
        AppDriver app = new AppDriver();
        assertEquals(Arrays.asList("Alien"), app.titles());
        assertTrue(shown(app.main(), R.id.button_add));

        // The completed tab does not switch lists in place. It finishes the main screen and starts
        // a new one in completed mode, which restartMain follows.
        click(app.main(), R.id.text_completeTab);
        assertTrue(app.main().isFinishing());
        app.restartMain();
        MainActivity main = app.main();
        assertEquals(Arrays.asList("Heat"), app.titles());
        // Completed mode hides the add button and colours the toolbar with colorPrimaryGreen.
        assertFalse(shown(main, R.id.button_add));
        assertEquals(main.getColor(R.color.colorPrimaryGreen),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());

        click(main, R.id.text_openTab);
        app.restartMain();
        assertEquals(Arrays.asList("Alien"), app.titles());
        assertTrue(shown(app.main(), R.id.button_add));
    }

    @Test
    public void filterAndSortTheListAndKeepThemAcrossARestart() {
        seedMovies(movie("Alien", "Horror", 3, 1979, "Netflix", false), movie("Heat", "Crime", 3, 1995, "Amazon", false),
                movie("Up", "Family", 5, 2009, "Netflix", false));
        AppDriver app = new AppDriver();
        // With no sort chosen, the movies appear ordered by title.
        assertEquals(Arrays.asList("Alien", "Heat", "Up"), app.titles());
        assertFalse(shown(app.main(), R.id.filter_indicator));

        click(app.main(), R.id.button_filter);
        ActivityController<FilterActivity> filter = app.follow(FilterActivity.class);
        FilterActivity f = filter.get();
        assertEquals("Sort & filter - Movies", f.getSupportActionBar().getTitle());
        Spinner sort1 = f.findViewById(R.id.spinner_sort1);
        Spinner sort2 = f.findViewById(R.id.spinner_sort2);
        assertEquals(Arrays.asList("Title", "Genre", "Year", "Available on", "Date added", "Priority"), entries(sort1));
        // The second sort level stays hidden until a first one is chosen, and it no longer offers
        // the first choice.
        assertEquals(View.GONE, f.findViewById(R.id.layout_sort2).getVisibility());
        choose(sort1, "Available on");
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_sort2).getVisibility());
        assertFalse(entries(sort2).contains("Available on"));
        choose(sort2, "Priority");

        click(f, R.id.spinner_filter3);
        // Ticking all three years and then pressing the negative button discards the ticks, so the
        // year filter stays empty.
        for (String year : new String[]{"1979", "1995", "2009"}) tapText(dialogView(), year);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", label(f, R.id.spinner_filter3));
        click(f, R.id.spinner_filter2);
        tapText(dialogView(), "Netflix");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Netflix", label(f, R.id.spinner_filter2));
        // A set filter makes its clear icon clickable.
        assertTrue(f.findViewById(R.id.image_filter2).isClickable());
        shadowOf(f).clickMenuItem(android.R.id.home);
        assertTrue(f.isFinishing());
        app.back(filter);

        // The Netflix filter drops Heat. Alien and Up tie on "Available on", and the second level,
        // priority, puts Up (5) before Alien (3).
        assertEquals(Arrays.asList("Up", "Alien"), app.titles());
        assertTrue(shown(app.main(), R.id.filter_indicator));

        // A fresh launch shows the same order, so the sort and filter choices outlast the main
        // screen.
        app = new AppDriver();
        assertEquals(Arrays.asList("Up", "Alien"), app.titles());
        click(app.main(), R.id.filter_indicator);
        filter = app.follow(FilterActivity.class);
        f = filter.get();
        assertEquals("Available on", ((Spinner) f.findViewById(R.id.spinner_sort1)).getSelectedItem());
        assertEquals("Netflix", label(f, R.id.spinner_filter2));
        // The clear icon empties only the second filter and turns itself unclickable again.
        click(f, R.id.image_filter2);
        assertEquals("", label(f, R.id.spinner_filter2));
        assertFalse(f.findViewById(R.id.image_filter2).isClickable());
        shadowOf(f).clickMenuItem(android.R.id.home);
        app.back(filter);
        // The sort stays on: Amazon comes before Netflix, and within Netflix, priority puts Up (5)
        // before Alien (3).
        assertEquals(Arrays.asList("Heat", "Up", "Alien"), app.titles());
        assertFalse(shown(app.main(), R.id.filter_indicator));
    }

    @Test
    public void filterScreenOffersTheValuesInUseOfEachCategory() {
        EntriesTest.seed(null, new BookData("Dune", "Herbert", "SF", 2, null, null, "01.02.2020"),
                null, null);
        AppDriver app = new AppDriver();
        // Each row gives the page, the first filter's label, and the second filter's label (""
        // when that filter is hidden).
        String[][] pages = {
                {"Books", "Genre", "Author", ""},
                {"Games", "Genre", "Platform", ""},
                {"Restaurants", "Genre", "City", ""},
                {"Museums", "City", "", ""}};
        for (String[] page : pages) {
            app.showPage(page[0]);
            click(app.main(), R.id.button_filter);
            ActivityController<FilterActivity> filter = app.follow(FilterActivity.class);
            FilterActivity f = filter.get();
            assertEquals(page[1], label(f, R.id.text_filter1));
            assertEquals(!page[2].isEmpty(), f.findViewById(R.id.layout_filter2).getVisibility() == View.VISIBLE);
            if (!page[2].isEmpty()) assertEquals(page[2], label(f, R.id.text_filter2));
            // The third filter, shown for movies in the test above, is hidden for each of these
            // categories.
            assertEquals(View.GONE, f.findViewById(R.id.layout_filter3).getVisibility());
            // Only Books has a seeded entry, so only there are there values to tick before the
            // reset.
            if (page[0].equals("Books")) {
                click(f, R.id.spinner_filter2);
                tapText(dialogView(), "Herbert");
                press(AlertDialog.BUTTON_POSITIVE);
                click(f, R.id.spinner_filter1);
                tapText(dialogView(), "SF");
                press(AlertDialog.BUTTON_POSITIVE);
                // Reset empties both labels and also clears the Books filters in the shared
                // sortAndFilter.
                click(f, R.id.button_reset);
                assertEquals("", label(f, R.id.spinner_filter1));
                assertEquals("", label(f, R.id.spinner_filter2));
                assertTrue(MainActivity.sortAndFilter.getFirstFilter("Books").isEmpty());
                assertTrue(MainActivity.sortAndFilter.getSecondFilter("Books").isEmpty());
            }
            app.back(filter);
        }
    }

    @Test
    public void settingsSwitchesCountsAndDeleteAll() {
        seedMovies(movie("Alien", null, 3, 1979, null, false), movie("Heat", null, 4, 1995, null, true));
        AppDriver app = new AppDriver();
        app.showPage("Museums");
        shadowOf(app.main()).clickMenuItem(R.id.menu_settings);
        ActivityController<SettingsAcitivity> settings = app.follow(SettingsAcitivity.class);
        SettingsAcitivity s = settings.get();
        // One open and one completed movie are seeded, and the first count reads 1 both in this
        // open run and in the completed run further down.
        assertEquals("1/0/0/0/0", label(s, R.id.text_numEntries));
        assertEquals("4 kB page size", label(s, R.id.text_dbSize));
        assertTrue(((SwitchCompat) s.findViewById(R.id.switch_vibrator)).isChecked());
        // The vibrator switch writes to the shared sortAndFilter at once.
        click(s, R.id.switch_vibrator);
        assertFalse(MainActivity.sortAndFilter.isVibrator());
        // These switches hide the add date on list entries, hide the Museums tab, and make the app
        // start in completed mode, as the checks after the relaunch show.
        click(s, R.id.switch_addDate);
        click(s, R.id.switch_museums);
        click(s, R.id.switch_screen);
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
        app.back(settings);

        TabLayout tabs = app.main().findViewById(R.id.tabs);
        // With Museums switched off, four of the five category tabs remain.
        assertEquals(4, tabs.getTabCount());
        app.showPage("Movies");
        assertEquals(View.INVISIBLE, app.item("Alien").findViewById(R.id.added).getVisibility());

        // The relaunch opens in completed mode, showing Heat without the add button, and the
        // vibrator setting is still off.
        app = new AppDriver();
        assertEquals(Arrays.asList("Heat"), app.titles());
        assertFalse(shown(app.main(), R.id.button_add));
        assertFalse(MainActivity.sortAndFilter.isVibrator());

        shadowOf(app.main()).clickMenuItem(R.id.menu_settings);
        settings = app.follow(SettingsAcitivity.class);
        s = settings.get();
        assertEquals("1/0/0/0/0", label(s, R.id.text_numEntries));
        ((Spinner) s.findViewById(R.id.spinner_delete)).setSelection(0);
        click(s, R.id.button_deleteTable);
        assertEquals("Delete all shown entries of Movies?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Only the entries shown in the current mode are deleted. In completed mode that is Heat
        // alone, so the open Alien stays stored.
        assertEquals("1 entries deleted from Movies.", toast());
        assertEquals("Alien", stored("Movies").getMovie(0).getName());
        assertEquals(1, stored("Movies").getSize());
    }

    @Test
    public void oneCategoryTabStaysOnAndFeedbackMails() {
        AppDriver app = new AppDriver();
        shadowOf(app.main()).clickMenuItem(R.id.menu_settings);
        ActivityController<SettingsAcitivity> settings = app.follow(SettingsAcitivity.class);
        SettingsAcitivity s = settings.get();
        // Switching off four categories is allowed. Switching off the fifth is refused with a
        // warning, and its switch stays checked.
        for (int id : new int[]{R.id.switch_movie, R.id.switch_books, R.id.switch_games, R.id.switch_restaurants})
            click(s, id);
        click(s, R.id.switch_museums);
        assertEquals("At least one category must stay shown.", shadowOf(dialog()).getMessage().toString());
        assertTrue(((SwitchCompat) s.findViewById(R.id.switch_museums)).isChecked());

        click(s, R.id.button_feedback);
        // The feedback button starts a chooser, and the mail intent with the address and subject
        // travels inside it as EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{s.getString(R.string.res_string_devMail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on RememberMe", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(s).clickMenuItem(android.R.id.home);
        app.back(settings);
        TabLayout tabs = app.main().findViewById(R.id.tabs);
        // Only the one category left on, Museums, keeps a tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Museums", tabs.getTabAt(0).getText());
    }
}
