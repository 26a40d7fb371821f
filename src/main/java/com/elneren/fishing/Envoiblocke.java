/*
 * Posts the caller's device id and a second device id to block on the server, on a background
 * thread. The reply is only read and logged, and onPostExecute does nothing, so the caller gets no
 * result back. Request failures show an error toast on the UI thread, which requires the Context
 * to be an Activity.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

/**
 * Takes two String parameters. No progress values are published and nothing is returned.
 */
public class Envoiblocke extends AsyncTask<Object, Integer, Void> {

	boolean envoitest;
	InputStream is = null;
	StringBuilder sb = null;
    /**
     * Holds the reply text with "\n" after each line, but it is used only for the log line below.
     */
    String result;
    public Context myCtx;
    private View myView;
	ProgressDialog progressDialog;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
	/**
	 * Only the Context is stored, so this task cannot update any view.
	 */
	public Envoiblocke(Context myCtx) {
        this.myCtx=myCtx;
    }
	 
	 @Override
	 protected void onPreExecute() {
		 super.onPreExecute();
		 envoitest = false;
	 }
	 
	 @Override
	 protected void onCancelled() {
		 
		 super.onCancelled();
	 }
	 
	 public void onBackPressed() {
		 Toast.makeText(this.myCtx, "back pressed", Toast.LENGTH_LONG).show();
		}


@Override
protected Void doInBackground(Object... params) {
	    
	try {
	   // Index 0 is the caller's device id and index 1 the device id to block. A missing or
	   // non-String value sends control to the outer catch.
	   String id_android = (String) params[0];
	   String idAndroidBlocke = (String)params[1];
	   
 	   
    	 HttpClient httpclient = new DefaultHttpClient();
         HttpPost httppost = new HttpPost("https://api.fishing-host.example/fishing/block.php");
    	
         //master key
         nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
         
         nameValuePairs.add(new BasicNameValuePair("idandroid",id_android));
         // The blocked id goes under "idandroidblocke", alongside "idandroid".
         nameValuePairs.add(new BasicNameValuePair("idandroidblocke",idAndroidBlocke));

         Log.v("HTTP", "id android : " + id_android);
         
         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
 
         // Making HTTP request
 
         Log.v("HTTP", "execute start " );

         envoitest = false;
         // Blocks on the network. A throw here skips the reply read and is reported by the "error
         // 2" toast.
         HttpResponse response = httpclient.execute(httppost);
         HttpEntity entity = response.getEntity();
         envoitest = false;
         is = entity.getContent();
         
     	

    		
         // convert response to string
         try {
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                 sb = new StringBuilder();
                 String line = null;
                 while ((line = reader.readLine()) != null) {
                         sb.append(line + "\n");
                 }
         // is.close() is also the only close for the reader, because the reader wraps this stream.
         is.close();
         result = sb.toString();
         
         Log.v("HTTP SERVICE ID : " , "" +  result);
         
     } catch (Exception e) {
         // error
    	 ((Activity) myCtx).runOnUiThread(new Runnable() {
      		   public void run() {
      		     Toast.makeText(myCtx, "error", 2000).show();
      		   }
      	 });    
 }
	} catch (Exception e) {
   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
     		   public void run() {
     		     Toast.makeText(myCtx, "error 2", 2000).show();
     		   }
     	 });  
   }
	
	return null;
	}

@Override
protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
	Log.v("Progress ", values[0].toString());

}
/**
 * Left empty, so a successful block gives no visible feedback; only the logged reply shows it.
 */
@Override
protected void onPostExecute(Void result) {
    
	
    	
      }
}
