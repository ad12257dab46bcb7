/*
 * Runs the game's main menu. On creation it picks a layout from the screen size, reads counters
 * from the "MYGAMEHOINGU" preferences, shows a random tip and starts a background task that may
 * replace linkapp and trangthaik. Play, leaderboard and settings each start another activity and
 * finish this one, while share and rate stay on the menu. PlayGame resets the per-round preference
 * values and counts plays, and it clears the shared Config.ds_cauhoi list on every 15th play;
 * XulyPhienBan clears the same list once when versiongame rises above the stored version. The back
 * key goes through ExitGame, which shows a promotion dialog only when solanchoi exceeds 3 and the
 * background task has set the flag.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import ahihi.studiogamevn.Jsonhelper.MyFunctions;
import ahihi.studiogamevn.hanller.Config;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.unitmdf.UnityPlayerNative;

import hm.mod.update.up;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Button bt_choingay,bt_caidat,bt_rateapp_main;
    Button bt_bxh,bt_sharegame_main;
    Animation anim_rategame;
    /**
     * Play counter read from KEY_MOAPP_OPEN; PlayGame increments it and stores 0 instead of 15, so
     * the stored value stays in 0..14.
     */
    int solanmoapp=0;
    /**
     * versiongame is this build's value and versiongame_old is overwritten from KEY_VERSION_APP in
     * onCreate (default 1), so with versiongame 2 a first run always triggers the reset in
     * XulyPhienBan.
     */
    int versiongame=2,versiongame_old=1;
    ImageView iv_appname_hoingu;
    /**
     * The tip index is drawn from min..max inclusive, so max must stay equal to this array's
     * length minus one (currently 5 for six tips).
     */
    String []MeoVat_Chao={
            "Mẹo: Tạo câu hỏi để tên của bạn xuất hiện trong game và thách đố người chơi khác!",
            "Mẹo: Tạo câu hỏi có tính sáng tạo và mang phong cách của riêng bạn!",
            "Mẹo: Đừng quên chia sẻ game với bạn bè, để cùng chơi cùng vui nhé bạn",
            "Mẹo: Gửi báo cáo, góp ý về cho mình trong mục tạo câu hỏi nếu gặp lỗi hoặc có ý kiến để game tốt hơn nha bạn!",
            "Mẹo: Nhấn nhiều lần vào người ra đề để bỏ qua câu hỏi nha bạn (giới hạn 3 lần/lượt chơi)",
            "Mẹo: Chúc các tình yêu của mình một ngày tốt lành và cười thả ga cùng game nhé!" };
    TextView tv_meo_main;

    MediaPlayer soundclick;
    /**
     * Opened by launchMarket from the exit dialog; the background task overwrites it with
     * "Game_CaiDat_HoiNguSHN" when the fetch succeeds.
     */
    String linkapp="market://details?id=ahihi.studiogamevn.haihinhmotchu";
    int min = 0;
    int max = 5;
    MyFunctions myfunctions;
    /**
     * Read once from KEY_KOTEX and only compared in ExitGame; nothing here updates it.
     */
    int solanchoi=0;
    /**
     * Stays "false" unless the background task fetches "Game_CaiDat_HoiNguSHN" and
     * "Game_HoiNguHN_LT_MEXIT" successfully; ExitGame compares it with "true" ignoring case.
     */
    private String trangthaik="false";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        up.process(this);
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView so the chosen layout is laid out without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Small screens all get the 480_800 layout: for example 480x800 fails the first test
        // (width 320), matches the second (height 800 is in 700..899) and loads it. A 720x1280
        // screen matches no branch and gets activity_main.
        if(width==320 && height>400 && height<500)
        {
            setContentView(R.layout.activity_main_480_800);
        }
        else
        {
            if(width==480 && height>=700 && height<900)
            {
                setContentView(R.layout.activity_main_480_800);
            }
            else
            {
                if(width==540 || width==640)
                {
                    setContentView(R.layout.activity_main_480_800);
                }
                else
                {
                    setContentView(R.layout.activity_main);
                }
            }
        }

        getSupportActionBar().hide();

        bt_choingay=(Button)findViewById(R.id.bt_choingay);
        bt_bxh=(Button)findViewById(R.id.bt_bangxephang);
        bt_caidat=(Button)findViewById(R.id.bt_caidat);
        bt_sharegame_main=(Button)findViewById(R.id.bt_sharegame_main);
        bt_rateapp_main=(Button)findViewById(R.id.bt_bt_rateapp_main);


        iv_appname_hoingu=(ImageView)findViewById(R.id.iv_appname_hoingu);

        tv_meo_main=(TextView)findViewById(R.id.tv_meo_main);

        // MediaPlayer.create returns null when the sound cannot be prepared, which is why every
        // click handler checks soundclick before start().
        soundclick=MediaPlayer.create(getApplicationContext(),R.raw.click);

        iv_appname_hoingu.setBackgroundResource(R.drawable.anim_app_game);
        // The cast holds only because the background was just set to an animation-list drawable on
        // the line above.
        AnimationDrawable ad = (AnimationDrawable) iv_appname_hoingu.getBackground();
        ad.start();

        // doc sharefreference
        Context c = getApplicationContext();
        SharedPreferences sharedpreferences = c.getSharedPreferences(
                "MYGAMEHOINGU", Context.MODE_PRIVATE);
        // All three values must be loaded before XulyPhienBan, which compares versiongame_old
        // against versiongame.
        solanmoapp=sharedpreferences.getInt("KEY_MOAPP_OPEN",0);
        versiongame_old=sharedpreferences.getInt("KEY_VERSION_APP",1);
        solanchoi=sharedpreferences.getInt("KEY_KOTEX",0);
        XulyPhienBan();
        anim_rategame= AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.anim_shake_rate);

        bt_rateapp_main.startAnimation(anim_rategame);

        // With min 0 and max 5, maxRand is 6, Math.random()*6 lies in [0, 6), and the int cast
        // truncates it to 0..5. For example 5.99 becomes index 5, the last tip.
        int maxRand = max- min +1;
        // pick a random tip index in [min, max]
        double randomNumber= (Math.random() * maxRand);
        int  cauchao=min+(int)randomNumber;
        tv_meo_main.setText(""+MeoVat_Chao[cauchao]);

        // Failures while creating or starting the task, including NoClassDefFoundError, are
        // swallowed so the menu still opens with the default link and flag.
        try {
            AsynTaskLinkHoiNguGame asy = new AsynTaskLinkHoiNguGame();
            asy.execute();
        } catch (Exception e) {
        }catch (NoClassDefFoundError ex1)
        {

        }

        // start game
        bt_choingay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayGame();
            }
        });

        // bang xep hang
        bt_bxh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BXHGame();
            }
        });

        //cai dat
        bt_caidat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiDatGame();
            }
        });


        bt_sharegame_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppLinkViaFacebook();
            }
        });

        bt_rateapp_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateApp();
            }
        });

        UnityPlayerNative.Init(this);

    }
    /**
     * Fetches remote settings off the UI thread and writes linkapp and trangthaik straight into
     * the activity's fields. Any failure, including a null result or a missing key, is swallowed.
     * If only the second key is missing, linkapp has already changed while the flag keeps its old
     * value. onPostExecute does nothing, so the new values matter only when ExitGame runs later.
     */
    public class AsynTaskLinkHoiNguGame extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            try
            {
                myfunctions = new MyFunctions(MainActivity.this);
                JSONObject jsObj = myfunctions.getAllLink();

                linkapp = jsObj.getString("Game_CaiDat_HoiNguSHN");
                trangthaik=jsObj.getString("Game_HoiNguHN_LT_MEXIT");
            }catch ( NoClassDefFoundError  | Exception ex)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }

    /**
     * Back never closes the menu directly; ExitGame decides between the promotion dialog and
     * finish().
     */
    @Override
    public void onBackPressed() {

        ExitGame();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after release makes the click handlers' null checks skip the
        // released player.
        if(soundclick!=null)
        {
            soundclick.release();
            soundclick = null;
        }
    }
    /**
     * Stores versiongame as the new KEY_VERSION_APP, so the condition becomes false on every later
     * launch and the question list is cleared only once per version bump. commit() writes
     * synchronously before the list is cleared.
     */
    public void XulyPhienBan()
    {
        if(versiongame>versiongame_old)
        {
            Context c = getApplicationContext();
            SharedPreferences sharedpreferences = c.getSharedPreferences(
                    "MYGAMEHOINGU", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedpreferences.edit();
            editor1.putInt("KEY_VERSION_APP", versiongame);
            editor1.commit();
            Config.ds_cauhoi.clear();
        }
    }

    /**
     * Before each game it sets KEYCAUHOI_HN to 0, KEY_Luotngu to 3 and KEY_BOQUA to 0, then
     * advances the play counter. Example: a stored 14 becomes 15, fails solanmoapp<15, and the
     * code stores 0, resets KEYCSCAUHOI and clears Config.ds_cauhoi. Because commit() is
     * synchronous, the values are written before HoiNguSieuHaiNaoActivity starts.
     */
    public void PlayGame()
    {
        if(soundclick!=null)
            soundclick.start();
        ++solanmoapp;
        Context c = getApplicationContext();
        SharedPreferences sharedpreferences = c.getSharedPreferences(
                "MYGAMEHOINGU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("KEYCAUHOI_HN", 0);
        editor.putInt("KEY_Luotngu", 3);
        editor.putInt("KEY_BOQUA", 0);
        if(solanmoapp<15)
        {
            editor.putInt("KEY_MOAPP_OPEN", solanmoapp);
        }
        else
        {
            editor.putInt("KEY_MOAPP_OPEN", 0);
            editor.putInt("KEYCSCAUHOI", 0);
            Config.ds_cauhoi.clear();
        }

        editor.commit();


        Intent ihoingu=new Intent(getApplicationContext(),HoiNguSieuHaiNaoActivity.class);
        startActivity(ihoingu);
        finish();
    }

    /**
     * Like PlayGame and CaiDatGame, it finishes the menu after starting the next screen, so the
     * menu is not left on the back stack.
     */
    public void BXHGame()
    {
        if(soundclick!=null)
            soundclick.start();
        Intent ibangxephang=new Intent(getApplicationContext(),BangXepHangActivity.class);
        startActivity(ibangxephang);
        finish();
    }
    public void CaiDatGame()
    {
        if(soundclick!=null)
            soundclick.start();
        Intent icaidat=new Intent(getApplicationContext(),CaiDatActivity.class);
        startActivity(icaidat);
        finish();
    }

    /**
     * Sends the store link as plain text through a chooser, so any app that accepts ACTION_SEND
     * text can receive it.
     */
    private void shareAppLinkViaFacebook() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent .setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Chơi game Hỏi Ngu Siêu Hại Não với mình nào bạn!");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=ahihi.studiogamevn.hoingusieuhainao");
        startActivity(Intent.createChooser(sendIntent,"Chia sẻ game cho bạn bè!"));
    }
    /**
     * Always opens the fixed store page of this game, unlike launchMarket, which uses the fetched
     * linkapp. It returns false and shows a toast when no activity can handle the market URI.
     */
    private boolean launchMarket_rateapp() {
        Uri uri = Uri.parse("market://details?id=ahihi.studiogamevn.hoingusieuhainao");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Stops the shake animation started in onCreate and then asks for a rating. The positive
     * button opens the store and thanks the user, and the negative button only shows a toast. The
     * isFinishing check keeps the dialog from being shown over an activity that is closing.
     */
    public void RateApp()
    {
        try
        {
            bt_rateapp_main.clearAnimation();
        }catch (Exception ex)
        {

        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_TRADITIONAL);
        alertDialogBuilder.setTitle("Bình chọn game hay!");
        alertDialogBuilder.setIcon(R.drawable.ic_e_5);
        // set dialog message
        alertDialogBuilder.setMessage("Đánh giá cho game để game ngày càng phát triển nhé các tình iu. Chúc các tình iu chơi game vui vẻ nà!")
                .setPositiveButton("OK! GAME HAY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        launchMarket_rateapp();
                        Toast.makeText(getApplicationContext(),"Thanks bạn rất nhiều nha. iu quá đê nà!",Toast.LENGTH_SHORT).show();

                    }
                })
                .setNegativeButton("ĐỂ LẦN SAU!",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Toast.makeText(getApplicationContext(),"Sao vậy nà bạn! :((",Toast.LENGTH_SHORT).show();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        if(!(isFinishing()))
        {
            alertDialog.show();
        }
    }

    private boolean launchMarket() {
        Uri uri = Uri.parse(linkapp);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Example: with solanchoi 4 and trangthaik "TRUE", the dialog appears. Its positive button
     * opens linkapp and leaves the menu open, while its negative button finishes. In every other
     * case the menu finishes at once. If the activity is already finishing, the dialog is built
     * but neither shown nor followed by finish().
     */
    public void ExitGame()
    {
        if(soundclick!=null)
            soundclick.start();
        if(solanchoi>3 && trangthaik.equalsIgnoreCase("true") )
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_TRADITIONAL);
            alertDialogBuilder.setTitle("Game Hot");
            alertDialogBuilder.setIcon(R.drawable.ic_e_5);
            // set dialog message
            alertDialogBuilder.setMessage("Bạn có muốn tải thêm game hay khác không nà? ")
                    .setPositiveButton("TẢI NGAY LUN!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            launchMarket();

                        }
                    })
                    .setNegativeButton("ĐỂ LẦN SAU!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            if(!(isFinishing()))
            {
                alertDialog.show();
            }
        }
        else
        {
            finish();
        }

    }
}
