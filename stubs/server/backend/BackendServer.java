/*
 * Stand-in for the event's REST backend, which cannot be had here: a small HTTP server (the JDK's
 * HttpServer and Gson) that answers every endpoint the app's data.rest clients call, with the
 * JSON shapes of its domain.model classes. Accounts, tokens, reset codes, chat groups, messages
 * and contact messages live in memory; the event's content (about, speakers, sponsors,
 * exhibitors, sessions, notifications) comes from event.json beside this file, and the images it
 * names are served from images/. A reset code and each contact message are printed on the
 * console in place of the e-mail the real backend sends.
 *
 * Alone: java backend.BackendServer <port> (0 takes a free port); it prints its address.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final File HOME = new File(System.getProperty("backend.home", "stubs/server/backend"));
    private static final String CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonObject content;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> facebookUsers = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final List<JsonObject> contactMessages = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        content = new JsonParser().parse(new String(Files.readAllBytes(new File(HOME, "event.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * An answer: its HTTP status, content type and body.
     */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (HttpError e) {
            reply = json(e.status, error());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(400, error());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange, byte[] body) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String token = exchange.getRequestHeaders().getFirst("token");
        String[] parts = path.split("/");

        if (method.equals("POST")) {
            switch (path) {
                case "users/register":
                    return json(200, register(parse(body)));
                case "users/login":
                    return json(200, login(parse(body)));
                case "users/login/facebook":
                    return json(200, loginWithFacebook(parse(body)));
                case "users/profile":
                    return json(200, editProfile(userOf(token), parse(body)));
                case "users/profile/form":
                    return json(200, editProfileForm(userOf(token),
                            exchange.getRequestHeaders().getFirst("Content-Type"), body));
                case "users/photo":
                    return json(200, uploadPhoto(userOf(token), body));
                case "users/password/code":
                    return json(200, sendResetCode(parse(body)));
                case "users/password/reset":
                    return json(200, resetPassword(parse(body)));
                case "contact":
                    return json(200, contact(parse(body)));
                case "chat/groups":
                    return json(200, createGroup(parse(body)));
                default:
                    if (parts.length == 4 && path.startsWith("chat/groups/") && parts[3].equals("messages")) {
                        return json(200, sendMessage(userOf(token), parts[2], parse(body)));
                    }
            }
        } else if (method.equals("PUT") && parts.length == 3 && path.startsWith("chat/groups/")) {
            return json(200, renameGroup(userOf(token), parts[2], parse(body)));
        } else if (method.equals("GET")) {
            switch (path) {
                case "users/profile":
                    return json(200, publicUser(userOf(token), true));
                case "event/about":
                    return json(200, about());
                case "attendance":
                    return json(200, attendance(query));
                case "chat/groups":
                    return json(200, groupsOf(userOf(token)));
                case "speakers":
                    return json(200, page(withImages(content.getAsJsonArray("speakers")), query));
                case "sponsors":
                    return json(200, sponsors());
                case "exhibitors":
                case "sessions":
                case "notifications":
                    return json(200, withImages(content.getAsJsonArray(path)));
                default:
                    if (parts.length == 3 && parts[0].equals("users") && parts[2].equals("photo")) {
                        return photo(parts[1]);
                    }
                    if (parts.length == 4 && path.startsWith("chat/groups/") && parts[3].equals("members")) {
                        return json(200, members(userOf(token), parts[2], query));
                    }
                    if (parts.length == 2 && parts[0].equals("images") && parts[1].matches("[\\w-]+\\.png")) {
                        return file(new File(new File(HOME, "images"), parts[1]));
                    }
            }
        }
        throw new HttpError(404);
    }

    // Accounts

    private JsonObject register(JsonObject user) {
        String email = string(user, "email");
        if (findByEmail(email) != null) {
            JsonObject answer = error();
            answer.addProperty("emailTaken", true);
            return answer;
        }
        if (email.isEmpty() || string(user, "password").length() < 8 || string(user, "fullName").isEmpty()) {
            return error();
        }
        JsonObject stored = newUser(string(user, "fullName"));
        for (String field : new String[]{"jobTitle", "company", "email", "password", "gcmId"}) {
            stored.addProperty(field, string(user, field));
        }
        return session(stored);
    }

    private JsonObject login(JsonObject credentials) {
        JsonObject user = findByEmail(string(credentials, "email"));
        if (user == null || !string(user, "password").equals(string(credentials, "password"))) {
            return error();
        }
        if (!string(credentials, "gcmId").isEmpty()) {
            user.addProperty("gcmId", string(credentials, "gcmId"));
        }
        return session(user);
    }

    /**
     * The Facebook token names the user: the first login with a token makes the account.
     */
    private JsonObject loginWithFacebook(JsonObject credentials) {
        String facebookToken = string(credentials, "token");
        if (facebookToken.isEmpty()) {
            return error();
        }
        String id = facebookUsers.get(facebookToken);
        JsonObject user = id == null ? newUser("Facebook user") : users.get(id);
        facebookUsers.put(facebookToken, string(user, "id"));
        user.addProperty("gcmId", string(credentials, "gcmId"));
        return session(user);
    }

    /**
     * The push token that the account's register or last login sent, for tests to check.
     */
    public String gcmIdOf(String email) {
        return string(findByEmail(email), "gcmId");
    }

    private JsonObject newUser(String fullName) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(users.size() + 1);
        user.addProperty("id", id);
        user.addProperty("fullName", fullName);
        users.put(id, user);
        return user;
    }

    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, string(user, "id"));
        JsonObject answer = success();
        answer.addProperty("token", token);
        answer.addProperty("userId", string(user, "id"));
        return answer;
    }

    private JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new HttpError(401);
        }
        return users.get(id);
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(string(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject publicUser(JsonObject user, boolean withEmail) {
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"id", "fullName", "jobTitle", "company"}) {
            answer.addProperty(field, string(user, field));
        }
        if (withEmail) {
            answer.addProperty("email", string(user, "email"));
        }
        answer.addProperty("imageUrl", getBaseUrl() + "users/" + string(user, "id") + "/photo");
        return answer;
    }

    private JsonObject editProfile(JsonObject user, JsonObject edit) {
        return updateProfile(user, string(edit, "fullName"), string(edit, "jobTitle"), string(edit, "company"));
    }

    private JsonObject editProfileForm(JsonObject user, String contentType, byte[] body) {
        Map<String, byte[]> form = multipart(contentType, body);
        String name = text(form.get("name"));
        String title = text(form.get("title"));
        String company = text(form.get("company"));
        if (name.isEmpty() || title.isEmpty() || company.isEmpty()) {
            return error();
        }
        if (form.containsKey("image") && form.get("image").length > 0) {
            photos.put(string(user, "id"), form.get("image"));
        }
        return updateProfile(user, name, title, company);
    }

    private JsonObject updateProfile(JsonObject user, String name, String title, String company) {
        if (name.isEmpty() || title.isEmpty() || company.isEmpty()) {
            return error();
        }
        user.addProperty("fullName", name);
        user.addProperty("jobTitle", title);
        user.addProperty("company", company);
        return success();
    }

    private JsonObject uploadPhoto(JsonObject user, byte[] body) {
        if (body.length == 0) {
            return error();
        }
        photos.put(string(user, "id"), body);
        return success();
    }

    private Reply photo(String userId) {
        byte[] photo = photos.get(userId);
        if (photo == null) {
            return file(new File(new File(HOME, "images"), "person.png"));
        }
        boolean png = photo.length > 4 && photo[1] == 'P' && photo[2] == 'N' && photo[3] == 'G';
        return new Reply(200, png ? "image/png" : "image/jpeg", photo);
    }

    private JsonObject sendResetCode(JsonObject request) {
        String email = string(request, "email");
        if (findByEmail(email) == null) {
            return error();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(CODE_ALPHABET.charAt(random.nextInt(CODE_ALPHABET.length())));
        }
        resetCodes.put(email.toLowerCase(), code.toString());
        System.out.println("Reset code for " + email + ": " + code);
        return success();
    }

    private JsonObject resetPassword(JsonObject request) {
        String email = string(request, "email").toLowerCase();
        String code = resetCodes.get(email);
        String newPassword = string(request, "newPassword");
        if (code == null || !code.equals(string(request, "resetCode")) || newPassword.length() < 8) {
            return error();
        }
        resetCodes.remove(email);
        findByEmail(email).addProperty("password", newPassword);
        return success();
    }

    // Attendees and chat

    private JsonObject attendance(Map<String, String> query) {
        JsonArray others = new JsonArray();
        for (JsonObject user : users.values()) {
            if (!string(user, "id").equals(query.get("user_id"))) {
                others.add(publicUser(user, false));
            }
        }
        return page(others, query);
    }

    /**
     * Owner and members are the ids sent; a group needs two members who exist.
     */
    private JsonObject createGroup(JsonObject request) {
        List<String> memberIds = new ArrayList<>();
        if (request.has("membersIds")) {
            for (JsonElement id : request.getAsJsonArray("membersIds")) {
                if (!id.isJsonNull() && users.containsKey(id.getAsString()) && !memberIds.contains(id.getAsString())) {
                    memberIds.add(id.getAsString());
                }
            }
        }
        String ownerId = string(request, "ownerId");
        if (memberIds.size() < 2 || !memberIds.contains(ownerId)) {
            return error();
        }
        JsonObject group = new JsonObject();
        String id = String.valueOf(groups.size() + 1);
        group.addProperty("id", id);
        if (!string(request, "name").isEmpty()) {
            group.addProperty("name", string(request, "name"));
        }
        group.addProperty("ownerId", ownerId);
        group.add("membersIds", gson.toJsonTree(memberIds));
        groups.put(id, group);
        JsonObject answer = success();
        answer.addProperty("groupId", id);
        return answer;
    }

    private JsonObject memberGroup(JsonObject user, String groupId) {
        JsonObject group = groups.get(groupId);
        if (group == null) {
            throw new HttpError(404);
        }
        if (!group.getAsJsonArray("membersIds").contains(user.get("id"))) {
            throw new HttpError(403);
        }
        return group;
    }

    /**
     * A group without a name is called after its other members.
     */
    private JsonArray groupsOf(JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonObject group : groups.values()) {
            JsonArray memberIds = group.getAsJsonArray("membersIds");
            if (!memberIds.contains(user.get("id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            StringBuilder others = new StringBuilder();
            for (JsonElement id : memberIds) {
                if (!id.equals(user.get("id"))) {
                    others.append(others.length() == 0 ? "" : ", ").append(string(users.get(id.getAsString()), "fullName"));
                }
            }
            item.addProperty("id", string(group, "id"));
            item.addProperty("name", group.has("name") ? string(group, "name") : others.toString());
            item.addProperty("lastMessage", string(group, "lastMessage"));
            item.addProperty("membersCount", memberIds.size());
            item.addProperty("ownerId", string(group, "ownerId"));
            answer.add(item);
        }
        return answer;
    }

    private JsonObject renameGroup(JsonObject user, String groupId, JsonObject request) {
        JsonObject group = memberGroup(user, groupId);
        if (string(request, "name").trim().isEmpty()) {
            return error();
        }
        group.addProperty("name", string(request, "name").trim());
        return success();
    }

    private JsonObject sendMessage(JsonObject user, String groupId, JsonObject chat) {
        JsonObject group = memberGroup(user, groupId);
        if (string(chat, "message").isEmpty()) {
            return error();
        }
        group.addProperty("lastMessage", string(chat, "message"));
        return success();
    }

    private JsonObject members(JsonObject user, String groupId, Map<String, String> query) {
        JsonArray members = new JsonArray();
        for (JsonElement id : memberGroup(user, groupId).getAsJsonArray("membersIds")) {
            members.add(publicUser(users.get(id.getAsString()), false));
        }
        return page(members, query);
    }

    private JsonObject contact(JsonObject message) {
        for (String field : new String[]{"name", "email", "subject", "body"}) {
            if (string(message, field).trim().isEmpty()) {
                return error();
            }
        }
        contactMessages.add(message);
        System.out.println("Contact message " + contactMessages.size() + ": " + message);
        return success();
    }

    // Event content

    private JsonObject about() {
        JsonObject about = content.getAsJsonObject("about");
        JsonObject answer = new JsonObject();
        answer.addProperty("title", string(about, "title"));
        answer.addProperty("description", string(about, "description"));
        answer.addProperty("speakersCount", content.getAsJsonArray("speakers").size());
        answer.addProperty("discussionsCount", content.getAsJsonArray("sessions").size());
        return answer;
    }

    private JsonArray sponsors() {
        JsonArray sections = new JsonArray();
        for (JsonElement section : content.getAsJsonArray("sponsors")) {
            JsonObject copy = new JsonObject();
            copy.addProperty("title", string(section.getAsJsonObject(), "title"));
            copy.add("sponsors", withImages(section.getAsJsonObject().getAsJsonArray("sponsors")));
            sections.add(copy);
        }
        return sections;
    }

    /**
     * A copy of the items, their image paths made into URLs of this server.
     */
    private JsonArray withImages(JsonArray items) {
        JsonArray copy = new JsonArray();
        for (JsonElement item : items) {
            JsonObject object = gson.fromJson(item, JsonObject.class);
            if (object.has("image")) {
                object.addProperty("image", getBaseUrl() + string(object, "image"));
            }
            copy.add(object);
        }
        return copy;
    }

    /**
     * Page numbers start at 1; lastPage is 0 for an empty list.
     */
    private JsonObject page(JsonArray items, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("size", "10")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            data.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("lastPage", (items.size() + size - 1) / size);
        return answer;
    }

    // Helpers

    private JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private JsonObject error() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        return answer;
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply file(File file) {
        try {
            return new Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new HttpError(404);
        }
    }

    private JsonObject parse(byte[] body) {
        JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        if (!element.isJsonObject()) {
            throw new HttpError(400);
        }
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The parts of a multipart/form-data body by their names.
     */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatcher.find()) {
            throw new HttpError(400);
        }
        byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                int dataStart = headersEnd + 4;
                byte[] data = new byte[Math.max(0, next - 2 - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name.group(1), data);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
