/*
 * List adapter whose rows bind one F2FBean each. A row reuses the recycled view when one is given,
 * otherwise it inflates tagging_item. It then shows the user icon through the shared ImageLoader,
 * sets the nick name and toggles the superfan badge. The count tolerates a null list but getItem
 * does not, so the two stay consistent only while getCount guards the list.
 */
package app.mention;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a883.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;

/**
 * The list of users offered for an @mention: avatar, nick name and the superfan badge.
 * mF2FBeans may be replaced by the caller, followed by notifyDataSetChanged.
 */
public class TaggingAdapter extends BaseAdapter {
    public final Activity activity;
    public List<F2FBean> mF2FBeans;

    public TaggingAdapter(Activity activity, List<F2FBean> f2FBeans) {
        this.activity = activity;
        this.mF2FBeans = f2FBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view asks for no rows and getView never
        // reaches getItem.
        return mF2FBeans == null ? 0 : mF2FBeans.size();
    }

    @Override
    public F2FBean getItem(int position) {
        return mF2FBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever mF2FBeans is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the adapter view adds the row itself; parent is passed
            // only so the layout params are read.
            view = LayoutInflater.from(activity).inflate(R.layout.tagging_item, parent, false);
        }
        F2FBean bean = getItem(position);
        ImageLoader.getInstance().displayImage(bean.getUser_icon(), (ImageView) view.findViewById(R.id.ivTagAvatar),
                SysApplication.instance.getAvatarOptions());
        ((TextView) view.findViewById(R.id.tvTagName)).setText(bean.getNick_name());
        // Set on every bind, and to GONE rather than INVISIBLE, because a recycled row may still
        // carry the badge of an earlier superfan.
        view.findViewById(R.id.ivTagSuperFan).setVisibility(bean.isSuperFan() ? View.VISIBLE : View.GONE);
        return view;
    }
}
