/*
 * Records one catch for the race whose id and name arrive as the idrace and nomrace intent extras,
 * and stores it through TpoissonBDD. onCreate reads the pay flag, background, unit system and
 * highest id from the database, then binds a row of tab layouts whose boolean flags choose the
 * visible panel and which text view the four digit pickers fill. reseau2 and onMapReady turn a
 * location fix into the latitude and longitude texts and a map marker. The camera and gallery
 * buttons go through a chain of permission requests before onActivityResult writes a full photo
 * and a thumbnail derived from DernierID. Either save button parses the text views into a
 * Tpoisson, inserts it and returns to Affichelespoissons for the same race.
 */
package com.elneren.fishing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own map callback: each time a location fix arrives, reseau2 asks the map fragment
 * for the map and onMapReady redraws it at positionprise.
 */
public class Ajoutpoisson extends FragmentActivity implements OnMapReadyCallback {
    private AdView mAdView;
    /**
     * Set in onCreate to the highest id TpoissonBDD reports plus one; Fonction.recupf1 and
     * recupf1t turn it into the photo and thumbnail files, so a catch's images are named before
     * its row is inserted.
     */
    int DernierID;
    /**
     * Static copy of the application context set at the start of onCreate; the static control()
     * has no instance to use, and displayOptions also takes the package name from it.
     */
    static Context appContext;
    private GoogleMap mMap ;
    LinearLayout remove;
    /**
     * Point the map marker and camera use. onCreate sets it to 0,0, and the location callback in
     * reseau2 replaces it with the fix or resets it to 0,0 when the fix fails.
     */
    LatLng positionprise;
    private TextView poids2,poids3,taille2,taille3,lat2,long2,unit ;
    private TextView tv,tv2,tv3,tv4;
    LinearLayout geolayout,poidslayout,taillelayout,geoinfolayout,photogetlayout,methodelayout,methodetextlayout,photolayout,numpicklayout;
    /**
     * Panel selection. The click handlers set one panel flag true and the rest false; the picker
     * listeners write into poids2 only while poidslayoutactive is true and into taille2 only while
     * taillelayoutactive is true, otherwise nowhere. activerecherchereseau is true while reseau2
     * has a location lookup pending and keeps a second one from starting.
     */
    boolean poidslayoutactive,taillelayoutactive,geolayoutactive,activerecherchereseau,methodelayoutactive,photolayoutactive,photogetlayoutactive ;
    Context context;
    EditText methodetext;
    View parentLayout;
    ImageView imagep ;
    /**
     * unitpoids and unitlongueur come from TpoissonBDD.getunit in onCreate: 1 gives kg and cm, 2
     * gives lb and inch, and any other value leaves both null, which shows as empty labels.
     */
    String unitlongueur,unitpoids,kg,cm,lbs,po;
    String IDRACE,NOMRACE ;
    private TextView menurace;
    /**
     * checkConsentStatus sets this true on a NON_PERSONALIZED answer, and the ad request built
     * right after that call in onCreate reads it to decide whether to add the npa extra.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    SupportMapFragment mapFragment ;
    TextView sauvegarder,photogetcam,photogetgallery;
    ImageView photogetcam2,photogetgallery2,sauvegarder3;
    /**
     * Target files for the full photo and its thumbnail, both derived from DernierID; the photo
     * buttons and the permission results recompute them after Fonction.creerdossier, and
     * onActivityResult writes the encoded JPEGs into them.
     */
    File imagephoto,imagethumbs;
    ScrollView scrol;
    /**
     * Background the GPS-off path gives geolayout: transparent, like the other tabs, which are never
     * coloured when not selected (only poidslayout gets #A9F5A9, the selected look).
     */
    String COLOR = "#00000000";
    LinearLayout scrol2;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.ajoutpoisson);
		 appContext=getApplicationContext();
		 scrol=findViewById(R.id.scrol);
		 scrol2=findViewById(R.id.scrol2);
		 remove=(LinearLayout)findViewById(R.id.remove);
		 menurace=findViewById(R.id.menurace);
		 context=getBaseContext();
		 parentLayout=findViewById(R.id.scrol);
		 // The pay value chooses between a banner and no ad area: 0 loads an ad, and any other
		 // value hides remove so it no longer takes space.
		 TpoissonBDD	 coldb2 = new TpoissonBDD(Ajoutpoisson.this);
		 coldb2.open();
		 int pay=coldb2.getpay();
		 coldb2.close();
		 if(pay==0){
			 // A failure while starting the consent check is ignored; the flag then stays false
			 // and the ad is requested without the npa extra.
			 try{
				 checkConsentStatus();
			 }catch(Exception e){}
			 AdView mAdView = (AdView) findViewById(R.id.adView);
			 if (mShowNonPersonalizedAdRequests) {
			 	Bundle extras = new Bundle();
			 	// The npa extra set to 1 asks the AdMob adapter for non-personalised ads.
			 	extras.putString("npa", "1");
			 	AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			 	mAdView.loadAd(adRequest);
			 } else {
			 	AdRequest adRequest = new AdRequest.Builder().build();
			 	mAdView.loadAd(adRequest);
			 }
		 }else{
			 // INVISIBLE followed by GONE, a pairing used across this class, leaves the view GONE,
			 // so it is both hidden and removed from layout.
			 remove.setVisibility(View.INVISIBLE);
			 remove.setVisibility(View.GONE);
		 }
		 positionprise = new LatLng(0, 0);
		 // Looks for a location at start-up; depending on permissions and GPS it may instead ask
		 // for location permission or show the GPS dialog. Any exception is swallowed so the rest
		 // of onCreate still binds its views.
		 try{
			 reseau2();
		 }catch(Exception e){}
		 photogetgallery2=findViewById(R.id.photogetgallery2);
		 photogetcam2=findViewById(R.id.photogetcam2);
		 sauvegarder3=findViewById(R.id.sauvegarder3);
		 Typeface tf = Typeface.createFromAsset(getAssets(), "Starjedi.ttf");
		 menurace.setTypeface(tf);
		 methodetext=findViewById(R.id.methodetext);
		 Intent intent3=getIntent();
		  if (intent3 != null) {
			  // The launching intent must carry idrace and nomrace: IDRACE is later parsed as an
			  // int when a catch is saved, and both are handed back to Affichelespoissons on
			  // leaving. A missing extra comes back null, and toString() on it throws.
			  IDRACE = intent3.getStringExtra("idrace").toString();
			  NOMRACE = intent3.getStringExtra("nomrace").toString();
			  menurace.setText(NOMRACE);
		  }else{
			  menurace.setText("error");
		  }
		 File repertoire=Fonction.recupd(Ajoutpoisson.this);
		 File repertoirethumbs=Fonction.recupdt(Ajoutpoisson.this);
		 // Both folders returned by Fonction are created when absent, before any photo is written.
		 if (!repertoire.exists()) {repertoire.mkdirs();}
		 if (!repertoirethumbs.exists()) {repertoirethumbs.mkdirs();}
		 TpoissonBDD coldb1 = new TpoissonBDD(Ajoutpoisson.this);
		     coldb1.open();
		     DernierID=coldb1.getHighestID();
		     coldb1.close();
		     // The next id: when the highest id is 41, the photo files are derived from 42.
		     DernierID++;
		     TpoissonBDD	 coldb = new TpoissonBDD(Ajoutpoisson.this);
		     coldb.open();
		     // couleur holds a drawable resource id in text form. When it parses, resid takes it;
		     // when it does not, resid keeps R.drawable.gradient, so the first branch then sets
		     // the same gradient as the second.
		     String couleur=coldb.getcolor();
		     coldb.close();
		     int resid=R.drawable.gradient;
		 	try{
		 		resid=Integer.parseInt(couleur);
		 	}catch(NumberFormatException e){}
		     if(couleur.toString()!=null && couleur.toString() !="0" && couleur.toString()!="" && !couleur.isEmpty()){
		 		scrol.setBackgroundResource(resid);
		     }else{
		     	scrol.setBackgroundResource(R.drawable.gradient);
		     }
		 	// First lookup of the image files; the photo handlers fetch them again after creating
		 	// the folder.
		 	imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
		 	imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
		 	// Localised unit names loaded here; the labels shown on screen use unitpoids and
		 	// unitlongueur.
		 	kg=getResources().getString(R.string.kg);
		 	cm=getResources().getString(R.string.cm);
		 	lbs=getResources().getString(R.string.lbs);
		 poids2=findViewById(R.id.poids2);
		 taille2 =findViewById(R.id.taille2);
		 lat2  =findViewById(R.id.lat2);
		 long2 =findViewById(R.id.long2);
		 poids3=findViewById(R.id.poids3);
		 taille3 =findViewById(R.id.taille3);
		 unit =findViewById(R.id.unit);
		 sauvegarder=findViewById(R.id.sauvegarder);
		 photogetcam=findViewById(R.id.photogetcam);
		 photogetgallery=findViewById(R.id.photogetgallery);
		 imagep=findViewById(R.id.imagep);
		 TpoissonBDD coldb2b = new TpoissonBDD(Ajoutpoisson.this);
		 coldb2b.open();
		 int unitincluded  = coldb2b.getunit();
		 coldb2b.close();
		 if(unitincluded==1){unitpoids="kg";unitlongueur="cm";}else if(unitincluded==2){unitpoids="lb";unitlongueur="inch";}
		 if(unitincluded==1){unitpoids="kg";unitlongueur="cm";}else if(unitincluded==2){unitpoids="lb";unitlongueur="inch";}
		 // poids3 and unit start with the weight unit because the weight panel is the one selected
		 // at start; the tab handlers switch unit between the two units.
		 poids3.setText(unitpoids);
		 unit.setText(unitpoids);
		 taille3.setText(unitlongueur);
		 // Each setupUI method binds one 0 to 9 digit picker. Together they build a value with
		 // three whole digits and one decimal, e.g. pickers 0, 1, 2, 5 give "012.5".
		 setupUI();
		 setupUI2();
		 setupUI3();
		 setupUI4();
		 poidslayout =findViewById(R.id.poidslayout);
		 taillelayout =findViewById(R.id.taillelayout);
		 geolayout=findViewById(R.id.geolayout);
		 numpicklayout=findViewById(R.id.numpicklayout);
		 geoinfolayout=findViewById(R.id.geoinfolayout);
		photogetlayout=findViewById(R.id.photogetlayout);
		methodelayout=findViewById(R.id.methodelayout);
		methodetextlayout=findViewById(R.id.methodetextlayout);
		photolayout=findViewById(R.id.photolayout);

		// Start state: only the digit pickers are shown and the weight panel is selected, matching
		// the flags set just below.
		methodetextlayout.setVisibility(View.INVISIBLE);
		photogetlayout.setVisibility(View.INVISIBLE);
	     	geoinfolayout.setVisibility(View.INVISIBLE);
		methodetextlayout.setVisibility(View.GONE);
		photogetlayout.setVisibility(View.GONE);
	     	geoinfolayout.setVisibility(View.GONE);
		poidslayoutactive=true;
		taillelayoutactive=false;
		geolayoutactive=false;
		activerecherchereseau=false;
		methodelayoutactive=false;
		photolayoutactive=false;
		photogetlayoutactive=false;
		// Both branches give the same result: weight selected, pickers shown, other panels gone
		// and the label set to the weight unit. Picker positions are not reset, so poids2 keeps
		// its last value until a picker moves, and then it takes all four current digits, even
		// ones set while another panel was selected.
		poidslayout.setOnClickListener(new View.OnClickListener() {
		    @SuppressLint("DefaultLocale")
		    @Override
		    public void onClick(View view) {
			if(poidslayoutactive==true){
				poidslayoutactive=true;
				taillelayoutactive=false;
				methodelayoutactive=false;
				geolayoutactive=false;
				photolayoutactive=false;
				numpicklayout.setVisibility(View.VISIBLE);
				methodetextlayout.setVisibility(View.INVISIBLE);
				methodetextlayout.setVisibility(View.GONE);
				photogetlayout.setVisibility(View.INVISIBLE);
				photogetlayout.setVisibility(View.GONE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				unit.setText(unitpoids);
			}else if(poidslayoutactive==false){
				poidslayoutactive=true;
				taillelayoutactive=false;
				geolayoutactive=false;
				methodelayoutactive=false;
				photolayoutactive=false;
				numpicklayout.setVisibility(View.VISIBLE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				methodetextlayout.setVisibility(View.INVISIBLE);
				methodetextlayout.setVisibility(View.GONE);
				photogetlayout.setVisibility(View.INVISIBLE);
				photogetlayout.setVisibility(View.GONE);
				unit.setText(unitpoids);
			}else{
				Log.i("Clic poids layout", " else boolean");
			}
		    }
		});
		    // Same as the weight handler but for taille2 and the length unit. Example: with weight
		    // set to 012.5, selecting this panel and moving the first picker to 3 makes taille2
		    // "312.5", since the other digits are shared.
		    taillelayout.setOnClickListener(new View.OnClickListener() {
		    @SuppressLint("DefaultLocale")
		    @Override
		    public void onClick(View view) {
			if(taillelayoutactive==true){
				poidslayoutactive=false;
				taillelayoutactive=true;
				methodelayoutactive=false;
				photolayoutactive=false;
				numpicklayout.setVisibility(View.VISIBLE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				methodetextlayout.setVisibility(View.INVISIBLE);
				methodetextlayout.setVisibility(View.GONE);
				photogetlayout.setVisibility(View.INVISIBLE);
				photogetlayout.setVisibility(View.GONE);
				geolayoutactive=false;
				unit.setText(unitlongueur);
			}else if(taillelayoutactive==false){
				poidslayoutactive=false;
				taillelayoutactive=true;
				geolayoutactive=false;
				photolayoutactive=false;
				numpicklayout.setVisibility(View.VISIBLE);
				methodetextlayout.setVisibility(View.INVISIBLE);
				methodetextlayout.setVisibility(View.GONE);
				methodelayoutactive=false;
				photogetlayout.setVisibility(View.INVISIBLE);
				photogetlayout.setVisibility(View.GONE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				unit.setText(unitlongueur);
			}else{
				Log.i("Clic taille layout", " else boolean");
			}
		    }
		});
		    // control() reports whether the GPS provider is on. When it is off, the user is sent
		    // to the location settings and nothing else changes. When it is on, whether the weight
		    // or length panel was active or neither, the handler ends with the geo panel shown,
		    // the pickers gone, and a new lookup through reseau2 unless one is pending.
		    geolayout.setOnClickListener(new View.OnClickListener() {
			    @SuppressLint("DefaultLocale")
			    @Override
			    public void onClick(View view) {
			    	if(control()){
				if(taillelayoutactive==false && poidslayoutactive==false ){
					if(taillelayoutactive==true && poidslayoutactive==true ){
						if(taillelayoutactive==false && poidslayoutactive==false){
							geolayoutactive=true;
							poidslayoutactive=false;
							taillelayoutactive=false;
							methodelayoutactive=false;
							photolayoutactive=false;
							numpicklayout.setVisibility(View.INVISIBLE);
							methodetextlayout.setVisibility(View.INVISIBLE);
							numpicklayout.setVisibility(View.GONE);
							methodetextlayout.setVisibility(View.GONE);
							geoinfolayout.setVisibility(View.VISIBLE);
							photogetlayout.setVisibility(View.INVISIBLE);
							photogetlayout.setVisibility(View.GONE);
							Log.i("Clic taille layout", "devient true");
						}else{
							Log.i("Clic taille layout", " else boolean");
						}
					}else{
						geolayoutactive=true;
						poidslayoutactive=false;
						taillelayoutactive=false;
						methodelayoutactive=false;
						photolayoutactive=false;
						numpicklayout.setVisibility(View.INVISIBLE);
						numpicklayout.setVisibility(View.GONE);
						methodetextlayout.setVisibility(View.INVISIBLE);
						photogetlayout.setVisibility(View.INVISIBLE);
						photogetlayout.setVisibility(View.GONE);
						methodetextlayout.setVisibility(View.GONE);
						geoinfolayout.setVisibility(View.VISIBLE);
						if(activerecherchereseau==false){
							reseau2();
						}
					}
				}else{
					poidslayoutactive=false;
					taillelayoutactive=false;
					geolayoutactive=true;
					methodelayoutactive=false;
					photolayoutactive=false;
					numpicklayout.setVisibility(View.INVISIBLE);
					methodetextlayout.setVisibility(View.INVISIBLE);
					methodetextlayout.setVisibility(View.GONE);
					numpicklayout.setVisibility(View.GONE);
					photogetlayout.setVisibility(View.INVISIBLE);
					photogetlayout.setVisibility(View.GONE);
					geoinfolayout.setVisibility(View.VISIBLE);
					if(activerecherchereseau==false){
						reseau2();
					}
				}
			    }else{
				Intent intent6 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			    	startActivity(intent6);
			    }
			}
		    });
		    // Selecting the method panel shows its text field and hides the rest; a click while it
		    // is already selected does nothing. The method text is kept whatever panel is shown,
		    // and the save handlers read it directly.
		    methodelayout.setOnClickListener(new View.OnClickListener() {
		    @SuppressLint("DefaultLocale")
		    @Override
		    public void onClick(View view) {
			if(methodelayoutactive==false){
				geolayoutactive=false;
				poidslayoutactive=false;
				taillelayoutactive=false;
				photolayoutactive=false;
				methodelayoutactive=true;
				numpicklayout.setVisibility(View.INVISIBLE);
				numpicklayout.setVisibility(View.GONE);
				methodetextlayout.setVisibility(View.VISIBLE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				photogetlayout.setVisibility(View.INVISIBLE);
				photogetlayout.setVisibility(View.GONE);
			}else if(methodelayoutactive==true){

			}
		   	}
		});
		    // Same pattern for the photo panel, which shows the camera and gallery buttons.
		    photolayout.setOnClickListener(new View.OnClickListener() {
		    @SuppressLint("DefaultLocale")
		    @Override
		    public void onClick(View view) {
			if(photolayoutactive==false){
				geolayoutactive=false;
				poidslayoutactive=false;
				taillelayoutactive=false;
				methodelayoutactive=false;
				photolayoutactive=true;
				numpicklayout.setVisibility(View.INVISIBLE);
				numpicklayout.setVisibility(View.GONE);
				methodetextlayout.setVisibility(View.INVISIBLE);
				methodetextlayout.setVisibility(View.GONE);
				geoinfolayout.setVisibility(View.INVISIBLE);
				geoinfolayout.setVisibility(View.GONE);
				photogetlayout.setVisibility(View.VISIBLE);
			}else if(photolayoutactive==true){

			}
		   	}
		});
		// Permissions are checked in a fixed order, storage write (request 4) and then camera
		// (request 1). A missing one ends the click with either a rationale snackbar or a system
		// request. A granted write permission only creates the folder, so the user taps again,
		// while a granted camera permission starts the capture from onRequestPermissionsResult.
		photogetcam.setOnClickListener(new View.OnClickListener() {
			  @SuppressLint("DefaultLocale")
			  @SuppressWarnings("WrongConstant")
			  @Override
			  public void onClick(View view) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						  explain4();
					  } else {
						  askForPermission4();
					  }
				  } else {
					  // Folder and file paths are refreshed just before capture so the output file
					  // for DernierID sits in a folder that exists.
					  Fonction.creerdossier(Ajoutpoisson.this);
					  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
					  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED) {
				  	if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.CAMERA)) {
					   explain();
					  } else {
					   askForPermission();
					  }
				      } else {
					Log.i("Photogetcam", " CLIC");
					 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Each activity the package manager lists for ACTION_IMAGE_CAPTURE gets read
					// and write access to the FileProvider URI of imagephoto, because the camera
					// app writes the full-size image straight into that file.
					List<ResolveInfo> resInfoList =getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						grantUriPermission(packageName, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
				  	// onActivityResult reads the picture from imagephoto under request code 1888
				  	// rather than from the returned intent.
				  	intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto));
					startActivityForResult(intent, 1888);
				      }
			  		}
			  	}
			  });
	        // Second camera button with the same permission chain and capture as photogetcam.
	        photogetcam2.setOnClickListener(new View.OnClickListener() {
			  @SuppressLint("DefaultLocale")
			  @SuppressWarnings("WrongConstant")
			  @Override
			  public void onClick(View view) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						  explain4();
					  } else {
						  askForPermission4();
					  }
				  } else {
					  Fonction.creerdossier(Ajoutpoisson.this);
					  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
					  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED) {
				  	if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.CAMERA)) {
						   explain();
					  } else {
						   askForPermission();
						  }
				      } else {
					 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					List<ResolveInfo> resInfoList =getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						grantUriPermission(packageName, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					 	intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto));
						startActivityForResult(intent, 1888);
				      }
			  		}
			  	}
			  });
		// Gallery path: storage write (request 4) is checked first, then storage read (request 2).
		// A granted read permission opens the picker from onRequestPermissionsResult.
		photogetgallery.setOnClickListener(new View.OnClickListener() {
			  @SuppressLint("NewApi")
			  @SuppressWarnings("WrongConstant")
			  @Override
			  public void onClick(View view) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						  explain4();
					  } else {
						  askForPermission4();
					  }
				  } else {
					  Fonction.creerdossier(Ajoutpoisson.this);
					  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
					  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
				  	if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					   explain2();
					  } else {
					   askForPermission2();
					  }
				      } else {
					Log.i("Photogetgallery", " CLIC");
					// The picked image comes back under request code 100 as a content URI in the
					// result data.
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, 100);
				      }
			  		}
			 	 }
			  });
			 // Second gallery button, same flow as photogetgallery.
			 photogetgallery2.setOnClickListener(new View.OnClickListener() {
			  @SuppressLint("NewApi")
			  @SuppressWarnings("WrongConstant")
			  @Override
			  public void onClick(View view) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						  explain4();
					  } else {
						  askForPermission4();
					  }
				  } else {
					  Fonction.creerdossier(Ajoutpoisson.this);
					  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
					  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
				  	if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						explain2();
					  } else {
					   askForPermission2();
					  }
				      } else {
					Log.i("Photogetgallery", " CLIC");
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, 100);
				      }
			  		}
			 	 }
			  });
		// Saving reads the form straight from the text views. poids2 and taille2 must hold numeric
		// text, as Float.parseFloat throws on anything else; picker text such as "012.5" becomes
		// 12.5 and is stored as the string "12.5".
		sauvegarder.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			Log.i("Sauvegarder", " CLIC");
		    	String longueurdecimal=long2.getText().toString();
		    	String latitudedecimal=lat2.getText().toString();
		    	float poidssauvegarder=Float.parseFloat(poids2.getText().toString());
		    	float taillesauvegarder=Float.parseFloat(taille2.getText().toString());
			 String methodetextsauvegarder=methodetext.getText().toString();
			 // IDRACE must be a decimal integer, the race id sent in the intent.
			 int idraceint=Integer.parseInt(IDRACE);
			 // Three renderings of the current time with the default locale and time zone: hours
			 // and minutes such as "14h05min", day/month/year, and year-month-day for the dateunix
			 // field.
			 String dateflo = new SimpleDateFormat("HH'h'mm'min'").format(new Date());
			 String datenormal = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			 String dateunix = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			 Log.i("UNIX DATE",""+dateunix);
			 // The catch is built with id 0 and a last value of 0; lat2 and long2 are saved as
			 // text exactly as the location fix, the marker or the layout left them, and the
			 // method text as typed.
			 Tpoisson nouveaupoisson=new Tpoisson(0,idraceint,""+taillesauvegarder,""+poidssauvegarder,""+datenormal,""+dateflo,lat2.getText().toString(),long2.getText().toString(),methodetext.getText().toString(),dateunix,0);
			 TpoissonBDD pp=new TpoissonBDD(Ajoutpoisson.this);
			 pp.open();
			 pp.countfish();
			 pp.insertpoisson(nouveaupoisson);
			 pp.countfish();
			 pp.close();
			 // The list for the same race opens next and this screen finishes, so Back from the
			 // list does not return to a filled-in form.
			 Intent intent = new Intent(Ajoutpoisson.this, Affichelespoissons.class);
			 intent.putExtra("idrace", IDRACE);
			 intent.putExtra("nomrace", NOMRACE);
			 startActivity(intent);
			 Ajoutpoisson.this.finish();
		    }
		});
		// Same save as sauvegarder, with the counts from countfish before and after the insert
		// written to the log.
		sauvegarder3.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View view) {
			Log.i("Sauvegarder", " CLIC");
		    	String longueurdecimal=long2.getText().toString();
		    	String latitudedecimal=lat2.getText().toString();
		    	float poidssauvegarder=Float.parseFloat(poids2.getText().toString());
		    	float taillesauvegarder=Float.parseFloat(taille2.getText().toString());
			 String methodetextsauvegarder=methodetext.getText().toString();
			 int idraceint=Integer.parseInt(IDRACE);
			 String dateflo = new SimpleDateFormat("HH'h'mm'min'").format(new Date());
			 String datenormal = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			 String dateunix = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			 Log.i("UNIX DATE",""+dateunix);
			 Tpoisson nouveaupoisson=new Tpoisson(0,idraceint,""+taillesauvegarder,""+poidssauvegarder,""+datenormal,""+dateflo,lat2.getText().toString(),long2.getText().toString(),methodetext.getText().toString(),dateunix,0);

			 Log.i("Sauvegarder Tpoison","nombre"+nouveaupoisson);
			 TpoissonBDD pp=new TpoissonBDD(Ajoutpoisson.this);
			 pp.open();
			 int nombre1=pp.countfish();
			 Log.i("Sauvegarder test","nombre"+nombre1);
			 pp.insertpoisson(nouveaupoisson);
			 int nombre2=pp.countfish();
			 Log.i("Sauvegarder test","nombre"+nombre2);
			 pp.close();
			 Intent intent = new Intent(Ajoutpoisson.this, Affichelespoissons.class);
			 intent.putExtra("idrace", IDRACE);
			 intent.putExtra("nomrace", NOMRACE);
			 startActivity(intent);
			 Ajoutpoisson.this.finish();
			  }
			 });
		 TpoissonBDD coldb1c = new TpoissonBDD(Ajoutpoisson.this);
		 coldb1c.open();
		  coldb1c.countrace();
		coldb1c.countrace2();
		 coldb1c.close();
	}
    /**
     * Back leads to the list for the same race rather than the previous screen. The "" prefixes
     * turn a null id or name into the text "null".
     */
    @Override
    public void onBackPressed() {
      Intent intent=new Intent(Ajoutpoisson.this, Affichelespoissons.class);
		 intent.putExtra("idrace", ""+IDRACE);
		 intent.putExtra("nomrace", ""+NOMRACE);
		 startActivity(intent);
        Ajoutpoisson.this.finish();
    }
	@Override
    public void onDestroy() {
       super.onDestroy();      
    }
	/**
	 * First digit picker, the hundreds place. On change it stores the digit in tv and rebuilds the
	 * selected value from tv, tv2, tv3 and tv4, so those views must hold the other digits; before
	 * any picker moves they hold whatever text the layout gives them.
	 */
	public void setupUI(){
		tv = findViewById(R.id.tvId);
		NumberPicker np = findViewById(R.id.npId);
		np.setOnValueChangedListener(new OnValueChangeListener() {
	 
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				tv.setText(String.valueOf(newVal));
				if(poidslayoutactive==true){
					poids2.setText(""+String.valueOf(newVal)+tv2.getText().toString()+tv3.getText().toString()+"."+tv4.getText().toString());
				}else if(taillelayoutactive==true){
					taille2.setText(""+String.valueOf(newVal)+tv2.getText().toString()+tv3.getText().toString()+"."+tv4.getText().toString());
				}
			}
		});
		// The range 0 to 9 makes each picker exactly one decimal digit.
		np.setMaxValue(9);
		np.setMinValue(0);

	}
	/**
	 * Tens digit; same rebuild as setupUI, with the new value in the second position.
	 */
	public void setupUI2(){
		tv2 = findViewById(R.id.tvId2);
		NumberPicker np2 = findViewById(R.id.npId2);
		 
		np2.setOnValueChangedListener(new OnValueChangeListener() {
	 
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				tv2.setText(String.valueOf(newVal));
				if(poidslayoutactive==true){
					poids2.setText(""+tv.getText().toString()+String.valueOf(newVal)+tv3.getText().toString()+"."+tv4.getText().toString());
				}else if(taillelayoutactive==true){
					taille2.setText(""+tv.getText().toString()+String.valueOf(newVal)+tv3.getText().toString()+"."+tv4.getText().toString());
				}
			}
		});
		np2.setMaxValue(9);
		np2.setMinValue(0);
 
	}
	/**
	 * Units digit, placed just before the decimal point.
	 */
	public void setupUI3(){
		tv3 = findViewById(R.id.tvId3);
	 
		NumberPicker np3 = findViewById(R.id.npId3);
		 
		np3.setOnValueChangedListener(new OnValueChangeListener() {
	 
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				tv3.setText(String.valueOf(newVal));
				if(poidslayoutactive==true){
					poids2.setText(""+tv.getText().toString()+tv2.getText().toString()+String.valueOf(newVal)+"."+tv4.getText().toString());
				}else if(taillelayoutactive==true){
					taille2.setText(""+tv.getText().toString()+tv2.getText().toString()+String.valueOf(newVal)+"."+tv4.getText().toString());
				}
			}
		});
		np3.setMaxValue(9);
		np3.setMinValue(0);

 
	}
	/**
	 * Tenths digit, placed after the point: pickers 1, 0, 4, 7 give "104.7".
	 */
	public void setupUI4(){
		tv4 = findViewById(R.id.tvId4);
	 
		NumberPicker np4 = findViewById(R.id.npId4);
		 
		np4.setOnValueChangedListener(new OnValueChangeListener() {
	 
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				tv4.setText(String.valueOf(newVal));
				if(poidslayoutactive==true){
					poids2.setText(""+tv.getText().toString()+tv2.getText().toString()+tv3.getText().toString()+"."+String.valueOf(newVal));
				}else if(taillelayoutactive==true){
					taille2.setText(""+tv.getText().toString()+tv2.getText().toString()+tv3.getText().toString()+"."+String.valueOf(newVal));
				}
			}
		});
		np4.setMaxValue(9);
		np4.setMinValue(0);

	}

	/**
	 * True only when there is an active network and it reports connected; no active network gives
	 * false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return (ni != null) && (ni.isConnected());
	}
	/**
	 * Writes a coordinate pair into the two text views that the save handlers store as latitude
	 * and longitude.
	 */
	private void ecrit(String lat,String longi){
		lat2.setText(""+lat);
		long2.setText(""+longi);
	}
	private static final int SELECT_PICTURE = 1;
	/**
	 * Both photo sources end the same way: orientation is read from EXIF, a large copy and a
	 * 220x160 thumbnail are decoded, rotated, shown and written as JPEG into imagephoto and
	 * imagethumbs.
	 */
	@SuppressLint("NewApi")
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	Log.i("GAllery activity result",""+requestCode);
    // 100 is the gallery request and 1888 the camera request started by the click handlers. Any
    // other outcome, including a cancelled pick or capture, is only logged.
    if (resultCode == RESULT_OK && requestCode == 100) {
			Log.i("GAllery activity result","Traitement OK");
               // getData holds the content URI of the picked image; the MediaStore DATA column
               // turns it into a file path that the decoder and ExifInterface can open.
               Uri selectedImage = imageReturnedIntent.getData();

		String[] filePathColumn = {MediaStore.Images.Media.DATA};

		Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		// The cursor is moved to its first row before the column is read.
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		// A provider that gives no path leaves the photo as it was.
		if (picturePath == null) return;
		// Two File objects on the same path, one per decode below.
		File file = new File(picturePath);
		File file2 = new File(picturePath);
		ExifInterface exif = null;
		try {
		exif = new ExifInterface(picturePath);
		} catch (IOException e) {
		e.printStackTrace();
		// The picked file cannot be read, so there is no photo to keep.
		return;
		}
		// Orientation defaults to 0 when the tag is absent; rotateBitmap receives it for both
		// bitmaps.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		// decodeFile picks a power-of-two sample size that keeps each side at least the target; a
		// 4000x3000 photo is decoded at 2000x1500 for the full copy.
		Bitmap resizedbmp2=decodeFile(file,220,160);
		Bitmap scaled2 =decodeFile(file2,1024,768);
		scaled2=Fonction.rotateBitmap(scaled2, orientation);
		resizedbmp2=Fonction.rotateBitmap(resizedbmp2, orientation);
		// createScaledBitmap forces exactly 220x160 whatever the aspect ratio, so a rotated
		// portrait thumbnail is stretched into landscape shape. The unscaled source is then
		// recycled to free its pixels.
		Bitmap resizedbmp3=Bitmap.createScaledBitmap(resizedbmp2, 220, 160, true);
		resizedbmp2.recycle();
		// The screen shows the full copy; the thumbnail is only written to disk.
		imagep.setImageBitmap(scaled2);
		try {
    			// The full copy is re-encoded at JPEG quality 80 into imagephoto; the picked file
    			// itself is not written.
    			FileOutputStream out = new FileOutputStream(imagephoto);
			scaled2.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
    			e.printStackTrace();
		} catch (IOException e) {
    			e.printStackTrace();
		}
		try {
		    // The thumbnail gets the higher quality of 90.
		    FileOutputStream out2 = new FileOutputStream(imagethumbs);
		    resizedbmp3.compress(Bitmap.CompressFormat.JPEG, 90, out2);
		    out2.flush();
		    out2.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		Log.i("GAllery activity result","PHOTO OK");
    } else if (resultCode == RESULT_OK && requestCode == 1888) {
			Log.i("Camera activity result","Traitement OK");
			ExifInterface exif = null;
			// From Android N on, EXIF is read through a stream opened on the FileProvider URI,
			// since the InputStream constructor of ExifInterface exists only from that level;
			// older versions read it from the file path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				InputStream is = null;
				try {
							is = getContentResolver().openInputStream(FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto));
							exif = new ExifInterface(is);
				} catch (IOException e) {
							// The photo cannot be read, so there is nothing to keep.
							return;
							}finally {
								if (is != null) {
									try {is.close();} catch (IOException e) {}
								}
							}
			}else{
				try {
					exif = new ExifInterface(imagephoto.getPath());
					} catch (IOException e) {e.printStackTrace(); return;}
			}

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			// Both bitmaps are decoded from imagephoto before it is overwritten below. The
			// rewritten JPEG carries no EXIF from the camera, and the rotation is already applied
			// to its pixels.
			Bitmap resizedbmp2=decodeFile(imagephoto,220,160);
			Bitmap scaled2 =decodeFile(imagephoto,1024,768);
			scaled2=Fonction.rotateBitmap(scaled2, orientation);
			resizedbmp2=Fonction.rotateBitmap(resizedbmp2, orientation);
			Bitmap resizedbmp3=Bitmap.createScaledBitmap(resizedbmp2, 220, 160, true);
			resizedbmp2.recycle();
			imagep.setImageBitmap(scaled2);
			// The thumbnail is written first, then the full copy replaces the camera's file in
			// place.
			try {
    			FileOutputStream out2 = new FileOutputStream(imagethumbs);
		     	resizedbmp3.compress(Bitmap.CompressFormat.JPEG, 90, out2);
			out2.flush();
			out2.close();
			} catch (FileNotFoundException e) {
    			e.printStackTrace();
			} catch (IOException e) {
    			e.printStackTrace();
			}
			try {
				FileOutputStream outa = new FileOutputStream(imagephoto);
		     	scaled2.compress(Bitmap.CompressFormat.JPEG, 80, outa);
			outa.flush();
			outa.close();
		} catch (FileNotFoundException e) {
	    		e.printStackTrace();
		} catch (IOException e) {
	    		e.printStackTrace();
		}
	}else{
		Log.i("PROBLEME PHOTO","PHOTO ERROR");
		Log.e("PROBLEME PHOTO","PHOTO ERROR");
    	}
}

 /**
  * Two passes over the file: the first with inJustDecodeBounds reads only the size, the second
  * decodes with the chosen inSampleSize. The loop doubles scale while halving once more would
  * still leave both sides at or above WIDTH and HEIGHT; for 4000x3000 and 220x160 it stops at 16,
  * giving about 250x187. A file smaller than the target keeps scale 1, and an IOException yields
  * null.
  */
 public static Bitmap decodeFile(File f,int WIDTH,int HEIGHT){
        try {
            //Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in,null,boundsOptions);
            }

            //Find the correct scale value. It should be the power of 2.

            int width_tmp=boundsOptions.outWidth, height_tmp=boundsOptions.outHeight;
            int scale=1;
            while(true){
                // Integer division; an image whose size cannot be read leaves outWidth at -1,
                // which divides to 0 and ends the loop at scale 1.
                if(width_tmp/2/scale<WIDTH || height_tmp/2/scale<HEIGHT)
                    break;
                scale*=2;
            }
            //decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize=scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in,null,decodeOptions);
            }
        } catch (IOException e) {}
        return null;
    }
	/**
	 * Returns true only when the GPS provider is enabled. It uses the static context appContext, so
	 * onCreate must have run first.
	 */
	public static boolean control() {
		final LocationManager manager = (LocationManager)appContext.getSystemService(Context.LOCATION_SERVICE);
		if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {return false;}else{return true;}
	}
		/**
		 * Rationale snackbar for the camera; its action repeats the camera request. explain2,
		 * explain3 and explain4 do the same for storage read, location and storage write.
		 */
		private void explain() {
		Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				askForPermission();
			   }
		}).show();
	}
		private void explain2() {
		Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				askForPermission2();
			   }
		}).show();
	}
		private void explain3() {
		Snackbar.make(parentLayout, getResources().getString(R.string.d3), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				askForPermission3();
			   }
		}).show();
	}
		private void explain4() {
		Snackbar.make(parentLayout, getResources().getString(R.string.d3), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				askForPermission4();
			   }
		}).show();
	}    
	/**
	 * Request codes: 1 camera, 2 storage read, 3 both location permissions, 4 storage write. On a
	 * denial, a false shouldShowRequestPermissionRationale leads to displayOptions and the app
	 * settings page; otherwise the rationale snackbar comes back.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		  // A granted write permission only creates the folder; the user taps the photo button
		  // again to go on.
		  if (requestCode == 4) {
			  if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				  Fonction.creerdossier(Ajoutpoisson.this);
			  } else {
				  if (!ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, permissions[0])) {
					  displayOptions();
				  } else {
					  explain4();
				  }
			  }
		  }
		  // After read is granted, the picker opens directly, with the folder and files prepared
		  // as in the click handlers.
		  if (requestCode == 2) {
			  if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  	if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						   explain2();
						  } else {
						   askForPermission2();
						  }
					      } else {
						  Fonction.creerdossier(Ajoutpoisson.this);
						  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
						  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, 100);
					      }
			  } else {
				  if (!ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, permissions[0])) {
					  displayOptions();
				  } else {
					  explain2();
				  }
			  }
		  }
		  // After camera is granted, the write permission is checked as in the click handler, then
		  // the capture starts with the same URI grants and request code 1888.
		  if (requestCode == 1) {
			  if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				  if (ActivityCompat.checkSelfPermission(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
					  if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						  explain4();
					  } else {
						  askForPermission4();
					  }
				  } else {
					  Fonction.creerdossier(Ajoutpoisson.this);
					  imagephoto =Fonction.recupf1(Ajoutpoisson.this,DernierID);
					  imagethumbs =Fonction.recupf1t(Ajoutpoisson.this,DernierID);
					 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					List<ResolveInfo> resInfoList =getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						grantUriPermission(packageName, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Ajoutpoisson.this, "com.elneren.fishing.provider", imagephoto));
					startActivityForResult(intent, 1888);
				      }
			  } else {
				  if (!ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, permissions[0])) {
					  displayOptions();
				  } else {
					  explain();
				  }
			  }
		  }
		  // Location is asked as two permissions, so both results must be granted before reseau2
		  // runs again. The rationale snackbar returns only when both would still show a
		  // rationale; otherwise the settings route is offered.
		  if (requestCode == 3) {
			  if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
				try{
				reseau2();
				}catch(Exception e){}
			  } else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, permissions[0]) && ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, permissions[1])) {
					  explain3();
				} else {
					  displayOptions();
				  }
			  }
		  }
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	 }
	/**
	 * Settings route for permissions the system no longer asks about: the action opens this app's
	 * details page, built from its package name.
	 */
	private void displayOptions(){
		Snackbar.make(parentLayout, getResources().getString(R.string.d1), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", appContext.getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		}).show();
	}
	/**
	 * Request codes 1 to 4 set here are the ones onRequestPermissionsResult matches.
	 */
	private void askForPermission() {
		ActivityCompat.requestPermissions(Ajoutpoisson.this, new String[] { Manifest.permission.CAMERA }, 1);
	}
	private void askForPermission2() {
		ActivityCompat.requestPermissions(Ajoutpoisson.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 2);
	}
	private void askForPermission3() {
		ActivityCompat.requestPermissions(Ajoutpoisson.this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 3);
	}

		private void askForPermission4() {
		ActivityCompat.requestPermissions(Ajoutpoisson.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
	}
	/**
	 * Entry point for location. When neither fine nor coarse location is granted it asks for both
	 * (request 3), whose grant calls back here. With permission but GPS off, it shows a dialog.
	 * Otherwise, unless a lookup is pending, it marks one pending and asks MyLocation for a fix;
	 * the callback fills lat2, long2 and positionprise, loads the map and clears the pending flag.
	 */
	private void reseau2(){
		 if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			 if (ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Ajoutpoisson.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				  explain3();
			  } else {
				  askForPermission3();
			  }
		} else {
		  	 if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		 	 	AlertDialog.Builder builder1 = new AlertDialog.Builder(Ajoutpoisson.this,android.R.style.Theme_Material_Dialog_Alert);
			  	builder1.setMessage("Activer votre GPS\nActivez la géolocalisation HAUTE PRECISION\nMerci");
		 	 	// Both buttons just close the dialog; neither opens the location settings.
		 	 	builder1.setPositiveButton("oui", new DialogInterface.OnClickListener() {
			  	public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
			 	 }}).setNegativeButton("non", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
			   	 	dialog.cancel();
					}});
			 	 AlertDialog alert11 = builder1.create();
			 	 alert11.show();
		  	 }else{
		  		if(activerecherchereseau==false){
					activerecherchereseau=true;
					// This check repeats the one above, so the block is reached only if the
					// provider went off between the two; it resets the form to the weight panel,
					// clears the pending flag and offers the location settings.
					if (!((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			 	 		AlertDialog.Builder builder = new AlertDialog.Builder(Ajoutpoisson.this);
					builder.setTitle("GPS");
					builder.setMessage(getString(R.string.activer));
					builder.setPositiveButton(getString(R.string.oui),new DialogInterface.OnClickListener(){
				   		public void onClick(DialogInterface dialog,int id){
							geoinfolayout.setVisibility(View.INVISIBLE);			
					     		poidslayout .setBackgroundColor(Color.parseColor("#A9F5A9"));
					     		geolayout.setBackgroundColor(Color.parseColor(COLOR));
					     		methodetextlayout.setVisibility(View.INVISIBLE);
					     		photogetlayout.setVisibility(View.INVISIBLE);
					     		geoinfolayout.setVisibility(View.INVISIBLE);
							poidslayoutactive=true;
							taillelayoutactive=false;
							geolayoutactive=false;
							activerecherchereseau=false;
							methodelayoutactive=false;
							photolayoutactive=false;
							photogetlayoutactive=false;
							photogetlayout.setVisibility(View.INVISIBLE);
				       	 		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}		
				   		});
					builder.setNegativeButton(getString(R.string.non),null);
					geoinfolayout.setVisibility(View.INVISIBLE);			
			     		geolayout.setBackgroundColor(Color.parseColor(COLOR));
			     		poidslayout.setBackgroundColor(Color.parseColor("#A9F5A9"));
			     		methodetextlayout.setVisibility(View.INVISIBLE);
			     		photogetlayout.setVisibility(View.INVISIBLE);
			     		geoinfolayout.setVisibility(View.INVISIBLE);
					poidslayoutactive=true;
					taillelayoutactive=false;
					geolayoutactive=false;
					activerecherchereseau=false;
					methodelayoutactive=false;
					photolayoutactive=false;
					photogetlayoutactive=false;
					photogetlayout.setVisibility(View.INVISIBLE);
					AlertDialog alert = builder.create();
					alert.show();	
					return;
			 	 	}
					 // The callback's thread is chosen by MyLocation; runOnUiThread below moves
					 // the panel change onto the UI thread.
					 MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
					     @Override
					     public void gotLocation(Location location){
					     	try{
							// A null or failing location lands in the catch and resets positionprise to
							// 0,0, so the map is still drawn, at that point.
							double lat=location.getLatitude();
							double lon=location.getLongitude();
						      	positionprise = new LatLng(lat, lon);
							lat2.setText(""+lat);
							long2.setText(""+lon);
						      }
					     	 catch (Exception e){positionprise = new LatLng(0, 0);}
				     	 	try{
							// getMapAsync leads to onMapReady, which draws positionprise, so positionprise must be
							// set before this call.
							mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
							mapFragment.getMapAsync(Ajoutpoisson.this);
					     	 }catch (Exception e){
					     	 }
						// Hiding geoinfolayout after a fix closes the location panel; the pending
						// flag is cleared both on the UI thread and directly after.
						runOnUiThread(new Runnable() {
						     public void run() {
							geoinfolayout.setVisibility(View.INVISIBLE);
							geoinfolayout.setVisibility(View.GONE);
							activerecherchereseau=false;
					     	 }
						});
					      activerecherchereseau=false;
					    }
				     };
		     			// MyLocation receives the base context held in context.
		     			MyLocation myLocation = new MyLocation();
		     			myLocation.getLocation(context, locationResult);
		  		}
			}
	     	}
	}
	/**
	 * Redraws from scratch: clears any old marker, switches to the hybrid map and places a cyan
	 * marker at positionprise. The drag listener copies a moved marker's position into lat2 and
	 * long2 while dragging and at the end.
	 */
	@Override
	    public void onMapReady(GoogleMap googleMap) {
		    googleMap.clear();
		 mMap = googleMap;
		 googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		 googleMap.addMarker(new MarkerOptions().position(positionprise).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));
		 // With scroll and zoom gestures off, the user cannot pan or pinch away from positionprise.
		 mMap.getUiSettings().setScrollGesturesEnabled(false);  
		 googleMap.getUiSettings().setZoomGesturesEnabled(false);
		 mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
		     @Override
		     public void onMarkerDrag(Marker arg0) {
			    LatLng positions = arg0.getPosition();
			  	lat2.setText(""+positions.latitude);
				long2.setText(""+positions.longitude);
			}
		     @Override
		     public void onMarkerDragEnd(Marker position) {
		         LatLng positions = position.getPosition();
			    lat2.setText(""+positions.latitude);
			    long2.setText(""+positions.longitude);
		     }
		     @Override
		     public void onMarkerDragStart(Marker arg0) {
		    }
		 });

		 // getInfoWindow returning null keeps the default window frame, with the mapsnippet2
		 // layout as its content.
		 mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		     @Override
		     public View getInfoWindow(Marker arg0) {
		         return null ;
		     }
		     @Override
		     public View getInfoContents(Marker arg0) {
		         return getLayoutInflater().inflate(R.layout.mapsnippet2, null);
		     }
		 });

			// moveCamera jumps to zoom 18 at once, so the map starts at the catch point before the
			// animations below.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionprise, 18));
		 // A later animateCamera cancels one in progress, so the view ends on the CameraPosition
		 // below: positionprise at zoom 18, tilt 30.
		 mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		      CameraPosition cameraPosition = new CameraPosition.Builder()
        	     .target(positionprise)
                     .zoom(18)
                     .tilt(30)
                     .build();
	     mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	/**
	 * Asks the consent SDK for this user's status. The flag is set only when the request location
	 * is in the EEA or unknown and the status is NON_PERSONALIZED; UNKNOWN, PERSONALIZED or a
	 * failed update leave it as it was.
	 */
	private void checkConsentStatus(){
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				ConsentInformation consentInformation = ConsentInformation.getInstance(Ajoutpoisson.this);
				if (consentInformation.isRequestLocationInEeaOrUnknown()) {
					if (consentStatus != ConsentStatus.UNKNOWN) {
						if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
							mShowNonPersonalizedAdRequests = true;
						}
					}
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {}
		});
	}
}
