/*
 * Tests the menu screen opened from the launcher: the tip and title animation, how Play resets a
 * round and every so often the question batch, the clearing of the batch on a new version, share
 * and rate, the settings path to the question form, and back with few played questions. Each test
 * starts from GameTest's reset state and reads results from the shared prefs or the screens that
 * get started.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.datahelper.CauHoi;
import ahihi.studiogamevn.hanller.Config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTest {
    /**
     * The link the share button must send as plain text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=ahihi.studiogamevn.hoingusieuhainao";

    @Test
    public void menuOpensWithATipAndTheTitleAnimating() {
        MainActivity m = menu();
        // The menu hides its action bar, as the other screens do.
        assertFalse(m.getSupportActionBar().isShowing());
        String tip = ((TextView) m.findViewById(R.id.tv_meo_main)).getText().toString();
        // The tip is one of the entries in MeoVat_Chao. The message shows the actual tip when this
        // fails.
        assertTrue(tip, Arrays.asList(m.MeoVat_Chao).contains(tip));
        assertTrue(((AnimationDrawable) m.findViewById(R.id.iv_appname_hoingu).getBackground()).isRunning());
    }

    @Test
    public void playStartsARoundAndEvery15thPlayResetsTheBatch() {
        // These values are set before Play so each reset can be seen. The open counter starts at
        // 3.
        prefs().edit().putInt("KEY_MOAPP_OPEN", 3).putInt("KEYCAUHOI_HN", 7).putInt("KEY_Luotngu", 1)
                .putInt("KEY_BOQUA", 2).putInt("KEYCSCAUHOI", 5).commit();
        MainActivity m = menu();
        m.findViewById(R.id.bt_choingay).performClick();
        // Play sets the score to 0, lives to 3 and skips to 0. It raises the counter from 3 to 4
        // and keeps the question index at 5.
        assertEquals(0, prefs().getInt("KEYCAUHOI_HN", -1));
        assertEquals(3, prefs().getInt("KEY_Luotngu", -1));
        assertEquals(0, prefs().getInt("KEY_BOQUA", -1));
        assertEquals(4, prefs().getInt("KEY_MOAPP_OPEN", -1));
        assertEquals(5, prefs().getInt("KEYCSCAUHOI", -1));
        assertTrue(m.isFinishing());
        opens(m, HoiNguSieuHaiNaoActivity.class);

        // At 14, the next Play takes the counter to 15. The asserts below show it wraps to 0
        // instead, and a fresh batch starts.
        prefs().edit().putInt("KEY_MOAPP_OPEN", 14).commit();
        // The question screen opened above loaded a batch, so it has to be emptied by this Play.
        assertFalse(Config.ds_cauhoi.isEmpty());
        m = menu();
        m.findViewById(R.id.bt_choingay).performClick();
        assertEquals(0, prefs().getInt("KEY_MOAPP_OPEN", -1));
        // The question index also goes back to 0, so the new batch starts at its first question.
        assertEquals(0, prefs().getInt("KEYCSCAUHOI", -1));
        assertTrue(Config.ds_cauhoi.isEmpty());
    }

    @Test
    public void aNewVersionClearsTheBatchOnce() {
        // A stale entry that the version check should remove.
        Config.ds_cauhoi.add(new CauHoi());
        menu();
        assertTrue(Config.ds_cauhoi.isEmpty());
        // The stored version becomes 2 after the first open.
        assertEquals(2, prefs().getInt("KEY_VERSION_APP", 0));
        Config.ds_cauhoi.add(new CauHoi());
        // With version 2 already stored, this open leaves the new entry alone.
        menu();
        assertEquals(1, Config.ds_cauhoi.size());
    }

    @Test
    public void shareSendsTheStoreLinkAsText() {
        MainActivity m = menu();
        m.findViewById(R.id.bt_sharegame_main).performClick();
        // The send intent is wrapped in EXTRA_INTENT, as a chooser intent carries it.
        Intent send = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateStopsTheShakeAndAsksForARating() {
        MainActivity m = menu();
        Button rate = (Button) m.findViewById(R.id.bt_bt_rateapp_main);
        rate.performClick();
        // Clicking rate clears the button's animation.
        assertNull(rate.getAnimation());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=ahihi.studiogamevn.hoingusieuhainao", view.getDataString());

        // From here on, startActivity fails when no activity handles the intent, as on a device
        // with no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failed store launch shows this toast. The text starts with a space.
        assertTrue(ShadowToast.showedToast(" unable to find market app"));

        rate.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the dialog and shows its own toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Sao vậy nà bạn! :((", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLeadToTheQuestionFormAndBack() {
        MainActivity m = menu();
        // The menu finishes when it opens settings.
        m.findViewById(R.id.bt_caidat).performClick();
        assertTrue(m.isFinishing());
        CaiDatActivity settings = opens(m, CaiDatActivity.class);
        settings.findViewById(R.id.bt_taocauhoi_caidat).performClick();
        ThemCauHoiActivity form = opens(settings, ThemCauHoiActivity.class);
        WebView web = (WebView) form.findViewById(R.id.webView_themcauhoi);
        // The form's WebView loads the form's url field.
        assertEquals(form.url, shadowOf(web).getLastLoadedUrl());
        form.findViewById(R.id.button_hoifacebook_tch).performClick();
        Intent send = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        form.findViewById(R.id.button_quayve).performClick();
        assertTrue(form.isFinishing());

        // Back in settings opens a new menu rather than only returning to the old one.
        settings.findViewById(R.id.bt_quayve_caidat).performClick();
        assertTrue(settings.isFinishing());
        opens(settings, MainActivity.class);
    }

    @Test
    public void backClosesTheMenuBeforeFourPlayedQuestions() {
        // Three played questions is below the count at which back offers the promotion.
        prefs().edit().putInt("KEY_KOTEX", 3).commit();
        MainActivity m = menu();
        m.onBackPressed();
        assertTrue(m.isFinishing());
        // No dialog was shown: back closed the menu directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
