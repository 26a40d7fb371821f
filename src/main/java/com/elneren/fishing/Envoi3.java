/*
 * Asks the server whether a chat nickname is set for a device id, and shows the answer in the
 * given view. An empty reply gives a red square with the nonconfigure text. A parsable JSON array
 * gives a green square, the oktchat text and the nickname. Request failures are swallowed and
 * leave result null, which onPostExecute handles like an empty reply.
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

public class Envoi3 extends AsyncTask<Object, Integer, Void> {

	int ids;
	String IDD; 
	String IDDD;
	String IDDDD;
	boolean envoitest;
	InputStream is = null;
	StringBuilder sb = null;
    String result;
    /**
     * Nickname taken from the reply's "pseudotchat" field. It stays null for an empty array.
     */
    String vpseudo;
    int progress;
    public Context myCtx;
    private View myView;
	ProgressDialog progressDialog;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	TextView textcarre;
	TextView texttext;
	TextView pseudo;
	
	/**
	 * myView must contain the ids textcarre, textView and pseudo used in onPostExecute.
	 */
	public Envoi3(Context myCtx, View myView) {
        this.myCtx=myCtx;
        this.myView=myView;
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

@Override
protected Void doInBackground(Object... params) {
	    
	try {
	   // The only parameter read is the device id at index 0, which must be a String.
	   String id_android = (String) params[0];
	   
 	   
    	 HttpClient httpclient = new DefaultHttpClient();
         HttpPost httppost = new HttpPost("https://api.fishing-host.example/fishing/testTchat.php");
    	
         //master key
         nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
         
         nameValuePairs.add(new BasicNameValuePair("idandroid",id_android));
         
         Log.v("HTTP", "id android : " + id_android);
         
         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
 
         // Making HTTP request
 
         Log.v("HTTP", "execute start " );

         envoitest = false;
         // If this throws, the catches below post only empty runnables, so failures give no
         // message and result stays null.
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
         is.close();
         // Because "\n" follows every line, an empty body gives "" but a body of one blank line
         // gives "\n". That blank-line body goes to the JSON parse and returns silently.
         result = sb.toString();
         
         Log.v("HTTP SERVICE ID : " , "" +  result);
         
     } catch (Exception e) {
         // error
    	 ((Activity) myCtx).runOnUiThread(new Runnable() {
      		   public void run() {
      		   }
      	 });    
 }
	} catch (Exception e) {
   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
     		   public void run() {
     		   }
     	 });  
   }
	
	return null;
	}

@Override
protected void onPostExecute(Void result2) {
    
	envoitest = false;
	
	
	// Null means the request failed and empty means the body had no lines. Both show the
	// not-configured state.
	if (result == null || result.isEmpty()) {
		
		textcarre = this.myView.findViewById(R.id.textcarre);
		texttext = this.myView.findViewById(R.id.textView);
		textcarre.setBackgroundColor(Color.parseColor("#B40404"));
		texttext.setText(myCtx.getResources().getString(R.string.nonconfigure));
		
	} else {
		
    try {
            JSONArray json_data = new JSONArray(this.result);
            for(int t=0;t<json_data.length();t++){
                    JSONObject json_data2 = json_data.getJSONObject(t);

                    // The last element wins: [{"pseudotchat":"a"},{"pseudotchat":"b"}] gives "b".
                    // An element without the key throws JSONException.
                    vpseudo = json_data2.getString("pseudotchat");
                    

            }
    } catch(JSONException t){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		   }
  	 });
   	 // A reply that does not parse returns early, so neither the green nor the red state is shown.
   	 return;
    }
    catch(ParseException r){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		   }
  	 });
    	
    }
    
		textcarre = this.myView.findViewById(R.id.textcarre);
		texttext = this.myView.findViewById(R.id.textView);
		textcarre.setBackgroundColor(Color.parseColor("#3ADF00"));
		texttext.setText(myCtx.getResources().getString(R.string.oktchat));
		
		pseudo = this.myView.findViewById(R.id.pseudo);
		// Shows the last nickname read. With an empty array vpseudo is still null here.
		pseudo.setText(vpseudo);
		
    }
    	
      }

@Override
protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
	Log.v("Progress ", values[0].toString());

}

public void onBackPressed() {
}
}
