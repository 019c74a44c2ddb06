/*
 * Account paths of the stub backend that replaces the renter API: SMS login code (printed, as the
 * SMS gateway's stand-in) and login with the session cookie, account info and summary, stewards,
 * real-name verification, bank card, wallet with its flows and withdrawals, and the coupon list.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.i;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.page;
import static backend.Store.put;
import static backend.Store.s;

final class AccountApi {

    static void register(RenterServer s) {
        Store st = s.store;
        s.route("/account/send_login_code", false, r -> {
            String m = mobile(r.need("mobile"));
            String[] prev = st.loginCodes.get(m);
            if (prev != null && now() - Long.parseLong(prev[1]) < 60) throw new RenterServer.Refused("验证码发送过于频繁，请稍后再试");
            String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            st.loginCodes.put(m, new String[]{code, String.valueOf(now()), "unused"});
            System.out.println("[SMS] " + m + " 登录验证码 " + code);
            return null;
        });
        s.route("/account/office_login", false, r -> {
            String m = mobile(r.need("mobile"));
            String[] c = st.loginCodes.get(m);
            if (c == null || !c[2].equals("unused") || now() - Long.parseLong(c[1]) > 300) {
                throw new RenterServer.Refused("验证码已失效，请重新获取");
            }
            if (!c[0].equals(r.need("sms_code"))) throw new RenterServer.Refused("验证码错误");
            c[2] = "used";
            Store.Account a = st.account(m);
            String session = st.newSession(a);
            r.setCookie = "SESSION=" + session + "; Max-Age=2592000; Path=/; HttpOnly";
            return o("need_bind", 0, "account_id", a.id, "auth_type", 1, "session_id", session);
        });
        s.route("/account/account_info", true, r -> info(st, r.acct));
        s.route("/account/account_summary", true, r -> {
            int bills = 0, lived = 0;
            for (JsonObject b : r.acct.bills) if (i(b, "bill_status") == 10 || i(b, "bill_status") == 20) bills++;
            for (JsonObject c : r.acct.contracts) if (i(c, "contract_status") == 40) lived++;
            return o("has_bill", bills, "has_valid_contract", lived);
        });
        s.route("/account/steward_list", true, r -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            List<String> codes = new ArrayList<>();
            for (JsonObject c : r.acct.contracts) if (i(c, "contract_status") <= 40) codes.add(s(c, "house_code"));
            for (JsonObject v : r.acct.sees) if (HouseApi.seeStatus(v) <= 20) codes.add(s(v, "house_code"));
            for (String code : codes) {
                JsonObject w = st.steward(st.houses.get(code));
                out.put(s(w, "store_id"), put(Store.pick(w, "account_id", "account_name", "mobile", "store_id", "store_name",
                        "account_imgs_array"), "account_status", 0, "real_name", s(w, "account_name")));
            }
            return new ArrayList<>(out.values());
        });
        s.route("/account/real_name_verify", true, r -> {
            Store.Account a = r.acct;
            String name = r.need("real_name"), id = r.need("card_id");
            int type = r.i("card_type"), gender = r.i("gender");
            mobile(r.need("mobile"));
            if (gender != 1 && gender != 2) throw new RenterServer.Refused(2001, "请选择性别");
            if (type < 1 || type > 6) throw new RenterServer.Refused(2001, "请选择证件类型");
            if (type == 1 && !id.matches("\\d{17}[\\dXx]")) throw new RenterServer.Refused(2001, "身份证号码格式不正确");
            JsonElement imgs = r.p.get("card_imgs");
            if (imgs == null || !imgs.isJsonArray() || imgs.getAsJsonArray().size() < 2) {
                throw new RenterServer.Refused(2001, "请上传证件正反面照片");
            }
            for (JsonElement e : imgs.getAsJsonArray()) {
                if (!e.getAsString().startsWith("http")) throw new RenterServer.Refused(2001, "证件照片未上传成功");
            }
            if (a.verified() && !(name.equals(s(a.verify, "real_name")) && id.equalsIgnoreCase(s(a.verify, "card_id")))) {
                throw new RenterServer.Refused("实名认证已通过，不能修改");
            }
            put(a.verify, "real_name", name, "gender", gender, "card_type", type, "card_id", id, "card_imgs", imgs);
            return null;
        });
        s.route("/account/get_bank_card", true, r -> bank(r.acct));
        s.route("/account/bind_bank_card", true, r -> {
            Store.Account a = r.acct;
            if (!a.verified()) throw new RenterServer.Refused("请先完成实名认证");
            String name = r.need("bank_account_name"), no = r.need("bank_account").replace(" ", "");
            int type = r.i("bank_type");
            if (!name.equals(s(a.verify, "real_name"))) throw new RenterServer.Refused("开户名须与实名认证姓名一致");
            if (type < 1 || type > 22) throw new RenterServer.Refused(2001, "请选择开户行");
            if (!no.matches("\\d{10,30}")) throw new RenterServer.Refused(2001, "请输入正确的银行卡号");
            put(a.bank, "bank_account", no, "bank_account_name", name, "bank_branch", r.need("bank_branch"), "bank_type", type);
            return null;
        });
        s.route("/wallet/wallet", true, r -> o("account_id", r.acct.id, "available_balance", r.acct.balance));
        s.route("/wallet/wallet_flow_detail", true, r -> o("account_id", r.acct.id, "available_balance", r.acct.balance,
                "flows", page(r.acct.flows, r.page(), r.size(10))));
        s.route("/wallet/withdraw_apply", true, r -> {
            Store.Account a = r.acct;
            double amount = r.d("amount");
            if (!a.bank.has("bank_account")) throw new RenterServer.Refused("请先绑定银行卡");
            if (amount <= 0 || Store.round2(amount) != amount) throw new RenterServer.Refused(2001, "请输入正确的提现金额");
            if (amount > a.balance) throw new RenterServer.Refused("提现金额不能超过可用余额");
            String no = s(a.bank, "bank_account");
            st.flow(a, -amount, "提现", "提现至银行卡", o("amount", amount, "bank_account_suffix", no.substring(no.length() - 4),
                    "withdraw_status", 1, "bank_type", i(a.bank, "bank_type"), "submit_time", now(), "transfer_desc", ""));
            return null;
        });
        s.route("/promotion/user/coupons", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : r.acct.coupons) all.add(Store.couponView(c));
            return page(all, r.page(), r.size(10));
        });
    }

    static String mobile(String m) throws RenterServer.Refused {
        if (!m.matches("1\\d{10}")) throw new RenterServer.Refused(2001, "请输入正确的手机号");
        return m;
    }

    /** AccountDataOriginal. */
    static JsonObject info(Store st, Store.Account a) {
        JsonObject o = o("account_id", a.id, "account_name", a.name(), "mobile", a.mobile, "account_status", 0,
                "real_name_verify_status", a.verified() ? 1 : 0, "account_balance", a.balance, "create_time", a.created,
                "account_imgs_array", new JsonArray());
        ((JsonArray) o.get("account_imgs_array")).add(st.img("avatar"));
        for (Map.Entry<String, JsonElement> e : a.verify.entrySet()) o.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : bank(a).entrySet()) if (!e.getKey().equals("account_id")) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** BankCardData; bank_verify_status 1 once a card is bound; the holder is the verified name until then. */
    static JsonObject bank(Store.Account a) {
        JsonObject o = a.bank.deepCopy();
        if (!o.has("bank_account_name") && a.verified()) o.add("bank_account_name", a.verify.get("real_name"));
        return put(o, "account_id", a.id, "bank_verify_status", a.bank.has("bank_account") ? 1 : 0);
    }
}
