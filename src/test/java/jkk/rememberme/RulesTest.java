/*
 * Checks the movie filter query, the sort orders of every category, and the settings saved to
 * shared preferences. The data comes from the seeding helpers of ListsTest. Sorting reads the
 * static MainActivity.sortAndFilter, so each test sets a sort by label and category there and then
 * calls sortList on a list it already loaded. The settings test writes one SortAndFilters instance
 * with saveToFile and reads it into another with loadSettings.
 */
package jkk.rememberme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.Lists.MovieList;

import static jkk.rememberme.AppDriver.app;
import static jkk.rememberme.AppDriver.db;
import static jkk.rememberme.ListsTest.movie;
import static jkk.rememberme.ListsTest.seedMovies;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under jobs 8 and 9: the filter query, the sort orders, the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Resources res;

    @Before
    public void setUp() {
        // A fresh SortAndFilters replaces the static one before each test, so sort or filter
        // choices made in one test cannot change the order expected in the next.
        res = app().getResources();
        MainActivity.sortAndFilter = new SortAndFilters(res);
    }

    /**
     * Asks each category getter at index i in turn and takes the name from the first one that
     * returns an entry. The museum getter comes last and is not checked for null, so every index
     * must hold one of the five kinds.
     */
    private static List<String> names(DataList list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getSize(); i++) {
            String name = list.getMovie(i) != null ? list.getMovie(i).getName() : list.getBook(i) != null
                    ? list.getBook(i).getName() : list.getGame(i) != null ? list.getGame(i).getName()
                    : list.getRestaurant(i) != null ? list.getRestaurant(i).getName() : list.getMuseum(i).getName();
            names.add(name);
        }
        return names;
    }

    /**
     * Wraps the arguments in a new LinkedList. That is the type passed to the filter calls and
     * compared, element by element, with the stored filters; an empty call means no restriction
     * for that slot.
     */
    private static LinkedList<String> values(String... values) {
        return new LinkedList<>(Arrays.asList(values));
    }

    /**
     * The arguments are name, genre, the value the Priority sort uses, year, where it is
     * available, and a status flag. Only E has the flag set, so E appears only in lists loaded
     * with true.
     */
    private void seedFive() {
        seedMovies(movie("A", null, 2, 1979, "Netflix", false), movie("B", "Drama", 5, 1979, "Amazon", false),
                movie("C", "Drama", 2, 2000, "Netflix", false), movie("D", "Horror", 5, 1979, "Netflix", false),
                movie("E", "Drama", 1, 1979, "Netflix", true));
    }

    @Test
    public void filterQueryMatchesAnyValueOfASlotAndEverySlot() {
        seedFive();
        MyDataSource ds = db();
        // "" stands for entries without a value
        assertEquals(Arrays.asList("A", "B"), names(ds.getMovieByFilter(false, values("", "Drama"), values(), values("1979"))));
        // Only the availability slot is set, so every status false movie with that value stays: A,
        // C and D, while B is dropped.
        assertEquals(Arrays.asList("A", "C", "D"), names(ds.getMovieByFilter(false, values(), values("Netflix"), values())));
        // With status true only E is a candidate, and it matches all three slots.
        assertEquals(Arrays.asList("E"), names(ds.getMovieByFilter(true, values("Drama"), values("Netflix"), values("1979"))));
        ds.close();
    }

    @Test
    public void sortOrdersFallBackToTheSecondSortThenTheTitle() {
        seedFive();
        // F is built with its own add date and null availability, so it has something distinct for
        // the Date added sort further down.
        seedMovies(new MovieData(0, "F", "Drama", 2, 1979, null, null, null, "15.01.2019", false));
        MyDataSource ds = db();
        MainActivity.sortAndFilter.setFirstSort("Genre", "Movies");
        MainActivity.sortAndFilter.setSecondSort("Year", "Movies");
        // Status false leaves out E, so the list holds A, B, C, D and F. sortList reorders this
        // same list in place, so it is sorted again after each change of settings.
        MovieList list = ds.getMovieByStatus(false);
        list.sortList();
        // no genre first, then Drama by year (B and F tie and fall back to the title), then Horror
        assertEquals(Arrays.asList("A", "B", "F", "C", "D"), names(list));

        MainActivity.sortAndFilter.setFirstSort("Priority", "Movies");
        MainActivity.sortAndFilter.setSecondSort("Title", "Movies");
        list.sortList();
        // Higher values come first: B and D (5) before A, C and F (2), and within each group the
        // second sort, Title, decides.
        assertEquals(Arrays.asList("B", "D", "A", "C", "F"), names(list));

        MainActivity.sortAndFilter.setFirstSort("Date added", "Movies");
        MainActivity.sortAndFilter.setSecondSort("Available on", "Movies");
        list.sortList();
        // F's add date puts it first. Of the rest, B's availability value sorts ahead of the one
        // A, C and D share, and those three fall back to the title.
        assertEquals(Arrays.asList("F", "B", "A", "C", "D"), names(list));
        ds.close();
    }

    @Test
    public void eachCategorySortsByItsOwnFields() {
        MyDataSource ds = db();
        // Each category gets X then Y, and the unsorted list keeps that insertion order. Sorting
        // by the given field has to flip them: the authors compare alphabetically, Y's null
        // platform sorts before a set one, and Oslo sorts before Rome.
        ds.createEntry(new BookData("X", "Le Guin", 3, "01.02.2020"));
        ds.createEntry(new BookData("Y", "Asimov", 3, "01.02.2020"));
        ds.createEntry(new GameData("X", null, "PS4", 3, null, null, "01.02.2020"));
        ds.createEntry(new GameData("Y", null, null, 3, null, null, "01.02.2020"));
        ds.createEntry(new RestaurantData("X", null, "Rome", null, 3, null, null, "01.02.2020"));
        ds.createEntry(new RestaurantData("Y", null, "Oslo", null, 3, null, null, "01.02.2020"));
        ds.createEntry(new MuseumData("X", "Rome", null, 3, null, null, "01.02.2020"));
        ds.createEntry(new MuseumData("Y", "Oslo", null, 3, null, null, "01.02.2020"));
        String[][] sorts = {{"Books", "Author"}, {"Games", "Platform"}, {"Restaurants", "City"}, {"Museums", "City"}};
        for (String[] sort : sorts) {
            DataList list = ds.getDataList(sort[0]);
            assertEquals(Arrays.asList("X", "Y"), names(list));
            MainActivity.sortAndFilter.setFirstSort(sort[1], sort[0]);
            list.sortList();
            // The category name is the failure message, so a broken assertion shows which of the
            // four sorts failed.
            assertEquals(sort[0], Arrays.asList("Y", "X"), names(list));
        }
        ds.close();
    }

    @Test
    public void settingsAreSavedAndLoadedWithTheirDefaults() {
        SharedPreferences prefs = app().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SortAndFilters loaded = new SortAndFilters(res);
        // The preferences file is still empty here, so every value read is a default: sort by
        // Title, all five tabs shown, vibration and add date on, screen option off, no active
        // filter.
        loaded.loadSettings(prefs);
        assertEquals("Title", loaded.getFirstSort("Movies"));
        assertArrayEquals(new boolean[]{true, true, true, true, true}, loaded.getTabs());
        assertTrue(loaded.isVibrator());
        assertTrue(loaded.isAddDate());
        assertFalse(loaded.isScreen());
        assertFalse(loaded.getFilterActive("Movies"));

        SortAndFilters saved = new SortAndFilters(res);
        saved.setFirstSort("Year", "Movies");
        saved.setSecondSort("Genre", "Movies");
        saved.setFirstFilter(values("", "Drama"), "Movies");
        saved.setThirdFilter(values("1979"), "Movies");
        saved.setSecondFilter(values("Herbert"), "Books");
        saved.setTabs(new boolean[]{true, false, true, true, false});
        saved.setScreen(true);
        saved.setVibrator(false);
        saved.setAddDate(false);
        // The test expects saveToFile to report success. The getters after it show that setting a
        // filter does not alter the list passed in.
        assertTrue(saved.saveToFile(prefs.edit()));
        assertEquals(values("", "Drama"), saved.getFirstFilter("Movies"));
        assertEquals(values("Herbert"), saved.getSecondFilter("Books"));

        // loadSettings on the same instance must overwrite every default read earlier with the
        // saved values.
        loaded.loadSettings(prefs);
        assertEquals("Year", loaded.getFirstSort("Movies"));
        assertEquals("Genre", loaded.getSecondSort("Movies"));
        // Books had no sort set, so it keeps the Title default, while its second filter marks
        // Books as active; Games never had a filter and stays inactive.
        assertEquals("Title", loaded.getFirstSort("Books"));
        assertEquals(values("", "Drama"), loaded.getFirstFilter("Movies"));
        assertEquals(values("1979"), loaded.getThirdFilter("Movies"));
        assertEquals(values("Herbert"), loaded.getSecondFilter("Books"));
        assertTrue(loaded.getFilterActive("Books"));
        assertFalse(loaded.getFilterActive("Games"));
        assertArrayEquals(new boolean[]{true, false, true, true, false}, loaded.getTabs());
        assertTrue(loaded.isScreen());
        assertFalse(loaded.isVibrator());
        assertFalse(loaded.isAddDate());
        // The stored "" is shown as "(empty)", and the values are joined by the given separator
        // followed by a space.
        assertEquals("(empty); Drama", loaded.getFirstFilterString("Movies", ";"));
    }
}
