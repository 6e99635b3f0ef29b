// Stand-in for the school backend, used by tests and the README's start; not shipped in the app.
package com.app.apnaschoolapp.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** The in-memory data behind SchoolBackend and the logic of each endpoint; seeded from /school.json. */
final class SchoolStore {

    /** An HTTP status code and the JSON body to send with it. */
    record Reply(int code, Map<String, Object> body) {}

    /** Thrown to stop a request early with a finished reply, e.g. a missing parameter. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Failure(Reply reply) {
            super(String.valueOf(reply.body().get("message")), null, false, false);
            this.reply = reply;
        }
    }

    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject n) -> text(n, "created_at"))
            .thenComparingLong(n -> Long.parseLong(text(n, "id")))
            .reversed();

    private final JsonObject school;
    private final JsonArray classes;
    private final JsonArray staffGroups;
    private final JsonArray categories;
    private final JsonArray users;
    private final JsonObject childrenByPhone;
    private final JsonArray notifications;
    private final Map<String, JsonObject> usersByToken = new HashMap<>();

    private SchoolStore(JsonObject seed) {
        school = seed.getAsJsonObject("school");
        classes = seed.getAsJsonArray("classes");
        staffGroups = seed.getAsJsonArray("staff_groups");
        categories = seed.getAsJsonArray("categories");
        users = seed.getAsJsonArray("users");
        childrenByPhone = seed.getAsJsonObject("children");
        notifications = seed.getAsJsonArray("notifications");
    }

    static SchoolStore load() {
        try (InputStream in = SchoolStore.class.getResourceAsStream("/school.json")) {
            if (in == null) {
                throw new IllegalStateException("school.json is not on the class path");
            }
            return new SchoolStore(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized boolean isIssued(String token) {
        return token != null && usersByToken.containsKey(token);
    }

    synchronized String fcmToken(String mobile) {
        JsonObject user = first(users, u -> mobile.equals(text(u, "phone")));
        return user == null || !user.has("fcm_token") ? null : text(user, "fcm_token");
    }

    synchronized Reply login(Map<String, String> params) {
        String mobile = require(params, "mobile", false);
        JsonObject user = first(users, u -> mobile.equals(text(u, "phone")));
        if (user == null) {
            return ok("status", false, "message", "Mobile number is not registered");
        }
        user.addProperty("fcm_token", params.getOrDefault("fcm_token", ""));
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return ok("status", true, "message", "Login successful", "token", token,
                "user", pick(user, "id", "name", "phone", "role_id", "role_name"),
                "school_name", text(school, "name"), "school_id", text(school, "id"));
    }

    synchronized Reply children(Map<String, String> params) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject child : childrenOf(require(params, "phone", false))) {
            data.add(pick(child, "id", "name", "email", "phone", "address", "status",
                    "class", "section", "img_type", "created_at"));
        }
        return ok("status", true, "data", data);
    }

    synchronized Reply categories() {
        return ok("status", true, "data", categories.deepCopy());
    }

    synchronized Reply received(Map<String, String> params) {
        String userId = require(params, "user_id", false);
        JsonObject user = first(users, u -> userId.equals(text(u, "id")));
        boolean parent = user != null && "3".equals(text(user, "role_id"));
        Set<String> groups = new HashSet<>();
        if (parent) {
            childrenOf(text(user, "phone")).forEach(child -> groups.add(groupKey(child)));
        } else if (user != null && user.has("group")) {
            groups.add(groupKey(user.getAsJsonObject("group")));
        }
        String recipients = parent ? "students" : "staff";
        return listing(params, n -> objects(n.getAsJsonArray(recipients)).anyMatch(g -> groups.contains(groupKey(g))));
    }

    synchronized Reply sent(Map<String, String> params) {
        String userId = require(params, "user_id", false);
        return listing(params, n -> userId.equals(text(n, "sender_id")));
    }

    synchronized Reply classes(Map<String, String> params) {
        return groupCounts(params, classes, group -> childrenByPhone.entrySet().stream()
                .flatMap(entry -> objects(entry.getValue().getAsJsonArray()))
                .filter(child -> groupKey(child).equals(groupKey(group)))
                .count());
    }

    synchronized Reply staff(Map<String, String> params) {
        return groupCounts(params, staffGroups, group -> objects(users)
                .filter(u -> u.has("group") && groupKey(u.getAsJsonObject("group")).equals(groupKey(group)))
                .count());
    }

    synchronized Reply sendBulk(Map<String, String> params) {
        String title = require(params, "title", true);
        String body = require(params, "body", true);
        String userId = require(params, "user_id", true);
        JsonArray students = pairs(params, "student");
        JsonArray staff = pairs(params, "staff");
        int groups = students.size() + staff.size();
        if (groups == 0) {
            throw new Failure(new Reply(422, map("status", "422", "message", "recipients are required")));
        }
        long nextId = objects(notifications).mapToLong(n -> Long.parseLong(text(n, "id"))).max().orElse(0) + 1;
        JsonObject notification = new JsonObject();
        notification.addProperty("id", String.valueOf(nextId));
        notification.addProperty("sender_id", userId);
        notification.addProperty("category_id", params.getOrDefault("category_id", ""));
        notification.addProperty("title", title);
        notification.addProperty("body", body);
        notification.addProperty("created_at", LocalDateTime.now().format(TIMESTAMP));
        notification.add("students", students);
        notification.add("staff", staff);
        notifications.add(notification);
        return ok("status", "200", "message", "Notification sent to " + groups + " groups");
    }

    private Reply listing(Map<String, String> params, Predicate<JsonObject> wanted) {
        String category = params.getOrDefault("category_id", "").trim();
        List<Map<String, Object>> data = objects(notifications)
                .filter(wanted)
                .filter(n -> category.isEmpty() || category.equals(text(n, "category_id")))
                .sorted(NEWEST_FIRST)
                .map(n -> map("id", text(n, "id"), "title", text(n, "title"), "body", text(n, "body"),
                        "created_at", text(n, "created_at"), "category_id", text(n, "category_id"),
                        "sender_name", senderName(text(n, "sender_id"))))
                .toList();
        return ok("status", true, "data", data);
    }

    /** One row per class/section pair of the school, with a count of its members as a string. */
    private Reply groupCounts(Map<String, String> params, JsonArray groups, ToLongFunction<JsonObject> count) {
        String schoolId = require(params, "school_id", false);
        List<Map<String, Object>> data = objects(groups)
                .filter(group -> schoolId.equals(text(school, "id")))
                .map(g -> map("class", text(g, "class"), "section", text(g, "section"),
                        "total_students", String.valueOf(count.applyAsLong(g))))
                .toList();
        return ok("status", true, "message", "", "data", data);
    }

    /** Reads prefix[0][class], prefix[0][section], prefix[1][class]... until an index is absent. */
    private static JsonArray pairs(Map<String, String> params, String prefix) {
        JsonArray pairs = new JsonArray();
        for (int i = 0; params.containsKey(prefix + "[" + i + "][class]"); i++) {
            JsonObject pair = new JsonObject();
            pair.addProperty("class", params.get(prefix + "[" + i + "][class]"));
            pair.addProperty("section", params.getOrDefault(prefix + "[" + i + "][section]", ""));
            pairs.add(pair);
        }
        return pairs;
    }

    private List<JsonObject> childrenOf(String phone) {
        JsonElement list = childrenByPhone.get(phone);
        return list == null ? List.of() : objects(list.getAsJsonArray()).toList();
    }

    private String senderName(String userId) {
        JsonObject sender = first(users, u -> userId.equals(text(u, "id")));
        return sender == null ? "" : text(sender, "name");
    }

    private static String require(Map<String, String> params, String name, boolean stringStatus) {
        String value = params.get(name);
        if (value == null || value.isBlank()) {
            Object status = stringStatus ? "422" : false;
            throw new Failure(new Reply(422, map("status", status, "message", name + " is required")));
        }
        return value.trim();
    }

    private static String groupKey(JsonObject o) {
        return text(o, "class") + "\u0000" + text(o, "section");
    }

    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.addProperty(key, text(source, key));
        }
        return copy;
    }

    private static Stream<JsonObject> objects(Iterable<JsonElement> array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static JsonObject first(JsonArray array, Predicate<JsonObject> test) {
        return objects(array).filter(test).findFirst().orElse(null);
    }

    private static Reply ok(Object... keysAndValues) {
        return new Reply(200, map(keysAndValues));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
