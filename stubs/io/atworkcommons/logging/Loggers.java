// Stand-in for the maker's commons logging: warnings through java.util.logging, each {} filled in turn.
package io.atworkcommons.logging;

import java.util.logging.Logger;

public final class Loggers {

    public static Loggers me() {
        return new Loggers();
    }

    public void warn(Class<?> type, String message, Object... args) {
        Logger.getLogger(type.getName()).warning(String.format(message.replace("{}", "%s"), args));
    }
}
