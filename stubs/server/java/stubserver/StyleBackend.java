/*
 * Stand-in for the ready-made style back ends of the do-it-yourself screen: styles.example
 * (HomeDiy/PreSetFrag GETs /apps/index.php/app/add_style: {"style": [{"name", "mainimage",
 * "thumbnail", "arcimage", "cc1", "cc2", "cc3", "reactor_color", "state", "default_color"}]}) and
 * launcher.example (HomeDiy/ArcFrag GETs /apps/index.php/app/add_arc_style: {"style":
 * [{"mainimage", "state", "name"}]}). Each answers its list from its host's data folder
 * (styles.json, arcs.json); the images, paths relative to /apps/, are the files under
 * stubs/server/data/<host>/apps/. A "state" other than "free" marks a paid entry.
 */
package stubserver;

import java.io.IOException;

class StyleBackend implements StubServer.Handler {

    private final String path, list;

    StyleBackend(String path, String list) {
        this.path = path;
        this.list = list;
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        if (request.path.equals(path) && request.method.equals("GET")) {
            return StubServer.file(request.host, "/" + list);
        }
        return null;
    }
}
