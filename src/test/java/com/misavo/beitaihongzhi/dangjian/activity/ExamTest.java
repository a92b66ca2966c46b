/*
 * Tests the exam list screen and the exam detail screen against the server replacement. The tests
 * pick an exam from the list, answer single- and multiple-choice questions, move next and back,
 * and read the score dialog, checking the record that a scored exam adds to the server's
 * "integral" data. Two further tests check that list rows are added only when the main looper
 * runs, and that Next does nothing when an exam has no questions. The helpers open, choose, click
 * and score wait with idleUntil or idle the looper, so each assertion sees the screen after its
 * posted work has run.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends ServerTestBase {

    /**
     * Signs in as u1001, so the score record the submission adds on the server carries that uuid.
     */
    @Test
    public void signedInExamWithOneRightAndOneWrongAnswerScoresOneAndRecordsIt() throws Exception {
        signIn("u1001");
        ExamActivityByAndroid list = buildActivity(ExamActivityByAndroid.class).setup().get();
        RecyclerView exams = (RecyclerView) list.findViewById(R.id.myrecycle);
        // Until the first row is bound, findViewHolderForAdapterPosition returns null and the
        // lambda throws; idleUntil retries until the row shows the exam's title.
        idleUntil(() -> ((TextView) exams.findViewHolderForAdapterPosition(0).itemView).getText().equals("党章知识测试"));
        exams.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pops the intent that the row click started; its "id" extra is the exam id that the
        // detail screen loads.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("e01", intent.getStringExtra("id"));

        ExamDetailActivity exam = open(intent);
        assertEquals("党章知识测试", text(exam, R.id.headerTitle));
        // Option 0 on each of the two questions; the test's name says that makes one right and one
        // wrong, for a score of 1.
        choose(exam, 0);
        click(exam, R.id.next);
        choose(exam, 0);
        // On the last question, the Next button shows the submit label instead.
        assertEquals("提交", text(exam, R.id.next));
        click(exam, R.id.next);
        AlertDialog dialog = score("你的得分为：1");
        // The record just added is the last one in the server's list.
        JsonArray records = server.data("integral").getAsJsonArray("records");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        // Joins the uuid, the remark and the final score so that one assertion checks all three.
        assertEquals("u1001 在线答题 1", record.get("uuid").getAsString() + " " + record.get("scoreRemark").getAsString()
                + " " + record.get("scoreFinal").getAsString());
        // The neutral button leaves the exam, and the screen finishes.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleUntil(exam::isFinishing);
    }

    /**
     * Takes the record count first, so the check after a retry proves that this scored run added
     * no record.
     */
    @Test
    public void multipleChoiceKeepsEachTappedOptionAndRetryStartsOver() throws Exception {
        int records = server.data("integral").getAsJsonArray("records").size();
        ExamDetailActivity exam = open(new Intent().putExtra("id", "e02").putExtra("title", "测试"));
        assertTrue(text(exam, R.id.qusetion).startsWith("1、 多选:"));
        // Taps options 0, 2, 1, 1 and 3; the second tap on option 1 clears it, leaving options 0,
        // 2 and 3, which are kept as their ids, each followed by a comma.
        choose(exam, 0);
        choose(exam, 2);
        choose(exam, 1);
        choose(exam, 1);
        choose(exam, 3);
        assertEquals("o211,o213,o214,", exam.questionsList.get(0).getChoosed_options());
        click(exam, R.id.next);
        // On the second question only the last tap stays, so 0 then 1 leaves one id.
        choose(exam, 0);
        choose(exam, 1);
        assertEquals("o222,", exam.questionsList.get(1).getChoosed_options());
        click(exam, R.id.next);
        // The positive button starts the exam over: the questions load again, the counter goes
        // back to 1/2 and the first question has no saved choice.
        score("你的得分为：2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(records, server.data("integral").getAsJsonArray("records").size());
        idleUntil(() -> exam.questionsList.size() == 2 && text(exam, R.id.number).equals("1/2"));
        assertNull(exam.questionsList.get(0).getChoosed_options());
    }

    /**
     * Uses exam e01, whose first question is answered with option A according to the revealed
     * answer.
     */
    @Test
    public void nextIsRefusedWithoutAChoiceAndBackAndTheAnswerWork() throws Exception {
        ExamDetailActivity exam = open(new Intent().putExtra("id", "e01").putExtra("title", "测试"));
        // Next with nothing chosen shows a toast and stays on question 1 of 2.
        click(exam, R.id.next);
        assertEquals("请做完此题再进行下一步", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(exam, R.id.number));
        click(exam, R.id.show_resultInfo);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.resultInfo).getVisibility());
        assertEquals("正确答案:A  ", text(exam, R.id.reghtanswer));
        choose(exam, 1);
        click(exam, R.id.next);
        assertEquals("2/2", text(exam, R.id.number));
        // Moving to the next question hides the revealed answer again.
        assertEquals(View.GONE, exam.findViewById(R.id.reghtanswer).getVisibility());
        click(exam, R.id.before);
        assertEquals("1/2", text(exam, R.id.number));
        // On the first question the back button is hidden, and the choice made there is still
        // held.
        assertEquals(View.GONE, exam.findViewById(R.id.before).getVisibility());
        assertEquals("o112,", exam.questionsList.get(0).getChoosed_options());
    }

    /**
     * Intents built in the tests have no component, so the class is set here; the wait lasts until
     * the counter shows 1/2, meaning the questions have loaded and been bound.
     */
    private ExamDetailActivity open(Intent intent) throws Exception {
        ExamDetailActivity exam = buildActivity(ExamDetailActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ExamDetailActivity.class)).setup().get();
        idleUntil(() -> text(exam, R.id.number).equals("1/2"));
        return exam;
    }

    private static void choose(ExamDetailActivity exam, int option) throws Exception {
        // Option rows exist only after the data has arrived and the list has been laid out, so
        // this waits for the holder before clicking it.
        idleUntil(() -> ((RecyclerView) exam.findViewById(R.id.myrecycle)).findViewHolderForAdapterPosition(option) != null);
        ((RecyclerView) exam.findViewById(R.id.myrecycle)).findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    private static void click(ExamDetailActivity exam, int id) throws Exception {
        exam.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so the following assertions see the
        // updated screen.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog score(String message) throws Exception {
        // Waits for a dialog to appear, then checks that the latest one carries the expected score
        // message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * While the monitor is held, the screen is set up with its request sent. The loop sleeps up to
     * 500 × 20 ms, stopping as soon as anything is queued on the main looper. The adapter must
     * still be empty at that point, because the rows are added only when the looper runs.
     */
    @Test
    public void theExamListReachesItsRowsOnTheMainThread() throws Exception {
        ExamActivityByAndroid list;
        synchronized (server) { // the reply waits until the screen is up
            list = buildActivity(ExamActivityByAndroid.class).setup().get();
        }
        RecyclerView exams = (RecyclerView) list.findViewById(R.id.myrecycle);
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        assertEquals(0, exams.getAdapter().getItemCount());
        idleUntil(() -> exams.getAdapter().getItemCount() == 2);
    }

    @Test
    public void nextWithoutQuestionsDoesNothing() throws Exception {
        // Exam "none" has no questions; the test does not wait for a load, and pressing Next must
        // neither throw nor add anything.
        ExamDetailActivity exam = buildActivity(ExamDetailActivity.class,
                new Intent().putExtra("id", "none").putExtra("title", "测试")).setup().get();
        click(exam, R.id.next);
        assertTrue(exam.questionsList.isEmpty());
    }
}
