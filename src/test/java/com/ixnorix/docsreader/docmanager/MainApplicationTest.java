/*
 * Tests clearApplicationData against files made under the app's data folder, which is the parent
 * of getFilesDir.
 */
package com.ixnorix.docsreader.docmanager;

import static com.ixnorix.docsreader.docmanager.MainActivityTest.makeFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void clearApplicationDataRemovesOnlyTheReaderCaches() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        File data = app.getFilesDir().getParentFile();
        File page = makeFile(data, "app_webview/page");
        makeFile(data, "app_tbs/core_private/core.jar");
        File library = makeFile(data, "app_tbs/core_share/libmttwebview.so");
        // These neighbours share a prefix or a folder with the removed paths and must survive, for
        // example app_webviewx/keep and core_share/other.so.
        File[] kept = {makeFile(data, "app_tbs/core_share/other.so"), makeFile(data, "app_tbs/keep"),
                makeFile(data, "app_other/keep"), makeFile(data, "app_webviewx/keep")};

        app.clearApplicationData();

        // The app_webview folder itself stays, but its contents are removed.
        assertArrayEquals(new String[0], page.getParentFile().list());
        // core_private is removed as a whole folder, while in core_share only libmttwebview.so is
        // deleted.
        assertFalse(new File(data, "app_tbs/core_private").exists());
        assertFalse(library.exists());
        for (File file : kept) {
            assertTrue(file.getPath(), file.exists());
        }
    }
}
