/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper, with seven tables. The
 * constructor reads seven localized names and a default unit from resources; onCreate later uses
 * them to seed rows. onCreate builds the latest schema in one pass, while onUpgrade applies steps
 * chosen by the old version number. After either path, the pay and condition tables each hold a
 * row with id 1.
 */
package com.elneren.fishing;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MaBaseSQLite extends SQLiteOpenHelper{

	private static final String TABLE_POISSONS = "table_poissons";
	private static final String COL_ID = "id";
	private static final String COL_NOMPOISSON = "nompoisson";
	private static final String COL_TAILLE = "taille";
	private static final String COL_DATE = "date";
	private static final String COL_HEURE = "heure";
	private static final String COL_POIDS = "poids";
	private static final String COL_LATITUDE = "latitude";
	private static final String COL_LONGITUDE = "longitude";
	private static final String COL_COM = "com";
    private static final String COL_UNIXDATE = "unixdate";
    private static final String COL_PUBLI = "publi";

	/**
	 * Every column except the key is NOT NULL with no default, so an insert into this table must
	 * supply all ten values.
	 */
	private static final String CREATE_BDD = "CREATE TABLE " + TABLE_POISSONS + " ("  + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_NOMPOISSON + " INTEGER NOT NULL, "+ COL_TAILLE + " TEXT NOT NULL, "+ COL_DATE + " TEXT NOT NULL, "
		    +  COL_HEURE + " TEXT NOT NULL,"+ COL_POIDS + " TEXT NOT NULL,"+ COL_LATITUDE + " TEXT NOT NULL,"+ COL_LONGITUDE + " TEXT NOT NULL,"+ COL_COM + " TEXT NOT NULL,"+ COL_UNIXDATE + " TEXT NOT NULL,"+ COL_PUBLI + " INTEGER NOT NULL);";

	private static final String TABLE_RACE = "table_race";
	private static final String COL_ID2 = "id";
	private static final String COL_NOMPOISSON2 = "nompoisson";
	private static final String COL_IMAGE = "image";
	private static final String CREATE_BDD2 = "CREATE TABLE " + TABLE_RACE + " ("  + COL_ID2 + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_NOMPOISSON2 + " TEXT NOT NULL,"+ COL_IMAGE + " TEXT NOT NULL);";

	
	private static final String TABLE_POISSONS2 = "table_poissons2";
	private static final String COL_ID22 = "id";
	private static final String COL_NOMPOISSON22 = "nompoisson";
	private static final String COL_CONTEUR = "conteur";
	private static final String CREATE_BDD3 = "CREATE TABLE " + TABLE_POISSONS2 + " ("  + COL_ID22 + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_NOMPOISSON22 + " TEXT NOT NULL, "+ COL_CONTEUR + " INTEGER NOT NULL);";
	
	private static final String TABLE_PREF = "table_preference";
	private static final String COL_IDPREF = "id";
	private static final String COL_UNIT = "unit";
	private static final String COL_CHECK = "checkservice";
	private static final String COL_COLOR = "color";
	private static final String COL_CHECKVOIR = "checkvoir";
	private static final String COL_CHECKTCHATPV = "checktchatpv";
	private static final String COL_CHECKTCHATOK = "checktchatpok";
	private static final String COL_CHECKMENU = "checkmenu";
	private static final String COL_IDCOM = "idcom";
	/**
	 * checkmenu and idcom have defaults, so the seed row in onCreate can leave idcom out and it
	 * becomes 0.
	 */
	private static final String CREATE_BDD4 = "CREATE TABLE " + TABLE_PREF + " ("  + COL_IDPREF + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_UNIT + " INTEGER NOT NULL, "+ COL_COLOR + " TEXT NOT NULL,"+ COL_CHECK + " TEXT NOT NULL,"+ COL_CHECKVOIR + " TEXT NOT NULL,"+ COL_CHECKTCHATPV + " TEXT NOT NULL,"+ COL_CHECKTCHATOK + " INTEGER NOT NULL,"+ COL_CHECKMENU + " INTEGER DEFAULT 0,"+ COL_IDCOM + " TEXT NOT NULL DEFAULT 0 );";

	private static final String TABLE_PV = "table_pv";
	private static final String COL_IDD = "id";
	private static final String COL_IDTCHAT = "idtchat";
	private static final String COL_IDMESS = "idmess";
	private static final String COL_VU = "vu";
	private static final String CREATE_BDD5 = "CREATE TABLE " + TABLE_PV + " ("  + COL_IDD + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_IDTCHAT + " TEXT NOT NULL, "+ COL_IDMESS + " TEXT NOT NULL,"+ COL_VU + " INTEGER NOT NULL);";

	private static final String TABLE_PAY = "table_pay";
	private static final String COL_ID5 = "id";
	private static final String COL_PAY = "pay";
	/**
	 * This table and table_condition have no primary key; id is an ordinary column, and the seed
	 * rows in onCreate and onUpgrade set it to 1 explicitly.
	 */
	private static final String CREATE_BDD6= "CREATE TABLE " + TABLE_PAY + " ("  + COL_ID5 + " INTEGER NOT NULL, " 			+ COL_PAY + " INTEGER DEFAULT 0);";

	private static final String TABLE_CONDITION = "table_condition";
	private static final String COL_IDDC = "id";
	private static final String COL_CONDITION = "condition";
	private static final String CREATE_BDD7 = "CREATE TABLE " + TABLE_CONDITION + " ("   + COL_IDDC + " INTEGER NOT NULL, "

			+  COL_CONDITION + " INTEGER DEFAULT 0);";

	final String brochet;
	final String perche;
	final String sandre;
	final String silure;
	final String carpemiroir;
	final String carpecommune;
	final String blackbass;
    final int unit;

	/**
	 * Static, so each new helper replaces it with the resources of its own context.
	 */
	static Resources res;

	public MaBaseSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

		super(context, name, factory, version);
		res = context.getResources();
		brochet = res.getString(R.string.brochet);
		perche = res.getString(R.string.perche);
		sandre = res.getString(R.string.sandre);
		silure = res.getString(R.string.silure);
		carpemiroir = res.getString(R.string.carpemiroir);
		carpecommune = res.getString(R.string.carpecommune);
		blackbass = res.getString(R.string.blackbass);
		// The unit string resource must hold a decimal integer, or construction fails with
		// NumberFormatException.
		unit = Integer.parseInt(res.getString(R.string.unit));
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//on crée la table à partir de la requête écrite dans la variable CREATE_BDD
		db.execSQL(CREATE_BDD);



		Log.i("creation Table", "Table poisson");
		db.execSQL(CREATE_BDD2);
		Log.i("creation Table", "Table race");
        db.execSQL(CREATE_BDD3);

        db.execSQL(CREATE_BDD4);

		Log.i("creation Table", "Table conteur");
        db.execSQL(CREATE_BDD5);

        db.execSQL(CREATE_BDD6);
        db.execSQL(CREATE_BDD7);

		//On ajoute des races par défaut
		ContentValues values = new ContentValues();
		values.put(COL_NOMPOISSON2, brochet);
		values.put(COL_IMAGE, "p1");
		db.insert(TABLE_RACE, null, values);

		values.put(COL_NOMPOISSON2, sandre);
		values.put(COL_IMAGE, "p3");
		db.insert(TABLE_RACE, null, values);

		values.put(COL_NOMPOISSON2, silure);
		values.put(COL_IMAGE, "p5");
		db.insert(TABLE_RACE, null, values);

		values.put(COL_NOMPOISSON2, perche);
		values.put(COL_IMAGE, "p2");
		db.insert(TABLE_RACE, null, values);
		
		values.put(COL_NOMPOISSON2, carpemiroir);
		values.put(COL_IMAGE, "p6");
		db.insert(TABLE_RACE, null, values);
		
		values.put(COL_NOMPOISSON2, carpecommune);
		values.put(COL_IMAGE, "p4");
		db.insert(TABLE_RACE, null, values);

        values.put(COL_NOMPOISSON2, blackbass);
        values.put(COL_IMAGE, "p16");
        db.insert(TABLE_RACE, null, values);

		// The only preference row; idcom is not set, so it takes its column default of 0.
		ContentValues values2 = new ContentValues();
		
		values2.put(COL_UNIT, unit);
		values2.put(COL_CHECK, "0");
		values2.put(COL_COLOR, "gradient");
		values2.put(COL_CHECKMENU, "1");
		values2.put(COL_CHECKVOIR, "1");
		values2.put(COL_CHECKTCHATPV, "1");
		values2.put(COL_CHECKTCHATOK, "0");
		db.insert(TABLE_PREF, null, values2);

		ContentValues values5 = new ContentValues();
		values5.put(COL_ID5, 1);
		values5.put(COL_PAY, 0);
		db.insert(TABLE_PAY, null, values5);

		ContentValues values6 = new ContentValues();
		values6.put(COL_IDDC, 1);
		values6.put(COL_CONDITION, 0);
		db.insert(TABLE_CONDITION, null, values6);


	}
	/**
	 * Hold the ALTER statements built in onUpgrade; nothing else in this class reads them.
	 */
	private String sqlcheck,sqlcheckvoir,sqlchecktchatpv,sqlchecktchatok,sqlcheckmenu,sqlidcom;
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps are separate ifs, not else-if, so an old database runs every later step in
		// order; from version 4, all the steps for versions 5 through 9 apply.
		if(oldVersion < 5){
			 // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given;
			 // existing preference rows take these defaults, which match the values onCreate seeds
			 // ('0', '1', '1', 0).
			 sqlcheck = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_CHECK +" TEXT NOT NULL DEFAULT '0';";
			 sqlcheckvoir = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_CHECKVOIR +" TEXT NOT NULL DEFAULT '1';";
	         sqlchecktchatpv = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_CHECKTCHATPV +" TEXT NOT NULL DEFAULT '1';";
	         sqlchecktchatok = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_CHECKTCHATOK +" INTEGER NOT NULL DEFAULT '0';";
			        
			 db.execSQL(sqlcheck);
			 db.execSQL(sqlcheckvoir);
			 db.execSQL(sqlchecktchatpv);
			 db.execSQL(sqlchecktchatok);
			 // Creates table_pv, which databases older than version 5 do not have.
			 db.execSQL(CREATE_BDD5);

			 Log.i("OLDVERSION", "5");
		}
			 if(oldVersion < 6){
			 sqlcheckmenu = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_CHECKMENU +" INTEGER DEFAULT '0';";
			 
			 db.execSQL(sqlcheckmenu);
			 Log.i("OLDVERSION", "5");
			} 
			 if(oldVersion < 7){
				 sqlidcom = "ALTER TABLE "+ TABLE_PREF +" ADD COLUMN "+ COL_IDCOM +" TEXT NOT NULL DEFAULT '0';";
				 
				 db.execSQL(sqlidcom);
				 Log.i("OLDVERSION", "6");
				}
			 if(oldVersion < 8){
                 // The new pay table gets the same single seed row that a fresh install writes in
                 // onCreate.
                 db.execSQL(CREATE_BDD6);
                 ContentValues values5 = new ContentValues();
                 values5.put(COL_ID5, 1);
                 values5.put(COL_PAY, 0);
                 db.insert(TABLE_PAY, null, values5);
             }

        if(oldVersion < 9){
            // Like the pay step, this creates the condition table and writes the same row with id
            // 1 and condition 0 that onCreate seeds.
            db.execSQL(CREATE_BDD7);
            ContentValues values6 = new ContentValues();
            values6.put(COL_IDDC, 1);
            values6.put(COL_CONDITION, 0);
            db.insert(TABLE_CONDITION, null, values6);
        }

		}

	
}
