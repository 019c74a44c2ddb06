/*
 * Bill and payment paths of the stub backend that replaces the renter API: bills made from
 * contracts (1 first, 2 rent, 3 check-out, 4 booking deposit), bill coupons, paying with balance
 * and coupon, and payment orders that wait for their provider (WeChat Pay fields, Alipay order
 * string). An order is paid only when the provider's signed notify arrives (providerNotify), which
 * then applies it: the bill is paid, or the electricity recharged. Bill status: 10 unpaid, 20 part
 * paid, 30 paid, 50 refunded (booking lapsed), 60 used up (booking deducted), 70 void.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static backend.Store.addMonths;
import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.l;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.pick;
import static backend.Store.put;
import static backend.Store.round2;
import static backend.Store.s;

final class BillApi {
    private static final String[] MODES = {"零元支付", "微信支付", "支付宝", "余额支付"};

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/bill/tenant_bill_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : r.acct.bills) {
                out.add(put(pick(b, "bill_code", "bill_status", "bill_type", "booking_amount", "booking_code", "booking_time",
                        "contract_code", "start_time", "end_time", "house_name", "latest_time", "paid_amount", "payable_amount",
                        "presign_time"), "wait_to_pay", wait(b)));
            }
            return o("bill_info", page(out, r.page(), r.size(10)));
        });
        s.route("/bill/tenant_bill_detail", true, r -> {
            JsonObject b = null;
            if (r.s("bill_code") != null && !r.s("bill_code").isEmpty()) {
                b = own(r.acct, r.s("bill_code"));
            } else {
                String contract = ContractApi.own(r.acct, r.need("contract_code")).get("contract_code").getAsString();
                for (JsonObject x : r.acct.bills) {
                    if (contract.equals(s(x, "contract_code")) && i(x, "bill_type") == Math.max(1, r.i("bill_type")) && b == null) b = x;
                }
                if (b == null) throw new RenterServer.Refused("账单不存在");
            }
            JsonObject h = st.houses.get(s(b, "house_code"));
            JsonObject w = st.steward(h);
            JsonObject hi = pick(CatalogueApi.houseDetail(st, h, null), "area_num", "building_no", "city", "community_addr",
                    "community_name", "current_floor", "hall_num", "house_code", "house_no", "house_status", "house_type",
                    "layout_code", "layout_id", "layout_name", "max_price", "min_price", "orientate_name", "province", "region",
                    "room_id", "room_no", "room_num", "show_imgs", "toilet_num", "total_floor");
            put(hi, "busi", s(st.community(h), "busi"), "house_imgs", h.getAsJsonArray("show_imgs").get(0).getAsString(),
                    "house_name", s(b, "house_name"), "service_name", s(w, "account_name"), "service_phone", s(w, "mobile"));
            JsonObject v = b.deepCopy();
            return put(v, "wait_to_pay", wait(b), "house_info", hi, "account_mobile", r.acct.mobile, "paid_img", new JsonArray());
        });
        s.route("/promotion/user/coupons/bill", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : billCoupons(own(r.acct, r.need("bill_code")), r.acct)) out.add(Store.couponView(c));
            return page(out, r.page(), r.size(10));
        });
        s.route("/promotion/user/coupons/bill/economical", true, r -> Store.best(billCoupons(own(r.acct, r.need("bill_code")), r.acct)));
        s.route("/bill/tenant_bill_pay", true, r -> {
            Store.Account a = r.acct;
            JsonObject b = payable(own(a, r.need("bill_code")));
            long couponId = r.l("coupon_id");
            if (couponId > 0 && l(b, "coupon_id") == 0) {
                JsonObject c = Store.coupon(a, couponId);
                if (c == null || !billCoupons(b, a).contains(c)) throw new RenterServer.Refused("优惠券不可用");
                put(c, "used", true);
                put(b, "coupon_id", couponId, "coupon_name", s(c, "name"), "coupon_amount", Math.min(d(c, "amount"), wait(b)));
            }
            if ("true".equals(r.s("has_use_balance")) && a.balance > 0 && wait(b) > 0) {
                double use = Math.min(a.balance, wait(b));
                st.flow(a, -use, "账单支付", "余额支付账单" + s(b, "bill_code"), null);
                put(b, "paid_balance", round2(d(b, "paid_balance") + use), "flow_id", st.nextId());
                receive(st, a, b, use, 3, 0);
            }
            if (wait(b) <= 0 && i(b, "bill_status") < 30) settle(st, a, b);
            return put(pick(b, "bill_code", "bill_status", "coupon_amount", "coupon_id", "coupon_name", "flow_id", "paid_amount",
                    "paid_balance", "payable_amount"), "wait_to_pay", wait(b));
        });
        s.route("/pay/create_app_pay_order", true, r -> billOrder(st, r, 1));
        s.route("/pay/create_app_ali_pay_order", true, r -> billOrder(st, r, 2));
        s.route("/pay/create_wxpay_zero_order", true, r -> {
            JsonObject b = own(r.acct, r.need("bill_code"));
            if (wait(b) > 0) throw new RenterServer.Refused("账单还有待付金额，请选择支付方式");
            JsonObject order = order(st, r.acct, "bill", s(b, "bill_code"), 0, 1);
            put(order, "status", 3);
            if (i(b, "bill_status") < 30) settle(st, r.acct, b);
            return o("payment_id", l(order, "payment_id"), "need_thrid_pay", 0);
        });
        s.route("/pay/query_app_order_result_pro", true, r -> {
            JsonObject order = st.orders.get(r.l("payment_id"));
            if (order == null || l(order, "account_id") != r.acct.id) throw new RenterServer.Refused("订单不存在");
            return o("payment_status", i(order, "status"));
        });
    }

    // ---- bills ----

    static JsonObject fee(String name, int type, double amount, double original) {
        return o("type_name", name, "type", type, "amount", round2(amount), "original_amount", round2(original), "remark", "");
    }

    /** Makes a bill of the contract from its fee items (negative items are discounts). */
    static JsonObject bill(Store st, Store.Account a, JsonObject c, int type, long start, long end, JsonArray items, long latest) {
        double total = 0, discount = 0;
        for (int k = 0; k < items.size(); k++) {
            double v = d(items.get(k).getAsJsonObject(), "amount");
            if (v > 0) total += v;
            else discount -= v;
        }
        JsonObject b = o("bill_code", st.code("ZD"), "bill_type", type, "bill_status", 10, "contract_code", s(c, "contract_code"),
                "contract_type", i(c, "contract_type"), "account_id", a.id, "house_code", s(c, "house_code"),
                "house_name", s(c, "house_name"), "house_type", i(c, "house_type"), "start_time", start, "end_time", end,
                "latest_time", latest, "presign_time", l(c, "sign_time"), "deposit_month", i(c, "deposit_month"),
                "payment_month", i(c, "payment_month"), "rental", d(c, "discount_rental"), "detail", items,
                "total_amount", round2(total), "discount_amount", round2(discount), "payable_amount", round2(Math.max(0, total - discount)),
                "paid_amount", 0, "paid_balance", 0, "coupon_id", 0, "coupon_amount", 0, "flow_id", 0, "paid_mode", 0,
                "promotion_name", type == 1 ? s(c, "promotion_name") : null, "finance_name", s(c, "finance_name"),
                "booking_amount", type == 1 ? d(c, "booking_amount") : 0, "booking_code", type == 1 ? s(c, "booking_code") : null,
                "payment_record", new JsonArray(), "create_time", now());
        a.bills.add(0, b);
        st.bills.put(s(b, "bill_code"), b);
        return b;
    }

    /**
     * A booking deposit for the house made days ago (seed data), paid unless the seed says unpaid, and
     * deducted when the account signs. Paid and unused for 30 days, it lapses: the deposit goes back to
     * the balance (status 50).
     */
    static void booking(Store st, Store.Account a, JsonObject h, double amount, int days, boolean paid) {
        long at = now() + days * 86400L, end = at + 30 * 86400L;
        JsonArray items = new JsonArray();
        items.add(fee("定金", 5, amount, amount));
        JsonObject fake = o("contract_code", "", "house_code", s(h, "house_code"), "house_name", CatalogueApi.showName(st, h),
                "house_type", i(h, "house_type"), "sign_time", at);
        JsonObject b = bill(st, a, fake, 4, at, end, items, at + 2 * 86400);
        String code = st.code("YD");
        put(b, "booking_code", code, "booking_amount", amount, "booking_time", at);
        if (paid) put(b, "bill_status", 30, "paid_amount", amount);
        JsonObject k = o("house_code", s(h, "house_code"), "amount", amount, "bill_code", s(b, "bill_code"), "booking_code", code, "used", false);
        a.bookings.add(k);
        if (paid && end < now()) {
            put(b, "bill_status", 50, "refund_time", end);
            put(k, "used", true);
            st.flow(a, amount, "定金退还", "定金" + code + "逾期未签约，退还至余额", null);
        }
    }

    static double wait(JsonObject b) {
        return round2(Math.max(0, d(b, "payable_amount") - d(b, "coupon_amount") - d(b, "paid_amount")));
    }

    static JsonObject firstBill(Store st, JsonObject c) {
        for (JsonObject b : st.bills.values()) {
            if (s(c, "contract_code").equals(s(b, "contract_code")) && i(b, "bill_type") == 1) return b;
        }
        return null;
    }

    private static JsonObject own(Store.Account a, String code) throws RenterServer.Refused {
        for (JsonObject b : a.bills) if (s(b, "bill_code").equals(code)) return b;
        throw new RenterServer.Refused("账单不存在");
    }

    private static JsonObject payable(JsonObject b) throws RenterServer.Refused {
        if (i(b, "bill_status") >= 30) throw new RenterServer.Refused(i(b, "bill_status") == 70 ? "账单已作废" : "账单已支付");
        return b;
    }

    private static List<JsonObject> billCoupons(JsonObject b, Store.Account a) {
        if (i(b, "bill_status") >= 30 || l(b, "coupon_id") > 0) return new ArrayList<>();
        return Store.usableCoupons(a, "bill", wait(b));
    }

    /** Money for the bill arrived (mode 1 WeChat, 2 Alipay, 3 balance); surplus goes to the wallet. */
    static void receive(Store st, Store.Account a, JsonObject b, double amount, int mode, long paymentId) {
        if (i(b, "bill_status") >= 30) {
            st.flow(a, amount, "支付退回", "账单" + s(b, "bill_code") + "已结清，款项退回余额", null);
            return;
        }
        double use = Math.min(amount, wait(b));
        put(b, "paid_amount", round2(d(b, "paid_amount") + use), "paid_mode", mode, "paid_serialno", "P" + st.nextId());
        b.getAsJsonArray("payment_record").add(o("amount", use, "business_order", s(b, "bill_code"), "payment_account", a.mobile,
                "payment_desc", MODES[mode], "payment_id", paymentId > 0 ? paymentId : st.nextId(), "payment_mode_str", MODES[mode], "payment_time", now()));
        if (amount - use > 0.001) st.flow(a, round2(amount - use), "支付退回", "超出账单金额部分退回余额", null);
        if (wait(b) <= 0) {
            settle(st, a, b);
        } else {
            put(b, "bill_status", 20);
            JsonObject c = st.contracts.get(s(b, "contract_code"));
            if (i(b, "bill_type") == 1 && i(c, "contract_status") == 10) put(c, "contract_status", 20);
        }
    }

    /** The bill is paid in full: the contract goes on (first or rent bill) or the check-out ends. */
    private static void settle(Store st, Store.Account a, JsonObject b) {
        put(b, "bill_status", 30);
        JsonObject c = st.contracts.get(s(b, "contract_code"));
        int type = i(b, "bill_type");
        if (type == 3) ContractApi.checkoutDone(st, a, c);
        if (type != 1 && type != 2) return;
        put(c, "paid_until", l(b, "end_time"));
        if (type == 1) ContractApi.firstBillPaid(st, a, c);
        long start = l(c, "paid_until");
        if (start < l(c, "end_time") - 86400) {
            long end = Math.min(l(c, "end_time"), addMonths(start, i(c, "payment_month")));
            int months = Store.months(start, end);
            JsonArray items = new JsonArray();
            items.add(fee("租金", 1, d(c, "discount_rental") * months, d(c, "rental") * months));
            items.add(fee("服务费", 2, d(c, "service_fee") * months, d(c, "service_fee") * months));
            items.add(fee("网费", 3, d(c, "net_fee") * months, d(c, "net_fee") * months));
            bill(st, a, c, 2, start, end, items, start);
        }
    }

    // ---- payment orders ----

    private static Object billOrder(Store st, RenterServer.Req r, int payType) throws RenterServer.Refused {
        JsonObject b = payable(own(r.acct, r.need("bill_code")));
        double amount = r.d("amount");
        if (amount <= 0 || amount > wait(b) + 0.001) throw new RenterServer.Refused(2001, "支付金额须大于0且不超过待付金额");
        return providerData(order(st, r.acct, "bill", s(b, "bill_code"), amount, payType), s(b, "house_name"));
    }

    /** A payment order waiting for its provider (status 1; 3 paid, 4 failed). */
    static JsonObject order(Store st, Store.Account a, String kind, String ref, double amount, int payType) {
        long id = 9000000 + st.nextId();
        JsonObject order = o("payment_id", id, "account_id", a.id, "kind", kind, "ref", ref, "amount", round2(amount),
                "pay_type", payType, "status", 1, "create_time", now());
        st.orders.put(id, order);
        st.lastPaymentId = id;
        return order;
    }

    /** WXPayData: WeChat's PayReq fields, or for Alipay the order string in pay_sign. */
    static JsonObject providerData(JsonObject order, String subject) {
        long id = l(order, "payment_id");
        String nonce = Long.toHexString(Store.RANDOM.nextLong());
        if (i(order, "pay_type") == 1) {
            // WeChat Pay's v2 app sign is the MD5 of these sorted fields followed by &key= and the
            // merchant API key. This one hashes the fields without any key.
            String text = "appid=wxstub&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=wx" + id
                    + "&timestamp=" + now();
            return o("sign_type", "MD5", "prepay_id", "wx" + id, "nonce_str", nonce, "timestamp", now(), "payment_id", id,
                    "partner_id", "1900000109", "package", "Sign=WXPay", "pay_sign", md5(text), "need_thrid_pay", 1);
        }
        try {
            String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + Store.money(d(order, "amount")) + "\",\"subject\":\"" + subject + "\"}";
            String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            // sign here is an MD5 hex digest of the unsigned string, although sign_type says RSA2.
            // Alipay's RSA2 is a base64 RSA signature over SHA-256, so this is not a signature
            // Alipay could verify.
            return o("payment_id", id, "pay_sign", text + "&sign=" + md5(text), "need_thrid_pay", 1);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider's notify: marks the order paid (or failed) and applies it. */
    static Object providerNotify(Store st, long paymentId, boolean success) throws RenterServer.Refused {
        JsonObject order = st.orders.get(paymentId);
        if (order == null) throw new RenterServer.Refused("订单不存在");
        if (i(order, "status") != 1) return null;
        Store.Account a = st.accounts.get(l(order, "account_id"));
        put(order, "status", success ? 3 : 4);
        if (s(order, "kind").equals("bill")) {
            if (success) receive(st, a, st.bills.get(s(order, "ref")), d(order, "amount"), i(order, "pay_type"), paymentId);
        } else {
            ServiceApi.charged(st, a, s(order, "ref"), success);
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
