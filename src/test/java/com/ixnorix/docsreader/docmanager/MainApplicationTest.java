package com.ixnorix.docsreader.docmanager;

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

    private static File make(File dir, String path) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void clearApplicationDataRemovesOnlyTheReaderCaches() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        File data = app.getFilesDir().getParentFile();
        File page = make(data, "app_webview/page");
        make(data, "app_tbs/core_private/core.jar");
        File library = make(data, "app_tbs/core_share/libmttwebview.so");
        File[] kept = {make(data, "app_tbs/core_share/other.so"), make(data, "app_tbs/keep"),
                make(data, "app_other/keep"), make(data, "app_webviewx/keep")};

        app.clearApplicationData();

        assertArrayEquals(new String[0], page.getParentFile().list());
        assertFalse(new File(data, "app_tbs/core_private").exists());
        assertFalse(library.exists());
        for (File file : kept) {
            assertTrue(file.getPath(), file.exists());
        }
    }
}
