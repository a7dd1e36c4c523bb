// Stand-in for the client center's release service: each line of releases.txt is a release,
// "platform,package,release,bundle", newest first.
package io.atwork.clientcenter.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ReleaseService {

    private final Path file;

    public ReleaseService(Path dataDir) {
        this.file = dataDir.resolve("releases.txt");
    }

    public List<ReleaseRecord> releases() {
        try {
            return Files.readAllLines(file).stream().map(line -> line.split(","))
                    .map(fields -> new ReleaseRecord(fields[0], fields[1], fields[2], fields[3])).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public UpgradeRecord upgradeCheck(UpgradeCheckRequest request) {
        return newest(request.pkgName(), request.platform());
    }

    public UpgradeRecord upgrade(UpgradeRequest request) {
        return newest(request.pkgName(), request.platform());
    }

    private ReleaseRecord newest(String pkgName, String platform) {
        return releases().stream()
                .filter(r -> r.pkgName().equals(pkgName) && r.platform().equalsIgnoreCase(platform))
                .findFirst().orElse(null);
    }
}
