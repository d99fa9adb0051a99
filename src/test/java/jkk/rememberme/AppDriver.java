package jkk.rememberme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataBase.MyDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the app as a person does: starts the manifest's launcher activity in Robolectric, taps its
 * views and follows the intents that it starts, with the main screen paused behind them.
 */
public class AppDriver {

    public ActivityController<MainActivity> main;

    public AppDriver() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public MainActivity main() {
        return main.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The next activity the app started, set up as the one in front. */
    public <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (!main.get().isFinishing()) main.pause();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Closes the activity in front and brings the main screen back. */
    public void back(ActivityController<?> front) {
        front.pause().stop().destroy();
        main.resume();
        idle();
    }

    /** Follows a restart of the main screen, as changeTheme does it. */
    public void restartMain() {
        main = follow(MainActivity.class);
    }

    public void showPage(String title) {
        ViewPager pager = main.get().findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (title.equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        idle();
        assertEquals(title, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    private RecyclerView list() {
        ViewPager pager = main.get().findViewById(R.id.viewpager);
        TabsPagerAdapter adapter = (TabsPagerAdapter) pager.getAdapter();
        RecyclerView list = adapter.getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The titles of the entries on the visible page, top to bottom. */
    public List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    public View item(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) return item;
        }
        throw new AssertionError(title + " is not in the list");
    }

    /** Long-presses the entry and picks the context menu's item with that text. */
    public void contextMenu(String title, String action) {
        item(title).performLongClick();
        ListView menu = dialog().getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (action.equals(menu.getAdapter().getItem(i).toString())) {
                shadowOf(dialog()).clickOnItem(i);
                idle();
                return;
            }
        throw new AssertionError(action + " is not in the menu");
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The database, opened; the caller closes it. */
    public static MyDataSource db() {
        MyDataSource ds = new MyDataSource(app());
        ds.open();
        return ds;
    }

    /** The first view of that type below root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text view below root that shows exactly this text. */
    public static void tapText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views)
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        throw new AssertionError(text + " is not shown");
    }

    public static View dialogView() {
        return dialog().getWindow().getDecorView();
    }
}
