/*
 * The back-end replacements that StubServer answers with, one line per host (see StubServer).
 */
package stubserver;

class Backends {

    static void register(StubServer server) {
        // The weather host is answered from local data files here, not by the public weather
        // service.
        server.handle("api.openweathermap.org", new WeatherBackend());
        server.handle("arc-themes.example", new ThemeStore("arc-themes.example"));
        server.handle("themes.example", new ThemeStore("themes.example"));
        server.handle("themeserver.example", new ThemeStore("themeserver.example"));
        server.handle("themes-backend.example", new LiveThemes());
        server.handle("newsapi.org", new NewsBackend());
        server.handle("categories.example", new CategoriesBackend());
        server.handle("content.example", new WallpaperBackend());
        server.handle("wallhost.example", new WallpaperBackend());
        server.handle("launcher-content.example", new WallpaperBackend());
        server.handle("styles.example", new StyleBackend("/apps/index.php/app/add_style", "styles.json"));
        server.handle("launcher.example", new StyleBackend("/apps/index.php/app/add_arc_style", "arcs.json"));
        server.handle("catalog.example", new CatalogBackend());
    }
}
