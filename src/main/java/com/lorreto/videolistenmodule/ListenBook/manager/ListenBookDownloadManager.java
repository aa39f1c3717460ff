/*
 * Stores the Context passed to its constructor and defines no other behaviour.
 */
package com.lorreto.videolistenmodule.ListenBook.manager;

import android.content.Context;

public class ListenBookDownloadManager {

    private Context context;

    public ListenBookDownloadManager(Context context) {
        this.context = context;
    }

}
