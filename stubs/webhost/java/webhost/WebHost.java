// Stand-in for the app's web host, apps.example and downloads.example, which can't be had here:
// serves the files under stubs/webhost/www over HTTPS on 127.0.0.1:443 for both names. The names
// point here through stubs/webhost/hosts (-Djdk.net.hosts.file); the certificate is made by keytool
// during the build (pom.xml), and the test JVM trusts it.
package webhost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebHost {

    /** Starts the host once per JVM, with the folder and keystore that pom.xml names. */
    public static synchronized void start() throws Exception {
        // A system property, since each Robolectric sandbox loads this class anew.
        if (System.getProperty("webhost.running") != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(System.getProperty("webhost.keystore"))) {
            keyStore.load(input, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> {
            // Read on each request, so a test can point the host at another folder.
            File file = new File(System.getProperty("webhost.root"), exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("webhost.running", "true");
    }
}
