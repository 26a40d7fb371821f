/*
 * Public chat screen: on creation it downloads the full message list and shows it in a ListView,
 * then a countdown timer polls every ten seconds for messages after the last seen id and appends
 * them to the same list. The hidden idmess field carries that last id from the initial load to
 * each poll. Sending posts the typed text with device id, timestamp and country code, but only
 * after the user has accepted a conditions dialog whose answer is stored through TpoissonBDD.
 * Unless the stored payment flag is set, an interstitial ad is loaded and shown on the first back
 * press. The static checkpv records unread private messages in the local database.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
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

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

/**
 * The tasks share the response fields is, sb and result, so the initial load and a poll must not
 * run at the same time; the timer only starts a poll once chargement has finished.
 */
public class Tchat extends Activity {
	private Button boutton;
	private EditText textmessage;
	private EditText idmess;
	/**
	 * Set to true only from the consent callback, and read when the interstitial request is built.
	 */
	public boolean mShowNonPersonalizedAdRequests = false;
	/**
	 * An AsyncTask instance can execute only once, so the timer and the button create a fresh task
	 * for each run and reassign these fields.
	 */
	public AsyncTask<String, String, Void> chargement;
	public AsyncTask<String, String, Void> actualisation;
	public AsyncTask<String, String, Void> envoi;
	public AsyncTask<String, String, Void> verifpv;
	TextView menurace;
	TextView pv;
	LinearLayout scrol;
	/**
	 * Filled by doInBackground and read by onPostExecute of task and task2; task2 resets it to
	 * null before each poll so an old reply is never parsed twice.
	 */
	String result = null;
	String messageenvoi;
	/**
	 * Id of the last message in the most recent reply; sent with each poll and mirrored into
	 * idmess.
	 */
	int compteurmess;
	String currentDate;
	ProgressBar progressBar;
	InputStream is = null;
	StringBuilder sb = null;
	String varid;
	String COLOR;
	CountDownTimer compteur; 
	private ListView list;
	/**
	 * Every message loaded so far; both task and task2 append to it, and a new adapter is built
	 * over the whole list each time.
	 */
	List<Tuser> listOfComplexObjects = new ArrayList<Tuser>();
	String android_id;
	String locale ;
	/**
	 * True means back leaves the screen without an ad, either for paying users or after the ad has
	 * been shown once.
	 */
	Boolean rer;
	InterstitialAd mInterstitialAd;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tchat);
		
		// These tasks are created but not run yet, so their status is PENDING; the timer and the
		// network check treat PENDING as free to start a new one.
		actualisation = new task2();
		verifpv = new task4();
		
		idmess = findViewById(R.id.idmess);
        
        chargement =new task();
        
        // Starts at "0"; task2 reads it back only after the initial load has finished and replaced
        // it with the last loaded id.
        idmess.setText("0");
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // onPostExecute runs on the main thread after onCreate returns, so list and idmess are
        // assigned before the reply is shown.
        chargement.execute();
        compteurmess = 0;
		
		list = findViewById(R.id.list);
		boutton= findViewById(R.id.bouttonv);
		textmessage = findViewById(R.id.editText);
		pv = findViewById(R.id.bonjour);
		menurace=findViewById(R.id.menurace);
		
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/");
    	if (!folder.exists()) {
    	    folder.mkdirs();
    	}
    	
    	rer=false;
    	TpoissonBDD  poissonsBdd = new TpoissonBDD(Tchat.this);
		poissonsBdd.open();
		// A value of 0 means ads are shown; any other value sets rer so back never shows an ad.
		int getpay=poissonsBdd.getpay();
		poissonsBdd.close();
		
		
		if (getpay == 0){
		try{
 		// Any exception from the consent check is swallowed so the ad request below is still
 		// built.
 		checkConsentStatus();


	}catch(Exception e){
	}
	AdRequest.Builder adRequest = new AdRequest.Builder();
	if (mShowNonPersonalizedAdRequests) {
		Bundle extras = new Bundle();
		// An "npa" extra of "1" asks AdMob for non-personalized ads.
		extras.putString("npa", "1");
		adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
	}
    // Loading is asynchronous; until onAdLoaded runs, mInterstitialAd stays null and back goes
    // straight to Outils.
    InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest.build(),
           new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd interstitialAd) {
        // The mInterstitialAd reference will be null until
        // an ad is loaded.
        mInterstitialAd = interstitialAd;
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
     	  mInterstitialAd = null;
      }
    });
		}	
		else{	
		   rer=true;
		}
		
				
		scrol = findViewById(R.id.scrol);
		poissonsBdd.open();
		COLOR = poissonsBdd.getcolor();
		poissonsBdd.close();
		
	    // The stored color is parsed as a drawable resource id; if it is not a number, fond keeps
	    // the gradient.
	    int fond = R.drawable.gradient;
	    try {
	        fond = Integer.parseInt(COLOR);
	    } catch (NumberFormatException e){}
	   
		progressBar = findViewById(R.id.progress);
		progressBar.setMax(100);
		
		Typeface Starjedi = Typeface.createFromAsset(getAssets(),"Starjedi.ttf");
		menurace.setTypeface(Starjedi);
		// A stored "0" or empty value also falls back to the gradient, even though "0" parses to 0
		// above.
		if (COLOR.toString() !=null && !COLOR.equals("0") && 
				COLOR.toString() !="" && !COLOR.isEmpty())
		{
			scrol.setBackgroundResource(fond);
		}
		else
		{
			scrol.setBackgroundResource(R.drawable.gradient);
		}
		
		
		// A length of 2,000,000,000 ms (about 23 days) with 10,000 ms ticks makes this a poll
		// every ten seconds until onDestroy cancels it.
		compteur = new CountDownTimer(2000000000 ,10000 ) {

		    // Polls for new messages on every tick once the first load is done.
		    public void onTick(long millisUntilFinished){

		
            // A poll starts only once the initial load has finished and no poll is running;
            // PENDING and FINISHED both count as not running.
            if ((chargement.getStatus() == AsyncTask.Status.FINISHED && 
            (actualisation.getStatus() != AsyncTask.Status.RUNNING)))
            {
            	actualisation = new task2().execute();
            } 
            else
            		
            if ((chargement.getStatus() == AsyncTask.Status.FINISHED && 
            (actualisation.getStatus() == AsyncTask.Status.FINISHED))
            ||
            (chargement.getStatus() == AsyncTask.Status.FINISHED && 
            (actualisation.getStatus() == AsyncTask.Status.PENDING)))
            		          
            {
            	actualisation = new task2().execute();
            }
            
            }

		    @Override
		    public void onFinish() {
		        Log.v("CountDowntimer ","Boucleprincipalfini"); // Log whenever your timer is finished
		    }
		}.start();
		
		
		if (isNetworkAvailable()){
		// The freshly created verifpv is PENDING, so this starts one private-message check per
		// screen creation when a network is up.
		if (verifpv.getStatus() == AsyncTask.Status.FINISHED  
        	     ||
				verifpv.getStatus() != AsyncTask.Status.RUNNING			       
				){
			verifpv = new task4().execute();
		}
		}
		
		
		boutton.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View arg0) {
				TpoissonBDD  poissonscountracez = new TpoissonBDD(Tchat.this);
				poissonscountracez.open();
				int getcondition = poissonscountracez.getcondition();
				poissonscountracez.close();
				// A value of 0 means the conditions have not been accepted: the dialog is shown
				// instead of sending, and after pressing yes the user has to press send again.
				if(getcondition == 0){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Tchat.this,android.R.style.Theme_Material_Dialog_Alert);
					 String Alertvv2 = "\n" + getResources().getString(R.string.vv2);
					 String Alertvv3 = "\n\n" + getResources().getString(R.string.vv3);
					 String Alertvv4 = "\n\n" + getResources().getString(R.string.vv4);
					 String Alertvv5 = "\n\n" + getResources().getString(R.string.vv5);
				

					builder.setTitle(getResources().getString(R.string.vv1))
					.setMessage(Alertvv2+Alertvv3+Alertvv4+Alertvv5)

				.setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id){

				poissonscountracez.open();
				// Records acceptance, so later clicks skip the dialog.
				poissonscountracez.updatecondiction();
				poissonscountracez.close();
			}
			})
				.setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int id){

			dialog.cancel();

			}
			});

			AlertDialog alert = builder.create();

			alert.show();
			}
				
				else if(textmessage.getText().toString().isEmpty()
						||	
								textmessage.getText().toString()==null 
						||
								textmessage.getText().toString()==""
						||
								textmessage.getText()==null
							
						)
				{
					// For empty text the button is disabled and enabled again right away; only a
					// toast is shown.
					boutton.setClickable(false);
					Toast.makeText(getBaseContext(), "Le champs texte est vide ! ", Toast.LENGTH_LONG).show();
					boutton.setClickable(true);
				}
				else
				{
					// The button stays disabled until task3 finishes, so one message cannot be
					// sent twice in parallel.
					boutton.setClickable(false);
					envoi =new task3(); 
	                envoi.execute();

				}

				
			}
			
		});
		
		pv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		            // Code here executes on main thread after user presses button
				Intent i = new Intent(Tchat.this, Tchatpv.class);
				// Finishing this screen runs onDestroy, which stops polling while the
				// private-message screen is open.
				startActivity(i);
				finish();
		      
		        }
		    });
		
		
		// Country code in lower case, e.g. "FR" becomes "fr"; sent as locale with each message.
		locale = getResources().getConfiguration().locale.getCountry();
		locale=locale.toLowerCase();
		Log.v("LOCAL","ID : "+locale );
		Log.v("LOCAL2","ID : "+locale);
		
		}
		
	@Override
	public void onDestroy() {
		Log.i("OnDestroy", "Destruction affichelespoissons");

		if (chargement!= null)
			 chargement.cancel(true);
		if (actualisation != null)
			 actualisation.cancel(true);
		if (envoi != null)
			 envoi.cancel(true);

		
		// Without this the timer would keep starting polls after the screen is gone.
		compteur.cancel();
		super.onDestroy();
	}
	
	public class task extends AsyncTask<String, String, Void>{


		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		protected void onCancelled () {
			super.onCancelled();
			chargement.cancel(true);
		}
		
		
		/**
		 * Posts the device id and reads the reply as ISO-8859-1 text into result. If the request
		 * fails, a toast shows the error; is stays null, the read below throws and is ignored, and
		 * result stays as it was.
		 */
		protected Void doInBackground(String... params) {

			try{
				Log.v("Task", "demarrage");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://chat.example/fishing/newtchat.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
				nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				Log.v("Task Reponse", "demarrage");
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				}
						catch(final Exception e){
			
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
				}
			});
			}

					try{
						Log.v("Task Try", "demarrage");
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
					sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) 
					{
					sb.append(line + "\n");
						}
						is.close();
						result = sb.toString();
						
						}
						
						
					catch(Exception e){
						
					}

					return null;
				}

					/**
					 * Each array element becomes a Tuser, with its photo name appended to the
					 * image base address. compteurmess ends as the id of the last element, so the
					 * reply is expected in ascending id order: ids 5, 6, 9 leave idmess at "9".
					 */
					protected void onPostExecute(Void arg0){
						
						if (result == null)
							return;
						try {
							
							
							Log.v("Jason task", "demarrage");
							JSONArray jsonArray = new JSONArray(result);
							Log.v("Jason array", "" + jsonArray);
								
							for (int i = 0; i < jsonArray.length(); i++) {
							
								JSONObject jsonObjectchild = jsonArray.getJSONObject(i);
								String idandroid =  jsonObjectchild.getString("idandroid");
								String pseudo = jsonObjectchild.getString("pseudo");
								String photo = jsonObjectchild.getString("photo");
								String textemesssage =  jsonObjectchild.getString("textemesssage");
								String local =  jsonObjectchild.getString("local");
								String date =  jsonObjectchild.getString("date");

								String photo2 ="http://chat.example/fishing/tchat/";
								photo2 +=photo ;
								
								listOfComplexObjects.add(new Tuser(idandroid,pseudo,photo2,textemesssage,local,date));
								 compteurmess  = jsonObjectchild.getInt("id");
										}
									
						idmess.setText(String.valueOf(compteurmess));				
						MoncustomTchat adapter = new MoncustomTchat(Tchat.this, listOfComplexObjects);
						list.setAdapter(adapter);
						
						// Scrolls to the newest message at the bottom.
						list.setSelection(listOfComplexObjects.size() - 1);
										
							
						}	catch (JSONException e) {

						}
					
					}

				
				
			}
	public class task2 extends AsyncTask<String, String, Void>{
		
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		protected void onCancelled () {
			super.onCancelled();
			actualisation.cancel(true);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			
			// Takes the last id from idmess only after the initial load is done, so a poll never
			// asks from 0 while the full list is still loading.
			if (chargement.getStatus() == AsyncTask.Status.FINISHED )
			compteurmess =Integer.parseInt(idmess.getText().toString());
			
			
			// Clearing the shared stream and text means a failed request leaves result null and
			// onPostExecute does nothing.
			is=null;
			result=null;
		}

		protected Void doInBackground(String... arg0) {

			try{
			
				// The last seen id goes with each poll; an empty reply array leaves compteurmess
				// unchanged, so the next poll asks from the same id.
				nameValuePairs.add(new BasicNameValuePair("idmess", ""+compteurmess));
				nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
				nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://chat.example/fishing/newtchat2.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				}
						catch(Exception e){
			
							// The stream stays null after a failed request, so the read below
							// throws, is ignored, and result stays null.
							actualisation.cancel(true);
			}
					
					try{		
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
					sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) 
					{
					sb.append(line + "\n");
						}
						is.close();
						result = sb.toString();
						
						}	
					catch(Exception e){
						
					}

					return null;
				}
					
					/**
					 * New messages are appended to the shared list and the adapter is rebuilt,
					 * which also happens when the array is empty.
					 */
					protected void onPostExecute(Void arg0){
						
						if (result == null)
							return;
						try
						{
							
							Log.i("Jason task2", "demarrage");
							JSONArray jsonArray = new JSONArray(result);

							for (int i = 0; i < jsonArray.length(); i++) {
		
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String idandroid =  jsonObject.getString("idandroid");
								String pseudo = jsonObject.getString("pseudo");
								String photo = jsonObject.getString("photo");
								String textemesssage =  jsonObject.getString("textemesssage");
								String local =  jsonObject.getString("local");
								String date =  jsonObject.getString("date");
								
								String photo2 ="http://chat.example/fishing/tchat/";
								photo2 +=photo ;
										
								listOfComplexObjects.add(new Tuser(idandroid,pseudo,photo2,textemesssage,local,date));
								
									compteurmess  = jsonObject.getInt("id");
																						
									}
				idmess.setText(String.valueOf(compteurmess));							
				MoncustomTchat adapter = new MoncustomTchat(Tchat.this, listOfComplexObjects);
				list.setAdapter(adapter);
						list.setSelection(listOfComplexObjects.size() - 1);

						} catch (JSONException b) {
						
						}
						// Runs even after a JSON error, keeping idmess equal to compteurmess for
						// the next poll.
						idmess.setText(String.valueOf(compteurmess));
						}
						
						
	}
	
public class task3 extends AsyncTask<String, String, Void>{
		
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		boolean envoye = false;
		
		
		protected void onCancelled () {
			super.onCancelled();
			envoi.cancel(true);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setProgress(20);
			// The text and timestamp are read here on the main thread, since doInBackground must
			// not touch views.
			messageenvoi = textmessage.getText().toString();
			progressBar.setProgress(40);
			SimpleDateFormat df2 = new SimpleDateFormat("HH'h'mm'min'");
			String dateHeure = df2.format(new Date());
			SimpleDateFormat df3 = new SimpleDateFormat("dd/MM/yyyy");
			String dateHeure2 = df3.format(new Date());
			// Date as dd/MM/yyyy, a space, then the time; 14:07 becomes 14h07min.
			currentDate = dateHeure2+" "+dateHeure;
			progressBar.setProgress(60);
		}

		
		protected Void doInBackground(String... params) {

			try{
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://chat.example/fishing/newtchat3.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
				// escapeJava turns line breaks into backslash-n and quotes into escaped quotes,
				// and writes non-ASCII characters as backslash-u codes.
				nameValuePairs.add(new BasicNameValuePair("textemessage", StringEscapeUtils.escapeJava(messageenvoi)));
				nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
				nameValuePairs.add(new BasicNameValuePair("photo", "none"));
				nameValuePairs.add(new BasicNameValuePair("date", ""+currentDate));
				nameValuePairs.add(new BasicNameValuePair("locale", ""+locale));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				httpclient.execute(httppost);
				// Set once the request returns without an exception; the HTTP status and body are
				// not checked.
				envoye = true;
				
				}
						catch(Exception e){
			
			}

					return null;
				}
								
					protected void onPostExecute(Void arg0){
						
						// The field is cleared only after a successful send, so the text is kept
						// for another try. The sent message appears in the list only when a later
						// poll returns it.
						if (envoye)
							textmessage.setText(null);
						progressBar.setProgress(100);
						boutton.setClickable(true);
						// Progress is set to 100 and then back to 0 in the same call, so the bar
						// ends empty.
						progressBar.setProgress(0);
						
				
				}
	}
					
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // False when no network is active or the active one is not connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	public void onBackPressed() {
		// The first back press shows a loaded ad and sets rer; the next back press opens Outils
		// and closes this screen.
		if(rer==false && mInterstitialAd!=null){
			mInterstitialAd.show(this);
			rer=true;
		}
		else{
			
			Intent cap = new Intent(Tchat.this,Outils.class);
			startActivity(cap);
			finish();
		}
	}			
	
	
public class task4 extends AsyncTask<String, String, Void>{

		protected void onCancelled () {
			super.onCancelled();
			actualisation.cancel(true);
		}

		/**
		 * Runs checkpv off the main thread because it makes a network request; its result is not
		 * used here.
		 */
		protected Void doInBackground(String... arg0) {
			checkpv(Tchat.this);
			return null;
		}
	}

	/**
	 * Unread private-message check (checkpvidmess2.php), run off the main thread by task4, Serviceeed
	 * and MyJobService. For each partner whose newest message id is new, its table_pv row is
	 * inserted or updated with vu=1 (Tchatpv shows that contact green). Returns true when at least
	 * one partner had something new.
	 */
	public static boolean checkpv(Context context) {
		boolean testeur = false;
		int idmess2;
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		TpoissonBDD poissonsBdd = new TpoissonBDD(context);
		poissonsBdd.open();
		// gettchatpv ignores its argument: MAX(idmess) over all partners
		String idmessy = poissonsBdd.gettchatpv(android_id);
		poissonsBdd.close();
		try {
			// A missing or non-numeric stored id counts as 0.
			idmess2 = Integer.parseInt(idmessy);
		}
		catch (Exception e){
			idmess2 = 0;
		}
		try{
			Log.i("HTTP IDMESS2", ""+idmess2);
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("idandroid",  android_id ));
			nameValuePairs.add(new BasicNameValuePair("id", ""+idmess2));
			nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://chat.example/fishing/checkpvidmess2.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream is = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			is.close();
			String result = sb.toString();

			Log.i("Jason reception3", ""+result);
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String IDMESSAGE = jsonObject.getString("id");
				String idandroid = jsonObject.getString("idandroid");
				// Rows with an empty id are skipped and change nothing.
				if (IDMESSAGE.equals(""))
				{
					Log.i("PROBLEME2", "PROBLEME2");
					continue;
				}
				poissonsBdd.open();
				// A partner with no row is inserted. With a row, the message is new only if its id
				// is larger: stored 12 and received 15 updates and returns true, while received 12
				// changes nothing.
				if (poissonsBdd.countpv(idandroid) == 0)
				{
					poissonsBdd.inserttchatpv(idandroid,IDMESSAGE,1);
					testeur = true;
				}
				else if (Integer.parseInt(poissonsBdd.gettchatpvsur(idandroid)) < Integer.parseInt(IDMESSAGE))
				{
					poissonsBdd.updatechatpv(idandroid,IDMESSAGE,1);
					Log.i("ID "+idandroid, "Nouveau");
					testeur = true;
				}
				poissonsBdd.close();
			}
		}
		catch(Exception e){
			Log.e("checkpvidmess2", "erreur http request", e);
		}
		return testeur;
	}


	/**
	 * Consent is requested asynchronously; non-personalized ads are flagged only when the location
	 * is in the EEA or unknown, the status is known, and the user chose non-personalized ads. A
	 * failed update leaves the flag false.
	 */
	private void checkConsentStatus() {
	    ConsentInformation consentInformation = ConsentInformation.getInstance(this);
	    String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
	    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
	        @Override
	        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
	            // User's consent status successfully updated.
	            if (ConsentInformation.getInstance(Tchat.this).isRequestLocationInEeaOrUnknown() && consentStatus != ConsentStatus.UNKNOWN) {
	                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
	                        mShowNonPersonalizedAdRequests = true;
	                    }

	            }
	        }

	        @Override
	        public void onFailedToUpdateConsentInfo(String errorDescription) {
	        }
	    });
	}


}
