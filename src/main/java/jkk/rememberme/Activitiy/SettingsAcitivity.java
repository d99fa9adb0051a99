/*
 * Settings screen that reads the shared sortAndFilter state (visible tabs, screen, add-date and
 * vibration flags) into fields, mirrors it on switches, and writes it back when the toolbar home
 * button is pressed. Vibration is the exception: it is also pushed to the shared state at the
 * moment it is toggled. The screen also asks MyDataSource for per-tab entry counts and database
 * size to display. It can delete every entry of one tab chosen in a spinner, scoped by the
 * Completed intent extra. The screen can also open an email chooser for feedback.
 */
package jkk.rememberme.Activitiy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.Helper;
import jkk.rememberme.R;

public class SettingsAcitivity extends AppCompatActivity {

    private String[] tabTitles;
    private boolean screen, addDate;
    private boolean[] tabScreens;
    private long[] numEntries;
    private long dbSize;
    boolean vibrate,completed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index order here (movies, books, games, restaurants, museums) matches tabScreens, the
        // tab switches and the spinner items.
        tabTitles = new String[5];
        tabTitles[0]=getResources().getString(R.string.res_string_titleMovies);
        tabTitles[1]=getResources().getString(R.string.res_string_titleBooks);
        tabTitles[2]=getResources().getString(R.string.res_string_titleGames);
        tabTitles[3]=getResources().getString(R.string.res_string_titleRestaurants);
        tabTitles[4]=getResources().getString(R.string.res_string_titleMuseums);

        this.setContentView(R.layout.activity_settings);

        // The Completed extra picks the toolbar colour and which entry set is counted and deleted.
        completed = this.getIntent().getExtras().getBoolean("Completed");

        tabScreens = MainActivity.sortAndFilter.getTabs();
        screen = MainActivity.sortAndFilter.isScreen();
        addDate = MainActivity.sortAndFilter.isAddDate();
        vibrate = MainActivity.sortAndFilter.isVibrator();


        Toolbar tb = findViewById(R.id.settings_toolbar);

        if (tb != null) {
            setSupportActionBar(tb);
            getSupportActionBar().setTitle(getResources().getString(R.string.res_string_settingsTitle));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if(completed) {
            tb.setBackgroundColor(getResources().getColor(R.color.colorTabBarGreen));
        }else{
            tb.setBackgroundColor(getResources().getColor(R.color.colorTabBarBlue));
        }

        // receiveDatabaseInfo must run before createInfos, which reads numEntries and dbSize.
        receiveDatabaseInfo();

        createInfos();

        prepareSwitches();

        createSpinner();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Values are written back before finish so the shared state holds the switch
                // changes.
                Helper.vibrate(getApplicationContext(),true,false);
                this.writeValues();
                this.finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }


    private void prepareSwitches(){

        SwitchCompat switch_screen = findViewById(R.id.switch_screen);
        SwitchCompat switch_vibrator = findViewById(R.id.switch_vibrator);
        SwitchCompat switch_addDate = findViewById(R.id.switch_addDate);

        SwitchCompat switch_movies = findViewById(R.id.switch_movie);
        SwitchCompat switch_books = findViewById(R.id.switch_books);
        SwitchCompat switch_games = findViewById(R.id.switch_games);
        SwitchCompat switch_restaurants = findViewById(R.id.switch_restaurants);
        SwitchCompat switch_museum = findViewById(R.id.switch_museums);

        switch_screen.setChecked(screen);
        switch_vibrator.setChecked(vibrate);
        switch_addDate.setChecked(addDate);

        // Each tab switch shows the tabScreens slot at the index listed in tabTitles.
        switch_movies.setChecked(tabScreens[0]);
        switch_books.setChecked(tabScreens[1]);
        switch_games.setChecked(tabScreens[2]);
        switch_restaurants.setChecked(tabScreens[3]);
        switch_museum.setChecked(tabScreens[4]);

    }

    private void createSpinner(){
        //Setup Spinner
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item );
        // The selected title string later becomes the type passed to deleteTable.
        spinnerAdapter.addAll(tabTitles);
        Spinner spinner = findViewById(R.id.spinner_delete);
        spinner.setAdapter(spinnerAdapter);
    }

    private void createInfos(){

        TextView textVersion = findViewById(R.id.text_version);
        TextView textDeveloper = findViewById(R.id.text_developer);
        TextView textYear = findViewById(R.id.text_devYear);
        TextView textNumEntries = findViewById(R.id.text_numEntries);
        TextView textDBSize = findViewById(R.id.text_dbSize);

        String version ="1.04";
        textVersion.setText(version);
        textDeveloper.setText(R.string.app_developer);
        textYear.setText(R.string.app_year);

        // Joins the counts with slashes; for example {3, 0, 7} gives "3/0/7".
        String numEntriesText = "";

        for(int i = 0; i < numEntries.length; i++){
            if(i>0) {
                numEntriesText += "/";
            }

            numEntriesText += numEntries[i];
        }

        textNumEntries.setText(numEntriesText);
        // dbSize is already in kilobytes, rounded in receiveDatabaseInfo.
        textDBSize.setText(dbSize+" "+getResources().getString(R.string.app_DBunits));

    }

    private void writeValues(){

        MainActivity.sortAndFilter.setScreen(screen);
        MainActivity.sortAndFilter.setAddDate(addDate);
        MainActivity.sortAndFilter.setTabs(tabScreens);
        MainActivity.sortAndFilter.setVibrator(vibrate);

    }

    /**
     * Click handler for the general switches. The switch has already flipped, so its checked state
     * is copied into the buffered field.
     */
    public void onOptionSelectClick(View v){

        SwitchCompat switch_screen = findViewById(R.id.switch_screen);
        SwitchCompat switch_addDate = findViewById(R.id.switch_addDate);
        SwitchCompat switch_vibrate = findViewById(R.id.switch_vibrator);
        switch (v.getId()){

            case R.id.switch_screen:
                screen = switch_screen.isChecked();
                break;

            case R.id.switch_addDate:
                addDate = switch_addDate.isChecked();
                break;

            case R.id.switch_vibrator:
                vibrate = switch_vibrate.isChecked();
                MainActivity.sortAndFilter.setVibrator(vibrate);
                break;

        }


    }

    /**
     * Maps the clicked tab switch to its tabScreens index. An unknown id falls back to the movie
     * switch with index 0.
     */
    public void onTabsSelectClick(View v){

        SwitchCompat tabSwitch;
        int i = 0;

        switch (v.getId()){

            case R.id.switch_books:
                tabSwitch = findViewById(R.id.switch_books);
                i=1;
                break;

            case R.id.switch_movie:
                tabSwitch = findViewById(R.id.switch_movie);
                i=0;
                break;

            case R.id.switch_games:
                tabSwitch = findViewById(R.id.switch_games);
                i=2;
                break;

            case R.id.switch_museums:
                tabSwitch = findViewById(R.id.switch_museums);
                i=4;
                break;

            case R.id.switch_restaurants:
                tabSwitch = findViewById(R.id.switch_restaurants);
                i=3;
                break;

            default:
                tabSwitch = findViewById(R.id.switch_movie);
                break;
        }

        // The switch flipped itself on click; the flag is flipped to match.
        tabScreens[i] = !tabScreens[i];

        // at least one tab must stay visible; undo the toggle otherwise
        if(this.numberUnChecked()>4){
            // With five tabs, more than four unchecked means all are hidden. For example, four
            // hidden plus turning off the last gives 5, so both the switch and the flag are
            // reverted.
            tabSwitch.setChecked(!tabSwitch.isChecked());

            tabScreens[i] = !tabScreens[i];

            Helper.showAlertBox(this,getResources().getString(R.string.res_string_maxSelectScreen));

        }



    }

    /**
     * Shows a confirmation box. Only the positive button deletes the rows, reports the count in a
     * toast and closes the screen. That path never calls writeValues, so buffered screen, add-date
     * and tab changes are not stored.
     */
    public void onDeleteTableClick(View v){

        Helper.vibrate(getApplicationContext(),true,false);

        Spinner spinner = findViewById(R.id.spinner_delete);

        // Final so the positive-button listener can capture it.
        final String type = spinner.getSelectedItem().toString();

        String msg = getResources().getString(R.string.res_string_deleteAllMsg)+" "+type+"?";

        AlertDialog.Builder alert_box = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        alert_box.setMessage(msg);

        alert_box.setPositiveButton(getResources().getString(R.string.res_string_yesButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Helper.vibrate(getApplicationContext(), true, true);
                int numberOfRows = deleteAllInTable(type);
                makeDeleteToast(type, numberOfRows);

                finish();
            }
        });

        alert_box.setNegativeButton(getResources().getString(R.string.res_string_noButton), null);

        alert_box.show();


    }

    /**
     * Counts tabs currently hidden, that is, false slots in tabScreens.
     */
    private int numberUnChecked(){
        int output = 0;

        for(int i = 0; i < tabScreens.length; i++){

            if(!tabScreens[i]){
                output++;
            }
        }

        return output;
    }

    /**
     * Opens a fresh data source for this single call, deletes the tab's rows for the current
     * completed state, closes it and returns the deleted row count.
     */
    private int deleteAllInTable(String type){

        MyDataSource dataSource = new MyDataSource(this);
        dataSource.open();
        int noDeleted = dataSource.deleteTable(type,completed);
        dataSource.close();

        return noDeleted;

    }

    private void makeDeleteToast(String type, int numberOfRows){


        String msg = numberOfRows+" " + getResources().getString(R.string.res_string_succDeleteMsg)+" "+type+".";

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();

    }

    private void receiveDatabaseInfo(){

        MyDataSource dataSource = new MyDataSource(this);
        dataSource.open();
        // The array's length sets how many counts createInfos joins.
        numEntries = dataSource.countEntries(completed);

        long size = dataSource.getDBSize();

        // Converts bytes to kilobytes with rounding; for example 1536 bytes gives 1.5 and rounds
        // to 2.
        dbSize = Math.round(size/1024.0);

        dataSource.close();

    }

    public void onFeedbackClick(View v){

        String subject = String.format(getResources().getString(R.string.res_string_FeedbackSubject),getResources().getString(R.string.app_name));
        String mail = getResources().getString(R.string.res_string_devMail);

        // ACTION_SEND with type message/rfc822 addresses email apps through a chooser. If no app
        // can handle it, ActivityNotFoundException is caught and a long toast is shown instead.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{mail});
        i.putExtra(Intent.EXTRA_SUBJECT,subject);

        try {
            startActivity(Intent.createChooser(i,getResources().getString(R.string.res_string_mailStatusPositive)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(SettingsAcitivity.this, getResources().getString(R.string.res_string_mailStatusNegative), Toast.LENGTH_LONG).show();
        }


    }


}
