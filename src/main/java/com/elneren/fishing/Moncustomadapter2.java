/*
 * Binds a list of Tpoissondistant catch records to rows of the affichageitemmr layout, using a
 * ViewHolder cache. Each row shows the fish name, size and weight with units picked by the
 * record's unit preference, the time, date, method and comment count, a Picasso-loaded photo and
 * an optional locale flag. Click listeners are attached on every bind. They open the photo, start
 * a private chat, post or list comments, or delete the post. Comment and chat actions first need
 * the terms to be accepted in the local TpoissonBDD store. Network work runs in inner AsyncTasks
 * that share the adapter's context and its stream fields, and they report failure with a toast.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class Moncustomadapter2 extends BaseAdapter{
	String fff;
	ProgressDialog progressDialog;
	private Context context;
	/**
	 * Response stream of the latest network task; both taskkkenvoi and taskkk write it from
	 * background threads, and taskkk reads it back into sb.
	 */
	InputStream is=null;
	StringBuilder sb=null;
	/**
	 * Reset to null on every getView; the dismiss helpers below only act when it is non-null.
	 */
	ProgressDialog progressDialog2;
	/**
	 * Every listener captures its row's position and calls biblio.get(position) later, so the list
	 * must still hold that index when the click happens or the call throws
	 * IndexOutOfBoundsException.
	 */
	List<Tpoissondistant> biblio;
	/**
	 * Cleared on each bind and rebuilt by taskkk.onPostExecute from the fetched comment JSON.
	 */
	List<Comdistant> listOfComplexObjectss;
	LayoutInflater inflater;
	/**
	 * Adapter-wide, not per row: each getView overwrites these, so they hold the values of the row
	 * bound most recently.
	 */
	String unitpoids,unitlongueur,textepecheur;
	/**
	 * Intent extra key under which the photo id is handed to Photobig2.
	 */
	String EXTRA_IDD;
	Bitmap bitmap ;
	/**
	 * Handle to the latest delete task, assigned in the delete listener; task4.onCancelled cancels
	 * through it.
	 */
	public AsyncTask<String, String, Void> suppression;
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * on the next bind.
	 */
	public Moncustomadapter2(Context context,List<Tpoissondistant> biblio)
	{
		this.inflater = LayoutInflater.from(context);
		this.biblio=biblio;
		this.context=context; 
		this.EXTRA_IDD = "idphoto";
	}
 
	@Override
	public int getCount()
	{
		return biblio.size();
	}

	@Override
	public Object getItem (int position)
	{
		return biblio.get(position);
	}

	/**
	 * The position is the id, so ids change whenever items are inserted or removed before a row.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Caches a row's child views in the row tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		LinearLayout comm1;
		TextView commentairee,nbrcom,id, titre, taille, poids, poids2, taille2, heure, date, metode,suprime,pv,pseudocthat,pecheur;
		ImageView camerap,country;
		ListView list2;
		LinearLayout sublinearnomtexte;
		public int position;
		
	}

	/**
	 * Inflates or reuses a row, fills it from biblio.get(position), sets visibility by ownership,
	 * pseudonym and locale, then attaches fresh listeners that capture position and finalHolder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		final ViewHolder finalHolder;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.affichageitemmr, null);

			holder.id=rowView.findViewById(R.id.idp);
			holder.titre = rowView.findViewById(R.id.titre);
			holder.taille = rowView.findViewById(R.id.taille);
			holder.poids = rowView.findViewById(R.id.poids);
			holder.comm1=rowView.findViewById(R.id.comm1);
			holder.taille2 = rowView.findViewById(R.id.taille2);
			holder.poids2 = rowView.findViewById(R.id.poids2);
			holder.heure = rowView.findViewById(R.id.heure);
			holder.date = rowView.findViewById(R.id.date);
			holder.list2=rowView.findViewById(R.id.coms);
			holder.suprime=rowView.findViewById(R.id.suprime);
			holder.nbrcom=rowView.findViewById(R.id.nbrcommentaire);
			holder.metode = rowView.findViewById(R.id.metode);
			holder.camerap = rowView.findViewById(R.id.camerap);
			holder.country = rowView.findViewById(R.id.country);
			holder.pv = rowView.findViewById(R.id.pv);
			holder.commentairee = rowView.findViewById(R.id.commentairee);
			// Setting INVISIBLE and then GONE leaves the view GONE, taking no space; only the last
			// visibility call counts, here and in the similar pairs below.
			holder.country.setVisibility(View.INVISIBLE);
			holder.country.setVisibility(View.GONE);
			holder.pseudocthat =  rowView.findViewById(R.id.pseudocthat);
			holder.pecheur =  rowView.findViewById(R.id.pecheur);
			holder.sublinearnomtexte =  rowView.findViewById(R.id.sublinearnomtexte);
			holder.pseudocthat.setVisibility(View.INVISIBLE);
			holder.pecheur.setVisibility(View.INVISIBLE);
			holder.pseudocthat.setVisibility(View.GONE);
			holder.pecheur.setVisibility(View.GONE);
			// Delete stays hidden until the ownership check below decides per row.
			holder.suprime.setVisibility(View.INVISIBLE);
			holder.suprime.setVisibility(View.GONE);
			// Stored so the else branch can recover the holder when Android passes this row back
			// as convertView.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		 
		
		// Per-bind reset of the shared fields; progressDialog2 is null right after this, so the
		// dismiss check that follows does nothing.
		bitmap=null;
		listOfComplexObjectss =null;
		progressDialog2 = null;
		final String poids = biblio.get(position).getpoids();
		final String taille = biblio.get(position).gettaille();
		String id3= biblio.get(position).getId();
		if (progressDialog2 != null)
			progressDialog2.dismiss();
        // units of weight and length
		int preferenceunit= Integer.parseInt(biblio.get(position).getpref());
		if (preferenceunit==1)
			{
			  unitpoids = context.getResources().getString(R.string.kg);
              unitlongueur = context.getResources().getString(R.string.cm);
			}
		else if (preferenceunit==2)
		{
			unitpoids = context.getResources().getString(R.string.lbs);
            unitlongueur = context.getResources().getString(R.string.inch);
			
		}
		
		
		
		String idandroid= biblio.get(position).getandroid_id();
		// Owner check: if the record's device id equals this device's ANDROID_ID, delete is shown
		// and the private-message button is hidden; otherwise the reverse. A null record id throws
		// here.
		String Android_id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (idandroid.equals(Android_id))
          {
	      holder.suprime.setVisibility(View.VISIBLE);
	      holder.pv.setVisibility(View.INVISIBLE);
	      holder.pv.setVisibility(View.GONE);
	      }
		else
		{
			holder.suprime.setVisibility(View.INVISIBLE);
			holder.suprime.setVisibility(View.GONE);
		   holder.pv.setVisibility(View.VISIBLE);
		}
		
		// Reads the same ANDROID_ID again and logs it; the comparison below can only add the
		// delete button, never remove it.
		String Android_id2 = Secure.getString(context.getContentResolver(),
                Secure.ANDROID_ID);
		Log.i("IDANDROID",""+Android_id2);
		// this device may delete every publication
		if (Android_id2.equals("ADMIN_ANDROID_ID"))
		{  
		   holder.suprime.setVisibility(View.VISIBLE);
		}
		
		
		// The pseudonym is shown only when it is non-null, non-empty and at least two characters;
		// "A" hides both views while "Al" shows "Al". textepecheur is reset to empty in both hide
		// branches.
		if (biblio.get(position).getpseudotchat()!=null
		  && !biblio.get(position).getpseudotchat().equals(""))
		  {
			if (biblio.get(position).getpseudotchat().length()>=2)
			{
			textepecheur = context.getResources().getString(R.string.pecheur) + biblio.get(position).getpseudotchat();
			holder.pseudocthat.setVisibility(View.VISIBLE);
			holder.pecheur.setVisibility(View.VISIBLE);
			holder.pseudocthat.setText(""+biblio.get(position).getpseudotchat());
			}
			else
			{
		    textepecheur = "";
			holder.pecheur.setVisibility(View.INVISIBLE);
			holder.pseudocthat.setVisibility(View.INVISIBLE);
			holder.pecheur.setVisibility(View.GONE);
			holder.pseudocthat.setVisibility(View.GONE);
			}
		  }
			else
			{
		    textepecheur = "";
			holder.pecheur.setVisibility(View.INVISIBLE);
			holder.pseudocthat.setVisibility(View.INVISIBLE);
			holder.pecheur.setVisibility(View.GONE);
			holder.pseudocthat.setVisibility(View.GONE);
			}
		

		// String concatenation turns a null unit into the text "null" instead of throwing.
		holder.taille2.setText(""+this.unitlongueur);
		holder.poids2.setText(""+this.unitpoids);

		String nomimage = biblio.get(position).getId()+".jpg";
		
		

		holder.id.setText(biblio.get(position).getId());
		// unescapeJava turns Java escape sequences in the stored text, such as a backslash-n pair
		// or a backslash-u code, back into the characters they stand for.
		holder.titre.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getnompoisson()));
		holder.taille.setText(taille);
		holder.poids.setText(poids);
		holder.heure.setText(biblio.get(position).getheure());
		holder.date.setText(biblio.get(position).getdate());
		holder.metode.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getmetode()));
		// The comment count is an int; concatenating with "" converts it, whereas setText(int)
		// would be read as a resource id.
		holder.nbrcom.setText(""+biblio.get(position).getnbrcom());

		
		// Recycled rows may still show a flag from a previous record, so it is hidden first and
		// re-shown only when a matching drawable exists.
		holder.country.setVisibility(View.INVISIBLE);
		holder.country.setVisibility(View.GONE);		
		
		
		// The detail panel starts collapsed on every bind; row clicks and photo clicks expand it.
		holder.sublinearnomtexte.setVisibility(View.INVISIBLE);
		holder.sublinearnomtexte.setVisibility(View.GONE);	
		
		
		
	
		try {
		 // The locale is lowercased and used as a drawable name in this package, so "FR" looks up
		 // "fr". getIdentifier returns 0 when none exists, which leaves the flag hidden. A null
		 // locale throws and is caught below, so the bind continues.
		 String country = biblio.get(position).getlocale().toLowerCase();
		 int drawbleid = context.getResources().getIdentifier(country, "drawable", context.getPackageName());
         if(drawbleid != 0){
         holder.country.setVisibility(View.VISIBLE);
         int res = context.getResources().getIdentifier(country, "drawable", context.getPackageName());
	     holder.country.setBackgroundResource(res);
            }
		    }
		catch(Exception e)
		    { 
		    Log.i("Probleme","exeption");	
		    }
			

		
		
		
		
		// Reset before Picasso loads so a recycled row does not briefly show the previous record's
		// photo; ic_launcher also serves as placeholder and error image.
		holder.camerap.setImageResource(R.drawable.ic_launcher);
		Picasso.with(rowView.getContext()).load(biblio.get(position).getImage()).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).into(holder.camerap);
	   
		 // A final copy of the holder so the anonymous listeners below can capture it.
		 finalHolder=holder;
	     // Expands the detail panel, then opens Photobig2 with the record id under EXTRA_IDD.
	     holder.camerap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			

				if (finalHolder.sublinearnomtexte.getVisibility()!=View.VISIBLE)
				finalHolder.sublinearnomtexte.setVisibility(View.VISIBLE);
				
					Intent intent = new Intent(context, Photobig2.class);
					intent.putExtra(EXTRA_IDD, biblio.get(position).getId());
					 context.startActivity(intent);				
			}
			});
	     
	    // Private-message flow: when the stored condition is 0, a terms dialog is shown whose Yes
	    // records acceptance; otherwise, after a confirmation, Tchatpv2 opens with the poster's
	    // device id and the origin marker "voirpoisson".
	    holder.pv.setOnClickListener(new OnClickListener() {

  			  @Override
  			public void onClick(View v) {
  				// A new store helper on each click, opened and closed around each read; the terms
  				// Yes handler reopens this same instance later.
  				TpoissonBDD poissonscountracez = new TpoissonBDD(context);
  			    
				poissonscountracez.open();
				int getcondi = poissonscountracez.getcondition();
				poissonscountracez.close();
				if (getcondi ==0)
				{	
				AlertDialog.Builder builder;
		        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);

		        // The message joins four string resources with blank lines between them.
		        String ff11= "\n"+context.getResources().getString(R.string.vv2)+"\n"+"\n";
		        String ff21=ff11+context.getResources().getString(R.string.vv3)+"\n"+"\n";
		        String ff31=ff21+context.getResources().getString(R.string.vv4)+"\n"+"\n";
		        String ff41=ff31+context.getResources().getString(R.string.vv5);
				builder.setTitle(context.getResources().getString(R.string.vv1))
		        .setMessage(ff41)
		        .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
		                                    @Override
		                                    public void onClick(DialogInterface dialog, int which) {
		                                    	poissonscountracez.open();
		                                    	poissonscountracez.updatecondiction();
		                                    	poissonscountracez.close();
		                                    }
		                                })
		                                .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
		                                    @Override
		                                    public void onClick(DialogInterface dialog, int which) {
		                                           dialog.cancel();
		                                    }
		                                });
				// Create the AlertDialog
				AlertDialog dialog = builder.create();
				dialog.show();
					
				}
				else
				{
  				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
           	    alertDialogBuilder.setTitle(context.getResources().getString(R.string.q3));
           	    alertDialogBuilder.setMessage(context.getResources().getString(R.string.q4));
           	    alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
           	          public void onClick(DialogInterface arg0, int arg1) {	
           	          
           	        	  Intent ii= new Intent(context,Tchatpv2.class);
			  	  		  ii.putExtra("idandroiduser", ""+biblio.get(position).getandroid_id());
			  	  		  ii.putExtra("dou","voirpoisson");
			  	  		  
			  	  		  context.startActivity(ii);
           	          }
           	          });
           	    // A null listener still closes the dialog, since AlertDialog buttons dismiss it by
           	    // default.
           	    alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.non), null);
           	    alertDialogBuilder.create().show();	
  			}		
  			  }
		     });

	     
	     // Comment flow: first the same terms gate as the chat button, then checktchatok from the
	     // store must equal 1. A non-numeric value throws NumberFormatException; any other number
	     // shows the toptop toast.
	     holder.commentairee.setOnClickListener(new OnClickListener() {

  			  @Override
  			  public void onClick(View v) {  			  
  				    	TpoissonBDD poissonscountracez = new TpoissonBDD(context);
  				    	poissonscountracez.open();	
  				    	  int condition = poissonscountracez.getcondition();
  				    	poissonscountracez.close();	  		    	  
  				    	  
  				    	  if (condition==0)
  				    	  {
 							AlertDialog.Builder builder;
 					        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);

 					        String mes = "\n"+context.getResources().getString(R.string.vv2)+"\n"+"\n"
 					        		+context.getResources().getString(R.string.vv3)+"\n"+"\n"
 					        		+context.getResources().getString(R.string.vv4)+"\n"+"\n"
 					        		+context.getResources().getString(R.string.vv5);
 					        builder.setTitle(context.getResources().getString(R.string.vv1))
 					        .setMessage(mes)
 					        .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
 					                                    @Override
 					                                    public void onClick(DialogInterface dialog, int which) {
 					                                    	poissonscountracez.open();
 					                                    	poissonscountracez.updatecondiction();
 					                                    	poissonscountracez.close();	 
 					                                    
 					                                    }
 					                                })
 					                                .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
 					                                    @Override
 					                                    public void onClick(DialogInterface dialog, int which) {
 					                                           dialog.cancel();
 					                                    
 					                                    }
 					                                });
 							// Create the AlertDialog
 							AlertDialog dialog = builder.create();
 							dialog.show();						    	  
  				    		  
  				    	  }
  				    	  else
                        {
	  				    	TpoissonBDD poissonsBdd = new TpoissonBDD(context);
	   					    poissonsBdd.open();	
	  			            int checktchatok =Integer.parseInt(poissonsBdd.getchecktchatok());
	   				    	poissonsBdd.close();	
	  			            
	  			            if (checktchatok==1)
	  			            {
	  			    	Dialog d = new Dialog(context);
				  		    d.setContentView(R.layout.commentcustom);
				  		    d.setTitle("Commentaire");
				  		  final EditText text = d.findViewById(R.id.text);
	  						  text.setText("");
				  		    ImageView imgview = d.findViewById(R.id.image);
				  		    // The dialog shows the locally stored photo for this record if that
				  		    // file exists, and otherwise loads the remote image through Picasso.
				  		    File file = Fonction.recupfvoir(context, biblio.get(position).getId());
				  		    
				  		    if(file.exists()){
								imgview.setImageBitmap(BitmapFactory.decodeFile(file+""));
							} else {
								Picasso.with(context).load(biblio.get(position).getImage()).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).into(imgview);
							}
					      Button dialogButton = d.findViewById(R.id.dialogButtonOK);
				  		  dialogButton.setOnClickListener(new View.OnClickListener() {
				               @Override
				               public void onClick(View v) {
				  				  		// Text must be at least two characters; empty and
				  				  		// one-character input both give erreur1. The text is not
				  				  		// trimmed, so two spaces pass.
				  				  		if (text.getText().toString().isEmpty())
				  				  			{
		  				    	Toast.makeText(context, context.getResources().getString(R.string.erreur1),Toast.LENGTH_LONG).show();
		  						}
				  					  		else if (text.getText().toString().length()<2)
				  							Toast.makeText(context, context.getResources().getString(R.string.erreur1),Toast.LENGTH_LONG).show();
				  						else
				  						{
				  							 // After confirmation the comment is sent with the
				  							 // record id, device id and text, in that order. The
				  							 // shown count rises by one at once, independent of
				  							 // the request's outcome.
				  							 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				  		            	    alertDialogBuilder.setTitle(context.getResources().getString(R.string.q33));
				  		            		alertDialogBuilder.setMessage(context.getResources().getString(R.string.q44));
				  		            		alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
				  		            		      public void onClick(DialogInterface arg0, int arg1) {	
				  		            		    	String Android_id = Secure.getString(context.getContentResolver(),
				  		                            		    Secure.ANDROID_ID);
				  		            		    	new taskkkenvoi().execute(biblio.get(position).getId(),Android_id,text.getText().toString());
				  		            		    	int nbrcom= biblio.get(position).getnbrcom();
				  		            		    	 biblio.get(position).setnbrcom(nbrcom+1);

				  		            		    	 finalHolder.nbrcom.setText(""+biblio.get(position).getnbrcom());
				  		            		    	 d.dismiss();

				  		            		      }
				  		            		      });
				  		            		  alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.non), null);
				  		            		  alertDialogBuilder.create().show();	
			  	
				  						}
				  				              }
				  				          });
				  		  d.show();
	  			            }
	  			            else
	  			            {
		  			          Toast.makeText(context, context.getResources().getString(R.string.toptop),Toast.LENGTH_LONG).show();	              	    
	  			            } 
	                                }
	      }
		     });
	     
	     // Each click builds a new taskkk, because an AsyncTask instance can execute only once;
	     // the comment dialog opens only after the fetch parses.
	     holder.comm1.setOnClickListener(new OnClickListener() {

 			  @Override
 			  public void onClick(View v) {  			  
 		      
 					      taskkk task = new taskkk ();
 					      String id= biblio.get(position).getId();
 					      task.execute(id);
 		
 			   }
		     });
	     
	     // After confirmation task4 posts the delete. Voirpoissons is then started and the hosting
	     // activity finished right away, without waiting for the request. The cast requires
	     // context to be an Activity, or it throws ClassCastException.
	     holder.suprime.setOnClickListener(new OnClickListener() {

  			  @Override
  			public void onClick(View v) {

  				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    	    alertDialogBuilder.setTitle(context.getString(R.string.effacevideo));
	    		alertDialogBuilder.setMessage(context.getString(R.string.effacevideo2));
	    		alertDialogBuilder.setPositiveButton(context.getString(R.string.oui), new DialogInterface.OnClickListener() {
	    		      public void onClick(DialogInterface arg0, int arg1) {	
	    		    	  String Android_id = Secure.getString(context.getContentResolver(),Secure.ANDROID_ID);
					      suppression = new task4().execute(""+biblio.get(position).getId(),""+Android_id);
					      Intent intent = new Intent(context, Voirpoissons.class);                   
				          context.startActivity(intent);
					      ((Activity) context).finish();
	    		      }
	    		  });
	    		  alertDialogBuilder.setNegativeButton(context.getString(R.string.non), null);
	    		  alertDialogBuilder.create().show();	
   
  				
  			}
     
     });
	     
	      // Row clicks toggle the detail panel only when the record's device id is longer than
	      // five characters; an empty id makes the row ignore clicks.
	      rowView.setOnClickListener(new OnClickListener() {

  			  @Override
  			public void onClick(View v) {
	      if (biblio.get(position).getandroid_id().length()>5)
	      {
	 
	    		// isShown is true only when the panel and all its ancestors are visible, not just
	    		// the panel itself.
	    		if (finalHolder.sublinearnomtexte.isShown())
	    		{
	    			finalHolder.sublinearnomtexte.setVisibility(View.INVISIBLE);	
	    			finalHolder.sublinearnomtexte.setVisibility(View.GONE);
	    		}
	    		else 
	    		{
	    			finalHolder.sublinearnomtexte.setVisibility(View.VISIBLE);
	        		}
	    }
      }
  		});

		return rowView;
		}
	
	
	
	/**
	 * Posts a new comment; params are record id, device id and comment text. Any exception in the
	 * request sets mytest false, and onPostExecute then shows the validinternet toast on the UI
	 * thread.
	 */
	public class taskkkenvoi extends AsyncTask<String,String,Void>
	{
		String result;
		Boolean mytest;
		/**
		 * Per-task list; a task executes once, so it only ever holds this request's pairs.
		 */
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before doInBackground runs; the catch clears it and
			// onPostExecute reads it.
			mytest=true;

		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(String... params) {
		
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://app.sample-host.example/fishing/sendcommentaire.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY")); 
			    nameValuePairs.add(new BasicNameValuePair("idpoisson", params[0])); 
			    nameValuePairs.add(new BasicNameValuePair("idandroid", params[1])); 
			    // escapeJava turns newlines and non-ASCII characters into backslash sequences, so
			    // the text stays ASCII inside the form entity.
			    nameValuePairs.add(new BasicNameValuePair("commentaire",  StringEscapeUtils.escapeJava(params[2])));    
				// Without an explicit charset this entity encodes as ISO-8859-1, which the escaped
				// ASCII text passes through unchanged.
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);               
				httpPost.setEntity(urlEncodedFormEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost);              
				HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                }catch(Exception e) 
                {  mytest=false; }

		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
	         if (!mytest)
	          Toast.makeText(context, context.getResources().getString(R.string.validinternet),Toast.LENGTH_LONG).show();
		}
		
	}	
	
	/**
	 * Fetches the comments of one record (params[0] is its id), reads the whole response into
	 * result with a newline after each line, and parses and displays it in onPostExecute.
	 */
	public class taskkk extends AsyncTask<String,String,Void>
	{
		String result;
		Boolean mytest;
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mytest=true;

		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(String... params) {
		
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://app.sample-host.example/fishing/getcommentaire.php");
				nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY")); 
			    nameValuePairs.add(new BasicNameValuePair("idpoisson", params[0])); 
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);               
				httpPost.setEntity(urlEncodedFormEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost);              
				HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                }catch(Exception e) 
                {  mytest=false; }

				// Runs even when the request failed; reading a null stream then throws and is
				// caught, leaving mytest false.
				try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) 
                    sb.append(line + "\n");
                is.close();
                result = sb.toString();
           	
                } 
				catch (Exception e) 
				{mytest=false; }
		return null;
		}

		@Override
		protected void onPostExecute(Void result) {

            // Replaced on every run, so the dialog never mixes comments from earlier fetches.
            listOfComplexObjectss= new ArrayList<Comdistant>();

	         if (mytest){
	        	 try {                 	 
	                  // Expects a JSON array of objects, each with idandroid, commentaire,
	                  // pseudotchat and photo. A missing key or malformed text throws
	                  // JSONException, so no dialog opens and the toast shows instead; an empty
	                  // array opens an empty list.
	                  JSONArray jarray = new JSONArray(this.result);
	                  Comdistant commentaire;
	                  
	                  for (int i = 0; i < jarray.length(); i++) {
	                    JSONObject object = jarray.getJSONObject(i);
	                    Log.i("JASONDATA", "" + object);	                
	                    commentaire = new Comdistant("",
		                  	     	 object.getString("idandroid"),
		                  	     	 object.getString("commentaire"),
		                  	         object.getString("pseudotchat"),
		                  	         object.getString("photo"));  
	                  listOfComplexObjectss.add(commentaire);}
	                  
	                  // Opens a full-screen dialog whose list is bound to MoncustomadapterCom over
	                  // the parsed comments.
	                  Dialog d = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				  		  d.setContentView(R.layout.commentcustom2);
				  		ListView listecoms=d.findViewById(R.id.coms);
				  		
				  		
				  		listecoms.setAdapter(new MoncustomadapterCom(context,listOfComplexObjectss));
				  		
				  		
				  		d.show();
	        	}
	                  
	                  
	                  
	              catch (JSONException e) 
	              { mytest=false; }
	             catch (ParseException e) 
	              { mytest=false; }	   
	                
	         }
	         
	         
	         if (!mytest)
	          Toast.makeText(context, context.getResources().getString(R.string.validinternet),Toast.LENGTH_LONG).show();
	   	  
		}
		
	}
	
	
	//Connection supression publication
			public class task4 extends AsyncTask<String,String,Void>
			{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Boolean mytest = true;
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Void doInBackground(String... params) {
					try {
						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost("https://app.sample-host.example/fishing/supprimepublication.php");
						nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY")); 
					    nameValuePairs.add(new BasicNameValuePair("id", params[0])); 
					    nameValuePairs.add(new BasicNameValuePair("idandroid", params[1])); 
						UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);               
						httpPost.setEntity(urlEncodedFormEntity);
						HttpResponse httpResponse = httpClient.execute(httpPost);              
				      }
					catch(Exception e) 
					   { mytest=false; }

					return null;
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
					// suppression is this same task, as assigned in the delete listener.
					suppression.cancel(true);
				}

				@Override
				protected void onPostExecute(Void result) {
					if (!mytest)
						Toast.makeText(context, context.getResources().getString(R.string.validinternet),Toast.LENGTH_LONG).show();
				}
	
			}	 
			
			
		
		/**
		 * BaseAdapter declares no lifecycle callbacks, so these three helpers run only when other
		 * code calls them; each dismisses progressDialog2 when it is set.
		 */
		protected void onRestart() {
		    if (progressDialog2 != null)
		    	progressDialog2.dismiss();
		  }

		  protected void onPause() {
			  if (progressDialog2 != null)
			  progressDialog2.dismiss();
		  }	

		  protected void onResume() {
			  if (progressDialog2 != null)
		    progressDialog2.dismiss();
		  }

		 
	     /**
	      * Downloads a bitmap from urls[0] and shows it in the given view. In onPostExecute it is
	      * then saved as PNG to the file Fonction.recupvoir gives for the name in urls[1].
	      */
	     private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	         ImageView bmImage;
	         String nomimage;
	         public DownloadImageTask(ImageView bmImage) {
	             this.bmImage = bmImage;
	         }
	 
	         protected Bitmap doInBackground(String... urls) {
	             String urldisplay = urls[0];
	             nomimage =urls[1];
	             Bitmap bitmap = null;
	             try {
	                 InputStream in = new java.net.URL(urldisplay).openStream();
	                 // decodeStream returns null for undecodable data; a failed open is logged and
	                 // also returns null.
	                 bitmap = BitmapFactory.decodeStream(in);
	             } catch (Exception e) {
	                 Log.e("Error", e.getMessage());
	              
	                 e.printStackTrace();
	             }
	             return bitmap;
	         }
	 
	         protected void onPostExecute(Bitmap result) {
	         	
	         	
	     		
	     		bmImage.setImageBitmap(result);
	     		
	     		Log.v("CACHE1", ""+nomimage);
	     		FileOutputStream out = null;
	     		
	     		try {
	     		
	     	         File file = Fonction.recupvoir(context, nomimage);	    		
	     			 out = new FileOutputStream(file);
	     		
					// On a null bitmap this throws NullPointerException, which the catch logs; PNG
					// is lossless, so the quality argument 100 has no effect.
					result.compress(Bitmap.CompressFormat.PNG, 100, out);
	     			
	     			
	     		} catch (Exception e) {
	     			e.printStackTrace();
	     		} finally {
	     			 // Closing in finally releases the file even when compress throws.
	     			 try{
	     		           if (out != null) {
	     		               out.close();
	     		           }
	     			 } catch (IOException e) {
							e.printStackTrace();
						}
	     			}
	     		
	     		
	         }
	     }
	  
		
}
