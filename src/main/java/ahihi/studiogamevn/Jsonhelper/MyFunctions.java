/*
 * Wraps three server endpoints. Each method builds a list of name/value parameters, passes it with
 * a fixed URL to JSONParser.getJSONFromUrl and returns the resulting JSONObject without checking
 * it. The leaderboard activity calls these methods from AsyncTask background threads, so each call
 * may block until the parser returns.
 */
package ahihi.studiogamevn.Jsonhelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyFunctions {
    String Top_hoinguhainao = "http://gameserver.example/getuserhoinguSHN.php";
    String checkuser = "http://gameserver.example/checkandupdateUHoiNguSHN.php";
    String Linkgamemoi = "http://gameserver.example/newgameVN.php";

    JSONParser jsonparser;
    Context context;

    public MyFunctions(Context context)
    {
        jsonparser = new JSONParser();
        this.context = context;
    }


    /**
     * Sends an empty parameter list; the caller reads a thanhcong flag and a sanpham array from
     * the reply.
     */
    public JSONObject getAllProducts_HNHN() {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONObject json = jsonparser.getJSONFromUrl(Top_hoinguhainao,params);

        return json;
    }

    /**
     * Sends all four values as strings, so scorehnhn 15 goes out as "15"; solanchoi is sent under
     * the key socaudachoi.
     */
    public JSONObject CheckUserUI(String id,String name,int scorehnhn, int solanchoi)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id",id));
        params.add(new BasicNameValuePair("name",name));
        params.add(new BasicNameValuePair("scorehnhn",String.valueOf(scorehnhn)));
        params.add(new BasicNameValuePair("socaudachoi",String.valueOf(solanchoi)));
        JSONObject json = jsonparser.getJSONFromUrl(checkuser,params);

        return json;
    }

    public JSONObject getAllLink()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONObject json = jsonparser.getJSONFromUrl(Linkgamemoi,params);

        return json;
    }
}
