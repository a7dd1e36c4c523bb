package io.fennolix.notify;

import io.atwork.clientcenter.notify.api.NotifySendRequest;
import io.atwork.clientcenter.notify.api.NotifyService;
import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/notify")
public class NotifyResource {

    private final NotifyService notifyService;

    public NotifyResource(NotifyService notifyService) {
        this.notifyService = notifyService;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void captcha(CaptchaDto captchaDto) {
        Client client = ClientContext.get();
        notifyService.send(NotifySendRequest.newBuild()
                .tenantId(client.tenantId())
                .clientId(captchaDto.clientId)
                .notifyKey(captchaDto.notifyKey)
                .message(captchaDto.message)
                .type(captchaDto.type)
                .build());
    }

    private static class CaptchaDto {
        String clientId;
        String notifyKey;
        String message;
        String type;
    }
}
