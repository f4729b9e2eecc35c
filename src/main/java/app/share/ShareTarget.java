/*
 * Built from one resolved intent match. Package, activity name and label are read once in the
 * constructor, while the icon is loaded on demand through the PackageManager kept for that
 * purpose.
 */
package app.share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * An app that can receive a shared sticker: its package, the activity that takes the share, the
 * name shown to the user and its icon.
 */
public class ShareTarget {
    public final String packageName;
    public final String activityName;
    public final String label;
    public final ResolveInfo resolveInfo;
    public final PackageManager packageManager;

    public ShareTarget(ResolveInfo resolveInfo, PackageManager packageManager) {
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
        this.packageName = resolveInfo.activityInfo.packageName;
        this.activityName = resolveInfo.activityInfo.name;
        // String.valueOf turns the CharSequence label into a String and gives "null" instead of
        // throwing if loadLabel returned null.
        this.label = String.valueOf(resolveInfo.loadLabel(packageManager));
    }

    /**
     * Loaded from the package manager on each call.
     */
    public Drawable getIcon() {
        return resolveInfo.loadIcon(packageManager);
    }
}
