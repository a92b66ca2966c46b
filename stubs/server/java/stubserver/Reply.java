// Part of the replacement of the party-building portal's server (stubs/server): the reply
// envelope {"state","message","result"} of every API call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    final String state;
    final String message;
    final JsonElement result;

    private Reply(String state, String message, JsonElement result) {
        this.state = state;
        this.message = message;
        this.result = result;
    }

    public static Reply ok(JsonElement result) {
        return ok("成功", result);
    }

    public static Reply ok(String message, JsonElement result) {
        return new Reply("0", message, result == null ? new JsonObject() : result);
    }

    public static Reply fail(String message) {
        return new Reply("-1", message, null);
    }

    /** {list} of the whole list. */
    public static Reply list(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    /** {list, totalPage, currentPage} of the page the request asks for; page 0 counts as 1. */
    public static JsonObject page(JsonArray all, Request request, int defaultRows) {
        int rows = Math.max(1, request.getInt("pageRow", defaultRows));
        int page = Math.max(1, request.getInt("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("totalPage", String.valueOf(Math.max(1, (all.size() + rows - 1) / rows)));
        result.addProperty("currentPage", String.valueOf(page));
        return result;
    }

    String toJson() {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("state", state);
        envelope.addProperty("message", message);
        if (result != null) {
            envelope.add("result", result);
        }
        return envelope.toString();
    }
}
