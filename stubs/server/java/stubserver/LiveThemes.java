/*
 * Stand-in for the live theme back end themes-backend.example: the list of live themes that
 * MarketPlace shows (stubs/server/data/themes-backend.example/live_themes.json, each video's size
 * read from its data file) and the download counter that LiveFullActivity bumps; the list then
 * shows the counted downloads. The videos and thumbnails are data files under apps/live/.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class LiveThemes implements StubServer.Handler {

    private static final String HOST = "themes-backend.example";
    private static final String APP = "/apps/index.php/app/";

    private final Map<String, Integer> downloads = new HashMap<>();

    @Override
    public synchronized StubServer.Response handle(StubServer.Request request) throws IOException {
        try {
            JSONArray themes = ThemeStore.records(HOST, "live_themes.json");
            if (request.path.equals(APP + "live_themes")) {
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject theme = themes.getJSONObject(i);
                    File video = new File(StubServer.DATA, HOST + "/apps/" + theme.getString("gif_url"));
                    theme.put("size", String.valueOf(video.length()));
                    theme.put("ttl_downloads", String.valueOf(theme.getInt("ttl_downloads")
                            + downloads.getOrDefault(theme.getString("id"), 0)));
                }
                return StubServer.Response.json(new JSONObject().put("live_themes", themes).toString());
            }
            if (request.path.startsWith(APP + "update_live_themedownload/")) {
                String id = request.path.substring(request.path.lastIndexOf('/') + 1);
                JSONObject theme = ThemeStore.find(themes, id);
                if (theme == null) return ThemeStore.notFound(request.path);
                int count = downloads.merge(id, 1, Integer::sum);
                return StubServer.Response.json(new JSONObject().put("id", id)
                        .put("ttl_downloads", String.valueOf(theme.getInt("ttl_downloads") + count)).toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return null;
    }
}
