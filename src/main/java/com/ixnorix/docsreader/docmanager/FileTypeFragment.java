/*
 * Shows six file-type icons; a tap opens a FileTypeFilterFragment for that extension in the
 * R.id.filetype container. Each listener puts the extension under the "ext" key, replaces the
 * current child fragment and records the step on the back stack, so Back returns to the previous
 * view. The scan also matches the extension plus "x", so one icon covers both the old and the
 * x-suffixed format.
 */
package com.ixnorix.docsreader.docmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FileTypeFragment extends Fragment {

    /**
     * These fields are shared by all six listeners; each tap overwrites the transaction and
     * fragment fields.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FileTypeFilterFragment fileTypeFilterFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_type, container, false);

        // The child manager is used because the list fragments live inside this fragment's own
        // layout.
        fragmentManager = getChildFragmentManager();


        ImageView doc = rootView.findViewById(R.id.doc);
        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // "doc" finds both .doc and .docx, and the reader tints both blue.
                bundle.putString("ext","doc");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                // replace drops whichever list R.id.filetype shows. addToBackStack(null) lets Back
                // undo this step without naming it.
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ImageView epub = rootView.findViewById(R.id.epub);
        epub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Unlike the other types, epub results are handed to an external app by
                // FileTypeFilterFragment instead of the reader.
                bundle.putString("ext","epub");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ImageView pdf = rootView.findViewById(R.id.pdf);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // PDFs open in the reader with red bars, since pdf is not one of its tinted types.
                bundle.putString("ext","pdf");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ImageView ppt = rootView.findViewById(R.id.ppt);
        ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // "ppt" finds both .ppt and .pptx, and the reader tints both orange.
                bundle.putString("ext","ppt");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ImageView txt = rootView.findViewById(R.id.txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Text files open in the reader and fall under its red default.
                bundle.putString("ext","txt");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ImageView xls = rootView.findViewById(R.id.xls);
        xls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // "xls" finds both .xls and .xlsx, and the reader tints both dark green.
                bundle.putString("ext","xls");
                fileTypeFilterFragment = new FileTypeFilterFragment();
                fileTypeFilterFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.filetype,fileTypeFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        return rootView;
    }

}
