package com.ixnorix.docsreader.docmanager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen. It shows FileTypeFragment and owns the progress dialog that the file scan
 * shows and dismisses.
 */
public class MainActivity extends AppCompatActivity {

    public static ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Searching files...");

        if (savedInstanceState == null) {
            FileTypeFragment fileTypeFragment = new FileTypeFragment();
            // As the primary navigation fragment it gets Back first, so its child back stack pops
            // the file list before the activity closes.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fileTypeFragment)
                    .setPrimaryNavigationFragment(fileTypeFragment)
                    .commit();
        }
    }
}
