package com.elneren.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Moncustomadapter extends BaseAdapter {
	
	LayoutInflater inflater;
	List<Trace> biblio;
	private Context context;

	public Moncustomadapter(Context context, List<Trace> objets) {
		
		inflater = LayoutInflater.from(context);
		this.biblio = objets;
		this.context=context;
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
		TextView titre, idrace, nombre, nombre2;;
		ImageView modif, supprime, imagep;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.affichageitemmp, null);

			holder = new ViewHolder();
			holder.titre = convertView.findViewById(R.id.titre);
			holder.modif = convertView.findViewById(R.id.modif);
			holder.supprime = convertView
					.findViewById(R.id.supprime);
			holder.idrace = convertView.findViewById(R.id.idrace);
			holder.imagep = convertView.findViewById(R.id.imagep);
			holder.nombre = convertView.findViewById(R.id.nombre);
			holder.nombre2 = convertView.findViewById(R.id.nombre2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(biblio.get(position).getId()==0){
			
			
			holder.titre.setText(biblio.get(position).getnompoisson());

			holder.idrace.setText("" + biblio.get(position).getId());

			int image1 = context.getResources().getIdentifier("boost",
					"drawable", context.getPackageName());
			
			
			holder.imagep.setImageResource(image1);
			holder.modif.setVisibility(View.INVISIBLE);
			holder.modif.setVisibility(View.GONE);
			holder.supprime.setVisibility(View.INVISIBLE);
			holder.supprime.setVisibility(View.GONE);
			
			TpoissonBDD fishBdd = new TpoissonBDD(context);
			fishBdd.open();
			int compter1=fishBdd.counteurspeedfish();
			fishBdd.close();
			
			holder.nombre.setText(""+compter1);
			
			int image = context.getResources().getIdentifier("boost",
					"drawable", context.getPackageName());
			holder.imagep.setImageResource(image);
			Log.v("NON0", "" + biblio.get(position).getnompoisson());
			
		}else{
		
		holder.titre.setText(biblio.get(position).getnompoisson());

		holder.idrace.setText("" + biblio.get(position).getId());

		holder.modif.setVisibility(View.VISIBLE);
		holder.supprime.setVisibility(View.VISIBLE);
		
		
			TpoissonBDD fishBdd = new TpoissonBDD(context);
			fishBdd.open();
			int compter=fishBdd.countfish3(biblio.get(position).getId());
			fishBdd.close();
			
			
			
			holder.nombre.setText(""+compter);
			
			
			int image = context.getResources().getIdentifier(
					biblio.get(position).getimage(), "drawable", context.getPackageName());
			holder.imagep.setImageResource(image);
			Log.v("NON", "" + biblio.get(position).getnompoisson());
			Log.v("IMAGE", "" + biblio.get(position).getimage());
			
		
		}

	
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				if(Integer.parseInt(holder.idrace.getText().toString()) == 0){
					Log.i("SPEED FISH", "clic speed fish");
					Intent i = new Intent(context, Poissonrapide.class);
					context.startActivity(i);
					((Activity) context).finish();
					
				}else if(Integer.parseInt(holder.idrace.getText().toString()) >0){
				
				String idrace = holder.idrace.getText().toString();
				String nomrace = holder.titre.getText().toString();
				Log.i("Clic convertvew race",idrace);
				
				Intent i = new Intent(context, Affichelespoissons.class);
				i.putExtra("idrace", idrace);
				i.putExtra("nomrace", nomrace);
				
				context.startActivity(i);
				((Activity) context).finish();
				}
			}
		});

		holder.modif.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(context, Modifracepoissons.class);

				i.putExtra("idrace", "" + Integer.parseInt(holder.idrace.getText().toString()));
				context.startActivity(i);
				((Activity) context).finish();

			}
		});

		holder.supprime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setTitle(context.getString(R.string.effaceracepoisson));

				builder.setMessage(context.getString(R.string.effaceracepoisson2));

				builder.setPositiveButton(context.getString(R.string.oui),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								TpoissonBDD fishBdd = new TpoissonBDD(context);
								fishBdd.open();
								fishBdd.removerace(Integer.parseInt(holder.idrace.getText().toString()));
								fishBdd.close();

								Intent i = new Intent(context, MainActivity.class);
								context.startActivity(i);
								((Activity) context).finish();

							}
						});

				builder.setNegativeButton(context.getString(R.string.non), null);
				builder.create().show();

			}
		});

		return convertView;
	}

}
