/*
 * Lists the registrations that DatabaseHelper.getAllUsers returns in the lv list through
 * CustomAdapter. The action bar's up arrow opens MenuPrincipal and finishes this screen.
 */
package br.com.lornenex.maxxapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class GetAllUsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_users);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ListView listView = findViewById(R.id.lv);
        // The database is read once, when the screen is created. Rows stored later appear only
        // when the activity is created again.
        listView.setAdapter(new CustomAdapter(this, new DatabaseHelper(this).getAllUsers()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if  (item.getItemId() == android.R.id.home) {
            // Up starts a new MenuPrincipal rather than going back through the back stack. The
            // call then still falls through to super.
            Intent login = new Intent(GetAllUsersActivity.this, MenuPrincipal.class);
            startActivity(login);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
