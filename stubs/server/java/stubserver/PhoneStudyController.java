// Part of the replacement of the party-building portal's server (stubs/server): the study columns,
// their items and whether a user has collected or liked an item, from study.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class PhoneStudyController implements Controller {
    private final StubServer server;

    public PhoneStudyController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonObject data = server.data("study");
        switch (action) {
            case "studyColumnList": {
                JsonArray list = new JsonArray();
                for (JsonElement column : StubServer.where(data.getAsJsonArray("columns"), "parentId", request.get("parentId"))) {
                    JsonObject row = column.getAsJsonObject().deepCopy();
                    row.remove("parentId");
                    list.add(row);
                }
                return Reply.list(list);
            }
            case "studyListPage": {
                JsonArray rows = new JsonArray();
                for (JsonElement element : StubServer.where(data.getAsJsonArray("items"), "columnId", request.get("studyColumnId"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "studyTitle", "createDate", "studyImgUrl"}) {
                        row.add(key, element.getAsJsonObject().get(key));
                    }
                    rows.add(row);
                }
                return Reply.ok(Reply.page(rows, request, 50));
            }
            case "studyDetails": {
                JsonObject item = item(server, request.get("id"));
                if (item == null) {
                    return Reply.fail("学习内容不存在");
                }
                JsonObject result = item.deepCopy();
                result.addProperty("isCollection", mark(result.remove("collectedBy"), request.get("uuid")));
                result.addProperty("isLike", mark(result.remove("likedBy"), request.get("uuid")));
                result.remove("columnId");
                return Reply.ok(result);
            }
            default:
                return null;
        }
    }

    /** The study item with this id, or null. */
    static JsonObject item(StubServer server, String id) {
        return StubServer.find(server.data("study").getAsJsonArray("items"), "id", id);
    }

    private static String mark(JsonElement uuids, String uuid) {
        return uuids.getAsJsonArray().contains(new JsonPrimitive(uuid)) ? "是" : "否";
    }
}
