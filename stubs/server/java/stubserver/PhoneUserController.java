// Part of the replacement of the party-building portal's server (stubs/server): sign-in against
// the users of user.json, and their contact list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PhoneUserController implements Controller {
    private final StubServer server;

    public PhoneUserController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonArray users = server.data("user").getAsJsonArray("users");
        switch (action) {
            case "login":
                for (JsonElement element : users) {
                    JsonObject user = element.getAsJsonObject();
                    if (user.get("userName").getAsString().equals(request.get("userName"))
                            && user.get("password").getAsString().equals(request.get("password"))) {
                        JsonObject result = user.deepCopy();
                        result.remove("password");
                        return Reply.ok("登录成功", result);
                    }
                }
                return Reply.fail("用户名或密码错误");
            case "mailList": {
                if (server.user(request.get("uuid")) == null) {
                    return Reply.fail("请先登录");
                }
                JsonArray list = new JsonArray();
                for (JsonElement element : users) {
                    JsonObject contact = new JsonObject();
                    for (String key : new String[]{"realName", "phone", "areaName"}) {
                        contact.add(key, element.getAsJsonObject().get(key));
                    }
                    list.add(contact);
                }
                return Reply.list(list);
            }
            default:
                return null;
        }
    }
}
