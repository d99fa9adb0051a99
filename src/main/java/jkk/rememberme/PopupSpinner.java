/*
 * Turns a Button into a multi-select filter: clicking it opens a dialog with one checkbox row per
 * entry. OK writes the checked entries into one of three filter slots of the shared
 * MainActivity.sortAndFilter, chosen by no. Checkboxes start from the values already stored in
 * that slot. After saving, the button shows the slot's filter string and the image switches
 * between an inactive and a delete icon. The checks list is rebuilt whenever the dialog opens and
 * stays index-aligned with entries, which the getCheck methods rely on.
 */
package jkk.rememberme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeSet;

import jkk.rememberme.Activitiy.MainActivity;

public class PopupSpinner {

    private Button spinner;
    private ImageView image;
    /**
     * Keeps the sorted order of the TreeSet given to the constructor; position i here matches
     * position i in checks.
     */
    private LinkedList<String> entries;
    private Context context;
    private String type;
    /**
     * Filter slot 1, 2 or 3; any other value, such as the 0 from the short constructor, makes
     * saving store nothing and reading return null.
     */
    private int no;
    /**
     * Null until the dialog is first built; then holds one CheckBox per entry, in the same order.
     */
    private LinkedList<CheckBox> checks;

    /**
     * The click listener is attached only if entries is non-empty at this point, so a spinner
     * built empty never opens its dialog, even if entries are added later.
     */
    public PopupSpinner(Button spinner, ImageView image, TreeSet<String> entries, String type, int number, Context context) {
        this.spinner = spinner;
        this.image = image;
        this.entries = new LinkedList<>();
        if(entries != null)
            this.entries.addAll(entries);
        this.context = context;
        this.type = type;
        no = number;

        if(entries != null && !entries.isEmpty()) {
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog();
                }
            });
        }
    }

    /**
     * Passes no entries, type or slot, so this spinner never opens a dialog.
     */
    public PopupSpinner(Button spinner, ImageView image, Context context) {
        this(spinner, image, null, null, 0, context);
    }

    public void setSpinner(Button spinner) {
        this.spinner = spinner;
    }

    /**
     * Appends every value without the duplicate check that addEntry makes, so repeated values give
     * repeated rows.
     */
    public void setEntries(HashSet<String> entries) {
        this.entries.addAll(entries);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addEntry(String entry) {
        if(!entries.contains(entry))
            entries.add(entry);
    }

    public Button getSpinner() {
        return spinner;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter the rows of the next dialog.
     */
    public LinkedList<String> getEntries() {
        return entries;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return entries.size();
    }

    /**
     * Rows are rebuilt on every opening; cancel discards the changes because the stored filter is
     * written only on OK.
     */
    private void createDialog() {
        AlertDialog.Builder spinnerDialog = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        String title;
        View dialogView = setUpDialogView();

        title = type + " " + context.getResources().getString(R.string.res_string_filter);
        spinnerDialog.setTitle(title);
        spinnerDialog.setView(dialogView);
        spinnerDialog.setPositiveButton(R.string.res_string_okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saving must come first: getFilterString reads the filter back from
                // sortAndFilter, so only then does the button text show the new selection.
                saveEntries();
                spinner.setText(getFilterString());
                setFilterImage();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.res_string_abortButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = spinnerDialog.create();
        dialog.show();
    }

    /**
     * Each row holds a CheckBox with weight 1 and a TextView with weight 20, so the label takes
     * most of the width. The rows sit in a ScrollView so long lists can scroll.
     */
    private View setUpDialogView() {
        LinearLayout layout1 = new LinearLayout(context);
        LinearLayout layout2;
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setBackgroundColor(context.getResources().getColor(R.color.background_floating_material_light));
        ViewGroup.LayoutParams paramsLayout1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams paramsLayout2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams paramsText = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20);
        TableRow.LayoutParams paramsCheck = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layout1.setLayoutParams(paramsLayout1);

        TextView text;

        checks = new LinkedList<>();
        // The first matching state wins: a checked box gets the activated color, and the empty
        // state set matches every other case.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] {}
        };
        int[] colors = new int[] {
                context.getResources().getColor(R.color.res_color_checkActivated),
                context.getResources().getColor(R.color.res_color_checkUnactivated)
        };

        for (String entry : entries) {
            layout2 = new LinearLayout(context);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            layout2.setBackgroundColor((context.getResources().getColor(R.color.background_floating_material_light)));
            layout2.setLayoutParams(paramsLayout2);

            CheckBox check = new CheckBox(context);
            check.setText("");
            check.setChecked(entryIsChecked(entry));
            check.setGravity(Gravity.CENTER);
            check.setId(View.generateViewId());
            check.setLayoutParams(paramsCheck);
            check.setButtonTintList(new ColorStateList(states, colors));
            checks.add(check);

            layout2.addView(check);

            text = new TextView(context);
            // An empty entry gets a placeholder label so its row is not blank.
            if (entry.equals(""))
                text.setText(context.getResources().getString(R.string.res_string_empty));
            else
                text.setText(entry);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setLayoutParams(paramsText);
            text.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dimens_padding_textLeft), 0, 0, 0);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimens_popupTextSize));
            // Tapping the label toggles the box as well.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check.setChecked(!check.isChecked());
                }
            });

            layout2.addView(text);

            layout1.addView(layout2);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout1);

        return scrollView;
    }

    /**
     * Slot numbers other than 1 to 3 store nothing.
     */
    private void saveEntries() {
        switch (no) {
            case 1:
                MainActivity.sortAndFilter.setFirstFilter(getCheckString(), type);
                break;
            case 2:
                MainActivity.sortAndFilter.setSecondFilter(getCheckString(), type);
                break;
            case 3:
                MainActivity.sortAndFilter.setThirdFilter(getCheckString(), type);
                break;
        }
    }

    private LinkedList<String> getFilterList() {
        LinkedList<String> filter;

        switch (no) {
            case 1:
                filter = MainActivity.sortAndFilter.getFirstFilter(type);
                break;
            case 2:
                filter = MainActivity.sortAndFilter.getSecondFilter(type);
                break;
            case 3:
                filter = MainActivity.sortAndFilter.getThirdFilter(type);
                break;
            default:
                filter = null;
                break;
        }

        return filter;
    }

    /**
     * Pre-checks a row when its entry is already in this slot's stored filter; a slot outside 1 to
     * 3 leaves every box unchecked.
     */
    private boolean entryIsChecked(String entry) {
        LinkedList<String> list = getFilterList();

        return(list != null && list.contains(entry));
    }

    private String getFilterString() {
        String filterString;

        switch(no) {
            case 1:
                filterString = MainActivity.sortAndFilter.getFirstFilterString(type, ";");
                break;
            case 2:
                filterString = MainActivity.sortAndFilter.getSecondFilterString(type, ";");
                break;
            case 3:
                filterString = MainActivity.sortAndFilter.getThirdFilterString(type, ";");
                break;
            default:
                filterString = null;
                break;
        }

        return filterString;
    }

    /**
     * Decided by the current checkboxes, not the stored filter. No checked box gives the inactive
     * icon and an unclickable image. Any checked box gives the delete icon and makes the image
     * clickable.
     */
    private void setFilterImage() {
        if(getCheckString().isEmpty()) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.res_image_filter_inact));
            image.setClickable(false);
        }
        else {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.res_image_filter_del));
            image.setClickable(true);
        }
    }

    /**
     * Needs the dialog to have been built, since checks is null before that, and position must be
     * below the number of checkboxes. Entries added after the dialog was built make getSize larger
     * than that number.
     */
    private boolean isChecked(int position) {
        CheckBox check = checks.get(position);
        return check.isChecked();
    }

    private boolean[] getCheckBoolean() {
        // true for each checked entry, false otherwise
        boolean[] output = new boolean[getSize()];

        for(int i = 0; i < getSize(); i++)
            output[i] = isChecked(i);

        return output;
    }

    private LinkedList<Integer> getCheckInteger() {
        // positions of the checked entries
        LinkedList<Integer> output = new LinkedList<>();

        for(int i = 0; i < getSize(); i++)
            if(isChecked(i))
                output.add(i);

        return output;
    }

    /**
     * Collects entries.get(i) for each checked box i, relying on shared positions; for example,
     * entries [A, B, C] with only the second box checked give [B].
     */
    private LinkedList<String> getCheckString() {
        LinkedList<String> output = new LinkedList<>();

        for(int i = 0; i < getSize(); i++) {
            if (isChecked(i))
                output.add(entries.get(i));
        }
        return output;
    }

    /**
     * Joins with the separator plus a space, e.g. ["a", "b", "c"] with ";" gives "a; b; c"; an
     * empty list gives "".
     */
    private String getCheckOneString(LinkedList<String> stringList, String seperator) {
        String output = "";

        if(stringList.size() > 0)
            for(int i  = 0; i < stringList.size(); i++){
                if (i > 0)
                    output += seperator + " ";
                output += stringList.get(i);
            }

        return output;
    }
}
