/*
 * Accepts a JSON feedback submission over POST and forwards it to the feedback service, with no
 * response content. The tenant, client id and device platform come from the Client held by
 * ClientContext. The feedback text, pictures and device details come from the request body.
 */
package io.fennolix.feedback;

import io.atwork.clientcenter.api.FeedbackCreateRequest;
import io.atwork.clientcenter.api.FeedbackService;
import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/feedback")
public class FeedbackResource {

    private final FeedbackService feedbackService;

    public FeedbackResource(FeedbackService feedbackService) {
        this.feedbackService = feedbackService;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void feedbackOps(FeedbackDto feedbackDto) {
        // Client id, tenant and platform are taken from here, because the body carries no identity
        // fields of its own.
        Client client = ClientContext.get();
        feedbackService.feedback(FeedbackCreateRequest.newBuilder(client.clientId(), feedbackDto.feedback)
                .tenantId(client.tenantId())
                .devicePlatform(client.devicePlatform())
                .device(feedbackDto.device)
                .systemVersion(feedbackDto.systemVersion)
                .productVersion(feedbackDto.productVersion)
                .pictures(feedbackDto.pictures)
                .build());
    }

    /**
     * Request body shape, where the field names are the JSON keys. Each value, pictures included,
     * goes to the builder exactly as received.
     */
    private static class FeedbackDto {
        String feedback;
        List<String> pictures;
        String device;
        String systemVersion;
        String productVersion;
    }
}
