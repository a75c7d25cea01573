/* Stand-in for the QuadFlask colorpicker library (not served by the registry): positive-button callback,
   written from the project's calls. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** selectedColor is the picked colour; allColors holds the picker's colour slots (one here). */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
