/*
 * Placeholder, not the app's code: morescreenmodule's cloud shelf and search (BookShelfActivity,
 * SearchActivity) name this screen, whose real class (src/main/java, same name) is still excluded in
 * pom.xml because it belongs to another issue. javac reads this file only through the source path, so
 * the real class replaces it as soon as its exclude line goes; then delete this file.
 */
package com.lorreto.morescreenmodule.BookModule.activity;

import com.lorreto.BookCommonBusines.BaseActivity;

public class TuShuDetailActivity extends BaseActivity {
}
