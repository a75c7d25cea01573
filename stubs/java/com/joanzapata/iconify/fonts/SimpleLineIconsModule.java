/* Stand-in for the Iconify Simple Line Icons font module (not served by the registry): registers SimpleLineIconsIcons with
   the font asset assets/iconify/android-iconify-simplelineicons.ttf (a copy of DejaVu Sans). Written from the
   project's calls (Iconify.with(new SimpleLineIconsModule())). */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-simplelineicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
