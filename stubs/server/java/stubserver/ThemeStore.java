/*
 * Stand-in for the theme store back ends: arc-themes.example (the store list of MarketPlace, the
 * download of MarketPlaceSingle), themes.example (the recommended theme of ArcRecommendTheme) and
 * themeserver.example (the older list and picture-by-picture download of TestThemes). A host's
 * themes are stubs/server/data/<host>/themes.json; its thumbnails are data files. A theme's zip is
 * built on request from the bundled base theme's file list (res/raw/arcbasetheme.zip), each file
 * in the size of the base theme's: a picture is one solid shape in the theme's colour c1, the
 * wallpaper a dark shade of it, the font the program's asset font that the theme names.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

class ThemeStore implements StubServer.Handler {

    static final File BASE_THEME = new File("src/main/res/raw/arcbasetheme.zip");
    private static final String APP = "/apps/index.php/app/";
    private static final String ZIPS = "/apps/themes/";

    private final String host;

    ThemeStore(String host) {
        this.host = host;
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        String path = request.path;
        try {
            JSONArray themes = records(host, "themes.json");
            if (path.equals(APP + "themes_pacakage_newtestzip") || path.equals(APP + "themes_pacakage")) {
                return StubServer.Response.json(new JSONObject().put("pacakages_thumb", themes).toString());
            }
            if (path.equals(APP + "recommend_premium_theme")) {
                return StubServer.Response.json(new JSONObject().put("themes", themes).toString());
            }
            if (path.startsWith(APP + "download_themes_pacakage_newtestzip/")) {
                JSONObject theme = find(themes, path.substring(path.lastIndexOf('/') + 1));
                if (theme == null) return notFound(path);
                JSONObject answer = new JSONObject().put("zip", "themes/" + theme.getString("id") + ".zip");
                for (String key : new String[]{"c1", "c2", "c3", "default_color"}) answer.put(key, theme.getString(key));
                return StubServer.Response.json(answer.toString());
            }
            if (path.startsWith(APP + "download_themes_pacakage/")) {
                // {"collect":{"1":{"img_url","Image_name"},...}}: every picture of the theme.
                JSONObject theme = find(themes, path.substring(path.lastIndexOf('/') + 1));
                if (theme == null) return notFound(path);
                JSONObject collect = new JSONObject();
                try (ZipFile base = new ZipFile(BASE_THEME)) {
                    for (Enumeration<? extends ZipEntry> e = base.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.endsWith(".ttf")) continue;
                        collect.put(String.valueOf(collect.length() + 1), new JSONObject()
                                .put("img_url", "themes/" + theme.getString("id") + "/" + name).put("Image_name", name));
                    }
                }
                return StubServer.Response.json(new JSONObject().put("collect", collect).toString());
            }
            if (path.startsWith(ZIPS)) {
                // themes/<id>.zip, or themes/<id>/<file> for one file of it.
                String rest = path.substring(ZIPS.length());
                String id = rest.endsWith(".zip") ? rest.substring(0, rest.length() - 4) : rest.split("/")[0];
                JSONObject theme = find(themes, id);
                if (theme == null) return notFound(path);
                if (rest.endsWith(".zip")) return new StubServer.Response(200, "application/zip", zip(theme));
                try (ZipFile base = new ZipFile(BASE_THEME)) {
                    ZipEntry entry = base.getEntry(rest.substring(id.length() + 1));
                    if (entry == null) return notFound(path);
                    return new StubServer.Response(200, entry.getName().endsWith(".jpg") ? "image/jpeg" : "image/png",
                            file(theme, entry.getName(), base));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return null;
    }

    static JSONArray records(String host, String name) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(new File(StubServer.DATA, host), name).toPath()),
                StandardCharsets.UTF_8));
    }

    static JSONObject find(JSONArray records, String id) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) return records.getJSONObject(i);
        }
        return null;
    }

    static StubServer.Response notFound(String path) {
        return new StubServer.Response(404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The theme's zip: the base theme's file names, at the zip's root. */
    static byte[] zip(JSONObject theme) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipFile base = new ZipFile(BASE_THEME); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Enumeration<? extends ZipEntry> e = base.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                zip.putNextEntry(new ZipEntry(name));
                zip.write(file(theme, name, base));
            }
        }
        return bytes.toByteArray();
    }

    /** One file of the theme, drawn in the size of the base theme's file of that name. */
    static byte[] file(JSONObject theme, String name, ZipFile base) throws IOException, JSONException {
        if (name.endsWith(".ttf")) {
            return Files.readAllBytes(new File("src/main/assets", theme.getString("font")).toPath());
        }
        BufferedImage model = ImageIO.read(base.getInputStream(base.getEntry(name)));
        int w = model.getWidth(), h = model.getHeight();
        boolean wallpaper = name.endsWith(".jpg");
        Color colour = Color.decode(theme.getString("c1"));
        BufferedImage image = new BufferedImage(w, h, wallpaper ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (wallpaper) {
            g.setColor(colour.darker().darker());
            g.fillRect(0, 0, w, h);
        } else {
            g.setColor(colour);
            if (w == h) g.fillOval(0, 0, w, h);
            else g.fillRoundRect(0, 0, w, h, h / 3, h / 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, wallpaper ? "jpg" : "png", out);
        return out.toByteArray();
    }
}
