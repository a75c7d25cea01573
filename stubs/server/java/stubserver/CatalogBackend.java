/*
 * Stand-in for the category catalogue that HomeDiy/CategoryClass calls (catalog.example). POST
 * /uni/app/sub_cat with cat_id answers that category's sub-categories as {"sub_product_cat":
 * [{"id", "cat_id", "name"}]}; POST /uni/app/micro_cat with subcat_id and cat_id answers that
 * sub-category's micro-categories as {"micro_cat": [{"id", "name", "img"}]} (an unknown id gets an
 * empty list). The catalogue is stubs/server/data/catalog.example/catalog.json (category id → its
 * sub-categories, each with its micro-categories); the images, paths relative to /uni/, are the
 * files under stubs/server/data/catalog.example/uni/.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class CatalogBackend implements StubServer.Handler {

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        boolean sub = request.path.equals("/uni/app/sub_cat"), micro = request.path.equals("/uni/app/micro_cat");
        if (!sub && !micro) return null;
        try {
            JSONObject catalog = new JSONObject(new String(Files.readAllBytes(
                    new File(StubServer.DATA, "catalog.example/catalog.json").toPath()), StandardCharsets.UTF_8));
            String catId = String.valueOf(request.param("cat_id"));
            JSONArray subs = catalog.optJSONArray(catId);
            JSONArray answer = new JSONArray();
            for (int i = 0; subs != null && i < subs.length(); i++) {
                JSONObject entry = subs.getJSONObject(i);
                if (sub) {
                    answer.put(new JSONObject().put("id", entry.getString("id")).put("cat_id", catId)
                            .put("name", entry.getString("name")));
                } else if (entry.getString("id").equals(request.param("subcat_id"))) {
                    answer = entry.getJSONArray("micro");
                }
            }
            return StubServer.Response.json(new JSONObject().put(sub ? "sub_product_cat" : "micro_cat", answer).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
