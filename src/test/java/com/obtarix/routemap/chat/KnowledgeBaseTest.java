/*
 * Opens the knowledge base the way a display card in the chat does, then checks articles, votes,
 * the list and search against the in-process ChatServer. tapCardArticle builds a card row by hand
 * in a ChatActivity, clicks it and starts ArticlesActivity from the intent that click recorded;
 * top reads the front screen from the child fragment manager of that activity's first fragment.
 * Articles are added with addArticle, whose returned id is what the card link carries, and the
 * server's view and vote counts confirm what the screens sent. waitFor advances looper time and
 * also sleeps, so work on other threads gets real time to finish.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ArticleFragment;
import app.chat.ui2.ArticleHolder;
import app.chat.ui2.DisplayCardView3;
import app.knowledgebase.ui.ArticleListFragment;
import chat.ui.MultiViewAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The knowledge base as the chat opens it: a display card's article link (ClickDispatcher 15 -> ArticlesActivity). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** Taps the article link of a display card on the chat screen; returns the knowledge base it opens. */
    private ArticlesActivity tapCardArticle(String articleId, String title) {
        // The chat activity serves as the context for the card and as the activity whose next
        // started intent is read.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chid", "temp_chid")).setup().visible().get();
        FrameLayout parent = new FrameLayout(chat);
        // The card gets a detached FrameLayout as its view; its single link is a map from article
        // id to title.
        DisplayCardView3 card = new DisplayCardView3(new FrameLayout(chat));
        LinkedTreeMap<String, String> link = new LinkedTreeMap<>();
        link.put(articleId, title);
        // View type 5 goes both to the adapter and to onCreateViewHolder, and the holder that
        // comes back is cast to ArticleHolder.
        MultiViewAdapter links = new MultiViewAdapter(card, new ArrayList<>(Collections.singletonList(link)), 5);
        ArticleHolder row = (ArticleHolder) links.onCreateViewHolder(parent, 5);
        // Binding position 0 attaches the link to the row, so the container's click has an article
        // to open.
        links.onBindViewHolder(row, 0);
        row.container.performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ArticlesActivity.class, next).setup().visible().get();
    }

    /** The views count a list row shows. */
    private static String views(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        // Null when the row is not bound yet, which callers compare as simply not matching.
        return item == null ? null : ((TextView) item.findViewById(R.id.kb_item_views)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds, each advancing the looper 100 ms and sleeping 20 ms, so about 10 s
        // of looper time and 2 s of real time; the final assert fails the test if done still does
        // not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The knowledge base's screen in front (its list or an article). */
    static Fragment top(ArticlesActivity kb) {
        // The last fragment in the child manager is the one in front; an empty list makes the
        // indexing throw.
        List<Fragment> stacked = kb.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        return stacked.get(stacked.size() - 1);
    }

    private static List<String> rows(ArticleListFragment list) {
        RecyclerView recycler = list.requireView().findViewById(R.id.kb_list);
        List<String> titles = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so a row scrolled out of view is
        // not listed.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.kb_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void articleFromChatCardTakesHelpfulVote() {
        String id = ChatServer.addArticle("Routes", "Export a route as GPX", "<p>Open the route and tap export.</p>");
        ArticlesActivity kb = tapCardArticle(id, "Export a route as GPX");
        // Waits for the article data too, not only the fragment, since the title view is filled
        // from it.
        waitFor(() -> top(kb) instanceof ArticleFragment && ((ArticleFragment) top(kb)).articleData() != null);
        View article = top(kb).requireView();
        assertEquals("Export a route as GPX", ((TextView) article.findViewById(R.id.kb_article_title)).getText().toString());
        // Opening the article counted exactly one view on the server.
        assertEquals(1, ChatServer.article(id).getViewed());

        article.findViewById(R.id.kb_like).performClick();
        // Waits for both the server's count and the screen's copy of the stats, so the count view
        // checked next already shows 1.
        waitFor(() -> ChatServer.article(id).getLiked() == 1 && ((ArticleFragment) top(kb)).articleData().getStats().getLiked() == 1);
        assertEquals("1", ((TextView) article.findViewById(R.id.kb_like_count)).getText().toString());
        assertTrue(article.findViewById(R.id.kb_like_selected).isShown());
        // The thanks message appears after a delay; a second of looper time lets it show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(article.findViewById(R.id.kb_feedback_thanks).isShown());
        // One vote per reading: a second tap on either sends nothing.
        article.findViewById(R.id.kb_dislike).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ChatServer.article(id).getDisliked());

        // "Chat with us" opens the chat screen once the chat is enabled (what the chat's start-up answer stores).
        app.chat.ChatFlags.getPreferences().edit().putBoolean("chat_enabled", true).commit();
        article.findViewById(R.id.kb_article_chat).performClick();
        Intent chat = Shadows.shadowOf(kb).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on temp_chid.
        assertEquals("temp_chid", chat.getStringExtra("chid"));
    }

    @Test
    public void listShowsServerArticlesAndSearches() {
        String id = ChatServer.addArticle("Maps", "Offline maps", "<p>Download a region.</p>");
        ChatServer.addArticle("Maps", "Map styles", "<p>Pick a style.</p>");
        ChatServer.addArticle("Account", "Delete your account", "<p>Settings, account.</p>");
        ArticlesActivity kb = tapCardArticle(id, "Offline maps");
        // Waits for the server's view count so the reading is counted before going back.
        waitFor(() -> top(kb) instanceof ArticleFragment && ChatServer.article(id).getViewed() == 1);
        // Back leaves the article for the knowledge base's list: the server's categories first.
        kb.onBackPressed();
        waitFor(() -> top(kb) instanceof ArticleListFragment && rows((ArticleListFragment) top(kb)).contains("Account"));
        ArticleListFragment list = (ArticleListFragment) top(kb);
        assertTrue(rows(list).containsAll(List.of("Maps", "Account")));

        // Switches the list from categories to articles.
        list.requireView().findViewById(R.id.articlesButton).performClick();
        waitFor(() -> rows(list).contains("Delete your account"));
        assertTrue(rows(list).containsAll(List.of("Offline maps", "Map styles", "Delete your account")));
        // The list was read again when the article closed: it counts the reading.
        RecyclerView shown = list.requireView().findViewById(R.id.kb_list);
        // The count uses the singular "1 view" for one reading.
        waitFor(() -> "1 view".equals(views(shown, rows(list).indexOf("Offline maps"))));
        assertEquals("1 view", views(shown, rows(list).indexOf("Offline maps")));

        ((EditText) list.requireView().findViewById(R.id.kb_search)).setText("offline");
        waitFor(() -> rows(list).equals(List.of("Offline maps")));

        // A category opens as a list of its own articles.
        ((EditText) list.requireView().findViewById(R.id.kb_search)).setText("");
        list.requireView().findViewById(R.id.subCategoryButton).performClick();
        waitFor(() -> rows(list).contains("Maps"));
        RecyclerView recycler = list.requireView().findViewById(R.id.kb_list);
        // Clicks the child at the category's index, which relies on rows returning titles in child
        // order.
        recycler.getChildAt(rows(list).indexOf("Maps")).performClick();
        // A new list fragment opens over the old one, holding only the two Maps articles.
        waitFor(() -> top(kb) != list && top(kb) instanceof ArticleListFragment
                && rows((ArticleListFragment) top(kb)).size() == 2);
        assertTrue(rows((ArticleListFragment) top(kb)).containsAll(List.of("Offline maps", "Map styles")));
    }

    @Test
    public void unknownArticleLeavesForTheList() {
        ArticlesActivity kb = tapCardArticle("no-such-article", "Gone");
        // The article was stacked over the list, and the server's "no such article" took it off again.
        Fragment host = kb.getSupportFragmentManager().getFragments().get(0);
        // Needs one back stack entry and the list in front at the same time; the activity does not
        // finish on the error, and the list keeps its view.
        waitFor(() -> host.getChildFragmentManager().getBackStackEntryCount() == 1 && top(kb) instanceof ArticleListFragment);
        assertFalse(kb.isFinishing());
        assertNotNull(((ArticleListFragment) top(kb)).getView());
    }
}
