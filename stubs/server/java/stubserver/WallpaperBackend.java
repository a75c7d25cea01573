/*
 * Stand-in for the wallpaper back end, which the code calls under three host names:
 * content.example (ArcSettingRe/NewWallpaperActivity) and wallhost.example (HomeDiy/WallFrag) POST
 * the form field callvalue=alpha to /apps/index.php/app/wallpaper_new and read
 * {"cwall": [{"thumbnail", "img_url"}]}; launcher-content.example (the older
 * Settings/ThemeAndWallpaper/WallpaperList) GETs /apps/index.php/app/fetch and reads
 * {"inf": [{"title", "thumbnail", "description", "sku", "img_url"}]}. Both lists come from
 * stubs/server/data/wallhost.example/wallpapers.json; another callvalue gets an empty list. The
 * images (paths relative to /apps/) are served from stubs/server/data/wallhost.example/apps/ for
 * all three names.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class WallpaperBackend implements StubServer.Handler {

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        try {
            if (request.path.equals("/apps/index.php/app/wallpaper_new") && request.method.equals("POST")) {
                JSONArray list = new JSONArray();
                if ("alpha".equals(request.param("callvalue"))) {
                    JSONArray all = wallpapers();
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject wall = all.getJSONObject(i);
                        list.put(new JSONObject().put("thumbnail", wall.getString("thumbnail"))
                                .put("img_url", wall.getString("img_url")));
                    }
                }
                return StubServer.Response.json(new JSONObject().put("cwall", list).toString());
            }
            if (request.path.equals("/apps/index.php/app/fetch")) {
                return StubServer.Response.json(new JSONObject().put("inf", wallpapers()).toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return StubServer.file("wallhost.example", request.path);
    }

    private static JSONArray wallpapers() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(
                new File(StubServer.DATA, "wallhost.example/wallpapers.json").toPath()), StandardCharsets.UTF_8));
    }
}
