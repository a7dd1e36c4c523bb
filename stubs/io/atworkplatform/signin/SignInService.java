// Stand-in for the maker's sign-in service: clients.properties holds "token=tenantId,clientId,devicePlatform".
package io.atworkplatform.signin;

import io.fennolix.domain.identityaccess.Client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class SignInService {

    private final Properties tokens = new Properties();

    public SignInService(Path dataDir) throws IOException {
        try (Reader in = Files.newBufferedReader(dataDir.resolve("clients.properties"))) {
            tokens.load(in);
        }
    }

    public Client client(String accessToken) {
        String client = accessToken == null ? null : tokens.getProperty(accessToken);
        if (client == null) {
            return null;
        }
        String[] fields = client.split(",");
        return new Client(fields[0], fields[1], fields[2]);
    }
}
