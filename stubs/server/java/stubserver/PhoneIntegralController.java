// Part of the replacement of the party-building portal's server (stubs/server): the points
// rankings of people and organisations for a month or a range of months, and a person's points,
// all summed from the score records of integral.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneIntegralController implements Controller {
    private final StubServer server;

    public PhoneIntegralController(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(String action, Request request) {
        switch (action) {
            case "integralPersonSortList2": {
                JsonObject me = server.user(request.get("uuid"));
                if (me == null) {
                    return Reply.fail("请先登录");
                }
                Map<String, Integer> people = personTotals(request);
                List<String> ranked = ranked(people);
                JsonArray rows = new JsonArray();
                for (String uuid : ranked) {
                    JsonObject user = server.user(uuid);
                    JsonObject row = new JsonObject();
                    row.add("userName", user.get("realName"));
                    row.add("areaName", user.get("areaName"));
                    row.addProperty("score", String.valueOf(people.get(uuid)));
                    row.add("userPhoto", user.get("photo"));
                    rows.add(row);
                }
                JsonObject result = Reply.page(rows, request, 50);
                result.addProperty("userScore", String.valueOf(people.get(me.get("uuid").getAsString())));
                result.addProperty("myNumber", String.valueOf(ranked.indexOf(me.get("uuid").getAsString()) + 1));
                result.addProperty("areaNumber",
                        String.valueOf(ranked(areaTotals(people)).indexOf(me.get("areaName").getAsString()) + 1));
                return Reply.ok(result);
            }
            case "integralOrgSortList": {
                Map<String, Integer> areas = areaTotals(personTotals(request));
                JsonArray rows = new JsonArray();
                for (String area : ranked(areas)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("areaName", area);
                    row.addProperty("score", String.valueOf(areas.get(area)));
                    rows.add(row);
                }
                return Reply.ok(Reply.page(rows, request, 50));
            }
            case "integralPersonDetail": {
                String uuid = request.get("uuid");
                if (server.user(uuid) == null) {
                    return Reply.fail("请先登录");
                }
                List<JsonObject> records = new ArrayList<>();
                Map<String, Integer> kinds = new LinkedHashMap<>();
                for (JsonElement rule : server.data("integral").getAsJsonArray("rules")) {
                    kinds.put(rule.getAsString(), 0);
                }
                int total = 0;
                for (JsonElement element : StubServer.where(records(), "uuid", uuid)) {
                    JsonObject record = element.getAsJsonObject();
                    records.add(record);
                    int score = record.get("scoreFinal").getAsInt();
                    total += score;
                    kinds.computeIfPresent(record.get("scoreRemark").getAsString(), (kind, sum) -> sum + score);
                }
                records.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
                JsonArray list = new JsonArray();
                records.forEach(list::add);
                JsonArray percents = new JsonArray();
                for (Map.Entry<String, Integer> kind : kinds.entrySet()) {
                    JsonObject percent = new JsonObject();
                    percent.addProperty("percentName", kind.getKey());
                    percent.addProperty("percentIntegral", kind.getValue());
                    percents.add(percent);
                }
                JsonObject result = new JsonObject();
                result.addProperty("integralTotal", String.valueOf(total));
                result.add("recordList", Reply.page(list, request, 20));
                result.add("percentList", percents);
                return Reply.ok(result);
            }
            default:
                return null;
        }
    }

    private JsonArray records() {
        return server.data("integral").getAsJsonArray("records");
    }

    /** Each user's points in the month (flag 1: year, month) or months (flag 0: beginDate, endDate). */
    private Map<String, Integer> personTotals(Request request) {
        int from = request.getInt("year", 0) * 12 + request.getInt("month", 0);
        int to = from;
        if (request.get("flag").equals("0")) {
            from = month(request.get("beginDate"));
            to = month(request.get("endDate"));
        }
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonElement user : server.data("user").getAsJsonArray("users")) {
            totals.put(user.getAsJsonObject().get("uuid").getAsString(), 0);
        }
        for (JsonElement element : records()) {
            JsonObject record = element.getAsJsonObject();
            int at = month(record.get("createDate").getAsString());
            if (at >= from && at <= to) {
                totals.computeIfPresent(record.get("uuid").getAsString(),
                        (uuid, sum) -> sum + record.get("scoreFinal").getAsInt());
            }
        }
        return totals;
    }

    private Map<String, Integer> areaTotals(Map<String, Integer> people) {
        Map<String, Integer> areas = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> person : people.entrySet()) {
            areas.merge(server.user(person.getKey()).get("areaName").getAsString(), person.getValue(), Integer::sum);
        }
        return areas;
    }

    /** The keys by their totals, highest first; equal totals keep their order. */
    private static List<String> ranked(Map<String, Integer> totals) {
        List<String> keys = new ArrayList<>(totals.keySet());
        keys.sort((a, b) -> totals.get(b) - totals.get(a));
        return keys;
    }

    /** "2019-3" or "2019-03-11 09:00:00" as a count of months. */
    private static int month(String date) {
        String[] parts = date.split("[- ]");
        return Integer.parseInt(parts[0]) * 12 + Integer.parseInt(parts[1]);
    }
}
