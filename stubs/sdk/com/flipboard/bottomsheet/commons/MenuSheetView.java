// Stand-in for Flipboard's MenuSheetView (com.flipboard:bottomsheet-commons, not served on Maven Central): a sheet that
// shows a menu's items as a list or a grid of icon and title, for BottomSheetLayout.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Items added to getMenu() show after updateMenu(); a tap reports the item to the listener.
 */
public class MenuSheetView extends LinearLayout {
    public enum MenuType { LIST, GRID }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    protected final Menu menu;
    protected final MenuType menuType;
    protected final OnMenuItemClickListener listener;
    protected final GridView itemsView;
    protected final List<MenuItem> items = new ArrayList<>();
    protected final ItemAdapter adapter = new ItemAdapter();

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.menuType = menuType;
        this.listener = listener;
        this.menu = new MenuBuilder(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setPadding(padding, padding, padding, padding / 2);
            addView(titleView);
        }
        itemsView = new GridView(context);
        itemsView.setNumColumns(menuType == MenuType.GRID ? 3 : 1);
        itemsView.setPadding(padding / 2, 0, padding / 2, padding);
        itemsView.setAdapter(adapter);
        itemsView.setOnItemClickListener((parent, view, position, id) -> {
            if (this.listener != null) {
                this.listener.onMenuItemClick(items.get(position));
            }
        });
        addView(itemsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int menuRes) {
        if (menuRes != -1) {
            new MenuInflater(getContext()).inflate(menuRes, menu);
        }
        updateMenu();
    }

    /**
     * Shows the visible items the menu holds now.
     */
    public void updateMenu() {
        // In this stub only the menu's visible top-level items are listed: a submenu's items are
        // not expanded, and no separators appear between groups, unlike the library's list sheet,
        // which shows submenu headers and group separators.
        items.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = convertView instanceof LinearLayout ? (LinearLayout) convertView : newCell();
            MenuItem item = items.get(position);
            ((ImageView) cell.getChildAt(0)).setImageDrawable(item.getIcon());
            ((TextView) cell.getChildAt(1)).setText(item.getTitle());
            return cell;
        }

        LinearLayout newCell() {
            LinearLayout cell = new LinearLayout(getContext());
            boolean grid = menuType == MenuType.GRID;
            cell.setOrientation(grid ? VERTICAL : HORIZONTAL);
            cell.setGravity(grid ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            cell.setPadding(dp(8), dp(8), dp(8), dp(8));
            ImageView icon = new ImageView(getContext());
            cell.addView(icon, new LayoutParams(dp(48), dp(48)));
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(grid ? 0 : dp(16), grid ? dp(4) : 0, 0, 0);
            cell.addView(label);
            return cell;
        }
    }
}
