// Part of the replacement of the party-building portal's server (stubs/server): the party forum's
// categories, topics, replies, collects and likes, from forum.json; authors are users of user.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class PhonePartyForumController implements Controller {
    private final StubServer server;
    private JsonArray topics;
    private JsonArray replies;

    public PhonePartyForumController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonObject data = server.data("forum");
        topics = data.getAsJsonArray("topics");
        replies = data.getAsJsonArray("replies");
        String uuid = request.get("uuid");
        JsonPrimitive who = new JsonPrimitive(uuid);
        JsonObject topic = StubServer.find(topics, "id", request.get("topicId"));
        switch (action) {
            case "typeList":
                return Reply.ok(data.getAsJsonArray("types"));
            case "topicList":
                return Reply.ok(Reply.page(rows(t -> t.get("typeId").getAsString().equals(request.get("typeId")), uuid), request, 10));
            case "topicDetail":
                return topic == null ? Reply.fail("话题不存在") : Reply.ok(row(topic, uuid));
            case "topicReplyList": {
                JsonArray list = new JsonArray();
                for (JsonElement element : StubServer.where(replies, "topicId", request.get("topicId"))) {
                    JsonObject reply = element.getAsJsonObject().deepCopy();
                    JsonObject author = server.user(reply.remove("uuid").getAsString());
                    reply.add("authorName", author.get("realName"));
                    reply.add("authorPhoto", author.get("photo"));
                    list.add(reply);
                }
                JsonObject page = Reply.page(list, request, 30);
                page.add("replyList", page.remove("list"));
                return Reply.ok(page);
            }
            default:
                break;
        }
        if (server.user(uuid) == null) {
            return Reply.fail("请先登录");
        }
        switch (action) {
            case "topicCollect":
                return mark(topic, "collectBy", who, request.get("type"), "收藏");
            case "topicThumbsUp":
                return mark(topic, "likeBy", who, request.get("type"), "点赞");
            case "userAddTopicList":
                return Reply.ok(Reply.page(rows(t -> t.get("uuid").equals(who), uuid), request, 10));
            case "userCollectList":
                return Reply.ok(Reply.page(rows(t -> t.getAsJsonArray("collectBy").contains(who), uuid), request, 10));
            case "userThumbsUpList":
                return Reply.ok(Reply.page(rows(t -> t.getAsJsonArray("likeBy").contains(who), uuid), request, 10));
            case "addReply": {
                if (topic == null || request.get("detail").trim().isEmpty()) {
                    return Reply.fail("评论失败");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("replyId", "r" + UUID.randomUUID().toString().replace("-", ""));
                reply.add("topicId", topic.get("id"));
                reply.addProperty("uuid", uuid);
                reply.addProperty("createDate", StubServer.now());
                reply.addProperty("replyDetail", request.get("detail"));
                replies.add(reply);
                return Reply.ok("评论成功", null);
            }
            case "userReplyList": {
                JsonArray list = new JsonArray();
                for (JsonElement element : StubServer.where(replies, "uuid", uuid)) {
                    JsonObject reply = element.getAsJsonObject().deepCopy();
                    reply.remove("uuid");
                    reply.add("topicDetail", StubServer.find(topics, "id", reply.get("topicId").getAsString()).get("detail"));
                    list.add(reply);
                }
                return Reply.ok(Reply.page(list, request, 30));
            }
            case "delTopicByUser":
                if (topic == null || !topic.get("uuid").equals(who)) {
                    return Reply.fail("无法删除该话题");
                }
                topics.remove(topic);
                for (JsonElement reply : StubServer.where(replies, "topicId", request.get("topicId"))) {
                    replies.remove(reply);
                }
                return Reply.ok("删除成功", null);
            case "delReplyByUser": {
                JsonObject reply = StubServer.find(replies, "replyId", request.get("replyId"));
                if (reply == null || !reply.get("uuid").equals(who)) {
                    return Reply.fail("无法删除该评论");
                }
                replies.remove(reply);
                return Reply.ok("删除成功", null);
            }
            case "addTopic": {
                if (request.get("detail").trim().isEmpty() || StubServer.find(data.getAsJsonArray("types"), "id", request.get("typeId")) == null) {
                    return Reply.fail("发布失败");
                }
                List<String> photos = new ArrayList<>();
                for (Request.Upload file : request.files) {
                    photos.add(server.keep(file.fileName, file.bytes));
                }
                JsonObject added = new JsonObject();
                added.addProperty("id", "t" + UUID.randomUUID().toString().replace("-", ""));
                added.addProperty("typeId", request.get("typeId"));
                added.addProperty("uuid", uuid);
                added.addProperty("createDate", StubServer.now());
                added.addProperty("detail", request.get("detail"));
                added.addProperty("photoUrl", String.join(",", photos));
                added.add("collectBy", new JsonArray());
                added.add("likeBy", new JsonArray());
                topics.add(added);
                return Reply.ok("发布成功", null);
            }
            default:
                return null;
        }
    }

    /** Adds (type "0") or removes the user from the topic's collectBy or likeBy. */
    private static Reply mark(JsonObject topic, String key, JsonPrimitive who, String type, String word) {
        if (topic == null) {
            return Reply.fail("话题不存在");
        }
        JsonArray by = topic.getAsJsonArray(key);
        boolean add = type.equals("0");
        if (by.contains(who) == add) {
            return Reply.fail(add ? "已" + word : "未" + word);
        }
        if (add) {
            by.add(who);
        } else {
            by.remove(who);
        }
        return Reply.ok((add ? "" : "取消") + word + "成功", null);
    }

    /** The topics that pass, newest first, as rows for the user. */
    private JsonArray rows(Predicate<JsonObject> keep, String uuid) {
        JsonArray list = new JsonArray();
        for (int i = topics.size() - 1; i >= 0; i--) {
            if (keep.test(topics.get(i).getAsJsonObject())) {
                list.add(row(topics.get(i).getAsJsonObject(), uuid));
            }
        }
        return list;
    }

    private JsonObject row(JsonObject topic, String uuid) {
        JsonObject row = topic.deepCopy();
        JsonArray collectBy = (JsonArray) row.remove("collectBy");
        JsonArray likeBy = (JsonArray) row.remove("likeBy");
        JsonObject author = server.user(row.remove("uuid").getAsString());
        JsonPrimitive who = new JsonPrimitive(uuid);
        row.add("topicId", row.get("id"));
        row.add("authorName", author.get("realName"));
        row.add("authorPhoto", author.get("photo"));
        row.addProperty("collectNum", collectBy.size());
        row.addProperty("replyNum", StubServer.where(replies, "topicId", row.get("id").getAsString()).size());
        row.addProperty("thumbsUpNum", likeBy.size());
        row.addProperty("isCollect", collectBy.contains(who) ? "1" : "0");
        row.addProperty("isThumbsUp", likeBy.contains(who) ? "1" : "0");
        return row;
    }
}
