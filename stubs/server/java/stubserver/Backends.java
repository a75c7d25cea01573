/*
 * The back-end replacements that StubServer answers with, one line per host (see StubServer).
 */
package stubserver;

class Backends {

    static void register(StubServer server) {
        server.handle("api.openweathermap.org", new WeatherBackend());
        server.handle("newsapi.org", new NewsBackend());
        server.handle("categories.example", new CategoriesBackend());
    }
}
