/*
 * Shows one stored fish catch (size, weight, date, time, method and coordinates) on a themed
 * scroll view, and lets the user share, delete, edit, map or re-photograph it. onCreate reads the
 * record's identifiers from the launching Intent, loads the record and its photo file, and
 * attaches every button listener; those listeners capture the loaded record and the database
 * helper. Editing swaps the read-only TextViews for EditTexts, and saving validates them and then
 * restarts this same screen with the same extras so the view reloads from the database. Camera and
 * gallery buttons go through the permission checks, then start an activity for a result.
 * onActivityResult rotates, downsizes and writes the chosen image as a full photo plus a
 * thumbnail.
 */
package com.elneren.fishing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ExifInterface;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Affichelepoisson extends Activity
{
    List<Tpoisson> listOfComplexObjects=new ArrayList<Tpoisson>();

    LinearLayout camera1;
    LinearLayout gallery1;
    TextView supprime;
    ListView list;
    TextView menu2;
    /**
     * Race identifier taken from the launching Intent; it is only passed on to the next screens,
     * never parsed here.
     */
    String IDRACE;
    LinearLayout sauvegarder1;
    LinearLayout change1;
    LinearLayout menu11;
    LinearLayout test;
    LinearLayout menu22;
    TextView menurace;
    LinearLayout supprime1;
    LinearLayout edite1;
    ImageView imagep;
    TextView edite;
    TextView sauvegarder;
    ImageView sauvegarder2;
    TextView camera;
    TextView gallery;
    /**
     * Despite its name, this holds the numeric key of the fish record: it is parsed with
     * Integer.parseInt to load, update and delete the record and to locate its photo files, so it
     * must be a decimal integer string.
     */
    String NOMRACE;
    /**
     * Shown as the title in menurace and handed back to the list screens under the key "nomrace",
     * so those screens receive it in that slot rather than NOMRACE.
     */
    String IDPOISSON;

    /**
     * Decides where the back button leads: the value "1" returns to Publipoissons, and anything
     * else returns to Affichelespoissons.
     */
    String PUBLI;

    TextView latitude;
    TextView longitude;
    TextView taille;
    TextView  poids;
    TextView taille2;
    TextView  poids2;
    TextView  date;
    TextView heure;
    TextView methode;
    EditText tailleedit;
    EditText poidsedit;
    EditText dateedit;
    EditText heureedit;
    EditText longitudeedit;
    EditText latitudeedit;
    EditText methodeedit;

    ScrollView scrol;
    /**
     * Unit labels chosen from the stored unit setting in onCreate; they are also appended to the
     * text that the share action builds.
     */
    String unitpoids;
    String unitlongueur;
    /**
     * Content URI of the existing photo, built only when the photo file exists, and attached as
     * EXTRA_STREAM by the share listener.
     */
    Uri photoUri;
    /**
     * Looked up from the same id as scrol; it serves only as the anchor view for the permission
     * Snackbars.
     */
    View parentLayout;

    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult; they are separate from the 100 and 1888 codes used with
     * startActivityForResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;
    /**
     * onRequestPermissionsResult tests only the read and camera codes, so a result for this write
     * request starts nothing, and the user has to tap the camera or gallery button again.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;

    /**
     * Builds the whole screen in one pass: it binds views, applies the theme and units, reads the
     * Intent extras, loads the record, then wires every listener. The listeners capture MONFISH
     * and poissonscountrace, so all of them work on the record as it was loaded here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout being set first; without it they
        // would all return null.
        setContentView( R.layout.affichelepoisson );

        scrol = findViewById( R.id.scrol );
        // scrol and parentLayout are the same view; keeping a separate reference as a plain View
        // is only needed for Snackbar.make.
        parentLayout = findViewById(R.id.scrol);

        list = findViewById( R.id.list );
        test = findViewById(R.id.test );
        menu2 = findViewById( R.id.menu2 );
        menurace = findViewById( R.id.menurace );
        menu11 = findViewById( R.id.menu11 );
        menu22 = findViewById( R.id.menu22 );
        supprime1 = findViewById( R.id.supprime1 );
        edite1 = findViewById( R.id.edite1 );
        change1 = findViewById( R.id.change1 );
        gallery1 = findViewById( R.id.gallery1 );
        camera1 = findViewById( R.id.camera1 );
        sauvegarder1 = findViewById( R.id.sauvegarder1 );
        latitude = findViewById( R.id.latitude );
        latitudeedit = findViewById( R.id.latitudeedit );
        longitudeedit = findViewById( R.id.longitudeedit );
        longitude = findViewById( R.id.longitude );
        taille = findViewById( R.id.taille );
        poids = findViewById( R.id.poids );
        tailleedit= findViewById( R.id.tailleedit );
        poidsedit= findViewById( R.id.poidsedit );
        date = findViewById( R.id.date );
        heure = findViewById( R.id.heure );
        dateedit= findViewById( R.id.dateedit );
        heureedit= findViewById( R.id.heureedit );
        methode = findViewById( R.id.methode );
        methodeedit= findViewById( R.id.methodeedit );
        taille2 = findViewById( R.id.taille2 );
        poids2 = findViewById( R.id.poids2 );
        supprime = findViewById( R.id.supprime );
        edite = findViewById( R.id.edite );
        gallery = findViewById( R.id.gallery );
        camera = findViewById( R.id.camera );
        sauvegarder = findViewById( R.id.sauvegarder );
        sauvegarder2 = findViewById( R.id.sauvegarder2 );

        // Each edit field is set INVISIBLE and then GONE, so it ends up taking no space in the
        // layout; they stay hidden until the edit button reveals them and hides the read-only
        // TextViews.
        latitudeedit.setVisibility( View.INVISIBLE );
        latitudeedit.setVisibility( View.GONE );
        longitudeedit.setVisibility( View.INVISIBLE );
        longitudeedit.setVisibility( View.GONE );
        poidsedit.setVisibility( View.INVISIBLE );
        poidsedit.setVisibility( View.GONE );
        sauvegarder2.setVisibility( View.INVISIBLE );
        sauvegarder2.setVisibility( View.GONE );
        menu22.setVisibility( View.INVISIBLE );
        menu22.setVisibility( View.GONE );
        tailleedit.setVisibility( View.INVISIBLE );
        tailleedit.setVisibility( View.GONE );
        dateedit.setVisibility( View.INVISIBLE );
        dateedit.setVisibility( View.GONE );
        heureedit.setVisibility( View.INVISIBLE );
        heureedit.setVisibility( View.GONE );
        methodeedit.setVisibility( View.INVISIBLE );
        methodeedit.setVisibility( View.GONE );



        imagep = findViewById( R.id.imagep );




        // The custom font comes from the app's assets folder and is applied only to the title
        // text.
        Typeface ma_typeface = Typeface.createFromAsset( getAssets(), "Starjedi.ttf" );
        menurace.setTypeface( ma_typeface );

        //****************************************************FOND ECRAN***********************************************************************
        final TpoissonBDD poissonscountrace = new TpoissonBDD( this );
        poissonscountrace.open();
        poissonscountrace.close();
        poissonscountrace.open();
        // The stored background setting is read back as a string that may hold a drawable resource
        // id.
        String chemincolor = poissonscountrace.getcolor();
        poissonscountrace.close();


        // The gradient drawable is the fallback, so a stored value that fails to parse (for
        // example "abc") leaves testcolor on the gradient even when the branch below takes the
        // stored-value path.
        int testcolor=R.drawable.gradient;

        try{

            testcolor = Integer.parseInt(chemincolor);

        }catch(NumberFormatException e){
        }

        // The stored value is used only when it is non-empty and not "0"; both of those cases fall
        // back to the gradient background.
        if(chemincolor.toString()!=null&&!chemincolor.toString().equals("0")&&chemincolor.toString()!=""&&!chemincolor.isEmpty())
        {

            scrol.setBackgroundResource(testcolor);
        }
        else
        {

            scrol.setBackgroundResource(R.drawable.gradient);
        }

        //****************************************************POIDSTAILLE*******************************************************************
        poissonscountrace.open();
        // The unit setting selects the labels: 1 gives kilograms and centimetres, 2 gives pounds
        // and inches, and any other value leaves both labels null.
        int getunit = poissonscountrace.getunit();
        poissonscountrace.close();

        if (getunit == 1)
        {
            unitpoids = this.getResources().getString(R.string.kg);
            unitlongueur = this.getResources().getString(R.string.cm);
        } else if (getunit == 2)
        {
            unitpoids = this.getResources().getString(R.string.lbs);
            unitlongueur = this.getResources().getString(R.string.inch);
        }

        //***************Récuperation intent****************
        final Intent intent = getIntent();

        // The unit labels must be set before the record fields, because they are shown next to the
        // size and weight values.
        taille2.setText(unitlongueur);
        poids2.setText(unitpoids);


        // All four extras must be present in the launching Intent, since toString() is called on
        // each one; every screen that starts this one in the shown code passes all four as
        // strings.
        if (intent != null)
        {
            IDPOISSON = intent.getStringExtra("idpoisson").toString();
            NOMRACE =intent.getStringExtra("nomrace").toString();
            IDRACE = intent.getStringExtra("idrace").toString();
            PUBLI = intent.getStringExtra("publi").toString();
            // The title shows IDPOISSON, not the record key.
            menurace.setText( IDPOISSON );
        }




        poissonscountrace.open();
        // The record is fetched by the integer value of NOMRACE; MONFISH then feeds the display,
        // the edit prefill, the share text and the map screen.
        Tpoisson MONFISH = poissonscountrace.getpoisson(Integer.parseInt(NOMRACE));
        poissonscountrace.close();

        // The stored values are copied verbatim as strings, so whatever formats the save
        // validation accepted are shown as-is.
        latitude.setText(MONFISH.getlatitude());
        longitude.setText(MONFISH.getlongitude());
        taille.setText(MONFISH.gettaille());
        poids.setText(MONFISH.getpoids());
        date.setText(MONFISH.getdate());
        heure.setText(MONFISH.getheure());
        methode.setText(MONFISH.getmethode());

        // The Fonction helper resolves the photo file for this record from the NOMRACE string; the
        // camera and gallery paths instead get their target files from recupf1 and recupf1t using
        // the parsed integer.
        File f1s = Fonction.recupf1s(this, NOMRACE);

        if (f1s.exists())
        {
            // The photo is downsampled so that both sides stay at least about 500 pixels, which
            // avoids decoding a full camera image just to show it in the view.
            Bitmap photo = decodeFile(f1s, 500, 500);
            // The authority string must match the FileProvider declared for the app, otherwise
            // getUriForFile throws; the same authority is used everywhere in this class.
            photoUri = FileProvider.getUriForFile(this, "com.elneren.fishing.provider", f1s);
            // Sharing is wired only when the photo exists, so the share area does nothing for a
            // record that has no picture.
            test.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // The share text joins the localized labels with the record's size, weight,
                    // date, time and method, along with the current unit labels, and ends with an
                    // app credit built from string resources.
                    String textepartage = getResources().getString(R.string.longueur)+" : " + MONFISH.gettaille()+" "+unitlongueur+" "+getResources().getString(R.string.poids) +" : " + MONFISH.getpoids()+unitpoids+" \n "+getResources().getString(R.string.date)+" : " + MONFISH.getdate()+" "+getResources().getString(R.string.heure)+" : " + MONFISH.getheure()+"  "+getResources().getString(R.string.methode)+" : " + MONFISH.getmethode()+" ("+getResources().getString(R.string.partage)+" "+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.logiciel)+")";
                    Intent sendIntent = new Intent( Intent.ACTION_SEND );
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, textepartage);
                    // This second setType replaces "text/plain", so the chooser lists apps that
                    // accept image/png; the text extra is still attached alongside the stream.
                    sendIntent.setType("image/png");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));

                }
            } );
            // The decoded bitmap is shown only after the listener is set; decodeFile returns null
            // if the file cannot be read, which leaves the view empty.
            imagep.setImageBitmap( photo );
        }
        else
        {
            // The placeholder drawable is looked up by name at runtime; getIdentifier returns 0 if
            // no resource with that name exists.
            int resID = getResources().getIdentifier("poisson", "drawable", getPackageName());
            imagep.setImageResource(resID);
        }

        // Tapping the picture opens Photobig with the record key as a string, and that screen uses
        // it to find the photo.
        imagep.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent( Affichelepoisson.this, Photobig.class );
                intent.putExtra( "poisson", "" + NOMRACE );

                startActivity( intent );
            }
        } );

        // Deleting asks for confirmation first; only the positive button changes anything, and the
        // negative button has a hard-coded label with no listener, so it just closes the dialog.
        supprime1.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Affichelepoisson.this);
                dialog.setTitle(getResources().getString(R.string.effacepoisson) );
                dialog.setMessage(getResources().getString(R.string.effacepoisson2));
                dialog.setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File f12 = Fonction.recupf1s(Affichelepoisson.this, NOMRACE);
                        File f1t = Fonction.recupf1ts(Affichelepoisson.this, NOMRACE);
                        // The two image files are removed only when both exist; if only one of
                        // them is present, neither is deleted.
                        if (f12.exists() && f1t.exists()) {
                            f12.delete();
                            f1t.delete();
                        }

                        // The database row is removed by the parsed record key whether or not any
                        // files were deleted.
                        poissonscountrace.open();
                        int read1 = Integer.parseInt(NOMRACE);
                        poissonscountrace.removepoisson(read1);

                        poissonscountrace.close();
                        // Returns to the fish list for the same race, passing IDPOISSON under
                        // "nomrace", which matches what onBackPressed sends, and finishes so this
                        // screen for the deleted record is not left on the back stack.
                        Intent n = new Intent(Affichelepoisson.this, Affichelespoissons.class);
                        n.putExtra("idrace", "" + IDRACE);
                        n.putExtra("nomrace", "" + IDPOISSON);
                        startActivity(n);
                        finish();

                    }
                });
                dialog.setNegativeButton("non", null);
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

            }
        } );

        // Switches to edit mode: the read-only TextViews and the top menu are removed from the
        // layout, the EditTexts and the save controls appear, and the fields are filled from the
        // record loaded in onCreate.
        edite1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                latitude.setVisibility(View.INVISIBLE);
                latitude.setVisibility(View.GONE);
                longitude.setVisibility(View.INVISIBLE);
                longitude.setVisibility(View.GONE);
                taille.setVisibility(View.INVISIBLE);
                taille.setVisibility(View.GONE);
                poids.setVisibility(View.INVISIBLE);
                poids.setVisibility(View.GONE);
                date.setVisibility(View.INVISIBLE);
                date.setVisibility(View.GONE);
                heure.setVisibility(View.INVISIBLE);
                heure.setVisibility(View.GONE);
                methode.setVisibility(View.INVISIBLE);
                methode.setVisibility(View.GONE);
                menu11.setVisibility(View.INVISIBLE);
                menu11.setVisibility(View.GONE);

                // menu22 and sauvegarder2 both expose a save button; both run the same validation
                // and update.
                latitudeedit.setVisibility(View.VISIBLE);
                longitudeedit.setVisibility(View.VISIBLE);
                tailleedit.setVisibility(View.VISIBLE);
                poidsedit.setVisibility(View.VISIBLE);
                dateedit.setVisibility(View.VISIBLE);
                heureedit.setVisibility(View.VISIBLE);
                methodeedit.setVisibility(View.VISIBLE);
                menu22.setVisibility(View.VISIBLE);
                sauvegarder2.setVisibility(View.VISIBLE);

                // The edit fields are prefilled from MONFISH, not from the TextViews, so each
                // starts from the stored value.
                latitudeedit.setText(MONFISH.getlatitude());
                longitudeedit.setText(MONFISH.getlongitude());
                tailleedit.setText(MONFISH.gettaille());
                poidsedit.setText(MONFISH.getpoids());
                heureedit.setText(MONFISH.getheure());
                dateedit.setText(MONFISH.getdate());
                methodeedit.setText(MONFISH.getmethode());

            }
        });



        // Opens the map screen with the record's values and the image name of its fish type, then
        // finishes this activity; Map receives all three identifiers so it can rebuild this
        // screen.
        change1.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // intentsuivant is the shared field, also used by onBackPressed.
                intentsuivant = new Intent(Affichelepoisson.this, Map.class);
                intentsuivant.putExtra("latitude", MONFISH.getlatitude());
                intentsuivant.putExtra("longitude", MONFISH.getlongitude());
                intentsuivant.putExtra("heure", MONFISH.getheure());
                intentsuivant.putExtra("date", MONFISH.getdate());
                intentsuivant.putExtra("taille", MONFISH.gettaille());
                intentsuivant.putExtra("poids", MONFISH.getpoids());
                intentsuivant.putExtra("methode", MONFISH.getmethode());
                // getnompoisson gives the fish-type key, which is used to look up that type's
                // image name.
                final int read2 = MONFISH.getnompoisson();

                final TpoissonBDD poissonscountrace = new TpoissonBDD(Affichelepoisson.this);
                poissonscountrace.open();
                // The image name is the database value for the fish type, not this record's photo
                // file.
                String nomimg = poissonscountrace.getnomimage(read2);
                poissonscountrace.getnomrace(read2);
                poissonscountrace.close();

                intentsuivant.putExtra("img", nomimg);



                intentsuivant.putExtra( "nompoisson", NOMRACE );
                intentsuivant.putExtra( "idrace", IDRACE );
                intentsuivant.putExtra( "idpoisson", IDPOISSON );

                startActivity( intentsuivant );
                finish();
            }
        } );

        // Validates the edit fields in a fixed order and stops at the first failure with its own
        // error toast: size, weight and date must be non-empty, then the time must match its
        // pattern, then it must be non-empty, then the date must match its pattern, then latitude
        // and longitude must be non-empty. The method field is saved without any check.
        sauvegarder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // matches() needs the whole text to fit, as two digits, "h", two digits and "min",
                // so "07h45min" passes and "7h45min" fails. Each digit is only range-checked, so
                // "29h99min" also passes.
                Pattern pattern1 = Pattern.compile("[0-2][0-9]h[0-9][0-9]min");//验证时分
                Matcher matcher1 = pattern1.matcher(heureedit.getText().toString());

                // The date must be two digits, a slash, two digits, a slash and four digits, with
                // the first digit of the day in 0-3, of the month in 0-1 and of the year in 0-2;
                // the pattern does not check whether the calendar date exists.
                Pattern pattern3 = Pattern.compile("[0-3][0-9]/[0-1][0-9]/[0-2][0-9][0-9][0-9]");//验证日期
                Matcher matcher3 = pattern3.matcher(dateedit.getText().toString());

                if (tailleedit.getText().toString() != "" && !tailleedit.getText().toString().isEmpty() && tailleedit.getText().toString() != null) {
                    if (poidsedit.getText().toString() != "" && !poidsedit.getText().toString().isEmpty() && poidsedit.getText().toString() != null) {


                        if (dateedit.getText().toString() != "" && !dateedit.getText().toString().isEmpty() && dateedit.getText().toString() != null) {


                            // The time pattern is tested before the emptiness check on the time,
                            // so an empty time gets this pattern error rather than the one for an
                            // empty field.
                            if (!matcher1.matches()) {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur6), Toast.LENGTH_LONG).show();
                            } else {
                                if (heureedit.getText().toString() != "" && !heureedit.getText().toString().isEmpty() && heureedit.getText().toString() != null) {

                                    if (!matcher3.matches()) {
                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur4), Toast.LENGTH_LONG).show();
                                    } else {

                                        if (latitudeedit.getText().toString() != "" && !latitudeedit.getText().toString().isEmpty() && latitudeedit.getText().toString() != null) {
                                            if (longitudeedit.getText().toString() != "" && !longitudeedit.getText().toString().isEmpty() && longitudeedit.getText().toString() != null) {

                                                // A new Tpoisson carries only the edited fields;
                                                // updatepoisson then writes it to the row with the
                                                // parsed record key.
                                                Tpoisson poissonmodifie = new Tpoisson();
                                                poissonscountrace.open();
                                                poissonmodifie.setdate("" + dateedit.getText().toString());
                                                poissonmodifie.setheure("" + heureedit.getText().toString());
                                                poissonmodifie.setpoids("" + poidsedit.getText().toString());
                                                poissonmodifie.settaille("" + tailleedit.getText().toString());
                                                poissonmodifie.setlatitude("" + latitudeedit.getText().toString());
                                                poissonmodifie.setlongitude("" + longitudeedit.getText().toString());
                                                poissonmodifie.setmethode("" + methodeedit.getText().toString());
                                                int read = Integer.parseInt(NOMRACE);
                                                poissonscountrace.open();
                                                poissonscountrace.updatepoisson(read, poissonmodifie);
                                                poissonscountrace.close();


                                                Toast.makeText(getBaseContext(), getResources().getString(R.string.updatepoisson), Toast.LENGTH_LONG).show();
                                                // After saving, the screen relaunches itself with
                                                // the same four extras and finishes the current
                                                // instance, so onCreate reloads the record and the
                                                // view leaves edit mode.
                                                Intent intent = new Intent(Affichelepoisson.this, Affichelepoisson.class);




                                                intent.putExtra("nomrace", "" + NOMRACE );
                                                intent.putExtra("idrace", "" + IDRACE);
                                                intent.putExtra("idpoisson", "" + IDPOISSON);
                                                intent.putExtra("publi", "" + PUBLI);



                                                startActivity(intent);


                                                finish();
                                            } else {
                                                Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur8), Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur7), Toast.LENGTH_LONG).show();
                                        }


                                    }
                                } else {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur5), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur3), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur1), Toast.LENGTH_LONG).show();
                }
            }
        });



        // This is the same validation and update as the sauvegarder1 listener, attached to the
        // second save button that appears in edit mode; changes to the checks have to be made in
        // both places.
        sauvegarder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Pattern pattern1 = Pattern.compile("[0-2][0-9]h[0-9][0-9]min");//验证时分
                Matcher matcher1 = pattern1.matcher(heureedit.getText().toString());

                Pattern pattern3 = Pattern.compile("[0-3][0-9]/[0-1][0-9]/[0-2][0-9][0-9][0-9]");//验证日期
                Matcher matcher3 = pattern3.matcher(dateedit.getText().toString());

                if (tailleedit.getText().toString() != "" && !tailleedit.getText().toString().isEmpty() && tailleedit.getText().toString() != null) {
                    if (poidsedit.getText().toString() != "" && !poidsedit.getText().toString().isEmpty() && poidsedit.getText().toString() != null) {


                        if (dateedit.getText().toString() != "" && !dateedit.getText().toString().isEmpty() && dateedit.getText().toString() != null) {


                            if (!matcher1.matches()) {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur6), Toast.LENGTH_LONG).show();
                            } else {
                                if (heureedit.getText().toString() != "" && !heureedit.getText().toString().isEmpty() && heureedit.getText().toString() != null) {

                                    if (!matcher3.matches()) {
                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur4), Toast.LENGTH_LONG).show();
                                    } else {

                                        if (latitudeedit.getText().toString() != "" && !latitudeedit.getText().toString().isEmpty() && latitudeedit.getText().toString() != null) {
                                            if (longitudeedit.getText().toString() != "" && !longitudeedit.getText().toString().isEmpty() && longitudeedit.getText().toString() != null) {

                                                Tpoisson poissonmodifie = new Tpoisson();
                                                poissonscountrace.open();
                                                poissonmodifie.setdate("" + dateedit.getText().toString());
                                                poissonmodifie.setheure("" + heureedit.getText().toString());
                                                poissonmodifie.setpoids("" + poidsedit.getText().toString());
                                                poissonmodifie.settaille("" + tailleedit.getText().toString());
                                                poissonmodifie.setlatitude("" + latitudeedit.getText().toString());
                                                poissonmodifie.setlongitude("" + longitudeedit.getText().toString());
                                                poissonmodifie.setmethode("" + methodeedit.getText().toString());
                                                int read = Integer.parseInt(NOMRACE);
                                                poissonscountrace.open();
                                                poissonscountrace.updatepoisson(read, poissonmodifie);
                                                poissonscountrace.close();


                                                Toast.makeText(getBaseContext(), getResources().getString(R.string.updatepoisson), Toast.LENGTH_LONG).show();
                                                Intent intent = new Intent(Affichelepoisson.this, Affichelepoisson.class);


                                                intent.putExtra("nomrace", "" + NOMRACE);
                                                intent.putExtra("idrace", "" + IDRACE);
                                                intent.putExtra("idpoisson", "" + IDPOISSON);
                                                intent.putExtra("publi", "" + PUBLI);

                                                startActivity(intent);


                                                finish();
                                            } else {
                                                Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur8), Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur7), Toast.LENGTH_LONG).show();
                                        }


                                    }
                                } else {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur5), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur3), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.erreur1), Toast.LENGTH_LONG).show();
                }
            }
        });



        // The camera needs write storage permission first, and then camera permission. Any missing
        // permission shows a rationale Snackbar or requests it directly, and the capture starts
        // only once both are granted.
        camera1.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // shouldShowRequestPermissionRationale returns true after an earlier denial, so
                // explain4 shows why access is needed before requesting; otherwise the request
                // goes out at once.
                if (ActivityCompat.checkSelfPermission(Affichelepoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        explain4();
                    }
                    else
                    {
                        askForPermission4();
                    }
                }
                else
                {
                    // The photo folder is created only after write permission is confirmed,
                    // because the camera app needs it to exist before it can write its output file
                    // there.
                    Fonction.creerdossier(Affichelepoisson.this);

                    if (ActivityCompat.checkSelfPermission(Affichelepoisson.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, Manifest.permission.CAMERA))
                        {
                            explain();
                        }
                        else
                        {
                            askForPermission();
                        }
                    }
                    else
                    {
                        int read = Integer.parseInt(NOMRACE);
                        // f1 is the full-size photo file for this record; the camera writes
                        // straight into it, and onActivityResult later overwrites it with the
                        // rotated, downscaled version.
                        final File f1 = Fonction.recupf1(Affichelepoisson.this, read);




                        Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                        // Each app that can handle the capture intent gets read and write access
                        // to the FileProvider URI, so whichever camera the user picks can write
                        // the image.
                        List<ResolveInfo> resInfoList =
                                getPackageManager()
                                        .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName,
                                    FileProvider.getUriForFile(Affichelepoisson.this, "com.elneren.fishing.provider", f1),Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }

                        // With EXTRA_OUTPUT set, the camera stores the picture in f1, and
                        // onActivityResult reads that file instead of the result Intent's data.
                        cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(Affichelepoisson.this, "com.elneren.fishing.provider", f1)
                        );

                        // 1888 marks the camera result, and onActivityResult branches on it.
                        startActivityForResult( cameraIntent, 1888 );
                    }
                }
            }
        } );

        // The gallery needs write permission first, then read permission, through the same
        // rationale-or-request pattern as the camera button. Once both are granted, it opens the
        // picker.
        gallery1.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ActivityCompat.checkSelfPermission(Affichelepoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        explain4();
                    }
                    else
                    {
                        askForPermission4();
                    }
                }
                else
                {
                    Fonction.creerdossier(Affichelepoisson.this);


                    // The read permission result is handled in onRequestPermissionsResult, which
                    // opens the picker itself when access is granted.
                    if (ActivityCompat.checkSelfPermission(Affichelepoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            explain2();
                        } else {

                            askForPermission2();
                        }
                    }
                    else
                    {
                        final int read = Integer.parseInt(NOMRACE);
                        // The picker is limited to images, and 100 is the request code that
                        // onActivityResult treats as a gallery pick.
                        Intent galleryIntent = new Intent( Intent.ACTION_PICK );
                        galleryIntent.setType( "image/*" );
                        startActivityForResult( galleryIntent, 100 );
                    }
                }


            }
        } );
    }



    /**
     * Back navigation is handled by hand: it starts the list screen chosen by PUBLI with the race
     * id and IDPOISSON, then finishes this screen.
     */
    @Override
    public void onBackPressed()
    {

        // equalsIgnoreCase is called on PUBLI, so it relies on onCreate having read the "publi"
        // extra.
        if(PUBLI.equalsIgnoreCase("1"))
        {
            intentsuivant = new Intent(Affichelepoisson.this, Publipoissons.class);
        }
        else {
            intentsuivant = new Intent(Affichelepoisson.this, Affichelespoissons.class);
        }


intentsuivant.putExtra( "idrace", "" + IDRACE );
intentsuivant.putExtra( "nomrace", "" + IDPOISSON );

startActivity( intentsuivant );
finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    /**
     * Shared by the map button and onBackPressed, and assigned just before each use.
     */
    Intent intentsuivant;


    /**
     * Handles both photo sources. Each path reads the EXIF orientation, decodes the image twice
     * (about 1024x768 for the full photo, about 300x300 for the thumbnail), rotates both, shrinks
     * the small one to exactly 220x160, and writes JPEGs to f1 and f1t. Any other request code or
     * a non-OK result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExifInterface exif = null;

        // The record key is parsed before the result is checked, so NOMRACE must still be a valid
        // integer even for a cancelled result.
        int read = Integer.parseInt(NOMRACE);
        final File f1 = Fonction.recupf1(Affichelepoisson.this, read);
        final File f1t = Fonction.recupf1t(Affichelepoisson.this, read);




        // A gallery pick arrives as a content URI in data, which is read only after RESULT_OK is
        // confirmed.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // Resolves the URI to a file path through the DATA column, because ExifInterface and
            // decodeFile below both work on a file path.
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);


            cursor.moveToFirst();
            int column_index = cursor
                    .getColumnIndex(projection[0]);
            String selectedImagePath = cursor.getString(column_index);
            cursor.close();
            // A provider that gives no path leaves the photo as it was.
            if (selectedImagePath == null) return;


            // Two File objects point at the same path; each one is decoded once, at a different
            // target size.
            File file12 = new File(selectedImagePath);
            File file22 = new File(selectedImagePath);
            try {
                exif = new ExifInterface(selectedImagePath);
            } catch (IOException e) {
                e.printStackTrace();
                // The picked file cannot be read, so there is no photo to keep.
                return;
            }
            // A missing orientation tag gives 0, and Fonction.rotateBitmap receives that value for
            // both bitmaps.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Worked example for a 4000x3000 source: the 300x300 target gives a sample size of 8
            // (about 500x375), and the 1024x768 target gives 2 (about 2000x1500).
            Bitmap theBitmap = decodeFile( file12, 300, 300 );
            Bitmap theBitmap1 = decodeFile( file22, 1024, 768 );
            // Both bitmaps are rotated with the same EXIF value, so the saved full photo and the
            // thumbnail have the same orientation.
            final Bitmap theBitmap1f = Fonction.rotateBitmap(theBitmap1, orientation);
            Bitmap theBitmapp = Fonction.rotateBitmap(theBitmap, orientation);

            // The thumbnail is stretched to exactly 220x160 whatever the aspect ratio of the
            // rotated image.
            final Bitmap theBitmap2 = Bitmap.createScaledBitmap(theBitmapp, 220,160, true);
            // Only the intermediate rotated bitmap is recycled; theBitmap2 is still needed for the
            // thumbnail write below.
            theBitmapp.recycle();
            try {
                // The picked image is copied into the app's own photo file as 80-quality JPEG, so
                // the record no longer depends on the gallery file.
                FileOutputStream out = new FileOutputStream( f1 );
                theBitmap1f.compress( Bitmap.CompressFormat.JPEG, 80, out );
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The view shows the in-memory bitmap, so the new picture appears even if the file
            // write failed.
            imagep.setImageBitmap( theBitmap1f );

            // The thumbnail goes to f1t at quality 70; a write failure is only printed, and the
            // full photo already written is kept.
            try {
                FileOutputStream out = new FileOutputStream( f1t );
                theBitmap2.compress( Bitmap.CompressFormat.JPEG, 70, out );
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (resultCode == RESULT_OK && requestCode == 1888)
        {



// From API 24 onward the captured file is read through its FileProvider content URI; older
// versions open the file path directly. Either way a read failure returns early and leaves f1 as
// the camera wrote it.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
{
    InputStream in = null;
    try {

        in = getContentResolver().openInputStream(FileProvider.getUriForFile(this, "com.elneren.fishing.provider", f1));
        // The stream is closed in finally once the EXIF data has been read, because ExifInterface
        // has already taken what it needs from it.
        exif = new ExifInterface(in);
    } catch (IOException e) {
        // The photo cannot be read, so there is nothing to keep.
        return;
    } finally {
        if (in != null) {
            try { in.close(); } catch (IOException ignored) { }
        }
    }
}
else {




    try {
        exif = new ExifInterface( f1.getPath());
    } catch (IOException e) {
        e.printStackTrace();
        return;
    }

}



            // Both sizes are decoded from f1 before f1 is overwritten below, so each decode still
            // sees the camera's original file.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Bitmap theBitmap = decodeFile( f1, 300, 300 );
        Bitmap theBitmap1 = decodeFile( f1, 1024, 768 );
        final Bitmap theBitmap1f = Fonction.rotateBitmap(theBitmap1, orientation);
        Bitmap theBitmapp = Fonction.rotateBitmap(theBitmap, orientation);
        // The thumbnail is fixed at 220x160, as in the gallery path.
        final Bitmap theBitmap2 = Bitmap.createScaledBitmap(theBitmapp, 220,160, true);
        theBitmapp.recycle();
            // The camera path writes the thumbnail first and then replaces f1 with the rotated
            // 80-quality image, so the full photo ends up upright and downscaled.
            imagep.setImageBitmap( theBitmap1f );

            // A failed thumbnail write is only printed, and the full-photo write below still runs.
            try {
                FileOutputStream out = new FileOutputStream( f1t );
                theBitmap2.compress( Bitmap.CompressFormat.JPEG, 70, out );
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                FileOutputStream out = new FileOutputStream( f1 );
                theBitmap1f.compress( Bitmap.CompressFormat.JPEG, 80, out );
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

else{
            // Reached for a cancelled or failed camera or gallery result, and for any other
            // request code; nothing is changed.
            Log.i("PROBLEME PHOTO", "PHOTO ERROR");
            Log.e("PROBLEME PHOTO", "PHOTO ERROR");
        }
    }
    /**
     * Decodes a file at the smallest power-of-two sample size that still leaves both sides at or
     * above the targets. It reads the file twice, once for its bounds and once for the pixels, and
     * returns null if either open or read throws IOException.
     */
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {

        try {
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
            // unreadable image they are -1, the loop never runs, and the scale stays 1.
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream( f )) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            int scale = 1;
            // The scale doubles only while the next halving would still meet both targets. For
            // 4000x3000 with 1024x768: 4000/1/2=2000 and 3000/1/2=1500 both pass, so the scale
            // becomes 2; then 4000/2/2=1000 is below 1024, so it stops at 2.
            while (boundsOptions.outWidth / scale / 2 >= WIDTH && boundsOptions.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;

            }

            // Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // inSampleSize takes the power of two computed above, so the decoder reads every
            // scale-th pixel in each direction.
            decodeOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream( f )) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
        }
        // Reached only when an IOException was caught; callers that pass the result on to rotation
        // or scaling have no null check.
        return null;
    }






    /**
     * Shows the rationale for camera access, with an action that asks for the permission again; it
     * is used both before the first request and after a denial.
     */
    private void explain() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askForPermission();
            }
        }).show();
    }

    /**
     * Shows the same rationale text as explain, but its action asks again for read storage
     * permission.
     */
    private void explain2() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askForPermission2();
            }
        }).show();
    }

    /**
     * Handles the answers to the read and camera requests. On a grant it starts the same picker or
     * capture flow as the button would have. On a denial it shows the rationale again, or, when
     * the system will no longer show it, offers the settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
        {
            // Only the first entry is checked, because each request here asks for a single
            // permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {

                // The parsed value is not used here, but the parse still requires NOMRACE to be
                // numeric.
                int read = Integer.parseInt(NOMRACE);



                // Same picker as the gallery button, with the same code 100, so the result goes
                // through the gallery branch of onActivityResult.
                Intent galleryIntent = new Intent( Intent.ACTION_PICK );
                galleryIntent.setType( "image/*" );
                startActivityForResult( galleryIntent, 100 );
            }
            else
            {
                // After a denial, a false rationale flag is taken to mean the dialog can no longer
                // be shown, so the settings shortcut is offered instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, permissions[0]))
                {
                    displayOptions();
                }
                else {
                    explain2();
                }
            }
        }

        // This check is not an else of the one above, but the two codes differ, so at most one
        // branch runs.
        if(requestCode == MY_PERMISSIONS_REQUEST_CAMERA)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                int read = Integer.parseInt(NOMRACE);
                final File f1 = Fonction.recupf1(Affichelepoisson.this, read);

                Log.i("Photogetcam", " CLIC");



                // Repeats the camera launch from the camera button: it grants URI access to each
                // camera app and sets EXTRA_OUTPUT to f1 under code 1888.
                Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                List<ResolveInfo> resInfoList =
                        getPackageManager()
                                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName,
                            FileProvider.getUriForFile(Affichelepoisson.this, "com.elneren.fishing.provider", f1),Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(Affichelepoisson.this, "com.elneren.fishing.provider", f1)
                );


                startActivityForResult( cameraIntent, 1888 );
            }
            else {
                // Same denial handling as for the read permission, but it falls back to the camera
                // rationale.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Affichelepoisson.this, permissions[0]))
                {
                    displayOptions();
                }
                else {
                    explain();
                }
            }
        }
        // Forwarded for every request code, after the branches above have run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Offers a Snackbar action that opens this app's system settings page, where the user can
     * grant a permission the request dialog can no longer ask for.
     */
    private void displayOptions() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The package URI built from the app's own package name makes the settings
                        // screen open on this app.
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        final Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                }).show();
    }

    /**
     * Each request asks for one permission only, which the grantResults[0] checks in
     * onRequestPermissionsResult depend on.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(Affichelepoisson.this,new String[] {Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);
    }

    /**
     * The result arrives under MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE and opens the gallery
     * picker when access is granted.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(Affichelepoisson.this,new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }

    protected void onActivityResultt(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

    }

    /**
     * The answer to this write request comes back with code 4, which onRequestPermissionsResult
     * does not act on.
     */
    private void askForPermission4() {
        ActivityCompat.requestPermissions(Affichelepoisson.this,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Rationale for write storage access, using its own message string; its action re-requests the
     * permission through askForPermission4.
     */
    private void explain4() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d3), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askForPermission4();
            }
        }).show();
    }


    }
