package com.ixmerix.autoglowtechnician.utility;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the latest published version name of this app from its store listing page.
 * <p>
 * The page is fetched with a GET from the "store.url" system property (default
 * "https://play.google.com/store/apps/details?id=") followed by the package name
 * "com.ixmerix.autoglowtechnician". The page is read as UTF-8 HTML, and the version name is the
 * text of the first element carrying itemprop="softwareVersion", that is group 1 of the first
 * match of the regular expression
 * <pre>itemprop="softwareVersion"[^&gt;]*&gt;\s*([^&lt;]+?)\s*&lt;</pre>
 * trimmed; for example {@code <span itemprop="softwareVersion"> 1.4 </span>} gives "1.4".
 * The result is null when the page cannot be read (any IOException, including an HTTP error
 * status) or has no such element.
 */
public class VersionChecker extends AsyncTask<String, String, String> {

    private static final Pattern VERSION_PATTERN =
            Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]+?)\\s*<");

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(System.getProperty("store.url", "https://play.google.com/store/apps/details?id=")
                    + "com.ixmerix.autoglowtechnician");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            StringBuilder page = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    page.append(line).append('\n');
                }
            } finally {
                connection.disconnect();
            }
            Matcher matcher = VERSION_PATTERN.matcher(page);
            return matcher.find() ? matcher.group(1).trim() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
