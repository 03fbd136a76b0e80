/*
 * Stand-in for PubNub's servers (not the real thing): a small relay on this machine that speaks the
 * part of PubNub's HTTP API that the Java SDK 3.7.10 uses - time, v2 subscribe long-poll with
 * timetokens (comma-separated channels), publish (GET, JSON message in the path), presence leave -
 * and keeps the messages of each channel with their timetokens, so a subscriber gets every message
 * published after its timetoken. No presence, no keys checked, no history API.
 *
 * Port 443 takes HTTPS (the operator: curl -k https://127.0.0.1/...). Port 80 takes plain HTTP and
 * HTTPS through a CONNECT tunnel: the app's JVM runs with -Dhttps.proxyHost=127.0.0.1
 * -Dhttps.proxyPort=80, which sends every SDK host name (pubsub-N.pubnub.com) here. The tunnel is
 * the device's network path: /relay/device/off closes it until /relay/device/on.
 * Certificate: DIR/relay.p12 (PKCS12, password relaypass), made by tools/relay-cert.sh.
 */
package com.norrotor.stubs.relay;

import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class PubnubRelay {

    public static final int PORT = Integer.getInteger("pubnub.relay.port", 443);
    public static final int PLAIN_PORT = Integer.getInteger("pubnub.relay.plainPort", 80);
    /** Its key pair and a trust store for clients, made by tools/relay-cert.sh. */
    public static final String DIR = System.getProperty("java.io.tmpdir") + "/pubnub-relay";
    private static final long HOLD_MS = 60_000;
    private static PubnubRelay running;

    private final Map<String, List<Object[]>> channels = new HashMap<>();
    private final Set<Socket> tunnels = ConcurrentHashMap.newKeySet();
    private final SSLSocketFactory tls;
    private final SSLServerSocketFactory tlsServer;
    private volatile boolean deviceOnline = true;
    private long lastTt;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts the relay in this process, or finds one already listening on the port. */
    public static synchronized void start() throws Exception {
        if (running != null) {
            return;
        }
        final PubnubRelay relay = new PubnubRelay();
        final ServerSocket direct;
        final ServerSocket plain;
        try {
            direct = relay.tlsServer.createServerSocket(PORT);
        } catch (BindException e) {
            return; // found running
        }
        try {
            plain = new ServerSocket(PLAIN_PORT);
        } catch (BindException e) {
            direct.close();
            return;
        }
        running = relay;
        accept(direct, false);
        accept(plain, true);
    }

    private static void accept(ServerSocket server, boolean plain) {
        daemon(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    daemon(() -> running.serve(s, plain));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Opens or cuts the device's path to the relay (the relay may run in another class loader or process). */
    public static void setDeviceNetwork(boolean on) throws IOException {
        new URL("http://127.0.0.1:" + PLAIN_PORT + "/relay/device/" + (on ? "on" : "off")).openStream().close();
    }

    private PubnubRelay() throws Exception {
        final char[] pass = "relaypass".toCharArray();
        final KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/relay.p12")) {
            ks.load(in, pass);
        }
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        final SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx.getSocketFactory();
        tlsServer = ctx.getServerSocketFactory();
    }

    private static void daemon(Runnable r) {
        final Thread t = new Thread(r, "pubnub-relay");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s, boolean plain) {
        try {
            Socket c = s;
            String head = plain ? readHead(s.getInputStream()) : null;
            if (head != null && head.startsWith("CONNECT ")) { // the device's tunnel to host:443
                if (!deviceOnline) {
                    return;
                }
                tunnels.add(s);
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c = tls.createSocket(s, "127.0.0.1", PORT, true);
                ((SSLSocket) c).setUseClientMode(false);
                head = null;
            }
            if (head == null) {
                head = readHead(c.getInputStream());
            }
            respond(c.getOutputStream(), answer(head.split(" ")[1]));
        } catch (Exception e) {
            // client gone
        } finally {
            tunnels.remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        final StringBuilder b = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            b.append((char) ch);
            if (b.length() >= 4 && b.lastIndexOf("\r\n\r\n") == b.length() - 4) {
                break;
            }
        }
        return b.toString();
    }

    private static void respond(OutputStream out, String[] statusBody) throws IOException {
        final byte[] body = statusBody[1].getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + statusBody[0] + "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private String[] answer(String target) throws Exception {
        final int q = target.indexOf('?');
        final String path = q < 0 ? target : target.substring(0, q);
        final String[] p = path.substring(1).split("/", 7); // publish: the message may hold slashes
        final Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String kv : target.substring(q + 1).split("&")) {
                final int e = kv.indexOf('=');
                query.put(kv.substring(0, Math.max(e, 0)), decode(kv.substring(e + 1)));
            }
        }
        if (p[0].equals("time")) {
            return ok("[" + tick() + "]");
        }
        if (p[0].equals("publish") && p.length >= 7) {
            return ok("[1,\"Sent\",\"" + publish(decode(p[4]), JsonParser.parseString(decode(p[6])).toString()) + "\"]");
        }
        if (p[0].equals("v2") && p[1].equals("subscribe") && p.length >= 4) {
            return ok(subscribe(decode(p[3]).split(","), Long.parseLong(query.getOrDefault("tt", "0"))));
        }
        if (p[0].equals("v2") && p[1].equals("presence")) { // leave, heartbeat
            return ok("{\"status\":200,\"message\":\"OK\",\"action\":\"" + p[p.length - 1] + "\",\"service\":\"Presence\"}");
        }
        if (p[0].equals("relay") && p.length == 3 && p[1].equals("device")) {
            deviceOnline = p[2].equals("on");
            if (!deviceOnline) {
                for (Socket t : tunnels) {
                    t.close();
                }
            }
            return ok("{\"device\":\"" + p[2] + "\"}");
        }
        return new String[]{"404 Not Found", "{\"status\":404,\"error\":true,\"message\":\"Not Found\"}"};
    }

    private static String[] ok(String body) {
        return new String[]{"200 OK", body};
    }

    private static String decode(String s) {
        final byte[] out = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    out[n++] = b;
                }
            }
        }
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }

    private synchronized long tick() {
        lastTt = Math.max(lastTt + 1, System.currentTimeMillis() * 10_000L);
        return lastTt;
    }

    private synchronized long publish(String channel, String json) {
        final long tt = tick();
        final List<Object[]> list = channels.computeIfAbsent(channel, k -> new ArrayList<>());
        list.add(new Object[]{tt, json});
        if (list.size() > 200) {
            list.remove(0);
        }
        notifyAll();
        return tt;
    }

    /** Timetoken 0 answers at once with the current timetoken; otherwise waits for messages newer than tt. */
    private synchronized String subscribe(String[] names, long tt) throws InterruptedException {
        if (tt == 0) {
            return envelope(tick(), "");
        }
        String m = collect(names, tt);
        if (m.isEmpty()) {
            // A publish on any channel ends this wait, so a subscriber may get an empty answer
            // with a newer timetoken before its hold time. PubNub's servers answer early only with
            // messages for the subscribed channels.
            wait(HOLD_MS);
            m = collect(names, tt);
        }
        return envelope(Math.max(lastTt, tt), m);
    }

    private String collect(String[] names, long tt) {
        final StringBuilder b = new StringBuilder();
        for (String name : names) {
            for (Object[] e : channels.getOrDefault(name, new ArrayList<>())) {
                if ((Long) e[0] > tt) {
                    // Every message goes out with the key field "k" fixed to "relay". PubNub's
                    // servers fill in the subscribe key the message was published under.
                    b.append(b.length() == 0 ? "" : ",").append("{\"a\":\"1\",\"f\":0,\"p\":{\"t\":\"").append(e[0])
                            .append("\",\"r\":1},\"k\":\"relay\",\"c\":\"").append(name).append("\",\"b\":\"").append(name)
                            .append("\",\"d\":").append(e[1]).append('}');
                }
            }
        }
        return b.toString();
    }

    private static String envelope(long tt, String messages) {
        return "{\"t\":{\"t\":\"" + tt + "\",\"r\":1},\"m\":[" + messages + "]}";
    }
}
