/*
 * Replacement for the ringback store server, which can't be had: a small HTTP server on the address
 * that src/main/assets/application.properties names (endpoint.store). It serves the endpoints of
 * the app's HttpClientService with state kept in memory and the tune catalogue of
 * storeserver/catalogue.json. Sign-in is a stand-in: any valid number gets a token. Billing is a
 * stand-in too: what needs the user's consent stays unpaid until a test calls payPendingConsents().
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class StoreServer {

    private static final int FAMILY_SIZE = 3;
    private static final int FREE_SONGS = 5;
    private static final String[] PROFILE_TAGS = {"Low battery", "Silent", "Roaming", "Driving"};

    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final String baseUrl;
    private final String previewUrl;
    private final byte[] authKey;
    private final HttpServer http;
    private final AtomicInteger ids = new AtomicInteger(1000);

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Consent> consents = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> syncs = new ArrayList<>();
    private final List<JsonObject> toCopyDrops = new ArrayList<>();

    public StoreServer() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/application.properties")) {
            settings.load(in);
        }
        baseUrl = settings.getProperty("endpoint.store");
        previewUrl = baseUrl + MessageFormat.format(settings.getProperty("preview.url"), settings.getProperty("version"), "4:{0}",
                settings.getProperty("storefront.id"));
        authKey = Base64.getDecoder().decode(settings.getProperty("auth.encryption.key"));
        try (InputStream in = StoreServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        URI address = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        http.createContext("/", this::handle);
    }

    public StoreServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    // ----- What a test may do or read -----

    /** Marks every consent that is still waiting as paid; the next return-URL call completes it. */
    public synchronized int payPendingConsents() {
        int paid = 0;
        for (Consent consent : consents.values()) {
            if (!consent.paid) {
                consent.paid = true;
                paid++;
            }
        }
        return paid;
    }

    /** Forgets the number's tokens, as the store does when its sessions expire. */
    public synchronized void expireToken(String msisdn) {
        tokens.values().removeIf(msisdn::equals);
    }

    /** Gives the number an active plan, as a purchase made elsewhere would. */
    public synchronized void activate(String msisdn, int planId) {
        User user = user(msisdn);
        user.planId = planId;
        user.status = "ACTIVE";
    }

    /** Sets a tune of the number for all its callers, as if set from another phone. */
    public synchronized void setTuneForAllCallers(String msisdn, String songId) {
        user(msisdn).own(songId).rules.add(new Rule(nextId("pr"), null, null));
    }

    public synchronized String status(String msisdn) {
        return users.containsKey(msisdn) ? users.get(msisdn).status : null;
    }

    public synchronized List<String> ownedSongs(String msisdn) {
        return users.containsKey(msisdn) ? new ArrayList<>(users.get(msisdn).tones.keySet()) : new ArrayList<>();
    }

    /** The callers a song plays for: "*" for all callers, else their numbers. */
    public synchronized List<String> callers(String msisdn, String songId) {
        List<String> callers = new ArrayList<>();
        Tone tone = users.containsKey(msisdn) ? users.get(msisdn).tones.get(songId) : null;
        if (tone != null) {
            for (Rule rule : tone.rules) {
                callers.add(rule.number == null ? "*" : rule.number);
            }
        }
        return callers;
    }

    public synchronized List<String> children(String msisdn) {
        return users.containsKey(msisdn) ? new ArrayList<>(users.get(msisdn).children.keySet()) : new ArrayList<>();
    }

    public synchronized boolean preRbtEnabled(String msisdn) {
        return user(msisdn).preRbt;
    }

    public synchronized boolean profileTuneSet(String msisdn, String tag) {
        return user(msisdn).profileRefs.containsKey(tag);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<JsonObject> syncs() {
        return new ArrayList<>(syncs);
    }

    public synchronized List<JsonObject> toCopyDrops() {
        return new ArrayList<>(toCopyDrops);
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(new Call(exchange));
            }
        } catch (Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            reply = error(500, "GENERAL", "INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(Call call) {
        String[] p = call.path;
        if (p.length >= 3 && p[0].equals("consent") && p[1].equals("page")) {
            return consentPage(p[2]);
        }
        if (p.length < 3) {
            throw new Failure(error(404, "GENERAL", "INVALIDPARAMETER", "No such endpoint"));
        }
        String route = call.method + " " + join(p, 2);
        switch (route) {
            case "POST auth/token":
                return signIn(call.query("cred.msisdn"));
            case "POST auth/token/encrypted":
                return signIn(decrypt(call.json().get("data").getAsString()));
            case "GET family/child":
                return giftOf(call.user());
            case "GET family/parent":
                return familyOf(call.user());
            case "POST family/children":
                return addChild(call.user(), call.json().get("msisdn").getAsString());
            case "DELETE family/children":
                return removeChild(call.user(), call.query("cmsisdn"));
            case "POST sync":
                syncs.add(call.json());
                return ok(map("status", "SYNCED"));
            case "GET network":
                call.user();
                return ok(map("networkType", "4G"));
            case "POST subscriptions":
                return subscribe(call.user(), call.query("subscription_id"), null, null, giftParent(call.json()));
            case "GET subscriptions":
                return plans(call.user(), Boolean.parseBoolean(call.query("include_active")));
            case "GET users/subscriptions":
                return subscriptionsOf(call.user());
            case "GET ecn":
            case "GET tocopy":
                return callerTune(call);
            case "POST tocopy":
                toCopyDrops.add(call.json());
                return ok(map("status", "RECEIVED"));
            case "GET profiletunes":
                return profileTunes(call.user());
            case "POST profiletunes":
                return setProfileTune(call.user(), call.query("song_id"));
            case "DELETE profiletunes":
                return removeProfileTune(call.user(), call.query("tag"));
            case "GET ringback/pricing":
                return pricing(call.user(), tune(call.query("ringback_id")));
            case "POST ringback/subs/playrules":
                return ok(addRule(call.user(), call.json()));
            case "DELETE ringback/subs/playrules":
                return removeRule(call.user(), call.query("song_id"), call.query("playrule_id"));
            case "POST batch":
                return batch(call.user(), call.json());
            case "POST ringback/purchasecombo":
                return purchaseCombo(call.user(), call.json());
            case "POST ringback/purchases":
                return download(call.user(), tune(call.query("ringback_id")));
            case "GET ringback/purchases":
                return library(call.user());
            case "DELETE ringback/purchases":
                return deleteSong(call.user(), call.query("song_id"));
            case "GET nametunes":
                return nameTunes(call.query("name"), call.query("language"));
            case "GET freesongs":
                return freeSongs(call.user());
            case "POST prerbt":
                call.user().preRbt = call.json().get("enabled").getAsBoolean();
                return ok(map("enabled", call.user().preRbt));
            case "POST feedback":
                return saveFeedback(call.user(), call.json());
            default:
                break;
        }
        if (p.length == 4 && call.method.equals("GET") && p[2].equals("ringback")) {
            return ok(ringback(tune(p[3])));
        }
        if (p.length == 4 && call.method.equals("GET") && p[2].equals("charts")) {
            call.user();
            return chart(p[3]);
        }
        if (p.length == 4 && call.method.equals("GET") && p[2].equals("images")) {
            tune(p[3]);
            return image(parseInt(call.query("width")));
        }
        if (p.length == 5 && call.method.equals("GET") && p[2].equals("media") && p[4].equals("preview")) {
            return preview(tune(p[3].substring(p[3].indexOf(':') + 1)));
        }
        if (p.length == 4 && call.method.equals("GET") && p[2].equals("messages")) {
            return message(p[3]);
        }
        if (p.length == 5 && call.method.equals("GET") && p[2].equals("profiletunes") && p[3].equals("charts")) {
            return profileChart(call.user(), Integer.parseInt(call.query("offset")), Integer.parseInt(call.query("max")));
        }
        if (p.length == 4 && call.method.equals("POST") && p[2].equals("consent")) {
            return completeConsent(p[3], call.query("status"));
        }
        throw new Failure(error(404, "GENERAL", "INVALIDPARAMETER", "No such endpoint: " + route));
    }

    // ----- Sign-in -----

    private Reply signIn(String msisdn) {
        if (msisdn == null || !msisdn.matches("\\+?\\d{8,15}")) {
            return error(400, "GENERAL", "INVALIDSUBSCRIBERID", "Not a valid number");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, msisdn);
        user(msisdn);
        return ok(map("token", token));
    }

    private String decrypt(String data) {
        try {
            byte[] message = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(authKey, "AES"), new IvParameterSpec(message, 0, 16));
            return new String(cipher.doFinal(message, 16, message.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Failure(error(400, "GENERAL", "INVALIDPARAMETER", "The request could not be read"));
        }
    }

    // ----- Family pack -----

    private Reply giftOf(User child) {
        if (child.giftFrom == null) {
            return error(404, "GENERAL", "SUBDOESNTEXIST", "No gift for this number");
        }
        return ok(map("parentId", child.giftFrom, "expirationTime", "2027-12-31T23:59:59",
                "catalogSubscription", planJson(plan(users.get(child.giftFrom).planId), null)));
    }

    private Reply familyOf(User parent) {
        JsonArray childs = new JsonArray();
        for (Map.Entry<String, String> child : parent.children.entrySet()) {
            childs.add(tree(map("msisdn", child.getKey(), "status", child.getValue())));
        }
        return ok(map("childs", childs, "countLeft", FAMILY_SIZE - parent.children.size(), "totalCount", FAMILY_SIZE));
    }

    private Reply addChild(User parent, String msisdn) {
        if (!parent.active()) {
            return error(403, "REFERRAL_SERVICE_ERROR", "OPERATION_NOT_ALLOWED", "Only subscribers can add friends");
        }
        if (parent.children.size() >= FAMILY_SIZE) {
            return error(400, "REFERRAL_SERVICE_ERROR", "OPERATION_NOT_ALLOWED", "Your family pack is full");
        }
        if (msisdn.equals(parent.msisdn) || parent.children.containsKey(msisdn)) {
            return error(400, "REFERRAL_SERVICE_ERROR", "INVALIDPARAMETER", "This number is already in your family pack");
        }
        parent.children.put(msisdn, "PENDING");
        user(msisdn).giftFrom = parent.msisdn;
        return ok(map("status", "SUCCESS"));
    }

    private Reply removeChild(User parent, String msisdn) {
        if (msisdn == null || parent.children.remove(msisdn) == null) {
            return error(404, "REFERRAL_SERVICE_ERROR", "INVALIDPARAMETER", "Not in your family pack");
        }
        user(msisdn).giftFrom = null;
        return ok(map("status", "SUCCESS"));
    }

    // ----- Plans and consent -----

    private Reply plans(User user, boolean includeActive) {
        JsonArray list = new JsonArray();
        for (JsonElement plan : catalogue.getAsJsonArray("plans")) {
            int id = plan.getAsJsonObject().get("id").getAsInt();
            if (includeActive || !(id == user.planId && user.active())) {
                list.add(planJson(plan.getAsJsonObject(), id == user.planId ? user.status : null));
            }
        }
        return ok(map("subscriptions", list));
    }

    private Reply subscriptionsOf(User user) {
        JsonArray list = new JsonArray();
        if (user.planId != 0) {
            list.add(subscriptionJson(user, null));
        }
        return ok(list);
    }

    /** The parent who gives this subscription, when the request names one. */
    private static String giftParent(JsonObject body) {
        JsonObject parent = body.has("parentInfo") && body.get("parentInfo").isJsonObject() ? body.getAsJsonObject("parentInfo") : null;
        return parent == null ? null : string(parent, "parentId");
    }

    /**
     * A plan that needs consent waits for it, unpaid, on the gateway's page or, for a plan without
     * one, by the user's reply (offline consent); one that doesn't, or a gift from a parent
     * whose family pack holds the user, is active at once. A tune and play rule bought with the
     * plan are kept with the consent.
     */
    private Reply subscribe(User user, String planId, String songId, JsonObject rule, String parentId) {
        JsonObject plan = plan(parseInt(planId));
        if (plan == null) {
            return error(404, "GENERAL", "SUBDOESNTEXIST", "No such plan");
        }
        user.planId = plan.get("id").getAsInt();
        User parent = parentId == null ? null : users.get(parentId);
        if (parentId != null && (parent == null || !parent.children.containsKey(user.msisdn))) {
            return error(403, "GENERAL", "OPERATION_NOT_ALLOWED", "There is no gift for this number");
        }
        if (parent != null) {
            parent.children.put(user.msisdn, "ACTIVE");
            user.childPack = true;
        }
        if (parent != null || !plan.get("consent").getAsBoolean()) {
            user.status = "ACTIVE";
            return ok(subscriptionJson(user, null));
        }
        user.status = "ACTIVATIONPENDING";
        Consent consent = new Consent(nextId("c"), user.msisdn, songId, rule);
        consents.put(consent.id, consent);
        return ok(subscriptionJson(user, consent));
    }

    private Reply completeConsent(String id, String status) {
        Consent consent = consents.get(id);
        if (consent == null) {
            return error(404, "GENERAL", "INVALIDPARAMETER", "No such consent");
        }
        User user = users.get(consent.msisdn);
        if (status != null && !status.equals("0") && !status.equalsIgnoreCase("success")) {
            consents.remove(id);
            user.status = null;
            return error(400, "GENERAL", "OPERATION_NOT_ALLOWED", "The purchase was not confirmed");
        }
        if (!consent.paid) {
            return error(402, "GENERAL", "OPERATION_NOT_ALLOWED", "The payment was not completed");
        }
        consents.remove(id);
        user.status = "ACTIVE";
        if (consent.songId != null) {
            user.own(consent.songId);
            if (consent.rule != null) {
                addRule(user, consent.rule);
            }
        }
        return ok(map("status", "SUCCESS", "subscriptionStatus", user.status));
    }

    private Reply consentPage(String id) {
        Consent consent = consents.get(id);
        String returnUrl = consent == null ? "" : baseUrl + "/store/v3/consent/" + id;
        Reply reply = new Reply(consent == null ? 404 : 200, "<html><body><p>Confirm the purchase?</p>"
                + "<a href=\"" + returnUrl + "?status=success\">Yes</a> <a href=\"" + returnUrl + "?status=cancel\">No</a></body></html>");
        reply.type = "text/html; charset=utf-8";
        return reply;
    }

    // ----- Tunes, play rules and purchases -----

    private Reply pricing(User user, JsonObject tune) {
        boolean active = user.active();
        JsonObject plan = active ? plan(user.planId) : defaultPlan();
        JsonObject price = priceJson(plan);
        String text = active ? "Included in your plan" : money(plan.get("price").getAsInt()) + " a " + plan.get("period").getAsString().toLowerCase();
        JsonArray plans = new JsonArray();
        plans.add(planJson(plan, null));
        return ok(map("baseSubscriptionId", plan.get("id").getAsString(), "pricingCode", active ? "INCLUDED" : "STANDARD",
                "defaultPrice", price, "selectedPrice", price, "offerPrices", new JsonArray(),
                "shortPricing", text, "longPricing", text + " - " + tune.get("trackName").getAsString(),
                "disclaimerText", plan.get("description").getAsString(), "congratsText", "Your callers will hear " + tune.get("trackName").getAsString(),
                "subscriptionList", tree(map("subscriptions", plans))));
    }

    /**
     * Adds a play rule for a tune the user owns or may set with the active plan. A profile tune set
     * for all callers becomes the profile tune set now; any other tune for all callers ends it.
     */
    private JsonObject addRule(User user, JsonObject rule) {
        if (!user.active()) {
            throw new Failure(error(403, "GENERAL", "SUBACTPENDING", "Subscribe to set tunes"));
        }
        String songId = rule.getAsJsonObject("asset").get("id").getAsString();
        String tag = string(tune(songId), "tag");
        JsonObject party = rule.getAsJsonObject("callingparty");
        String number = party == null || !"CALLER".equals(string(party, "type")) ? null : string(party, "number");
        for (Tone other : user.tones.values()) {
            other.rules.removeIf(r -> r.number == null ? number == null : r.number.equals(number));
        }
        Tone tone = user.own(songId);
        Rule added = new Rule(nextId("pr"), number, party == null ? null : string(party, "name"));
        tone.rules.add(added);
        if (number == null) {
            user.profileRefs.clear();
            if (tag != null) {
                user.profileRefs.put(tag, added.id);
            }
        }
        JsonObject answer = rule.deepCopy();
        answer.addProperty("id", added.id);
        answer.addProperty("status", "ACTIVE");
        return answer;
    }

    private Reply removeRule(User user, String songId, String ruleId) {
        Tone tone = user.tones.get(songId);
        if (tone == null || !tone.rules.removeIf(rule -> rule.id.equals(ruleId))) {
            return error(404, "GENERAL", "SUBDOESNTOWNCONTENT", "No such play rule");
        }
        return ok(map("status", "REMOVED"));
    }

    private Reply batch(User user, JsonObject body) {
        JsonArray results = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("batchItems")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("id", item.get("id").getAsInt());
            try {
                if (!item.get("url").getAsString().contains("/ringback/subs/playrules")) {
                    throw new Failure(error(404, "GENERAL", "INVALIDPARAMETER", "No such endpoint"));
                }
                result.addProperty("body", gson.toJson(addRule(user, JsonParser.parseString(item.get("body").getAsString()).getAsJsonObject())));
                result.addProperty("status", 200);
            } catch (Failure failure) {
                result.addProperty("status", failure.reply.status);
                result.addProperty("body", failure.reply.body);
            }
            results.add(result);
        }
        return ok(results);
    }

    /** Buys and sets a tune: at once for an active subscriber, else through the plan's consent. */
    private Reply purchaseCombo(User user, JsonObject body) {
        String songId = body.getAsJsonObject("ringback").get("id").getAsString();
        tune(songId);
        JsonObject rule = body.has("playRule") && body.get("playRule").isJsonObject() ? body.getAsJsonObject("playRule") : null;
        if (user.active()) {
            user.own(songId);
            return ok(rule == null ? new JsonObject() : map("playRule", addRule(user, rule)));
        }
        JsonObject subscription = body.has("subscription") && body.get("subscription").isJsonObject() ? body.getAsJsonObject("subscription") : null;
        String planId = subscription == null ? null : string(subscription, "catalogSubscriptionId");
        Reply subscribed = subscribe(user, planId != null ? planId : defaultPlan().get("id").getAsString(), songId, rule, null);
        if (subscribed.status != 200) {
            return subscribed;
        }
        JsonObject answer = new JsonObject();
        JsonObject consent = JsonParser.parseString(subscribed.body).getAsJsonObject().getAsJsonObject("thirdpartyconsent");
        if (consent != null) {
            answer.add("cgRedirect", consent);
            if (rule != null) {
                JsonObject pending = rule.deepCopy();
                pending.addProperty("status", "PENDING");
                answer.add("playRule", pending);
            }
        } else {
            user.own(songId);
            if (rule != null) {
                answer.add("playRule", addRule(user, rule));
            }
        }
        answer.add("subscriptionUpdate", tree(map("subscriptionId", String.valueOf(user.planId), "subscriptionStatus", user.status)));
        return ok(answer);
    }

    private Reply download(User user, JsonObject tune) {
        if (!user.active()) {
            return error(403, "GENERAL", "SUBACTPENDING", "Subscribe to download tunes");
        }
        String songId = tune.get("ID").getAsString();
        if (user.tones.containsKey(songId) && user.tones.get(songId).owned) {
            return error(409, "GENERAL", "SUBALREADYOWNSCONTENT", "You already own this tune");
        }
        user.own(songId);
        user.downloads++;
        return ok(map("id", nextId("p"), "songId", songId));
    }

    private Reply deleteSong(User user, String songId) {
        if (user.tones.remove(songId) == null) {
            return error(404, "GENERAL", "SUBDOESNTOWNCONTENT", "You don't own this tune");
        }
        return ok(map("status", "DELETED"));
    }

    private Reply library(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Tone> entry : user.tones.entrySet()) {
            Tone tone = entry.getValue();
            JsonArray callers = new JsonArray();
            String allCallersRule = null;
            for (Rule rule : tone.rules) {
                if (rule.number == null) {
                    allCallersRule = rule.id;
                } else {
                    callers.add(tree(map("callerName", rule.name, "callerNumber", rule.number, "playRuleId", rule.id)));
                }
            }
            String ruleId = allCallersRule != null ? allCallersRule : tone.rules.isEmpty() ? null : tone.rules.get(0).id;
            list.add(tree(map("songId", Long.parseLong(entry.getKey()), "songDetails", ringback(tune(entry.getKey())),
                    "playRuleId", ruleId, "active", !tone.rules.isEmpty(), "setForAllCallers", allCallersRule != null, "callers", callers)));
        }
        return ok(list);
    }

    private Reply freeSongs(User user) {
        return ok(map("remaining", user.active() ? Math.max(0, FREE_SONGS - user.downloads) : 0));
    }

    private Reply nameTunes(String name, String language) {
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("tunes")) {
            JsonObject tune = element.getAsJsonObject();
            if ("RINGBACK_NAMETUNE".equals(string(tune, "type")) && name != null
                    && string(tune, "trackName").toLowerCase().contains(name.toLowerCase())
                    && (language == null || language.equals(string(tune, "language")))) {
                items.add(ringback(tune));
            }
        }
        return ok(map("items", items));
    }

    /** The tune a caller's number plays for everyone, when that number is a subscriber with one. */
    private Reply callerTune(Call call) {
        call.user();
        User caller = users.get(call.query("number"));
        if (caller != null) {
            for (Map.Entry<String, Tone> entry : caller.tones.entrySet()) {
                for (Rule rule : entry.getValue().rules) {
                    if (rule.number == null) {
                        JsonObject tune = tune(entry.getKey());
                        return ok(map("number", caller.msisdn, "contentId", entry.getKey(),
                                "toCopy", caller.msisdn + " plays " + string(tune, "trackName") + " to callers. Copy it?",
                                "ringback", ringback(tune)));
                    }
                }
            }
        }
        return error(404, "GENERAL", "SONGNOTFOUND", "The caller has no tune");
    }

    // ----- Profile tunes -----

    private Reply profileTunes(User user) {
        JsonArray list = new JsonArray();
        for (String tag : PROFILE_TAGS) {
            list.add(profileTuneJson(user, tag));
        }
        return ok(list);
    }

    private Reply setProfileTune(User user, String songId) {
        String tag = string(tune(songId), "tag");
        if (tag == null) {
            return error(400, "GENERAL", "INVALIDPARAMETER", "Not a profile tune");
        }
        user.profileRefs.put(tag, nextId("ref"));
        return ok(profileTuneJson(user, tag));
    }

    /** Ends the profile tune set for the tag, and the play rule that set it. */
    private Reply removeProfileTune(User user, String tag) {
        String ref = user.profileRefs.remove(tag);
        if (ref == null) {
            return error(404, "GENERAL", "SUBDOESNTOWNCONTENT", "No profile tune is set for " + tag);
        }
        for (Tone tone : user.tones.values()) {
            tone.rules.removeIf(rule -> rule.id.equals(ref));
        }
        return ok(map("status", "REMOVED"));
    }

    private JsonObject profileTuneJson(User user, String tag) {
        JsonObject tune = profileTune(tag);
        return tree(map("tag", tag, "songId", string(tune, "ID"), "title", string(tune, "trackName"), "enabled", true,
                "set", user.profileRefs.containsKey(tag), "referenceId", user.profileRefs.get(tag)));
    }

    private Reply profileChart(User user, int offset, int max) {
        JsonArray list = new JsonArray();
        for (String tag : PROFILE_TAGS) {
            list.add(ringback(profileTune(tag)));
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && page.size() < max; i++) {
            page.add(list.get(i));
        }
        return ok(page);
    }

    /** A chart's tunes: the catalogue's tunes of the chart's subtype, most downloaded first. */
    private Reply chart(String id) {
        for (JsonElement element : catalogue.getAsJsonArray("charts")) {
            JsonObject chart = element.getAsJsonObject();
            if (id.equals(string(chart, "id"))) {
                List<JsonObject> tunes = new ArrayList<>();
                for (JsonElement tune : catalogue.getAsJsonArray("tunes")) {
                    if (string(chart, "subType").equals(string(tune.getAsJsonObject(), "subType"))) {
                        tunes.add(tune.getAsJsonObject());
                    }
                }
                tunes.sort(Comparator.comparingInt(tune -> -tune.get("downloads").getAsInt()));
                JsonArray list = new JsonArray();
                for (JsonObject tune : tunes) {
                    list.add(ringback(tune));
                }
                return ok(list);
            }
        }
        return error(404, "GENERAL", "INVALIDPARAMETER", "No such chart");
    }

    private JsonObject profileTune(String tag) {
        for (JsonElement element : catalogue.getAsJsonArray("tunes")) {
            if (tag.equals(string(element.getAsJsonObject(), "tag"))) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(error(404, "GENERAL", "SONGNOTFOUND", "No tune for " + tag));
    }

    // ----- Messages and feedback -----

    private Reply message(String id) {
        for (JsonElement element : catalogue.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (id.equals(string(message, "id"))) {
                JsonObject data = message.deepCopy();
                data.remove("id");
                return ok(map("data", data));
            }
        }
        return error(404, "GENERAL", "INVALIDPARAMETER", "No such message");
    }

    private Reply saveFeedback(User user, JsonObject form) {
        for (String field : new String[]{"name", "msisdn", "email", "message"}) {
            if (string(form, field) == null || string(form, field).trim().isEmpty()) {
                return error(400, "GENERAL", "INVALIDPARAMETER", "The " + field + " is missing");
            }
        }
        form.addProperty("from", user.msisdn);
        feedback.add(form);
        return ok(map("status", "RECEIVED"));
    }

    // ----- JSON of the store's objects -----

    private JsonObject ringback(JsonObject tune) {
        String id = string(tune, "ID");
        return tree(map("ID", id, "trackName", string(tune, "trackName"), "primaryArtistName", string(tune, "primaryArtistName"),
                "language", string(tune, "language"), "type", string(tune, "type"), "subType", map("type", string(tune, "subType")),
                "imageURL", baseUrl + "/store/v3/images/" + id + "?width=360&format=png", "previewURL", MessageFormat.format(previewUrl, id),
                "displayDownloadCount", tune.has("downloads") ? tune.get("downloads").getAsString() : null, "tag", string(tune, "tag")));
    }

    // ----- Album art and previews -----

    /** The album art: a plain placeholder in one colour, as wide as asked (16 to 1024) and half as high. */
    private Reply image(int width) {
        int side = Math.max(16, Math.min(1024, width));
        BufferedImage image = new BufferedImage(side, side / 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(new Color(0x3949AB));
        canvas.fillRect(0, 0, side, side / 2);
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return binary(png.toByteArray(), "image/png");
    }

    /** The preview: a one-second tone whose pitch follows the tune's id, as 8 kHz 16-bit mono WAV. */
    private Reply preview(JsonObject tune) {
        int rate = 8000;
        double pitch = 220 + tune.get("ID").getAsInt() % 100 * 4;
        byte[] pcm = new byte[rate * 2];
        for (int i = 0; i < rate; i++) {
            short sample = (short) (Math.sin(2 * Math.PI * pitch * i / rate) * 8000);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        try {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(rate, 16, 1, true, false), rate),
                    AudioFileFormat.Type.WAVE, wav);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return binary(wav.toByteArray(), "audio/wav");
    }

    private static Reply binary(byte[] bytes, String type) {
        Reply reply = new Reply(200, "");
        reply.bytes = bytes;
        reply.type = type;
        return reply;
    }

    private JsonObject planJson(JsonObject plan, String status) {
        String period = plan.get("period").getAsString();
        return tree(map("catalog_subscription_id", plan.get("id").getAsLong(), "id", plan.get("id").getAsLong(),
                "name", string(plan, "name"), "description", string(plan, "description"), "short_description", string(plan, "name"),
                "retail_price", priceJson(plan), "period", map("length", 1, "unit", period), "automaticRenewal", true,
                "class_of_service", string(plan, "classOfService"), "status", status,
                "disclaimer", money(plan.get("price").getAsInt()) + " a " + period.toLowerCase() + ", renewed automatically."));
    }

    private JsonObject priceJson(JsonObject plan) {
        return tree(map("ID", "price-" + plan.get("id").getAsString(), "amount", plan.get("price").getAsInt(),
                "type", "SUBSCRIPTION", "catalogSubscriptionId", plan.get("id").getAsString()));
    }

    private JsonObject subscriptionJson(User user, Consent consent) {
        JsonObject plan = plan(user.planId);
        JsonObject dto = planJson(plan, user.status);
        LocalDate start = LocalDate.now();
        dto.addProperty("startDate", start.toString());
        dto.addProperty("endDate", ("WEEK".equals(string(plan, "period")) ? start.plusWeeks(1) : start.plusMonths(1)).toString());
        JsonObject answer = tree(map("catalogSubscriptionID", user.planId, "catalogSubscriptionDTO", dto,
                "class_of_service", user.childPack ? "FAMILY_CHILD_PACK" : string(plan, "classOfService"), "status", user.status));
        if (consent != null) {
            boolean page = !plan.has("consentPage") || plan.get("consentPage").getAsBoolean();
            answer.add("thirdpartyconsent", tree(map("thirdPartyUrl", page ? baseUrl + "/consent/page/" + consent.id : null,
                    "returnUrl", baseUrl + "/store/v3/consent/" + consent.id)));
        }
        return answer;
    }

    // ----- Helpers -----

    private User user(String msisdn) {
        return users.computeIfAbsent(msisdn, User::new);
    }

    private JsonObject plan(int id) {
        for (JsonElement plan : catalogue.getAsJsonArray("plans")) {
            if (plan.getAsJsonObject().get("id").getAsInt() == id) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    /** The plan offered to a user who has none. */
    private JsonObject defaultPlan() {
        return catalogue.getAsJsonArray("plans").get(0).getAsJsonObject();
    }

    private JsonObject tune(String id) {
        for (JsonElement tune : catalogue.getAsJsonArray("tunes")) {
            if (tune.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return tune.getAsJsonObject();
            }
        }
        throw new Failure(error(404, "GENERAL", "SONGNOTFOUND", "No such tune"));
    }

    private String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String money(int amount) {
        return "R$ " + amount;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static String join(String[] parts, int from) {
        StringBuilder joined = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            joined.append(i > from ? "/" : "").append(parts[i]);
        }
        return joined.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private JsonObject tree(Object value) {
        return gson.toJsonTree(value).getAsJsonObject();
    }

    private Reply ok(Object body) {
        return new Reply(200, gson.toJson(body instanceof JsonElement ? body : gson.toJsonTree(body)));
    }

    private Reply error(int status, String code, String subCode, String message) {
        return new Reply(status, gson.toJson(map("code", code, "subCode", subCode, "message", message)));
    }

    private final class Call {
        final String method;
        final String[] path;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = uri.getPath().replaceAll("^/+|/+$", "").split("/");
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        String query(String name) {
            return query.get(name);
        }

        JsonObject json() {
            JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
            if (element == null || !element.isJsonObject()) {
                throw new Failure(error(400, "GENERAL", "INVALIDPARAMETER", "A JSON object is expected"));
            }
            return element.getAsJsonObject();
        }

        /** The signed-in user of the call's token; an unknown token has expired. */
        User user() {
            String msisdn = tokens.get(query("cred.token"));
            if (msisdn == null) {
                throw new Failure(error(401, "AUTHENTICATION_TOKEN_EXPIRED", "UNKNOWNERROR", "Please sign in again"));
            }
            return StoreServer.this.user(msisdn);
        }
    }

    private static final class User {
        final String msisdn;
        int planId;
        String status;
        String giftFrom;
        boolean childPack;
        boolean preRbt = true;
        int downloads;
        final Map<String, String> children = new LinkedHashMap<>();
        final Map<String, Tone> tones = new LinkedHashMap<>();
        final Map<String, String> profileRefs = new LinkedHashMap<>();

        User(String msisdn) {
            this.msisdn = msisdn;
        }

        boolean active() {
            return "ACTIVE".equals(status);
        }

        /** The user's tone of the song, owned from now on. */
        Tone own(String songId) {
            Tone tone = tones.computeIfAbsent(songId, song -> new Tone());
            tone.owned = true;
            return tone;
        }
    }

    private static final class Tone {
        boolean owned;
        final List<Rule> rules = new ArrayList<>();
    }

    private static final class Rule {
        final String id;
        final String number;
        final String name;

        Rule(String id, String number, String name) {
            this.id = id;
            this.number = number;
            this.name = name;
        }
    }

    private static final class Consent {
        final String id;
        final String msisdn;
        final String songId;
        final JsonObject rule;
        boolean paid;

        Consent(String id, String msisdn, String songId, JsonObject rule) {
            this.id = id;
            this.msisdn = msisdn;
            this.songId = songId;
            this.rule = rule;
        }
    }

    private static final class Reply {
        final int status;
        final String body;
        String type = "application/json; charset=utf-8";
        byte[] bytes;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(Reply reply) {
            super(reply.body, null, false, false);
            this.reply = reply;
        }
    }
}
