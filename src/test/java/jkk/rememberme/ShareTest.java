/*
 * Checks the recommend screen and the import dialog, and the rules of the share code. A code is a
 * semicolon list that starts with a category letter and the title, holds the category's fields,
 * and ends with the rating and a trailing semicolon. RecommendActivity builds the code from a
 * stored entry and can copy it or pass it to a mail chooser. The Import dialog checks a code and
 * opens AddActivity with its fields filled. Every entry type must survive a trip through getCode
 * and its code constructor, and malformed codes must be rejected or throw
 * InvalidParameterException.
 */
package jkk.rememberme;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.InvalidParameterException;
import java.util.Arrays;

import jkk.rememberme.Activitiy.AddActivity;
import jkk.rememberme.Activitiy.RecommendActivity;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;

import static jkk.rememberme.AppDriver.app;
import static jkk.rememberme.AppDriver.click;
import static jkk.rememberme.AppDriver.dialog;
import static jkk.rememberme.AppDriver.press;
import static jkk.rememberme.AppDriver.toast;
import static jkk.rememberme.EntriesTest.started;
import static jkk.rememberme.EntriesTest.stored;
import static jkk.rememberme.EntriesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: recommend an entry by its code, import a code; the code's rules. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The constructor order is title, author, genre, rating, link, comments and add date, while
     * the code orders them genre, author, link, comments, rating. Several tests share this one
     * instance.
     */
    private static final BookData DUNE = new BookData("Dune", "Herbert", "SF", 4, "dune.org", "epic", "01.02.2020");

    private static String code(RecommendActivity r) {
        return ((TextView) r.findViewById(R.id.txt_Code)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Returns null when the layout has no error, so assertNull can confirm that a field passed.
     */
    private static String error(RecommendActivity r, int layout) {
        CharSequence error = ((TextInputLayout) r.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void recommendShowsCopiesAndMailsTheCode() {
        EntriesTest.seed(null, DUNE, null, null);
        AppDriver app = new AppDriver();
        app.showPage("Books");
        app.contextMenu("Dune", "Recommend");
        RecommendActivity r = app.follow(RecommendActivity.class).get();
        assertEquals("Recommend Dune", r.getSupportActionBar().getTitle());
        // Both options start unchecked: the comments slot is empty and the rating slot holds 3,
        // not the stored 4.
        assertEquals("B;Dune;SF;Herbert;dune.org;;3;", code(r));
        click(r, R.id.mailCheckRating);
        click(r, R.id.mailCheckComments);
        assertEquals("B;Dune;SF;Herbert;dune.org;epic;4;", code(r));
        click(r, R.id.mailCopy);
        assertEquals("Code copied", toast());
        assertEquals(code(r), clipboard());
        click(r, R.id.mailCheckComments);
        // The long press copies the code as it is now, with comments unchecked again, so the
        // clipboard gets an empty comments slot and keeps the rating.
        r.findViewById(R.id.txt_Code).performLongClick();
        assertEquals("B;Dune;SF;Herbert;dune.org;;4;", clipboard());

        // Send checks the mail address first, then the receiver's name, then the sender's name,
        // showing one error at a time. A text without @ such as "ann" counts as no address, and
        // nothing starts until all three pass.
        click(r, R.id.mailSend);
        assertEquals("Please enter a mail address.", error(r, R.id.mailInputLayout));
        ((EditText) r.findViewById(R.id.receiverMail)).setText("ann");
        click(r, R.id.mailSend);
        assertEquals("Please enter a mail address.", error(r, R.id.mailInputLayout));
        ((EditText) r.findViewById(R.id.receiverMail)).setText("ann@mail.org");
        click(r, R.id.mailSend);
        assertNull(error(r, R.id.mailInputLayout));
        assertEquals("Please enter the receiver's name.", error(r, R.id.mailReceiverNameLayout));
        ((EditText) r.findViewById(R.id.receiverName)).setText("Ann");
        click(r, R.id.mailSend);
        assertNull(error(r, R.id.mailReceiverNameLayout));
        assertEquals("Please enter your name.", error(r, R.id.mailSenderNameLayout));
        assertNull(started());
        ((EditText) r.findViewById(R.id.senderName)).setText("Bob");
        click(r, R.id.mailSend);

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail is wrapped in a chooser intent, and the HTML body has a table row per field,
        // the rating as x/5, and the code. Comments are left out because that option is unchecked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", mail.getType());
        assertArrayEquals(new String[]{"ann@mail.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("RememberMe: a Book for you, Dune", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String html = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(html.contains("Hello Ann,"));
        assertTrue(html.contains("<b>Author</b></font></td><td>Herbert</td>"));
        assertTrue(html.contains("<b>Rating</b></font></td><td>4/5</td>"));
        assertFalse(html.contains("epic"));
        assertTrue(html.contains(">B;Dune;SF;Herbert;dune.org;;4;<"));
        assertTrue(html.contains("Bob</p>"));
    }

    @Test
    public void importOpensTheFilledAddScreenAndSavesANewEntry() {
        AppDriver app = new AppDriver();
        shadowOf(app.main()).clickMenuItem(R.id.menu_import);
        // Lets the main looper run so the dialog opened by the menu item is showing before its
        // field is looked up.
        AppDriver.idle();
        EditText field = dialog().findViewById(R.id.importCode);
        // This book code lacks the author, link and comments slots, so it is refused: the dialog
        // stays open with an error and no activity starts.
        field.setText("B;Dune;SF;;;;4;");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog().isShowing());
        assertEquals("This code is not valid.",
                ((TextInputLayout) dialog().findViewById(R.id.importCodeLayout)).getError().toString());
        assertNull(started());

        // A full code closes the dialog and opens the add screen, with the genre spinner set to
        // the code's genre.
        field.setText(DUNE.getCode(true, true));
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        ActivityController<AddActivity> add = app.follow(AddActivity.class);
        AddActivity a = add.get();
        assertEquals("Add Book", a.getSupportActionBar().getTitle());
        assertEquals("Dune", text(a, R.id.editTitle));
        assertEquals("Herbert", text(a, R.id.editSub));
        assertEquals("epic", text(a, R.id.editComments));
        assertEquals("SF", ((Spinner) a.findViewById(R.id.genreSpinner)).getSelectedItem());
        click(a, R.id.button_save);
        assertEquals("Book added", toast());
        app.back(add);

        app.showPage("Books");
        assertEquals(Arrays.asList("Dune"), app.titles());
        BookData book = stored("Books").getBook(0);
        assertEquals("SF", book.getGenre());
        assertEquals(4, book.getRating());
        // The code carries no add date, so the saved entry gets today's date instead of the
        // constant's.
        assertEquals(Helper.getDateString(), book.getAddDate());
    }

    @Test
    public void codesRoundTripFromGetCodeToTheirConstructors() {
        DataFile[] entries = {
                new MovieData("Alien", "Horror", 5, 1979, "Netflix", "alien.com", "a;b", "01.02.2020"),
                DUNE,
                new GameData("Chess", "Board", "PC", 2, null, null, "01.02.2020"),
                new RestaurantData("Luigi", "Pizza", "Rome", "Via Roma", 1, null, "good", "01.02.2020"),
                new MuseumData("Louvre", "Paris", null, 4, "louvre.fr", null, "01.02.2020")};
        String[] types = {"Movies", "Books", "Games", "Restaurants", "Museums"};
        for (int i = 0; i < entries.length; i++) {
            String code = entries[i].getCode(true, true);
            // The code is the failure message; the type must match the category letter, in the
            // same order as the entries array.
            assertTrue(code, Helper.checkCode(app(), code));
            assertEquals(types[i], Helper.getTypeFromCode(app(), code));
            // The index picks the constructor that matches the entry at that position in the
            // array.
            DataFile back = i == 0 ? new MovieData(code) : i == 1 ? new BookData(code)
                    : i == 2 ? new GameData(code) : i == 3 ? new RestaurantData(code) : new MuseumData(code);
            assertEquals(code, back.getCode(true, true));
            assertEquals(entries[i].getRating(), back.getRating());
        }
        // The semicolon in the comments "a;b" becomes a space so it cannot split the code, which
        // is why the rebuilt code still matches.
        assertEquals("a b", new MovieData(entries[0].getCode(true, true)).getComments());
        // Leaving out rating and comments empties the comments slot and writes 3 in place of the
        // stored 5.
        assertEquals("M;Alien;Horror;1979;Netflix;alien.com;;3;", entries[0].getCode(false, false));
    }

    @Test
    public void badCodesAreRejected() {
        // checkCode returns false for null, empty text, text with no separators, an unknown
        // category letter, a book code with one field too many, and a game code one field short.
        for (String code : new String[]{null, "", "M Alien", "X;Alien;", "B;Dune;;Herbert;;;4;;", "G;Chess;;;;;"})
            assertFalse(String.valueOf(code), Helper.checkCode(app(), code));
        // The constructors must throw on these: a movie without a title, a non-numeric year, too
        // few fields, and a non-numeric rating.
        String[] thrown = {"M;;Horror;1979;;;;5;", "M;Alien;;soon;;;;5;", "B;Dune;SF;;;;4;",
                "Mu;Louvre;;;;;4;", "R;Luigi;;;;;;five;", "G;Chess;;;;;"};
        for (String code : thrown)
            try {
                if (code.startsWith("M;")) new MovieData(code);
                else if (code.startsWith("B;")) new BookData(code);
                else if (code.startsWith("Mu;")) new MuseumData(code);
                else if (code.startsWith("R;")) new RestaurantData(code);
                else new GameData(code);
                // This line runs only when the constructor did not throw, and the failing code
                // becomes the message.
                fail(code);
            } catch (InvalidParameterException expected) {
            }
        // An out-of-range rating such as 9, or an empty rating slot, is read as 3.
        assertEquals(3, new GameData("G;Chess;;;;;9;").getRating());
        assertEquals(3, new RestaurantData("R;Luigi;;;;;;;").getRating());
    }
}
