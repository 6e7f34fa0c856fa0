/*
 * Shows, in a WebView, the portal page that MenuPrincipal chose for the signed-in student. The up
 * arrow returns to MenuPrincipal in the same way as in GetAllUsersActivity.
 */
package br.com.lornenex.maxxapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class ScrWebview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrwebview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // MenuPrincipal leaves the chosen link ending in "?ID=": the student's matricula completes it.
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps taps on links inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.vlink + Constants.matricula);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if  (item.getItemId() == android.R.id.home) {
            // Leaving through a new MenuPrincipal and finish means this page is not kept under the
            // menu.
            Intent login = new Intent(ScrWebview.this, MenuPrincipal.class);
            startActivity(login);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
