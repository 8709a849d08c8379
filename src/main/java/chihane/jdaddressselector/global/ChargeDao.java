/*
 * Loads a three-level region list (provinces, cities, counties) from the "city" table of a SQLite
 * database that NDBUtil opens once in the constructor. getInstance hands out one shared instance,
 * and its open database serves every query until close() drops both. Each level is chosen by its
 * level column. Children are found by matching the leading 2 or 4 characters of the code column
 * against the parent id passed in.
 */
package chihane.jdaddressselector.global;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

import java.util.ArrayList;

public class ChargeDao {
    
    /**
     * Table name, joined into every query string rather than bound as a parameter.
     */
    String CITY="city";
    
    private NDBUtil ndbUtil;

    private SQLiteDatabase mSQLiteDatabase;
    private static ChargeDao mInstance;
    private Context mContext;
    
    
    private ChargeDao(Context mContext) {
        this.mContext = mContext;
        ndbUtil=new NDBUtil(mContext);
        mSQLiteDatabase = ndbUtil.initData();
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context and return the
     * same object.
     */
    public static ChargeDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChargeDao(context);
        }
        return mInstance;
    }
    

    public void close(){
        mSQLiteDatabase.close();
        mSQLiteDatabase=null;
        // the singleton holds a closed database now, so let getInstance() build a new one
        mInstance=null;
    }

    /**
     * Each row becomes one Province: column 1 is parsed as an int id, so a non-numeric value
     * throws NumberFormatException, and column 2 is the name. No matching rows gives an empty
     * list.
     */
    public ArrayList<Province> selectprovince() {
        Cursor cursor =mSQLiteDatabase.rawQuery("select * from "+CITY+" where level = 1",null);
        ArrayList<Province> list=new ArrayList<Province>();
        while (cursor.moveToNext()) {
            String id=cursor.getString(1);
            String name=cursor.getString(2);
            Province ProvinceBean = new Province();
            ProvinceBean.setId(Integer.parseInt(id));
            ProvinceBean.setName(name);
            list.add(ProvinceBean);
            
        }
        cursor.close();
        return list;
        
    }

    public ArrayList<City> selectcity(String provinceID) {
        // For provinceID "11" this returns level-2 rows whose code starts with "11"; an ID that is
        // not two characters long never equals the prefix, so the list comes back empty.
        Cursor cursor =mSQLiteDatabase.rawQuery("select * from "+CITY+" where substr(code,1,2) = ? and level = ? ;",new String[]{provinceID,"2"});
        ArrayList<City> list=new ArrayList<City>();
        while (cursor.moveToNext()) {
            String id=cursor.getString(1);
            String name=cursor.getString(2);
            City City = new City();
            City.setId(Integer.parseInt(id));
            City.setName(name);
            list.add(City);
        }
        cursor.close();
        return list;
        
    }

    public ArrayList<County> selectcounty(String CityID) {
        // Same pattern one level down: CityID must be the 4-character code prefix, and only
        // level-3 rows are read.
        Cursor cursor =mSQLiteDatabase.rawQuery("select * from "+CITY+" where substr(code,1,4) = ? and level = ? ",new String[]{CityID,"3"});
        ArrayList<County> list=new ArrayList<County>();
        while (cursor.moveToNext()) {
            String id=cursor.getString(1);
            String name=cursor.getString(2);
            County county = new County();
            county.setId(Integer.parseInt(id));
            county.setName(name);
            list.add(county);
        }
        cursor.close();
        return list;
    }
}
