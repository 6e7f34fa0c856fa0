package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import schoolservice.SchoolWebService;

/** The app as its launcher starts it, against the school web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    protected SchoolWebService service;

    @Before
    public void startService() throws Exception {
        service = SchoolWebService.start(System.getProperty("webservice.data"));
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The launcher activity that the manifest names, and the screens it hands on to while it finishes. */
    protected static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (screen.isFinishing()) {
            screen = next(screen);
        }
        return screen;
    }

    /** The screen that this one started. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return open(intent);
    }

    protected static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, where Volley and AsyncTask answer, until done or 10 seconds pass. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MenuPrincipal.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The settings that choosing the stand-in's school stores. */
    protected static void chooseSchool() {
        prefs().edit().putString("PrefCNPJ", "12345678000195").putString("PrefCPF", "12345678909")
                .putString("PrefEscola", "Colégio Exemplo").putString("PrefLINK", "escola.school.example").commit();
    }
}
