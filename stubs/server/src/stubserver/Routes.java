package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * What the stand-in backend answers: the app's HTTP calls, the WAMP v1 websocket (chat events on
 * stored topics and posts) and the office console
 * (offer, support). Everything runs under this object's lock.
 */
public class Routes implements Transport.Handler {

    /**
     * Answer text for a driver who takes an open booking through the assign call.
     */
    static final String ASSIGNED = "Booking request sent, check your INCOMING booking list.";

    private final Store store;
    /**
     * Folder of uploaded documents; file() reads from it and updateProfile() writes to it, both by
     * a single file name.
     */
    private final Path uploads;
    /**
     * Bytes sent for /static/placeholder.png, whatever the uploads folder holds.
     */
    private final byte[] placeholder;
    /**
     * Open websocket connections in opening order; pushPost, offer and subscribers find their
     * targets here through the topics each connection subscribed to.
     */
    private final List<Transport.WsConn> conns = new ArrayList<>();
    /**
     * Unseeded source of the hex parts of API keys, session ids and topic and post hashes, so
     * these differ on each run.
     */
    private final Random random = new Random();

    Routes(Store store, Path uploads, byte[] placeholder) {
        this.store = store;
        this.uploads = uploads;
        this.placeholder = placeholder;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized Transport.Response http(Transport.Request r) {
        // s holds the path segments without the leading slash: '/api/booking/AB12/assign' gives
        // api, booking, AB12 and assign, which the checks below index.
        String p = r.path, m = r.method;
        String[] s = p.substring(1).split("/");
        // These exact paths need no API key: sign-in, registration, password reset and the address
        // and Google look-ups.
        switch (p) {
            case "/defaultapi": return json(store.branches);
            case "/loginapi": return login(r);
            case "/socialapi": return social(r);
            case "/registerapi": return register(r);
            case "/api/reset-password": return resetPassword(r);
            case "/autocomplete": return autocomplete(r);
            case "/oauth2/v4/token": return googleToken(r);
            case "/maps/api/geocode/json": return geocode(r);
        }
        // Static and uploaded files are served without a key as well.
        if (p.startsWith("/static/") || p.startsWith("/uploads/")) return file(p);
        // From here on every call needs the apikey header of a known driver, and a blocked driver
        // is refused with 403 before any handler runs.
        JsonObject d = store.driverByKey(r.header("apikey"));
        if (d == null) return status(401, "Invalid API key. Please log in again.");
        if (d.get("blocked").getAsBoolean()) return status(403, "Your account is blocked. Please contact the office.");

        if (p.equals("/api/driver/questionnaires")) return m.equals("GET") ? questionnaires(d) : answerQuestionnaires(d, r);
        if (p.equals("/api/driver")) return profile(d, r);
        // Matches /api/driver/{id}/update; s[2] is the id the caller names, which updateProfile
        // compares with the key's driver.
        if (s.length == 4 && p.startsWith("/api/driver/") && s[3].equals("update")) return updateProfile(d, s[2], r);
        if (p.equals("/api/settings/api-driver")) return settings();
        if (p.equals("/api/delete/request")) return deleteRequest(d);
        if (p.equals("/delete")) return deleteAccount(d);
        // The list name is the fourth segment, so this branch expects '/api/booking/list/{which}'.
        if (p.startsWith("/api/booking/list/")) return bookingList(d, s[3], r);
        // Must come after the list check above, because list paths also start with api/booking.
        if (s.length >= 3 && s[0].equals("api") && s[1].equals("booking")) return booking(d, s, r);
        // Matches any three-segment path whose middle segment is booking-request; the last one is
        // the booking key.
        if (s.length == 3 && s[1].equals("booking-request")) return asapDetails(d, s[2]);
        // Four segments with bookingasap in the middle; s[2] is the request's booking key.
        if (s.length == 4 && s[1].equals("bookingasap")) return asapUpdate(d, s[2], r);
        if (s.length == 3 && s[1].equals("voip")) return voip(d, s[2], r);
        if (p.equals("/api/driver/queue/list")) return queues(d);
        // s[3] is 'join' or 'leave', the last segment of these two exact paths.
        if (p.equals("/api/driver/queue/join") || p.equals("/api/driver/queue/leave")) return queueChange(d, s[3], r);
        if (p.equals("/api/driver/timelogs")) return data(d.getAsJsonArray("timelogs"));
        // GET reads the month's shifts; any other method saves one day.
        if (p.equals("/api/driver/time-shifts")) return m.equals("GET") ? shifts(d, r) : saveShift(d, r);
        if (p.equals("/api/tickets/list")) return tickets(d);
        if (p.equals("/api/tickets")) return newTicket(d, r);
        // '/api/tickets/{id}/reply' adds a reply; any other fourth segment shows the ticket.
        if (s.length == 4 && s[1].equals("tickets")) return s[3].equals("reply") ? replyTicket(d, s[2], r) : ticketDetails(d, s[2]);
        if (p.equals("/api/departments")) return ok("departments", store.departments);
        if (p.equals("/api/news")) return newsList(r);
        if (s.length == 3 && s[1].equals("news")) return newsDetails(s[2], r);
        if (p.equals("/api/notifications/history")) return notifications(d);
        if (p.equals("/api/driver/referral")) return m.equals("GET") ? referral(d) : applyReferral(d, r);
        if (p.equals("/api/driver/go-to")) return goTo(d, r);
        // Every voucher code is answered as not found.
        if (p.equals("/api/voucher")) return status(404, "Voucher " + r.param("code") + " not found.");
        // The fallback keeps the status/message body shape but is the only answer here with HTTP
        // 404; status() always answers HTTP 200.
        return new Transport.Response(404, "application/json; charset=utf-8",
                ("{\"status\":404,\"message\":\"No such call: " + m + " " + p + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A stored empty password never matches, so accounts made by Google sign-up without a password
     * cannot use this form.
     */
    private Transport.Response login(Transport.Request r) {
        JsonObject d = store.driverByEmail(r.param("username"));
        if (d == null || d.get("password").getAsString().isEmpty() || !d.get("password").getAsString().equals(r.param("password")))
            return status(401, "Invalid username or password.");
        return signedIn(d);
    }

    private Transport.Response signedIn(JsonObject d) {
        // Checked again here because social() also ends in this method.
        if (d.get("blocked").getAsBoolean()) return status(403, "Your account is blocked. Please contact the office.");
        JsonObject user = new JsonObject();
        // Only these six fields reach the reply, so the password and the underscore fields of the
        // driver stay out of it.
        for (String k : new String[]{"id", "apiKey", "firstname", "lastname", "email", "phone"}) user.add(k, d.get(k));
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("user", user);
        // message is only added when at least one document has expired.
        String expired = expiredDocuments(d.getAsJsonObject("_profile"));
        if (!expired.isEmpty()) out.addProperty("message", "These documents have expired: " + expired + ". Please upload new ones.");
        return json(out);
    }

    /** The profile's expiry dates that lie before today, e.g. "Driving licence (2024-01-31)". */
    private static String expiredDocuments(JsonObject profile) {
        // A field missing from the profile or car reads as null and is skipped below; car itself
        // is read as an object.
        JsonObject car = profile.getAsJsonObject("car");
        Object[][] dates = {{"PCO licence", profile.get("public_carriage_office_expiry_date")}, {"Driving licence", profile.get("license_expire_date")},
                {"Insurance", car.get("insurance_expiration_date")}, {"PHV licence", car.get("phv_expire_date")}, {"MOT", car.get("mot_expiry_date")}};
        List<String> out = new ArrayList<>();
        for (Object[] x : dates) {
            // Only the first ten characters are compared, as text, with Store.today(); a null,
            // JSON null or shorter value is never listed.
            String day = x[1] == null || ((JsonElement) x[1]).isJsonNull() ? "" : ((JsonElement) x[1]).getAsString();
            if (day.length() >= 10 && day.substring(0, 10).compareTo(Store.today()) < 0) out.add(x[0] + " (" + day.substring(0, 10) + ")");
        }
        return String.join(", ", out);
    }

    /** Google sign-in: the token's id_token (the auth code the sign-in chose) or socialId names the driver. */
    private Transport.Response social(Transport.Request r) {
        // code stays empty when accessToken is not JSON or has no id_token, and empty candidates
        // are skipped below, so only socialId can then match.
        String code = "";
        try {
            JsonObject token = JsonParser.parseString(r.param("accessToken")).getAsJsonObject();
            if (token.has("id_token")) code = token.get("id_token").getAsString();
        } catch (RuntimeException e) {
            // not a token JSON: only socialId can name the driver
        }
        for (JsonObject d : store.drivers) {
            String social = d.has("_socialId") ? d.get("_socialId").getAsString() : "";
            // googleToken() hands the auth code back as id_token, so either value can name a
            // driver: an e-mail matches ignoring case, a stored _socialId only exactly. The first
            // driver in store order that matches is signed in.
            for (String c : new String[]{code, r.param("socialId")})
                if (!c.isEmpty() && (c.equalsIgnoreCase(d.get("email").getAsString()) || c.equals(social))) return signedIn(d);
        }
        return status(404, "No driver account for this Google account. Please register first.");
    }

    private Transport.Response register(Transport.Request r) {
        String email = r.param("email").trim();
        boolean socialSignUp = !r.param("socialId").isEmpty();
        // A Google sign-up (non-empty socialId) may leave the password empty; any other sign-up
        // needs one.
        if (email.isEmpty() || (!socialSignUp && r.param("password").isEmpty())) return status(422, "E-mail and password are required.");
        // driverByEmail also decides login and reset, so one e-mail can hold only one account.
        if (store.driverByEmail(email) != null) return status(409, "This e-mail is already registered.");
        int id = 1;
        // The new id is one above the highest stored id and at least 1: ids 1, 4 and 2 give 5, no
        // drivers give 1.
        for (JsonObject x : store.drivers) id = Math.max(id, Store.id(x) + 1);
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("email", email);
        d.addProperty("password", r.param("password"));
        // The key is 'drv', the id, 'key' and up to ten hex digits from the low 40 bits of a
        // random long.
        d.addProperty("apiKey", "drv" + id + "key" + Long.toHexString(random.nextLong() & 0xFFFFFFFFFFL));
        // Without a first name, the part of the e-mail before '@' is used.
        String first = r.param("first_name").isEmpty() ? email.split("@")[0] : r.param("first_name");
        d.addProperty("firstname", first);
        d.addProperty("lastname", r.param("last_name"));
        d.addProperty("phone", r.param("phone"));
        d.addProperty("blocked", false);
        // The referral code is the first name upper-cased with every character outside A-Z
        // dropped, then the id and REF: 'Ann-Marie' with id 5 gives ANNMARIE5REF.
        d.addProperty("referral_code", first.toUpperCase().replaceAll("[^A-Z]", "") + id + "REF");
        d.addProperty("referrals_active", 0);
        // The key keeps this spelling because referral() reads it back under the same name.
        d.addProperty("refferals_qualified_past_week", 0);
        if (socialSignUp) d.addProperty("_socialId", r.param("socialId"));
        store.addDriver(d);
        return status(200, "Your account has been created. You can log in now.");
    }

    private Transport.Response resetPassword(Transport.Request r) {
        JsonObject d = store.driverByEmail(r.param("email"));
        if (d == null) return status(404, "No account uses this e-mail.");
        if (d.get("blocked").getAsBoolean()) return status(403, "Your account is blocked. Please contact the office.");
        // Only the request time is recorded in _resetRequested; nothing in this method sends a
        // message.
        d.addProperty("_resetRequested", Store.now(Store.SQL));
        return status(200, "A link to reset your password has been sent to " + d.get("email").getAsString() + ".");
    }

    private Transport.Response autocomplete(Transport.Request r) {
        String q = r.param("search").trim().toLowerCase();
        JsonArray out = new JsonArray();
        // Case-insensitive substring match on each stored value; an empty search returns every
        // stored address.
        for (JsonObject a : store.addresses) if (a.get("value").getAsString().toLowerCase().contains(q)) out.add(a);
        return json(out);
    }

    /** Stand-in of Google's token endpoint: the auth code comes back as the id_token. */
    private Transport.Response googleToken(Transport.Request r) {
        JsonObject t = new JsonObject();
        // The access token is only derived from the code's hash; social() reads the id_token, not
        // this field.
        t.addProperty("access_token", "ya29.stub-" + Integer.toHexString(r.param("code").hashCode()));
        t.addProperty("expires_in", 3599);
        t.addProperty("scope", "openid email profile");
        t.addProperty("token_type", "Bearer");
        // The auth code comes back unchanged as id_token, which social() then compares with
        // e-mails and social ids.
        t.addProperty("id_token", r.param("code"));
        return json(t);
    }

    private Transport.Response geocode(Transport.Request r) {
        String q = r.param("address").trim().toLowerCase();
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject a : store.addresses) {
            String v = a.get("value").getAsString().toLowerCase();
            // An address matches when its value contains the query or the query contains its short
            // address field, both lower-cased; an empty query matches nothing and gives
            // ZERO_RESULTS.
            if (q.isEmpty() || !(v.contains(q) || q.contains(a.get("address").getAsString().toLowerCase()))) continue;
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", a.get("lat").getAsDouble());
            loc.addProperty("lng", a.get("lng").getAsDouble());
            JsonObject geometry = new JsonObject();
            geometry.add("location", loc);
            // Each result takes the shape of Google's geocoding reply: formatted_address plus
            // geometry.location with lat and lng.
            JsonObject res = new JsonObject();
            res.add("formatted_address", a.get("value"));
            res.add("geometry", geometry);
            results.add(res);
        }
        out.add("results", results);
        out.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return json(out);
    }

    private Transport.Response file(String p) {
        if (p.equals("/static/placeholder.png")) return new Transport.Response(200, "image/png", placeholder);
        // Slashes after the prefix are removed, so the rest is read as one file name in the
        // uploads folder: '/uploads/a/b.png' reads 'ab.png'.
        Path f = uploads.resolve(p.substring("/uploads/".length()).replace("/", "")).normalize();
        try {
            // The type is guessed from the file name; unknown ones are sent as
            // application/octet-stream, and any read failure, a missing file included, answers 404
            // as plain text.
            String type = URLConnection.guessContentTypeFromName(f.toString());
            return new Transport.Response(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
        } catch (IOException e) {
            return new Transport.Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Transport.Response questionnaires(JsonObject d) {
        JsonArray out = new JsonArray();
        // Pending means this driver's id is still in the questionnaire's _drivers; answering
        // removes it, so answered questionnaires drop out of this list.
        for (JsonObject q : store.questionnaires) if (pending(q, d)) out.add(Store.view(q));
        return data(out);
    }

    private static boolean pending(JsonObject q, JsonObject d) {
        // Ids are compared as ints, so _drivers must hold numbers.
        for (JsonElement e : q.getAsJsonArray("_drivers")) if (e.getAsInt() == Store.id(d)) return true;
        return false;
    }

    /** Form pairs answers[qid][question_id] / answers[qid][value]; answering any question of a questionnaire completes it. */
    private Transport.Response answerQuestionnaires(JsonObject d, Transport.Request r) {
        // The answers object is made on first use and kept on the driver; a later answer to the
        // same question id replaces the earlier one.
        JsonObject answers = d.has("_answers") ? d.getAsJsonObject("_answers") : new JsonObject();
        d.add("_answers", answers);
        for (String k : r.params.keySet())
            if (k.startsWith("answers[") && k.endsWith("[value]")) answers.addProperty(k.substring(8, k.indexOf(']')), r.param(k));
        int done = 0;
        for (JsonObject q : store.questionnaires) {
            if (!pending(q, d)) continue;
            for (JsonElement qu : q.getAsJsonArray("questions")) {
                // One answered question is enough: the driver's id is removed from _drivers and
                // the loop moves on to the next questionnaire.
                if (!answers.has(qu.getAsJsonObject().get("id").getAsString())) continue;
                JsonArray left = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("_drivers")) if (e.getAsInt() != Store.id(d)) left.add(e);
                q.add("_drivers", left);
                done++;
                break;
            }
        }
        // done counts completed questionnaires; answers whose ids match no pending question are
        // still stored, but the reply is 422.
        return done > 0 ? status(200, "Thank you, your answers have been saved.") : status(422, "No answers received.");
    }

    private Transport.Response profile(JsonObject d, Transport.Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        // Works on a deep copy, so the relative document paths in the store stay as they are while
        // the reply carries absolute ones built from the Host header.
        JsonObject driver = d.getAsJsonObject("_profile").deepCopy();
        for (String files : new String[]{"driver_files", "vehicle_files"})
            for (var f : driver.getAsJsonObject(files).entrySet()) {
                JsonObject doc = f.getValue().getAsJsonObject();
                doc.addProperty("path", absolute(r, doc.get("path").getAsString()));
            }
        out.add("driver", driver);
        return json(out);
    }

    /** Password change (form) and document uploads (multipart parts change_request[NAME]). */
    private Transport.Response updateProfile(JsonObject d, String driverId, Transport.Request r) {
        // The id in the URL must equal the key's driver id as text.
        if (!driverId.equals(d.get("id").getAsString())) return status(401, "You can only update your own profile.");
        // An empty password field leaves the password unchanged, so a pure upload does not clear
        // it.
        if (!r.param("password").isEmpty()) d.addProperty("password", r.param("password"));
        JsonObject prof = d.getAsJsonObject("_profile");
        for (Transport.Part part : r.files) {
            // The part name 'change_request[PHOTO]' gives the document name 'PHOTO'.
            String doc = part.name.replaceAll("^change_request\\[|\\]$", "");
            String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : "";
            // Stored as driver id, document name, a fresh store.nextId and the file's extension
            // with characters other than letters, digits and dots dropped: driver 5 sending
            // 'scan.p-df' as PHOTO while nextId is 40 gives '5-PHOTO-40.pdf'.
            String name = d.get("id").getAsString() + "-" + doc + "-" + (store.nextId++) + ext.replaceAll("[^A-Za-z0-9.]", "");
            try {
                Files.write(uploads.resolve(name), part.data);
            } catch (IOException e) {
                // A failed write stops at that part; the password and any parts written before it
                // stay changed.
                return status(500, "Could not store " + part.filename);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("path", "uploads/" + name);
            entry.addProperty("status", "PENDING APPROVAL");
            // Names starting with VEHICLE_ go to vehicle_files, all others to driver_files; a new
            // upload replaces the entry of the same name and waits for approval.
            prof.getAsJsonObject(doc.startsWith("VEHICLE_") ? "vehicle_files" : "driver_files").add(doc, entry);
        }
        // Reuses profile() for the body and parses it back to add the message, so both replies
        // share one driver layout.
        Transport.Response resp = profile(d, r);
        JsonObject out = JsonParser.parseString(new String(resp.body, StandardCharsets.UTF_8)).getAsJsonObject();
        out.addProperty("message", "Profile updated.");
        return json(out);
    }

    private Transport.Response settings() {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("currency", store.settings.get("currency"));
        out.add("settings", store.settings.get("list"));
        return json(out);
    }

    /**
     * Value of the first settings entry with this key, or an empty string when no entry has it.
     */
    private String setting(String key) {
        for (JsonElement e : store.settings.getAsJsonArray("list"))
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) return e.getAsJsonObject().get("value").getAsString();
        return "";
    }

    private Transport.Response deleteRequest(JsonObject d) {
        // A second request while one is recorded answers 400; recording it does not remove the
        // account.
        if (d.has("_deleteRequested")) return status(400, "Your account deletion request is already pending.");
        d.addProperty("_deleteRequested", Store.now(Store.SQL));
        return status(200, "Your account deletion request has been sent to the office.");
    }

    private Transport.Response deleteAccount(JsonObject d) {
        // Removes the driver object at once, with or without an earlier request; bookings, tickets
        // and topics that hold its id are left as they are.
        store.drivers.remove(d);
        return status(200, "Your account has been deleted.");
    }

    // ---------------------------------------------------------------- bookings

    private static int st(JsonObject b) {
        // Numeric status field, read the same way for bookings and tickets.
        return b.get("status").getAsInt();
    }

    private static boolean asap(JsonObject b) {
        // A booking without _asap counts as not ASAP.
        return b.has("_asap") && b.get("_asap").getAsBoolean();
    }

    private static boolean declined(JsonObject b, JsonObject d) {
        // True when the driver's id is in the booking's _declined list.
        for (JsonElement e : Store.array(b, "_declined")) if (e.getAsInt() == Store.id(d)) return true;
        return false;
    }

    private static void decline(JsonObject b, JsonObject d) {
        if (!b.has("_declined")) b.add("_declined", new JsonArray());
        // Adds the id only once, so declining twice keeps one entry.
        if (!declined(b, d)) b.getAsJsonArray("_declined").add(Store.id(d));
    }

    private static void assign(JsonObject b, JsonObject d, int status) {
        // A null driver writes JSON null to _driver; callers pair it with status 1 to put the
        // booking back among the free ones.
        if (d == null) b.add("_driver", JsonNull.INSTANCE);
        else b.addProperty("_driver", Store.id(d));
        b.addProperty("status", status);
    }

    private boolean mine(JsonObject b, JsonObject d) {
        // Compares the booking's driver id with this driver's id.
        return Store.driverOf(b) == Store.id(d);
    }

    private JsonArray bookings(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : store.bookings) if (filter.test(b)) list.add(b);
        // Earliest _at first; _at is compared with epoch seconds in bookingList.
        list.sort(Comparator.comparingLong(b -> b.get("_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject b : list) out.add(Store.view(b));
        return out;
    }

    private Transport.Response bookingList(JsonObject d, String which, Transport.Request r) {
        long now = Instant.now().getEpochSecond();
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        switch (which) {
            case "unassigned": {
                String days = r.param("days");
                // days selects a window from now: none gives the next day, '7' one to seven days
                // ahead, '30' seven to thirty days ahead, any other number from now to that many
                // days ahead, and non-numeric text an empty window.
                long from = days.equals("7") ? now + 86400 : days.equals("30") ? now + 7 * 86400L : now;
                long to = days.isEmpty() ? now + 86400 : now + parseLong(days) * 86400;
                // Only free status 1 bookings that are not ASAP; ASAP requests are listed under
                // incoming instead.
                out.add("bookings", bookings(b -> st(b) == 1 && Store.driverOf(b) == 0 && !asap(b)
                        && b.get("_at").getAsLong() >= from && b.get("_at").getAsLong() < to));
                out.add("bookings_asap", new JsonArray());
                return json(out);
            }
            case "live": {
                // With a linked parameter, only live bookings whose _linked booking is still open
                // are listed, each with that booking's summary attached.
                boolean linked = r.params.containsKey("linked");
                // Live means this driver's bookings in statuses 12 to 16 or 19.
                JsonArray list = bookings(b -> mine(b, d) && (st(b) >= 12 && st(b) <= 16 || st(b) == 19)
                        && (!linked || b.has("_linked") && open(store.booking(b.get("_linked").getAsString()))));
                if (linked) {
                    for (JsonElement e : list) {
                        JsonObject v = e.getAsJsonObject();
                        // Finds the stored booking again by the view's key to read its _linked
                        // key, then attaches the summary of that linked booking.
                        v.add("linked_booking", linkedBooking(store.booking(store.booking(v.get("key").getAsString()).get("_linked").getAsString())));
                    }
                    // bookings_asap is only present in the linked variant of this list.
                    out.add("bookings_asap", new JsonArray());
                }
                out.add("bookings", list);
                return json(out);
            }
            case "incoming":
                // This driver's allocated (10) and broadcast (20) bookings.
                out.add("bookings", bookings(b -> mine(b, d) && (st(b) == 10 || st(b) == 20)));
                // Plus every free ASAP request this driver has not declined, whoever else sees it.
                out.add("bookings_asap", bookings(b -> asap(b) && st(b) == 1 && Store.driverOf(b) == 0 && !declined(b, d)));
                // An open ASAP request is offered (20) to every driver; the app routes only 20s to its offer screens.
                for (JsonElement e : out.getAsJsonArray("bookings_asap")) e.getAsJsonObject().addProperty("status", 20);
                return json(out);
            case "completed":
                // Completed bookings are those at status 17.
                out.add("bookings", bookings(b -> mine(b, d) && st(b) == 17));
                return json(out);
            case "cancelled":
                // Cancelled bookings are statuses 30 to 34.
                out.add("bookings", bookings(b -> mine(b, d) && st(b) >= 30 && st(b) <= 34));
                return json(out);
        }
        return status(404, "Unknown booking list " + which);
    }

    private static boolean open(JsonObject b) {
        // Open means status 1, no driver and not ASAP; a null booking, such as a _linked key no
        // longer stored, is not open.
        return b != null && st(b) == 1 && Store.driverOf(b) == 0 && !asap(b);
    }

    private static JsonObject linkedBooking(JsonObject b) {
        // Copies stored fields under the camelCase names of the linked_booking summary;
        // passenger_name joins the client's first and last names.
        JsonObject l = new JsonObject();
        l.add("key", b.get("key"));
        l.add("pickUpDate", b.get("pick_up_date_time"));
        l.add("pickUpTime", b.get("pick_up_time"));
        l.add("pickUpPostCode", b.get("pick_up_post_code"));
        l.add("destinationPostCode", b.get("destination_post_code"));
        l.add("distance", b.get("distance_unit"));
        l.add("estimatedTime", b.get("estimated_time"));
        l.add("payment", b.get("quote_price"));
        l.add("passengersNumber", b.get("passengers_number"));
        l.add("handLuggage", b.get("hand_luggage"));
        l.add("checkinLuggage", b.get("checkin_luggage"));
        l.add("pick_up_address", b.get("pick_up_address"));
        l.add("drop_off_address", b.get("destination_address"));
        l.addProperty("passenger_name", b.get("client_first_name").getAsString() + " " + b.get("client_last_name").getAsString());
        return l;
    }

    /** api/booking/{key}[/assign | /broadcast/{true|false} | /update | /review] */
    private Transport.Response booking(JsonObject d, String[] s, Transport.Request r) {
        JsonObject b = store.booking(s[2]);
        // Another driver's booking answers 404 as if it did not exist, while free bookings can be
        // read by any driver.
        if (b == null || (Store.driverOf(b) != 0 && !mine(b, d))) return status(404, "Booking not found");
        // No fourth segment returns the booking itself.
        String action = s.length > 3 ? s[3] : "";
        switch (action) {
            case "":
                return ok("booking", Store.view(b));
            case "assign":
                // Taking needs the booking open; it then becomes this driver's with status 10.
                if (!open(b)) return status(409, "This booking is no longer available.");
                assign(b, d, 10);
                return status(200, ASSIGNED);
            case "broadcast":
                // Needs a booking offered to this driver as broadcast (20). 'true' accepts it as
                // 12; anything else records the decline and frees the booking at status 1.
                if (st(b) != 20 || !mine(b, d)) return status(406, "Broadcast expired or not found.");
                if (s.length > 4 && s[4].equals("true")) {
                    assign(b, d, 12);
                    return status(200, "Booking with ID " + b.get("key").getAsString() + " was updated.");
                }
                decline(b, d);
                assign(b, null, 1);
                return status(200, "You declined booking " + b.get("key").getAsString() + ".");
            case "update":
                return updateStatus(d, b, r);
            case "review":
                // Only this driver's completed (17) bookings take a rating; rating and
                // review_content are stored as sent.
                if (!mine(b, d) || st(b) != 17) return status(409, "Only your completed bookings can be rated.");
                b.addProperty("rating", r.param("rating"));
                b.addProperty("review_content", r.param("review_content"));
                return status(200, "Thank you for your review.");
        }
        return status(404, "No such booking call: " + action);
    }

    /** The driver's lifecycle: 11 decline, 12 accept, 13-17 the trip, 25-29 deallocation (back to unassigned). */
    private Transport.Response updateStatus(JsonObject d, JsonObject b, Transport.Request r) {
        int to;
        try {
            // A missing or non-numeric status answers 422 before anything changes.
            to = Integer.parseInt(r.param("status").trim());
        } catch (NumberFormatException e) {
            return status(422, "A booking status is required.");
        }
        if (to == 11) {
            // Declining works for the holder, who frees the booking, and is repeated harmlessly by
            // a driver who already declined; anyone else gets 409.
            if (!mine(b, d) && !declined(b, d)) return status(409, "This booking is not offered to you.");
            decline(b, d);
            if (mine(b, d)) assign(b, null, 1);
            return bookingStatus("Booking declined.", b);
        }
        if (!mine(b, d)) return status(409, "This booking is not assigned to you.");
        // Accepting is allowed from allocated (10), broadcast (20) or again from 12.
        if (to == 12 && st(b) != 10 && st(b) != 20 && st(b) != 12) return status(409, "This booking can no longer be accepted.");
        // Deallocation codes 25 to 29 are kept in _deallocation, the driver joins _declined and
        // the booking goes back to status 1 with no driver.
        if (to >= 25 && to <= 29) {
            b.addProperty("_deallocation", to);
            decline(b, d);
            assign(b, null, 1);
            return bookingStatus("Booking deallocated.", b);
        }
        // The app sends its chronometer's time in ms, as a stopped offset (base - now, <= 0) or, at 17
        // with the timer running, as now - base: its size is the time.
        if (to == 15) b.addProperty("waiting_time", Math.abs(parseLong(r.param("waiting_time"))) / 1000);
        // For example '-95000' and '95000' both store 95 seconds; a missing or non-numeric value
        // stores 0.
        if (to == 17) b.addProperty("job_waiting_time", Math.abs(parseLong(r.param("job_waiting_time"))) / 1000);
        // Other codes are stored as sent, whatever the current status.
        b.addProperty("status", to);
        return bookingStatus("Booking status updated.", b);
    }

    private static long parseLong(String v) {
        try {
            // Blank or non-numeric text gives 0, which the callers take as no value.
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Transport.Response bookingStatus(String message, JsonObject b) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.addProperty("message", message);
        // The booking is sent in its updated form so the caller sees the new status.
        out.add("booking", Store.view(b));
        return json(out);
    }

    private Transport.Response asapDetails(JsonObject d, String key) {
        JsonObject b = store.booking(key);
        // Same visibility rule as booking(): another driver's request is not found.
        if (b == null || (Store.driverOf(b) != 0 && !mine(b, d))) return status(404, "Booking request not found");
        return ok("booking_asap", Store.view(b));
    }

    /** Empty form or status 12 accepts (the request becomes this driver's allocated booking); 11 declines. */
    private Transport.Response asapUpdate(JsonObject d, String key, Transport.Request r) {
        JsonObject b = store.booking(key);
        // The request must still be a free ASAP booking at status 1 that this driver has not
        // declined.
        if (b == null || !asap(b) || st(b) != 1 || Store.driverOf(b) != 0 || declined(b, d))
            return status(406, "This request is no longer available.");
        // Only '11' declines; the request stays free for other drivers and leaves only this
        // driver's incoming list.
        if (r.param("status").equals("11")) {
            decline(b, d);
            return status(200, "You declined the request.");
        }
        // Accepting clears _asap, so the booking leaves every ASAP list and shows in this driver's
        // incoming list as allocated (10).
        b.addProperty("_asap", false);
        assign(b, d, 10);
        return status(200, "Booking " + key + " is yours. Check your INCOMING booking list.");
    }

    private Transport.Response voip(JsonObject d, String key, Transport.Request r) {
        JsonObject b = store.booking(key);
        if (b == null || !mine(b, d)) return status(404, "Booking not found");
        JsonObject call = new JsonObject();
        call.addProperty("call_start_time", r.param("start"));
        call.addProperty("call_end_time", r.param("end"));
        // Boolean.parseBoolean gives true only for 'true' in any case; a missing value stores
        // false.
        call.addProperty("call_connected", Boolean.parseBoolean(r.param("connected")));
        call.addProperty("created_at", Store.now(Store.ISO));
        // Each call appends one record to the booking's voip_records, oldest first.
        b.getAsJsonArray("voip_records").add(call);
        return status(200, "Call saved.");
    }

    // ---------------------------------------------------------------- driver side screens

    private Transport.Response queues(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonObject q : store.queues) {
            JsonArray members = q.getAsJsonArray("members");
            JsonObject row = new JsonObject();
            row.add("id", q.get("id"));
            row.add("name", q.get("name"));
            int pos = position(q, d);
            // A driver in the queue sees JOINED; otherwise the queue is available while members
            // are fewer than capacity, and full from then on.
            row.addProperty("status", pos > 0 ? "JOINED" : members.size() < q.get("capacity").getAsInt() ? "available" : "full");
            row.addProperty("drivers_in_queue", String.valueOf(members.size()));
            // pos is 1-based, so member pos - 1 is this driver's entry; the counts are sent as
            // text.
            row.addProperty("joined_at", pos > 0 ? members.get(pos - 1).getAsJsonObject().get("joined_at").getAsString() : "");
            row.addProperty("number_in_list", pos > 0 ? String.valueOf(pos) : "");
            row.add("will_be_available_in", q.get("will_be_available_in"));
            out.add(row);
        }
        return data(out);
    }

    /**
     * 1-based place of the driver in members, 0 when absent; members keep joining order.
     */
    private static int position(JsonObject q, JsonObject d) {
        JsonArray members = q.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++)
            if (members.get(i).getAsJsonObject().get("driver").getAsInt() == Store.id(d)) return i + 1;
        return 0;
    }

    private Transport.Response queueChange(JsonObject d, String how, Transport.Request r) {
        JsonObject q = null;
        // No break, so with duplicate ids the last queue in store order is used.
        for (JsonObject x : store.queues) if (x.get("id").getAsString().equals(r.param("areaId"))) q = x;
        if (q == null) return status(404, "Queue not found.");
        JsonArray members = q.getAsJsonArray("members");
        int pos = position(q, d);
        String name = q.get("name").getAsString();
        if (how.equals("leave")) {
            if (pos == 0) return status(409, "You are not in the " + name + " queue.");
            // Leaving moves everyone behind up one place.
            members.remove(pos - 1);
            return status(200, "You left the " + name + " queue.");
        }
        if (pos > 0) return status(409, "You are already in the " + name + " queue.");
        if (members.size() >= q.get("capacity").getAsInt()) return status(409, "The " + name + " queue is full.");
        JsonObject member = new JsonObject();
        member.addProperty("driver", Store.id(d));
        member.addProperty("joined_at", Store.now(Store.SQL));
        members.add(member);
        // The new member is last, so its position is the member count: joining a queue of two
        // reports position 3.
        return status(200, "You joined the " + name + " queue at position " + members.size() + ".");
    }

    private Transport.Response shifts(JsonObject d, Transport.Request r) {
        String prefix;
        try {
            // Year and month are zero-padded into a four-digit year, a dash and a two-digit month,
            // so month 3 becomes 03; shifts whose date key starts with it come back in date order.
            prefix = String.format("%04d-%02d", Integer.parseInt(r.param("year")), Integer.parseInt(r.param("month")));
        } catch (NumberFormatException e) {
            return status(422, "Month and year are required.");
        }
        JsonArray out = new JsonArray();
        d.getAsJsonObject("shifts").entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                .sorted(java.util.Map.Entry.comparingByKey()).forEach(e -> out.add(e.getValue()));
        return data(out);
    }

    private Transport.Response saveShift(JsonObject d, Transport.Request r) {
        String date = r.param("date").trim();
        // The date must have the form nnnn-nn-nn; saving again for the same date replaces that
        // day's shift.
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return status(422, "Please choose a date.");
        d.getAsJsonObject("shifts").add(date, Store.shift(date, r.param("day_time_shift_start"), r.param("day_time_shift_end"),
                r.param("night_time_shift_start"), r.param("night_time_shift_end"), r.param("day_time_shift_location")));
        return status(200, "Availability saved for " + date + ".");
    }

    private Transport.Response tickets(JsonObject d) {
        JsonArray out = new JsonArray();
        // Only this driver's tickets, by ascending id, each cut to four summary fields.
        store.tickets.stream().filter(t -> Store.driverOf(t) == Store.id(d)).sorted(Comparator.comparingInt(t -> t.get("id").getAsInt()))
                .forEach(t -> {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "booking", "status", "created_date"}) row.add(k, t.get(k));
                    out.add(row);
                });
        return ok("tickets", out);
    }

    private JsonObject myTicket(JsonObject d, String id) {
        // Another driver's ticket id gives null, so details and replies answer 404.
        for (JsonObject t : store.tickets)
            if (t.get("id").getAsString().equals(id) && Store.driverOf(t) == Store.id(d)) return t;
        return null;
    }

    private Transport.Response ticketDetails(JsonObject d, String id) {
        JsonObject t = myTicket(d, id);
        if (t == null) return status(404, "Ticket not found.");
        JsonObject v = Store.viewObject(t);
        JsonArray deps = new JsonArray();
        // The ticket stores department ids; the view replaces them with the full department
        // objects in the ticket's order.
        for (JsonElement e : t.getAsJsonArray("departments"))
            for (JsonElement dep : store.departments) if (dep.getAsJsonObject().get("id").getAsInt() == e.getAsInt()) deps.add(dep);
        v.add("departments", deps);
        return ok("ticket", v);
    }

    private Transport.Response newTicket(JsonObject d, Transport.Request r) {
        String text = r.param("description").trim();
        if (text.isEmpty()) return status(422, "Please describe the problem.");
        JsonArray deps = new JsonArray();
        for (JsonElement dep : store.departments)
            if (dep.getAsJsonObject().get("id").getAsString().equals(r.param("departments[]"))) deps.add(dep.getAsJsonObject().get("id"));
        if (deps.size() == 0) return status(422, "Please choose a department.");
        int id = 1;
        // New id one above the highest ticket id, and at least 1.
        for (JsonObject t : store.tickets) id = Math.max(id, t.get("id").getAsInt() + 1);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("_driver", Store.id(d));
        String key = r.param("booking_key").trim();
        if (key.isEmpty()) t.add("booking", JsonNull.INSTANCE);
        else t.addProperty("booking", key);
        // New tickets start at status 1, which replyTicket accepts.
        t.addProperty("status", 1);
        t.addProperty("created_date", Store.now(Store.ISO_PLAIN));
        t.addProperty("subject", r.param("subject"));
        t.addProperty("description", text);
        t.add("departments", deps);
        t.add("messages", new JsonArray());
        store.tickets.add(t);
        // The description also becomes the ticket's first message.
        addMessage(t, d, text);
        return status(200, "Your ticket #" + id + " has been created.");
    }

    private static void addMessage(JsonObject t, JsonObject d, String text) {
        JsonObject msg = new JsonObject();
        // Each message is signed with the driver's full name and appended after the earlier ones.
        msg.addProperty("user", d.get("firstname").getAsString() + " " + d.get("lastname").getAsString());
        msg.addProperty("message", text);
        msg.addProperty("created_date", Store.now(Store.ISO_PLAIN));
        t.getAsJsonArray("messages").add(msg);
    }

    private Transport.Response replyTicket(JsonObject d, String id, Transport.Request r) {
        JsonObject t = myTicket(d, id);
        if (t == null) return status(404, "Ticket not found.");
        int st = st(t);
        // Replies are accepted only at statuses 1, 2 and 5.
        if (st != 1 && st != 2 && st != 5) return status(409, "This ticket is closed.");
        if (r.param("message").trim().isEmpty()) return status(422, "Please write a reply.");
        addMessage(t, d, r.param("message").trim());
        return status(200, "Your reply has been sent.");
    }

    private JsonObject newsView(JsonObject n, Transport.Request r) {
        JsonObject v = Store.viewObject(n);
        // Relative picture paths become absolute URLs; a JSON null picture stays null.
        if (!v.get("picture_path").isJsonNull()) v.addProperty("picture_path", absolute(r, v.get("picture_path").getAsString()));
        return v;
    }

    private Transport.Response newsList(Transport.Request r) {
        JsonArray out = new JsonArray();
        // Newest first: the store's list is walked from its end.
        for (int i = store.news.size() - 1; i >= 0; i--) out.add(newsView(store.news.get(i), r));
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "");
        o.add("data", out);
        return json(o);
    }

    private Transport.Response newsDetails(String id, Transport.Request r) {
        for (JsonObject n : store.news) if (n.get("id").getAsString().equals(id)) return data(newsView(n, r));
        return status(404, "News not found.");
    }

    private Transport.Response notifications(JsonObject d) {
        JsonArray all = d.getAsJsonArray("notifications"), out = new JsonArray();
        // Notifications are stored oldest first and sent newest first.
        for (int i = all.size() - 1; i >= 0; i--) out.add(Store.view(all.get(i)));
        return data(out);
    }

    private Transport.Response referral(JsonObject d) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        for (String k : new String[]{"referral_code", "refferals_qualified_past_week", "referrals_active"}) out.add(k, d.get(k));
        return json(out);
    }

    private Transport.Response applyReferral(JsonObject d, Transport.Request r) {
        String code = r.param("code_sent").trim();
        if (code.isEmpty()) return status(422, "Please enter a referral code.");
        // A driver may use one code only, never its own; codes are compared ignoring case.
        if (d.has("_referredBy")) return status(409, "You have already used a referral code.");
        if (code.equalsIgnoreCase(d.get("referral_code").getAsString())) return status(409, "You cannot use your own referral code.");
        for (JsonObject other : store.drivers) {
            // The first driver whose code matches is credited one active referral and recorded in
            // _referredBy.
            if (!other.get("referral_code").getAsString().equalsIgnoreCase(code)) continue;
            d.addProperty("_referredBy", Store.id(other));
            other.addProperty("referrals_active", other.get("referrals_active").getAsInt() + 1);
            return status(200, "Referral code " + code.toUpperCase() + " applied.");
        }
        return status(404, "This referral code does not exist.");
    }

    /** Stores the go-to request and answers the open bookings that pick up on that date. */
    private Transport.Response goTo(JsonObject d, Transport.Request r) {
        String date = r.param("date").trim(), location = r.param("location").trim();
        JsonObject out = new JsonObject();
        // data is set to an empty array first, so error replies keep the same shape as a success.
        out.add("data", new JsonArray());
        if (location.isEmpty() || date.isEmpty()) return with(out, 422, "Please choose a location, a date and a time.");
        // The daily limit comes from the driver_goto_location_times_per_day setting, where 0,
        // missing or non-numeric means no limit: with a limit of 2 and two go-tos stored for the
        // date, a third answers 429.
        int limit = (int) parseLong(setting("driver_goto_location_times_per_day")), used = 0;
        for (JsonElement g : d.getAsJsonArray("gotos")) if (g.getAsJsonObject().get("date").getAsString().equals(date)) used++;
        if (limit > 0 && used >= limit) return with(out, 429, "You can add at most " + limit + " go-to locations a day.");
        JsonObject g = new JsonObject();
        g.addProperty("location", location);
        g.addProperty("date", date);
        g.addProperty("time", r.param("time"));
        d.getAsJsonArray("gotos").add(g);
        // Open bookings whose pick_up_date text equals the date sent exactly.
        JsonArray found = bookings(b -> open(b) && b.get("pick_up_date").getAsString().equals(date));
        out.add("data", found);
        return with(out, 200, "We found " + found.size() + " available bookings");
    }

    // ---------------------------------------------------------------- websocket (WAMP v1)

    @Override
    public synchronized void wsOpen(Transport.WsConn c) {
        conns.add(c);
        // WAMP v1 WELCOME frame: type 0, a session id of up to twelve hex digits from the low 48
        // bits of a random long, protocol version 1 and the server name.
        c.send("[0,\"" + Long.toHexString(random.nextLong() & 0xFFFFFFFFFFFFL) + "\",1,\"stubserver/1.0\"]");
    }

    @Override
    public synchronized void wsClose(Transport.WsConn c) {
        // Its subscriptions go with it, so pushes no longer reach it.
        conns.remove(c);
    }

    @Override
    public synchronized void wsText(Transport.WsConn c, String text) {
        // Type 5 subscribes the connection to the topic, 6 unsubscribes it and 7 publishes an
        // event on it; other types are ignored.
        JsonArray frame = JsonParser.parseString(text).getAsJsonArray();
        int type = frame.get(0).getAsInt();
        String topic = frame.size() > 1 ? frame.get(1).getAsString() : "";
        if (type == 5) c.topics.add(topic);
        else if (type == 6) c.topics.remove(topic);
        else if (type == 7 && frame.size() > 2) publish(c, topic, frame.get(2).getAsJsonObject());
    }

    private void publish(Transport.WsConn c, String apiKey, JsonObject payload) {
        // The topic must be a known driver's API key and the payload must carry an event code,
        // otherwise nothing is answered.
        JsonObject d = store.driverByKey(apiKey);
        if (d == null || !payload.has("event")) return;
        // A missing data field, or one that is not an object, counts as empty.
        JsonObject data = payload.has("data") && payload.get("data").isJsonObject() ? payload.getAsJsonObject("data") : new JsonObject();
        switch (payload.get("event").getAsInt()) {
            case 832:
                // Answers only the publishing connection with the driver's topic list.
                reply(c, apiKey, topicList(d));
                break;
            case 834: {
                JsonObject t = myTopic(d, data);
                JsonArray posts = new JsonArray();
                if (t != null) {
                    JsonArray all = t.getAsJsonArray("posts");
                    // Posts of the named topic, newest first; an unknown, removed or other
                    // driver's hash gives an empty list.
                    for (int i = all.size() - 1; i >= 0; i--) posts.add(postView(d, all.get(i).getAsJsonObject()));
                }
                JsonObject inner = new JsonObject();
                inner.add("posts", posts);
                reply(c, apiKey, event(834, null, inner));
                break;
            }
            case 835: {
                JsonObject t = new JsonObject();
                // Takes its id from store.nextId, the counter that posts and uploaded file names
                // also advance.
                t.addProperty("id", store.nextId++);
                t.addProperty("hash", "t" + Long.toHexString(random.nextLong() & 0xFFFFFFFFFFL));
                t.addProperty("_driver", Store.id(d));
                t.addProperty("_created", Store.now(Store.SQL));
                t.add("posts", new JsonArray());
                store.topics.add(t);
                JsonObject details = data.has("post_details") ? data.getAsJsonObject("post_details") : new JsonObject();
                // The new topic's first post is post_details.content, or empty text; the reply is
                // the updated topic list.
                addPost(t, details.has("content") ? details.get("content").getAsString() : "", false);
                reply(c, apiKey, topicList(d));
                break;
            }
            case 836: {
                JsonObject t = myTopic(d, data);
                if (t == null) break;
                JsonElement det = data.get("details");
                // details may arrive as an object or as a string holding one; missing details give
                // an empty post.
                JsonObject details = det == null ? new JsonObject()
                        : det.isJsonObject() ? det.getAsJsonObject() : JsonParser.parseString(det.getAsString()).getAsJsonObject();
                JsonObject post = addPost(t, details.has("content") ? details.get("content").getAsString() : "", false);
                // Stored as a driver post and pushed as event 840 to the sender and every
                // subscriber of the driver's key.
                pushPost(d, t, post, c);
                break;
            }
            case 837: {
                JsonObject t = myTopic(d, data);
                // The topic stays stored but no longer appears in lists, lookups or support posts.
                if (t != null) t.addProperty("_removed", true);
                break;
            }
            case 841:
                if (!data.has("hashes")) break;
                for (JsonObject t : store.topics) {
                    if (Store.driverOf(t) != Store.id(d)) continue;
                    for (JsonElement p : t.getAsJsonArray("posts")) {
                        JsonObject post = p.getAsJsonObject();
                        for (JsonElement h : data.getAsJsonArray("hashes"))
                            if (h.getAsString().equals(post.get("hash").getAsString()) && !post.get("seen").getAsBoolean()) {
                                post.addProperty("seen", true);
                                post.addProperty("_seenDate", Store.now(Store.SQL));
                            }
                    }
                }
                break;
        }
    }

    private JsonObject myTopic(JsonObject d, JsonObject data) {
        // Null unless data names the hash of a topic owned by this driver that has not been
        // removed.
        if (!data.has("hash")) return null;
        JsonObject t = store.topic(data.get("hash").getAsString());
        return t != null && Store.driverOf(t) == Store.id(d) && !t.has("_removed") ? t : null;
    }

    private JsonObject addPost(JsonObject t, String content, boolean support) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", store.nextId++);
        post.addProperty("hash", "p" + Long.toHexString(random.nextLong() & 0xFFFFFFFFFFL));
        post.addProperty("content", content);
        // support marks a post written by support; topicView and postView pick their sender fields
        // by it. New posts start unseen.
        post.addProperty("_support", support);
        post.addProperty("seen", false);
        post.addProperty("_created", Store.now(Store.SQL));
        t.getAsJsonArray("posts").add(post);
        return post;
    }

    /** Pushes a stored post as event 840 to every connection subscribed to the driver's topic (and to the sender). */
    private int pushPost(JsonObject d, JsonObject t, JsonObject post, Transport.WsConn sender) {
        JsonObject inner = new JsonObject();
        inner.add("topic", t.get("hash"));
        inner.add("message", post.get("content"));
        inner.add("topicDetails", topicView(d, t));
        inner.add("details", postView(d, post));
        String apiKey = d.get("apiKey").getAsString();
        // A LinkedHashSet keeps each connection once when the sender is also subscribed.
        Set<Transport.WsConn> to = new LinkedHashSet<>(subscribers(apiKey));
        if (sender != null) to.add(sender);
        for (Transport.WsConn c : to) reply(c, apiKey, event(840, "New message", inner));
        // Returns how many connections got the frame, which the support command reports.
        return to.size();
    }

    private JsonObject topicList(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.topics)
            if (Store.driverOf(t) == Store.id(d) && !t.has("_removed")) list.add(topicView(d, t));
        JsonObject inner = new JsonObject();
        inner.add("topics", list);
        return event(832, null, inner);
    }

    private static JsonObject date(String sql, boolean snake) {
        JsonObject o = new JsonObject();
        o.addProperty("date", sql);
        o.addProperty("timezone", "UTC");
        // snake picks timezone_type over timezoneType; only seenDate uses the snake form.
        o.addProperty(snake ? "timezone_type" : "timezoneType", 3);
        return o;
    }

    /** A topic as TopicsItem / TopicDetails read it; the driver is both sender and owner, support the other side. */
    private static JsonObject topicView(JsonObject d, JsonObject t) {
        JsonArray posts = t.getAsJsonArray("posts");
        JsonObject last = posts.size() > 0 ? posts.get(posts.size() - 1).getAsJsonObject() : null;
        // The last post decides whether the lastPost sender fields name support or the driver.
        boolean support = last != null && last.get("_support").getAsBoolean();
        JsonObject v = new JsonObject();
        v.add("id", t.get("id"));
        v.add("hash", t.get("hash"));
        v.addProperty("private", false);
        v.add("title", JsonNull.INSTANCE);
        v.add("sender", d.get("id"));
        v.add("owner", d.get("id"));
        v.add("oaid", d.get("id"));
        v.add("receiver", JsonNull.INSTANCE);
        v.addProperty("outbox", 1);
        v.addProperty("inbox", 3);
        for (String side : new String[]{"s", "o"}) {
            v.add(side + "first", d.get("firstname"));
            v.add(side + "last", d.get("lastname"));
            v.add(side + "username", d.get("email"));
            v.add(side + "email", d.get("email"));
            v.add(side + "api", d.get("apiKey"));
        }
        v.addProperty("lastPost", last == null ? "" : last.get("content").getAsString());
        // With no posts yet, the topic's creation time stands in for lastPostDate and the topic
        // counts as seen.
        v.addProperty("lastPostDate", last == null ? t.get("_created").getAsString() : last.get("_created").getAsString());
        v.addProperty("lastPostSeen", last == null || last.get("seen").getAsBoolean() ? "1" : "0");
        v.addProperty("lastPostSenderKey", last == null ? "" : support ? "support" : d.get("apiKey").getAsString());
        v.addProperty("lastPostSender", last == null ? "" : support ? "Customer Support" : d.get("firstname").getAsString() + " " + d.get("lastname").getAsString());
        v.addProperty("lastPostId", last == null ? "" : last.get("postId").getAsString());
        v.add("created", date(t.get("_created").getAsString(), false));
        // modified repeats lastPostDate, so it moves with each new post.
        v.add("modified", date(v.get("lastPostDate").getAsString(), false));
        v.addProperty("archived", false);
        v.addProperty("removed", false);
        return v;
    }

    /** A post as PostsItem / Details read it. */
    private static JsonObject postView(JsonObject d, JsonObject p) {
        // Support posts get fixed sender fields with senderId 1; driver posts carry the driver's
        // own.
        boolean support = p.get("_support").getAsBoolean();
        JsonObject v = new JsonObject();
        v.add("postId", p.get("postId"));
        v.add("hash", p.get("hash"));
        v.add("content", p.get("content"));
        v.add("created", date(p.get("_created").getAsString(), false));
        v.add("seen", p.get("seen"));
        // seenDate stays null until event 841 marks the post seen.
        v.add("seenDate", p.has("_seenDate") ? date(p.get("_seenDate").getAsString(), true) : JsonNull.INSTANCE);
        v.addProperty("senderId", support ? 1 : Store.id(d));
        v.addProperty("apiKey", support ? "support" : d.get("apiKey").getAsString());
        v.addProperty("firstname", support ? "Customer" : d.get("firstname").getAsString());
        v.addProperty("lastname", support ? "Support" : d.get("lastname").getAsString());
        v.addProperty("email", support ? "support@example.com" : d.get("email").getAsString());
        v.addProperty("username", support ? "support" : d.get("email").getAsString());
        return v;
    }

    private static JsonObject event(int code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", code);
        // message is left out when null.
        if (message != null) o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void reply(Transport.WsConn c, String apiKey, JsonObject payload) {
        JsonArray frame = new JsonArray();
        // WAMP v1 EVENT frame: type 8, then the topic, which is the driver's API key, then the
        // payload.
        frame.add(8);
        frame.add(apiKey);
        frame.add(payload);
        c.send(frame.toString());
    }

    private List<Transport.WsConn> subscribers(String apiKey) {
        List<Transport.WsConn> out = new ArrayList<>();
        // A connection counts when it subscribed to this key; one connection may follow several
        // keys.
        for (Transport.WsConn c : conns) if (c.topics.contains(apiKey)) out.add(c);
        return out;
    }

    // ---------------------------------------------------------------- office console

    synchronized String console(String line) {
        // At most three words, so the third keeps its spaces: 'support 12 hello there' gives the
        // text 'hello there'.
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "":
                // A blank line gives an empty answer.
                return "";
            case "help":
                return "commands:\n"
                        + "  offer <bookingKey> <event>  push a stored booking to its driver (or to every subscribed driver):\n"
                        + "        10/51 allocated, 15 ASAP request, 20 broadcast, 26 linked, 27/52 accepted, 50 completed, 80 changed\n"
                        + "  offer <newsId> 70          push a news item;  offer <ticketId> 110  push a ticket update\n"
                        + "  support <topicId|hash> <text...>  post to a chat topic as support and push it (event 840)\n"
                        + "  help";
            case "offer":
                if (w.length < 3) return "usage: offer <bookingKey> <event>";
                try {
                    // The event code must be a number; the key is checked in offer().
                    return offer(w[1], Integer.parseInt(w[2].trim()));
                } catch (NumberFormatException e) {
                    return "event must be a number";
                }
            case "support": {
                if (w.length < 3) return "usage: support <topicId> <text...>";
                JsonObject t = store.topic(w[1]);
                // Removed topics cannot take support posts.
                if (t == null || t.has("_removed")) return "no topic " + w[1];
                JsonObject d = store.driverById(Store.driverOf(t));
                JsonObject post = addPost(t, w[2], true);
                Store.notify(d, "Chat", "Customer Support: " + w[2]);
                // The post is stored and a notification added to the owner, then pushed with no
                // sender, so only subscribed connections get it and the count may be 0.
                int n = pushPost(d, t, post, null);
                return "support post " + post.get("hash").getAsString() + " stored in topic " + t.get("hash").getAsString() + ", pushed to " + n + " connection(s)";
            }
        }
        return "unknown command '" + w[0] + "' (type help)";
    }

    private String offer(String key, int code) {
        List<JsonObject> subscribed = new ArrayList<>();
        // Collects, once each, the drivers whose API key some open connection subscribes to.
        for (Transport.WsConn c : conns)
            for (String k : c.topics) {
                JsonObject d = store.driverByKey(k);
                if (d != null && !subscribed.contains(d)) subscribed.add(d);
            }
        JsonObject payload = new JsonObject();
        payload.addProperty("event", code);
        List<JsonObject> to = new ArrayList<>();
        String eventName;
        // 70 sends a news item to every subscribed driver.
        if (code == 70) {
            JsonObject n = null;
            for (JsonObject x : store.news) if (x.get("id").getAsString().equals(key)) n = x;
            if (n == null) return "no news " + key;
            payload.addProperty("message", "News: " + n.get("title").getAsString());
            JsonObject news = new JsonObject();
            news.add("id", n.get("id"));
            news.add("title", n.get("title"));
            payload.add("news", news);
            to.addAll(subscribed);
            eventName = "News";
        } else if (code == 110) {
            JsonObject t = null;
            for (JsonObject x : store.tickets) if (x.get("id").getAsString().equals(key)) t = x;
            if (t == null) return "no ticket " + key;
            payload.addProperty("message", "Your ticket #" + key + " has been updated.");
            payload.add("ticket", t.get("id"));
            to.add(store.driverById(Store.driverOf(t)));
            eventName = "Ticket";
        } else {
            JsonObject b = store.booking(key);
            if (b == null) return "no booking " + key;
            JsonObject owner = store.driverById(Store.driverOf(b));
            // A booking with a driver goes to that driver only; a free one goes to every
            // subscribed driver, and the first of them is the target of the assignment below.
            if (owner != null) to.add(owner);
            else to.addAll(subscribed);
            if (to.isEmpty()) return "booking " + key + " has no driver and no driver is subscribed";
            JsonObject target = to.get(0);
            switch (code) {
                // Each code first changes the booking: 10 and 51 allocate it to the target, 20
                // offers it to the target as broadcast, 27 and 52 accept it for the target, 50
                // completes it; 26 and unlisted codes leave it as it is.
                case 10: case 51: b.addProperty("_asap", false); assign(b, target, 10); eventName = "New booking"; break;
                // 15 turns it into a free ASAP request offered to every subscribed driver, even
                // when it had a driver.
                case 15: b.addProperty("_asap", true); assign(b, null, 1); to.clear(); to.addAll(subscribed);
                    // JsonArray.remove drops the first equal element, so each subscribed driver's
                    // earlier decline is cleared and the request reaches them again.
                    for (JsonObject d : to) if (declined(b, d)) b.getAsJsonArray("_declined").remove(new JsonPrimitive(Store.id(d)));
                    eventName = "ASAP request"; break;
                case 20: b.addProperty("_asap", false); assign(b, target, 20); eventName = "Broadcast offer"; break;
                case 27: case 52: assign(b, target, 12); eventName = "Booking accepted"; break;
                case 50: assign(b, target, 17); eventName = "Booking completed"; break;
                case 26: eventName = "Linked booking"; break;
                default: eventName = "Booking update"; break;
            }
            String[] text = {"New booking " + key + " has been allocated to you.", "New ASAP request " + key + ".",
                    "Booking " + key + " is offered to you.", "A linked booking is available.", "Booking " + key + " has been assigned to you.",
                    "Booking " + key + " is completed.", "Booking " + key + " has changed."};
            // Picks the message text: code 20 takes entry 2, any unlisted code the last entry.
            int i = code == 10 || code == 51 ? 0 : code == 15 ? 1 : code == 20 ? 2 : code == 26 ? 3 : code == 27 || code == 52 ? 4 : code == 50 ? 5 : 6;
            payload.addProperty("message", text[i]);
            payload.addProperty("booking", key);
            if (code == 15) payload.addProperty("booking_asap", key);
        }
        int sent = 0;
        StringBuilder names = new StringBuilder();
        // Each target gets a stored notification even with no open connection; sent counts only
        // frames actually pushed.
        for (JsonObject d : to) {
            Store.notify(d, eventName, payload.get("message").getAsString());
            String apiKey = d.get("apiKey").getAsString();
            for (Transport.WsConn c : subscribers(apiKey)) {
                reply(c, apiKey, payload);
                sent++;
            }
            names.append(' ').append(d.get("email").getAsString());
        }
        // The console answer names the targets by e-mail and shows the payload that was sent.
        return "event " + code + " for " + key + " to" + names + ": pushed on " + sent + " connection(s) " + payload;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static String absolute(Transport.Request r, String path) {
        // Paths already starting with http are kept; others get https, the request's Host header,
        // or a fixed example host when it is empty, and a slash.
        if (path.startsWith("http")) return path;
        String host = r.header("host").isEmpty() ? "www.fleetapp.example" : r.header("host");
        return "https://" + host + "/" + path;
    }

    static Transport.Response json(JsonElement body) {
        // Always HTTP 200; the status field in the body carries the outcome.
        return new Transport.Response(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Transport.Response status(int code, String message) {
        // Body with just status and message, the shape of most answers here.
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", message);
        return json(o);
    }

    static Transport.Response with(JsonObject o, int code, String message) {
        // Adds status and message to an object that already carries data.
        o.addProperty("status", code);
        o.addProperty("message", message);
        return json(o);
    }

    static Transport.Response ok(String key, JsonElement value) {
        // Wraps one value under its key next to status 200.
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add(key, value);
        return json(o);
    }

    static Transport.Response data(JsonElement value) {
        // The data-keyed form of ok().
        return ok("data", value);
    }
}
