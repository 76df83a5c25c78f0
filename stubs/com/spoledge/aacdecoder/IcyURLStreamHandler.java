/* Stand-in for the aacdecoder library's IcyURLStreamHandler: opens an icy:// (SHOUTcast) URL as the same address over HTTP. */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    public IcyURLStreamHandler() {
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
