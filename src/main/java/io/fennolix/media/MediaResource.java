/*
 * Serves GET /media/{id} by asking the media service for the stored item and writing its bytes
 * straight to the servlet response.
 */
package io.fennolix.media;

import io.atworkplatform.mediastorage.api.DownloadRequest;
import io.atworkplatform.mediastorage.api.MediaService;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;

@Path("/media")
public class MediaResource {

    private final MediaService mediaService;

    public MediaResource(MediaService mediaService) {
        this.mediaService = mediaService;
    }

    @Path("/{id}")
    @GET
    public void media(@PathParam("id") String id, @Context HttpServletResponse response) {
        // Length and type are set before writing, since headers are fixed once the body starts.
        // The name and extra info given to the handler are unused.
        mediaService.download(new DownloadRequest(id), (name, contentType, blob, moreInfo) -> {
            response.setContentLength(blob.length);
            response.setContentType(contentType);
            response.getOutputStream().write(blob);
            response.getOutputStream().flush();
        });
    }
}
