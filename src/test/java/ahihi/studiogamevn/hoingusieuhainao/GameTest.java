/*
 * Provides the common set-up and helpers for the Robolectric screen tests. Before each test it
 * empties the shared question batch, signs nobody in, queues AsyncTasks on a paused executor and
 * points the HTTP proxy at a port where nothing listens, so every network request fails. Tests
 * then open the menu from the launcher intent, follow each screen through started() and drive
 * background work with runTasks().
 */
package ahihi.studiogamevn.hoingusieuhainao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.hanller.Config;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.net.ServerSocket;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up: a fresh question batch, no signed-in player, AsyncTasks run on request, no server. */
public abstract class GameTest {
    /**
     * Holds every AsyncTask the app starts until runAll, so a test decides when background work
     * happens.
     */
    PausedExecutorService background;

    @Before
    public void resetGame() throws Exception {
        // Config.ds_cauhoi is static, so without this a batch loaded in one test would carry into
        // the next.
        Config.ds_cauhoi.clear();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Port 0 lets the system choose a free port. The socket closes at the end of the try, so
        // the proxy port has nothing listening and connections are refused quickly.
        try (ServerSocket closed = new ServerSocket(0)) {
            useProxy(closed.getLocalPort());
        }
    }

    /**
     * Sets system-wide proxy properties, so requests from the app that use the default proxy
     * settings go to this local port.
     */
    static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Mode 0 is MODE_PRIVATE. This is the file the app's screens read and write.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MYGAMEHOINGU", 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task currently due on the main looper, such as posted results and dialog clicks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the queued AsyncTasks and their onPostExecute, until none is left. */
    void runTasks() {
        // Loops because an onPostExecute run by idle() can queue another task. A do-while runs at
        // least one pass even when nothing is queued yet.
        do {
            background.runAll();
            idle();
        } while (background.hasQueuedTasks());
    }

    /** Checks that the next screen from started is cls, and opens it as Android would. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        // getNextStartedActivity also removes the intent from the queue, so each call checks the
        // next screen in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    static <T extends Activity> T opens(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    /** Starts the app from its launcher intent. */
    static MainActivity menu() {
        // Fails the test if the launcher entry stops pointing at MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ahihi.studiogamevn.hoingusieuhainao");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }
}
