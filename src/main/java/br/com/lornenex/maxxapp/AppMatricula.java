/*
 * Checks a student's registration number and password against the school's server and, when
 * accepted, stores them locally, registers the device's Firebase token and opens
 * GetAllUsersActivity. It depends on Constants.vlink having been set by the school lookup, and
 * loads the CPF saved under the same preferences. The button puts a check URL into ENVIA_TOKEN and
 * calls JSON_CHECK_SENHA, whose response goes to ParseJSonSenha. On tag 1 that method overwrites
 * ENVIA_TOKEN with a token-registration URL and calls JSON_TOKEN, whose response goes to ParseJSon
 * and only produces a toast.
 */
package br.com.lornenex.maxxapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMatricula extends AppCompatActivity {

    /**
     * One field is shared by both requests; each method replaces it before queuing.
     */
    JsonArrayRequest RequestOfJSonArray;
    RequestQueue requestQueue;
    private DatabaseHelper databaseHelper;
    private Button btnStore, btnGetall;
    private EditText etmatricula,etsenha;
    private FirebaseAuth mFirebaseAuth;
    /**
     * Holds the URL the next request will send: first the password check, then the token
     * registration, so it has to be assigned before either request method runs.
     */
    String ENVIA_TOKEN = "";
    String CampoTag = "tag";
    String CampoNome = "nome";
    /**
     * Result of the last password check, parsed from the "tag" string; 1 means accepted.
     */
    Integer tag = 0;
    String HTTP_JSON_URL ;
    public static final String PREFS_NAME="CONFIG";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmatricula);
        mFirebaseAuth= FirebaseAuth.getInstance();
        // getToken can return null until Firebase has a token; the repeat call tries once more.
        Constants.token = FirebaseInstanceId.getInstance().getToken();
        if (Constants.token== null)
            Constants.token= FirebaseInstanceId.getInstance().getToken();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String Pref_escola = settings.getString("PrefEscola", "");

        if (Pref_escola.length() > 0)  {
            getSupportActionBar().setTitle(Pref_escola);
        }  else {
            getSupportActionBar().setTitle("Portal do Aluno");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Receives the accepted registration number and password in ParseJSonSenha.
        databaseHelper = new DatabaseHelper(this);

        btnStore       = findViewById(R.id.btnstore);

        etmatricula = findViewById(R.id.etmatricula);
        etsenha     = findViewById(R.id.etsenha);
        etmatricula.requestFocus();

        // Both values were saved by the school lookup screen; cpf is appended to the
        // token-registration URL later.
        Constants.vcnpj   = settings.getString("PrefCNPJ", "");
        Constants.cpf     = settings.getString("PrefCPF", "");


        btnStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Validate the credentials against the school's server
                String NovoHost = Constants.vlink + "/webservice/wscheck_senha.php?MATRICULA="+Uri.encode(etmatricula.getText().toString())+"&SENHA="+Uri.encode(etsenha.getText().toString());
                // Both inputs go through Uri.encode, so a password such as "a b&c" travels as
                // "a%20b%26c" and cannot split the query string.
                ENVIA_TOKEN = "https://"+NovoHost;
                JSON_CHECK_SENHA();

            }
        });




    }

    /**
     * Back is ignored; the Up button is the way out of this screen.
     */
    @Override
    public void onBackPressed() {
    }



    /**
     * action_settings is consumed; the Up button opens MenuPrincipal and finishes this screen
     * before the event reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if  (item.getItemId() == android.R.id.home) {


            Intent login = new Intent(AppMatricula.this, MenuPrincipal.class);
            startActivity(login);

            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    // -------------------------------TOKEN ENVIADO PARA SERVIDOR ----------------------------------------------------
    public void JSON_TOKEN(){


        // Sends the token-registration URL built in ParseJSonSenha; a parsed array goes to
        // ParseJSon and any error shows a connection toast.
        RequestOfJSonArray = new JsonArrayRequest(ENVIA_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ParseJSon(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AppMatricula.this, "Não foi possível conectar ao servidor.", Toast.LENGTH_LONG).show();
                    }
                });
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppMatricula.this);
        requestQueue.add(RequestOfJSonArray);

    }

    /**
     * Shows one toast per element, success only when tag is exactly "1"; an empty array shows
     * nothing.
     */
    public void ParseJSon(JSONArray array){

        for(int i = 0; i<array.length(); i++) {

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                if (json != null) {

                    Constants.vtag = json.getString(CampoTag);

                    if (Constants.vtag.equals("1")) {
                              Toast.makeText(AppMatricula.this, "Inserido com token!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppMatricula.this, "Problema!", Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



    // Checks registration number and password on the server
    public void JSON_CHECK_SENHA(){


        // Sends the check URL built by the button; Volley delivers the parsed array to
        // ParseJSonSenha on the main thread.
        RequestOfJSonArray = new JsonArrayRequest(ENVIA_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ParseJSonSenha(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AppMatricula.this, "Não foi possível conectar ao servidor.", Toast.LENGTH_LONG).show();
                    }
                });
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppMatricula.this);
        requestQueue.add(RequestOfJSonArray);

    }

    public void ParseJSonSenha(JSONArray array){
        for(int i = 0; i<array.length(); i++) {

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                if (json != null) {
                    // The tag arrives as a string and is converted to an integer, so "1" and "01"
                    // both count as accepted.
                    tag = Integer.parseInt(json.getString(CampoTag));
                    Constants.vnome = json.getString(CampoNome);
                    mFirebaseAuth= FirebaseAuth.getInstance();
                    // The token is read again here so the registration URL carries the current
                    // value.
                    Constants.token = FirebaseInstanceId.getInstance().getToken();
                    if (Constants.token== null)
                        Constants.token= FirebaseInstanceId.getInstance().getToken();
                    if (tag == 1) {
                        databaseHelper.addUserDetail(etmatricula.getText().toString(), etsenha.getText().toString());

                        // The matricula is encoded, but the token and CPF are appended as they
                        // are.
                        String NovoHost = Constants.vlink + "/webservice/wstoken.php?MATRICULA="+Uri.encode(etmatricula.getText().toString())+"&TOKEN="+Constants.token;
                        NovoHost = NovoHost + "&CPF="+Constants.cpf;
                        // This overwrites the check URL, which has already been sent, so
                        // JSON_TOKEN below picks up the new one.
                        ENVIA_TOKEN = "https://"+NovoHost;

                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PrefMatricula", etmatricula.getText().toString() );
                        editor.commit();

                        Constants.matricula = etmatricula.getText().toString();

                        // Only queues the request; the lines below run, and this activity
                        // finishes, before its response arrives.
                        JSON_TOKEN();

                        Toast.makeText(AppMatricula.this, "Inserido com Sucesso!", Toast.LENGTH_SHORT).show();
                        // The fields are cleared only after their values were used above for
                        // storage and the URL.
                        etmatricula.setText("");
                        etsenha.setText("");
                        startActivity(new Intent(AppMatricula.this, GetAllUsersActivity.class));
                        finish();



                    } else {
                        // Any tag other than 1 leaves the user on this screen with the fields
                        // filled in.
                        Toast.makeText(AppMatricula.this, "Matricula ou Senha Inválida!", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                // A malformed element is only logged; no message reaches the user.
                e.printStackTrace();
            }
        }

    }





}
