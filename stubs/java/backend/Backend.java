/**
 * Stand-in for the app's backend (REST API), which cannot be had: a small, real, in-memory server
 * that serves the API described for api.ApiService (users, bearer tokens, password reset codes,
 * push devices, pet profiles, photos, health records, weights and reminder counts). Nothing is
 * persisted: all data, including photo bytes, lives in memory and is gone when the server stops.
 * A reset-code "mail" is printed to stdout and can be read back with {@link #resetCode(String)}.
 * Only the JDK's HttpServer and Gson are used; it binds to 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Backend {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").withResolverStyle(ResolverStyle.STRICT);
    /** Health kinds in the URL -> id name in JSON, and the reminder type name. */
    private static final Map<String, String[]> KINDS = new LinkedHashMap<>();
    static {
        KINDS.put("vaccinations", new String[]{"vaccinationId", "vaccination"});
        KINDS.put("ticks", new String[]{"tickId", "tick"});
        KINDS.put("dewormings", new String[]{"dewormingId", "deworming"});
        KINDS.put("vets", new String[]{"vetId", "vet"});
    }
    private static final List<String> REMINDER_CODES =
            Arrays.asList("none", "ontime", "1hour", "3hours", "1day", "3days", "week");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    // ---- models (Gson reflects only into these; transient fields are server-side only) ----
    static final class User {
        int id; String email, password, firstName, lastName;
    }
    static final class Profile {
        int profileId, raceId;
        String raceName, type, gender, birthdate, name, chip, lineage, ancestralName, breeding, passport, url;
        Weight weight;
        Photo photo;
        transient int owner;
    }
    static final class Photo {
        int photoId; String filename; boolean isProfile; long version;
        transient int owner, profileId; transient byte[] data;
    }
    static final class Weight {
        int weightId; double weight; String date;
        transient int profileId;
    }
    static final class Health {
        String name, date, nextDate; List<String> reminder;
        transient int id, profileId; transient String kind;
    }

    /** An error answer: HTTP status and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }
    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private int seq;                                                   // one id sequence for everything
    private final Map<String, User> usersByEmail = new HashMap<>();    // lower-cased e-mail -> user
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();  // lower-cased e-mail -> unused code
    private final Map<String, String> mailedCodes = new HashMap<>();   // lower-cased e-mail -> last code mailed
    private final Map<Integer, JsonObject> devices = new HashMap<>();  // user id -> device
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private final Map<Integer, Photo> photos = new HashMap<>();
    private final Map<Integer, Weight> weights = new HashMap<>();
    private final Map<Integer, Health> records = new HashMap<>();

    public Backend(int port) {
        this.port = port;
    }

    /** Binds 127.0.0.1:port and starts serving on a thread pool. */
    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The last password reset code "mailed" to that address, or null if none was. */
    public synchronized String resetCode(String email) {
        return email == null ? null : mailedCodes.get(email.trim().toLowerCase());
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new Backend(port).start();
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = route(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), body);
        } catch (Fail f) {
            reply = error(f.status, f.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            reply = error(400, "malformed JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        try (OutputStream out = ex.getResponseBody()) {
            if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body == null) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                out.write(reply.body);
            }
        }
    }

    private Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(status, o);
    }

    private static final Reply NO_CONTENT = new Reply(204, null, null);

    private synchronized Reply route(String method, URI uri, Headers headers, byte[] body) {
        String[] s = Arrays.stream(uri.getPath().split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
        Map<String, String> query = form(uri.getRawQuery());
        int n = s.length;
        String m = method.toUpperCase();
        String first = n > 0 ? s[0] : "";
        // guest calls
        if (m.equals("POST") && n == 2 && first.equals("auth") && s[1].equals("login")) return login(form(body));
        if (m.equals("POST") && n == 1 && first.equals("users")) return register(object(body));
        if (m.equals("POST") && n == 2 && first.equals("password") && s[1].equals("reset")) return reset(form(body));
        if (m.equals("POST") && n == 2 && first.equals("password") && s[1].equals("change")) return change(form(body));
        if (m.equals("GET") && n == 3 && first.equals("photo")) return photoBytes(s[1], s[2]);
        if (!first.equals("device") && !first.equals("photos") && !first.equals("profiles")) throw new Fail(404, "not found");
        // authenticated calls
        User u = auth(headers);
        if (first.equals("device") && n == 1 && m.equals("PUT")) return device(u, object(body));
        if (first.equals("photos") && n == 1 && m.equals("POST")) return upload(u, headers.getFirst("Content-Type"), body);
        if (first.equals("photos") && n == 2 && m.equals("DELETE")) return deletePhoto(u, s[1]);
        if (first.equals("profiles")) {
            if (n == 1 && m.equals("GET")) return listProfiles(u, query);
            if (n == 1 && m.equals("POST")) return saveProfile(u, null, object(body));
            if (n == 2 && m.equals("PUT")) return saveProfile(u, profile(u, s[1]), object(body));
            if (n == 2 && m.equals("DELETE")) return deleteProfile(profile(u, s[1]));
            if (n >= 3) {
                Profile p = profile(u, s[1]);
                String sub = s[2];
                if (sub.equals("photos")) {
                    if (n == 3 && m.equals("GET")) return listPhotos(p, query);
                    if (n == 3 && m.equals("POST")) return attachPhoto(u, p, object(body));
                    if (n == 5 && s[4].equals("default") && m.equals("PUT")) return defaultPhoto(p, s[3]);
                } else if (sub.equals("reminders") && n == 3 && m.equals("GET")) {
                    return reminders(p);
                } else if (sub.equals("weights")) {
                    if (n == 3 && m.equals("GET")) return page(weightsOf(p.profileId), query, this::weightJson);
                    if (n == 3 && m.equals("POST")) return saveWeight(p, null, object(body));
                    if (n == 4 && m.equals("PUT")) return saveWeight(p, weight(p, s[3]), object(body));
                    if (n == 4 && m.equals("DELETE")) { weights.remove(weight(p, s[3]).weightId); return NO_CONTENT; }
                } else if (KINDS.containsKey(sub)) {
                    if (n == 3 && m.equals("GET")) return page(recordsOf(p.profileId, sub), query, this::recordJson);
                    if (n == 3 && m.equals("POST")) return saveRecord(p, sub, null, object(body));
                    if (n == 4 && m.equals("PUT")) return saveRecord(p, sub, record(p, sub, s[3]), object(body));
                    if (n == 4 && m.equals("DELETE")) { records.remove(record(p, sub, s[3]).id); return NO_CONTENT; }
                }
            }
        }
        throw new Fail(404, "not found");
    }

    // ---- guest ----

    private Reply login(Map<String, String> f) {
        User u = usersByEmail.get(lower(f.get("username")));
        if (u == null || !u.password.equals(f.get("password"))) throw new Fail(400, "wrong e-mail or password");
        String token = hex(16);
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return json(200, o);
    }

    private Reply register(JsonObject o) {
        String email = str(o, "email"), password = str(o, "password");
        String firstName = str(o, "firstName"), lastName = str(o, "lastName");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw new Fail(400, "invalid e-mail");
        if (!nameOk(firstName) || !nameOk(lastName)) throw new Fail(400, "names must have 2 to 64 characters");
        if (password == null || password.length() < 5) throw new Fail(400, "password shorter than 5");
        if (usersByEmail.containsKey(lower(email))) throw new Fail(409, "e-mail taken");
        User u = new User();
        u.id = ++seq; u.email = email.trim(); u.password = password;
        u.firstName = firstName.trim(); u.lastName = lastName.trim();
        usersByEmail.put(lower(email), u);
        JsonObject r = new JsonObject();
        r.addProperty("email", u.email);
        r.addProperty("firstName", u.firstName);
        r.addProperty("lastName", u.lastName);
        return json(201, r);
    }

    private Reply reset(Map<String, String> f) {
        User u = usersByEmail.get(lower(f.get("email")));
        if (u == null) throw new Fail(400, "unknown e-mail");
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(lower(u.email), code);
        mailedCodes.put(lower(u.email), code);
        System.out.println("[mail] to " + u.email + ": your password reset code is " + code);
        return NO_CONTENT;
    }

    private Reply change(Map<String, String> f) {
        String key = lower(f.get("email")), code = f.get("code"), password = f.get("password");
        User u = usersByEmail.get(key);
        if (u == null || code == null || !code.trim().equals(pendingCodes.get(key))) throw new Fail(400, "wrong code or e-mail");
        if (password == null || password.length() < 5) throw new Fail(400, "password shorter than 5");
        u.password = password;
        pendingCodes.remove(key);
        return NO_CONTENT;
    }

    private Reply photoBytes(String id, String filename) {
        Photo ph = photos.get(intOr404(id));
        if (ph == null || !ph.filename.equals(filename)) throw new Fail(404, "unknown photo");
        return new Reply(200, "image/jpeg", ph.data);
    }

    // ---- device ----

    private Reply device(User u, JsonObject o) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"token", "language", "version", "system", "type"}) {
            if (o.has(k) && !o.get(k).isJsonNull()) d.add(k, o.get(k));
        }
        devices.put(u.id, d);
        return json(200, d);
    }

    // ---- profiles ----

    private Reply listProfiles(User u, Map<String, String> q) {
        List<Profile> list = profiles.values().stream().filter(p -> p.owner == u.id)
                .sorted(Comparator.comparingInt((Profile p) -> p.profileId).reversed()).collect(Collectors.toList());
        return page(list, q, this::profileJson);
    }

    private Reply saveProfile(User u, Profile old, JsonObject o) {
        Profile p = gson.fromJson(o, Profile.class);
        if (p == null || p.name == null || p.name.trim().isEmpty()) throw new Fail(400, "name missing");
        if (!"dog".equals(p.type) && !"cat".equals(p.type)) throw new Fail(400, "type must be dog or cat");
        Weight w = p.weight;
        Photo ph = p.photo;
        p.weight = null;
        p.photo = null;
        p.owner = u.id;
        p.profileId = old == null ? ++seq : old.profileId;
        profiles.put(p.profileId, p);
        if (w != null && w.weightId <= 0 && w.weight > 0 && parses(w.date, DAY)) {
            w.weightId = ++seq;
            w.profileId = p.profileId;
            weights.put(w.weightId, w);
        }
        Photo chosen = ph == null ? null : photos.get(ph.photoId);
        if (chosen != null && chosen.owner == u.id) {
            chosen.profileId = p.profileId;
            makeProfilePhoto(p, chosen);
        } else if (ph == null && old != null) {
            makeProfilePhoto(p, null);
        }
        return json(old == null ? 201 : 200, profileJson(p));
    }

    private Reply deleteProfile(Profile p) {
        profiles.remove(p.profileId);
        photos.values().removeIf(x -> x.profileId == p.profileId);
        weights.values().removeIf(x -> x.profileId == p.profileId);
        records.values().removeIf(x -> x.profileId == p.profileId);
        return NO_CONTENT;
    }

    private JsonObject profileJson(Profile p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        List<Weight> ws = weightsOf(p.profileId);
        if (!ws.isEmpty()) o.add("weight", weightJson(ws.get(0)));
        photos.values().stream().filter(x -> x.profileId == p.profileId && x.isProfile).findFirst()
                .ifPresent(x -> o.add("photo", gson.toJsonTree(x)));
        return o;
    }

    private Profile profile(User u, String id) {
        Profile p = profiles.get(intOr404(id));
        if (p == null || p.owner != u.id) throw new Fail(404, "unknown profile");
        return p;
    }

    // ---- photos ----

    private Reply upload(User u, String contentType, byte[] body) {
        byte[] data = filePart(contentType, body, "photo");
        if (data == null || data.length == 0) throw new Fail(400, "no file part named photo");
        Photo ph = new Photo();
        ph.photoId = ++seq;
        ph.filename = "photo-" + ph.photoId + "-" + hex(4) + ".jpg";
        ph.version = System.currentTimeMillis();
        ph.owner = u.id;
        ph.data = data;
        photos.put(ph.photoId, ph);
        return json(201, gson.toJsonTree(ph));
    }

    private Reply deletePhoto(User u, String id) {
        Photo ph = photos.get(intOr404(id));
        if (ph == null || ph.owner != u.id) throw new Fail(404, "unknown photo");
        photos.remove(ph.photoId);
        return NO_CONTENT;
    }

    private Reply listPhotos(Profile p, Map<String, String> q) {
        List<Photo> list = photos.values().stream().filter(x -> x.profileId == p.profileId)
                .sorted(Comparator.comparingInt((Photo x) -> x.photoId).reversed()).collect(Collectors.toList());
        return page(list, q, gson::toJsonTree);
    }

    private Reply attachPhoto(User u, Profile p, JsonObject o) {
        Photo ph = photos.get(o.has("photoId") ? o.get("photoId").getAsInt() : -1);
        if (ph == null || ph.owner != u.id) throw new Fail(404, "unknown photo");
        if (ph.profileId != p.profileId) ph.isProfile = false;
        ph.profileId = p.profileId;
        return json(200, gson.toJsonTree(ph));
    }

    private Reply defaultPhoto(Profile p, String id) {
        Photo ph = photos.get(intOr404(id));
        if (ph == null || ph.profileId != p.profileId) throw new Fail(404, "unknown photo");
        makeProfilePhoto(p, ph);
        return NO_CONTENT;
    }

    /** Makes ph the only profile photo of p (null: p has no profile photo). */
    private void makeProfilePhoto(Profile p, Photo ph) {
        for (Photo x : photos.values()) if (x.profileId == p.profileId) x.isProfile = false;
        if (ph != null) ph.isProfile = true;
    }

    /** The bytes of the multipart/form-data part with that name, or null. */
    static byte[] filePart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
        Matcher bm = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!bm.find()) return null;
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern partName = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headersEnd = indexOf(body, blank, start);
            if (headersEnd < 0) break;
            int dataStart = headersEnd + blank.length;
            int dataEnd = indexOf(body, next, dataStart);
            while (dataEnd >= 0 && !delimiterEnds(body, dataEnd + next.length)) dataEnd = indexOf(body, next, dataEnd + 1);
            if (dataEnd < 0) break;
            Matcher nm = partName.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (nm.find() && nm.group(1).equals(name)) return Arrays.copyOfRange(body, dataStart, dataEnd);
            pos = dataEnd + 2;
        }
        return null;
    }

    /** A real delimiter is followed by "--" (the last one) or by optional blanks and CRLF. */
    private static boolean delimiterEnds(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '-' && b[i + 1] == '-') return true;
        while (i < b.length && (b[i] == ' ' || b[i] == '\t')) i++;
        return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n';
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- weights and health records ----

    private List<Weight> weightsOf(int profileId) {
        return weights.values().stream().filter(w -> w.profileId == profileId)
                .sorted(Comparator.comparing((Weight w) -> LocalDate.parse(w.date, DAY))
                        .thenComparingInt(w -> w.weightId).reversed())
                .collect(Collectors.toList());
    }

    private Weight weight(Profile p, String id) {
        Weight w = weights.get(intOr404(id));
        if (w == null || w.profileId != p.profileId) throw new Fail(404, "unknown weight");
        return w;
    }

    private Reply saveWeight(Profile p, Weight old, JsonObject o) {
        Weight w = gson.fromJson(o, Weight.class);
        if (w.weight <= 0) throw new Fail(400, "weight must be above 0");
        if (!parses(w.date, DAY)) throw new Fail(400, "date missing or not yyyy-MM-dd");
        w.weightId = old == null ? ++seq : old.weightId;
        w.profileId = p.profileId;
        weights.put(w.weightId, w);
        return json(old == null ? 201 : 200, weightJson(w));
    }

    private JsonElement weightJson(Weight w) {
        return gson.toJsonTree(w);
    }

    private List<Health> recordsOf(int profileId, String kind) {
        return records.values().stream().filter(h -> h.profileId == profileId && h.kind.equals(kind))
                .sorted(Comparator.comparing((Health h) -> LocalDate.parse(h.date, DAY))
                        .thenComparingInt(h -> h.id).reversed())
                .collect(Collectors.toList());
    }

    private Health record(Profile p, String kind, String id) {
        Health h = records.get(intOr404(id));
        if (h == null || h.profileId != p.profileId || !h.kind.equals(kind)) throw new Fail(404, "unknown item");
        return h;
    }

    private Reply saveRecord(Profile p, String kind, Health old, JsonObject o) {
        Health h = gson.fromJson(o, Health.class);
        if (h.name == null || h.name.trim().isEmpty()) throw new Fail(400, "name missing");
        if (!parses(h.date, DAY)) throw new Fail(400, "date missing or not yyyy-MM-dd");
        if (h.nextDate != null && h.nextDate.isEmpty()) h.nextDate = null;
        if (h.nextDate != null && !parses(h.nextDate, TIME)) throw new Fail(400, "nextDate not yyyy-MM-dd HH:mm:ss");
        if (h.reminder == null) h.reminder = new ArrayList<>();
        for (String code : h.reminder) if (!REMINDER_CODES.contains(code)) throw new Fail(400, "unknown reminder " + code);
        if (realReminder(h) && (h.nextDate == null || !future(h.nextDate))) throw new Fail(400, "reminder needs a future nextDate");
        h.id = old == null ? ++seq : old.id;
        h.profileId = p.profileId;
        h.kind = kind;
        records.put(h.id, h);
        return json(old == null ? 201 : 200, recordJson(h));
    }

    private JsonElement recordJson(Health h) {
        JsonObject o = new JsonObject();
        o.addProperty(KINDS.get(h.kind)[0], h.id);
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(h).getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static boolean realReminder(Health h) {
        return h.reminder != null && !h.reminder.isEmpty() && !h.reminder.contains("none");
    }

    private static boolean future(String nextDate) {
        return LocalDateTime.parse(nextDate, TIME).isAfter(LocalDateTime.now());
    }

    private Reply reminders(Profile p) {
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, String[]> k : KINDS.entrySet()) {
            long n = recordsOf(p.profileId, k.getKey()).stream()
                    .filter(h -> realReminder(h) && h.nextDate != null && future(h.nextDate)).count();
            JsonObject r = new JsonObject();
            r.addProperty("type", k.getValue()[1]);
            r.addProperty("total", n);
            items.add(r);
        }
        return page(items, new HashMap<>(), x -> x);
    }

    // ---- helpers ----

    private <T> Reply page(List<T> all, Map<String, String> q, Function<T, JsonElement> toJson) {
        int offset = Math.min(Math.max(number(q.get("offset"), 0), 0), all.size());
        int limit = number(q.get("limit"), all.size());
        int end = limit < 0 ? all.size() : (int) Math.min((long) offset + limit, all.size());
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        JsonArray items = new JsonArray();
        for (T t : all.subList(offset, end)) items.add(toJson.apply(t));
        o.add("items", items);
        return json(200, o);
    }

    private User auth(Headers h) {
        String a = h.getFirst("Authorization");
        User u = a != null && a.startsWith("Bearer ") ? tokens.get(a.substring(7).trim()) : null;
        if (u == null) throw new Fail(401, "missing or unknown token");
        return u;
    }

    private JsonObject object(byte[] body) {
        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) throw new Fail(400, "JSON object expected");
        return e.getAsJsonObject();
    }

    private static Map<String, String> form(byte[] body) {
        return form(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "bad form encoding");
            }
        }
        return m;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static boolean nameOk(String s) {
        return s != null && s.trim().length() >= 2 && s.trim().length() <= 64;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    private static boolean parses(String s, DateTimeFormatter f) {
        if (s == null) return false;
        try {
            f.parse(s);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static int number(String s, int dflt) {
        if (s == null || s.isEmpty()) return dflt;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + s);
        }
    }

    private static int intOr404(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "not found");
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
