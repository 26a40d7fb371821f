/*
 * Shows every stored catch as a cyan, draggable marker on a hybrid Google map. onCreate reads the
 * unit setting and registers two map-ready callbacks with the same fragment. The activity's own
 * onMapReady reads every row from TpoissonBDD, adds one marker per row titled with that row's id,
 * and moves the camera to each row in turn, so the camera ends on the last row. The id in the
 * title is how the info window finds the photo and race name, and how the drag listener tells
 * updatelieu which row to move. The fields latitude, longitude, DATA and the EXTRA_ strings are
 * shared by onCreate, both callbacks and the marker loop.
 */
package com.elneren.fishing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Map2 extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap map;
    Bitmap photo;
    String latitudeget;
    String longitudeget;
    /**
     * Holds the latitude of the row last parsed in onMapReady; onCreate starts it at 0.
     */
    Float latitude;
    Float longitude;
    /**
     * Set from getunit in onCreate: mode 1 gives cm and mode 2 gives inch; any other mode leaves
     * it null, and the snippet then shows the text "null".
     */
    String unitlongueur;
    String unitpoids;

    String Data_img;

    String EXTRA_img;

    String EXTRA_methoded;
    String EXTRA_heured;
    String EXTRA_nompoissond;
    String EXTRA_dated;
    String EXTRA_tailled;
    String EXTRA_poidsd;

    /**
     * Id of the row whose marker is being built; it becomes the marker title as a string.
     */
    int ID;
    SupportMapFragment mapFragment;

    LatLng lieu;
    /**
     * Set to false in onCreate and to true by the first pass of the marker loop; it stays false
     * when the database holds no rows.
     */
    Boolean DATA;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmap);
        EXTRA_img = "img";


        TpoissonBDD db = new TpoissonBDD(Map2.this);
        db.open();
        // Only the unit setting is needed here; the rows themselves are read once the map is
        // ready.
        int mode = db.getunit();
        db.close();
        if(mode == 1){unitpoids = getResources().getString( R.string.kg );unitlongueur = getResources().getString( R.string.cm );}
        else  if(mode == 2){unitpoids = getResources().getString( R.string.lbs );unitlongueur = getResources().getString( R.string.inch );}


            // Start at 0 with no data; onMapReady replaces these with each stored row's position.
            latitude = Float.valueOf("0");
            longitude=Float.valueOf("0");
            DATA=false;


       lieu = new LatLng(latitude, longitude);

        // The toast appears only when the fragment lookup or registration throws, and the
        // screen then stays without a map.
        try {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(Map2.this);
        } catch (Exception e) {

            Toast.makeText(this, "Install google map ! ", Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks below read latitude, longitude and DATA, which only the activity's own
        // onMapReady sets. What they report therefore depends on which callback runs first.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {

                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                TpoissonBDD db = new TpoissonBDD(Map2.this);
                db.open();
                ArrayList<Tpoissonmap> poissonlist = db.getallpoissonsmap();
                db.close();

                if(latitude != 0.0&&longitude != 0.0&&latitude != 0.0
                        &&longitude != 0.0 &&!latitude.equals( 0 ) &&!latitude.equals( 0 )){

                    if(latitude ==null || longitude ==null){
                        Toast.makeText(Map2.this, "latitude = 0 , longitude = 0 -> NO DATA", Toast.LENGTH_LONG).show();}

                }
                else{
                    Toast.makeText(Map2.this, "latitude =  0 , longitude = 0 -> ERROR...", Toast.LENGTH_LONG).show();
                }
                if(!DATA)Toast.makeText(Map2.this, " NO DATA add a fish before ", Toast.LENGTH_SHORT).show();

                if(Data_img == "" || Data_img == null){Data_img = String.valueOf(R.drawable.poisson);}

            }
        });


    }




    @Override
    public void onMapReady(GoogleMap map) {


        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);



        TpoissonBDD db = new TpoissonBDD(Map2.this);
        db.open();

        ArrayList<Tpoissonmap> poissonlist = db.getallpoissonsmap();

        db.close();

        // Adds one marker per row. With an empty list no marker is added, the camera is not moved
        // and DATA stays false.
        for (Tpoissonmap i : poissonlist)
        {
            DATA=true;



            TpoissonBDD db1 = new TpoissonBDD(Map2.this);
            db1.open();
            // getnompoisson() must hold an integer string, because it is parsed as the key for
            // getnomrace.
            EXTRA_nompoissond =db1.getnomrace(Integer.parseInt(i.getnompoisson()));
            db1.close();
            EXTRA_heured = i.getheure();
            EXTRA_dated = i.getdate();
            EXTRA_tailled = i.gettaille()+"";
            EXTRA_poidsd = i.getpoids()+"";
            EXTRA_methoded = i.getcom();
            latitudeget =  i.getlatitude();
            longitudeget = i.getlongitude();
            ID = i.getId();

            // Float.valueOf throws on a coordinate string that is not a number, and nothing in
            // this loop catches it.
            latitude = Float.valueOf(latitudeget);
            longitude=Float.valueOf(longitudeget);
            lieu = new LatLng(latitude, longitude);




            // The title carries the row id, so id 7 gives the title "7"; both the info window and
            // the drag listener read it back from the marker.
            map.addMarker(new MarkerOptions()
                    .position(lieu)
                    .title( ID+"" )
                    .draggable(true)
                    .snippet(getResources().getString( R.string.snip1 )+" "+EXTRA_heured+"\n"+ getResources().getString( R.string.snip2 )+" "+EXTRA_dated+"\n"+getResources().getString( R.string.snip3 )+" "+EXTRA_tailled+" "
                            +unitlongueur+"\n"+ getResources().getString( R.string.snip4 )+" "+ EXTRA_poidsd+" " +unitpoids +"\n"+EXTRA_methoded)

                    .icon(BitmapDescriptorFactory.defaultMarker( BitmapDescriptorFactory.HUE_CYAN)));



            // Setting a custom info window adapter for the google map
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Use default InfoWindow frame
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                // Defines the contents of the InfoWindow
                @Override
                public View getInfoContents(Marker marker) {

                    // Getting view from the layout file mapsnippet
                    View v = getLayoutInflater().inflate(R.layout.mapsnippet, null);

                    ImageView img = v.findViewById( R.id.image );
                    // The adapter is set again on each pass and the last one is kept, but it reads
                    // only the tapped marker's title, so each window shows its own row.
                    int idpoisson =Integer.parseInt(marker.getTitle() );
                    // A row with no photo file gets no image: the view is hidden below so the
                    // window shows only text.
                    File imgFile = Fonction.recupf1(Map2.this, idpoisson);
                    if(imgFile.exists()) {
                        photo = Moncustomadapterapubli.decodeFile(imgFile, 220, 160);
                        img.setImageBitmap(photo);

                    }
                    else{
                        // GONE is the state that remains, so the image takes no space in the
                        // window.
                        img.setVisibility(View.INVISIBLE);
                        img.setVisibility(View.GONE);

                    }


                    // Getting the database instance
                    TpoissonBDD db = new TpoissonBDD(Map2.this);

// Open the database for operations
                    db.open();
                    // The id is mapped through getidrace and then getnomrace to get the
                    // title text shown in the window.
                    int idrace = db.getidrace( idpoisson );

                    String info = db.getnomrace(idrace);

// Close the database
                    db.close();
                    TextView tvTitle = v.findViewById(R.id.title);
                    tvTitle.setText(info );

                    TextView tvSnippet = v.findViewById(R.id.snippet);
                    tvSnippet.setText(marker.getSnippet());





                    // Returning the view containing InfoWindow contents
                    return v;

                }
            });


            // The camera moves once per row, so with several rows it ends at the last row's
            // position with zoom 12 and a 30 degree tilt.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(lieu, 12));

            map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lieu)      // Sets the center of the map to the catch position
                    .zoom(12)                   // Sets the zoom
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            public void onMarkerDragStart(Marker marker) {}
            public void onMarkerDragEnd(Marker marker) {

                LatLng pos = marker.getPosition();
                String id = marker.getId();
                String titre = marker.getTitle();

                // Sauvegarde la nouvelle position dans la base de données
                TpoissonBDD db = new TpoissonBDD(Map2.this);
                db.open();

                // The row is found by the marker title, that is its id. The new coordinates are
                // stored as the text form of the doubles, for example "43.6".
                db.updatelieu(pos.latitude+"", pos.longitude+"", marker.getTitle());

                db.close();


            }
            public void onMarkerDrag(Marker marker) {}
        });



    }

    @Override
    public void onBackPressed() {
        // Back always opens Outils, and finish removes this map from the back stack.
        Intent ii = new  Intent(Map2.this, Outils.class);
        startActivity(ii);
        finish();

    }



}
