/*
 * Robolectric tests of DocumentReaderActivity, which opens the file named by the PATH extra. The
 * open helper builds the activity through setup and can grant the storage permission first.
 * shownDocument and colour read the results back from the views. The tests cover the header and
 * colours for each type, the permission request, a missing PATH extra, size formatting and the
 * three reader buttons.
 */
package com.ixnorix.docsreader.docmanager;

import static com.ixnorix.docsreader.docmanager.MainActivityTest.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DocumentReaderActivityTest {

    /**
     * The grant is added before setup runs the lifecycle, so the activity already sees it when it
     * is created; with granted false nothing is granted, and the activity is left to ask.
     */
    private DocumentReaderActivity open(File file, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentReaderActivity.class);
        intent.putExtra("PATH", file.getAbsolutePath());
        return Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
    }

    /**
     * The reader view is the last child of rl_root and shows the opened file's name, so its text
     * tells which document is open; the text is empty before any file opens.
     */
    private static String shownDocument(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.rl_root);
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }

    /**
     * This works only when the view's background is a ColorDrawable; any other background makes
     * the cast throw.
     */
    private static int colour(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void openingADocumentShowsItsNameSizeAndTypeColour() throws Exception {
        // names and colours are parallel arrays: each name's extension, in any case, maps to the
        // colour at the same index.
        String[] names = {"a.doc", "b.PPTX", "c.xlsx", "d.pdf"};
        int[] colours = {R.color.blue, R.color.orange, R.color.dark_green, R.color.red};
        for (int i = 0; i < names.length; i++) {
            File file = makeFile(names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 1536 zero bytes give a size of 1536 / 1024 = 1.50 Kb, which is checked below.
                out.write(new byte[1536]);
            }
            DocumentReaderActivity activity = open(file, true);
            int expected = activity.getResources().getColor(colours[i]);

            assertEquals(names[i], activity.getSupportActionBar().getTitle().toString());
            // The view with id fileName holds the formatted size, while the file name goes to the
            // action bar title.
            assertEquals("1.50 Kb", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
            // The file name is passed as the assertion message, so a failure names the type that
            // broke.
            assertEquals(names[i], expected, colour(activity, R.id.toolbar));
            assertEquals(names[i], expected, colour(activity, R.id.bottom_tab));
            assertEquals(names[i], expected, activity.getWindow().getStatusBarColor());
            assertEquals(names[i], shownDocument(activity));
        }
    }

    @Test
    public void withoutTheStorageGrantItAsksAndOpensTheFileOnceGranted() throws Exception {
        DocumentReaderActivity activity = open(makeFile("a.pdf"), false);

        // With no grant, the activity requests the storage permission with request code 101 and
        // opens nothing, so the reader text stays empty.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", shownDocument(activity));

        // Robolectric does not deliver the permission result itself, so the test grants the
        // permission and then calls the callback by hand with the same code 101.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("a.pdf", shownDocument(activity));
    }

    @Test
    public void extrasWithoutAPathOpenNothingAndCloseCleanly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentReaderActivity.class);
        intent.putExtra("OTHER", "x");
        // destroy runs right after setup to check that teardown also copes when no file was ever
        // opened.
        DocumentReaderActivity activity = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().destroy().get();

        // Without a PATH extra, no reader view is ever added to rl_root.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rl_root)).getChildCount());
    }

    @Test
    public void sizesAreShownInKbMbAndGbUpTo1024Gb() {
        // Each larger unit divides by 1024 once more: 512 / 1024 = 0.50 Kb, 5242880 / 1024² = 5.00
        // Mb, and 1610612736 / 1024³ = 1.50 Gb.
        assertEquals("0.50 Kb", DocumentReaderActivity.getStringSizeLengthFile(512));
        assertEquals("5.00 Mb", DocumentReaderActivity.getStringSizeLengthFile(5242880));
        assertEquals("1.50 Gb", DocumentReaderActivity.getStringSizeLengthFile(1610612736L));
        // 1024⁴ bytes is exactly 1024 Gb, past the largest unit, so an empty string comes back.
        assertEquals("", DocumentReaderActivity.getStringSizeLengthFile(1024L * 1024 * 1024 * 1024));
    }

    @Test
    public void readerButtonsShareOpenAPickedFileAndClose() throws Exception {
        File pdf = makeFile("a.pdf");
        DocumentReaderActivity activity = open(pdf, true);

        activity.findViewById(R.id.share_file).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals(Uri.parse("file://" + pdf.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // This folder holds one empty file, so the picker has a folder to open and a file inside
        // it to pick.
        makeFile("notes/b.txt");
        activity.findViewById(R.id.file_list_icon).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is a dialog whose content is a single ListView of the current folder.
        ListView folder = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The folder lists a.pdf, then notes/: open notes/, then pick its only file.
        folder.performItemClick(null, folder.getAdapter().getCount() - 1, 0);
        folder.performItemClick(null, 0, 0);
        assertEquals("b.txt", shownDocument(activity));
        // Picking a file replaces the open document and closes the picker.
        assertFalse(picker.isShowing());

        // The back icon finishes the activity instead of navigating within it.
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }
}
