/*
 * addTo appends the params entries first and the fixed fields after them, each through add, which
 * skips null values.
 */
package requests;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The pconnect request of a PEX session: who connects. Its fields travel as query parameters of
 * the socket address; the user agent goes in the User-Agent header instead.
 */
public final class ConnectRequest {
    /** Extra parameters (bundle id, user agent) sent as they are. */
    public Map<String, String> params;
    public String account;
    public int type;
    public String userAgent;
    public String anonId;
    public String visitorName;

    /** Adds the request to the socket address; absent values are left out. */
    public void addTo(HttpUrl.Builder address) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries keep the map's iteration order; a params key equal to a fixed name such
                // as account produces a repeated query parameter, not an overwrite.
                add(address, param.getKey(), param.getValue());
            }
        }
        add(address, "account", account);
        // type is a primitive int, so it is always added, as 0 when never set.
        add(address, "type", String.valueOf(type));
        add(address, "anonid", anonId);
        add(address, "name", visitorName);
    }

    private static void add(HttpUrl.Builder address, String name, String value) {
        if (value != null) {
            address.addQueryParameter(name, value);
        }
    }
}
