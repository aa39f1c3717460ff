/*
 * Placeholder, not the app's code: morescreenmodule's home tab (ShouYeFrgment, posi_attr 7) names this
 * screen, whose real class (src/main/java, same name) is still excluded in pom.xml because it belongs
 * to another issue. javac reads this file only through the source path, so the real class replaces it
 * as soon as its exclude line goes; then delete this file.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import com.lorreto.BookCommonBusines.BaseActivity;

public class BookShopTypeActivity extends BaseActivity {
}
