/* Stand-in for the Iconify Entypo font module (not served by the registry): registers EntypoIcons with
   the font asset assets/iconify/android-iconify-entypo.ttf (a copy of DejaVu Sans). Written from the
   project's calls (Iconify.with(new EntypoModule())). */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class EntypoModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-entypo.ttf";
    }

    @Override
    public Icon[] characters() {
        return EntypoIcons.values();
    }
}
