/* Stand-in for the Iconify Simple Line Icons font module (not served by the registry): the icons the project
   uses, each mapped to a DejaVu Sans character of similar meaning (the font asset is a copy of DejaVuSans.ttf).
   Written from the project's calls. */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum SimpleLineIconsIcons implements Icon {
    icon_clock('\u25F7'), // ◷ circle with a quadrant: clock face
    icon_close('\u2715'), // ✕ multiplication x
    icon_control_play('\u25B7'), // ▷ white right-pointing triangle
    icon_emoticon_smile('\u263A'), // ☺ white smiling face
    icon_feed('\u25CE'), // ◎ bullseye: broadcast
    icon_folder('\u25AD'), // ▭ white rectangle
    icon_ghost('\u25CC'), // ◌ dotted circle: hidden
    icon_globe('\u2641'), // ♁ earth
    icon_grid('\u25A6'), // ▦ crosshatched square: grid
    icon_heart('\u2665'), // ♥ heart
    icon_info('\u2139'), // ℹ information source
    icon_lock('\u26B7'), // ⚷ key-shaped sign (the font has no padlock)
    icon_magic_wand('\u2727'), // ✧ four pointed star: sparkle
    icon_magnifier('\u26B2'), // ⚲ circle with a handle: magnifier
    icon_microphone('\u2640'), // ♀ circle on a stem: handheld microphone
    icon_music_tone('\u266A'), // ♪ eighth note
    icon_pencil('\u270E'), // ✎ pencil
    icon_picture('\u25A3'), // ▣ framed square: picture
    icon_plus('\u271A'), // ✚ heavy cross: plus
    icon_refresh('\u21BB'), // ↻ clockwise circle arrow
    icon_screen_smartphone('\u25AF'), // ▯ white vertical rectangle: phone
    icon_screen_tablet('\u25A2'), // ▢ rounded square: tablet
    icon_share('\u27A6'), // ➦ curved arrow: share
    icon_social_facebook('\u0066'); // f lower-case f

    private final char character;

    SimpleLineIconsIcons(char character) {
        this.character = character;
    }

    /** Iconify key, e.g. icon-clock. */
    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
