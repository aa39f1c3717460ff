// Stand-in for the iFlytek speech SDK (see ui/RecognizerDialog.java): a recognition error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
