/*
 * A process-wide singleton that fetches one chapter at a time over HTTP, cuts its text into
 * fixed-size pages and pushes the current page to a PageEvent. openBook resets the shared state
 * and loads the saved chapter. nextPage and prePage move through the page list and cross chapter
 * edges through loadChapter, whose response replaces the pages and current chapter before showPage
 * reports. Because the instance is shared, each openBook replaces the context, book, chapters and
 * listener that earlier callers set.
 */
package com.lorreto.booksdkmodule.bookRead.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.bookRead.entity.BookChapterEntity;
import com.lorreto.booksdkmodule.bookRead.entity.BookContentEntity;
import com.lorreto.booksdkmodule.bookRead.entity.BookList;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页：取一章的文字交给BookUtil，按行切成每页PAGE_LINES行、每行LINE_CHARS个字
 */
public class PageFactory {
    public static final int LINE_CHARS = 16;
    public static final int PAGE_LINES = 14;
    private static PageFactory pageFactory;

    private Context mContext;
    private BookList bookList;
    private List<BookChapterEntity> chapters = new ArrayList<>();
    private BookUtil bookUtil;
    private List<String> pages = new ArrayList<>();
    private int currentCharter;
    private int currentPage;
    private PageEvent pageEvent;
    /**
     * Bumped by each openBook; a chapter response carrying an older value is dropped, so it cannot
     * repaint a book opened since.
     */
    private int bookGeneration;

    public interface PageEvent {
        void changePage(String chapterName, String page, int pageIndex, int pageCount);
    }

    public static synchronized PageFactory getInstance() {
        if (pageFactory == null) {
            pageFactory = new PageFactory();
        }
        return pageFactory;
    }

    /**
     * 打开书，从书记下的章节读起
     */
    public void openBook(Context context, BookList book, List<BookChapterEntity> chapterList, PageEvent event) {
        mContext = context;
        bookList = book;
        chapters = chapterList;
        pageEvent = event;
        bookGeneration++;
        bookUtil = new BookUtil();
        pages.clear();
        // A saved chapter at or past the end of the new chapter list restarts at chapter 0.
        ChapterchangeChapter(book.getChapterpage() < chapterList.size() ? book.getChapterpage() : 0);
    }

    public List<BookChapterEntity> getChapters() {
        return chapters;
    }

    public int getCurrentCharter() {
        return currentCharter;
    }

    /**
     * 跳到某一章的第一页
     */
    public void ChapterchangeChapter(int position) {
        loadChapter(position, false);
    }

    /**
     * Returns true when a page was shown or a chapter load was started, and false only on the last
     * page of the last chapter.
     */
    public boolean nextPage() {
        if (currentPage < pages.size() - 1) {
            currentPage++;
            showPage();
        } else if (currentCharter < chapters.size() - 1) {
            loadChapter(currentCharter + 1, false);
        } else {
            return false;
        }
        return true;
    }

    public boolean prePage() {
        if (currentPage > 0) {
            currentPage--;
            showPage();
        } else if (currentCharter > 0) {
            // Going back a chapter opens it on its last page.
            loadChapter(currentCharter - 1, true);
        } else {
            return false;
        }
        return true;
    }

    private void loadChapter(final int position, final boolean lastPage) {
        final int generation = bookGeneration;
        String url = chapters.get(position).getTjurl();
        if (!url.startsWith("http")) {
            url = IPUtils.BookIP + url;
        }
        // A failed request is ignored, so the page, chapter and saved position stay as they were.
        OkHttpClientManager.postAsyn(url, mContext, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if (generation != bookGeneration) {
                    return;
                }
                // Only the first element of basic_info is used; book_content is preferred, and
                // content is the fallback when it is null.
                BookContentEntity content = JSON.parseObject(response.toString()).getJSONArray("basic_info").getObject(0, BookContentEntity.class);
                try {
                    bookUtil.openBook(bookList, content.getBook_content() != null ? content.getBook_content() : content.getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The chapter and saved position change only after the text has loaded, so a
                // failed read leaves both untouched.
                currentCharter = position;
                bookList.setChapterpage(position);
                splitPages();
                currentPage = lastPage ? pages.size() - 1 : 0;
                showPage();
            }
        });
    }

    private void splitPages() {
        pages.clear();
        bookUtil.setPostition(0);
        StringBuilder page = new StringBuilder();
        int lines = 0;
        char[] line;
        while ((line = bookUtil.nextLine()) != null) {
            String text = new String(line);
            do {
                // Each source line is cut into chunks of at most 16 chars, one display line each,
                // so a 40-char line gives 16, 16 and 8. An empty line still runs the loop once and
                // takes a blank line.
                String part = text.substring(0, Math.min(LINE_CHARS, text.length()));
                text = text.substring(part.length());
                // A page is flushed only when a 15th line arrives, so a chapter of exactly 14
                // lines yields one full page.
                if (lines == PAGE_LINES) {
                    pages.add(page.toString());
                    page.setLength(0);
                    lines = 0;
                }
                page.append(lines > 0 ? "\n" : "").append(part);
                lines++;
            } while (text.length() > 0);
        }
        // The tail is always added, so pages is never empty, even for a chapter with no lines.
        pages.add(page.toString());
    }

    private void showPage() {
        if (pageEvent != null) {
            pageEvent.changePage(chapters.get(currentCharter).getBook_chapter_name(), pages.get(currentPage), currentPage, pages.size());
        }
    }
}
