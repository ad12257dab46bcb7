/*
 * Tests the leaderboard and the promotion offered when leaving the menu, against a local
 * GameServer used as the HTTP proxy. signIn stores a high score and a played-question count,
 * passes the player's id and name through system properties, opens the board from the menu and
 * runs the login and fetch tasks. The rows are read back through the list adapter. leaveMenu
 * restarts the server with a given flag and checks whether back shows the "Game Hot" dialog.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Jsonhelper.MyFunctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends GameTest {
    /**
     * The store link the server hands out; a positive click on the promotion must open it.
     */
    static final String PROMO = "market://details?id=ahihi.studiogamevn.haihinhmotchu2";
    HttpServer server;
    /**
     * Every board opened by signIn, so closeAll can pause, stop and destroy it after the test.
     */
    List<ActivityController<?>> boards = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> board : boards)
            board.pause().stop().destroy();
        if (server != null)
            server.stop(0);
    }

    /**
     * The server's own port becomes the proxy, so the app's requests reach it whatever host they
     * name.
     */
    void startServer(String link, String flag) throws Exception {
        server = GameServer.start(0, link, flag);
        useProxy(server.getAddress().getPort());
    }

    /** With the server handing out PROMO and flag, opens the menu after played questions and presses back. */
    MainActivity leaveMenu(String flag, int played) throws Exception {
        // Lets one test call leaveMenu twice with different flags without leaving the first server
        // running.
        if (server != null)
            server.stop(0);
        startServer(PROMO, flag);
        prefs().edit().putInt("KEY_KOTEX", played).commit();
        MainActivity m = menu();
        // Lets the menu's fetch finish before back is pressed, so the flag has already arrived.
        runTasks();
        m.onBackPressed();
        return m;
    }

    /** Opens the leaderboard from the menu and signs the player in with a high score and played questions. */
    BangXepHangActivity signIn(String id, String name, int best, int played) {
        // Both values are committed before the menu opens, so the board reads them when it is
        // created.
        prefs().edit().putInt("KEY_DIEMCAO_HN", best).putInt("KEY_KOTEX", played).commit();
        System.setProperty("facebook.user.id", id);
        System.setProperty("facebook.user.name", name);
        MainActivity m = menu();
        m.findViewById(R.id.bt_bangxephang).performClick();
        // The menu finishes itself when it opens the board.
        assertTrue(m.isFinishing());
        ActivityController<BangXepHangActivity> board = started(m, BangXepHangActivity.class);
        boards.add(board);
        // Signing in starts the upload and the fetch. runTasks runs them and any task their
        // results start.
        board.get().findViewById(R.id.login_button).performClick();
        runTasks();
        return board.get();
    }

    /** Rank, name and score of each row. */
    static List<String> rows(BangXepHangActivity board) {
        ListView list = (ListView) board.findViewById(R.id.listView_leaderbroad);
        List<String> rows = new ArrayList<>();
        // Passing a null convertView builds each row fresh from the adapter's data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textView_stt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView_diem)).getText());
        }
        return rows;
    }

    @Test
    public void signedInPlayersAreStoredAndRankedBestFirst() throws Exception {
        // The flag "false" means leaving the menu shows no promotion in these tests.
        startServer("market://details?id=ahihi.studiogamevn.hoingusieuhainao", "false");
        BangXepHangActivity board = signIn("11", "Tí Sún", 0, 4);
        assertEquals("Tên: Tí Sún", text(board, R.id.greeting));
        // Even though the stored high score is 0 here, the board is expected to show score 1.
        assertEquals("Điểm Số: 1", text(board, R.id.tv_ruby));
        assertEquals(Arrays.asList("1 Tí Sún 1"), rows(board));
        assertEquals("Hạng: 1", text(board, R.id.tv_top));
        // Reads the stored record back from the server. The played-question count arrives as the
        // string "4".
        JSONObject stored = new MyFunctions(board).getAllProducts_HNHN().getJSONArray("sanpham").getJSONObject(0);
        assertEquals("4", stored.getString("socaudachoi"));

        board = signIn("22", "Bé Na", 9, 6);
        assertEquals("Điểm Số: 9", text(board, R.id.tv_ruby));
        // A second player with score 9 ranks above the one with 1, so the list is sorted best
        // first.
        assertEquals(Arrays.asList("1 Bé Na 9", "2 Tí Sún 1"), rows(board));
        assertEquals("Hạng: 1", text(board, R.id.tv_top));
    }

    @Test
    public void aReloadKeepsTheShownRowsUntilTheNewOnesArrive() throws Exception {
        startServer("market://details?id=ahihi.studiogamevn.hoingusieuhainao", "false");
        BangXepHangActivity board = signIn("11", "Tí Sún", 3, 0);
        // Adds a second player straight to the server, without going through this board.
        new MyFunctions(board).CheckUserUI("22", "Bé Na", 9, 0);
        // Pausing and resuming the first board makes it fetch the list again.
        boards.get(0).pause().resume();
        background.runAll();
        idle();
        background.runAll();
        // Background work has run but its result has not been delivered on the main looper, so the
        // old row must still show. The list is not cleared while the reload is running.
        assertEquals(Arrays.asList("1 Tí Sún 3"), rows(board));
        idle();
        // After one more idle the result is delivered and replaces the rows, ranked best first.
        assertEquals(Arrays.asList("1 Bé Na 9", "2 Tí Sún 3"), rows(board));
    }

    @Test
    public void withTheServerDownNameAndScoreStillShow() {
        // No server is started, so the proxy from resetGame refuses the connection. Name and score
        // still come from local data, and the list stays empty.
        BangXepHangActivity board = signIn("11", "Tí Sún", 7, 0);
        assertEquals("Tên: Tí Sún", text(board, R.id.greeting));
        assertEquals("Điểm Số: 7", text(board, R.id.tv_ruby));
        assertTrue(rows(board).isEmpty());
    }

    @Test
    public void backFromTheLeaderboardOpensTheMenu() {
        BangXepHangActivity board = signIn("11", "Tí Sún", 7, 0);
        board.onBackPressed();
        assertTrue(board.isFinishing());
        opens(board, MainActivity.class);
    }

    @Test
    public void leavingTheMenuPromotesTheFetchedGame() throws Exception {
        // The flag is on and four questions have been played, so back shows the promotion instead
        // of closing.
        MainActivity m = leaveMenu("true", 4);
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Hot", shadowOf(promo).getTitle().toString());
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PROMO, view.getDataString());
        // Opening the store link keeps the menu open.
        assertFalse(m.isFinishing());

        // A second back offers the promotion again, and the negative button closes the menu.
        m.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void noPromotionWithTheFlagOffOrThreePlayedQuestions() throws Exception {
        // Each case closes at once: first with the flag off at four played, then with the flag on
        // at only three.
        assertTrue(leaveMenu("false", 4).isFinishing());
        assertTrue(leaveMenu("true", 3).isFinishing());
        // The dialog shadow is reset between tests, so null means neither call showed a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
