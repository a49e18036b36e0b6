/*
 * CloudStub: a stand-in for the app's cloud API (the root in the `bulutKok` preference), for tests
 * and local runs. Written from the app's own calls; it keeps what it is sent and answers from that.
 *
 *   java stubs/CloudStub.java --port 8080 --seed stubs/seed     (binds 127.0.0.1; prints bulutKok)
 *   CloudStub s = CloudStub.start(0, seedDirOrNull); ... s.baseUrl() ... s.stop();   (in tests)
 *
 * Endpoints (bulutKok = http://127.0.0.1:PORT/api):
 *   GET  /api/aks-gorev?kod=K    program (plan) JSON stored for code K            (FetchPlanCoroutine)
 *   GET  /api/aks-medya?id=I     bytes of media file I                            (MediaCache)
 *   POST /api/aks-canli          live position {"kod":..,"kanal":..,...}; latest per kod wins,
 *                                "guncelMs" set to server time when missing     (BackgroundTask 2/4)
 *   GET  /api/aks-canli?kanal=C  {"kanal":C,"sunucuMs":..,"katilimcilar":[payloads of channel C]}
 *   POST /api/aks-gunluk         diagnostics batch {"kaynak","surum","cihaz","kayitlar":[..]}
 *   GET  /api/aks-gunluk         {"gunlukler":[batches as received]}  (inspection)   (TelemetryLogger)
 *   GET  /indir/surum.json       {"android":"<version>"}                          (VersionChecker)
 *   GET  /api/aks-profil?kod=K   profile stored for pairing code K; its keys are the app's preference
 *                                keys (katilimciKod, rol, grup, profilYas …); for an invite code
 *                                {"davetKodu":K}                       (SessionUtils.redeemProfileCode)
 *   POST /api/aks-katil          join {"kod":<invite>,"katilimciKod":<current or "">} ->
 *                                {"katilimciKod","rol":"katilimci","davetTest"}; an empty
 *                                katilimciKod gets a new one (K1001 …)   (submitParticipantCode)
 *   POST /api/aks-yukle?oturum=S&dosya=F   one file of session S (an audio answer), body = its bytes
 *                                (SendAudioWork); uploadedFiles(S) lists them by name
 *   GET  /api/aks-kesfet         {"rotalar":[shared routes {"rotaId","ad","rumuz","gorev","begeni"}]},
 *                                most liked first                        (DiscoverFetcher)
 *   POST /api/aks-puan           a route result {"kod","rotaId","puan","sure_ms",..}   (ScoreUploader)
 *   GET  /api/aks-siralama?rota=R  {"siralama":[{"kod","puan","sure_ms"}]}: each participant's best
 *                                result on route R, highest score first, then the faster (LeaderboardFetcher)
 * Seed folder: programs/<kod>.json, media/<id>, surum.json, profiles/<kod>.json, invites/<kod>.json
 * ({"davetTest":bool}), popular/<rotaId>.json (a shared route). Unknown codes/ids/paths: 404 {"hata":..}.
 * Tests seed live positions with putLivePosition(json) (same store as POST aks-canli) and shared
 * routes with putPopularRoute(json), route results with putScore(json).
 * To add an endpoint: route("/api/<name>", request -> reply) with the store it needs.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudStub {

    /** One incoming call: method, path, decoded query, Authorization header (or null), body. */
    public record Request(String method, String path, Map<String, String> query, String auth, byte[] body) {
        public String text() { return new String(body, StandardCharsets.UTF_8); }
    }

    /** One answer: status, content type, body. */
    public record Reply(int status, String type, byte[] body) {
        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
        public static Reply raw(int status, String type, byte[] body) { return new Reply(status, type, body); }
        public static Reply error(int status, String message) { return json(status, Map.of("hata", message)); }
    }

    public interface Handler { Reply handle(Request r) throws Exception; }

    // ── Store ──────────────────────────────────────────────────────────────────
    private final Map<String, String> programs = new ConcurrentHashMap<>();      // kod -> program JSON
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();         // id -> bytes
    private final Map<String, Map<String, Object>> live = new ConcurrentHashMap<>(); // kod -> last position
    private final List<Object> logBatches = new ArrayList<>();                   // aks-gunluk bodies
    private final Map<String, String> lastAuth = new ConcurrentHashMap<>();      // path -> Authorization
    private volatile String appVersion;                                          // surum.json "android"
    private final Map<String, String> profiles = new ConcurrentHashMap<>();      // pairing code -> profile JSON
    private final Map<String, Boolean> invites = new ConcurrentHashMap<>();      // invite code -> davetTest
    private final List<Map<String, Object>> joins = new ArrayList<>();           // aks-katil bodies, as answered
    private final Map<String, Map<String, Object>> popular = new ConcurrentHashMap<>(); // rotaId -> shared route
    private final Map<String, Map<String, Object>> uploads = new ConcurrentHashMap<>(); // session id -> aks-yukle summary
    private final Map<String, Map<String, byte[]>> uploadedFiles = new ConcurrentHashMap<>(); // session id -> file name -> bytes

    private final List<Map<String, Object>> scores = new ArrayList<>();          // aks-puan bodies

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public CloudStub() {
        route("/api/aks-gorev", this::program);
        route("/api/aks-medya", this::mediaFile);
        route("/api/aks-canli", this::livePositions);
        route("/api/aks-gunluk", this::logs);
        route("/indir/surum.json", this::version);
        route("/api/aks-profil", this::profile);
        route("/api/aks-katil", this::join);
        route("/api/aks-kesfet", this::discover);
        route("/api/aks-yukle", this::upload);
        route("/api/aks-puan", this::score);
        route("/api/aks-siralama", this::ranking);
    }

    /** Adds or replaces the handler for one exact path. */
    public void route(String path, Handler handler) { routes.put(path, handler); }

    // ── Seeding ────────────────────────────────────────────────────────────────
    public void putProgram(String code, String json) { Json.parse(json); programs.put(code, json); }
    public void putMedia(String id, byte[] bytes) { media.put(id, bytes.clone()); }
    public void setAppVersion(String version) { appVersion = version; }
    public void putProfile(String code, String json) { Json.parse(json); profiles.put(code, json); }
    public void putInvite(String code, boolean test) { invites.put(code, test); }
    /** Stores one shared route {"rotaId","ad","rumuz","gorev","begeni"}; the latest per rotaId wins. */
    @SuppressWarnings("unchecked")
    public void putPopularRoute(String json) {
        Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) Json.parse(json));
        popular.put(String.valueOf(r.get("rotaId")), r);
    }
    /** Stores one route result as if it had been posted to aks-puan. */
    @SuppressWarnings("unchecked")
    public void putScore(String json) {
        synchronized (scores) { scores.add(new LinkedHashMap<>((Map<String, Object>) Json.parse(json))); }
    }
    /** Stores one live position as if it had been posted to aks-canli (tests: ages via "guncelMs"). */
    @SuppressWarnings("unchecked")
    public void putLivePosition(String json) {
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) Json.parse(json));
        p.putIfAbsent("guncelMs", System.currentTimeMillis());
        live.put(String.valueOf(p.get("kod")), p);
    }

    /** Loads programs/<kod>.json, media/<id> and surum.json from a seed folder; missing parts are skipped. */
    public void loadSeed(File dir) throws IOException {
        File[] files = new File(dir, "programs").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) for (File f : files)
            putProgram(f.getName().substring(0, f.getName().length() - 5), Files.readString(f.toPath()));
        files = new File(dir, "media").listFiles(File::isFile);
        if (files != null) for (File f : files) putMedia(f.getName(), Files.readAllBytes(f.toPath()));
        File surum = new File(dir, "surum.json");
        if (surum.isFile()) {
            Object v = ((Map<?, ?>) Json.parse(Files.readString(surum.toPath()))).get("android");
            if (v != null) setAppVersion(v.toString());
        }
        files = new File(dir, "profiles").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) for (File f : files)
            putProfile(f.getName().substring(0, f.getName().length() - 5), Files.readString(f.toPath()));
        files = new File(dir, "invites").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) for (File f : files)
            putInvite(f.getName().substring(0, f.getName().length() - 5),
                Boolean.TRUE.equals(((Map<?, ?>) Json.parse(Files.readString(f.toPath()))).get("davetTest")));
        files = new File(dir, "popular").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) for (File f : files) putPopularRoute(Files.readString(f.toPath()));
    }

    // ── Inspection (tests) ─────────────────────────────────────────────────────
    public Map<String, Object> livePosition(String code) { return live.get(code); }
    public List<Object> logBatches() { synchronized (logBatches) { return new ArrayList<>(logBatches); } }
    /** The Authorization header of the last call to this path ("/api/aks-gorev"), or null. */
    public String lastAuthorization(String path) { return lastAuth.get(path); }
    /** The joins received: {"kod","katilimciKod"} with the participant code answered. */
    /** The finished-session summaries uploaded (aks-yukle), by session id. */
    public Map<String, Map<String, Object>> uploads() { return new LinkedHashMap<>(uploads); }
    /** The route results posted to aks-puan, in arrival order. */
    public List<Map<String, Object>> scores() { synchronized (scores) { return new ArrayList<>(scores); } }
    /** The files (audio answers) uploaded for one session (aks-yukle?oturum=&dosya=), by file name. */
    public Map<String, byte[]> uploadedFiles(String session) { return new LinkedHashMap<>(uploadedFiles.getOrDefault(session, Map.of())); }
    public List<Map<String, Object>> joins() { synchronized (joins) { return new ArrayList<>(joins); } }

    // ── Handlers ───────────────────────────────────────────────────────────────
    private Reply program(Request r) {
        if (!r.method().equals("GET")) return Reply.error(405, "GET bekleniyor");
        String code = r.query().get("kod");
        if (code == null || code.isEmpty()) return Reply.error(400, "kod eksik");
        String json = programs.get(code);
        if (json == null) return Reply.error(404, "kod bulunamadı");
        return Reply.raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Reply mediaFile(Request r) {
        if (!r.method().equals("GET")) return Reply.error(405, "GET bekleniyor");
        byte[] bytes = media.get(r.query().getOrDefault("id", ""));
        if (bytes == null) return Reply.error(404, "medya bulunamadı");
        return Reply.raw(200, "application/octet-stream", bytes);
    }

    @SuppressWarnings("unchecked")
    private Reply livePositions(Request r) {
        if (r.method().equals("POST")) {
            Object body = Json.parse(r.text());
            if (!(body instanceof Map)) return Reply.error(400, "nesne bekleniyor");
            Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) body);
            Object code = p.get("kod");
            if (code == null || code.toString().isEmpty()) return Reply.error(400, "kod eksik");
            p.putIfAbsent("guncelMs", System.currentTimeMillis());
            live.put(code.toString(), p);
            return Reply.json(200, Map.of("tamam", true));
        }
        if (!r.method().equals("GET")) return Reply.error(405, "GET ya da POST bekleniyor");
        String channel = r.query().get("kanal");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : live.values())
            if (channel == null || channel.equals(String.valueOf(p.get("kanal")))) list.add(p);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("kanal", channel);
        out.put("sunucuMs", System.currentTimeMillis());
        out.put("katilimcilar", list);
        return Reply.json(200, out);
    }

    private Reply logs(Request r) {
        if (r.method().equals("POST")) {
            Object body = Json.parse(r.text());
            if (!(body instanceof Map)) return Reply.error(400, "nesne bekleniyor");
            synchronized (logBatches) { logBatches.add(body); }
            return Reply.json(200, Map.of("tamam", true));
        }
        if (!r.method().equals("GET")) return Reply.error(405, "GET ya da POST bekleniyor");
        return Reply.json(200, Map.of("gunlukler", logBatches()));
    }

    private Reply version(Request r) {
        String v = appVersion;
        if (v == null) return Reply.error(404, "sürüm yok");
        return Reply.json(200, Map.of("android", v));
    }

    private Reply profile(Request r) {
        if (!r.method().equals("GET")) return Reply.error(405, "GET bekleniyor");
        String code = r.query().get("kod");
        if (code == null || code.isEmpty()) return Reply.error(400, "kod eksik");
        String json = profiles.get(code);
        if (json != null) return Reply.raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        if (invites.containsKey(code)) return Reply.json(200, Map.of("davetKodu", code));
        return Reply.error(404, "kod bulunamadı");
    }

    private Reply join(Request r) {
        if (!r.method().equals("POST")) return Reply.error(405, "POST bekleniyor");
        Object body = Json.parse(r.text());
        if (!(body instanceof Map<?, ?> m)) return Reply.error(400, "nesne bekleniyor");
        Object code = m.get("kod");
        if (code == null || code.toString().isEmpty()) return Reply.error(400, "kod eksik");
        Boolean test = invites.get(code.toString());
        if (test == null) return Reply.error(404, "kod bulunamadı");
        Map<String, Object> done = new LinkedHashMap<>();
        synchronized (joins) {
            Object current = m.get("katilimciKod");
            String participant = current == null || current.toString().isEmpty() ? "K" + (1001 + joins.size()) : current.toString();
            done.put("kod", code.toString());
            done.put("katilimciKod", participant);
            joins.add(done);
        }
        return Reply.json(200, Map.of("katilimciKod", done.get("katilimciKod"), "rol", "katilimci", "davetTest", test));
    }

    private Reply discover(Request r) {
        if (!r.method().equals("GET")) return Reply.error(405, "GET bekleniyor");
        List<Map<String, Object>> list = new ArrayList<>(popular.values());
        list.sort((a, b) -> Long.compare(likes(b), likes(a)));
        return Reply.json(200, Map.of("rotalar", list));
    }

    @SuppressWarnings("unchecked")
    private Reply upload(Request r) {
        if (r.method().equals("GET")) return Reply.json(200, Map.of("yuklemeler", new ArrayList<>(uploads.values())));
        if (!r.method().equals("POST")) return Reply.error(405, "GET ya da POST bekleniyor");
        String session = r.query().get("oturum"), name = r.query().get("dosya");
        if (session != null && name != null) {
            uploadedFiles.computeIfAbsent(session, k -> new ConcurrentHashMap<>()).put(name, r.body().clone());
            return Reply.json(200, Map.of("tamam", true));
        }
        Object body = Json.parse(r.text());
        if (!(body instanceof Map)) return Reply.error(400, "nesne bekleniyor");
        Map<String, Object> ozet = (Map<String, Object>) body;
        Object id = ozet.get("id");
        if (id == null || id.toString().isEmpty()) return Reply.error(400, "id eksik");
        uploads.put(id.toString(), ozet);
        return Reply.json(200, Map.of("tamam", true));
    }

    @SuppressWarnings("unchecked")
    private Reply score(Request r) {
        if (!r.method().equals("POST")) return Reply.error(405, "POST bekleniyor");
        Object body = Json.parse(r.text());
        if (!(body instanceof Map)) return Reply.error(400, "nesne bekleniyor");
        Map<String, Object> sonuc = (Map<String, Object>) body;
        if (sonuc.get("rotaId") == null || sonuc.get("kod") == null) return Reply.error(400, "rotaId ya da kod eksik");
        synchronized (scores) { scores.add(sonuc); }
        return Reply.json(200, Map.of("tamam", true));
    }

    private Reply ranking(Request r) {
        if (!r.method().equals("GET")) return Reply.error(405, "GET bekleniyor");
        String rota = r.query().get("rota");
        if (rota == null) return Reply.error(400, "rota eksik");
        java.util.Comparator<Map<String, Object>> order = java.util.Comparator
            .comparingLong((Map<String, Object> m) -> -number(m, "puan")).thenComparingLong(m -> number(m, "sure_ms"));
        Map<String, Map<String, Object>> best = new LinkedHashMap<>();
        for (Map<String, Object> s : scores()) {
            if (!rota.equals(String.valueOf(s.get("rotaId")))) continue;
            best.merge(String.valueOf(s.get("kod")), s, (a, b) -> order.compare(a, b) <= 0 ? a : b);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : best.values().stream().sorted(order).toList())
            list.add(Map.of("kod", s.get("kod"), "puan", number(s, "puan"), "sure_ms", number(s, "sure_ms")));
        return Reply.json(200, Map.of("siralama", list));
    }

    private static long number(Map<String, Object> m, String key) {
        return m.get(key) instanceof Number n ? n.longValue() : 0;
    }

    private static long likes(Map<String, Object> route) {
        return route.get("begeni") instanceof Number n ? n.longValue() : 0;
    }

    // ── Server ─────────────────────────────────────────────────────────────────
    /** Starts a stub on 127.0.0.1 (port 0 = a free port), seeded from the folder when given. */
    public static CloudStub start(int port, File seedOrNull) throws IOException {
        CloudStub stub = new CloudStub();
        if (seedOrNull != null) stub.loadSeed(seedOrNull);
        stub.listen(port);
        return stub;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "CloudStub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    /** The value to put in the `bulutKok` preference. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api"; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) lastAuth.put(path, auth);
            Handler h = routes.get(path);
            reply = h == null ? Reply.error(404, "yol yok: " + path)
                : h.handle(new Request(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                    auth, ex.getRequestBody().readAllBytes()));
        } catch (IllegalArgumentException e) {
            reply = Reply.error(400, "JSON okunamadı: " + e.getMessage());
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body()); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        File seed = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--seed")) seed = new File(args[++i]);
        }
        CloudStub stub = start(port, seed);
        System.out.println("CloudStub listening; set bulutKok to " + stub.baseUrl());
    }

    // ── Tiny JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double ──
    public static final class Json {
        private final String s;
        private int i;
        private Json(String s) { this.s = s; }

        /** Parses one JSON value; throws IllegalArgumentException on bad input. */
        public static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.fail();
            return v;
        }

        private IllegalArgumentException fail() { return new IllegalArgumentException("konum " + i); }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void expect(char c) { if (!eat(c)) throw fail(); }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            try {
                return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
            } catch (NumberFormatException e) { i = start; throw fail(); }
        }

        private String string() {
            if (i >= s.length() || s.charAt(i) != '"') throw fail();
            StringBuilder b = new StringBuilder();
            for (i++; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"') { i++; return b.toString(); }
                if (c != '\\') { b.append(c); continue; }
                if (++i >= s.length()) break;
                char e = s.charAt(i);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            throw fail();
        }

        /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
        public static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Number || v instanceof Boolean) { b.append(v); return; }
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep); sep = ",";
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
                return;
            }
            if (v instanceof List<?> l) {
                b.append('[');
                for (int k = 0; k < l.size(); k++) { if (k > 0) b.append(','); write(l.get(k), b); }
                b.append(']');
                return;
            }
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
