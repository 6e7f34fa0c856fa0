/*
 * Runs DatabaseHelper's add, list, update and delete against Robolectric's application context. It
 * also checks how those calls affect the static Constants.matricula.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void registrationsAreAddedListedUpdatedAndDeleted() {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Seeding "anterior" shows that adding and listing leave Constants.matricula unchanged. By
        // the end it reads "1003", the matricula of the updated row.
        Constants.matricula = "anterior";
        long first = store.addUserDetail("1001", "abc123");
        long second = store.addUserDetail("1002", "xyz789");

        List<UserModel> users = store.getAllUsers();
        assertEquals(2, users.size());
        assertEquals("anterior", Constants.matricula);

        // updateUser returns the number of rows changed. That is 1 for the id that addUserDetail
        // returned, and 0 for an id that no row has, such as 999.
        assertEquals(1, store.updateUser((int) second, "1003", "nova"));
        assertEquals(0, store.updateUser(999, "1004", "x"));
        store.deleteUser((int) first);
        users = store.getAllUsers();
        assertEquals(1, users.size());
        assertEquals("nova", users.get(0).getSenha());
        assertEquals("1003", Constants.matricula);
    }
}
