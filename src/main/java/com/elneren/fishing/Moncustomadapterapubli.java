/*
 * Shows the user's own catches, one row per Tpoisson, and lets the user publish a catch. Each row
 * has the species name, size and weight with unit labels, the date, the time and a thumbnail.
 * Every getView call opens TpoissonBDD to read the species name and the unit preference, and
 * writes the results into adapter-wide fields shared by all rows. Tapping a row opens
 * Affichelepoisson and finishes the host activity. Tapping publish shows a one-time yes/no dialog
 * while a database flag is 0; otherwise it checks the network and that no upload is running, then
 * encodes the photo and starts an Envoi task.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * The list is held by reference, not copied, so the caller must call notifyDataSetChanged after
 * changing it.
 */
public class Moncustomadapterapubli extends BaseAdapter {

    LayoutInflater inflater;
    List<Tpoisson> biblio;
    private Context context;

    /**
     * Shared by all rows and overwritten by each getView, so after a scroll they describe the last
     * row bound; the row click sets them again before use.
     */
    String VARNOM;
    String variablenom;
    int VARPOISSON;
    int IDRACE;

    /**
     * Set only when the preference is 1 or 2; any other value keeps the previous labels, which are
     * null at first and then show as the text "null".
     */
    String unitpoids;
    String unitlongueur;

    /**
     * Set when a publish task starts and never reset in this class, so each later publish tap on
     * this adapter shows the publi2 toast.
     */
    AsyncTask<Object, Integer, Void> envoi;

    /**
     * Per-upload values copied from the tapped row just before Envoi starts.
     */
    String idpoissonp, titrepoissonp, taillep, poidsp, idnompoissonp, heurep, datep, imageenvoi, lat, lng, methode, locale, pref, derniertitre;
    int preferenceunit;
    String android_id;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        TextView titre; // titre poisson
        TextView taille; //taille poisson
        TextView taille2; // cm ou inch
        TextView poids; // poids poisson
        TextView poids2; // kg ou lbs
        TextView date;
        TextView heure;
        Button publier;
        int position;
        ImageView imageecran;

    }

    /**
     * The context must be an Activity, because a row click casts it to Activity to finish it.
     */
    public Moncustomadapterapubli(Context context, List<Tpoisson> listep) {
        inflater = LayoutInflater.from(context);
        this.biblio = listep;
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored; otherwise the stored holder is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.affichageitemmpapubli, null);
            holder = new ViewHolder();

            holder.titre = convertView.findViewById(R.id.titre);
            holder.taille = convertView.findViewById(R.id.taille);
            holder.taille2 = convertView.findViewById(R.id.taille2);
            holder.poids = convertView.findViewById(R.id.poids);
            holder.poids2 = convertView.findViewById(R.id.poids2);
            holder.date = convertView.findViewById(R.id.date);
            holder.heure = convertView.findViewById(R.id.heure);
            holder.publier = convertView.findViewById(R.id.publier);
            holder.imageecran = convertView.findViewById(R.id.imagep);

            Log.v("HOLDER", "nouveau");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        Log.v("PUBLI", "le poisson publi : " + biblio.get(position).getpubli());

        // The button ends up GONE and takes no space once the catch is published.
        if (biblio.get(position).getpubli() == 1) {
            holder.publier.setVisibility(View.INVISIBLE);
            holder.publier.setVisibility(View.GONE);

        }

        // Recycled rows need the visibility set both ways; a publi value other than 0 or 1 keeps
        // whatever the recycled view had.
        if (biblio.get(position).getpubli() == 0) {
            holder.publier.setVisibility(View.VISIBLE);

        }


        final int idpoissonrace = biblio.get(position).getnompoisson();
        final int idpoisson = biblio.get(position).getId();

        Log.v("HOLDER IDPOISSONRACE", "ID : " + idpoissonrace);
        final TpoissonBDD racex = new TpoissonBDD(context);

        // Each bind opens the database twice, once for the species name and once, after the
        // thumbnail decode, for the unit preference.
        racex.open();

        variablenom = racex.countraceidnom(idpoissonrace);
        VARNOM = variablenom;


        VARPOISSON = biblio.get(position).getId();

        IDRACE = idpoissonrace;
        racex.close();

        // decodeFile returns null when the file is missing or cannot be decoded, and the row then
        // falls back to the "poisson" drawable below.
        final Bitmap bitmap = decodeFile(Fonction.recupf1t(context, idpoisson), 220, 160);

        racex.open();
        preferenceunit = racex.getunit();
        racex.close();

        // 1 gives kg and cm, 2 gives lbs and inch.
        if (preferenceunit == 1) {
            unitpoids = context.getResources().getString(R.string.kg);
            unitlongueur = context.getResources().getString(R.string.cm);
        } else if (preferenceunit == 2) {
            unitpoids = context.getResources().getString(R.string.lbs);
            unitlongueur = context.getResources().getString(R.string.inch);

        }


        holder.titre.setText("" + variablenom);
        holder.taille.setText("" + biblio.get(position).gettaille());
        holder.taille2.setText("" + unitlongueur);
        holder.poids.setText("" + biblio.get(position).getpoids());
        holder.poids2.setText("" + unitpoids);
        holder.date.setText("" + biblio.get(position).getdate());
        holder.heure.setText("" + biblio.get(position).getheure());
        if (bitmap == null) {

            // getIdentifier returns 0 when no drawable has that name.
            int imagepoisson = context.getResources().getIdentifier("poisson", "drawable", context.getPackageName());

            holder.imageecran.setImageResource(imagepoisson);

        } else {

            holder.imageecran.setImageBitmap(bitmap);

        }


        // Logged by the row click; being shared, it holds the title of the last row bound, not of
        // the clicked row.
        derniertitre = holder.titre.getText().toString();


        // Reads this row's values again at click time, because the shared fields left by getView
        // belong to whichever row was bound last.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int idpoissonrace = biblio.get(position).getnompoisson();
                Log.v("HOLDER IDPOISSONRACE", "ID : " + idpoissonrace);
                final TpoissonBDD racex = new TpoissonBDD(context);

                racex.open();
                variablenom = racex.countraceidnom(idpoissonrace);
                VARNOM = holder.titre.getText().toString();
                VARPOISSON = biblio.get(position).getId();
                IDRACE = idpoissonrace;
                racex.close();


                Log.i("Clic convert", derniertitre);
                // Every extra is sent as a String by prefixing "".
                Intent intent = new Intent(context, Affichelepoisson.class);
                intent.putExtra("nomrace", "" + VARPOISSON);
                intent.putExtra("idrace", "" + IDRACE);
                intent.putExtra("idpoisson", "" + VARNOM);
                intent.putExtra("publi", "1");

                // Finishing after the start takes the list activity off the back stack; the cast
                // throws ClassCastException if the adapter was built with a non-Activity context.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


        holder.publier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                final TpoissonBDD poissonscountracez = new TpoissonBDD(context);
                poissonscountracez.open();
                int getcondition = poissonscountracez.getcondition();
                poissonscountracez.close();


                // With the flag at 0 the tap only shows the dialog; even a "yes" answer does not
                // publish, so the user must tap publish again.
                if (getcondition == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    String message = "\n" + context.getResources().getString(R.string.vv2)
                            + "\n\n" + context.getResources().getString(R.string.vv3)
                            + "\n\n" + context.getResources().getString(R.string.vv4)
                            + "\n\n" + context.getResources().getString(R.string.vv5);

                    builder.setTitle(context.getResources().getString(R.string.vv1))
                            .setMessage(message)
                            .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // on met a jour dans la database
                                    poissonscountracez.open();
                                    // Records the yes answer; getcondition is read again on the
                                    // next publish tap.
                                    poissonscountracez.updatecondiction();
                                    poissonscountracez.close();


                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Nothing is stored, so the next tap shows the dialog again.
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();


                } else {

                    // Both must pass: the active network must be connected, and so must some
                    // network of type WIFI or MOBILE.
                    if (isNetworkAvailable() && haveNetworkConnection()) {

                        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Values come from the row at tap time, not from the shared fields set by
                        // getView.
                        idpoissonp = Integer.toString((biblio.get(position).getId()));
                        idnompoissonp = Integer.toString((biblio.get(position).getnompoisson()));
                        titrepoissonp = holder.titre.getText().toString();
                        taillep = biblio.get(position).gettaille();
                        poidsp = biblio.get(position).getpoids();
                        heurep = biblio.get(position).getheure();
                        datep = biblio.get(position).getdate();
                        lat = biblio.get(position).getlatitude();
                        lng = biblio.get(position).getlongitude();
                        methode = biblio.get(position).getmethode();

                        boolean serviceRunning = isMyServiceRunning();

                        // Sends only if this adapter has not started a task yet and TempServices
                        // is not running.
                        if (envoi == null && serviceRunning == false) {


                            // Decoded at a 300x200 target size; the file is looked up by the id
                            // string.
                            Bitmap photo = decodeFile(Fonction.recupf1s(context, idpoissonp), 300, 200);
                            // A missing or unreadable photo cannot be sent, so nothing is published
                            if (photo == null) {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.envoich), Toast.LENGTH_LONG).show();
                                return;
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // JPEG at quality 50; the bitmap is recycled right away because only
                            // the bytes are needed from here on.
                            photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            photo.recycle();
                            byte[] bytes = baos.toByteArray();

                            // Closing a ByteArrayOutputStream has no effect; if it threw,
                            // imageenvoi would keep its previous value.
                            try {
                                baos.close();
                                imageenvoi = Base64.encodeToString(bytes, Base64.DEFAULT);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Country code in lower case, e.g. "FR" becomes "fr"; on an
                                // exception locale keeps its previous value.
                                locale = context.getResources().getConfiguration().locale.getCountry();
                                locale = locale.toLowerCase();
                            } catch (Exception e) {
                                Log.i("Probleme", "exeption");
                            }

                            // Sent as "1" or "2", or as another number if the preference holds
                            // one.
                            pref = Integer.toString(preferenceunit);

                            // The 14 varargs are positional, so this order is what Envoi receives;
                            // the catch id appears twice, at the 7th and 8th places.
                            envoi = new Envoi(context)
                                    .execute(taillep, poidsp, heurep, datep, titrepoissonp, imageenvoi, idpoissonp, String.valueOf(idpoissonp), methode, pref, lat, lng, locale, android_id);
                            // Drops the adapter's own reference to the Base64 string once the task
                            // has it.
                            imageenvoi = null;

                        } else {

                            // Shown when this adapter already started a task or TempServices is
                            // running.
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.publi2), Toast.LENGTH_LONG).show();

                        }
                    } else {


                        Toast.makeText(context,
                                context.getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        return convertView;
    }

    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();


    }

    /**
     * Counts only networks whose type name is WIFI or MOBILE, ignoring case; a connected network
     * of any other type gives false.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {


            if (ni.getTypeName().equalsIgnoreCase("WIFI"))

                if (ni.isConnected()) {

                    haveConnectedWifi = true;


                }

            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))

                if (ni.isConnected()) {

                    haveConnectedMobile = true;

                }

        }

        return haveConnectedWifi || haveConnectedMobile;
    }


    public void onFinish() {

    }

    public void onBackPressed() {

    }

    /**
     * Two-pass sampled decode: read only the size, pick a power-of-two scale, then decode. For
     * example, 1600x1200 toward 220x160 doubles to 2 and then 4, and stops because 1600/4/2=200 is
     * below 220, giving 400x300. It returns null on an IOException or if the data cannot be
     * decoded.
     */
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
        try {
            //Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            int scale = 1;
            // Doubles while halving again would still keep both sides at or above the target; if
            // the bounds pass failed, outWidth is -1 and the scale stays 1.
            while (boundsOptions.outWidth / scale / 2 >= WIDTH && boundsOptions.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;
            }
            //Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            // A new stream is opened because the bounds pass used up the first one.
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Matches running services by TempServices' class name.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (com.elneren.fishing.TempServices.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
