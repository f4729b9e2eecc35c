/*
 * Builds one sticker page: a GridView whose adapter shows image files from a sticker folder and
 * opens a preview window when an icon is tapped. The constructor fills the shared files list from
 * the folder's "c" subfolder, or from "f" when "c" is missing or empty, before binding the
 * adapter. The adapter reads that outer list on every call. Tapping the enlarged preview reports
 * the file to the popup's iconClickListener and, for names in the sticker pattern, to the
 * StickerSelectListener. The preview window is stored on the popup, so dismissing the popup also
 * closes it.
 */
package app.garreto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import quarador.android.a883.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.ImageLoader;

import network.remote.api.AdConfigHolder;

public class TorbetroGridPanel {
    public Context context;
    public View rootView;
    public TorbetroPopup popup;
    public StickerSelectListener stickerListener;
    public List<File> files = new ArrayList<>();


    /**
     * filePath may be null or empty, as it is for the recents page, which leaves files empty.
     */
    public TorbetroGridPanel(final Context context, String filePath, final StickerSelectListener stickerListener, final TorbetroPopup popup) {
        Object layoutInflater_ = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater_ instanceof LayoutInflater) {
            rootView = ((LayoutInflater) layoutInflater_).inflate(R.layout.torbetro_grid, null);
        }
        this.stickerListener = stickerListener;
        this.popup = popup;
        this.context = context;
        if (!TextUtils.isEmpty(filePath)) {
            files.clear();//only clear the current listView adapters
            File grassRelated = new File(filePath + "/c");
            File grassFun = new File(filePath + "/f");
            // listFiles is checked for null and for length, so an unreadable or empty "c" falls
            // through to "f".
            if (grassRelated.exists() && grassRelated.listFiles() != null &&
                    grassRelated.listFiles().length > 0) {
                AdConfigHolder.addFiles(grassRelated.listFiles(), files);
            } else if (grassFun.exists()) {
                AdConfigHolder.addFiles(grassFun.listFiles(), files);
            }
        }
        // Without a LayoutInflater there is no root view, so no adapter is attached and the page
        // shows nothing.
        if (rootView == null) {
            return;
        }

        TorbetroAdapter adapter = new TorbetroAdapter(context);
        // Runs when the enlarged preview image is tapped, not when the grid icon itself is tapped.
        adapter.clickListener = (selectFile) -> {
                if (popup.iconClickListener != null) {
                    popup.iconClickListener.onIconClick(selectFile);
                }
                String fileName = selectFile.getName();
                // only names of the sticker pattern are reported as selected
                if (stickerListener != null &&
                        Pattern.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0,2]_\\d+\\.png$").matcher(fileName).find()) {
                    // For example, b123x_01_02_03_0_5.png matches. The same name with a type field
                    // of 1 does not match and is never reported here.
                    stickerListener.onStickerSelected(this.context, selectFile);
                }
        };
        GridView listView = rootView.findViewById(R.id.torbetro_gridView);
        listView.setAdapter(adapter);
    }


    /**
     * Declared as an inner class, so files resolves to the enclosing panel's list on each call,
     * including a list swapped in by the two-argument constructor.
     */
    public class TorbetroAdapter extends BaseAdapter {

        public Context context = null;
        public IconClickListener clickListener;
        public ImageLoader imageLoader;

        public TorbetroAdapter(Context context) {
            super();
            this.context = context;
            this.imageLoader = ImageLoader.getInstance();
        }

        public TorbetroAdapter(Context context, List<File> files) {
            super();
            this.context = context;
            // Replaces the panel's list reference, so the caller's list and the adapter's data are
            // the same object; later changes to that list need notifyDataSetChanged.
            TorbetroGridPanel.this.files = files;
            this.imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views keep their ViewHolder in the tag, so findViewById runs only once per
            // row view.
            if (convertView == null) {
                convertView = View.inflate(TorbetroGridPanel.this.context, R.layout.torbetro_item, null);
                ViewHolder holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.torbetro_icon);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            File torbetro = files.get(position);
            if (torbetro.exists()) {
                String fileUri = Uri.fromFile(torbetro).toString();
                // Uri.fromFile percent-encodes reserved and non-ASCII characters. Decoding
                // restores the raw path text handed to the image loader, for example turning %20
                // back into a space.
                fileUri = Uri.decode(fileUri);//对中文编码解码
                this.imageLoader.displayImage(fileUri, holder.icon);
            }
            holder.icon.setOnClickListener(view -> {
                // The position captured at bind time is looked up again at click time, so it reads
                // the list as it is then.
                String fileName = files.get(position).getName();
                // names of type 1 open no preview
                if (Pattern.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$").matcher(fileName).find()) {
                    return;
                }

                final View layout = View.inflate(context, R.layout.torbetro_current_dialog, null);
                ImageView cancelButton = layout.findViewById(R.id.torbetro_imageview);
                RelativeLayout mainView = layout.findViewById(R.id.torbetro_current_layout);
                cancelButton.setImageDrawable(((ImageView)view).getDrawable());
                // The preview takes the popup's current size and sits at the bottom of the screen
                // over it. It is not focusable, so input focus stays where it was.
                final PopupWindow window = new PopupWindow(context);

                window.setHeight(popup.getHeight());
                window.setWidth(popup.getWidth());
                window.setTouchable(true);
                window.setFocusable(false);
                window.setOutsideTouchable(false);
                window.setContentView(layout);
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bbf0f0f0")));
                window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                // Stored on the popup so TorbetroPopup.dismiss can close the preview too.
                popup.iconPopup = window;

                // Tapping the backdrop only closes the preview; tapping the image reports the file
                // through clickListener and then closes it.
                mainView.setOnClickListener(v -> window.dismiss());

                cancelButton.setOnClickListener(v -> {
                    clickListener.onIconClick(files.get(position));
                    window.dismiss();
                });
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView icon;
        }

    }

    public interface IconClickListener {
        void onIconClick(File iconFile);
    }
}
