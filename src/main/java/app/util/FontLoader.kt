/*
 * Holds the one DynamicFontManager used app-wide, created on first access to FontLoader.
 */
package app.util

import app.fonts.DynamicFontManager

object FontLoader {
    /** Downloads time out after 26 seconds. */
    val dynamicFontManager = DynamicFontManager(26)
}
