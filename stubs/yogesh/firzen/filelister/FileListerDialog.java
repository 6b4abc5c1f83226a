/*
 * Stand-in for the FileLister library's picker, which no registry here serves: a dialog over the
 * real folders of external storage. Tapping a folder opens it; tapping a file hands it to the
 * listener and closes the dialog.
 */
package yogesh.firzen.filelister;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileListerDialog extends Dialog {

    public enum FILE_FILTER { ALL_FILES }

    private final ListView listView;
    private final List<File> files = new ArrayList<>();
    private OnFileSelectedListener listener;

    private FileListerDialog(Context context, int themeResId) {
        super(context, themeResId);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                showFolder(file);
            } else {
                dismiss();
                if (listener != null) {
                    listener.onFileSelected(file, file.getAbsolutePath());
                }
            }
        });
        setContentView(listView);
        showFolder(Environment.getExternalStorageDirectory());
    }

    public static FileListerDialog createFileListerDialog(Context context, int themeResId) {
        return new FileListerDialog(context, themeResId);
    }

    /** ALL_FILES is the only filter: every file is listed. */
    public void setFileFilter(FILE_FILTER filter) {
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    private void showFolder(File folder) {
        setTitle(folder.getName());
        files.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
