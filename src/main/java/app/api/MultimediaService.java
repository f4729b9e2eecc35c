/*
 * Requests presigned upload URLs from the multimedia service. refreshClient stores the
 * ServiceManager ticket, rebuilds Retrofit with it and clears the cached MultimediaApi, which the
 * request lambda recreates the next time it runs. requestUploadUrl builds the upload request
 * before handing the call to makeRequest.
 */
package app.api;

import io.swagger.client.multimedia.api.MultimediaApi;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

public class MultimediaService extends ApiBase {
    public Retrofit retrofit;
    public MultimediaApi multimediaApi;
    public String ticket;

    public MultimediaService() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        ticket = ServiceManager.getInstance().getTicket();
        timber.log.Timber.v("setClientTicket", new Object[0]);
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%s/multimedia/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(this.ticket))
                .build();
        multimediaApi = null;
    }

    public void requestUploadUrl(ResourceUploadingRequest.ResourceAssociationTypeEnum resourceAssociationTypeEnum,
                                 ResourceUploadingRequest.ResourceTypeEnum resourceTypeEnum,
                                 String resourceId,
                                 ApiCallback callback) {
        ResourceUploadingRequest request = new ResourceUploadingRequest();
        request.setResourceAssociationType(resourceAssociationTypeEnum);
        request.setResourceType(resourceTypeEnum);
        // The extension depends only on the resource type: PHOTO gives jpg, and every other type,
        // including null, gives mp4.
        request.setResourceFileExtension(resourceTypeEnum == ResourceUploadingRequest.ResourceTypeEnum.PHOTO ? "jpg" : "mp4");

        makeRequest(callback, () -> {
            // The proxy is created inside the lambda, so it is built from whichever client is
            // current when makeRequest runs the call.
            if (multimediaApi == null) {
                multimediaApi = retrofit.create(MultimediaApi.class);
            }
            return multimediaApi.generateResourceUploadingPresignedUrl(SysApplication.shortPackName,
                    resourceId, request);
        });
    }

}
