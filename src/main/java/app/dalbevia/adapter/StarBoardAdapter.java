/*
 * Shows a ranked superstar board whose rows carry rank, name, avatar and star count, and lets one
 * row at a time open boost options. boostPosition marks the open row, and onBindViewHolder draws
 * its options through bindBoostOptions, which picks a boost manager and listeners by feedType.
 * Those listeners call back into showLoading and the static onBoostCompleted. onBoostCompleted
 * re-sorts the rows in place, moves boostPosition with the boosted row, redraws the affected range
 * and scrolls to it.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.BoostManager;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.model.SuperStarBean;

import quarador.android.a883.R;

import java.util.List;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StarBoardSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.StarBoardHolder;

import app.analytics.CommonHelper;

public class StarBoardAdapter extends RecyclerView.Adapter {
    /**
     * Sorted in place by onBoostCompleted, so the list passed to the constructor is reordered too.
     */
    public  List<SuperStarBean> rows;
    public SuperStarBean boostListener;
    public StarBoardHolder holderRow;
    public Activity activity;
    public ProgressDialog progressDialog;
    /**
     * boostPosition is -1 while no row has boost options open; feedType is set once, in the
     * constructor.
     */
    public int boostPosition = -1, feedType = 2;
    /**
     * The option and item views last passed to bindBoostOptions, kept so they can be reset when
     * another row opens.
     */
    public View boostOptionView;
    public View itemView;

    public StarBoardAdapter(Activity activity, List<SuperStarBean> list) {
        this.activity = activity;
        rows = list;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // dalbeViaId is checked first, so an intent carrying both ids is treated as a fan feed.
            // With neither id, the default of 2 stays.
            if (intent.hasExtra("dalbeViaId")) {
                feedType = 2;
            } else if (intent.hasExtra("feedId")) {
                feedType = 1;
            }
        }
    }

    public void showLoading(boolean show) {
        // Skips all dialog work once the activity is missing, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (show) {
            // Repeated show calls reuse the existing dialog rather than stacking new ones.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(progressDialog);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public SuperStarBean getRow(int i) {
        return rows.get(i);
    }

    /**
     * Finds the row that boosts are compared against. An empty list gives null before getRow(0)
     * could throw. In StarBoardActivity the first row is used; elsewhere FeedUtils.getTopSuperstar
     * is asked with the first row's postId, passing true for feedType 2 and false for 1, and any
     * other feedType gives null.
     */
    public final SuperStarBean findSelfRow() {
        if (getItemCount() == 0) {
            return null;
        }
        if (activity instanceof StarBoardActivity) {
            return getRow(0);
        }
        switch (feedType) {
            case 0:
                return null;
            case 1: return FeedUtils.getTopSuperstar(false, getRow(0).postId);
            case 2: return FeedUtils.getTopSuperstar(true, getRow(0).postId);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StarBoardHolder myViewHolder = (StarBoardHolder) viewHolder;
        SuperStarBean superStarBean = rows.get(i);
        int layoutPosition = myViewHolder.getAdapterPosition();
        String avaterLink = superStarBean.getAvatarUrl();
        long userId = superStarBean.userId;
        boolean anonymous = superStarBean.superFan;
        View anonymousLabel = myViewHolder.vSubBadge;
        anonymousLabel.setVisibility(FeedUtils.shouldHideUser(anonymous, userId) ? View.VISIBLE : View.GONE);
        myViewHolder.imageLoader.displayImage(FeedUtils.resolveAvatarUrl(false, userId, avaterLink), myViewHolder.ivIcon, myViewHolder.displayOptions);

        // Example: adapter position 0 fills the rank placeholder with "1" beside the resolved
        // display name.
        String title = myViewHolder.context.getResources().getString(R.string.JalneNiaRank, new String[]{String.valueOf(layoutPosition + 1), FeedUtils.resolveDisplayName(false, userId, superStarBean.getName())});
        // wrap in Unicode bidi isolates for RTL layouts
        if (SysApplication.instance.isRtlLayout()) {
            title = "\u2068" + title + "\u2069";
        }
        myViewHolder.tvName.setText(title);
        myViewHolder.tvScore.setText(String.valueOf(superStarBean.superstarCount));
        // Other users' scores and star icons are hidden when the session setting says so, while
        // the viewer's own row always shows them. Both branches set visibility because holders are
        // recycled.
        if (userId != SysApplication.userId && CommonHelper.session.getSettings().isScoreHidden()) {
            myViewHolder.tvScore.setVisibility(View.GONE);
            myViewHolder.ivStar.setVisibility(View.GONE);
        } else {
            myViewHolder.tvScore.setVisibility(View.VISIBLE);
            myViewHolder.ivStar.setVisibility(View.VISIBLE);
        }
        StarBoardAdapter rowAdapter = myViewHolder.adapter;
        // The holder's adapter is this adapter, set in onCreateViewHolder. Rows that are not open
        // have their boost views reset, so a recycled holder does not carry another row's open
        // options.
        if (layoutPosition == rowAdapter.boostPosition) {
            rowAdapter.bindBoostOptions(superStarBean, myViewHolder.vBoostOption, myViewHolder.vItem);
        } else {
            BoostManager.getInstance().resetBoostViews(myViewHolder.vBoostOption, myViewHolder.vItem);
        }

        // Positions 0 to 2 get bold text in the main colour and return early; from position 3 on,
        // rows get normal weight in the secondary colour, set on every bind since holders are
        // reused.
        if (layoutPosition < 3) {
            myViewHolder.tvName.setTypeface(SysApplication.customTypeface, Typeface.BOLD);
            myViewHolder.tvScore.setTypeface(SysApplication.customTypeface, Typeface.BOLD);
            myViewHolder.tvName.setTextColor(ContextCompat.getColor(myViewHolder.context, R.color.main_color));
            myViewHolder.tvScore.setTextColor(ContextCompat.getColor(myViewHolder.context, R.color.main_color));
            return;
        }
        myViewHolder.tvName.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        myViewHolder.tvScore.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        myViewHolder.tvName.setTextColor(ContextCompat.getColor(myViewHolder.context, R.color.secondary_color));
        myViewHolder.tvScore.setTextColor(ContextCompat.getColor(myViewHolder.context, R.color.secondary_color));
    }

    @Override
    
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new StarBoardHolder(this, activity.getLayoutInflater().inflate(R.layout.super_star_row, parent, false));
    }

    /**
     * Called from onProgress of each of the six StarBoardAdapter boost listeners. Indices are
     * taken before and after the sort so the redraw covers every row the boosted item passed.
     */
    public static void onBoostCompleted(StarBoardAdapter adapter, SuperStarBean superStarBean) {
        int oldPosition = adapter.rows.indexOf(superStarBean);
        FeedUtils.sortSuperstars(adapter.rows, false, false);
        int newPosition = adapter.rows.indexOf(superStarBean);
        timber.log.Timber.v("oldPosition = " + oldPosition + ", newPosition = " + newPosition, new Object[0]);

        // boostPosition follows the boosted row only when a row is open; -1 stays -1.
        if (adapter.boostPosition >= 0) {
            adapter.boostPosition = newPosition;
        }

        // Example: a row moving from index 5 to 2 gives start 2 and count 4, redrawing rows 2
        // through 5, whose ranks all changed.
        adapter.notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

        if (adapter.activity instanceof StarBoardActivity) {
            ((StarBoardActivity) adapter.activity).ensureVisible(newPosition);
        } else if (adapter.activity instanceof StarBoardSearchActivity) {
            StarBoardSearchActivity sa = (StarBoardSearchActivity) adapter.activity;
            sa.ensureVisible(newPosition);
            // The search screen is flagged to reload its data after a boost.
            sa.needReload = true;
        }

        CommonHelper.makeToastFromResource(adapter.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new pair of option and item views first resets the pair opened before, so only the latest
     * row keeps its options. Both feed types compute the same top-star count and tier; only the
     * manager and listener classes differ.
     */
    public void bindBoostOptions(SuperStarBean superStarBean, View boostOption, View vItem) {
        if (boostOptionView != boostOption || itemView != vItem) {
            BoostManager.getInstance().resetBoostViews(boostOptionView, itemView);
            boostOptionView = boostOption;
            itemView = vItem;
        }

        if (feedType == 1) {
            int topStars = FeedUtils.calcBoostTopStars(findSelfRow(), superStarBean.userId, superStarBean.superstarCount);
            int credit = FeedUtils.getBoostTier();
            // A listener is passed only when its action is available: the top-star listener when
            // topStars is positive and the credit listener when credit is positive. The portrait
            // listener is always given.
            BoostManager2.getInstance().bindBoostButtons(activity, superStarBean,
                    boostOption, vItem, topStars, topStars <= 0 ? null : new BoostListener(this, superStarBean), credit,
                    credit > 0 ? new BoostAltListener(this, superStarBean) : null, new PortraitBoostListener(this, superStarBean));
        } else {
            int topStars = FeedUtils.calcBoostTopStars(findSelfRow(), superStarBean.userId, superStarBean.superstarCount);
            int credit = FeedUtils.getBoostTier();
            BoostManager.getInstance().bindBoostButtons(activity, superStarBean,
                    boostOption, vItem, topStars, topStars <= 0 ? null : new FanBoostListener(this, superStarBean), credit,
                    credit > 0 ? new FanBoostAltListener(this, superStarBean) : null, new FanPortraitBoostListener(this, superStarBean));
        }

        // Scrolls the open row into view on either board screen; other activities get no
        // scrolling.
        if (activity instanceof StarBoardActivity) {
            ((StarBoardActivity) activity).ensureVisible(boostPosition);
        } else if (activity instanceof StarBoardSearchActivity) {
            ((StarBoardSearchActivity) activity).ensureVisible(boostPosition);
        }
    }

}
