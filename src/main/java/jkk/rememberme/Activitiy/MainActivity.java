/*
 * Shows the main screen, a tab pager with one list page per enabled category, switched between
 * open and completed entries. onCreate takes the mode from the Completed intent extra or from the
 * saved settings and applies a matching theme before inflating the layout. It then sets up the ad
 * banner, the add button and the two mode tabs. Each onResume rebuilds every page through
 * updateView, which reloads the filter settings, queries the data source per category and returns
 * to the tab index stored in onPause. Switching mode restarts the activity with the new flag, and
 * the static sortAndFilter holds the sort and filter state that the pages and the filter screen
 * share.
 */
package jkk.rememberme.Activitiy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.Helper;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.R;
import jkk.rememberme.SortAndFilters;
import jkk.rememberme.TabsPagerAdapter;

public class MainActivity extends AppCompatActivity {

    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    TabsPagerAdapter adapter;
    /**
     * Holds the icon resource id for each visible tab position, filled from index 0 in the order
     * the tabs are added, so a hidden category shifts later icons down; with tabs [true, false,
     * true, false, false], slot 0 gets the movie icon and slot 1 the games icon. Five slots fit
     * the five categories setupViewPager can add.
     */
    private int tabIcons[] = {0, 0, 0, 0, 0};
    /**
     * Pager index to return to after a rebuild; written by registerCurrentView and also used by
     * showFilterIndicator to pick the page title.
     */
    private int currentView;
    /**
     * Number of tabs added in the last setupViewPager run; bounds the loop in setupTabIcons.
     */
    private int tabsShown;
    /**
     * The page listener of the last setupViewPager run, removed before the next run adds its own.
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * True while completed entries are shown; it picks the theme, hides the add button and is
     * passed into every data query and fragment.
     */
    private boolean completed;

    public final static boolean ADS_ON = true;
    public final static String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Static and replaced on every onCreate, so all pages and calls in this class read the same
     * sort and filter state.
     */
    public static SortAndFilters sortAndFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must exist before loadSettings fills it and before isScreen is read below.
        sortAndFilter = new SortAndFilters(getResources());
        loadSettings();

        // Startansicht aus dem Intent oder aus den gespeicherten Einstellungen
        if (getIntent().hasExtra("Completed")){
            // Set by changeTheme when the mode is switched, so it overrides the stored default
            // screen.
            completed = getIntent().getExtras().getBoolean("Completed");
        } else {
            completed = sortAndFilter.isScreen();
        }

        // Anpassung der Theme-Farben durch Completed-Button
        if (completed) {
            // setTheme has to come before super.onCreate and setContentView, otherwise the layout
            // is inflated with the old theme colors.
            setTheme(R.style.MyMaterialTheme_Green);
        } else {
            setTheme(R.style.MyMaterialTheme_Blue);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The SDK is initialized and a fresh banner request is loaded on every creation of this
        // screen.
        MobileAds.initialize(this, ADMOB_APP_ID);
        AdView myAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        myAdView.loadAd(adRequest);

        FloatingActionButton fab = findViewById(R.id.button_add);

        // Fuege Button ist nur bei den Unerledigten TabsPager anzeigen
        if (completed){
            // New entries can only be added in open mode, so the button is removed from the layout
            // when completed entries are shown.
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Main-Activity ohne zurueck-Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Colors the two mode tabs and makes only the inactive one clickable.
        setCompleteTabsStyle();

        Log.d(LOG_TAG, "Screen Created!");

    }

    /*
    * Lifecycle-Methoden   Start
     */
    @Override
    protected void onResume() {
        // Neu starten des MainScreens nachdem Zurueckkehrens
        saveSettings();
        // The order matters: the current filter state is written to preferences first, and then
        // the pages are rebuilt, so entries changed in other screens show up on return. This call
        // runs while viewPager is still null on the first resume, which hides the indicator.
        showFilterIndicator();
        updateView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the visible page index so the rebuild in onResume opens the same tab again.
        registerCurrentView();

    }
    /*
   * Lifecycle-Methoden   Ende
    */

    /**
     * Methode zum Erstellen/ Updaten der Views/ TabsPager
     */
    public void updateView() {
        // The views are looked up on every call; setupViewPager reuses the adapter already
        // attached to the pager instead of creating a new one.
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        viewPager.setCurrentItem(currentView);
    }

    /**
     * Methode zum Registrieren der aktuellen ViewsListe
     * -> Dient um nach Update der Views mit gleichem Tab wieder
     * weiter zu arbeiten
     */
    public void registerCurrentView() {
        // Needs viewPager to be set, which happens in updateView; onPause always follows at least
        // one onResume, so it is set there.
        currentView = viewPager.getCurrentItem();
    }

    //für Menue-Button (um ihn auf Option-Bar anzuzeigen)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    // Listener-Methode Options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only constructed here with this activity and the dialog theme; no reference is kept.
            case R.id.menu_import:
                Helper.vibrate(this, true, false);
                new ImportDialog(this, R.style.MyDialogTheme);
                break;
            case R.id.menu_settings:
                Helper.vibrate(this, true, false);
                Intent settingScreen = new Intent(this, SettingsAcitivity.class);
                // Passes the current mode under the same Completed key that onCreate reads.
                settingScreen.putExtra("Completed", completed);
                startActivity(settingScreen);
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    /*
     * Anzeigeverwaltung des TAB-Pagers  Start                                             */

    /**
     * Methode zum Erstellen des View-Pagers mit allen ListenTabs
     */
    private void setupViewPager(ViewPager viewPager) {
        // Reset because the icon slots are refilled from position 0 on each rebuild.
        tabsShown = 0;

        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();

        // An adapter already on the pager is reused and emptied with removeAllFragment before the
        // pages are added again; a new one is only created on the first build.
        if (viewPager.getAdapter() != null) {
            adapter = (TabsPagerAdapter) viewPager.getAdapter();
        } else {
            adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout, viewPager);
        }

        adapter.removeAllFragment();
        // On a page change, the new index is recorded and the settings are reloaded, so the filter
        // indicator reflects the newly selected category. The previous run's listener is removed,
        // so a page change runs this once.
        if (pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Aktuelle Page registrieren
                registerCurrentView();

                // Filter wird somit nur nach dem Wechsel angezeigt
                loadSettings();

                // Filter-Anzeige fuer die neue Page aktualisieren
                showFilterIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.addOnPageChangeListener(pageListener);
        // Reloads from preferences so the tab visibility and per-category filters below are
        // current.
        loadSettings();

        // getTabs slots 0 to 4 map in fixed order to movies, books, games, restaurants and
        // museums. Each enabled slot gets a fragment with its localized title as type, its
        // filtered and sorted list, the mode flag and a back reference to this activity, and it
        // takes the next icon slot.
        if (sortAndFilter.getTabs()[0]) {
            String type = getString(R.string.res_string_titleMovies);
            MyFragment f_Movies = new MyFragment();
            f_Movies.setType(type);
            f_Movies.setDataList(receiveDataList(type));
            f_Movies.setCompleted(completed);
            f_Movies.setActivity(this);
            adapter.addFragment(f_Movies, f_Movies.getType());
            tabIcons[tabsShown] = R.drawable.res_image_movie;
            tabsShown++;
        }
        if (sortAndFilter.getTabs()[1]) {
            String type = getString(R.string.res_string_titleBooks);
            MyFragment f_Books = new MyFragment();
            f_Books.setType(type);
            f_Books.setDataList(receiveDataList(type));
            f_Books.setCompleted(completed);
            f_Books.setActivity(this);
            adapter.addFragment(f_Books, f_Books.getType());
            tabIcons[tabsShown] = R.drawable.res_image_book;
            tabsShown++;
        }
        if (sortAndFilter.getTabs()[2]) {
            String type = getString(R.string.res_string_titleGames);
            MyFragment f_Games = new MyFragment();
            f_Games.setType(type);
            f_Games.setDataList(receiveDataList(type));
            f_Games.setCompleted(completed);
            f_Games.setActivity(this);
            adapter.addFragment(f_Games, f_Games.getType());
            tabIcons[tabsShown] = R.drawable.res_image_games;
            tabsShown++;
        }
        if (sortAndFilter.getTabs()[3]) {
            String type = getString(R.string.res_string_titleRestaurants);
            MyFragment f_Restaurants = new MyFragment();
            f_Restaurants.setType(type);
            f_Restaurants.setDataList(receiveDataList(type));
            f_Restaurants.setCompleted(completed);
            f_Restaurants.setActivity(this);
            adapter.addFragment(f_Restaurants, f_Restaurants.getType());
            tabIcons[tabsShown] = R.drawable.res_image_restaurant;
            tabsShown++;
        }
        if (sortAndFilter.getTabs()[4]) {
            String type = getString(R.string.res_string_titleMuseums);
            MyFragment f_Museums = new MyFragment();
            f_Museums.setType(type);
            f_Museums.setDataList(receiveDataList(type));
            f_Museums.setCompleted(completed);
            f_Museums.setActivity(this);
            adapter.addFragment(f_Museums, f_Museums.getType());
            tabIcons[tabsShown] = R.drawable.res_image_museum;
            tabsShown++;
        }

        // The adapter is told its page list changed before it is attached, so the pager reads the
        // new pages.
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set, because showFilterIndicator reads the page title from it.
        showFilterIndicator();
    }

    /**
     * Methode zum Anzeigen des Icons in dem jeweiligen TabCardView
     */
    private void setupTabIcons() {
        // Relies on setupWithViewPager having made one tab per added page, so indexes 0 to
        // tabsShown-1 all exist.
        for(int i = 0; i < tabsShown; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }



    /**
     * Methode zum Verwalten des floatingButtons
     */
    public void onAddButtonClick(View v) {
        Helper.vibrate(this, true, false);
        Intent AddScreen = new Intent(this, AddActivity.class);
        // The type of the visible page tells the add screen which kind of entry to create.
        String type = adapter.getItem(viewPager.getCurrentItem()).getType();
        Log.d(LOG_TAG, "Opening Add-Screen with type: " + type);
        AddScreen.putExtra("Type", type);
        startActivity(AddScreen);
    }

    // Wechsel zwischen offenen und erledigten Eintraegen
    public void onCompleteTabClick() {
        Helper.vibrate(this, false, false);
        // Only the flag flips here; changeTheme restarts the screen so the new mode and theme take
        // effect.
        completed = !completed;

        if (completed) {
            changeTheme(R.style.MyMaterialTheme_Green);
        } else {
            changeTheme(R.style.MyMaterialTheme_Blue);
        }
    }

    /**
     * The relaunched instance picks its theme again in onCreate from the Completed extra, so the
     * setTheme call on this finishing instance only matters until it closes.
     */
    public void changeTheme(int theme) {
        setTheme(theme);

        Intent main = new Intent(this, getClass());
        main.putExtra("Completed", completed);

        // The current instance is finished and a new one started, so the back stack keeps a single
        // main screen.
        finish();
        startActivity(main);
    }

    /**
     * Methode zum Verwalten des Filter-Buttons
     */
    public void onFilterButtonClick(View v) {
        Helper.vibrate(this, true, false);
        Intent FilterScreen = new Intent(this, FilterActivity.class);
        String type = adapter.getItem(viewPager.getCurrentItem()).getType();
        // Reloads the settings before the filter screen opens for the current page type.
        loadSettings();
        Log.d(LOG_TAG, "Opening Filter-Screen with type: " + type);
        FilterScreen.putExtra("Type", type);
        // The mode is sent under the key Comp, not Completed as in the other intents.
        FilterScreen.putExtra("Comp", completed);
        startActivity(FilterScreen);
    }

    /**
     * Shows the indicator only when the filter for the category at currentView is active, and
     * tapping it opens the filter screen. It stays hidden until the pager has been set up.
     */
    private void showFilterIndicator(){
        TextView filter_indicator = findViewById(R.id.filter_indicator);

        if (viewPager != null) {
            // Page titles are the category type strings passed to addFragment, so they double as
            // filter keys.
            String type = (String) viewPager.getAdapter().getPageTitle(currentView);

            if (sortAndFilter.getFilterActive(type)){
                filter_indicator.setVisibility(View.VISIBLE);
                filter_indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFilterButtonClick(v);
                    }
                });
            } else {
                filter_indicator.setVisibility(View.GONE);
            }
        } else {
            filter_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Methode zum Einstellen des Styles des Komplett TabSwitches
     */
    private void setCompleteTabsStyle() {
        // In both modes the open tab keeps the primary color and the completed tab the green one;
        // only the tab of the inactive mode gets a click listener that toggles the mode.
        TextView openTab = findViewById(R.id.text_openTab);
        TextView completeTab = findViewById(R.id.text_completeTab);

        if (completed) {
            openTab.setClickable(true);
            openTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCompleteTabClick();
                }
            });
            openTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            openTab.setTextColor(getResources().getColor(R.color.res_color_lightText));

            completeTab.setClickable(false);
            completeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryGreen));
            completeTab.setTextColor(getResources().getColor(R.color.res_color_lightText));
        } else {
            openTab.setClickable(false);
            openTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            openTab.setTextColor(getResources().getColor(R.color.res_color_lightText));

            completeTab.setClickable(true);
            completeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCompleteTabClick();
                }
            });
            completeTab.setTextColor(getResources().getColor(R.color.res_color_lightText));
            completeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryGreen));
        }
    }


    /**
     * Speichern, Laden und holen der Filteroptionen
     */
    private boolean saveSettings() {
        // getPreferences uses a preferences file private to this activity; the state is handed to
        // SortAndFilters as an editor, and onResume ignores the returned result.
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        return sortAndFilter.saveToFile(editor);
    }

    /**
     * Overwrites the shared static state from the same per-activity preferences that saveSettings
     * writes.
     */
    private void loadSettings() {
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        sortAndFilter.loadSettings(sharedPref);
    }


    /**
     * Methode zum Erstellen/holen einer Liste mit den Daten
     */
    private DataList receiveDataList(String type) {
        // A new data source is opened and closed inside each call, so no connection outlives the
        // query.
        MyDataSource dataSource = new MyDataSource(this);
        Log.d(LOG_TAG, "Data Source wird geöffnet");
        DataList dataList;
        dataSource.open();

        // The type is matched against the localized titles, and any type that is not movies,
        // books, games or restaurants falls through to the museum query. Movies use three filters,
        // museums one and the other categories two.
        if (type.equals(getResources().getString(R.string.res_string_titleMovies))) {
            dataList = dataSource.getMovieByFilter(completed, sortAndFilter.getFirstFilter(type),
                    sortAndFilter.getSecondFilter(type), sortAndFilter.getThirdFilter(type));
        } else if (type.equals(getResources().getString(R.string.res_string_titleBooks))) {
            dataList = dataSource.getBookByFilter(completed, sortAndFilter.getFirstFilter(type),
                    sortAndFilter.getSecondFilter(type));
        } else if (type.equals(getResources().getString(R.string.res_string_titleGames))) {
            dataList = dataSource.getGameByFilter(completed, sortAndFilter.getFirstFilter(type),
                    sortAndFilter.getSecondFilter(type));
        } else if (type.equals(getResources().getString(R.string.res_string_titleRestaurants))) {
            dataList = dataSource.getRestaurantByFilter(completed, sortAndFilter.getFirstFilter(type),
                    sortAndFilter.getSecondFilter(type));
        } else {
            dataList = dataSource.getMuseumByFilter(completed, sortAndFilter.getFirstFilter(type));
        }

        // The list is sorted before the source is closed and the list is handed to the fragment.
        dataList.sortList();
        dataSource.close();

        return dataList;
    }
}
