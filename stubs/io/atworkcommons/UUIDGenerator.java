// Stand-in for the maker's commons library: random UUIDs.
package io.atworkcommons;

import java.util.UUID;

public final class UUIDGenerator {

    public static String nextUUID() {
        return UUID.randomUUID().toString();
    }
}
