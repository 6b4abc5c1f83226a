/*
 * Robolectric tests of the launcher flow: the grid of type icons, the background scan that fills a
 * file list, opening a file from that list, and Back returning to the grid. A paused executor
 * holds each AsyncTask's background work, so browse can check the progress dialog and the list
 * while a scan is in flight. Files are made under Robolectric's external storage directory, and
 * makeFile is shared with the other test classes.
 */
package com.ixnorix.docsreader.docmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This executor holds AsyncTask background work until runAll, so each stage of a scan can be
     * checked between its start and its finish.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private MainActivity activity;

    @Before
    public void setUp() {
        // The override must be in place before the activity is built, so that tasks it starts go
        // to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    static File makeFile(String relativePath) throws Exception {
        return makeFile(Environment.getExternalStorageDirectory(), relativePath);
    }

    /**
     * Parent folders are created as needed; an existing file is left as it is and still returned.
     */
    static File makeFile(File dir, String relativePath) throws Exception {
        File file = new File(dir, relativePath);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * The sequence is: click, idle the main looper so the list fragment attaches and the dialog
     * shows, run the scan, then idle again to deliver the results and dismiss the dialog.
     */
    private ListView browse(int icon) {
        activity.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.progressBar.isShowing());
        ListView list = activity.findViewById(R.id.filelistfrag);
        executor.runAll();
        // The scan runs off the main thread and must not change the list that the view shows.
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.progressBar.isShowing());
        return list;
    }

    @Test
    public void startShowsTheSixTypeIcons() {
        // MainApplication.getInstance hands back the running application object.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        for (int id : new int[]{R.id.doc, R.id.epub, R.id.pdf, R.id.ppt, R.id.txt, R.id.xls}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void browsingListsMatchingFilesInSubFoldersAndBackReturnsToTheGrid() throws Exception {
        // Of these files, a.pdf, B.PDF two folders down and c.pdfx are expected in the list, with
        // c.pdfx shown with the generic icon; d.txt and e.pdf.bak are expected to be left out.
        File pdf = makeFile("a.pdf");
        File upper = makeFile("sub/deep/B.PDF");
        File withX = makeFile("c.pdfx");
        makeFile("d.txt");
        makeFile("e.pdf.bak");

        ListView list = browse(R.id.pdf);

        // Rows are compared as a set of title|path|icon strings, so the order the scan returns
        // them in does not matter.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(i);
            rows.add(row.get("listview_title") + "|" + row.get("listview_description") + "|" + row.get("listview_image"));
        }
        Set<String> expected = new HashSet<>();
        expected.add("a.pdf|" + pdf.getAbsolutePath() + "|" + R.drawable.pdf_file);
        expected.add("B.PDF|" + upper.getAbsolutePath() + "|" + R.drawable.pdf_file);
        expected.add("c.pdfx|" + withX.getAbsolutePath() + "|" + R.drawable.ic_file);
        assertEquals(expected, rows);

        // Back pops the list off the grid fragment's child back stack instead of closing the
        // activity, because the grid fragment is the primary navigation fragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.filelistfrag));
        assertTrue(activity.findViewById(R.id.pdf).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getDrawableMatchesTheExtensionCaseSensitively() {
        // The task is built only to call getDrawable; it is never executed, so no scan starts.
        GetAllFileType task = new GetAllFileType("/");
        // Extensions are matched as exact strings: lower-case docx and txt and upper-case XLS have
        // icons, while Docx and epub fall back to ic_file.
        assertEquals(R.drawable.doc_icon, task.getDrawable("docx"));
        assertEquals(R.drawable.doc_icon, task.getDrawable("txt"));
        assertEquals(R.drawable.excel_icon, task.getDrawable("XLS"));
        assertEquals(R.drawable.ic_file, task.getDrawable("Docx"));
        assertEquals(R.drawable.ic_file, task.getDrawable("epub"));
    }

    @Test
    public void tappingADocumentOpensTheReaderWithItsPath() throws Exception {
        File doc = makeFile("letters/plan.docx");
        ListView list = browse(R.id.doc);

        // plan.docx is the only matching file, so row 0 is that file.
        list.performItemClick(null, 0, 0);

        // Document types open in DocumentReaderActivity, with the absolute path in the PATH extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(doc.getAbsolutePath(), started.getStringExtra("PATH"));
    }

    @Test
    public void tappingAnEpubAsksAnotherAppAndToastsWhenNoneHandlesIt() throws Exception {
        File book = makeFile("book.epub");
        ListView list = browse(R.id.epub);

        // An epub instead goes out as an ACTION_VIEW intent with a file URI and the epub MIME
        // type.
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(book), view.getData());
        assertEquals("application/epub+zip", view.getType());

        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, and the click handler turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 0, 0);
        assertEquals("No handler for this type of file.", ShadowToast.getTextOfLatestToast());
    }
}
