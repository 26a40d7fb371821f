/*
 * Shows a ranking downloaded from a remote server and lets the user upload their own catch counts
 * to it. onCreate reads the device id and country, loads an interstitial ad unless the local
 * database marks the app as paid, applies the stored background and, with a network, starts task,
 * which posts a form, turns the JSON array reply into Classementdistant rows and sums their
 * totals. Tapping textView2 asks once for the conditions, then on confirmation counts each species
 * from TpoissonBDD into shared fields that task3 posts, after which the screen restarts so task
 * shows the updated ranking.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing the downloaded ranking. telechargement downloads the list and envoi uploads
 * this device's counts, then reopens the screen.
 */
public class Classement extends Activity {

	// Socket timeout in milliseconds
	private static final int SOCKET_OPERATION_TIMEOUT = 40000;
	/**
	 * total shows the sum of the downloaded "total" values; textView2 is the view that starts an
	 * upload.
	 */
	TextView total,textView2;
	/**
	 * Kept as fields so onBackPressed and onDestroy can cancel whichever task is running.
	 */
	public AsyncTask<String, String, Void> envoi,telechargement;
	/**
	 * Set by task's background thread and read by its reader loop in the same thread; it stays
	 * null when the request fails.
	 */
	InputStream is = null;
	StringBuilder sb = null;
	TpoissonBDD poissonscountrace;
	/**
	 * finalcont2 collects the "name count  " pairs built in the upload dialog, and currentDate is
	 * set by task3 just before posting.
	 */
	String finalcont,finalcont2,currentDate,android_id,locale,test;
	InterstitialAd mInterstitialAd;
	/**
	 * True once the interstitial has been shown, or from the start when the app is paid, so the
	 * next back press leaves at once.
	 */
	Boolean rer;
	/**
	 * rapide and normal hold one species' counts, rapide2 and normal2 their sums over all species,
	 * nombrepoissontotal a separate overall count, and totalfinal the downloaded sum.
	 */
	int nombrepoissontotal,totalfinal,rapide,normal,rapide2,normal2;
	View parentLayout;

	/**
	 * Set only by the consent callback and read only when loadpub builds its request.
	 */
	public boolean mShowNonPersonalizedAdRequests = false;

	List<String> r = new ArrayList<String>();
	ListView list;

	/**
	 * Raw reply text; it stays null if the download or the reading fails, and onPostExecute then
	 * takes the same path as bad JSON.
	 */
	String result;

	/**
	 * Filled by task; the activity is recreated after each upload, so rows from earlier downloads
	 * do not stay in it.
	 */
	List<Classementdistant> listOfComplexObjects = new ArrayList<Classementdistant>();
	Context ctx=null;
	/**
	 * Held on the activity so onDestroy can dismiss the download dialog.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.classement);

		// ANDROID_ID is sent as "idandroid" to identify this device's row.
		android_id= Settings.Secure.getString(Classement.this.getContentResolver(),Settings.Secure.ANDROID_ID);
		Log.e("ONPREEXE", android_id+"");
		// The lowercased country code is uploaded as "locale".
		locale = getResources().getConfiguration().locale.getCountry();
		locale=locale.toLowerCase();
		rapide2=0;
		normal2=0;
		final TpoissonBDD poissonscountrace=new TpoissonBDD(this);
		poissonscountrace.open();
		// A value of 0 means unpaid, which is the only case where the consent check and the ad
		// load run.
		int getpay=poissonscountrace.getpay();
		poissonscountrace.close();
		rer=false;
		// Ads are only shown when the app has not been paid for
		if (getpay==0) {
			// Any exception from the consent check is swallowed, so the ad still loads.
			try {
				checkConsentStatus();
			}catch (Exception ex){

			}
			loadpub();
		}else{
			rer=true;
		}

		parentLayout = findViewById(R.id.scrol);
		TextView vt = findViewById(R.id.textView5);
		textView2 = findViewById(R.id.textView2);
		total = findViewById(R.id.textView4);
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "Starjedi.ttf");
		vt.setTypeface(mFont);
		File menutchat2 = Fonction.recupmenutchat(this);
		if (!menutchat2.exists()) {
			menutchat2.mkdirs();
		}
		poissonscountrace.open();
		String color = poissonscountrace.getcolor();
		poissonscountrace.close();
		LinearLayout ll=findViewById(R.id.scrol);
		// The stored colour is a drawable resource id kept as text; when it does not parse,
		// colorchoix keeps the default gradient.
		int colorchoix=R.drawable.gradient;
		try {
			colorchoix=Integer.parseInt(color);
		} catch(NumberFormatException e) {
		}
		// A stored "0" or an empty value also gives the default gradient.
		if(color.toString()!=null && !color.equals("0")&& color.toString()!=""&& !color.isEmpty()) {
			ll.setBackgroundResource(colorchoix);
		}else{
			ll.setBackgroundResource(R.drawable.gradient);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		list = findViewById(R.id.list);
		// The download starts only with a connected network; otherwise a toast appears and the
		// list stays empty.
		if (isNetworkAvailable() == true) {
			telechargement=new task();
			telechargement.execute();
			Log.i("HTPP network", "reseau OK");
		}else{
			Toast.makeText(this, (getResources().getString(R.string.validinternet)), Toast.LENGTH_LONG).show();
		}
		ctx=getApplication();

		textView2.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				final TpoissonBDD poissonscountracez=new TpoissonBDD(Classement.this);
				poissonscountracez.open();
				int confi=poissonscountracez.getcondition();
				poissonscountracez.close();
				// The conditions must be accepted before the first upload
				if (confi==0){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(Classement.this,android.R.style.Theme_Material_Dialog_Alert);
					String info="\n"+getResources().getString(R.string.vv2)+"\n\n"+getResources().getString(R.string.vv3)+"\n\n"+getResources().getString(R.string.vv4)+"\n\n"+getResources().getString(R.string.vv5);
					alertbox.setTitle(getResources().getString(R.string.vv1)).setMessage(info).setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							poissonscountracez.open();
							// Accepting only records the acceptance; the user must tap again to
							// reach the upload confirmation.
							poissonscountracez.updatecondiction();
							poissonscountracez.close();
						}
					}).setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
					AlertDialog b = alertbox.create();
					b.show();
				}else{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(Classement.this);
					alertbox.setTitle(getString(R.string.q1));
					alertbox.setMessage(getString(R.string.q2));
					alertbox.setPositiveButton(getString(R.string.oui),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// This uses the final local TpoissonBDD captured from onCreate, which
							// the listener can reach.
							poissonscountrace.open();
							int nombrerace=poissonscountrace.countrace();
							int speedFish=poissonscountrace.counteurspeedfish();

							nombrepoissontotal=poissonscountrace.counteurtotal();
							poissonscountrace.close();
							// All counters start again from zero so a repeated tap does not add to
							// the previous sums.
							rapide=0;
							normal=0;
							rapide2=0;
							normal2=0;

							Log.i("Nombre de race",""+ nombrerace);
							Log.i("speedFish",""+ speedFish);
							Log.i("Poissontotal",""+ nombrepoissontotal);

							poissonscountrace.open();
							ArrayList<Trace> listeurcarte=poissonscountrace.getallpoissons3p();
							poissonscountrace.close();

							// Reset so only this tap's species end up in the uploaded string.
							finalcont2="";
							// For each species, rapide comes from sommeconteur by name and normal
							// from countfish3 by id, and positive values also go into rapide2 and
							// normal2. For example, 3 and 2 append "name 5  " to finalcont2, and a
							// species with 0 of both is left out.
							for (Trace ref : listeurcarte ) {
								rapide=0;
								normal=0;

								Log.i("CHACUN",""+ ref.getnompoisson());
								poissonscountrace.open();
								int poissonrapide=poissonscountrace.sommeconteur(ref.getnompoisson());
								if(poissonrapide>0){
									rapide=rapide+poissonrapide;
									rapide2=rapide2+rapide;
								}
						        Log.i(""+ref.getnompoisson(),""+ poissonrapide);
								int poisson=poissonscountrace.countfish3(ref.getId());
								if(poisson>0){
									normal=normal+poisson;
									normal2=normal2+normal;
								}
								Log.i(ref.getnompoisson()+"",""+ poisson);
								poissonscountrace.close();
								int poissontotal=rapide+normal;
								if (poissontotal>0) {
									finalcont=ref.getnompoisson()+" "+ poissontotal+"  ";
									finalcont2=finalcont2+finalcont;
								}
							}

							// Without a network nothing is posted and no message appears.
							if (isNetworkAvailable() == true) {
								envoi=new task3();
								envoi.execute();
								Log.i("HTPP network", "reseau OK");
							}

						}
					});
					alertbox.setNegativeButton(getString(R.string.non),null);
					alertbox.create().show();
				}
			}
		});
	}
	/**
	 * Scans every running service for the class name com.elneren.fishing.Serviceed.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the match is not missed through a
		// capped list.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.elneren.fishing.Serviceed".equals(service.service.getClassName())) {
				return true;
			}}
		return false;}

	@Override
	public void onBackPressed() {
		// With a loaded ad, the first back press only shows it, and the second leaves; without
		// one, the first press leaves.
		if (rer==false) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
				rer=true;
			}else {
				// Cancelling the tasks keeps their callbacks from acting on this activity once it
				// has finished.
				if (telechargement!=null){
					telechargement.cancel(true);
				}
				if (envoi!=null){
					envoi.cancel(true);
				}
				Intent inten = new Intent(Classement.this, Outils.class);
				startActivity(inten);
				finish();
			}

		}else{
			if (telechargement!=null){
				telechargement.cancel(true);
			}
			if (envoi!=null){
				envoi.cancel(true);
			}
			Intent inten = new Intent(Classement.this, Outils.class);
			startActivity(inten);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// The download's dialog would outlive the window (rotation, back during the download).
		if (telechargement!=null){
			telechargement.cancel(true);
		}
		if (progressDialog!=null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();


	}

	// Downloads the remote ranking and fills the list
	public class task extends AsyncTask<String, String, Void> {

		/**
		 * Each task instance has its own list, so one execution posts the single form field once.
		 */
		ArrayList <NameValuePair>nameValuePairs = new ArrayList<NameValuePair>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("HTPP preexecute", "preexecute OK");
			// The dialog can be dismissed with back, but that does not cancel the task.
			progressDialog = ProgressDialog.show(Classement.this, getResources().getString(R.string.wait),getResources().getString(R.string.wait2),true);
			progressDialog.setCancelable(true);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Runs on the UI thread after cancel(true), so the download dialog is closed there.
			progressDialog.dismiss();
			telechargement.cancel(true);

		}

		@Override
		protected Void doInBackground(String... params) {
			try{
				Log.i("HTPP d?but", "d?but OK");
				// The client uses HTTP 1.1, ISO-8859-1 content, expect-continue, 40-second connect
				// and read timeouts, an 8192-byte socket buffer, and schemes for http on 80 and
				// https on 443.
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1"); // Setting the content Coding
				HttpProtocolParams.setUseExpectContinue(httpParameters, true);
				HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
				// Set the timeout in milliseconds until a connection is established.
				HttpConnectionParams.setConnectionTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);
				HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
				DefaultHttpClient httpClient = new DefaultHttpClient(manager, httpParameters);
				HttpPost httpPost = new HttpPost("https://api.fishing-ranking.example/fishing/getclassement.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Only the response stream is kept in is; the status code is not checked.
				HttpEntity entity = httpClient.execute(httpPost).getEntity();
				is = entity.getContent();

			}catch(Exception e){

			}
			try
			{
				// If the request failed, is is null, the reader throws, and this catch leaves
				// result null.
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
			catch(Exception e)
			{
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void nothing) {
			// Reset before summing, so only this reply's rows count.
			totalfinal=0;
			try {
				Log.i("HTPP Postexecute", "postexecute OK");
				// No reply at all (timeout, server down) takes the same way as an unreadable one.
				if (result == null) throw new JSONException("no reply");
				JSONArray jArray = new JSONArray(result);

				// Every element needs all ten keys, because getString throws JSONException on a
				// missing one. That ends the loop, leaves the adapter unset and shows the toast.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonobject = jArray.getJSONObject(i);
					Log.i("Pseudotachat",jsonobject.getString("pseudotchat"));

					// The arguments follow the constructor order, in which total comes before
					// poissons and date.
					Classementdistant csd = new Classementdistant(jsonobject.getString("id"), jsonobject.getString("idandroid"),
							jsonobject.getString("poissonnormal"), jsonobject.getString("poissonrapide"),
							jsonobject.getString("total"),jsonobject.getString("poissons"),
							jsonobject.getString("date"),jsonobject.getString("locale"),jsonobject.getString("pseudotchat"),
							jsonobject.getString("photo"));

					listOfComplexObjects.add(csd);
					String totall=jsonobject.getString("total");
					// For example, totals "12", "abc" and "5" give 17; a value that does not parse
					// is logged and skipped, but its row is still listed.
					try{totalfinal=totalfinal+Integer.parseInt(jsonobject.getString("total"));
					}catch (NumberFormatException nfe){
						Log.i("Porbl?me totalfinal","wrong");}
				}
				Log.i("Prexecute avant adapter", "adapter OK");
				Moncustomadapterclassement adapter2 = new  Moncustomadapterclassement(Classement.this,listOfComplexObjects);
				total.setText(""+totalfinal);
				list.setAdapter(adapter2);
				progressDialog.dismiss();


			} catch (JSONException ex) {
				progressDialog.dismiss();
				Toast.makeText(Classement.this, (getResources().getString(R.string.validinternet)), Toast.LENGTH_LONG).show();

			} catch (ParseException pex) {
			}
		}
	}
	// Uploads this device's catch counts, then reloads the screen
	public class task3 extends AsyncTask<String, String, Void> {

		ArrayList <NameValuePair>nameValuePairs = new ArrayList<NameValuePair>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clicks are turned off so a second tap cannot start another upload; the restart in
			// onPostExecute brings back a clickable screen.
			textView2.setClickable(false);
			// currentDate reads day/month/year followed by hours, "h", minutes and "min", using
			// the device's default locale and time zone.
			SimpleDateFormat dateFormatHeure = new SimpleDateFormat("HH'h'mm'min'");
			String heure = dateFormatHeure.format(new Date());
			SimpleDateFormat dateFormatJour = new SimpleDateFormat("dd/MM/yyyy");
			String jour = dateFormatJour.format(new Date());
			currentDate=jour+" "+heure;
		}
		@Override
		protected Void doInBackground(String... params) {
			try{
				// This plain client has none of the timeouts set in task.
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://api.fishing-ranking.example/fishing/newclassement.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
				// The post carries the device id, the two per-kind sums, the separate overall
				// count, the species string, the date and the locale; the response is not read.
				nameValuePairs.add(new BasicNameValuePair("idandroid",android_id));
				nameValuePairs.add(new BasicNameValuePair("poissonnormal",""+normal2));
				nameValuePairs.add(new BasicNameValuePair("poissonrapide",""+rapide2));
				nameValuePairs.add(new BasicNameValuePair("total",""+nombrepoissontotal));
				nameValuePairs.add(new BasicNameValuePair("poissons",finalcont2));
				nameValuePairs.add(new BasicNameValuePair("date",""+currentDate));
				nameValuePairs.add(new BasicNameValuePair("locale",""+locale));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				httpClient.execute(httpPost);

			}catch(Exception e){
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void unused) {
			// The screen always reopens, whether or not the upload succeeded, so a new download
			// shows the current ranking.
			Intent i = new Intent(Classement.this, Classement.class);
			startActivity(i);
			finish();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	private void loadpub(){
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// The "npa" extra set to "1" asks AdMob for non-personalized ads; the flag is read only
		// here, when the request is built.
		if (mShowNonPersonalizedAdRequests) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		InterstitialAd.load(this,"YOUR_AD_UNIT_ID", adRequest.build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Null makes onBackPressed leave without an ad.
				mInterstitialAd = null;
			}
		});
	}
	private void checkConsentStatus() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"YOUR_PUBLISHER_ID"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				ConsentInformation consentInformation = ConsentInformation.getInstance(Classement.this);
				// The flag becomes true only for a request location in the EEA or unknown with
				// status NON_PERSONALIZED. It is never set back to false here, and a failed update
				// leaves it unchanged.
				if (consentInformation.isRequestLocationInEeaOrUnknown()){
					if (consentStatus != ConsentStatus.UNKNOWN){
						if (consentStatus == ConsentStatus.NON_PERSONALIZED)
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
