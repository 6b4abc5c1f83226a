/*
 * Stand-in for the FileLister library's listener, which no registry here serves.
 */
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
