/*
 * The caller's identity: tenant, client id and device platform.
 */
package io.fennolix.domain.identityaccess;

public record Client(String tenantId, String clientId, String devicePlatform) {
}
