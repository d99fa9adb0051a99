/*
 * Runs one form screen that adds or edits a single saved entry of one of five kinds: movies,
 * books, games, restaurants or museums. The kind comes from the "Type" string extra, which is
 * compared against title string resources. onCreate loads the stored list for that kind and lays
 * out the fields it uses. It fills them from an entry looked up by the "Change" id or passed whole
 * in the "Code" extra, then builds genre and platform spinners that preselect that entry's values.
 * Saving reads the fields back, validates them per kind, updates or creates the entry, shows a
 * toast and finishes. The data source is opened in onResume and closed in onPause, so writes
 * happen between them.
 */
package jkk.rememberme.Activitiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.LinkedList;
import java.util.TreeSet;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Helper;
import jkk.rememberme.Lists.BooksList;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.Lists.GamesList;
import jkk.rememberme.Lists.MovieList;
import jkk.rememberme.Lists.MuseumsList;
import jkk.rememberme.Lists.RestaurantsList;
import jkk.rememberme.R;

/**
 * One instance serves one entry kind for its whole life, fixed by the type field read at the start
 * of onCreate.
 */
public class AddActivity extends AppCompatActivity {

    /**
     * Inclusive range for a movie year: enterMovieToDB accepts 1850 and 3000 but rejects 1849 and
     * 3001.
     */
    private static final int YEAR_LOWER_BOUND = 1850;
    private static final int YEAR_UPPER_BOUND = 3000;
    private static final String LOG_TAG = AddActivity.class.getSimpleName();
    /**
     * Created in receiveData, then opened in onResume and closed in onPause; the create, update
     * and delete calls made from the buttons run while it is open.
     */
    private MyDataSource dataSource;
    /**
     * Stored list for the current type. Its runtime class picks the lookup branch in
     * createChangeScreen, and it supplies the existing genres and platforms shown in the spinners.
     */
    private DataList dataList;
    /**
     * Entry being edited or imported, held in the field for its kind. It is set by
     * createChangeScreen or createCodeAddScreen, and the enter methods replace it with the rebuilt
     * object on save.
     */
    private MovieData movie;
    private BookData book;
    private GameData game;
    private RestaurantData restaurant;
    private MuseumData museum;
    /**
     * True only after a "Change" id was received. It makes the enter methods update under the
     * existing id and add date instead of creating, and it makes the toast name the entry.
     */
    private boolean change;
    /**
     * Done state of the entry. It is loaded from the edited entry, flipped by the rating dialog
     * and passed into the update constructors. It also decides the rating label and the toolbar
     * colour.
     */
    private boolean completed;
    /**
     * The "Type" extra. It is compared with the plural title string resources throughout, so those
     * resources decide which kind is shown.
     */
    private String type;

    /**
     * Builds the whole form once. Each later step depends on type being read first, because every
     * step compares against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "Erzeuge Add-View!");
        setContentView(R.layout.adding_screen);

        //Empfange Daten und kreiere Ansicht
        type = getIntent().getExtras().getString("Type");

        //Setze Richtige Toolbar mit Namen
        Toolbar tb = findViewById(R.id.add_toolbar);
        if (tb != null) {
            setSupportActionBar(tb);
            // The first title uses the add wording; createChangeScreen overwrites it with the edit
            // wording and the entry name when editing.
            getSupportActionBar().setTitle(createTitle(false));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Order matters. receiveData must set dataSource and dataList before createChangeScreen
        // looks the entry up by id. createScreen runs while completed is still false, so
        // createChangeScreen recolours through changeCompleteButton. createSpinners comes last so
        // it can preselect from whatever entry the change or code step loaded.
        receiveData();
        createScreen();
        createChangeScreen();
        createCodeAddScreen();
        createSpinners();

        // Loads a banner ad into adView2 through the mobile ads library, using the app id kept in
        // MainActivity.
        MobileAds.initialize(this, MainActivity.ADMOB_APP_ID);
        AdView myAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        myAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "Data Source wird geöffnet");
        // Reopened here because receiveData closes the source right after reading the list.
        // onResume follows onCreate in the lifecycle, so the source is open for any save or
        // delete.
        dataSource.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "Daten Source wird geschlossen");
        // Closed on every pause and reopened on resume, so the connection is not held while the
        // screen is in the background.
        dataSource.close();
    }

    /**
     * Only the up arrow is handled here; other items are passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = true;

        // The up arrow asks whether to save. Yes runs the same save as the add button, which keeps
        // the screen open if validation fails. No finishes without saving. The neutral button has
        // no listener, so it only closes the dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                Helper.vibrate(this, true, false);
                AlertDialog.Builder alert_box = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                alert_box.setMessage(getResources().getString(R.string.res_string_saveChanges));
                alert_box.setPositiveButton(getResources().getString(R.string.res_string_yesButton), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        adding();
                    }
                });
                alert_box.setNegativeButton(getResources().getString(R.string.res_string_noButton), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Helper.vibrate(getApplicationContext(), true, false);
                        finish();
                    }
                });
                alert_box.setNeutralButton(R.string.res_string_abortButton, null);
                alert_box.show();
                break;

            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        // True for the handled up arrow; for other items, whatever the superclass returned.
        return val;
    }

    /**
     * Opens the typed website in another app. If the field is empty, or its text is still not a
     * valid URL after Helper.checkWebsite, a warning box is shown instead.
     */
    public void onWebsiteClick(View v) {
        EditText editWebsite = findViewById(R.id.editWebsite);
        String websiteRaw = editWebsite.getText().toString();

        Helper.vibrate(getApplicationContext(), true, false);

        // The address is validated as normalized, with https:// added where no scheme is given.
        // It is then written back into the field, so what is saved matches what was opened.
        if (websiteRaw == null || websiteRaw.equals("") || !URLUtil.isValidUrl(Helper.checkWebsite(websiteRaw))) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_websiteWarning));
        } else {
            String website = Helper.checkWebsite(websiteRaw);
            editWebsite.setText(website);

            // The system picks which installed app handles this view intent.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(website));
            startActivity(i);
        }
    }

    /**
     * Opens a map for the place. The city comes from editSub, the address from editSub2 and the
     * name from the title, the fields restaurants and museums fill.
     */
    public void onMapClick(View v) {
        EditText editSub = findViewById(R.id.editSub);
        EditText editSub2 = findViewById(R.id.editSub2);
        EditText editTitle = findViewById(R.id.editTitle);

        String title = Helper.checkStringNull(editTitle.getText().toString());
        String city = Helper.checkStringNull(editSub.getText().toString());
        String address = Helper.checkStringNull(editSub2.getText().toString());

        Helper.vibrate(getApplicationContext(), true, false);

        // Only the city is required here; the title and address go to Helper.createMapsUri even if
        // they are empty.
        if (city == null || city.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_cityWarning));
        } else {
            String uri = Helper.createMapsUri(city, address, title);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            startActivity(i);
        }
    }

    /**
     * Only vibrates and opens the rating dialog. The done state changes only if that dialog is
     * confirmed, and it is written only when the entry is saved.
     */
    public void onCompleteClick(View v) {
        Helper.vibrate(getApplicationContext(), true, false);
        showCompleteDialog();
    }

    /**
     * Asks for confirmation, then deletes the loaded entry for the current type, shows a delete
     * toast and closes the screen.
     */
    public void onDeleteClick(View v) {
        Helper.vibrate(getApplicationContext(), true, false);

        AlertDialog.Builder alert_box = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert_box.setMessage(getResources().getString(R.string.res_string_deleteMsg));

        alert_box.setPositiveButton(getResources().getString(R.string.res_string_okButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Helper.vibrate(getApplicationContext(), true, true);
                // Deletes through the field for the current type, which createChangeScreen filled
                // from the "Change" id.
                if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
                    dataSource.deleteEntry(movie);
                } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
                    dataSource.deleteEntry(book);
                } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
                    dataSource.deleteEntry(game);
                } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
                    dataSource.deleteEntry(restaurant);
                } else if (type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
                    dataSource.deleteEntry(museum);
                }
                Helper.makeDeleteToast(getApplicationContext(), type);
                finish();
            }
        });
        // The empty listener only dismisses the dialog and leaves the entry untouched.
        alert_box.setNegativeButton(getResources().getString(R.string.res_string_abortButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert_box.show();
    }

    /**
     * Leaves without saving and without asking.
     */
    public void onCancelClick(View v) {
        Helper.vibrate(getApplicationContext(), true, false);
        finish();
    }

    /**
     * Same save path as answering yes in the up-arrow dialog.
     */
    public void onAddClick(View v) {
        adding();
    }

    /**
     * Reads every field, keeps only those the current type uses and hands them to the matching
     * enter method. That method either validates, writes and finishes, or shows a warning and
     * leaves the form open for correction.
     */
    private void adding() {
        Helper.vibrate(getApplicationContext(), true, true);

        //Variablen werden bestimmt zum Auslesen der Daten
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_Sub = findViewById(R.id.editSub);
        EditText edit_Sub2 = findViewById(R.id.editSub2);
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        Spinner genreSpinner = findViewById(R.id.genreSpinner);
        EditText edit_newGenre = findViewById(R.id.editGenre);
        Spinner platformSpinner = findViewById(R.id.platformSpinner);
        EditText edit_newPlatform = findViewById(R.id.editPlatform);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        TextInputLayout inputTitle = findViewById(R.id.titleInputLayout);
        TextInputLayout inputSub = findViewById(R.id.subInputLayout);

        //Hide Error
        inputTitle.setError(null);
        // Both error marks are cleared before validating, so only the field that fails on this
        // attempt is marked.
        inputSub.setError(null);

        //Variables für die Daten werden kreiert
        String titleRaw = edit_Title.getText().toString();
        // Text fields pass through Helper.checkStringNull; the enter methods then test the results
        // for null as well as for empty.
        String title = Helper.checkStringNull(titleRaw);

        String subString = edit_Sub.getText().toString();
        subString = Helper.checkStringNull(subString);

        String website = edit_website.getText().toString();
        website = Helper.checkStringNull(website);

        // Comments are taken as typed, without that check.
        String comments = edit_comments.getText().toString();

        // Stays empty for movies, books and games, which hide the second field; only restaurants
        // and museums read editSub2.
        String sub2String = "";

        if (type.equals(getResources().getString(R.string.res_string_titleRestaurants)) || type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
            String sub2StringRaw = edit_Sub2.getText().toString();
            sub2String = Helper.checkStringNull(sub2StringRaw);
        }

        String genre = "";

        // Genre is read for the four types that get a genre spinner. If the new-entry item is
        // selected, the text typed in editGenre is used instead.
        if (type.equals(getResources().getString(R.string.res_string_titleMovies)) || type.equals(getResources().getString(R.string.res_string_titleBooks)) || type.equals(getResources().getString(R.string.res_string_titleGames)) || type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            String genreRaw = genreSpinner.getSelectedItem().toString();
            if (genreRaw.equals(getString(R.string.res_string_new))) {
                genreRaw = edit_newGenre.getText().toString();
                Log.d(LOG_TAG, "Set genreRaw to " + genreRaw);
            }
            genre = Helper.checkStringNull(genreRaw);
        }

        String platform = "";

        // Platform is read only for games and movies; for movies the same value is passed on as
        // the availability.
        if (type.equals(getResources().getString(R.string.res_string_titleGames)) || type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            String platformRaw = platformSpinner.getSelectedItem().toString();
            if (platformRaw.equals(getString(R.string.res_string_new))) {
                platformRaw = edit_newPlatform.getText().toString();
                Log.d(LOG_TAG, "Set platformRaw to " + platformRaw);
            }
            platform = Helper.checkStringNull(platformRaw);
        }

        // The bar's float rating is truncated, so 3.5 stars is stored as 3.
        int rating = (int) ratingBar.getRating();

        // Any type other than the first four falls through to the museum branch.
        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            enterMovieToDB(title, subString, genre, platform, rating, website, comments);
        } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
            enterBookToDB(title, subString, genre, rating, website, comments);
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            enterGameToDB(title, genre, platform, rating, website, comments);
        } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            enterRestaurantToDB(title, genre, subString, sub2String, rating, website, comments);
        } else {
            enterMuseumToDB(title, subString, sub2String, rating, website, comments);
        }
    }

    /**
     * Validates the title, then the year, then saves. Returns true after saving and finishing, or
     * false after showing a warning.
     */
    private boolean enterMovieToDB(String title, String subString, String genre, String available, int rating, String website, String comments) {
        boolean ret;

        //Überprüfe auf korrektes Jahr
        int year = 0;
        // A missing or non-numeric year leaves year at 0, which fails the range check below.
        // parseInt also throws this exception for a null argument. Example: "1999" passes, while
        // "abc" becomes 0 and is rejected.
        try {
            year = Integer.parseInt(subString);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, e.getMessage() + " -> Year = " + year);
        }

        // The title is checked first, so a form missing both title and year only marks the title.
        if (title == null || title.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_titleWarning));
            TextInputLayout textInputTitle = findViewById(R.id.titleInputLayout);
            textInputTitle.setError(getResources().getString(R.string.res_string_titleWarning));
            ret = false;
        } else if (year < YEAR_LOWER_BOUND || year > YEAR_UPPER_BOUND) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_yearWarning));
            TextInputLayout textInputYear = findViewById(R.id.subInputLayout);
            textInputYear.setError(getResources().getString(R.string.res_string_yearWarning));
            ret = false;
        } else {
            // When editing, the id and add date come from the loaded entry and the done state from
            // completed, so the stored row keeps its identity and creation date. A new entry gets
            // the string from Helper.getDateString and the constructor without an id or done
            // state.
            if (change) {
                Log.d(LOG_TAG, "Daten werden in Datenbank geändert!");
                String date = movie.getAddDate();
                long id = movie.getId();
                movie = new MovieData(id, title, genre, rating, year, available, website, comments, date, completed);

                dataSource.updateEntry(movie);

            } else {
                movie = new MovieData(title, genre, rating, year, available, website, comments, Helper.getDateString());
                writeDBEntry(movie);
            }

            // Runs after movie was replaced and before finish, so an edit toast shows the name
            // just saved.
            makeAddToast(getResources().getString(R.string.res_string_titleMovies));
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Same flow as for movies, except the second required field is the author from editSub and
     * there is no number to parse.
     */
    private boolean enterBookToDB(String title, String author, String genre, int rating, String website, String comments) {
        boolean ret;
        if (title == null || title.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_titleWarning));
            TextInputLayout textInputTitle = findViewById(R.id.titleInputLayout);
            textInputTitle.setError(getResources().getString(R.string.res_string_titleWarning));
            ret = false;
        } else if (author == null || author.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_authorWarning));
            TextInputLayout subInputTitle = findViewById(R.id.subInputLayout);
            subInputTitle.setError(getResources().getString(R.string.res_string_authorWarning));
            ret = false;
        } else {
            // The update keeps the loaded id and add date, as for movies.
            if (change) {
                Log.d(LOG_TAG, "Daten werden in Datenbank geändert!");
                String date = book.getAddDate();
                long id = book.getId();
                book = new BookData(id, title, author, genre, rating, website, comments, date, completed);

                dataSource.updateEntry(book);

            } else {
                book = new BookData(title, author, genre, rating, website, comments, Helper.getDateString());
                writeDBEntry(book);
            }

            makeAddToast(getResources().getString(R.string.res_string_titleBooks));

            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Only the title is required, since games hide the sub field.
     */
    private boolean enterGameToDB(String title, String genre, String platform, int rating, String website, String comments) {
        boolean ret;
        if (title == null || title.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_titleWarning));
            TextInputLayout textInputTitle = findViewById(R.id.titleInputLayout);
            textInputTitle.setError(getResources().getString(R.string.res_string_titleWarning));
            ret = false;
        } else {
            // The update keeps the loaded id and add date; the platform comes from the platform
            // spinner.
            if (change) {
                Log.d(LOG_TAG, "Daten werden in Datenbank geändert!");
                String date = game.getAddDate();
                long id = game.getId();
                game = new GameData(id, title, genre, platform, rating, website, comments, date, completed);

                dataSource.updateEntry(game);

            } else {
                game = new GameData(title, genre, platform, rating, website, comments, Helper.getDateString());
                writeDBEntry(game);
            }

            makeAddToast(getResources().getString(R.string.res_string_titleGames));
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Only the title is required; city and address are stored as passed, unchecked.
     */
    private boolean enterRestaurantToDB(String title, String genre, String city, String address, int rating, String website, String comments) {
        boolean ret;
        if (title == null || title.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_titleWarning));
            TextInputLayout textInputTitle = findViewById(R.id.titleInputLayout);
            textInputTitle.setError(getResources().getString(R.string.res_string_titleWarning));
            ret = false;
        } else {
            // The update keeps the loaded id and add date, with the current done state.
            if (change) {
                Log.d(LOG_TAG, "Daten werden in Datenbank geändert!");
                String date = restaurant.getAddDate();
                long id = restaurant.getId();
                restaurant = new RestaurantData(id, title, genre, city, address, rating, website, comments, date, completed);

                dataSource.updateEntry(restaurant);
            } else {
                restaurant = new RestaurantData(title, genre, city, address, rating, website, comments, Helper.getDateString());
                writeDBEntry(restaurant);
            }

            makeAddToast(getResources().getString(R.string.res_string_titleRestaurants));
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Title and city are both required, checked in that order.
     */
    private boolean enterMuseumToDB(String title, String city, String address, int rating, String website, String comments) {
        boolean ret;
        if (title == null || title.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_titleWarning));
            TextInputLayout textInputTitle = findViewById(R.id.titleInputLayout);
            textInputTitle.setError(getResources().getString(R.string.res_string_titleWarning));
            ret = false;
        } else if (city == null || city.equals("")) {
            Helper.showAlertBox(this, getResources().getString(R.string.res_string_cityWarning));
            TextInputLayout textInputYear = findViewById(R.id.subInputLayout);
            textInputYear.setError(getResources().getString(R.string.res_string_cityWarning));
            ret = false;
        } else {
            // The update keeps the loaded id and add date, with the current done state.
            if (change) {
                Log.d(LOG_TAG, "Daten werden in Datenbank geändert!");
                String date = museum.getAddDate();
                long id = museum.getId();
                museum = new MuseumData(id, title, city, address, rating, website, comments, date, completed);

                dataSource.updateEntry(museum);
            } else {
                museum = new MuseumData(title, city, address, rating, website, comments, Helper.getDateString());
                writeDBEntry(museum);
            }

            makeAddToast(getResources().getString(R.string.res_string_titleMuseums));
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Five overloads, one per data class, log the kind and pass the new entry to createEntry; each
     * caller's static type picks the overload.
     */
    private void writeDBEntry(MovieData movie) {
        Log.d(LOG_TAG, "Daten werden in Datenbank geschrieben - Movie");
        dataSource.createEntry(movie);
    }

    private void writeDBEntry(BookData book) {
        Log.d(LOG_TAG, "Daten werden in Datenbank geschrieben - Book");
        dataSource.createEntry(book);
    }

    private void writeDBEntry(GameData game) {
        Log.d(LOG_TAG, "Daten werden in Datenbank geschrieben - Game");
        dataSource.createEntry(game);
    }

    private void writeDBEntry(RestaurantData restaurant) {
        Log.d(LOG_TAG, "Daten werden in Datenbank geschrieben - Restaurant");
        dataSource.createEntry(restaurant);
    }

    private void writeDBEntry(MuseumData museum) {
        Log.d(LOG_TAG, "Daten werden in Datenbank geschrieben - Museum");
        dataSource.createEntry(museum);
    }

    /**
     * Builds the genre choices from all stored genres plus an empty choice, sorted by the TreeSet,
     * then appends the new-entry item and preselects the loaded entry's genre. Example: stored
     * {"Drama","Action"} gives ["", "Action", "Drama", new item] and lastPos 3.
     */
    private void createGenreSpinner() {
        //Empfangene Daten umwandeln
        LinkedList<String> spinnerEntries = new LinkedList<>();
        final TreeSet<String> genres = dataList.getAllGenres();
        // The empty string sorts before every other string, so the blank choice comes first.
        genres.add("");
        // An entry from an import code may bring a genre that no stored entry has, so it is added
        // for the preselection below to find it.
        DataFile shown = (movie != null) ? movie : (book != null) ? book : (game != null) ? game : restaurant;
        // The null check is needed because a TreeSet with natural ordering throws
        // NullPointerException on add(null). Museums are not considered because they never get a
        // genre spinner.
        if (shown != null && shown.getGenre() != null) genres.add(shown.getGenre());
        if (!genres.isEmpty()) {
            spinnerEntries.addAll(genres);
        }
        // The new-entry item must stay last, since the listener compares positions with lastPos.
        spinnerEntries.addLast(getString(R.string.res_string_new));
        final int lastPos = spinnerEntries.size() - 1;

        //Listener erstellen
        AdapterView.OnItemSelectedListener onSpinner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the new-entry item reveals the free-text genre field. Any other choice
                // hides it but keeps its space, because INVISIBLE is used rather than GONE.
                if (position == lastPos) {
                    findViewById(R.id.newGenreLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.newGenreLayout).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        //Adapter erstellen
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        // The adapter takes the entries in list order, so adapter positions match spinnerEntries
        // and lastPos.
        spinnerAdapter.addAll(spinnerEntries);

        //Spinner erzeugen und Adapter und Listener setzen
        Spinner spinner = findViewById(R.id.genreSpinner);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(onSpinner);

        // Preselection checks movie, book, game and restaurant in that order. A non-null genre is
        // found because it was added to the set above.
        if (movie != null) {
            int spinnerPos = spinnerAdapter.getPosition(movie.getGenre());
            spinner.setSelection(spinnerPos);
        } else if (book != null) {
            int spinnerPos = spinnerAdapter.getPosition(book.getGenre());
            spinner.setSelection(spinnerPos);
        } else if (game != null) {
            int spinnerPos = spinnerAdapter.getPosition(game.getGenre());
            spinner.setSelection(spinnerPos);
        } else if (restaurant != null) {
            int spinnerPos = spinnerAdapter.getPosition(restaurant.getGenre());
            spinner.setSelection(spinnerPos);
        }
    }

    /**
     * Same structure as the genre spinner. It is fed from stored platforms, the loaded movie's
     * availability or game's platform, and fixed choices for the type: two for movies, three for
     * games.
     */
    private void createPlatformSpinner() {
        //Empfangene Daten umwandeln
        LinkedList<String> spinnerEntries = new LinkedList<>();
        TreeSet<String> platforms = dataList.getAllPlatforms();
        platforms.add("");
        // Likewise an imported availability or platform.
        if (movie != null && movie.getAvailable() != null) platforms.add(movie.getAvailable());
        if (game != null && game.getPlatform() != null) platforms.add(game.getPlatform());
        Log.d(LOG_TAG, "Platforms-Collection contains " + platforms.toString());

        // Because the set drops duplicates, a fixed choice that is already stored appears only
        // once.
        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            platforms.add(getResources().getString(R.string.res_string_netflix));
            platforms.add(getResources().getString(R.string.res_string_amazon));
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            platforms.add(getResources().getString(R.string.res_string_platformPC));
            platforms.add(getResources().getString(R.string.res_string_platformPS4));
            platforms.add(getResources().getString(R.string.res_string_platformPS3));
        }
        // No isEmpty check is needed here because the empty string was already added.
        spinnerEntries.addAll(platforms);
        spinnerEntries.addLast(getString(R.string.res_string_new));
        final int lastPos = spinnerEntries.size() - 1;

        //Listener erstellen
        AdapterView.OnItemSelectedListener onSpinner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == lastPos) {
                    findViewById(R.id.newPlatformLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.newPlatformLayout).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        //Adapter erstellen
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.addAll(spinnerEntries);

        //Spinner erzeugen und Adapter und Listener setzen
        Spinner spinner = findViewById(R.id.platformSpinner);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(onSpinner);

        // A movie's availability and a game's platform share this one spinner.
        if (movie != null) {
            int spinnerPos = spinnerAdapter.getPosition(movie.getAvailable());
            spinner.setSelection(spinnerPos);
        } else if (game != null) {
            int spinnerPos = spinnerAdapter.getPosition(game.getPlatform());
            spinner.setSelection(spinnerPos);
        }
    }

    /**
     * Shows, hides and relabels parts of the form for the type. editSub becomes a numeric year for
     * movies, the author for books and the city for restaurants and museums; games hide it. The
     * rating label and toolbar colour are also set here from completed.
     */
    private void createScreen() {
        //Objekte auf der Anzeige finden
        TextView txtPlatform = findViewById(R.id.txt_platform);
        TextView txtRating = findViewById(R.id.txtRating);
        EditText editSub = findViewById(R.id.editSub);
        LinearLayout genreLayout = findViewById(R.id.genreLayout);
        LinearLayout platformLayout = findViewById(R.id.platformLayout);
        LinearLayout sub2Layout = findViewById(R.id.sub2Layout);
        LinearLayout subLayout = findViewById(R.id.subTitleLayout);
        Toolbar toolbar = findViewById(R.id.add_toolbar);

        TextInputLayout inputSub = findViewById(R.id.subInputLayout);

        // completed is still false when onCreate calls this, so the blue toolbar is set first and
        // createChangeScreen recolours it when editing.
        if (completed) {
            txtRating.setText(getResources().getString(R.string.res_string_setRatingComp));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorTabBarGreen));
        } else {
            txtRating.setText(getResources().getString(R.string.res_string_setRating));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorTabBarBlue));
        }

        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            subLayout.setVisibility(View.VISIBLE);
            genreLayout.setVisibility(View.VISIBLE);
            platformLayout.setVisibility(View.VISIBLE);
            txtPlatform.setText(getResources().getString(R.string.res_string_available));
            // This only changes the keyboard; enterMovieToDB still parses and range-checks the
            // text.
            editSub.setInputType(InputType.TYPE_CLASS_NUMBER);
            sub2Layout.setVisibility(View.GONE);
            inputSub.setHint(getResources().getString(R.string.res_string_setYear));
        } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
            subLayout.setVisibility(View.VISIBLE);
            genreLayout.setVisibility(View.VISIBLE);
            platformLayout.setVisibility(View.GONE);
            editSub.setInputType(InputType.TYPE_CLASS_TEXT);
            sub2Layout.setVisibility(View.GONE);
            inputSub.setHint(getResources().getString(R.string.res_string_setAuthor));
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            // Games hide the whole sub row, so their enter method takes no sub value.
            subLayout.setVisibility(View.GONE);
            genreLayout.setVisibility(View.VISIBLE);
            platformLayout.setVisibility(View.VISIBLE);
            txtPlatform.setText(getResources().getString(R.string.res_string_setPlatform));
            sub2Layout.setVisibility(View.GONE);
        } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            subLayout.setVisibility(View.VISIBLE);
            genreLayout.setVisibility(View.VISIBLE);
            platformLayout.setVisibility(View.GONE);
            sub2Layout.setVisibility(View.VISIBLE);
            editSub.setInputType(InputType.TYPE_CLASS_TEXT);
            inputSub.setHint(getResources().getString(R.string.res_string_setCity));
        } else if (type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
            subLayout.setVisibility(View.VISIBLE);
            // Museums have neither genre nor platform, matching createSpinners and adding().
            genreLayout.setVisibility(View.GONE);
            platformLayout.setVisibility(View.GONE);
            sub2Layout.setVisibility(View.VISIBLE);
            editSub.setInputType(InputType.TYPE_CLASS_TEXT);
            inputSub.setHint(getResources().getString(R.string.res_string_setCity));

        }
    }

    /**
     * Builds the genre spinner for every type except museums, and the platform spinner for movies
     * and games. adding() reads the spinners for the same sets of types.
     */
    private void createSpinners() {

        if (type.equals(getResources().getString(R.string.res_string_titleMovies)) || type.equals(getResources().getString(R.string.res_string_titleBooks)) || type.equals(getResources().getString(R.string.res_string_titleGames)) || type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            createGenreSpinner();

            if (type.equals(getResources().getString(R.string.res_string_titleMovies)) || type.equals(getResources().getString(R.string.res_string_titleGames))) {
                createPlatformSpinner();
            }
        }
    }

    /**
     * Fills the form from a whole entry passed as the serializable "Code" extra. change is not set
     * here, so without a "Change" extra saving creates a new entry. The entry's class, not type,
     * picks the field it goes into.
     */
    private void createCodeAddScreen() {
        if (getIntent().hasExtra("Code")) {
            // The cast throws ClassCastException if the extra is not a DataFile.
            DataFile data = (DataFile) getIntent().getSerializableExtra("Code");
            if (data instanceof MovieData) {
                movie = (MovieData) data;
                setTextViewEntries(movie);
            } else if (data instanceof BookData) {
                book = (BookData) data;
                setTextViewEntries(book);
            } else if (data instanceof GameData) {
                game = (GameData) data;
                setTextViewEntries(game);
            } else if (data instanceof RestaurantData) {
                restaurant = (RestaurantData) data;
                setTextViewEntries(restaurant);
            } else if (data instanceof MuseumData) {
                museum = (MuseumData) data;
                setTextViewEntries(museum);
            }
        }
    }

    /**
     * With a "Change" extra, shows the top section and looks up the entry by that id in the list.
     * It then copies the entry's done state and fields into the form and titles the bar with the
     * edit wording and the entry name. Without the extra, the section is hidden.
     */
    private void createChangeScreen() {
        LinearLayout layTop = findViewById(R.id.layoutTop);

        if (getIntent().hasExtra("Change")) {
            layTop.setVisibility(View.VISIBLE);
            change = true;

            long id = getIntent().getExtras().getLong("Change");

            // The branch is picked by dataList's runtime class.
            if (dataList instanceof MovieList) {
                movie = dataList.getMovieById(id);
                completed = movie.isCompleted();
                setTextViewEntries(movie);
                // Called after completed is loaded, so the button, rating label and toolbar colour
                // match the entry.
                changeCompleteButton();
                getSupportActionBar().setTitle(createTitle(true) + " " + movie.getName());
            } else if (dataList instanceof BooksList) {
                book = dataList.getBookById(id);
                completed = book.isCompleted();
                setTextViewEntries(book);
                changeCompleteButton();
                getSupportActionBar().setTitle(createTitle(true) + " " + book.getName());
            } else if (dataList instanceof GamesList) {
                game = dataList.getGameById(id);
                completed = game.isCompleted();
                setTextViewEntries(game);
                changeCompleteButton();
                getSupportActionBar().setTitle(createTitle(true) + " " + game.getName());
            } else if (dataList instanceof RestaurantsList) {
                restaurant = dataList.getRestaurantById(id);
                completed = restaurant.isCompleted();
                setTextViewEntries(restaurant);
                changeCompleteButton();
                getSupportActionBar().setTitle(createTitle(true) + " " + restaurant.getName());
            } else if (dataList instanceof MuseumsList) {
                museum = dataList.getMuseumById(id);
                completed = museum.isCompleted();
                setTextViewEntries(museum);
                changeCompleteButton();
                getSupportActionBar().setTitle(createTitle(true) + " " + museum.getName());
            } else {
                // If the list class is not one of the five, the screen resets to add mode with no
                // loaded entry.
                movie = null;
                book = null;
                game = null;
                restaurant = null;
                change = false;
                completed = false;
                changeCompleteButton();
            }
        } else {
            layTop.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the movie's name, year, website, comments and rating into the form; genre and
     * availability are preselected later by the spinners.
     */
    private void setTextViewEntries(MovieData movie) {
        //Objekte auf der Anzeige finden
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_year = findViewById(R.id.editSub);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        RatingBar ratingBar = findViewById(R.id.ratingBar);

        //Entsprechende Werte in die Views einsetzen
        edit_Title.setText(movie.getName());
        // The int year is turned into text for editSub, e.g. 1999 becomes "1999".
        edit_year.setText(Integer.toString(movie.getYear()));
        edit_website.setText(movie.getWebsite());
        edit_comments.setText(movie.getComments());
        ratingBar.setRating(movie.getRating());
    }

    /**
     * Same as for movies, with the author text in editSub.
     */
    private void setTextViewEntries(BookData book) {
        //Objekte auf der Anzeige finden
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_author = findViewById(R.id.editSub);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        RatingBar ratingBar = findViewById(R.id.ratingBar);

        //Entsprechende Werte in die Views einsetzen
        edit_Title.setText(book.getName());
        edit_author.setText(book.getAuthor());
        edit_website.setText(book.getWebsite());
        edit_comments.setText(book.getComments());
        ratingBar.setRating(book.getRating());
    }

    /**
     * Leaves editSub and editSub2 untouched, since createScreen hides the sub row for games; the
     * platform is shown through the spinner.
     */
    private void setTextViewEntries(GameData game) {
        //Objekte auf der Anzeige finden
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        RatingBar ratingBar = findViewById(R.id.ratingBar);

        //Entsprechende Werte in die Views einsetzen
        edit_Title.setText(game.getName());
        edit_website.setText(game.getWebsite());
        edit_comments.setText(game.getComments());
        ratingBar.setRating(game.getRating());
    }

    /**
     * Puts the city in editSub and the address in editSub2, the fields adding() and onMapClick
     * read back.
     */
    private void setTextViewEntries(RestaurantData restaurant) {
        //Objekte auf der Anzeige finden
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_City = findViewById(R.id.editSub);
        EditText edit_Address = findViewById(R.id.editSub2);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        RatingBar ratingBar = findViewById(R.id.ratingBar);

        //Entsprechende Werte in die Views einsetzen
        edit_Title.setText(restaurant.getName());
        edit_City.setText(restaurant.getCity());
        edit_Address.setText(restaurant.getAddress());
        edit_website.setText(restaurant.getWebsite());
        edit_comments.setText(restaurant.getComments());
        ratingBar.setRating(restaurant.getRating());
    }

    /**
     * Same field mapping as for restaurants; museums have no genre to preselect.
     */
    private void setTextViewEntries(MuseumData museum) {
        //Objekte auf der Anzeige finden
        EditText edit_Title = findViewById(R.id.editTitle);
        EditText edit_City = findViewById(R.id.editSub);
        EditText edit_Address = findViewById(R.id.editSub2);
        EditText edit_website = findViewById(R.id.editWebsite);
        EditText edit_comments = findViewById(R.id.editComments);
        RatingBar ratingBar = findViewById(R.id.ratingBar);

        //Entsprechende Werte in die Views einsetzen
        edit_Title.setText(museum.getName());
        edit_City.setText(museum.getCity());
        edit_Address.setText(museum.getAddress());
        edit_website.setText(museum.getWebsite());
        edit_comments.setText(museum.getComments());
        ratingBar.setRating(museum.getRating());
    }

    /**
     * Opens a RatingDialog seeded with the current rating and done state. OK flips completed,
     * copies the dialog's new rating into the bar and recolours through changeCompleteButton;
     * cancel changes nothing. Nothing is written until the entry is saved.
     */
    private void showCompleteDialog() {
        final RatingBar ratingBar = findViewById(R.id.ratingBar);

        // ratingBar and popDialog are final so the OK listener can reach them.
        final RatingDialog popDialog = new RatingDialog(this, ratingBar.getRating(), completed, R.style.MyDialogTheme);

        popDialog.setPositiveButton(R.string.res_string_okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A toggle, so confirming twice restores the original state.
                completed = !completed;
                ratingBar.setRating(popDialog.getNewRating());

                changeCompleteButton();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.res_string_abortButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        popDialog.create();
        popDialog.show();
    }

    /**
     * When editing, the toast is the entry's current name, a space and the edited text; for a new
     * entry it is a fixed message for the type. If the type matches none of the five, the text
     * stays empty.
     */
    public void makeAddToast(String type) {
        String toastText = "";
        // Reads the field the enter method just replaced, so a renamed entry shows its new name.
        if (change) {
            if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
                toastText = movie.getName() + " ";
            } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
                toastText = book.getName() + " ";
            } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
                toastText = game.getName() + " ";
            } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
                toastText = restaurant.getName() + " ";
            } else if (type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
                toastText = museum.getName() + " ";
            }
            toastText += getResources().getString(R.string.res_string_toastEdited);
        } else {
            // New entries are not named, only their kind.
            if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
                toastText = getResources().getString(R.string.res_string_toastMovie);
            } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
                toastText = getResources().getString(R.string.res_string_toastBook);
            } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
                toastText = getResources().getString(R.string.res_string_toastGame);
            } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
                toastText = getResources().getString(R.string.res_string_toastRestaurant);
            } else if (type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
                toastText = getResources().getString(R.string.res_string_toastMuseum);
            }
        }

        Toast toast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens the source just long enough to load the list for type, then closes it; onResume
     * reopens it for later writes.
     */
    private void receiveData() {
        dataSource = new MyDataSource(this);
        dataSource.open();

        // type must already be set, which onCreate does before calling this.
        dataList = dataSource.getDataList(type);

        dataSource.close();

        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            getIntent().getExtras().getLong("Movie");
        } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
            getIntent().getExtras().getLong("Book");
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            getIntent().getExtras().getLong("Game");
        } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            getIntent().getExtras().getLong("Restaurant");
        } else {
            getIntent().getExtras().getLong("Museum");
        }
    }

    /**
     * Joins the add or edit wording, a space, and the singular name for the type. If the type
     * matches none of the five, only the wording and a trailing space remain.
     */
    private String createTitle(boolean edit) {
        String output;
        if (edit) {
            output = getResources().getString(R.string.res_string_editEntry);
        } else {
            output = getResources().getString(R.string.res_string_addEntry);
        }
        // The space separates the wording from the kind name, and createChangeScreen adds a second
        // space before the entry name.
        output += " ";

        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            output += getResources().getString(R.string.res_string_titleMovie);
        } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
            output += getResources().getString(R.string.res_string_titleBook);
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            output += getResources().getString(R.string.res_string_titleGame);
        } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            output += getResources().getString(R.string.res_string_titleRestaurant);
        } else if (type.equals(getResources().getString(R.string.res_string_titleMuseums))) {
            output += getResources().getString(R.string.res_string_titleMuseum);
        }
        return output;
    }

    /**
     * Keeps the done button, rating label and toolbar in step with completed after each load or
     * toggle.
     */
    private void changeCompleteButton() {
        ImageView imgComplete = findViewById(R.id.imgComplete);
        TextView txtComplete = findViewById(R.id.txtComplete);
        TextView txtRating = findViewById(R.id.txtRating);
        Toolbar toolbar = findViewById(R.id.add_toolbar);
        // The button offers the opposite action: when completed it shows the not-complete image
        // and text, and vice versa. The toolbar turns green when done and blue otherwise,
        // repeating createScreen's choice.
        if (completed) {
            imgComplete.setImageResource(R.drawable.res_image_notcomplete);
            txtComplete.setText(R.string.res_string_setNotComplete);
            txtRating.setText(getResources().getString(R.string.res_string_setRatingComp));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorTabBarGreen));
        } else {
            imgComplete.setImageResource(R.drawable.res_image_complete);
            txtComplete.setText(R.string.res_string_setComplete);
            txtRating.setText(getResources().getString(R.string.res_string_setRating));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorTabBarBlue));
        }
    }
}
