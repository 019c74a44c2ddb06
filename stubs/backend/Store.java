/*
 * State of the stub backend that replaces the renter API: the catalogue read from seed.json
 * (communities, layouts, houses, stewards, articles, services, coupons, finance products), the
 * accounts with their sessions and login codes, and everything the accounts do, kept in memory.
 * Also the JSON, time, price and code helpers the area handlers share.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");
    static final Random RANDOM = new Random();

    /** One account and what it did. Contracts and bills are also indexed globally by code. */
    static final class Account {
        final long id;
        final String mobile;
        final long created = now();
        final JsonObject verify = new JsonObject();
        final JsonObject bank = new JsonObject();
        double balance;
        final List<String> collects = new ArrayList<>();
        final List<JsonObject> sees = new ArrayList<>();
        final List<JsonObject> contracts = new ArrayList<>();
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> flows = new ArrayList<>();
        final List<JsonObject> repairs = new ArrayList<>();
        final List<JsonObject> complaints = new ArrayList<>();
        final List<JsonObject> charges = new ArrayList<>();
        final List<JsonObject> bookings = new ArrayList<>();
        final List<JsonObject> applies = new ArrayList<>();

        Account(long id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }

        String name() {
            return verify.has("real_name") ? s(verify, "real_name") : "租客" + mobile.substring(mobile.length() - 4);
        }

        boolean verified() {
            return verify.has("real_name");
        }
    }

    final String base;
    final JsonObject seed;
    final JsonObject upgrade;
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final Map<String, JsonObject> layouts = new LinkedHashMap<>();
    final Map<String, JsonObject> houses = new LinkedHashMap<>();
    final Map<String, JsonObject> stewards = new LinkedHashMap<>();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> byMobile = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String[]> loginCodes = new HashMap<>();
    final Map<String, JsonObject> contracts = new LinkedHashMap<>();
    final Map<String, JsonObject> bills = new LinkedHashMap<>();
    final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, byte[][]> uploads = new HashMap<>();
    /** The door password set last on each house's locks. */
    final Map<String, String> doorPasswords = new HashMap<>();
    long lastPaymentId;
    private int seq;
    private long ids = 1000;

    Store(String base) {
        this.base = base;
        JsonObject raw = new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        seed = expand(raw).getAsJsonObject();
        upgrade = seed.getAsJsonObject("upgrade");
        for (JsonElement e : seed.getAsJsonArray("communities")) put(communities, e, "community_code");
        for (JsonElement e : seed.getAsJsonArray("stewards")) put(stewards, e, "store_id");
        for (JsonElement e : seed.getAsJsonArray("layouts")) {
            JsonObject l = e.getAsJsonObject();
            resolveConfig(l);
            layouts.put(s(l, "layout_code"), l);
        }
        for (JsonElement e : seed.getAsJsonArray("houses")) {
            JsonObject h = e.getAsJsonObject();
            JsonArray rooms = (JsonArray) h.remove("rooms");
            if (rooms == null) {
                addHouse(h, h);
            } else {
                for (JsonElement r : rooms) addHouse(h, r.getAsJsonObject());
            }
        }
    }

    private static void put(Map<String, JsonObject> map, JsonElement e, String key) {
        map.put(s(e.getAsJsonObject(), key), e.getAsJsonObject());
    }

    /** A rentable unit: the house entry overlaid by its room, filled from its layout. */
    private void addHouse(JsonObject flat, JsonObject room) {
        JsonObject h = flat.deepCopy();
        for (Map.Entry<String, JsonElement> e : room.entrySet()) h.add(e.getKey(), e.getValue());
        h.addProperty("flat_code", s(flat, "house_code"));
        JsonObject layout = layouts.get(s(h, "layout_code"));
        if (layout != null) {
            for (Map.Entry<String, JsonElement> e : layout.entrySet()) {
                if (!h.has(e.getKey())) h.add(e.getKey(), e.getValue());
            }
        }
        if (!h.has("room_id")) h.addProperty("room_id", 0);
        if (!h.has("room_no")) h.addProperty("room_no", "");
        if (!h.has("room_config")) h.add("room_config", h.get("tags"));
        h.addProperty("rent_type", i(h, "room_id") == 0 ? 1 : 2);
        resolveConfig(h);
        h.addProperty("electric_balance", 0);
        houses.put(s(h, "house_code"), h);
    }

    private void resolveConfig(JsonObject o) {
        JsonElement c = o.get("house_config");
        if (c != null && c.isJsonPrimitive()) o.add("house_config", seed.getAsJsonObject("configs").get(c.getAsString()));
    }

    /** Replaces "img:NAME" strings by the URL of the placeholder image this server serves. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img:")) {
            return new JsonPrimitive(img(e.getAsString().substring(4)));
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), expand(x.getValue()));
            return o;
        }
        return e;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    /** The seed accounts, made through the same paths the app drives. */
    void seedAccounts() {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject s = e.getAsJsonObject();
            Account a = account(s(s, "mobile"));
            for (String k : new String[]{"real_name", "gender", "card_type", "card_id", "card_imgs"}) a.verify.add(k, s.get(k));
            flow(a, d(s, "balance"), s(s, "balance_title"), s(s, "balance_desc"), null);
            for (JsonElement b : s.getAsJsonArray("bookings")) {
                JsonObject k = b.getAsJsonObject();
                BillApi.booking(this, a, houses.get(s(k, "house_code")), d(k, "amount"), k.has("days") ? i(k, "days") : -2, !k.has("unpaid"));
            }
            for (JsonElement c : s.getAsJsonArray("contracts")) ContractApi.seedContract(this, a, c.getAsJsonObject());
            for (JsonElement v : s.getAsJsonArray("sees")) {
                JsonObject see = v.getAsJsonObject();
                Calendar cal = Calendar.getInstance(TZ);
                cal.setTimeInMillis(dayStart(now() + i(see, "days") * 86400L) * 1000);
                cal.set(Calendar.HOUR_OF_DAY, i(see, "hour"));
                HouseApi.addSee(this, a, houses.get(s(see, "house_code")), a.name(), 1, a.mobile, cal.getTimeInMillis() / 1000);
            }
            for (JsonElement c : s.getAsJsonArray("collects")) a.collects.add(c.getAsString());
            for (JsonElement r : s.getAsJsonArray("repairs")) ServiceApi.seedRepair(this, a, r.getAsJsonObject());
        }
    }

    // ---- accounts, sessions ----

    Account account(String mobile) {
        Account a = byMobile.get(mobile);
        if (a != null) return a;
        a = new Account(10001 + accounts.size(), mobile);
        accounts.put(a.id, a);
        byMobile.put(mobile, a);
        for (JsonElement t : seed.getAsJsonArray("coupons")) {
            JsonObject c = t.getAsJsonObject().deepCopy();
            put(c, "id", nextId(), "value", d(c, "amount"), "value_str", money(d(c, "amount")), "unit", "元",
                    "valid_start", now(), "valid_end", now() + i(c, "valid_days") * 86400L, "used", false);
            a.coupons.add(c);
        }
        return a;
    }

    String newSession(Account a) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, a.id);
        return id;
    }

    Account sessionAccount(String session) {
        Long id = session == null ? null : sessions.get(session);
        return id == null ? null : accounts.get(id);
    }

    /** Adds a wallet flow (positive in, negative out) and moves the balance. */
    JsonObject flow(Account a, double amount, String title, String desc, JsonObject withdraw) {
        a.balance = round2(a.balance + amount);
        JsonObject f = o("amount", round2(amount), "available_balance", a.balance, "occur_time", now(),
                "occur_type", amount >= 0 ? 1 : 2, "withdraw_id", withdraw == null ? 0 : nextId(),
                "withdraw_state", withdraw, "flow_title", title, "flow_desc", desc);
        a.flows.add(0, f);
        return f;
    }

    /** Time-driven changes: unpaid contracts expire, paid ones start and end. */
    void tick() {
        for (JsonObject c : new ArrayList<>(contracts.values())) ContractApi.tick(this, c);
    }

    // ---- catalogue lookups ----

    JsonObject house(String code) throws RenterServer.Refused {
        JsonObject h = code == null ? null : houses.get(code);
        if (h == null) throw new RenterServer.Refused("房源不存在");
        return h;
    }

    JsonObject community(JsonObject h) {
        return communities.get(s(h, "community_code"));
    }

    JsonObject steward(JsonObject h) {
        return stewards.get(s(community(h), "store_id"));
    }

    /** The contract that holds the house (signing, paid or lived in), or null. */
    JsonObject holder(String houseCode) {
        for (JsonObject c : contracts.values()) {
            int st = i(c, "contract_status");
            if (s(c, "house_code").equals(houseCode) && st >= 10 && st <= 40) return c;
        }
        return null;
    }

    /** 20 free to rent, 40 rented (or the seed's own status, e.g. 10 being decorated). */
    int houseStatus(JsonObject h) {
        if (h.has("house_status")) return i(h, "house_status");
        return holder(s(h, "house_code")) != null ? 40 : 20;
    }

    /** The account holding an unused paid booking deposit on the house, or null. */
    Account booker(String houseCode) {
        for (Account a : accounts.values()) {
            for (JsonObject b : a.bookings) {
                if (s(b, "house_code").equals(houseCode) && !b.get("used").getAsBoolean()
                        && i(bills.get(s(b, "bill_code")), "bill_status") == 30) return a;
            }
        }
        return null;
    }

    int bookingFlag(JsonObject h) {
        JsonObject c = holder(s(h, "house_code"));
        return (c != null && i(c, "contract_status") <= 20) || booker(s(h, "house_code")) != null ? 1 : 0;
    }

    // ---- prices: plans made from the house's base monthly price ----

    private static final int[] PAY_MONTHS = {1, 3, 6, 12};
    private static final double[] PAY_FACTOR = {1.05, 1.0, 0.98, 0.95};
    private static final int[][] SKU = {{1, 5}, {6, 11}, {12, 120}};
    private static final double[] SKU_FACTOR = {1.1, 1.05, 1.0};

    /** The price plans (押X付Y) of the house for a lease in price band sku. */
    JsonArray combos(JsonObject h, int sku) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < PAY_MONTHS.length; k++) {
            if (PAY_MONTHS[k] > SKU[sku][1]) continue;
            double price = Math.round(d(h, "price") * SKU_FACTOR[sku] * PAY_FACTOR[k]);
            a.add(o("deposit_month", 1, "payment_month", PAY_MONTHS[k], "price", price,
                    "service_price", d(h, "service_fee"), "net_fee", d(h, "net_fee"), "penalbond", price));
        }
        return a;
    }

    JsonArray priceSku(JsonObject h) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < SKU.length; k++) {
            a.add(o("min_month", SKU[k][0], "max_month", SKU[k][1], "price_combo", combos(h, k)));
        }
        return a;
    }

    static int sku(int months) {
        return months <= 5 ? 0 : months <= 11 ? 1 : 2;
    }

    /** The plans that fit a lease of this many months. */
    JsonArray combosFor(JsonObject h, int months) {
        JsonArray a = new JsonArray();
        for (JsonElement e : combos(h, sku(months))) {
            if (i(e.getAsJsonObject(), "payment_month") <= months) a.add(e);
        }
        return a;
    }

    JsonObject combo(JsonObject h, int months, int paymentMonth, int depositMonth) throws RenterServer.Refused {
        for (JsonElement e : combosFor(h, months)) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "payment_month") == paymentMonth && i(c, "deposit_month") == depositMonth) return c;
        }
        throw new RenterServer.Refused("没有相应的价格套餐");
    }

    double minPrice(JsonObject h) {
        return Math.round(d(h, "price") * SKU_FACTOR[2] * PAY_FACTOR[3]);
    }

    double maxPrice(JsonObject h) {
        return Math.round(d(h, "price") * SKU_FACTOR[0] * PAY_FACTOR[0]);
    }

    // ---- coupons ----

    /** 1 used, 3 expired, 2 ends within three days, 0 usable. */
    static int couponStatus(JsonObject c) {
        if (c.get("used").getAsBoolean()) return 1;
        if (now() > l(c, "valid_end")) return 3;
        return l(c, "valid_end") - now() < 3 * 86400 ? 2 : 0;
    }

    static JsonObject couponView(JsonObject c) {
        JsonObject v = pick(c, "id", "name", "description", "amount", "value", "value_str", "unit", "valid_start", "valid_end");
        v.addProperty("status", couponStatus(c));
        return v;
    }

    /** The account's usable coupons of the scope whose threshold the amount reaches. */
    static List<JsonObject> usableCoupons(Account a, String scope, double amount) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : a.coupons) {
            int st = couponStatus(c);
            if ((st == 0 || st == 2) && s(c, "scope").equals(scope) && d(c, "min_amount") <= amount) r.add(c);
        }
        return r;
    }

    static JsonObject best(List<JsonObject> coupons) {
        JsonObject b = null;
        for (JsonObject c : coupons) if (b == null || d(c, "amount") > d(b, "amount")) b = c;
        return b == null ? o("id", 0, "amount", 0) : couponView(b);
    }

    static JsonObject coupon(Account a, long id) {
        for (JsonObject c : a.coupons) if (l(c, "id") == id) return c;
        return null;
    }

    // ---- uploads ----

    /** Stores the "file" part of a multipart upload and returns the ImageModel {name, url}. */
    JsonObject upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        byte[] sep = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, sep, at + sep.length);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                if (name.equals(head)) name = "image";
                String type = head.replaceAll("(?s).*Content-Type:\\s*([^\\r\\n]*).*", "$1");
                if (type.equals(head) || !type.startsWith("image/")) type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String id = nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
                uploads.put(id, new byte[][]{type.getBytes(StandardCharsets.UTF_8), data});
                return o("name", name, "url", base + "/upload/" + id);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- codes, time, JSON helpers ----

    long nextId() {
        return ++ids;
    }

    String code(String prefix) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(TZ);
        return prefix + f.format(new Date()) + String.format("%04d", ++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance(TZ);
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static long addMonths(long t, int months) {
        Calendar c = Calendar.getInstance(TZ);
        c.setTimeInMillis(t * 1000);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() / 1000;
    }

    /** Whole months from start to end, a part month counted as one (two days' slack). */
    static int months(long start, long end) {
        int m = 1;
        while (m < 240 && addMonths(start, m) < end - 2 * 86400) m++;
        return m;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }

    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject j, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
                v = (long) (double) (Double) v;
            }
            j.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }
}
