// Stand-in for the client center's notify service: each message goes to the outbox.
package io.atwork.clientcenter.notify.api;

import io.atwork.clientcenter.Outbox;

import java.nio.file.Path;

public class NotifyService extends Outbox {

    public NotifyService(Path dataDir) {
        super(dataDir);
    }

    public void send(NotifySendRequest request) {
        append("notify " + request);
    }
}
