/*
 * Tests a round of the quiz: the first question of the bundled batch, right and wrong answers and
 * how they change score, lives and the high score, the end of a round, reloading past the last
 * question, skips through the quiz master icon, extra lives from a video, reporting, sharing a
 * screenshot and leaving. Each test starts through play(), which presses Play in the menu and then
 * overrides prefs before the question screen is created. It then checks prefs, screen texts,
 * toasts, dialogs and which screen opens next.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.datahelper.CauHoi;
import ahihi.studiogamevn.hanller.Config;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoundTest extends GameTest {

    /** Play from the menu; the given preference values are stored before the question screen opens. */
    static HoiNguSieuHaiNaoActivity play(Object... keyValues) {
        // The menu is opened fresh, so its own prefs set-up runs first.
        MainActivity m = menu();
        // Play resets score, lives and skips, so the values below must be written after the click.
        m.findViewById(R.id.bt_choingay).performClick();
        SharedPreferences.Editor editor = prefs().edit();
        // Takes key and value pairs, and each value must be an Integer. An odd count throws on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2)
            editor.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
        editor.commit();
        // The question screen is created only here, so it reads the overridden prefs.
        return opens(m, HoiNguSieuHaiNaoActivity.class);
    }

    static Button option(HoiNguSieuHaiNaoActivity q, String letter) {
        // Maps the answer letters "a" to "d" to the four option buttons. Any other letter gives
        // index -1 and throws.
        return new Button[]{q.bt_a, q.bt_b, q.bt_c, q.bt_d}["abcd".indexOf(letter)];
    }

    static String explanation(CauHoi c, String letter) {
        // Explanations use the same letter order as the buttons. A null entry means that option
        // has no explanation.
        return new String[]{c.gt_a, c.gt_b, c.gt_c, c.gt_d}["abcd".indexOf(letter)];
    }

    /** A wrong option of the current question, with an explanation or without one. */
    static String wrong(CauHoi c, boolean explained) {
        // Picks the first wrong option, in a to d order, whose explanation exists or is missing as
        // asked.
        for (String letter : new String[]{"a", "b", "c", "d"})
            if (!letter.equals(c.dapandung) && (explanation(c, letter) != null) == explained)
                return letter;
        // This is reached only when the current question has no such option, so the test depends
        // on the bundled data.
        throw new AssertionError("no such option in question " + c._id);
    }

    static void answerRight(HoiNguSieuHaiNaoActivity q) {
        option(q, q.cauhientai.dapandung).performClick();
        // The next screen opens only after a delayed step, so the main looper is advanced one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String hint() {
        // The hint uses a custom toast view, so its text is read from tv_custom_toast rather than
        // from the toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custum_toast)).getText().toString();
    }

    @Test
    public void playShowsTheFirstQuestionFromTheBundledDatabase() {
        HoiNguSieuHaiNaoActivity q = play();
        // Play loads a batch of 10 questions from the bundled database.
        assertEquals(10, Config.ds_cauhoi.size());
        CauHoi c = Config.ds_cauhoi.get(0);
        // Questions are numbered from 1, while the batch index starts at 0.
        assertEquals("1", text(q, R.id.tv_cauhoi));
        assertEquals(c.cauhoi, text(q, R.id.tv_noidungcauhoi));
        assertEquals("Của: " + c.nickname, text(q, R.id.tv_nickname));
        assertEquals(Arrays.asList(c.a, c.b, c.c, c.d), Arrays.asList(q.bt_a.getText().toString(),
                q.bt_b.getText().toString(), q.bt_c.getText().toString(), q.bt_d.getText().toString()));
    }

    @Test
    public void aRightAnswerExplainsItselfAndLeadsToTheNextQuestion() {
        HoiNguSieuHaiNaoActivity q = play();
        CauHoi c = q.cauhientai;
        answerRight(q);
        assertTrue(q.isFinishing());
        DapAnDungActivity right = opens(q, DapAnDungActivity.class);
        assertEquals(explanation(c, c.dapandung), text(right, R.id.tv_giaithich_dung));
        // One right answer from a fresh round gives score 1, index 1 and high score 1. KEY_KOTEX
        // is 1 from the correct-answer screen's own count.
        assertEquals(1, prefs().getInt("KEYCAUHOI_HN", 0));
        assertEquals(1, prefs().getInt("KEYCSCAUHOI", 0));
        assertEquals(1, prefs().getInt("KEY_DIEMCAO_HN", 0));
        assertEquals(1, prefs().getInt("KEY_KOTEX", 0));
        right.findViewById(R.id.bt_choitiep_dung).performClick();
        HoiNguSieuHaiNaoActivity next = opens(right, HoiNguSieuHaiNaoActivity.class);
        // The next question screen shows number 2, and its text is the batch entry at index 1.
        assertEquals("2", text(next, R.id.tv_cauhoi));
        assertEquals(Config.ds_cauhoi.get(1).cauhoi, text(next, R.id.tv_noidungcauhoi));
    }

    @Test
    public void tapsDuringTheWinSoundCountNothing() {
        HoiNguSieuHaiNaoActivity q = play();
        // Four taps stay one short of the five that trigger a skip.
        for (int i = 0; i < 4; i++)
            q.iv_iconcauhoi.performClick();
        Button right = option(q, q.cauhientai.dapandung);
        // Only the first click counts. Everything after it until the delay runs is ignored,
        // including the fifth icon tap, report and back.
        right.performClick();
        right.performClick();
        option(q, wrong(q.cauhientai, true)).performClick();
        q.iv_iconcauhoi.performClick();
        q.findViewById(R.id.button_baoloi).performClick();
        q.onBackPressed();
        // Back opened no exit dialog during the delay.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, prefs().getInt("KEYCAUHOI_HN", 0));
        assertEquals(1, prefs().getInt("KEYCSCAUHOI", 0));
        // Lives stay at 3 even though a wrong option was clicked, and skips stay at 0.
        assertEquals(3, prefs().getInt("KEY_Luotngu", 0));
        assertEquals(0, prefs().getInt("KEY_BOQUA", 0));
        opens(q, DapAnDungActivity.class);
        // Only the correct-answer screen opened. The tap on report started nothing.
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void theHighScoreIsKeptUntilBeaten() {
        // The score goes from 4 to 5, which only ties the high score of 5, so the high score is
        // kept.
        answerRight(play("KEY_DIEMCAO_HN", 5, "KEYCAUHOI_HN", 4));
        assertEquals(5, prefs().getInt("KEY_DIEMCAO_HN", 0));
        // The score goes from 5 to 6, which beats 5, so the high score becomes 6.
        answerRight(play("KEY_DIEMCAO_HN", 5, "KEYCAUHOI_HN", 5));
        assertEquals(6, prefs().getInt("KEY_DIEMCAO_HN", 0));
    }

    @Test
    public void aWrongAnswerCostsALifeAndShowsAHint() {
        HoiNguSieuHaiNaoActivity q = play();
        CauHoi c = q.cauhientai;
        String explained = wrong(c, true);
        option(q, explained).performClick();
        // A wrong option takes lives from 3 to 2, both on screen and in prefs.
        assertEquals("Lượt Ngu: 2", text(q, R.id.tv_diemso));
        assertEquals(2, prefs().getInt("KEY_Luotngu", 0));
        // When the option has an explanation, the hint is that explanation.
        assertEquals(explanation(c, explained), hint());

        option(q, wrong(c, false)).performClick();
        assertEquals("Lượt Ngu: 1", text(q, R.id.tv_diemso));
        // With no explanation, the hint is one of the stock lines in traloisaiNN.
        assertTrue(hint(), Arrays.asList(q.traloisaiNN).contains(hint()));
        // One life is left, so the round goes on.
        assertFalse(q.isFinishing());
    }

    @Test
    public void aWrongAnswerOnTheLastLifeEndsTheRound() {
        HoiNguSieuHaiNaoActivity q = play("KEY_Luotngu", 1);
        CauHoi c = q.cauhientai;
        // Losing the last life ends the round.
        option(q, wrong(c, false)).performClick();
        assertTrue(q.isFinishing());
        DapAnSaiActivity over = opens(q, DapAnSaiActivity.class);
        // The game-over screen shows the text of the right option, not its letter.
        String rightText = new String[]{c.a, c.b, c.c, c.d}["abcd".indexOf(c.dapandung)];
        assertEquals("Đáp án đúng: " + rightText, text(over, R.id.tv_dapan_sai));
        // KEY_SAI counts game overs, and this is the first.
        assertEquals(1, prefs().getInt("KEY_SAI", 0));
        assertEquals(1, prefs().getInt("KEY_KOTEX", 0));
        over.findViewById(R.id.bt_vemenu_sai).performClick();
        assertTrue(over.isFinishing());
        opens(over, MainActivity.class);
        // Back on the game-over screen also opens the menu.
        over.onBackPressed();
        opens(over, MainActivity.class);
    }

    @Test
    public void pastTheLastQuestionAFreshBatchIsLoaded() {
        // Index 10 is one past the last of 10 questions, so opening the screen loads a new batch
        // and goes back to index 0.
        HoiNguSieuHaiNaoActivity q = play("KEYCSCAUHOI", 10);
        assertEquals(10, Config.ds_cauhoi.size());
        assertEquals(0, q.chisocauhoine);
        assertEquals(Config.ds_cauhoi.get(0).cauhoi, text(q, R.id.tv_noidungcauhoi));
    }

    @Test
    public void fiveTapsOnTheQuizMasterSkipAtMostThreeTimes() {
        HoiNguSieuHaiNaoActivity q = play();
        for (int i = 0; i < 4; i++)
            q.iv_iconcauhoi.performClick();
        // Four taps start nothing.
        assertNull(shadowOf(q).getNextStartedActivity());
        q.iv_iconcauhoi.performClick();
        NhapVienActivity skipped = opens(q, NhapVienActivity.class);
        // The fifth tap opens the skip screen. Both the skip count and the score go up by one.
        assertEquals(1, prefs().getInt("KEY_BOQUA", 0));
        assertEquals(1, prefs().getInt("KEYCAUHOI_HN", 0));
        skipped.findViewById(R.id.bt_skip_choitiep).performClick();
        assertEquals("2", text(opens(skipped, HoiNguSieuHaiNaoActivity.class), R.id.tv_cauhoi));

        // With 3 skips already used, five taps no longer skip.
        q = play("KEY_BOQUA", 3);
        for (int i = 0; i < 5; i++)
            q.iv_iconcauhoi.performClick();
        assertNull(shadowOf(q).getNextStartedActivity());
        // Instead a dialog is shown, and its dismiss button closes it.
        Dialog hospital = ShadowDialog.getLatestDialog();
        assertTrue(hospital.isShowing());
        hospital.findViewById(R.id.bt_dismiss_nhapvien).performClick();
        assertFalse(hospital.isShowing());
    }

    @Test
    public void watchingAVideoGivesTwoLivesOnlyWhenOnline() {
        HoiNguSieuHaiNaoActivity q = play();
        q.findViewById(R.id.button_xemvideo).performClick();
        // The positive button of the offer dialog grants the lives. Nothing more is needed in
        // these tests.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two lives are added, taking 3 to 5.
        assertEquals("Lượt Ngu: 5", text(q, R.id.tv_diemso));
        assertEquals(5, prefs().getInt("KEY_Luotngu", 0));

        ConnectivityManager cm = (ConnectivityManager) q.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        q.findViewById(R.id.button_xemvideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kiểm tra kết nối Internet đi nào bạn!", shadowOf(offline).getMessage().toString());
        // Offline, the lives stay at 5 and a dialog asks the player to check the connection.
        assertEquals(5, prefs().getInt("KEY_Luotngu", 0));
    }

    @Test
    public void reportingCopiesTheQuestionAndOpensTheForm() {
        HoiNguSieuHaiNaoActivity q = play();
        CauHoi c = q.cauhientai;
        q.findViewById(R.id.button_baoloi).performClick();
        ClipboardManager clipboard = (ClipboardManager) q.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with "HN2018-Câu hỏi ", the question id and the question text.
        assertTrue(copied, copied.startsWith("HN2018-Câu hỏi " + c._id + ": " + c.cauhoi));
        opens(q, ThemCauHoiActivity.class);
    }

    @Test
    public void askingFriendsSharesAScreenshotOnceStorageIsAllowed() throws Exception {
        // Mounted external storage lets the screenshot be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HoiNguSieuHaiNaoActivity q = play();
        q.findViewById(R.id.button_hoifacebook).performClick();
        // Without the permission granted, the first click only asks for it. Robolectric records
        // the request as a started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(q).getNextStartedActivity().getAction());
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(permission, shadowOf(q).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // Request code 112 must match the one the screen uses when asking.
        q.onRequestPermissionsResult(112, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        File shot = new File(Environment.getExternalStorageDirectory(), "HoiNguSieuHaiNao/screenhoingu.jpg");
        try (FileInputStream in = new FileInputStream(shot)) {
            // A JPEG file starts with the bytes 0xFF 0xD8, which shows a JPEG was written.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Intent send = shadowOf(q).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI from the app's FileProvider authority, not a
        // file path.
        assertEquals("content", uri.getScheme());
        assertEquals("ahihi.studiogamevn.hoingusieuhainao.fileprovider", uri.getAuthority());
    }

    @Test
    public void leavingAsksFirstAndMovesToTheNextQuestion() {
        HoiNguSieuHaiNaoActivity q = play();
        String question = text(q, R.id.tv_noidungcauhoi);
        // Back does not leave at once. It shows the exit dialog.
        q.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("THOÁT GAME", ((TextView) leave.findViewById(R.id.tv_dialog_song_title)).getText().toString());
        leave.findViewById(R.id.bt_song_dialog_no).performClick();
        assertFalse(leave.isShowing());
        assertFalse(q.isFinishing());
        // Choosing no closes the dialog and keeps the same question.
        assertEquals(question, text(q, R.id.tv_noidungcauhoi));

        q.findViewById(R.id.button_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_song_dialog_yes).performClick();
        assertTrue(q.isFinishing());
        opens(q, MainActivity.class);
        // Leaving with yes opens the menu and moves the saved index on to the next question.
        // KEY_OPEN counts the exits.
        assertEquals(1, prefs().getInt("KEYCSCAUHOI", 0));
        assertEquals(1, prefs().getInt("KEY_OPEN", 0));
    }

    @Test
    public void adsAtThe4thRightAnswer2ndGameOverAnd3rdExitLetTheGameGoOn() {
        // A score of 3 means this right answer is the fourth.
        HoiNguSieuHaiNaoActivity q = play("KEYCAUHOI_HN", 3);
        answerRight(q);
        opens(q, DapAnDungActivity.class);

        // With KEY_SAI at 1, losing the last life is the second game over.
        q = play("KEY_SAI", 1, "KEY_Luotngu", 1);
        option(q, wrong(q.cauhientai, true)).performClick();
        opens(q, DapAnSaiActivity.class);
        assertEquals(2, prefs().getInt("KEY_SAI", 0));

        // With KEY_OPEN at 3, this exit is the third. Each case still reaches its next screen, and
        // the counters go up by one.
        q = play("KEY_OPEN", 3);
        q.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_song_dialog_yes).performClick();
        opens(q, MainActivity.class);
        assertEquals(4, prefs().getInt("KEY_OPEN", 0));
    }
}
