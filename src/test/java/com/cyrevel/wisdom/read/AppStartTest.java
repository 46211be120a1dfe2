/*
 * Drives the app's start under Robolectric. launch resolves the launcher activity through the
 * package manager, can grant the storage permissions first, and builds that activity through
 * setup. followTo then advances the main looper in three-second steps and builds each activity the
 * current one started, printing it, until an instance of the target class appears. print walks a
 * screen's view tree and writes its visible text and resource ids to standard output. The tests
 * use these helpers to check the welcome-to-home path, the welcome screen's wait for permission,
 * the reset of half-unzipped download rows, and what the home entries start.
 */
package com.cyrevel.wisdom.read;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as a user would: the Application from the manifest, the manifest's launcher
 * activity, the storage permission granted, the welcome delay, then the home screen. It prints
 * what each screen shows; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * Launches the manifest's launcher activity and returns it after its first frame.
     */
    static Activity launch(boolean grantStorage) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions have to be granted before the activity is built, because setup runs its
        // whole start at once; welcomeWaitsWithoutStoragePermission relies on leaving them
        // ungranted.
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launcher);
        // The launcher's class is loaded by name, and asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /**
     * Follows each screen the current one opens until the home screen is up.
     */
    static Activity followTo(Activity screen, Class<? extends Activity> target) throws Exception {
        // Each turn idles three seconds so delayed posts such as the welcome delay run, then
        // follows only the first intent the screen started; a screen that starts nothing fails the
        // assertion instead of looping forever.
        while (!target.isInstance(screen)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(screen.getClass().getSimpleName() + " opened nothing", next);
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building from the intent itself passes its extras on to the new screen.
            screen = Robolectric.buildActivity(type, next).setup().get();
            print(screen);
        }
        return screen;
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        // Starting at the decor view also takes in the window's title area, not only the content
        // layout.
        print(screen.getWindow().getDecorView(), screen.getResources(), "  ");
    }

    private static void print(View view, Resources res, String indent) {
        // Returning before the recursion skips the whole subtree of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that are not resources, such as ids generated at
            // run time; id then stays empty.
            try {
                id = "#" + res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\" " + id);
        } else if (!id.isEmpty() && id.indexOf(':') < 0 && (view.isClickable() || !(view instanceof ViewGroup))) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list rather than a
                // nested tree.
                print(group.getChildAt(i), res, indent);
            }
        }
    }

    @Test
    public void startReachesHomeScreen() throws Exception {
        Activity welcome = launch(true);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        print(welcome);
        followTo(welcome, HomeActivity.class);
        // Reaching home must also have made the welcome screen finish itself.
        assertEquals(true, welcome.isFinishing());
    }

    @Test
    public void welcomeWaitsWithoutStoragePermission() throws Exception {
        Activity welcome = launch(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the system's permission request is started; the home screen is not.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // This is the action Android's runtime permission request uses to start the system dialog.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        // The queue is empty after that one intent, so no home screen was started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(false, welcome.isFinishing());
    }

    @Test
    public void startResetsHalfUnzippedDownloads() throws Exception {
        DbUtils db = DataBaseManger.getDataBase();
        DownloadInfoBean unzipping = new DownloadInfoBean("https://m.books.example/reading/", "/sdcard/a.zip", "zip/a.zip");
        // Launching should turn state 2 into 1 and leave state 0 as it is; the check below tells
        // the rows apart by getUrl matching the third constructor argument.
        unzipping.setUnZipState(2);
        db.save(unzipping);
        DownloadInfoBean done = new DownloadInfoBean("https://m.books.example/reading/", "/sdcard/b.zip", "zip/b.zip");
        done.setUnZipState(0);
        db.save(done);

        // Launching alone is enough: the reset has to happen while the launcher screen starts,
        // before any other screen.
        launch(true);

        List<DownloadInfoBean> all = db.findAll(Selector.from(DownloadInfoBean.class));
        assertEquals(2, all.size());
        for (DownloadInfoBean bean : all) {
            assertEquals(bean.getUrl().equals("zip/a.zip") ? 1 : 0, bean.getUnZipState());
        }
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        Activity home = followTo(launch(true), HomeActivity.class);
        home.findViewById(R.id.home_english).performClick();
        Intent books = shadowOf(home).getNextStartedActivity();
        assertEquals(HuibenGridShowActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(HuibenGridShowActivity.TYPE_ENGLISH, books.getStringExtra(HuibenGridShowActivity.TYPE_STR));
        home.findViewById(R.id.home_shelf).performClick();
        // Each getNextStartedActivity takes the intent off the queue, so every check sees only
        // what the click just before it started.
        assertEquals(BookShelfActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Nobody is logged in yet, so the user centre entry asks for a login first.
        home.findViewById(R.id.home_user_center).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
