/*
 * Lists six entry-point constants; the enum has no fields or methods.
 */
package app.analytics;

public enum EntryPoint {
    Locked_post,
    Menu,
    Top_right_corner,
    Dalbevia_create,
    Locked_music_tab,
    Subs_order
}
