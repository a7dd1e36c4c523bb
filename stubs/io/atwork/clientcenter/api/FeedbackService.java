// Stand-in for the client center's feedback service: feedback goes to the outbox.
package io.atwork.clientcenter.api;

import io.atwork.clientcenter.Outbox;

import java.nio.file.Path;

public class FeedbackService extends Outbox {

    public FeedbackService(Path dataDir) {
        super(dataDir);
    }

    public void feedback(FeedbackCreateRequest request) {
        append("feedback " + request);
    }
}
