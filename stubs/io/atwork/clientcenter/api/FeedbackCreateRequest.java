// Stand-in for the client center's feedback request.
package io.atwork.clientcenter.api;

import io.atwork.clientcenter.RequestFields;

import java.util.List;

public class FeedbackCreateRequest extends RequestFields<FeedbackCreateRequest> {

    public static FeedbackCreateRequest newBuilder(String clientId, String feedback) {
        return new FeedbackCreateRequest().with("clientId", clientId).with("feedback", feedback);
    }

    public FeedbackCreateRequest tenantId(String tenantId) {
        return with("tenantId", tenantId);
    }

    public FeedbackCreateRequest devicePlatform(String devicePlatform) {
        return with("devicePlatform", devicePlatform);
    }

    public FeedbackCreateRequest device(String device) {
        return with("device", device);
    }

    public FeedbackCreateRequest systemVersion(String systemVersion) {
        return with("systemVersion", systemVersion);
    }

    public FeedbackCreateRequest productVersion(String productVersion) {
        return with("productVersion", productVersion);
    }

    public FeedbackCreateRequest pictures(List<String> pictures) {
        return with("pictures", pictures);
    }
}
