/*
 * Checks where launch ends, given the stored preferences. With none, it ends on AppEscola titled
 * "Portal do Aluno" with its four input views. With only PrefCNPJ, it ends on AppMatricula.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartRoutingTest extends RunningApp {

    @Test
    public void freshInstallOpensSchoolChoice() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof AppEscola);
        assertEquals("Portal do Aluno", ((AppEscola) screen).getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.EdtCnpj, R.id.EdtCpf, R.id.opcao, R.id.BtnGravar}) {
            assertNotNull(screen.findViewById(id));
        }
    }

    @Test
    public void schoolWithoutStudentOpensSignIn() throws Exception {
        // A CNPJ alone is enough to skip the school choice, even with no CPF or link stored.
        prefs().edit().putString("PrefCNPJ", "12345678000195").commit();
        assertTrue(launch() instanceof AppMatricula);
    }
}
