package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the ShaadiSwipe backend's database: users, photos, settings, swipes, connections,
 * messages, blocks and reports, kept in memory. BackendServer and ChatServer share one Store.
 */
public class Store {
    /** The daily limits of the plan, as in the app's Constants. */
    static final int BASIC_LIKEPASS_LIMIT = 35;
    static final int BASIC_SUPERLIKE_LIMIT = 2;
    static final int PLUS_LIKEPASS_LIMIT = 200;
    static final int PLUS_SUPERLIKE_LIMIT = 10;
    static final int LIKE = 0;
    static final int PASS = 1;
    static final int SUPERLIKE = 2;
    static final String[] PROFILE_FIELDS = {"name", "dob", "gender", "aboutYou", "religion", "cast", "height",
            "physicalDisability", "maritalStatus", "language", "hobbies", "education", "educationIn", "profession",
            "annualIncome", "sibling", "drink", "smoke", "diet", "familyValues", "location", "locationLatitude",
            "locationLongitude", "fireBaseToken", "user_type", "user_payment_date", "expiryDate", "purchaseToken",
            "purchasePlan", "restoreId"};

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, JsonObject> settings = new HashMap<>();
    /** actions.get(a).get(b): what a did to b. */
    final Map<String, Map<String, Integer>> actions = new HashMap<>();
    final Map<String, JsonObject> connections = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Set<String> blocks = new HashSet<>();
    /** For each viewer and list, the users already acted on when its first page was served. */
    final Map<String, Set<String>> actedBeforeFirstPage = new HashMap<>();
    final JsonArray reports = new JsonArray();

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static String isoNow() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Signs in by phone, email or Facebook token; the first sign-in makes the user.
     */
    synchronized JsonObject signIn(String key, String value) {
        if (value.trim().isEmpty()) {
            return fail("Please give a phone number, email or account");
        }
        JsonObject user = null;
        for (JsonObject candidate : users.values()) {
            if (!value.isEmpty() && value.equals(str(candidate, key))) {
                user = candidate;
            }
        }
        boolean newUser = user == null;
        if (newUser) {
            user = new JsonObject();
            user.addProperty("_id", newId());
            for (String field : new String[]{"name", "age", "dob", "gender", "location", "distance", "aboutYou",
                    "religion", "cast", "height", "physicalDisability", "maritalStatus", "language", "hobbies",
                    "education", "educationIn", "profession", "annualIncome", "sibling", "drink", "smoke", "diet",
                    "familyValues", "email", "phone", "mobileNumber", "password", "fb_id", "description", "birthday",
                    "lastlikedate"}) {
                user.addProperty(field, "");
            }
            user.addProperty(key, value);
            user.addProperty("user_type", "basic");
            user.addProperty("numberoflikes", 0);
            user.addProperty("numberofsuperlike", 0);
            user.add("imgData", new JsonArray());
            users.put(str(user, "_id"), user);
        }
        String token = newId() + newId();
        tokens.put(token, str(user, "_id"));
        JsonObject reply = ok("Login successful");
        reply.addProperty("token", token);
        reply.addProperty("newUser", newUser);
        JsonArray data = new JsonArray();
        data.add(user);
        reply.add("data", data);
        return reply;
    }

    synchronized JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Merges the profile fields sent; empty values leave a field as it was.
     */
    synchronized JsonObject editUser(JsonObject user, Map<String, String> form) {
        for (String field : PROFILE_FIELDS) {
            String value = form.get(field);
            if (value != null && !value.isEmpty()) {
                user.addProperty(field, value);
            }
        }
        for (String counter : new String[]{"numberoflikes", "numberofsuperlike"}) {
            if (form.containsKey(counter)) {
                user.addProperty(counter, Integer.parseInt(form.get(counter)));
            }
        }
        user.addProperty("age", age(str(user, "dob")));
        JsonObject reply = ok("Profile updated");
        JsonArray data = new JsonArray();
        data.add(user);
        reply.add("data", data);
        return reply;
    }

    static String age(String dob) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dob));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return String.valueOf(years);
        } catch (Exception e) {
            return "";
        }
    }

    synchronized JsonObject addImage(JsonObject user, byte[] bytes, String baseUrl) {
        String id = newId();
        images.put(id, bytes);
        JsonObject image = new JsonObject();
        image.addProperty("_id", id);
        image.addProperty("img", baseUrl + "/images/" + id + ".jpg");
        user.getAsJsonArray("imgData").add(image);
        JsonObject reply = ok("Photo uploaded");
        reply.add("data", image);
        return reply;
    }

    synchronized JsonObject deleteImage(JsonObject user, String imageId) {
        for (Iterator<JsonElement> it = user.getAsJsonArray("imgData").iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), "_id").equals(imageId)) {
                it.remove();
                images.remove(imageId);
                return ok("Photo deleted");
            }
        }
        return fail("Photo not found");
    }

    synchronized JsonObject saveSettings(JsonObject user, Map<String, String> form) {
        JsonObject saved = new JsonObject();
        saved.addProperty("userID", str(user, "_id"));
        for (Map.Entry<String, String> entry : form.entrySet()) {
            saved.addProperty(entry.getKey(), entry.getValue());
        }
        settings.put(str(user, "_id"), saved);
        JsonObject reply = ok("Settings saved");
        reply.add("data", saved);
        return reply;
    }

    synchronized JsonObject getSettings(JsonObject user) {
        JsonObject saved = settings.get(str(user, "_id"));
        if (saved == null) {
            return fail("No settings yet");
        }
        JsonObject reply = ok("Settings");
        reply.add("data", saved);
        return reply;
    }

    private boolean blocked(String a, String b) {
        return blocks.contains(a + ":" + b) || blocks.contains(b + ":" + a);
    }

    private Integer action(String from, String to) {
        Map<String, Integer> done = actions.get(from);
        return done == null ? null : done.get(to);
    }

    /**
     * Whether the settings let the user see the other: the gender shown, the age range, the
     * religions and, where both have coordinates, the distance range, leaving out blocked users.
     */
    private boolean admits(JsonObject user, JsonObject other) {
        String id = str(user, "_id");
        String otherId = str(other, "_id");
        if (id.equals(otherId) || blocked(id, otherId) || str(other, "familyValues").isEmpty()) {
            return false;
        }
        JsonObject mine = settings.get(id);
        if (mine == null) {
            return true;
        }
        String distance = distance(user, other);
        if (!distance.isEmpty() && (Integer.parseInt(distance) < kilometres(str(mine, "minimumDistance"), 0)
                || Integer.parseInt(distance) > kilometres(str(mine, "maximumDistance"), Integer.MAX_VALUE))) {
            return false;
        }
        String showMe = str(mine, "showMe");
        if (!showMe.isEmpty() && !showMe.equalsIgnoreCase("both") && !showMe.equalsIgnoreCase(str(other, "gender"))) {
            return false;
        }
        String[] range = str(mine, "ageRange").split(" - ");
        if (range.length == 2 && !str(other, "age").isEmpty()) {
            int age = Integer.parseInt(str(other, "age"));
            if (age < Integer.parseInt(range[0].trim()) || age > Integer.parseInt(range[1].trim())) {
                return false;
            }
        }
        String religion = str(mine, "religion");
        if (!religion.isEmpty() && !religion.equalsIgnoreCase("All")) {
            boolean found = false;
            for (String chosen : religion.split("\\s*,\\s*")) {
                found |= chosen.equalsIgnoreCase(str(other, "religion"));
            }
            return found;
        }
        return true;
    }

    /**
     * The distance in whole km between two users' coordinates; blank when either has none.
     */
    static String distance(JsonObject a, JsonObject b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(str(a, "locationLatitude")));
            double lat2 = Math.toRadians(Double.parseDouble(str(b, "locationLatitude")));
            double dLon = Math.toRadians(Double.parseDouble(str(b, "locationLongitude")) - Double.parseDouble(str(a, "locationLongitude")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            return String.valueOf(Math.round(2 * 6371 * Math.asin(Math.sqrt(h))));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The km of a setting such as "100km"; the fallback when it has none.
     */
    static int kilometres(String setting, int fallback) {
        String digits = setting.replaceAll("\\D", "");
        return digits.isEmpty() ? fallback : Integer.parseInt(digits);
    }

    /**
     * A copy of the other user as the viewer sees it, with the distance between them.
     */
    static JsonObject seenBy(JsonObject viewer, JsonObject other) {
        JsonObject seen = other.deepCopy();
        seen.addProperty("distance", distance(viewer, other));
        return seen;
    }

    /**
     * One page of the users that the settings admit; page numbers start at first. Pages stay where
     * they stood when the first page was served: only the users acted on before then are left out
     * of the count, and those acted on since are dropped from their page without shifting the next.
     * A page with no one on it is a failed search.
     */
    synchronized JsonObject search(JsonObject user, int page, int first, int perPage) {
        String id = str(user, "_id");
        String list = id + ":" + first;
        if (page == first || !actedBeforeFirstPage.containsKey(list)) {
            actedBeforeFirstPage.put(list, new HashSet<>(actions.getOrDefault(id, new HashMap<String, Integer>()).keySet()));
        }
        List<JsonObject> admitted = new ArrayList<>();
        for (JsonObject other : users.values()) {
            if (admits(user, other) && !actedBeforeFirstPage.get(list).contains(str(other, "_id"))) {
                admitted.add(other);
            }
        }
        JsonArray data = new JsonArray();
        int from = (page - first) * perPage;
        for (int i = Math.max(0, from); i < Math.min(admitted.size(), from + perPage); i++) {
            if (action(id, str(admitted.get(i), "_id")) == null) {
                data.add(seenBy(user, admitted.get(i)));
            }
        }
        if (data.size() == 0) {
            return fail("No users found");
        }
        JsonObject reply = ok("Users");
        reply.add("data", data);
        return reply;
    }

    /**
     * Records a like, pass or super like within the plan's daily limits; a like back makes a
     * connection.
     */
    synchronized JsonObject act(JsonObject user, int action, String targetId) {
        String id = str(user, "_id");
        if (!users.containsKey(targetId)) {
            return fail("User not found");
        }
        if (!today().equals(str(user, "lastlikedate"))) {
            user.addProperty("lastlikedate", today());
            user.addProperty("numberoflikes", 0);
            user.addProperty("numberofsuperlike", 0);
        }
        boolean basic = str(user, "user_type").equalsIgnoreCase("basic");
        String counter = action == SUPERLIKE ? "numberofsuperlike" : "numberoflikes";
        int limit = action == SUPERLIKE ? (basic ? BASIC_SUPERLIKE_LIMIT : PLUS_SUPERLIKE_LIMIT)
                : (basic ? BASIC_LIKEPASS_LIMIT : PLUS_LIKEPASS_LIMIT);
        if (user.get(counter).getAsInt() >= limit) {
            JsonObject reply = fail("Limit reached");
            reply.addProperty("info", action == SUPERLIKE && basic ? "upgrade" : "limitreached");
            return reply;
        }
        user.addProperty(counter, user.get(counter).getAsInt() + 1);
        if (!actions.containsKey(id)) {
            actions.put(id, new HashMap<String, Integer>());
        }
        actions.get(id).put(targetId, action);
        Integer back = action(targetId, id);
        if (action != PASS && back != null && back != PASS && connectionBetween(id, targetId) == null) {
            JsonObject connection = new JsonObject();
            connection.addProperty("_id", newId());
            connection.addProperty("user1", id);
            connection.addProperty("user2", targetId);
            connections.put(str(connection, "_id"), connection);
        }
        return ok("Action perform successfully...");
    }

    private JsonObject connectionBetween(String a, String b) {
        for (JsonObject connection : connections.values()) {
            if (isIn(connection, a) && isIn(connection, b)) {
                return connection;
            }
        }
        return null;
    }

    static boolean isIn(JsonObject connection, String userId) {
        return str(connection, "user1").equals(userId) || str(connection, "user2").equals(userId);
    }

    /**
     * Who liked (or super liked) the user, leaving out those the user already acted on.
     */
    synchronized JsonObject likedMe(JsonObject user, int kind, int page, int perPage) {
        String id = str(user, "_id");
        List<JsonObject> likers = new ArrayList<>();
        for (JsonObject other : users.values()) {
            Integer done = action(str(other, "_id"), id);
            if (done != null && done == kind && action(id, str(other, "_id")) == null && !blocked(id, str(other, "_id"))) {
                JsonObject liker = new JsonObject();
                liker.addProperty("userId", str(other, "_id"));
                liker.addProperty("name", str(other, "name"));
                JsonArray photos = other.getAsJsonArray("imgData");
                liker.add("image", photos.size() > 0 ? photos.get(0) : new JsonObject());
                likers.add(liker);
            }
        }
        JsonArray page1 = new JsonArray();
        for (int i = page * perPage; i < Math.min(likers.size(), (page + 1) * perPage); i++) {
            page1.add(likers.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("users1", page1);
        return reply;
    }

    synchronized JsonObject connectionsOf(JsonObject user) {
        String id = str(user, "_id");
        JsonArray data = new JsonArray();
        for (JsonObject connection : connections.values()) {
            if (!isIn(connection, id)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("_id", str(connection, "_id"));
            String otherId = str(connection, "user1").equals(id) ? str(connection, "user2") : str(connection, "user1");
            item.add("connectionUser", seenBy(user, users.get(otherId)));
            JsonObject last = null;
            for (JsonObject message : messages) {
                if (str(message, "connectionId").equals(str(connection, "_id"))) {
                    last = message;
                }
            }
            if (last != null) {
                item.add("lastMsg", last);
            }
            data.add(item);
        }
        JsonObject reply = ok("Connections");
        reply.add("data", data);
        return reply;
    }

    synchronized JsonObject messagesOf(JsonObject user, String connectionId) {
        JsonObject connection = connections.get(connectionId);
        if (connection == null || !isIn(connection, str(user, "_id"))) {
            return fail("Connection not found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject message : messages) {
            if (str(message, "connectionId").equals(connectionId)) {
                data.add(message);
            }
        }
        JsonObject reply = ok("Messages");
        reply.add("data", data);
        return reply;
    }

    /**
     * Keeps a chat message from a member of the connection; null when the sender is not one.
     */
    synchronized JsonObject addMessage(String connectionId, String sender, String text, String type) {
        JsonObject connection = connections.get(connectionId);
        if (connection == null || !isIn(connection, sender)) {
            return null;
        }
        JsonObject message = new JsonObject();
        message.addProperty("_id", newId());
        message.addProperty("connectionId", connectionId);
        message.addProperty("sender", sender);
        message.addProperty("recever", str(connection, "user1").equals(sender) ? str(connection, "user2") : str(connection, "user1"));
        message.addProperty("time", isoNow());
        message.addProperty("message", text);
        message.addProperty("messageType", type.isEmpty() ? "text" : type);
        message.addProperty("is_read", 0);
        messages.add(message);
        return message;
    }

    synchronized void markRead(String messageId) {
        for (JsonObject message : messages) {
            if (str(message, "_id").equals(messageId)) {
                message.addProperty("is_read", 1);
            }
        }
    }

    synchronized JsonObject unmatch(JsonObject user, String connectionId) {
        JsonObject connection = connections.get(connectionId);
        if (connection == null || !isIn(connection, str(user, "_id"))) {
            return fail("Connection not found");
        }
        removeConnection(connectionId);
        return ok("Unmatched");
    }

    private void removeConnection(String connectionId) {
        connections.remove(connectionId);
        for (Iterator<JsonObject> it = messages.iterator(); it.hasNext(); ) {
            if (str(it.next(), "connectionId").equals(connectionId)) {
                it.remove();
            }
        }
    }

    synchronized JsonObject block(JsonObject user, String otherId) {
        String id = str(user, "_id");
        blocks.add(id + ":" + otherId);
        JsonObject connection = connectionBetween(id, otherId);
        if (connection != null) {
            removeConnection(str(connection, "_id"));
        }
        return ok("User blocked");
    }

    synchronized JsonObject report(JsonObject user, String receiver, String reason) {
        JsonObject report = new JsonObject();
        report.addProperty("sender", str(user, "_id"));
        report.addProperty("receiver", receiver);
        report.addProperty("reason", reason);
        reports.add(report);
        return ok("Report submitted");
    }

    synchronized JsonObject deleteUser(JsonObject user) {
        String id = str(user, "_id");
        users.remove(id);
        tokens.values().removeIf(id::equals);
        settings.remove(id);
        actions.remove(id);
        for (Map<String, Integer> done : actions.values()) {
            done.remove(id);
        }
        for (JsonObject connection : new ArrayList<>(connections.values())) {
            if (isIn(connection, id)) {
                removeConnection(str(connection, "_id"));
            }
        }
        return ok("Account deleted");
    }
}
