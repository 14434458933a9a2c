// Stand-in hospital platform: accounts (login) over the seed's "users" table.
package server;

import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

class AccountArea implements Area {

    private final DataStore store;

    AccountArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "api/login":
                return login(p);
            default:
                return null;
        }
    }

    /** loginType 01：账号（手机号）与密码 MD5；成功发新 token */
    private JsonObject login(Map<String, String> p) {
        String account = need(p, "account");
        JsonObject user = DataStore.find(store.table("users"), "mobile", account);
        if (!"01".equals(need(p, "loginType"))) {
            return result(400, "不支持的登录方式");
        }
        if (user == null || !DataStore.str(user, "password").equals(opt(p, "password"))) {
            return result(400, "账号或密码错误");
        }
        synchronized (store) {
            user.addProperty("token", UUID.randomUUID().toString());
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("userName", account);
        JsonObject r = result(100, "登录成功");
        r.add("data", data);
        return r;
    }

    /** 请求头 token 对应的用户；未登录为 null */
    static JsonObject user(DataStore store, Map<String, String> p) {
        String token = opt(p, StandInServer.HEADER_TOKEN);
        return token.isEmpty() ? null : DataStore.find(store.table("users"), "token", token);
    }
}
