/*
 * Scans a directory tree for one extension on a background thread. The constructor stores the root
 * and execute passes the extension. doInBackground recurses through getallfiletype into the
 * private found list. onPostExecute then moves that list into the fragment, notifies its adapter
 * and dismisses MainActivity's progress dialog. Each entry maps a title, an absolute path and an
 * icon resource ID stored as text.
 */
package com.ixnorix.docsreader.docmanager;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;

/**
 * Walks filepath recursively and collects every matching file, then on the main thread puts them
 * into FileTypeFilterFragment.listItems and refreshes the adapter.
 */
public class GetAllFileType extends AsyncTask<String, Void, String> {

    /**
     * Static, so every task shares them: the latest constructor call and doInBackground decide the
     * root and extension that any running scan reads.
     */
    static String filepath, ext;

    // Filled off the main thread, so the list bound to the adapter changes only in onPostExecute.
    private final ArrayList<HashMap<String, String>> found = new ArrayList<>();

    public GetAllFileType(String fpath) {
        filepath = fpath;
    }


    @Override
    protected String doInBackground(String... params) {
        // execute must be given at least one argument, or reading params[0] throws.
        ext = params[0];
        getallfiletype(new File(filepath));
        return "succ";
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Replaces the results of any earlier scan, then refreshes the list bound to the adapter
        FileTypeFilterFragment.listItems.clear();
        FileTypeFilterFragment.listItems.addAll(found);
        FileTypeFilterFragment.simpleAdapter.notifyDataSetChanged();

        MainActivity.progressBar.dismiss();
    }

    public void getallfiletype(File dir) {

        // listFiles returns null for unreadable paths and for paths that are not directories, so
        // those are skipped.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    getallfiletype(listFile[i]);
                } else {
                    // The name is lowercased but ext is not, so ext must be lower case. With ext
                    // "ppt", "Slides.PPTX" matches through the ext + "x" test. No dot is required
                    // before the suffix.
                    if (listFile[i].getName().toLowerCase().endsWith(ext) || listFile[i].getName().toLowerCase().endsWith(ext + "x")) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        File f = new File(listFile[i].getAbsolutePath());
                        // This local shadows the field and keeps the case of the path, so
                        // "Doc.Docx" yields "Docx". getDrawable has no case for that spelling and
                        // returns ic_file.
                        String ext = FilenameUtils.getExtension(f.getAbsolutePath());
                        item.put("listview_title", f.getName());
                        item.put("listview_description", f.getAbsolutePath());
                        // The ID is stored as a string because SimpleAdapter binds string values;
                        // for an ImageView it reads a numeric string as a resource ID.
                        item.put("listview_image", Integer.toString(getDrawable(ext)));
                        found.add(item);
                    }


                }
            }
        }
    }

    /**
     * Matches exactly and case-sensitively; unlisted spellings such as "Pdf" or "DOCX" fall back
     * to ic_file, and txt shares the document icon.
     */
    public int getDrawable(String fileExt) {
        int drawable = R.drawable.ic_file;

        switch (fileExt) {

            case "docx":
            case "DOC":
            case "doc":
            case "txt":
                drawable = R.drawable.doc_icon;
                break;
            case "pdf":
            case "PDF":
                drawable = R.drawable.pdf_file;
                break;
            case "pptx":
            case "PPTX":
            case "PPT":
            case "ppt":
                drawable = R.drawable.ppt_icon;
                break;
            case "xlsx":
            case "XLSX":
            case "xls":
            case "XLS":
                drawable = R.drawable.excel_icon;
                break;

            case "rar":
            case "ZIP":
            case "zip":
                drawable = R.drawable.ic_compressed;
                break;

            case "3gp":
            case "mp4":
            case "mpg":
            case "vob":
            case "avi":
            case "mkv":
            case "wmv":
            case "mpeg":
            case "webm":
                drawable = R.drawable.video;
                break;

            case "aac":

            case "mp3":
            case "m4a":
            case "wma":
            case "wav":
            case "ogg":
            case "3ga":
                drawable = R.drawable.ic_audio;
                break;

            case "jpg":
            case "jpeg":
            case "png":
            case "svg":
            case "bmp":
            case "ai":
            case "gif":
            case "exif":
                drawable = R.drawable.ic_image;
                break;

            case "apk":
                drawable = R.drawable.ic_apk;
                break;
        }
        return drawable;
    }
}
