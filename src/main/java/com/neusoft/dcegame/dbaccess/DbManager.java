/*
 * Wraps the database opened and cached by DbFileOpener behind one shared instance, offering query,
 * count, insert, batch insert, update and delete helpers. Static methods turn a cursor's rows into
 * VO objects by reflection. open must run before any instance method, because until then the
 * database field is null. Query helpers hand back open cursors, which the caller must close or
 * pass to queryOne or queryList, which read and close them. Mapping pairs each public VO field
 * with a column whose name equals the field name, ignoring case.
 */
package com.neusoft.dcegame.dbaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 单例设计模式,数据库工具操作类
 * 
 * 
 */
public final class DbManager
{
    /**
     * Set by open to DbFileOpener's cached database. It stays null if open was never called or if
     * the asset copy failed.
     */
    private SQLiteDatabase database = null;
    /**
     * Latest cursor from rawQuery, queryCount or queryByColumns. Only queryCount closes its own;
     * the others stay open for the caller.
     */
    private Cursor lastCursor;
    // 单例设计
    private static DbManager mInstance = null;
    // 上下文对象
    private Context mContext = null;
    // 类型映射Map，主要针对VO属性中的基本类型转换成类对象获取值
    private static Map typeMap = new HashMap();
    static
    {
        typeMap.put(int.class, Integer.class);
        typeMap.put(long.class, Long.class);
        typeMap.put(float.class, Float.class);
        typeMap.put(double.class, Double.class);
        typeMap.put(boolean.class, Boolean.class);
        typeMap.put(byte.class, Byte.class);
        typeMap.put(short.class, Short.class);
        typeMap.put(String.class, String.class);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            应用程序上下文对象
     */
    private DbManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * 实例化对象获取
     * 
     * @param context
     *            应用程序上下文对象
     */
    public static DbManager getInstance(Context context)
    {
        // Created on the first call, and that call's context is kept; contexts passed on later
        // calls are ignored.
        if (mInstance == null)
        {
            mInstance = new DbManager(context);
        }
        return mInstance;
    }

    /**
     * 打开数据库
     * 
     */
    public final void open()
    {
        // Once DbFileOpener has opened the database, calling open again returns that same cached
        // connection.
        database = DbFileOpener.openDatabase(mContext);
    }

    /**
     * 执行带参数的sql语句获取结果集
     * 
     * @param sql
     *            sql语句
     * @param args
     *            参数列表
     * @return
     */
    public final Cursor rawQuery(String sql, String[] args)
    {
        try
        {
            // args are bound to the ? marks in sql in order. The cursor is returned open.
            lastCursor = database.rawQuery(sql, args);
        }
        catch (Exception e)
        {
            throw e;
        }
        return lastCursor;
    }

    /**
     * 执行带参数的sql语句获取结果记录数
     * 
     * @param sql
     *            sql语句
     * @param args
     *            参数列表
     * @return 记录数
     */
    public final int queryCount(String sql, String[] args)
    {
        try
        {
            // The cursor is closed before returning, so only the row count leaves this method.
            lastCursor = database.rawQuery(sql, args);
            int count = lastCursor.getCount();
            lastCursor.close();
            return count;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * 通用查询方法
     * 
     * @param tableName
     *            表名
     * @param queryColumns
     *            查询条件列名
     * @param queryValues
     *            列值
     * @param selectColumns
     *            获取列名
     * @param orderByColumnName
     *            查询结果排序字段
     * @return
     */
    public final Cursor queryByColumns(String tableName, String[] queryColumns,
            String[] queryValues, String[] selectColumns, String orderByColumnName)
    {
        try
        {
            StringBuffer selSb = new StringBuffer();
            // queryColumns {"type","id"} build "type = ? and id = ?", and queryValues fill the
            // marks in order, so both arrays must have the same length.
            for (int i = 0; i < queryColumns.length; i++)
            {
                // 条件属性拼串
                selSb.append(queryColumns[i]);
                selSb.append(" = ");
                selSb.append("?");
                // 条件之间用AND进行分隔
                if (i != queryColumns.length - 1)
                {
                    selSb.append(" and ");
                }
            }
            // Not distinct and no limit. The returned cursor is open and the caller must close it.
            lastCursor = database.query(false, tableName, selectColumns,
                    selSb.toString(), queryValues, null, null, orderByColumnName,
                    null);
        }
        catch (Exception e)
        {
            throw e;
        }
        return lastCursor;
    }

    /**
     * 通用查询方法
     * 
     * @param tableName
     *            表名
     * @param queryColumnName
     *            查询条件列名
     * @param queryValue
     *            列值
     * @param selectColumns
     *            选择的列名
     * @return
     */
    public final Cursor queryByIntColumn(String tableName, String queryColumnName,
            int queryValue, String[] selectColumns)
    {
        try
        {
            StringBuffer selSb = new StringBuffer();
            selSb.append(queryColumnName);
            selSb.append(" = ");
            // The int is written straight into the SQL text, so column "ID" with 7 gives "ID = 7"
            // and no selection args are passed. This cursor is not kept in lastCursor.
            selSb.append(queryValue);
            return database.query(tableName, selectColumns, selSb.toString(),
                    null, null, null, null);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * 插入数据方法
     * 
     * @param table
     *            表名
     * @param nullColumnHack
     *            nullColumnHack
     * @param values
     *            插入数据列-值Map对象
     * @return 返回行号
     */
    public final long insert(String table, String nullColumnHack,
            ContentValues values)
    {
        long rowId;
        try
        {
            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // inserted, without throwing in that case.
            rowId = database.insert(table, nullColumnHack, values);
        }
        catch (Exception e)
        {
            throw e;
        }
        return rowId;
    }

    /**
     * 批量插入数据方法
     * 
     * @param table
     *            表名
     * @param nullColumnHack
     *            nullColumnHack
     * @param values
     *            插入数据列-值Map对象List
     * @return 最后插入的行号，无数据时为-1
     */
    public final long insertAll(String table, String nullColumnHack, List values)
    {
        // For an empty list the loop does not run, the empty transaction is committed, and -1 is
        // returned.
        long rowId = -1;
        // 开启事务
        database.beginTransaction();
        // All inserts run in one transaction, committed only once setTransactionSuccessful is
        // reached. Every element must be a ContentValues or the cast throws, and the transaction
        // is then ended without a commit.
        for (Iterator iterator = values.iterator(); iterator.hasNext();)
        {
            try
            {
                ContentValues cValues = (ContentValues) iterator.next();
                // insert reports a failed row as -1 rather than throwing, so it neither stops the
                // loop nor blocks the commit. rowId ends as the value for the last element.
                rowId = database.insert(table, nullColumnHack, cValues);
            }
            catch (Exception e)
            {
                database.endTransaction();
                throw e;
            }
        }
        // 设置事务执行成功
        database.setTransactionSuccessful();
        // 结束事务
        database.endTransaction();
        return rowId;
    }

    /**
     * 带参数更新方法
     * 
     * @param tableName
     *            表名
     * @param values
     *            <列名,列值>Map对象
     * @param whereColumns
     *            where条件列名数组
     * @param whereValues
     *            where条件列值数组
     * @return 是否成功标识
     */
    public final boolean updateByColumns(String tableName, String[] whereColumns,
            String[] whereValues, ContentValues values)
    {
        boolean mark = false;
        try
        {
            StringBuffer uSb = new StringBuffer();
            // Builds the same "col = ? and col = ?" clause as queryByColumns, and whereValues fill
            // the marks in order.
            for (int i = 0; i < whereColumns.length; i++)
            {
                // 条件属性拼串
                uSb.append(whereColumns[i]);
                uSb.append(" = ");
                uSb.append("?");
                // 条件之间用AND进行分隔
                if (i != whereColumns.length - 1)
                {
                    uSb.append(" and ");
                }
            }
            // update returns the number of rows changed, so no matching row yields false.
            if (database.update(tableName, values, uSb.toString(), whereValues) > 0)
            {
                mark = true;
            }
            else
            {
                mark = false;
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        return mark;
    }

    /**
     * 带条件删除
     * 
     * @param tableName
     *            表名
     * @param whereClause
     *            where条件语句
     * @return
     */
    public final long deleteWhereColumn(String tableName, String whereClause)
    {
        long mark = 0;
        try
        {
            // whereClause is used as the whole WHERE clause with no args. Null deletes every row.
            mark = database.delete(tableName, whereClause, null);
        }
        catch (Exception e)
        {
            throw e;
        }
        return mark;
    }

    /**
     * 带条件删除
     * 
     * @param tableName
     *            表名
     * @param columnName
     *            列名
     * @param value
     *            列值
     * @return
     */
    public final long deleteWhereEquals(String tableName, String columnName,
            String value)
    {
        int mark = 0;
        try
        {
            // value is pasted into the clause as written: ("T","ID","3") deletes where "ID = 3",
            // so a text value must carry its own quotes. The int count is widened to long on
            // return.
            mark = database.delete(tableName, columnName + " = " + value, null);
        }
        catch (Exception e)
        {
            throw e;
        }
        return mark;
    }

    /**
     * 删除所有方法
     * 
     * @param tableName
     * @return
     */
    public final long deleteAll(String tableName)
    {
        int mark = 0;
        try
        {
            mark = database.delete(tableName, null, null);
        }
        catch (Exception e)
        {
            throw e;
        }
        return mark;
    }

    /**
     * 将游标对象转换成指定的VO对象
     * 
     * @param cursor
     *            游标对象
     * @param voClass
     *            VO对象类类型
     * @return 将游标对象转换成指定VO对象返回
     */
    public static Object queryOne(Cursor cursor, Class voClass)
    {
        Object voObject = null;
        // 游标不为空
        if (cursor != null)
        {
            // Only the first row is mapped, and the cursor is closed even on error, so the caller
            // must not use it afterwards. A reflection or parse error is printed and null is
            // returned. With no rows, reading a matched column throws, which also gives null.
            try
            {
                // 指针移向第一条记录
                cursor.moveToNext();
                voObject = mapCursorToObject(cursor, voClass);
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
            finally
            {
                cursor.close();
            }
        }
        return voObject;
    }

    /**
     * 将游标对象转换成指定的VO对象List
     * 
     * @param cursor
     *            游标对象
     * @param voClass
     *            VO对象类类型
     * @return 将游标对象转换成指定VO对象List对象返回，出错时返回null
     */
    public static List queryList(Cursor cursor, Class voClass)
    {
        List voList = null;
        // 游标不为空
        if (cursor != null)
        {
            // A null cursor gives null and an empty cursor gives an empty list. Any mapping error
            // drops the partly filled list and returns null, and the cursor is closed in every
            // case.
            voList = new LinkedList();
            try
            {
                /**
                 * 从第一条记录起指针移动到最后一条记录处
                 */
                while (cursor.moveToNext())
                {
                    // 映射对象结果集
                    voList.add(mapCursorToObject(cursor, voClass));
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                voList = null;
            }
            finally
            {
                cursor.close();
            }
        }
        return voList;
    }

    /**
     * 执行将游标对象转换成指定VO对象的方法
     * 
     * @param cursor
     *            游标对象
     * @param voClass
     *            VO类类型
     * @return 将游标对象转换成指定VO对象
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private static Object mapCursorToObject(Cursor cursor, Class voClass)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException
    {
        // 取出游标的列名
        String[] columns = cursor.getColumnNames();
        // 新建实例
        Object voObject = voClass.newInstance();
        // 取出类中对象字段
        Field[] voFields = voClass.getFields();
        // newInstance needs a public no-argument constructor, and getFields returns public fields
        // only (inherited ones included), so private fields are never filled. Each field is
        // checked against each column of the current row.
        for (int i = 0; i < voFields.length; i++)
        {
            Field voField = voFields[i];
            Class voFeildType = voField.getType();
            for (int n = 0; n < columns.length; n++)
            {
                String column = columns[n];
                // 基本类型转换成对应的包装类
                if (typeMap.get(voFeildType) != null)
                {
                    // Reassigning on the first column is enough, because later passes find no
                    // entry for the wrapper and leave it unchanged.
                    voFeildType = (Class) typeMap.get(voFeildType);
                }
                boolean baseType = voFeildType.equals(Integer.class)
                        || voFeildType.equals(Long.class)
                        || voFeildType.equals(Float.class)
                        || voFeildType.equals(Double.class)
                        || voFeildType.equals(Boolean.class)
                        || voFeildType.equals(Byte.class)
                        || voFeildType.equals(Short.class)
                        || voFeildType.equals(String.class);
                if (baseType)
                {
                    // 如果字段属性名与查询字段吻合时
                    if (column.equalsIgnoreCase(voField.getName()))
                    {
                        // The value is read as text and parsed by the wrapper's String
                        // constructor: a column "hands" holding "3" for an int field becomes new
                        // Integer("3"), which Field.set unboxes. Text that does not parse throws
                        // and ends the whole mapping.
                        String s = cursor.getString(cursor.getColumnIndex(column));
                        // A SQL NULL is read as null and leaves the field at its default value, 0
                        // or null.
                        if (s != null)
                        {
                            Object obj = voFeildType.getConstructor(
                                    new Class[] { String.class }).newInstance(
                                    s == null ? "" : s);
                            voField.setAccessible(true);
                            voField.set(voObject, obj);
                        }
                        // Stops at the first column whose name matches, so a repeated column name
                        // fills the field only once, from its first occurrence.
                        break;
                    }
                }
                //对象属性则继续深度的遍历
                else
                {
                    // A field of any other type is not matched by name: on the first column the
                    // same row is mapped into a new instance of the field's type, and then the
                    // column loop ends.
                    Object vo = mapCursorToObject(cursor, voFeildType);
                    voField.set(voObject, vo);
                    break;
                }
            }
        }
        return voObject;
    }
}
