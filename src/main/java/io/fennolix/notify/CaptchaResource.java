/*
 * Accepts a JSON POST asking for a captcha and hands it to the captcha service, with no response
 * content. Only the tenant comes from the Client in ClientContext. The captcha type, target client
 * id and captcha key all come from the request body.
 */
package io.fennolix.notify;

import io.atwork.clientcenter.notify.api.CaptchaRequest;
import io.atwork.clientcenter.notify.api.CaptchaService;
import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/captcha")
public class CaptchaResource {

    private final CaptchaService captchaService;

    public CaptchaResource(CaptchaService captchaService) {
        this.captchaService = captchaService;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void captcha(CaptchaDto captchaDto) {
        Client client = ClientContext.get();
        // Type is the builder's required argument. The clientId set here is the body's value, not
        // the context client's.
        captchaService.captcha(CaptchaRequest.newBuilder(captchaDto.type)
                .tenantId(client.tenantId())
                .clientId(captchaDto.clientId)
                .captchaKey(captchaDto.captchaKey)
                .build());
    }

    private static class CaptchaDto {
        String clientId;
        String captchaKey;
        String type;
    }
}
