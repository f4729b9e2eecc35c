/*
 * Feeds literal JSON bodies through the converter the app installs in Retrofit and checks a few
 * fields of each result. Three bodies are wrapped responses with code, message and data, and one
 * is a bare array. parse is the only path: it asks Retrofit for the response-body converter of a
 * type and converts a body built from the string, so no request is ever made. The time fields
 * cover ISO text with and without a fraction, and numeric epoch milliseconds.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.Instant;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.swagger.client.billing.model.BillingGetProductsResponse;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.member.model.MembershipGetUserResponse;
import mobi.quarador.music.standard.application.SysApplication;
import retrofit2.Retrofit;

/** Issue 4: each envelope kind, shaped as the stub server sends it, parses with the app's Gson set-up. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeParsingTest {

    /**
     * Builds a fresh Retrofit per call. The base URL is only required by the builder and is never
     * contacted. SysApplication.instance must exist when this runs. The type may be a class or a
     * TypeToken's generic type, and the caller casts the Object result.
     */
    static Object parse(Type type, String json) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory()).build();
        // The empty annotation array means no method annotations take part in choosing the
        // converter.
        return retrofit.<Object>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    @Test
    public void eachEnvelopeKindParsesIntoTheModelsTheCallersRead() throws Exception {
        FeedGetPostsResponse feed = (FeedGetPostsResponse) parse(FeedGetPostsResponse.class,
                "{\"code\":0,\"message\":\"OK\",\"data\":[{\"postId\":11,\"postType\":\"PHOTO\",\"postStatus\":\"DONE\","
                + "\"pinned\":true,\"createdAt\":\"2024-03-01T10:15:30.250Z\",\"forumId\":\"f1\",\"commentCount\":2,"
                + "\"starUsers\":[],\"topComments\":[],\"me\":{\"boosted\":0},"
                + "\"context\":{\"message\":\"hello\",\"translationToggle\":false},"
                + "\"multimedia\":{\"mediaPhotoUrl\":\"http://x/p.jpg\"},"
                + "\"author\":{\"userId\":7,\"displayName\":\"Artist\",\"artist\":true}}]}");
        // The first element of data; postId arrives as a JSON number and is read back as a boxed
        // long.
        FeedPost post = feed.getData().get(0);
        assertEquals(11L, post.getPostId().longValue());
        // Compared through epoch milliseconds, so the .250 fraction must survive; dropping it
        // would leave the values 250 ms apart.
        assertEquals(Instant.parse("2024-03-01T10:15:30.250Z").toEpochMilli(), post.getCreatedAt().getMillis());

        // A list's element type cannot be passed as a class, so the TypeToken's anonymous subclass
        // carries List<DalbeViaPost>; for the same reason the cast is unchecked.
        @SuppressWarnings("unchecked")
        List<DalbeViaPost> fan = (List<DalbeViaPost>) parse(new TypeToken<List<DalbeViaPost>>() {}.getType(),
                "[{\"postId\":21,\"user\":{\"memberAppProfileId\":8,\"displayName\":\"Fan\",\"isSuperfan\":false},"
                + "\"content\":{\"uuid\":\"3f2b8c1e-5d4a-4e7b-9c21-0a6f1d2e3b4c\",\"article\":\"hi\",\"type\":1},"
                + "\"meta\":{\"score\":2.0,\"superstarCount\":0,\"commentCount\":1,\"topComments\":[]},"
                + "\"state\":0,\"createTime\":1709288130250,\"lastUpdateTime\":1709288130250}]");
        assertEquals(21L, fan.get(0).getPostId().longValue());
        // This time field is a plain epoch-millisecond number and must come back unchanged as a
        // long.
        assertEquals(1709288130250L, fan.get(0).getCreateTime().longValue());
        assertEquals("Fan", fan.get(0).getUser().getDisplayName());

        BillingGetProductsResponse products = (BillingGetProductsResponse) parse(BillingGetProductsResponse.class,
                "{\"code\":0,\"message\":\"OK\",\"data\":[{\"productId\":401,\"productName\":\"100 Stars\","
                + "\"productCode\":\"stars_100\",\"productType\":\"CREDIT\",\"purchaseType\":\"CONSUMABLE\","
                + "\"labelTypes\":[\"CREDIT\"],\"productCredit\":100,"
                + "\"productPrice\":{\"listPrice\":1.99,\"price\":1.99,\"currencyCode\":\"USD\"},"
                + "\"paymentMethods\":[{\"methodId\":2,\"methodType\":\"GOOGLE_PLAY\",\"methodCode\":\"stars_100\"}],"
                + "\"forumId\":\"f1\"}]}");
        // Only the id and credit are read back; the nested price and payment objects only have to
        // parse without error.
        assertEquals(401L, products.getData().get(0).getProductId().longValue());
        assertEquals(100, products.getData().get(0).getProductCredit().intValue());

        MembershipGetUserResponse user = (MembershipGetUserResponse) parse(MembershipGetUserResponse.class,
                "{\"code\":0,\"message\":\"OK\",\"data\":{\"forumId\":\"f1\",\"memberId\":5,\"userId\":5,"
                + "\"displayName\":\"Mina\",\"artist\":false,\"superFan\":true,\"locked\":false,\"freshUser\":false,"
                + "\"createdAt\":\"2024-03-01T10:15:30Z\",\"updatedAt\":\"2024-03-01T10:15:30Z\"}}");
        // Here data is one object rather than a list; its timestamps have no fraction and only
        // need to parse.
        assertEquals("Mina", user.getData().getDisplayName());
    }
}
