// Stand-in for the app's backend, which can't be had: an answer, in the envelope {"success":..,"msg":..,"data":..} or as bytes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/** An answer: always HTTP 200 with the JSON envelope (null data is left out), or a picture's bytes. */
public class Reply {
    public final int status;
    public final String type;
    public final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply ok(String msg, Object data) {
        return envelope(true, msg, data);
    }

    public static Reply ok(Object data) {
        return envelope(true, "", data);
    }

    public static Reply fail(String msg) {
        return envelope(false, msg, null);
    }

    public static Reply bytes(int status, String type, byte[] body) {
        return new Reply(status, type, body);
    }

    private static Reply envelope(boolean success, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg == null ? "" : msg);
        if (data != null) o.put("data", data);
        return new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** The body as text (for logs). */
    public String text() {
        return type.startsWith("application/json") ? new String(body, StandardCharsets.UTF_8) : "<" + body.length + " bytes " + type + ">";
    }
}
