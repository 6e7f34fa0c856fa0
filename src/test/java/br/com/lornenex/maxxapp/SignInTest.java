/*
 * With a school chosen, launch lands on AppMatricula, and each test signs in against
 * wscheck_senha. The tests check what is kept: the matricula preference, the token sent to wstoken
 * together with the CPF, and the registrations that GetAllUsersActivity lists.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends RunningApp {

    @Before
    public void schoolIsChosen() {
        chooseSchool();
    }

    private static void signIn(AppMatricula screen, String matricula, String senha) {
        ((EditText) screen.findViewById(R.id.etmatricula)).setText(matricula);
        ((EditText) screen.findViewById(R.id.etsenha)).setText(senha);
        // The fields are filled directly before btnstore is tapped.
        screen.findViewById(R.id.btnstore).performClick();
    }

    @Test
    public void rightPairIsStoredAndSendsToken() throws Exception {
        AppMatricula screen = (AppMatricula) launch();
        signIn(screen, "1001", "abc123");
        // Waits for the toast shown after the token has been accepted.
        waitFor(() -> "Inserido com token!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1001", prefs().getString("PrefMatricula", null));
        // The service recorded the token from FirebaseInstanceId and the CPF 12345678909 that
        // chooseSchool stored.
        assertArrayEquals(new String[]{FirebaseInstanceId.getInstance().getToken(), "12345678909"},
                service.tokenOf("1001"));
        assertTrue(screen.isFinishing());
        // A successful sign-in finishes this screen and opens the list of stored registrations.
        assertTrue(next(screen) instanceof GetAllUsersActivity);
    }

    @Test
    public void wrongPasswordStoresNothing() throws Exception {
        AppMatricula screen = (AppMatricula) launch();
        signIn(screen, "1001", "errada");
        // For a wrong senha, wscheck_senha answers tag 0.
        waitFor(() -> "Matricula ou Senha Inválida!".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertFalse(prefs().contains("PrefMatricula"));
        // Neither the preference nor the local database receives anything.
        assertEquals(0, new DatabaseHelper(screen).getAllUsers().size());
    }

    @Test
    public void storedRegistrationsListEachSignIn() throws Exception {
        AppMatricula first = (AppMatricula) launch();
        signIn(first, "1001", "abc123");
        // Each successful sign-in shows two toasts, so counts 2 and 4 mark the end of the first
        // and second sign-in.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        next(first);
        // The first screen has finished, so the second sign-in starts a new AppMatricula directly.
        AppMatricula second = (AppMatricula) open(new Intent(RuntimeEnvironment.getApplication(), AppMatricula.class));
        signIn(second, "1002", "xyz789");
        waitFor(() -> ShadowToast.shownToastCount() == 4);

        GetAllUsersActivity list = (GetAllUsersActivity) next(second);
        ListView rows = list.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 holds the second sign-in, so the rows appear in the order they were stored.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Matricula: 1002", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Senha: xyz789", ((TextView) row.findViewById(R.id.hobby)).getText().toString());
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertEquals(MenuPrincipal.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
