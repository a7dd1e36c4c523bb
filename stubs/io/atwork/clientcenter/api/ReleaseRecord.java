// Stand-in for the client center's release record.
package io.atwork.clientcenter.api;

public record ReleaseRecord(String platform, String pkgName, String release, String bundle) implements UpgradeRecord {
}
