/*
 * Lists every file under external storage whose name ends with the "ext" argument, or with that
 * extension plus "x". onCreateView shows MainActivity's progress dialog, starts a GetAllFileType
 * scan and binds the static listItems to a SimpleAdapter. The scan later fills that list and
 * dismisses the dialog. A tapped epub goes to another app by MIME type, and any other file opens
 * in DocumentReaderActivity through the "PATH" extra.
 */
package com.ixnorix.docsreader.docmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileTypeFilterFragment extends Fragment {
    /**
     * Static so that GetAllFileType can reach them; each new fragment replaces both, so scan
     * results land in the most recently created list.
     */
    static SimpleAdapter simpleAdapter;
    static ArrayList<HashMap<String, String>> listItems;
    String ext ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_filter, container, false);

        MainActivity.progressBar.show();

        GetAllFileType scan = new GetAllFileType(Environment.getExternalStorageDirectory().getAbsolutePath());
        ext = getArguments().getString("ext");
        listItems = new ArrayList<>();
        // The adapter is built only after execute, which is fine because onPostExecute runs on the
        // main thread after this method returns.
        scan.execute(ext);

        String[] from = {"listview_image", "listview_title", "listview_description"};

        simpleAdapter = new SimpleAdapter(getActivity(), listItems, R.layout.list_item_doc,
                from, new int[]{R.id.icon, R.id.title, R.id.lastModified});

        ListView lv = rootView.findViewById(R.id.filelistfrag);
        lv.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        lv.setAdapter(simpleAdapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice goes by the title's case-sensitive ending. "BOOK.EPUB" passes the
                // lowercased scan but fails this test, so it goes to the document reader. The
                // description field holds the absolute path.
                if(listItems.get(position).get("listview_title").endsWith("epub")){

                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent();
                    newIntent.setAction(android.content.Intent.ACTION_VIEW);
                    String mimeType = mime.getMimeTypeFromExtension("epub");
                    newIntent.setDataAndType(Uri.fromFile(new File(listItems.get(position).get("listview_description"))), mimeType);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(newIntent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent docviewer = new Intent(FileTypeFilterFragment.this.getActivity(), DocumentReaderActivity.class);
                    docviewer.putExtra("PATH", listItems.get(position).get("listview_description"));
                    try {
                        FileTypeFilterFragment.this.getActivity().startActivity(docviewer);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        return rootView;
    }
}
