/*
 * Shows a book's chapter list and lets the reader jump to a chapter. newInstance stores the list
 * in the arguments Bundle, and onCreateView inflates the layout before running initData and
 * initListener in order. initData reads the list back, builds the CatalogueAdapter and gives it
 * the current chapter from the PageFactory singleton. A click asks PageFactory to change to the
 * clicked position, then passes the new current chapter back to the adapter. The list row order
 * must therefore match PageFactory's chapter indexes. initListener depends on pageFactory and
 * catalogueAdapter, which initData sets.
 */
package com.lorreto.booksdkmodule.bookRead.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorreto.booksdkmodule.R;
import com.lorreto.booksdkmodule.bookRead.adapter.CatalogueAdapter;
import com.lorreto.booksdkmodule.bookRead.entity.BookChapterEntity;
import com.lorreto.booksdkmodule.bookRead.utils.PageFactory;

import java.io.Serializable;
import java.util.List;

public class CatalogFragment extends Fragment {
    /**
     * Bundle key for the chapter list, shared by newInstance and initData.
     */
    public static final String ARGUMENT = "argument";
    private PageFactory pageFactory;
    CatalogueAdapter catalogueAdapter;
    ListView lv_catalogue;

    private List<BookChapterEntity> bookChapterEntities;


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        // Must be found before initData, which sets the adapter on this list.
        lv_catalogue = ((ListView) view.findViewById(R.id.lv_catalogue));
        initData();
        initListener();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the list stays null and the adapter is built with null.
        if (bundle != null) {
            bookChapterEntities = (List<BookChapterEntity>) bundle.getSerializable(ARGUMENT);
        }
        // The same instance the reader uses, so the catalogue starts at the chapter currently
        // open.
        pageFactory = PageFactory.getInstance();

        catalogueAdapter = new CatalogueAdapter(getContext(), bookChapterEntities);
        catalogueAdapter.setCharter(pageFactory.getCurrentCharter());
        lv_catalogue.setAdapter(catalogueAdapter);
    }

    protected void initListener() {
        lv_catalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed as the chapter index without change: tapping the
                // third row passes 2.
                pageFactory.ChapterchangeChapter(position);
                // The current chapter is read again after the change, and notifyDataSetChanged
                // redraws the rows with it.
                catalogueAdapter.setCharter(pageFactory.getCurrentCharter());
                catalogueAdapter.notifyDataSetChanged();
            }
        });
    }


    public static CatalogFragment newInstance(List<BookChapterEntity> bookChapterEntities) {
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the List implementation is not Serializable;
        // ArrayList is.
        bundle.putSerializable(ARGUMENT,(Serializable) bookChapterEntities);
        CatalogFragment catalogFragment = new CatalogFragment();
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }
}
