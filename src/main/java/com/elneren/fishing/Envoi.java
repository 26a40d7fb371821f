/*
 * Uploads one catch record to the server as a form POST on a background thread. If the reply
 * carries a server id, it starts TempServices with that id and the photo id, calls updatepupli on
 * the local record through TpoissonBDD, and returns to Publipoissons. The constructor builds a
 * progress dialog whose cancel path asks for confirmation before cancelling the task. onPreExecute
 * shows that dialog, doInBackground fills result, and onPostExecute parses result and dismisses
 * the dialog. The Context must be an Activity, because the error toasts and the final finish()
 * cast it. Network and read failures show a toast instead of throwing.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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
 * Every Object parameter must be a String, in a fixed order of 14 slots. No progress or return
 * value is used, so the reply is carried to onPostExecute through the result field.
 */
public class Envoi extends AsyncTask<Object, Integer, Void> {

	int ids;
	/**
	 * Local record id; onPostExecute parses it with Integer.valueOf, so it must hold decimal
	 * digits.
	 */
	String idpoisson; 
	/**
	 * Set from the "id" field of the reply. It stays null when the reply is missing, is not JSON,
	 * or is an empty array.
	 */
	String idserveur;
	String idphoto;
	/**
	 * Becomes true only in onPostExecute's success branch; every earlier assignment keeps it
	 * false.
	 */
	boolean envoitest;
	InputStream is = null;
	StringBuilder sb = null;
    /**
     * Raw reply text with "\n" appended after each line. It stays null if the request or the read
     * threw.
     */
    String result;
    int progress;
    public Context myCtx;
	ProgressDialog progressDialog;
	/**
	 * Form fields are added to this instance field during doInBackground; an AsyncTask instance
	 * can be executed only once.
	 */
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	
	public Envoi(Context myCtx) {
        this.myCtx=myCtx;
        progressDialog = new ProgressDialog(this.myCtx);
        progressDialog.setMessage(this.myCtx.getResources().getString(R.string.recup));

        // Runs when the user cancels the progress dialog, for example with back. It asks for
        // confirmation in a dialog that cannot itself be cancelled.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myCtx);

                // set dialog message
                alertDialogBuilder
                    .setMessage(myCtx.getResources().getString(R.string.envoianul))
                    .setCancelable(false)
                    .setPositiveButton(myCtx.getString(R.string.oui),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                        	// Cancels only while the task has not finished, so the toast is not
                        	// shown after the upload is already done.
                        	if (getStatus() == Status.RUNNING || getStatus() == Status.PENDING) {
                        	cancel(true);
                        	Toast.makeText(myCtx, myCtx.getResources().getString(R.string.envoianul2), Toast.LENGTH_LONG).show();
				        	}
                        }
                      })
                    .setNegativeButton(myCtx.getString(R.string.non),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Cancelling the progress dialog dismissed it, so choosing "no" shows
                            // it again while the upload goes on.
                            progressDialog.show();
                        }
                    }).show();
                
            }
        });
    }
	 
	 @Override
	 protected void onPreExecute() {
		 super.onPreExecute();
		 envoitest = false;
		 progressDialog.show();
	 }
	 
	 @Override
	 protected void onCancelled() {
		 // After cancel(true), onCancelled runs instead of onPostExecute, so the progress dialog
		 // has to be closed here.
		 if (progressDialog != null) {
		 progressDialog.dismiss(); 
		 }
		 
		 
		 if (envoitest) {
			 TpoissonBDD bdd = new TpoissonBDD(this.myCtx);
		 }
		 
		 super.onCancelled();
	 }
	 
	 public void onBackPressed() {
			Toast.makeText(this.myCtx, "back pressed", Toast.LENGTH_LONG).show();
		}


@Override
protected Void doInBackground(Object... params) {
	    
	try {
 	   // Order of the parameters: 0 length, 1 weight, 2 time, 3 date, 4 type, 5 image, 6 photo id,
 	   // 7 local fish id, 8 method, 9 pref, 10 lat, 11 lng, 12 locale, 13 device id. A missing
 	   // slot or a non-String value throws, and the outer catch handles it.
 	   String longueur = (String) params[0];
 	   String poids = (String) params[1];
   	String temp = (String) params[2];
    	String date = (String) params[3];
    	String types = (String) params[4];
    	String img = (String)params[5];
    	idphoto = (String)params[6];
    	idpoisson = (String)params[7];
    	String metode = (String) params[8];
    	
    	String pref = (String) params[9];
    	String lat = (String) params[10];
    	String lng = (String) params[11];
    	String locale = (String) params[12];
    	String id_android = (String)params[13];
    	
 	   
    	 HttpClient httpclient = new DefaultHttpClient();
         HttpPost httppost = new HttpPost("https://api.fishing-host.example/fishing/envoi2.php");
    	
         //master key
         nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
         
         // longueur
         nameValuePairs.add(new BasicNameValuePair("taille",longueur));
         // poids
         nameValuePairs.add(new BasicNameValuePair("poids",poids));
         // heure
         nameValuePairs.add(new BasicNameValuePair("heure",temp));
         // date
         nameValuePairs.add(new BasicNameValuePair("date",date));
         // image
         nameValuePairs.add(new BasicNameValuePair("image",img));
         // type
         nameValuePairs.add(new BasicNameValuePair("type",StringEscapeUtils.escapeJava(types)));
         // methode peche
         nameValuePairs.add(new BasicNameValuePair("metode",StringEscapeUtils.escapeJava(metode)));
         
         nameValuePairs.add(new BasicNameValuePair("pref",pref));
         nameValuePairs.add(new BasicNameValuePair("lat",lat));
         nameValuePairs.add(new BasicNameValuePair("lng",lng));
         nameValuePairs.add(new BasicNameValuePair("locale",locale));
         nameValuePairs.add(new BasicNameValuePair("id_android",id_android));
         
 
         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
 
         // Making HTTP request
 
         envoitest = false;
         // Blocks until the server answers. An exception here skips reading the reply, so result
         // stays null.
         HttpResponse response = httpclient.execute(httppost);
         HttpEntity entity = response.getEntity();
         envoitest = false;
         is = entity.getContent();
		
         // convert response to string
         try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                 sb = new StringBuilder();
                 String line = null;
                 while ((line = reader.readLine()) != null) {
                         sb.append(line + "\n");
                 }
         is.close();
         result = sb.toString();
         
     } catch (Exception e) {
         // error
    	 ((Activity) myCtx).runOnUiThread(new Runnable() {
      		   public void run() {
      		     Toast.makeText(myCtx, "error", Toast.LENGTH_LONG).show();
      		   }
      	 });    
 }
	} catch (Exception e) {
   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
     		   public void run() {
     		     Toast.makeText(myCtx, "error 2", Toast.LENGTH_LONG).show();
     		   }
     	 });  
   }
	
	return null;
	}

@Override
protected void onPostExecute(Void result) {
    
	envoitest = false;
	
    try {
            // No reply (result null) goes the way of a reply that is not JSON.
            if (this.result == null) throw new JSONException("no reply");
            // A reply that is not a JSON array throws JSONException, which shows "error 3".
            // idserveur then stays null and the else branch below runs.
            JSONArray json_data = new JSONArray(this.result);
            for(int t=0;t<json_data.length();t++){
                    JSONObject json_data2 = json_data.getJSONObject(t);

                    // Each element overwrites idserveur, so the last one wins:
                    // [{"id":"12"},{"id":"15"}] gives "15". An element without "id" throws, but
                    // any earlier value is kept.
                    idserveur = json_data2.getString("id");
                    

            }
    } catch(JSONException t){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		     Toast.makeText(myCtx, "error 3", Toast.LENGTH_LONG).show();
  		   }
  	 });
    }
    catch(ParseException r){

   	 ((Activity) myCtx).runOnUiThread(new Runnable() {
  		   public void run() {
  		     Toast.makeText(myCtx, "error 4", Toast.LENGTH_LONG).show();
  		   }
  	 });
    	
    }
    
    if( idserveur != null && !idserveur.isEmpty()) {
    	envoitest = true;
    	Intent itServHttp = new Intent();
    	
    	// TempServices receives the server id under firstKeyName and the photo id under
    	// secondKeyName.
    	itServHttp.setClass(myCtx, TempServices.class);

        itServHttp.putExtra("firstKeyName", idserveur);
        itServHttp.putExtra("secondKeyName", idphoto);
        Log.v("HTTP SERVICE ID : " , "" +  idserveur);
        Log.v("HTTP SERVICE ID 2 : " , "" +  idphoto);
        myCtx.startService(itServHttp);
        
        
        Log.v("PUBLI ID : " , "" +  idpoisson);
        
        TpoissonBDD bdd = new TpoissonBDD(myCtx);
		bdd.open();
		// Integer.valueOf throws NumberFormatException for a non-numeric idpoisson, and nothing
		// here catches it.
		bdd.updatepupli(Integer.valueOf(idpoisson));
		bdd.close();
        
        // The progress dialog is dismissed before the confirmation dialog so the two do not stack.
        progressDialog.dismiss();
        
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myCtx);

        // set dialog message
        alertDialogBuilder
            .setMessage(myCtx.getResources().getString(R.string.recup2))
            .setCancelable(false)
            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                	
               	 Intent intent2 = new Intent(myCtx, Publipoissons.class);
            	// Finishing the current Activity removes it from the back stack once Publipoissons
            	// opens.
            	myCtx.startActivity(intent2);
            	((Activity) myCtx).finish();
 
                }
              }).show();

    } else {
      	// Without a server id the user still goes to Publipoissons, after the "error 5" toast.
      	envoitest = false;
    	Toast.makeText(this.myCtx, "error 5" , Toast.LENGTH_LONG).show();
    	
   	    progressDialog.dismiss();
   		Intent intent2 = new Intent(myCtx, Publipoissons.class);
	    myCtx.startActivity(intent2);
	    ((Activity) myCtx).finish();
    	}
    	
      }

@Override
protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
}

}
