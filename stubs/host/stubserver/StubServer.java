/*
 * Stands in for three outside services the app talks to: its API server (the "Technicianservices" paths of
 * JsonApiService, resolved against JsonServiceHandler's base URL), the place-search service
 * (MapJsonApiService's maps/api/place/autocomplete/json) and the app store's listing page that VersionChecker
 * reads. One JDK HTTP server on 127.0.0.1 and a free port serves them all. Its state lives in memory as Gson
 * JSON, seeded from stubserver/seed.json; uploaded files are kept in memory and served back under /files/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final int PAGE_SIZE = 10;
    /**
     * Indexed by request_status: "0" pending, "1" accepted, "2" rejected, "3" completed.
     */
    private static final String[] STATUS_NAMES = {"Pending", "Accepted", "Rejected", "Completed"};
    /**
     * Indexed by document_type: the document's file key, its approval key and the key of its URL.
     */
    private static final String[][] DOCUMENTS = {
            {"profile_image", "profile_img_approved", "ProfileImg"},
            {"identity_card_front", "identity_cardf_approved", "IdentityFrontURL"},
            {"identity_card_back", "identity_cardb_approved", "IdentityBackURL"},
            {"drivery_licence_front", "licence_front_approved", "driveryFrontURL"},
            {"drivery_licence_back", "licence_back_approved", "driveryBackURL"}};

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject state;
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Random random = new Random();

    /**
     * Starts the server once per JVM, points the app's URL settings at it and answers the API base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            // Started from a daemon thread, so the server's own thread is a daemon too and lets the JVM end.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("api.base.url", baseUrl + "Technicianservices/");
            System.setProperty("map.base.url", baseUrl);
            System.setProperty("store.url", baseUrl + "store/apps/details?id=");
            reset();
        }
        return baseUrl + "Technicianservices/";
    }

    /**
     * Puts the state and the files back as the seed has them.
     */
    public static synchronized void reset() {
        state = seed();
        files.clear();
        for (Map.Entry<String, JsonElement> file : state.remove("files").getAsJsonObject().entrySet()) {
            files.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
        }
    }

    /**
     * The live state, for tests to see what the server holds.
     */
    public static synchronized JsonObject state() {
        return state;
    }

    static JsonObject seed() {
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = exchange.getRequestMethod().equals("GET");
        byte[] body = readAll(exchange.getRequestBody());
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer = null;
        synchronized (StubServer.class) {
            try {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (path.startsWith("/Technicianservices/") && exchange.getRequestMethod().equals("POST")) {
                    Map<String, Upload> uploads = new HashMap<>();
                    JsonObject params = params(exchange.getRequestHeaders().getFirst("Content-Type"), body, uploads);
                    JsonObject reply = api(path.substring("/Technicianservices/".length()), params, uploads);
                    answer = reply == null ? null : utf8(reply.toString());
                } else if (get && path.equals("/maps/api/place/autocomplete/json")) {
                    answer = utf8(places(query.get("input")).toString());
                } else if (get && path.equals("/store/apps/details") && str(state.getAsJsonObject("store"), "package").equals(query.get("id"))) {
                    type = "text/html; charset=utf-8";
                    answer = utf8("<html><body><h1>" + query.get("id") + "</h1>\n<div itemprop=\"softwareVersion\"> "
                            + str(state.getAsJsonObject("store"), "version") + " </div>\n</body></html>");
                } else if (get && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    String guessed = URLConnection.guessContentTypeFromName(path);
                    type = guessed != null ? guessed : "application/octet-stream";
                    answer = files.get(path.substring(7));
                }
                if (answer == null) {
                    code = 404;
                    type = "text/plain; charset=utf-8";
                    answer = utf8("Not found");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                type = "text/plain; charset=utf-8";
                answer = utf8(String.valueOf(e));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Answers one API path, or null for a path the server does not have.
     */
    private static JsonObject api(String name, JsonObject p, Map<String, Upload> uploads) {
        try {
            switch (name) {
                case "login": {
                    JsonObject account = find("technicians", "email", str(p, "user_name"));
                    check(account != null, "No account is registered with this email");
                    check(str(account, "password").equals(str(p, "password")), "Incorrect password");
                    account.addProperty("device_id", str(p, "device_id"));
                    return ok("Logged in successfully", with("customer", customer(account)));
                }
                case "signup": {
                    check(find("technicians", "email", str(p, "email")) == null, "This email is already registered");
                    if (!isTrue(p, "isvalidate")) {
                        return ok("OTP has been sent to your email and phone", obj("OTP", otp(str(p, "email"))));
                    }
                    JsonObject account = copy(p, "first_name", "last_name", "email", "gender", "vehicle_no", "password", "country_code", "device_id");
                    account.addProperty("customer_id", newId());
                    account.addProperty("phone_code", str(p, "mobile_code"));
                    account.addProperty("phone", str(p, "mobile_number"));
                    account.addProperty("currency", "AED");
                    JsonObject document = obj("document_id", newId(), "timestamp", now());
                    for (String[] keys : DOCUMENTS) {
                        document.addProperty(keys[0], "");
                        document.addProperty(keys[1], "");
                    }
                    account.add("document", document);
                    array("technicians").add(account);
                    return ok("Registration has been done successfully", with("customer", customer(account)));
                }
                case "forgot_password": {
                    if (!isTrue(p, "isvalidate")) {
                        JsonObject account = find("technicians", "email", str(p, "email"));
                        check(account != null, "No account is registered with this email");
                        return ok("OTP has been sent to your email", obj("customer_id", str(account, "customer_id"), "OTP", otp(str(p, "email"))));
                    }
                    JsonObject account = account(p);
                    check(str(p, "password") != null && !str(p, "password").isEmpty(), "Enter the new password");
                    account.addProperty("password", str(p, "password"));
                    return ok("Password has been changed", null);
                }
                case "logout":
                    account(p).add("device_id", JsonNull.INSTANCE);
                    return ok("Logged out successfully", null);
                case "get_device_id": {
                    String deviceId = str(account(p), "device_id");
                    check(deviceId != null, "No device is signed in to this account");
                    return ok("Your account is signed in on another device", obj("device_id", deviceId));
                }
                case "update_password": {
                    JsonObject account = account(p);
                    check(str(account, "password").equals(str(p, "old_password")), "Old password is incorrect");
                    account.addProperty("password", str(p, "new_password"));
                    return ok("Password has been updated", null);
                }
                case "update_profile": {
                    JsonObject account = account(p);
                    for (String key : new String[]{"first_name", "last_name", "gender"}) {
                        if (str(p, key) != null) {
                            account.addProperty(key, str(p, key));
                        }
                    }
                    if (uploads.containsKey("profile_image")) {
                        account.getAsJsonObject("document").addProperty("profile_image", store(uploads.get("profile_image"), "profile_"));
                    }
                    return ok("Profile has been updated", with("customer", customer(account)));
                }
                case "update_carrier_travel": {
                    JsonObject account = account(p);
                    String when = str(p, "travel_date_time");
                    Date date = when == null ? null : new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(when, new ParsePosition(0));
                    check(date != null, "Invalid travel date");
                    JsonObject trip = copy(p, "pickup_address", "pickup_latitude", "pickup_longitude", "delivery_address",
                            "delivery_latitude", "delivery_longitude", "distance", "pickup_country_code", "delivery_country_code");
                    trip.addProperty("trip_id", newId());
                    trip.addProperty("customer_id", str(account, "customer_id"));
                    trip.addProperty("travel_date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    trip.addProperty("ticket", uploads.containsKey("ticket") ? store(uploads.get("ticket"), "ticket_") : "");
                    array("trips").add(trip);
                    return ok("Trip has been submitted", null);
                }
                case "carrier_travel": {
                    List<JsonObject> trips = new ArrayList<>();
                    for (JsonObject trip : mine("trips", account(p))) {
                        trips.add(copy(trip, "trip_id", "travel_date_time", "pickup_address", "delivery_address"));
                    }
                    return ok("Trips", page(trips, p, "travel"));
                }
                case "remove_carrier_travel": {
                    JsonObject trip = find("trips", "trip_id", str(p, "trip_id"));
                    check(trip != null, "Trip not found");
                    array("trips").remove(trip);
                    return ok("Trip has been cancelled", null);
                }
                case "carrier_request": {
                    // trip_status 0, 1 and 2 are the pending, accepted and completed requests.
                    String tripStatus = String.valueOf(str(p, "trip_status"));
                    check(tripStatus.matches("[012]"), "Unknown trip status");
                    List<JsonObject> requests = new ArrayList<>();
                    for (JsonObject request : mine("requests", account(p))) {
                        if (str(request, "request_status").equals(new String[]{"0", "1", "3"}[Integer.parseInt(tripStatus)])) {
                            requests.add(copy(request, "request_id", "category_name", "schedule_date", "location"));
                        }
                    }
                    return ok("Requests", page(requests, p, "trips"));
                }
                case "update_request_status": {
                    JsonObject request = request(p);
                    String from = str(request, "request_status");
                    String to = String.valueOf(str(p, "request_status"));
                    check(from.equals("0") && (to.equals("1") || to.equals("2")) || from.equals("1") && to.equals("3"),
                            "This request is " + STATUS_NAMES[Integer.parseInt(from)].toLowerCase(Locale.ROOT));
                    request.addProperty("request_status", to);
                    return ok("Request has been " + STATUS_NAMES[Integer.parseInt(to)].toLowerCase(Locale.ROOT), null);
                }
                case "request_dashboard": {
                    JsonObject request = request(p);
                    JsonObject user = find("users", "user_id", str(request, "user_id"));
                    JsonArray cars = request.getAsJsonArray("cars");
                    JsonObject firstCar = cars.get(0).getAsJsonObject().getAsJsonObject("car");
                    JsonObject details = copy(request, "request_id", "request_status", "location", "latitude", "longitude", "payment_type");
                    details.addProperty("status_name", STATUS_NAMES[Integer.parseInt(str(request, "request_status"))]);
                    details.addProperty("user_name", str(user, "user_name"));
                    details.addProperty("user_phone", str(user, "phone"));
                    if (!str(user, "profile_image").isEmpty()) {
                        details.addProperty("user_image", baseUrl + "files/" + str(user, "profile_image"));
                    }
                    double total = 0;
                    for (JsonObject service : services(request)) {
                        if (!str(service, "service_status").equals("2")) {
                            total += Double.parseDouble(str(service, "price"));
                        }
                    }
                    details.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", total));
                    details.addProperty("plate_code", str(firstCar, "plate_code"));
                    details.addProperty("plate_number", str(firstCar, "plate_number"));
                    details.add("car_sub_categories", cars);
                    return ok("Request details", details);
                }
                case "update_service": {
                    JsonObject request = request(p);
                    Set<String> done = new LinkedHashSet<>();
                    for (JsonElement sent : p.has("services") ? p.getAsJsonArray("services") : new JsonArray()) {
                        done.add(str(sent.getAsJsonObject(), "rservices_id"));
                    }
                    boolean marked = false;
                    boolean open = false;
                    for (JsonObject service : services(request)) {
                        if (done.contains(str(service, "rservices_id")) && str(service, "service_status").equals("0")) {
                            service.addProperty("service_status", "1");
                            marked = true;
                        }
                        open |= str(service, "service_status").equals("0");
                    }
                    check(marked, "Select the services to complete");
                    if (!open) {
                        request.addProperty("request_status", "3");
                    }
                    return ok("Services have been completed", null);
                }
                case "connection_list": {
                    String me = str(account(p), "customer_id");
                    Map<String, String> lastMessages = new HashMap<>();
                    for (JsonElement chat : array("chats")) {
                        JsonObject c = chat.getAsJsonObject();
                        if (str(c, "sender_id").equals(me) || str(c, "receiver_id").equals(me)) {
                            lastMessages.put(str(c, str(c, "sender_id").equals(me) ? "receiver_id" : "sender_id"), str(c, "message"));
                        }
                    }
                    Set<String> partners = new LinkedHashSet<>(lastMessages.keySet());
                    for (JsonObject request : mine("requests", account(p))) {
                        partners.add(str(request, "user_id"));
                    }
                    JsonArray users = new JsonArray();
                    for (JsonElement user : array("users")) {
                        JsonObject u = user.getAsJsonObject();
                        if (partners.contains(str(u, "user_id"))) {
                            JsonObject entry = copy(u, "user_id", "user_name");
                            entry.addProperty("profile_image", baseUrl + "files/" + str(u, "profile_image"));
                            entry.addProperty("default_image", baseUrl + "files/default_user.png");
                            String last = lastMessages.get(str(u, "user_id"));
                            entry.addProperty("last_message", last != null ? last : "");
                            users.add(entry);
                        }
                    }
                    return ok("Users", with("users", users));
                }
                case "chat_list": {
                    String one = str(p, "sender_id");
                    String other = str(p, "receiver_id");
                    String lastId = str(p, "last_chat_id") != null ? str(p, "last_chat_id") : "0";
                    JsonArray chats = new JsonArray();
                    for (JsonElement chat : array("chats")) {
                        JsonObject c = chat.getAsJsonObject();
                        boolean between = str(c, "sender_id").equals(one) && str(c, "receiver_id").equals(other)
                                || str(c, "sender_id").equals(other) && str(c, "receiver_id").equals(one);
                        if (between && Long.parseLong(str(c, "chat_id")) > Long.parseLong(lastId)) {
                            chats.add(copy(c, "sender_id", "message", "message_type", "timestamp"));
                            lastId = str(c, "chat_id");
                        }
                    }
                    JsonObject result = with("chats", chats);
                    result.addProperty("last_chat_id", lastId);
                    return ok("Chats", result);
                }
                case "send_message": {
                    check(str(p, "message") != null && !str(p, "message").isEmpty(), "Message is empty");
                    JsonObject chat = copy(p, "sender_id", "receiver_id", "message", "message_type");
                    chat.addProperty("chat_id", newId());
                    chat.addProperty("timestamp", now());
                    array("chats").add(chat);
                    return ok("Message sent", null);
                }
                case "notification_list": {
                    JsonArray notifications = new JsonArray();
                    List<JsonObject> mine = mine("notifications", account(p));
                    Collections.reverse(mine);
                    for (JsonObject notification : mine) {
                        notifications.add(copy(notification, "id", "message", "identifier", "request_id", "timestamp"));
                    }
                    return ok("Notifications", with("notifications", notifications));
                }
                case "notification_read": {
                    JsonObject notification = find("notifications", "id", str(p, "notification_id"));
                    check(notification != null, "Notification not found");
                    notification.addProperty("read", "1");
                    return ok("Notification read", null);
                }
                case "carrier_payment": {
                    JsonObject account = account(p);
                    JsonArray transactions = new JsonArray();
                    double total = 0;
                    List<JsonObject> mine = mine("transactions", account);
                    Collections.reverse(mine);
                    for (JsonObject transaction : mine) {
                        JsonObject entry = copy(transaction, "transaction_id", "request_id", "currency_code", "final_amount", "timestamp");
                        entry.addProperty("user_name", str(find("users", "user_id", str(transaction, "user_id")), "user_name"));
                        transactions.add(entry);
                        total += Double.parseDouble(str(transaction, "final_amount"));
                    }
                    JsonObject result = with("transactions", transactions);
                    result.addProperty("currency_code", str(account, "currency"));
                    result.addProperty("final_amount", String.format(Locale.ROOT, "%.2f", total));
                    return ok("Transactions", result);
                }
                case "bankdetails": {
                    JsonElement bank = account(p).get("bank_detail");
                    check(bank != null && bank.isJsonObject(), "No bank details have been added yet");
                    return ok("Bank details", with("bank_detail", bank));
                }
                case "bankdetails_update":
                    account(p).add("bank_detail", obj("account_holder", str(p, "account_holder_name"), "account_code", str(p, "account_code"),
                            "account_number", str(p, "account_number"), "bank_name", str(p, "bank_name")));
                    return ok("Bank details have been updated", null);
                case "document_details": {
                    JsonObject account = account(p);
                    JsonObject document = account.getAsJsonObject("document").deepCopy();
                    document.addProperty("customer_id", str(account, "customer_id"));
                    for (String[] keys : DOCUMENTS) {
                        if (!str(document, keys[0]).isEmpty()) {
                            document.addProperty(keys[2], baseUrl + "files/" + str(document, keys[0]));
                        }
                    }
                    return ok("Documents", with("document", document));
                }
                case "upload_document": {
                    JsonObject document = account(p).getAsJsonObject("document");
                    String type = String.valueOf(str(p, "document_type"));
                    check(type.matches("[0-4]"), "Unknown document type");
                    check(uploads.containsKey("document"), "Select a document image");
                    String[] keys = DOCUMENTS[Integer.parseInt(type)];
                    document.addProperty(keys[0], store(uploads.get("document"), "document_" + type + "_"));
                    document.addProperty(keys[1], "0");
                    document.addProperty("timestamp", now());
                    return ok("Document has been uploaded", null);
                }
                case "carrier_verified": {
                    JsonObject account = account(p);
                    // Documents count as missing while any file is absent or rejected ("1").
                    String documentStatus = "1";
                    for (String[] keys : DOCUMENTS) {
                        JsonObject document = account.getAsJsonObject("document");
                        if (str(document, keys[0]).isEmpty() || str(document, keys[1]).equals("1")) {
                            documentStatus = "0";
                        }
                    }
                    String bankStatus = account.get("bank_detail") != null && account.get("bank_detail").isJsonObject() ? "1" : "0";
                    int unread = 0;
                    for (JsonObject notification : mine("notifications", account)) {
                        unread += str(notification, "read").equals("0") ? 1 : 0;
                    }
                    return ok("Carrier status", obj("notification_count", String.valueOf(unread),
                            "document_status", documentStatus, "bank_detail_status", bankStatus));
                }
                case "contact_us": {
                    JsonObject report = p.deepCopy();
                    report.addProperty("timestamp", now());
                    array("reports").add(report);
                    return ok("Submitted successfully", null);
                }
                case "update_location":
                    account(p).add("last_location", obj("latitude", str(p, "latitude"), "longitude", str(p, "longitude"),
                            "address", str(p, "address"), "timestamp", now()));
                    return ok("Location updated", null);
                case "how_it_work":
                case "about_us":
                case "terms_and_conditions":
                case "privacy_policy":
                    return ok("Page", obj("site_content", str(state.getAsJsonObject("pages"), name)));
                default:
                    return null;
            }
        } catch (Refusal refusal) {
            return reply(false, refusal.getMessage(), null);
        }
    }

    /**
     * Place search: the places whose address contains the input, ignoring case.
     */
    private static JsonObject places(String input) {
        JsonArray predictions = new JsonArray();
        String needle = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
        for (JsonElement place : array("places")) {
            String address = str(place.getAsJsonObject(), "address");
            if (!needle.isEmpty() && address.toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.add(obj("description", address));
            }
        }
        JsonObject answer = with("predictions", predictions);
        // A missing or empty input answers ZERO_RESULTS here, and each prediction holds only a
        // description. The Places Autocomplete service answers INVALID_REQUEST when input is
        // missing, and its predictions carry more fields, such as place_id.
        answer.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    /**
     * One page of a list held oldest first: newest first from the offset sent, with the whole count.
     */
    private static JsonObject page(List<JsonObject> items, JsonObject p, String listKey) {
        Collections.reverse(items);
        int offset = str(p, "offset") == null ? 0 : Integer.parseInt(str(p, "offset"));
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(Math.min(offset, items.size()), Math.min(offset + PAGE_SIZE, items.size()))) {
            page.add(item);
        }
        JsonObject result = obj("total_trip_count", String.valueOf(items.size()));
        result.add(listKey, page);
        return result;
    }

    /**
     * The technician's customer in the shape of the login answer.
     */
    private static JsonObject customer(JsonObject account) {
        JsonObject customer = copy(account, "customer_id", "first_name", "last_name", "email", "phone_code", "phone", "gender");
        String photo = str(account.getAsJsonObject("document"), "profile_image");
        if (!photo.isEmpty()) {
            customer.addProperty("profile_img", baseUrl + "files/" + photo);
        }
        return customer;
    }

    private static JsonObject account(JsonObject p) {
        JsonObject account = find("technicians", "customer_id", str(p, "customer_id"));
        check(account != null, "Unknown customer");
        return account;
    }

    private static JsonObject request(JsonObject p) {
        JsonObject request = find("requests", "request_id", str(p, "request_id"));
        check(request != null && str(request, "customer_id").equals(str(p, "customer_id")), "Request not found");
        return request;
    }

    private static List<JsonObject> services(JsonObject request) {
        List<JsonObject> services = new ArrayList<>();
        for (JsonElement car : request.getAsJsonArray("cars")) {
            for (JsonElement service : car.getAsJsonObject().getAsJsonArray("sub_categories")) {
                services.add(service.getAsJsonObject());
            }
        }
        return services;
    }

    /**
     * The entries of a state list that belong to the account, oldest first.
     */
    private static List<JsonObject> mine(String list, JsonObject account) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement item : array(list)) {
            if (str(item.getAsJsonObject(), "customer_id").equals(str(account, "customer_id"))) {
                mine.add(item.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement item : array(list)) {
            if (value != null && value.equalsIgnoreCase(str(item.getAsJsonObject(), key))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(String list) {
        return state.getAsJsonArray(list);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isTrue(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                copy.add(key, from.get(key).deepCopy());
            }
        }
        return copy;
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject ok(String message, JsonElement result) {
        return reply(true, message, result);
    }

    private static JsonObject reply(boolean status, String message, JsonElement result) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        JsonObject reply = with("response", response);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private static void check(boolean condition, String refusal) {
        if (!condition) {
            throw new Refusal(refusal);
        }
    }

    private static String newId() {
        int id = state.get("next_id").getAsInt();
        state.addProperty("next_id", id + 1);
        return String.valueOf(id);
    }

    /**
     * A fresh OTP, kept in the state's "outbox" under the email it was sent to, as the mail would hold it.
     */
    private static String otp(String email) {
        String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        if (!state.has("outbox")) {
            state.add("outbox", new JsonObject());
        }
        state.getAsJsonObject("outbox").addProperty(email, otp);
        return otp;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Keeps an uploaded file, served back under /files/, and answers its name.
     */
    private static String store(Upload upload, String prefix) {
        int dot = upload.fileName.lastIndexOf('.');
        String name = prefix + newId() + (dot >= 0 ? upload.fileName.substring(dot) : "");
        files.put(name, upload.data);
        return name;
    }

    /**
     * The request's parameters: its JSON body, or the text fields of its multipart form (the file fields go
     * into uploads).
     */
    private static JsonObject params(String contentType, byte[] body, Map<String, Upload> uploads) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }
        JsonObject params = new JsonObject();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                uploads.put(attribute(head, "name"), new Upload(fileName, data));
            } else {
                params.addProperty(attribute(head, "name"), new String(data, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String attribute(String head, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                            equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /**
     * A refusal, answered as a false status with its message.
     */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
