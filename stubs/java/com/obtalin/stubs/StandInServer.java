package com.obtalin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the reporting servers (token, report and REST API), which cannot be reached here.
 * It runs in-process on loopback, started by the start command and by the tests; the app is
 * pointed at it through the Constants.SERVER_ROOT setting. It keeps what it is sent in memory and
 * answers from that.
 */
public class StandInServer {

    /** One stored report or upload, with the fields it was sent and its decoded images. */
    public static class Report {
        public final long id;
        public final String user;
        public final Map<String, String> fields;
        public final List<byte[]> images;

        Report(long id, String user, Map<String, String> fields, List<byte[]> images) {
            this.id = id;
            this.user = user;
            this.fields = fields;
            this.images = images;
        }
    }

    private static final String[][] ISSUE_TYPES = {
            {"1", "Кућни отпад"}, {"2", "Грађевински отпад"}, {"3", "Индустријски отпад"}, {"4", "Остали отпад"}};

    public final List<Report> reports = new CopyOnWriteArrayList<>();
    private final Map<String, String> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, error(String.valueOf(e.getMessage())));
            }
        });
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /** The root URL to save under Constants.SERVER_ROOT. */
    public String root() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.equals("/token")) {
            Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8));
            String username = form.get("username");
            if (!"password".equals(form.get("grant_type")) || username == null || username.isEmpty()) {
                send(exchange, 400, error("unsupported_grant_type"));
                return;
            }
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, username);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "bearer");
            answer.addProperty("userName", username);
            send(exchange, 200, answer);
            return;
        }
        if (path.equals("/api/account/register")) {
            JsonObject user = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String username = user == null || !user.has("username") ? "" : user.get("username").getAsString();
            String password = user == null || !user.has("password") ? "" : user.get("password").getAsString();
            if (username.isEmpty() || accounts.putIfAbsent(username, password) != null) {
                send(exchange, 400, error("username taken or missing"));
            } else {
                send(exchange, 201, null);
            }
            return;
        }
        if (path.equals("/api/issueType/getAll")) {
            JsonArray types = new JsonArray();
            for (String[] type : ISSUE_TYPES) {
                JsonObject issueType = new JsonObject();
                issueType.addProperty("id", Long.parseLong(type[0]));
                issueType.addProperty("description", type[1]);
                types.add(issueType);
            }
            send(exchange, 200, types);
            return;
        }
        String user = userOf(exchange);
        if (user == null) {
            send(exchange, 401, error("unknown token"));
            return;
        }
        switch (path) {
            case "/api/PrijavaDeponijeAPI": {
                Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8));
                List<byte[]> images = new ArrayList<>();
                images.add(Base64.getMimeDecoder().decode(form.get("base64")));
                store(user, form, images);
                send(exchange, 200, null);
                break;
            }
            case "/api/document/multiple_upload":
            case "/api/document/uploadWithoutImage": {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                List<byte[]> images = contentType != null && contentType.startsWith("multipart/")
                        ? fileParts(body, contentType.substring(contentType.indexOf("boundary=") + 9))
                        : new ArrayList<>();
                send(exchange, 200, toIssue(store(user, query, images)));
                break;
            }
            case "/api/issue/getMyIssues": {
                JsonArray issues = new JsonArray();
                for (Report report : reports) {
                    if (report.user.equals(user)) {
                        issues.add(toIssue(report));
                    }
                }
                send(exchange, 200, issues);
                break;
            }
            default:
                send(exchange, 404, error("no such endpoint"));
        }
    }

    private String userOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.trim().startsWith("Bearer ")) {
            return null;
        }
        return usersByToken.get(authorization.trim().substring(7).trim());
    }

    private synchronized Report store(String user, Map<String, String> fields, List<byte[]> images) {
        Report report = new Report(reports.size() + 1, user, fields, images);
        reports.add(report);
        return report;
    }

    private JsonObject toIssue(Report report) {
        Map<String, String> fields = report.fields;
        JsonObject issue = new JsonObject();
        issue.addProperty("id", report.id);
        issue.addProperty("description", fields.containsKey("opis") ? fields.get("opis") : fields.get("comment"));
        issue.addProperty("createdDate", isoDate(fields.containsKey("dateTime") ? fields.get("dateTime") : fields.get("createdDate")));
        issue.addProperty("latitude", number(fields.containsKey("lat") ? fields.get("lat") : fields.get("latitude")));
        issue.addProperty("longitude", number(fields.containsKey("long") ? fields.get("long") : fields.get("longitude")));
        issue.addProperty("gpsAddress", fields.get("gpsAddress"));
        issue.addProperty("userAddress", fields.get("userAddress"));
        issue.addProperty("objectName", fields.get("objectName"));
        issue.addProperty("isArchived", false);
        JsonObject status = new JsonObject();
        status.addProperty("id", 1L);
        status.addProperty("code", "RECEIVED");
        status.addProperty("description", "Пријава је примљена и чека обраду.");
        issue.add("issueStatus", status);
        JsonArray documents = new JsonArray();
        for (int i = 0; i < report.images.size(); i++) {
            JsonObject document = new JsonObject();
            document.addProperty("id", report.id * 100 + i + 1);
            document.addProperty("name", "report-" + report.id + "-" + (i + 1) + ".jpg");
            documents.add(document);
        }
        issue.add("documents", documents);
        return issue;
    }

    /** "dd/MM/yyyy HH:mm:ss" as the app sends it, or an ISO date, as "yyyy-MM-ddTHH:mm:ss". */
    private static String isoDate(String date) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (date == null || date.isEmpty()) {
            return iso.format(new Date());
        }
        try {
            return iso.format(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static Double number(String value) {
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    /** The contents of the multipart parts named "files", in order. */
    private static List<byte[]> fileParts(byte[] body, String boundary) {
        List<byte[]> files = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"files\"")) {
                byte[] file = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                files.add(file);
            }
            start = next;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void send(HttpExchange exchange, int code, Object json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
