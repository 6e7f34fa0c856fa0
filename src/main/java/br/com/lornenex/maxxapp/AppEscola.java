/*
 * Lets the user identify a school by CNPJ and enter a CPF, looks the school up on a web service,
 * and on a positive answer saves the settings and opens the next screen. onCreate restores earlier
 * answers from the "CONFIG" preferences into masked fields. The Gravar button strips the mask
 * characters, builds HTTP_JSON_URL and calls JSON_HTTP_CALL, which queues a Volley request whose
 * result goes to ParseJSonResponse. That method writes the school's status, name and link into the
 * static Constants fields that other screens read. It then persists everything and opens
 * MenuPrincipal when a CNPJ was given, or AppMatricula when it was empty.
 */
package br.com.lornenex.maxxapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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

public class AppEscola extends AppCompatActivity {



    public enum MaskType {
        CPF, CNPJ
    }

    /**
     * Holds the most recently built request; each call replaces it before the request is queued.
     */
    JsonArrayRequest RequestOfJSonArray;
    private RadioGroup RdgSom ;
    private RadioButton btLigado;
    private RadioButton btDesligado;
    private RadioButton btAluno;
    private RadioButton btResponsavel;
    Button btGravar;
    RequestQueue requestQueue;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    EditText EdtIdCNPJ,EdtIDCpf,EdtIDMat;
    /**
     * These values are the JSON keys read from each array element in the response parsers.
     */
    String ENVIA_TOKEN = "";
    String CampoTag = "tag";
    String CampoStatus = "status";
    String CampoEscola = "escola";
    String CampoLink = "link";
    /**
     * Digits-only CNPJ, set by the Gravar click handler and read again in ParseJSonResponse, so
     * the response is handled against the value from the click that queued it.
     */
    String NovoCnpj ="";
    /**
     * Must be assigned before JSON_HTTP_CALL runs, because the request is built from whatever this
     * field holds at that moment.
     */
    String HTTP_JSON_URL ;
    /**
     * Either "1" or "0", mirroring the checkbox at the time of the click; saved as PrefOpcao only
     * after a successful lookup.
     */
    String ver_opcao = "";
    private FirebaseAuth mFirebaseAuth;
    /**
     * AppMatricula opens preferences under the same name, so both screens read and write the same
     * keys.
     */
    public static final String PREFS_NAME="CONFIG";



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cescola);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        mFirebaseAuth= FirebaseAuth.getInstance();
        // getToken can return null while no token has been generated yet; the second call retries
        // once, and Constants.token may still be null afterwards.
        Constants.token = FirebaseInstanceId.getInstance().getToken();
        if (Constants.token== null)
            Constants.token= FirebaseInstanceId.getInstance().getToken();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Restored here so the checkbox below starts in the state saved by the last successful
        // lookup; a missing key gives "" and leaves it unchecked.
        Constants.opcao = settings.getString("PrefOpcao", "");


        // PrefEscola is only written after a lookup returned status "1", so the default title
        // shows until then.
        String Pref_escola = settings.getString("PrefEscola", "");
        if (Pref_escola.length() > 0)  {
            getSupportActionBar().setTitle(Pref_escola);
        }  else {
            getSupportActionBar().setTitle("Portal do Aluno");
        }
        RdgSom = findViewById(R.id.RGSom);
        EdtIdCNPJ = findViewById(R.id.EdtCnpj);
        EdtIDCpf = findViewById(R.id.EdtCpf);


        CheckBox ck_opcao = findViewById(R.id.opcao);
        if ("1".equals(Constants.opcao)) {
            ck_opcao.setChecked (true);
        } else {
            ck_opcao.setChecked (false);
        }

        // The watcher is attached before setText, so the restored digits also pass through it.
        EdtIdCNPJ.addTextChangedListener(MaskUtil.mask(EdtIdCNPJ, MaskUtil.FORMAT_CNPJ));
        EdtIdCNPJ.setText(settings.getString("PrefCNPJ", ""));
        EdtIdCNPJ.requestFocus();

        EdtIDCpf.addTextChangedListener(MaskUtil.mask(EdtIDCpf, MaskUtil.FORMAT_CPF));
        EdtIDCpf.setText(settings.getString("PrefCPF", ""));

        btGravar = findViewById(R.id.BtnGravar);
        btGravar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is read at click time, not when it is toggled.
                if  (ck_opcao.isChecked()){
                    ver_opcao = "1";
                } else {
                    ver_opcao = "0";
                }

                // Strip the CNPJ/CPF mask characters before sending
                NovoCnpj = EdtIdCNPJ.getText().toString();
                // For example "12.345.678/0001-90" becomes "12345678000190".
                NovoCnpj = NovoCnpj.replace(".", "");
                NovoCnpj = NovoCnpj.replace("/", "");
                NovoCnpj = NovoCnpj.replace("-", "");


                // Only dots and dashes are removed, so "123.456.789-09" becomes "12345678909"; the
                // result goes straight into the shared Constants.cpf.
                Constants.cpf  = EdtIDCpf.getText().toString();
                Constants.cpf  = Constants.cpf.replace(".", "");
                Constants.cpf  = Constants.cpf.replace("-", "");

                // Only the CNPJ is part of the lookup; an empty field still sends a request with
                // an empty ID.
                HTTP_JSON_URL = "https://www.schoolportal.example/webservice/wsescola.php?ID="+NovoCnpj;

                JSON_HTTP_CALL();


            }
        });

    }


    /**
     * Queues a GET for HTTP_JSON_URL; Volley calls the listeners on the main thread, passing a
     * parsed array to ParseJSonResponse or showing a connection toast on any error.
     */
    public void JSON_HTTP_CALL(){


        RequestOfJSonArray = new JsonArrayRequest(HTTP_JSON_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        ParseJSonResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AppEscola.this, "Não foi possível conectar ao servidor.", Toast.LENGTH_LONG).show();
                    }
                });
        // The queue is created on first use and reused by every later request from this screen.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppEscola.this);
        requestQueue.add(RequestOfJSonArray);

    }

    /**
     * Processes elements in order; an empty array does nothing and shows no message.
     */
    public void ParseJSonResponse(JSONArray array){

        for(int i = 0; i<array.length(); i++) {

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                if (json != null) {

                    // getString throws JSONException when a key is missing, which skips the rest
                    // of this element.
                    Constants.vstatus = json.getString(CampoStatus);
                    Constants.vescola = json.getString(CampoEscola);
                    Constants.vlink = json.getString(CampoLink);
                    // host and vlink receive the same value; AppMatricula builds its URLs from
                    // vlink.
                    Constants.host    = Constants.vlink;

                    // Only the exact string "1" counts as a found school; any other status shows
                    // the not-found toast.
                    if (Constants.vstatus.equals("1")) {

                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();


                        editor.putString("PrefCNPJ", NovoCnpj);
                        editor.putString("PrefCPF", Constants.cpf);
                        editor.putString("PrefEscola", Constants.vescola);
                        editor.putString("PrefHost", Constants.vlink);
                        editor.putString("PrefLINK", Constants.vlink);
                        editor.putString("PrefToken", Constants.token);
                        editor.putString("PrefOpcao", ver_opcao);
                        // commit writes synchronously, so the next activity can read these values
                        // as soon as it starts.
                        editor.commit();

                        // A blank CNPJ field leads to AppMatricula, a filled one to MenuPrincipal.
                        if (NovoCnpj.length() > 0)  {
                            Intent login = new Intent(AppEscola.this, MenuPrincipal.class);
                            startActivity(login);
                        }else {
                            Intent login = new Intent(AppEscola.this, AppMatricula.class);
                            startActivity(login);
                        }
                        // Removes this screen so the user cannot return to it.
                        finish();
                    } else {
                        Toast.makeText(AppEscola.this, "Não foi possível encontrar dados da escola informada.", Toast.LENGTH_LONG).show();
                    }

                }

            } catch (JSONException e) {
                // A malformed element is only logged; the user sees no message for it.
                e.printStackTrace();
            }
        }

    }


    /**
     * action_settings is consumed; the Up button opens MenuPrincipal and closes this screen, and
     * the event is still passed to super afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if  (item.getItemId() == android.R.id.home) {


            Intent login = new Intent(AppEscola.this, MenuPrincipal.class);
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

    /**
     * With an empty body the Back key does nothing here; the screen is left through the Up button
     * or a successful lookup.
     */
    @Override
    public void onBackPressed() {
    }


    // -------------------------------TOKEN ENVIADO PARA SERVIDOR ----------------------------------------------------
    public void JSON_TOKEN(){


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
                    }
                });
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppEscola.this);
        requestQueue.add(RequestOfJSonArray);

    }

    public void ParseJSon(JSONArray array){

        for(int i = 0; i<array.length(); i++) {

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                if (json != null) {

                    Constants.vtag = json.getString(CampoTag);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }





}
