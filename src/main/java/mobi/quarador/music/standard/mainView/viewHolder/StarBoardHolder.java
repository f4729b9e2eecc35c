/*
 * Holds one star board row and turns a tap on the row into opening or closing that row's boost
 * option panel. The adapter keeps the tapped bean, this holder and the open position. The
 * constructor binds the views, builds circular avatar image options and fills the panel's message
 * with the current artist's name.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.dalbevia.adapter.StarBoardAdapter;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.boost.BoostManager;

import quarador.android.a883.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Star Board RecyclerView 적용된 차트 홀더
 **/
public class StarBoardHolder extends RecyclerView.ViewHolder {
    public Context context;
    public StarBoardAdapter adapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;

    // Item
    public View vItem;

    // Main
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvScore;
    public ImageView ivStar;
    public View vSubBadge;

    // Boost option
    public View vBoostOption;

    public StarBoardHolder(StarBoardAdapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // displayOptions has no initializer, so it is null for every new holder and each holder
        // builds its own options: a 360 rounded displayer that draws avatars as circles, disk
        // caching with no memory caching, and RGB_565 bitmaps at two bytes per pixel.
        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new RoundedBitmapDisplayer(360));
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = builder.build();
        }

        this.adapter = adapter;
        this.context = itemView.getContext();

        vItem = itemView.findViewById(R.id.item_layout);
        // A tap records the tapped bean and this holder on the adapter before toggling the panel.
        vItem.setOnClickListener(v -> {
            int clickPosition = getAdapterPosition();
            SuperStarBean starBean = adapter.getRow(clickPosition);

            adapter.boostListener = starBean;
            adapter.holderRow = this;
            // A GONE panel counts as closed, so it is opened through the adapter and its position
            // is saved; otherwise it is reset and boostPosition is set to -1.
            if (vBoostOption.getVisibility() == View.GONE) {
                adapter.boostPosition = clickPosition;
                adapter.bindBoostOptions(starBean, vBoostOption, vItem);
            } else {
                adapter.boostPosition = -1;
                BoostManager.getInstance().resetBoostViews(vBoostOption, vItem);
            }
        });


        TextView boostOptionMessageTextView = (TextView) itemView.findViewById(R.id.tvBoostOptionMessage);
        String officialName = OfficialImageHelper.Companion.getArtistName(context);

        // One specific artist name gets the generic everyone message; any other name is formatted
        // into boost_message.
        if ("Sam Rivers".equals(officialName)) {
            boostOptionMessageTextView.setText(context.getResources().getString(R.string.boost_message_everyone));
        } else {
            boostOptionMessageTextView.setText(String.format(context.getResources().getString(R.string.boost_message),officialName));
        }
    }
}
