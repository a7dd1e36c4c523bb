/*
 * Serves mobile app upgrades for a package. A check returns the release service's upgrade record
 * as JSON, and a download endpoint asks the release service for the record and then responds
 * according to its platform. Android gets the stored package bytes from media storage as an
 * attachment. iOS gets a generated XML plist manifest whose asset URL points at the configured
 * API's media endpoint. Both paths look the record up with the device platform from ClientContext
 * and build file names as platform_pkgName_release_name.
 */
package io.fennolix.release;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;

import io.atwork.clientcenter.api.ReleaseException;
import io.atwork.clientcenter.api.ReleaseService;
import io.atwork.clientcenter.api.UpgradeCheckRequest;
import io.atwork.clientcenter.api.UpgradeRecord;
import io.atwork.clientcenter.api.UpgradeRequest;
import io.fennolix.domain.ApiConfig;
import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;
import io.atworkcommons.UUIDGenerator;
import io.atworkcommons.logging.Loggers;
import io.atworkplatform.mediastorage.api.DownloadRequest;
import io.atworkplatform.mediastorage.api.MediaService;
import io.atworkplatform.mediastorage.api.StatRequest;
import io.atworkplatform.mediastorage.api.StatResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;

@Path("/upgrade")
public class UpgradeResource {

    public static final String UTF_8 = "UTF-8";
    private final ReleaseService releaseService;
    private final MediaService mediaService;
    /**
     * Supplies the base URL written into iOS manifests. The two-argument constructor fills in a
     * default ApiConfig.
     */
    private ApiConfig apiConfig;

    public UpgradeResource(ReleaseService releaseService, MediaService mediaService) {
        this(releaseService, mediaService, new ApiConfig());
    }

    public UpgradeResource(ReleaseService releaseService,
                           MediaService mediaService, ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
        this.releaseService = releaseService;
        this.mediaService = mediaService;
    }

    @Path("/{pkg_name}")
    @GET
    public void upgrade(@PathParam("pkg_name") String pkg_name,
                        @QueryParam("access_token") String accessToken,
                        @Context HttpServletResponse response) throws ReleaseException {
        Client client = ClientContext.get();
        UpgradeRecord record = releaseService.upgrade(new UpgradeRequest(pkg_name, client.devicePlatform()));
        // Dispatch follows the platform on the returned record, upper-cased, so "ios" and "IOS"
        // both match. Any other value throws ReleaseException.
        switch (record.platform().toUpperCase()) {
            case "ANDROID":
                doAndroidUpgrade(record, response);
                break;
            case "IOS":
                doIosUpgrade(record, response, accessToken);
                break;
            default:
                throw new ReleaseException("23301");
        }
    }


    private void doAndroidUpgrade(UpgradeRecord record, HttpServletResponse response) {
        // Headers are set inside the callback before the first write, since a servlet response
        // ignores header changes once the body is committed. Content-Length is the blob's size.
        mediaService.download(new DownloadRequest(record.bundle()), (name, contentType, blob, moreInfo) -> {
            response.setHeader("Content-Disposition",
                    String.format("attachment; filename=\"%s\"", encode(ofName(record, name))));
            response.setContentLength(blob.length);
            response.setContentType("application/vnd.android.package-archive");
            response.getOutputStream().write(blob);
            response.getOutputStream().flush();
        });
    }


    private void doIosUpgrade(UpgradeRecord record,
                              HttpServletResponse response, String accessToken) {
        // Only the stored object's metadata is fetched here, for its name. The package bytes are
        // not read, and the manifest only links to them.
        StatResult statResult = mediaService.stat(new StatRequest(record.bundle()));
        try {
            // For example, platform IOS, package app, release 2.0 and stored name app.ipa give
            // IOS_app_2.0_app.ipa.plist.
            String name = ofName(record, statResult.name()) + ".plist";
            byte[] upgrade = upgradePlist(record, name, accessToken).getBytes(UTF_8);
            response.setContentLength(upgrade.length);
            response.setContentType("text/xml");
            response.getOutputStream().write(upgrade);
            response.getOutputStream().flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a plist with one items entry. That entry holds one asset of kind software-package
     * plus metadata carrying the bundle id, the release as bundle-version, and the name as both
     * title and subtitle.
     */
    private String upgradePlist(UpgradeRecord record, String name, String accessToken) {
        NSDictionary upgradePlist = new NSDictionary();
        NSArray assetsArrays = new NSArray(1);
        NSDictionary assets = new NSDictionary();
        assets.put("kind", "software-package");
        assets.put("url",apiConfig.apiUrl() + "/media/" + record.bundle() + "?ipa=true");
        assetsArrays.setValue(0, assets);
        NSDictionary metadata = new NSDictionary();
        metadata.put("bundle-identifier", record.pkgName());
        metadata.put("bundle-version", record.release());
        metadata.put("kind", "software");
        metadata.put("subtitle", name);
        metadata.put("title", name);

        NSDictionary items = new NSDictionary();
        NSArray itemsArrays = new NSArray(1);
        items.put("assets", assetsArrays);
        items.put("metadata", metadata);
        itemsArrays.setValue(0, items);
        upgradePlist.put("items", itemsArrays);
        return upgradePlist.toXMLPropertyList();
    }

    private String encode(String str) {
        // A blank name falls back to a random UUID as the file name.
        if (StringUtils.isBlank(str)) {
            return UUIDGenerator.nextUUID();
        } else {
            try {
                // Form encoding turns spaces into plus signs, so ANDROID_app_1.0_my app.apk
                // becomes ANDROID_app_1.0_my+app.apk.
                return URLEncoder.encode(str, UTF_8);
            } catch (UnsupportedEncodingException e) {
                Loggers.me().warn(getClass(), "encode {} to iso occur a error.", str);
                return str;
            }
        }
    }

    private String ofName(UpgradeRecord record, String name) {
        return record.platform() + "_" + record.pkgName() + "_" + record.release() + "_" + name;
    }


    /**
     * Answers GET /upgrade?pkg_name=... with the record for the caller's device platform, without
     * streaming anything.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public UpgradeRecord check(@QueryParam("pkg_name") String pkg_name) {
        Client client = ClientContext.get();
        return releaseService.upgradeCheck(new UpgradeCheckRequest(pkg_name, client.devicePlatform()));
    }
}
