/*
 * Resolves color resources through the application context and applies them in three ways:
 * drawables and image views get an SRC_IN color filter, menu icons a compat tint, and floating
 * buttons a background tint list. Null drawables, image views and buttons are ignored, but a menu
 * item must not be null.
 */
package app.boost;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a883.R;

/**
 * Tints views and drawables with the artist's theme colors.
 */
public class ThemeColors {
    /**
     * Black or white, whichever reads better on the main color.
     */
    public static int contrastColor = ColorUtils.calculateLuminance(color(R.color.main_color)) > 0.5 ? Color.BLACK : Color.WHITE;

    /**
     * Read with the application context, so the calling screen's own theme is not consulted.
     */
    public static int color(int colorRes) {
        return ContextCompat.getColor(SysApplication.instance, colorRes);
    }

    public static void applyTint(Drawable drawable, int colorRes) {
        if (drawable != null) {
            // SRC_IN replaces the color of every visible pixel with the tint and keeps its alpha,
            // so the icon's shape stays and its own colors are lost.
            drawable.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyTintToImageView(ImageView imageView, int colorRes) {
        if (imageView != null) {
            imageView.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyTintToMenuItem(MenuItem menuItem, int colorRes) {
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // mutate() keeps the tint from reaching other users of the same drawable resource;
            // setIcon is needed because wrap can return a new drawable.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color(colorRes));
            menuItem.setIcon(icon);
        }
    }

    /**
     * Gives a floating button the main color.
     */
    public static void applyTintToButton(FloatingActionButton button) {
        if (button != null) {
            // valueOf gives one color for every state, so pressed and disabled buttons look the
            // same.
            button.setBackgroundTintList(ColorStateList.valueOf(color(R.color.main_color)));
        }
    }
}
