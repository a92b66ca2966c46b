// Part of the replacement of the party-building portal's server (stubs/server): news lists and
// items, and notices with who has read them (a reader's list leaves them out), from news.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class PhoneNewsController implements Controller {
    private final StubServer server;

    public PhoneNewsController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonObject data = server.data("news");
        switch (action) {
            case "newsListPage": {
                JsonArray found = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("news")) {
                    JsonObject news = element.getAsJsonObject();
                    if ((request.get("newsTypeId").isEmpty() || news.get("newsTypeId").getAsString().equals(request.get("newsTypeId")))
                            && news.get("newsTitle").getAsString().contains(request.get("newsTitle"))) {
                        JsonObject row = news.deepCopy();
                        row.remove("content");
                        found.add(row);
                    }
                }
                return Reply.ok(Reply.page(found, request, 100));
            }
            case "newsDetail": {
                JsonObject found = StubServer.find(data.getAsJsonArray("news"), "id", request.get("id"));
                return found == null ? Reply.fail("资讯不存在") : Reply.ok(found);
            }
            case "noticeListPage": {
                JsonArray rows = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("notices")) {
                    if (element.getAsJsonObject().getAsJsonArray("readBy").contains(new JsonPrimitive(request.get("uuid")))) {
                        continue;
                    }
                    JsonObject row = element.getAsJsonObject().deepCopy();
                    row.remove("content");
                    row.remove("readBy");
                    rows.add(row);
                }
                return Reply.ok(Reply.page(rows, request, 30));
            }
            case "noticeDetail": {
                JsonObject notice = StubServer.find(data.getAsJsonArray("notices"), "id", request.get("id"));
                if (notice == null) {
                    return Reply.fail("通知不存在");
                }
                if (!request.get("uuid").isEmpty() && !notice.getAsJsonArray("readBy").contains(new JsonPrimitive(request.get("uuid")))) {
                    notice.getAsJsonArray("readBy").add(request.get("uuid"));
                }
                JsonObject result = notice.deepCopy();
                result.remove("readBy");
                return Reply.ok(result);
            }
            default:
                return null;
        }
    }
}
