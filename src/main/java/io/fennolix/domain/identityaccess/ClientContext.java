/*
 * Keeps the current request's Client per thread. get fails with a 401 NotAuthorizedException, with
 * Bearer as its challenge, when none or null was set.
 */
package io.fennolix.domain.identityaccess;

import java.util.Optional;

import javax.ws.rs.NotAuthorizedException;

public class ClientContext {

    private static final ThreadLocal<Client> CURRENT = new ThreadLocal<>();

    public static void set(Client client) {
        CURRENT.set(client);
    }

    public static Client get() {
        return Optional.ofNullable(CURRENT.get()).orElseThrow(() -> new NotAuthorizedException("Bearer"));
    }
}
