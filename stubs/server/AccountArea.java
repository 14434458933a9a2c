// Stand-in hospital platform: accounts over the seed's "users" table (login, register, codes, passwords, phone, head picture) and the app's apk.
package server;

import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AccountArea implements Area {

    /** 短信验证码、图形验证码的有效期 */
    static final long CODE_LIFE_MS = 5 * 60 * 1000;
    /** 图形验证码：3x5 点阵的数字 0-9，每行 3 位 */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private final DataStore store;
    private final SecureRandom random = new SecureRandom();

    AccountArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "api/login":
                return login(p);
            case "auth/code":
                return pictureCode(p);
            case "sms/getSmsVerifyCode":
            case "sms/sendSms":
                return smsCode(p);
            case "api/register":
                return register(p);
            case "api/getPatientInfoByMobile":
                return patientByMobile(p);
            case "api/resetPassword":
                return resetPassword(p);
            case "api/updatePassword":
                return updatePassword(p);
            case "api/updatePatient":
                return updateMobile(p);
            case "api/updateHeadPic":
                return updateHeadPic(p);
            case "api/headPic":
                return headPic(p);
            case "app/download":
                return apk(p);
            default:
                return null;
        }
    }

    /** loginType 01：账号（手机号）与密码 MD5；02：短信验证码（bizCode C）与图形验证码（type 2）；成功发新 token */
    private JsonObject login(Map<String, String> p) {
        String account = need(p, "account");
        JsonObject user = DataStore.find(store.table("users"), "mobile", account);
        String type = need(p, "loginType");
        if ("02".equals(type)) {
            if (user == null) {
                return result(400, "该手机号未注册");
            }
            JsonObject refused = takeCodes(p, "2", account + "/C");
            if (refused != null) {
                return refused;
            }
        } else if (!"01".equals(type)) {
            return result(400, "不支持的登录方式");
        } else if (user == null || !DataStore.str(user, "password").equals(opt(p, "password"))) {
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

    /** 图形验证码：按 type（1 注册、2 登录、3 找回密码）保留最新的一个，答复其 PNG 图片 */
    private byte[] pictureCode(Map<String, String> p) {
        String type = need(p, "type");
        String code = String.format("%04d", random.nextInt(10000));
        putCode("picCodes", "type", type, code);
        System.out.println("[stand-in] picture code type " + type + ": " + code);
        return png(code);
    }

    /** 短信验证码：A 注册、D 换绑手机要求号码未注册，B 找回密码、C 登录要求已注册；码记下并写日志（这里没有手机） */
    private JsonObject smsCode(Map<String, String> p) {
        String mobile = need(p, "mobile");
        String biz = need(p, "bizCode");
        if (!mobile.matches("1\\d{10}")) {
            return result(400, "手机号格式不正确");
        }
        boolean registered = DataStore.find(store.table("users"), "mobile", mobile) != null;
        if (registered && ("A".equals(biz) || "D".equals(biz))) {
            return result(400, "该手机号已注册");
        }
        if (!registered && ("B".equals(biz) || "C".equals(biz))) {
            return result(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        putCode("smsCodes", "key", mobile + "/" + biz, code);
        System.out.println("[stand-in] SMS to " + mobile + " (" + biz + "): " + code);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("verificationCode", code);
        JsonObject r = result(100, "验证码已发送");
        r.add("data", data);
        return r;
    }

    /** 注册：手机号未注册、短信验证码（bizCode A）对且未过期；新建患者账号 */
    private JsonObject register(Map<String, String> p) {
        String mobile = need(p, "mobile");
        String code = need(p, "verificationCode");
        String password = need(p, "password");
        List<JsonObject> users = store.table("users");
        synchronized (store) {
            if (DataStore.find(users, "mobile", mobile) != null) {
                return result(400, "该手机号已注册");
            }
            if (!takeCode("smsCodes", "key", mobile + "/A", code, true)) {
                return result(400, "验证码错误或已失效");
            }
            int n = users.size() + 1;
            JsonObject user = new JsonObject();
            user.addProperty("patientId", String.format("pid-%02d", n));
            user.addProperty("patientFlow", String.format("pf-%02d", n));
            user.addProperty("name", opt(p, "name"));
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            String idcard = opt(p, "idcardNumber");
            user.addProperty("idcardNumber", idcard);
            if (idcard.matches("\\d{17}[\\dX]")) {
                String birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
                user.addProperty("sex", (idcard.charAt(16) - '0') % 2 == 1 ? "1" : "2");
                user.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idcard.substring(6, 10))));
                user.addProperty("birthday", birthday);
            }
            user.addProperty("headUrl", "");
            user.addProperty("certification", "0");
            user.addProperty("emergencyName", opt(p, "emergencyName"));
            user.addProperty("emergencyIdnum", opt(p, "emergencyIdnum"));
            users.add(user);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"patientFlow", "mobile", "patientId"}) {
                data.addProperty(key, DataStore.str(user, key));
            }
            JsonObject r = result(100, "注册成功");
            r.add("data", data);
            return r;
        }
    }

    /** 按手机号（和身份证号 idnum，若给）查患者 */
    private JsonObject patientByMobile(Map<String, String> p) {
        JsonObject user = DataStore.find(store.table("users"), "mobile", need(p, "mobile"));
        if (user == null) {
            return result(400, "该手机号未注册");
        }
        String idnum = opt(p, "idnum");
        if (!idnum.isEmpty() && !idnum.equalsIgnoreCase(DataStore.str(user, "idcardNumber"))) {
            return result(400, "身份证号与手机号不匹配");
        }
        JsonObject record = new JsonObject();
        record.addProperty("idnum", DataStore.str(user, "idcardNumber"));
        record.addProperty("idtype", "01");
        record.addProperty("name", DataStore.str(user, "name"));
        record.addProperty("patientFlow", DataStore.str(user, "patientFlow"));
        record.addProperty("sex", DataStore.str(user, "sex"));
        record.addProperty("userName", DataStore.str(user, "mobile"));
        JsonArray list = new JsonArray();
        list.add(record);
        JsonObject r = result(100, "成功");
        r.add("record", list);
        return r;
    }

    /** 找回密码：短信验证码（bizCode B）与图形验证码（type 3）都对，设新密码 */
    private JsonObject resetPassword(Map<String, String> p) {
        String mobile = need(p, "mobile");
        String password = need(p, "password");
        JsonObject user = DataStore.find(store.table("users"), "mobile", mobile);
        if (user == null || !opt(p, "patientFlow").isEmpty() && !opt(p, "patientFlow").equals(DataStore.str(user, "patientFlow"))) {
            return result(400, "该手机号未注册");
        }
        JsonObject refused = takeCodes(p, "3", mobile + "/B");
        if (refused != null) {
            return refused;
        }
        synchronized (store) {
            user.addProperty("password", password);
            user.remove("token");
        }
        return result(100, "密码重置成功，请重新登录");
    }

    /** 修改密码：登录的本人、原密码对 */
    private JsonObject updatePassword(Map<String, String> p) {
        JsonObject user = self(p);
        if (user == null) {
            return result(501, "登录已失效，请重新登录");
        }
        if (!DataStore.str(user, "password").equals(need(p, "oldPassword"))) {
            return result(400, "原密码错误");
        }
        synchronized (store) {
            user.addProperty("password", need(p, "newPassword"));
        }
        return result(100, "修改成功");
    }

    /** 换绑手机号：登录的本人，新号码格式对且未被注册 */
    private JsonObject updateMobile(Map<String, String> p) {
        JsonObject user = self(p);
        if (user == null) {
            return result(501, "登录已失效，请重新登录");
        }
        String mobile = need(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return result(400, "手机号格式不正确");
        }
        synchronized (store) {
            if (DataStore.find(store.table("users"), "mobile", mobile) != null) {
                return result(400, "该手机号已注册");
            }
            user.addProperty("mobile", mobile);
        }
        return result(100, "手机号修改成功");
    }

    /** 头像：登录的本人上传的图片（文件或 Base64）存下，答复其地址 */
    private JsonObject updateHeadPic(Map<String, String> p) {
        JsonObject user = self(p);
        if (user == null) {
            return result(501, "登录已失效，请重新登录");
        }
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(need(p, "photo"));
        } catch (IllegalArgumentException notBase64) {
            picture = new byte[0];
        }
        if (!Multipart.type(picture).startsWith("image/")) {
            return result(400, "请上传图片");
        }
        List<JsonObject> pics = store.table("headPics");
        String url;
        synchronized (store) {
            String name = DataStore.str(user, "patientFlow") + "-" + (pics.size() + 1);
            JsonObject pic = new JsonObject();
            pic.addProperty("name", name);
            pic.addProperty("patientFlow", DataStore.str(user, "patientFlow"));
            pic.addProperty("data", Base64.getEncoder().encodeToString(picture));
            pics.add(pic);
            url = "http://" + opt(p, StandInServer.HEADER_HOST) + "/internet_visualized/api/headPic?name=" + name;
            user.addProperty("headUrl", url);
        }
        JsonObject data = new JsonObject();
        data.addProperty("headUrl", url);
        JsonObject r = result(100, "头像修改成功");
        r.add("data", data);
        return r;
    }

    private Object headPic(Map<String, String> p) {
        JsonObject pic = DataStore.find(store.table("headPics"), "name", need(p, "name"));
        return pic == null ? null : Base64.getDecoder().decode(DataStore.str(pic, "data"));
    }

    /** 应用安装包：appInfo 里该类型的版本打成的 apk（zip） */
    private Object apk(Map<String, String> p) {
        JsonObject app = DataStore.find(store.appInfo, "appType", need(p, "appType"));
        if (app == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.properties");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("versionCode=" + DataStore.str(app, "version") + "\nversionName=" + DataStore.str(app, "versionName") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 请求头 token 的用户，且是参数 patientFlow 的本人（若给） */
    private JsonObject self(Map<String, String> p) {
        JsonObject user = user(store, p);
        String flow = opt(p, "patientFlow");
        return user == null || !flow.isEmpty() && !flow.equals(DataStore.str(user, "patientFlow")) ? null : user;
    }

    private void putCode(String table, String key, String value, String code) {
        List<JsonObject> codes = store.table(table);
        synchronized (store) {
            codes.removeIf(c -> DataStore.str(c, key).equals(value));
            JsonObject c = new JsonObject();
            c.addProperty(key, value);
            c.addProperty("code", code);
            c.addProperty("time", System.currentTimeMillis());
            codes.add(c);
        }
    }

    /** 图形验证码（该 type）与短信验证码（该 key）都对时都用掉、回 null；不对时回拒绝的答复 */
    private JsonObject takeCodes(Map<String, String> p, String picType, String smsKey) {
        if (!takeCode("picCodes", "type", picType, need(p, "securityCode"), false)) {
            return result(400, "图形验证码错误或已失效");
        }
        if (!takeCode("smsCodes", "key", smsKey, need(p, "verificationCode"), true)) {
            return result(400, "短信验证码错误或已失效");
        }
        takeCode("picCodes", "type", picType, opt(p, "securityCode"), true);
        return null;
    }

    /** 码对且未过期时为 true；consume 时用掉它 */
    private boolean takeCode(String table, String key, String value, String code, boolean consume) {
        List<JsonObject> codes = store.table(table);
        synchronized (store) {
            JsonObject c = DataStore.find(codes, key, value);
            if (c == null || !DataStore.str(c, "code").equalsIgnoreCase(code)
                    || System.currentTimeMillis() - c.get("time").getAsLong() > CODE_LIFE_MS) {
                return false;
            }
            if (consume) {
                codes.remove(c);
            }
            return true;
        }
    }

    /** 灰度 PNG：深色底上浅色的数字，每点放大 6 倍 */
    private static byte[] png(String code) {
        int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        byte[] pixels = new byte[(w + 1) * h];
        for (int y = 0; y < h; y++) {
            pixels[y * (w + 1)] = 0;
            for (int x = 0; x < w; x++) {
                int cx = x / scale - 1, cy = y / scale - 1;
                boolean on = cx >= 0 && cy >= 0 && cy < 5 && cx % 4 < 3 && cx / 4 < code.length()
                        && DIGITS[code.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
                pixels[y * (w + 1) + 1 + x] = (byte) (on ? 0xf0 : 0x30);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            ihdr.write(int4(w));
            ihdr.write(int4(h));
            ihdr.write(new byte[]{8, 0, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(pixels);
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int4(data.length));
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** 请求头 token 对应的用户；未登录为 null */
    static JsonObject user(DataStore store, Map<String, String> p) {
        String token = opt(p, StandInServer.HEADER_TOKEN);
        return token.isEmpty() ? null : DataStore.find(store.table("users"), "token", token);
    }
}
