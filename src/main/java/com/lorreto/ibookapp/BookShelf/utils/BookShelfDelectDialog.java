/*
 * Builds the delete-confirmation dialog through the nested Builder. Callers set the two click
 * listeners, then create inflates the layout, wires each listener to its view and returns the
 * dialog without showing it. create adds no dismiss step, so a listener that should close the
 * dialog has to dismiss it itself.
 */
package com.lorreto.ibookapp.BookShelf.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lorreto.ibookapp.R;

/**
 * Asks before the shelf removes the selected items: the left button deletes, the right one cancels.
 */
public class BookShelfDelectDialog extends Dialog {

    public BookShelfDelectDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener leftClick;
        private View.OnClickListener rightClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftClick(View.OnClickListener leftClick) {
            this.leftClick = leftClick;
            return this;
        }

        public Builder setRightClick(View.OnClickListener rightClick) {
            this.rightClick = rightClick;
            return this;
        }

        public BookShelfDelectDialog create() {
            BookShelfDelectDialog dialog = new BookShelfDelectDialog(context);
            // requestWindowFeature must come before setContentView, otherwise Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.bookshelf_delect_dialog, null);
            // A listener that was never set is passed as null, so that button has no click
            // handler.
            view.findViewById(R.id.delect_dialog_left).setOnClickListener(leftClick);
            view.findViewById(R.id.delect_dialog_right).setOnClickListener(rightClick);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
