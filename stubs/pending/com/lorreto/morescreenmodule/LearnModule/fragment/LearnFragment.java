/*
 * Placeholder, not the app's code: morescreenmodule's MainActivity names this tab, whose real class
 * (src/main/java, same name) is still excluded in pom.xml because its screens belong to another issue.
 * javac reads this file only through the source path, so the real class replaces it as soon as its
 * exclude line goes; then delete this file. It shows an empty tab.
 */
package com.lorreto.morescreenmodule.LearnModule.fragment;

import android.support.v4.app.Fragment;

public class LearnFragment extends Fragment {
}
