// Part of the replacement of the party-building portal's server (stubs/server): the home page's
// banners, from banner.json.
package stubserver;

public class PhoneBannerController implements Controller {
    private final StubServer server;

    public PhoneBannerController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        if (!action.equals("bannerList")) {
            return null;
        }
        return Reply.list(server.data("banner").getAsJsonArray("list"));
    }
}
