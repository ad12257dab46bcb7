/*
 * Shows a screen between rounds whose only action is to go back into the game: both its button and
 * the back key start HoiNguSieuHaiNaoActivity and then finish this activity, so it never stays on
 * the back stack. The skip icon is looked up but given no behaviour here.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

public class NhapVienActivity extends AppCompatActivity {

    ImageView iv_skip_icon;
    Animation anim_iv_skip_icon;
    Button bt_skip_choitiep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_nhap_vien);
        getSupportActionBar().hide();

        iv_skip_icon=(ImageView)findViewById(R.id.iv_icon_skip);
        bt_skip_choitiep=(Button)findViewById(R.id.bt_skip_choitiep);

        bt_skip_choitiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiTiep();
            }
        });
    }

    /**
     * The game activity is started before finish(); super.onBackPressed() then runs the default
     * back handling on the same, already finishing, activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),
                HoiNguSieuHaiNaoActivity.class));
        finish();
        super.onBackPressed();
    }

    public void ChoiTiep()
    {
        startActivity(new Intent(getApplicationContext(),
                HoiNguSieuHaiNaoActivity.class));
        finish();
    }
}
