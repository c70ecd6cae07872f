/*
 * Stand-in for a hosts entry: the image hosts that the app's code names (all under ".example", none
 * of which can be had) are pointed at the running server stand-in. Each http or https URL on such a
 * host is opened as plain http on the stand-in's 127.0.0.1 port with the same path; every other URL
 * goes to the JDK's own handlers.
 */
package server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ExampleHosts extends URLStreamHandler {
    /** The system property holding the port of the stand-in that the running test started. */
    static final String PORT = "stand-in.port";

    /** A URL that holds the JDK's own handler for this protocol; URLs made against it keep that handler. */
    private final URL jdk;

    private ExampleHosts(URL jdk) {
        this.jdk = jdk;
    }

    /**
     * Points the ".example" hosts at this stand-in. The route is set once per JVM, since the JDK
     * takes one handler factory; it reads the port anew for each URL, so that it follows the
     * stand-in of whichever Robolectric sandbox runs now.
     */
    public static void pointAt(AppServer server) throws MalformedURLException {
        if (System.setProperty(PORT, String.valueOf(server.port())) != null) return;
        ExampleHosts http = new ExampleHosts(new URL("http://localhost/"));
        ExampleHosts https = new ExampleHosts(new URL("https://localhost/"));
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? http : protocol.equals("https") ? https : null);
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (url.getHost().endsWith(".example")) {
            return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty(PORT)), url.getFile()).openConnection();
        }
        return new URL(jdk, url.toExternalForm()).openConnection();
    }

    @Override
    protected int getDefaultPort() {
        return jdk.getDefaultPort();
    }
}
