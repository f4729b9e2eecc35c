/*
 * Binds a star board row's views into the public fields of StarBoardHolder by id, and fails if any
 * id is missing from the row.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class StarBoardHolder_ViewBinding implements Unbinder {
    public StarBoardHolder_ViewBinding(StarBoardHolder holder, View view) {
        // vItem, vBoostOption and vSubBadge are stored as plain View with no cast check; the other
        // lookups are cast to ImageView or TextView.
        holder.vItem = Utils.findRequiredView(view, R.id.item_layout, "field 'vItem'");

        holder.vBoostOption = Utils.findRequiredView(view, R.id.vBoostOptionLayout, "field 'vBoostOption'");

        holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.icon_imageView, "field 'ivIcon'", ImageView.class);
        holder.vSubBadge = Utils.findRequiredView(view, R.id.sub_icon, "field 'vSubBadge'");
        holder.tvName = Utils.findRequiredViewAsType(view, R.id.nickname_textView, "field 'tvName'", TextView.class);
        holder.tvScore = Utils.findRequiredViewAsType(view, R.id.score_textView, "field 'tvScore'", TextView.class);
        holder.ivStar = Utils.findRequiredViewAsType(view, R.id.star_image_view, "field 'ivStar'", ImageView.class);
    }

    /**
     * unbind clears no fields and removes no listeners.
     */
    @Override
    public void unbind() {
    }
}
