/*
 * Drives the search screen under Robolectric against the local StubServer. setUp opens the screen
 * the way other modules do, through the Router service interface. It then checks that the started
 * intent resolves to SearchActivity and builds the activity from that same intent. Each test types
 * or speaks a keyword and reads the pager's tabs. Results arrive asynchronously, so every read
 * goes through shown, which waits until a page holding the given row id is attached and then
 * collects its texts. Pages are found by that row id, not by child index.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.answered;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.ibookapp.Search.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept so tests can read the server's request log and build absolute addresses with its url
     * method.
     */
    private StubServer server;
    private SearchActivity search;
    private ViewPager pager;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // the other modules open the search page through the router
        new Router(RuntimeEnvironment.getApplication()).create(RouterService.class).starSearchActivity();
        // Resolving the intent through the package manager proves that the router's address is
        // declared for SearchActivity, not just that some intent was fired.
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so the views looked up
        // below already exist.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        pager = search.findViewById(R.id.search_viewpager);
        box = search.findViewById(R.id.search_et);
    }

    @Test
    public void aKeywordListsTheMatchesOfEachTab() throws Exception {
        type("诗");
        assertEquals(Arrays.asList("古诗词鉴赏", "共3级"), shown(R.id.learn_search_name));
        // Moving to another tab makes that tab show its own results for the same keyword, which
        // the next shown call waits for.
        pager.setCurrentItem(1);
        assertEquals(Arrays.asList("唐诗三百首", "唐代诗歌选本"), shown(R.id.listenbook_search_name));
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("诗经", "作者:佚名", "最早的诗歌总集", "￥18.00"), shown(R.id.book_search_name));
        // Pins the request shape: a POST with the keyword percent-encoded in the path and a
        // trailing segment of 1.
        assertTrue(server.log.toString(), server.log.contains("POST /fsdc/api/elib/search/book/%E8%AF%97/1"));
    }

    @Test
    public void aResultOpensItsDetailsThroughTheRouter() throws Exception {
        // the details screens are not in the build yet: stand in a target for each address
        for (String host : new String[]{"learndetails", "listenbookdetails", "bookdetails"}) {
            // Each made-up component gets an ACTION_VIEW filter on scheme ibook with the host as
            // its authority, so the router's intents for that host resolve. The null port matches
            // any port.
            ComponentName target = new ComponentName(search, "details." + host);
            shadowOf(search.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("ibook");
            filter.addDataAuthority(host, null);
            shadowOf(search.getPackageManager()).addIntentFilterForActivity(target, filter);
        }
        type("西游");
        // Called only for its wait: the returned texts are ignored, and page() below is safe to
        // use once it returns.
        shown(R.id.learn_search_name);
        page(R.id.learn_search_name).getChildAt(0).performClick();
        // The route URI carries the tapped item's fields as query parameters, which the asserts
        // read back.
        Uri learn = nextStarted().getData();
        assertEquals("learndetails", learn.getHost());
        assertEquals("2005", learn.getQueryParameter("vod_id"));
        // The image URL is expected to be absolute on the local server, which server.url builds
        // from the relative path.
        assertEquals(server.url("img/course_2005.png"), learn.getQueryParameter("image_url"));

        pager.setCurrentItem(1);
        shown(R.id.listenbook_search_name);
        page(R.id.listenbook_search_name).getChildAt(0).performClick();
        Uri listen = nextStarted().getData();
        assertEquals("listenbookdetails", listen.getHost());
        assertEquals("3003", listen.getQueryParameter("con_id"));
        assertEquals("西游记故事", listen.getQueryParameter("listen_name"));

        pager.setCurrentItem(2);
        shown(R.id.book_search_name);
        page(R.id.book_search_name).getChildAt(0).performClick();
        Uri book = nextStarted().getData();
        assertEquals("bookdetails", book.getHost());
        // the details screen puts the server address before it
        assertEquals("fsdc/api/elib/bookshop/det/1002", book.getQueryParameter("Content_Ip"));
    }

    @Test
    public void voiceFillsTheBoxAndSearches() throws Exception {
        // The speak button opens the dialog that speak() fills in and confirms.
        search.findViewById(R.id.search_speak).performClick();
        speak("古诗");
        assertEquals("古诗", box.getText().toString());
        assertEquals(Arrays.asList("古诗词鉴赏", "共3级"), shown(R.id.learn_search_name));
    }

    @Test
    public void anEmptyKeywordIsNotSearchedTypedOrSpoken() throws Exception {
        // A keyword of spaces only must count as empty, so it has to be trimmed before the check.
        type("  ");
        pager.setCurrentItem(1);
        // Running the posted main-looper work first means a request made late would already be in
        // the log when it is checked.
        shadowOf(search.getMainLooper()).idle();
        assertTrue(server.log.toString(), server.log.isEmpty());

        search.findViewById(R.id.search_speak).performClick();
        speak("");
        answered();
        assertTrue(server.log.toString(), server.log.isEmpty());
    }

    @Test
    public void anAnswerGoesToTheTabThatAskedForIt() throws Exception {
        type("西游");
        // swiped on before the learn tab's answer came
        pager.setCurrentItem(1);
        // The learn tab still holds its 西游 results after the pager moved on, so an answer must
        // reach the tab that sent the request, not the tab now showing.
        assertEquals(Arrays.asList("西游记名著导读", "共5级"), shown(R.id.learn_search_name));
        assertEquals(Arrays.asList("西游记故事", "师徒四人西天取经"), shown(R.id.listenbook_search_name));
    }

    /** Types the keyword and presses Enter, as a keyboard does. */
    private void type(String keyword) {
        box.setText(keyword);
        // Only the ACTION_DOWN Enter event is sent, so the screen has to act on the key-down
        // alone.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Says the words into the speech stand-in's dialog. */
    private void speak(String words) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(words);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the search that the positive button queued, so callers can check the box and
        // the results straight away.
        shadowOf(search.getMainLooper()).idle();
    }

    /** The texts of the tab whose rows hold the view id, once it has rows. */
    private List<String> shown(int rowId) throws Exception {
        // page returns null until a pager child holding the id is attached, so this polls until
        // the tab has rendered.
        waitFor(() -> page(rowId) != null);
        return texts(page(rowId));
    }

    private ViewGroup page(int rowId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // findViewById searches the child's whole subtree, so the first child holding the id
            // anywhere in it is taken as the tab.
            if (pager.getChildAt(i).findViewById(rowId) != null) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search that tests the view itself before its children. It returns the first
     * match, or null when none is found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof check in the loop condition guards the cast, so a leaf view ends the loop
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
