/*
 * Runs read-only queries on the CityRegion table of the bundled city database, narrowing from
 * provinces to cities to area rows, and looks up one row by code. Each method builds a new
 * CityDatabase, opens it, queries through its database field and closes it before returning. The
 * static fields are overwritten on every call and shared by all callers.
 */
package com.ixvito.joyschool.teacher.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库操作工具类
 */
public final class CityRegionUtil {
    /** Log标记 */
    private static String TAG = "CityDBUtil";
    /** 城市数据库实例 */
    private static CityDatabase cityDatabase;
    /** 数据库操作实例 */
    private static SQLiteDatabase database;

    /**
     * 获取所有的省，直辖市，自治市项信息
     * 
     * @param ctx
     *            上下文
     * @return 所有的省项信息的名称
     */
    public static List getProvinces(Context ctx) {
        // A fresh instance per call, so the database is opened and closed around each query.
        cityDatabase = new CityDatabase(ctx);
        cityDatabase.open();
        database = cityDatabase.database;
        List<String> list = new ArrayList<String>();
        try {
            // If open() failed, database is null and this call throws; the catch then leaves the
            // list empty.
            Cursor cursor = database.rawQuery("SELECT DISTINCT (province) FROM CityRegion", null);
            // 这里就使用游标,只对一个属性查询,所以结果游标只有一列
            while (cursor.moveToNext()) {
                String province = cursor.getString(cursor.getColumnIndex("province"));
                list.add(province);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cityDatabase.close();
        return list;
    }

    /**
     * 根据省名称查询市区选项信息
     * 
     * @param ctx
     *            上下文对象
     * @param siteName
     *            要查询的省名称
     */
    public static List getCities(Context ctx, String siteName) {
        cityDatabase = new CityDatabase(ctx);
        cityDatabase.open();
        database = cityDatabase.database;
        List<String> list = new ArrayList<String>();
        try {
            // The province name is bound through ?, so quotes in it do not change the SQL.
            Cursor subCursor = database.rawQuery("select DISTINCT(city) from CityRegion where province = ?",
                    new String[] { siteName });
            while (subCursor.moveToNext()) {
                String cityName = subCursor.getString(subCursor.getColumnIndex("city"));
                list.add(cityName);
            }
            subCursor.close();
        } catch (Exception e) {
        }
        cityDatabase.close();
        if (database != null) {
            database.close();
        }
        return list;
    }

    /**
     * 根据省，城市名查询区域选项信息
     * 
     * @param ctx
     *            上下文对象
     * @param province
     *            要查询的省名称
     * @param city
     *            省名称所拥有的城市名
     */
    public static List getRegions(Context ctx, String province, String city) {
        cityDatabase = new CityDatabase(ctx);
        cityDatabase.open();
        database = cityDatabase.database;
        List<CityRegion> list = new ArrayList<CityRegion>();
        try {
            // Unlike the other queries, this one returns CityRegion objects, whose name comes from
            // the area column.
            Cursor areaCursor = database.rawQuery("select code,area,desc from CityRegion where province = ? and city = ? ",
                    new String[] { province, city });
            while (areaCursor.moveToNext()) {
                String area = areaCursor.getString(areaCursor.getColumnIndex("area"));
                String code = areaCursor.getString(areaCursor.getColumnIndex("code"));
                String desc = areaCursor.getString(areaCursor.getColumnIndex("desc"));
                CityRegion region = new CityRegion();
                region.name = area;
                region.code = code;
                region.description = desc;

                list.add(region);
            }
            areaCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debugLog(TAG, e.getMessage());
        }
        // Runs after the catch too, so the database is closed on both paths.
        cityDatabase.close();
        if (database != null) {
            database.close();
        }
        return list;
    }

    /**
     * 根据Code查询出对应的区域，城市，省份
     * 
     * @param ctx
     *            上下文对象
     * @param id
     *            要查询的id
     */
    public static CityRegion getRegionByCode(Context ctx, String id) {
        cityDatabase = new CityDatabase(ctx);
        cityDatabase.open();
        database = cityDatabase.database;
        // Stays null only when the query throws before the object below is created.
        CityRegion region = null;
        try {
            Cursor areaCursor = database.rawQuery("select code,province,city,area,desc from CityRegion where code = ?",
                    new String[] { id });

            // Created before the loop, so a code with no matching row yields a region whose fields
            // are all null.
            region = new CityRegion();
            // When several rows share the code, the values of the last row remain.
            while (areaCursor.moveToNext()) {
                String desc = areaCursor.getString(areaCursor.getColumnIndex("desc"));
                String area = areaCursor.getString(areaCursor.getColumnIndex("area"));
                String code = areaCursor.getString(areaCursor.getColumnIndex("code"));

                region.description = desc;
                region.name = area;
                region.code = code;
            }
            areaCursor.close();
            cityDatabase.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debugLog(TAG, e.getMessage());
            cityDatabase.close();
            database.close();
        }
        return region;
    }
}
