/*
 * Embeds a web form for submitting questions in a WebView and adds a back button and a share
 * button. MyBrowser keeps link navigation inside the WebView and shows the progress bar while a
 * followed link loads, hiding it whenever any page finishes. Errors during WebView setup and
 * sharing are swallowed, so the buttons keep working even if the page cannot load.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class ThemCauHoiActivity extends AppCompatActivity {
    Button bt_quayve_taoch,bt_hoifacebook_tch;
    WebView webview;

    ProgressBar progressB;

    /**
     * Loaded once in onCreate; later pages come only from links followed inside the WebView.
     */
    String url="https://docs.google.com/forms/d/YOUR_FORM_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_them_cau_hoi);
        getSupportActionBar().hide();

        bt_quayve_taoch=(Button)findViewById(R.id.button_quayve);
        bt_hoifacebook_tch=(Button)findViewById(R.id.button_hoifacebook_tch);
        webview = (WebView) findViewById(R.id.webView_themcauhoi);
        progressB=(ProgressBar)findViewById(R.id.progressBar_taocauhoi);

        // The client and JavaScript are set before loadUrl so the first page already loads with
        // them.
        try
        {
            webview.setWebViewClient(new MyBrowser());
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings()
                    .setJavaScriptEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.loadUrl(url);
        }
        catch (Exception e)
        {

        }

        // Only finishes, returning to whatever activity lies below this one on the back stack.
        bt_quayve_taoch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_hoifacebook_tch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppLinkViaFacebook();
            }
        });

    }
    /**
     * Builds the same plain-text share chooser as the main menu; any exception, such as no
     * activity handling it, is ignored.
     */
    private void shareAppLinkViaFacebook() {

        try
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Chơi Game Hỏi Ngu Siêu Hại Não với mình nào!");
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=ahihi.studiogamevn.hoingusieuhainao");
            startActivity(Intent.createChooser(sendIntent,"Chia sẻ bạn bè!"));
        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Both callbacks touch progressB, so this client works only while the activity's views exist.
     */
    private class MyBrowser extends WebViewClient {


        /**
         * Returning true after calling loadUrl keeps every followed link inside this WebView
         * instead of handing it to another app. The progress bar appears only for navigations that
         * pass through here, not for the first load from onCreate.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            progressB.setVisibility(View.VISIBLE);
            view.loadUrl(urlNewString);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressB.setVisibility(View.GONE);
        }
    }
}
