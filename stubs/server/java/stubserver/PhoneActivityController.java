// Part of the replacement of the party-building portal's server (stubs/server): the current
// activities of activity.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PhoneActivityController implements Controller {
    private final StubServer server;

    public PhoneActivityController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonArray activities = server.data("activity").getAsJsonArray("activities");
        switch (action) {
            case "activityList": {
                JsonArray rows = new JsonArray();
                for (JsonElement element : activities) {
                    JsonObject row = element.getAsJsonObject().deepCopy();
                    row.remove("content");
                    rows.add(row);
                }
                return Reply.ok(Reply.page(rows, request, 10));
            }
            case "activityDetail": {
                JsonObject found = StubServer.find(activities, "id", request.get("id"));
                return found == null ? Reply.fail("活动不存在") : Reply.ok(found);
            }
            default:
                return null;
        }
    }
}
