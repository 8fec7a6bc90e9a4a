/*
 * Checks the search screen's keyword history and how it hands off to the commodity list.
 * openSearch opens a fresh search screen into search and returns its history list text. searchFor
 * types a keyword and submits it through the keyboard action. listShown confirms that search
 * finished and started the list, then builds, opens and destroys that list to read its results.
 * The tests check that keywords are kept trimmed and newest first, and that each signed-in user
 * has a history apart from the signed-out one. They also check that a kept keyword searches again
 * and moves to the top, that clearing empties the history, and that a blank keyword is not kept.
 */
package com.ralnodor.youji.presenter.serach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.commodity.CommodityListViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchViewAtyTest extends ScreenTest {

    private static final String EMPTY = "暂无搜索历史";

    private SearchViewAty search;

    /** Opens search (route 25, no Init event) and shows what its list holds. */
    private String openSearch() {
        // The null event opens search without any init event.
        search = open(SearchViewAty.class, null);
        return texts(search.findViewById(R.id.recycler_sub_container));
    }

    /** Types the keyword, submits it and returns what the commodity list it opens shows. */
    private String searchFor(String keyword) {
        EditText input = (EditText) search.findViewById(R.id.edit_search_input);
        input.setText(keyword);
        // The search is started through the editor action, as the keyboard's search key would
        // start it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return listShown();
    }

    /**
     * What the commodity list that search opened shows. It is closed then, as the user leaves it,
     * so that it takes no later search's event.
     */
    private String listShown() {
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CommodityListViewAty.class.getName(), next.getComponent().getClassName());
        // The list is built from the intent that search started, so it carries whatever search put
        // into it.
        ActivityController<CommodityListViewAty> list = Robolectric.buildActivity(CommodityListViewAty.class, next);
        // The wait ends once the list shows its end-of-list text.
        String shown = waitForText(open(list).findViewById(R.id.recycler_container), "已经到底了");
        list.pause().stop().destroy();
        return shown;
    }

    @Test
    public void aKeywordIsSavedAndOpensTheCommodityListWithIt() {
        assertEquals(EMPTY + " |", openSearch());
        String found = searchFor(" 小米 ");
        // The spaces around the keyword are dropped, as the history below shows it without them.
        assertTrue(found, found.startsWith("小米6 6+64G 陶瓷黑 9成新 | YJ-MI6-0003 |") && !found.contains("iPhone"));
        openSearch();
        searchFor("iphone");
        // History lists the newest keyword first.
        assertEquals("搜索历史 | iphone | 小米 | 清除搜索历史 |", openSearch());
    }

    @Test
    public void theHistoryIsTheSignedInUsersOrTheEmptyUsers() {
        openSearch();
        searchFor("vivo");
        signIn();
        // Signing in switches to that user's own history, still empty.
        assertEquals(EMPTY + " |", openSearch());
        searchFor("OPPO");
        assertEquals("搜索历史 | OPPO | 清除搜索历史 |", openSearch());
        VoidAnswer logout = new VoidAnswer();
        env.logout(logout);
        await(logout);
        // After logout the signed-out history returns with the keyword searched before signing in.
        assertEquals("搜索历史 | vivo | 清除搜索历史 |", openSearch());
    }

    @Test
    public void aKeptKeywordSearchesAgainAndClearingEmptiesTheHistory() {
        openSearch();
        searchFor("vivo");
        openSearch();
        searchFor("OPPO");
        openSearch();
        // Tapping a kept keyword fills the input and starts the search without the editor action,
        // so the list is read directly.
        withText(search.findViewById(R.id.recycler_sub_container), "vivo").performClick();
        assertEquals("vivo", ((EditText) search.findViewById(R.id.edit_search_input)).getText().toString());
        String found = listShown();
        assertTrue(found, found.startsWith("vivoX20") && !found.contains("OPPO"));
        // The repeated keyword moves to the top instead of being added twice.
        assertEquals("搜索历史 | vivo | OPPO | 清除搜索历史 |", openSearch());

        withText(search.findViewById(R.id.recycler_sub_container), "清除搜索历史").performClick();
        // Clearing empties the list in place, and reopening shows the history was removed, not
        // only hidden.
        assertEquals(EMPTY + " |", texts(search.findViewById(R.id.recycler_sub_container)));
        assertEquals(EMPTY + " |", openSearch());
    }

    @Test
    public void aBlankKeywordIsNotKeptAndListsEverything() {
        openSearch();
        String found = searchFor("   ");
        // A blank keyword lists items from across the catalogue instead of filtering.
        assertTrue(found, found.contains("iPhone8") && found.contains("vivoX20"));
        assertEquals(EMPTY + " |", openSearch());
    }
}
