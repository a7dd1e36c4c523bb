// Stand-in for the client center's notify request.
package io.atwork.clientcenter.notify.api;

import io.atwork.clientcenter.RequestFields;

public class NotifySendRequest extends RequestFields<NotifySendRequest> {

    public static NotifySendRequest newBuild() {
        return new NotifySendRequest();
    }

    public NotifySendRequest tenantId(String tenantId) {
        return with("tenantId", tenantId);
    }

    public NotifySendRequest clientId(String clientId) {
        return with("clientId", clientId);
    }

    public NotifySendRequest notifyKey(String notifyKey) {
        return with("notifyKey", notifyKey);
    }

    public NotifySendRequest message(String message) {
        return with("message", message);
    }

    public NotifySendRequest type(String type) {
        return with("type", type);
    }
}
