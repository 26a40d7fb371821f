package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoncustomTchatsave extends BaseAdapter {

	LayoutInflater inflater;
	List<Cuser> biblio;
	TextView nom, message;
	private Context context;
	String IDMESSAGE;
	LinearLayout linear;
	SharedPreferences setting, preferences;

	InputStream is = null;
	StringBuilder sb = null;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	String result = null;

	public MoncustomTchatsave(Context context, List<Cuser> objets) {
		inflater = LayoutInflater.from(context);
		this.biblio = objets;
		this.context = context;
		android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public int getCount() {
		return biblio.size();
	}

	public Object getItem(int position) {
		return biblio.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView pseudo;
		TextView iduser;
		ImageView imagetchat;
		ImageView supprime;
		ImageView country;
		LinearLayout linear;
		public int position;
	}

	private class NOTIF extends AsyncTask<String, Void, Integer> {
		LinearLayout ligne;
		Integer couleur;

		public NOTIF(LinearLayout ligne) {
			this.ligne = ligne;
		}

		@Override
		protected Integer doInBackground(String... urls) {
			String idandroid = urls[0];
			android_id = urls[1];
			try {
				Log.i("IDANDROID", "" + idandroid);
				Log.i("ANDROID_ID", "" + android_id);
				nameValuePairs
						.add(new BasicNameValuePair("idandroid", idandroid));
				nameValuePairs.add(new BasicNameValuePair("idandroid2",
						android_id));
				nameValuePairs.add(new BasicNameValuePair("masterkey",
						"MASTER_KEY_PLACEHOLDER"));
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://fishing-server.example/fishing/checkpvidmess.php");

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "erreur http request",
								Toast.LENGTH_LONG).show();
					}
				});
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"));
				sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();
			} catch (Exception e) {

			}

			try {
				JSONArray jsonArray = new JSONArray(result);
				JSONObject json_data = jsonArray.getJSONObject(0);
				IDMESSAGE = json_data.getString("MAX(t.id)");
				Log.v("IDMESSAGE", "" + IDMESSAGE);

			} catch (JSONException | NullPointerException e) {
				Log.v("PROBLEME JASON", "probleme");
				IDMESSAGE = "";
			}

			// Compare the last stored message id with the server's latest one
			try {
				final TpoissonBDD fishBdd = new TpoissonBDD(context);
				fishBdd.open();
				String tchatpv = fishBdd.gettchatpv(idandroid);
				fishBdd.close();
				if (tchatpv == null || tchatpv == "" || tchatpv == "null"
						|| tchatpv == "NULL" || tchatpv == "0"
						|| tchatpv.equals("")) {
					if (IDMESSAGE != null
							|| IDMESSAGE.replaceAll("[\\D]", "") != ""
							|| IDMESSAGE != " " || IDMESSAGE != ""
							|| !IDMESSAGE.equals(null)
							|| !IDMESSAGE.equalsIgnoreCase("null")
							|| IDMESSAGE != "0" || !IDMESSAGE.isEmpty()
							|| IDMESSAGE != "NULL" || IDMESSAGE != "null"
							|| !IDMESSAGE.equals("")) {
						fishBdd.open();
						fishBdd.inserttchatpv(idandroid, IDMESSAGE, 1);
						fishBdd.close();
						if (Integer.parseInt(IDMESSAGE) > 0) {
							couleur = Color.parseColor("#A9F5A9");
						}
					}
				} else {
					if (Integer.parseInt(tchatpv) == Integer
							.parseInt(IDMESSAGE)) {
						fishBdd.open();
						fishBdd.updatechatpv(idandroid, IDMESSAGE, 0);
						fishBdd.close();
					} else if (Integer.parseInt(tchatpv) < Integer
							.parseInt(IDMESSAGE)) {
						fishBdd.open();
						fishBdd.updatechatpv(idandroid, IDMESSAGE, 1);
						fishBdd.close();
						couleur = Color.parseColor("#A9F5A9");
					} else {
						Log.i("PROBLEME", "PROBLEME");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.v("RETOUR1", "" + couleur);
			return couleur;
		}

		protected void onPostExecute(Integer result) {
			Log.v("ARRIVE1", "" + result);
			if (result != null) {
				ligne.setBackgroundColor(result);

			}

		}

	}

	String android_id;

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			convertView = inflater.inflate(R.layout.affichageitemtchatsave,
					null);
			holder.pseudo = convertView.findViewById(R.id.pseudo);
			holder.iduser = convertView.findViewById(R.id.iduser);
			holder.linear = convertView.findViewById(R.id.linear);
			holder.imagetchat = convertView
					.findViewById(R.id.imagetchat);
			holder.supprime = convertView
					.findViewById(R.id.supprime);

			holder.country = convertView
					.findViewById(R.id.country);
			Log.v("Customadapter Tchat", "demarrage");

			holder.country.setVisibility(View.INVISIBLE);
			holder.country.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		holder.country.setVisibility(View.INVISIBLE);
		holder.country.setVisibility(View.GONE);

		holder.pseudo.setText(biblio.get(position).getpseudo());

		holder.iduser.setText(biblio.get(position).getidandroid() + "");
		
		TpoissonBDD fishBdd = new TpoissonBDD(context);
		fishBdd.open();
		int tchatpv=fishBdd.gettchatpvv(biblio.get(position).getidandroid());
		fishBdd.close();
		Log.v("VALEURRRR", ""+tchatpv);
		if (tchatpv == 1) {
			holder.linear.setBackgroundColor(Color.parseColor("#A9F5A9"));

		} else {
			holder.linear.setBackground(null);
		}
		
		try {
			String loc;
			loc = biblio.get(position).getlocal().toLowerCase();
			Log.v("LOCAL", "ID : " + loc);
			int image1 = context.getResources().getIdentifier(loc,
					"drawable", context.getPackageName());

			if (image1 != 0) {
				Log.i("image exist", "OUI");
				holder.country.setVisibility(View.VISIBLE);
				int imageResource = context.getResources().getIdentifier(loc,
						"drawable", context.getPackageName());

				holder.country.setBackgroundResource(imageResource);
			} else {
				Log.i("image non exist", "NON");
			}
		} catch (Exception e) {
			Log.i("Probleme", "exeption");
		}
		
		Log.v("PHOTO Json", ""+biblio.get(position).getphoto());
		
		if (biblio.get(position).getphoto().equals("http://fishing-server.example/fishing/tchat/")) {
			holder.imagetchat.setImageResource(R.drawable.ic_launcher);
			
		}else{
			
			File file = new File(
					Environment.getExternalStorageDirectory().getPath()
							+ "/Android/data/com.elneren.fishing/imagetemptchat/"+ biblio.get(position).getidandroid()+".jpg");
			
			if (file.exists()) {
			
					Bitmap bitmap = BitmapFactory.decodeFile(file + "");
					holder.imagetchat.setImageBitmap(bitmap);
				
				
			} else {

					
					Picasso.with(convertView.getContext())
							.load("http://fishing-server.example/fishing/tchat/"
									+ biblio.get(position).getidandroid() + ".jpg")
							.error(R.drawable.ic_launcher)
							.placeholder(R.drawable.ic_launcher)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.into(holder.imagetchat);
				
			
				

			}
			
		}
		

		
		

		Log.v("Customadapter  data", "demarrage");
		Log.v("adreseimage", ""+biblio.get(position).getphoto());

		holder.supprime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("SUPPRIME", "clic");
				Log.v("SUPPRIME distant", "" + biblio.get(position).getidandroid());

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setTitle(context.getString(R.string.blockage1));

				builder.setMessage(context.getString(R.string.blockage2));

				builder.setPositiveButton(context.getString(R.string.oui),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String android_id = Settings.Secure
										.getString(context.getContentResolver(),
												Settings.Secure.ANDROID_ID);
								Log.v("SUPPRIME moi", "" + android_id);
								new Envoiblocke(context)
										.execute(android_id,
												biblio.get(position
														).getidandroid());
								Intent i = new Intent(context,
										Tchatpv.class);
							
								context.startActivity(i);
								((Activity) context).finish();
							}
						});

				builder.setNegativeButton(context.getString(R.string.non), null);
				builder.create().show();

			}
		});
		
		holder.linear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("PV", "clic");
				Log.v("Blocker", "clic");
				Log.v("idandroidrow", "c"
						+ biblio.get(position).getidandroid());
				Intent i = new Intent(context, Tchatpv2.class);
				i.putExtra("idandroiduser",""
						+ biblio.get(position).getidandroid());
				i.putExtra("dou", "tchat");
				context.startActivity(i);
			   ((Activity) context).finish();

			}
		});

		
		
		

		
		return convertView;
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		String nomimage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			nomimage = urls[1];
			
			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();

			}
			return bitmap;

		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
			FileOutputStream out = null;

			try {
				out = new FileOutputStream(new File(
						Environment.getExternalStorageDirectory().getPath()
								+ "/Android/data/com.elneren.fishing/imagetemptchat/"+ nomimage+""));
				result.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	protected void onRestart() {

	}

	protected void onResume() {

	}

	protected void onPause() {

	}
}
