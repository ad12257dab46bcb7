/*
 * Feeds the leaderboard ListView from a caller-supplied list of MyUser. Each row shows a 1-based
 * rank, the user's name, scorehnhn and a Facebook profile picture for the user's id. Row views are
 * recycled through a view_Mot_O holder kept in the view's tag, so findViewById runs only when a
 * row is first inflated.
 */
package ahihi.studiogamevn.hoingusieuhainao;

import ahihi.studiogamevn.hanller.MyUser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;

public class myAdapter_top_hoingu extends BaseAdapter {
    MyUser userhientai;
    /**
     * The initializer is replaced by the constructor argument, so the adapter works on the
     * caller's list object itself, and later changes to it show up on the next redraw.
     */
    ArrayList<MyUser> ds_user=new ArrayList<MyUser>();
    Context context;
    /**
     * context must be an Activity, because getView casts it to get the layout inflater.
     */
    myAdapter_top_hoingu(ArrayList<MyUser> ds,Context context)
    {
        this.context=context;
        this.ds_user=ds;
    }
    @Override
    public int getCount() {
        return ds_user.size();
    }

    @Override
    public Object getItem(int position) {
        return ds_user.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * With no recycled view it inflates listview_item and caches the four subviews in a new
     * holder; a recycled view's holder comes back from getTag. All four fields are rewritten each
     * time, so no data from a row's earlier position stays on screen. Example: position 0 shows
     * rank "1".
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        view_Mot_O holder = null;
        LayoutInflater mInflater = ((Activity) context)
                .getLayoutInflater();
        View line = convertView;
        if (convertView == null) {

            holder = new view_Mot_O();
            // relate the listItem view

            line = mInflater.inflate(R.layout.listview_item, null);

            holder.textview_stt = (TextView) line
                    .findViewById(R.id.textView_stt);

            // facebook profile picture
            holder.Profilepicture_i =(ProfilePictureView) line
                    .findViewById(R.id.profilePicture_i);

            holder.textview_FirstLastName = (TextView) line
                    .findViewById(R.id.textView_name);
            holder.textview_sodiem = (TextView) line
                    .findViewById(R.id.textView_diem);

            line.setTag(holder);
        } else {
            holder = (view_Mot_O) convertView.getTag();
            line = convertView;
        }

        holder.textview_stt.setText("" + (position + 1));
        holder.textview_FirstLastName.setText(ds_user.get(position).name);
        holder.textview_sodiem.setText(ds_user.get(position).scorehnhn + "");
        // Passes the MyUser id to ProfilePictureView, which loads the matching Facebook profile
        // image.
        holder.Profilepicture_i.setProfileId(ds_user.get(position).id);

        return line;
    }
}
