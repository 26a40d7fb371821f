package com.elneren.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Tools menu of Outils: one row per Toutils (label and icon). A tap opens the screen of the entry's
 * id and finishes Outils; every target's Back starts Outils again.
 */
public class Moncustomadapterao extends BaseAdapter {

	private Context context;
	public class ViewHolder {
		TextView nom;
		ImageView image;
	}
	LayoutInflater inflater;
	List<Toutils> biblio;

	public Moncustomadapterao(Context contextT, List<Toutils> book) {
	    inflater = LayoutInflater.from(contextT);
	    this.biblio = book;
	    context=contextT;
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
	    return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		if(v== null)
		{
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.affichageitemoutils, null);
			holder.nom = v.findViewById(R.id.nomoutils);
			holder.image = v.findViewById(R.id.imageoutils);
			v.setTag(holder);
		}
		else
		{	holder = (ViewHolder) v.getTag();
		}

		holder.nom.setText(biblio.get(position).getnomoutils());
		// getimage() is a drawable name (creer, publier, voir...)
		holder.image.setImageResource(context.getResources().getIdentifier(biblio.get(position).getimage(), "drawable", context.getPackageName()));

		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i = null;
				switch (biblio.get(position).getid()) {
				case 0:
					// No "idrace": creates a species, in the screen of the menu mode (icon or photo)
					TpoissonBDD bdd = new TpoissonBDD(context);
					bdd.open();
					int menu = bdd.getmenu();
					bdd.close();
					i = new Intent(context, menu == 1 ? Modifracepoissons2.class : Modifracepoissons.class);
					break;
				case 1: i = new Intent(context, Publipoissons.class); break;
				case 2: i = new Intent(context, Voirpoissons.class); break;
				case 4: i = new Intent(context, Tchat.class); break;
				case 7: i = new Intent(context, Graph.class); break;
				case 8: i = new Intent(context, Classement.class); break;
				case 9: i = new Intent(context, Map2.class); break;
				case 10: i = new Intent(context, Notice3.class); break;
				case 11:
					// No screen: store search for the label
					i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(biblio.get(position).getnomoutils())));
					break;
				}
				context.startActivity(i);
				((Activity) context).finish();
			}
		});
		return v;
	}
}
