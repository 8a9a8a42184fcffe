/*
 * Checks that Proxy.builder reads the "proxy." settings of a ConnectionConfiguration: scheme,
 * hostname, username and password as given and the port as an int. With neither hostname nor port
 * it builds null, and one without the other throws ProxyConfigException.
 */
package almero.connector.commons.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

import almero.connector.ConnectionConfiguration;

class ProxyTest {

    private static Proxy build(Map<String, String> settings) throws Exception {
        return Proxy.builder().configuration(new ConnectionConfiguration(settings)).build();
    }

    @Test
    void readsEveryProxySetting() throws Exception {
        final Proxy proxy = build(Map.of(
            "proxy.scheme", "https",
            "proxy.hostname", "proxy.local",
            "proxy.port", "3128",
            "proxy.username", "u",
            "proxy.password", "p"));
        assertEquals("https", proxy.getScheme());
        assertEquals("proxy.local", proxy.getHostname());
        assertEquals(3128, proxy.getPort());
        assertEquals("u", proxy.getUsername());
        assertEquals("p", proxy.getPassword());
    }

    @Test
    void needsBothHostnameAndPort() throws Exception {
        // A username alone, with no hostname or port, gives no proxy rather than an error.
        assertNull(build(Map.of("proxy.username", "u")));
        assertThrows(ProxyConfigException.class, () -> build(Map.of("proxy.hostname", "proxy.local")));
        assertThrows(ProxyConfigException.class, () -> build(Map.of("proxy.port", "3128")));
    }
}
