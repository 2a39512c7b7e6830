/*
 * Checks the update check from home's start and from the drawer. With the older stored version
 * "1.9.9", the note dialog opens on start, and OK downloads the package and starts its install.
 * From the drawer the check reports through toasts: the app is current, the request was refused,
 * or the network failed.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.util.IosDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check (UpdataApk) from home's start and from the drawer. */
public class UpdateTest extends HomeDrawerTest {

    @Test
    public void newerVersionOnStartShowsNoteDownloadsAndInstalls() throws Exception {
        final HomeNewActivity home = openHome("1.9.9");
        // With "1.9.9" stored, home opens the update note on start and shows no toast.
        Dialog note = dialogShown(IosDialog.class);
        assertEquals("检测到新版本，是否下载更新?\n1. 新增数据搜索\n2. 收藏列表支持分页\n3. 修正若干问题",
                ((TextView) note.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        // Android's part: FileDownloader binds its download service (a separate process on a
        // phone), and the phone grants INTERNET, declared in the manifest, at install.
        Application app = RuntimeEnvironment.getApplication();
        // The download service is bound to a service built in this test, so FileDownloader works
        // in the test's process.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));

        note.findViewById(R.id.ok).performClick();
        // FileDownloader hands its callbacks to the main thread in 10 ms batches: let time pass.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        // The file saved under cxstatus/stats.apk on external storage must match the server's file
        // byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "cxstatus/stats.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/stats.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The install intent views the file through the app's FileProvider uri with the package
        // MIME type, and grants read access to it.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://cn.zenvolin.stats.app.ui.fileprovider/cxstatus/stats.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void drawerCheckGivesItsToasts() throws Exception {
        HomeNewActivity home = openHome("2.0.0");
        // The checking toast shows at once, and the result toast follows when the answer arrives.
        home.findViewById(R.id.stats_index_left_layout_updateapk).performClick();
        assertEquals("正在检测更新中", ShadowToast.getTextOfLatestToast());
        waitForToast("程序已经是最新版本了");

        // A key the server no longer knows: the request is refused.
        SystemUtils.setSharedPreferences(home, "userKey", "0000000000000000");
        home.findViewById(R.id.stats_index_left_layout_updateapk).performClick();
        waitForToast("验证失败");

        // With the server down, the same drawer item reports the network failure toast.
        serverDown();
        home.findViewById(R.id.stats_index_left_layout_updateapk).performClick();
        waitForToast("网络不给力啊");
    }
}
