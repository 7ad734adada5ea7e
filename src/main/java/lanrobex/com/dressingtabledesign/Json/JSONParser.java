/*
 * Fetches a URL with one blocking HTTP GET and parses the whole body as a single JSON object; as
 * it waits on the network it belongs off the main thread.
 */
package lanrobex.com.dressingtabledesign.Json;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a JSON document.
 */
public class JSONParser {

    /**
     * GETs url and parses the body as a JSONObject. Any failure (no URL, no answer, an error
     * status, a body that is not an object) returns null.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // For statuses of 400 and above getInputStream throws, so a 404 ends in the catch
                // and gives null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                return new JSONObject(sb.toString());
            } finally {
                // Runs on success and failure alike, before the result or the exception leaves.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", "" + e);
            return null;
        }
    }
}
