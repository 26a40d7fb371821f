/*
 * Sends a photo for the chat to the server in the background under a device identifier, shows a
 * progress dialog while it runs and logs the server's reply. The constructor builds the dialog and
 * its confirm-to-cancel handler. onPreExecute shows the dialog, doInBackground posts the form and
 * reads the reply into result, and onPostExecute only closes the dialog. Errors are reported as
 * short toasts posted to the UI thread, which requires the context to be an Activity.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Envoiphototchat extends AsyncTask<Object, Integer, Void>{

	
	InputStream is = null;
	StringBuilder sb = null;
	String result;
	/**
	 * Filled once per run in doInBackground; an AsyncTask instance can be executed only once, so
	 * the list never holds pairs from two requests.
	 */
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	public Context myCtx;
	int ids;
	int progress;
	ProgressDialog progressDialog;
	String IDD;
	String IDDD;
	String IDDDD;
	boolean envoitest;
	
	
	/**
	 * Only prepares the dialog; the upload starts when execute is called with the identifier and
	 * the image.
	 */
	public Envoiphototchat(Context context) {
			this.myCtx = context;
			progressDialog = new ProgressDialog(myCtx);
			progressDialog.setMessage(myCtx.getResources().getString(R.string.recup));
			
			// Cancelling the dialog asks yes/no: yes cancels the task, so onCancelled runs in
			// place of onPostExecute and closes the dialog; no shows the dialog again.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
				 new AlertDialog.Builder(myCtx)
			       .setMessage(myCtx.getResources().getString(R.string.envoianul))
			       .setCancelable(false)
			       .setPositiveButton(myCtx.getString(R.string.oui), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
			       if(getStatus() == Status.RUNNING || getStatus() == Status.PENDING){
			    	cancel(true);
			    	Toast.makeText(myCtx, myCtx.getResources().getString(R.string.envoianul2), Toast.LENGTH_LONG).show();
			       }
			        }
			       })
			       .setNegativeButton(myCtx.getString(R.string.non), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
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
		
        envoitest = false;
        progressDialog.show();
		Log.v("PREEXECUTE", "ok");
		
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
			
			
			// Two positional String parameters: the device identifier, then the image already
			// encoded as text, since it travels in a URL-encoded form field.
			String idandroid = (String) param[0];
			String photoenvoi = (String) param[1];
			Log.v("param1", ""+param[0]);
			Log.v("param2", ""+param[1]);
			HttpClient httpclient = new DefaultHttpClient();
        	HttpPost post = new HttpPost("https://api.example/fishing/envoiphototchat.php");
        	 nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
        	 nameValuePairs.add(new BasicNameValuePair("idandroid", idandroid));
        	 nameValuePairs.add(new BasicNameValuePair("image", photoenvoi));
        	 Log.v("HTTP", "idandroid "+idandroid);
        	 Log.v("HTTP", "photo : "+photoenvoi);
        	 
        	 post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        	 Log.v("HTTP", "execute start ");
        	 envoitest = false;
        	 HttpResponse response = httpclient.execute(post);
        	 envoitest = false;
        	 HttpEntity entity = response.getEntity();
        	 is = entity.getContent();
		    // The reply is decoded as ISO-8859-1 and read line by line, and each line gets a
		    // trailing newline, so a reply "ok" with no line ending becomes "ok\n" in result.
		    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"))) {
		        sb = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		        	sb.append(line + "\n");
		        	}
		        is.close();

		       result = sb.toString();
		        Log.v("HTTP SERVICE ID : ", ""+result);
		        // Returning here skips the outer catch and the final return; onPostExecute runs
		        // the same way either way.
		        return null;
		    	} catch (Exception e) {

		    		((Activity) myCtx).runOnUiThread(new Runnable() {
			            // Failures while reading the reply show "error", while failures while
			            // building or sending the request reach the outer catch and show "error
			            // 2", so the two toasts tell where it stopped.
			            public void run() {
			                Toast.makeText(myCtx, "error", 2000).show();
			            }
			      	});
		    }
	    
        
		}		
		catch (Exception e) 
			{
	    	   
	       	((Activity) myCtx).runOnUiThread(new Runnable() 
	       	{
	            public void run() 
	            {
	                Toast.makeText(myCtx, "error 2", 2000).show();
	            }
	      	});
			}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		envoitest = false;
		try 
		{
			 
			// Closes the dialog whether the upload worked or not; the reply kept in result is not
			// shown to the user here.
			progressDialog.dismiss();
			
		} 
		catch (ParseException e) 
		{
			((Activity) myCtx).runOnUiThread(new Runnable() 
	       	{
	            public void run() 
	            {
	                Toast.makeText(myCtx, "error 4", 2000).show();
	            }
	      	});
			
		}

	}


	@Override
	protected void onProgressUpdate(Integer... progress) {
		
		
		super.onProgressUpdate(progress);
		Log.v("Progress ", progress[0].toString());
		
	}
	
	

}
