/*
 * Binds a list of Trace records to list rows, each showing a name, an id, a count read from
 * TpoissonBDD, and an image. A record with id 0 is a special entry: its edit and delete icons are
 * removed, its count comes from counteurspeedfish and it shows the "boost" drawable. Other rows
 * count with countfish3 and show a picture file from Fonction.recupfmenu2, scaled down by
 * decodeFile, or a default drawable. Every click handler reads the id back from the idrace
 * TextView, starts another screen and finishes the context, so the context must be an Activity.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class Moncustomadapterimage extends BaseAdapter{

	
	/**
	 * Backing list; positions index straight into it, so the adapter reflects any change to this
	 * list on its next redraw.
	 */
	List<Trace> biblio;
	LayoutInflater inflater;
	/**
	 * Used for resources, for the database helper, and as the Activity that is started from and
	 * then finished.
	 */
	private Context context;
	 
	
	public Moncustomadapterimage(Context context, List<Trace> maListedetrace) {    
	        inflater = LayoutInflater.from(context); 
	        biblio = maListedetrace;
	        this.context=context;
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
	        // The row position doubles as the id; it is not the Trace id.
	        return position;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // A row is inflated only when no recycled view is offered; the holder stored in the
	        // tag saves repeated findViewById lookups.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.affichageitemmpimage, null);
	            holder = new ViewHolder();
	            
	            holder.titre = convertView.findViewById(R.id.titre);
				holder.modif = convertView.findViewById(R.id.modif);
				holder.supprime = convertView.findViewById(R.id.supprime);
				holder.idrace = convertView.findViewById(R.id.idrace);
				holder.imagep = convertView.findViewById(R.id.imagep);
				holder.nombre = convertView.findViewById(R.id.nombre);
				holder.nombre2 = convertView.findViewById(R.id.nombre2);
				

	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        if (biblio.get(position).getId()==0) {
	        	holder.titre.setText(biblio.get(position).getnompoisson()); 
	        	holder.idrace.setText(""+ biblio.get(position).getId());
		        // il faut une image
		        int resID = context.getResources().getIdentifier("boost", "drawable", context.getPackageName());
		        // INVISIBLE followed by GONE leaves the icons GONE, so they take no layout space.
		        holder.modif.setVisibility(View.INVISIBLE); //on cache la image
		        holder.modif.setVisibility(View.GONE); // on lui enleve sa valeur 8
		        holder.supprime.setVisibility(View.INVISIBLE); //on cache la image
		        holder.supprime.setVisibility(View.GONE); // on lui enleve sa valeur 8
		    	//declaration base
				TpoissonBDD bdd = new TpoissonBDD(context);
				
				// The database is opened and closed on every bind, so scrolling runs one count
				// query per row shown.
				bdd.open();
				
				int total=bdd.counteurspeedfish();
				bdd.close();
				
				holder.nombre.setText(""+total);
		        // on applique
		        int resID2 = context.getResources().getIdentifier("boost", "drawable", context.getPackageName());
		        holder.imagep.setImageResource(resID2);
			
		}else {
			
			holder.titre.setText(biblio.get(position).getnompoisson());
				
		        holder.idrace.setText(""+ biblio.get(position).getId());
		        // il faut une image
		       
		     //affiche les images
		        holder.modif.setVisibility(View.VISIBLE); //affiche
		     
		        holder.supprime.setVisibility(View.VISIBLE); //affiche 
		  
		        //declaration base
				TpoissonBDD bdd = new TpoissonBDD(context);
				bdd.open();
			
				//appel de la fonction
				
				int nombre=bdd.countfish3(biblio.get(position).getId()); 
				bdd.close();
				
				 holder.nombre.setText(""+nombre);
				
				// The picture file is looked up by the record id in text form.
				File file=Fonction.recupfmenu2(context, ""+biblio.get(position).getId());
				
				// With no stored picture the row falls back to the bundled default drawable.
				if(file.exists())
				{
				// Requests roughly 180x180; decodeFile may return a larger power-of-two reduction,
				// or null if decoding fails.
				Bitmap bitmap = decodeFile(file,180,180);
				holder.imagep.setImageBitmap(bitmap);
				}
				else {
			        // on applique
			       
			        int resID2 = context.getResources().getIdentifier("poissonjj", "drawable", context.getPackageName());
			        holder.imagep.setImageResource(resID2);
					}
		}
		 	// Listeners are replaced on every bind and read idrace only when clicked, so they act
		 	// on whatever record the recycled view currently shows.
		 	final ViewHolder holder1 = holder;
		    convertView.setOnClickListener(new View.OnClickListener() {
	    
	        public void onClick(View v) {
	        	
		        
	        	// Id 0 opens the quick screen, positive ids open the list for that id, and
	        	// negative ids match neither branch and do nothing.
	        	if( Integer.parseInt(holder1.idrace.getText().toString()) == 0 )
		        {
	        		
	        		Log.i("SPEED FISH", "clic speed fish");
		        	//on envoi une position vers le tab
		        	Intent i = new Intent(context,Poissonrapide2.class);
					
					//on lance  l'activiter
					context.startActivity(i);
					 
					// on detruit l'activité
					((Activity) context).finish();
		        	
		        }else if ( Integer.parseInt(holder1.idrace.getText().toString()) > 0 )
		        {
		        	String idrace=holder1.idrace.getText().toString();
		        	String nomrace =holder1.titre.getText().toString();
		        	Log.i("Clic convertvew race", ""+idrace);
		        //on envoi une position vers le tab
		        	Intent i = new Intent(context,Affichelespoissons.class);
					i.putExtra("idrace",""+idrace);
					i.putExtra("nomrace",""+nomrace);
					//on lance  l'activiter
					context.startActivity(i);
					 
					// on detruit l'activité
					((Activity) context).finish();
		        }
		        }
		    });
	        
	        
	        
	        
	        holder.modif.setOnClickListener(new View.OnClickListener() {
	    	    
	            public void onClick(View v) {
	                 // Works only on rows where the icon is visible, which excludes the id 0 row.
	                 int id=Integer.parseInt(holder1.idrace.getText().toString());
	                	
	            	 
	                //on envoi une position vers le tab
		        	Intent i = new Intent(context,Modifracepoissons2.class);
					i.putExtra("idrace",""+id);
					//on lance  l'activiter
					context.startActivity(i);
					 
					// on detruit l'activité
					((Activity) context).finish();
	                 
	                }
	            });
	      
	        
	    
	    
	        holder.supprime.setOnClickListener(new View.OnClickListener() {
	    	    
	            public void onClick(View v) {
	            	
	            	AlertDialog.Builder adb = new AlertDialog.Builder(context);
	        		adb.setTitle(context.getString(R.string.effaceracepoisson));
	        		adb.setMessage(context.getString(R.string.effaceracepoisson2));
	        		//on indique que l'on veut le bouton oui
	        		adb.setPositiveButton(context.getString(R.string.oui),new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int which) {
	        				
	        				// The id is read when Yes is pressed; the row is removed by removerace
	        				// and the app returns to MainActivity.
	        				int ideffacearace =Integer.parseInt(holder1.idrace.getText().toString() );     		        				
	        				
	        				//declaration base
	        				TpoissonBDD bdd = new TpoissonBDD(context);
	        				bdd.open();
	        				bdd.removerace(ideffacearace);
	        				bdd.close();
	        				//on envoi une position vers le tab
	        	        	Intent i = new Intent(context,MainActivity.class);
	    					
	    					//on lance  l'activiter
	    					context.startActivity(i);
	    					 // on detruit l'activité
	    					((Activity) context).finish();
	        		    	
	            	
	        		    }
	        		});

	        		//on indique que l'on veut un bouton non et on lui met rien ce qui ferme la boite de dialogue
	        		adb.setNegativeButton(context.getString(R.string.non), null);

	        		//on affiche la boite de dialogue
	        		adb.create().show();
	            	
	                  }
	    });
	        
	        return convertView;
	        
	  }
	    
	    
	    public class ViewHolder {
	        
	    	TextView titre,idrace,nombre,nombre2;
			ImageView modif,imagep,supprime; 
	    }
	    
	    
	    /**
	     * Decodes in two passes: the first reads only the image size, and the second decodes at a
	     * reduced sample size.
	     */
	    public static Bitmap decodeFile(File f,int WIDTH,int HIGHT){
			try {
				//Decode image size
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				// The stream is reopened for the second pass because the first pass has already
				// consumed it.
				try (FileInputStream in = new FileInputStream(f)) {
					BitmapFactory.decodeStream(in,null,boundsOptions);
				}

				//The new size we want to scale to
				final int REQUIRED_WIDTH=WIDTH;
				final int REQUIRED_HIGHT=HIGHT;
				//Find the correct scale value. It should be the power of 2.
				int scale=1;
				// Halves while both halved dimensions still reach the target. For example,
				// 1000x800 with a 180 target gives scale 1 to 2 (500x400), then 4 (250x200), and
				// stops because 125 < 180. Both decoded sides stay at or above the target.
				while(boundsOptions.outWidth/scale/2>=REQUIRED_WIDTH && boundsOptions.outHeight/scale/2>=REQUIRED_HIGHT)
					scale*=2;

				//Decode with inSampleSize
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				// A sample size of 4 keeps every fourth pixel in each direction, using about 1/16
				// of the full memory.
				decodeOptions.inSampleSize=scale;
				try (FileInputStream in = new FileInputStream(f)) {
					return BitmapFactory.decodeStream(in,null,decodeOptions);
				}
			} catch (IOException e) {}
			return null;
		}
	    
	
}
