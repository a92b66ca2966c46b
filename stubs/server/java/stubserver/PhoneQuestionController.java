// Part of the replacement of the party-building portal's server (stubs/server): the online exams,
// their questions and options, and the score of the submitted options, from exam.json; a signed-in
// submit adds an 在线答题 record to the points of integral.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class PhoneQuestionController implements Controller {
    private final StubServer server;

    public PhoneQuestionController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        JsonArray questions = server.data("exam").getAsJsonArray("questions");
        switch (action) {
            case "examList":
                return Reply.list(server.data("exam").getAsJsonArray("exams"));
            case "questionList": {
                JsonArray list = StubServer.where(questions, "examId", request.get("studyColumnId"));
                if (list.size() == 0) {
                    return Reply.fail("暂无题目");
                }
                return Reply.list(list);
            }
            case "correctCount": {
                List<String> chosen = Arrays.asList(request.get("optionId").split(","));
                int score = 0;
                for (String id : request.get("questionId").split(",")) {
                    JsonObject question = StubServer.find(questions, "id", id);
                    if (question == null) {
                        return Reply.fail("题目不存在");
                    }
                    boolean right = true;
                    for (JsonElement element : question.getAsJsonArray("optionList")) {
                        JsonObject option = element.getAsJsonObject();
                        right &= option.get("trueFlag").getAsString().equals("0") == chosen.contains(option.get("id").getAsString());
                    }
                    score += right ? 1 : 0;
                }
                if (server.user(request.get("uuid")) != null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("uuid", request.get("uuid"));
                    record.addProperty("scoreRemark", "在线答题");
                    record.addProperty("scoreFinal", String.valueOf(score));
                    record.addProperty("createDate", StubServer.now());
                    server.data("integral").getAsJsonArray("records").add(record);
                }
                JsonObject result = new JsonObject();
                result.addProperty("score", String.valueOf(score));
                return Reply.ok(result);
            }
            default:
                return null;
        }
    }
}
