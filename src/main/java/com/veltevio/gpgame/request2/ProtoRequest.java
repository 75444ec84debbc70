/*
 * Runs every request on a shared pool of four worker threads and posts its outcome back through a
 * main-thread Handler. sendAsync queues the work, and execute does the blocking HTTP exchange: a
 * network check, mode-specific encryption or signing, gzip handling, then decoding by mode into a
 * ProtoResult. sendSyncDefault calls execute directly, so it blocks its caller. cipherKey and sign
 * are public, so other code can build the same key and signature.
 */
package com.veltevio.gpgame.request2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.module.pay.crypto.XxteaCipher;
import com.xxlib.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

/**
 * Sends one serialized request by HTTP POST to the given URL and hands back a ProtoResult.
 * The async variants work on a background thread and call back on the main thread: onSuccess for
 * errorCode 1000, onError otherwise. They return false only when nothing was sent (and then no
 * callback comes). Packet replies are parsed by PbConverter.parseResponse, bare replies by
 * PbConverter.parseNamedResponse.
 */
public class ProtoRequest {

    /**
     * Request header names: X-Encrypt marks an XXTEA body (mode 2), X-Sign carries the signature
     * (mode 3).
     */
    public static final String HEADER_ENCRYPT = "X-Encrypt";
    public static final String HEADER_SIGN = "X-Sign";

    /**
     * A server that accepts the connection but stays silent fails with 1999 after the 15 s read
     * timeout.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    private static ProtoRequest instance;

    /**
     * At most four requests run at once and the rest queue. Daemon threads do not keep the process
     * alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ProtoRequest");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Synchronized so that two threads asking at once cannot create two instances, each with its
     * own pool.
     */
    public static synchronized ProtoRequest getInstance() {
        if (instance == null) {
            instance = new ProtoRequest();
        }
        return instance;
    }

    /** Packet request, reply parsed by command. */
    public boolean sendAsyncDefault(String url, byte[] body, RequestCallback callback) {
        return sendAsync(url, body, callback, 0, null);
    }

    public boolean send(String url, byte[] body, RequestCallback callback) {
        return sendAsyncDefault(url, body, callback);
    }

    /** Blocking form of sendAsyncDefault for callers already on a worker thread. */
    public ProtoResult sendSyncDefault(String url, byte[] body) {
        return execute(url, body, 0, null);
    }

    /** Bare request carrying a lookup key; the reply is the bare message named by key. */
    public boolean sendAsyncDecoded(String url, byte[] body, RequestCallback callback, String key) {
        return sendAsync(url, body, callback, 1, key);
    }

    /** Packet request whose body, both ways, is XXTEA-encrypted with the MD5 of key. */
    public boolean sendAsyncEncrypted(String url, byte[] body, RequestCallback callback, String key) {
        return sendAsync(url, body, callback, 2, key);
    }

    /** Packet request signed with key: header X-Sign = hex MD5 of body bytes followed by key. */
    public boolean sendWithKey(String url, byte[] body, RequestCallback callback, String key) {
        return sendAsync(url, body, callback, 3, key);
    }

    /** Any bytes; data is the raw reply body. */
    public boolean sendAsyncRaw(String url, byte[] body, RequestCallback callback, String key) {
        return sendAsync(url, body, callback, 4, key);
    }

    private boolean sendAsync(final String url, final byte[] body, final RequestCallback callback, final int mode, final String key) {
        // Nothing is queued and no callback will come, so callers must treat false as a failure of
        // their own.
        if (url == null || body == null) {
            return false;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final ProtoResult result = execute(url, body, mode, key);
                    // With no callback the request is still sent and the result is dropped.
                    if (callback == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 1000 counts as success, so 1001, 1004 and 1006 replies reach
                            // onError even though the server answered.
                            if (result.errorCode == 1000) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Thrown when the pool rejects the task, for example after shutdown, so no callback
            // will follow.
            return false;
        }
        return true;
    }

    /**
     * mode 0 Packet, 1 bare with lookup key, 2 encrypted Packet, 3 signed Packet, 4 raw.
     */
    private ProtoResult execute(String url, byte[] body, int mode, String key) {
        // This object is returned for every failure, so flags keeps 0 unless an HTTP status was
        // read.
        ProtoResult failed = new ProtoResult();
        // With no connection no socket is opened, and the result is 1008.
        if (!isNetworkAvailable()) {
            failed.errorCode = 1008;
            failed.message = "no network";
            return failed;
        }
        HttpURLConnection conn = null;
        try {
            byte[] payload = body;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            if (mode == 2) {
                payload = XxteaCipher.encrypt(body, body.length, cipherKey(key));
                conn.setRequestProperty(HEADER_ENCRYPT, "xxtea");
            } else if (mode == 3) {
                // The signature covers the plain body, so mode 3 sends the body itself unchanged.
                conn.setRequestProperty(HEADER_SIGN, sign(body, key));
            }
            // The length is declared up front, so the body is streamed with that Content-Length
            // and not buffered.
            conn.setFixedLengthStreamingMode(payload == null ? 0 : payload.length);
            OutputStream out = conn.getOutputStream();
            if (payload != null) {
                out.write(payload);
            }
            out.close();

            int status = conn.getResponseCode();
            // Recorded before the status check, so a 1998 result still says which status came
            // back.
            failed.flags = status;
            if (status != HttpURLConnection.HTTP_OK) {
                failed.errorCode = 1998;
                failed.message = "HTTP " + status;
                return failed;
            }
            InputStream in = conn.getInputStream();
            // Only a reply that declares gzip is unpacked; a plain reply is read as it is.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            byte[] reply = readAll(in);
            // An empty reply is left as it is rather than passed to decrypt.
            if (mode == 2 && reply.length > 0) {
                reply = XxteaCipher.decrypt(reply, reply.length, cipherKey(key));
            }

            ProtoResult result;
            // Raw mode wraps the bytes as a success without parsing them, so a malformed reply can
            // only be caught by the caller.
            if (mode == 4) {
                result = new ProtoResult(1000, reply, null);
            } else if (mode == 1) {
                result = PbConverter.parseNamedResponse(reply, key);
            } else {
                result = reply == null ? new ProtoResult(1003, null, null) : PbConverter.parseResponse(reply);
            }
            // This overwrites any flags the parser set, so flags is always the HTTP status.
            result.flags = status;
            return result;
        } catch (IOException e) {
            // Timeouts, refused connections and broken gzip streams all end here as 1999, with the
            // exception text as the message.
            failed.errorCode = 1999;
            failed.message = e.toString();
            return failed;
        } finally {
            // Disconnects on every path, including early returns, so the connection's resources
            // are released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        // With no context or service the check cannot be made, so the request is attempted anyway.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads in 8 KB chunks until end of stream; the whole body is held in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    /** The 16-byte XXTEA key: MD5 of the key string. */
    public static byte[] cipherKey(String key) {
        // String.valueOf turns a null key into the text null, so a null key still yields a 16-byte
        // MD5 key.
        return md5(String.valueOf(key).getBytes());
    }

    /**
     * Hashes the body bytes followed by the key's bytes. For example, body {0x01} and key k give
     * the MD5 of the two bytes 0x01, 0x6b, written as 32 lowercase hex digits.
     */
    public static String sign(byte[] body, String key) {
        byte[] k = String.valueOf(key).getBytes();
        byte[] all = new byte[body.length + k.length];
        System.arraycopy(body, 0, all, 0, body.length);
        System.arraycopy(k, 0, all, body.length, k.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(all)) {
            // Masking with 0xff keeps negative bytes as two digits, so 0xAB prints ab and not a
            // sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception the
            // API declares.
            throw new IllegalStateException(e);
        }
    }
}
