/*
 * Shows a list of catch records downloaded from a server. onCreate sets the title font, reads the
 * stored background colour from TpoissonBDD, makes sure the image directory exists and, if a
 * network is connected, starts a task. The task posts a form in the background and keeps the reply
 * text in fields shared with the activity. On the UI thread the task then parses that text as a
 * JSON array of Tpoissondistant rows and shows them through Moncustomadapter2. Pressing back
 * cancels the task and opens Outils.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voirpoissons extends Activity {

    /**
     * Holds the running download so onBackPressed can cancel it; stays null when no network was
     * found at creation.
     */
    public AsyncTask<String, String, Void> chargement;

    /**
     * Starts false and is set only by the consent callback below, which never sets it back to
     * false.
     */
    public boolean mShowNonPersonalizedAdRequests = false;


    ListView         list;
    ProgressDialog   progressDialog;
    String           thumbnailUrl;
    String           result;
    /**
     * inputStream, stringBuilder and result pass data from doInBackground to onPostExecute; mytest
     * is their success flag.
     */
    InputStream      inputStream                = null;
    StringBuilder    stringBuilder              = null;
    boolean          mytest;
    List<String>     stringList                 = new ArrayList<String>();
    List<Tpoissondistant> listOfComplexObjects  = new ArrayList<Tpoissondistant>();
    Context          context                    = null;
    int GOODCOLOR;
    Boolean rer;
    /**
     * In milliseconds; used for both the connect timeout and the socket read timeout.
     */
    private static final int SOCKET_OPERATION_TIMEOUT = 40000;

    @Override
    public void onCreate(Bundle savedInstanceState) {

         super.onCreate(savedInstanceState);


        setContentView(R.layout.voirpoissons);
        GOODCOLOR  = R.drawable.gradient;

                TextView txt = findViewById(R.id.menurace);
                Typeface font = Typeface.createFromAsset(getAssets(), "Starjedi.ttf");
                txt.setTypeface(font);
                rer =false;

                TpoissonBDD tpoissonbdd = new TpoissonBDD(Voirpoissons.this);
                // The helper is opened before each call and closed right after it.
                tpoissonbdd.open();
                tpoissonbdd.getpay();
                tpoissonbdd.close();


                // mkdirs also creates any missing parent directories.
                File dirimages = Fonction.recupmenutvoir(Voirpoissons.this);
                if (!dirimages.exists())
                {
                    dirimages.mkdirs();
                }


                tpoissonbdd.open();
                // The value is expected to be a drawable resource id written as a decimal string.
                String couleur=tpoissonbdd.getcolor();
                tpoissonbdd.close();


            LinearLayout lr = findViewById(R.id.scrol);

            // An unparsable stored colour is reset to the default gradient
            int idfond;
            try {
                idfond = Integer.parseInt(couleur);
            }catch(Exception e)
            {
                 tpoissonbdd.open();
                 tpoissonbdd.updatecolor2(R.drawable.gradient);
                 tpoissonbdd.close();
                 idfond = R.drawable.gradient;
            }

            try{
                // A stored "0" parses cleanly to 0 but is still sent to the gradient, so 0 is
                // never used as a resource id. A null value fails the parse above and then throws
                // here, so it lands in the catch below.
                if (couleur.toString() != null && !"0".equals(couleur.toString()) && couleur.toString() != "" && !couleur.isEmpty()) {
                    lr.setBackgroundResource(idfond);
                }
                else
                {
                    lr.setBackgroundResource(R.drawable.gradient);
                }
            }catch(Exception e)
            {
                tpoissonbdd.open();
                tpoissonbdd.updatecolor2(R.drawable.gradient);
                tpoissonbdd.close();
                lr.setBackgroundResource(R.drawable.gradient);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            list = findViewById(R.id.list);
            // Without a connection only a toast is shown and no task is started.
            if (!isNetworkAvailable()) {
                Toast.makeText(Voirpoissons.this, getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();
            } else {

                chargement = new task().execute();
            }

            context = getApplication();
    }

    /**
     * Returns true at the first running service whose class name matches; Integer.MAX_VALUE asks
     * for the full list of running services.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.elneren.fishing.Serviceed".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * cancel(true) may interrupt the background thread; finish() keeps this screen off the back
     * stack after Outils opens.
     */
    public void onBackPressed() {

        if(chargement!=null)
        {
            chargement.cancel(true);
        }

        Intent home_intent = new Intent(Voirpoissons.this, Outils.class);
        startActivity(home_intent);
        finish();
    }

    /**
     * Client of the https feed (reception27.php), shared with Serviceed.
     */
    static DefaultHttpClient client() {
        // Each call builds a new client with its own thread-safe connection manager, with http on
        // port 80 and https on port 443.
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        // This charset applies to request entities built without one, such as the form entity
        // below; the reply is decoded as UTF-8 further down.
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.ISO_8859_1);
        HttpProtocolParams.setUseExpectContinue(httpParameters, true);
        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
        HttpConnectionParams.setConnectionTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));

        final ClientConnectionManager manager = new ThreadSafeClientConnManager(
                httpParameters, schemeRegistry);
        return new DefaultHttpClient(manager, httpParameters);
    }

    public class task extends AsyncTask<String, String, Void> {

        /**
         * A new list is made for each task instance, and each run adds exactly one pair to it.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog spins with no progress value. mytest is set to true before each run, so
            // only the background step can make it false.
            progressDialog = ProgressDialog.show(Voirpoissons.this,
                    getResources().getString(R.string.wait),
                    getResources().getString(R.string.wait2), true);
            progressDialog.setCancelable(true);
            mytest = true;
        }

        /**
         * Called on the UI thread instead of onPostExecute after a cancel, so the dialog is closed
         * here.
         */
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
            chargement.cancel(true);

        }
        @Override
        protected Void doInBackground(String... urls) {
            try {

                DefaultHttpClient httpClient = client();



                 HttpPost request = new HttpPost("https://android.fishhub.example/fishing/reception27.php");
                 nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));

                request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The status code is not checked: any reply body is read and must then pass the
                // JSON parse.
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {
                mytest = false;
            }
            try {
                // Try-with-resources closes the reader and the response stream. A "\n" is appended
                // after each line, and JSONArray ignores that trailing whitespace.
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"))) {
                    stringBuilder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                }
                result = stringBuilder.toString();
            } catch (Exception e) {
                mytest = false;
            }
            return null;
        }

        /**
         * Runs on the UI thread with the fields set by doInBackground.
         */
        protected void onPostExecute(Void v) {

            if (mytest == true) {
                try {



                    // The body must be a JSON array of objects. A missing key, or a non-integer
                    // nbrcom, throws JSONException and stops the loop. The adapter is set only
                    // after the loop, so rows parsed before the error are not shown; the error
                    // ends like a failed connection.
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObject = jArray.getJSONObject(i);
                        // The thumbnail name is the row id plus ".jpg"; for example, id 42 gives
                        // 42.jpg under the thumbs path.
                        thumbnailUrl = "http://android.fishhub.example/fishing/thumbs/" + jObject.getString("id") + ".jpg";
                        // getString turns numbers into text, so numeric fields are accepted.
                        // getInt also accepts a numeric string such as "3". Argument order
                        // matters: fourteen strings, then nbrcom as an int.
                        listOfComplexObjects.add(new Tpoissondistant(jObject.getString("id"), jObject.getString("type"), jObject.getString("taille"), jObject.getString("poids"), jObject.getString("date"), jObject.getString("heure"), jObject.getString("metode"), jObject.getString("pref"), jObject.getString("lat"), jObject.getString("lng"),jObject.getString("local"),thumbnailUrl,jObject.getString("pseudotchat"),jObject.getString("idandroid"), jObject.getInt("nbrcom")));




                    }
                    Moncustomadapter2 adapter = new Moncustomadapter2(Voirpoissons.this, listOfComplexObjects);
                    // The adapter gets the list after all rows have been added, so the list view
                    // is filled in one step.
                    list.setAdapter(adapter);
                    progressDialog.dismiss();

                } catch (JSONException | ParseException e) {
                    progressDialog.dismiss();
                    Toast.makeText(Voirpoissons.this, getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Voirpoissons.this, getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass methods and add no behaviour.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    protected void onRestart ()
    {
        super.onRestart();
    }
    protected void onResume ()
    {
        super.onResume();
    }
    @Override
    protected void onStop() {

        super.onStop();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; with no active
        // network the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * The consent update is asynchronous, so the flag changes later on the callback, not when this
     * method returns.
     */
    private void checkConsentStatus() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                ConsentInformation consentInformation = ConsentInformation.getInstance(Voirpoissons.this);

                // Outside the EEA the flag is left as it is; inside it, an UNKNOWN status also
                // leaves it unchanged.
                if(consentInformation.isRequestLocationInEeaOrUnknown()) {

                    if(consentStatus != ConsentStatus.UNKNOWN) {

                        if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            mShowNonPersonalizedAdRequests = true;
                        }

                    }
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });

    }



}
