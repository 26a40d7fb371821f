/*
 * Adapts a list of Tpoisson records to rows of the affichageitemmpavoir layout. For each row,
 * getView looks up a name through TpoissonBDD.countraceidnom using the record's getnompoisson
 * value. It reads the unit setting to pick weight and length labels, and loads a downscaled
 * picture with decodeFile from the file that Fonction.recupf1t returns for the record id. Rows are
 * recycled through a ViewHolder kept in the view tag. Each bind installs a click listener that
 * opens Affichelepoisson with the record's values and finishes the hosting Activity.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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

public class Moncustomadapterap extends BaseAdapter {
	List<Tpoisson> biblio;
	LayoutInflater inflater;
    private Context context;
    TextView titre;
    TextView taille;
    TextView taille2;
    TextView poids;
    TextView poids2;
    TextView date;
    TextView heure;
    /**
     * The unit labels are fields, so when getunit returns something other than 1 or 2 they keep
     * the values from an earlier getView call, and they are null before any such call.
     */
    String unitpoids;
    String unitlongueur;

	/**
	 * The context must be an Activity, because the row click listener casts it to Activity in
	 * order to finish it.
	 */
	public Moncustomadapterap(Context context,List<Tpoisson> biblio) {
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
		// Final so that the click listener created below can read the title text of this row.
		final ViewHolder holder;	
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.affichageitemmpavoir, null);
    		holder = new ViewHolder();
    			holder.titre=convertView.findViewById(R.id.titre);
    			holder.taille=convertView.findViewById(R.id.taille);
    			holder.taille2=convertView.findViewById(R.id.taille2);
    			holder.poids=convertView.findViewById(R.id.poids);
    			holder.poids2=convertView.findViewById(R.id.poids2);
    			holder.date=convertView.findViewById(R.id.date);
    			holder.heure=convertView.findViewById(R.id.heure);
    			
    			// The font is loaded from assets only when a row is inflated, and recycled rows
    			// keep the typeface already set on them.
    			Typeface font2 = Typeface.createFromAsset(context.getAssets(), "hunf.ttf");
    			holder.titre.setTypeface(font2);
    			holder.imageecran=convertView.findViewById(R.id.imagep);
    			
    			Log.v("HOLDER","nouveau");
    			convertView.setTag(holder);
    						
		}else {
    		holder=(ViewHolder)convertView.getTag();
		}	
    	holder.position = position;
    	
    	// These are captured as finals for the listener; because the listener is replaced on every
    	// bind, a recycled row opens the record it now shows.
    	final int idrace=biblio.get(position).getnompoisson();
    	final int idpoisson=biblio.get(position).getId();
    	Log.v("HOLDER IDPOISSONRACE","ID : "+idrace);
    	
    	// The database is opened and closed around each query, so no connection is held between
    	// rows.
    	TpoissonBDD bdd=new TpoissonBDD(context);
    	bdd.open();
    	final String nomrace=bdd.countraceidnom(idrace);
    	final int idpoisson2=biblio.get(position).getId();
    	bdd.close();
    	
    	File f=Fonction.recupf1t(context, idpoisson2);
    	// Asks for at least 220 by 160 pixels, and b is null when the file cannot be opened or
    	// decoded.
    	Bitmap b=decodeFile(f,220,160);
    	bdd.open();
    	int getunit=bdd.getunit();
    	bdd.close();
    	if(getunit==1)
    	{
    		unitpoids="kg";
    		unitlongueur="cm";
    	}
    	else if(getunit==2)
    	{
    		unitpoids="lb";
    		unitlongueur="inch";
    	}
    	holder.titre.setText(""+nomrace);
    	holder.taille.setText(""+biblio.get(position).gettaille());
    	holder.taille2.setText(""+unitlongueur);
    	holder.poids.setText(""+biblio.get(position).getpoids());
    	holder.poids2.setText(""+unitpoids);
    	holder.date.setText(""+biblio.get(position).getdate());
    	holder.heure.setText(""+biblio.get(position).getheure());
    	
    	if(b==null)
    	{
    		// Without a bitmap, the row falls back to the drawable named poisson, resolved by name
    		// at run time.
    		int id=context.getResources().getIdentifier("poisson", "drawable", context.getPackageName());
    		holder.imageecran.setImageResource(id);
    	}
    	else{
    		holder.imageecran.setImageBitmap(b);
    	}
    	
    	convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("Clic convert",holder.titre.getText().toString());
				Intent intent = new Intent(context, Affichelepoisson.class);
				intent.putExtra("nomrace", ""+idpoisson);
				intent.putExtra("idrace", ""+idrace);
				intent.putExtra("idpoisson", ""+nomrace);
				intent.putExtra("publi", "0");
				// After the detail screen starts, the current Activity is finished so it does not
				// stay on the back stack.
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
    	    	
        return convertView;
	}

    public void onFinish()
    {}
    
    public void onBackPressed()
    {
    }
    
	    
	    public class ViewHolder {
            TextView titre;        
            TextView taille;                
            TextView taille2;                
            TextView poids;                
            TextView poids2;                
            TextView date;                
            TextView heure;                
            ImageView imageecran;
        public int position;
	} 
	/**
	 * Decodes in two passes, first for the size and then with a power-of-two inSampleSize.
	 * Example: for a 1000 by 800 file with a 220 by 160 request, the halves 500/400 and 250/200
	 * both fit, so scale grows to 4. At 4 the half width 125 is below 220, so decoding uses 4 and
	 * yields about 250 by 200.
	 */
	public static Bitmap decodeFile(File f,int WIDTH,int HIGHT){
	    try {
	        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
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
	        // A second stream is opened because the bounds pass has already consumed the first
	        // one.
	        try (FileInputStream in = new FileInputStream(f)) {
	            return BitmapFactory.decodeStream(in, null, decodeOptions);
	        }
	    } catch (IOException e) {}
	    // Reached only when opening or reading the file throws an IOException.
	    return null;
	}
}
