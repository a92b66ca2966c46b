// Part of the replacement of the party-building portal's server (stubs/server): a signed-in user
// likes a study item with type "0" and takes the like back with "1" (its likedBy in study.json).
package stubserver;

public class PhoneLikeController extends PhoneCollectController {
    public PhoneLikeController(StubServer server) {
        super(server, "addLike", "likeId", "likedBy", "点赞");
    }
}
