/*
 * Binds a list of Tuser chat entries to rows inflated from affichageitemtchat, and reuses rows
 * through a ViewHolder stored as the view tag. Each getView call fills in the sender name, the
 * unescaped message, the id and the date. It shows a flag drawable named after the locale and
 * loads the avatar with Picasso. Tapping another user's row shows an action bar: its pv button
 * either asks for consent through TpoissonBDD or opens Tchatpv2, and its blocker button confirms,
 * runs Envoiblocke and restarts Tchat. The context must be an Activity, because both paths cast it
 * in order to finish it.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class MoncustomTchat extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the row widgets found once at inflation, so a recycled convertView can be filled again
	 * without repeated lookups.
	 */
	public class ViewHolder {
		TextView nom,message,blocker;
		Boolean test;
		TextView iduser;
		LinearLayout linear,sublinear;
		ImageView imagetchat;
		TextView pv ;
		TextView ladate;
		public int position;
		ImageView country;
	}
  	/**
  	 * This device's ANDROID_ID, read once in the constructor. Rows whose sender id equals it never
  	 * show the action bar.
  	 */
  	String android_id ;
	SharedPreferences preferences;
	TextView nom,iduser,pv,message,blocker ;
	LayoutInflater inflater;
	List<Tuser> biblio;
	Boolean test;
	LinearLayout linear,sublinear;;
	ImageView imagetchat ;
	

final String EXTRA_Pseudoo="pseudo";
final String EXTRA_Pseudood="pseudod";
final String EXTRA_IDD="iduser";
final String EXTRA_USERR="iduserd";


	SharedPreferences setting ; 

	/**
	 * The list is kept by reference, and getCount and getView read it directly, so it must not be
	 * null. The context is also used for preferences, resources, dialogs and starting activities.
	 */
	public MoncustomTchat(Context contextT, List<Tuser> book) {
	    inflater = LayoutInflater.from(contextT);
	    this.biblio = book;
	    context=contextT;
	    android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);  
	}
	@Override
	public int getCount() {
	    return biblio.size();
	}
	
		@Override
	public Object getItem(int position) {
	    return biblio.get(position);
	}
	
		@Override
	public long getItemId(int position) {
	    // The row position serves as the id, so ids change whenever the list is reordered or items
	    // are inserted.
	    return position;
	}
	    @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHolder holder;
			
			if(v== null)
			{ 
				holder = new ViewHolder();
				
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
				
	
	    // With a null root, the inflater ignores the layout_ attributes of the row's root element.
	    v = inflater.inflate(R.layout.affichageitemtchat, null);
    holder.nom = v.findViewById(R.id.nom);
    holder.iduser = v.findViewById(R.id.iduser);
	    holder.message = v.findViewById(R.id.message);
	holder.linear=v.findViewById(R.id.linear);
	holder.imagetchat=v.findViewById(R.id.imagetchat);
	    holder.country=v.findViewById(R.id.country);
	holder.pv=v.findViewById(R.id.pv);
	holder.ladate=v.findViewById(R.id.ladate);
	holder.blocker=v.findViewById(R.id.blocker);
	holder.sublinear=v.findViewById(R.id.sublinearnomtexte);
	// The second call wins, so the bar starts GONE and takes no layout space. The flag is hidden
	// the same way.
	holder.sublinear.setVisibility(View.INVISIBLE);
	    holder.sublinear.setVisibility(View.GONE);
	   holder.country.setVisibility(View.INVISIBLE);
	    holder.country.setVisibility(View.GONE);
	
	    test=false;
	 v.setTag(holder);
			
			}
			else
			{	 holder = (ViewHolder) v.getTag();
	}
			
			
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			
			holder.nom.setText(biblio.get(position).getpseudo( ));

			holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).gettextemessage( )));

			holder.iduser.setText(""+biblio.get(position).getidandroid( ));
			holder.pv = v.findViewById(R.id.pv);
			holder.ladate = v.findViewById(R.id.ladate);
			holder.ladate.setText(""+biblio.get(position).getladate( ));
			holder.blocker = v.findViewById(R.id.blocker);
			
				
				
// Bar and flag are hidden again on every bind, because a recycled row can still show the previous
// row's open bar or flag.
holder.sublinear=v.findViewById(R.id.sublinearnomtexte);
						holder.sublinear.setVisibility(View.INVISIBLE);
						holder.sublinear.setVisibility(View.GONE);
						 holder.country.setVisibility(View.INVISIBLE);
						    holder.country.setVisibility(View.GONE);
						    // test is one field for the whole adapter, not per row, so the row click
						    // reads its own bar's visibility instead.
						    test=false;
						    // show the flag drawable named after the user's locale, if there is one
						    try{
							// A null locale throws at toLowerCase, and the empty catch leaves the
							// flag hidden. getIdentifier returns 0 when no drawable has that name.
							// For example, "FR" becomes "fr", and the flag is shown only if a
							// drawable named fr exists.
							String local = biblio.get(position).getlocale ();
							
							local=local.toLowerCase();
							int drapeau= context.getResources ().getIdentifier(local, "drawable", context.getPackageName ());
							
							if(drapeau!=0){
								Log.i("image exist","OUI");
								holder.country.setVisibility(View.VISIBLE);
								int imageResource= context.getResources ().getIdentifier(local, "drawable", context.getPackageName ());

								holder.country.setBackgroundResource(imageResource);
								
								}
							
						    }
						    catch (Exception e){}
							


       // A photo field equal to the bare folder URL means no picture, and the launcher icon is
       // shown. Otherwise the image URL is built from the sender id plus ".jpg", not from the
       // photo field. NO_CACHE skips the disk cache, so each bind fetches from the network. The
       // placeholder shows while loading and the error icon on failure.
       if(!biblio.get(position).getphoto ().equals("http://android.fishingchat.example/fishing/tchat/"))
            	{
       	
            		Picasso.with (v.getContext ())
				.load("http://android.fishingchat.example/fishing/tchat/"+biblio.get(position).getidandroid( )+".jpg")
				 .error(R.drawable.ic_launcher)
				 .placeholder(R.drawable.ic_launcher)
       	        .networkPolicy(NetworkPolicy.NO_CACHE)
       	      
				.into(holder.imagetchat)
				
				;


			    }
			else
			{
				holder.imagetchat.setImageResource(R.drawable.ic_launcher);

		
			}
				Log.v("adreseimage",""+biblio.get(position).getphoto ());
            	holder.imagetchat.setOnClickListener(new View.OnClickListener() {
							
						 public void onClick(View v) {
					
							}
					});
            	holder.imagetchat.setOnClickListener(new View.OnClickListener() {
						     
						     public void onClick(View v) {
								
							}
					});
            	
            			
			// Reads the condition from TpoissonBDD on every tap. The value 0 brings up the consent
			// dialog. Any other value opens the private chat with this row's sender.
			holder.pv.setOnClickListener(new View.OnClickListener() {
				
						 public void onClick(View v) {
					
						 
						 // The same helper instance is opened and closed around the single read,
						 // then opened again inside the dialog's positive handler.
						 TpoissonBDD poissonscountracez= new TpoissonBDD(context);
						 poissonscountracez.open();
						 int condition = poissonscountracez.getcondition ();
						 poissonscountracez.close();
						 
if(condition==0)
{
						 
						 AlertDialog.Builder builder;
						    // The Material alert theme needs API 21 or higher.
						    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
						
					String	mess="\n"+context.getResources().getString(R.string.vv2)+"\n\n"+context.getResources().getString(R.string.vv3)+"\n\n"+context.getResources().getString(R.string.vv4)+"\n\n"+context.getResources().getString(R.string.vv5);;
String titre=context.getResources().getString(R.string.vv1);							
builder.setTitle(titre)
	.setMessage(mess)
	.setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	// Only the stored condition is updated here. The private chat opens on a later tap,
	    	// once getcondition no longer returns 0.
	    	poissonscountracez.open ();
poissonscountracez.updatecondiction ();
poissonscountracez.close (); 

	    }
	}) 
	
	.setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	  dialog.cancel();
	    }
	});

AlertDialog alert = builder.create();
alert.show();
						 
}
else
{



	// Extras: "idandroiduser" carries the sender id as a string, and "dou" is set to "tchat". The
	// cast that follows throws if the adapter was built with a non-Activity context.
	Intent intent = new Intent(context, Tchatpv2.class);
	intent.putExtra ("idandroiduser",""+biblio.get(position ).getidandroid());
	intent.putExtra ("dou","tchat");

	context.startActivity (intent);

((Activity)context ).finish();

	}
}
});
    
			
			holder.blocker.setOnClickListener(new View.OnClickListener() {
							
						 public void onClick(View v) {
						    	
						    Log.v ("Blocker","clic");
						Log.v ("messagerow",""+biblio.get(position).gettextemessage ());
						Log.v ("idandroidrow","c"+biblio.get(position ).getidandroid ());
	// Asks for confirmation before blocking this row's sender.
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(
			context);

alertDialog.setTitle(context.getString(R.string.blockage1));
alertDialog.setMessage(context.getString(R.string.blockage2));

alertDialog.setPositiveButton(context.getString(R.string.oui),
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

	// Reads the same ANDROID_ID that the constructor stored in android_id.
	String u = android.provider.Settings.Secure.getString(context.getContentResolver(), 
					  android.provider.Settings.Secure.ANDROID_ID); 
						Log.v("SUPPRIME moi",""+u);

				
				 
				// Passes this device's id first and the blocked sender's id second. Tchat is
				// started as soon as execute returns, and the current activity is finished.
				new Envoiblocke(context).execute(u,biblio.get(position).getidandroid ());	
						
						
		Intent intent = new Intent(context, Tchat.class);
		context.startActivity(intent);
			
		((Activity)context ).finish();		

									}
		});
// A null listener makes "no" simply dismiss the dialog.
alertDialog.setNegativeButton(context.getString(R.string.non), null);
alertDialog.create().show();
						    	
							}
					});
			
		
			// toggles the action bar of a message, only for messages of other users
			holder	.linear.setOnClickListener(new View.OnClickListener() {
					
						     // Each tap on another user's message shows or hides its own sublinear.
						     public void onClick(View v) {
					
							// Uses this row's own bar visibility as the toggle state. The
							// adapter-wide test flag is only written.
							if(holder.sublinear.getVisibility()!=View.VISIBLE)
							{
								Log.v("ANDROID1",""+biblio.get(position ).getidandroid ());
								Log.v("ANDROID2",""+android_id);
								// Taps on one's own messages do nothing.
								if(biblio.get(position ).getidandroid ().equals(android_id))
								{
								}
								
								else
								{
							
									holder.sublinear.setVisibility(View.VISIBLE);
								test=true;
			
								}
								
							}	
							else
							{
								
								
								holder.sublinear.setVisibility(View.INVISIBLE);
							    holder.sublinear.setVisibility(View.GONE);	
								test=false;
	
							}
							
				}
			});
		    	
			return v;
			
	}
		    
		    protected void onResume() {
				
				}
				
		    

			
			protected void onRestart() {
			}
				
protected void onPause() {

				

				}
		 
	
			
			   /**
			    * Downloads a bitmap from urls[0] on a background thread, shows it in bmImage, and
			    * writes it as a PNG under the file name urls[1] on external storage.
			    */
			   private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
			    	
				    ImageView bmImage;
				    

				    public DownloadImageTask(ImageView bmImage) {
				        this.bmImage = bmImage;
				        

				    }
				    String nomimage;
				  
				    /**
				     * At least two arguments are required, or urls[1] throws. On any download or
				     * decode failure the method returns null.
				     */
				    protected Bitmap doInBackground(String... urls) {
				        String urldisplay = urls[0];
				        nomimage = urls[1];
				        Bitmap bitmap = null;
				        try {
				            InputStream in = new URL(urldisplay).openStream();
				            bitmap = BitmapFactory.decodeStream(in);
				        } catch (Exception e) {
				            Log.e("Error", e.getMessage());
				            e.printStackTrace();
				        }
				        return bitmap;
				    }

				    /**
				     * Runs on the UI thread. A null result clears the image, and the compress call
				     * then throws; the catch absorbs this, so no file is written.
				     */
				    protected void onPostExecute(Bitmap result) {
				        bmImage.setImageBitmap(result); 
				        Log.v("CACHE1",""+nomimage);
				        FileOutputStream out = null;
				        try {
				            // The imagetemptchat folder must already exist, otherwise
				            // FileOutputStream throws and the catch handles it. PNG is lossless,
				            // so the quality value 100 has no effect.
				            File tempFile = new File
						      	 (Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/"+nomimage);
				          out = new FileOutputStream(tempFile);
				            result.compress(Bitmap.CompressFormat.PNG, 100, out);
				        } catch (Exception e) {
				        	
				            e.printStackTrace();
				        } finally {
				          // The stream is closed even when compress fails.
				          try {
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
