/*
 * Repair, feedback and electricity paths of the stub backend that replaces the renter API. Repair
 * status: 1 pending, 2 in progress, 3 done (to rate), 4 rated, 6 cancelled. Electricity belongs to
 * the houses the account rents: a daily usage history worked out from the house and the date, a
 * balance, and recharges that wait for the payment provider (1 waiting, 2 paid, 3 cancelled).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.dayStart;
import static backend.Store.i;
import static backend.Store.l;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.put;
import static backend.Store.round2;
import static backend.Store.s;

final class ServiceApi {

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/maintain/apply", true, r -> {
            JsonObject c = ContractApi.own(r.acct, r.need("contract_code"));
            if (i(c, "contract_status") != 40) throw new RenterServer.Refused("只有入住中的合同才可以报修");
            String desc = r.need("problem_desc");
            if (desc.length() > 200) throw new RenterServer.Refused(2001, "问题描述不能超过200字");
            JsonArray imgs = images(r.p.get("problem_imgs"));
            repair(st, r.acct, c, desc, imgs);
            return null;
        });
        s.route("/maintain/my_list", true, r -> r.acct.repairs);
        s.route("/maintain/detail", true, r -> repair(r.acct, r.l("order_id")));
        s.route("/maintain/cancel", true, r -> {
            JsonObject m = repair(r.acct, r.l("order_id"));
            if (i(m, "status") != 1 && i(m, "status") != 2) throw new RenterServer.Refused("当前状态不能取消报修");
            put(m, "status", 6, "cancel_by", r.acct.id, "close_time", now(), "modify_time", now());
            return null;
        });
        s.route("/maintain/evaluate", true, r -> {
            JsonObject m = repair(r.acct, r.l("order_id"));
            int score = r.i("evaluate_score");
            String desc = r.s("evaluate_desc") == null ? "" : r.s("evaluate_desc");
            if (i(m, "status") != 3) throw new RenterServer.Refused("维修完成后才可以评价");
            if (score < 1 || score > 5) throw new RenterServer.Refused(2001, "请选择评分");
            if (desc.length() > 60) throw new RenterServer.Refused(2001, "评价不能超过60字");
            put(m, "status", 4, "evaluate_score", score, "evaluate_desc", desc, "evaluate_time", now(), "modify_time", now());
            return null;
        });
        s.route("/conf/complain", true, r -> {
            String text = r.need("complaint_content");
            if (text.length() > 500) throw new RenterServer.Refused(2001, "反馈内容不能超过500字");
            r.acct.complaints.add(o("complaint_content", text, "complaint_imgs", images(r.p.get("complaint_imgs")), "create_time", now()));
            return null;
        });
        s.route("/weg/main/user_house_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : rented(st, r.acct).values()) {
                out.add(o("community_name", s(st.community(h), "community_name"), "building_no", s(h, "building_no"),
                        "house_no", s(h, "house_no"), "house_code", s(h, "house_code"), "house_id", l(h, "house_id")));
            }
            return out;
        });
        s.route("/weg/main/user_electric_info", true, r -> {
            JsonObject h = rentedHouse(st, r.acct, r.need("house_code"));
            JsonObject c = st.holder(s(h, "house_code"));
            long from = dayStart(l(c, "start_time")), today = dayStart(now());
            List<JsonObject> days = new ArrayList<>();
            double month = 0;
            for (long day = Math.max(from, today - 6 * 86400L); day <= today; day += 86400) {
                double own = usage(h, day), shared = i(h, "rent_type") == 2 ? round2(usage(h, day + 7) / 3) : 0;
                days.add(0, o("date", day, "consume_num_one", own, "consume_num_two", shared, "consume_num_three", round2(own + shared)));
            }
            java.util.Calendar cal = java.util.Calendar.getInstance(Store.TZ);
            cal.setTimeInMillis(today * 1000);
            for (long day = Math.max(from, today - (cal.get(java.util.Calendar.DAY_OF_MONTH) - 1) * 86400L); day <= today; day += 86400) {
                month += usage(h, day) + (i(h, "rent_type") == 2 ? usage(h, day + 7) / 3 : 0);
            }
            return o("community_name", s(st.community(h), "community_name"), "house_id", l(h, "house_id"), "house_no", s(h, "house_no"),
                    "create_time", l(c, "start_time"), "electric_balance", d(h, "electric_balance"),
                    "electric_unit_price", d(st.community(h), "electric_price"), "consume_num_by_month", round2(month),
                    "every_electric_info", days);
        });
        s.route("/weg/main/user_charge_app", true, r -> {
            JsonObject h = rentedHouse(st, r.acct, r.need("house_code"));
            double amount = r.d("charge_amount");
            if (amount <= 0 || Store.round2(amount) != amount) throw new RenterServer.Refused(2001, "请选择充值金额");
            if (amount > 5000) throw new RenterServer.Refused(2001, "单次充值金额不能超过5000元");
            JsonObject charge = o("charge_id", st.nextId(), "house_code", s(h, "house_code"), "house_id", l(h, "house_id"),
                    "charge_amount", amount, "create_time", now(), "charge_status", 1);
            r.acct.charges.add(0, charge);
            JsonObject order = BillApi.order(st, r.acct, "electric", s(charge, "charge_id"), amount, 1);
            return BillApi.providerData(order, "电费充值");
        });
        s.route("/weg/main/user_charge_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.acct.charges) {
                if (s(c, "house_code").equals(r.s("house_code")) || l(c, "house_id") == r.l("house_id")) {
                    out.add(Store.pick(c, "charge_amount", "create_time", "charge_status"));
                }
            }
            return page(out, r.page(), r.size(10));
        });
    }

    /** The recharge's provider answered: paid adds to the house's balance, failed cancels it. */
    static void charged(Store st, Store.Account a, String chargeId, boolean success) {
        for (JsonObject c : a.charges) {
            if (!s(c, "charge_id").equals(chargeId)) continue;
            put(c, "charge_status", success ? 2 : 3);
            JsonObject h = st.houses.get(s(c, "house_code"));
            if (success) put(h, "electric_balance", round2(d(h, "electric_balance") + d(c, "charge_amount")));
        }
    }

    /** kWh used in the house on the day, the same every time it is asked. */
    private static double usage(JsonObject h, long day) {
        long n = l(h, "house_id") * 31 + day / 86400 * 17;
        return round2(2 + (n % 50) / 10.0);
    }

    /** The houses the account rents (contract in force or lived in). */
    private static Map<String, JsonObject> rented(Store st, Store.Account a) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject c : a.contracts) {
            int cs = i(c, "contract_status");
            if (cs == 30 || cs == 40) out.put(s(c, "house_code"), st.houses.get(s(c, "house_code")));
        }
        return out;
    }

    private static JsonObject rentedHouse(Store st, Store.Account a, String code) throws RenterServer.Refused {
        JsonObject h = rented(st, a).get(code);
        if (h == null) throw new RenterServer.Refused("您没有租住该房源");
        return h;
    }

    private static JsonArray images(JsonElement e) throws RenterServer.Refused {
        JsonArray a = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        if (a.size() > 9) throw new RenterServer.Refused(2001, "最多上传9张图片");
        for (JsonElement x : a) if (!x.getAsString().startsWith("http")) throw new RenterServer.Refused(2001, "图片未上传成功");
        return a;
    }

    private static JsonObject repair(Store st, Store.Account a, JsonObject c, String desc, JsonArray imgs) {
        JsonObject h = st.houses.get(s(c, "house_code"));
        JsonObject comm = st.community(h), w = st.steward(h);
        JsonObject m = o("order_id", st.nextId(), "order_code", st.code("BX"), "status", 1, "contract_code", s(c, "contract_code"),
                "contract_id", l(c, "contract_id"), "house_code", s(h, "house_code"), "house_id", l(h, "house_id"),
                "house_no", s(h, "house_no"), "house_default_img", h.getAsJsonArray("show_imgs").get(0).getAsString(),
                "address", s(c, "house_name"), "full_address", s(comm, "community_addr") + " " + s(h, "house_no"),
                "community_id", i(comm, "community_id"), "community_name", s(comm, "community_name"),
                "store_id", i(w, "store_id"), "store_name", s(w, "store_name"), "applier_name", a.name(), "applier_phone", a.mobile,
                "create_by", a.id, "create_time", now(), "modify_time", now(), "problem_desc", desc, "problem_imgs", imgs,
                "maintain_item", 1, "service_provider", 1, "deleted", 0, "is_lock_net", 0);
        a.repairs.add(0, m);
        return m;
    }

    /** A seed repair, already at the given status (2 and on: assigned to the repairman). */
    static void seedRepair(Store st, Store.Account a, JsonObject spec) {
        JsonObject m = repair(st, a, a.contracts.get(0), s(spec, "problem_desc"), new JsonArray());
        long t = now() + i(spec, "days") * 86400L;
        JsonObject w = st.steward(st.houses.get(s(m, "house_code"))), man = st.seed.getAsJsonObject("repairman");
        put(m, "create_time", t, "status", i(spec, "status"));
        if (i(spec, "status") >= 2) {
            put(m, "assigner", l(w, "account_id"), "assigner_name", s(w, "account_name"), "assign_time", t + 3600,
                    "operator", l(man, "account_id"), "operator_name", s(man, "name"), "operator_phone", s(man, "phone"),
                    "operate_time", t + 7200);
        }
        if (i(spec, "status") >= 3) put(m, "close_time", t + 86400);
    }

    private static JsonObject repair(Store.Account a, long id) throws RenterServer.Refused {
        for (JsonObject m : a.repairs) if (l(m, "order_id") == id) return m;
        throw new RenterServer.Refused("报修单不存在");
    }
}
