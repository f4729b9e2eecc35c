/*
 * Shows one card as a row with a brand icon and a single label that holds both the brand name and
 * the masked last four digits, with no selection control. setPaymentMethod copies brand and last4,
 * and it and setSelected both refresh icon and label from the brand-keyed resource maps. The
 * selected flag is only stored and reported, never drawn. Label strings come from this view's own
 * resources.
 */
package mobi.quarador.music.standard.stripe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.stripe.android.model.PaymentMethod;

import quarador.android.a883.R;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * A custom view that renders a card's brand and last4 in masked form
 */
public class RemoveCardView extends LinearLayout {
    /**
     * Same brand keys as the label map; an unmapped brand leaves the icon as the layout set it or
     * as last loaded.
     */
    public static final Map<String, Integer> iconResByBrand =
            new HashMap<String, Integer>() {{
                put("amex", R.drawable.ic_amex);
                put("diners", R.drawable.ic_diners);
                put("discover", R.drawable.ic_discover);
                put("jcb", R.drawable.ic_jcb);
                put("mastercard", R.drawable.ic_mastercard);
                put("visa", R.drawable.ic_visa);
                put("unionpay", R.drawable.ic_unionpay);
                put("unknown", R.drawable.ic_unknown);
            }};

    public static final Map<String, Integer> labelResByBrand =
            new HashMap<String, Integer>() {{
                put("amex", R.string.amex_short);
                put("diners", R.string.diners_club);
                put("discover", R.string.discover);
                put("jcb", R.string.jcb);
                put("mastercard", R.string.mastercard);
                put("visa", R.string.visa);
                put("unionpay", R.string.unionpay);
                put("unknown", R.string.unknown);
            }};

    public TextView brandLabel;

    public AppCompatImageView brandIcon;

    public String last4;
    public String brand;
    public boolean selected;

    public RemoveCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RemoveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RemoveCardView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Flips the stored flag through setSelected, which only redraws the same icon and label.
     */
    public void toggleSelected() {
        setSelected(!selected);
    }

    /**
     * Only two child views are looked up, so updateText puts brand and digits into the one label.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.remove_card_view, this);
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, 0);
        brandIcon = findViewById(R.id.ivPaymentMethod);
        brandLabel = findViewById(R.id.tvPaymentMethod);
    }

    /**
     * DrawableCompat.wrap makes the drawable accept tinting on older platforms as well.
     */
    public final void loadIcon(@DrawableRes int iconRes, ImageView iconImageView) {
        Drawable selectedDrawable = ContextCompat.getDrawable(getContext(), iconRes);

        iconImageView.setImageDrawable(DrawableCompat.wrap(selectedDrawable));
    }

    /**
     * A null or unmapped brand leaves the current icon unchanged.
     */
    public final void updateIcon() {
        if (brand != null && iconResByBrand.containsKey(brand)) {
            loadIcon(iconResByBrand.get(brand), brandIcon);
        }
    }

    public final void updateText() {
        // A brand outside the map, including null, reads as the unknown string. For example brand
        // "visa" with last4 "4242" gives the visa string resource followed by " **** 4242".
        String cardBrand = labelResByBrand.containsKey(brand) ?
                getResources().getString(labelResByBrand.get(brand)) : getResources().getString(R.string.unknown);

        String last4Text = cardBrand + " **** " + last4;
        brandLabel.setText(last4Text);
    }

    /**
     * Reports the stored flag instead of View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setPaymentMethod(@NonNull PaymentMethod paymentMethod) {
        // A method without card data becomes brand "unknown" with an empty last4, so the label
        // ends in " **** ".
        brand = paymentMethod.card != null ? paymentMethod.card.brand : "unknown";
        last4 = paymentMethod.card != null ? paymentMethod.card.last4 : "";
        updateIcon();
        updateText();
    }

    /**
     * Stores the flag and redraws, but icon and label do not depend on it. Super is not called, so
     * View's own selected state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateIcon();
        updateText();
    }
}
