/*
 * Settings screen for the app: it loads the stored preferences from TpoissonBDD when created,
 * shows them in radio buttons, checkboxes and the background picker, and writes each change back
 * with an open/update/close round trip on the helper. Each settings section folds open and shut
 * when its header is tapped, and a boolean per section tracks its state. A chat profile picture
 * comes from the camera or the gallery, passes through onActivityResult and decodeFile, is sent as
 * Base64 JPEG to Envoiphototchat and is kept in the "temp" file. Import and export copy the
 * database file byte for byte to and from one backup file.
 */
package com.elneren.fishing;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class Config extends Activity {

    LinearLayout gallery1, camera1, donneelayout;
    EditText pseudo;
    /**
     * Bitmap shown in imagetchat. It stays null until a "temp" picture file is found in onCreate
     * or a picture comes back in onActivityResult. A tap on the image replaces it with a rotated
     * copy.
     */
    Bitmap imagetchatarrive;
    /**
     * Profile picture view. Tapping it rotates the picture, but only while testphoto is true.
     */
    ImageView imagetchat;
    /**
     * Background style picker. setup() configures it with values 1 to 10, one for each drawable
     * choice.
     */
    NumberPicker numberpicker1;
    /**
     * Root scroll view, whose background is the user's chosen gradient. onCreate also uses it as
     * the Snackbar anchor, through parentLayout.
     */
    ScrollView scrol;
    int fond; //Sauvegarde du current background
    /**
     * radioButton1/radioButton2 map to stored unit values 1 and 2, and radioButton3/radioButton4
     * map to stored menu values 0 and 1.
     */
    RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    RadioGroup groupgenre;
    CheckBox check1, check2;
    /**
     * Assigned nowhere in this class. The device ID the tasks use is in android_id.
     */
    String idandroid;
    /**
     * imageenvoi holds the Base64 text of the last JPEG compressed for Envoiphototchat, and keeps
     * it until the next picture replaces it.
     */
    String COLOR, imageenvoi;
    TextView menuunit2,importer, exporter, donnee, donneebar, menunotiff;
    TextView menucouleur2, menutchat2;
    LinearLayout menuimportexport, menuimportexportlayout, donneebarlayout, menumode2layout, menumode, menunotification;
    /**
     * Each flag records whether its folding section is open. onCreate sets them all to false to
     * match the GONE layouts, so the first tap on a header opens its section.
     */
    boolean menuunit2bool, menuimportexportlayoutbool, menudonnee, menumodee, menunotif;
    LinearLayout menuunit2layout, menucouleurlayout, menutchatlayout;
    /**
     * Same open/closed flags for the colour and chat sections.
     */
    boolean menucouleur2bool, menutchat;
    TextView textcarre;
    /**
     * Set to true only in onCreate, when a "temp" picture file already exists. It gates the
     * rotate-on-tap handler, so rotation needs a loaded bitmap in imagetchatarrive.
     */
    boolean testphoto;
    AlertDialog.Builder builderr;

    /**
     * Window root view, passed to Envoi2 and Envoi3 when they are constructed. It is fetched again
     * before each Envoi2 start.
     */
    private View myView;
    /**
     * Settings.Secure.ANDROID_ID of the device. It is the first argument of every Envoi2, Envoi3
     * and Envoiphototchat task started here.
     */
    private String android_id;
    String pseudotchat;
    /**
     * Handles of the most recently started tasks. Each new start overwrites the previous
     * reference, and the code never reads these fields back.
     */
    AsyncTask<Object, Integer, Void> envoiprofil, statuttchat;
    /**
     * Anchor view for every Snackbar in explain, explain2 and displayOptions.
     */
    View parentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config);
        Log.i("OnCreate","Creation affiche les poissons");
        parentLayout = findViewById(R.id.scrol);
        imagetchatarrive=null;
        // Runs before any file is used. That covers the "temp" picture lookup near the end of this
        // method and every camera or gallery launch.
        Fonction.creerdossier(Config.this);

        gallery1 = findViewById(R.id.gallery1);
        camera1 = findViewById(R.id.camera1);
        menuunit2 = findViewById(R.id.menuunit2);
        menucouleur2 = findViewById(R.id.menucouleur2);

        groupgenre = findViewById(R.id.radiogenre);
        scrol = findViewById(R.id.scrol);
        menuunit2layout = findViewById(R.id.menuunit2layout);
        menuimportexport = findViewById(R.id.menuimportexport);
        menucouleurlayout = findViewById(R.id.menucouleurlayout);
        menuimportexportlayout = findViewById(R.id.menuimportexportlayout);
        importer = findViewById(R.id.importer);
        exporter = findViewById(R.id.exporter);
        menutchat2 = findViewById(R.id.menutchat2);
        menutchatlayout = findViewById(R.id.menutchatlayout);
        pseudo = findViewById(R.id.pseudo);
        imagetchat = findViewById(R.id.imagetchat);
        menunotiff=findViewById(R.id.menunotif);
        menunotification=findViewById(R.id.menunotification);
        check1 = findViewById(R.id.checkBoxnotif);
        check2 = findViewById(R.id.checkBoxnotif2);
        textcarre = findViewById(R.id.textcarre);
        // setup() binds numberpicker1 and installs its listener. That listener sets the background
        // of scrol, which is already assigned above.
        setup();

        donnee = findViewById(R.id.donnee);
        donneebar = findViewById(R.id.donneebar);
        donneebarlayout = findViewById(R.id.donneebarlayout);
        donneelayout = findViewById(R.id.donneelayout);
        // Same id as the lookup above, so this reassigns the same view.
        menunotification = findViewById(R.id.menunotification);
        menumode2layout = findViewById(R.id.menumode2layout);
        menumode = findViewById(R.id.menumode);

        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButtonmenu);
        radioButton4 = findViewById(R.id.radioButtonmenu2);

        // Every folding section starts hidden. GONE removes it from layout so it takes no space.
        // The flags set just below mirror this hidden state.
        menuunit2layout.setVisibility(View.INVISIBLE);
        menuunit2layout.setVisibility(View.GONE);
        menumode2layout.setVisibility(View.INVISIBLE);
        menumode2layout.setVisibility(View.GONE);
        menucouleurlayout.setVisibility(View.INVISIBLE);
        menucouleurlayout.setVisibility(View.GONE);
        menuimportexportlayout.setVisibility(View.INVISIBLE);
        menuimportexportlayout.setVisibility(View.GONE);
        menutchatlayout.setVisibility(View.INVISIBLE);
        menutchatlayout.setVisibility(View.GONE);
        menunotification.setVisibility(View.INVISIBLE);
        menunotification.setVisibility(View.GONE);
        donneelayout.setVisibility(View.INVISIBLE);
        donneelayout.setVisibility(View.GONE);

        menuunit2bool = false;
        menucouleur2bool = false;
        menumodee = false;
        menuimportexportlayoutbool = false;
        menudonnee = false;
        menutchat = false;
        menunotif=false;

        // One helper instance shared by onCreate and by every listener that captures it. Each
        // access below is bracketed by open() and close().
        final TpoissonBDD poissonscountrace = new TpoissonBDD(this);
        poissonscountrace.open();
        int getunit = poissonscountrace.getunit();
        int getmenu = poissonscountrace.getmenu();
        String getcolor = poissonscountrace.getcolor();
        poissonscountrace.close();

        // Stored menu mode 0 selects radioButton3 and 1 selects radioButton4. Any other value
        // leaves both as the layout defines them. The selected option gets one text colour and the
        // other option gets the second colour; every handler in this class uses the same pair.
        if (getmenu == 0) {
            radioButton3.setChecked(true);
            radioButton4.setChecked(false);
            radioButton3.setTextColor(Color.parseColor("#31B404"));
            radioButton4.setTextColor(Color.parseColor("#B40404"));
        } else if (getmenu == 1) {
            radioButton4.setChecked(true);
            radioButton4.setTextColor(Color.parseColor("#31B404"));
            radioButton3.setChecked(false);
            radioButton3.setTextColor(Color.parseColor("#B40404"));
        }
        // Fires on any check change in groupgenre. Only radioButton3 and radioButton4 are
        // examined: whichever is checked is written as menu 0 or 1, and if neither is checked
        // nothing is stored.
        groupgenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean checked3 = radioButton3.isChecked();
                boolean checked4 = radioButton4.isChecked();

                if (checked3) {
                    radioButton3.setTextColor(Color.parseColor("#31B404"));
                    radioButton4.setTextColor(Color.parseColor("#B40404"));
                    poissonscountrace.open();
                    poissonscountrace.updatemenu(0);
                    poissonscountrace.close();

                }
                if (checked4) {
                    radioButton4.setTextColor(Color.parseColor("#31B404"));
                    radioButton3.setTextColor(Color.parseColor("#B40404"));
                    poissonscountrace.open();
                    poissonscountrace.updatemenu(1);
                    poissonscountrace.close();
                }
            }
        });

        // Stored unit 1 selects radioButton1 and 2 selects radioButton2. Any other value leaves
        // the buttons untouched. The click handlers further down write these same two values back.
        if (getunit == 1) {
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
            radioButton1.setTextColor(Color.parseColor("#31B404"));
            radioButton2.setTextColor(Color.parseColor("#B40404"));
        } else if (getunit == 2) {
            radioButton2.setChecked(true);
            radioButton2.setTextColor(Color.parseColor("#31B404"));
            radioButton1.setChecked(false);
            radioButton1.setTextColor(Color.parseColor("#B40404"));
        }

        // The stored colour is a drawable resource id saved as text by setup() through
        // updatecolor2. Text that does not parse leaves the gradient default in place. For
        // example, "abc" fails to parse, so the first branch below still applies the default
        // gradient.
        int background = R.drawable.gradient;
        try {
            background = Integer.parseInt(getcolor);
        } catch (NumberFormatException e) {
        }
        // A stored "0" or empty string means no background was ever picked, so the default
        // gradient is used.
        if (getcolor.toString() != null && !getcolor.equals("0") && getcolor.toString() != "" && !getcolor.isEmpty()) {
            scrol.setBackgroundResource(background);
        }
        else {
            scrol.setBackgroundResource(R.drawable.gradient);
        }
        testphoto = false;

        poissonscountrace.open();
        // The stored flag is text and is parsed with no catch, so a non-numeric value throws here.
        // "1" checks check1 and "0" unchecks it, the same strings its click handler writes.
        int idcheck1volume = Integer.parseInt(poissonscountrace.getcheckvoir());
        poissonscountrace.close();
        Log.v("Nombre check1", idcheck1volume +"");
        if (idcheck1volume == 1) {
            check1.setChecked(true);
            check1.setTextColor(Color.parseColor("#31B404"));
        } else if (idcheck1volume == 0) {
            check1.setChecked(false);
            check1.setTextColor(Color.parseColor("#B40404"));
        }

        poissonscountrace.open();
        // Same scheme for the second notification flag. It is read as text and "1"/"0" map to
        // checked/unchecked.
        int idcheck2volume = Integer.parseInt(poissonscountrace.getchecktchatpv());
        Log.v("Nombre check12", idcheck2volume+"");
        if (idcheck2volume == 1) {
            check2.setChecked(true);
            check2.setTextColor(Color.parseColor("#31B404"));
        } else if (idcheck2volume == 0) {
            check2.setChecked(false);
            check2.setTextColor(Color.parseColor("#B40404"));
        }

        // Device ID that identifies this device to every task started from this screen.
        android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.v("Nombre aléatoire", android_id+"");

        myView =  this.getWindow().getDecorView().getRootView();
        // Envoi3 starts only when a connected network exists. With no network the status task is
        // simply not run.
        if (isNetworkAvailable()) {
            statuttchat = new Envoi3(this, myView).execute(android_id);
        }

        // Reacts to every edit of the pseudonym, so each keystroke goes through onTextChanged.
        // Until the chat conditions are accepted, each edit shows the conditions dialog instead.
        pseudo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int sart, int before, int count) {

                // A fresh helper for each change. It is final so the dialog's accept handler can
                // reopen it.
                final TpoissonBDD poissonscountracez = new TpoissonBDD(Config.this);
                poissonscountracez.open();
                int conditionchat = poissonscountracez.getcondition();
                poissonscountracez.close();

                // getcondition() 0 means the conditions were never accepted. The dialog is shown
                // and the method returns, so the text typed so far is not passed on.
                if(conditionchat==0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Config.this, android.R.style.Theme_Material_Dialog_Alert);

                    // Dialog body made from four string resources separated by blank lines. The
                    // camera and gallery handlers build the same text.
                    String current = "\n" + getResources().getString(R.string.vv2) + "\n" + "\n" + getResources().getString(R.string.vv3) + "\n" + "\n" + getResources().getString(R.string.vv4) + "\n" + "\n" + getResources().getString(R.string.vv5);
                    builder.setTitle(getResources().getString(R.string.vv1))
                            .setMessage(current)

                            .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    poissonscountracez.open();
                                    // Records acceptance. The change that opened the dialog is
                                    // still not sent; only a later edit, made once getcondition()
                                    // no longer returns 0, reaches the else branch.
                                    poissonscountracez.updatecondiction();
                                    poissonscountracez.close();

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Declining changes nothing stored, so the next edit or
                                    // picture tap shows the dialog again.
                                    dialog.cancel();
                                }
                            });


                    builder.create().show();
                    return;
                }
                else{


                    // The device ID is read again so the task gets a current value.
                    android_id = Settings.Secure.getString(Config.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.v("Nombre aléatoire", android_id+"");


                    pseudotchat=pseudo.getText().toString();

                    myView =  Config.this.getWindow().getDecorView().getRootView();

                    // Starts a new Envoi2 task for each text change, carrying the device ID and
                    // the whole current text of the field.
                    envoiprofil = new Envoi2(Config.this, myView).execute(android_id, pseudotchat);

                    // Writes through the shared onCreate helper, not the per-change one used
                    // above.
                    poissonscountrace.open();
                    poissonscountrace.updatechatok();
                    poissonscountrace.close();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Restores the saved profile picture at full size. Only this path enables rotation through
        // testphoto.
        File f1s = Fonction.recupf1s(Config.this, "temp");

        if (f1s.exists()) {
            imagetchatarrive = BitmapFactory.decodeFile(f1s.toString());
            imagetchat.setImageBitmap(imagetchatarrive);
            testphoto = true;
        }

        // Each tap turns the picture a quarter turn clockwise. For example, a 300x200 bitmap
        // becomes 200x300. The result goes to Envoiphototchat and overwrites the "temp" file, so
        // the rotation persists the next time the screen opens.
        imagetchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testphoto) {
                    int width = imagetchatarrive.getWidth();
                    int height = imagetchatarrive.getHeight();
                    Log.v("Image weight",width+"");
                    Log.v("Image height",height+"");
                    Matrix matrix = new Matrix();
                    // The final createBitmap argument is true, which asks for filtering while the
                    // bitmap is transformed.
                    matrix.preRotate(90);
                    imagetchatarrive = Bitmap.createBitmap(imagetchatarrive, 0, 0, width, height, matrix, true);
                    imagetchat.setImageBitmap(imagetchatarrive);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Maximum JPEG quality, so repeated rotations do not compress the picture more
                    // with each tap.
                    imagetchatarrive.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    try {
                        stream.close();
                        stream = null;
                        // Base64.DEFAULT inserts line breaks in the output, and the string is
                        // passed on as produced.
                        imageenvoi = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The task receives the device ID read in onCreate and the freshly encoded
                    // picture.
                    envoiprofil = new Envoiphototchat(Config.this).execute(android_id, imageenvoi);
                    try {
                        File z = Fonction.recupf1s(Config.this, "temp");
                        FileOutputStream out = null;
                        // Opening a FileOutputStream truncates the existing "temp" file, and the
                        // rotated JPEG replaces it.
                        out = new FileOutputStream(z);
                        imagetchatarrive.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();                                    // flush and close the FileOutputStream
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Camera path. The conditions check comes first, then the CAMERA permission check, then
        // the capture launch. When permission is missing, the rationale Snackbar or the system
        // request is shown instead, and onRequestPermissionsResult finishes the launch once
        // permission is granted.
        camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper, final so the dialog's accept handler can reopen it.
                final TpoissonBDD poissonscountracez = new TpoissonBDD(Config.this);
                poissonscountracez.open();
                int conditionchat = poissonscountracez.getcondition();
                poissonscountracez.close();

                // Conditions not accepted yet: the dialog is shown and the camera is not opened on
                // this tap.
                if(conditionchat==0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Config.this, android.R.style.Theme_Material_Dialog_Alert);

                    String current = "\n" + getResources().getString(R.string.vv2) + "\n" + "\n" + getResources().getString(R.string.vv3) + "\n" + "\n" + getResources().getString(R.string.vv4) + "\n" + "\n" + getResources().getString(R.string.vv5);
                    builder.setTitle(getResources().getString(R.string.vv1))
                            .setMessage(current)

                            .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    poissonscountracez.open();
                                    poissonscountracez.updatecondiction();
                                    poissonscountracez.close();

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Declining leaves the condition at 0, so the next tap shows
                                    // the dialog again.
                                    dialog.cancel();
                                }
                            });


                    builder.create().show();
                    return;
                }
                else{

                    // When permission is missing, Android reports whether a rationale should be
                    // shown. If so, explain() offers a retry; otherwise the system request dialog
                    // opens directly.
                    if (ActivityCompat.checkSelfPermission(Config.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Config.this,
                                Manifest.permission.CAMERA)) {
                            explain();
                        } else {
                            askForPermission();

                        }

                    } else {
                        File f1s = Fonction.recupf1s(Config.this, "temp");
                        Log.i("Photogetcam"," CLIC");
                        Intent putPictureInFile = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Grants read and write access on the "temp" file's content URI to every
                        // activity that can handle the capture intent. That lets whichever camera
                        // app the user picks write the photo into that URI.
                        for (ResolveInfo resolveInfo : Config.this.getPackageManager().queryIntentActivities(putPictureInFile, PackageManager.MATCH_DEFAULT_ONLY)){
                            String packageName = resolveInfo.activityInfo.packageName;
                            Config.this.grantUriPermission(packageName, FileProvider.getUriForFile(Config.this, "com.elneren.fishing.provider", f1s), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The camera writes the full-size photo straight into the "temp" file.
                        // onActivityResult then reads it from there under request code 1888.
                        Uri outputFileUri = FileProvider.getUriForFile(Config.this, "com.elneren.fishing.provider",f1s);
                        putPictureInFile.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(putPictureInFile, 1888);
                    }

                }

            }
        });

        // Gallery path. The conditions check comes first, then the READ_EXTERNAL_STORAGE check,
        // then an image pick under request code 100. onActivityResult matches that code.
        gallery1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh helper, final so the dialog's accept handler can reopen it.
                final TpoissonBDD poissonscountracez = new TpoissonBDD(Config.this);
                poissonscountracez.open();
                int conditionchat = poissonscountracez.getcondition();
                poissonscountracez.close();

                // Conditions not accepted yet: the dialog is shown and the gallery is not opened
                // on this tap.
                if(conditionchat==0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Config.this, android.R.style.Theme_Material_Dialog_Alert);

                    String current = "\n" + getResources().getString(R.string.vv2) + "\n" + "\n" + getResources().getString(R.string.vv3) + "\n" + "\n" + getResources().getString(R.string.vv4) + "\n" + "\n" + getResources().getString(R.string.vv5);
                    builder.setTitle(getResources().getString(R.string.vv1))
                            .setMessage(current)

                            .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    poissonscountracez.open();
                                    poissonscountracez.updatecondiction();
                                    poissonscountracez.close();

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Declining leaves the condition at 0, so the next tap shows
                                    // the dialog again.
                                    dialog.cancel();
                                }
                            });


                    builder.create().show();
                    return;
                }
                else{

                    // When permission is missing, a rationale Snackbar is shown through explain2()
                    // if Android asks for one; otherwise the system request opens with code 2.
                    if (ActivityCompat.checkSelfPermission(Config.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Config.this,
                                READ_EXTERNAL_STORAGE)) {
                            explain2();
                        } else {
                            askForPermission2();
                        }

                    } else {
                        Log.i("Photogetgallery"," CLIC");
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        // The image MIME type limits the picker to images. The chosen item's URI
                        // comes back in the result intent.
                        intent.setType("image/*");
                        startActivityForResult(intent, 100);
                    }
                }
            }

        });

        // Every header listener follows this pattern. When the flag is true, the section is hidden
        // and the flag cleared; otherwise it is shown and the flag set. Each tap toggles the
        // section.
        menuunit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuunit2bool) {
                    menuunit2layout.setVisibility(View.INVISIBLE);
                    menuunit2layout.setVisibility(View.GONE);
                    menuunit2bool = false;
                } else if (menuunit2bool == false) {
                    menuunit2layout.setVisibility(View.VISIBLE);
                    menuunit2bool = true;
                }
            }
        });

        // Folds the menu-mode section open or shut.
        menumode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menumodee) {
                    menumode2layout.setVisibility(View.INVISIBLE);
                    menumode2layout.setVisibility(View.GONE);
                    menumodee = false;
                } else if (menumodee == false) {
                    menumode2layout.setVisibility(View.VISIBLE);
                    menumodee = true;
                }
            }
        });

        // Folds the notification section open or shut.
        menunotiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menunotif) {
                    menunotification.setVisibility(View.INVISIBLE);
                    menunotification.setVisibility(View.GONE);
                    menunotif = false;
                } else if (menunotif == false) {
                    menunotification.setVisibility(View.VISIBLE);
                    menunotif = true;
                }
            }
        });

        // The chat section opens only with a connected network. Without one, a toast is shown and
        // the flag stays false, so the next tap tries again.
        menutchat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menutchat) {
                    menutchatlayout.setVisibility(View.INVISIBLE);
                    menutchatlayout.setVisibility(View.GONE);
                    menutchat = false;
                } else if (menutchat == false) {
                    if(isNetworkAvailable()){
                        menutchatlayout.setVisibility(View.VISIBLE);
                        menutchat = true;
                    }
                    else{
                        Toast.makeText(Config.this, getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Folds the background colour section open or shut.
        menucouleur2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menucouleur2bool) {
                    menucouleurlayout.setVisibility(View.INVISIBLE);
                    menucouleurlayout.setVisibility(View.GONE);
                    menucouleur2bool = false;
                } else if (menucouleur2bool == false) {
                    menucouleurlayout.setVisibility(View.VISIBLE);
                    menucouleur2bool = true;
                }
            }
        });
        // Folds the import/export section open or shut.
        menuimportexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuimportexportlayoutbool) {
                    menuimportexportlayout.setVisibility(View.INVISIBLE);
                    menuimportexportlayout.setVisibility(View.GONE);
                    menuimportexportlayoutbool = false;
                } else if (menuimportexportlayoutbool == false) {
                    menuimportexportlayout.setVisibility(View.VISIBLE);
                    menuimportexportlayoutbool = true;
                }
            }
        });

        // Asks for confirmation, then deletes the files directly inside three data folders: the
        // two directories from Fonction and a video folder on external storage. The folders
        // themselves are kept. File.delete() does not remove a non-empty subdirectory, so nested
        // folders that contain files remain.
        donnee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
                builder.setTitle(getString(R.string.donee2));
                builder.setMessage(getString(R.string.donee3));

                builder.setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File dir = Fonction.recupmenutchat(Config.this);
                        if (dir.exists() && dir.isDirectory()) {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }
                        }
                        dir = Fonction.recupmenutvoir(Config.this);
                        if (dir.exists() && dir.isDirectory()) {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }
                        }
                        // This folder path is built from external storage, not from a Fonction
                        // helper.
                        dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/video/" );
                        if (dir.exists() && dir.isDirectory()) {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }

                        }

                    }
                });
                builder.setNegativeButton(getString(R.string.non), null);
                builder.create().show();
            }

        });

        // Tapping the data bar folds the data section open or shut.
        donneebarlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menudonnee) {
                    donneelayout.setVisibility(View.INVISIBLE);
                    donneelayout.setVisibility(View.GONE);
                    menudonnee = false;
                } else if (menudonnee == false) {
                    donneelayout.setVisibility(View.VISIBLE);
                    menudonnee = true;
                }
            }
        });

        // Both branches leave the same result: radioButton1 checked, radioButton2 unchecked, the
        // colours swapped and unit 1 stored. A click on a radio button normally leaves it checked,
        // so the first branch is the usual one.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (radioButton1.isChecked()) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    radioButton2.setTextColor(Color.parseColor("#B40404"));
                    radioButton1.setTextColor(Color.parseColor("#31B404"));
                    poissonscountrace.open();
                    poissonscountrace.updateunit(1);
                    poissonscountrace.close();
                } else if (radioButton1.isChecked() == false) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    poissonscountrace.open();
                    radioButton2.setTextColor(Color.parseColor("#B40404"));
                    radioButton1.setTextColor(Color.parseColor("#31B404"));
                    poissonscountrace.updateunit(1);
                    poissonscountrace.close();
                }
            }
        });

        // Mirror of the radioButton1 handler: every path ends with radioButton2 checked and unit 2
        // stored.
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (radioButton2.isChecked()) {
                    radioButton2.setChecked(true);
                    radioButton1.setChecked(false);
                    poissonscountrace.open();
                    poissonscountrace.updateunit(2);
                    poissonscountrace.close();
                    radioButton1.setTextColor(Color.parseColor("#B40404"));
                    radioButton2.setTextColor(Color.parseColor("#31B404"));
                } else if (radioButton2.isChecked() == false) {
                    radioButton1.setTextColor(Color.parseColor("#B40404"));
                    radioButton2.setTextColor(Color.parseColor("#31B404"));
                    radioButton2.setChecked(true);
                    radioButton1.setChecked(false);
                    poissonscountrace.open();
                    poissonscountrace.updateunit(2);
                    poissonscountrace.close();
                }
            }
        });

        // Stores "1" or "0" as text, the form onCreate parses. Unchecking also stops Serviceed if
        // it is running; checking it does not start the service here.
        check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                if (check1.isChecked()) {
                    // Checked: stores "1" and applies the selected colour.
                    Log.v("CHECK", "checked");
                    poissonscountrace.open();
                    poissonscountrace.updatecheckvoir("1");
                    poissonscountrace.close();
                    check1.setTextColor(Color.parseColor("#31B404"));
                } else {
                    // Unchecked: stores "0" and stops Serviceed if the running-service scan finds
                    // it.
                    Log.v("CHECK", "nochecked");
                    poissonscountrace.open();
                    poissonscountrace.updatecheckvoir("0");
                    if (isMyServiceRunning()) {
                        stopService(new Intent(Config.this, Serviceed.class));
                    }
                    check1.setTextColor(Color.parseColor("#B40404"));
                    poissonscountrace.close();

                }
            }
        });

        // Same scheme for the second flag, stored through updatechecktchatpv. Unchecking stops
        // Serviceeed if it is running.
        check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                if (check2.isChecked()) {
                    Log.v("CHECK2", "checked");
                    poissonscountrace.open();
                    poissonscountrace.updatechecktchatpv("1");
                    check2.setTextColor(Color.parseColor("#31B404"));
                    poissonscountrace.close();
                } else {
                    // The service is stopped before the flag is written, the reverse of check1's
                    // order.
                    Log.v("CHECK2", "nochecked");
                    if (isMyServiceRunning2()) {
                        stopService(new Intent(Config.this, Serviceeed.class));
                    }
                    poissonscountrace.open();
                    poissonscountrace.updatechecktchatpv("0");
                    check2.setTextColor(Color.parseColor("#B40404"));
                    poissonscountrace.close();

                }
            }
        });

        // Restoring from the backup file happens only after the user confirms in this dialog.
        importer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
                builder.setTitle(getString(R.string.importt));
                builder.setMessage(getString(R.string.importt2));

                builder.setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        importDB();
                    }
                });
                builder.setNegativeButton(getString(R.string.non), null);
                builder.create().show();
            }
        });
        // Copying the database to the backup file happens only after the user confirms in this
        // dialog.
        exporter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Config.this);
                builder.setTitle(getString(R.string.sauvv));
                builder.setMessage(getString(R.string.sauvv2));

                builder.setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        exportDB();
                    }
                });
                builder.setNegativeButton(getString(R.string.non), null);
                builder.create().show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.i("OnBackPressed","Retour ou Fini");
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();

    }
    @Override
    public void onDestroy() {
        Log.i("OnDestroy","Destruction affichelespoissons");
        super.onDestroy();

    }
    /**
     * Sets up the background picker. Values 1 to 10 map to the ten labels in order, so value 1
     * shows "Default" and value 10 shows "Style 9". Each value stores its drawable id through
     * updatecolor2, which onCreate reads back with getcolor. The picker is not moved to match the
     * stored background.
     */
    public void setup() {
        numberpicker1 = findViewById(R.id.numberpicker1);
        // The label array has ten entries to match the range set below: 10 minus 1 plus 1 gives 10
        // values. A different label count would have to change together with that range.
        numberpicker1.setDisplayedValues(new String[] { "Default", "Style 1", "Style 2", "Style 3", "Style 4", "Style 5", "Style 6", "Style 7", "Style 8","Style 9" });
        numberpicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i("NUMBER", String.valueOf(newVal));
                // Each case repeats the same three steps: apply the drawable to scrol, remember it
                // in fond, then store its id. Only the drawable differs between cases.
                switch (newVal) {
                    case 1:
                        Log.d("Cas 1", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradient);
                        TpoissonBDD pois5 = new TpoissonBDD(Config.this);
                        pois5.open();
                        fond = R.drawable.gradient;
                        pois5.updatecolor2(fond);
                        pois5.close();
                        break;

                    case 2:
                        Log.d("Cas 2", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientgris);
                        TpoissonBDD pois6 = new TpoissonBDD(Config.this);
                        pois6.open();
                        fond = R.drawable.gradientgris;
                        pois6.updatecolor2(fond);
                        pois6.close();
                        break;
                    case 3:
                        Log.d("Cas 3", newVal + "");
                        TpoissonBDD pois7 = new TpoissonBDD(Config.this);
                        scrol.setBackgroundResource(R.drawable.gradientjaune);
                        pois7.open();
                        fond = R.drawable.gradientjaune;
                        pois7.updatecolor2(fond);
                        pois7.close();
                        break;
                    case 4:
                        Log.d("Cas 4", newVal + "");
                        TpoissonBDD pois8 = new TpoissonBDD(Config.this);
                        scrol.setBackgroundResource(R.drawable.gradientorange);
                        fond = R.drawable.gradientorange;
                        pois8.open();
                        pois8.updatecolor2(fond);
                        pois8.close();
                        break;
                    case 5:
                        Log.d("Cas 5", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientrose);
                        TpoissonBDD pois9 = new TpoissonBDD(Config.this);
                        pois9.open();
                        fond = R.drawable.gradientrose;
                        pois9.updatecolor2(fond);
                        pois9.close();
                        break;
                    case 6:
                        Log.d("Cas 6", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientvert);
                        TpoissonBDD pois12 = new TpoissonBDD(Config.this);
                        pois12.open();
                        fond = R.drawable.gradientvert;
                        pois12.updatecolor2(fond);
                        pois12.close();
                        break;
                    case 7:
                        Log.d("Cas 6", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientvertjaune);
                        TpoissonBDD pois13 = new TpoissonBDD(Config.this);
                        pois13.open();
                        fond = R.drawable.gradientvertjaune;
                        pois13.updatecolor2(fond);
                        pois13.close();
                        break;
                    case 8:
                        Log.d("Cas 7", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientbleujaune);
                        TpoissonBDD pois14 = new TpoissonBDD(Config.this);
                        pois14.open();
                        fond = R.drawable.gradientbleujaune;
                        pois14.updatecolor2(fond);
                        pois14.close();
                        break;
                    case 9:
                        Log.d("Cas 8", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradientjaunerouge);
                        TpoissonBDD pois15 = new TpoissonBDD(Config.this);
                        pois15.open();
                        fond = R.drawable.gradientjaunerouge;
                        pois15.updatecolor2(fond);
                        pois15.close();
                        break;
                    case 10:
                        Log.d("Cas 9", newVal + "");
                        scrol.setBackgroundResource(R.drawable.gradient666);
                        TpoissonBDD pois16 = new TpoissonBDD(Config.this);
                        pois16.open();
                        fond = R.drawable.gradient666;
                        pois16.updatecolor2(fond);
                        pois16.close();
                        break;
                    // Unreachable for values inside the 1 to 10 range.
                    default:
                        break;
                }

            }
        });
        // The range is set after the labels and the listener. The value moves up to 1 here without
        // any user change.
        numberpicker1.setMinValue(1);
        numberpicker1.setMaxValue(10);
    }
    /**
     * Copies the database file from its fixed path into SAUVEGARDE.backup inside a "sauvegarde"
     * folder, 1 KB at a time. If that file already exists it is overwritten. A missing source or
     * any I/O error shows the failure toast and returns. The confirmation dialog appears only
     * after every stream has closed.
     */
    private void exportDB(){
        FileInputStream myInput = null;
        try {
            myInput = new FileInputStream("/data/data/com.elneren.fishing/databases/fishing.db");
            File file = new File("sdcard/Android/data/com.elneren.fishing/sauvegarde");
            // Creates the backup folder, with any missing parents, before the output file is
            // opened inside it.
            if(!file.exists())
                file.mkdirs();
            OutputStream myOutput = new FileOutputStream(file.getPath() + "/SAUVEGARDE.backup");
            byte[] buffer = new byte[1024];
            int length;


            // read() returns -1 at the end of the file, which stops the loop. For example, a
            // 2500-byte database is copied as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }


            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (FileNotFoundException e) {
            Toast.makeText(Config.this, getString(R.string.sauvegardee), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(Config.this, getString(R.string.sauvegardee), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        // Reached only when the copy finishes without an exception. The OK button just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.sauvegardee2))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();




    }

    /**
     * The reverse of exportDB: it overwrites the database file in place with the contents of
     * SAUVEGARDE.backup. A missing backup or any I/O error shows the failure toast and returns;
     * otherwise a success toast is shown.
     */
    private void importDB() {
        try {
            File file = new File("sdcard/Android/data/com.elneren.fishing/sauvegarde");
            InputStream myInput = new FileInputStream(file.getPath() + "/SAUVEGARDE.backup");
            FileOutputStream myOutput = new FileOutputStream("/data/data/com.elneren.fishing/databases/fishing.db");
            byte[] buffer = new byte[1024];
            int length;


            // Same chunked copy as exportDB, ending when read() returns -1.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }


            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (FileNotFoundException e) {
            Toast.makeText(Config.this, getString(R.string.restaure), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(Config.this, getString(R.string.restaure), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        Toast.makeText(Config.this, getString(R.string.restaure2), Toast.LENGTH_LONG).show();
    }

    /**
     * Handles results from both picture sources. Request code 100 is the gallery pick and 1888 is
     * the camera capture. In both cases the picture is shrunk and sent as Base64 JPEG to
     * Envoiphototchat, then saved to the "temp" file and reloaded into imagetchat. Any other code
     * or result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // Empties the recupmenutchat folder on every result, including a cancelled pick or
        // capture.
        File dir = Fonction.recupmenutchat(Config.this);
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        Log.i("GAllery activity result",requestCode+"");
        Log.i("GAllery activity result",resultCode+"");

        // The "temp" file is where the camera writes its capture. Both successful branches also
        // save their result there.
        File f1s2 = Fonction.recupf1s(Config.this, "temp");

        if (resultCode == RESULT_OK && requestCode == 100)
        {
            Log.i("GAllery activity result","Traitement OK");
            // The picker returns the chosen image's content URI. The file path is then read from
            // the MediaStore DATA column.
            Uri selectedImageUri = result.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            // Some providers (cloud pickers, newer devices) give no cursor, no row or no file path:
            // the pick is then dropped.
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // moveToFirst() is false when the query found no row, and getColumnIndex() returns -1
            // when the column is absent. In either case picturePath is null and the pick is
            // dropped.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) {
                return;
            }
            File f = new File(picturePath);
            new File(picturePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Decodes the picture no smaller than about 120 pixels on each side, which keeps the
            // uploaded copy small. A null result, for an unreadable file, drops the pick.
            Bitmap bm = decodeFile(f, 120, 120);
            if (bm == null) {
                return;
            }
            // The sent copy uses quality 80, while the copy saved to "temp" below uses 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byteArray = stream.toByteArray();
            try {
                stream.close();
                stream = null;
                imageenvoi = Base64.encodeToString(byteArray, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            envoiprofil = new Envoiphototchat(Config.this).execute(android_id, imageenvoi);
            try {

                FileOutputStream out = null;
                // Overwrites "temp" with the shrunk picture. On the next onCreate it is restored
                // from here.
                out = new FileOutputStream(f1s2);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The working bitmap is released once it is both sent and saved. The view gets a fresh
            // decode instead.
            bm.recycle();
            bm = null;
            // Reloads from the saved file at a 200-pixel target, so the view shows exactly what
            // was stored. testphoto is not changed here.
            imagetchatarrive = decodeFile(f1s2, 200, 200);
            imagetchat.setImageBitmap(imagetchatarrive);
            Log.i("GAllery activity result","PHOTO OK");

        }
        else if (resultCode == RESULT_OK && requestCode == 1888)
        {
            //Picture from camera
            Log.i("Camera activity result","Traitement OK");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The camera has already written its full-size photo into "temp". This decode shrinks
            // it the same way as the gallery branch.
            Bitmap bm = decodeFile(f1s2, 120, 120);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byteArray = stream.toByteArray();
            try {
                stream.close();
                stream = null;
                imageenvoi = Base64.encodeToString(byteArray, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sends the shrunk camera picture with the device ID, as the gallery branch does.
            envoiprofil = new Envoiphototchat(Config.this).execute(android_id, imageenvoi);



            try {

                FileOutputStream out = null;
                // Replaces the full-size capture in "temp" with the shrunk version, so later loads
                // read the smaller file.
                out = new FileOutputStream(f1s2);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();                                    // flush and close the FileOutputStream
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bm.recycle();
            bm = null;
            // The view is refreshed from the file just written, as in the gallery branch.
            imagetchatarrive = decodeFile(f1s2, 200, 200);
            imagetchat.setImageBitmap(imagetchatarrive);



            Log.i("Camera activity result","PHOTO OK");

        }
        else{
            // Cancelled or failed results from either source end here, with only log output.
            Log.i("PROBLEME PHOTO","PHOTO ERROR");
            Log.e("PROBLEME PHOTO","PHOTO ERROR");}
    }

    //decode image from camera(file to the bitmap)
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
        // Decodes in two passes. The first pass reads only the image size. The second decodes with
        // the largest power-of-two sample size that keeps both sides at or above WIDTH and HIGHT.
        // Each pass opens its own stream because the first pass consumes the input. A missing or
        // unreadable file returns null.
        try {
            //Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }
            int scale = 1;
            // Doubles the scale while halving again would still leave both sides at least the
            // target size. For example, a 4000x3000 image with a 120x120 target stops at 16,
            // giving about 250x187. An image smaller than twice the target on either side keeps a
            // scale of 1.
            while (boundsOptions.outWidth / scale / 2 >= WIDTH && boundsOptions.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;
            }
            //decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;

            try (FileInputStream in = new FileInputStream(f)) {
                // decodeStream can itself return null when the data is not a decodable image.
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * True only when an active network exists and reports itself connected. No active network
     * returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Searches the running services for Serviceed by fully qualified class name. The check1
     * handler uses it to call stopService only when a match is found.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if ("com.elneren.fishing.Serviceed".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same search for Serviceeed, used by the check2 handler.
     */
    private boolean isMyServiceRunning2() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if ("com.elneren.fishing.Serviceeed".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Camera rationale: a Snackbar on the scroll view whose action sends the camera permission
     * request again.
     */
    private void explain() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ask for permission again
                askForPermission();

            }
        }).show();
    }
    /**
     * Storage rationale: the same Snackbar text and action, but the action requests storage access
     * again.
     */
    private void explain2() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ask for permission again
                askForPermission2();

            }
        }).show();
    }
    /**
     * Request code 2 is storage, from askForPermission2, and 1 is camera, from askForPermission.
     * On a grant, the matching launch runs at once, so the user does not tap again. The camera
     * block repeats the launch code in the camera1 handler, so changes must be made in both. An
     * empty grantResults, from an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Storage granted: opens the gallery pick directly under request code 100.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Fonction.creerdossier(Config.this);
                Log.i("Photogetgallery"," CLIC");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 100);

            } else {
                // Storage refused: if Android still allows a rationale, it is shown again;
                // otherwise the user is sent toward app settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    explain2();
                } else {
                    //First time asking for permission
                    //Or phone Settings once clicked on "Never Ask In Again" button
                    displayOptions();
                }
            }
        }
        // Camera granted: grants the capture apps access to the "temp" URI and launches the
        // capture under 1888, as the camera1 handler does.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Fonction.creerdossier(Config.this);
                File f1s = Fonction.recupf1s(Config.this, "temp");
                Log.i("Photogetcam"," CLIC");
                Intent putPictureInFile = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                for (ResolveInfo resolveInfo : Config.this.getPackageManager().queryIntentActivities(putPictureInFile, PackageManager.MATCH_DEFAULT_ONLY)){
                    String packageName = resolveInfo.activityInfo.packageName;
                    Config.this.grantUriPermission(packageName, FileProvider.getUriForFile(Config.this, "com.elneren.fishing.provider", f1s), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                Uri outputFileUri = FileProvider.getUriForFile(Config.this, "com.elneren.fishing.provider", f1s);
                putPictureInFile.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(putPictureInFile, 1888);

            } else {
                // Camera refused: the rationale Snackbar or the settings Snackbar, as in the
                // storage case.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    explain();
                } else {
                    //First time asking for permission
                    //Or phone Settings once clicked on "Never Ask In Again" button
                    displayOptions();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Snackbar whose action opens this app's system details page, built from a "package:" URI of
     * the app's package name. There the user can grant the refused permission by hand.
     */
    private void displayOptions() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d1), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(intent);

            }
        }).show();
    }


    /**
     * Request code 1 must match the camera branch in onRequestPermissionsResult.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }

    /**
     * Request code 2 must match the storage branch in onRequestPermissionsResult.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, 2);
    }




}
