/*
 * Plain holder for the store link and its two visibility flags, with public fields and matching
 * getters.
 */
package app.config;

/**
 * The artist's web store: its address and whether the menu entry and the widget show it.
 */
public class Store {
    public String url;
    public boolean enableMenu;
    public boolean enableWidget;

    public String getUrl() {
        return url;
    }

    public boolean isEnableMenu() {
        return enableMenu;
    }

    public boolean isEnableWidget() {
        return enableWidget;
    }
}
