/*
 * Stand-in for the ZBar scanner library's CaptureActivity, written for this project.
 * The camera scanner is a device that is not here: the activity finishes at once with
 * RESULT_CANCELED and no "data" extra, so no code is ever read.
 */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
