/*
 * Settings screen opened from the menu. No setting is read anywhere, so it leads to the
 * create-question screen, where questions and reports are sent, and back to the menu.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class CaiDatActivity extends AppCompatActivity {

    Button bt_taocauhoi_caidat, bt_quayve_caidat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cai_dat);
        getSupportActionBar().hide();

        bt_taocauhoi_caidat=(Button)findViewById(R.id.bt_taocauhoi_caidat);
        bt_quayve_caidat=(Button)findViewById(R.id.bt_quayve_caidat);

        bt_taocauhoi_caidat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ThemCauHoiActivity.class));
            }
        });

        bt_quayve_caidat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //tro ve man hinh chinh
        startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
        finish();
        super.onBackPressed();
    }
}
