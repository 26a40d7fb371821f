/*
 * Shows a ranking list, one row per Classementdistant entry: a nickname, total and counts, a date,
 * an avatar loaded with Picasso, and a country flag found by locale name among the app drawables.
 * Each bind collapses the row's detail panel, and tapping the row toggles it. A tap on the pv view
 * asks for confirmation, then opens Tchatpv2 for that entry's android id. It also defines an
 * AsyncTask that downloads a bitmap into an ImageView, and a sampled file decoder.
 */
package com.elneren.fishing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class Moncustomadapterclassement extends BaseAdapter {

    LayoutInflater inflater;
    List<Classementdistant> biblio;

    private Context context;
    TextView nom;

    /**
     * Caches a row's child views in the row's tag for reuse when rows are recycled.
     */
    public class ViewHolder {

        TextView blocker;
        TextView ladate;
        TextView nom;
        TextView total;
        TextView pn;
        TextView pr;
        TextView poissons;
        TextView pv;
        LinearLayout sublinearnomtexte;
        ImageView imageetchat;
        ImageView country;

        public int position;
    }


    public Moncustomadapterclassement(Context context, List<Classementdistant> listep) {
        inflater = LayoutInflater.from(context);
        this.biblio = listep;
        this.context = context;
    }

    @Override
    public int getCount() {
        return biblio.size();
    }

    @Override
    public Object getItem(int i) {
        return biblio.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.affichageitemmpclassement, null);


            holder.nom = convertView.findViewById(R.id.nom);
            holder.total = convertView.findViewById(R.id.total);
            holder.pn = convertView.findViewById(R.id.pn);
            holder.pr = convertView.findViewById(R.id.pr);
            holder.poissons = convertView.findViewById(R.id.poissons);
            holder.pv = convertView.findViewById(R.id.pv);
            holder.blocker = convertView.findViewById(R.id.blocker);
            holder.ladate = convertView.findViewById(R.id.ladate);
            holder.sublinearnomtexte = convertView.findViewById(R.id.sublinearnomtexte);
            holder.imageetchat = convertView.findViewById(R.id.imagetchat);
            holder.country = convertView.findViewById(R.id.country);

            Log.v("HOLDER", "nouveau");

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Collapsed on every bind, so a recycled row never keeps another row's expanded panel;
        // expansion lives only in the view and is lost once the row is reused.
        holder.sublinearnomtexte.setVisibility(View.INVISIBLE);
        holder.sublinearnomtexte.setVisibility(View.GONE);

        // Resolved by name; 0 if the app has no drawable called "poissonjj".
        int idimagedefaut = context.getResources().getIdentifier("poissonjj", "drawable", context.getPackageName());

        // Set first so a recycled view drops the previous avatar before Picasso loads.
        holder.imageetchat.setImageResource(idimagedefaut);

        // A photo string longer than 5 characters counts as having a photo, but the URL is built
        // from the android id, not from that string; NO_CACHE skips the disk cache, so a changed
        // avatar is fetched again.
        if (biblio.get(position).getphoto().length() > 5) {

            Picasso.with(convertView.getContext()).load("http://android.fishing-app.example/fishing/tchat/" + biblio.get(position).getidandroid() + ".jpg").error(idimagedefaut).placeholder(idimagedefaut).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.imageetchat);
        } else {

            holder.imageetchat.setImageResource(idimagedefaut);
        }


        holder.nom.setText(biblio.get(position).getpseudotchat());
        holder.total.setText("" + biblio.get(position).gettotal());
        holder.pn.setText("" + biblio.get(position).getpoissonnormal());
        holder.pr.setText("" + biblio.get(position).getpoissonrapide());

        holder.poissons.setText("" + biblio.get(position).getpoissons());
        holder.ladate.setText("" + biblio.get(position).getdate());
        // Captured as final for the listeners below, each bound to this row's user.
        final String idandroid = biblio.get(position).getidandroid();

        String getcountry;

        // Hidden until this row's own flag is found, so a recycled row never keeps the previous
        // user's flag.
        holder.country.setVisibility(View.GONE);
        // The lowercased locale is used as a drawable name, e.g. "FR" becomes "fr"; with no match,
        // or an exception such as a null locale, the flag stays hidden.
        try {
            getcountry = biblio.get(position).getlocale();
            getcountry = getcountry.toLowerCase();
            int countryexxist = context.getResources().getIdentifier(getcountry, "drawable", context.getPackageName());
            if(countryexxist!=0)
            {
                Log.i("image exist","OUI");
                holder.country.setVisibility(View.VISIBLE);
                int iddrapeau = context.getResources().getIdentifier(getcountry, "drawable", context.getPackageName());
                // The flag is set as the background, not as the image.
                holder.country.setBackgroundResource(iddrapeau);
            } else
            {
                Log.i("image non exist","NON");
            }

        } catch (Exception e) {
            Log.i("Probleme", "exeption");
        }

        // Confirms before opening the private chat with this row's user, passing "classement" as
        // the origin.
        holder.pv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("Clic classement", "" + idandroid);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getResources().getString(R.string.q3));
                        builder.setMessage(context.getResources().getString(R.string.q4));
                        builder.setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(context, Tchatpv2.class);
                                intent.putExtra("idandroiduser", "" + idandroid);
                                intent.putExtra("dou", "classement");
                                context.startActivity(intent);

                            }
                        });
                        // A null listener just closes the dialog.
                        builder.setNegativeButton(context.getResources().getString(R.string.non), null);
                        builder.create().show();


                    }
                }
        );

        // isShown also needs every parent to be visible, so the toggle opens the panel whenever
        // the panel or any parent is not showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.sublinearnomtexte.isShown()) {

                    Log.i("Clic convert", "CLIIIIC");
                    holder.sublinearnomtexte.setVisibility(View.INVISIBLE);
                    holder.sublinearnomtexte.setVisibility(View.GONE);
                } else {

                    holder.sublinearnomtexte.setVisibility(View.VISIBLE);
                }

            }
        });


        return convertView;
    }

    /**
     * Downloads a bitmap from urls[0] in the background and shows it in the given ImageView;
     * urls[1] is kept as nomimage for onPostExecute.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;
        String nomimage;

        public DownloadImageTask(ImageView bmImage) {

            this.bmImage = bmImage;


        }

        /**
         * Returns null when opening or decoding the URL fails.
         */
        protected Bitmap doInBackground(String... urls) {

            String urldisplay = urls[0];
            nomimage = urls[1];

            Bitmap logo = null;

            try {
                InputStream in = new URL(urldisplay).openStream();
                logo = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return logo;

        }

        protected void onPostExecute(Bitmap result) {

            // Runs on the UI thread; a null result from a failed download clears the ImageView.
            bmImage.setImageBitmap(result);
            Log.v("CACHE1", "" + nomimage);
            try {

                try {

                    Fonction.recuptchat(context, nomimage);

                    result.compress(Bitmap.CompressFormat.PNG, 100, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable throwable) {
                throw throwable;
            }

        }


    }

    public void onFinish() {

    }

    public void onBackPressed() {

    }

    /**
     * Same two-pass sampled decode as the publish adapter: e.g. 1000x800 toward 300x200 doubles to
     * 2 and stops because 1000/2/2=250 is below 300, giving 500x400; null on an IOException.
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
            while (boundsOptions.outWidth / scale / 2 >= WIDTH &&
                    boundsOptions.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;
            }
            //Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
        }
        return null;
    }
}
