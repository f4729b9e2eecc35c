/*
 * Click handler for a star-info tip. It logs a tap event and builds a bubble dialog anchored above
 * the tip view. The dialog explains stars, with the stars word shown bold and in the main color.
 * The dialog is stored on the fragment through setSecondSubsBean, then read back from it and
 * shown, so the fragment keeps a reference to the latest bubble it was given.
 */
package app.subscribe;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import quarador.android.a883.R;

import com.xujiaji.happybubble.Util;

import java.util.Arrays;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SubscribeBubbleClickListener implements View.OnClickListener {
    public final SubscribeFragment fragment;
    public final TextView tipView;

    @Override
    public final void onClick(View it) {
        SysApplication application = SysApplication.instance;
        Intrinsics.checkExpressionValueIsNotNull(application, "SysApplication.getInstance()");
        application.getAnalyticsClient().logEvent("SubsStarInfoTap");
        View contentView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.dialog_subs_bubble, null);
        TextView tvBubble = (TextView) contentView.findViewById(R.id.tvBubble);
        String stars = this.fragment.getResources().getString(R.string.menu_credit);
        String tmp = this.fragment.getResources().getString(R.string.StarsExplanation);
        Intrinsics.checkExpressionValueIsNotNull(tmp, "resources.getString(R.string.StarsExplanation)");
        Object[] formatArgs = new Object[]{stars};
        // Inserts the stars label into the explanation format string; the copied args array holds
        // only that one label.
        String explanation = String.format(tmp, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(explanation, "java.lang.String.format(format, *args)");
        Intrinsics.checkExpressionValueIsNotNull(stars, "stars");
        // The search is case-sensitive and finds the first occurrence; both spans cover index up
        // to index plus the label length. For example, a label of length 5 found at 4 is styled
        // over characters 4 to 9. The formatted explanation must contain the label so that index
        // is not -1.
        int index = StringsKt.indexOf((CharSequence) explanation, stars, 0, false);
        SpannableString spannable = new SpannableString(explanation);
        spannable.setSpan(new StyleSpan(1), index, index + stars.length(), 33);
        // The color resource is read as a string and parsed, so it must resolve to a form
        // Color.parseColor accepts.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(this.fragment.getResources().getString(R.color.main_color))), index, index + stars.length(), 33);
        Intrinsics.checkExpressionValueIsNotNull(tvBubble, "tvBubble");
        tvBubble.setText(spannable);
        BubbleLayout bl = new BubbleLayout(this.fragment.getActivity(), null, 0);
        bl.setShadowColor(-12303292);
        SubscribeFragment subscribeFragment = this.fragment;
        BubbleDialog bd = new BubbleDialog(subscribeFragment.getActivity());
        bd.addContentView(contentView);
        bd.setClickedView(this.tipView);

        // The bubble is offset 16 dp from the tip view and opens above it.
        bd.setRelativeOffset(Util.dpToPx(bd.getContext(), (float) 16));
        bd.setPosition(BubbleDialog.Position.TOP);

        bd.setBubbleLayout(bl);
        // The width is 213 dp converted to pixels for the current screen density.
        bd.setLayout(SysApplication.instance.convertDpToPx(213), -2, 0);
        subscribeFragment.setSecondSubsBean(bd);
        // The dialog is read back from the fragment, and only a non-null value is shown.
        Dialog dialog = this.fragment.getSecondSubsBean();
        if (dialog != null) {
            dialog.show();
        }

    }

    public SubscribeBubbleClickListener(SubscribeFragment fragment, TextView tipView) {
        this.fragment = fragment;
        this.tipView = tipView;
    }
}
