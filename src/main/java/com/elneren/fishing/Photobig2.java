/*
 * Shows a server photo at full size. It reads the "idphoto" extra and asks Picasso to load that
 * jpg from a remote images folder into the view, with the launcher icon shown on error. Each tap
 * rotates whatever bitmap the view currently shows by 90 degrees. Afterwards onCreate reads
 * several counters from TpoissonBDD and, under a condition, rolls a random number and logs the
 * result.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class Photobig2 extends Activity{

	@Override
	public void onBackPressed() {
	    // Back only finishes this screen, so the user returns to whichever screen launched it.
	    finish();
	}
	String idphoto;
	/**
	 * This is the key under which the caller stores the photo id. If it is missing, idphoto is
	 * null and the requested name becomes "null.jpg".
	 */
	String EXTRA_IDPHOTO = "idphoto";

    Context context;
	Bitmap bitmap;
	 private Thread thread;
	//Ici on doit recuperer les photos depuis le serveur
	private static final int SOCKET_OPERATION_TIMEOUT = 20 * 2000;
	ImageView imageview;
	ProgressDialog progressDialog;
    ProgressDialog progressDialog2;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photobig);
        context = getBaseContext();
			imageview =findViewById(R.id.camerap);
			Intent intent = getIntent(); // getIntent() permet de récupérer l'intent passé
			idphoto = intent.getStringExtra(EXTRA_IDPHOTO);
		    // Picasso loads the image asynchronously, so the view can be empty until the load
		    // ends. If the load fails, the launcher icon is shown instead. Both callbacks do
		    // nothing.
		    Picasso.with(this).load("http://android.fishapp.example/fishing/images/"+idphoto+".jpg")
		    .error(R.drawable.ic_launcher)
		    .into(imageview,  new Callback() {
			        @Override
			        public void onSuccess() {
			        }
			
			        @Override
			        public void onError() {
			        }
			    });
				
	    				
	    				 imageview.setOnClickListener(new View.OnClickListener()
	    				 {
	    				 public void onClick(View view)
	    				 {
	    				  // This rotates whatever bitmap the view shows at tap time, so the error
	    				  // image can be rotated as well. A tap while nothing is shown yet does nothing.
	    				  if (imageview.getDrawable() == null) return;
	    				  // The field bitmap is replaced by each rotated result and then shown
	    				  // again. Because of this, rotations build on each other instead of
	    				  // starting from the original.
	    				  bitmap = ((BitmapDrawable) imageview.getDrawable()).getBitmap();
	    				  int width = bitmap.getWidth();
	    				  int height = bitmap.getHeight();

	    				  Matrix mtx = new Matrix();

	    				  mtx.preRotate(90.0f);
	    				  // Width and height swap on each turn. A 640x480 image becomes 480x640,
	    				  // then 640x480 again.
	    				  Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width , height, mtx, true);

	    				  bitmap = rotatedBitmap;
	    				  imageview.setImageBitmap(bitmap);
	 
	    				    }
	    				});
	    				
     	    							TpoissonBDD myDB = new TpoissonBDD(this);
        								myDB.open();
        								myDB.close();
        								int alea;

        								// All counters are read in one open session. Each stored
        								// value must be a decimal integer string, or parseInt
        								// throws NumberFormatException and onCreate stops there.
        								myDB.open();
        					            int checkvoir = Integer.parseInt(myDB.getcheckvoir());
        					            int checkvideopv = Integer.parseInt(myDB.getchecktchatpv());
        					            int videook = Integer.parseInt(myDB.getchecktchatok());
        					            int nb = myDB.counteurtotal();
        					            myDB.close();
        					
        					// The branch runs only when checkvoir is 0 and more than four records
        					// were counted, for example when nb is 5.
        					if ( checkvoir == 0 && checkvoir == 0 && nb > 4 )
        					{
        						Random dice = new Random();
        						// nextInt(20) returns a value from 0 to 19. Values below 10 cover
        						// half of that range, so "0" is logged about half the time.
        						alea = dice.nextInt(20);
        					        if (alea < 10)
        					        {
        					        Log.i("PREF", "0");
        					    		}
        								}
		}

	@Override
	protected void onDestroy() {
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
