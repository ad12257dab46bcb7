/*
 * Shown when the last life is lost: the text of the right option saved under KEY_DAPAN_DUNG and the
 * score KEYCAUHOI_HN. Opening it counts one more played question in KEY_KOTEX. Its button and the
 * back key return to the menu, where Play starts a fresh round.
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

public class DapAnSaiActivity extends AppCompatActivity {

    TextView tv_dapan_sai, tv_diem_sai;
    Button bt_vemenu_sai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dap_an_sai);
        getSupportActionBar().hide();

        tv_dapan_sai=(TextView)findViewById(R.id.tv_dapan_sai);
        tv_diem_sai=(TextView)findViewById(R.id.tv_diem_sai);
        bt_vemenu_sai=(Button)findViewById(R.id.bt_vemenu_sai);

        SharedPreferences data = getSharedPreferences("MYGAMEHOINGU", MODE_PRIVATE);
        tv_dapan_sai.setText("Đáp án đúng: " + data.getString("KEY_DAPAN_DUNG", ""));
        tv_diem_sai.setText("Điểm Số: " + data.getInt("KEYCAUHOI_HN", 0));
        data.edit().putInt("KEY_KOTEX", data.getInt("KEY_KOTEX", 0) + 1).commit();

        bt_vemenu_sai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VeMenu();
            }
        });
    }

    @Override
    public void onBackPressed() {
        VeMenu();
    }

    public void VeMenu()
    {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
