// Stand-in for the client center's upgrade record: the release that a client upgrades to.
package io.atwork.clientcenter.api;

public interface UpgradeRecord {

    String platform();
    String pkgName();
    String release();
    String bundle();
}
