/*
 * Accepts a JSON POST that sends a notification through the notify service, with no response
 * content. The tenant comes from the Client in ClientContext. The target client id, notify key,
 * message text and type are copied from the request body unchanged.
 */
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
    public void send(NotifyDto notifyDto) {
        Client client = ClientContext.get();
        // Unlike the captcha and feedback builders, this one starts with no arguments, and each
        // body field is set through its own setter.
        notifyService.send(NotifySendRequest.newBuild()
                .tenantId(client.tenantId())
                .clientId(notifyDto.clientId)
                .notifyKey(notifyDto.notifyKey)
                .message(notifyDto.message)
                .type(notifyDto.type)
                .build());
    }

    private static class NotifyDto {
        String clientId;
        String notifyKey;
        String message;
        String type;
    }
}
