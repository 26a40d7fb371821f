package com.elneren.fishing;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over Tpoissonrapide rows. Each row shows a name, an image and a stored count, with a
 * collapsed editor opened by the visible button. Its add and remove buttons change the count kept
 * in TpoissonBDD under the row's name.
 */
public class Moncustomadapterrapide extends BaseAdapter{

	List<Tpoissonrapide> biblio;
	LayoutInflater inflater;
	
	private Context context;
	
	Button ajout,retire,visible;
	TextView conteur,moins,plus,nompoisson;
	ImageView image;
	LinearLayout lin1,lin2;
	EditText nombre;
	int resID;
	 // on mets le positon
	 public class ViewHolder {
		 public int position;
		 LinearLayout lin1,lin2;
		 TextView conteur,moins,plus;
		 EditText nombre;
		 Button visible,retire,ajout;
		 TextView nompoisson;
		 ImageView image;
		
		
	 }
	 
	 	    public Moncustomadapterrapide(Context context, List<Tpoissonrapide> maListedetrace) {    
	        inflater = LayoutInflater.from(context); 
	        biblio = maListedetrace;
	        this.context=context;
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
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder;
	    	
	    	if (convertView == null) {
	            convertView = inflater.inflate(R.layout.itemrapide, null);
	            holder = new ViewHolder();
	           
	            holder.lin1 = convertView.findViewById(R.id.line1);
	            holder.lin2 = convertView.findViewById(R.id.line2);
	           
	            holder.conteur = convertView.findViewById(R.id.conteur);
				holder.moins = convertView.findViewById(R.id.moins);
				holder.plus = convertView.findViewById(R.id.plus);
				
				
				holder.nombre = convertView.findViewById(R.id.nombre);
				holder.retire = convertView.findViewById(R.id.retire);
				holder.visible = convertView.findViewById(R.id.visible);
				holder.ajout = convertView.findViewById(R.id.ajout);
				holder.nompoisson = convertView.findViewById(R.id.nompoisson);
				holder.image = convertView.findViewById(R.id.img);
	            
	         // la vu prend la stucture
	            convertView.setTag(holder);
	            
	            //on cache les élements
	            holder.moins.setVisibility(View.INVISIBLE); //on cache la image
		        holder.plus.setVisibility(View.INVISIBLE); //on cache la image
		        holder.nombre.setVisibility(View.INVISIBLE); //on cache la image
		        holder.retire.setVisibility(View.INVISIBLE); //on cache la image
		        holder.ajout.setVisibility(View.INVISIBLE); //on cache la image
		        
		        
		        
		        // GONE after INVISIBLE is the state that stays: a new row starts collapsed with
		        // only the visible button showing.
		        holder.moins.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.plus.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.nombre.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.retire.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.ajout.setVisibility(View.GONE); // on lui enleve sa valeur
		        
		        holder.lin1.setVisibility(View.INVISIBLE); // on cache la ligne
		        holder.lin1.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.lin2.setVisibility(View.INVISIBLE); // on cache la ligne
		        holder.lin2.setVisibility(View.GONE); // on lui enleve sa valeur
		       
		       
		     // on met 0 au nombre
		        holder.nombre.setText("0");
		        
		        // Final copy so the anonymous listeners can reach this holder. The listeners read
		        // the field texts at click time, so they act on the row the view currently shows.
		        final ViewHolder holder1 = holder;
		        holder.visible.setOnClickListener(new View.OnClickListener() {
		    	    
		            // Expands the editing lines and removes the visible button from the layout, so
		            // it takes no room until the next bind restores it.
		            public void onClick(View v) {
		                 	
		            	//ont rend visible le deuxiem ligne
		            	 holder1.lin1.setVisibility(View.VISIBLE);
		            	 holder1.lin2.setVisibility(View.VISIBLE);
		            	
		            	
		                 holder1.moins.setVisibility(View.VISIBLE); 
		                 holder1.plus.setVisibility(View.VISIBLE); 
		                 holder1.nombre.setVisibility(View.VISIBLE); 
		                 holder1.retire.setVisibility(View.VISIBLE); 
		                 holder1.ajout.setVisibility(View.VISIBLE); 
		              
		                 //on cache la image 
		                 holder1.visible.setVisibility(View.INVISIBLE); 
		                
		              //on enleve la place 
		                holder1.visible.setVisibility(View.GONE); 
		                
		                 }
		            });
		        
		        holder1.plus.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View v) {
		            	
		            	// on recupere l'info du champ 
		            	int nombre =holder1.nombre.length() == 0 ? 0 : Integer.parseInt( holder1.nombre.getText().toString() );
		            	// on test
		            	if (nombre <= 998) {
		            		
		            	
		            		Log.v("HOLDER nombre",""+nombre);
		            		// on ajoute
		            		nombre++;
		            		Log.v("HOLDER nombre2",""+nombre);
		            		// on remet dans le text
		            	holder1.nombre.setText(""+ nombre);
		            
		            	} 
		            }
		    });
			
		        holder1.moins.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View v) {
			            	
			            	// on recupere l'info du champ 
			            	int nombre =holder1.nombre.length() == 0 ? 0 : Integer.parseInt( holder1.nombre.getText().toString() );
			            	// on test
			            	if (nombre > 1) {
			            		
			            	
			            		Log.v("HOLDER nombre",""+nombre);
			            		// on retire
			            		nombre--;
			            		Log.v("HOLDER nombre2",""+nombre);
			            		// on remet dans le text
			            	holder1.nombre.setText(""+ nombre);
			            
			            	} 
			            	
			            }
			        	
			        	
			            });
			        
			        
			        holder1.ajout.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View v) {
			            	
			            	Log.v("HOLDER ajout","ajout");
			            	if (holder1.nombre.length() == 0) return; // champ vide : rien à faire
			            	
			            	//declaration base
							TpoissonBDD bdd = new TpoissonBDD(context);
							
							bdd.open();
							
							//appel de la fonction
							int nblignes=bdd.countconteur(holder1.nompoisson.getText().toString());
							
							// The first add for a name inserts a record, and later adds go through
							// updates. Either way the count is read back from the database for
							// conteur.
							if (nblignes == 0) {
								Log.v("HOLDER ajout","pas de poisson");
								//on prend dans une variable l'input
								int nombre =Integer.parseInt(holder1.nombre.getText().toString());
								//on remplit
								bdd.insertpoissons(holder1.nompoisson.getText().toString(), nombre);
								
								//appel de la fonction
								int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
								
								//on ferme la base
								bdd.close();
								// on affiche dans les TextView
								holder1.conteur.setText(""+total);
									
								
							} else
							{
								Log.v("HOLDER ajout","si poisson");
								//on prend dans une variable l'input
								int nombre =Integer.parseInt(holder1.nombre.getText().toString());
								//on se connect à nouveau//
								bdd.open();
								//on remplit
								bdd.updates(holder1.nompoisson.getText().toString(), nombre);
								
								//appel de la fonction
								int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
								
								//on ferme la base
								bdd.close();
								holder1.conteur.setText(""+total);
								
							}
			            	
			            	}
			            	
			            
			        	
			        	
			            });
			        
			        holder1.retire.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View v) {
			            	
			            	Log.v("HOLDER retire","retire");
			            	if (holder1.nombre.length() == 0) return; // champ vide : rien à faire
			            	
			            	//declaration base
							TpoissonBDD bdd = new TpoissonBDD(context);
							
							bdd.open();
							
							//appel de la fonction
							int nblignes=bdd.countconteur(holder1.nompoisson.getText().toString());
							
							int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
							
							//on ferme la base
							bdd.close();
							
							// With no record for this name there is nothing to remove, and the
							// click is only logged.
							if (nblignes == 0) {
								Log.v("HOLDER retir","pas de poisson");
								
								
							} else
							{
							
								Log.v("HOLDER retire","si poisson");
								//on prend dans une variable l'input
								int nombre =Integer.parseInt(holder1.nombre.getText().toString());
								
								//on test si le nombre en magasin suffit pour le nombre à retirer
								
								if (total >=nombre) {
									//on se connect à nouveau//
									bdd.open();
									bdd.updatemoins(holder1.nompoisson.getText().toString(), nombre);
									//on compte à nouveau
									int nouveautotal=bdd.sommeconteur(holder1.nompoisson.getText().toString());
									//on ferme la base sinon des erreur il se barre en sucess
									bdd.close();
									//on compte à nouveau
									holder1.conteur.setText(""+nouveautotal);
									
								}
								
							} 
							
							
			            	
			            	}
			        	
			        	
			            });
			        
			          
	        
	        } else {
	    	    // on remet l'objet supprimer au conteneur
	    	    holder = (ViewHolder) convertView.getTag();
	    	    holder.position=position;
	    	   
	    	      //declaration base
					TpoissonBDD bdd = new TpoissonBDD(context);
					
					bdd.open();
					
					//appel de la fonction
					int nblignes=bdd.countconteur(biblio.get(position).getnompoisson());
					
					if (nblignes == 0) {
						holder.conteur.setText("0");
						
															
						bdd.close();
							
						
					} else {
					
						bdd.open();
						int total=bdd.sommeconteur(biblio.get(position).getnompoisson());
						holder.conteur.setText(""+total);
					
						//on ferme la base
						bdd.close();
							
					} 
					
								        
		        //on fait les cache deja dans les tableaux
		       
		        holder.moins.setVisibility(View.INVISIBLE); //on cache la image
		        holder.plus.setVisibility(View.INVISIBLE); //on cache la image
		        holder.nombre.setVisibility(View.INVISIBLE); //on cache la image
		        holder.retire.setVisibility(View.INVISIBLE); //on cache la image
		        holder.ajout.setVisibility(View.INVISIBLE); //on cache la image
		        
		        // After an expand this button was GONE, so it has to be shown again for the new
		        // row.
		        holder.visible.setVisibility(View.VISIBLE); //on affiche le bouton
		        
				          
		        holder.moins.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.plus.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.nombre.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.retire.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.ajout.setVisibility(View.GONE); // on lui enleve sa valeur
		        
		        
		        holder.lin1.setVisibility(View.INVISIBLE); // on cache la ligne
		        holder.lin1.setVisibility(View.GONE); // on lui enleve sa valeur
		        holder.lin2.setVisibility(View.INVISIBLE); // on cache la ligne
		        holder.lin2.setVisibility(View.GONE); // on lui enleve sa valeur
				
		     // on met 0 au nombre
		        holder.nombre.setText("0");
	        
		        Log.v("HOLDER nom poisson2",biblio.get(position).getnompoisson());
		       
		        
		        final ViewHolder holder1 = holder;
		        
		        // setOnClickListener replaces the listener set when the view was created. The
		        // visible, plus and moins listeners are not set again and still work, because the
		        // holder travels with the view through the tag.
		        holder.ajout.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View v) {
		            	
		            	Log.v("HOLDER ajout","ajout");
		            	if (holder1.nombre.length() == 0) return; // champ vide : rien à faire
		            	
		            	//declaration base
						TpoissonBDD bdd = new TpoissonBDD(context);
						
						bdd.open();
						
						//appel de la fonction
						int nblignes=bdd.countconteur(holder1.nompoisson.getText().toString());
						
						if (nblignes == 0) {
							Log.v("HOLDER ajout","pas de poisson");
							//on prend dans une variable l'input
							int nombre =Integer.parseInt(holder1.nombre.getText().toString());
							//on remplit
							bdd.insertpoissons(holder1.nompoisson.getText().toString(), nombre);
							
							//appel de la fonction
							int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
							
							//on ferme la base
							bdd.close();
							// on affiche dans les TextView
							
							
							holder1.conteur.setText(""+total);
								
							
						} else
						{
							Log.v("HOLDER ajout","si poisson");
							//on se connect à nouveau//
							bdd.open();
							//on prend dans une variable l'input
							int nombre =Integer.parseInt(holder1.nombre.getText().toString());
							//on remplit
							bdd.updates(holder1.nompoisson.getText().toString(), nombre);
							
							//appel de la fonction
							int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
							
							//on ferme la base
							bdd.close();
							
							holder1.conteur.setText(""+total);
							
						}
		            	
		            	}
		            
		        	
		        	
		            });
		        
		        holder1.retire.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View v) {
		            	
		            	Log.v("HOLDER retire","retire");
		            	if (holder1.nombre.length() == 0) return; // champ vide : rien à faire
		            	
		            	//declaration base
						TpoissonBDD bdd = new TpoissonBDD(context);
						
						bdd.open();
						
						//appel de la fonction
						int nblignes=bdd.countconteur(holder1.nompoisson.getText().toString());

						int total=bdd.sommeconteur(holder1.nompoisson.getText().toString());
						
						//on ferme la base
						bdd.close();
						
						
							if (nblignes == 0) {
															Log.v("HOLDER retir","pas de poisson");
														} else
									{
										Log.v("HOLDER retire","si poisson");
										//on prend dans une variable l'input
										int nombre =Integer.parseInt(holder1.nombre.getText().toString());
										
										//on test si le nombre en magasin suffit pour le nombre à retirer
										
										if (total >=nombre) {
											//on se connect à nouveau//
											bdd.open();
											bdd.updatemoins(holder1.nompoisson.getText().toString(), nombre);
											//on compte à nouveau
											int nouveautotal=bdd.sommeconteur(holder1.nompoisson.getText().toString());
											
											//on ferme la base sinon des erreur il se barre en sucess
											bdd.close();
												
											
											
											//on compte à nouveau
											holder1.conteur.setText(""+nouveautotal);
											
										}
										
									}
		            	
		            	}
		        	
		        	
		            });
		        
		        
		        
		        }
	       
	        	//dans tous les cas se declanche!
				
				//declaration base
				TpoissonBDD bdd = new TpoissonBDD(context);
				
				bdd.open();
				
				//appel de la fonction
				int nblignes=bdd.countconteur(biblio.get(position).getnompoisson());
				
				if (nblignes == 0) {
					
						holder.conteur.setText("0");
														
					
				} else {
				
						int total=bdd.sommeconteur(biblio.get(position).getnompoisson());
						holder.conteur.setText(""+total);
					
						
				} 
				
				
				//on ferme la base
				bdd.close();
	            
	     	
	            Log.v("HOLDER NOM POISSON",biblio.get(position).getnompoisson());
	     
	     			// The name shown here is the key the add and remove listeners pass to the
	     			// database when clicked.
	     			holder.nompoisson.setText(biblio.get(position).getnompoisson());
		            Log.v("HOLDER IMAGE POISSON",biblio.get(position).getimage());
		            // il faut une image
		            resID = context.getResources().getIdentifier(biblio.get(position).getimage(), "drawable", context.getPackageName());
		            
		            // on applique
		            holder.image.setImageResource(resID);
	     
	        return convertView;
	    }
	    
	}
