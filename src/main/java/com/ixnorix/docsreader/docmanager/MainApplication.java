/*
 * Keeps a static reference to the application object and installs an empty StrictMode VM policy at
 * startup. clearApplicationData removes WebView and reader files under the app's data directory
 * through two recursive helpers. deleteFile empties a directory tree or deletes a single file.
 * searchAndDeleteFile handles only the direct children that carry a given name.
 */
package com.ixnorix.docsreader.docmanager;

import android.app.Application;
import android.os.StrictMode;

import java.io.File;

public class MainApplication extends Application {
    /**
     * Set in onCreate; it is null until the application object has been created.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void clearApplicationData() {
        // The parent of the files directory is the app's data root.
        File dataDir = new File(getFilesDir().getParent());
        if (dataDir.exists()) {
            for (String name : dataDir.list()) {
                if (name.equals("app_webview")) {
                    File webviewDir = new File(dataDir, name);
                    deleteFile(webviewDir);
                } else if (name.equals("app_tbs")) {
                    File tbsDir = new File(dataDir, "app_tbs");
                    // Inside app_tbs only the core_private child is removed, not the rest of
                    // app_tbs.
                    searchAndDeleteFile(tbsDir, "core_private");
                }
            }
        }
        // This runs even when app_tbs is absent; searchAndDeleteFile then sees a path that is not
        // a directory, and delete on a missing path returns false.
        File tbsDir = new File(dataDir, "app_tbs");
        File coreShareDir = new File(tbsDir, "core_share");
        searchAndDeleteFile(coreShareDir, "libmttwebview.so");
    }

    /***
     * Deletes the children of a directory that carry the given name,
     * or the file itself if it is not a directory.
     *
     * @param file
     * @param name
     * @return
     */
    public static boolean searchAndDeleteFile(File file, String name) {
        // flag starts true and can only turn false. One failed match makes the result false, while
        // a directory with no matching child returns true.
        boolean flag = true;

        if (file != null) {

            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    File child = new File(file, children[i]);
                    if (child.getName().equals(name)) {
                        // deleteFile only empties a directory, so a matching directory is deleted after it.
                        if (deleteFile(child) && (child.delete() || !child.exists()) && flag) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }

                }
            }
            else
                flag = file.delete();
        }


        return flag;
    }

    /***
     * Deletes a file, or recursively the contents of a directory.
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Directories are emptied but not removed. Because the recursive call comes before "&&
        // flag", every child is still tried after a failure, and the result is false if any
        // deletion failed.
        boolean flag = true;

        if (file != null) {

            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    if (deleteFile(new File(file, children[i])) && flag) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }
            else
                flag = file.delete();
        }

        return flag;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
