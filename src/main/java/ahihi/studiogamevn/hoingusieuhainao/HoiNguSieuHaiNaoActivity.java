/*
 * Runs one question of a four-choice quiz screen. On create it picks a layout by screen size,
 * restores progress and the lives count from the "MYGAMEHOINGU" preferences, shows the current
 * entry of the shared Config.ds_cauhoi list, and loads banner, interstitial and rewarded ads. An
 * answer tap goes to XulyKetQua. A right answer saves progress and, after a one-second timer,
 * opens DapAnDungActivity. A wrong answer spends a life and shows a toast, and on the last life it
 * opens DapAnSaiActivity instead. Skips, the exit dialog, error reports, screenshot sharing and
 * video rewards all write the same preference keys, and the non-null timer checkgio blocks further
 * input once an answer is accepted.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import ahihi.studiogamevn.datahelper.CauHoi;
import ahihi.studiogamevn.datahelper.QuanlyCauHoi;
import ahihi.studiogamevn.hanller.Config;
import ahihi.studiogamevn.hanller.ConnectionDetector;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The activity is single-use per question: every path that settles or leaves the question ends in
 * finish(), and the next screen is opened before that call.
 */
public class HoiNguSieuHaiNaoActivity extends AppCompatActivity {
    TextView tv_cauhoi, tv_diemso;
    TextView tv_noidungcauhoi, tv_nickname;
    Button bt_a, bt_b, bt_c, bt_d, bt_baoloi, bt_kiemruby;
    Button bt_quayve, bt_hoifb;

    /**
     * Passed to createDataBase when the shared question list is empty.
     */
    int version = 1;
    /**
     * The question now on screen; reassigned from Config.ds_cauhoi at chisocauhoine whenever an
     * answer or report is handled.
     */
    CauHoi cauhientai;
    /**
     * Remaining lives. XulyKetQua, onResume and both reward handlers reread it from "KEY_Luotngu"
     * before use, so the preference value is authoritative rather than this field.
     */
    int luotngu = 3;
    int diemcao_HNHN = 0;
    /**
     * Count of questions passed (answered right or skipped), saved as "KEYCAUHOI_HN"; the screen
     * shows it plus one as the question number, and it is compared against diemcao_HNHN to update
     * the best score.
     */
    int index_HNHN = 0;
    ImageView iv_iconcauhoi;
    MediaPlayer soundwin, soundonehit,soundloss;
    CountDownTimer checkgio;

    /**
     * socudam counts taps on the icon and lives only in memory, so it starts at 0 for each new
     * activity; solanboqua is the saved count of skips used; solansai is the saved count of runs
     * lost.
     */
    int socudam = 0, solanboqua = 0, solansai = 0;
    RelativeLayout adViewContainer_hoingu2_cauhoi;
    private AdView adview_hoingu2_cauhoi;
    private InterstitialAd interstitial;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * chisocauhoi copies index_HNHN after a right answer so the timer callback can test it for the
     * ad interval; slopen counts exits through the quit dialog and is saved as "KEY_OPEN".
     */
    int chisocauhoi = 0, slopen = 0;
    Animation anim_iv_troll_luotngu, anim_khung_cauhoi, anim_iv_troll_icon;
    String giaithichdung = "", dapandung = "";
    ConnectionDetector cd;
    /**
     * Position in Config.ds_cauhoi, saved as "KEYCSCAUHOI". It moves forward on a right answer, a
     * skip, a lost run and a quit, and is reset to 0 when it runs past the end of the list.
     */
    int chisocauhoine = 0;
    /**
     * One listener instance serves both initialize and setListener, so reward checks in
     * onUnityAdsFinish see the same trangthai_unity flag as the show calls.
     */
    private final UnityAdsListener unityAdsListener= new UnityAdsListener();
    //// Nội dung gúp ý cho câu trả lời sai
    String[] traloisaiNN = {"Nhiệt tình quá đê nhưng chọn trúng đáp án sai nhé :3",
            "Bác rất thông minh nhưng đoán sai bét haha :v",
            "Học tài thi phận mà, kiến thức có hạn cũng là điều dễ hiểu thôi!",
            "Mình biết bạn cố tình chọn đáp án sai để troll mình mà :3",
            "Phong độ nhất thời, đẳng cấp sai mới là mãi mãi :v",
            "Bình tĩnh, tự tin, đừng cay cú, âm thầm lặng lẽ trả lời sai :v!",
            "Mình trả tên lửa cho bác rồi đó, về hành tinh của mình đê nào!"};
    //// Hình ảnh hiệu ứng luốt ngu được troll
    int min = 0, maxi = 6;
    /**
     * Icons for the question image and toasts. Indices are drawn as min + (int)(Math.random() *
     * (max_cuoi - min + 1)); with 13 entries max_cuoi is 12, and because Math.random() is below 1
     * the product is below 13, giving an index from 0 to 12.
     */
    int[] Hinh_Troll = {R.drawable.e_1, R.drawable.e_2, R.drawable.e_3,
            R.drawable.e_5, R.drawable.e_6, R.drawable.e_7, R.drawable.e_10, R.drawable.e_11,
            R.drawable.e_12, R.drawable.e_13, R.drawable.e_14, R.drawable.e_16,R.drawable.e_18};
    /**
     * Derived from the array length, so adding or removing icons keeps the random index in range
     * without other edits.
     */
    int max_cuoi = Hinh_Troll.length - 1;
    File imagepath;
    String image = "";
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * One of these is picked at random for each wrong answer that does not end the run.
     */
    private int[] rawRef = {R.raw.ms_false, R.raw.ms_flase_1, R.raw.ms_flase_2};
    private Random random = new Random();
    /**
     * Placement names passed to UnityAds.show: the first for the reward offer, the second for the
     * full-screen video shown at ad intervals.
     */
    String place_ads_reward ="rewardedVideo", place_ads_full = "video";
    /**
     * Set to 1 just before showing the reward placement and to 0 before the full-screen one;
     * onUnityAdsFinish grants lives only when it is non-zero.
     */
    int trangthai_unity = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityAdsListener);
        UnityAds.setListener(unityAdsListener);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenheight = displayMetrics.heightPixels;
        int screenwidth = displayMetrics.widthPixels;
        // Layout choice by exact pixel width: 320 wide with height from 401 to 499, or 480 wide
        // with height from 700 to 899, use the 480x800 layout; width 540 or 640 uses the 640x960
        // layout; any other size falls back to the default layout. For example, 480x854 gets the
        // 480x800 layout, and 720x1280 gets the default.
        if (screenwidth == 320 && screenheight > 400 && screenheight < 500) {
            setContentView(R.layout.activity_hoi_ngu_sieu_hai_nao_480_800);
        } else {
            if (screenwidth == 480 && screenheight >= 700 && screenheight < 900) {
                setContentView(R.layout.activity_hoi_ngu_sieu_hai_nao_480_800);
            } else {
                if ((screenwidth == 540) || (screenwidth == 640))
                    setContentView(R.layout.activity_hoi_ngu_sieu_hai_nao_640_960);
                else
                    setContentView(R.layout.activity_hoi_ngu_sieu_hai_nao);
            }
        }
        // All lookups below depend on the chosen layout sharing these view ids, since any of the
        // three may be inflated.
        getSupportActionBar().hide();
        bt_baoloi = (Button) findViewById(R.id.button_baoloi);
        bt_quayve = (Button) findViewById(R.id.button_back);
        bt_kiemruby = (Button) findViewById(R.id.button_xemvideo);
        bt_hoifb = (Button) findViewById(R.id.button_hoifacebook);
        bt_a = (Button) findViewById(R.id.bt_traloi_a);
        bt_b = (Button) findViewById(R.id.bt_traloi_b);
        bt_c = (Button) findViewById(R.id.bt_traloi_c);
        bt_d = (Button) findViewById(R.id.bt_traloi_d);
        tv_cauhoi = (TextView) findViewById(R.id.tv_cauhoi);
        tv_diemso = (TextView) findViewById(R.id.tv_diemso);
        tv_noidungcauhoi = (TextView) findViewById(R.id.tv_noidungcauhoi);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_iconcauhoi = (ImageView) findViewById(R.id.iv_icon_cauhoi);
        // Lets long question text scroll inside its view instead of being cut off.
        tv_noidungcauhoi.setMovementMethod(new ScrollingMovementMethod());
        // Every preference key used by this screen lives in the "MYGAMEHOINGU" file, opened in
        // private mode. Other screens read these same keys, so names and defaults must stay in
        // step. With no saved data the player starts with 3 lives and at question 0.
        SharedPreferences data = getApplicationContext().getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
        index_HNHN = data.getInt("KEYCAUHOI_HN", 0);
        luotngu = data.getInt("KEY_Luotngu", 3);
        solanboqua = data.getInt("KEY_BOQUA", 0);
        solansai = data.getInt("KEY_SAI", 0);
        diemcao_HNHN = data.getInt("KEY_DIEMCAO_HN", 0);
        chisocauhoine = data.getInt("KEYCSCAUHOI", 0);
        slopen = data.getInt("KEY_OPEN", 0);
        // Must run after chisocauhoine is read above, because it uses that index to pick the
        // question to show.
        LoadCauHoi();
        LoadBannerAds();
        // Despite the name, this only starts loading the interstitial; it is shown later from the
        // answer, game-over and exit paths if isLoaded() is true.
        ShowFullScreenAdmobAds();
        LoadRewardVideoAds();
        // Creation failures are ignored, so both players may stay null; every start call below
        // checks for null.
        try {
            soundwin = MediaPlayer.create(getApplicationContext(), R.raw.win);
            soundonehit = MediaPlayer.create(getApplicationContext(), R.raw.onehit);
        } catch (Exception e) {
        }
        cd = new ConnectionDetector(HoiNguSieuHaiNaoActivity.this);
        //// Hiệu ứng
        anim_khung_cauhoi = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
        tv_noidungcauhoi.startAnimation(anim_khung_cauhoi);
        // Shows a random icon for the question, drawn with the index formula described at
        // Hinh_Troll.
        iv_iconcauhoi.setImageResource(Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
        ////// Sự kiện chọn câu trả lời
        bt_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XulyKetQua("a");
            }
        });
        bt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XulyKetQua("b");
            }
        });
        bt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XulyKetQua("c");
            }
        });
        bt_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XulyKetQua("d");
            }
        });
        ////// Sự kiện phần chức năng
        bt_baoloi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaoLoi();
            }
        });
        bt_quayve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuayVe();
            }
        });
        bt_kiemruby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XemVideo_Ruby();
            }
        });
        bt_hoifb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckQuyen();
            }
        });
        // Tapping the question icon counts toward a skip; see SkipLevel for the tap threshold.
        iv_iconcauhoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipLevel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences data = getApplicationContext().getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
        // Reread on every resume because rewards and other screens may change the saved lives
        // while this activity is not in front.
        luotngu = data.getInt("KEY_Luotngu", 3);
        tv_diemso.setText("Lượt Ngu: " + luotngu);
        if (adview_hoingu2_cauhoi != null) {
            adview_hoingu2_cauhoi.resume();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adview_hoingu2_cauhoi != null) {
            adview_hoingu2_cauhoi.pause();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    @Override
    public void onBackPressed() {
        BackGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adview_hoingu2_cauhoi != null) {
            adview_hoingu2_cauhoi.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        // soundloss is created only after a wrong answer, so it may be null here along with
        // players whose creation failed.
        for (MediaPlayer player : new MediaPlayer[]{soundwin, soundonehit, soundloss}) {
            if (player != null) {
                player.release();
            }
        }
    }

    // Load Câu Hỏi
    public void LoadCauHoi() {
        // Helper for the question database; it is closed at the end of this method.
        QuanlyCauHoi dataCH = new QuanlyCauHoi(this);
        try {
            // The database is prepared only while the shared list is empty, so later instances
            // reuse the list already held in Config. An IOException here is ignored, and loading
            // continues with the next step.
            if (Config.ds_cauhoi.size() == 0) {
                dataCH.createDataBase(version);
            }
        } catch (IOException e) {
        }
        // Fills the static list once with a random batch; the list outlives this activity, so
        // chisocauhoine indexes into the same batch across screens.
        if (Config.ds_cauhoi.size() == 0) {
            Config.ds_cauhoi = dataCH.layNCauHoiRandomHNHN();
        }
        // When the saved index has run past the batch, a new batch is fetched and the index
        // restarts at 0.
        if (chisocauhoine < Config.ds_cauhoi.size()) {
            HienThi(chisocauhoine);
        } else {
            LayRandomCauHoi();
        }
        dataCH.close();
    }

    //// RandomCauHoi
    public void LayRandomCauHoi() {
        // Clearing the list and saving index 0 before calling LoadCauHoi makes that call refill
        // the list and then show its first question.
        Config.ds_cauhoi.clear();
        SharedPreferences.Editor dataCau = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE).edit();
        chisocauhoine = 0;
        dataCau.putInt("KEYCSCAUHOI", chisocauhoine);
        dataCau.commit();
        LoadCauHoi();
    }

    ////// Hiển thị thông tin câu hỏi
    public void HienThi(int chiso) {
        // Callers keep chiso below the list size; LoadCauHoi checks this before calling.
        cauhientai = Config.ds_cauhoi.get(chiso);
        // Shows the count of passed questions plus one, so a fresh player sees "1" even though
        // chiso may differ.
        tv_cauhoi.setText("" + (index_HNHN + 1));
        tv_noidungcauhoi.setText(cauhientai.cauhoi);
        tv_nickname.setText("Của: " + cauhientai.nickname);
        bt_a.setText(cauhientai.a);
        bt_b.setText(cauhientai.b);
        bt_c.setText(cauhientai.c);
        bt_d.setText(cauhientai.d);
    }

    //// Xử lý kết quả
    public void XulyKetQua(String dapan) {
        // Once a right answer has started the one-second timer, the question is settled and
        // further taps are ignored until this screen closes.
        if (checkgio != null) {
            return;
        }
        String MY_GAME_DATA_HOINGU = "MYGAMEHOINGU";
        SharedPreferences data = getSharedPreferences(MY_GAME_DATA_HOINGU, MODE_PRIVATE);
        // Reads lives from preferences, so rewards granted while this screen was open count toward
        // this answer.
        luotngu = data.getInt("KEY_Luotngu", 3);
        cauhientai = Config.ds_cauhoi.get(chisocauhoine);
        // The stored key is compared case-insensitively, so "A" and "a" both match the first
        // button.
        if (dapan.equalsIgnoreCase(cauhientai.dapandung)) {
            try {
                if (soundwin != null) {
                    soundwin.start();
                }
            } catch (Exception e) {
            }
            // Keeps the explanation for the chosen option, which is saved under "KEY_GTDUNG" for
            // the next screen to read.
            if (dapan.equalsIgnoreCase("a")) {
                giaithichdung = cauhientai.gt_a;
                bt_a.setTextColor(Color.BLACK);
            } else if (dapan.equalsIgnoreCase("b")) {
                giaithichdung = cauhientai.gt_b;
                bt_b.setTextColor(Color.BLACK);
            } else if (dapan.equalsIgnoreCase("c")) {
                giaithichdung = cauhientai.gt_c;
                bt_c.setTextColor(Color.BLACK);
            } else {
                giaithichdung = cauhientai.gt_d;
                bt_d.setTextColor(Color.BLACK);
            }
            SharedPreferences.Editor dataCau = getSharedPreferences(MY_GAME_DATA_HOINGU, MODE_PRIVATE).edit();
            index_HNHN++;
            chisocauhoi = index_HNHN;
            // Both counters advance: index_HNHN is the player's score and question number,
            // chisocauhoine the position in the batch.
            chisocauhoine++;
            dataCau.putInt("KEYCAUHOI_HN", chisocauhoi);
            dataCau.putInt("KEYCSCAUHOI", chisocauhoine);
            // The best score is written only when beaten; diemcao_HNHN itself is not updated here
            // because this activity finishes right after.
            if (index_HNHN > diemcao_HNHN) {
                dataCau.putInt("KEY_DIEMCAO_HN", index_HNHN);
            }
            // Lives are saved unchanged so the stored value stays in step with what was read at
            // the top of this method.
            dataCau.putInt("KEY_Luotngu", luotngu);
            dataCau.putString("KEY_GTDUNG", giaithichdung);
            dataCau.commit();
            // Assigning the timer blocks all later taps; after one second it stops the win sound
            // if still playing, opens the next screen and finishes.
            checkgio = new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    try {
                        if (soundwin != null) {
                            if (soundwin.isPlaying())
                                soundwin.stop();
                        }
                    } catch (NullPointerException e) {
                    } catch (Exception e) {
                    }
                    Intent enteracv_dapandung = new Intent(getApplicationContext(), DapAnDungActivity.class);
                    startActivity(enteracv_dapandung);
                    // Interstitial every fourth passed question: chisocauhoi 4, 8, 12 show an ad,
                    // 5 does not. When no interstitial is loaded, the Unity full-screen video is
                    // tried instead, with the reward flag cleared.
                    if (chisocauhoi != 0 && chisocauhoi % 4 == 0) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            if(UnityAds.isReady()) {
                                trangthai_unity = 0;
                                UnityAds.show(HoiNguSieuHaiNaoActivity.this, place_ads_full);
                            }
                        }
                    }
                    // Finishing after startActivity leaves the result screen in front and removes
                    // this question from the back stack.
                    finish();
                }
            }.start();
        } else {
            // Only counts above 1 take the soft path. With 3 lives, the first wrong answer leaves
            // 2, the second leaves 1, and the third goes to the game-over branch instead of
            // reaching 0 here.
            if (luotngu > 1) {
                try {
                    // One of the three loss sounds is picked at random for each wrong answer. The
                    // player for the previous one is released first.
                    if (soundloss != null) {
                        soundloss.release();
                    }
                    soundloss = MediaPlayer.create(this, rawRef[random.nextInt(rawRef.length)]);
                    if (soundloss != null) {
                        soundloss.start();
                    }
                } catch (Exception e){
                }
                // The decrement is shown and saved at once, so onResume and later answers see the
                // new count.
                luotngu--;
                tv_diemso.setText("Lượt Ngu: " + luotngu);
                SharedPreferences.Editor dataCau = getSharedPreferences(MY_GAME_DATA_HOINGU, MODE_PRIVATE).edit();
                dataCau.putInt("KEY_Luotngu", luotngu);
                dataCau.commit();
                //// Hiệu ứng lượt ngu
                anim_iv_troll_luotngu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.iv_luotngu_troll_effect);
                tv_diemso.startAnimation(anim_iv_troll_luotngu);
                //// Hiển thị giải thích cho đáp án sai
                if (dapan.equalsIgnoreCase("a")) {
                    if (cauhientai.gt_a != null) {
                        openToast(cauhientai.gt_a, Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    } else {
                        openToast(traloisaiNN[min + (int) (Math.random() * ((maxi - min) + 1))], Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    }
                } else if (dapan.equalsIgnoreCase("b")) {
                    if (cauhientai.gt_b != null) {
                        openToast(cauhientai.gt_b, Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    } else {
                        openToast(traloisaiNN[min + (int) (Math.random() * ((maxi - min) + 1))], Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    }
                } else if (dapan.equalsIgnoreCase("c")) {
                    if (cauhientai.gt_c != null) {
                        openToast(cauhientai.gt_c, Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    } else {
                        openToast(traloisaiNN[min + (int) (Math.random() * ((maxi - min) + 1))], Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    }
                } else {
                    if (cauhientai.gt_d != null) {
                        openToast(cauhientai.gt_d, Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    } else {
                        openToast(traloisaiNN[min + (int) (Math.random() * ((maxi - min) + 1))], Hinh_Troll[min + (int) (Math.random() * ((max_cuoi - min) + 1))]);
                    }
                }
            } else {
                // Game over: lives are stored as 0, and the text of the right option is saved for
                // DapAnSaiActivity.
                luotngu = 0;
                // Any key other than a, b or c falls through to option d.
                if (cauhientai.dapandung.equalsIgnoreCase("a")) {
                    dapandung = cauhientai.a;
                } else if (cauhientai.dapandung.equalsIgnoreCase("b")) {
                    dapandung = cauhientai.b;
                } else if (cauhientai.dapandung.equalsIgnoreCase("c")) {
                    dapandung = cauhientai.c;
                } else
                    dapandung = cauhientai.d;
                solansai++;
                // The lost question is passed over, so the next run starts on the following one.
                chisocauhoine++;
                SharedPreferences.Editor dataCau = getSharedPreferences(MY_GAME_DATA_HOINGU, MODE_PRIVATE).edit();
                dataCau.putInt("KEY_Luotngu", luotngu);
                dataCau.putInt("KEY_SAI", solansai);
                dataCau.putString("KEY_DAPAN_DUNG", dapandung);
                dataCau.putInt("KEYCSCAUHOI", chisocauhoine);
                dataCau.commit();
                startActivity(new Intent(getApplicationContext(), DapAnSaiActivity.class));
                // Interstitial every second lost run (solansai 2, 4, …), falling back to the Unity
                // full-screen video when none is loaded.
                if(solansai != 0 && solansai % 2 == 0){
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        if(UnityAds.isReady()) {
                            trangthai_unity = 0;
                            UnityAds.show(HoiNguSieuHaiNaoActivity.this, place_ads_full);
                        }
                    }
                }
                finish();
            }
        }
    }

    ////Xử lý Toast cho game
    private void openToast(String strContent, int imgIcon) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            // Inflates the custom toast layout, using the view found by custom_toast_layout as its
            // parent. Any failure here is swallowed, so a missing toast never stops the answer
            // flow.
            View toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
            Toast toast = new Toast(HoiNguSieuHaiNaoActivity.this);
            ImageView imageView = (ImageView) toastLayout.findViewById(R.id.iv_custum_toast);
            TextView textView = (TextView) toastLayout.findViewById(R.id.tv_custum_toast);
            textView.setText("" + strContent);
            imageView.setImageResource(imgIcon);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Centers the toast vertically with a 10-pixel offset on each axis.
            toast.setGravity(Gravity.CENTER_VERTICAL, 10, 10);
            toast.setView(toastLayout);
            toast.show();
        } catch (Exception e) {
        }
    }

    /// Quay về
    public void QuayVe() {
        BackGame();
    }

    //// Thoát game
    public void BackGame() {
        // Returns without a dialog once an answer has started the timer, so leaving cannot race
        // the pending screen change.
        if (checkgio != null) {
            return;
        }
        final Dialog dialog_action_backgame = new Dialog(this);
        dialog_action_backgame.setCancelable(true);
        dialog_action_backgame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_action_backgame.setContentView(R.layout.dialog_action_2button);
        dialog_action_backgame.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Button bt_thoat = (Button) dialog_action_backgame.getWindow().findViewById(R.id.bt_song_dialog_yes);
        final Button bt_chotiep = (Button) dialog_action_backgame.getWindow().findViewById(R.id.bt_song_dialog_no);
        final TextView tv_title_dialog = (TextView) dialog_action_backgame.getWindow().findViewById(R.id.tv_dialog_song_title);
        final TextView tv_content_dialog = (TextView) dialog_action_backgame.getWindow().findViewById(R.id.tv_dialog_song_content);
        ImageView img_dialog = (ImageView) dialog_action_backgame.getWindow().findViewById(R.id.iv_ic_dialog_song);
        tv_title_dialog.setText("THOÁT GAME");
        tv_content_dialog.setText("Bạn có muốn thoát Game không?");
        bt_thoat.setText("THOÁT");
        bt_chotiep.setText("CHƠI TIẾP");
        bt_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_action_backgame.dismiss();
                Intent enteramainactivity = new Intent(HoiNguSieuHaiNaoActivity.this, MainActivity.class);
                startActivity(enteramainactivity);
                // slopen is checked before it is incremented, so the ad appears on the exit made
                // when the saved count is 3, 6, 9 and so on.
                if (slopen != 0 && slopen % 3 == 0) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        if(UnityAds.isReady()) {
                            trangthai_unity = 0;
                            UnityAds.show(HoiNguSieuHaiNaoActivity.this, place_ads_full);
                        }
                    }
                }
                slopen++;
                // Quitting also advances the batch index, so the player will not see this question
                // again on return.
                chisocauhoine++;
                SharedPreferences.Editor luudiem = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE).edit();
                luudiem.putInt("KEY_OPEN", slopen);
                luudiem.putInt("KEYCSCAUHOI", chisocauhoine);
                luudiem.commit();
                finish();
            }
        });
        bt_chotiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_action_backgame.dismiss();
            }
        });
        // Dialogs are not shown while the activity is finishing, which would fail on a window that
        // is going away.
        if (!isFinishing()) {
            dialog_action_backgame.show();
        }
    }

    /////////////////// Share Game
    public Bitmap takeScreenshot() {
        View v = getWindow().getDecorView().getRootView();
        // Turning the cache off drops any earlier capture, so turning it on again makes
        // getDrawingCache build a fresh image of the current screen.
        v.setDrawingCacheEnabled(false);
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    public File saveBitmap(Bitmap bitmap) {
        // When external storage is not mounted, nothing is written and the imagepath field is
        // returned unchanged. That value is null unless an earlier call set it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/HoiNguSieuHaiNao");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A fixed file name means each share overwrites the previous screenshot.
            imagepath = new File(dir.getPath() + "/screenhoingu.jpg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagepath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // On a write failure null is returned, and ShareImage's catch absorbs the
                // resulting error.
                imagepath = null;
            }
        }
        return imagepath;
    }

    public void ShareImage() {
        try {
            Bitmap bitmap = takeScreenshot();
            File pictues = saveBitmap(bitmap);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "ahihi.studiogamevn.hoingusieuhainao.fileprovider", pictues);
            } else {
                uri = Uri.fromFile(pictues);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hỏi bạn bè!");
            intent.putExtra(Intent.EXTRA_TITLE, "Chơi Game Hỏi Ngu Siêu Hại Não với mình nào!");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CheckQuyen() {
        // Writing the screenshot needs external-storage permission. When it is missing, a request
        // is made and sharing continues in onRequestPermissionsResult, only if granted.
        int checkWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storage_permissions_granted = checkWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        if (!storage_permissions_granted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            ShareImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // A denied or cancelled request, which gives empty grantResults, does nothing, so
                // the share is simply dropped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onResume();
                    ShareImage();
                }
                break;
        }
    }

    /////// Skip level hỏi ngu
    public void SkipLevel() {
        // Ignored while the one-second timer after a right answer is pending.
        if (checkgio != null) {
            return;
        }
        anim_iv_troll_icon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.iv_icon_troll_effect);
        iv_iconcauhoi.startAnimation(anim_iv_troll_icon);
        try {
            if (soundonehit != null) {
                soundonehit.start();
            }
        } catch (Exception e) {
        }
        socudam++;
        // The fifth tap triggers the skip: socudam goes 1 to 5, and the check passes only when it
        // exceeds 4. The counter then resets to 0 either way.
        if (socudam > 4) {
            iv_iconcauhoi.setImageResource(R.drawable.e_9);
            // At most three skips are allowed in total, since solanboqua is saved and only rises.
            // A skip counts as a passed question for the score, the batch index and the high
            // score.
            if (solanboqua < 3) {
                solanboqua++;
                socudam = 0;
                SharedPreferences.Editor dataCau = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE).edit();
                index_HNHN++;
                chisocauhoine++;
                dataCau.putInt("KEYCAUHOI_HN", index_HNHN);
                dataCau.putInt("KEYCSCAUHOI", chisocauhoine);
                if (index_HNHN > diemcao_HNHN) {
                    dataCau.putInt("KEY_DIEMCAO_HN", index_HNHN);
                }
                dataCau.putInt("KEY_Luotngu", luotngu);
                dataCau.putInt("KEY_BOQUA", solanboqua);
                dataCau.commit();
                startActivity(new Intent(getApplicationContext(), NhapVienActivity.class));
                finish();
            } else {
                socudam = 0;
                // With all three skips used, the fifth tap only shows this dialog and the question
                // stays.
                openDialog_NhapVien();
            }
        }
    }

    //// Dialog Nhập viện
    private void openDialog_NhapVien() {
        try {
            final Dialog dialog_nhapvien = new Dialog(this);
            dialog_nhapvien.setTitle("Mình đã làm gì sai!");
            dialog_nhapvien.setContentView(R.layout.dialoglayout_nhapvien);
            // Applies the DialogAnimation style to the window's enter and exit transitions; any
            // failure while building the dialog is swallowed.
            dialog_nhapvien.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            final Button bt_close_dialog = (Button) dialog_nhapvien.getWindow().findViewById(R.id.bt_dismiss_nhapvien);
            bt_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_nhapvien.dismiss();
                }
            });
            if (!isFinishing()) {
                dialog_nhapvien.show();
            }
        } catch (Exception e) {
        }
    }

    ////// Báo lỗi
    public void BaoLoi() {
        if (checkgio != null) {
            return;
        }
        // Reports the question at the current batch index, copying its id and text so the player
        // can paste them into the report screen.
        cauhientai = Config.ds_cauhoi.get(chisocauhoine);
        CoppyToClipboard("HN2018-Câu hỏi " + cauhientai._id + ": " + cauhientai.cauhoi + " \n " + "Nội dung báo lỗi: ");
        startActivity(new Intent(getApplicationContext(), ThemCauHoiActivity.class));
    }

    public void CoppyToClipboard(String noidung) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", noidung);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
        }
    }

    //// Xem video nhận thêm lượt ngu
    public void XemVideo_Ruby() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
        alertDialog.setTitle("Kiếm thêm lượt ngu");
        alertDialog.setIcon(R.drawable.ic_e_5);
        alertDialog.setMessage("Xem video để nhận thêm 2 lượt ngu. Bạn có muốn xem không?")
                .setPositiveButton("Có xem luôn :3", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (cd.isConnectingToInternet()) {
                            // The Unity reward video is preferred, then the AdMob rewarded video;
                            // either is offered only while lives are 10 or fewer. At 11 lives, for
                            // example, both checks fail and the "no video" message appears.
                            if (UnityAds.isReady() && luotngu <= 10) {
                                // Marks this show as a reward, so onUnityAdsFinish adds the 2
                                // lives when it completes.
                                trangthai_unity = 1;
                                UnityAds.show(HoiNguSieuHaiNaoActivity.this,place_ads_reward);
                            } else {
                                if (rewardedVideoAd.isLoaded() && luotngu <= 10) {
                                    rewardedVideoAd.show();
                                } else {
                                    // Shown when neither video is ready or the lives cap is
                                    // exceeded.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HoiNguSieuHaiNaoActivity.this);
                                    builder.setTitle("Kiếm thêm lượt ngu!");
                                    builder.setIcon(R.drawable.ic_e_5);
                                    builder.setMessage("Hiện tại chưa có video dể xem, quay lại lúc khác nha bạn!")
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alertDialog_kiem = builder.create();
                                    if (!isFinishing()) {
                                        alertDialog_kiem.show();
                                    }
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HoiNguSieuHaiNaoActivity.this);
                            builder.setTitle("Xem Video nhận thêm lượt ngu!");
                            builder.setIcon(R.drawable.ic_e_5);
                            builder.setMessage("Kiểm tra kết nối Internet đi nào bạn!")
                                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog_kiem = builder.create();
                            if (!isFinishing()) {
                                alertDialog_kiem.show();
                            }
                        }
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        if (!isFinishing()) {
            alert.show();
        }
    }
    /// Load Banner
    public void LoadBannerAds() {
        try {
            adview_hoingu2_cauhoi = (AdView) findViewById(R.id.adView_cauhoi_hoingu2);
            // The test-device id makes the ad SDK serve test banners to that device; any failure,
            // including a missing AdView in the chosen layout, is ignored.
            AdRequest adRequest_hoingu2_cauhoi = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            adview_hoingu2_cauhoi.loadAd(adRequest_hoingu2_cauhoi);
        } catch (Exception e) {

        }
    }
    ///Show Full Screen
    public void ShowFullScreenAdmobAds() {
        try {
            // A new interstitial is created and loaded for each activity instance; it is shown at
            // most once per instance because every show path then finishes.
            interstitial = new InterstitialAd(HoiNguSieuHaiNaoActivity.this);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest1);
        } catch (Exception e) {
        }

    }
    public void LoadRewardVideoAds(){
        // The rewarded-video object is obtained from the ad SDK; the listener must be set before
        // loadAd so that the reward and close callbacks reach this screen.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads after each close so a video is ready the next time the player asks for
                // one.
                rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_ID", new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Adds 2 to the saved count rather than the field, then saves and displays the new
                // value; this matches the Unity path in onUnityAdsFinish.
                SharedPreferences data_playgamelost = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
                luotngu = data_playgamelost.getInt("KEY_Luotngu", 3);
                luotngu = luotngu + 2;
                SharedPreferences.Editor dataedit = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE).edit();
                dataedit.putInt("KEY_Luotngu", luotngu);
                dataedit.commit();
                tv_diemso.setText("Lượt Ngu: " + luotngu);
                Toast.makeText(getApplicationContext(), "Cảm ơn chế đã xem video nha! Chế đã nhận được thêm 2 lượt ngu rồi ấy!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_ID", new AdRequest.Builder().build());
    }

    /**
     * Only the finish callback acts; readiness is polled through UnityAds.isReady() at each show
     * site instead.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {}
        @Override
        public void onUnityAdsStart(String s) {}
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // The 2 lives are granted only when a video started from the reward offer was watched
            // to the end. The count is read from preferences first, so the reward stacks on the
            // saved value.
            if(trangthai_unity != 0 && finishState == UnityAds.FinishState.COMPLETED) {
                SharedPreferences data_playgamelost = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
                luotngu = data_playgamelost.getInt("KEY_Luotngu", 3);
                luotngu = luotngu + 2;
                SharedPreferences.Editor dataedit = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE).edit();
                dataedit.putInt("KEY_Luotngu", luotngu);
                dataedit.commit();
                tv_diemso.setText("Lượt Ngu: " + luotngu);
                Toast.makeText(getApplicationContext(), "Cảm ơn chế đã xem video nha! Chế đã nhận được thêm 2 lượt ngu rồi ấy!", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {}
    }
}
