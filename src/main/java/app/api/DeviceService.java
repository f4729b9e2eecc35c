/*
 * Builds a Retrofit client for the device endpoints and uses it to register this device or to
 * delete a device by id, both under the forum key SysApplication.shortPackName. refreshClient
 * rebuilds the Retrofit instance with the current account ticket and drops the cached DeviceApi.
 * Each request then recreates that API from whichever Retrofit instance is current, so calls made
 * after a refresh use the client built with the new ticket.
 */
package app.api;

import android.os.Build;

import io.swagger.client.device.api.DeviceApi;
import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceRequest;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

/**
 * Client for the device endpoints. ServiceManager creates it on demand and rebuilds it in
 * refreshServiceClients().
 */
public class DeviceService extends ApiBase {
    public Retrofit retrofit;
    public DeviceApi deviceApi;

    public DeviceService() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        String ticket = ServiceManager.getInstance().getTicket();
        timber.log.Timber.v("setClientTicket", new Object[0]);
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/device/v1/", CommonHelper.getBaseUrl()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.createRetrofitClient(ticket))
            .build();
        // Cleared so that the next request creates DeviceApi from the new Retrofit; the old proxy
        // would stay tied to the previous Retrofit instance and its HTTP client.
        deviceApi = null;
    }

    public void createDevice( ApiCallback callback){
        // The request carries the push registration id, the device model, the OS release string
        // and the app id, which is sent as the device UUID.
        String id = MainActivity.getLastRegId();
        String model = SysApplication.instance.getDeviceModel();
        String version = Build.VERSION.RELEASE;
        String uuid = SysApplication.instance.getAppId();
        DeviceCreateOrUpdateOwnDeviceRequest request = new DeviceCreateOrUpdateOwnDeviceRequest()
                .regId(id)
                .deviceName(model)
                .osVersion(version)
                .deviceUuid(uuid);
        timber.log.Timber.d("createDevice: " + request, new Object[0]);

        makeRequest(callback, () -> {
            // Created inside the request lambda rather than in the constructor, so it always comes
            // from the Retrofit built by the latest refreshClient.
            if (deviceApi == null) deviceApi = retrofit.create(DeviceApi.class);
            return deviceApi.forumsForumIdDevicesPost(SysApplication.shortPackName, request);
        });
    }

    public void deleteDeviceById(long deviceId, ApiCallback callback) {
        makeRequest(callback, () -> {
            if (deviceApi == null) deviceApi = retrofit.create(DeviceApi.class);
            return deviceApi.forumsForumIdDevicesDeviceIdDelete(SysApplication.shortPackName, deviceId);
        });
    }
}
