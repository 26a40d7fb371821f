package com.elneren.fishing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Comments of one publication (dialog of Moncustomadapter2): pseudo, text and avatar, display only.
 */
public class MoncustomadapterCom extends BaseAdapter {

	public class ViewHolder {
		TextView pseudo,com;
		ImageView imagecom;
	}
	LayoutInflater inflater;
	List<Comdistant> biblio;

	public MoncustomadapterCom(Context context, List<Comdistant> book) {
	    inflater = LayoutInflater.from(context);
	    this.biblio = book;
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
			v = inflater.inflate(R.layout.affichageitemcom, null);
			holder.pseudo = v.findViewById(R.id.pseudocom);
			holder.com = v.findViewById(R.id.textecom);
			holder.imagecom = v.findViewById(R.id.imagecom);
			v.setTag(holder);
		}
		else
		{	holder = (ViewHolder) v.getTag();
		}

		holder.pseudo.setText(biblio.get(position).getPseudotchat());
		// The comment is sent through escapeJava, so it is shown unescaped.
		holder.com.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getCom()));

		// Avatar by the commenter's id, as in the chat rows; ic_launcher while loading or on error.
		Picasso.with (v.getContext ())
			.load("http://android.fishingchat.example/fishing/tchat/"+biblio.get(position).getIdcomenteur()+".jpg")
			.error(R.drawable.ic_launcher)
			.placeholder(R.drawable.ic_launcher)
			.networkPolicy(NetworkPolicy.NO_CACHE)
			.into(holder.imagecom);

		return v;
	}
}
