// Stand-in hospital platform: multipart/form-data request bodies (file uploads) and the type of binary answers.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    /**
     * 各部分放进参数：文本部分为其值，文件部分为其内容的 Base64（键 name），文件名在 name + ":filename"；
     * 同名的多个文件另按 StandInServer.FILE 的格式逐个放进
     */
    static void parse(byte[] body, String contentType, Map<String, String> p) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        int files = 0;
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher name = NAME.matcher(headers);
                Matcher file = FILENAME.matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        p.put(name.group(1), Base64.getEncoder().encodeToString(content));
                        p.put(name.group(1) + ":filename", file.group(1));
                        p.put(StandInServer.FILE + name.group(1) + "#" + files++, file.group(1) + ":" + p.get(name.group(1)));
                    } else {
                        p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    /** 二进制答复的类型：按文件头认 PNG、JPEG、ZIP（apk） */
    static String type(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        // Every byte array that starts with PK is labelled an Android package here, so any other
        // ZIP archive gets that type too.
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
