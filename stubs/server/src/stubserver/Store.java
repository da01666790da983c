package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's in-memory state, loaded from seed.json. Records are Gson JsonObjects in
 * the shape the app reads; keys starting with "_" are bookkeeping and are stripped by view().
 */
public class Store {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+00:00'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter ISO_PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter ISO_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    final long start = Instant.now().getEpochSecond() / 60 * 60;
    final JsonArray branches;
    final List<JsonObject> drivers = new ArrayList<>();
    final List<JsonObject> bookings = new ArrayList<>();
    final JsonObject settings;
    final List<JsonObject> questionnaires = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>();
    final JsonArray departments;
    final List<JsonObject> tickets = new ArrayList<>();
    final List<JsonObject> queues = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final JsonObject profileTemplate;
    int nextId = 1000;

    Store(Path seedFile) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        branches = seed.getAsJsonArray("branches");
        settings = seed.getAsJsonObject("settings");
        departments = seed.getAsJsonArray("departments");
        profileTemplate = seed.getAsJsonObject("profile_template");
        for (JsonElement e : seed.getAsJsonArray("drivers")) addDriver(e.getAsJsonObject());
        JsonObject template = seed.getAsJsonObject("booking_template");
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            JsonObject b = template.deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) b.add(f.getKey(), f.getValue());
            long at = start + Math.round(b.get("_hours").getAsDouble() * 60) * 60;
            b.addProperty("_at", at);
            b.addProperty("pick_up_date_time", ISO.format(Instant.ofEpochSecond(at)));
            b.addProperty("pick_up_date", DAY.format(Instant.ofEpochSecond(at)));
            b.addProperty("pick_up_time", HM.format(Instant.ofEpochSecond(at)));
            b.addProperty("booking_date", ISO.format(Instant.ofEpochSecond(at)));
            b.getAsJsonObject("payment").addProperty("create_date", ISO.format(Instant.ofEpochSecond(at - 2 * 86400)));
            bookings.add(b);
        }
        for (JsonElement e : seed.getAsJsonArray("questionnaires")) questionnaires.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("updated_at", ISO_MILLIS.format(dayOffset(n)));
            news.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("created_date", ISO_PLAIN.format(dayOffset(t)));
            for (JsonElement m : t.getAsJsonArray("messages"))
                m.getAsJsonObject().addProperty("created_date", ISO_PLAIN.format(dayOffset(m.getAsJsonObject())));
            tickets.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("queues")) queues.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("addresses")) addresses.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            String created = SQL.format(dayOffset(t));
            t.addProperty("_created", created);
            for (JsonElement p : t.getAsJsonArray("posts")) p.getAsJsonObject().addProperty("_created", created);
            topics.add(t);
        }
    }

    /** Adds a driver record, filling in its profile, time logs, shifts and notifications. */
    JsonObject addDriver(JsonObject d) {
        JsonObject profile = profileTemplate.deepCopy();
        profile.addProperty("id", d.get("id").getAsInt());
        profile.addProperty("phone", d.get("phone").getAsString());
        if (d.has("profile")) for (Map.Entry<String, JsonElement> f : d.getAsJsonObject("profile").entrySet()) profile.add(f.getKey(), f.getValue());
        d.add("_profile", profile);
        JsonArray logs = new JsonArray();
        for (JsonElement e : array(d, "timelogs")) {
            JsonObject l = new JsonObject();
            l.addProperty("date", DAY.format(dayOffset(e.getAsJsonObject())));
            l.add("daily_total", e.getAsJsonObject().get("daily_total"));
            logs.add(l);
        }
        d.add("timelogs", logs);
        JsonObject shifts = new JsonObject();
        for (JsonElement e : array(d, "shifts")) {
            JsonObject s = e.getAsJsonObject();
            String date = DAY.format(dayOffset(s));
            JsonArray day = s.getAsJsonArray("day"), night = s.getAsJsonArray("night");
            shifts.add(date, shift(date, date + " " + day.get(0).getAsString(), date + " " + day.get(1).getAsString(),
                    date + " " + night.get(0).getAsString(), date + " " + night.get(1).getAsString(), s.get("location").getAsString()));
        }
        d.add("shifts", shifts);
        JsonArray notes = new JsonArray();
        for (JsonElement e : array(d, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("created_at", ISO.format(dayOffset(n)));
            notes.add(n);
        }
        d.add("notifications", notes);
        if (!d.has("gotos")) d.add("gotos", new JsonArray());
        drivers.add(d);
        return d;
    }

    /** One shift record as GET time-shifts returns it; the times come as "yyyy-MM-dd HH:mm". */
    static JsonObject shift(String date, String dayStart, String dayEnd, String nightStart, String nightEnd, String location) {
        JsonObject s = new JsonObject();
        s.addProperty("date", date);
        s.addProperty("day_time_shift_start", isoTime(dayStart));
        s.addProperty("day_time_shift_end", isoTime(dayEnd));
        s.addProperty("night_time_shift_start", isoTime(nightStart));
        s.addProperty("night_time_shift_end", isoTime(nightEnd));
        s.addProperty("location", location);
        return s;
    }

    static String isoTime(String sqlMinutes) {
        String t = sqlMinutes.trim().replace(' ', 'T');
        return t.length() == 16 ? t + ":00" : t;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    Instant dayOffset(JsonObject o) {
        int days = o.has("_days") ? o.get("_days").getAsInt() : 0;
        return Instant.ofEpochSecond(start).plusSeconds(days * 86400L);
    }

    static String now(DateTimeFormatter f) {
        return f.format(Instant.now());
    }

    static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    JsonObject driverByKey(String apiKey) {
        for (JsonObject d : drivers) if (d.get("apiKey").getAsString().equals(apiKey)) return d;
        return null;
    }

    JsonObject driverByEmail(String email) {
        for (JsonObject d : drivers) if (d.get("email").getAsString().equalsIgnoreCase(email.trim())) return d;
        return null;
    }

    JsonObject driverById(int id) {
        for (JsonObject d : drivers) if (d.get("id").getAsInt() == id) return d;
        return null;
    }

    JsonObject booking(String key) {
        for (JsonObject b : bookings) if (b.get("key").getAsString().equals(key)) return b;
        return null;
    }

    JsonObject ticket(int id) {
        for (JsonObject t : tickets) if (t.get("id").getAsInt() == id) return t;
        return null;
    }

    JsonObject topic(String hashOrId) {
        for (JsonObject t : topics)
            if (t.get("hash").getAsString().equals(hashOrId) || t.get("id").getAsString().equals(hashOrId)) return t;
        return null;
    }

    static int driverOf(JsonObject record) {
        return record.has("_driver") && !record.get("_driver").isJsonNull() ? record.get("_driver").getAsInt() : 0;
    }

    static int id(JsonObject driver) {
        return driver.get("id").getAsInt();
    }

    /** A copy without the "_" bookkeeping keys, at any depth. */
    static JsonElement view(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                if (!f.getKey().startsWith("_")) out.add(f.getKey(), view(f.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(view(x));
            return out;
        }
        return e;
    }

    static JsonObject viewObject(JsonObject o) {
        return view(o).getAsJsonObject();
    }

    /** The notification feed entry written for every push a driver gets. */
    static void notify(JsonObject driver, String eventName, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("event_name", eventName);
        n.addProperty("message", message);
        n.addProperty("created_at", now(ISO));
        driver.getAsJsonArray("notifications").add(n);
    }
}
