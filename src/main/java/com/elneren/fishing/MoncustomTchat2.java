/*
 * Binds a list of Tuser chat entries to rows of affichageitemtchat, with a ViewHolder cached as
 * the view tag. Each row shows the sender name, the unescaped message, the id, the date and a
 * Picasso-loaded avatar. No row, pv or blocker click actions and no locale flag are set up, so the
 * action bar stays hidden. It holds its own copy of the DownloadImageTask logic.
 */
package com.elneren.fishing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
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

public class MoncustomTchat2 extends BaseAdapter {
	
	private Context context;
	/**
	 * Caches the row widgets found at inflation so recycled rows skip repeated lookups.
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
	}
	SharedPreferences preferences;
	TextView nom,message ;
	LayoutInflater inflater;
	List<Tuser> biblio;
	Boolean test;

	/**
	 * Keeps the list by reference, and getCount and getView read it directly, so it must not be
	 * null.
	 */
	public MoncustomTchat2(Context contextT, List<Tuser> book) {
	    inflater = LayoutInflater.from(contextT);
	    this.biblio = book;
	    context=contextT;
	  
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
	    // Position doubles as the id, so ids are not stable when the list changes.
	    return position;
	}
	    @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHolder holder;
			
			// Inflation and widget lookup happen only when no recycled view is supplied.
			if(v== null)
			{ 
				holder = new ViewHolder();
				
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
				
	
	    v = inflater.inflate(R.layout.affichageitemtchat, null);

    holder.nom = v.findViewById(R.id.nom);
    holder.iduser = v.findViewById(R.id.iduser);
	    holder.message = v.findViewById(R.id.message);
	holder.linear=v.findViewById(R.id.linear);
	holder.imagetchat=v.findViewById(R.id.imagetchat);
	holder.pv=v.findViewById(R.id.pv);
	holder.ladate=v.findViewById(R.id.ladate);
	holder.blocker=v.findViewById(R.id.blocker);
	holder.sublinear=v.findViewById(R.id.sublinearnomtexte);
	// The bar ends up GONE. No click listener on linear is set in this adapter, so nothing here
	// makes it visible.
	holder.sublinear.setVisibility(View.INVISIBLE);
	    holder.sublinear.setVisibility(View.GONE);
	
	    test=false;
	 v.setTag(holder);
			Log.v ("Customadapter Tchat","demarrage");
			
			}
			else
			{	 holder = (ViewHolder) v.getTag();

	}
			
			
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			
			holder.nom.setText(biblio.get(position).getpseudo( ));

			// unescapeJava turns stored escape sequences into characters; for example, a stored
			// backslash-n shows as a line break.
			holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).gettextemessage( )));

			holder.iduser.setText(""+biblio.get(position).getidandroid( ));
			holder.pv = v.findViewById(R.id.pv);
			holder.ladate = v.findViewById(R.id.ladate);
			holder.ladate.setText(""+biblio.get(position).getladate( ));
			holder.blocker = v.findViewById(R.id.blocker);
			
				
				
// Hidden again on each bind, so a recycled row never keeps a previous state.
holder.sublinear=v.findViewById(R.id.sublinearnomtexte);
						holder.sublinear.setVisibility(View.INVISIBLE);
						holder.sublinear.setVisibility(View.GONE);
						    test=false;
						
			
		
				Log.v("Customadapter  data","demarrage");
							



       // Equality with the bare folder URL means no picture. Otherwise the URL is built from the
       // sender id plus ".jpg", and NO_CACHE skips the disk cache.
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
				// Shows the launcher icon for senders without a photo.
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
		    	
			return v;
			
	}

		    
		    protected void onResume() {

				}
				

			
			protected void onRestart() {
			}
			
				
protected void onPause() {

				

				}
		 
	
			
			   /**
			    * Fetches a bitmap from urls[0] off the UI thread, then shows it and saves it as a
			    * PNG named urls[1] on external storage.
			    */
			   private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
			    	
				    ImageView bmImage;
				    
				    
				    public DownloadImageTask(ImageView bmImage) {
				        this.bmImage = bmImage;
				        
				       
				    }
				    String nomimage;
				  
				    /**
				     * Needs two arguments. A failed download or decode returns null.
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
				     * A null result clears the image, and the throw from compress is caught, so no
				     * file is written.
				     */
				    protected void onPostExecute(Bitmap result) {
				        bmImage.setImageBitmap(result); 
				        Log.v("CACHE1",""+nomimage);
				        FileOutputStream out = null;
				        try {
				            // The target folder must exist, or opening the stream throws and is
				            // caught. The stream is closed in finally.
				            File tempFile = new File
						      	 (Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/"+nomimage);
				          out = new FileOutputStream(tempFile);
				            result.compress(Bitmap.CompressFormat.PNG, 100, out);
				        } catch (Exception e) {
				        	
				            e.printStackTrace();
				        } finally {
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
