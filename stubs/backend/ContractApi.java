/*
 * Contract paths of the stub backend that replaces the renter API: price plans, finance products,
 * fee calculation, signing (which books the house and makes the first bill), renewal, house
 * change, voiding, check-out with fees and refund computed from the contract and the date, and the
 * application records. Contract status: 10 signing (unpaid, void after a day), 20 partly paid,
 * 30 in force, 40 lived in (from its start), 50 ended, 60 void.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.addMonths;
import static backend.Store.d;
import static backend.Store.dayStart;
import static backend.Store.i;
import static backend.Store.l;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.round2;
import static backend.Store.s;

final class ContractApi {
    private static final long RENEW_WINDOW = 60 * 86400L;

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/house/v2.0.0/house_info/calc_price", true, r -> {
            long start = r.l("start_date"), end = r.l("end_date");
            if (end <= start) throw new RenterServer.Refused(2001, "结束日期须晚于开始日期");
            return st.combosFor(st.house(r.need("house_code")), Store.months(start, end));
        });
        s.route("/finance/list", true, r -> {
            long start = r.l("start_time") > 0 ? r.l("start_time") : now();
            JsonArray a = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("finance")) {
                JsonObject f = e.getAsJsonObject();
                JsonArray skus = new JsonArray();
                for (JsonElement k : f.getAsJsonArray("skus")) {
                    JsonObject sku = k.getAsJsonObject().deepCopy();
                    skus.add(put(sku, "finance_id", l(f, "finance_id"), "finance_name", s(f, "finance_name"), "finance_first_month", 1,
                            "start_time", start, "end_time", addMonths(start, i(sku, "finance_months"))));
                }
                a.add(put(pick(f, "finance_id", "finance_code", "finance_name", "finance_company", "contact_name", "contact_phone"),
                        "finance_type", 1, "start_time", start, "finance_skus", skus));
            }
            return a;
        });
        s.route("/contract/cal_contract_price", true, r -> {
            JsonObject h = st.house(r.need("house_code"));
            return price(st, r.acct, h, r.l("start_date"), r.l("end_date"), r.i("payment_month"), r.i("deposit_month"),
                    r.d("rental_discount"), Math.max(0, r.d("promotion_amount")), holding(st, r.acct, h));
        });
        s.route("/promotion/user/coupons/sign", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Store.usableCoupons(r.acct, "sign", signAmount(st, r))) out.add(Store.couponView(c));
            return page(out, r.page(), r.size(10));
        });
        s.route("/promotion/user/coupons/sign/economical", true, r -> Store.best(Store.usableCoupons(r.acct, "sign", signAmount(st, r))));
        s.route("/contract/create_contract", true, r -> simple(create(st, r.acct, r.p, null)));
        s.route("/contract/create_renew", true, r -> {
            JsonObject old = own(r.acct, r.need("contract_code"));
            if (!reachRenew(old)) throw new RenterServer.Refused("合同到期前60天内且没有其他申请时才可续约");
            if (r.l("renew_time") <= l(old, "end_time")) throw new RenterServer.Refused(2001, "续约结束日期须晚于原合同到期日");
            JsonObject p = r.p.deepCopy();
            put(p, "start_time", l(old, "end_time"), "end_time", r.l("renew_time"), "house_code", s(old, "house_code"));
            JsonObject c = create(st, r.acct, p, old);
            String code = st.code("XY");
            put(old, "renew_code", code);
            r.acct.applies.add(0, o("apply_code", code, "apply_type", 1, "apply_status", 10, "apply_time", now(),
                    "contract_code", s(old, "contract_code"), "new_contract_code", s(c, "contract_code")));
            return simple(c);
        });
        s.route("/contract/create_replace", true, r -> {
            JsonObject old = own(r.acct, r.need("contract_code"));
            if (i(old, "contract_status") != 40) throw new RenterServer.Refused("只有入住中的合同才可以换房");
            if (pending(old)) throw new RenterServer.Refused("该合同已有续约、换房或退租申请");
            if (s(old, "house_code").equals(r.s("house_code"))) throw new RenterServer.Refused("请选择其他房源");
            if (r.l("start_time") > l(old, "end_time")) throw new RenterServer.Refused(2001, "新房起租日期不能晚于原合同到期日");
            String see = r.s("see_code");
            if (see != null && !see.isEmpty() && r.acct.sees.stream().noneMatch(v -> s(v, "see_code").equals(see)
                    && s(v, "house_code").equals(r.s("house_code")))) throw new RenterServer.Refused("看房记录与所选房源不符");
            JsonObject c = create(st, r.acct, r.p, null);
            String code = st.code("HF");
            put(old, "replace_code", code, "replace_status", 10);
            put(c, "source_contract_code", s(old, "contract_code"));
            r.acct.applies.add(0, o("apply_code", code, "apply_type", 2, "apply_status", 10, "apply_time", now(),
                    "contract_code", s(old, "contract_code"), "new_contract_code", s(c, "contract_code")));
            return put(simple(c), "replace_code", code);
        });
        s.route("/contract/renew", true, r -> {
            JsonObject ap = apply(r.acct, r.need("renew_code"), 1);
            JsonObject old = st.contracts.get(s(ap, "contract_code")), c = st.contracts.get(s(ap, "new_contract_code"));
            return o("renew_code", s(ap, "apply_code"), "renew_status", i(ap, "apply_status"), "renew_time", l(c, "end_time"),
                    "contract_code", s(c, "contract_code"), "new_contract_code", s(c, "contract_code"),
                    "house_info", CatalogueApi.houseDetail(st, st.houses.get(s(c, "house_code")), r.acct),
                    "rental", d(c, "discount_rental"), "service_fee", d(c, "service_fee"), "net_fee", d(c, "net_fee"),
                    "payment_month", i(c, "payment_month"), "deposit", d(c, "rental"), "deposit_month", i(c, "deposit_month"),
                    "old_deposit", d(old, "rental"), "old_deposit_month", i(old, "deposit_month"),
                    "pay_sum", d(BillApi.firstBill(st, c), "payable_amount"),
                    "promotion_id", l(c, "promotion_id"), "promotion_name", s(c, "promotion_name"));
        });
        s.route("/contract/replace", true, r -> {
            JsonObject ap = apply(r.acct, r.need("replace_code"), 2);
            JsonObject old = st.contracts.get(s(ap, "contract_code")), c = st.contracts.get(s(ap, "new_contract_code"));
            return o("replace_code", s(ap, "apply_code"), "status", i(ap, "apply_status"), "contract_code", s(old, "contract_code"),
                    "new_contract_code", s(c, "contract_code"), "house", replaceHouse(st, old), "new_house", replaceHouse(st, c));
        });
        s.route("/contract/contract_list", true, r -> {
            int valid = r.i("is_valid"), lived = r.i("is_lived");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.acct.contracts) {
                int cs = i(c, "contract_status");
                boolean isValid = cs == 30 || cs == 40;
                if (valid == 2 && !isValid || valid == 1 && isValid || lived == 2 && cs != 40 || lived == 1 && cs == 40) continue;
                out.add(row(st, c));
            }
            return page(out, r.page(), r.size(10));
        });
        s.route("/contract/contract_info", true, r -> info(st, own(r.acct, r.need("contract_code"))));
        s.route("/contract/cancel_contract", true, r -> {
            JsonObject c = own(r.acct, r.need("contract_code"));
            if (i(c, "contract_status") == 60) throw new RenterServer.Refused("合同已作废");
            if (i(c, "contract_status") > 20) throw new RenterServer.Refused("合同已生效，不能作废");
            voidContract(st, c);
            return null;
        });
        s.route("/contract/check_out_detail", true, r -> {
            JsonObject c = own(r.acct, r.need("contract_code"));
            checkCheckout(c, r.l("checkout_date"));
            return checkout(st, r.acct, c, r.l("checkout_date"));
        });
        s.route("/contract/check_out_detail_checked", true, r -> view(apply(r.acct, r.need("change_code"), 4)));
        s.route("/contract/check_out", true, r -> {
            JsonObject c = own(r.acct, r.need("contract_code"));
            long date = r.l("checkout_date");
            checkCheckout(c, date);
            JsonObject ap = checkout(st, r.acct, c, date);
            String code = st.code("TZ");
            put(ap, "change_id", st.nextId(), "change_code", code, "apply_code", code, "apply_type", 4, "apply_time", now(),
                    "change_memo", "租客申请退租");
            r.acct.applies.add(0, ap);
            put(c, "checkout_code", code);
            if (i(c, "replace_status") == 20) replaceStatus(st, r.acct, c, 21);
            double total = d(ap, "total_amount");
            if (total < 0) {
                JsonArray items = new JsonArray();
                items.add(BillApi.fee("退租结算", 7, -total, -total));
                BillApi.bill(st, r.acct, c, 3, date, date, items, now() + 3 * 86400);
                status(ap, 20);
            } else {
                checkoutDone(st, r.acct, c);
            }
            return o("change_code", code);
        });
        s.route("/contract/applys", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ap : r.acct.applies) out.add(applyView(st, r.acct, ap));
            return page(out, r.page(), r.size(10));
        });
    }

    // ---- signing ----

    /** PriceData: the monthly figures of the plan, the deposit due and the first payment. */
    static JsonObject price(Store st, Store.Account a, JsonObject h, long start, long end, int pm, int dm, double discount,
                            double promotion, JsonObject old) throws RenterServer.Refused {
        if (end <= start) throw new RenterServer.Refused(2001, "结束日期须晚于开始日期");
        JsonObject combo = st.combo(h, Store.months(start, end), pm, dm);
        double rental = d(combo, "price");
        double discounted = round2(rental * (discount > 0 && discount < 1 ? discount : 1));
        double deposit = rental * dm;
        double show = old == null ? deposit : Math.max(0, deposit - d(old, "deposit"));
        JsonObject booking = booking(a, s(h, "house_code"));
        double book = booking == null ? 0 : d(booking, "amount");
        double total = (discounted + d(combo, "service_price") + d(combo, "net_fee")) * pm + show - promotion - book;
        return o("total_amount", round2(Math.max(0, total)), "booking_amount", book, "rental", rental, "discount_rental", discounted,
                "deposit", deposit, "service_fee", d(combo, "service_price"), "net_fee", d(combo, "net_fee"),
                "penalbond", d(combo, "penalbond"), "show_deposit", show);
    }

    /** Signs a contract (a renewal when old is given) and makes its first bill. */
    static JsonObject create(Store st, Store.Account a, JsonObject p, JsonObject old) throws RenterServer.Refused {
        if (!a.verified()) throw new RenterServer.Refused("请先完成实名认证");
        JsonObject h = st.house(s(p, "house_code"));
        long start = l(p, "start_time"), end = l(p, "end_time");
        int pm = i(p, "payment_month"), dm = i(p, "deposit_month");
        if (old == null) {
            if (st.houseStatus(h) != 20) throw new RenterServer.Refused("该房源已出租");
            Store.Account booker = st.booker(s(h, "house_code"));
            if (booker != null && booker != a) throw new RenterServer.Refused("该房源已被他人预定");
            if (start < dayStart(now()) && !p.has("seed")) throw new RenterServer.Refused(2001, "起租日期不能早于今天");
            if (start > now() + 60 * 86400L) throw new RenterServer.Refused(2001, "起租日期须在60天内");
        }
        double discount = 0;
        JsonObject finance = null;
        if (l(p, "finance_id") > 0) {
            for (JsonElement e : st.seed.getAsJsonArray("finance")) {
                for (JsonElement k : e.getAsJsonObject().getAsJsonArray("skus")) {
                    if (l(e.getAsJsonObject(), "finance_id") == l(p, "finance_id")
                            && i(k.getAsJsonObject(), "finance_months") == i(p, "finance_months")) {
                        finance = e.getAsJsonObject();
                        pm = i(k.getAsJsonObject(), "payment_month");
                        dm = i(k.getAsJsonObject(), "deposit_month");
                        discount = d(k.getAsJsonObject(), "rental_discount");
                        end = addMonths(start, i(p, "finance_months"));
                    }
                }
            }
            if (finance == null) throw new RenterServer.Refused("金融产品不存在");
        }
        if (end <= start || end > addMonths(start, 120)) throw new RenterServer.Refused(2001, "租期须在1个月到10年之间");
        JsonObject coupon = null;
        if (l(p, "promotion_id") > 0) {
            coupon = Store.coupon(a, l(p, "promotion_id"));
            if (coupon == null || !Store.usableCoupons(a, "sign", d(h, "price") * pm).contains(coupon)) {
                throw new RenterServer.Refused("优惠券不可用");
            }
        }
        double promotion = coupon == null ? 0 : d(coupon, "amount");
        JsonObject price = price(st, a, h, start, end, pm, dm, discount, promotion, old);
        JsonObject w = st.steward(h), booking = booking(a, s(h, "house_code"));
        String code = st.code("HT");
        JsonObject c = o("contract_id", st.nextId(), "contract_code", code, "contract_type", old == null ? 1 : 2,
                "contract_status", 10, "account_id", a.id, "account_name", a.name(), "account_mobile", a.mobile,
                "house_code", s(h, "house_code"), "house_id", l(h, "house_id"), "house_no", s(h, "house_no"),
                "house_name", CatalogueApi.showName(st, h), "house_type", i(h, "house_type"),
                "house_img", h.getAsJsonArray("show_imgs").get(0).getAsString(), "house_imgs", h.get("show_imgs"),
                "community_name", s(st.community(h), "community_name"), "community_addr", s(st.community(h), "community_addr"),
                "layout_code", s(h, "layout_code"), "room_no", s(h, "room_no"), "rent_type", i(h, "rent_type"),
                "store_id", i(w, "store_id"), "store_name", s(w, "store_name"), "operator_name", s(w, "account_name"),
                "payment_month", pm, "deposit_month", dm, "rental", d(price, "rental"), "discount_rental", d(price, "discount_rental"),
                "service_fee", d(price, "service_fee"), "net_fee", d(price, "net_fee"), "deposit", d(price, "deposit"),
                "show_deposit", d(price, "show_deposit"), "penalbond", d(price, "penalbond"), "booking_amount", d(price, "booking_amount"),
                "booking_code", booking == null ? null : s(booking, "booking_code"),
                "old_deposit", old == null ? 0 : d(old, "rental"), "old_deposit_month", old == null ? 0 : i(old, "deposit_month"),
                "start_time", start, "end_time", end, "actual_end_date", end, "sign_time", now(), "create_time", now(),
                "latest_pay_time", now() + 86400, "promotion_id", coupon == null ? 0 : l(coupon, "id"),
                "promotion_name", coupon == null ? null : s(coupon, "name"), "promotion_amount", promotion,
                "finance_id", finance == null ? 0 : l(finance, "finance_id"), "finance_name", finance == null ? null : s(finance, "finance_name"),
                "finance_months", finance == null ? 0 : i(p, "finance_months"), "see_code", s(p, "see_code"),
                "source_contract_code", old == null ? null : s(old, "contract_code"), "e_contract", st.base + "/page/contract/" + code,
                "signcompany", "悦居资产管理有限公司", "paid_until", start);
        for (String k : new String[]{"gender", "card_type", "card_id", "card_imgs"}) c.add(k, a.verify.get(k));
        if (coupon != null) put(coupon, "used", true);
        if (booking != null) {
            put(booking, "used", true);
            put(st.bills.get(s(booking, "bill_code")), "bill_status", 60);
        }
        a.contracts.add(0, c);
        st.contracts.put(code, c);
        JsonArray items = new JsonArray();
        items.add(BillApi.fee("租金", 1, d(c, "discount_rental") * pm, d(c, "rental") * pm));
        items.add(BillApi.fee("服务费", 2, d(c, "service_fee") * pm, d(c, "service_fee") * pm));
        items.add(BillApi.fee("网费", 3, d(c, "net_fee") * pm, d(c, "net_fee") * pm));
        items.add(BillApi.fee("押金", 4, d(c, "show_deposit"), d(c, "show_deposit")));
        if (d(c, "booking_amount") > 0) items.add(BillApi.fee("定金抵扣", 5, -d(c, "booking_amount"), -d(c, "booking_amount")));
        if (promotion > 0) items.add(BillApi.fee("优惠券", 6, -promotion, -promotion));
        BillApi.bill(st, a, c, 1, start, Math.min(end, addMonths(start, pm)), items, l(c, "latest_pay_time"));
        return c;
    }

    /** A seed contract: signed some days ago and its first bills paid. */
    static void seedContract(Store st, Store.Account a, JsonObject spec) {
        try {
            long start = dayStart(now() + i(spec, "start_days") * 86400L);
            JsonObject p = o("house_code", s(spec, "house_code"), "start_time", start, "end_time", addMonths(start, i(spec, "months")),
                    "payment_month", i(spec, "payment_month"), "deposit_month", i(spec, "deposit_month"), "seed", true);
            JsonObject h = st.house(s(spec, "house_code"));
            JsonObject c = create(st, a, p, null);
            put(c, "create_time", start - 86400, "sign_time", start - 86400, "latest_pay_time", start);
            for (int n = 0; n < i(spec, "paid_bills"); n++) BillApi.receive(st, a, a.bills.get(0), BillApi.wait(a.bills.get(0)), 1, 0);
            put(h, "electric_balance", d(spec, "electric_balance"));
            tick(st, c);
        } catch (RenterServer.Refused e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    static JsonObject simple(JsonObject c) {
        return o("contract_code", s(c, "contract_code"), "contract_id", l(c, "contract_id"));
    }

    private static double signAmount(Store st, RenterServer.Req r) throws RenterServer.Refused {
        return d(st.house(r.need("house_code")), "price") * Math.max(1, r.i("payment_month"));
    }

    private static JsonObject booking(Store.Account a, String houseCode) {
        for (JsonObject b : a.bookings) if (s(b, "house_code").equals(houseCode) && !b.get("used").getAsBoolean()) return b;
        return null;
    }

    /** The account's contract in force on the house (the one a renewal continues), or null. */
    private static JsonObject holding(Store st, Store.Account a, JsonObject h) {
        JsonObject c = st.holder(s(h, "house_code"));
        return c != null && l(c, "account_id") == a.id && i(c, "contract_status") >= 30 ? c : null;
    }

    // ---- state changes ----

    static void tick(Store st, JsonObject c) {
        int cs = i(c, "contract_status");
        if (cs == 10 && now() > l(c, "latest_pay_time")) voidContract(st, c);
        if (cs == 30 && now() >= l(c, "start_time")) put(c, "contract_status", 40);
        if (i(c, "contract_status") == 40 && now() >= l(c, "end_time")) put(c, "contract_status", 50);
    }

    /** Voids an unpaid contract: bills void, coupon and booking given back, what was paid refunded. */
    static void voidContract(Store st, JsonObject c) {
        Store.Account a = st.accounts.get(l(c, "account_id"));
        put(c, "contract_status", 60);
        for (JsonObject b : a.bills) {
            if (!s(c, "contract_code").equals(s(b, "contract_code")) || i(b, "bill_status") > 20) continue;
            if (d(b, "paid_amount") > 0) st.flow(a, d(b, "paid_amount"), "合同作废退款", "合同" + s(c, "contract_code") + "作废，已付款退回", null);
            if (l(b, "coupon_id") > 0) put(Store.coupon(a, l(b, "coupon_id")), "used", false);
            put(b, "bill_status", 70);
        }
        if (l(c, "promotion_id") > 0) put(Store.coupon(a, l(c, "promotion_id")), "used", false);
        for (JsonObject b : a.bookings) {
            if (s(b, "booking_code").equals(s(c, "booking_code"))) {
                put(b, "used", false);
                put(st.bills.get(s(b, "bill_code")), "bill_status", 30);
            }
        }
        for (JsonObject ap : a.applies) {
            if (!s(c, "contract_code").equals(s(ap, "new_contract_code"))) continue;
            JsonObject old = st.contracts.get(s(ap, "contract_code"));
            status(ap, i(ap, "apply_type") == 1 ? 30 : 40);
            old.remove(i(ap, "apply_type") == 1 ? "renew_code" : "replace_code");
            old.remove("replace_status");
        }
    }

    /** The first bill is paid: the contract is in force, and a renewal or change goes on. */
    static void firstBillPaid(Store st, Store.Account a, JsonObject c) {
        put(c, "contract_status", 30);
        tick(st, c);
        for (JsonObject ap : a.applies) {
            if (s(c, "contract_code").equals(s(ap, "new_contract_code"))) {
                status(ap, 20);
                if (i(ap, "apply_type") == 2) put(st.contracts.get(s(ap, "contract_code")), "replace_status", 20);
            }
        }
    }

    static void checkoutDone(Store st, Store.Account a, JsonObject c) {
        JsonObject ap = apply(a, s(c, "checkout_code"));
        status(ap, 30);
        if (d(ap, "total_amount") > 0) st.flow(a, d(ap, "total_amount"), "退租退款", "合同" + s(c, "contract_code") + "退租结算", null);
        put(c, "contract_status", 50, "actual_end_date", l(ap, "checkout_date"));
        put(st.houses.get(s(c, "house_code")), "electric_balance", 0);
        for (JsonObject b : a.bills) {
            if (s(c, "contract_code").equals(s(b, "contract_code")) && i(b, "bill_status") == 10) put(b, "bill_status", 70);
        }
        if (i(c, "replace_status") == 21) replaceStatus(st, a, c, 30);
    }

    private static void replaceStatus(Store st, Store.Account a, JsonObject old, int status) {
        put(old, "replace_status", status);
        status(apply(a, s(old, "replace_code")), status);
    }

    static void status(JsonObject ap, int status) {
        put(ap, "apply_status", status);
        if (ap.has("change_status")) put(ap, "change_status", status);
    }

    // ---- check-out ----

    private static void checkCheckout(JsonObject c, long date) throws RenterServer.Refused {
        int cs = i(c, "contract_status");
        if (cs != 30 && cs != 40) throw new RenterServer.Refused("只有已生效的合同才可以退租");
        if (c.has("checkout_code")) throw new RenterServer.Refused("已提交退租申请");
        if (c.has("renew_code") || i(c, "replace_status") == 10) throw new RenterServer.Refused("该合同有进行中的续约或换房申请");
        if (date < dayStart(now()) || date > l(c, "end_time")) throw new RenterServer.Refused(2001, "退租日期须在今天到合同到期日之间");
    }

    /** CheckoutData for leaving on the date: signed items, more than 0 refunded, 0 or less to pay. */
    private static JsonObject checkout(Store st, Store.Account a, JsonObject c, long date) {
        double days = Math.floor((l(c, "paid_until") - dayStart(date)) / 86400.0);
        boolean early = date < l(c, "end_time") - 30 * 86400L;
        JsonObject h = st.houses.get(s(c, "house_code"));
        double rental = round2(d(c, "discount_rental") / 30 * days), service = round2(d(c, "service_fee") / 30 * days);
        double net = round2(d(c, "net_fee") / 30 * days), deposit = d(c, "deposit"), electric = Math.max(0, d(h, "electric_balance"));
        double penal = early ? -d(c, "penalbond") : 0, recover = early ? -d(c, "promotion_amount") : 0;
        JsonObject info = o("house_name", s(c, "house_name"), "house_code", s(c, "house_code"), "house_type", i(c, "house_type"),
                "start_date", l(c, "start_time"), "end_date", l(c, "end_time"), "rent_price", d(c, "discount_rental"),
                "house_id", l(c, "house_id"), "house_pic", s(c, "house_img"), "account_mobile", a.mobile, "account_name", a.name(),
                "account_gender", i(a.verify, "gender"), "account_img", st.img("avatar"));
        return o("contract_code", s(c, "contract_code"), "contract_id", l(c, "contract_id"), "account_id", a.id,
                "store_id", l(c, "store_id"), "finance_name", s(c, "finance_name"), "house_info", info, "checkout_date", date,
                "change_status", 0, "change_reasontype", 1, "change_imgs", new JsonArray(),
                "rental", rental, "service_fee", service, "net_fee", net, "deposit", deposit, "electric_amount", electric,
                "water_amount", 0, "gas_amount", 0, "loss_amount", 0, "penalbond", penal, "promotionrecover", recover,
                "finance_penalbond", 0, "total_amount", round2(rental + service + net + deposit + electric + penal + recover));
    }

    private static JsonObject view(JsonObject ap) {
        JsonObject v = ap.deepCopy();
        for (String k : new String[]{"apply_code", "apply_type", "apply_status", "apply_time"}) v.remove(k);
        return v;
    }

    // ---- shapes ----

    static JsonObject own(Store.Account a, String code) throws RenterServer.Refused {
        for (JsonObject c : a.contracts) if (s(c, "contract_code").equals(code)) return c;
        throw new RenterServer.Refused("合同不存在");
    }

    private static JsonObject apply(Store.Account a, String code, int type) throws RenterServer.Refused {
        JsonObject ap = apply(a, code);
        if (ap == null || i(ap, "apply_type") != type) throw new RenterServer.Refused("申请记录不存在");
        return ap;
    }

    private static JsonObject apply(Store.Account a, String code) {
        for (JsonObject ap : a.applies) if (s(ap, "apply_code").equals(code)) return ap;
        return null;
    }

    private static boolean pending(JsonObject c) {
        return c.has("renew_code") || c.has("replace_code") || c.has("checkout_code");
    }

    private static boolean reachRenew(JsonObject c) {
        return i(c, "contract_status") == 40 && !pending(c) && l(c, "end_time") - now() <= RENEW_WINDOW;
    }

    /** Contract (list row); the first payment's deadline only while that payment is awaited. */
    private static JsonObject row(Store st, JsonObject c) {
        JsonObject r = pick(c, "contract_id", "contract_code", "renew_code", "replace_code", "replace_status", "checkout_code",
                "source_contract_code", "account_id", "account_name", "account_mobile", "finance_name", "house_id", "house_code",
                "house_no", "house_name", "house_img", "house_type", "community_name", "community_addr", "layout_code",
                "contract_type", "contract_status", "latest_pay_time", "start_time", "end_time", "actual_end_date", "create_time",
                "rental", "deposit");
        return put(r, "house_status", st.houseStatus(st.houses.get(s(c, "house_code"))), "reach_renew_time", reachRenew(c),
                "latest_pay_time", i(c, "contract_status") <= 20 ? l(c, "latest_pay_time") : 0);
    }

    /** ContractData. */
    private static JsonObject info(Store st, JsonObject c) {
        JsonObject r = c.deepCopy();
        r.remove("paid_until");
        JsonObject h = st.houses.get(s(c, "house_code"));
        JsonObject hi = CatalogueApi.houseDetail(st, h, null);
        hi.add("price_combo", st.combosFor(h, Store.months(l(c, "start_time"), l(c, "end_time"))));
        return put(r, "house_info", pick(hi, "house_id", "province", "city", "region", "community_id", "community_name",
                "community_addr", "house_no", "building_no", "house_code", "house_type", "rent_type", "house_status", "min_price",
                "max_price", "price_combo", "area_num", "total_floor", "current_floor", "layout_id", "layout_code", "layout_name",
                "orientate_name", "room_id", "room_no", "room_num", "hall_num", "kitchen_num", "toilet_num", "balcony_num",
                "store_id", "store_name", "store_phone", "store_addr", "net_fee", "show_imgs", "detail_intro", "house_config"),
                "reach_renew_time", reachRenew(c));
    }

    private static JsonObject replaceHouse(Store st, JsonObject c) {
        return put(pick(c, "end_time", "house_code", "house_img", "house_name", "start_time"), "rental", d(c, "discount_rental"),
                "house_status", st.houseStatus(st.houses.get(s(c, "house_code"))));
    }

    /** ApplyData. */
    private static JsonObject applyView(Store st, Store.Account a, JsonObject ap) {
        JsonObject old = st.contracts.get(s(ap, "contract_code"));
        JsonObject v = pick(ap, "apply_code", "apply_type", "apply_status", "apply_time", "contract_code", "change_memo", "total_amount");
        put(v, "house_name", s(old, "house_name"), "house_status", st.houseStatus(st.houses.get(s(old, "house_code"))),
                "start_time", l(old, "start_time"), "end_time", l(old, "end_time"), "originator_name", a.name(),
                "operator_name", s(old, "operator_name"));
        if (i(ap, "apply_type") == 4) {
            for (JsonObject b : a.bills) {
                if (i(b, "bill_type") == 3 && s(b, "contract_code").equals(s(old, "contract_code"))) put(v, "latest_pay_time", l(b, "latest_time"));
            }
        } else {
            JsonObject c = st.contracts.get(s(ap, "new_contract_code"));
            put(v, "new_contract_code", s(c, "contract_code"), "new_house_name", s(c, "house_name"), "new_end_time", l(c, "end_time"),
                    "new_house_status", st.houseStatus(st.houses.get(s(c, "house_code"))), "latest_pay_time", l(c, "latest_pay_time"),
                    "total_amount", d(BillApi.firstBill(st, c), "payable_amount"));
        }
        return v;
    }
}
