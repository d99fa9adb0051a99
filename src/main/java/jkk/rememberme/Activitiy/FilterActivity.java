/*
 * Lets the user pick up to two sort keys and edit up to three filters for one list type, and keeps
 * both in the shared MainActivity.sortAndFilter state. onCreate reads the "Type" and "Comp"
 * extras, loads that type's DataList from the database, builds the filter buttons from the
 * DataList's values, then builds the first sort spinner, whose selection decides whether the
 * second and third sort rows show. Filters are edited through PopupSpinner and cleared through the
 * reset images, which onResume refreshes. Sort choices are written only on the home-button path,
 * through writeEntries, just before the activity finishes.
 */
package jkk.rememberme.Activitiy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.LinkedList;
import java.util.TreeSet;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.Helper;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.PopupSpinner;
import jkk.rememberme.R;

public class FilterActivity extends AppCompatActivity {

    private static final String LOG_TAG = AddActivity.class.getSimpleName();

    private String type;
    /**
     * Chooses green or blue styling and which rating label spinnerEntries appends as the last sort
     * key.
     */
    boolean completed;
    /**
     * Set once by receiveData and read by getEntries, so it must be loaded before any filter
     * button is built.
     */
    private DataList dataList;
    /**
     * The key last selected in the first sort spinner; createSpinnerSort2 removes it from the
     * second spinner so the same key cannot be chosen twice.
     */
    private CharSequence spinner1Select;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "Erzeuge Filter-View!");

        setContentView(R.layout.filter_screen);

        // Every later branch compares type against the title string resources, so only those
        // titles get labels, spinner entries and filter choices.
        type = this.getIntent().getExtras().getString("Type");
        completed = this.getIntent().getExtras().getBoolean("Comp");

        //Toolbar setzen
        Toolbar tb = findViewById(R.id.filter_toolbar);
        if (tb != null) {
            setSupportActionBar(tb);
            getSupportActionBar().setTitle(this.getResources().getString(R.string.res_string_filterTitle) + " - " + type);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView button_reset = findViewById(R.id.button_reset);

        //Stylen anpassen
        if (completed) {
            tb.setBackgroundColor(this.getResources().getColor(R.color.colorTabBarGreen));
            button_reset.setTextColor(this.getResources().getColor(R.color.colorPrimaryDarkGreen));

        }
        else {
            tb.setBackgroundColor(this.getResources().getColor(R.color.colorTabBarBlue));
            button_reset.setTextColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Order matters: the filter buttons read dataList, and the first sort spinner's listener
        // may build the second spinner, which needs spinnerEntries and the stored sort state.
        receiveData();
        createFilterScreen();
        createSpinnerSort1();

        //Werbung schalten
        MobileAds.initialize(this, MainActivity.ADMOB_APP_ID);
        AdView myAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        myAdView.loadAd(adRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redone on every resume so each reset image matches whether its stored filter list is
        // empty.
        createResetButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returns;

        switch (item.getItemId()) {

            case android.R.id.home:
                Helper.vibrate(getApplicationContext(), true, false);
                // Sort choices are saved here before finishing; this is the only place in this
                // class that calls writeEntries.
                writeEntries();
                this.finish();
                returns = true;
                break;

            default:
                returns = super.onOptionsItemSelected(item);
        }

        return returns;

    }

    //Lade Liste aus der Datenbank
    private void receiveData () {

        // The source is opened only for this one read; dataList stays usable after close.
        MyDataSource dataSource = new MyDataSource(this);
        dataSource.open();

        //Nehme Liste je nach Bereich entgegen
        dataList = dataSource.getDataList(type);

        dataSource.close();

    }

    /**
     * Filter 1 is always built; rows 2 and 3 are shown, labelled and filled per type, and Museums
     * keep only filter 1, labelled as city.
     */
    public void createFilterScreen () {

        LinearLayout layout_filter2 = findViewById(R.id.layout_filter2);
        LinearLayout layout_filter3 = findViewById(R.id.layout_filter3);
        TextView text_filter1 = findViewById(R.id.text_filter1);
        TextView text_filter2 = findViewById(R.id.text_filter2);
        TextView text_filter3 = findViewById(R.id.text_filter3);

        //Erzeuge Spinner für Filter
        createSpinnerFilter1();

        if (type.equals(this.getResources().getString(R.string.res_string_titleMovies))) {

            //Movies
            text_filter1.setText(this.getResources().getString(R.string.res_string_setGenre));
            layout_filter2.setVisibility(View.VISIBLE);
            text_filter2.setText(this.getResources().getString(R.string.res_string_available));
            layout_filter3.setVisibility(View.VISIBLE);
            text_filter3.setText(this.getResources().getString(R.string.res_string_setYear));

            //Erzeuge Spinner
            createSpinnerFilter2();
            createSpinnerFilter3();
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleBooks))) {
            //Books
            text_filter1.setText(this.getResources().getString(R.string.res_string_setGenre));
            layout_filter2.setVisibility(View.VISIBLE);
            text_filter2.setText(this.getResources().getString(R.string.res_string_Author));
            // Books, Games and Restaurants hide the third row and never build its button, so it
            // keeps no text.
            layout_filter3.setVisibility(View.GONE);

            createSpinnerFilter2();
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleGames))) {
            //Games
            text_filter1.setText(this.getResources().getString(R.string.res_string_setGenre));
            layout_filter2.setVisibility(View.VISIBLE);
            text_filter2.setText(this.getResources().getString(R.string.res_string_setPlatform));
            layout_filter3.setVisibility(View.GONE);

            createSpinnerFilter2();
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleRestaurants))) {
            //Restaurants
            text_filter1.setText(this.getResources().getString(R.string.res_string_setGenre));
            layout_filter2.setVisibility(View.VISIBLE);
            text_filter2.setText(this.getResources().getString(R.string.res_string_setCity));
            layout_filter3.setVisibility(View.GONE);

            createSpinnerFilter2();
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleMuseums))) {
            //Museums
            text_filter1.setText(this.getResources().getString(R.string.res_string_setCity));
            layout_filter2.setVisibility(View.GONE);
            layout_filter3.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the first sort spinner and preselects the stored first sort for this type.
     */
    private void createSpinnerSort1 () {

        //Erstelle Spinner
        final Spinner spinner = findViewById(R.id.spinner_sort1);

        //Erstelle Adapter
        final ArrayAdapter<CharSequence> spinnerAdapter = spinnerEntries();

        //Position des Titels und der gespeicherten Sortierung im Adapter
        final int titlePos = spinnerAdapter.getPosition(this.getResources().getString(R.string.res_string_Title));
        // Falls back to position 0, which is Title, when no stored first sort is found among the
        // entries.
        int currentPos = getCurrentEntry(spinnerAdapter, true);

        //Listener Erzeugen
        AdapterView.OnItemSelectedListener onSpinner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Lese aktuell gewählten Wert im 1. Spinner aus
                spinner1Select = spinnerAdapter.getItem(position);

                //Wenn es der Titel ist
                if (position == titlePos) {
                    //Verschwinde Layout für Spinner 2 & 3
                    FilterActivity.this.
                            findViewById(R.id.layout_sort2).
                            setVisibility(View.GONE);
                    // Sorting by Title ends the chain, so neither further sort row is offered;
                    // writeEntries stores Title as the second sort in that case.
                    FilterActivity.this.
                            findViewById(R.id.layout_sort3).
                            setVisibility(View.GONE);
                }
                //Wenn nicht erscheint Spinner 2 + Inhalt
                else {

                    FilterActivity.this.
                            findViewById(R.id.layout_sort2).
                            setVisibility(View.VISIBLE);

                    // Rebuilt on every selection so the second spinner never offers the key just
                    // chosen. Example for Movies: picking Genre leaves Title, Year, available,
                    // addDate and the rating entry.
                    createSpinnerSort2();

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

        //Setze Spinner
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(onSpinner);
        // The listener is set before the selection so the rows' visibility is also decided for the
        // preselected entry, as Spinner reports its first selection to the listener.
        spinner.setSelection(currentPos);

    }

    /**
     * Builds the second sort spinner from the keys left after removing the first spinner's choice.
     */
    private void createSpinnerSort2 () {

        //Erstelle Spinner
        final Spinner spinner = findViewById(R.id.spinner_sort2);

        //Mache die Einträge mit Methode klar und lösche aktuell gewählten Wert im 1. Spinner
        final ArrayAdapter<CharSequence> spinnerAdapter = spinnerEntries();
        // ArrayAdapter.remove drops the matching entry; every entry list starts with Title, so
        // once another key is removed Title still sits at position 0.
        spinnerAdapter.remove(spinner1Select);

        //Position des Titels und der gespeicherten Sortierung im Adapter
        final int titlePos = spinnerAdapter.getPosition(this.getResources().getString(R.string.res_string_Title));
        // If the stored second sort equals the new first key, it is no longer in the adapter and
        // getCurrentEntry returns 0, which is Title.
        int currentPos = getCurrentEntry(spinnerAdapter, false);

        //Listener Erzeugen
        AdapterView.OnItemSelectedListener onSpinner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Wenn es der Titel ist
                if (position == titlePos) {
                    //Verschwinde Layout für Spinner 3
                    FilterActivity.this.
                            findViewById(R.id.layout_sort3).
                            setVisibility(View.GONE);
                }
                //Wenn nicht erscheint Spinner 3
                else {
                    FilterActivity.this.
                            findViewById(R.id.layout_sort3).
                            setVisibility(View.VISIBLE);
                }

            }

            // The third sort row only changes visibility; no spinner is built for it here.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        //Setze Spinner
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(onSpinner);
        spinner.setSelection(currentPos);

    }

    /**
     * Returns the adapter position of the stored first sort (first == true) or second sort for
     * this type, and 0 for an unknown type or for a stored value that is not among the adapter's
     * entries, such as the first sort just removed from the second spinner.
     */
    private int getCurrentEntry (ArrayAdapter<CharSequence> adapter, boolean first) {

        if (type.equals(this.getResources().getString(R.string.res_string_titleMovies))
                || type.equals(this.getResources().getString(R.string.res_string_titleBooks))
                || type.equals(this.getResources().getString(R.string.res_string_titleGames))
                || type.equals(this.getResources().getString(R.string.res_string_titleRestaurants))
                || type.equals(this.getResources().getString(R.string.res_string_titleMuseums))){

            // getPosition gives -1 for a value that is not an entry, and Math.max turns that into
            // 0.
            return Math.max(0, (first) ? adapter.getPosition(MainActivity.sortAndFilter.getFirstSort(type)) : adapter.getPosition(MainActivity.sortAndFilter.getSecondSort(type)));

        }

        // An unrecognized type starts at the first entry.
        return 0;

    }

    /**
     * A new adapter on each call, because createSpinnerSort2 removes an entry from its copy and
     * the first spinner must keep the full list.
     */
    private ArrayAdapter<CharSequence> spinnerEntries() {

        //Initialisiere Adapter
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        // The type's own keys come first, then exactly one rating entry chosen by completed.
        spinnerAdapter.addAll(createSpinnerEntries());

        if (completed) {
            spinnerAdapter.add(this.getResources().getString(R.string.res_string_ratingComp));
        }
        else {
            spinnerAdapter.add(this.getResources().getString(R.string.res_string_rating));
        }

        return spinnerAdapter;

    }

    //Erzeuge Einträge für Spinner
    private String[] createSpinnerEntries() {

        // Each list starts with Title and ends with addDate; the rating entry is appended later by
        // spinnerEntries.
        if (type.equals(this.getResources().getString(R.string.res_string_titleMovies)))
            return new String[]{this.getResources().getString(R.string.res_string_Title), this.getResources().getString(R.string.res_string_Genre), this.getResources().getString(R.string.res_string_Year), this.getResources().getString(R.string.res_string_available), this.getResources().getString(R.string.res_string_addDate)};
        else if (type.equals(this.getResources().getString(R.string.res_string_titleBooks)))
            return new String[]{this.getResources().getString(R.string.res_string_Title), this.getResources().getString(R.string.res_string_Author), this.getResources().getString(R.string.res_string_Genre), this.getResources().getString(R.string.res_string_Year), this.getResources().getString(R.string.res_string_addDate)};
        else if (type.equals(this.getResources().getString(R.string.res_string_titleGames)))
            return new String[]{this.getResources().getString(R.string.res_string_Title), this.getResources().getString(R.string.res_string_Genre), this.getResources().getString(R.string.res_string_Platform), this.getResources().getString(R.string.res_string_addDate)};
        else if (type.equals(this.getResources().getString(R.string.res_string_titleRestaurants)))
            return new String[]{this.getResources().getString(R.string.res_string_Title), this.getResources().getString(R.string.res_string_Genre), this.getResources().getString(R.string.res_string_City), this.getResources().getString(R.string.res_string_addDate)};
        else if (type.equals(this.getResources().getString(R.string.res_string_titleMuseums)))
            return new String[]{this.getResources().getString(R.string.res_string_Title), this.getResources().getString(R.string.res_string_City), this.getResources().getString(R.string.res_string_addDate)};

        // No entry list exists for a type that matches none of the titles.
        return null;

    }

    /**
     * The button shows the stored first filter values joined by ";", and PopupSpinner receives the
     * button, its reset image, the selectable values, the type and filter number 1.
     */
    private void createSpinnerFilter1() {

        //Erzeuge Spinner
        Button spinner = findViewById(R.id.spinner_filter1);
        ImageView image = findViewById(R.id.image_filter1);

        //Erzeuge Einträge
        TreeSet<String> entries = getEntries(1);

        //Setze Spinner
        spinner.setText(MainActivity.sortAndFilter.getFirstFilterString(type, ";"));
        new PopupSpinner (spinner, image, entries, type, 1, this);
    }

    /**
     * Same as the first filter but for number 2, whose meaning depends on the type as set in
     * getEntries.
     */
    private void createSpinnerFilter2() {

        //Erzeuge Spinner
        Button spinner = findViewById(R.id.spinner_filter2);
        ImageView image = findViewById(R.id.image_filter2);

        //Erzeuge Einträge
        TreeSet<String> entries = getEntries(2);

        //Setze Spinner
        spinner.setText(MainActivity.sortAndFilter.getSecondFilterString(type, ";"));
        new PopupSpinner (spinner, image, entries, type, 2, this);
    }

    /**
     * Only Movies build the third filter, fed with the years as strings.
     */
    private void createSpinnerFilter3() {

        //Erzeuge Spinner
        Button spinner = findViewById(R.id.spinner_filter3);
        ImageView image = findViewById(R.id.image_filter3);

        //Erzeuge Einträge
        TreeSet<String> entries = getEntries(3);

        //Setze Spinner
        spinner.setText(MainActivity.sortAndFilter.getThirdFilterString(type, ";"));
        new PopupSpinner (spinner, image, entries, type, 3, this);
    }

    /**
     * Maps a filter number to the set of distinct values the DataList offers for this type; a
     * number a type does not handle leaves the result null.
     */
    private TreeSet<String> getEntries (int no) {

        TreeSet<String> set = null;

        if (type.equals(this.getResources().getString(R.string.res_string_titleMovies))) {
            switch (no) {
                case 1:
                    set = dataList.getAllGenres();
                    break;
                case 2:
                    // Movies' second filter takes its values from the platforms set.
                    set = dataList.getAllPlatforms();
                    break;
                case 3:
                    set = dataList.getAllYearsString();
                    break;
            }
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleBooks))) {
            switch (no) {
                case 1:
                    set = dataList.getAllGenres();
                    break;
                case 2:
                    set = dataList.getAllAuthors();
                    break;
            }
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleGames))) {
            switch (no) {
                case 1:
                    set = dataList.getAllGenres();
                    break;
                case 2:
                    set = dataList.getAllPlatforms();
                    break;
            }
        }
        else if (type.equals(this.getResources().getString(R.string.res_string_titleRestaurants))) {
            switch (no) {
                case 1:
                    set = dataList.getAllGenres();
                    break;
                case 2:
                    set = dataList.getAllCities();
                    break;
            }
        }
        else {
            // Any type that is not one of the first four, Museums included, gets the cities set
            // whatever number is asked for.
            set = dataList.getAllCities();
        }

        return set;

    }

    /**
     * Stores the two sort keys from the spinners' current selections.
     */
    private void writeEntries () {

        Spinner spinner1 = findViewById(R.id.spinner_sort1);
        Spinner spinner2 = findViewById(R.id.spinner_sort2);

         //Schreibe 1. Sortierung
        MainActivity.sortAndFilter.setFirstSort(spinner1.getSelectedItem().toString(), type);

        //Wenn 1. Sortierung = Title dann übernehme Title auch für die 2. Sortierung...
        if(MainActivity.sortAndFilter.getFirstSort(type).equals(this.getResources().getString(R.string.res_string_Title))){
            // The second spinner is hidden when Title is first, so its selection is ignored and
            // Title is stored for both.
            MainActivity.sortAndFilter.setSecondSort(this.getResources().getString(R.string.res_string_Title), type);
        }
        //...sonst übernehme 2. Sortierung gemäß Auswahl
        else {
            // This value never equals the first key, since that entry was removed from the second
            // spinner's adapter.
            MainActivity.sortAndFilter.setSecondSort(spinner2.getSelectedItem().toString(), type);
        }

    }

    /**
     * Runs for all three filters even when a row is hidden; each reads its own stored list.
     */
    private void createResetButtons() {

        for (int i = 1; i <= 3; i++) {
            createResetButtonForFilter(i);
        }

    }

    /**
     * Shows the active delete icon and makes the image clickable only when the stored filter list
     * for that number has entries; otherwise the image is inactive and ignores clicks.
     */
    private void createResetButtonForFilter (int filter) {

        // Replaced by the matching layout view for filter numbers 1 to 3.
        ImageView image = new ImageView(this);
        boolean empty = false;

        //Erzeuge Filter je nach Übergabe
        switch (filter) {
            case 1:
                image = findViewById(R.id.image_filter1);
                empty = MainActivity.sortAndFilter.getFirstFilter(type).isEmpty();
                break;
            case 2:
                image = findViewById(R.id.image_filter2);
                empty = MainActivity.sortAndFilter.getSecondFilter(type).isEmpty();
                break;
            case 3:
                image = findViewById(R.id.image_filter3);
                empty = MainActivity.sortAndFilter.getThirdFilter(type).isEmpty();
                break;
        }

        //Wenn Liste leer, Reset-Button inaktiv
        if (empty) {
            image.setImageDrawable(this.getResources().getDrawable(R.drawable.res_image_filter_inact));
            image.setClickable(false);
        }
        //...sonst aktiv
        else {
            image.setImageDrawable(this.getResources().getDrawable(R.drawable.res_image_filter_del));
            image.setClickable(true);
        }

    }

    /**
     * Maps the clicked reset image's id to its filter number; any other view id does nothing.
     */
    public void onDeleteFilter (View v) {

        Helper.vibrate(getApplicationContext(), true, false);

        int id = v.getId();

        if (id == R.id.image_filter1) {
            deleteFilter(1);
        }
        else if (id == R.id.image_filter2) {
            deleteFilter(2);
        }
        else if (id == R.id.image_filter3) {
            deleteFilter(3);
        }

    }

    /**
     * Clears all three filters, whether or not their rows are visible.
     */
    public void onDeleteAllFilter (View v) {

        Helper.vibrate(getApplicationContext(), true, false);

        for (int i = 1; i <= 3; i++) {
            deleteFilter(i);
        }

    }

    /**
     * Replaces the stored filter with an empty list, blanks its button text and refreshes its
     * reset image.
     */
    private void deleteFilter (int filter) {

        // Replaced by the matching filter button for numbers 1 to 3.
        Button button = new Button(this);

        //Lösche Filter je nach Übergabe
        switch (filter) {
            case 1:
                button = findViewById(R.id.spinner_filter1);
                MainActivity.sortAndFilter.setFirstFilter(new LinkedList<String>(), type);
                break;
            case 2:
                button = findViewById(R.id.spinner_filter2);
                MainActivity.sortAndFilter.setSecondFilter(new LinkedList<String>(), type);
                break;
            case 3:
                button = findViewById(R.id.spinner_filter3);
                MainActivity.sortAndFilter.setThirdFilter(new LinkedList<String>(), type);
                break;
        }

        button.setText("");
        // Must run after the stored list is emptied, since it reads that list to turn the image
        // inactive.
        createResetButtonForFilter(filter);

    }

}
