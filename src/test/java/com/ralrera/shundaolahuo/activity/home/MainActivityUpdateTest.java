/*
 * Checks the update path started on home: a version check that shows 有新版本app, a download with a
 * progress dialog into apk/app_update.apk under the external cache, and an install prompt. A
 * signature check then either opens the installer through a content URI or deletes the file with
 * 系统错误. Signatures are set on the shadow package manager. The backend's upgrades list is edited to
 * force an update, to break the download, or to offer no newer version.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update from home (version check, dialog, download, install and its signature check). */
public class MainActivityUpdateTest extends AppTest {

    private void openHome() {
        login();
        SPUtils.put("baseCity", "深圳市");
        start(MainActivity.class, null);
    }

    private static String message(Dialog d) {
        TextView text = d.findViewById(android.R.id.message);
        // Dialogs without the standard message view read as an empty string, so waitDialog can
        // test any showing dialog.
        return text == null ? "" : text.getText().toString();
    }

    private AlertDialog waitDialog(String text) {
        waitFor(() -> dialog() != null && dialog().isShowing() && text.equals(message(dialog())));
        return (AlertDialog) dialog();
    }

    /** Opens home, taps 更新 in the update dialog and waits for the install prompt. */
    private AlertDialog downloaded() {
        openHome();
        // In the update dialog the negative button starts the download, in the install prompt it
        // installs, and neutral cancels.
        waitDialog("有新版本app").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return waitDialog("已下载完成,是否安装");
    }

    private static TextView withText(View v, String prefix) {
        // Depth-first search for the first TextView whose text starts with prefix, used to find
        // the progress label inside a dialog's decor view; null when none matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private File apk() {
        return new File(app.getExternalCacheDir(), "apk/app_update.apk");
    }

    /** Tells the host the app's signature and, when archive is given, the downloaded file's. */
    private void signatures(String own, String archive) {
        // The app's own signature is written into its shadow package info. Archive info is set for
        // the download path only when given, so with null the host reports no archive signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(own)};
        if (archive != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = app.getPackageName();
            info.signatures = new Signature[]{new Signature(archive)};
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getAbsolutePath(), info);
        }
    }

    @Test
    public void updateDownloadsWithProgressThenInstallsAMatchingSignature() throws Exception {
        AlertDialog install = downloaded();
        // The downloaded file must equal, byte for byte, the file the backend serves under
        // static/update.
        assertArrayEquals(Files.readAllBytes(Paths.get(BackendServer.DATA_DIR, "static/update/shundao-1.1.apk")),
                Files.readAllBytes(apk().toPath()));
        // The progress dialog is found among every dialog shown so far by its 当前下载进度: label. It
        // must read 100% and be closed once the download ends.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> withText(d.getWindow().getDecorView(), "当前下载进度:") != null).findFirst().get();
        assertEquals("当前下载进度:100%", withText(progress.getWindow().getDecorView(), "当前下载进度:").getText().toString());
        assertFalse(progress.isShowing());

        // Matching own and archive signatures let the install go ahead. The result is an
        // ACTION_VIEW intent for the file provider URI with the package archive type and read
        // permission, and the file is kept.
        signatures("0a0b0c", "0a0b0c");
        install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.ralrera.shundaolahuo.fileprovider/apk/app_update.apk", view.getData().toString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk().exists());
    }

    @Test
    public void installRefusesAMissingOrDifferentSignature() {
        // the served file is no real archive: the host reads no signature from it
        AlertDialog install = downloaded();
        signatures("0a0b0c", null);
        // Round 0 checks a missing archive signature, and round 1 a different one after a fresh
        // download. Each time the toast reads 系统错误, the file is deleted and no screen starts. The
        // toast is reset first, so each round reads its own toast.
        for (int round = 0; round < 2; round++) {
            ShadowToast.reset();
            install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(50);
            assertEquals("系统错误", toast());
            assertFalse(apk().exists());
            assertNull(shadowOf(app).getNextStartedActivity());
            if (round == 0) {
                install = downloaded();
                signatures("0a0b0c", "0d0e0f");
            }
        }
    }

    @Test
    public void cancelClosesTheDialogUnlessTheUpdateIsForced() {
        openHome();
        AlertDialog optional = waitDialog("有新版本app");
        optional.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(50);
        assertFalse(optional.isShowing());

        // With isForce 1 the neutral button only toasts 必须强制更新, neither it nor back closes the
        // dialog, and nothing is downloaded.
        server.store().upgrades.get(0).put("isForce", "1");
        openHome();
        AlertDialog forced = waitDialog("有新版本app");
        forced.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(50);
        assertEquals("必须强制更新", toast());
        assertTrue(forced.isShowing());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertFalse(apk().exists());
    }

    @Test
    public void aDownloadBrokenMidwayClosesTheProgressAndSaysSo() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // A one-shot server reads the request headers up to the blank line, then claims 1000
            // bytes but sends 10 and closes, so the download breaks midway.
            new Thread(() -> {
                try (Socket s = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!request.readLine().isEmpty()) ;
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            server.store().upgrades.get(0).put("filePath", "http://127.0.0.1:" + socket.getLocalPort() + "/app.apk");
            openHome();
            waitDialog("有新版本app").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> "下载失败".equals(toast()));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && withText(d.getWindow().getDecorView(), "当前下载进度:") != null);
        }
        assertFalse(apk().exists());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        AtomicBoolean asked = new AtomicBoolean();
        server.store().upgrades.get(0).put("versionNum", 1);
        // With versionNum 1 the offered version is not newer. The list is swapped for one that
        // records being iterated, so the test knows the upgrades were looked at before checking,
        // after a further idle, that no update dialog showed.
        server.store().upgrades = new ArrayList<JSONObject>(server.store().upgrades) {
            @Override
            public Iterator<JSONObject> iterator() {
                asked.set(true);
                return super.iterator();
            }
        };
        openHome();
        waitFor(asked::get);
        idle(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && "有新版本app".equals(message(d)));
        }
    }
}
