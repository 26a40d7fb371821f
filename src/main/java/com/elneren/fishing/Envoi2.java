/*
 * Sends the device id, a chat nickname and the lowercased locale country as a form POST. If the
 * reply parses as a JSON array of objects, it turns the status square in the given view green and
 * shows the oktchat text. The constructor reads the locale, doInBackground posts the form and
 * stores the raw reply in result, and onPostExecute checks that the reply parses before it changes
 * the view. With no reply the view stays unchanged; a reply that does not parse shows an error
 * toast.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Envoi2 extends AsyncTask<Object, Integer, Void> {

	int ids;
	String IDD; 
	String IDDD;
	String IDDDD;
	boolean envoitest;
	InputStream is = null;
	StringBuilder sb = null;
    String result;
    int progress;
    public Context myCtx;
    private View myView;
	ProgressDialog progressDialog;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	TextView textcarre;
	TextView texttext;
	String local;
	/**
	 * myView must contain views with the ids textcarre and textView; onPostExecute looks them up
	 * there.
	 */
	public Envoi2(Context myCtx, View myView) {
        this.myCtx=myCtx;
        this.myView=myView;
        
        
        
        // The country code of the current configuration locale, lowercased: "FR" becomes "fr". It
        // is empty when the locale has no country.
        local  = this.myCtx.getResources().getConfiguration().locale.getCountry();
        local = local.toLowerCase();
        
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
	   // Parameter 0 is the device id and parameter 1 is the nickname. Both must be Strings, or
	   // the outer catch shows "error 2".
	   String id_android = (String) params[0];
	   String pseudo = (String)params[1];
	   
 	   
    	 HttpClient httpclient = new DefaultHttpClient();
         HttpPost httppost = new HttpPost("https://api.fishing-host.example/fishing/envoitchat.php");
    	
         //master key
         nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
         
         nameValuePairs.add(new BasicNameValuePair("idandroid",id_android));
         nameValuePairs.add(new BasicNameValuePair("pseudotchat",pseudo));

         // Sent under the key "local", taken from the locale read in the constructor.
         nameValuePairs.add(new BasicNameValuePair("local",local));


         
         Log.v("HTTP", "le poisson envoye : " + id_android);
         Log.v("HTTP", "le poisson envoye : " + pseudo);
         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
 
         // Making HTTP request
 
         Log.v("HTTP", "execute start " );

         envoitest = false;
         // Blocks on the network. A throw here leaves result null, and onPostExecute then returns
         // without doing anything.
         HttpResponse response = httpclient.execute(httppost);
         HttpEntity entity = response.getEntity();
         envoitest = false;
         is = entity.getContent();
         
     	

    		
         // convert response to string
         try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"))) {
                 sb = new StringBuilder();
                 String line = null;
                 while ((line = reader.readLine()) != null) {
                         sb.append(line + "\n");
                 }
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
protected void onPostExecute(Void result) {
    
	envoitest = false;
	
	Log.v("Color Carre2: " , "ok");
	
	// A failed request leaves result null, and the view is then left as it was.
	if (this.result == null)
		return;
		
    try {
            JSONArray json_data = new JSONArray(this.result);
            // The loop keeps no data. getJSONObject throws for any element that is not an object,
            // so the view is updated only when every element is an object.
            for(int t=0;t<json_data.length();t++){
                    @SuppressWarnings("unused")
					JSONObject json_data2 = json_data.getJSONObject(t);

            }
		// Reached only after the whole array parsed, so the green state means the server answered
		// with well-formed JSON.
		textcarre = this.myView.findViewById(R.id.textcarre);
		texttext = this.myView.findViewById(R.id.textView);
		textcarre.setBackgroundColor(Color.parseColor("#3ADF00"));
		texttext.setText(this.myCtx.getResources().getString(R.string.oktchat));
    } catch(JSONException t){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		     Toast.makeText(myCtx, "error", 2000).show();
  		   }
  	 });
    }
    catch(ParseException r){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		   }
  	 });
    	
    }
    
    
    	
      }

@Override
protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
	Log.v("Progress ", values[0].toString());

}
}
