// Stand-in for the client center's captcha service: each request gets a fresh six-digit code.
package io.atwork.clientcenter.notify.api;

import io.atwork.clientcenter.Outbox;

import java.nio.file.Path;
import java.security.SecureRandom;

public class CaptchaService extends Outbox {

    public CaptchaService(Path dataDir) {
        super(dataDir);
    }

    public void captcha(CaptchaRequest request) {
        append(String.format("captcha %s code=%06d", request, new SecureRandom().nextInt(1_000_000)));
    }
}
