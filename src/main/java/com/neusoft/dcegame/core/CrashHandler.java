/*
 * Process-wide handler for uncaught exceptions that writes a crash report to external storage and
 * then closes the app. register must be called first: it stores the context and installs itself in
 * front of the existing default handler. On a crash, uncaughtException fills one shared Properties
 * object with the package version, the fields declared on Build and the stack trace plus the
 * frames of every cause. It writes each entry as key=value to a timestamped file, waits three
 * seconds, finishes the tracked activities and passes the throwable on to the previous handler.
 */
package com.neusoft.dcegame.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

/**
 * 报错工具类
 * 只能唯一实例化的类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 程序的Context对象
	private Context context;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance;

	// 用来存储设备信息和异常信息
	private final Properties deviceInfo = new Properties();
	
	private CrashHandler() {
	}

	/**
	 * Lazily creates the single instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 */
	public final void register(Context context) {
		this.context = context;
		// The previous default is saved before being replaced so the crash can still be passed on
		// to it at the end of uncaughtException.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		// A null throwable skips the report but still runs the wait, finishAll and hand-off below.
		if(throwable != null){
			Context context = this.context;
			// 收集设备信息
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					deviceInfo.put("versionName",
							pi.versionName == null ? "not set" : pi.versionName);
					deviceInfo.put("versionCode", pi.versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// 使用反射来收集设备信息.在Build类中包含各种设备信息
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 保存错误信息
			 StringWriter info = new StringWriter();
			 PrintWriter printWriter = new PrintWriter(info);
			 throwable.printStackTrace(printWriter);

			 //得到导致异常的原因
			 Throwable cause = throwable.getCause();
			 String stackTrace = info.toString();

			 StackTraceElement[] Trace = throwable.getStackTrace();  

			 StringBuffer stringBuffer = new StringBuffer();  
			 // Walks the whole cause chain, appending every frame of every cause as a tab-indented
			 // line, so an exception with two nested causes adds the frames of both.
			 while(cause != null){  
			  cause.printStackTrace();  
			  for(StackTraceElement str : cause.getStackTrace()){ 

			  stringBuffer.append("\t"+str.toString()+"\n");  
			  } 

			 cause = cause.getCause(); 

			 }  
			 printWriter.close();

			 // The cause listing is added only when a direct cause exists, appended after the main
			 // trace under the STACK_TRACE key.
			 if(throwable.getCause()!=null)
				 stackTrace += ("\nCAUSE="+ stringBuffer.toString());

			deviceInfo.put("STACK_TRACE", stackTrace);

			// 保存文件
			FileOutputStream fos = null;
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/"+"log/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				throwable.printStackTrace();  
				// The millisecond timestamp in the name gives each crash its own
				// crash-<millis>.log file under log/ on external storage.
				fos = new FileOutputStream(new File(dir,
						"crash-" + System.currentTimeMillis() + ".log"));
				
				String msg = "className: ";
				fos.write(msg.getBytes());
				fos.write("\n".getBytes());
				msg = "methodName: ";
				fos.write(msg.getBytes());
				fos.write("\n".getBytes());
				// deviceInfo is a field, so entries from earlier crashes in the same process
				// remain and are written again; Properties iteration order does not follow
				// insertion.
				for (Map.Entry<Object, Object> entry : deviceInfo.entrySet()) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append(entry.getKey().toString());
					sBuilder.append("=");
					sBuilder.append(entry.getValue().toString());
					
					fos.write(sBuilder.toString().getBytes());
					fos.write("\n".getBytes());
				}
				fos.flush();
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured while writing report file...", e);
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// 等待3秒后关闭所有Activity
		try {
			// The wait runs on the crashing thread before any activity is closed.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ActivityStack.getInstance().finishAll();
		// 交给系统默认的处理类结束进程
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
