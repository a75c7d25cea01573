/* Stand-in for the Iconify Typicons font module (not served by the registry): the icons the project
   uses, each mapped to a DejaVu Sans character of similar meaning (the font asset is a copy of DejaVuSans.ttf).
   Written from the project's calls. */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum TypiconsIcons implements Icon {
    typcn_backspace_outline('\u232B'), // ⌫ erase to the left
    typcn_cancel('\u2298'), // ⊘ circled slash
    typcn_infinity('\u221E'), // ∞ infinity
    typcn_lock_closed('\u26B7'), // ⚷ key-shaped sign (the font has no padlock)
    typcn_lock_open('\u21A5'), // ↥ arrow up from bar: shackle lifted
    typcn_messages('\u2709'), // ✉ envelope
    typcn_phone_outline('\u260F'); // ☏ white telephone

    private final char character;

    TypiconsIcons(char character) {
        this.character = character;
    }

    /** Iconify key, e.g. typcn-backspace-outline. */
    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
