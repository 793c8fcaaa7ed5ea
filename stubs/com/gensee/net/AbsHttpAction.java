// Stand-in for the Gensee SDK's HTTP action base: getReq does a blocking HTTP GET on the calling thread.
package com.gensee.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbsHttpAction {
    private static final int TIME_OUT = 30 * 1000;

    protected Object owner;

    public AbsHttpAction(Object owner) {
        this.owner = owner;
    }

    /**
     * A 2xx reply's body goes to onRes; another status to onConnectError with that status, and a
     * connection failure to onConnectError with -1.
     */
    protected void getReq(String url, StringRes res) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                res.onConnectError(code, conn.getResponseMessage());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            res.onRes(out.toString("UTF-8"));
        } catch (IOException e) {
            res.onConnectError(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
