/*
 * Holds one purchasable product built from billing data: the identity fields passed to the
 * constructor never change, while the rest, price included, are filled in afterwards through
 * public fields or setters. getPrice parses the stored text into an exact BigDecimal, and
 * getLocalPrice formats a regional price looked up by the device's region code.
 */
package app.core.base.feature.products;

import android.text.TextUtils;

import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductFreebie;
import io.swagger.client.billing.model.BillingProductPrice;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil;

/**
 * A product offered for sale: a credit pack or a subscription plan, with the payment method it is
 * bought through. price is the USD price as text, e.g. "4.99"; period the ISO-8601 duration of a
 * plan, e.g. "P1M".
 */
public class PurchaseBean {
    public final BillingProductDetail.ProductTypeEnum productType;
    public final String productName;
    public String price;
    public final String methodCode;
    public final int credit;

    /**
     * The fields below start at 0 or null and are filled in after construction.
     */
    public long productId;
    public long methodId;
    public String productCode;
    public Map<String, BillingProductPrice> countryPrices;
    public String period;
    public String productCampaign;
    public String bonusDescription;
    public List<BillingProductFreebie> productFreebies;
    public BillingProductPrice pricing;
    /**
     * Currency of a store price; empty when the price is the USD one.
     */
    public String currency;
    public boolean purchasing;

    public PurchaseBean(BillingProductDetail.ProductTypeEnum productType, String productName, String price,
            String methodCode, int credit) {
        this.productType = productType;
        this.productName = productName;
        this.price = price;
        this.methodCode = methodCode;
        this.credit = credit;
    }

    public String getTitle() {
        return productName;
    }

    /**
     * Parses on every call; a null or non-numeric price throws, and "4.99" yields exactly 4.99
     * with no binary rounding.
     */
    public BigDecimal getPrice() {
        return new BigDecimal(price);
    }

    /**
     * The price for the device's region, e.g. "TWD 150", or null when the product has none.
     */
    public String getLocalPrice() {
        // An empty region, a missing map, a missing entry or a missing amount each yield null;
        // toPlainString keeps an amount such as 1E+3 as "1000" rather than in exponent form.
        String region = RegionCheckUtil.INSTANCE.getRegion();
        if (countryPrices == null || TextUtils.isEmpty(region)) {
            return null;
        }
        BillingProductPrice local = countryPrices.get(region);
        if (local == null || local.getPrice() == null) {
            return null;
        }
        return local.getCurrencyCode() + " " + local.getPrice().toPlainString();
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCampaign(String productCampaign) {
        this.productCampaign = productCampaign;
    }

    public void setBonusDescription(String bonusDescription) {
        this.bonusDescription = bonusDescription;
    }

    public void setFreebies(List<BillingProductFreebie> productFreebies) {
        this.productFreebies = productFreebies;
    }

    public void setProductPrice(BillingProductPrice pricing) {
        this.pricing = pricing;
    }

    public void setPurchasing(boolean purchasing) {
        this.purchasing = purchasing;
    }
}
