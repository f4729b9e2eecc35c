/*
 * RecyclerView adapter for a ranked list of entries. Each row shows a rank-and-nickname label, a
 * trophy and an avatar that Universal Image Loader loads from the entry's icon URL. Ranks 1 to 3
 * get a bold, main-colour label and a tinted large trophy, and every other rank gets the normal
 * style. The public items list is read directly by getItemCount and onBindViewHolder, so callers
 * fill it and notify the adapter themselves. Item ids are row positions.
 */
package mobi.quarador.music.standard.jalnenia;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.boost.ThemeColors;
import app.jalnenia.JalneniaEntry;

import quarador.android.a883.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mobi.quarador.music.standard.application.SysApplication;

public class JalneNiaAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty and is never replaced here; callers edit it in place.
     */
    public ArrayList<JalneniaEntry> items = new ArrayList<>();
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;

    public JalneNiaAdapter(Context context) {
        this.context = context;
        // The application's shared avatar display settings, used for every row.
        displayOptions = SysApplication.instance.getAvatarOptions();
        imageLoader = ImageLoader.getInstance();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView trophy;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills icon, name and trophy through the matching ButterKnife binding.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so row 4 has id 4 whichever entry occupies it.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder view = (ViewHolder) viewHolder;
        JalneniaEntry entry = items.get(position);
        int rank = entry.rank;
        // A rank of 2 takes the top branch, while 0, negative values or 4 take the else branch;
        // both set typeface, colour and trophy because recycled holders keep the previous row's
        // values.
        if (rank > 0 && rank <= 3) {
            view.name.setTypeface(SysApplication.customTypeface, Typeface.BOLD);
            view.name.setTextColor(ContextCompat.getColor(context, R.color.main_color));
            view.trophy.setImageResource(R.drawable.trophy_main);
            ThemeColors.applyTintToImageView(view.trophy, R.color.main_color);
        } else {
            view.name.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
            view.name.setTextColor(ContextCompat.getColor(context, R.color.secondary_color));
            view.trophy.setImageResource(R.drawable.trophy_small);
        }

        // Rank is passed as a string alongside the nickname into the localized format.
        String text = context.getString(R.string.JalneNiaRank,
                String.valueOf(entry.rank), entry.nickName);
        // Isolate the text with FSI/PDI marks for right-to-left layouts
        if(SysApplication.instance.isRtlLayout()){
            text =   String.format("\u2068%s\u2069", text);
        }

        view.name.setText(text);
        // Loads asynchronously into the row's icon with the shared options.
        imageLoader.displayImage(entry.userIcon, view.icon, displayOptions);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast assumes the root of jalnenia_panel is a LinearLayout; any other root throws
        // here.
        LinearLayout result = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jalnenia_panel, parent, false);
        ViewHolder vh = new ViewHolder(result);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
