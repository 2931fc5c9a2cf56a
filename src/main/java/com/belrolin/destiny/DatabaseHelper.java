/*
 * Stores the content in a local SQLite database with section, part and page tables, plus a mytrans
 * table that records the last section, part and page ids taken in. Insert methods add a whole list
 * inside one transaction. The updatePart and updatePage methods rewrite rows by id and record an
 * id in mytrans within that same transaction. Query methods keep their cursor in the shared res
 * field, swallow exceptions and return a default or whatever they have built so far. A part's
 * heart flag lives in the part table and is read by ifHeart and written by setHeart.
 */
package com.belrolin.destiny;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrolin.destiny.Object.Page;
import com.belrolin.destiny.Object.Part;
import com.belrolin.destiny.Object.Section;
import com.belrolin.destiny.Object.Trans;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when this is higher than the version of the installed
     * database file.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "kids";
    private static final String DB_TABLE_PART="part";
    private static final String PART_TITLE="part_title";
    private static final String PART_DESC="part_desc";
    private static final String PART_ID="part_id";
    private static final String PART_ORDER="part_order";
    private static final String PART_SECTION_ID="part_sec_id";
    private static final String SECTION_NAME="section_name";
    private static final String SECTION_ID="section_id";
    private static final String SECTION_ORDER="section_order";
    private static final String PAGE_ID="page_id";
    private static final String PAGE_TXT="page_txt";
    private static final String PAGE_NUM="page_num";
    private static final String PAGE_PART_ID="page_part_id";
    private static final String DB_TABLE_SECTION="section";
    private static final String DB_TABLE_PAGE="mypage";
    private static final String DB_TABLE_TRANS="mytrans";
    /**
     * The mytrans columns reuse the names section_id, part_id and page_id, so the same text
     * appears in queries on different tables.
     */
    private static final String TRANS_SECTION_ID="section_id";
    private static final String TRANS_PART_ID="part_id";
    private static final String TRANS_PAGE_ID="page_id";
    /**
     * The heart flag sits in the part table under the column name "page_heart"; the DEFAULT in the
     * create statement gives new rows 0.
     */
    private static final String PART_HEART="page_heart";
    /**
     * Each query method assigns its cursor to this single shared field.
     */
    Cursor res;
    /**
     * Ids are declared integer primary key, which in SQLite aliases the rowid, so an id passed to
     * insert is stored as given.
     */
    private static final String CREATE_TABLE_SECTION="CREATE TABLE "+DB_TABLE_SECTION+"("+
            SECTION_ID+" integer primary key,"+
            SECTION_NAME+" TEXT,"+
            SECTION_ORDER+" integer"+
            ");";
    private static final String CREATE_TABLE_PART="CREATE TABLE "+DB_TABLE_PART+"("+
            PART_ID+" integer primary key,"+
            PART_TITLE+" TEXT,"+
            PART_DESC+" TEXT,"+
            PART_ORDER+" integer,"+
            PART_SECTION_ID+" integer,"+
            PART_HEART+" integer DEFAULT 0"+
            ");";
    private static final String CREATE_TABLE_PAGE="CREATE TABLE "+DB_TABLE_PAGE+"("+
            PAGE_ID+" integer primary key,"+
            PAGE_NUM+" integer,"+
            PAGE_TXT+" TEXT,"+
            PAGE_PART_ID+" integer"+
            ");";
    /**
     * No key is declared here; rows are only ever changed by updates with no where clause.
     */
    private static final String CREATE_TABLE_TRANS="CREATE TABLE "+DB_TABLE_TRANS+"("+
            TRANS_SECTION_ID+" integer,"+
            TRANS_PART_ID+" integer,"+
            TRANS_PAGE_ID+" integer"+
            ");";

    // The transfer table always holds a single row with the last synced ids
    private static final String INSERT_TABLE_TRANS="INSERT INTO "+DB_TABLE_TRANS+" values(0,0,0);";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; the final statement seeds the one
        // mytrans row with zeros.
        db.execSQL(CREATE_TABLE_SECTION);
        db.execSQL(CREATE_TABLE_PART);
        db.execSQL(CREATE_TABLE_PAGE);
        db.execSQL(CREATE_TABLE_TRANS);
        db.execSQL(INSERT_TABLE_TRANS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any install below version 4 loses all stored content, hearts included, and mytrans
        // starts again at 0,0,0.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_PAGE);
            db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_SECTION);
            db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_PART);
            db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_TRANS);
            db.execSQL(CREATE_TABLE_SECTION);
            db.execSQL(CREATE_TABLE_PART);
            db.execSQL(CREATE_TABLE_PAGE);
            db.execSQL(CREATE_TABLE_TRANS);
            db.execSQL(INSERT_TABLE_TRANS);
        }
    }
    public ArrayList<Section> getSection(){
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // Stays null when the table is empty, unlike getPart and getPage, which return an empty
        // list; section_order is not read and there is no ORDER BY.
        ArrayList<Section> sections=null;
        res=mydatabase.rawQuery("select * from "+DB_TABLE_SECTION, null);
        try {
            if (res.moveToFirst()) {
                sections=new ArrayList<>();
                do {
                    Section section=new Section();
                    section.setId(res.getString(res.getColumnIndex(SECTION_ID)));
                    section.setName(res.getString(res.getColumnIndex(SECTION_NAME)));
                    sections.add(section);
                }while (res.moveToNext());
            }
            res.close();
        }catch (Exception e){}
        return  sections;
    }
    public Part getNextPart(String nextPartOrder){
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        Part part=null;
        // The given order is incremented before querying, e.g. "5" looks for part_order 6;
        // parseInt runs outside the try, so a non-numeric argument throws NumberFormatException,
        // while no matching row returns null.
        res= mydatabase.rawQuery("select * from "+DB_TABLE_PART+" where "+PART_ORDER+" = "+ (Integer.parseInt(nextPartOrder)+1)+" order by "+PART_ORDER+" limit 1", null);
        try {
            if (res.moveToFirst()) {
                part = new Part();
                part.setPartNo(res.getString(res.getColumnIndex(PART_ID)));
                part.setPartTitle(res.getString(res.getColumnIndex(PART_TITLE)));
                part.setPartDesc(res.getString(res.getColumnIndex(PART_DESC)));
                part.setPartOrder(res.getString(res.getColumnIndex(PART_ORDER)));
                part.setPartSecId(res.getString(res.getColumnIndex(PART_SECTION_ID)));
            }
            res.close();
        }catch (Exception e){}
        return part;
    }


    public ArrayList<Part> getPart(){
        ArrayList<Part> parts=new ArrayList<>();
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // Returns every part with no ORDER BY; the heart column is not copied into Part.
        res= mydatabase.rawQuery("select "+DB_TABLE_PART+".* from "+DB_TABLE_PART, null);
        try {
            if (res.moveToFirst()) {
                do{
                    Part part=new Part();
                    part.setPartNo(res.getString(res.getColumnIndex(PART_ID)));
                    part.setPartTitle(res.getString(res.getColumnIndex(PART_TITLE)));
                    part.setPartDesc(res.getString(res.getColumnIndex(PART_DESC)));
                    part.setPartOrder(res.getString(res.getColumnIndex(PART_ORDER)));
                    part.setPartSecId(res.getString(res.getColumnIndex(PART_SECTION_ID)));
                    parts.add(part);
                }while (res.moveToNext());
            }
            res.close();
        }catch (Exception e){}
        return  parts;

    }


    public ArrayList<Page> getPage(String part_id){
        ArrayList<Page>pages=new ArrayList<>();
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // Pages come back sorted by page_num, which sorts numerically because the column is
        // declared integer.
        res=mydatabase.rawQuery("select * from "+DB_TABLE_PAGE+" where "+PAGE_PART_ID+"=? order by "+PAGE_NUM, new String[]{String.valueOf(part_id)});
        try {
            if (res.moveToFirst()) {
                do{
                    Page p=new Page();
                    p.setPage_id(res.getString(res.getColumnIndex(PAGE_ID)));
                    p.setPage_num(res.getString(res.getColumnIndex(PAGE_NUM)));
                    p.setPage_part_id(res.getString(res.getColumnIndex(PAGE_PART_ID)));
                    p.setPage_txt(res.getString(res.getColumnIndex(PAGE_TXT)));
                    pages.add(p);
                }while (res.moveToNext());
            }
            res.close();
        }catch (Exception e){}
        return  pages;
    }

    // Returns the part whose order is the given part's order shifted by div
    public Part getPartByOffset(String part_id,int div){
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        Part part=null;
        // Example: if part 12 has part_order 3 and div is -1, this matches part_order 2; an
        // unknown id makes the subquery NULL, nothing matches and null is returned.
        res= mydatabase.rawQuery("select * from "+DB_TABLE_PART+" where "+PART_ORDER+" = (select "+PART_ORDER+" from "+DB_TABLE_PART+" where "+PART_ID+"=?) + "+div, new String[]{String.valueOf(part_id)});
        try {
            if (res.moveToFirst()) {
                part = new Part();
                part.setPartNo(res.getString(res.getColumnIndex(PART_ID)));
                part.setPartTitle(res.getString(res.getColumnIndex(PART_TITLE)));
                part.setPartDesc(res.getString(res.getColumnIndex(PART_DESC)));
                part.setPartOrder(res.getString(res.getColumnIndex(PART_ORDER)));
                part.setPartSecId(res.getString(res.getColumnIndex(PART_SECTION_ID)));
            }
            res.close();
        }catch (Exception e){}
        return part;
    }

    public String ifHeart(String part_id){
        // Stays "0" when no part has this id.
        String heart="0";
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        res= mydatabase.rawQuery("select "+PART_HEART+" from "+DB_TABLE_PART+" where "+PART_ID+"=?", new String[]{String.valueOf(part_id)});
        try {
            if (res.moveToFirst()) {
                // The integer column is read back as text, e.g. 0 becomes "0".
                heart=res.getString(res.getColumnIndex(PART_HEART));
            }
        }catch (Exception e){}
        res.close();
        return  heart;
    }


    /**
     * The heart column is not set, so new rows take its default 0; SQLiteDatabase.insert returns
     * -1 instead of throwing when a row conflicts, so a duplicate id is skipped while the other
     * rows still commit, and the method returns true whenever it completes.
     */
    public boolean insertPart(ArrayList<Part> parts){
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            for (int i=0;i<parts.size();i++){
                ContentValues values=new ContentValues();
                values.put(PART_ID,parts.get(i).getPartNo());
                values.put(PART_DESC,parts.get(i).getPartDesc());
                values.put(PART_TITLE,parts.get(i).getPartTitle());
                values.put(PART_ORDER,parts.get(i).getPartOrder());
                values.put(PART_SECTION_ID, parts.get(i).getPartSecId());
                db.insert(DB_TABLE_PART,null,values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
    }
    public boolean insertSection(ArrayList<Section> sections){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (int i=0;i<sections.size();i++){
            ContentValues values=new ContentValues();
            values.put(SECTION_ID,sections.get(i).getId());
            values.put(SECTION_NAME,sections.get(i).getName());
            // section_order is stored here even though getSection does not read it back.
            values.put(SECTION_ORDER,sections.get(i).getOrder());
            db.insert(DB_TABLE_SECTION,null,values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }
    public boolean insertPage(ArrayList<Page> pages){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (int i=0;i<pages.size();i++){
            ContentValues values=new ContentValues();
            values.put(PAGE_ID,pages.get(i).getPage_id());
            values.put(PAGE_NUM,pages.get(i).getPage_num());
            values.put(PAGE_TXT,pages.get(i).getPage_txt());
            values.put(PAGE_PART_ID,pages.get(i).getPage_part_id());
            db.insert(DB_TABLE_PAGE,null,values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }
    public String getMaxPart(){
        String ret="0";
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // ifnull turns the NULL that max gives on an empty table into 0, and the alias keeps the
        // column name so getColumnIndex finds it; ids 3 and 7 give "7".
        res=mydatabase.rawQuery("select ifnull(max("+PART_ID+"),0) "+PART_ID+" from "+DB_TABLE_PART, null);
        try {
            if (res.moveToFirst()) {
                ret=res.getString(res.getColumnIndex(PART_ID));
            }
        }catch (Exception e){}
        res.close();
        return  ret;
    }
    public String getMaxPage(){
        String ret="0";
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // Same pattern as getMaxPart: "0" for an empty page table, otherwise the highest page id
        // as text.
        res=mydatabase.rawQuery("select ifnull(max("+PAGE_ID+"),0) "+PAGE_ID+" from "+DB_TABLE_PAGE, null);
        try {
            if (res.moveToFirst()) {
                ret=res.getString(res.getColumnIndex(PAGE_ID));
            }
        }catch (Exception e){}
        res.close();
        return  ret;
    }
    public String getMaxSection(){
        String ret="0";
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        // Same pattern again for sections, "0" when the table is empty.
        res=mydatabase.rawQuery("select ifnull(max("+SECTION_ID+"),0) "+SECTION_ID+" from "+DB_TABLE_SECTION, null);
        try {
            if (res.moveToFirst()) {
                ret=res.getString(res.getColumnIndex(SECTION_ID));
            }
        }catch (Exception e){}
        res.close();
        return  ret;
    }
    public Trans getMax(){
        SQLiteDatabase mydatabase = this.getReadableDatabase();
        Trans trans=null;
        // Reads the first mytrans row and passes its values to Trans in section, part, page order;
        // null if the table has no row.
        res=mydatabase.rawQuery("select * from "+DB_TABLE_TRANS, null);
        try {
            if (res.moveToFirst()) {
                trans=new Trans(res.getString(res.getColumnIndex(TRANS_SECTION_ID)),
                        res.getString(res.getColumnIndex(TRANS_PART_ID)),
                        res.getString(res.getColumnIndex(TRANS_PAGE_ID)));
            }
        }catch (Exception e){}
        res.close();
        return  trans;
    }
    public void updatePart(ArrayList<Part> parts,String partno){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (int i=0;i<parts.size();i++){
            ContentValues values=new ContentValues();
            values.put(PART_SECTION_ID, parts.get(i).getPartSecId());
            values.put(PART_ORDER,parts.get(i).getPartOrder());
            values.put(PART_TITLE,parts.get(i).getPartTitle());
            values.put(PART_DESC,parts.get(i).getPartDesc());
            // Rows are matched by id and the heart column is left alone; an id that is not in the
            // table updates nothing.
            db.update(DB_TABLE_PART,values,PART_ID+"=?",new String[]{String.valueOf(parts.get(i).getPartNo())});
        }
        ContentValues values=new ContentValues();
        // The mytrans part id is written inside the same transaction as the part rows, so both
        // commit together; the null where clause updates every mytrans row.
        values.put(TRANS_PART_ID, partno);
        db.update(DB_TABLE_TRANS,values,null,null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    public void setHeart(String part_id,String heart){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values=new ContentValues();
        // The string goes into an integer column, and SQLite's type affinity stores a numeric
        // string such as "1" as the integer 1.
        values.put(PART_HEART, heart);
        db.update(DB_TABLE_PART,values,PART_ID+"=?",new String[]{String.valueOf(part_id)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    public void updatePage(ArrayList<Page> pages,String pageno){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (int i=0;i<pages.size();i++){
            ContentValues values=new ContentValues();
            values.put(PAGE_TXT,pages.get(i).getPage_txt());
            values.put(PAGE_PART_ID,pages.get(i).getPage_part_id());
            values.put(PAGE_NUM,pages.get(i).getPage_num());
            // Same scheme as updatePart: text, part id and page number are rewritten by page id,
            // and mytrans then records pageno.
            db.update(DB_TABLE_PAGE,values,PAGE_ID+"=?",new String[]{String.valueOf(pages.get(i).getPage_id())});
        }
        ContentValues values=new ContentValues();
        values.put(TRANS_PAGE_ID, pageno);
        db.update(DB_TABLE_TRANS,values,null,null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    public void updateTrans(String pageno,String partno){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values=new ContentValues();
        // Passing null for either argument leaves that mytrans column as it was.
        if(pageno !=null)
        values.put(TRANS_PAGE_ID, pageno);
        if(partno!=null)
        values.put(TRANS_PART_ID, partno);
        db.update(DB_TABLE_TRANS,values,null,null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }


}
