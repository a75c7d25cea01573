/*
 * The back-end replacements that StubServer answers with, one line per host (see StubServer).
 */
package stubserver;

class Backends {

    static void register(StubServer server) {
        server.handle("api.openweathermap.org", new WeatherBackend());
        server.handle("arc-themes.example", new ThemeStore("arc-themes.example"));
        server.handle("themes.example", new ThemeStore("themes.example"));
        server.handle("themeserver.example", new ThemeStore("themeserver.example"));
        server.handle("themes-backend.example", new LiveThemes());
        server.handle("newsapi.org", new NewsBackend());
        server.handle("categories.example", new CategoriesBackend());
    }
}
