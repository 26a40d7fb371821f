/*
 * Shows a private conversation between this device and one other user, whose id comes from the
 * launching Intent, and lets the user send messages to it. onCreate resets a local unread flag,
 * picks the background from stored settings and starts task, which posts both device ids and fills
 * the list from the JSON array returned. A CountDownTimer then starts task2 every 10 seconds; it
 * asks for messages after the last id held in idmess and appends them. The send button starts
 * task3, which posts the typed text, but only once a condition stored in the local database has
 * been accepted in a dialog. The tasks share the fields result, is, sb, compteurmess and
 * listOfComplexObjects, and the text of idmess carries the last message id from one load to the
 * next.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tchatpv2 extends Activity {
    private Button boutton;
    /**
     * Handles to the running tasks: onTick reads the status of chargement and actualisation before
     * polling, and onDestroy cancels all three.
     */
    public AsyncTask<String, String, Void> chargement;
    public AsyncTask<String, String, Void> actualisation;
    public AsyncTask<String, String, Void> envoi;
    /**
     * Id of the newest message received; task2 sends it as "idmess" so that only later messages
     * come back.
     */
    int compteurmess;
    /**
     * OU is the "dou" extra and decides where back navigation goes; idandroiddistant is the other
     * user's id and is sent with every request.
     */
    String OU,idandroiddistant;
    int compteurmess2;
    /**
     * Shared by all tasks: is holds the response stream, sb the text read from it and result the
     * full body, which each onPostExecute parses as JSON.
     */
    String result = null;
    InputStream is = null;
    StringBuilder sb = null;
    private EditText textmessage;
    String android_id;
    private ListView list;
    /**
     * Every message shown, in arrival order; both task and task2 append to it and then rebuild the
     * adapter over the whole list.
     */
    List<Tuser> listOfComplexObjects = new ArrayList<Tuser>();
    /**
     * Holds the last message id as text between loads; it is set to "0" before the first load so
     * that parsing it in task2 never fails.
     */
    private EditText idmess;
    String currentDate;
    String messageenvoi;
    CountDownTimer compteur;
    TextView pv,menurace;
    String locale,varid;
    String COLOR;
    LinearLayout scrol;
    ProgressBar progressBar;


    /**
     * "classement" and "voirpoisson" only finish, returning to the screen below; "tchat", any
     * other value, or no value at all first start Tchat and then finish.
     */
    public void onBackPressed () {
        if (OU !=null){
            if (OU.equals("classement")){
                this.finish();

            }else if (OU.equals("tchat")){
                startActivity(new Intent(this, Tchat.class));
                this.finish();

            }else if (OU.equals("voirpoisson")){
                this.finish();
            }else{
                startActivity(new Intent(this, Tchat.class));
                this.finish();
            }
        }else{
            startActivity(new Intent(this, Tchat.class));
            this.finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tchatpv2);
        Log.i("OnCreate", "Creation outils");
        OU= null;



        Intent  intent = this.getIntent();
        if (intent != null) {
            // Both extras are required: getStringExtra gives null for a missing key, and calling
            // toString on that null throws.
            idandroiddistant = intent.getStringExtra("idandroiduser").toString();
            OU = (intent.getStringExtra("dou")).toString();
            Log.i("idandroiddistant",idandroiddistant);
        }

        /*** MISE A JOUR DE LA VARIABLE  vu = 0 ****/

        final  TpoissonBDD bdd = new  TpoissonBDD(this);
        bdd.open();
        // Sets the vu value of this contact to 0 in the local database before anything is loaded.
        bdd.updatevu(idandroiddistant, 0);

         bdd.close();
       android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);


        menurace = findViewById(R.id.menurace);
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "Starjedi.ttf");
        menurace.setTypeface(myTypeFace   );



        Log.i("TASK2","demarrage");
        idmess = findViewById(R.id.idmess);
       chargement = new task() ;
        actualisation = new task2() ;

        idmess.setText("0");
        // task runs in the background; its onPostExecute runs on the main thread only after
        // onCreate has returned, so list and the other views assigned below are set by then.
        chargement.execute();

        Log.i("TASK","demarrage");
        compteurmess = 0;
        list = findViewById(R.id.list);
        boutton = findViewById(R.id.bouttonv);
        textmessage = findViewById(R.id.editText);
        pv = findViewById(R.id.bonjour);


         android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        scrol = findViewById(R.id.scrol);

        bdd.open();
        String couleur = bdd.getcolor();

        bdd.close();


        // fond falls back to the gradient when the stored text is not a number; for example "abc"
        // fails to parse and leaves fond unchanged.
        int fond= R.drawable.gradient ;

        try
        {
            // the stored colour is a drawable resource id kept as text
            fond = Integer.parseInt(couleur);
        }
        catch(NumberFormatException e)
        {
        }


        // A stored "0" or an empty string also selects the gradient, so both that case and
        // unparsable text end up with the same background.
        if (couleur.toString() != null && !couleur.toString().equals("0") && couleur.toString() != "" && couleur.isEmpty() == false ){
            scrol.setBackgroundResource(fond);


        }else{
            scrol.setBackgroundResource(R.drawable.gradient);
        }



        progressBar = findViewById(R.id.progress) ;


        // task3 moves the bar through 20, 40, 60 and 100 on this 0 to 100 scale, then resets it to
        // 0.
        progressBar.setMax(100);



        // polls for new private messages every 10 seconds
        compteur = new CountDownTimer(2000000000, 10000) {

            // The 2,000,000,000 ms total lasts about 23 days, so ticks go on for as long as the
            // screen lives; onDestroy stops them.
            public void onTick(long millisUntilFinished) {

                // All three clauses require chargement to be FINISHED, and together they allow any
                // actualisation state except RUNNING, so polling waits for the first load and
                // never overlaps itself.
                if (chargement.getStatus() == AsyncTask.Status.FINISHED && actualisation.getStatus() != AsyncTask.Status.RUNNING ||chargement.getStatus() == AsyncTask.Status.FINISHED && actualisation.getStatus() == AsyncTask.Status.FINISHED || chargement.getStatus() ==AsyncTask.Status.FINISHED &&  actualisation.getStatus() ==AsyncTask.Status.PENDING)
                {
                    // A fresh task2 is built each time because an AsyncTask instance can be
                    // executed only once.
                    actualisation=  new task2().execute();


                }
            }

            public void onFinish() {
                Log.v("CountDowntimer ","Boucleprincipalfini");
            }
        }.start();



        boutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TpoissonBDD poissonscountracez = new TpoissonBDD(Tchatpv2.this);
                poissonscountracez.open();
                // A result of 0 means the conditions have not been accepted: a dialog is shown
                // instead of sending, and "oui" stores the acceptance so that the next click
                // sends.
                int cond = poissonscountracez.getcondition();
                poissonscountracez.close();


                if (cond==0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Tchatpv2.this, android.R.style.Theme_Material_Dialog_Alert);

                    String message = "\n"+Tchatpv2.this.getResources().getString(R.string.vv2) + "\n\n"+Tchatpv2.this.getResources().getString(R.string.vv3) + "\n\n"+ Tchatpv2.this.getResources().getString(R.string.vv4) + "\n\n"+Tchatpv2.this.getResources().getString(R.string.vv5);


                    builder.setTitle( Tchatpv2.this.getResources().getString(R.string.vv1))

                            .setMessage( message)
                            .setPositiveButton( Tchatpv2.this.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    poissonscountracez.open();
                                    poissonscountracez.updatecondiction();
                                    poissonscountracez.close();
                                }
                            })
                            .setNegativeButton( Tchatpv2.this.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();


                                }

                            });

                    android.app.AlertDialog alert = builder.create();

                    alert.show();

                }else{

                    // Only non-empty text is sent; the button stays unclickable until task3's
                    // onPostExecute re-enables it, so the same text cannot be sent twice while a
                    // send is in flight.
                    if (!textmessage.getText().toString().isEmpty() && textmessage.getText().toString() !=null  && textmessage.getText().toString() !=""&& textmessage.getText() != null){
                        boutton.setClickable(false);
                        envoi= new task3().execute();

                        textmessage.getText().toString();


                    }else{
                        // For empty text the button is blocked and then re-enabled right away,
                        // around the toast.
                        boutton.setClickable(false);
                        Toast.makeText(getBaseContext(),"Le champs texte est vide ! ", Toast.LENGTH_LONG).show();
                        boutton.setClickable(true);



                    }
                }
            }
        });
        Locale locale = getResources().getConfiguration().locale;
        this.locale = locale.getCountry();
        // Country code in lower case, for example "FR" becomes "fr"; task3 sends it as "locale",
        // and it is set before any click can start task3.
        this.locale = this.locale.toLowerCase();
        Log.v("LOCAL","ID : "+this.locale);
    }
    public class task3 extends AsyncTask<String, String, Void> {


        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * Set only when execute returns without throwing; onPostExecute clears the input field
         * only then, so a failed send keeps the typed text.
         */
        boolean envoye = false;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setProgress(20);
            // The text is captured here on the main thread because doInBackground must not read
            // views.
            messageenvoi = textmessage.getText().toString();

            progressBar.setProgress(40);

            String currentTimeString = new SimpleDateFormat("HH'h'mm'min'").format(new Date());


            String currentTimeString2 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            // Builds the day as dd/MM/yyyy followed by a time such as "14h05min", using the device
            // clock and default time zone.
            currentDate = currentTimeString2 + " " + currentTimeString;

            progressBar.setProgress(60);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://chat.fishing-app.example/fishing/newtchat3pv.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));

                nameValuePairs.add(new BasicNameValuePair("textemessage", StringEscapeUtils.escapeJava(messageenvoi)));

                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
                nameValuePairs.add(new BasicNameValuePair("idandroiddistant", idandroiddistant));

                nameValuePairs.add(new BasicNameValuePair("photo", "none"));

                nameValuePairs.add(new BasicNameValuePair("date", currentDate + ""));






                nameValuePairs.add(new BasicNameValuePair("locale", locale + ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The response body is not read; reaching the next line is what counts as a
                // successful send.
                HttpResponse response = httpClient.execute(httpPost);
                envoye = true;

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (envoye)
                textmessage.setText(null);
            // The bar is set to 100 and then straight back to 0, ready for the next send.
            progressBar.setProgress(100);
            boutton.setClickable(true);
            progressBar.setProgress(0);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            envoi.cancel(true);


        }
    }
    /**
     * Poll for new messages: runs on each timer tick once the first load has finished.
     */
    public class task2 extends AsyncTask<String, String, Void>{
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onCancelled() {
            super.onCancelled();
            actualisation.cancel(true);




        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // compteurmess is re-read from idmess only after the first load has finished; until
            // then it keeps its current value.
            if(chargement.getStatus() == AsyncTask.Status.FINISHED){

                compteurmess = Integer.parseInt(idmess.getText().toString());
            }
            // Clearing result means that a failed request or read ends in an early return in
            // onPostExecute instead of the previous body being parsed again.
            result = null;

            Log.i("Debut PRE task2 id7", ""+compteurmess);

        }


        @Override
        protected Void doInBackground(String... arg0) {

            try {


                Log.i("Backroung task2 ismess", ""+compteurmess);

                // Server-side filter: only messages after this id are requested, starting from 0
                // before anything has been loaded.
                nameValuePairs.add(new BasicNameValuePair("idmess", ""+compteurmess ));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                // 2- Created or used a defaultHttpClient

                HttpClient httpClient = new DefaultHttpClient();
                nameValuePairs.add(new BasicNameValuePair("idandroiddistant", idandroiddistant));
                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id ));



                // 3- Created a Post object
                HttpPost httpPost = new HttpPost("https://chat.fishing-app.example/fishing/newtchat2pv.php");

                // 5- Added namevaluepairs list to HttpPost Object

                httpPost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));




                HttpResponse response = httpClient.execute(httpPost);

                //entity Is The Container of the result that the php script returns.
                HttpEntity entity = response.getEntity();


                // 6- Get content from HttpEntity
                 is = entity.getContent();

            } catch (Exception e) {

                // Toasts must be shown on the main thread, so the error is posted there from the
                // background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getBaseContext(),"erreur http request" , Toast.LENGTH_LONG).show();
                    }
                });


            }




            try {
                // The whole body is decoded as ISO-8859-1, one line at a time with a "\n" added to
                // each; a failure leaves result null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"));


                // 8 - Using string builder you can convert the input stream to
                // string
                sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                // 9 - Now the result is Available in String Format
                result = sb.toString();

            }

            catch (Exception e) {

            }

    return null;
}

@Override
protected void onPostExecute(Void aVoid) {

    // A null result leaves the list and idmess unchanged.
    if (result == null)
        return;
    try {
        Log.i("Jason task2", "demarrage");

    JSONArray jsonarray = new JSONArray(result);


    for (int i = 0; i < jsonarray.length(); i++) {


        JSONObject jsonObject = jsonarray.getJSONObject(i);


        // Each element becomes a Tuser; the photo value is appended to the server's image folder
        // URL, and the keys must match the server's JSON exactly, including "textemesssage".
        Tuser cur = new Tuser (jsonObject.getString("idandroid"),jsonObject.getString("pseudo"),  "http://chat.fishing-app.example/fishing/tchat/"+jsonObject.getString("photo"), jsonObject.getString("textemesssage"),jsonObject.getString("local"), jsonObject.getString("date"));







        listOfComplexObjects.add(cur);
        // After the loop this holds the id of the last array element, so the order of the server's
        // array decides where the next poll starts.
        compteurmess = jsonObject.getInt("id");



    }

        // Saves the newest id so that the next task2 asks only for messages after it.
        idmess.setText(String.valueOf(compteurmess));

    MoncustomTchat2 adapter = new MoncustomTchat2(Tchatpv2.this, listOfComplexObjects);
    list.setAdapter(adapter);

    // Scrolls to the newest message at the end of the list.
    list.setSelection(listOfComplexObjects.size()-1);






} catch (JSONException e) {



        }
            // Also runs after a JSONException, so ids from elements parsed before a bad one are
            // kept.
            idmess.setText(String.valueOf(compteurmess));


    }
}
    /**
     * First load: unlike task2 it sends no message id, so the server decides which messages are
     * returned, and it does not clear result first.
     */
    public class task extends AsyncTask<String, String, Void>{
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onCancelled() {
            super.onCancelled();
            chargement.cancel(true);


        }



        @Override
        protected Void doInBackground(String... arg0) {

            try {

                Log.v("Task", "demarrage");



                // 2- Created or used a defaultHttpClient

                HttpClient httpClient = new DefaultHttpClient();

                // 3- Created a Post object
                HttpPost httpPost = new HttpPost("https://chat.fishing-app.example/fishing/newtchatpv.php");

                // 4- Put data to a Namevaluepairs
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idandroiddistant", idandroiddistant));
                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id ));




                // The key is added again after the ids; the list ends up with four pairs in this
                // order.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));

                // 5- Added namevaluepairs list to HttpPost Object


                httpPost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));



                // 7- Returned Response has to be stored in a HttpResponse Object
                // the Execute() method of a defaultHttpClient() Object can be used to Send an Http Post / Get

                HttpResponse response = httpClient.execute(httpPost);

                Log.v("Task Reponse", "demarrage");

                //entity Is The Container of the result that the php script returns.
                HttpEntity entity = response.getEntity();


                // 6- Get content from HttpEntity
                 is = entity.getContent();

            } catch (final Exception e) {

                // Shows the exception text itself, on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getBaseContext(),e.toString() , Toast.LENGTH_LONG).show();
                    }
                });


            }




            try {
                Log.v("Task Try", "demarrage");
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"));


                // 8 - Using string builder you can convert the input stream to
                // string
                sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                // 9 - Now the result is Available in String Format
                result = sb.toString();

            }

            catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (result == null)
                return;
            try {
                Log.v("Jason task", "demarrage");

                // Parsing matches task2: each element is appended and compteurmess ends at the
                // last element's id.
                JSONArray jsonarray = new JSONArray(result);
                Log.v("Jason array", "" + jsonarray);
















                for (int i = 0; i < jsonarray.length(); i++) {


                    JSONObject jsonObject = jsonarray.getJSONObject(i);


                    Tuser cur = new Tuser(jsonObject.getString("idandroid"), jsonObject.getString("pseudo"), "http://chat.fishing-app.example/fishing/tchat/" + jsonObject.getString("photo"), jsonObject.getString("textemesssage"), jsonObject.getString("local"), jsonObject.getString("date"));

                    listOfComplexObjects.add(cur);
                    compteurmess = jsonObject.getInt("id");





                }
                Log.v("Jason task FIN DER IDD", ""+compteurmess);

                // Saves the last id; only after this task is FINISHED does task2's onPreExecute
                // read it and onTick start polling.
                idmess.setText(String.valueOf(compteurmess));

                MoncustomTchat2 adapter = new MoncustomTchat2(Tchatpv2.this, listOfComplexObjects);
                list.setAdapter(adapter);
                // Scrolls to the newest message; the adapter is built over the whole list.
                list.setSelection(listOfComplexObjects.size() - 1);






            } catch (JSONException e) {

            }
        }

    }







    @Override
    public void onDestroy() {
        Log.i("OnDestroy", "Destruction affichelespoissons");
        // The tasks are cancelled so that their callbacks stop reaching views of a finished
        // screen.
        if(chargement != null)
            chargement.cancel(true);
        if(actualisation != null)
            actualisation.cancel(true);
        if(envoi != null)
            envoi.cancel(true);

        // Stops the timer so that no new task2 starts after the activity is gone; compteur is
        // always set in onCreate.
        compteur.cancel();
        super.onDestroy();

    }




}
