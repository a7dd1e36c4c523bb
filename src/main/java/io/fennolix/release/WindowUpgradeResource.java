/*
 * Serves Windows desktop releases under /rls. A check returns the release service's upgrade record
 * for the fixed WINDOWS platform. An upgrade call picks the first Windows release, streams its
 * bundle from media storage as an octet-stream attachment, and then reports the upgrade to the
 * release service. No client context is read, and the platform is always the constant.
 */
package io.fennolix.release;

import io.atwork.clientcenter.api.ReleaseRecord;
import io.atwork.clientcenter.api.ReleaseService;
import io.atwork.clientcenter.api.UpgradeCheckRequest;
import io.atwork.clientcenter.api.UpgradeRecord;
import io.atwork.clientcenter.api.UpgradeRequest;
import io.atworkcommons.UUIDGenerator;
import io.atworkcommons.logging.Loggers;
import io.atworkplatform.mediastorage.api.DownloadRequest;
import io.atworkplatform.mediastorage.api.MediaService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;

@Path("/rls")
public class WindowUpgradeResource {

    private final ReleaseService releaseService;
    private final MediaService mediaService;
    private static final String PLATFORM = "WINDOWS";

    public WindowUpgradeResource(ReleaseService releaseService, MediaService mediaService) {
        this.releaseService = releaseService;
        this.mediaService = mediaService;
    }

    @Path("/win/check")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public UpgradeRecord check(@QueryParam("pkg_name") String pkg_name) {
        return releaseService.upgradeCheck(new UpgradeCheckRequest(pkg_name, PLATFORM));
    }

    @Path("/win/upgrade")
    @GET
    public void upgrade(@Context HttpServletResponse response) {
        // Matches the platform case-insensitively and keeps the first hit in list order. With no
        // Windows release, the request ends in NotFoundException, which JAX-RS answers as a 404.
        ReleaseRecord record = releaseService.releases().stream()
                .filter(s -> StringUtils.equalsIgnoreCase(s.platform(), PLATFORM))
                .findFirst()
                .orElseThrow(NotFoundException::new);
        doWindowDownload(record, response);
        // Runs only after the download call returns, so if the download throws, the upgrade is not
        // reported.
        releaseService.upgrade(new UpgradeRequest(record.pkgName(), PLATFORM));
    }

    private void doWindowDownload(ReleaseRecord record, HttpServletResponse response) {
        mediaService.download(new DownloadRequest(record.bundle()), (name, contentType, blob, moreInfo) -> {
            // The file name is the encoded ofName output, such as WINDOWS_app_3.1_setup.exe.
            // Headers come before the first write so they are not dropped when the response
            // commits.
            response.setHeader("Content-Disposition",
                    String.format("attachment; filename=\"%s\"", encode(ofName(record, name))));
            response.setContentLength(blob.length);
            response.setContentType("application/octet-stream");
            response.getOutputStream().write(blob);
            response.getOutputStream().flush();
        });
    }

    private String ofName(ReleaseRecord record, String name) {
        return record.platform() + "_" + record.pkgName() + "_" + record.release() + "_" + name;
    }

    private String encode(String str) {
        // Blank input yields a random UUID. Otherwise the string is form-encoded as UTF-8, with
        // spaces becoming plus signs.
        if (StringUtils.isBlank(str)) {
            return UUIDGenerator.nextUUID();
        } else {
            try {
                return URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Loggers.me().warn(getClass(), "encode {} to iso occur a error.", str);
                return str;
            }
        }
    }
}
