// Stand-in for the media storage's stat result.
package io.atworkplatform.mediastorage.api;

public record StatResult(String name) {
}
