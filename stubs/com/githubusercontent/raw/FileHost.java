/*
 * Any request method reads the same file, and no status line or headers are sent, unlike a real
 * server.
 */
package com.githubusercontent.raw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the file host raw.githubusercontent.com, which can't be reached here: it answers
 * https://raw.githubusercontent.com/path from folder/path, and a missing file throws
 * FileNotFoundException from getInputStream, as the real host's 404 does. Other hosts go to the
 * JVM's own https handler.
 */
public final class FileHost {

    private static File folder;

    private FileHost() {
    }

    /** Serves the given folder from now on; the first call installs the JVM's one factory. */
    public static synchronized void serve(File folder) throws MalformedURLException {
        if (FileHost.folder == null) {
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"raw.githubusercontent.com".equals(url.getHost())) {
                        return new URL(https, url.toString()).openConnection();
                    }
                    return new Connection(url);
                }
            });
        }
        FileHost.folder = folder;
    }

    private static final class Connection extends HttpURLConnection {
        private InputStream in;

        Connection(URL url) {
            super(url);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connected = true;
            return in = new FileInputStream(new File(folder, url.getPath()));
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Always false, whatever proxy settings the JVM has.
         */
        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
