/*
 * Stand-in for the category back end that categories/AllCatDialog calls
 * (categories.example/apps/index.php/app/social_pk). It takes the posted form field "category"
 * (e.g. "Social") and answers the package ids listed for it in
 * stubs/server/data/categories.example/categories.json, as {"error", "message", "social_pakageid":
 * [{"packageid"}]}; an unknown category gets an error without a list.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class CategoriesBackend implements StubServer.Handler {

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        if (!request.path.equals("/apps/index.php/app/social_pk")) return null;
        String category = request.param("category");
        try {
            JSONObject lists = new JSONObject(new String(Files.readAllBytes(
                    new File(StubServer.DATA, "categories.example/categories.json").toPath()), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            JSONArray packages = category == null ? null : lists.optJSONArray(category);
            if (packages == null) {
                answer.put("error", true);
                answer.put("message", "No apps for category " + category);
                return StubServer.Response.json(answer.toString());
            }
            JSONArray ids = new JSONArray();
            for (int i = 0; i < packages.length(); i++) {
                ids.put(new JSONObject().put("packageid", packages.getString(i)));
            }
            answer.put("error", false);
            answer.put("message", ids.length() + " apps");
            answer.put("social_pakageid", ids);
            return StubServer.Response.json(answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
