// Stand-in for the media storage's download request.
package io.atworkplatform.mediastorage.api;

public record DownloadRequest(String mediaId) {
}
