/*
 * Uploads one fishing spot to the server in the background and, on success, moves the user on to
 * the Outils screen. The constructor prepares a progress dialog whose cancel asks for confirmation
 * and may cancel the task. onPreExecute resets the success flag and shows the dialog,
 * doInBackground posts the spot as form fields, and onPostExecute reads that flag to decide
 * between staying and leaving. The context passed in is cast to Activity on both failure and
 * success, so it must be one.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Envoilieu extends AsyncTask<Object, Integer, Void>{

	
	InputStream is = null;
	StringBuilder sb = null;
	String result;
	Context myCtx;
	Context myactx;
	int ids;
	int progress;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	ProgressDialog progressDialog;
	String IDD;
	boolean envoitest;

		
	/**
	 * Only builds the dialog; nothing is sent until execute is called with the six spot values.
	 */
	public Envoilieu(Context myactx) {
		this.myactx = myactx;
			
		progressDialog = new ProgressDialog(this.myactx);
		progressDialog.setMessage(myactx.getResources().getString(R.string.recup));
		// Cancelling the progress dialog, for example with the back key, does not stop the upload
		// by itself; it opens a non-cancelable yes/no question instead.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
			 new AlertDialog.Builder(Envoilieu.this.myactx)
		       .setMessage(Envoilieu.this.myactx.getResources().getString(R.string.envoianul))
		       .setCancelable(false)
		       .setPositiveButton(Envoilieu.this.myactx.getString(R.string.oui), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
		       // cancel(true) may interrupt the worker thread, and a cancelled task gets
		       // onCancelled instead of onPostExecute, so no success toast or screen change
		       // follows.
		       if(getStatus() == Status.RUNNING || getStatus() == Status.PENDING){
		    	cancel(true);
		    	Toast.makeText(Envoilieu.this.myactx, Envoilieu.this.myactx.getResources().getString(R.string.envoianul2), Toast.LENGTH_LONG).show();
		       }
		        }
		       })
		       .setNegativeButton(Envoilieu.this.myactx.getString(R.string.non), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	// Answering no puts the progress dialog back, since cancelling it had already
		        	// closed it.
		        	progressDialog.show();
		        }
		     	})
		       .show();		
			}
		});
		}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
        // Cleared here, on the UI thread and before the request starts, so onPostExecute never
        // sees a value left from an earlier state.
        envoitest = false;
        progressDialog.show();
		Log.v("HTTP", "PRE EXECUTE");
	}
	
	protected void onCancelled() {
	    if (progressDialog != null) {
	        progressDialog.dismiss();
	    }
	    super.onCancelled();
	}
	
	public void onBackPressed()
	{
	    // do something on back.
	    Toast.makeText(myCtx, "back pressed", Toast.LENGTH_LONG).show();
	    return;
	}
	
	@Override
	protected Void doInBackground(Object... param) {
		
		try{
			
			Log.v("HTTP", "Avant R?cup?ration parametre");
			// Parameters are positional, each a String: latitude, longitude, titre, methode,
			// image, locale. Fewer than six, or a non-String, ends in the catch below with the
			// error toast.
			String latitude = (String) param[0];
			String longitude = (String) param[1];
			String titre = (String) param[2];
			String methode = (String) param[3];
			String image = (String) param[4];
			String locale = (String) param[5];
			
			Log.v("HTTP", "R?cup?ration param?tre ");
			HttpClient httpclient = new DefaultHttpClient();
        	HttpPost post = new HttpPost("https://api.example/fishing/envoilieupeche.php");
        	// Every pair is form-URL-encoded into the POST body, so the image value must already
        	// be text.
        	nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
        	nameValuePairs.add(new BasicNameValuePair("latitude", latitude));
        	nameValuePairs.add(new BasicNameValuePair("longitude", longitude));
        	nameValuePairs.add(new BasicNameValuePair("titre", titre));
        	nameValuePairs.add(new BasicNameValuePair("methode", methode));
        	nameValuePairs.add(new BasicNameValuePair("image", image));
		    nameValuePairs.add(new BasicNameValuePair("locale", locale));
        	post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        	Log.v("HTTP", "execute start ");
        	HttpResponse response = httpclient.execute(post);
		    is = response.getEntity().getContent();
		    is.close();
		    // A server error goes the way of a failed connection
		    if (response.getStatusLine().getStatusCode() != 200)
		    	throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		    // Reached only when the request completed with status 200.
		    envoitest = true;
	        
		}
		catch (Exception e)
	    	{
	    	((Activity) myactx).runOnUiThread(new Runnable() {
	            public void run() {
	                Toast.makeText(myactx, "error", 2000).show();
	            }
	      	});
	    	
	    	}
	    	
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		progressDialog.dismiss();
		// envoitest is set only once the server took the spot; after a failure the error toast
		// is shown and the screen stays
		if (!envoitest) {
			return;
		}
		Toast.makeText(myactx, myactx.getResources().getString(R.string.receptionlieu), Toast.LENGTH_LONG).show();
		
	    // On success the Outils screen is opened and this activity is finished, so back does not
	    // return to the form.
	    Intent menu = new Intent(myactx, Outils.class); 
	    myactx.startActivity(menu);
		((Activity) myactx).finish();
	
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		
		
		super.onProgressUpdate(progress);
		Log.v("Progress ", progress[0].toString());
		
	}
	
	

}
