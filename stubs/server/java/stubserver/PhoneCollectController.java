// Part of the replacement of the party-building portal's server (stubs/server): a signed-in user
// collects a study item (module zsdx) with type "0" and cancels it with "1"; the uuid joins or
// leaves the item's collectedBy in study.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class PhoneCollectController implements Controller {
    private final StubServer server;
    private final String action;
    private final String idKey;
    private final String byKey;
    private final String what;

    public PhoneCollectController(StubServer server) {
        this(server, "addCollect", "collectedId", "collectedBy", "收藏");
    }

    PhoneCollectController(StubServer server, String action, String idKey, String byKey, String what) {
        this.server = server;
        this.action = action;
        this.idKey = idKey;
        this.byKey = byKey;
        this.what = what;
    }

    @Override
    public Reply handle(String action, Request request) {
        if (!action.equals(this.action)) {
            return null;
        }
        String uuid = request.get("uuid");
        if (server.user(uuid) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject item = PhoneStudyController.item(server, request.get(idKey));
        if (item == null || !request.get("module").equals("zsdx")) {
            return Reply.fail("内容不存在");
        }
        JsonArray uuids = item.getAsJsonArray(byKey);
        switch (request.get("type")) {
            case "0":
                if (!uuids.contains(new JsonPrimitive(uuid))) {
                    uuids.add(uuid);
                }
                return Reply.ok(what + "成功", null);
            case "1":
                uuids.remove(new JsonPrimitive(uuid));
                return Reply.ok("取消" + what + "成功", null);
            default:
                return Reply.fail("参数错误");
        }
    }
}
