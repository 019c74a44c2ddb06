/*
 * Catalogue paths of the stub backend that replaces the renter API: home page blocks, buildings
 * (communities), layouts, houses, search and suggestions, detail, recommend, share, hot search
 * words, the upgrade check, and the small HTML pages (banners, articles, shares, e-contracts, the
 * H5 activity page) whose URLs the answers or the app name. Also the house shapes (HouseItem and
 * others) the other areas reuse.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.s;

final class CatalogueApi {

    private static final String[] COMMUNITY_FIELDS = {"community_code", "community_id", "community_name", "community_type",
            "community_addr", "community_desc", "province", "city", "region", "busi", "store_id", "location", "show_imgs",
            "hospitals", "markets", "subways", "buses", "subway_lines", "bus_lines", "schools", "school_distance",
            "bus_distance", "subway_distance", "hospital_distance", "market_distance"};

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/officeweb/v2.0.0/home", false, r -> {
            JsonArray banners = new JsonArray();
            int n = 0;
            for (JsonElement b : st.seed.getAsJsonArray("banners")) {
                banners.add(o("url", st.base + "/page/banner/" + n++, "pic", s(b.getAsJsonObject(), "pic")));
            }
            return o("citys", st.seed.get("citys"), "banner", banners);
        });
        s.route("/officeweb/v2.0.0/app_home_recommend", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.communities.values()) {
                if (i(c, "community_type") != 1) continue;
                JsonObject rd = pick(c, "community_code", "community_name", "community_desc", "community_addr", "show_imgs");
                rd.add("layout_list", layoutList(st, s(c, "community_code")));
                a.add(rd);
            }
            return a;
        });
        s.route("/officeweb/v2.0.0/home_service_list", false, r -> st.seed.get("services"));
        s.route("/officeweb/v2.0.0/home_article_list", false, r -> {
            JsonObject a = st.seed.getAsJsonObject("articles").deepCopy();
            for (JsonElement e : a.getAsJsonArray("list")) {
                put(e.getAsJsonObject(), "article", st.base + "/page/article/" + s(e.getAsJsonObject(), "id"));
            }
            return a;
        });
        s.route("/house/v2.0.0/search/random_house", false, r -> {
            List<JsonObject> free = free(st, null);
            Collections.shuffle(free, Store.RANDOM);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : free.subList(0, Math.min(free.size(), r.i("count") > 0 ? r.i("count") : 6))) {
                out.add(houseItem(st, h));
            }
            return out;
        });
        s.route("/conf/upgrade", false, r -> {
            boolean newer = compareVersion(s(st.upgrade, "version"), r.s("app_version")) > 0;
            return o("level", newer ? i(st.upgrade, "level") : 0, "text", s(st.upgrade, "text"),
                    "version", s(st.upgrade, "version"), "href", st.base + "/download/" + s(st.upgrade, "file"));
        });
        s.route("/common/attribute", false, r -> {
            JsonArray a = new JsonArray();
            if ("hot_search".equals(r.s("type"))) {
                for (JsonElement e : st.seed.getAsJsonArray("hot_search")) a.add(o("name", e.getAsString()));
            }
            return a;
        });
        s.route("/searchs/v2.0.0/buildings", false, r -> {
            JsonObject c = st.communities.get(r.need("building_code"));
            if (c == null) throw new RenterServer.Refused("楼盘不存在");
            JsonObject d = community(st, c);
            JsonArray layouts = layoutList(st, s(c, "community_code"));
            double minArea = Double.MAX_VALUE, maxArea = 0, min = Double.MAX_VALUE, max = 0;
            JsonArray shapes = new JsonArray();
            for (JsonElement e : layouts) {
                JsonObject l = e.getAsJsonObject();
                minArea = Math.min(minArea, d(l, "area_num"));
                maxArea = Math.max(maxArea, d(l, "area_num"));
                min = Math.min(min, d(l, "min_price"));
                max = Math.max(max, d(l, "max_price"));
                if (!shapes.contains(l.get("house_shap"))) shapes.add(l.get("house_shap"));
            }
            put(d, "layout_list", layouts, "houseshap_list", shapes, "min_area", layouts.size() == 0 ? 0 : minArea,
                    "max_area", maxArea, "min_price", layouts.size() == 0 ? 0 : min, "max_price", max,
                    "@timestamp", String.valueOf(System.currentTimeMillis()));
            return d;
        });
        s.route("/searchs/v2.0.0/buildings/query", false, r -> {
            String kw = r.s("keywords") == null ? "" : r.s("keywords").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.communities.values()) {
                if (i(c, "community_type") != 1 || !(s(c, "community_name") + s(c, "community_addr")).contains(kw)) continue;
                JsonObject row = pick(c, "community_code", "community_name", "community_addr", "show_imgs", "tags");
                double[] range = range(st, units(st, "community_code", s(c, "community_code")));
                put(row, "min_price", range[0], "max_price", range[1]);
                out.add(row);
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/searchs/v2.0.0/layouts", false, r -> {
            JsonObject l = layout(st, r.need("layout_code"));
            JsonObject d = community(st, st.communities.get(s(l, "community_code")));
            for (String k : new String[]{"area_num", "orientate", "orientate_name", "toilet_num", "kitchen_num", "balcony_num",
                    "hall_num", "room_num", "layout_code", "layout_id", "layout_name", "tags", "house_shap", "show_imgs"}) {
                d.add(k, l.get(k));
            }
            List<JsonObject> units = units(st, "layout_code", s(l, "layout_code"));
            double[] range = range(st, units);
            put(d, "layout_config", l.get("house_config"), "tages", l.get("tags"), "rent_type", 1,
                    "available_house_num", free(st, units).size(), "min_price", range[0], "max_price", range[1],
                    "service_fee", units.isEmpty() ? 0 : d(units.get(0), "service_fee"));
            return d;
        });
        s.route("/searchs/v2.0.0/houses", false, r -> {
            JsonObject l = layout(st, r.need("layout_code"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : free(st, units(st, "layout_code", s(l, "layout_code")))) {
                JsonObject row = community(st, st.community(h));
                for (String k : new String[]{"balcony_num", "hall_num", "area_num", "room_num", "kitchen_num", "layout_id",
                        "orientate", "orientate_name", "detail_intro", "toilet_num", "layout_code", "room_id", "rent_type",
                        "house_id", "house_code", "house_no", "room_no", "building_no", "house_type", "house_config",
                        "total_floor", "current_floor", "service_fee", "show_imgs"}) {
                    row.add(k, h.get(k));
                }
                put(row, "house_status", st.houseStatus(h), "booking_flag", st.bookingFlag(h), "room_imgs", h.get("show_imgs"),
                        "min_price", st.minPrice(h), "max_price", st.maxPrice(h));
                out.add(row);
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/house/v2.0.0/app/house/key", false, r -> {
            String key = r.s("key") == null ? "" : r.s("key").trim();
            Map<String, JsonObject> out = new LinkedHashMap<>();
            if (key.isEmpty()) return new JsonArray();
            for (JsonObject c : st.communities.values()) {
                int n = free(st, units(st, "community_code", s(c, "community_code"))).size();
                if (s(c, "community_name").startsWith(key)) {
                    out.put(s(c, "community_name"), o("id", i(c, "community_id"), "name", s(c, "community_name"),
                            "area", s(c, "region") + " " + s(c, "busi"), "type", 1, "number", n));
                }
                for (String area : new String[]{s(c, "region"), s(c, "busi")}) {
                    if (!area.startsWith(key)) continue;
                    JsonObject k = out.get(area);
                    if (k == null) out.put(area, o("id", 0, "name", area, "area", s(c, "city"), "type", 2, "number", n));
                    else put(k, "number", i(k, "number") + n);
                }
            }
            return new ArrayList<>(out.values());
        });
        s.route("/house/v2.0.0/app/house/search", false, r -> search(st, r));
        s.route("/house/v2.0.0/app/house/detail", false, r -> {
            JsonObject h = st.house(r.need("house_code"));
            JsonArray rooms = new JsonArray();
            for (JsonObject u : units(st, "flat_code", s(h, "flat_code"))) {
                JsonObject room = pick(u, "area_num", "gender", "house_code", "orientate", "orientate_name", "room_no");
                put(room, "booking_flag", st.bookingFlag(u), "house_status", st.houseStatus(u));
                rooms.add(room);
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject u : free(st, units(st, "community_code", s(h, "community_code")))) {
                if (near.size() < 3 && !s(u, "flat_code").equals(s(h, "flat_code"))) near.add(houseItem(st, u));
            }
            return o("detail", houseDetail(st, h, r.acct), "near_list", near, "room_config", h.get("room_config"), "room_list", rooms);
        });
        s.route("/house/v2.0.0/recommend", false, r -> {
            JsonObject h = st.house(r.need("house_code"));
            List<JsonObject> list = free(st, null);
            list.removeIf(u -> s(u, "flat_code").equals(s(h, "flat_code")));
            list.sort(Comparator.comparingDouble(u -> Math.abs(d(u, "price") - d(h, "price"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : list.subList(0, Math.min(list.size(), r.i("count") > 0 ? r.i("count") : 3))) out.add(houseItem(st, u));
            return out;
        });
        s.route("/house/v2.0.0/share", false, r -> {
            JsonObject h = st.house(r.need("house_code"));
            String title = showName(st, h) + " " + Store.money(st.minPrice(h)) + "元/月起";
            String desc = s(h, "detail_intro");
            String link = st.base + "/page/house/" + s(h, "house_code");
            String pic = h.getAsJsonArray("show_imgs").get(0).getAsString();
            JsonArray a = new JsonArray();
            for (String channel : new String[]{"wx", "wx-p"}) {
                a.add(o("channel", channel, "title", title, "desc", desc, "link", link, "img_url", pic, "type", "webpage", "data_url", ""));
            }
            return a;
        });
    }

    private static Object search(Store st, RenterServer.Req r) {
        String kw = r.s("keywords") == null ? "" : r.s("keywords").trim();
        int type = r.i("type");
        JsonObject filter = new JsonObject();
        String q = r.s("query_paramers");
        if (q != null && q.trim().startsWith("{")) filter = new JsonParser().parse(q).getAsJsonObject();
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonObject h : free(st, null)) {
            JsonObject c = st.community(h);
            boolean match;
            if (type == 1) match = s(c, "community_name").equals(kw);
            else if (type == 2) match = s(c, "region").equals(kw) || s(c, "busi").equals(kw);
            else match = (s(c, "community_name") + s(c, "community_addr") + s(c, "region") + s(c, "busi")
                        + s(h, "layout_name") + s(h, "house_no")).contains(kw);
            if (!match || filter.has("house_type") && i(filter, "house_type") != i(h, "house_type")
                    || filter.has("rent_type") && i(filter, "rent_type") != i(h, "rent_type")
                    || filter.has("room_num") && i(filter, "room_num") != i(h, "room_num")
                    || filter.has("min_price") && st.maxPrice(h) < d(filter, "min_price")
                    || filter.has("max_price") && st.minPrice(h) > d(filter, "max_price")) {
                continue;
            }
            // apartment units are listed once per layout, scattered ones one by one
            String key = i(h, "house_type") == 2 ? s(h, "layout_code") : s(h, "house_code");
            JsonObject item = items.get(key);
            if (item == null) {
                item = houseItem(st, h);
                if (i(h, "house_type") == 2) put(item, "show_name", s(c, "community_name") + " " + s(h, "layout_name"));
                items.put(key, item);
            } else {
                put(item, "min_price", Math.min(d(item, "min_price"), st.minPrice(h)),
                        "max_price", Math.max(d(item, "max_price"), st.maxPrice(h)));
            }
        }
        List<JsonObject> list = new ArrayList<>(items.values());
        int sort = r.i("sortType");
        if (sort == 1) list.sort(Comparator.comparingDouble(x -> d(x, "min_price")));
        if (sort == 2) list.sort(Comparator.comparingDouble(x -> -d(x, "min_price")));
        return page(list, r.page(), r.size(10));
    }

    // ---- shapes shared with the other areas ----

    /** Units whose field equals the value (all units when field is null). */
    static List<JsonObject> units(Store st, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : st.houses.values()) if (field == null || value.equals(s(h, field))) out.add(h);
        return out;
    }

    /** Those of the units (all when null) that are free to rent. */
    static List<JsonObject> free(Store st, List<JsonObject> units) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : units == null ? st.houses.values() : units) if (st.houseStatus(h) == 20) out.add(h);
        return out;
    }

    static double[] range(Store st, List<JsonObject> units) {
        double min = Double.MAX_VALUE, max = 0;
        for (JsonObject h : units) {
            min = Math.min(min, st.minPrice(h));
            max = Math.max(max, st.maxPrice(h));
        }
        return new double[]{units.isEmpty() ? 0 : min, max};
    }

    private static JsonObject layout(Store st, String code) throws RenterServer.Refused {
        JsonObject l = st.layouts.get(code);
        if (l == null) throw new RenterServer.Refused("户型不存在");
        return l;
    }

    private static JsonArray layoutList(Store st, String communityCode) {
        JsonArray a = new JsonArray();
        for (JsonObject l : st.layouts.values()) {
            if (!s(l, "community_code").equals(communityCode)) continue;
            JsonObject row = pick(l, "layout_code", "layout_id", "layout_name", "area_num", "house_shap", "show_imgs", "tags", "orientate_name");
            List<JsonObject> units = units(st, "layout_code", s(l, "layout_code"));
            double[] range = range(st, units);
            put(row, "available_house_num", free(st, units).size(), "min_price", range[0], "max_price", range[1], "base_price", range[0]);
            a.add(row);
        }
        return a;
    }

    /** The community fields of the building, layout and room answers, with its steward's store. */
    static JsonObject community(Store st, JsonObject c) {
        JsonObject d = pick(c, COMMUNITY_FIELDS);
        JsonObject steward = st.stewards.get(s(c, "store_id"));
        put(d, "store_name", s(steward, "store_name"), "store_addr", s(steward, "store_addr"));
        return d;
    }

    static String showName(Store st, JsonObject h) {
        String room = s(h, "room_no").isEmpty() ? "" : " " + s(h, "room_no") + "室";
        return s(st.community(h), "community_name") + " " + s(h, "house_no") + room;
    }

    /** HouseItem (and the base of LookHouseItem and HouseCollectItem). */
    static JsonObject houseItem(Store st, JsonObject h) {
        JsonObject c = st.community(h);
        JsonObject o = pick(h, "area_num", "house_code", "layout_id", "house_type", "house_no", "layout_code", "layout_name",
                "current_floor", "orientate_name", "rent_type", "room_no", "room_num", "toilet_num", "total_floor", "hall_num",
                "kitchen_num", "show_imgs", "room_config", "room_id", "house_id");
        return put(o, "community_addr", s(c, "community_addr"), "community_name", s(c, "community_name"),
                "community_id", i(c, "community_id"), "min_price", st.minPrice(h), "max_price", st.maxPrice(h),
                "show_name", showName(st, h), "house_status", st.houseStatus(h), "booking_flag", st.bookingFlag(h));
    }

    /** HouseDetailData; collection tells whether the account collected the house. */
    static JsonObject houseDetail(Store st, JsonObject h, Store.Account a) {
        JsonObject c = st.community(h);
        JsonObject steward = st.steward(h);
        JsonObject d = houseItem(st, h);
        for (String k : new String[]{"balcony_num", "building_no", "community_code", "detail_intro", "house_config",
                "net_fee", "service_fee", "layout_name"}) {
            d.add(k, h.get(k));
        }
        JsonArray loc = c.getAsJsonArray("location");
        return put(d, "city", s(c, "city"), "province", s(c, "province"), "region", s(c, "region"),
                "coordinate", o("latitude", loc.get(1), "longitude", loc.get(0)),
                "collection", a != null && a.collects.contains(s(h, "house_code")) ? 1 : 0,
                "price_sku", st.priceSku(h), "penalbond", st.minPrice(h), "signcompany", "悦居资产管理有限公司",
                "electricity_pay_type", 1, "elevator_flag", i(h, "total_floor") > 7 ? 1 : 0,
                "store_id", i(steward, "store_id"), "store_name", s(steward, "store_name"), "store_addr", s(steward, "store_addr"),
                "store_contact", s(steward, "store_contact"), "store_phone", s(steward, "mobile"),
                "subway", c.getAsJsonArray("subways").size() > 0 ? c.getAsJsonArray("subways").get(0).getAsString() + "站" : "",
                "subway_addr", c.getAsJsonArray("subway_lines").size() > 0 ? c.getAsJsonArray("subway_lines").get(0).getAsString() : "",
                "subway_distance", d(c, "subway_distance"));
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? num(x[k]) : 0, q = k < y.length ? num(y[k]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The plain HTML pages behind banner, article, share, e-contract and H5 activity URLs. */
    static String html(Store st, String rest) {
        String[] p = rest.split("/", 2);
        String title = "悦居", body = "";
        if (p.length == 2 && p[0].equals("banner")) {
            JsonArray b = st.seed.getAsJsonArray("banners");
            int n = num(p[1]);
            if (n < b.size()) title = s(b.get(n).getAsJsonObject(), "page");
        } else if (p.length == 2 && p[0].equals("activity")) {
            title = "悦居活动";
            for (JsonElement e : st.seed.getAsJsonArray("banners")) body += s(e.getAsJsonObject(), "page") + "；";
        } else if (p.length == 2 && p[0].equals("article")) {
            for (JsonElement e : st.seed.getAsJsonObject("articles").getAsJsonArray("list")) {
                if (s(e.getAsJsonObject(), "id").equals(p[1])) {
                    title = s(e.getAsJsonObject(), "title");
                    body = s(e.getAsJsonObject(), "desc");
                }
            }
        } else if (p.length == 2 && p[0].equals("house") && st.houses.containsKey(p[1])) {
            JsonObject h = st.houses.get(p[1]);
            title = showName(st, h);
            body = s(h, "detail_intro") + " " + Store.money(st.minPrice(h)) + "元/月起";
        } else if (p.length == 2 && p[0].equals("contract") && st.contracts.containsKey(p[1])) {
            JsonObject c = st.contracts.get(p[1]);
            title = "房屋租赁合同 " + p[1];
            body = "承租人：" + s(c, "account_name") + "；房屋：" + s(c, "house_name") + "；月租金：" + s(c, "discount_rental") + "元";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }
}
