/* Stand-in for the QuadFlask colorpicker library (not served by the registry): pick callback,
   written from the project's calls. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    /** Called when the user picks a colour in the picker view. */
    void onColorSelected(int selectedColor);
}
