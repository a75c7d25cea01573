/* Stand-in for the showcaseview (GuideView) library (not served by the registry): how the guide is
   dismissed, written from the project's calls. */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    /** Any touch on the overlay dismisses it. */
    anywhere
}
