// Stand-in for the app's backend, which can't be had: pic/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

/** Pictures: uploads (multipart, one part a file) are kept in memory under a new name and served back by getImage.do. */
public class PicApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("pic/uploadPic.do", q -> upload(s, q));
        r.put("pic/uploadNormalPic.do", q -> upload(s, q));
        r.put("pic/getImage.do", q -> getImage(s, q));
    }

    /** Answers one object per file: {"<file name as sent>": "<stored name>"}. */
    static Reply upload(Store s, Req q) {
        JSONArray data = new JSONArray();
        for (Req.Part p : q.parts) {
            if (p.data.length == 0) continue;
            String original = p.name;
            String name = "p" + s.newId() + "_" + System.currentTimeMillis() + original.replaceAll("^.*?(\\.\\w{1,5})?$", "$1").toLowerCase();
            s.pics.put(name, p.data);
            data.add(Store.obj(original, name));
        }
        return data.isEmpty() ? Reply.fail("没有收到图片") : Reply.ok("上传成功", data);
    }

    static Reply getImage(Store s, Req q) {
        byte[] b = q.s("picName") == null ? null : s.pics.get(q.s("picName"));
        if (b == null) return Reply.bytes(404, "text/plain", "no such picture".getBytes());
        return Reply.bytes(200, b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "image/png" : "image/jpeg", b);
    }
}
