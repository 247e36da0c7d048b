/*
 * Converts objects to and from JSON strings; unmarshalToMap delegates to unmarshal with Map.class.
 */
package net.selvarel.container.util;

import java.util.Map;

public interface Json {

    default Map<String, Object> unmarshalToMap(String json) {
        return unmarshal(json, Map.class);
    }

    String marshal(Object value);

    <T> T unmarshal(final String json, final Class<T> type);

}
