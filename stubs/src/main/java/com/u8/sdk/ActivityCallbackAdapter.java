// Stand-in for the U8 host framework's ActivityCallbackAdapter (the game activity's lifecycle
// callbacks a plug-in overrides; the U8 host is not available here): empty defaults.
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
