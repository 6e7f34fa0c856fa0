/*
 * Drives MenuPrincipal through RunningApp's launch, with a school chosen and student 1001 saved in
 * preferences. The tests check the list built from the web service's wsmenu answer and which rows
 * react to taps. They also check the portal URL that a known row opens and the four items of the
 * options menu.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import schoolservice.SchoolWebService;

public class MenuTest extends RunningApp {

    @Before
    public void studentIsSignedIn() {
        chooseSchool();
        prefs().edit().putString("PrefMatricula", "1001").commit();
    }

    private static ListView menuList(MenuPrincipal menu) throws InterruptedException {
        ListView list = menu.findViewById(R.id.list);
        // The adapter is set only once the wsmenu answer has been handled on the main looper, so
        // waitFor runs the looper until then. An answer with no usable entries still sets an
        // adapter, one with zero rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void menuListsEveryEntryWithItsIcon() throws Exception {
        ListView list = menuList((MenuPrincipal) launch());
        // Three rows come from the data file named by webservice.data. Row 0, Boletim, has an
        // icon. Row 2, Biblioteca, is left with no drawable.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Boletim", ((TextView) first.findViewById(R.id.txt)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.img)).getDrawable());
        View unknown = list.getAdapter().getView(2, null, list);
        assertEquals("Biblioteca", ((TextView) unknown.findViewById(R.id.txt)).getText().toString());
        assertNull(((ImageView) unknown.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void menuAnswerThatIsNotJsonOrNoAnswerLeavesListEmpty() throws Exception {
        // Without the context, the server answers this path with an error page instead of the menu
        // JSON. Stopping the service then leaves no answer at all. Both cases end in an empty
        // list.
        service.server.removeContext("/webservice/wsmenu.php");
        assertEquals(0, menuList((MenuPrincipal) launch()).getAdapter().getCount());
        service.stop();
        assertEquals(0, menuList((MenuPrincipal) launch()).getAdapter().getCount());
    }

    @Test
    public void entryWithoutTagDoesNothingOnTap() throws Exception {
        service.server.removeContext("/webservice/wsmenu.php");
        // The only entry has a link but no tag, so tapping it must leave the menu open.
        service.server.createContext("/webservice/wsmenu.php", exchange -> SchoolWebService.send(exchange,
                "{\"dados\":[{\"link\":\"https://escola.school.example/avisos.php\"}]}"));
        MenuPrincipal menu = (MenuPrincipal) launch();
        menuList(menu).performItemClick(null, 0, 0);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void knownEntryOpensPortalPageForStudent() throws Exception {
        MenuPrincipal menu = (MenuPrincipal) launch();
        ListView list = menuList(menu);
        // Row 2 starts nothing. Row 0 finishes the menu and opens ScrWebview on the Boletim link,
        // completed with the stored matricula 1001.
        list.performItemClick(null, 2, 0);
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        assertTrue(menu.isFinishing());
        ScrWebview page = (ScrWebview) next(menu);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://escola.school.example/boletim.php?ID=1001", shadowOf(webView).getLastLoadedUrl());
        // The page's up arrow leads back to MenuPrincipal.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertEquals(MenuPrincipal.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuItemsDoTheirWork() throws Exception {
        MenuPrincipal menu = (MenuPrincipal) launch();
        menuList(menu);
        RoboMenu options = new RoboMenu(menu);
        // onCreateOptionsMenu is called by hand on a RoboMenu so that the inflated items can be
        // counted and looked up.
        menu.onCreateOptionsMenu(options);
        assertEquals(4, options.size());

        // Robolectric's getNextStartedActivity removes the intent it returns. Each check therefore
        // sees only what the click just before it started: nothing for the token toast,
        // GetAllUsersActivity for hibrido, AppEscola for normal.
        assertTrue(menu.onOptionsItemSelected(options.findItem(R.id.action_settings)));
        shadowOf(menu).clickMenuItem(R.id.action_token);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf(menu).clickMenuItem(R.id.action_hibrido);
        assertEquals(GetAllUsersActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).clickMenuItem(R.id.action_normal);
        assertEquals(AppEscola.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
