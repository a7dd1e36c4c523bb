// Stand-in for the client center's upgrade check request.
package io.atwork.clientcenter.api;

public record UpgradeCheckRequest(String pkgName, String platform) {
}
