// Stand-in for the client center's release error: its message is the error code.
package io.atwork.clientcenter.api;

public class ReleaseException extends RuntimeException {

    public ReleaseException(String code) {
        super(code);
    }
}
