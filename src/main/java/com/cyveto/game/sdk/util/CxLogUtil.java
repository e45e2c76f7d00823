/*
 * Writes timestamped text log lines to a file on external storage. The static block runs once,
 * when the class loads. It checks that external storage is mounted and creates a BFgame directory.
 * It also creates a SQLite file with a BFLOG table, plus a text log file, and keeps their paths in
 * static fields. log() only writes when that setup succeeded.
 */
package com.cyveto.game.sdk.util;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CxLogUtil {

	private static String LOGPATH = "";
	private static String LOG_SQLITE_PATH = "";
	/**
	 * Becomes false if storage is not mounted or if file creation fails. After that, every log()
	 * call returns at once.
	 */
	private static boolean sdIsExist = true;

	static {

		sdIsExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdIsExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			sdDir = new File(sdDir.getPath() + "/BFgame");
			if (!sdDir.exists()) {
				sdDir.mkdirs();
			}

			String sqliteName = sdDir.getPath() + "/BFgame.db";
			File sqliteFile = new File(sqliteName);
			String filename = sdDir.getPath() + "/BFgame.txt";
			File saveFile = new File(filename);

			try {

				// The BFLOG table is created only when the database file is new. An existing file
				// is left as it is.
				if (!sqliteFile.exists()) { // 没有则创建
					sqliteFile.createNewFile();

					String CREATE_LOG_TABLE = "CREATE  TABLE \"BFLOG\" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"gameid\" VARCHAR NOT NULL , \"data_url\" VARCHAR NOT NULL"
							+ ", \"action\" VARCHAR NOT NULL"
							+ ", \"status\" VARCHAR NOT NULL "
							+ ", \"post_time\" VARCHAR )";
					SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
							sqliteFile, null);
					database.execSQL(CREATE_LOG_TABLE);
					database.close();

				}
				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}
				LOG_SQLITE_PATH = sqliteFile.getPath();
				LOGPATH = saveFile.getPath();
			} catch (IOException e) {
				e.printStackTrace();
				sdIsExist = false;// 日志文件未建成，不再写日志
			}

		}

	}

	public static void log(String info) {
		if (!sdIsExist) {
			return;
		}
		writeLog(info);
	}

	@SuppressLint("SimpleDateFormat")
	private static void writeLog(String info) {
		File logFile = new File(LOGPATH);
		FileWriter fw = null;
		boolean isAppend = true;
		try {
			// Recreates the file if it was deleted after the class was loaded.
			if (!logFile.exists()) // 没有则创建
			{
				if (!logFile.getParentFile().exists()) {
					logFile.getParentFile().mkdirs();
				}
				logFile.createNewFile();
			} else if (logFile.length() > 200 * 1024) {
				isAppend = false;
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Each entry is written as a newline followed by "yyyy-MM-dd HH:mm:ss : info" and a
			// trailing newline.
			info = df.format(new Date()) + " : " + info + " \n";
			fw = new FileWriter(logFile, isAppend);
			fw.append("\n");
			fw.append(info);
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
