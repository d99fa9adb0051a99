/*
 * Shows one category's entries as a RecyclerView list inside the main pager. MainActivity
 * configures each instance through its setters (type, prepared list, mode flag, host activity)
 * before adding it, and onViewCreated wraps that list in an adapter. Item taps open the edit
 * screen. Context menu choices are matched by title against localized strings and lead to dialogs,
 * browser or maps intents, the recommend screen or deletion. Each write opens the shared data
 * source, updates it, has the host remember its page and rebuild all pages, then closes the
 * source.
 */
package jkk.rememberme.Activitiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import jkk.rememberme.DataBase.MyDataSource;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.Helper;
import jkk.rememberme.ListAdapter.MyListAdapter;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.R;

public class MyFragment extends Fragment {

    private static final String LOG_TAG = AddActivity.class.getSimpleName();

    /**
     * Empty until MainActivity calls setType; it is sent as the Type extra and returned by
     * toString.
     */
    private String type = "";
    /**
     * Filled by MainActivity before the view is created; onViewCreated shows exactly this list
     * without querying again.
     */
    DataList dataList;
    private boolean completed;

    MyDataSource dataSource;
    /**
     * Host used as the dialog context and to trigger a full page rebuild after writes.
     */
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Creating the adapter also creates the dataSource that the later write handlers use.
        MyListAdapter listAdapter = createListAdapter();
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        list.setHasFixedSize(true);
        list.setAdapter(listAdapter);
    }

    @Override
    public String toString() {
        return type;
    }


    /*
     * Getter and Setter

     */
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
    public void setDataList(DataList dataList) {
        this.dataList = dataList;
    }
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private MyListAdapter createListAdapter() {
        // Created here but opened only around each individual write.
        dataSource = new MyDataSource(getActivity().getApplicationContext());
        Log.d(LOG_TAG, "Data Source wird geöffnet");

        MyListAdapter listAdapter = new MyListAdapter(dataList, new MyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final DataFile data) {
                Helper.vibrate(getActivity().getApplicationContext(), true, false);
                startAddActivity(data);
            }
        }, new MyListAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final MenuItem item, final DataFile data) {
                Helper.vibrate(getActivity().getApplicationContext(), true, false);
                // Menu items are matched by their displayed title, so a title that matches none of
                // these strings only leads to the write below.
                if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuView))) {
                    startAddActivity(data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuCompleted))
                        || item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuOpen))
                        || item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuPriority))
                        || item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuRating))) {
                    optionCompletedRating(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuComments))) {
                    optionComments(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuWebsite))) {
                    optionWebsite(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuMaps))) {
                    optionMaps(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxImdb))) {
                    optionIMDB(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuWiki))) {
                    optionsWiki(item, data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxRecommend))) {
                    recommend(data);
                } else if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuDelete))) {
                    deleteData(data);
                }

                // Runs after every menu choice and writes the entry as it stands right away;
                // choices made later in a dialog are written by that dialog's own handler.
                updateData(data);
                Log.d(LOG_TAG, "Daten Source wird geschlossen");
            }

        });

        return listAdapter;
    }

    private void optionCompletedRating(final MenuItem item, final DataFile data) {
        // changeComp is true only for the Completed and Open items; newValue goes to the rating
        // dialog.
        boolean changeComp = false;
        boolean newValue = true;

        if (item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuCompleted))
                || item.getTitle().equals(getResources().getString(R.string.res_string_ctxMenuOpen))) {
            changeComp = true;
        }

        // newValue equals isCompleted when the state is toggled and its negation otherwise; for
        // example, an open entry gives false through the Completed item and true through the
        // Rating item.
        if (changeComp) {
            newValue = data.isCompleted();
        } else if (data.isCompleted()) {
            newValue = false;
        }

        // DIALOG rating wählen
        final RatingDialog dialog = new RatingDialog(activity, data.getRating(), newValue, R.style.MyDialogTheme);
        // Final copy so the anonymous OK handler can read the flag.
        final boolean toggleCompleted = changeComp;
        dialog.setPositiveButton(R.string.res_string_okButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (toggleCompleted) {
                    // The completed state is toggled only when OK is pressed; cancel leaves the
                    // entry unchanged.
                    data.setCompleted(!data.isCompleted());
                    String msg = data.getName() + " ";

                    // The menu choice has already rebuilt the pages and replaced this fragment, so
                    // the texts come from the activity.
                    if (data.isCompleted()) {
                        msg += activity.getResources().getString(R.string.res_string_ctxMenuCompletedToast);
                    } else {
                        msg += activity.getResources().getString(R.string.res_string_ctxMenuOpenToast);
                    }
                    Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }

                // The cast drops any fractional part, so a rating of 3.5 is stored as 3.
                data.setRating((int) dialog.getNewRating()); // Rating als int speichern
                updateData(data);

            }
        }).setNegativeButton(R.string.res_string_abortButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    private void optionComments(final MenuItem item, final DataFile data) {
        // DIALOG Kommentare anzeigen
        AlertDialog.Builder alert_box = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        // The dialog only displays the stored comments; its button has no action beyond closing.
        alert_box.setMessage(data.getComments());
        alert_box.setNeutralButton(getResources().getString(R.string.res_string_okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert_box.show();
    }

    private void optionWebsite(final MenuItem item, final DataFile data) {
        // A null, empty or, by URLUtil, invalid result shows a warning instead of opening the
        // browser.
        String uri = Helper.checkWebsite(data.getWebsite());

        if (uri == null || uri.equals("") || !URLUtil.isValidUrl(uri)) {
            Helper.showAlertBox(getActivity(), getResources().getString(R.string.res_string_websiteWarning));
        } else {
            // The checked address is put on the entry, which the write after the menu handler then
            // persists.
            data.setWebsite(uri);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            startActivity(i);
        }
    }

    private void optionMaps(final MenuItem item, final DataFile data) {
        // A city is required; address and name are only added when the maps URI is built.
        String uri = Helper.checkStringNull(data.getCity());

        if (uri == null || uri.equals("")) {
            Helper.showAlertBox(getActivity(), getResources().getString(R.string.res_string_cityWarning));
        } else {
            uri = Helper.createMapsUri(uri, data.getAddress(), data.getName());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            startActivity(i);
        }
    }

    private void optionIMDB(final MenuItem item, final DataFile data) {
        String uri = "https://www.imdb.com/find?ref_=nv_sr_fn&q=";
        // Encoded so spaces and symbols in the name are valid in the query, e.g. a space becomes
        // %20.
        uri += Uri.encode(data.getName());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        startActivity(i);
    }

    private void optionsWiki(final MenuItem item, final DataFile data) {
        String uri = Helper.createWikiUri(activity, data);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        startActivity(i);
    }

    private void recommend(final DataFile data) {
        Intent recommendScreen = new Intent(getActivity(), RecommendActivity.class);
        // The whole entry travels as an extra, which requires DataFile to be Serializable or
        // Parcelable.
        recommendScreen.putExtra("Data", data);
        startActivity(recommendScreen);
    }

    /**
     * The rebuild happens while the source is still open; it is closed only after updateView
     * returns.
     */
    private void updateData(final DataFile data) {
        dataSource.open();
        dataSource.updateEntry(data);
        activity.registerCurrentView();
        // updateView replaces all pages, including this fragment, with freshly queried ones.
        activity.updateView();
        dataSource.close();
    }

    private void deleteData(final DataFile data) {
        // DIALOG Löschen
        AlertDialog.Builder alert_box = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alert_box.setMessage(getResources().getString(R.string.res_string_deleteMsg));
        alert_box.setPositiveButton(getResources().getString(R.string.res_string_okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Helper.vibrate(activity, true, true);
                dataSource.open();
                dataSource.deleteEntry(data);
                activity.registerCurrentView();
                activity.updateView();
                dataSource.close();

                // The toast names this fragment's category type.
                Helper.makeDeleteToast(activity, type);
            }
        });
        alert_box.setNegativeButton(getResources().getString(R.string.res_string_abortButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert_box.show();
    }

    private void startAddActivity(final DataFile data) {
        Log.d(LOG_TAG, "---> gedrückt: " + data.toString());
        Intent AddScreen = new Intent(getActivity(), AddActivity.class);
        AddScreen.putExtra("Type", type);
        // The entry id under Change makes the add screen edit this entry instead of creating a new
        // one.
        AddScreen.putExtra("Change", data.getId());
        startActivity(AddScreen);
    }
}
