/*
 * Starts the server once on a free port over a temporary data folder seeded with tokens, releases
 * and media files, then calls it over HTTP. The upgrade tests assert replies and downloads. The
 * feedback, captcha and notify tests post JSON and check the last line of outbox.txt in that
 * folder.
 */
package io.fennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiServerTest {

    /**
     * There is one folder for the whole class, and the server started in start reads from it in
     * every test.
     */
    @ClassRule
    public static final TemporaryFolder DATA = new TemporaryFolder();
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        Path data = DATA.getRoot().toPath();
        // Tokens a, i and w map to tenant t, with clients c-a, c-i and c-w on android, IOS and
        // WINDOWS, in the form token=tenantId,clientId,devicePlatform.
        Files.writeString(data.resolve("clients.properties"), "a=t,c-a,android\ni=t,c-i,IOS\nw=t,c-w,WINDOWS\n");
        // Lines are platform,package,release,bundle. Android release 2 is listed before release 1,
        // and the check test expects 2.
        Files.writeString(data.resolve("releases.txt"), "WINDOWS,app,3,w.exe\nANDROID,app,2,a.apk\nIOS,app,2,i.ipa\n"
                + "ANDROID,app,1,old.apk\n");
        Path media = Files.createDirectory(data.resolve("media"));
        // Each media file holds its own name as text, so download bodies can be compared with the
        // name.
        for (String name : List.of("w.exe", "a.apk", "i.ipa")) {
            Files.writeString(media.resolve(name), name);
        }
        // With port 0 a free port is chosen, and the actual port is read back from the first
        // connector.
        Server server = ApiServer.start(0, data);
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // This is set after start so that URLs the server builds from api.url point at this
        // instance, as the iOS manifest test checks.
        System.setProperty("api.url", base);
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + path)));
    }

    /**
     * A new HttpClient is made for each call, and bodies are read as strings.
     */
    private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Single quotes in json become double quotes so tests can write JSON inline. The post must
     * answer 204, and the last outbox line is returned, taken to be the one this request just
     * wrote.
     */
    private static String postAndReadOutbox(String path, String json) throws Exception {
        assertEquals(204, send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json.replace('\'', '"')))).statusCode());
        List<String> lines = Files.readAllLines(DATA.getRoot().toPath().resolve("outbox.txt"));
        return lines.get(lines.size() - 1);
    }

    @Test
    public void checkAnswersTheNewestReleaseOfTheCallersPlatformOnlyToAKnownToken() throws Exception {
        // Token x is not in clients.properties, so no client is set and the call is refused with
        // 401.
        assertEquals(401, get("/upgrade?pkg_name=app&access_token=x").statusCode());
        assertEquals("{\"platform\":\"ANDROID\",\"pkgName\":\"app\",\"release\":\"2\",\"bundle\":\"a.apk\"}",
                get("/upgrade?pkg_name=app&access_token=a").body());
    }

    @Test
    public void androidUpgradeIsTheApk() throws Exception {
        // The filename joins platform, package, release and bundle with underscores.
        HttpResponse<String> response = get("/upgrade/app?access_token=a");
        assertEquals("attachment; filename=\"ANDROID_app_2_a.apk\"",
                response.headers().firstValue("Content-Disposition").get());
        assertEquals("a.apk", response.body());
    }

    @Test
    public void iosUpgradeIsAManifestWhoseAssetUrlServesThePackage() throws Exception {
        // The manifest points at this media URL, and fetching it gives the package bytes.
        // MediaResource does not read the ipa parameter.
        String url = "/media/i.ipa?ipa=true";
        assertTrue(get("/upgrade/app?access_token=i").body().contains("<string>" + base + url + "</string>"));
        assertEquals("i.ipa", get(url).body());
    }

    @Test
    public void upgradeForAnotherPlatformIsRefusedWith23301() throws Exception {
        // Token w belongs to a WINDOWS client, so the generic upgrade path answers 400 with the
        // bare code as plain text, the form the ReleaseException mapper produces.
        HttpResponse<String> response = get("/upgrade/app?access_token=w");
        assertEquals(400, response.statusCode());
        assertEquals("23301", response.body());
    }

    @Test
    public void windowsCheckAndUpgradeServeTheNewestWindowsRelease() throws Exception {
        // The Windows paths are called without an access token and still answer. The upgrade call
        // needs no pkg_name either.
        assertEquals("{\"platform\":\"WINDOWS\",\"pkgName\":\"app\",\"release\":\"3\",\"bundle\":\"w.exe\"}",
                get("/rls/win/check?pkg_name=app").body());
        HttpResponse<String> response = get("/rls/win/upgrade");
        assertEquals("attachment; filename=\"WINDOWS_app_3_w.exe\"",
                response.headers().firstValue("Content-Disposition").get());
        assertEquals("w.exe", response.body());
    }

    @Test
    public void feedbackReachesTheServiceWithTheCallersClient() throws Exception {
        // Tenant, client id and platform come from token a, while feedback, device, versions and
        // pictures come from the body.
        assertEquals("feedback {clientId=c-a, feedback=f, tenantId=t, devicePlatform=android, device=d, "
                + "systemVersion=s, productVersion=p, pictures=[x]}", postAndReadOutbox("/feedback?access_token=a",
                "{'feedback':'f','pictures':['x'],'device':'d','systemVersion':'s','productVersion':'p'}"));
    }

    @Test
    public void captchaSendsAFreshCodeToTheKey() throws Exception {
        // Client id c is taken from the body, while tenant t comes from token i.
        String line = postAndReadOutbox("/captcha?access_token=i", "{'clientId':'c','captchaKey':'k','type':'S'}");
        // The code is random, so only its six-digit form is checked. The line is passed as the
        // failure message.
        assertTrue(line, line.matches("captcha \\{type=S, tenantId=t, clientId=c, captchaKey=k} code=\\d{6}"));
    }

    @Test
    public void notifySendsTheMessageToTheKey() throws Exception {
        // Token w gives tenant t, and client id, key, message and type come from the body.
        assertEquals("notify {tenantId=t, clientId=c, notifyKey=k, message=m, type=M}", postAndReadOutbox(
                "/notify?access_token=w", "{'clientId':'c','notifyKey':'k','message':'m','type':'M'}"));
    }
}
