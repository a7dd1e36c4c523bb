// Stand-in for the client center's SMS and mail gateways: the services that extend it write each
// request as a line of outbox.txt.
package io.atwork.clientcenter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public abstract class Outbox {

    private final Path file;

    protected Outbox(Path dataDir) {
        this.file = dataDir.resolve("outbox.txt");
    }

    protected void append(String line) {
        try {
            Files.writeString(file, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
