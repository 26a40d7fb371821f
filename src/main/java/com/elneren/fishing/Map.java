package com.elneren.fishing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows a single catch whose position, details and image name arrive as intent extras. Dragging
 * the marker writes the new position back to the database under the fish name.
 */
@SuppressWarnings("deprecation")
public class Map extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap map;
    Bitmap photo;
    String latitudeget;
    String longitudeget;
    Float latitude;
    Float longitude;

    String unitpoids , unitlongueur;

    String Data_img;

    String EXTRA_img;
    final String EXTRA_Latitude = "latitude";
    final String EXTRA_Longitude = "longitude";
    final String EXTRA_heure = "heure";
    final String EXTRA_date = "date";
    final String EXTRA_nompoisson = "nompoisson";
    final String EXTRA_taille = "taille";
    final String EXTRA_poids = "poids";
    final String EXTRA_methode = "methode";

    String EXTRA_methoded;
    String EXTRA_heured;
    String EXTRA_nompoissond;
    String EXTRA_dated;
    String EXTRA_tailled;
    String EXTRA_poidsd;
    String IDRACE;
    String IDPOISSON;

    SupportMapFragment mapFragment;

    LatLng lieu;



    /**
     * All extras are read before the map is requested, because both map callbacks build the marker
     * and camera from these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmap);
        EXTRA_img = "img";
        Intent intent = getIntent();

        if(intent != null){//je vérifie que l'intent n'est pas null avant de l'utiliser

            Data_img = intent.getStringExtra(EXTRA_img);

            EXTRA_nompoissond = intent.getStringExtra(EXTRA_nompoisson);
            EXTRA_heured = intent.getStringExtra(EXTRA_heure);
            EXTRA_dated = intent.getStringExtra(EXTRA_date);
            EXTRA_tailled = intent.getStringExtra(EXTRA_taille);
            EXTRA_poidsd = intent.getStringExtra(EXTRA_poids);
            EXTRA_methoded = intent.getStringExtra(EXTRA_methode);
            latitudeget = intent.getStringExtra(EXTRA_Latitude);
            longitudeget = intent.getStringExtra(EXTRA_Longitude);

            IDRACE = intent.getStringExtra( "idrace" );
            IDPOISSON = intent.getStringExtra( "idpoisson" );
            Log.i( "idpoisson",""+IDPOISSON );

            Log.i( "nomrace",EXTRA_nompoissond );
            Log.i( "idrace",IDRACE );

        }else {
            Toast.makeText(this, "erreur", Toast.LENGTH_LONG).show();
        }

        // Float.valueOf throws on a missing (null) or non-numeric extra, and either case falls
        // back to 0.0, 0.0.
        try{
            latitude = Float.valueOf(latitudeget);
            longitude=Float.valueOf(longitudeget);
            Log.i( "LAT",""+latitude );
            Log.i( "LNG",""+longitude );
        }catch(Exception e){
            latitude=Float.valueOf("0.0");
            longitude=Float.valueOf("0.0");
            Log.i( "LAT",""+latitude );
            Log.i( "LNG",""+longitude );
            Toast.makeText(this, "erreur change value (change la valeure) Latitude Longitude", Toast.LENGTH_LONG).show();
        }
        TpoissonBDD db = new TpoissonBDD(Map.this);
        db.open();
        int mode = db.getunit();
        int mapopoin = db.getmenu();
        db.close();

        // Mode 1 selects kg and cm, and mode 2 selects lbs and inch. Any other value leaves both
        // unit strings null.
        if(mode == 1){unitpoids = getResources().getString( R.string.kg );unitlongueur = getResources().getString( R.string.cm );}
        else  if(mode == 2){unitpoids = getResources().getString( R.string.lbs );unitlongueur = getResources().getString( R.string.inch );}

        // This only warns. The map still opens, centred on the zero coordinate.
        if(latitude == 0.0 || longitude == 0.0||latitude==0.0||longitude==0.0||latitude.equals( 0 )||latitude.equals( 0 )){
            Toast.makeText(this, "latitude =  0 , longitude = 0 -> ERROR...", Toast.LENGTH_LONG).show();}

        // lieu is the single position used for the marker, the camera target and every camera
        // step.
        lieu = new LatLng(latitude, longitude);

        // A missing or empty image name, or one that names no drawable (getIdentifier gives 0),
        // falls back to R.drawable.p1. Otherwise the drawable name is turned into its resource
        // id. The id is kept as a string and parsed back with Integer.parseInt in onMapReady.
        if(Data_img == null || getResources().getIdentifier(Data_img,"drawable",getPackageName()) == 0){Data_img=String.valueOf(R.drawable.p1);}else{ Data_img=""+getResources().getIdentifier(Data_img,"drawable",getPackageName());}

        // Getting reference to SupportMapFragment of the activity_main
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Both this activity and the anonymous callback below are registered. Each receives the
        // map, and each installs its own info window adapter and camera moves.
        mapFragment.getMapAsync(Map.this);

        // Getting Map for the SupportMapFragment
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {

                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                // Setting a custom info window adapter for the google map
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    // Use default InfoWindow frame
                    @Override
                    public View getInfoWindow(Marker arg0) {
                        // Returning null keeps the default frame, so the map calls getInfoContents
                        // for the body.
                        return null;
                    }

                    // Defines the contents of the InfoWindow
                    @Override
                    public View getInfoContents(Marker arg0) {

                        // Getting view from the layout file mapsnippet
                        View v = getLayoutInflater().inflate(R.layout.mapsnippet, null);

                        ImageView img = v.findViewById( R.id.image );
                        // The picture is looked up by fish name, not by the clicked marker.
                        File imgFile = Fonction.recupf1ts(Map.this, EXTRA_nompoissond);
                        if(imgFile.exists()) {
                            // decodeFile returns null if the file cannot be opened, which leaves
                            // the ImageView empty.
                            photo = decodeFile(imgFile, 220, 160);
                            img.setImageBitmap(photo);

                        }
                        else{
                            img.setVisibility(View.INVISIBLE);
                            // GONE removes the image from the layout so the title and snippet take
                            // its place.
                            img.setVisibility(View.GONE);

                        }

                        TextView tvTitle = v.findViewById(R.id.title);
                        tvTitle.setText(arg0.getTitle() );

                        TextView tvSnippet = v.findViewById(R.id.snippet);
                        tvSnippet.setText(arg0.getSnippet());




                        // Returning the view containing InfoWindow contents
                        return v;

                    }
                });

                // The camera jumps to zoom 15 first and then starts an animation towards zoom 10.
                // A second animation starts right after it, so the camera comes to rest at zoom 17
                // with a 30-degree tilt.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(lieu, 15));

                map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(lieu)      // Sets the center of the map to the catch position
                        .zoom(17)                   // Sets the zoom
                        .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                        .build();                   // Creates a CameraPosition from the builder
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

    }

    /**
     * Adds one draggable marker at lieu titled with IDPOISSON. Its icon depends on getmenu(): 0
     * uses the catch's drawable, 1 uses the default pin at hue 180 (cyan), and any other value
     * uses the drawable.
     */
    @Override
    public void onMapReady(GoogleMap map) {


        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);





        TpoissonBDD db = new TpoissonBDD(Map.this);
        db.open();
        int mapochoi = db.getmenu();
        db.close();

        if(mapochoi == 0){
            map.addMarker(new MarkerOptions()
                    .position(lieu)
                    .title( IDPOISSON )
                    .draggable(true)
                    .snippet(getResources().getString( R.string.snip1 )+" "+EXTRA_heured+"\n"+ getResources().getString( R.string.snip2 )+" "+EXTRA_dated+"\n"+getResources().getString( R.string.snip3 )+" "+EXTRA_tailled+" "
                            +unitlongueur+"\n"+ getResources().getString( R.string.snip4 )+" "+ EXTRA_poidsd+" " +unitpoids +"\n"+EXTRA_methoded)

                    .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(Data_img))));
        }else if(mapochoi == 1) {
            map.addMarker(new MarkerOptions()
                    .position(lieu)
                    .title(IDPOISSON)
                    .draggable(true)
                    .snippet(getResources().getString(R.string.snip1) + " " + EXTRA_heured + "\n" + getResources().getString(R.string.snip2) + " " + EXTRA_dated + "\n" + getResources().getString(R.string.snip3) + " " + EXTRA_tailled + " "
                            + unitlongueur + "\n" + getResources().getString(R.string.snip4) + " " + EXTRA_poidsd + " " + unitpoids + "\n" + EXTRA_methoded)

                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));

        }else {
            map.addMarker(new MarkerOptions()
                    .position(lieu)
                    .title( IDPOISSON )
                    .draggable(true)
                    .snippet(getResources().getString( R.string.snip1 )+" "+EXTRA_heured+"\n"+ getResources().getString( R.string.snip2 )+" "+EXTRA_dated+"\n"+getResources().getString( R.string.snip3 )+" "+EXTRA_tailled+" "
                            +unitlongueur+"\n"+ getResources().getString( R.string.snip4 )+" "+ EXTRA_poidsd+" " +unitpoids +"\n"+EXTRA_methoded)

                    .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(Data_img))));

        }


        // The listener reuses db from above, which is closed at this point, so it is reopened for
        // each drag and closed again.
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            public void onMarkerDragStart(Marker marker) {}
            public void onMarkerDragEnd(Marker marker) {

                LatLng pos = marker.getPosition();

                // Sauvegarde la nouvelle position dans la base de données
                db.open();

                // Coordinates are stored as strings, for example 48.3904 becomes "48.3904". The
                // row is matched by fish name, not by IDPOISSON.
                db.updatelieu(pos.latitude+"", pos.longitude+"", EXTRA_nompoissond);

                db.close();
            }
            public void onMarkerDrag(Marker marker) {}
        });




        // Setting a custom info window adapter for the google map
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker arg0) {

                // Getting view from the layout file mapsnippet
                View v = getLayoutInflater().inflate(R.layout.mapsnippet, null);

                ImageView img = v.findViewById( R.id.image );
                File imgFile = Fonction.recupf1ts(Map.this, EXTRA_nompoissond);
                if(imgFile.exists()) {
                    photo = decodeFile(imgFile, 220, 160);
                    img.setImageBitmap(photo);

                }
                else{
                    img.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.GONE);

                }

                TextView tvTitle = v.findViewById(R.id.title);
                tvTitle.setText(arg0.getTitle() );

                TextView tvSnippet = v.findViewById(R.id.snippet);
                tvSnippet.setText(arg0.getSnippet());




                // Returning the view containing InfoWindow contents
                return v;

            }
        });

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(lieu, 15));

        map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(lieu)      // Sets the center of the map to the catch position
                .zoom(17)                   // Sets the zoom
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * Returns to the catch list and passes the identifiers back. A null field turns into the text
     * "null" through the "" + concatenation.
     */
    @Override
    public void onBackPressed() {
        Intent listfragment = new Intent(Map.this, Affichelepoisson.class);

        listfragment.putExtra("nomrace",""+EXTRA_nompoissond);

        listfragment.putExtra("idrace", ""+IDRACE);

        listfragment.putExtra("idpoisson", ""+IDPOISSON);

        listfragment.putExtra("publi", "0");

        startActivity(listfragment);
        // finish() keeps this map out of the back stack, so going back from the list does not
        // reopen it.
        finish();

    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Decodes f with a power-of-two sample size, keeping both sides at or above WIDTH x HIGHT when
     * the source allows it. Returns null if the file cannot be opened.
     */
    public static Bitmap decodeFile(File f,int WIDTH,int HIGHT){
        try {

            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            int scale = 1;
            boundsOptions.inJustDecodeBounds = true;

            // This first pass reads only the dimensions into boundsOptions and allocates no
            // pixels. The stream is used up by this pass, so the second decode opens a new one.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            // Double the sample size while the halved image still covers the requested size
            while (boundsOptions.outWidth / scale / 2 >= WIDTH && boundsOptions.outHeight / scale / 2 >= HIGHT) {
                // Example: a 1000x800 file with a 220x160 request. At scale 2 the halved size is
                // 250x200, which still covers the request, so the scale becomes 4. At scale 4 the
                // halved size is 125x100, which does not, so the loop stops. The result is
                // 250x200. A source already smaller than the request keeps scale 1.
                scale *= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
