/*
 * Adapts a list of Tpoissonrapide2 items to itemrapide2 rows, each showing a name, a picture and a
 * counter total read from TpoissonBDD. A row starts collapsed, and its visible button reveals a
 * panel with minus and plus controls around an editable amount. The panel also has ajout and
 * retire buttons, which add or subtract that amount in the database for the row's name and then
 * redisplay the stored total. Newly inflated rows wire every listener, while recycled rows
 * collapse the panel again, reset the amount and rewire ajout and retire. Both paths then refresh
 * the counter, name and picture for the current position.
 */
package com.elneren.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class Moncustomadapterrapide2 extends BaseAdapter {
	List<Tpoissonrapide2> biblio;
	LayoutInflater inflater;
    private Context context;
    int resID;
    Button ajout;
    TextView conteur;
    ImageView image;
    LinearLayout lin1;
    LinearLayout lin2;
    TextView moins;
    EditText nombre;
    TextView nompoisson;
    TextView plus;
    Button retire;
    Button visible;

	public Moncustomadapterrapide2(Context context,List<Tpoissonrapide2> biblio) {
		inflater = LayoutInflater.from(context);
		this.biblio = biblio;
		this.context = context; 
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
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	   // Final so the anonymous listeners can reach the row's views; each listener holds the
	   // holder of the view it was created for.
	   final ViewHolder holder;
		
    	// For a new row, every child view is looked up once, the holder is stored in the tag, the
    	// panel is collapsed and all five listeners are attached.
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.itemrapide2, null);

    			holder = new ViewHolder();
    			
    			holder.lin1 = convertView.findViewById(R.id.line1); 
    			holder.lin2 = convertView.findViewById(R.id.line2);
    			holder.conteur=convertView.findViewById(R.id.conteur);
    			holder.moins=convertView.findViewById(R.id.moins);
    			holder.plus=convertView.findViewById(R.id.plus);
    			holder.nombre=convertView.findViewById(R.id.nombre); 
    			holder.retire=convertView.findViewById(R.id.retire); 
    			holder.visible=convertView.findViewById(R.id.visible);
    			holder.ajout=convertView.findViewById(R.id.ajout); 
    			holder.nompoisson=convertView.findViewById(R.id.nompoisson); 
    			holder.image=convertView.findViewById(R.id.img); 
    			
    			
    			convertView.setTag(holder);
    			
    			
    			// Each control is set INVISIBLE and then GONE, so the net state is GONE and the
    			// hidden panel takes no space in the row.
    			holder.moins.setVisibility(View.INVISIBLE);
    			holder.plus.setVisibility(View.INVISIBLE);
    			holder.nombre.setVisibility(View.INVISIBLE);
    			holder.retire.setVisibility(View.INVISIBLE);
    			holder.ajout.setVisibility(View.INVISIBLE);
    			holder.moins.setVisibility(View.GONE);
    			holder.plus.setVisibility(View.GONE);
    			holder.nombre.setVisibility(View.GONE);
    			holder.retire.setVisibility(View.GONE);
    			holder.ajout.setVisibility(View.GONE);
    			holder.lin1.setVisibility(View.INVISIBLE);
    			holder.lin1.setVisibility(View.GONE);
    			holder.lin2.setVisibility(View.INVISIBLE);
    			holder.lin2.setVisibility(View.GONE);
    			
    			// The amount starts at 0, and the moins button never lowers it below 1, so the
    			// user must press plus or type a value to move it off 0.
    			holder.nombre.setText("0");
    	    	
    	    	
    			
    			// Reveals the panel and removes the visible button itself; the recycled branch
    			// restores the button and collapses the panel again.
    			holder.visible.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					holder.lin1.setVisibility(View.VISIBLE);
    					holder.lin2.setVisibility(View.VISIBLE);
    					holder.moins.setVisibility(View.VISIBLE);
    	    			holder.plus.setVisibility(View.VISIBLE);
    	    			holder.nombre.setVisibility(View.VISIBLE);
    	    			holder.retire.setVisibility(View.VISIBLE);
    	    			holder.ajout.setVisibility(View.VISIBLE);
    	    			holder.visible.setVisibility(View.INVISIBLE);
    	    			holder.visible.setVisibility(View.GONE);
    					
    				}
    			});
    			
    			
    			// Caps the amount at 999, so a value of 998 becomes 999 while 999 or more is left
    			// as it is.
    			holder.plus.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					int quantite=0;
						// The amount is an editable field that takes digits only. Empty text
						// counts as 0.
						int intHolder=holder.nombre.length() == 0 ? 0 : Integer.parseInt(holder.nombre.getText().toString());
    					if(intHolder<=998)
    					{
    						quantite=intHolder+1;
    						Log.v("HOLDER nombre",""+intHolder);
        					intHolder=intHolder+1;
        					Log.v("HOLDER nombre2",""+intHolder);
        					holder.nombre.setText(""+quantite);
    					}}
    			});
    			
    			 
    			holder.moins.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
        				int quantite=0;
    					int intHolder=holder.nombre.length() == 0 ? 0 : Integer.parseInt(holder.nombre.getText().toString());
    					// Only values above 1 are lowered, so 2 becomes 1 while 1 or 0 stay
    					// unchanged.
    					if(intHolder>1)
    					{
        					quantite=intHolder -1;
        					Log.v("HOLDER nombre",""+intHolder);
        					intHolder=intHolder -1;
        					Log.v("HOLDER nombre2",""+intHolder);
        					holder.nombre.setText(""+quantite);
    					}
    					}
    			});
    			
    			
    			// Adds the amount to the stored count for the name shown in nompoisson. The end of
    			// getView sets that name on every bind, so the click acts on the item the row
    			// currently shows.
    			holder.ajout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Log.v("HOLDER ajout","ajout");
    					if (holder.nombre.length() == 0) return; // champ vide : rien à faire
    					
    					TpoissonBDD bdd=new TpoissonBDD(context);
    					bdd.open();
    					int verif=bdd.countconteur(holder.nompoisson.getText().toString());
    					// If countconteur returns 0 for this name, a row is inserted with the
    					// amount. Otherwise the stored row is updated. Either way the counter then
    					// shows sommeconteur.
    					if(verif==0)
    					{
    						Log.v("HOLDER ajout","pas de poisson");
    						// An amount of 0 is still inserted or added, since only an empty field
    						// makes the listener return early.
    						int quantite=Integer.parseInt(holder.nombre.getText().toString());
    						bdd.insertpoissons(holder.nompoisson.getText().toString(),quantite);
    						int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
    						holder.conteur.setText(""+total);	
    					}
    					else{
    	        			Log.v("HOLDER ajout","si poisson");
    	        			int quantite=Integer.parseInt(holder.nombre.getText().toString());
        					bdd.open();
        					bdd.updates(holder.nompoisson.getText().toString(),quantite);
        					int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
        					holder.conteur.setText(""+total);	
        					}
    				}
    			});
    			
    			
    			// Removes the amount only when the name has a stored row and the current total
    			// covers it. With a total of 5, removing 3 updates the row and shows the new sum,
    			// while removing 7 changes nothing.
    			holder.retire.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Log.v("HOLDER retire","retire");
    					if (holder.nombre.length() == 0) return; // champ vide : rien à faire
    					
    					TpoissonBDD bdd=new TpoissonBDD(context);
    					bdd.open();
    					int verif=bdd.countconteur(holder.nompoisson.getText().toString());
    					int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    					bdd.close();
    					if(verif==0)
    					{
    						Log.v("HOLDER retir","pas de poisson");
    					}
    					else{
    	        			Log.v("HOLDER retire","si poisson");
    	        			int quantite=Integer.parseInt(holder.nombre.getText().toString());
    	        			if(total>=quantite)
    	        					{
    	        			bdd.open();
    	        			bdd.updatemoins(holder.nompoisson.getText().toString(),quantite);
    	        			int nouveautotal=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
        					holder.conteur.setText(""+nouveautotal);
    	        					}
    	        			
    					}
    					
    				}
    			});	
    		
    	}else {
    		// For a recycled row, the holder comes from the tag, and the panel state left by a
    		// previous item is undone below.
    		holder=(ViewHolder)convertView.getTag();
    		
    		holder.position = position;
    		
    		
    		TpoissonBDD bdd=new TpoissonBDD(context);
        	bdd.open();
    		int verif=bdd.countconteur(biblio.get(position).getnompoisson());
        	if(verif==0)
        	{
        		holder.conteur.setText("0");
        		bdd.close();
        	}else{
        		bdd.open();
        		int total=bdd.sommeconteur(biblio.get(position).getnompoisson());
        		holder.conteur.setText(""+total);
        		bdd.close();}
        	
        	// Collapses the panel, shows the visible button again and resets the amount to 0,
        	// because the reused view may still be expanded with another item's amount.
        	holder.moins.setVisibility(View.INVISIBLE);
			holder.plus.setVisibility(View.INVISIBLE);
			holder.nombre.setVisibility(View.INVISIBLE);
			holder.retire.setVisibility(View.INVISIBLE);
			holder.ajout.setVisibility(View.INVISIBLE);
			holder.visible.setVisibility(View.VISIBLE);
			holder.moins.setVisibility(View.GONE);
			holder.plus.setVisibility(View.GONE);
			holder.nombre.setVisibility(View.GONE);
			holder.retire.setVisibility(View.GONE);
			holder.ajout.setVisibility(View.GONE);
			holder.lin1.setVisibility(View.INVISIBLE);
			holder.lin1.setVisibility(View.GONE);
			holder.lin2.setVisibility(View.INVISIBLE);
			holder.lin2.setVisibility(View.GONE);
			
			holder.nombre.setText("0");
    	Log.v("HOLDER nom poisson2",biblio.get(position).getnompoisson());
    	
    	
    	
// Only ajout and retire are set again on reuse. Plus, moins and visible keep the listeners from
// creation, which act only on the holder's own views.
holder.ajout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Log.v("HOLDER ajout","ajout");
    					if (holder.nombre.length() == 0) return; // champ vide : rien à faire
    					
    					TpoissonBDD bdd=new TpoissonBDD(context);
    					bdd.open();
    					int verif=bdd.countconteur(holder.nompoisson.getText().toString());
    					if(verif==0)
    					{
    						Log.v("HOLDER ajout","pas de poisson");
    						int quantite=Integer.parseInt(holder.nombre.getText().toString());
    						bdd.insertpoissons(holder.nompoisson.getText().toString(),quantite);
    						int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
    						holder.conteur.setText(""+total);	
    					}
    					else{
    	        			Log.v("HOLDER ajout","si poisson");
    	        			bdd.open();
    	        			int quantite=Integer.parseInt(holder.nombre.getText().toString());
        					bdd.updates(holder.nompoisson.getText().toString(),quantite);
        					int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
        					holder.conteur.setText(""+total);	
        					}
    				}
    			});
    			
    			
    			// Applies the same checks as the creation branch: nothing happens unless
    			// countconteur is non-zero and the total is at least the amount.
    			holder.retire.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Log.v("HOLDER retire","retire");
    					if (holder.nombre.length() == 0) return; // champ vide : rien à faire
    					
    					TpoissonBDD bdd=new TpoissonBDD(context);
    					bdd.open();
    					int verif=bdd.countconteur(holder.nompoisson.getText().toString());
    					int total=bdd.sommeconteur(holder.nompoisson.getText().toString());
    					bdd.close();
    					if(verif==0)
    					{
    						Log.v("HOLDER retir","pas de poisson");
    					}
    					else{
    	        			Log.v("HOLDER retire","si poisson");
    	        			int quantite=Integer.parseInt(holder.nombre.getText().toString());
    	        			if(total>=quantite)
    	        					{
    	        			bdd.open();
    	        			bdd.updatemoins(holder.nompoisson.getText().toString(),quantite);
    	        			int nouveautotal=bdd.sommeconteur(holder.nompoisson.getText().toString());
    						bdd.close();
        					holder.conteur.setText(""+nouveautotal);
    	        					}
    	        			
    					}
    					
    				}
    			});		
    	
    	
    	}
    	
    	
	    	  
	      
// This runs for both paths. The counter shows "0" when countconteur is 0, and sommeconteur otherwise.
TpoissonBDD bdd=new TpoissonBDD(context);
    	bdd.open();
    	int verif=bdd.countconteur(biblio.get(position).getnompoisson());
    	if(verif==0)
    	{
    		holder.conteur.setText("0");
    	}else{
    		int total=bdd.sommeconteur(biblio.get(position).getnompoisson());
    		holder.conteur.setText(""+total);
    		}
    		// Closed after either branch, so the connection is released before the image is
    		// loaded.
    		bdd.close();
    	
    
	    Log.v("HOLDER NOM POISSON",biblio.get(position).getnompoisson());
    	// The ajout and retire listeners read the name set here at click time to pick the database
    	// row.
    	holder.nompoisson.setText(biblio.get(position).getnompoisson());
    	
    	Log.v("HOLDER IMAGE POISSON",biblio.get(position).getimage());
    	
		
		// The picture file comes from the item's getid value. When the file exists it is decoded
		// to at least 180 by 180; otherwise the drawable named poissonjj is shown.
		File f=Fonction.recupfmenu2(context, ""+biblio.get(position).getid());
		
		if(f.exists()){
			Bitmap b=decodeFile(f,180,180);
			// If decodeFile returns null for an existing file, setImageBitmap receives null and
			// the view shows no picture.
			holder.image.setImageBitmap(b);
			
		}else{

			int id=context.getResources().getIdentifier("poissonjj", "drawable", context.getPackageName());
			holder.image.setImageResource(id);
		}
		
		
		
	    				
	    				
	    	
        return convertView;
	}
    
	/**
	 * Per-row cache of child views, stored in the view tag; position is written only on the
	 * recycled path.
	 */
	public class ViewHolder {
		
			
   	 
        LinearLayout lin1;        
        LinearLayout lin2;        
   	 TextView conteur;        
   	 TextView moins;        
   	 TextView plus;        
   	 EditText nombre;        
   	 Button retire;        
   	 Button visible;        
   	 Button ajout;        
        TextView nompoisson;
        ImageView image;
        
       public int position;
      
		
	} 

	



    
    
    /**
     * Example with the 180 by 180 request used above: for an 800 by 600 file, the halves 400/300
     * fit, so scale becomes 2. At 2 the half height 150 is below 180, so decoding uses 2 and
     * yields about 400 by 300.
     */
    public static Bitmap decodeFile(File f,int WIDTH,int HIGHT){
	    try {
	        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
	        // This first pass only reads the image size into boundsOptions and allocates no pixels.
	        boundsOptions.inJustDecodeBounds = true;
	        try (FileInputStream in = new FileInputStream(f)) {
	            BitmapFactory.decodeStream(in,null,boundsOptions);
	        }

	        final int REQUIRED_WIDTH=WIDTH;
	        final int REQUIRED_HIGHT=HIGHT;
	        // largest power-of-two sample size that keeps both sides at least the requested size
	        int scale=1;
	        while(boundsOptions.outWidth/scale/2>=REQUIRED_WIDTH && boundsOptions.outHeight/scale/2>=REQUIRED_HIGHT)
	            scale*=2;

	        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize=scale;
	        // Reopened because the bounds pass has already consumed the first stream.
	        try (FileInputStream in = new FileInputStream(f)) {
	            return BitmapFactory.decodeStream(in, null, decodeOptions);
	        }
	    } catch (IOException e) {}
	    // Reached when opening or reading either stream throws an IOException.
	    return null;
	}
	
	
	
	
	
	
}
