/*
 * Runs Jersey on an embedded Jetty server, with resources for feedback, captcha, notify, upgrades
 * and media, each over a service built on one data directory. A request filter turns the
 * access_token query parameter into a Client held in ClientContext, JSON goes through Jackson, and
 * a ReleaseException becomes a 400 reply.
 */
package io.fennolix;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import io.atwork.clientcenter.api.FeedbackService;
import io.atwork.clientcenter.api.ReleaseException;
import io.atwork.clientcenter.api.ReleaseService;
import io.atwork.clientcenter.notify.api.CaptchaService;
import io.atwork.clientcenter.notify.api.NotifyService;
import io.atworkplatform.mediastorage.api.MediaService;
import io.atworkplatform.signin.SignInService;
import io.fennolix.domain.identityaccess.ClientContext;
import io.fennolix.feedback.FeedbackResource;
import io.fennolix.media.MediaResource;
import io.fennolix.notify.CaptchaResource;
import io.fennolix.notify.NotifyResource;
import io.fennolix.release.UpgradeResource;
import io.fennolix.release.WindowUpgradeResource;

import java.nio.file.Path;

import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

public class ApiServer {

    public static void main(String[] args) throws Exception {
        // The port and data.dir system properties override the defaults, and join keeps main alive
        // until the server stops.
        start(Integer.getInteger("port", 8080), Path.of(System.getProperty("data.dir", "stubs/data"))).join();
    }

    public static Server start(int port, Path dataDir) throws Exception {
        // Both upgrade resources share these release and media services, and MediaResource uses
        // the same media service over dataDir/media.
        ReleaseService releaseService = new ReleaseService(dataDir);
        MediaService mediaService = new MediaService(dataDir.resolve("media"));
        SignInService signInService = new SignInService(dataDir);
        // Instances are registered as single objects that serve all requests. Field visibility ANY
        // lets Jackson read and write fields of any access without getters. The filter sets the
        // context on every request, and sets it to null when the sign-in service finds no client,
        // so a reused thread does not keep an earlier caller's client.
        ResourceConfig config = new ResourceConfig().registerInstances(
                new FeedbackResource(new FeedbackService(dataDir)),
                new CaptchaResource(new CaptchaService(dataDir)),
                new NotifyResource(new NotifyService(dataDir)),
                new UpgradeResource(releaseService, mediaService),
                new WindowUpgradeResource(releaseService, mediaService),
                new MediaResource(mediaService),
                new JacksonJsonProvider(
                        new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)),
                (ContainerRequestFilter) request -> ClientContext.set(signInService.client(
                        request.getUriInfo().getQueryParameters().getFirst("access_token"))),
                new ExceptionMapper<ReleaseException>() {
                    @Override
                    public Response toResponse(ReleaseException e) {
                        // The message is the whole body, for example status 400 with body 23301.
                        return Response.status(400).entity(e.getMessage()).type("text/plain").build();
                    }
                });
        // Port 0 lets Jetty pick a free port.
        Server server = new Server(port);
        new ServletContextHandler(server, "/").addServlet(new ServletHolder(new ServletContainer(config)), "/*");
        // start does not block, so the caller decides whether to join.
        server.start();
        return server;
    }
}
