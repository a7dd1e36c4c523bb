// Stand-in for the maker's media storage: a media id names a file of one folder.
package io.atworkplatform.mediastorage.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Objects;

public class MediaService {

    public interface DownloadHandler {
        void handle(String name, String contentType, byte[] blob, Object moreInfo) throws IOException;
    }

    private final Path folder;

    public MediaService(Path folder) {
        this.folder = folder;
    }

    public void download(DownloadRequest request, DownloadHandler handler) {
        Path file = file(request.mediaId());
        try {
            handler.handle(file.getFileName().toString(),
                    Objects.requireNonNullElse(Files.probeContentType(file), "application/octet-stream"),
                    Files.readAllBytes(file), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public StatResult stat(StatRequest request) {
        return new StatResult(file(request.mediaId()).getFileName().toString());
    }

    private Path file(String mediaId) {
        Path file = folder.resolve(Path.of(mediaId).getFileName());
        if (!Files.isRegularFile(file)) {
            throw new UncheckedIOException(new NoSuchFileException(mediaId));
        }
        return file;
    }
}
