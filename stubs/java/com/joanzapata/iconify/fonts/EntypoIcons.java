/* Stand-in for the Iconify Entypo font module (not served by the registry): the icons the project
   uses, each mapped to a DejaVu Sans character of similar meaning (the font asset is a copy of DejaVuSans.ttf).
   Written from the project's calls. */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum EntypoIcons implements Icon {
    entypo_chevron_small_right('\u203A'), // › single right angle quote: a small chevron
    entypo_controller_fast_forward('\u00BB'), // » double right angle quote: fast forward
    entypo_controller_jump_to_start('\u21E4'), // ⇤ leftwards arrow to bar: jump to start
    entypo_controller_next('\u21E5'), // ⇥ rightwards arrow to bar: next
    entypo_controller_paus('\u2016'), // ‖ double vertical line: pause
    entypo_controller_play('\u25B6'), // ▶ black right-pointing triangle: play
    entypo_edit('\u270E'), // ✎ pencil
    entypo_emoji_neutral('\u2687'), // ⚇ circle with two dots: a face without a mouth
    entypo_google_play('\u25BA'), // ► black right-pointing pointer: the store triangle
    entypo_info_with_circle('\u2139'), // ℹ information source
    entypo_rocket('\u2708'); // ✈ airplane (the font has no rocket)

    private final char character;

    EntypoIcons(char character) {
        this.character = character;
    }

    /** Iconify key, e.g. entypo-chevron-small-right. */
    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
