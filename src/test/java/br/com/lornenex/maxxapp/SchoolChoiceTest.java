/*
 * Starts from a fresh install and fills in AppEscola against the web service's wsescola page. A
 * known CNPJ stores the school's settings, then moves on to MenuPrincipal and from there to
 * AppMatricula. An unknown CNPJ shows a toast and stores nothing.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SchoolChoiceTest extends RunningApp {

    private static void type(EditText field, String keys) {
        // Appending one character at a time lets a formatter that watches each change see the
        // input as typed. In this way 14 digits show as 12.345.678/0001-95.
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    @Test
    public void knownSchoolIsStoredAndOpensMenu() throws Exception {
        AppEscola screen = (AppEscola) launch();
        EditText cnpj = screen.findViewById(R.id.EdtCnpj);
        type(cnpj, "12345678000195");
        assertEquals("12.345.678/0001-95", cnpj.getText().toString());
        type(screen.findViewById(R.id.EdtCpf), "12345678909");
        ((CheckBox) screen.findViewById(R.id.opcao)).setChecked(true);
        screen.findViewById(R.id.BtnGravar).performClick();
        // The wsescola answer arrives on the main looper, and the screen finishes only once the
        // settings are stored.
        waitFor(screen::isFinishing);

        // The CNPJ is stored as bare digits, without the mask. The school name and link come from
        // the wsescola answer, and PrefOpcao "1" comes from the checked box.
        assertEquals("12345678000195", prefs().getString("PrefCNPJ", null));
        assertEquals("12345678909", prefs().getString("PrefCPF", null));
        assertEquals("Colégio Exemplo", prefs().getString("PrefEscola", null));
        assertEquals("escola.school.example", prefs().getString("PrefLINK", null));
        assertEquals("1", prefs().getString("PrefOpcao", null));
        MenuPrincipal menu = (MenuPrincipal) next(screen);
        // The menu's title is the stored school name. With no matricula stored yet, the menu hands
        // on to AppMatricula.
        assertEquals("Colégio Exemplo", menu.getSupportActionBar().getTitle());
        assertTrue(next(menu) instanceof AppMatricula);
    }

    @Test
    public void unknownSchoolShowsToastAndStays() throws Exception {
        AppEscola screen = (AppEscola) launch();
        type(screen.findViewById(R.id.EdtCnpj), "11111111000111");
        screen.findViewById(R.id.BtnGravar).performClick();
        // For this CNPJ, the service answers status 0.
        waitFor(() -> "Não foi possível encontrar dados da escola informada.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(prefs().contains("PrefCNPJ"));
    }
}
