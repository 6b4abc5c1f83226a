/*
 * Shows one document inside a TbsReaderView and tints the toolbar, bottom bar and status bar by
 * file extension. The path comes from the "PATH" intent extra or from the file picker.
 * handleIntent reads the extra and sets the size text, title and colors, then displayFile builds a
 * new reader view and opens the file. On API 23+ opening may wait for the storage grant, which
 * re-enters displayFile through onRequestPermissionsResult. selectedFile is the state that the
 * picker, the share button and the permission callback all read.
 */
package com.ixnorix.docsreader.docmanager;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tencent.tbs.reader.TbsReaderView;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class DocumentReaderActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback {

    private static SharedPreferences mPrefs;
    /**
     * Null until the first displayFile call; each later call stops and replaces it.
     */
    TbsReaderView mTbsReaderView = null;
    /**
     * Absolute path of the shown document; an empty value means nothing is opened.
     */
    private String selectedFile = "";
    private RelativeLayout topLayout;
    private TextView filename;
    private Toolbar toolbar;
    private FrameLayout bottomtab;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before handleIntent, which writes into filename, toolbar and
        // bottomtab.
        setContentView(R.layout.activity_docviewer);
        mActivity = this;
        filename = findViewById(R.id.fileName);
        bottomtab = findViewById(R.id.bottom_tab);
        toolbar = findViewById(R.id.toolbar);
        topLayout = findViewById(R.id.top_layout);


        handleIntent();

        setSupportActionBar(toolbar);


        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no extras, or with extras but no "PATH" key, no reader view is created at all.
        if (!selectedFile.equals("")) {
            displayFile(selectedFile);

        }
    }

    /**
     * Dispatches on view id; share uses selectedFile as it stands, so it may share an empty path.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.file_list_icon:
                showFileList();
                break;
            case R.id.share_file:
                shareFile(new File(selectedFile));
                break;


        }
    }

    /**
     * Divides by powers of 1024 and keeps two decimals: Kb below 1 MiB, Mb below 1 GiB, Gb below 1
     * TiB, and an empty string from 1 TiB up. Example: 512 bytes gives "0.50 Kb", and 1,572,864
     * bytes is not below 1,048,576, so it gives 1,572,864 / 1,048,576 = "1.50 Mb". DecimalFormat
     * follows the default locale, so the separator may be a comma.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;

        float f = size;
        if (f < sizeMb)
            return df.format(f / sizeKb) + " Kb";
        else if (f < sizeGb)
            return df.format(f / sizeMb) + " Mb";
        else if (f < sizeGb * sizeKb)
            return df.format(f / sizeGb) + " Gb";

        return "";
    }

    private void shareFile(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(URLConnection.guessContentTypeFromName(file.getName()));
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
        startActivity(Intent.createChooser(share, "Share File"));
    }

    /**
     * A picked file replaces selectedFile and gets a fresh reader view. The size text, title and
     * colors keep the values set from the launch intent, because handleIntent runs only in
     * onCreate.
     */
    private void showFileList() {
        FileListerDialog dialog = FileListerDialog.createFileListerDialog(mActivity, R.style.Theme_AppCompat_Dialog_MinWidth);
        dialog.setFileFilter(FileListerDialog.FILE_FILTER.ALL_FILES);
        dialog.setOnFileSelectedListener(new OnFileSelectedListener() {
            public void onFileSelected(File file, String path) {
                selectedFile = file.getAbsolutePath();
                Log.d("DocReader", selectedFile);
                if (!selectedFile.equals("")) {
                    displayFile(selectedFile);

                }
            }
        });
        dialog.show();
    }

    /**
     * On API 19–20 this sets the translucent status and navigation flags. On 21+ it clears the
     * translucent status flag and makes both bar colors transparent. The layout flags set on 19+
     * let the content draw behind the bars.
     */
    private void transparentStatusAndNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Changes only the given bits and leaves the other window flags as they were; the attributes
     * take effect only when written back with setAttributes.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Sets the size text, sets the title from the file name, and gives the bottom bar, toolbar and
     * status bar one color.
     */
    private void handleIntent() {
        Intent i = getIntent();

        if (i.getExtras() != null) {
            // A missing "PATH" leaves the path empty, as with no extras, so nothing opens.
            selectedFile = i.getExtras().getString("PATH", "");
        }

        // selectedFile is never null here; an empty path shows "0.00 Kb" and red.
        if (selectedFile != null) {

            File f = new File(selectedFile);
            // File.length() is 0 for a missing or unreadable file, so such a path also shows "0.00
            // Kb".
            filename.setText(getStringSizeLengthFile(f.length()));
            toolbar.setTitle(f.getName());

            // The match is case-insensitive and by suffix only, so "Report.DOCX" is blue. A name
            // such as "mydoc" with no dot is also blue.
            if (f.getName().toLowerCase().endsWith("docx") || f.getName().toLowerCase().endsWith("doc")) {
                bottomtab.setBackgroundColor(getResources().getColor(R.color.blue));
                toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.blue));

            } else if (f.getName().toLowerCase().endsWith("pptx") || f.getName().toLowerCase().endsWith("ppt")) {
                bottomtab.setBackgroundColor(getResources().getColor(R.color.orange));
                toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.orange));
            } else if (f.getName().toLowerCase().endsWith("xlsx") || f.getName().toLowerCase().endsWith("xls")) {

                bottomtab.setBackgroundColor(getResources().getColor(R.color.dark_green));
                toolbar.setBackgroundColor(getResources().getColor(R.color.dark_green));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.dark_green));
            } else {

                // Every other type, PDF and text included, gets red.
                bottomtab.setBackgroundColor(getResources().getColor(R.color.red));
                toolbar.setBackgroundColor(getResources().getColor(R.color.red));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.red));
            }
        }
    }


    /**
     * Every call stops and removes the reader view of the call before, then adds a fresh
     * TbsReaderView to rl_root.
     */
    private void displayFile(String path) {

        RelativeLayout layout = findViewById(R.id.rl_root);
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            layout.removeView(mTbsReaderView);
            mTbsReaderView = null;
        }
        // The activity serves as both the context and the reader's callback.
        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mTbsReaderView, params);

        // On API 23+ a missing storage grant triggers a request with code 101, and this call
        // returns without opening the file; onRequestPermissionsResult opens it once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            for (String permission : PERMISSIONS_STORAGE) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS_STORAGE, 101);
                    return;
                }
            }

        }

        Bundle bundle = new Bundle();
        // "filePath" is the absolute path to open, and "tempPath" is set to the external storage
        // root.
        bundle.putString("filePath", getFile(path).getAbsolutePath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // preOpen takes the extension without its dot. When it returns false, the empty reader
        // view stays in the layout and nothing is opened.
        if (mTbsReaderView.preOpen(parseFormat(getFile(path).getName()), false)) {
            mTbsReaderView.openFile(bundle);
        }

    }

    private File getFile(String path) {
        return new File(path);
    }

    /**
     * Returns the text after the last dot, so "notes.final.docx" gives "docx". With no dot,
     * lastIndexOf is -1 and the whole name comes back.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because displayFile requests a single permission; on a
        // denial the empty reader view stays.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            displayFile(selectedFile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No reader view exists when no file was ever opened.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException falls
     * back to the Google Play web page for the same package.
     */
    private void openPackageUrl(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }


}
