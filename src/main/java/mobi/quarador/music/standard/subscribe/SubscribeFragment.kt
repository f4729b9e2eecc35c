/*
 * Builds the subscription offer screen shown inside SubscribeActivity. onCreateView inflates the
 * layout, binds the views, and copies the page type and remaining quota from the activity. It then
 * picks the title and body text for that page and calls refreshPrice, which fills two offer slots
 * from the application's product list. refreshPrice writes the first and second products back to
 * the activity as productMonthly and productYearly. clickBestSubsItem and the reminder dialog read
 * productMonthly when they start a purchase, so they rely on refreshPrice having found a product.
 * Body and freebie texts replace a placeholder token with a drawable sized to the text's line
 * height.
 */
package mobi.quarador.music.standard.subscribe

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import app.analytics.CommonHelper
import app.analytics.EventParams
import app.analytics.EventRegistry
import app.analytics2.AnalyticsManager
import app.boost.ConfirmDialogListener
import app.boost.PaymentSettings
import app.boost.ThemeColors
import app.config.RemoteConfig.SubscriptionState
import app.official.config.OfficialImageHelper
import app.subscribe.SubscribeBubbleClickListener
import app.subscribe.SubscribePriceFormatter

import quarador.android.a883.R

import io.swagger.client.billing.model.BillingProductFreebieType

import app.core.base.feature.products.PurchaseBean

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView

import org.joda.time.Period

import util.log.AppLogger

class SubscribeFragment : Fragment() {

    /**
     * These lateinit views must be assigned before first use; onCreateView reads them right after
     * ButterKnife.bind, and reading one that was never assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groupBestValue: Group
    lateinit var tvBestValueTop: TextView
    lateinit var tvBestPrice: TextView
    lateinit var tvBestPricePerMonth: TextView
    lateinit var tvBestDes: TextView
    lateinit var spaceBest: Space
    lateinit var tvBestSubscribe: TextView
    lateinit var tvSubscribe1: TextView
    lateinit var vBestValueBottom: View
    lateinit var vSubs1: View
    lateinit var llFreebie: LinearLayout
    lateinit var tvAlreadySubscribe: TextView
    lateinit var tvLater: TextView
    /**
     * Page type copied from the activity in onCreateView. 1 and 2 are the promote pages, 3 is the
     * music unlock page, and 0 or any other value shows the landing text.
     */
    var subsType: Int = 0
    /**
     * Remaining quota from the activity. It picks singular or plural wording in the reminder
     * dialog and is added to analytics only on pages 1 and 2.
     */
    var postLeft = 0
    var selectedSubsIndex = 0
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var groupSubs1: Group
    lateinit var tvPrice1: TextView
    lateinit var tvPricePerMonth1: TextView
    var secondSubsBean: android.app.Dialog? = null

    /**
     * Logs "SubsNowTap" with the channel, product code and formatted period of the first offer. It
     * also stores matching "SubsButtonTap" params in EventRegistry.events by name, then starts the
     * purchase for productMonthly, which refreshPrice set.
     */
    fun clickBestSubsItem() {
        selectedSubsIndex = 0
        val eventParams = EventParams()
        if (subsType == 1 || subsType == 2) {
            eventParams.put("postleft", postLeft)
        }
        var am = SysApplication.getInstance().getAnalyticsClient()
        eventParams.setProperty("Channel", AnalyticsManager.currentUserId)
        eventParams.setPackageNumber(0)
        eventParams.setProductCode(subsActivity.productMonthly.productCode)
        // The period must be non-null here, because the !! throws on a null period before any
        // event is logged.
        eventParams.setPackageNumber(PaymentSettings.instance.formatPeriod(subsActivity.productMonthly?.period!!))
        am.logEvent("SubsNowTap", eventParams)
        EventRegistry.events["SubsButtonTap"] = EventParams().apply {
            setProductCode(subsActivity.productMonthly.productCode)
            setPackageNumber(PaymentSettings.instance.formatPeriod(subsActivity.productMonthly?.period!!))
        }


        subsActivity.startPurchase(subsActivity.productMonthly)
    }


    fun bindLandingText() {
        // The artist name is wrapped in <br/> and <b>, so it appears bold on its own line within
        // the title string.
        tvTitle.text = Html.fromHtml(getString(R.string.subscribe_landing_title, "<br/><b>" + OfficialImageHelper.getArtistName(activity!!) + "</b><br/>"))
        tvAlreadySubscribe.text = Html.fromHtml("<u><b>" + getString(R.string.already_subscribe_text) + "</b></u>")
        tvLater.setVisibility(View.GONE)
        // The "already subscribed" link is hidden whenever the payment method "Stripe" is reported
        // as supported, and shown otherwise.
        tvAlreadySubscribe.setVisibility(if (PaymentSettings.instance.isPaymentMethodSupported("Stripe")) View.GONE else View.VISIBLE)
        val rc = CommonHelper.session
        val subscription: SubscriptionState = rc.getSubscriptionState()
        // A remote session flag chooses the plain music-unlock text over the badge text with an
        // inline avatar.
        if (subscription.isMusicTabForSubscriptionListen) {
            tvContent.setText(R.string.SubscribeDescriptionUnlockMusicGen)
        } else {
            val str = "${getString(R.string.SubscribeDescriptionWithBadge)}"
            // The token "%sub_avatar_large" is 17 characters long. The span below covers exactly
            // those characters, so the image replaces the token on screen.
            val index = str.indexOf("%sub_avatar_large")
            val size = tvContent.getLineHeight()
            val sideImage = resources.getDrawable(R.drawable.sub_avatar_large)
            sideImage.setBounds(0, 0, size, size)
            val imageSpan = ImageSpan(sideImage, ImageSpan.ALIGN_BOTTOM)
            val spannableStr = SpannableString(str)
            // When the token is missing, tvContent keeps the text it had from the layout. Flag 33
            // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            if (index != -1 && spannableStr.length > 0) { //str里存在img的话
                spannableStr.setSpan(imageSpan, index, index + 17, 33)
                tvContent.text = spannableStr
            }
        }
    }

    /**
     * Requires the fragment to be attached to a SubscribeActivity. Casting a null activity or any
     * other activity type throws.
     */
    val subsActivity: SubscribeActivity
        get() = activity as SubscribeActivity

    fun showFanReminderDialog() {
        // Picks the plural string for more than one remaining post. For example, postLeft 3 uses
        // SuperfanNFreePostAlertMul, while 1 or 0 uses the singular text.
        val message: String = if (postLeft > 1) {
            String.format(resources.getString(R.string.SuperfanNFreePostAlertMul), postLeft.toString() + "")
        } else {
            String.format(resources.getString(R.string.SuperfanNFreePostAlert), postLeft.toString() + "")
        }

        CommonHelper.showTitledTwoButtonDialog(activity, "", message, resources.getString(R.string.SuperfanDalbeViaRemindMeLater), resources.getString(R.string.upload_dialog_button_yes),
                object : ConfirmDialogListener {
                    // Logs action "subscribe" and starts the purchase of the first offer.
                    override fun onConfirm() {
                        //{"Action": "", "Channel": , "EventName": "FanSubReminderItemTap"}
                        val client = SysApplication.getInstance().getAnalyticsClient()
                        val eventParams = EventParams()
                        eventParams.setAction("subscribe")
                        eventParams.setProperty("Channel", AnalyticsManager.currentUserId)

                        client.logEvent("FanSubReminderItemTap", eventParams)
                        subsActivity.startPurchase(subsActivity.productMonthly)
                    }

                    // Logs action "later", then closes the activity with RESULT_OK.
                    override fun onFailure() {
                        //{"Action": "", "Channel": , "EventName": "FanSubReminderItemTap"}
                        val client = SysApplication.getInstance().getAnalyticsClient()
                        val eventParams = EventParams()
                        eventParams.setAction("later")
                        eventParams.setProperty("Channel", AnalyticsManager.currentUserId)
                        client.logEvent("FanSubReminderItemTap", eventParams)
                        // The dialog can outlive the fragment's attachment, so the activity is
                        // checked for null before finishing it.
                        if (activity != null) {
                            (activity as SubscribeActivity).setResult(Activity.RESULT_OK)
                            (activity as SubscribeActivity).finish()
                        }
                    }

                }).show()

    }

    fun refreshPrice() {
        // A null list is logged, and the method returns with every view left as it was inflated.
        val subsList = SysApplication.getInstance().getTrendingItems()
        if (subsList == null) {
            AppLogger.error("refreshPrice - subsList is null")
            return
        }
        AppLogger.debug("refreshPrice - subsList: %s", subsList)
        //sub list
        if (subsList.size > 0) {
            groupBestValue.visibility = View.VISIBLE
            // Index 0 fills the "best value" slot and becomes both the activity's productMonthly
            // and the application's selected item.
            val bestBean = subsList[0]
            subsActivity.productMonthly = subsList[0]
            SysApplication.getInstance().setSelectedPost(subsList[0])
            tvBestValueTop.setText(bestBean.productCampaign)
            // The label is the period text followed by the monthly price from the activity, and
            // the next line appends "/Mo".
            tvBestPrice.text = SubscribePriceFormatter.INSTANCE.getPeriodLabel(activity!!, bestBean) + subsActivity.formatMonthlyPrice(bestBean)
            tvBestPricePerMonth.text = String.format("/%s", getString(R.string.Mo))
            tvBestDes.setVisibility(View.VISIBLE)
            // subscription length in months, 0 when the period is missing or cannot be parsed
            val month: Int = if (bestBean != null) {
                // Parses an ISO-8601 period with Joda. A parse exception is logged and treated as
                // no period, which gives 0 months.
                val period: Period? = try {
                    if (!TextUtils.isEmpty(bestBean.period)) Period.parse(bestBean.period) else null
                } catch (e: Exception) {
                    AppLogger.logException(e, "getMonth - ex: ")
                    null
                }
                // Counts whole years and months and ignores weeks and days. For example, "P1Y6M"
                // gives 18 and "P6M" gives 6.
                if (period != null) period.years * 12 + period.months else 0
            } else {
                0
            }
            // Offers shorter than a year hide the description and shrink the spacer to 12dp. With
            // "P6M", month is 6, so the description is hidden.
            if (month < 12) {
                tvBestDes.setVisibility(View.GONE)
                spaceBest.layoutParams.height = SysApplication.getInstance().convertDpToPx(12)
            }
            if (bestBean.productFreebies == null || bestBean.productFreebies.size != 0) {
                llFreebie.visibility = View.VISIBLE
                llFreebie.removeAllViews()
            }
            if (bestBean.productFreebies != null) {
                // Each freebie becomes one 12sp TypefaceTextView row in llFreebie, added in list
                // order.
                for (freebie in bestBean.productFreebies) {
                    val textView = TypefaceTextView(activity)
                    textView.gravity = Gravity.START
                    textView.setTextSize(12f)
                    textView.visibility = View.VISIBLE
                    textView.setTextColor(resources.getColor(R.color.subs_price_selected))
                    // CREDIT freebies get an info icon and a click listener that shows a bubble.
                    // Every other type gets plain styled text.
                    if (freebie.freebieType == BillingProductFreebieType.CREDIT) {
                        // Example: the description "5 credits" becomes "5 credits  %ico_info". The
                        // token starts at index 11, and its span runs from 11 to 20 because
                        // "%ico_info" is 9 characters.
                        val str = freebie.freebieDesc + "  %ico_info"
                        val index = str.indexOf("%ico_info")
                        val size = textView.getLineHeight()
                        val sideImage = resources.getDrawable(R.drawable.ico_info)
                        sideImage.setBounds(0, 0, size, size)
                        val imageSpan = ImageSpan(sideImage, ImageSpan.ALIGN_BOTTOM)
                        // Reads the colour resource as text and parses it, so the resource must be
                        // a literal #RRGGBB or #AARRGGBB value or parseColor throws.
                        val bulletSpan = BulletSpan(15, Color.parseColor(resources.getString(R.color.subs_price_selected)))
                        val spannableStr = SpannableString(str)
                        if (index != -1 && spannableStr.length > 0) { //str里存在img的话
                            // Bold italic covers only the description, not the two spaces or the
                            // icon.
                            spannableStr.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, freebie.freebieDesc.length, 33)
                            spannableStr.setSpan(imageSpan, index, index + 9, 33)
                            // BulletSpan is a paragraph style, so anchoring it at the first
                            // character puts one bullet with a 15px gap in front of the row.
                            spannableStr.setSpan(bulletSpan, 0, 1, 33)
                            textView.text = spannableStr
                            textView.setOnClickListener(SubscribeBubbleClickListener(this, textView))
                        }

                    } else {
                        val bulletSpan = BulletSpan(15, Color.parseColor(resources.getString(R.color.subs_price_selected)))
                        val spannableStr = SpannableString(freebie.freebieDesc)
                        spannableStr.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, freebie.freebieDesc.length, 33)
                        spannableStr.setSpan(bulletSpan, 0, 1, 33)
                        textView.text = spannableStr
                    }
                    llFreebie.addView(textView)

                }
            }
        } else {
            // With an empty list, the best-value group and the "later" link are both hidden.
            groupBestValue.visibility = View.GONE
            tvLater.visibility = View.GONE
        }
        // second subscription option
        if (subsList.size > 1) {
            // Index 1 fills the second slot and becomes the activity's productYearly, with the
            // same period-plus-price label.
            val bestBean = subsList[1]
            groupSubs1.visibility = View.VISIBLE
            subsActivity.productYearly = subsList[1]
            tvPrice1.text = SubscribePriceFormatter.INSTANCE.getPeriodLabel(activity!!, bestBean) + subsActivity.formatMonthlyPrice(bestBean)
            tvPricePerMonth1.text = String.format("/%s", getString(R.string.Mo))

        } else {
            // With fewer than two products, the second slot stays hidden.
            groupSubs1.visibility = View.GONE
        }
    }

    /**
     * Steps run in order: inflate, bind, read the page and quota, set the page text, style the
     * buttons, then refreshPrice, which needs the bound views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.subscribe_fragment, container, false)
        ButterKnife.bind(this, view)
        subsType = subsActivity.page
        postLeft = subsActivity.remainQuota
        when (subsType) {
            0 -> {
                bindLandingText()
            }
            1 -> {
                // Pages 1 and 2 share the promote title with the artist name. Only page 1 shows
                // the underlined "remind me later" link.
                tvTitle.text = Html.fromHtml(String.format(resources.getString(R.string.SuperfanDalbeViaPromoteTitle), OfficialImageHelper.getArtistName(activity!!)))
                tvLater.text = Html.fromHtml("<u><b>" + getString(R.string.SuperfanDalbeViaRemindMeLater) + "</b></u>")

                tvLater.setVisibility(View.VISIBLE)
                tvAlreadySubscribe.setVisibility(View.GONE)
                // Uses the same 17-character avatar token replacement as bindLandingText, but
                // applied to the promote text.
                val str = "${getString(R.string.SuperfanDalbeViaPromoteTextWithBadge)}"
                val index = str.indexOf("%sub_avatar_large")
                val size = tvContent.getLineHeight()
                val sideImage = resources.getDrawable(R.drawable.sub_avatar_large)
                sideImage.setBounds(0, 0, size, size)
                val imageSpan = ImageSpan(sideImage, ImageSpan.ALIGN_BOTTOM)
                val spannableStr = SpannableString(str)
                if (index != -1 && spannableStr.length > 0) { //str里存在img的话
                    spannableStr.setSpan(imageSpan, index, index + 17, 33)
                    tvContent.text = spannableStr
                }

            }
            2 -> {
                tvTitle.text = Html.fromHtml(String.format(resources.getString(R.string.SuperfanDalbeViaPromoteTitle), OfficialImageHelper.getArtistName(activity!!)))
                tvLater.setVisibility(View.GONE)
                tvAlreadySubscribe.setVisibility(View.GONE)
                val str = "${getString(R.string.SuperfanDalbeViaPromoteTextWithBadge)}"
                val index = str.indexOf("%sub_avatar_large")
                val size = tvContent.getLineHeight()
                val sideImage = resources.getDrawable(R.drawable.sub_avatar_large)
                sideImage.setBounds(0, 0, size, size)
                val imageSpan = ImageSpan(sideImage, ImageSpan.ALIGN_BOTTOM)
                val spannableStr = SpannableString(str)
                if (index != -1 && spannableStr.length > 0) { //str里存在img的话
                    spannableStr.setSpan(imageSpan, index, index + 17, 33)
                    tvContent.text = spannableStr
                }
            }
            // Page 3 uses the landing title with fixed unlock text and hides both links.
            3 -> {
                tvTitle.text = Html.fromHtml(getString(R.string.subscribe_landing_title, "<br/><b>" + OfficialImageHelper.getArtistName(activity!!) + "</b><br/>"))
                tvContent.setText(R.string.SubscribeDescriptionUnlockMusic)
                tvLater.setVisibility(View.GONE)
                tvAlreadySubscribe.setVisibility(View.GONE)
            }
            else -> bindLandingText()
        }
        // Hands the page type back to the activity after the text is chosen.
        subsActivity.setPage(subsType)
        // Both subscribe buttons use the theme's contrast colour for their text.
        tvBestSubscribe.setTextColor(ThemeColors.contrastColor)
        tvSubscribe1.setTextColor(ThemeColors.contrastColor)
        refreshPrice()
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


}
