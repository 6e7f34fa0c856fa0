/*
 * Main menu screen that decides where the user goes at start-up and lists menu entries fetched
 * from a web service. onCreate loads local users, reads a Firebase token and copies settings from
 * the "CONFIG" shared preferences into Constants. It then opens AppEscola, opens AppMatricula, or
 * starts FetchDataTask. The task downloads JSON from URL on a background thread; back on the main
 * thread, parseJSON fills the parallel arrays link, web, tag, status, icon and imageId, and
 * criamenu binds them to the list. A click reads the same index from link and tag, so the arrays
 * must keep equal length and order.
 */
package br.com.lornenex.maxxapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPrincipal extends AppCompatActivity  {

    ListView list;
    List<String> stringData = new ArrayList<>();

    public static final String PREFS_NAME = "CONFIG";

    private CustomAdapter customAdapter;
    private DatabaseHelper databaseHelper;
    JsonArrayRequest RequestOfJSonArray ;
    RequestQueue requestQueue ;

    /**
     * The menu is always fetched from this fixed address; unlike the messaging service, it does
     * not use Constants.host.
     */
    private static final String URL = "https://menu.school.example/webservice/wsmenu.php" ;
    /**
     * Parallel arrays filled by parseJSON: index i in each describes the i-th entry of "dados",
     * and a click at list position i reads link[i] and tag[i]. They stay null until the first
     * parse, which is why criamenu runs only from onPostExecute.
     */
    String link[] = null;
    String web[] = null;
    Integer[] imageId = null;
    String tag[] = null;
    String status[] = null;
    String icon[] = null;

    ImageView imageView ;

    private ArrayList<UserModel> userModelArrayList;
    private ListView listView;

    private static ArrayList<Integer> removedItems;
    private static RecyclerView recyclerView;
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    static View.OnClickListener myOnClickListener;

    private FirebaseAuth mFirebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

       getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //get all user details from database using a ArrayList
        databaseHelper = new DatabaseHelper(this);
        // getAllUsers may set Constants.matricula when exactly one row exists, but the preference
        // read below overwrites it unconditionally, so the stored preference wins.
        userModelArrayList = databaseHelper.getAllUsers();
        customAdapter = new CustomAdapter(this, userModelArrayList);

        mFirebaseAuth = FirebaseAuth.getInstance();
        // A second call is made only if the first returns null; the token can still be null
        // afterwards.
        Constants.token = FirebaseInstanceId.getInstance().getToken();
        if (Constants.token==null) {
            Constants.token = FirebaseInstanceId.getInstance().getToken();
        }
        // Each setting defaults to an empty string when its key is absent, and the checks below
        // treat an empty value as not configured.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String vescola = settings.getString("PrefEscola", "");
        Constants.matricula = settings.getString("PrefMatricula", "");
        Constants.vcnpj = settings.getString("PrefCNPJ", "");
        Constants.vaudio = settings.getString("PrefSOM", "");
        Constants.vlink = settings.getString("PrefLINK", "");
        // Constants.host takes the PrefLINK value; the messaging service builds its notification
        // URLs from it.
        Constants.host=Constants.vlink;
        Constants.opcao = settings.getString("PrefOpcao", "");
        if (vescola.length() > 0) {
            getSupportActionBar().setTitle(vescola);
        } else {
            getSupportActionBar().setTitle("School App");
        }
        // A PrefCNPJ value of two characters or fewer, for example "" or "12", sends the user to
        // AppEscola. A longer one with an empty PrefMatricula sends them to AppMatricula.
        // Otherwise the menu is loaded.
        if (Constants.vcnpj.length()> 2) {
            if ("".equals(Constants.matricula)) {
                Intent intent = new Intent(MenuPrincipal.this, AppMatricula.class);
                startActivity(intent);
                // Finishing keeps this screen off the back stack, so the next screen replaces it.
                finish();
            } else {
                try {
                    // popula only starts the download, so onCreate returns before the list has any
                    // rows.
                    popula();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Intent intent = new Intent(MenuPrincipal.this, AppEscola.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Must run after parseJSON, because it passes web and imageId to CustomList; an entry whose
     * tag matched no icon keeps a null image id.
     */
    public void criamenu() {
        CustomList adapter = new CustomList(MenuPrincipal.this, web, imageId);
        list = findViewById(R.id.list);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The link gets "?ID=" appended before ScrWebview opens. Every listed tag opens
                // the same screen, and a tag not listed or missing does nothing on click. Tags are
                // compared untrimmed here but trimmed when icons are chosen, so a tag with spaces
                // gets an icon but no action.
                Constants.vlink=link[position]+"?ID=";
                // Constants.vlink has already been overwritten before this switch, even for a tag
                // with no case. A null tag becomes the text "null" through String.valueOf, so it
                // matches no case rather than throwing.
                switch ( String.valueOf(tag[position]) ) {
                    case "10" :
                        // Every case does the same thing: it starts ScrWebview with an intent
                        // carrying no extras and finishes this activity. The chosen link is left
                        // only in Constants.vlink.
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "20" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "30" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "40" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "45" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "50" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "60" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "65" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "70" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "80" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "90" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "100" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "110" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "120" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "130" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "140" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "170" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "180" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "190" :
                        intent = new Intent(MenuPrincipal.this, ScrWebview.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exibe, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and nothing else happens.
            return true;
        }
        // The remaining items leave the method through the superclass call below, and its result
        // is returned.
        switch (item.getItemId()) {
             case R.id.action_hibrido:
                    Intent intentC = new Intent(MenuPrincipal.this, GetAllUsersActivity.class);
                    startActivity(intentC);
                    // Finishing here, as in the menu clicks, removes the menu from the back stack.
                    finish();
                    break;
            case R.id.action_normal:
                    Intent intent = new Intent(MenuPrincipal.this, AppEscola.class);
                    startActivity(intent);
                    finish();
                    break;
            case R.id.action_token:
                    // Shows the token read in onCreate, which may be null if none was obtained.
                    Toast.makeText(this, Constants.token, Toast.LENGTH_LONG).show();
                    break;
            default:
                    break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void popula() throws JSONException {
        // A new task is created on each call because an AsyncTask instance can run only once.
        new FetchDataTask().execute(URL);
    }

    /**
     * Left empty with no super call, so the back key does nothing on this screen instead of
     * closing it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs the HTTP GET on a background thread and hands the body, as a string, to onPostExecute
     * on the main thread, where the arrays and the list are updated.
     */
    private class FetchDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A new client is made for each request, and the finally block shuts its connection
            // manager down on success and failure alike.
            HttpClient httpClient = new DefaultHttpClient(); // Access Web Service via HTTP
            HttpGet httpGet = new HttpGet(params[0]);
            try {
                // A null stream or a failed request yields "Failed to fetch data". That is not JSON,
                // so parsing fails and the menu comes out empty.
                HttpResponse response = httpClient.execute(httpGet);// Get response
                // The body is read in full by the return expression below, and that finishes
                // before the finally block shuts the connection down.
                InputStream inputStream = response.getEntity().getContent(); // Get the data from  response via InputStream
                // Convert the InputStream into a string
                return inputStream != null ? convertInputStreamToString(inputStream) : "Failed to fetch data";

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Reached only after one of the exceptions above has been caught and printed.
            return "Failed to fetch data";
        }
        // Parse JSON data and build the menu
        protected void onPostExecute(String result) {
            // Order matters: criamenu reads the arrays that parseJSON has just replaced.
            parseJSON(result);
            criamenu();
        }
        // Convert input stream to string
        private String convertInputStreamToString(InputStream inputStream) throws IOException {
            // readLine drops line terminators, so a body "{\n\"dados\":[]}" becomes
            // "{\"dados\":[]}"; this does not change the JSON. Bytes are decoded with the platform
            // default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            String result = "";
            while ((line = bufferedReader.readLine()) != null)
                result += line;
            inputStream.close();
            return result;
        }
        // Parse JSON
        private void parseJSON(String data) {
            JSONArray dataArray = null;

            try {
                JSONObject jsonObject = new JSONObject(data);
                dataArray = jsonObject.getJSONArray("dados");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the body is not JSON or has no "dados" array, dataArray stays null and every
            // array is created with length 0, so the menu has no entries.
            Integer numObjects = dataArray != null ? dataArray.length() : 0;
            // Each parse allocates new arrays, replacing the previous menu data entirely.
            link = new String[numObjects];
            icon = new String[numObjects];
            status = new String[numObjects];
            web = new String[numObjects];
            imageId = new Integer[numObjects];
            tag = new String[numObjects];


            for (int i=0; i < numObjects; i++) {
                try {
                    // Fields are read in this order, and a missing key throws. The slot keeps its
                    // place in every array: fields read before the failure stay set and the rest
                    // stay null.
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    web[i] = jsonObject.getString("descricao");
                    link[i] = jsonObject.getString("link");
                    tag[i] = jsonObject.getString("tag");
                    status[i] = jsonObject.getString("status");
                    icon[i] = jsonObject.getString("icon");

                    // Tags are trimmed here, so " 10" still gets R.drawable._boletim; a tag
                    // matching no case leaves imageId[i] null.
                    switch ( tag[i].trim() ) {
                        case "10" :
                            imageId[i]=R.drawable._boletim;
                            break;
                        case "20" :
                            imageId[i]=R.drawable._notas;
                            break;
                        case "30" :
                            imageId[i]=R.drawable._avq;
                            break;
                        case "40" :
                            imageId[i]=R.drawable._av;
                            break;
                        case "45" :
                            imageId[i]=R.drawable._agenda;
                            break;
                        case "50" :
                            imageId[i]=R.drawable._ocorrencia;
                            break;
                        case "60" :
                            imageId[i]=R.drawable._frequencia;
                            break;
                        case "65" :
                            imageId[i]=R.drawable._av_ead;
                            break;
                        case "70" :
                            imageId[i]=R.drawable._doc_in;
                            break;
                        case "80" :
                            imageId[i]=R.drawable._doc_out;

                            break;
                        case "90" :
                            imageId[i]=R.drawable._boleto;
                            break;
                        case "100" :
                            imageId[i]=R.drawable._ir;
                            break;
                        case "110" :
                            imageId[i]=R.drawable._conteudo;
                            break;
                        case "120" :
                            imageId[i]=R.drawable._calendario;

                            break;
                        case "130" :
                            imageId[i]=R.drawable._chegando;

                            break;
                        case "140" :
                            imageId[i]=R.drawable._chat;
                            break;
                        case "170" :
                            imageId[i]=R.drawable._renovacao;
                            break;
                        case "180" :
                            imageId[i]=R.drawable._chave;
                            break;
                        case "190" :
                            imageId[i]=R.drawable._mensagens;
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    // Entries that fail to parse are skipped
                }
            }
        }
    }
}
