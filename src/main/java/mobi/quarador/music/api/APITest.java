/*
 * Builds a scrollable test screen entirely in code: a vertical column of rows, each pairing a
 * button with a result TextView, plus two spinners and a checkbox. Each button listener sends one
 * request through the ServiceManager singleton, with a callback built from this activity, so the
 * callbacks and spinner listeners are handed its public fields such as the views, feedItems,
 * userId and replyId. The feed and forum handlers first clear their result view, record a start
 * time in seconds and call SysApplication's initPreLaunchHooks before sending. Billing and
 * preference requests use fixed keys, ids and prices.
 */
package mobi.quarador.music.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.ClearPreferencesCallback;
import app.api.CancelPaymentCallback;
import app.api.CommentSpinnerListener;
import app.api.CommentsCallback;
import app.api.CommentsRefreshCallback;
import app.api.CouponCallback;
import app.api.CreateBillCallback;
import app.api.FeedPostsCallback;
import app.api.GetPreferencesCallback;
import app.api.PostCommentsCallback;
import app.api.PostSpinnerListener;
import app.api.ProductsCallback;
import app.api.RepliesCallback;
import app.api.ServiceManager;
import app.api.SetPreferencesCallback;
import app.model.FeedPostItem;

import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.member.model.MembershipUserPreference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class APITest extends Activity {
    /**
     * Assigned first in onCreate. Every view helper builds with it, so no helper may run before
     * that assignment.
     */
    public Context context;

    public LinearLayout contentLayout;
    public Spinner postSpinner;
    public Button getPostsButton, combineCommentsButton, commentsButton, starUserCommentsButton, repliesButton,
            getPreferencesButton, setPreferencesButton, clearPreferencesButton, getCouponButton,
            restoreBillsButton, cancelPaymentButton, createBillButton, getProductsButton, getCardsButton;
    public TextView postsView, combineCommentsView, commentsView, starUserCommentsView, repliesView,
            preferencesView, setPreferencesView, clearPreferencesView, couponView,
            restoreBillsView, cancelPaymentView, createBillView, productsView, cardsView;
    public Spinner replySpinner;
    public CheckBox replyCountFilter;

    public List<FeedPostItem> feedItems = new ArrayList<>();
    /**
     * userId and replyId start at 0 and are not written in this class. The comment and reply
     * requests send whatever values these hold when clicked.
     */
    public long userId = 0;
    public long replyId = 0;

    /**
     * Each adapter wraps its label list directly, so changes to postLabels or replyLabels show up
     * after the adapter is notified.
     */
    public ArrayAdapter<String> postAdapter;
    public List<String> postLabels = new ArrayList<>();
    public ArrayAdapter<String> replyAdapter;
    public List<String> replyLabels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // contentLayout is the ScrollView's single direct child, and every row and spinner is
        // appended to it in the order onCreate adds them.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(contentLayout);

        setContentView(scrollView);

        // Get posts
        getPostsButton = createButton("Get posts");
        postsView = createTextView();
        addViewRow(getPostsButton, postsView);

        postSpinner = new Spinner(context);
        postAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, postLabels);
        postAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        postSpinner.setAdapter(postAdapter);
        // The height comes from dpToPx, for example 35 dp at density 2.0 gives 70 px, and the cast
        // drops any fraction.
        postSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)dpToPx(35)));
        contentLayout.addView(postSpinner);

        replyCountFilter = new CheckBox(context);
        replyCountFilter.setTextSize(16);
        replyCountFilter.setText("CommentId filter : replyCount > 0");
        // Starts checked. Its state is not read in this method.
        replyCountFilter.setChecked(true);
        contentLayout.addView(replyCountFilter);

        // Get combine comments
        combineCommentsButton = createButton("Get combine comments");
        combineCommentsView = createTextView();
        addViewRow(combineCommentsButton, combineCommentsView);

        // Get comments
        commentsButton = createButton("Get comments");
        commentsView = createTextView();
        addViewRow(commentsButton, commentsView);

        // Get star user comments
        starUserCommentsButton = createButton("Get star user comments");
        starUserCommentsView = createTextView();
        addViewRow(starUserCommentsButton, starUserCommentsView);

        replySpinner = new Spinner(context);
        replyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, replyLabels);
        replyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        replySpinner.setAdapter(replyAdapter);
        replySpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)dpToPx(35)));
        contentLayout.addView(replySpinner);

        // Get replies
        repliesButton = createButton("Get replies");
        repliesView = createTextView();
        addViewRow(repliesButton, repliesView);

        // Get preferences
        getPreferencesButton = createButton("Get Preferences");
        preferencesView = createTextView();
        addViewRow(getPreferencesButton, preferencesView);

        // Set preferences
        setPreferencesButton = createButton("Set Preferences");
        setPreferencesView = createTextView();
        addViewRow(setPreferencesButton, setPreferencesView);

        //  Clear preferences
        clearPreferencesButton = createButton("Clear Preferences");
        clearPreferencesView = createTextView();
        addViewRow(clearPreferencesButton, clearPreferencesView);

        // Get coupon
        getCouponButton = createButton("Get Coupon");
        couponView = createTextView();
        addViewRow(getCouponButton, couponView);

        // Restore Bills
        restoreBillsButton = createButton("Restore Bills");
        restoreBillsView = createTextView();
        addViewRow(restoreBillsButton, restoreBillsView);

        // Cancel Payment
        cancelPaymentButton = createButton("Cancel Payment");
        cancelPaymentView = createTextView();
        addViewRow(cancelPaymentButton, cancelPaymentView);

        // Create Bill
        createBillButton = createButton("Create Bill");
        createBillView = createTextView();
        addViewRow(createBillButton, createBillView);

        // Get products
        getProductsButton = createButton("Get products");
        productsView = createTextView();
        addViewRow(getProductsButton, productsView);

        // Get cards
        getCardsButton = createButton("Get cards");
        cardsView = createTextView();
        addViewRow(getCardsButton, cardsView);

        getPostsButton.setOnClickListener(v -> {
            postsView.setText("");

            // Milliseconds divided by 1000 as a double keep the fraction, so 1500 ms gives 1.5
            // seconds. The value is handed to the callback as the request's start time.
            double startTime = Double.valueOf(System.currentTimeMillis()) / 1000;
            // Every feed and forum handler here calls this before its request.
            SysApplication.instance.initPreLaunchHooks();

            // The arguments 0 and 20 are fixed, so each click asks for the same page.
            ServiceManager.getInstance().getFeedPosts(0, 20, new FeedPostsCallback(APITest.this, startTime));
        });

        // Registered after the adapter is set. The listener gets the activity so it can reach the
        // shared fields.
        postSpinner.setOnItemSelectedListener(new PostSpinnerListener(APITest.this));

        combineCommentsButton.setOnClickListener(v -> {
            combineCommentsView.setText("");

            double startTime = Double.valueOf(System.currentTimeMillis()) / 1000;
            SysApplication.instance.initPreLaunchHooks();

            // Uses the current userId, which is 0 unless something outside this class changes it.
            ServiceManager.getInstance().getForumService().getComments(userId, 0, 24, 20, new PostCommentsCallback(APITest.this, startTime));
        });

        commentsButton.setOnClickListener(v -> {
            commentsView.setText("");

            double startTime = Double.valueOf(System.currentTimeMillis()) / 1000;
            SysApplication.instance.initPreLaunchHooks();

            ServiceManager.getInstance().getFeedComments(userId, 0, 24, false, new CommentsCallback(APITest.this, startTime));
        });

        starUserCommentsButton.setOnClickListener(v -> {
            starUserCommentsView.setText("");

            double startTime = Double.valueOf(System.currentTimeMillis()) / 1000;
            SysApplication.instance.initPreLaunchHooks();

            ServiceManager.getInstance().getForumService().getStarUserComments(userId, 0, 20, new CommentsRefreshCallback(APITest.this, startTime));
        });

        replySpinner.setOnItemSelectedListener(new CommentSpinnerListener(APITest.this));

        repliesButton.setOnClickListener(v -> {
            repliesView.setText("");

            double startTime = Double.valueOf(System.currentTimeMillis()) / 1000;
            SysApplication.instance.initPreLaunchHooks();

            ServiceManager.getInstance().getFeedReplies(userId, replyId, 0, 20, new RepliesCallback(APITest.this, startTime));
        });

        // Reads the same single key that the set and clear buttons write.
        getPreferencesButton.setOnClickListener(v -> ServiceManager.getInstance().getPreference("FEED_TUTORIAL_COUNT", new GetPreferencesCallback(APITest.this)));

        setPreferencesButton.setOnClickListener(v -> {
            List<MembershipUserPreference> pres = new ArrayList<>();
            MembershipUserPreference p = new MembershipUserPreference();
            p.setPreferenceKey("FEED_TUTORIAL_COUNT");
            // Set writes 1 and clear writes 0 to the same key, each as a one-element list with its
            // own callback type.
            p.setPreferenceValue(1);
            pres.add(p);
            ServiceManager.getInstance().getMembershipService().setPreferences(pres, new SetPreferencesCallback(APITest.this));
        });

        clearPreferencesButton.setOnClickListener(v -> {
            List<MembershipUserPreference> pres = new ArrayList<>();
            MembershipUserPreference p = new MembershipUserPreference();
            p.setPreferenceKey("FEED_TUTORIAL_COUNT");
            p.setPreferenceValue(0);
            pres.add(p);
            ServiceManager.getInstance().getMembershipService().setPreferences(pres, new ClearPreferencesCallback(APITest.this));
        });

        // A local that is never reassigned, so the lambda below can capture it.
        String receiptData = "12345";
        getCouponButton.setOnClickListener(v -> ServiceManager.getInstance().getBillByReceipt(receiptData, new CouponCallback(APITest.this)));

        restoreBillsButton.setOnClickListener(v -> {
            // no request is sent
        });

        cancelPaymentButton.setOnClickListener(v -> {
            Timber.d("cancelPayment");
            // A fixed id is passed to getBillDetail, and the result goes to CancelPaymentCallback.
            long transactionId = 913920;

            ServiceManager.getInstance().getBillDetail(transactionId, new CancelPaymentCallback(APITest.this));
        });

        createBillButton.setOnClickListener(v -> {
            // The l suffix makes these long literals, which are then boxed to Long for the
            // builders.
            Long productId = 492l;
            Long methodId = 16650l;
            BigDecimal price = new BigDecimal(22.99);
            Timber.d("purchaseItem - productId: " + productId + ", methodId: " + methodId + ", priceUSD: " + price);

            BillingCreateBillRequest bill = new BillingCreateBillRequest();
            // Each builder call returns the object it was called on, so one chain fills product,
            // payment method and a USD price.
            bill.product(new BillingCreateBillProduct().productId(productId))
                    .paymentMethod(new BillingCreateBillPaymentMethod().methodId(methodId))
                    .billPrice(new BillingProductPrice().price(price).currencyCode("USD"));
            ServiceManager.getInstance().getBillingService().createBill(bill, new CreateBillCallback(APITest.this));
        });

        getProductsButton.setOnClickListener(v -> {
            List<String> productTypes = new ArrayList<>();
            // Product and purchase types are sent as their enum string values, two of each.
            productTypes.add(BillingProductDetail.ProductTypeEnum.CREDIT.getValue());
            productTypes.add(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION.getValue());
            List<String> purchaseTypes = new ArrayList<>();
            purchaseTypes.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue());
            purchaseTypes.add(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.getValue());

            ServiceManager.getInstance().getBillingService().fetchProducts(productTypes, purchaseTypes, new ProductsCallback(APITest.this));
        });

        getCardsButton.setOnClickListener(v -> {
            // no request is sent
        });
    }

    /**
     * Builds a new horizontal row holding the given views left to right and appends it below the
     * existing rows.
     */
    public final void addViewRow(View ... ts) {
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < ts.length; i++) {
            linear.addView(ts[i]);
        }

        contentLayout.addView(linear);
    }

    public final Button createButton(String text) {
        Button btn = new Button(context);
        // 250 dp is converted to pixels with the screen density, so all buttons share one width.
        btn.setWidth((int)dpToPx(250));
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        btn.setTextSize(16);
        btn.setAllCaps(false);

        return btn;
    }

    public final TextView createTextView() {
        TextView t = new TextView(context);
        // Matching the parent's width lets the text take the rest of its row beside the button.
        t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16);

        return t;
    }

    public final float dpToPx(float dp) {
        // Pixels equal dp times display density, for example 250 dp at density 3.0 gives 750 px.
        return (float)dp * context.getResources().getDisplayMetrics().density;
    }

}
