/*
 * Performs the region lookup as a Kotlin one-argument function that Anko's doAsync runs in the
 * background. It reads JSON from the resolved region-check URL and parses it with Gson into
 * RegionCheckResponse. It then stores the Android region in RegionCheckUtil.
 */
package mobi.quarador.music.standard.util.regioncheck;

import app.server.ServerBase;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

import timber.log.Timber;

public final class RegionFetcher extends Lambda implements Function1 {

    public static final RegionFetcher INSTANCE = new RegionFetcher();

    public RegionFetcher() {
        // Arity 1 matches Function1; the untyped invoke casts its argument to the typed overload
        // and returns Unit, as Kotlin lambdas must.
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        invoke((AnkoAsyncContext) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<? extends RegionCheckUtil> receiver) {
        try {
            URL url = new URL(ServerBase.resolve("https://regioncheck.service.example"));
            InputStreamReader inputStreamReader = new InputStreamReader(url.openStream());
            Gson gson = new Gson();
            RegionCheckUtil.RegionCheckResponse regionCheckResponse = gson.fromJson(inputStreamReader, RegionCheckUtil.RegionCheckResponse.class);
            Object[] logArgs = new Object[0];
            Timber.d("fetchRegion - region_Android: " + regionCheckResponse.getRegion().getAndroid(), logArgs);
            RegionCheckUtil.INSTANCE.setRegion(regionCheckResponse.getRegion().getAndroid());
        } catch (Throwable throwable) {
            Object[] errorLogArgs = new Object[0];
            Timber.d(throwable, "fetchRegion", errorLogArgs);
        }
    }
}
