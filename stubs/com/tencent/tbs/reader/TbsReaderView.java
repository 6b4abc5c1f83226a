/*
 * Stand-in for the Tencent TBS document reader view, which no registry here serves. It renders
 * nothing: it accepts the document types the app lists and shows the name of the opened file.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends TextView {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> FORMATS =
            Arrays.asList("doc", "docx", "pdf", "ppt", "pptx", "txt", "xls", "xlsx");

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public boolean preOpen(String format, boolean unused) {
        return FORMATS.contains(format.toLowerCase());
    }

    public void openFile(Bundle bundle) {
        setText(new File(bundle.getString("filePath")).getName());
    }

    public void onStop() {
    }
}
