/* Stand-in for the Iconify Typicons font module (not served by the registry): registers TypiconsIcons with
   the font asset assets/iconify/android-iconify-typicons.ttf (a copy of DejaVu Sans). Written from the
   project's calls (Iconify.with(new TypiconsModule())). */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class TypiconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-typicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return TypiconsIcons.values();
    }
}
