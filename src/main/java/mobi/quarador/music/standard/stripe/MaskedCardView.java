/*
 * Shows one saved card as a row with brand icon, brand name, masked last four digits and a radio
 * button for selection. setPaymentMethod copies brand and last4 from the card. setSelected stores
 * the flag and syncs the radio button. Both then refresh icon and text from the two brand-keyed
 * resource maps. Brand keys are lowercase strings such as "visa". A brand outside the maps keeps
 * the icon already shown and gets the unknown label. Labels come from the current activity held by
 * SysApplication, not from this view's context.
 */
package mobi.quarador.music.standard.stripe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import mobi.quarador.music.standard.application.SysApplication;

/**
 * A custom view that renders a card's brand and last4 in masked form
 */
public class MaskedCardView extends LinearLayout {
    /**
     * Brand string to drawable; "unknown" is included so a method without card data still gets an
     * icon.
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

    /**
     * Brand string to label string resource, read by getBrandLabel.
     */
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

    public String last4;
    public RadioButton selectRadio;
    public TextView last4Label;
    public TextView brandLabel;

    public AppCompatImageView brandIcon;

    public String brand;
    public boolean selected;


    public MaskedCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MaskedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MaskedCardView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Goes through setSelected so the radio button and texts follow the flipped flag.
     */
    public void toggleSelected() {
        setSelected(!selected);
    }

    /**
     * Runs from every constructor after super, so the child views exist before any setter that
     * uses them is called.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.masked_card_view, this);
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, 0);
        brandIcon = findViewById(R.id.ivPaymentMethod);
        brandLabel = findViewById(R.id.tvPaymentMethod);
        last4Label = findViewById(R.id.tvLast4);
        selectRadio = findViewById(R.id.rbSelect);
        // At construction selected normally still holds its default false, so the radio starts
        // unchecked.
        if (selected) {
            selectRadio.setChecked(true);
        } else {
            selectRadio.setChecked(false);
        }
    }

    /**
     * DrawableCompat.wrap makes the drawable accept tinting on older platforms as well.
     */
    public final void loadIcon(@DrawableRes int iconRes, ImageView iconImageView) {
        Drawable selectedDrawable = ContextCompat.getDrawable(getContext(), iconRes);

        iconImageView.setImageDrawable(DrawableCompat.wrap(selectedDrawable));
    }

    public final void updateIcon() {
        // A null or unmapped brand leaves the current icon unchanged.
        if (brand != null && iconResByBrand.containsKey(brand)) {
            loadIcon(iconResByBrand.get(brand), brandIcon);
        }
    }

    public final void updateText() {
        // For example last4 "4242" shows " **** 4242"; the brand name goes into its own label.
        String last4Text = " **** " + last4;
        last4Label.setText(last4Text);
        brandLabel.setText(getBrandLabel(brand));
    }

    /**
     * Static, so it reads strings through the current activity; a brand outside the map, including
     * null, falls back to the unknown string.
     */
    public static String getBrandLabel(String cardBrand) {
        if (labelResByBrand.containsKey(cardBrand)) {
            return SysApplication.instance.getCurrentActivity().getString(labelResByBrand.get(cardBrand));
        }
        return SysApplication.instance.getCurrentActivity().getString(R.string.unknown);
    }

    /**
     * Reports the stored flag instead of View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setPaymentMethod(@NonNull PaymentMethod paymentMethod) {
        // A method without card data becomes brand "unknown" with an empty last4, so the digits
        // label reads " **** ".
        brand = paymentMethod.card != null ? paymentMethod.card.brand : "unknown";
        last4 = paymentMethod.card != null ? paymentMethod.card.last4 : "";
        updateIcon();
        updateText();
    }

    /**
     * Overrides View.setSelected without calling super, so only the radio button and texts follow
     * the flag, not View's own selected state.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            selectRadio.setChecked(true);
        } else {
            selectRadio.setChecked(false);
        }
        updateIcon();
        updateText();
    }
}
