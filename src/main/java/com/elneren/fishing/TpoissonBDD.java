/*
 * Wraps the app's SQLite database behind one object. The constructor passes the file name and
 * schema version to MaBaseSQLite, and open() stores a writable database in the bdd field. Every
 * other method runs its query or write through that shared handle until close(). Catches live in
 * table_poissons and point to a race by the race id stored in their nompoisson column, while races
 * (name and image) sit in table_race. Per-name counters, chat read state and single-row settings
 * live in their own tables, and list readers map each row into Tpoisson, Tpoissonmap or Trace
 * objects.
 */
package com.elneren.fishing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;

/**
 * Callers must call open() before any query method and close() when done, because every query or
 * write goes through the bdd field set by open().
 */
public class TpoissonBDD {

    /**
     * Schema version handed to MaBaseSQLite together with NOM_BDD when the object is built through
     * the Context constructor.
     */
    private static final int VERSION_BDD = 9;
    private static final String NOM_BDD = "fishing.db";
    /**
     * Catch table; its nompoisson column holds a race id, not a name, which is why readers of
     * Tpoisson fetch it with getInt.
     */
    private static final String TABLE_POISSONS = "table_poissons";
    private static final String COL_ID = "id";
    private static final int NUM_COL_ID = 0;
    private static final String COL_NOMPOISSON = "nompoisson";
    private static final int NUM_COL_NOMPOISSON = 1;
    private static final String COL_TAILLE = "taille";
    private static final int NUM_COL_TAILLE = 2;
    private static final String COL_POIDS = "poids";
    private static final int NUM_COL_POIDS = 3;
    private static final String COL_DATE = "date";
    private static final int NUM_COL_DATE = 4;
    private static final String COL_HEURE = "heure";
    private static final int NUM_COL_HEURE = 5;
    private static final String COL_LATITUDE = "latitude";
    private static final int NUM_COL_LATITUDE = 6;
    private static final String COL_LONGITUDE = "longitude";
    private static final int NUM_COL_LONGITUDE = 7;
    private static final String COL_COM = "com";
    private static final int NUM_COL_COM = 8;
    private static final String COL_UNIXDATE = "unixdate";
    private static final int NUM_COL_UNIXDATE = 9;
    private static final String COL_PUBLI = "publi";
    private static final int NUM_COL_PUBLI = 10;
    /**
     * Null until open() runs; every method except close() dereferences it without a check.
     */
    private SQLiteDatabase bdd;
    private MaBaseSQLite maBaseSQLite;
    /**
     * Race table holding a name and an image per race id; catches refer to these ids.
     */
    private static final String TABLE_RACE = "table_race";
    private static final String COL_ID2 = "id";
    private static final int NUM_COL_ID2 = 0;
    private static final String COL_NOMPOISSON2 = "nompoisson";
    private static final int NUM_COL_NOMPOISSON2 = 1;
    private static final String COL_IMAGE = "image";
    private static final int NUM_COL_IMAGE = 2;
    /**
     * Settings table read and written only at the row whose id is 1, so each getter below needs
     * that row to exist.
     */
    private static final String TABLE_PREF = "table_preference";
    private static final String COL_IDPREF = "id";
    private static final int NUM_COL_IDPREF = 0;
    private static final String COL_UNIT = "unit";
    private static final int NUM_COL_UNIT = 1;
    private static final String COL_COLOR = "color";
    private static final int NUM_COL_COLOR = 2;
    private static final String COL_CHECK = "checkservice";
    private static final int NUM_COL_CHECK = 3;
    private static final String COL_CHECKVOIR = "checkvoir";
    private static final int NUM_COL_CHECKVOIR = 4;
    private static final String COL_CHECKTCHATPV = "checktchatpv";
    private static final int NUM_COL_CHECKTCHATPV = 5;
    private static final String COL_CHECKTCHATOK = "checktchatpok";
    private static final int NUM_COL_CHECKTCHATOK = 6;
    private static final String COL_CHECKMENU= "checkmenu";
    private static final int NUM_COL_CHECKMENU = 7;
    private static final String COL_IDCOM = "idcom";
    private static final int NUM_COL_IDCOM = 8;
    /**
     * Counter table keyed by race name text rather than race id; rows are matched with LIKE on
     * that name.
     */
    private static final String TABLE_POISSONS2 = "table_poissons2";
    private static final String COL_ID22 = "id";
    private static final int NUM_COL_ID22 = 0;
    private static final String COL_NOMPOISSON22 = "nompoisson";
    private static final int NUM_COL_NOMPOISSON22 = 1;
    private static final String COL_CONTEUR = "conteur";
    private static final int NUM_COL_CONTEUR = 2;

    /**
     * Chat table holding, per chat id (idtchat), a message id and a seen flag (vu).
     */
    private static final String TABLE_PV = "table_pv";
    private static final String COL_IDD = "id";
    private static final String COL_IDTCHAT = "idtchat";
    private static final String COL_IDDC = "id";
    private static final String COL_IDMESS = "idmess";
    private static final String COL_VU = "vu";

    /**
     * Single-row flag tables; getpay and getcondition read them at id 1 and fall back to 0 when
     * that row is absent.
     */
    private static final String TABLE_PAY = "table_pay";
    private static final String COL_ID5 = "id";
    private static final String COL_PAY = "pay";
    private static final String TABLE_CONDITION = "table_condition";
    private static final String COL_CONDITION = "condition";
    /**
     * Only this constructor creates the helper that open() needs.
     */
    public TpoissonBDD(Context context) {
        //On créer la BDD et sa table
        maBaseSQLite = new MaBaseSQLite(context, NOM_BDD, null, VERSION_BDD);
    }

    /**
     * Leaves maBaseSQLite null, so open() on an instance built this way throws
     * NullPointerException.
     */
    public TpoissonBDD(View.OnClickListener onClickListener) {
    }

    /**
     * Replaces any handle already held in bdd without closing it first.
     */
    public void open() {
        //on ouvre la BDD en écriture
        bdd = maBaseSQLite.getWritableDatabase();
    }

    /**
     * The null check lets close() run even if open() was never called.
     */
    public void close() {
        //on ferme l'accès à la BDD
        if (bdd != null)
            bdd.close();
    }

    public SQLiteDatabase getBDD() {
        return bdd;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst needs no check here or in the other
     * count methods.
     */
    public int countrace(){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_RACE,null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * MAX(id) over an empty table yields SQL NULL rather than no row, so the single-row read below
     * still succeeds.
     */
    public int getHighestID() {
        int highestID = 0;

        String selectQuery = "SELECT MAX(id) FROM " + TABLE_POISSONS;
        Cursor cursor = bdd.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        highestID = cursor.getInt(0);
        cursor.close();

        return highestID;
    }
    /**
     * Same MAX(id) lookup as getHighestID but on table_race.
     */
    public int getID(){
        {
            int ID = 0;

            String selectQuery = "SELECT MAX(id) FROM " + TABLE_RACE;
            Cursor cursor = bdd.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            ID = cursor.getInt(0);
            cursor.close();

            return ID;
        }
    }
    /**
     * Sets the publi flag to 1 for one catch; returns the number of rows changed, 0 when the id
     * does not exist.
     */
    public int updatepupli(int id){

        ContentValues values = new ContentValues();

        values.put(COL_PUBLI, 1);

        return bdd.update(TABLE_POISSONS, values, COL_ID + " = " +id, null);
    }

    public int countfish(){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_POISSONS,null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * BETWEEN includes both bounds, so a catch whose unixdate equals date or date2 is counted; the
     * two values are bound as parameters, not spliced into the SQL.
     */
    public int countfishpardate(String date,String date2){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count("+COL_ID+") from "+TABLE_POISSONS+" WHERE "+COL_UNIXDATE+" "+"BETWEEN ? and ? ",new String[]{String.valueOf(date), String.valueOf(date2)});
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * The ORDER BY is carried inside the selection string because query() appends that string
     * after WHERE and the orderBy argument is null. The latitude filter drops catches stored
     * without a position, so the list holds only located catches, newest id first.
     */
    public ArrayList<Tpoissonmap> getallpoissonsmap() {

        ArrayList<Tpoissonmap> pl = new ArrayList<Tpoissonmap>();
        String[] colonnes = {COL_ID, COL_NOMPOISSON, COL_TAILLE, COL_POIDS, COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM};
        Cursor c = bdd.query(TABLE_POISSONS, colonnes, "latitude != 0.0  ORDER BY ID DESC ", null, null, null, null, null);


        if(c != null) {
            if (c.moveToFirst()) {
                do {
                    Tpoissonmap j = new Tpoissonmap();
                    // Indexes are looked up by name on each row; they follow the colonnes array,
                    // not the NUM_COL_ constants.
                    final int col0 = c.getColumnIndex(COL_ID);

                    final int col1 = c.getColumnIndex(COL_NOMPOISSON);
                    final int col2 = c.getColumnIndex(COL_TAILLE);
                    final int col3 = c.getColumnIndex(COL_POIDS);
                    final int col4 = c.getColumnIndex(COL_DATE);
                    final int col5 = c.getColumnIndex(COL_HEURE);
                    final int col6 = c.getColumnIndex(COL_LATITUDE);
                    final int col7 = c.getColumnIndex(COL_LONGITUDE);
                    final int col8 = c.getColumnIndex(COL_COM);


                    j.setId(c.getInt(col0));
                    j.setnompoisson(c.getString(col1));
                    // Tpoissonmap takes size as int and weight as float, while Tpoisson takes both
                    // as strings.
                    j.settaille(c.getInt(col2));
                    j.setpoids(c.getFloat(col3));
                    j.setdate(c.getString(col4));
                    j.setheure(c.getString(col5));
                    j.setlatitude(c.getString(col6));
                    j.setlongitude(c.getString(col7));
                    j.setcom(c.getString(col8));


                    pl.add(j);
                } while (c.moveToNext());
            }
            c.close();
        }
        return pl;
    }
    /**
     * Counts races whose name matches a fixed literal; LIKE makes the match case-insensitive for
     * ASCII letters.
     */
    public int countrace2(){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_RACE+" WHERE "+ COL_NOMPOISSON2+" LIKE \""+"brochet"+"\"",null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }

    /**
     * Counts the catches of one race, since nompoisson in table_poissons holds the race id.
     */
    public int countfish3(int id){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_POISSONS+" WHERE "+ COL_NOMPOISSON +" = "+"\""+id+"\"",null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    public int countfish4(){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_POISSONS+" ",null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }

    /**
     * Inserts a race with only a name; insert returns the new row id, or -1 if SQLite rejects the
     * row.
     */
    public long insertpoisson(String nom) {
        ContentValues values = new ContentValues();

        values.put(COL_NOMPOISSON2, nom);

        return bdd.insert(TABLE_RACE, null, values);
    }
    /**
     * The id >= 0 condition keeps every row with a non-negative id and exists mainly to carry the
     * alphabetical ORDER BY through the selection text.
     */
    public ArrayList<Trace> getallpoissons3p() {

        ArrayList<Trace> pl = new ArrayList<Trace>();
        String[] colonnes = {COL_ID2, COL_NOMPOISSON2, COL_IMAGE};
        Cursor c = bdd.query(TABLE_RACE, colonnes, COL_ID2+" >= 0  ORDER BY "+COL_NOMPOISSON2+" ASC ", null, null, null, null, null);

        if(c != null) {
            if (c.moveToFirst()) {
                do {
                    Trace j = new Trace();
                    final int col0 = c.getColumnIndex(COL_ID2);
                    final int col1 = c.getColumnIndex(COL_NOMPOISSON2);
                    final int col2 = c.getColumnIndex(COL_IMAGE);




                    j.setId(c.getInt(col0));
                    j.setnompoisson(c.getString(col1));
                    j.setimage(c.getString(col2));


                    pl.add(j);
                } while (c.moveToNext());
            }
            c.close();
        }
        return pl;
    }
    /**
     * Only the position columns change; id arrives as a string and is appended directly to the
     * WHERE text.
     */
    public int updatelieu(String latitude, String longitude,String id) {


        ContentValues values = new ContentValues();

        values.put(COL_LATITUDE, latitude);

        values.put(COL_LONGITUDE, longitude);

        return bdd.update(TABLE_POISSONS, values, COL_ID + " = " +id, null);

    }
    /**
     * Returns every catch of race id poissons, newest first; an empty list when the race has none.
     */
    public ArrayList<Tpoisson> getallpoissonsparrace(int poissons) {

        ArrayList<Tpoisson> pl = new ArrayList<Tpoisson>();
        String[] colonnes = {COL_ID, COL_NOMPOISSON, COL_TAILLE, COL_POIDS, COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM};
        Cursor c = bdd.query(TABLE_POISSONS, colonnes, COL_NOMPOISSON+" = "+"\""+poissons+"\" ORDER BY id DESC ", null, null, null, null, null);


            if (c != null && c.moveToFirst()) {
                do {

                    final int col0 = c.getColumnIndex(COL_ID);
                    final int col1 = c.getColumnIndex(COL_NOMPOISSON);
                    final int col2 = c.getColumnIndex(COL_TAILLE);
                    final int col3 = c.getColumnIndex(COL_POIDS);
                    final int col4 = c.getColumnIndex(COL_DATE);
                    final int col5 = c.getColumnIndex(COL_HEURE);
                    final int col6 = c.getColumnIndex(COL_LATITUDE);
                    final int col7 = c.getColumnIndex(COL_LONGITUDE);
                    final int col8 = c.getColumnIndex(COL_COM);

                    Tpoisson j = new Tpoisson();
                    j.setId(c.getInt(col0));
                    j.setnompoisson(c.getInt(col1));
                    j.settaille(c.getString(col2));
                    j.setpoids(c.getString(col3));
                    j.setdate(c.getString(col4));
                    j.setheure(c.getString(col5));
                    j.setlatitude(c.getString(col6));
                    j.setlongitude(c.getString(col7));
                    // The com column is stored into the methode field, matching how insertpoisson
                    // and updatepoisson write it back.
                    j.setmethode(c.getString(col8));

                    pl.add(j);
                } while (c.moveToNext());
            }
            c.close();

        return pl;
    }
    /**
     * Reads all catches newest first, including the publi flag that getallpoissonsparrace does not
     * select.
     */
    public ArrayList<Tpoisson> getallpoissons() {

        ArrayList<Tpoisson> pl = new ArrayList<Tpoisson>();
        String[] colonnes = {COL_ID, COL_NOMPOISSON, COL_TAILLE, COL_POIDS, COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM, COL_PUBLI};
        Cursor c = bdd.query(TABLE_POISSONS, colonnes, COL_ID+" > '0' ORDER BY "+COL_ID+" DESC ", null, null, null, null, null);


        if(c != null) {
            if (c.moveToFirst()) {
                do {
                    Tpoisson j = new Tpoisson();
                    final int col0 = c.getColumnIndex(COL_ID);
                    final int col1 = c.getColumnIndex(COL_NOMPOISSON);
                    final int col2 = c.getColumnIndex(COL_TAILLE);
                    final int col3 = c.getColumnIndex(COL_POIDS);
                    final int col4 = c.getColumnIndex(COL_DATE);
                    final int col5 = c.getColumnIndex(COL_HEURE);
                    final int col6 = c.getColumnIndex(COL_LATITUDE);
                    final int col7 = c.getColumnIndex(COL_LONGITUDE);
                    final int col8 = c.getColumnIndex(COL_COM);
                    final int col9 = c.getColumnIndex(COL_PUBLI);

                    j.setId(c.getInt(col0));
                    j.setnompoisson(c.getInt(col1));
                    j.settaille(c.getString(col2));
                    j.setpoids(c.getString(col3));
                    j.setdate(c.getString(col4));
                    j.setheure(c.getString(col5));
                    j.setlatitude(c.getString(col6));
                    j.setlongitude(c.getString(col7));
                    j.setmethode(c.getString(col8));
                    j.setpubli(c.getInt(col9));

                    pl.add(j);
                } while (c.moveToNext());
            }
            c.close();
        }
        return pl;
    }
    public Tpoisson getpoissons(int id) {
        // The query result is not read: an empty Tpoisson is returned
        Tpoisson p = new Tpoisson();
        String[] colonnes = {COL_ID, COL_NOMPOISSON, COL_TAILLE, COL_POIDS, COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM, COL_UNIXDATE, COL_PUBLI};

        Cursor c = bdd.query(TABLE_POISSONS, colonnes, COL_ID+" = "+id, null, null, null, null, null);
        c.close();

        return p;
    }
    /**
     * Walks every matching row and keeps the last one read; with no match the fresh empty Tpoisson
     * is returned. Unlike the list readers, it also fills unixdate.
     */
    public Tpoisson getpoisson(int id) {
        Tpoisson p = new Tpoisson();
        String[] colonnes = {COL_ID, COL_NOMPOISSON, COL_TAILLE, COL_POIDS, COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM, COL_UNIXDATE,COL_PUBLI};
        Cursor c = bdd.query(TABLE_POISSONS, colonnes, COL_ID+" = \""+id+"\" ORDER BY "+COL_ID+" DESC ", null, null, null, null, null);

        if(c != null) {
            if (c.moveToFirst()) {
                do {
                    final int col0 = c.getColumnIndex(COL_ID);
                    final int col1 = c.getColumnIndex(COL_NOMPOISSON);
                    final int col2 = c.getColumnIndex(COL_TAILLE);
                    final int col3 = c.getColumnIndex(COL_POIDS);
                    final int col4 = c.getColumnIndex(COL_DATE);
                    final int col5 = c.getColumnIndex(COL_HEURE);
                    final int col6 = c.getColumnIndex(COL_LATITUDE);
                    final int col7 = c.getColumnIndex(COL_LONGITUDE);
                    final int col8 = c.getColumnIndex(COL_COM);
                    final int col9 = c.getColumnIndex(COL_UNIXDATE);
                    final int col10 = c.getColumnIndex(COL_PUBLI);


                    p = new Tpoisson();
                    p.setId(c.getInt(col0));
                    p.setnompoisson(c.getInt(col1));
                    p.settaille(c.getString(col2));
                    p.setpoids(c.getString(col3));
                    p.setdate(c.getString(col4));
                    p.setheure(c.getString(col5));
                    p.setlatitude(c.getString(col6));
                    p.setlongitude(c.getString(col7));
                    p.setmethode(c.getString(col8));
                    p.setunixdate(c.getString(col9));
                    p.setpubli(c.getInt(col10));

                } while (c.moveToNext());
            }
            c.close();
        }
        return p;
    }

    public Trace getallrace(int poissons) {
        // The query result is not read: an empty Trace is returned
        Trace p = new Trace();
        String[] colonnes = {COL_ID2, COL_NOMPOISSON2};

        Cursor c = bdd.query(TABLE_RACE, colonnes, COL_ID2+" "+" = "+" "+poissons+" ORDER BY "+"id DESC ", null, null, null, null, null);

        c.close();


        return p;
    }
    /**
     * Reads the image of race i; the row must exist, because with no match moveToFirst returns
     * false and reading column 0 throws.
     */
    public String getnomimage(int i){
        String image;
        Cursor c= bdd.rawQuery("select image from "+TABLE_RACE+" WHERE "+COL_ID +" = "+"\""+i+"\"",null);
        c.moveToFirst();
        image= c.getString(0);
        c.close();
        return image;
    }
    /**
     * Like getnomimage, needs race i to exist; removerace depends on this lookup.
     */
    public String getnomrace(int i){
        String nom;
        Cursor c= bdd.rawQuery("select nompoisson from "+TABLE_RACE+" WHERE "+COL_ID +" = "+"\""+i+"\"",null);
        c.moveToFirst();
        nom= c.getString(0);
        c.close();
        return nom;
    }
    /**
     * Reads the race id stored in catch i's nompoisson column; catch i must exist.
     */
    public int getidrace(int i){
        int idrace;
        Cursor c= bdd.rawQuery("select nompoisson from "+TABLE_POISSONS+" WHERE "+COL_ID +" = "+"\""+i+"\"",null);
        c.moveToFirst();
        idrace= c.getInt(0);
        c.close();
        return idrace;
    }
    /**
     * This getter and the other settings getters read column 0 of the row with id 1 and throw if
     * that row is missing.
     */
    public int getunit(){
        int unit;

            Cursor c= bdd.rawQuery("select unit from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
            c.moveToFirst();
            unit= c.getInt(0);
            c.close();
        return unit;


    }
    public String getcolor(){
        String color;
        Cursor c= bdd.rawQuery("select color from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        color= c.getString(0);
        c.close();
        return color;
    }
    public String getchecktchatok(){
        String checktchatok;
        Cursor c= bdd.rawQuery("select checktchatpok from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        checktchatok= c.getString(0);
        c.close();
        return checktchatok;
    }
    /**
     * This update and the other settings writers change only the row with id 1 and return 0 when
     * it is absent instead of inserting it.
     */
    public int updatecheck(String checke) {

        ContentValues values = new ContentValues();

        values.put(COL_CHECK,checke );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    public int updatecheckcom(String id) {

        ContentValues values = new ContentValues();

        values.put(COL_IDCOM,id );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    public int updatechatok() {

        ContentValues values = new ContentValues();

        values.put(COL_CHECKTCHATOK, 1);

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    /**
     * Updates every table_pv row of chat id; returns 0 when the chat has no row, so countpv can
     * decide whether inserttchatpv is needed instead.
     */
    public int updatechatpv(String id,String idmess,Integer vu) {
        ContentValues values = new ContentValues();

        values.put(COL_IDMESS, idmess);
        values.put(COL_VU, vu);
        return bdd.update(TABLE_PV, values, COL_IDTCHAT+"= ?",new String[]{String.valueOf(id)});
    }
    /**
     * Adds one chat row; repeated calls with the same id create duplicates, which later matches by
     * idtchat will all see.
     */
    public long inserttchatpv(String id,String idmess,Integer vu) {
        ContentValues values = new ContentValues();
        values.put(COL_IDMESS, idmess);
        values.put(COL_IDTCHAT, id);
        values.put(COL_VU, vu);
        return bdd.insert(TABLE_PV, null, values);
    }
    /**
     * Number of rows stored for one chat id, 0 when none.
     */
    public int countpv(String id){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count("+COL_IDD+") from "+TABLE_PV+" WHERE "+  COL_IDTCHAT +"= ?",new String[]{String.valueOf(id)});
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * MAX over no rows still returns one row holding NULL, so idmess comes back null when the chat
     * is unknown.
     */
    public String gettchatpvsur(String id){
        String idmess=null;
        Cursor c= bdd.rawQuery("select MAX("+COL_IDMESS+") from "+TABLE_PV+" WHERE "+COL_IDTCHAT +"= ?",new String[]{String.valueOf(id)});
        if (c != null && c.moveToFirst()) {
            idmess= c.getString(0);
        }

    c.close();
    return idmess;
    }
    /**
     * Highest message id across all chats, null when the table is empty.
     */
    public String gettchatpv(String id){
        String idmess=null;
        Cursor c= bdd.rawQuery("select MAX("+COL_IDMESS+") from "+TABLE_PV,null);
        if (c != null && c.moveToFirst()) {
            idmess= c.getString(0);
        }
        c.close();
        return idmess;
    }
    /**
     * Returns the seen flag of the first row for the chat, or the initial 0 when the chat has no
     * row.
     */
    public Integer gettchatpvv(String id){
        Integer vu=0;
        Cursor c= bdd.rawQuery("select "+COL_VU+" from "+TABLE_PV+" WHERE "+COL_IDTCHAT +" = ?",new String[]{String.valueOf(id)});
        if (c != null && c.moveToFirst()) {
            vu= c.getInt(0);
        }
        c.close();
        return vu;
    }
    /**
     * Writes the seen flag on every row of the chat.
     */
    public int updatevu(String id,int vu) {
        ContentValues values = new ContentValues();

        values.put(COL_VU, vu);
        return bdd.update(TABLE_PV, values, COL_IDTCHAT+"= ?",new String[]{String.valueOf(id)});
    }
    public String getcheckvoir(){
        String checkvoir;
        Cursor c= bdd.rawQuery("select checkvoir from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        checkvoir= c.getString(0);
        c.close();
        return checkvoir;
    }
    public int updatecheckvoir(String checke) {

        ContentValues values = new ContentValues();

        values.put(COL_CHECKVOIR,checke );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);
    }
    public String getcheck(){
        String check;
            Cursor c= bdd.rawQuery("select checkservice from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
            c.moveToFirst();
            check= c.getString(0);
            c.close();
            return check;
    }

    public String getidcom(){
        String idcom;
        Cursor c= bdd.rawQuery("select idcom from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        idcom= c.getString(0);
        c.close();
        return idcom;
    }
    public String getchecktchatpv(){
    String checktchatpv;
        Cursor c= bdd.rawQuery("select checktchatpv from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        checktchatpv= c.getString(0);
        c.close();
        return checktchatpv;
}
    public int updatechecktchatpv(String checke) {

        ContentValues values = new ContentValues();

        values.put(COL_CHECKTCHATPV,checke );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    /**
     * Number of settings rows; at 0, every settings getter would throw.
     */
    public int countprefid(){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_PREF,null);
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * Returns how many races have this id, so a result above 0 shows that countraceidnom and
     * countraceidimage can be called safely.
     */
    public int countraceid(int id){
        int count;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_RACE+" WHERE "+COL_ID2 +" = "+"\""+id+"\"",null);
        c.moveToFirst();
        count= c.getInt(0);
        c.close();
        return count;
    }
    /**
     * Despite the name, returns the race name for id, not a count; the row must exist.
     */
    public String countraceidnom(int id){
        String nom;
        Cursor c= bdd.rawQuery("select nompoisson from "+TABLE_RACE+" WHERE "+COL_ID2 +" = "+"\""+id+"\"",null);
        c.moveToFirst();
        nom= c.getString(0);
        c.close();
        return nom;
    }
    public String countraceidimage(int id){
        String image;
        Cursor c= bdd.rawQuery("select image from "+TABLE_RACE+" WHERE "+COL_ID2 +" = "+"\""+id+"\"",null);
        c.moveToFirst();
        image= c.getString(0);
        c.close();
        return image;
    }
    /**
     * Stores every catch field; unlike updatepoisson it also writes the race id, unixdate and
     * publi. Returns the new row id, or -1 on failure.
     */
    public long insertpoisson(Tpoisson p) {
        ContentValues values = new ContentValues();

        values.put(COL_NOMPOISSON, p.getnompoisson());

        values.put(COL_TAILLE, p.gettaille());

        values.put(COL_POIDS, p.getpoids());

        values.put(COL_DATE, p.getdate());

        values.put(COL_HEURE, p.getheure());

        values.put(COL_LATITUDE, p.getlatitude());

        values.put(COL_LONGITUDE, p.getlongitude());

        values.put(COL_COM, p.getmethode());
        values.put(COL_UNIXDATE, p.getunixdate());
        values.put(COL_PUBLI, p.getpubli());
        return bdd.insert(TABLE_POISSONS, null, values);
    }

    /**
     * Returns the number of rows deleted, 0 when the id is absent.
     */
    public int removepoisson(int id) {
        return bdd.delete(TABLE_POISSONS, COL_ID + " = '" + id + "'", null);
    }
    /**
     * Order matters here: the race name is read through getnomrace before the table_race row is
     * deleted, because table_poissons2 is keyed by that name text while table_poissons is keyed by
     * the race id. The id must exist in table_race, since the name lookup reads the first row
     * without checking for one.
     */
    public int removerace(int id) {
        bdd.delete(TABLE_POISSONS, COL_NOMPOISSON + " = '" + id + "'", null);
        bdd.delete(TABLE_POISSONS2,COL_NOMPOISSON22+" = ?",new String[]{String.valueOf(getnomrace(id))});
        // Only the table_race deletion count is returned; the counts from the two earlier deletes
        // are discarded.
        return bdd.delete(TABLE_RACE, COL_ID2 + " = '" + id + "'", null);
    }

    /**
     * Leaves the race id, unixdate and publi flag unchanged; only the descriptive fields and the
     * position are rewritten.
     */
    public int updatepoisson(int id, Tpoisson p) {

        ContentValues values = new ContentValues();

        values.put(COL_TAILLE, p.gettaille());
        values.put(COL_POIDS, p.getpoids());
        values.put(COL_DATE, p.getdate());
        values.put(COL_HEURE, p.getheure());
        values.put(COL_LATITUDE, p.getlatitude());
        values.put(COL_LONGITUDE, p.getlongitude());
        values.put(COL_COM, p.getmethode());
        return bdd.update(TABLE_POISSONS, values, COL_ID + " = " +id, null);
    }
    public int updateunit(int unit) {

        ContentValues values = new ContentValues();

        values.put(COL_UNIT,unit );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    public int updatecolor(String color) {

        ContentValues values = new ContentValues();

        values.put(COL_COLOR,color );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    /**
     * Writes the same color column as updatecolor but as an integer; getcolor reads it back as a
     * string either way.
     */
    public int updatecolor2(int color) {

        ContentValues values = new ContentValues();

        values.put(COL_COLOR,color );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    /**
     * Replaces both the name and the image of race id; updaterace1 and updaterace2 change only
     * one of the two.
     */
    public int updaterace(String nom, String image, int id) {

                // Modifier ici les valeurs voulues
                ContentValues val = new ContentValues();
                val.put(COL_NOMPOISSON2, nom);
        val.put(COL_IMAGE, image);

        return bdd.update(TABLE_RACE, val, COL_ID2 + " = " + id, null);

    }
    /**
     * Changes only the image of race id and keeps its name.
     */
    public int updaterace1( String image, int id) {

        // Modifier ici les valeurs voulues
        ContentValues val = new ContentValues();

        val.put(COL_IMAGE, image);

        return bdd.update(TABLE_RACE, val, COL_ID2 + " = " + id, null);

    }
    /**
     * Changes only the race name; table_poissons2 rows keyed by the old name are not renamed here.
     */
    public int updaterace2(String nom, int id) {

        // Modifier ici les valeurs voulues
        ContentValues val = new ContentValues();
        val.put(COL_NOMPOISSON2, nom);

        return bdd.update(TABLE_RACE, val, COL_ID2 + " = " + id, null);

    }
    /**
     * LIKE treats nom as a pattern, so % and _ in a name act as wildcards, and ASCII case is
     * ignored.
     */
    public int countconteur(String nom){
        int nombrepoissons;
        Cursor c= bdd.rawQuery("select count(*) from "+TABLE_POISSONS2+" WHERE "+ COL_NOMPOISSON22+" LIKE ?",new String[]{String.valueOf(nom)});
        c.moveToFirst();
        nombrepoissons= c.getInt(0);
        c.close();
        return nombrepoissons;
    }
    /**
     * Sum of conteur over the matching rows; with no match SUM yields NULL, read here through
     * getInt. Example: rows holding 2 and 5 give 7.
     */
    public int sommeconteur(String nom){
        int somme;
        Cursor c= bdd.rawQuery("select SUM("+COL_CONTEUR+") from "+TABLE_POISSONS2+" WHERE "+ COL_NOMPOISSON22+" LIKE ?",new String[]{String.valueOf(nom)});
        c.moveToFirst();
        somme= c.getInt(0);
        c.close();
        return somme;
    }
    /**
     * Adds a counter row for a name; nothing prevents a second row with the same name, and the
     * sums above would then add both.
     */
    public long insertpoissons(String nom,int conteur) {
        ContentValues values = new ContentValues();

        values.put(COL_NOMPOISSON22, nom);
        values.put(COL_CONTEUR, conteur);

        return bdd.insert(TABLE_POISSONS2, null, values);


    }
    public long insertrace(String nom,String image) {
        ContentValues values = new ContentValues();

        values.put(COL_NOMPOISSON2, nom);
        values.put(COL_IMAGE, image);

        return bdd.insert(TABLE_RACE, null, values);


    }
    /**
     * Reads the current sum for nom, adds conteur and writes the total into every matching row.
     * Example: a sum of 4 plus conteur 2 stores 6. Returns nothing, so a name with no row is left
     * unchanged without notice.
     */
    public void updates(String nom, int conteur) {
        int total;

        Cursor c = bdd.rawQuery("select SUM(" + COL_CONTEUR + ") from " + TABLE_POISSONS2 + " WHERE " + COL_NOMPOISSON22 + " LIKE ?", new String[]{String.valueOf(nom)});
        c.moveToFirst();
        total = c.getInt(0);

        c.close();
        total = total + conteur;

        ContentValues values = new ContentValues();

        values.put(COL_CONTEUR, total);
        bdd.update(TABLE_POISSONS2, values, COL_NOMPOISSON22 + " LIKE ?", new String[]{String.valueOf(nom)});


}
    /**
     * Subtracts conteur from the current sum and writes the result only when it stays at 0 or
     * above. Example: sum 3 minus 5 gives -2, so nothing is written and the counter keeps 3.
     */
    public void updatemoins(String nom, int conteur) {
        int total;

        Cursor c = bdd.rawQuery("select SUM(" + COL_CONTEUR + ") from " + TABLE_POISSONS2 + " WHERE " + COL_NOMPOISSON22 + " LIKE ?", new String[]{String.valueOf(nom)});
        c.moveToFirst();
        total = c.getInt(0);

        c.close();
        total = total-conteur;
        if (total>=0) {
            ContentValues values = new ContentValues();

            values.put(COL_CONTEUR, total);
            bdd.update(TABLE_POISSONS2, values, COL_NOMPOISSON22 + " LIKE ?", new String[]{String.valueOf(nom)});
        }

    }
    /**
     * Adds the counters in table_poissons2 to the number of catch rows. Example: counters summing
     * to 7 plus 3 catches return 10.
     */
    public int counteurtotal(){
        int count;
        Cursor c= bdd.rawQuery("select SUM("+COL_CONTEUR+") from "+TABLE_POISSONS2,null);
        c.moveToFirst();
        count= c.getInt(0);
        c.close();

        Cursor c2=bdd.rawQuery("select count(*) from "+TABLE_POISSONS,null);
        c2.moveToFirst();
        int count2=c2.getInt(0);
        c2.close();

        return count+count2;
    }
    /**
     * Counter sum only, without the catch rows that counteurtotal adds.
     */
    public int counteurspeedfish(){
        int count;
        Cursor c= bdd.rawQuery("select SUM("+COL_CONTEUR+") from "+TABLE_POISSONS2,null);
        c.moveToFirst();
        count= c.getInt(0);
        c.close();



        return count;
    }
    public int getmenu(){
        Cursor c= bdd.rawQuery("select checkmenu from "+TABLE_PREF+" WHERE "+COL_ID+" = \""+1+"\"",null);
        c.moveToFirst();
        int menu= c.getInt(0);
        c.close();
        return menu;
    }
    public int updatemenu(int checke) {

        ContentValues values = new ContentValues();

        values.put(COL_CHECKMENU,checke );

        return bdd.update(TABLE_PREF, values, COL_ID + " = 1 ", null);

    }
    /**
     * Falls back to 0 when table_pay has no row with id 1, unlike the settings getters, which
     * throw.
     */
    public int getpay(){
        int mim=0;
        Cursor c= bdd.rawQuery("select "+COL_PAY+" from "+TABLE_PAY+" WHERE "+COL_ID+"= 1 ",null);
        if (c != null && c.moveToFirst()) {
            mim= c.getInt(0);
        }
        c.close();
        return mim;
    }
    /**
     * Sets the pay flag to 1 at id 1 and returns 0 when that row does not exist.
     */
    public int updatepay() {

        ContentValues values = new ContentValues();

        values.put(COL_PAY, 1);

        return bdd.update(TABLE_PAY, values, COL_ID5 + " = " +1, null);

    }
    /**
     * Sets the condition flag to 1 in table_condition, matched on the same id column name as
     * table_pay.
     */
    public int updatecondiction() {

        ContentValues values = new ContentValues();

        values.put(COL_CONDITION, 1);

        return bdd.update(TABLE_CONDITION, values, COL_ID5 + " = " +1, null);

    }
    /**
     * Returns the flag at id 1, or 0 when that row is absent.
     */
    public int getcondition(){
        int condition=0;
        Cursor c= bdd.rawQuery("select "+COL_CONDITION+" from "+TABLE_CONDITION+" WHERE "+COL_ID+"= 1 ",null);
        if (c != null && c.moveToFirst()) {
            condition= c.getInt(0);
        }
        c.close();
        return condition;
    }

}
