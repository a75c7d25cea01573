/*
 * Serves the resources of an installed theme app, so the program can read another package's
 * strings, drawables and appfilter XML. install registers the package through Device, gives its
 * activity the requested action's intent filter and an icon, and puts an instance in
 * ShadowPackageManager.resources. The ids are made up: getIdentifier returns a fixed id for the
 * appfilter, ids counted up from a base for strings, and the program's own ids for drawables.
 * getString and getXml accept only ids that getIdentifier hands out.
 */
package valrodex.arc;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An installed icon pack or theme app: a launchable package whose activity also answers the
 * icon-pack actions (org.adw.launcher.THEMES, com.arc.launcher.themes). The package manager hands
 * out these resources for it: its strings, its drawables (the program's own drawables under the
 * pack's names) and its appfilter, src/test/resources/appfilter.xml, which maps Mail to mail_icon.
 */
class ThemePack extends Resources {

    /**
     * Base ids for the two kinds of resource this class answers itself. getIdentifier and the
     * getters must agree on them.
     */
    private static final int APPFILTER = 0x7e010000, STRINGS = 0x7e020000;
    private final Map<String, Integer> drawables;
    /**
     * Parallel lists, so a string's offset from STRINGS is its index in both. If the keys iterate
     * as app_name, primarycolor, then primarycolor gets STRINGS + 1 and getString returns its
     * value.
     */
    private final List<String> names, values;

    private ThemePack(Map<String, Integer> drawables, Map<String, String> strings) {
        // Built on the program's own assets, metrics and configuration, so the drawable ids taken
        // from the program resolve through the inherited getters.
        super(Device.context().getAssets(), Device.context().getResources().getDisplayMetrics(),
                Device.context().getResources().getConfiguration());
        this.drawables = drawables;
        names = new ArrayList<>(strings.keySet());
        values = new ArrayList<>(strings.values());
    }

    static void install(String packageName, String label, String action, Map<String, Integer> drawables,
                        Map<String, String> strings) {
        ComponentName component = Device.install(packageName, label);
        ShadowPackageManager pm = shadowOf(Device.context().getPackageManager());
        pm.addIntentFilterForActivity(component, new IntentFilter(action));
        pm.setApplicationIcon(packageName, Device.context().getDrawable(R.drawable.ic_launcher));
        // The package manager hands out the resources in this map for that package, so the
        // program's code gets this instance.
        ShadowPackageManager.resources.put(packageName, new ThemePack(drawables, strings));
    }

    @Override
    public int getIdentifier(String name, String type, String pack) {
        // A name that isn't found gives 0, the not-found value of getIdentifier. Any type other
        // than xml or string is looked up in the drawable map.
        if (type.equals("xml")) return name.equals("appfilter") ? APPFILTER : 0;
        if (type.equals("string")) return names.contains(name) ? STRINGS + names.indexOf(name) : 0;
        return drawables.getOrDefault(name, 0);
    }

    @Override
    public String getString(int id) {
        // Rejects ids outside [STRINGS, STRINGS + size) before indexing, so a drawable or
        // appfilter id can't be read as a string.
        if (id < STRINGS || id >= STRINGS + values.size()) throw new NotFoundException("#" + id);
        return values.get(id - STRINGS);
    }

    @Override
    public XmlResourceParser getXml(int id) {
        if (id != APPFILTER) throw new NotFoundException("#" + id);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(ThemePack.class.getResourceAsStream("/appfilter.xml"), "UTF-8");
            // A proxy makes the pull parser usable as an XmlResourceParser. Each call is forwarded
            // by name and parameter types to XmlPullParser on the same parser, except close, which
            // does nothing.
            return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                    new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> method.getName().equals("close") ? null
                            : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
        } catch (Exception e) {
            throw new NotFoundException(e.toString());
        }
    }
}
