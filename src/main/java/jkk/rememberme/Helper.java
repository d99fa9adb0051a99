/*
 * Static helpers that turn user text into web, map and Wikipedia search addresses, check import
 * codes, show dialogs, toasts and vibration, and format the current date. checkStringNull trims
 * input and turns null or blank text into null, and most string helpers run through it first.
 * getTypeFromCode maps the prefix before the first ";" to a localized plural type title.
 * checkNumberOfCodeEntries compares that title with the same resource strings to pick the required
 * ";" count. vibrate reads the shared setting in MainActivity.sortAndFilter.
 */
package jkk.rememberme;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.DataFile;

public class Helper {
    /**
     * Returned by getTypeFromCode for an unknown or missing prefix; it matches no type title, so
     * checkNumberOfCodeEntries then rejects the code.
     */
    private static final String ERROR_STRING = "E";

    public static String checkWebsite(String websiteURI) {
        String website = checkStringNull(websiteURI);

        // null, empty or blank input gives null, which the callers answer with a warning.
        if( website != null && (website.length() < 9 || !website.substring(0, 8).equals("https://")) &&
                (website.length() < 8 || !website.substring(0, 7).equals("http://")) )
            website = "https://" + website;

        return website;
    }

    /**
     * The query is the trimmed title, city and address joined with "+" without URL-encoding; for
     * example, title "Cafe", city "Bonn" and no address give "...query=Cafe+Bonn".
     */
    public static String createMapsUri(String city, String address, String title) {
        String myTitle = checkStringNull(title);
        String myCity = checkStringNull(city);
        String myAddr = checkStringNull(address);
        String uri = "https://www.google.com/maps/search/?api=1&query=";

        // The search terms are joined with "+", giving "title+city" and, when an address is
        // present, "title+city+address"; a missing title is left out.
        uri += (myTitle != null ? myTitle + "+" : "") + myCity;

        if(myAddr != null && !myAddr.equals(""))
            uri += "+" + myAddr;

        return uri;
    }

    /**
     * Only the exact locale "de_DE" selects German Wikipedia; every other locale, including
     * "de_AT", uses English.
     */
    public static String createWikiUri(Context context, DataFile data) {
        String uri;
        Locale current = context.getResources().getConfiguration().locale;

        if(current.toString().equals("de_DE"))
            uri = "https://de.wikipedia.org/w/index.php?search=";
        else
            uri = "https://en.wikipedia.org/w/index.php?search=";

        // Encoded so that characters such as "&", "#" or "+" in the name stay part of the search.
        uri += Uri.encode(data.getName());

        return uri;
    }

    /**
     * The null listener means pressing OK only closes the dialog.
     */
    public static void showAlertBox(Context context, String msg) {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(context, R.style.MyDialogTheme);

        alert_box.setMessage(msg);
        alert_box.setNeutralButton(R.string.res_string_okButton, null);
        alert_box.show();
    }

    /**
     * Maps a plural type title to its singular form; a type matching none of the five titles
     * leaves the prefix empty, so the toast shows a space followed by the deleted text.
     */
    public static void makeDeleteToast(Context context, String type) {
        String toastText = "";

        if(type.equals(context.getResources().getString(R.string.res_string_titleMovies)))
            toastText = context.getResources().getString(R.string.res_string_titleMovie);
        else if(type.equals(context.getResources().getString(R.string.res_string_titleBooks)))
            toastText = context.getResources().getString(R.string.res_string_titleBook);
        else if(type.equals(context.getResources().getString(R.string.res_string_titleGames)))
            toastText = context.getResources().getString(R.string.res_string_titleGame);
        else if(type.equals(context.getResources().getString(R.string.res_string_titleRestaurants)))
            toastText = context.getResources().getString(R.string.res_string_titleRestaurant);
        else if(type.equals(context.getResources().getString(R.string.res_string_titleMuseums)))
            toastText = context.getResources().getString(R.string.res_string_titleMuseum);

        toastText += " " + context.getResources().getString(R.string.res_string_toastDeleted);

        Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Does nothing while the vibration setting is off. doubleVib takes precedence over shortVib
     * and plays the pattern once (-1 means no repeat): no delay, 200 ms on, 100 ms off, 200 ms on.
     * Otherwise it vibrates 50 ms if shortVib is set and 100 ms if not.
     */
    public static void vibrate(Context context, boolean shortVib, boolean doubleVib) {
        if(MainActivity.sortAndFilter.isVibrator()) {
            int short_dur = 50, long_dur = 100;
            long[] pattern = {0, 200, 100, 200};
            int vib_dur;
            if(shortVib)
                vib_dur = short_dur;
            else
                vib_dur = long_dur;

            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if(doubleVib) {
                assert vib != null;
                vib.vibrate(pattern, -1);
            } else {
                assert vib != null;
                vib.vibrate(vib_dur);
            }
        }
    }

    /**
     * A code passes only when it is non-blank, contains at least one ";" and has exactly the ";"
     * count its type needs; an unknown prefix yields "E" and so false.
     */
    public static boolean checkCode(Context context, String code) {
        String checkedCode = checkStringNull(code);
        return checkedCode != null && countSigns(checkedCode, ";") > 0 && checkNumberOfCodeEntries(context, checkedCode, getTypeFromCode(context, checkedCode));
    }

    /**
     * Movies and restaurants need 8 separators, books, games and museums need 7, and any other
     * type string fails.
     */
    private static boolean checkNumberOfCodeEntries(Context context, String code, String type) {
        if(type.equals(context.getResources().getString(R.string.res_string_titleMovies))
                || type.equals(context.getResources().getString(R.string.res_string_titleRestaurants))) {
            return countSigns(code, ";") == 8;
        }
        else if(type.equals(context.getResources().getString(R.string.res_string_titleBooks))
                || type.equals(context.getResources().getString(R.string.res_string_titleGames))
                || type.equals(context.getResources().getString(R.string.res_string_titleMuseums))) {
            return countSigns(code, ";") == 7;
        } else
            return false;
    }

    /**
     * Reads the text before the first ";": "M", "B", "G", "R" and "Mu" give the localized titles
     * of movies, books, games, restaurants and museums. For example, "Mu;..." gives the museums
     * title. No ";" or a leading ";" makes firstIndex -1 or 0 and so "E", as does any other
     * prefix.
     */
    public static String getTypeFromCode(Context context, String code) {
        String typeName;
        int typeIndex;
        int firstIndex = code.indexOf(';');

        if(firstIndex > 0) {
            String checkType = code.substring(0, firstIndex);
            switch(checkType) {
                case "M":
                    typeIndex = 0;
                    break;
                case "B":
                    typeIndex = 1;
                    break;
                case "G":
                    typeIndex = 2;
                    break;
                case "R":
                    typeIndex = 3;
                    break;
                case "Mu":
                    typeIndex = 4;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }

            switch(typeIndex) {
                case 0:
                    typeName = context.getResources().getString(R.string.res_string_titleMovies);
                    break;
                case 1:
                    typeName = context.getResources().getString(R.string.res_string_titleBooks);
                    break;
                case 2:
                    typeName = context.getResources().getString(R.string.res_string_titleGames);
                    break;
                case 3:
                    typeName = context.getResources().getString(R.string.res_string_titleRestaurants);
                    break;
                case 4:
                    typeName = context.getResources().getString(R.string.res_string_titleMuseums);
                    break;
                default:
                    typeName = ERROR_STRING;
                    break;
            }
        }
        else
            typeName = ERROR_STRING;

        return typeName;
    }

    /**
     * Counts matches by deleting them all and comparing lengths; checkSign is a regular
     * expression, and ";" has no special meaning in one.
     */
    private static int countSigns(String input, String checkSign) {
        return input.length() - input.replaceAll(checkSign, "").length();
    }

    /**
     * replace is also a regular expression; each match in the trimmed input becomes one space, and
     * null or blank input gives "".
     */
    public static String replace(String input, String replace) {
        String checkedInput = checkStringNull(input);
        return (checkedInput == null || checkedInput.equals("")) ? "" : checkedInput.replaceAll(replace, " ");
    }

    /**
     * Example: "  abc " becomes "abc", while null, "" and "   " all become null.
     */
    public static String checkStringNull(String input) {
        String myString;

        if(input == null || input.equals(""))
            myString = null;
        else {
            myString = input.trim();
            if (myString.equals("") || myString.equals(" "))
                myString = null;
        }

        return myString;
    }

    /**
     * True when the input contains "@" or "."; a null input throws a NullPointerException.
     */
    public static boolean checkIsMailAddress(String input) {
        return (input.contains("@") || input.contains("."));
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1; day 5 of month index 2 gives "05.03." followed
     * by the year.
     */
    public static String getDateString() {
        Calendar date = Calendar.getInstance();
        String dayStr = getNumberWithZero(date.get(Calendar.DAY_OF_MONTH), 2);
        String monthStr = getNumberWithZero(date.get(Calendar.MONTH) + 1, 2);

        return dayStr + "." + monthStr + "." + date.get(Calendar.YEAR);
    }

    /**
     * Adds one "0" for each power of ten from 10^(stellen-1) down to 10 that is greater than the
     * input. For example, 7 with stellen 2 gives "07", 7 with stellen 3 gives "007", and 12 with
     * stellen 2 stays "12".
     */
    private static String getNumberWithZero(int input, int stellen) {
        String output = "";

        for(int i = stellen - 1; i > 0; i--)
            if (input < Math.pow(10, i))
                output += "0";

        output += input;
        return output;
    }
}
