/*
 * Stand-in for the news API's top headlines (newsapi.org/v2/top-headlines) that BigNewsFragment
 * calls. It answers country=<code>[&category=<name>] from
 * stubs/server/data/newsapi.org/top-headlines.json (articles by country, then by category): the
 * articles of the asked category, or of all categories when none is asked, in the API's format.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

class NewsBackend implements StubServer.Handler {

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        if (!request.path.equals("/v2/top-headlines")) return null;
        // The key is read only from the apiKey parameter; the real API also accepts it in an
        // X-Api-Key header.
        String key = request.param("apiKey");
        if (key == null || key.isEmpty()) {
            String json = "{\"status\":\"error\",\"code\":\"apiKeyMissing\",\"message\":\"Your API key is missing.\"}";
            return new StubServer.Response(401, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
        String country = request.param("country") == null ? "" : request.param("country").toLowerCase();
        String category = request.param("category");
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(
                    new File(StubServer.DATA, "newsapi.org/top-headlines.json").toPath()), StandardCharsets.UTF_8));
            JSONObject byCategory = all.optJSONObject(country);
            JSONArray articles = new JSONArray();
            if (byCategory != null) {
                for (Iterator<String> names = byCategory.keys(); names.hasNext(); ) {
                    String name = names.next();
                    if (category == null || category.equalsIgnoreCase(name)) {
                        JSONArray some = byCategory.getJSONArray(name);
                        // Unlike the real API, pageSize and page are ignored, so all matching
                        // articles come back at once.
                        for (int i = 0; i < some.length(); i++) articles.put(some.get(i));
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("status", "ok");
            answer.put("totalResults", articles.length());
            answer.put("articles", articles);
            return StubServer.Response.json(answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
