// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
// There is no speech engine here: see ui/RecognizerDialog.java.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
