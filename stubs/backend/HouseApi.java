/*
 * Viewing, collect and smart-lock paths of the stub backend that replaces the renter API. A viewing
 * is valid on its day only: 10 to see, 20 seeing (door password fetched), 30 seen once the day is
 * over, 40 cancelled. Door passwords are printed (they reach the tenant by SMS).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.Store.dayStart;
import static backend.Store.i;
import static backend.Store.l;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.put;
import static backend.Store.s;

final class HouseApi {

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/see/create_see", true, r -> {
            JsonObject h = st.house(r.need("house_code"));
            String name = r.need("tentant_name"), phone = AccountApi.mobile(r.need("tentant_phone"));
            int gender = r.i("gender");
            if (gender < 0 || gender > 2) throw new RenterServer.Refused(2001, "请选择性别");
            long time = checkTime(r.l("preorder_time"));
            if (st.houseStatus(h) != 20) throw new RenterServer.Refused("该房源已出租，无法预约");
            for (JsonObject v : r.acct.sees) {
                if (s(v, "house_code").equals(s(h, "house_code")) && seeStatus(v) <= 20) throw new RenterServer.Refused("您已预约过该房源");
            }
            addSee(st, r.acct, h, name, gender, phone, time);
            return null;
        });
        s.route("/see/see_list", true, r -> {
            int status = r.i("status");
            List<Integer> houseStatuses = new ArrayList<>();
            JsonElement hs = r.p.get("house_statuses");
            if (hs != null && hs.isJsonArray()) for (JsonElement e : hs.getAsJsonArray()) houseStatuses.add(e.getAsInt());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : r.acct.sees) {
                int see = seeStatus(v);
                JsonObject h = st.houses.get(s(v, "house_code"));
                if (status == 1 && see > 20 || status == 2 && see < 30) continue;
                if (!houseStatuses.isEmpty() && !houseStatuses.contains(st.houseStatus(h))) continue;
                out.add(seeView(st, v));
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/see/update_see", true, r -> {
            JsonObject v = see(r.acct, r.need("see_code"));
            if (seeStatus(v) != 10) throw new RenterServer.Refused("当前状态不能修改看房时间");
            put(v, "preorder_time", checkTime(r.l("preorder_time")));
            return null;
        });
        s.route("/see/cancel_see", true, r -> {
            JsonObject v = see(r.acct, r.need("see_code"));
            if (seeStatus(v) > 20) throw new RenterServer.Refused("该看房单已结束，不能取消");
            put(v, "cancelled", true);
            return null;
        });
        s.route("/account/wap_on_collect", true, r -> {
            JsonObject h = st.house(r.need("house_code"));
            return o("collect_status", r.acct.collects.contains(s(h, "house_code")) ? 1 : 2);
        });
        s.route("/account/batch_collect_house", true, r -> {
            for (String code : codes(st, r)) {
                if (!r.acct.collects.contains(code)) r.acct.collects.add(0, code);
            }
            return null;
        });
        s.route("/account/batch_uncollect_house", true, r -> {
            r.acct.collects.removeAll(codes(st, r));
            return null;
        });
        s.route("/account/house_collect_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String code : r.acct.collects) {
                JsonObject h = st.houses.get(code);
                JsonObject w = st.steward(h);
                out.add(put(CatalogueApi.houseItem(st, h), "store_id", i(w, "store_id"), "store_name", s(w, "store_name"),
                        "store_addr", s(w, "store_addr")));
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/account/house_collect_onsell_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String code : r.acct.collects) {
                JsonObject h = st.houses.get(code);
                if (st.houseStatus(h) == 20) out.add(CatalogueApi.houseItem(st, h));
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/locker/main/get_lock_list_user", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject c : r.acct.contracts) {
                JsonObject h = st.houses.get(s(c, "house_code"));
                int cs = i(c, "contract_status");
                if (cs < 30 || cs > 40 || seen.contains(s(h, "house_code"))) continue;
                seen.add(s(h, "house_code"));
                List<JsonObject> locks = new ArrayList<>();
                for (JsonElement e : h.has("locks") ? h.getAsJsonArray("locks") : new JsonArray()) {
                    locks.add(put(Store.pick(e.getAsJsonObject(), "door_name", "dump_energy", "is_online"), "house_code", s(h, "house_code")));
                }
                out.add(o("house_code", s(h, "house_code"), "contract_id", l(c, "contract_id"), "house_info", s(c, "house_name"),
                        "lock_info", locks, "employee", s(st.steward(h), "mobile")));
            }
            return out;
        });
        s.route("/locker/main/update_lock_pwd", true, r -> {
            String code = r.need("house_code");
            for (JsonObject c : r.acct.contracts) {
                int cs = i(c, "contract_status");
                if (s(c, "house_code").equals(code) && l(c, "contract_id") == r.l("source_id") && cs >= 30 && cs <= 40) {
                    password(st, st.house(code), r.acct);
                    return null;
                }
            }
            throw new RenterServer.Refused("未找到您租住的该房源");
        });
        s.route("/wapi/locker/main/v2/get_lock_pwd", true, r -> {
            JsonObject v = see(r.acct, r.need("source_id"));
            JsonObject h = st.house(s(v, "house_code"));
            if (!s(h, "house_code").equals(r.s("house_no"))) throw new RenterServer.Refused("看房单与房源不符");
            if (seeStatus(v) > 20) throw new RenterServer.Refused("该看房单已结束");
            if (dayStart(l(v, "preorder_time")) != dayStart(now())) throw new RenterServer.Refused("看房单仅在预约当天有效");
            if (r.s("latitude") == null || r.s("longitude") == null) throw new RenterServer.Refused("请开启定位后再获取密码");
            JsonElement[] loc = {st.community(h).getAsJsonArray("location").get(0), st.community(h).getAsJsonArray("location").get(1)};
            if (distance(r.d("latitude"), r.d("longitude"), loc[1].getAsDouble(), loc[0].getAsDouble()) > 2000) {
                throw new RenterServer.Refused("请到房源附近再获取密码");
            }
            password(st, h, r.acct);
            put(v, "lock_used", true);
            return null;
        });
    }

    static void addSee(Store st, Store.Account a, JsonObject h, String name, int gender, String phone, long time) {
        a.sees.add(0, o("see_code", st.code("KF"), "house_code", s(h, "house_code"), "tentant_name", name, "gender", gender,
                "tentant_phone", phone, "preorder_time", time, "create_time", now(), "cancelled", false, "lock_used", false));
    }

    /** 10 to see, 20 seeing, 30 seen (its day is over), 40 cancelled. */
    static int seeStatus(JsonObject v) {
        if (v.get("cancelled").getAsBoolean()) return 40;
        if (now() >= dayStart(l(v, "preorder_time")) + 86400) return 30;
        return v.get("lock_used").getAsBoolean() ? 20 : 10;
    }

    /** LookHouseInfo. */
    private static JsonObject seeView(Store st, JsonObject v) {
        JsonObject h = st.houses.get(s(v, "house_code"));
        JsonObject w = st.steward(h);
        int status = seeStatus(v);
        JsonObject item = put(CatalogueApi.houseItem(st, h), "smart_version", i(h, "smart_version"),
                "store_contact", s(w, "store_contact"), "store_phone", s(w, "mobile"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(Store.TZ);
        return o("see_code", s(v, "see_code"), "see_status", status, "house_code", s(h, "house_code"), "house_info", item,
                "preorder_time", l(v, "preorder_time"), "tentant_name", s(v, "tentant_name"),
                "complete_time", status == 30 ? dayStart(l(v, "preorder_time")) + 86399 : 0,
                "sourcebusi_id", 1, "sourcechannel_id", 2, "operator_name", s(w, "account_name"),
                "community_name", s(st.community(h), "community_name"), "create_time", f.format(new Date(l(v, "create_time") * 1000)));
    }

    private static JsonObject see(Store.Account a, String code) throws RenterServer.Refused {
        for (JsonObject v : a.sees) if (s(v, "see_code").equals(code)) return v;
        throw new RenterServer.Refused("看房单不存在");
    }

    private static long checkTime(long t) throws RenterServer.Refused {
        if (t < now() - 300) throw new RenterServer.Refused(2001, "看房时间不能早于当前时间");
        if (t > now() + 30 * 86400L) throw new RenterServer.Refused(2001, "只能预约30天内的看房时间");
        return t;
    }

    private static List<String> codes(Store st, RenterServer.Req r) throws RenterServer.Refused {
        List<String> out = new ArrayList<>();
        JsonElement ids = r.p.get("house_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new RenterServer.Refused(2001, "请选择房源");
        for (JsonElement e : ids.getAsJsonArray()) out.add(s(st.house(e.getAsString()), "house_code"));
        return out;
    }

    /** Sets a new door password on the house's online locks and sends it (printed) to the tenant. */
    private static void password(Store st, JsonObject h, Store.Account a) throws RenterServer.Refused {
        if (!h.has("locks")) throw new RenterServer.Refused("该房源没有智能门锁");
        for (JsonElement e : h.getAsJsonArray("locks")) {
            if (i(e.getAsJsonObject(), "is_online") != 1) throw new RenterServer.Refused("门锁离线，请联系管家");
        }
        String pwd = String.format("%06d", Store.RANDOM.nextInt(1000000));
        st.doorPasswords.put(s(h, "house_code"), pwd);
        System.out.println("[SMS] " + a.mobile + " 门锁密码 " + s(h, "house_code") + " " + pwd);
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }
}
