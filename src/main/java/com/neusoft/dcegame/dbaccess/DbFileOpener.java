/*
 * Opens the app's SQLite database once per process and caches it in a static field. On the first
 * open, if the file is not yet in the app's files directory, the bundled asset of the same name is
 * copied there and only then opened. Later calls return the cached object without touching the
 * file. If the copy fails, null is returned and the next call tries again, since the cache is
 * still empty.
 */
package com.neusoft.dcegame.dbaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库文件操作
 * 
 * 
 */
public final class DbFileOpener
{
    // 数据库对象
    public static SQLiteDatabase database = null;
    // 上下文对象
    public static Context appContext;
    /**
     * Replaced on the first open by the path in the files directory. openFileOutput in
     * copyStreamToFile writes into that same directory, so the copied file lands exactly where
     * openDatabase looks.
     */
    private static String dbPath = "data/data/com.neusoft.dcegame/files/dcegame.db";

    /**
     * 打开数据库文件,若没有数据库文件则copy再进行操作
     * 
     * @return 数据库操作
     */
    public static SQLiteDatabase openDatabase(Context context)
    {
        // 数据库对象不为空
        if (database != null)
        {
            // The cached object is returned whatever context is passed, so the first successful
            // call's context decides the path.
            return database;
        }
        dbPath = new File(context.getFilesDir(), "dcegame.db").getPath();
        // 检测数据文件是否存在
        File dbFile = new File(dbPath);
        // 文件存在
        if (dbFile.exists())
        {
            if (database == null)
            {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
        }
        // 文件不存在的话进行拷贝
        else
        {
            // appContext is set only on this copy path, so it stays null when the file already
            // existed.
            appContext = context;
            // On first run the bundled asset is copied before opening, so tables and data come
            // from it. A failed copy opens nothing, so no empty database is made in its place.
            if (DbFileOpener.copyAssetDb(context))
            {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
        }
        return database;
    }

    /**
     * 将数据库文件从资源文件中拷贝至data目录下
     * 
     * @param inputStream
     *            输入字节流
     * @param context
     *            上下文对象
     * @return 是否成功拷贝
     */
    private static boolean copyStreamToFile(InputStream inputStream, Context context)
    {
        FileOutputStream outputStream = null;
        try
        {
            outputStream = context.openFileOutput("dcegame.db",
                    context.MODE_PRIVATE);
            // Copies in 1024-byte chunks, writing only the bytes each read returned: a 2500-byte
            // asset goes out as 1024, 1024 and then 452.
            byte[] bytes = new byte[1024];
            int i = -1;
            // 读取资源文件内容
            while ((i = inputStream.read(bytes)) != -1)
            {
                // 写入至所创建的文件
                outputStream.write(bytes, 0, i);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // openFileOutput failed here, so there is no partial file to remove.
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // 删除拷贝了一半的文件
            context.deleteFile("dcegame.db");
            return false;
        }
        finally
        {
            // Closing runs on every path, so the stream passed in is closed by this method. A
            // close error is only printed and does not change the returned result.
            try
            {
                if (null != inputStream)
                {
                    // 输入流关闭
                    inputStream.close();
                }
                if (null != outputStream)
                {
                    // 输出流关闭
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * assets 目录下数据库copy至 data/data/packagename/files数据库目录下
     * 
     * @param context
     *            android上下文对象
     * @return 是否成功拷贝
     */
    private static boolean copyAssetDb(Context context)
    {
        InputStream inputStream = null;
        try
        {
            // 获取assets资源文件目录下dcegame.db数据库文件内容输入字节流
            inputStream = context.getResources().getAssets().open("dcegame.db");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A missing asset returns false before any output file is created.
            return false;
        }
        return DbFileOpener.copyStreamToFile(inputStream, context);
    }
}
