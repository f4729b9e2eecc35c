/*
 * Runs a three-page gift redemption flow inside one frame: a code page, an address page and a
 * confirmation page, which replaceFragment swaps into vFrameLayout. Fragment callbacks pass data
 * forward. onCouponValid stores the coupon code and bill, onPurchaseResult stores the delivery
 * details, and onClose sends the bill with those details to the billing service. Once the bill is
 * created, a second request verifies it with the stored coupon code. The loading flag stops a
 * second submit from starting while a request is running, and onCancel, onRetry and onBackPressed
 * each step back one page.
 */
package mobi.quarador.music.standard.redemption;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ServiceManager;
import app.billing.ui.BillCallback;
import app.billing.ui.BillCreateCallback;
import app.billing.ui.BillVerifyCallback;
import app.billing.ui.BillVerifyResultHandler;
import app.billing.ui.ConfirmFragment;
import app.billing.ui.RedeemAddressFragment;
import app.billing.ui.RedeemCodeFragment;
import app.analytics.CommonHelper;
import app.boost.SignInManager;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingShippingDetails;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * 兌換碼兌換 Activity
 *
 * @property deliveryFragment 填寫兌換碼 Fragment
 * @property codeFragment 填寫地址 Fragment
 * @property couponCode 優惠碼
 * @property delivery 物流資訊資料
 * @property bill 贈送商品帳單資訊
 * @property loading 【Lock】正在執行中
 */
public final class RedemptionActivity extends FragmentActivity implements BillCallback {


    /**
     * Holds the redeem-code page, built together with the activity and shown first by onCreate;
     * onRetry returns to this same instance.
     */
    public RedeemCodeFragment deliveryFragment = new RedeemCodeFragment();
    /**
     * Holds the address page; it stays null until the first onCouponValid, which creates it once
     * and reuses it from then on.
     */
    public RedeemAddressFragment codeFragment;
    /**
     * Set by onCouponValid and sent with the verification request; null until a code is accepted.
     */
    public String couponCode;
    /**
     * Set by onPurchaseResult; while it is null, every shipping field that onClose sends is null.
     */
    public RedemptionDelivery delivery;
    /**
     * Bill received from the code page; onClose does nothing while it is null.
     */
    public BillingCreateBillRequest bill;
    /**
     * True while a create or verify request is running; onClose returns at once while it is set.
     */
    public boolean loading;


    /**
     * 返回填寫地址頁
     */
    @Override
    public void onCancel() {
        // If no coupon has been accepted yet, this is null, replaceFragment ignores it, and the
        // current page stays.
        RedeemAddressFragment fragment = codeFragment;

        replaceFragment(fragment);
    }

    /**
     * 返回填寫兌換碼頁
     */
    @Override
    public void onRetry() {
        // Goes back to the same code-page instance that was created with the activity.
        RedeemCodeFragment fragment = deliveryFragment;

        replaceFragment(fragment);
    }

    /**
     * 建立贈送商品帳單，成功後再以兌換碼驗證帳單
     */
    @Override
    public void onClose() {
        // Drops repeated taps while a request is running.
        if (loading) {
            return;
        }
        BillingCreateBillRequest bill = this.bill;

        if (bill != null) {
            // Set before the request starts, so a second onClose during the call is dropped.
            loading = true;

            ProgressBar progressBar = (ProgressBar) findCachedView(mobi.quarador.music.kristineelezaj.R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            // Copies each delivery field onto the stored bill's shipping details, putting null in
            // every field when no delivery was entered; the bill object itself is changed, not a
            // copy made here.
            BillingShippingDetails shippingDetails = new BillingShippingDetails()
                    .displayName(delivery != null ? delivery.name : null)
                    .email(delivery != null ? delivery.email : null)
                    .phoneNumber(delivery != null ? delivery.phone : null)
                    .province(delivery != null ? delivery.province : null)
                    .city(delivery != null ? delivery.city : null)
                    .district(delivery != null ? delivery.district : null)
                    .subDistrict(delivery != null ? delivery.subDistrict : null)
                    .address(delivery != null ? delivery.address : null)
                    .postalCode(delivery != null ? delivery.postalCode : null);
            bill.setShippingDetails(shippingDetails);

            // Called when bill creation finishes with five values in this order: success flag, new
            // bill id, HTTP status, error code and error message; the casts below depend on those
            // types and that order.
            Function5<Object, Object, Object, Object, Object, Object> handler = new Function5<Object, Object, Object, Object, Object, Object>() {
                @Override
                public Object invoke(Object o, Object o1, Object o2, Object o3, Object o4) {
                    boolean result = (Boolean) o;
                    long billId = ((Number) o1).longValue();
                    int httpStatusCode = ((Number) o2).intValue();
                    int errorCode = ((Number) o3).intValue();
                    String errorMessage = (String) o4;
                    String msg = new StringBuilder().append("onCallBillCreateAPI - result: ").append(result).append(", billId: ").append(billId)
                            .append(", httpStatusCode: ").append(httpStatusCode).append(", errorCode: ").append(errorCode)
                            .append(", errorMessage: ").append(errorMessage)
                            .toString();
                    timber.log.Timber.d(msg, new Object[0]);
                    // Cleared first so the progress bar hides and the verify step below can take
                    // the lock again.
                    loading = false;

                    ProgressBar progressBar1 = (ProgressBar) findCachedView(mobi.quarador.music.kristineelezaj.R.id.progressBar);
                    progressBar1.setVisibility(View.GONE);
                    if (result) {
                        RedemptionActivity redemptionActivity = RedemptionActivity.this;
                        // Verification names the bill by the payment method id taken from the
                        // request, while the bill id returned by creation goes in as verifyBill's
                        // first argument.
                        BillingCreateBillPaymentMethod paymentMethod = bill.getPaymentMethod();
                        String billId1 = String.valueOf(paymentMethod.getMethodId().longValue());
                        // Because the flag was just cleared above, this branch runs and sets the
                        // flag again; nothing in this class clears it after verification starts.
                        if (!redemptionActivity.loading) {
                            redemptionActivity.loading = true;

                            ProgressBar progressBar2 = (ProgressBar) redemptionActivity.findCachedView(mobi.quarador.music.kristineelezaj.R.id.progressBar);
                            progressBar2.setVisibility(View.VISIBLE);

                            BillingBillVerificationRequest verifyReq = new BillingBillVerificationRequest()
                                    .paymentMethodBillId(billId1)
                                    .couponCode(redemptionActivity.couponCode);

                            // The verification result goes to BillVerifyResultHandler, which is
                            // given this activity.
                            BillVerifyCallback callback = new BillVerifyCallback(new BillVerifyResultHandler(redemptionActivity));
                            ServiceManager.getInstance().getBillingService().verifyBill(billId, verifyReq, callback);
                        }
                    } else {
                        // On failure a short toast (duration 0 is the short length) shows the Oops
                        // string, and the confirmation page stays open, so onClose can be tried
                        // again.
                        int toastId = R.string.Oops;

                        CommonHelper.makeToastFromResource(RedemptionActivity.this, toastId, 0).show();
                    }
                    return Unit.INSTANCE;
                }
            };
            // Wraps the handler so the billing service reports the creation result through it.
            BillCreateCallback callback = new BillCreateCallback(handler);
            ServiceManager serviceManager = ServiceManager.getInstance();

            serviceManager.getBillingService().createBill(bill, callback);
        }
    }


    /**
     * 當有 Fragment 被動/主動的附加到此 Activity 時的事件。以運用在外部注入回呼事件。
     *
     * @param fragment 已附加到此 Activity 的 Fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for every attached fragment, including ones the framework restores, so each page
        // gets this activity as its callback again.
        super.onAttachFragment(fragment);

        if (fragment instanceof RedeemCodeFragment) {
            RedeemCodeFragment redeemCodeFragment = (RedeemCodeFragment) fragment;
            redeemCodeFragment.callback = this;
        } else if (fragment instanceof RedeemAddressFragment) {
            ((RedeemAddressFragment) fragment).setCallback(this);
        } else if (fragment instanceof ConfirmFragment) {
            ((ConfirmFragment) fragment).setListener(this);
        }
    }

    /**
     * 回上一層的快速鍵
     */
    @Override
    public void onBackPressed() {
        // Reads the page now in the frame and steps back one page. On the code page, or with no
        // page, nothing happens, and since super is not called, back never closes the activity
        // from here.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.vFrameLayout);

        if (fragment instanceof RedeemAddressFragment) {
            onRetry();
        } else if (fragment instanceof ConfirmFragment) {
            onCancel();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redemption_activity);

        // Shows the code page first; the later pages replace it in the same container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vFrameLayout, deliveryFragment)
                .commit();

        boolean loggedIn = SysApplication.isLoggedIn;
        if (!loggedIn) {
            SignInManager accountManager2 = SignInManager.instance;
            ServiceManager.SourceType sourceType = ServiceManager.SourceType.TYPE_NONE;
            accountManager2.sourceType = sourceType;
        }
    }

    /**
     * 填寫兌換碼成功的事件
     *
     * @param redeemCode 兌換碼
     * @param bill 贈送商品帳單資訊
     */
    @Override
    public void onCouponValid(String redeemCode, BillingCreateBillRequest bill) {
        // Stores both values for the later pages before moving to the address page.
        couponCode = redeemCode;

        this.bill = bill;

        // Created only once and then reused, so onCancel and this method show the same
        // address-page instance.
        if (codeFragment == null) {
            codeFragment = new RedeemAddressFragment();
        }
        replaceFragment(codeFragment);
    }

    /**
     * 填寫物流資訊完成的事件
     *
     * @param delivery 物流資訊資料
     */
    @Override
    public void onPurchaseResult(RedemptionDelivery delivery) {
        this.delivery = delivery;

        String str = couponCode;
        RedemptionDelivery redemptionDelivery = this.delivery;

        // The confirm page is built anew each time from the stored coupon code and this delivery.
        ConfirmFragment confirm = ConfirmFragment.Factory.newInstance(str, redemptionDelivery);
        replaceFragment(confirm);
    }

    /**
     * 更換當前顯示的 Fragment
     *
     * @param fragment 欲顯示的 Fragment
     */
    public final void replaceFragment(Fragment fragment) {
        // A null fragment is ignored. No replace is added to the back stack, so back navigation
        // depends on onBackPressed.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.vFrameLayout, fragment)
                    .commit();
        }
    }


    /**
     * Maps view ids to views already looked up; findCachedView creates it on first use.
     */
    public HashMap viewCache;

    /**
     * 以 id 取得 View，找到後快取起來
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key. A lookup that finds nothing stores null, which
        // reads back as a miss, so that id is searched again on the next call.
        Object view = viewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return (View) view;
    }


    /**
     * 《領取獎品》部分的欄位資訊資料類別
     *
     * @property name 姓名
     * @property email 電子郵件
     * @property phone 手機號碼
     * @property province 省/市
     * @property city 市
     * @property district 區
     * @property subDistrict 次行政區
     * @property address 門牌號碼( 路街巷弄號)
     * @property postalCode 郵遞區號
     */
    public static final class RedemptionDelivery implements Serializable {

        public String name;
        public String email;
        public String phone;
        public String province;
        public String city;
        public String district;
        public String subDistrict;
        public String address;
        public String postalCode;


        public RedemptionDelivery(String name, String email, String phone, String province,
                                  String city, String district, String subDistrict, String address, String postalCode) {
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.district = district;
            this.subDistrict = subDistrict;
            this.address = address;
            this.postalCode = postalCode;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when it is the same object, or another RedemptionDelivery whose nine fields
            // are all equal, with two nulls counting as equal.
            if (this != o) {
                if (o instanceof RedemptionDelivery) {
                    RedemptionDelivery delivery = (RedemptionDelivery) o;
                    if (Intrinsics.areEqual((Object) name, (Object) delivery.name) && Intrinsics.areEqual((Object) email, (Object) delivery.email) && Intrinsics.areEqual((Object) phone, (Object) delivery.phone)
                            && Intrinsics.areEqual((Object) province, (Object) delivery.province) && Intrinsics.areEqual((Object) city, (Object) delivery.city) && Intrinsics.areEqual((Object) district, (Object) delivery.district)
                            && Intrinsics.areEqual((Object) subDistrict, (Object) delivery.subDistrict) && Intrinsics.areEqual((Object) address, (Object) delivery.address) && Intrinsics.areEqual((Object) postalCode, (Object) delivery.postalCode)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = name;
            // Folds the nine fields in order with a multiplier of 31, and a null field adds 0. For
            // example, all fields null gives 0, and only name "a" set gives 97 times 31 to the
            // eighth power, with int overflow wrapping.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = email;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = phone;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = province;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = city;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = district;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = subDistrict;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = address;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = postalCode;
            return hashCode + (str != null ? str.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The postal code appears under the label postal= in this text.
            return new StringBuilder("RedemptionDelivery(name=")
                    .append(name)
                    .append(", email=")
                    .append(email)
                    .append(", phone=")
                    .append(phone)
                    .append(", province=")
                    .append(province)
                    .append(", city=")
                    .append(city)
                    .append(", district=")
                    .append(district)
                    .append(", subDistrict=")
                    .append(subDistrict)
                    .append(", address=")
                    .append(address)
                    .append(", postal=")
                    .append(postalCode)
                    .append(")")
                    .toString();
        }
    }
}
