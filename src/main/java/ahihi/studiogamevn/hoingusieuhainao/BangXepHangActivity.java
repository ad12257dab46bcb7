/*
 * Shows the player's Facebook profile, locally stored best score and leaderboard rank, with an
 * AdMob banner. Once a profile is known, displayMessage fills the header and starts
 * AsynTaskCheckUser, which sends id, name, scorehnhn and solanchoi to the server in the
 * background. Its onPostExecute then starts AsynTaskLeaderbroad, which downloads the ranking,
 * swaps it into ds_user on the UI thread, recomputes the rank with GetTopByUser and rebinds the
 * ListView. profile, id, name and myfunctions are activity fields that these background tasks read
 * or write.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import ahihi.studiogamevn.Jsonhelper.MyFunctions;
import ahihi.studiogamevn.hanller.MyUser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BangXepHangActivity extends AppCompatActivity {
    private AdView adview_hoingu2_bxh;
    private CallbackManager callbackManager;

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private LoginButton loginButton;

    private ProfilePictureView profilePictureView;
    private TextView greeting;
    private ListView lv;

    private TextView tv_ruby, tv_top;
    Profile profile;
    ProgressDialog pg_dialog;

    MyFunctions myfunctions;
    String id, name;
    /**
     * Replaced as a whole by each finished leaderboard load; its order is the rank order
     * GetTopByUser uses.
     */
    ArrayList<MyUser> ds_user = new ArrayList<>();
    MyUser u;
    /**
     * Loaded from SharedPreferences in onCreate; both default to 0 when the keys are absent.
     */
    int scorehnhn = 0, solanchoi = 0;
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initialised before setContentView inflates the LoginButton and ProfilePictureView.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_bang_xep_hang);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        profilePictureView = (ProfilePictureView) findViewById(R.id.profilePicture);
        greeting = (TextView) findViewById(R.id.greeting);
        lv = (ListView) findViewById(R.id.listView_leaderbroad);
        tv_ruby = (TextView) findViewById(R.id.tv_ruby);
        tv_top = (TextView) findViewById(R.id.tv_top);

        SharedPreferences prefspoint = this.getSharedPreferences("MYGAMEHOINGU", Context.MODE_PRIVATE);
        scorehnhn = prefspoint.getInt("KEY_DIEMCAO_HN", 0);
        solanchoi = prefspoint.getInt("KEY_KOTEX", 0);

        LoadBannerAds();
        // Any token change, such as a logout, clears the header; a new profile arrives separately
        // through profileTracker.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                profilePictureView.setProfileId("");
                greeting.setText("");
                tv_ruby.setText("");
                tv_top.setText("");
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                displayMessage(currentProfile);
            }
        };
        // Tracking starts only here, so after onStop it stays off for this instance; onResume
        // reads Profile.getCurrentProfile directly.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
        loginButton.registerCallback(callbackManager, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the login flow reach callback; without it onSuccess never
        // runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        profile = Profile.getCurrentProfile();
        if (profile != null) {
            displayMessage(profile);
        } else {
            profilePictureView.setProfileId("");
            greeting.setText("");
            tv_ruby.setText("");
            tv_top.setText("");
        }
        if (adview_hoingu2_bxh != null) {
            adview_hoingu2_bxh.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    public void onBackPressed() {
        //tro ve man hinh chinh
        startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adview_hoingu2_bxh != null) {
            adview_hoingu2_bxh.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adview_hoingu2_bxh != null) {
            adview_hoingu2_bxh.destroy();
        }
    }

    /**
     * Does nothing for a null profile. A stored score of 0 is shown as 1, for example 0 displays
     * "Điểm Số: 1" and 7 displays "Điểm Số: 7". The GetTopByUser call here uses the previous
     * ds_user, which is empty on first display, so the rank appears only after the leaderboard
     * task finishes.
     */
    private void displayMessage(Profile profile) {
        if (profile != null) {
            loginButton.setVisibility(View.GONE);
            profilePictureView.setProfileId(profile.getId());
            greeting.setText("Tên: " + profile.getName());
            if (scorehnhn == 0) {
                tv_ruby.setText("Điểm Số: " + (scorehnhn + 1));
            } else {
                tv_ruby.setText("Điểm Số: " + scorehnhn);
            }
            try {
                AsynTaskCheckUser asynctaskcheckuser = new AsynTaskCheckUser();
                asynctaskcheckuser.execute();
            } catch (NoClassDefFoundError ex) {
            } catch (Exception ex) {
            }

            GetTopByUser();
        }
    }

    /**
     * The rank is the first index whose id matches the profile id, ignoring case, plus one: a
     * match at index 2 shows "Hạng: 3". If the user is absent, tv_top is left unchanged.
     */
    public void GetTopByUser() {
        try {
            int i = 0;
            for (i = 0; i < ds_user.size(); i++) {
                if (profile != null) {
                    if (ds_user.get(i).id.equalsIgnoreCase(profile.getId())) {
                        tv_top.setText("Hạng: " + (i + 1));
                        return;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            loginResult.getAccessToken();
            // If the profile isn't loaded yet, this is null and displayMessage skips it;
            // profileTracker calls displayMessage once the profile changes.
            profile = Profile.getCurrentProfile();
            displayMessage(profile);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException e) {
        }
    };

    //load banner
    public void LoadBannerAds() {
        // Runs from onCreate after setContentView, so the AdView exists; the lifecycle methods
        // resume, pause and destroy it only when this field is set.
        adview_hoingu2_bxh = (AdView) this.findViewById(R.id.adView_bxh_hoingu2);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adview_hoingu2_bxh.loadAd(adRequest);
    }

    public class AsynTaskCheckUser extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (profile != null)
            {
                // When profile is null, id and name keep their previous values, which are null at
                // first.
                id = profile.getId().toString();
                name = profile.getName();
            }

            // Stays 0 when the request or the thanhcong lookup fails.
            Integer thanhcong = new Integer(0);
            try {
                myfunctions = new MyFunctions(getApplicationContext());
                JSONObject json_ketqua = myfunctions.CheckUserUI(id, name, scorehnhn, solanchoi);
                thanhcong = json_ketqua.getInt("thanhcong");
            } catch (NoClassDefFoundError ex) {
            } catch (Exception ex) {
                Log.d("loi", "khong tao json duoc, khong dang ki duoc " + ex.toString());
            }
            return thanhcong;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            try {
                AsynTaskLeaderbroad asynctaskleaderbroad = new AsynTaskLeaderbroad();
                asynctaskleaderbroad.execute();
            } catch (Exception ex) {

            }
        }
    }

    public class AsynTaskLeaderbroad extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and handed over only in onPostExecute, so the UI never
         * reads a half-built list.
         */
        ArrayList<MyUser> ds_moi = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                myfunctions = new MyFunctions(BangXepHangActivity.this);
                JSONObject json_sp = myfunctions.getAllProducts_HNHN();
                // Any flag other than 1 leaves ds_moi empty, and onPostExecute then empties the
                // list view.
                if (Integer.parseInt(json_sp.getString("thanhcong")) == 1) {
                    JSONArray ds_json = json_sp.getJSONArray("sanpham");
                    for (int i = 0; i < ds_json.length(); i++) {
                        JSONObject ob = ds_json.getJSONObject(i);
                        String id = ob.getString("id");
                        String name = ob.getString("name");
                        int score = ob.getInt("scorehnhn");
                        // Matches the header rule in displayMessage, so a 0 score shows as 1.
                        if (score == 0) {
                            score = 1;
                        }
                        // u is an activity field reused for each row, but each pass stores a new
                        // MyUser, so earlier entries stay intact.
                        u = new MyUser();
                        u.id = id;
                        u.name = name;
                        u.scorehnhn = score;
                        ds_moi.add(u);
                    }
                }
            } catch (NoClassDefFoundError ex) {
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread: swaps in the new list, recomputes the rank and binds a fresh
            // adapter.
            ds_user = ds_moi;
            GetTopByUser();
            myAdapter_top_hoingu myadapter = new myAdapter_top_hoingu(ds_user, BangXepHangActivity.this);
            lv.setAdapter(myadapter);
            super.onPostExecute(aVoid);
        }
    }
}
