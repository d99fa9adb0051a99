/*
 * Shows a dialog where the user enters a code, then checks it, reads the list type from it, parses
 * it into the matching DataFile subclass and opens AddActivity with the type and the parsed data.
 * The constructor inflates the view, adds the buttons, creates the dialog, installs the
 * positive-button handler and shows it, so creating an instance is all a caller does. The handler
 * is attached once the dialog is shown and replaces the default click, so an invalid code keeps
 * the dialog open with an error on the input layout.
 */
package jkk.rememberme.Activitiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.security.InvalidParameterException;

import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Helper;
import jkk.rememberme.R;

class ImportDialog extends AlertDialog.Builder {

    private Context context;
    private AlertDialog dialog;
    private View dialogView;
    private Activity activity;
    /**
     * Set from the code on each valid import attempt and passed to AddActivity as "Type".
     */
    private String type = "";

    ImportDialog (final Activity activity, int theme) {

        super(activity, theme);

        context = activity;
        this.activity = activity;
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_import, null);
        setView(dialogView);
        createButtons();
        // create() has to follow setView and the button setup, and overridePositiveButton needs
        // the created dialog, which is why it runs before show().
        dialog = create();
        overridePositiveButton();
        dialog.show();

    }

    private void createButtons() {

        //Positiver Button ohne Listener, dieser wird in overridePositiveButton gesetzt
        setPositiveButton(context.getString(R.string.res_string_importTitle), null);
        // The empty listener only closes the dialog, which AlertDialog does for its buttons by
        // default.
        setNegativeButton(context.getString(R.string.res_string_abortButton), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {}
        });


    }

    //MANUELL, um zu verhindern, dass Dialog geschlossen wird
    private void overridePositiveButton () {

        // AlertDialog hands out its buttons only after it is shown, so the click handler is
        // installed from here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting a plain View click listener replaces the dialog's own handling, so the
                // dialog closes only where dismiss() is called below.
                button.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {

                        TextInputLayout layout_codeImport;
                        EditText edit_importCode;
                        String code;

                        //Erzeuge Instanzen von Layout & Edittext-Feld
                        edit_importCode = dialogView
                                .findViewById(R.id.importCode);
                        layout_codeImport = dialogView
                                .findViewById(R.id.importCodeLayout);

                        //Schreibe Text aus Feld in String
                        code = edit_importCode.getText().toString();
                        // Stays null unless one of the type branches below parses the code.
                        DataFile data = null;

                        //Setze Layout zurück = kein Fehler
                        layout_codeImport.setError("");

                        //Wenn Code ungültig...
                        if (!Helper.checkCode(context, code)) {
                            //...dann gebe dem User den Hinweis, dass etwas falsch lief
                            layout_codeImport.setError(context.getResources().getString(R.string.res_string_importErrorCode));
                        } else {

                            //...sonst ermittle den Bereich aus dem Code
                            type = Helper.getTypeFromCode(context, code);

                            //Wenn alles klappt, gebe übergreifenden Code an die Add-Activity weiter

                            try {
                                // Each type is parsed by its own DataFile constructor; a type
                                // matching none of the titles throws, so it ends in the same error
                                // as a failed parse.
                                if (type.equals(context.getResources().getString(R.string.res_string_titleMovies))) {
                                    data = new MovieData(code);
                                } else if (type.equals(context.getResources().getString(R.string.res_string_titleBooks))) {
                                    data = new BookData(code);
                                } else if (type.equals(context.getResources().getString(R.string.res_string_titleGames))) {
                                    data = new GameData(code);
                                } else if (type.equals(context.getResources().getString(R.string.res_string_titleRestaurants))) {
                                    data = new RestaurantData(code);
                                } else if (type.equals(context.getResources().getString(R.string.res_string_titleMuseums))) {
                                    data = new MuseumData(code);
                                } else {
                                    throw new InvalidParameterException();
                                }

                                Log.d("Debugging", data.toString());

                            } catch (Exception e) {
                                // Any exception from parsing shows the same invalid-code message.
                                layout_codeImport.setError(context.getResources().getString(R.string.res_string_importErrorCode));
                                //Dialog offen lassen, damit der Fehler sichtbar bleibt
                                return;
                            }

                            Intent AddScreen = new Intent(activity, AddActivity.class);

                            //Übergib Daten
                            AddScreen.putExtra("Type", type);
                            // The parsed object is passed along so AddActivity can start from the
                            // imported data.
                            AddScreen.putExtra("Code", data);

                            //Wenn alles gepasst, beende Dialog
                            dialog.dismiss();
                            // Started only after a successful parse, so AddActivity always
                            // receives a non-null "Code" extra from here.
                            activity.startActivity(AddScreen);

                        }
                    }

                });

            }

        });

    }


}
