/*
 * Checks the update flow that MainActivity starts. The app compares its version with the one in
 * the server's fir data and, when the server's version is newer, shows a download dialog. It then
 * saves the file to external storage and starts a package install for it. Tests set the server's
 * version and file, grant the storage permission and press the dialog's positive button. They then
 * check the progress, the saved bytes and the install intent. An equal version or a download
 * answered with an error must start nothing.
 */
package com.misavo.beitaihongzhi.dangjian.firSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends ServerTestBase {

    @Test
    public void aNewerVersionDownloadsTheFileAndStartsItsInstall() throws Exception {
        // Version 2 counts as newer than the installed one here, which makes the check show the
        // dialog; the equal-version test keeps the default.
        server.data("fir").addProperty("version", "2");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Each poll also moves the main looper's clock 100 ms forward, so delayed work posted
        // during the download can run, until the install activity has started.
        idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals(100, dialog.getProgress());
        // The download is written to the external storage root under the process name plus .apk,
        // and must match the stub file byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), app.getApplicationInfo().processName + ".apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI goes through the content provider with authority
        // com.misavo.beitaihongzhi.provider under the apk path.
        assertEquals("content://com.misavo.beitaihongzhi.provider/apk/" + apk.getName(), install.getData().toString());
    }

    @Test
    public void anEqualVersionShowsNoDialog() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView notices = (RecyclerView) main.findViewById(R.id.messagelist);
        idleUntil(() -> notices.getAdapter().getItemCount() > 1);
        // The curVersioncode log under Utils.TAG shows the version check ran; idling afterwards
        // gives any dialog it would post a chance to appear before asserting there is none.
        idleUntil(() -> ShadowLog.getLogsForTag(Utils.TAG).stream().anyMatch(log -> log.msg.startsWith("curVersioncode=")));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusInstallsNothing() throws Exception {
        server.data("fir").addProperty("version", "2");
        // Pointing the file at a name not among the server's files makes the download answer with
        // an error status.
        server.data("fir").addProperty("file", "missing.apk");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A further second of looper time lets any late install step run before checking that no
        // activity started and no file was saved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), app.getApplicationInfo().processName + ".apk").exists());
    }
}
