/*
 * Shown after a correct answer: the explanation saved under KEY_GTDUNG and the score KEYCAUHOI_HN.
 * Opening it counts one more played question in KEY_KOTEX. Its button and the back key go on to the
 * next question.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Lays the screen out from prefs written before it opens, and counts itself in KEY_KOTEX.
 */
public class DapAnDungActivity extends AppCompatActivity {

    TextView tv_giaithich_dung, tv_diem_dung;
    Button bt_choitiep_dung;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the first layout is already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dap_an_dung);
        getSupportActionBar().hide();

        tv_giaithich_dung=(TextView)findViewById(R.id.tv_giaithich_dung);
        tv_diem_dung=(TextView)findViewById(R.id.tv_diem_dung);
        bt_choitiep_dung=(Button)findViewById(R.id.bt_choitiep_dung);

        // Uses the same private prefs file, "MYGAMEHOINGU", that the menu and question screens
        // use.
        SharedPreferences data = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
        // An empty default keeps the text blank when no explanation was saved.
        tv_giaithich_dung.setText(data.getString("KEY_GTDUNG", ""));
        tv_diem_dung.setText("Điểm Số: " + data.getInt("KEYCAUHOI_HN", 0));
        // commit writes to disk synchronously, so a screen opened right after this one already
        // reads the new count. Each call of onCreate adds one.
        data.edit().putInt("KEY_KOTEX", data.getInt("KEY_KOTEX", 0) + 1).commit();

        bt_choitiep_dung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiTiep();
            }
        });
    }

    /**
     * Overridden without super, so back never returns to the finished question screen. It moves on
     * to the next question instead.
     */
    @Override
    public void onBackPressed() {
        ChoiTiep();
    }

    /**
     * finish takes this screen off the back stack. The new question screen picks up the next
     * question from the saved index.
     */
    public void ChoiTiep()
    {
        startActivity(new Intent(getApplicationContext(),
                HoiNguSieuHaiNaoActivity.class));
        finish();
    }
}
