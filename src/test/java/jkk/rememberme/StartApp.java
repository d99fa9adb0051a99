package jkk.rememberme;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jkk.rememberme.Activitiy.AddActivity;
import jkk.rememberme.Activitiy.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in its host, Robolectric, from the manifest's launcher activity and
 * prints what the main screen shows. Each import code given in -Dimport="code|code" is first
 * entered in the menu's Import dialog and saved on the add screen, as a person would.
 * Run: mvn test -Dtest=StartApp [-Dimport=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        for (String code : System.getProperty("import", "").split("\\|")) {
            if (code.trim().isEmpty()) continue;
            shadowOf(app.main()).clickMenuItem(R.id.menu_import);
            AppDriver.idle();
            ((EditText) AppDriver.dialog().findViewById(R.id.importCode)).setText(code.trim());
            AppDriver.press(AlertDialog.BUTTON_POSITIVE);
            if (AppDriver.dialog().isShowing()) {
                TextInputLayout layout = AppDriver.dialog().findViewById(R.id.importCodeLayout);
                System.out.println("Import of " + code + ": " + layout.getError());
                AppDriver.dialog().dismiss();
                continue;
            }
            ActivityController<AddActivity> add = app.follow(AddActivity.class);
            AppDriver.click(add.get(), R.id.button_save);
            System.out.println("Import: " + AppDriver.toast());
            app.back(add);
        }

        MainActivity main = app.main();
        boolean open = main.findViewById(R.id.button_add).getVisibility() == View.VISIBLE;
        System.out.println(main.getTitle() + ", " + (open ? "open" : "completed") + " entries"
                + (open ? ", with the add button" : "") + "; the ad banner is a stand-in");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = tabs.getTabAt(i).getText().toString();
            app.showPage(title);
            System.out.println("[" + title + (tabs.getTabAt(i).getIcon() != null ? ", with icon" : "")
                    + "] " + String.join("; ", app.titles()));
        }
    }
}
