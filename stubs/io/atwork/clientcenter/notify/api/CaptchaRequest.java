// Stand-in for the client center's captcha request.
package io.atwork.clientcenter.notify.api;

import io.atwork.clientcenter.RequestFields;

public class CaptchaRequest extends RequestFields<CaptchaRequest> {

    public static CaptchaRequest newBuilder(String type) {
        return new CaptchaRequest().with("type", type);
    }

    public CaptchaRequest tenantId(String tenantId) {
        return with("tenantId", tenantId);
    }

    public CaptchaRequest clientId(String clientId) {
        return with("clientId", clientId);
    }

    public CaptchaRequest captchaKey(String captchaKey) {
        return with("captchaKey", captchaKey);
    }
}
