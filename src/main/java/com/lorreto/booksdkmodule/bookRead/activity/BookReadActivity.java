/*
 * Shows a book one text page at a time, taking its pages from the shared PageFactory. onCreate
 * fetches the chapter list from the book's bookUrl, parses the basic_info array and passes it to
 * PageFactory.openBook, which later calls changePage to fill in the chapter title, page text and
 * counter. The previous, next and catalog buttons drive the factory, and onPause stores the
 * current chapter in preferences and saves the book record.
 */
package com.lorreto.booksdkmodule.bookRead.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.R;
import com.lorreto.booksdkmodule.bookRead.entity.BookChapterEntity;
import com.lorreto.booksdkmodule.bookRead.entity.BookList;
import com.lorreto.booksdkmodule.bookRead.fragment.CatalogFragment;
import com.lorreto.booksdkmodule.bookRead.utils.PageFactory;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 阅读电子书：按页翻，目录跳章；离开时把读到的章节记在"CharterPage"
 */
public class BookReadActivity extends BaseActivity implements View.OnClickListener, PageFactory.PageEvent {
    private static final String BOOK = "bookList";
    private TextView read_chapter_tv, read_content_tv, read_page_tv;
    private View read_catalog_fl;
    private BookList bookList;
    private PageFactory pageFactory;

    /**
     * mode 0 书城，1 多屏；打开后以请求码2返回
     */
    public static void openBook(BookList bookList, Activity activity, int mode) {
        // The book travels as a Serializable extra under BOOK, and onCreate reads it back from
        // there.
        Intent intent = new Intent(activity, BookReadActivity.class);
        intent.putExtra(BOOK, bookList);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookread_layout);
        // The extra has to be present; without it, the bookList calls below throw.
        bookList = (BookList) getIntent().getSerializableExtra(BOOK);
        pageFactory = PageFactory.getInstance();
        TopBarView topBarView = new TopBarView(getWindow().getDecorView());
        topBarView.tobar_title_tv.setText(bookList.getBookname());
        topBarView.topbar_back_iv.setOnClickListener(this);
        read_chapter_tv = (TextView) findViewById(R.id.read_chapter_tv);
        read_content_tv = (TextView) findViewById(R.id.read_content_tv);
        read_page_tv = (TextView) findViewById(R.id.read_page_tv);
        read_catalog_fl = findViewById(R.id.read_catalog_fl);
        findViewById(R.id.read_pre_tv).setOnClickListener(this);
        findViewById(R.id.read_next_tv).setOnClickListener(this);
        findViewById(R.id.read_catalog_tv).setOnClickListener(this);
        // Set before anything can fail, so the caller gets RESULT_OK however this screen closes,
        // including the load-error path.
        setResult(RESULT_OK);
        OkHttpClientManager.postAsyn(bookList.getBookUrl(), this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Without a chapter list there is nothing to read, so the screen closes after the
                // toast.
                Toast.makeText(BookReadActivity.this, "章节加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResponse(Object response) {
                // The basic_info array of the response becomes the chapter list; PageFactory then
                // loads the saved chapter and reports its first page through changePage.
                List<BookChapterEntity> chapters = JSON.parseObject(response.toString()).getJSONArray("basic_info").toJavaList(BookChapterEntity.class);
                pageFactory.openBook(BookReadActivity.this, bookList, chapters, BookReadActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.read_pre_tv) {
            pageFactory.prePage();
        } else if (id == R.id.read_next_tv) {
            pageFactory.nextPage();
        } else if (id == R.id.read_catalog_tv) {
            if (read_catalog_fl.getVisibility() == View.VISIBLE) {
                read_catalog_fl.setVisibility(View.GONE);
            } else {
                // Each opening of the catalog builds a new fragment from the factory's current
                // chapter list.
                getSupportFragmentManager().beginTransaction().replace(R.id.read_catalog_fl, CatalogFragment.newInstance(pageFactory.getChapters())).commit();
                read_catalog_fl.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other registered click, which is the top bar's back arrow, closes the screen.
            finish();
        }
    }

    @Override
    public void changePage(String chapterName, String page, int pageIndex, int pageCount) {
        read_catalog_fl.setVisibility(View.GONE);
        read_chapter_tv.setText(chapterName);
        read_content_tv.setText(page);
        // pageIndex is zero-based, so index 0 of 5 pages shows 1/5.
        read_page_tv.setText((pageIndex + 1) + "/" + pageCount);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // bookList is the same object that PageFactory updates on each chapter load, so save()
        // persists the chapter now on screen along with the preference entry.
        SharedPreferencesUtil.getInstance().putInt("CharterPage", pageFactory.getCurrentCharter());
        bookList.save();
    }
}
