/* Stand-in for ZXing's IntentResult: contents = the scanned text, null when the scan was cancelled. */
package com.google.zxing.integration.android;

public final class IntentResult {

    public final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }
}
