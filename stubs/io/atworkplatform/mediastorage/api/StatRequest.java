// Stand-in for the media storage's stat request.
package io.atworkplatform.mediastorage.api;

public record StatRequest(String mediaId) {
}
