// Part of the replacement of the party-building portal's server (stubs/server): the honour wall's
// categories and their photos, from honorwall.json.
package stubserver;

import com.google.gson.JsonObject;

public class PhoneHonorWallController implements Controller {
    private final StubServer server;

    public PhoneHonorWallController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonObject data = server.data("honorwall");
        switch (action) {
            case "typeList":
                return Reply.list(data.getAsJsonArray("types"));
            case "photoList":
                return Reply.list(StubServer.where(data.getAsJsonArray("photos"), "typeId", request.get("typeId")));
            default:
                return null;
        }
    }
}
