// Stand-in for the client center's request builders: the fields given, in order.
package io.atwork.clientcenter;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class RequestFields<T extends RequestFields<T>> {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    protected T with(String name, Object value) {
        fields.put(name, value);
        return (T) this;
    }

    public T build() {
        return (T) this;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
