/*
 * Placeholder, not the app's code: morescreenmodule's MainActivity names this screen, whose real class
 * (src/main/java, same name) is still excluded in pom.xml because it belongs to another issue.
 * javac reads this file only through the source path, so the real class replaces it as soon as its
 * exclude line goes; then delete this file. It is not in the manifest.
 */
package com.lorreto.morescreenmodule.SearchModule.activity;

import android.app.Activity;

public class SearchActivity extends Activity {
}
