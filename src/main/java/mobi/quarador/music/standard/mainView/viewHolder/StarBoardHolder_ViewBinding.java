package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import ui.debounce.c;

/**
 * Binds the star board row views to StarBoardHolder; the click logic is set in the holder
 * constructor.
 */
public class StarBoardHolder_ViewBinding implements Unbinder {
    public StarBoardHolder_ViewBinding(StarBoardHolder holder, View view) {
        // vItem is bound here, and the holder constructor looks it up again with findViewById on
        // the same id.
        holder.vItem = c.a(view, R.id.item_layout, "field 'vItem'");

        // vBoostOption is read in the row click handler to decide whether the boost panel is open,
        // so it has to be bound before any click.
        holder.vBoostOption = c.a(view, R.id.vBoostOptionLayout, "field 'vBoostOption'");

        holder.ivIcon = c.b(view, R.id.icon_imageView, "field 'ivIcon'", ImageView.class);
        // The sub badge is kept as a plain View since only its visibility is used.
        holder.vSubBadge = c.a(view, R.id.sub_icon, "field 'vSubBadge'");
        holder.tvName = c.b(view, R.id.nickname_textView, "field 'tvName'", TextView.class);
        holder.tvScore = c.b(view, R.id.score_textView, "field 'tvScore'", TextView.class);
        holder.ivStar = c.b(view, R.id.star_image_view, "field 'ivStar'", ImageView.class);
    }
}
