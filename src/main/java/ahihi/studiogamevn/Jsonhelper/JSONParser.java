/*
 * Sends form fields to a web address as a POST and parses the reply as JSON. The fields are
 * URL-encoded into one UTF-8 body, which is streamed with a fixed length over an
 * HttpURLConnection. The whole reply is buffered and then decoded in one go. The connection is
 * closed on every path, and any error turns into a null return, so callers must check for null
 * before reading the result.
 */
package ahihi.studiogamevn.Jsonhelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

    public JSONParser()
    {

    }

    /**
     * POSTs params form-encoded (UTF-8) to url and returns the body as a JSONObject, or null on any
     * failure: a network error, an HTTP error status or a body that is not a JSON object.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params)
    {
        // Declared outside the try so the finally block can disconnect whatever was opened, and it
        // stays null if building the body fails first.
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair p : params) {
                // Puts '&' only between pairs, never before the first one. For example, (id, 7)
                // and (name, Tí) become "id=7&name=T%C3%AD".
                if (form.length() > 0)
                    form.append('&');
                // A null value is sent as an empty string ("key="), because URLEncoder.encode
                // would throw on null.
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            // The body is built before the connection opens, so its exact byte length is known for
            // the fixed-length mode below.
            byte[] body = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Sends a Content-Length header and skips buffering the body. It must be set before
            // getOutputStream is called.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            // HttpURLConnection throws an IOException here for a 4xx or 5xx status, and the catch
            // below turns that into null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so the
            // > 0 test only stops at the end.
            while ((length = in.read(buffer)) > 0) {
                text.write(buffer, 0, length);
            }
            in.close();
            // Decodes only after every byte has arrived, so a multi-byte UTF-8 character split
            // across two reads stays whole.
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after both the return and the null return, releasing the connection either way.
            if (conn != null)
                conn.disconnect();
        }
    }
}
