/*
 * Shows a locally stored photo at full size. The "poisson" extra names a jpg in the app's images
 * folder on external storage, and a bundled drawable is used when that file is absent. The image
 * first appears rotated 90 degrees. Each tap rotates it another 90 degrees through the shared
 * Matrix mtx. The decoded source bitmap is recycled when the screen is destroyed.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class Photobig extends Activity{
	
ImageView imageview;
Bitmap bitmap;
Matrix mtx;
/**
 * This default is overwritten in onCreate whenever an intent is present.
 */
String idphoto = "cheminphoto";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.photobig);

    	Intent intent = getIntent(); // getIntent() permet de récupérer l'intent passé
		     if (intent != null) {
		    	 // If the "poisson" extra is absent, idphoto becomes null and the path ends in
		    	 // "null.jpg". The bundled drawable is then shown unless that file exists.
		    	 idphoto  =  intent.getStringExtra("poisson");
                Log.i("ID photo", idphoto+"");
                // For example, an extra of "12" gives a path ending in "/images/12.jpg".
                File image = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/com.elneren.fishing/images/"+idphoto +".jpg");
                if(image.exists())
                bitmap = BitmapFactory.decodeFile(image+"");
                else
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poisson);
               //Permet de charger la photo
                 
                 imageview=findViewById(R.id.camerap);
                 // A 90 degree rotation swaps the dimensions. A 400x300 source produces a 300x400
                 // bitmap.
                 int width = bitmap.getWidth();
         	     int height = bitmap.getHeight();
    		     // mtx is kept as a field because the tap handler keeps adding rotations to this
    		     // same matrix.
    		     mtx = new Matrix();
    		     mtx.preRotate(90f);
    		     Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, true);
    		     imageview.setImageBitmap(resizedBitmap);//On affiche la photo pivotée de 90 degrés
    		     imageview.setOnClickListener(new View.OnClickListener(){
    		    	 
    		    	 public void onClick(View v){ 
    		    	    // Every tap rotates the original bitmap with the accumulated matrix. The
    		    	    // view goes from 90 to 180, then 270, then 360 degrees, which shows the
    		    	    // photo upright again.
    		    	    int width = bitmap.getWidth();
    		        	 int height = bitmap.getHeight();

    		    	    // mtx is already set a few lines above, so this check only matters if the
    		    	    // field is cleared elsewhere.
    		    	    if(mtx == null){mtx = new Matrix();}
    			        mtx.preRotate(90f);
    			        // Each tap allocates a new rotated bitmap from the unchanged source.
    			        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width , height, mtx, true);//On Creé new bitmap
    			        imageview.setImageBitmap(rotatedBitmap);
    		    	    	
    		    	  }
    		    	});
            } else {
                Toast.makeText(this, "erreur", Toast.LENGTH_LONG).show();// pas d'intent
            }
	}
	@Override
	public void onBackPressed() {
	    finish();
	}


	@Override
	protected void onDestroy() {
		// Only the decoded source is recycled here. The rotated copies shown in the view are
		// separate bitmaps.
		if (bitmap != null) { bitmap.recycle(); }
		super.onDestroy();
	}


	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}
}
