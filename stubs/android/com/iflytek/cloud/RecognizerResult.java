// Stand-in for the iFlytek speech SDK (see ui/RecognizerDialog.java): one recognition result.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
