/*
 * Stand-in for the https hosts the app writes as literals: a CONNECT proxy on a loopback port that
 * answers each tunnel itself, ends TLS with a self-signed certificate made at start (by the JDK's
 * keytool, so no crypto provider of the test runtime is needed), and pipes the plain requests to
 * the stand-in server's HTTP port and its answers back, so the same routes answer.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class HttpsProxy {

    private static final char[] PASSWORD = "stubserver".toCharArray();

    private static SSLContext context;
    private static X509Certificate certificate;

    private final ServerSocket listener;
    private final InetSocketAddress target;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

    HttpsProxy(InetSocketAddress target) throws IOException {
        this.target = target;
        makeCertificate();
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listener.isClosed()) {
                    try {
                        final Socket socket = listener.accept();
                        open.add(socket);
                        start(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "HttpsProxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** One key pair and self-signed certificate for all proxies of this run. */
    private static synchronized void makeCertificate() throws IOException {
        if (context != null) {
            return;
        }
        File dir = Files.createTempDirectory("stubserver").toFile();
        File store = new File(dir, "stub.p12");
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=StubServer",
                    "-validity", "7", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = StubServer.read(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD);
            // The runtime's own TLS provider: Robolectric puts Conscrypt first where it runs.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
            certificate = (X509Certificate) keys.getCertificate("stub");
            context = ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
            dir.delete();
        }
    }

    int getPort() {
        return listener.getLocalPort();
    }

    X509Certificate getCertificate() {
        return certificate;
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        for (Socket socket : open.toArray(new Socket[0])) {
            close(socket);
        }
    }

    /** Answers CONNECT host:port, ends TLS, and pipes both ways to the plain HTTP port. */
    private void tunnel(Socket socket) {
        Socket server = null;
        try {
            InputStream in = socket.getInputStream();
            String request = readHead(in);
            String[] words = request.split(" ");
            if (words.length < 2 || !words[0].equals("CONNECT")) {
                return;
            }
            // The 200 is sent before the host is parsed or the target is reached, so any failure
            // after it shows up only as a closed connection, never as an error status.
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
            String host = words[1].substring(0, words[1].lastIndexOf(':'));
            int port = Integer.parseInt(words[1].substring(words[1].lastIndexOf(':') + 1));
            // Whatever host the CONNECT names, TLS ends here with this run's one self-signed
            // certificate, so a client completes the handshake only if it is set to trust
            // getCertificate().
            SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port, true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            // Every tunnel goes to the one target port, whatever host and port were asked, so
            // requests for different hosts all reach the same routes.
            server = new Socket(target.getAddress(), target.getPort());
            open.add(server);
            final Socket from = server;
            final Socket to = ssl;
            start(new Runnable() {
                @Override
                public void run() {
                    pipe(from, to);
                }
            });
            pipe(ssl, server);
        } catch (IOException e) {
            // the client or the server went away
        } finally {
            close(socket);
            close(server);
        }
    }

    /** The request line; the headers after it are read and dropped. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0; ) {
            head.append((char) b);
        }
        int end = head.indexOf("\r\n");
        return end < 0 ? head.toString() : head.substring(0, end);
    }

    private void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private void close(Socket socket) {
        if (socket != null) {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "HttpsProxy");
        thread.setDaemon(true);
        thread.start();
    }
}
