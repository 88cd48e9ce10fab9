package com.fentera.maxrian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fentera.maxrian.utils.UpgradeProgressDialog;
import com.fentera.maxrian.vp.activity.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download that LoadingActivity runs when the user confirms a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The package is saved under getExternalCacheDir, so external storage is reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This is the version offered, and the first test expects the download saved as
        // app-2.1.0.apk, so the two values must change together.
        app.server.store.latestVersion = "2.1.0";
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Launches, confirms the update offer and waits until the download has ended. */
    private void confirmUpdate() throws Exception {
        app.launch();
        app.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs pending main-looper work and sleeps 20 ms, until the shared progress
        // dialog closes or about 10 s have passed. sharedDialog must already exist once the
        // confirm click returns.
        while (System.currentTimeMillis() < end && UpgradeProgressDialog.sharedDialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void confirmedUpdateDownloadsThePackageAndStartsItsInstall() throws Exception {
        File apk = new File(context.getExternalCacheDir(), "app-2.1.0.apk");
        // The host can't read an APK's certificates: the package is declared signed as this app.
        Signature[] signed = {new Signature("0102030405")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.signatures = signed;
        PackageManager pm = context.getPackageManager();
        // The package passes the check only with both of these: archive info registered at the
        // exact path the app saves to, and equal signatures on the installed package.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures = signed;

        confirmUpdate();
        byte[] served = Files.readAllBytes(new File("target/resources.ap_").toPath());
        TextView title = UpgradeProgressDialog.sharedDialog.findViewById(R.id.tv_progress_version_code);
        TextView size = UpgradeProgressDialog.sharedDialog.findViewById(R.id.tv_progress_download_size);
        assertEquals("下载完成", title.getText().toString());
        // The size text must end with the full size. A 3,145,728-byte file gives 3145728 / 1024 /
        // 1024 = 3.00, so the text must end with "MB/3.00MB".
        assertTrue(size.getText().toString().endsWith(String.format("MB/%.2fMB", served.length / 1024f / 1024f)));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
        // Starting the install also ends the app's process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aPackageThatFailsTheCheckToastsAndGoesOn() throws Exception {
        confirmUpdate();
        assertEquals("下载出现问题，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure toast, the app is expected to reach NavigationActivity within 5 s.
        app.waitFor(NavigationActivity.class, 5000);
    }
}
