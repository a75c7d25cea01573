/*
 * Holds the name of the private preferences file opened by the initializer and by the digital
 * clock.
 */
package valrodex.arc.ArcUtils;

public class ArcConstants {

    public static final String MyPREFERENCES = "MyPrefs" ;
}
