/*
 * Single entry point for the app's API calls: a lazily created singleton holds one instance of
 * each service client, creates each one on first use and forwards calls to it. It builds the
 * swagger request models from the caller's arguments plus the forum key
 * SysApplication.shortPackName and the app id as device UUID. The account service also supplies
 * the ticket that DeviceService passes to its HTTP client, so refreshServiceClients has to run
 * after the ticket changes to rebuild the clients already created. It also persists the old
 * account name and the forum config's version thresholds to the default SharedPreferences.
 */
package app.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.config.RemoteConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingGetBillsResponse;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.forum.model.ForumGetConfigResponse;
import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

public class ServiceManager {
    public static ServiceManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ServiceManager getInstance(){
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public enum SourceType{
        TYPE_NONE,
        TYPE_ACTIVITY_PAGE,
        TYPE_MENU_LOGIN,
        TYPE_MENU_JALNENIA,
        TYPE_CENTER_STAR,
        TYPE_FEED_CONTENT,
        TYPE_DALBEVIA_FAB,
        TYPE_DALBEVIA,
        TYPE_MENU_STAR,
        TYPE_MENU_SUBSCRIPTION,
        TYPE_DEEPLINK,
        TYPE_FEED_CORNER_SUPERFAN
    }

    /**
     * Alias of getInstance; both return the same object.
     */
    public static ServiceManager getDefault() {
        return getInstance();
    }
    /**
     * Each client field starts null and is filled by its getter below or, for deviceService and
     * resourceService, inside the methods that use them.
     */
    public AccountService ticketService;
    public DalbeViaRepository dalbeViaService;
    public InboxService inboxMessageService;
    public FeedRepository forumService;
    public ForumRepository configService;
    public MembershipService membershipService;
    public DeviceService deviceService;
    public MultimediaService resourceService;
    public BillingApi billingService;
    public InboxChannelService inboxChannelService;
    /**
     * Creates the account service if needed and hands it the error so it can report the failed
     * ticket creation.
     */
    public void onCreateTicketError(Object error) {
        timber.log.Timber.d("Membership_createServiceTicketError - " + error, new Object[0]);
        AccountService ticketService = getTicketService();
        ticketService.notifyFailure(error);
    }
    public void onCreateTicketSuccess() {
        timber.log.Timber.d("Membership_createServiceTicketSuccess", new Object[0]);
        AccountService ticketService = getTicketService();
        ticketService.notifySuccess();
    }
    /**
     * TextUtils.isEmpty covers both null and "", so callers get an empty string instead of null.
     */
    public String getServiceTicket(){
        String token = getTicketService().getConvertPackageName();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }
    public void createServiceTicket(ApiCallback callback) {
        timber.log.Timber.d("Membership_createServiceTicket", new Object[0]);
        getTicketService().requireLogin(callback);

    }
    public void getAvatarUploadUrl(ApiCallback callback) {
      timber.log.Timber.d("Membership_getAvatarUploadUrl", new Object[0]);
      getTicketService().getAvatarUploadUrl(callback);
    }
    public void getForumDetail(long dalbeViaId, ApiCallback callback) {
        getForumService().unconstraintPost2(dalbeViaId ,callback);
    }


    /**
     * Lazy getter: the repository is created on the first call and the same object is reused
     * afterwards; the other getters below follow the same pattern.
     */
    public final DalbeViaRepository getDalbeViaService() {
        if (dalbeViaService == null)  {
            dalbeViaService = new DalbeViaRepository();
        }
        return dalbeViaService;
    }

  public final FeedRepository getForumService() {
    if (forumService == null)  {
        forumService = new FeedRepository();
    }
    return forumService;
  }
  public final ForumRepository getConfigService() {
    if (configService == null) {
        configService = new ForumRepository();
    }
    return configService;
  }
  public final InboxService getInboxMessageService() {
        if (inboxMessageService == null) {
            inboxMessageService = new InboxService();
        }
        return inboxMessageService;
  }
  public final MembershipService getMembershipService(){
        if (membershipService == null) {
            membershipService = new MembershipService();
        }
        return membershipService;
  }
  public final AccountService getTicketService() {
        if (ticketService == null) {
            ticketService = new AccountService();
        }
        return ticketService;
  }
  /**
   * Rebuilds only the clients that already exist; a null client is skipped because it builds with
   * the current ticket when it is created, as DeviceService does in its constructor. Call this
   * after the ticket changes. The final RxJavaPlugins.reset() clears every global RxJava hook and
   * error handler in the process, not only ones tied to these clients.
   */
  public void refreshServiceClients() {
        if (forumService != null) {
            forumService.refreshClient();
        }
        if (dalbeViaService != null) {
            dalbeViaService.refreshClient();
        }
        if (inboxMessageService != null) {
            inboxMessageService.refreshClient();
        }
        if (inboxChannelService != null) {
            inboxChannelService.refreshClient();
        }
        if (deviceService != null) {
            deviceService.refreshClient();
        }
        if (ticketService != null) {
            ticketService.refreshClient();
        }
        if (membershipService != null) {
            membershipService.refreshClient();
        }
        if (billingService != null) {
            billingService.refreshClient();
        }
        if (resourceService != null) {
            resourceService.refreshClient();
        }
        if (configService != null) {
            configService.refreshClient();
        }
        RxJavaPlugins.reset();
  }
  public final BillingApi getBillingService() {
       if (billingService == null) {
           billingService = new BillingApi();
       }
       return billingService;
  }

  public void getPreference(String keys, ApiCallback callback) {
      getMembershipService().getPreference(keys, callback);
  }
  /**
   * Pin-code check: the forum key, phone number, pin and app id go into one request to the
   * membership service.
   */
  public void verifyPincode(String number, String pincode, ApiCallback callback) {
        MembershipPincodeVerificationRequest request = new MembershipPincodeVerificationRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setPhoneNumber(number);
        request.setPincode(pincode);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        getMembershipService().verifyPhonePinCode(request, callback);
  }
    public void getUserProfile( ApiCallback callback) {
       // The caller's callback is wrapped in UserProfileCallback, which stores the profile in the
       // application before the caller receives it.
       getMembershipService().getUserProfile(new UserProfileCallback(this, callback));
    }

    /**
     * Reads the in-memory value held on the account service, not SharedPreferences; null or empty
     * becomes "".
     */
    public String getOldAccount() {
        timber.log.Timber.d("Membership_getOldAccount", new Object[0]);
        AccountService ticketService = getTicketService();
        String oldAccount = ticketService.oldAccount;
        if (TextUtils.isEmpty(oldAccount)) {
            return "";
        }
        return oldAccount;
    }
    /**
     * The ticket that DeviceService.refreshClient passes to createRetrofitClient.
     */
    public String getTicket() {
        return getTicketService().getAccountToken();
    }

    /**
     * Updates the in-memory copy first so getOldAccount sees it at once, then writes it under
     * Pref_Old_Account with commit(), which writes synchronously on the calling thread.
     */
    public void saveOldAccount(String account) {
        AccountService ticketService = getTicketService();
        SharedPreferences sharedPreferences;
        ticketService.oldAccount = account;
        String oldAccount = ticketService.oldAccount;
        timber.log.Timber.d("saveOldAccountToPref - oldAccount: " + oldAccount + ", account: " + account, new Object[0]);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("Pref_Old_Account", account);
        edit.commit();
    }

    /**
     * Refresh grant: the refresh token takes the place of the phone and pin or the provider token
     * used by the other createAuthToken callers.
     */
    public void refreshAccessToken(String refreshToken, ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setGrantType(MembershipAccessTokenRequest.GrantTypeEnum.REFRESH_TOKEN);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        request.setRefreshToken(refreshToken);
        getMembershipService().createAuthToken(request, callback);
    }

    /**
     * Builds the same request as requestPhoneVerification; the two differ only in sending it to
     * requestVoicePinCode instead of requestPinCode.
     */
    public void sendPhoneVerification(String phone, ApiCallback callback) {
        MembershipPhoneVerificationRequest request = new MembershipPhoneVerificationRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setPhoneNumber(phone);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        getMembershipService().requestVoicePinCode(request, callback);
    }

    public void requestPhoneVerification(String phone, ApiCallback callback) {
        MembershipPhoneVerificationRequest request = new MembershipPhoneVerificationRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setPhoneNumber(phone);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        getMembershipService().requestPinCode(request, callback);
    }

    public void getHiddenDalbeViaIds( ApiCallback callback) {
        getDalbeViaService().getHiddenPostIds(callback);
    }

    public void getFeedPost(long postId, ApiCallback callback) {
        getForumService().getPost(postId, callback);
    }

    /**
     * The device client is created inline rather than through a getter; its constructor builds the
     * Retrofit client with the current ticket.
     */
    public void deleteDevice(long deviceId, ApiCallback callback) {
        if (deviceService == null) {
            deviceService = new DeviceService();
        }
        deviceService.deleteDeviceById(deviceId, callback);
    }

    public void getDalbeViaById(long feedId, ApiCallback apiCallback) {
        getDalbeViaService().getPost(feedId, apiCallback);
    }

    public void getBoostMessages(int startIndex, int limit, ApiCallback apiCallback) {
      getInboxMessageService().getBoostMessages(startIndex, limit, apiCallback);
    }

    public void getActivityMessages(int startIndex, int limit, ApiCallback apiCallback) {
       getInboxMessageService().getActivityMessages(startIndex, limit, apiCallback);
    }

    public void getMyBoosts(long postId, ApiCallback apiCallback) {
        // The boost endpoint takes a list, so the single id is wrapped in an immutable one-element
        // list.
        List<Long> postIds = Collections.singletonList(postId);
        getForumService().getMeBoosts(postIds, apiCallback);
    }

    /**
     * SMS grant: the phone number and pin stand in for a provider token.
     */
    public void loginWithSms(String phone, String pin, ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setPhoneNumber(phone);
        request.setPincode(pin);
        request.setGrantType(MembershipAccessTokenRequest.GrantTypeEnum.SMS);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        getMembershipService().createAuthToken(request, callback);
    }

    /**
     * @param type login provider.
     * @param accessToken the provider's access token.
     * @param callback callback for api.
     */
    public void loginWithThirdParty(LoginMethod type, String accessToken, ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.setForumId(SysApplication.shortPackName);
        request.setAccessToken(accessToken);
        request.setDeviceUuid(SysApplication.instance.getAppId());
        // Stays null for any LoginMethod constant not handled below, which leads to the else
        // branch.
        MembershipAccessTokenRequest.GrantTypeEnum grantType = null;
        switch (type) {
            case TYPE_FB:
                grantType = MembershipAccessTokenRequest.GrantTypeEnum.FACEBOOK;
                break;
            case TYPE_GOOGLE:
                grantType = MembershipAccessTokenRequest.GrantTypeEnum.GOOGLE;
                break;
            case TYPE_PHONE:
                grantType = MembershipAccessTokenRequest.GrantTypeEnum.PHONE;
                break;
        }
        if (grantType != null) {
            request.setGrantType(grantType);
            getMembershipService().createAuthToken(request, callback);
        } else {
            // An unmapped provider is reported through the callback, and no request is sent.
            callback.onError("grantType is null");
        }
    }

    public void getSuperstarLists(List<Long> postIds, int rankCount, ApiCallback apiCallback) {
        getDalbeViaService().getSuperstarList(postIds, rankCount, null, apiCallback);
    }

    public void getMyDalbeViaStars(long feedId, long followerId, ApiCallback apiCallback) {
        // Non-positive ids return at once and the callback is never called, so a caller waiting on
        // it gets no reply.
        if (feedId <= 0 || followerId <= 0) return;
        // Builds one quoted pair: feedId 12 and followerId 34 give 12-34 wrapped in literal
        // double-quote characters.
        List<String> followPairs = Collections.singletonList("\"" + feedId + "-" + followerId + "\"");
        getDalbeViaService().getSuperstarListPerUser(followPairs, apiCallback);
    }

    public void postDalbeViaComment(long feedId, String content, int contentType, JSONObject metadata, ApiCallback apiCallback) {
        // The metadata is sent as its JSON text, or null when none is given; postDalbeViaReply
        // builds the same body and adds the comment id.
        DalbeViaContentRequest request = new DalbeViaContentRequest()
                .article(content)
                .type(contentType)
                .metadata(metadata == null ? null : metadata.toString());
        getDalbeViaService().createComment(feedId, request, apiCallback);
    }
    public void postDalbeViaReply(long dalbeViaId, long commentId, String content, int contentType, JSONObject metadata, ApiCallback apiCallback) {
        DalbeViaContentRequest request = new DalbeViaContentRequest()
                .article(content)
                .type(contentType)
                .metadata(metadata == null ? null : metadata.toString());
        getDalbeViaService().createReply(dalbeViaId, commentId, request, apiCallback);
    }

    public void getFeedPosts(int offset, int size, ApiCallback callback) {
       getForumService().getPosts(offset, size, callback);
    }
    public void getFeedComments(long postId, int offset, int size, boolean comment, ApiCallback callback) {
        getForumService().getCommentsPage(postId, offset, size, comment, callback);
    }

    public void getForumPage(long forumId, int page, ApiCallback callback) {
        getForumService().updateFeedStars(forumId, page, callback);
    }
    public void getStarUsers(long postId, int offset, int size, ApiCallback callback) {
        getForumService().getStarUsers(postId, offset, size, callback);
    }


    public void getFeedReplies(long postId, long commentId, int offset, int active, ApiCallback callback) {
        getForumService().getReplies(postId, commentId, offset, active, callback);
    }

    /**
     * Uses the same inline creation as deleteDevice, so both methods share one DeviceService.
     */
    public void registerDevice(ApiCallback apiCallback) {
        if (deviceService == null) {
            deviceService = new DeviceService();
        }
        deviceService.createDevice(apiCallback);
    }

  public void getBills(List<String> accountType,
                       List<String> billType,
                       List<String> billSortBy,
                       List<String> statuses,
                       int page,
                       int limit,
                       ApiCallback apiCallback) {
    getBillingService().getBills2(accountType, billType, billSortBy, statuses, page, limit, apiCallback);
  }
  /**
   * Blocking counterpart of getBills that returns the response directly instead of through a
   * callback.
   */
  public BillingGetBillsResponse getBillsSync(List<String> accountType,
                       List<String> billType,
                       List<String> billSortBy,
                       List<String> statuses,
                       int page,
                       int limit) {
    return getBillingService().getBillListSync(accountType, billType, billSortBy, statuses, page, limit);
  }
  public void getBillDetail(long billId, ApiCallback apiCallback) {
    getBillingService().cancelPayment(billId, apiCallback);
  }

  public void verifyBill(long billId, BillingBillVerificationRequest body, ApiCallback apiCallback) {
    getBillingService().verifyBill(billId, body, apiCallback);
  }

  public void getBillByReceipt(String token, ApiCallback apiCallback) {
    getBillingService().getCoupon2(token, apiCallback);
  }

  public void uploadResource(ResourceUploadingRequest.ResourceAssociationTypeEnum associationType,
                             ResourceUploadingRequest.ResourceTypeEnum type,
                             String file,
                             ApiCallback apiCallback) {
    // Created inline like the device client; no getter exists for it here.
    if (resourceService == null) resourceService = new MultimediaService();
    resourceService.requestUploadUrl(associationType, type, file, apiCallback);
  }

  /**
   * Fetches the forum config and stores its mandatory and optional version thresholds in the
   * default SharedPreferences; errors are ignored, so the stored values stay as they were.
   */
  public void loadForumConfig() {
    getConfigService().fetchLegacyCloudConfig(new ApiCallback() {
      @Override
      public void onError(Object error) {

      }

      @Override
      public void onSuccess(Object object) {
        // Any other success object is ignored.
        if (object instanceof ForumGetConfigResponse) {
          // Any exception, such as a missing config field or a version that is not numeric once
          // the dots are removed, is swallowed by the catch, leaving earlier preference values in
          // place.
          try {
            ForumGetConfigResponse response = (ForumGetConfigResponse) object;
            // Round-trips the legacy config through Gson JSON so it can be read back as a
            // RemoteConfig.
            JsonObject tree = new JsonParser().parse(new Gson().toJson(response.getData().getLegacyCloudConfig())).getAsJsonObject();
            RemoteConfig remoteConfig = new Gson().fromJson(tree, RemoteConfig.class);
            // Versions come as dotted strings; the dots are stripped to store them as numbers
            long mandatoryVersion = Long.parseLong(remoteConfig.getCheckVersion().getVersionInfo().getMandatoryVersion().replace(".", ""));
            timber.log.Timber.d("setOaMandatoryVersion: " + mandatoryVersion, new Object[0]);
            PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext)
                    .edit()
                    .putLong("mandatoryVersion", mandatoryVersion)
                    .commit();
            // As with the mandatory version, 2.10.3 becomes 2103. The two keys are committed
            // separately, so if this parse fails the mandatory value has already been stored.
            long optionVersion = Long.parseLong(remoteConfig.getCheckVersion().getVersionInfo().getOptionVersion().replace(".", ""));
            timber.log.Timber.d("setOaOptionVersion: " + optionVersion, new Object[0]);
            PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext)
                    .edit()
                    .putLong("optionVersion", optionVersion)
                    .commit();
          } catch (Exception ex) {
            // noop
          }
        }
      }
    });
  }
}
