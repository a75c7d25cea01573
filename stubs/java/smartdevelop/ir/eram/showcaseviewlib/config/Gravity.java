/* Stand-in for the showcaseview (GuideView) library (not served by the registry): where the message box
   is placed horizontally, written from the project's calls. */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    /** Message box centred on the target (kept on screen). */
    auto,
    /** Message box centred on the screen. */
    center
}
