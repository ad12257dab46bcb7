/*
 * Holds the views of one leaderboard row for myAdapter_top_hoingu, which fills them once and
 * stores the holder as the row's tag; textview_cauhoi and iv_huychuong are never set there.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;

public class view_Mot_O {

    TextView textview_cauhoi;
    TextView textview_sodiem;
    TextView textview_stt;
    ImageView iv_huychuong;
    ProfilePictureView Profilepicture_i;
    TextView textview_FirstLastName;
}
