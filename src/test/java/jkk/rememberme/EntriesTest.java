/*
 * Drives the app through AppDriver to check adding, editing, completing, rating, deleting and link
 * actions on entries. Tests that need existing entries seed the database through MyDataSource
 * before the main screen starts, so its first query already lists them. Each test then follows the
 * AddActivity or dialog it opens and checks the toast, the dialog text, the visible list and the
 * stored rows. The assertions assume that a test starts with no stored entries. ListsTest reuses
 * the static helpers seed, stored and started.
 */
package jkk.rememberme;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import jkk.rememberme.Activitiy.AddActivity;
import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Lists.DataList;

import static jkk.rememberme.AppDriver.app;
import static jkk.rememberme.AppDriver.click;
import static jkk.rememberme.AppDriver.db;
import static jkk.rememberme.AppDriver.dialog;
import static jkk.rememberme.AppDriver.dialogView;
import static jkk.rememberme.AppDriver.find;
import static jkk.rememberme.AppDriver.press;
import static jkk.rememberme.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7: add, edit, complete and rate, delete, links. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    /**
     * A null argument skips that category, and each other one is stored with createEntry. The data
     * source is opened here and closed before the caller builds its AppDriver.
     */
    static void seed(MovieData movie, BookData book, RestaurantData restaurant, MuseumData museum) {
        MyDataSource ds = db();
        if (movie != null) ds.createEntry(movie);
        if (book != null) ds.createEntry(book);
        if (restaurant != null) ds.createEntry(restaurant);
        if (museum != null) ds.createEntry(museum);
        ds.close();
    }

    /**
     * The fixed add date differs from today's date, so editFromTheListUpdatesTheEntry can tell
     * that an edit keeps the original date rather than stamping the current one.
     */
    static MovieData alien() {
        return new MovieData("Alien", "Horror", 3, 1979, "Netflix", "alien.com", "scary", "01.02.2020");
    }

    /**
     * Opens a new connection on each call, so every call reads the rows as they are at that
     * moment. The list is returned after the source is closed.
     */
    static DataList stored(String type) {
        MyDataSource ds = db();
        DataList list = ds.getDataList(type);
        ds.close();
        return list;
    }

    /**
     * The page is shown first because button_add opens the add screen for the category in front,
     * as the titles "Add Book" and "Add Museum" below show. follow then pauses the main screen
     * behind it.
     */
    static ActivityController<AddActivity> openAdd(AppDriver app, String page) {
        app.showPage(page);
        click(app.main(), R.id.button_add);
        return app.follow(AddActivity.class);
    }

    /**
     * Sets the text directly, with no keyboard events.
     */
    static void type(AddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /**
     * Picks the item whose text matches. If no item matches, the selection stays where it was and
     * the assertion fails, naming what is selected. The looper is idled so the spinner's selection
     * listener runs, which for "New…" reveals the extra input field.
     */
    static void choose(AddActivity add, int spinnerId, String entry) {
        Spinner spinner = add.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (entry.equals(spinner.getItemAtPosition(i).toString())) spinner.setSelection(i);
        AppDriver.idle();
        assertEquals(entry, spinner.getSelectedItem().toString());
    }

    /**
     * Reads the shown text of any TextView, including an EditText after the screen has rewritten
     * it.
     */
    static String text(AddActivity add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    /** Rates in the open rating dialog and presses OK. */
    static void rate(int stars) {
        // The rating bar is found by type as the first RatingBar in the dialog's view tree. The
        // same lookup serves the "Your rating" and "Your priority" dialogs.
        find(dialogView(), RatingBar.class).setRating(stars);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity, or null when nothing new was started.
     */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Adds a movie through every input kind: text fields, a new genre typed after picking "New…",
     * a platform from the spinner and the rating bar.
     */
    @Test
    public void addMovieStoresItWithTodaysDateAndListsIt() {
        AppDriver app = new AppDriver();
        ActivityController<AddActivity> add = openAdd(app, "Movies");
        AddActivity a = add.get();
        assertEquals("Add Movie", a.getSupportActionBar().getTitle());
        type(a, R.id.editTitle, "Alien");
        type(a, R.id.editSub, "1979");
        choose(a, R.id.genreSpinner, "New…");
        // Picking "New…" reveals newGenreLayout, and editGenre inside it supplies the genre that
        // is stored.
        assertEquals(View.VISIBLE, a.findViewById(R.id.newGenreLayout).getVisibility());
        type(a, R.id.editGenre, "Horror");
        choose(a, R.id.platformSpinner, "Netflix");
        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(4);
        type(a, R.id.editWebsite, "alien.com");
        click(a, R.id.button_save);
        assertEquals("Movie added", toast());
        // Saving finishes the add screen by itself, and back then resumes the main screen, which
        // reloads its list.
        assertTrue(a.isFinishing());
        app.back(add);

        assertEquals(Arrays.asList("Alien"), app.titles());
        MovieData movie = stored("Movies").getMovie(0);
        assertEquals("Horror", movie.getGenre());
        assertEquals("Netflix", movie.getAvailable());
        assertEquals(1979, movie.getYear());
        assertEquals(4, movie.getRating());
        assertEquals("alien.com", movie.getWebsite());
        // The add date is not typed in, so it must be today's date as Helper formats it. New
        // entries start as not completed.
        assertEquals(Helper.getDateString(), movie.getAddDate());
        assertFalse(movie.isCompleted());
    }

    /**
     * Each row gives the page, the expected title, the sub-field hint ("" when that field is
     * hidden), whether the address field shows, whether the genre field shows, and the platform
     * label ("" when hidden).
     */
    @Test
    public void addScreenShowsTheFieldsOfEachCategory() {
        AppDriver app = new AppDriver();
        String[][] pages = {
                // page, title, sub field hint or "" when hidden, address shown, genre shown, platform label
                {"Books", "Add Book", "Author", "no", "yes", ""},
                {"Games", "Add Game", "", "no", "yes", "Platform"},
                {"Restaurants", "Add Restaurant", "City", "yes", "yes", ""},
                {"Museums", "Add Museum", "City", "yes", "no", ""}};
        for (String[] page : pages) {
            ActivityController<AddActivity> add = openAdd(app, page[0]);
            AddActivity a = add.get();
            assertEquals(page[1], a.getSupportActionBar().getTitle());
            // An empty hint column means the whole subTitleLayout must be hidden, so the hint is
            // only compared when it is shown.
            boolean sub = !page[2].isEmpty();
            assertEquals(sub, a.findViewById(R.id.subTitleLayout).getVisibility() == View.VISIBLE);
            if (sub) assertEquals(page[2], ((TextInputLayout) a.findViewById(R.id.subInputLayout)).getHint());
            assertEquals(page[3].equals("yes"), a.findViewById(R.id.sub2Layout).getVisibility() == View.VISIBLE);
            assertEquals(page[4].equals("yes"), a.findViewById(R.id.genreLayout).getVisibility() == View.VISIBLE);
            boolean platform = !page[5].isEmpty();
            assertEquals(platform, a.findViewById(R.id.platformLayout).getVisibility() == View.VISIBLE);
            if (platform) assertEquals(page[5], text(a, R.id.txt_platform));
            // Closes the add screen and resumes the main screen, so the next row's openAdd
            // switches pages on the screen in front.
            app.back(add);
        }
    }

    /**
     * Games have no sub field, so only the title and a new platform are entered. Restaurants use
     * editSub for the city and editSub2 for the address. Museums use editSub for the city only.
     */
    @Test
    public void addGameRestaurantAndMuseumStoreTheirFields() {
        AppDriver app = new AppDriver();
        ActivityController<AddActivity> add = openAdd(app, "Games");
        type(add.get(), R.id.editTitle, "Chess");
        choose(add.get(), R.id.platformSpinner, "New…");
        // After "New…" on the platform spinner, the text of editPlatform is what is stored as the
        // game's platform, here "Board".
        type(add.get(), R.id.editPlatform, "Board");
        click(add.get(), R.id.button_save);
        assertEquals("Game added", toast());
        app.back(add);
        assertEquals("Board", stored("Games").getGame(0).getPlatform());

        add = openAdd(app, "Restaurants");
        type(add.get(), R.id.editTitle, "Luigi");
        type(add.get(), R.id.editSub, "Rome");
        type(add.get(), R.id.editSub2, "Via Roma 1");
        click(add.get(), R.id.button_save);
        app.back(add);
        RestaurantData restaurant = stored("Restaurants").getRestaurant(0);
        assertEquals("Rome", restaurant.getCity());
        assertEquals("Via Roma 1", restaurant.getAddress());

        add = openAdd(app, "Museums");
        type(add.get(), R.id.editTitle, "Louvre");
        type(add.get(), R.id.editSub, "Paris");
        click(add.get(), R.id.button_save);
        assertEquals("Museum added", toast());
        app.back(add);
        // The list shows only "Louvre" because openAdd left the Museums page in front.
        assertEquals(Arrays.asList("Louvre"), app.titles());
        assertEquals("Paris", stored("Museums").getMuseum(0).getCity());
    }

    /**
     * Each row breaks one rule. The rows give the page, the title, the sub-field text, the
     * expected warning, and whether the title layout or the sub layout carries the error.
     */
    @Test
    public void fieldChecksWarnMarkTheFieldAndStoreNothing() {
        AppDriver app = new AppDriver();
        String[][] cases = {
                // page, title, sub field, warning, layout with the error
                {"Movies", "", "1979", "Please enter a title.", "title"},
                {"Movies", "Alien", "", "Please enter a year from 1850 to 3000.", "sub"},
                {"Movies", "Alien", "3001", "Please enter a year from 1850 to 3000.", "sub"},
                {"Books", "Dune", " ", "Please enter an author.", "sub"},
                {"Museums", "Louvre", "", "Please enter a city.", "sub"}};
        for (String[] c : cases) {
            ActivityController<AddActivity> add = openAdd(app, c[0]);
            AddActivity a = add.get();
            type(a, R.id.editTitle, c[1]);
            type(a, R.id.editSub, c[2]);
            click(a, R.id.button_save);
            // The warning is shown both as a dialog message and as the error of the marked input
            // layout, with the same text.
            assertEquals(c[3], shadowOf(dialog()).getMessage().toString());
            int layout = c[4].equals("title") ? R.id.titleInputLayout : R.id.subInputLayout;
            assertEquals(c[3], ((TextInputLayout) a.findViewById(layout)).getError().toString());
            assertFalse(a.isFinishing());
            // A failed check keeps the screen open and stores nothing, so the category's table
            // stays empty.
            assertEquals(0, stored(c[0]).getSize());
            // The warning dialog is dismissed before the add screen is destroyed. The next row
            // then starts with a fresh screen.
            dialog().dismiss();
            app.back(add);
        }
    }

    @Test
    public void editFromTheListUpdatesTheEntry() {
        seed(alien(), null, null, null);
        AppDriver app = new AppDriver();
        // Tapping a list entry opens AddActivity in edit mode. Its fields are filled from the
        // stored movie, and the title names the entry.
        app.item("Alien").performClick();
        ActivityController<AddActivity> edit = app.follow(AddActivity.class);
        AddActivity a = edit.get();
        assertEquals("Edit Movie Alien", a.getSupportActionBar().getTitle());
        assertEquals("1979", text(a, R.id.editSub));
        assertEquals("Horror", ((Spinner) a.findViewById(R.id.genreSpinner)).getSelectedItem());
        type(a, R.id.editTitle, "Aliens");
        type(a, R.id.editSub, "1986");
        // Leaving through the home button after changes asks "Save the changes?". The positive
        // button stores the changes and shows "<title> edited".
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals("Save the changes?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Aliens edited", toast());
        app.back(edit);

        assertEquals(Arrays.asList("Aliens"), app.titles());
        MovieData movie = stored("Movies").getMovie(0);
        assertEquals(1986, movie.getYear());
        // An edit keeps the seeded add date instead of setting today's date.
        assertEquals("01.02.2020", movie.getAddDate());

        // The context menu's "View" opens the same edit screen. The negative answer to the save
        // prompt still closes the screen but drops the typed title, so the list keeps "Aliens".
        app.contextMenu("Aliens", "View");
        edit = app.follow(AddActivity.class);
        type(edit.get(), R.id.editTitle, "Changed");
        shadowOf(edit.get()).clickMenuItem(android.R.id.home);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(edit.get().isFinishing());
        app.back(edit);
        assertEquals(Arrays.asList("Aliens"), app.titles());
    }

    @Test
    public void completeButtonRatesAndCompletesOnSave() {
        seed(alien(), null, null, null);
        AppDriver app = new AppDriver();
        app.item("Alien").performClick();
        ActivityController<AddActivity> edit = app.follow(AddActivity.class);
        AddActivity a = edit.get();
        // An open entry's complete button reads "Completed". It is the parent of imgComplete that
        // takes the click.
        assertEquals("Completed", text(a, R.id.txtComplete));
        ((View) a.findViewById(R.id.imgComplete).getParent()).performClick();
        AppDriver.idle();
        assertEquals("Your rating", shadowOf(dialog()).getTitle().toString());
        rate(5);
        // Rating flips the labels to "Reopen" and "Rating", but the row only changes on save, as
        // the next line checks.
        assertEquals("Reopen", text(a, R.id.txtComplete));
        assertEquals("Rating", text(a, R.id.txtRating));
        assertFalse(stored("Movies").getMovie(0).isCompleted());
        click(a, R.id.button_save);
        app.back(edit);

        // After saving, the entry is completed and leaves the open list, so the Movies page shows
        // no entries.
        assertEquals(Collections.emptyList(), app.titles());
        MovieData movie = stored("Movies").getMovie(0);
        assertTrue(movie.isCompleted());
        assertEquals(5, movie.getRating());
    }

    @Test
    public void contextMenuCompletesAndSetsThePriority() {
        seed(alien(), new BookData("Dune", "Herbert", 2, "01.02.2020"), null, null);
        AppDriver app = new AppDriver();
        // Unlike the edit screen, the context menu's "Completed" stores the completion and the
        // rating as soon as OK is pressed, with no save step.
        app.contextMenu("Alien", "Completed");
        rate(4);
        assertEquals("Alien is completed", toast());
        assertEquals(Collections.emptyList(), app.titles());
        MovieData movie = stored("Movies").getMovie(0);
        assertTrue(movie.isCompleted());
        assertEquals(4, movie.getRating());

        app.showPage("Books");
        // "Priority" uses the same rating-bar dialog, titled "Your priority". It writes the rating
        // but leaves the entry open, so Dune stays listed.
        app.contextMenu("Dune", "Priority");
        assertEquals("Your priority", shadowOf(dialog()).getTitle().toString());
        rate(5);
        assertEquals(Arrays.asList("Dune"), app.titles());
        assertEquals(5, stored("Books").getBook(0).getRating());
        assertFalse(stored("Books").getBook(0).isCompleted());
    }

    @Test
    public void deleteFromTheEditScreenAndFromTheContextMenu() {
        seed(null, new BookData("Dune", "Herbert", 2, "01.02.2020"), null,
                new MuseumData("Louvre", "Paris", null, 3, null, null, "01.02.2020"));
        AppDriver app = new AppDriver();
        app.showPage("Museums");
        app.item("Louvre").performClick();
        ActivityController<AddActivity> edit = app.follow(AddActivity.class);
        assertEquals("Edit Museum Louvre", edit.get().getSupportActionBar().getTitle());
        // The delete button asks "Delete this entry?". The positive button removes the row and
        // shows "<category> deleted".
        click(edit.get(), R.id.button_delete);
        assertEquals("Delete this entry?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Museum deleted", toast());
        app.back(edit);
        assertEquals(0, stored("Museums").getSize());
        assertEquals(Collections.emptyList(), app.titles());

        app.showPage("Books");
        // The first context-menu delete is cancelled and leaves the book stored. The second is
        // confirmed and removes it, and the list refreshes without leaving the main screen.
        app.contextMenu("Dune", "Delete");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, stored("Books").getSize());
        app.contextMenu("Dune", "Delete");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Book deleted", toast());
        assertEquals(0, stored("Books").getSize());
        assertEquals(Collections.emptyList(), app.titles());
    }

    @Test
    public void contextMenuLinks() {
        seed(alien(), new BookData("Dune", "Herbert", "SF", 2, null, null, "01.02.2020"),
                new RestaurantData("Luigi", null, "Rome", "Via Roma", 3, null, null, "01.02.2020"), null);
        AppDriver app = new AppDriver();
        app.contextMenu("Alien", "Comments");
        assertEquals("scary", shadowOf(dialog()).getMessage().toString());
        app.contextMenu("Alien", "Website");
        assertEquals("https://alien.com", started().getDataString());
        assertEquals("https://alien.com", stored("Movies").getMovie(0).getWebsite());
        app.contextMenu("Alien", "IMDb");
        assertEquals("https://www.imdb.com/find?ref_=nv_sr_fn&q=Alien", started().getDataString());

        app.showPage("Books");
        app.contextMenu("Dune", "Wiki");
        assertEquals("https://en.wikipedia.org/w/index.php?search=Dune", started().getDataString());

        app.showPage("Restaurants");
        app.contextMenu("Luigi", "Maps");
        // The intent is peeked first because started() removes it. The action and the data are
        // read from the same intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).peekNextStartedActivity().getAction());
        // The map query joins name, city and address with "+", while spaces inside a part stay as
        // they are: "Luigi", "Rome" and "Via Roma" give "Luigi+Rome+Via Roma".
        assertEquals("https://www.google.com/maps/search/?api=1&query=Luigi+Rome+Via Roma", started().getDataString());
    }

    @Test
    public void editScreenWebsiteAndMapButtons() {
        // The restaurant has no city and no website, so both buttons first meet their empty-field
        // checks.
        seed(null, null, new RestaurantData("Luigi", null, null, null, 3, null, null, "01.02.2020"), null);
        AppDriver app = new AppDriver();
        app.showPage("Restaurants");
        app.item("Luigi").performClick();
        ActivityController<AddActivity> edit = app.follow(AddActivity.class);
        AddActivity a = edit.get();
        click(a, R.id.button_website);
        assertEquals("No valid website.", shadowOf(dialog()).getMessage().toString());
        click(a, R.id.button_map);
        assertEquals("Please enter a city.", shadowOf(dialog()).getMessage().toString());
        // Neither failed check started an activity.
        assertNull(started());

        type(a, R.id.editWebsite, "luigi.it");
        click(a, R.id.button_website);
        assertEquals("https://luigi.it", started().getDataString());
        // The button rewrites the website field itself to the https form it opened.
        assertEquals("https://luigi.it", text(a, R.id.editWebsite));
        type(a, R.id.editSub, "Rome");
        click(a, R.id.button_map);
        // With no address set, the query holds only the name and the city: "Luigi+Rome".
        assertEquals("https://www.google.com/maps/search/?api=1&query=Luigi+Rome", started().getDataString());
    }
}
