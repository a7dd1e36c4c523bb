// Stand-in for the client center's upgrade request.
package io.atwork.clientcenter.api;

public record UpgradeRequest(String pkgName, String platform) {
}
