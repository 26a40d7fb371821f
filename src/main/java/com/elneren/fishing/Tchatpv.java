/*
 * Shows a list of chat contacts fetched from a server for this device. On creation it makes sure
 * the local chat folder exists, reads the device's Android ID and starts the background task, then
 * binds the views and sets the background from a color stored in the local database. The task
 * posts the ID to a PHP endpoint and reads the whole reply into the shared result field. Back on
 * the UI thread, it parses the reply as a JSON array and turns each entry into a Cuser. It then
 * shows them through MoncustomTchatsave, scrolled to the last row.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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

public class Tchatpv extends Activity {
	private EditText idmess;
	private EditText textmessage;
	private ListView list;
	private Button boutton;
	
	String finalResult ;
	Boolean TEST ;
	String android_id ;
	int compteurmess ;
	LinearLayout scrol;
	public AsyncTask<String, String, Void> chargement ;

	TextView  menurace;



	/**
	 * Filled by the background thread and read in onPostExecute. It stays null when the request or
	 * read fails, which makes onPostExecute return without touching the list.
	 */
	String result = null;
	InputStream is = null;
	/*Un StringBuilder est invoqué pour traiter du flux entrant*/
	StringBuilder sb = null;
	/**
	 * Collects one Cuser per JSON entry; the second list ends up pointing at this same list after
	 * loading.
	 */
	List<Cuser> listOfComplexObjects = new ArrayList<Cuser>();	
		List<Cuser> listOfComplexObjects2 = new ArrayList<Cuser>();
	MoncustomTchatsave adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tchatpv);
	   	Log.i("OnCreate", "Creation outils");

	   	
	   	/*Lance la tache en sourdine.*/
	   	Log.i("TASK2", "demarrage");
	   	idmess = findViewById(R.id.idmess);
	   	// The task is started before the views below are looked up. This works because
	   	// onPostExecute runs on the UI thread only after onCreate has returned, so list is
	   	// assigned by then.
	   	chargement= new task();
	   	TEST = false ;
	   	File Mesmessages = Fonction.recupmenutchat(this);
		if(!Mesmessages.exists())
		{
			Mesmessages.mkdirs();
		}
	   	android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		/* Execute l'activation de la tache*/
	   	chargement.execute();
	   	
	   	Log.i("TASK", "demarrage");

	   	compteurmess = 0 ;
		list = findViewById(R.id.list);
		boutton = findViewById(R.id.bouttonv);

		textmessage = findViewById(R.id.editText);
	   	menurace = findViewById(R.id.bonjour);
	   	
	   	scrol = findViewById(R.id.scrol);
	   	
	   	 /* Script permettant de changer la couleur de fond de l'application.*/
	   	TpoissonBDD pdb= new TpoissonBDD(this);
		pdb.open();
		String  couleur = pdb.getcolor();
		pdb.close();	       		
		  
		 // Default used when the stored value does not parse as an integer, e.g. "abc" keeps the
		 // gradient while "12345" becomes resource 12345.
		 int color= R.drawable.gradient;  
		  try   
        {   
			color = Integer.parseInt(couleur);
        }   
        catch(NumberFormatException nfe)   
        {   
        }  
		  
		 
       		// A stored "0" or empty value means no custom color and falls back to the gradient;
       		// any other value uses color, which is itself the gradient if parsing failed.
       		if(couleur.toString() != null&&!"0".equals(couleur.toString())&&!"".equals(couleur.toString())&&!couleur.isEmpty())
       		{
       			scrol.setBackgroundResource(color);
       		}
       		else
       		{
       			scrol.setBackgroundResource(R.drawable.gradient);
       		}  


	  		 /*Reglage de la fonte*/
	   	    Typeface myFont = Typeface.createFromAsset(getAssets(),  
	      		    "Starjedi.ttf");		
	   	 menurace.setTypeface(myFont);  
	}
	public String getFinalResult() {
		return finalResult;
	}
	
public class task  extends AsyncTask<String, String, Void> {
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	String idandroid ;
	@Override
protected void onCancelled() {
	
	    super.onCancelled();
	    chargement.cancel(true);

	}

@Override
protected Void doInBackground(String... arg0) {
	try {
		Log.v("Task", "demarrage");
		HttpClient httpclient = new DefaultHttpClient();
		
		/* Definition du lien php a suivre et mise en place de la cle passe au lien*/
		HttpPost httppost = new HttpPost("https://android.fishchat.example/fishing/contact2.php");	 nameValuePairs.add(new BasicNameValuePair("masterkey","MASTER_KEY_PLACEHOLDER"));
		// The key and the device ID are sent as URL-encoded form fields of the POST.
		nameValuePairs.add(new BasicNameValuePair("idandroid",android_id)); 
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse response = httpclient.execute(httppost);
		Log.v("Task Reponse", "demarrage");
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
	}
	
	/*Toutes nous fait une gestion d'erreur en cas de soucis*/
	catch(final Exception e) {runOnUiThread(new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
		}
	});
}
	
	/* Traduction de la sortie php.*/
	
	try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1")))
	{
		Log.v("Task Try", "demarrage");
		// Reads the reply line by line as ISO-8859-1, ending each line with a newline. If the
		// request failed, is is null and the reader constructor throws, so result stays null.
		sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) 
		{
			sb.append(line + "\n");
		}
		is.close();
		result = sb.toString();
	} 
	/*Toutes nous fait une gestion d'erreur en cas de soucis*/
	catch(Exception e) {}

	return null;   
}

@Override
protected void onPostExecute(Void result){
	// Skips parsing entirely when no reply was read.
	if (Tchatpv.this.result == null)
		return;
	try {
		/*Transforme les reponses de php en variables utilisables par l'application*/
	    Log.v("Jason task", "demarrage");
		JSONArray jArray = new JSONArray(Tchatpv.this.result);
		// Each entry must have idandroid, pseudotchat, photo and local keys. A missing key throws
		// JSONException, which stops the loop and leaves the list without an adapter.
		for(int i=0;i<jArray.length();i++){
	        		
			idandroid = null ; 
	        idandroid = jArray.getJSONObject(i).getString("idandroid");
	        // The photo field is a file name appended to the server's tchat folder to form the
	        // image URL.
	        Cuser itemc = new Cuser( jArray.getJSONObject(i).getString("idandroid"),
	        		jArray.getJSONObject(i).getString("pseudotchat"),		"http://android.fishchat.example/fishing/tchat/" + jArray.getJSONObject(i).getString("photo"),	jArray.getJSONObject(i).getString("local"));
	        listOfComplexObjects.add(itemc);	
	       TpoissonBDD pdb= new TpoissonBDD(Tchatpv.this);
			pdb.open();
			
			/*Consultation de la base pour cet utilisateur*/
			pdb.gettchatpv(idandroid);
			pdb.close();
			idandroid = null;
	        }
		
		adapter=new MoncustomTchatsave(Tchatpv.this,listOfComplexObjects);
		listOfComplexObjects2=listOfComplexObjects;
		// After the adapter is set, the selection moves to the last row, e.g. index 2 for three
		// contacts.
		list.setAdapter(adapter); 
	/*Se place  directement à  la fin de la liste afin de lire les messages*/

		list.setSelection(listOfComplexObjects2.size()-1);
		
	  
	} catch (JSONException e) { } 
	
	
}

	}

	@Override
	public void onDestroy(){
	    try
	    {	    	
	    	// Cancels the task when the activity goes away. Any exception is ignored and
	    	// super.onDestroy still runs through finally.
	    	chargement.cancel(true);
	   		
	    }
	    catch(Exception e)
	    {
	    }
	    finally{
	        super.onDestroy();
	    }
	}
	@Override
	public void onBackPressed(){
		// Back opens the Tchat screen and finishes this one, so it is not left on the back stack.
		Intent mIntent = new Intent(Tchatpv.this, Tchat.class);

		startActivity(mIntent);
		finish();
	}

}
