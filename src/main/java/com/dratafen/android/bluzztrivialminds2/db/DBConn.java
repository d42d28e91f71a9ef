/*
 * Copies a bundled per-language SQLite question database from the app assets into the app's
 * database folder as q.db, then serves random question sets from it. The language read from
 * SharedManager picks both the asset file and the expected row count. getInstance rebuilds the
 * shared helper, which copies the file again, when that language changes. Each read first checks
 * the full table's row count against StaticData before running the location-filtered random query.
 */
package com.dratafen.android.bluzztrivialminds2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.data.StaticData;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBConn extends SQLiteOpenHelper {

	/**
	 * Shared helper returned by getInstance; replaced, not reused, when the language changes.
	 */
	private static DBConn singleton;
	private SQLiteDatabase myDataBase;
	/**
	 * Set by copyDataBase after a finished copy and reset to false in the constructor, so every
	 * new instance copies again.
	 */
	private boolean copy = false;
	// Carpeta de bases de datos de la app, donde el helper abre q.db (se fija en el constructor)
	private static String DB_PATH;
	private static String DB_ES_NAME = "bluzzDB-es.db";
	private static String DB_EN_NAME = "bluzzDB-en.db";
	private static String DB_DE_NAME = "bluzzDB-de.db";
	private static String DB_FR_NAME = "bluzzDB-fr.db";
	private static String DB_IT_NAME = "bluzzDB-it.db";

	// Aquí se indica cuantos archivos hay de cada BBDD para ensamblarlo al copiar
	private static String DB_FINAL_NAME = "q.db";
	/**
	 * Asset pieces per language; a value above 1 makes copyDataBase join files whose names carry
	 * -1, -2 and so on.
	 */
	private static int numPartsES = 1;
	private static int numPartsEN = 2;
	private static int numPartsDE = 1;
	private static int numPartsFR = 1;
	private static int numPartsIT = 2;

	/**
	 * Language the shared helper was last rebuilt for; starts as es and changes only when
	 * getInstance rebuilds.
	 */
	private static String currentLang = "es";
	
	private static String TABLE_NAME = "questionsAnswers";

	public DBConn(Context context) {
		super(context, DB_FINAL_NAME, null, 1);
		copy = false;
		// The copy target folder is where Android places q.db, so the copied file is the one the
		// helper later opens.
		DB_PATH = context.getDatabasePath(DB_FINAL_NAME).getParent() + "/";
		try {

			// Failures while copying are only logged, and the instance stays in use with whatever
			// file exists.
			createDataBase(context);
		} catch (Exception e) {
			Log.d("Bluzz Trivial", e.getMessage());
		}
	}
	
	/**
	 * Returns the shared helper, rebuilding it when the stored language differs from currentLang.
	 * The first build does not set currentLang, so with en selected the first call leaves
	 * currentLang as es, and the next call rebuilds once more and records en.
	 */
	public static DBConn getInstance (Context context) {
		if (singleton == null) {
			singleton = new DBConn(context);
		} else {
			String lang = SharedManager.getLangSelected(context);
			// currentLang is compared exactly and the selected language without regard to case; a
			// matched branch closes the old helper before the new one copies the database.
			if (currentLang.equals("es") && !lang.equalsIgnoreCase("es")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("lat") && !lang.equalsIgnoreCase("lat")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("en") && !lang.equalsIgnoreCase("en")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("de") && !lang.equalsIgnoreCase("de")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("de") && !lang.equalsIgnoreCase("de")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("fr") && !lang.equalsIgnoreCase("fr")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			} else if (currentLang.equals("it") && !lang.equalsIgnoreCase("it")) {
				singleton.close();
				singleton = new DBConn(context);
				currentLang = lang;
			}
		}
		return singleton;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Crea una base de datos vacía en el sistema y lo reescribe con nuestro propio archivo de base
	 * de datos
	 */
	public synchronized void createDataBase(Context context) throws IOException {
		// el parametro context necesario para saber el idioma antes de tener helper
		if (!copy) {
			Log.d("Bluzz DB", "db doesnt exist");
			// Opening and closing once lets the helper create the database folder and file, which
			// the asset copy then overwrites.
			getReadableDatabase();
			close();
			copyDataBase(context);
		}
	}

	/**
	 * Copia tu base de datos desde tu directorio local assets a la base de datos recién creada del
	 * sistema, desde donde se puede acceder y psaría a ser la base de datos por defecto de la
	 * aplicación
	 **/
	private synchronized void copyDataBase(Context context) throws IOException {

		OutputStream db_Out;
		int numberParts = getNumPartsSel(getDBName(context));

		if (numberParts == 1) {

			String nameInput = getDBName(context);
			InputStream myInput = context.getAssets().open(nameInput);
			String nameOutput = DB_PATH + DB_FINAL_NAME;

			db_Out = new FileOutputStream(nameOutput);

			/**
			 * Transferimos bytes desde el archivo de entrada hasta el buffer de salida
			 */
			byte[] buffer = new byte[1024];
			int length;

			// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
			// bytes is written as it is read.
			while ((length = myInput.read(buffer)) > 0)
				db_Out.write(buffer, 0, length);

			// Limpiamosy cerramos los archivos
			db_Out.flush();
			db_Out.close();
			myInput.close();
			copy = true;
		} else {

			String nameMask = getDBName(context);
			String nameOutput = DB_PATH + DB_FINAL_NAME;

			// One output stream stays open across all parts, so the pieces are appended in index
			// order into a single file.
			db_Out = new FileOutputStream(nameOutput);
			for (int i = 1; i <= numberParts; i++) {
				// For example, bluzzDB-en.db with two parts reads bluzzDB-en-1.db and then
				// bluzzDB-en-2.db.
				String nameInput = nameMask.replace(".db", "-" + i + ".db");
				InputStream myInput = context.getAssets().open(nameInput);
				File file = new File(nameOutput);
				try {
					if (!file.exists())
						file.createNewFile();
				} catch (Exception e) {
				}
				/**
				 * transferiremos bytes desde el archivo de entrada hasta el buffer de salida
				 */
				byte[] buffer = new byte[1024];
				int length;

				while ((length = myInput.read(buffer)) > 0)
					db_Out.write(buffer, 0, length);

				myInput.close();
			}
			// Limpiamos y cerramos los archivos
			db_Out.flush();
			db_Out.close();
			copy = true;
		}
	}

	/**
	 * Matches the language suffix of the asset name; any other name counts as a single file.
	 */
	private int getNumPartsSel(String nameDB) {
		if (nameDB.contains("-es.db")) {
			return numPartsES;
		} else if (nameDB.contains("-en.db")) {
			return numPartsEN;
		} else if (nameDB.contains("-de.db")) {
			return numPartsDE;
		} else if (nameDB.contains("-fr.db")) {
			return numPartsFR;
		} else if (nameDB.contains("-it.db")) {
			return numPartsIT;
		} else
			return 1;
	}

	/**
	 * Closes the last opened database handle and then the helper; errors are only logged.
	 */
	public synchronized void closeDB() {
		try {
			if (myDataBase != null && myDataBase.isOpen())
				myDataBase.close();
			this.close();
			super.close();
		} catch (Exception e) {
			Log.d("Bluzz Trivial", e.getMessage());
		}

	}

	/**
	 * Returns up to numQuestions random rows as Question objects, or an empty list when the table
	 * is empty or its row count differs from the expected count.
	 */
	public synchronized ArrayList<Question> getQuestions(Context context, int numQuestions) {

		ArrayList<Question> questionsArray = null;
		myDataBase = this.getReadableDatabase();

		Cursor c = myDataBase.query(TABLE_NAME, null, null, null, null, null, null);
		if (c.moveToFirst()) {
			// The full-table row count must equal the expected count for the language, for example
			// 4491 for es or lat; otherwise the database is closed and an empty list is returned.
			if (c.getCount() == getCountDB(context))
				c.close();
			else {
				c.close();
				this.closeDB();
				return new ArrayList<Question>();
			}
		} else {
			c.close();
			this.closeDB();
			return new ArrayList<Question>();
		}

        /*
		   Al consultar las posibles respuestas en LOCATION tipo "LOCATION=Madrid OR LOCATION=USA OR LOCATION=all"
         */
		String location = "LOCATION='all'";
		String lang = SharedManager.getLangSelected(context);
		// Only es and lat add rows for their own LOCATION; other languages get only rows marked
		// all.
		if (lang.equals("es")) {
			location = location + " OR LOCATION='es'";
		} else if (lang.equals("lat")) {
			location = location + " OR LOCATION='lat'";
		}

		// Rows come in random order, and the limit string means offset 0 and at most numQuestions
		// rows.
		c = myDataBase.query(TABLE_NAME, null, location, null, null, null,
				"RANDOM()", "0," + numQuestions);

		if (c.moveToFirst()) {
			questionsArray = new ArrayList<Question>();
			do {
				questionsArray.add(new Question(context, c));
			} while (c.moveToNext());
		}

		// If the filtered query matched no rows, the result stays null rather than an empty list.
		c.close();
		this.closeDB();
		return questionsArray;
	}

	/**
	 * Returns an open cursor of random filtered rows; the caller must close it, and the database
	 * is left open.
	 */
	public Cursor getQuestionsCursor(Context context, int numQuestionsMaxPos) {
		Cursor returnQuestions = null;

		/*
		   Al consultar las posibles respuestas en LOCATION tipo "LOCATION=Madrid OR LOCATION=USA OR LOCATION=all"
         */
		String location = "LOCATION='all'";
		String lang = SharedManager.getLangSelected(context);
		if (lang.equals("es")) {
			location = location + " OR LOCATION='es'";
		} else if (lang.equals("lat")) {
			location = location + " OR LOCATION='lat'";
		}

		myDataBase = this.getReadableDatabase();
		Cursor c = myDataBase.query(TABLE_NAME, null, null, null, null, null, null);

		int maxPosition = 0;
		// On a row-count mismatch or an empty table, maxPosition stays 0, so the limit "0,0"
		// yields an empty cursor instead of null.
		if (c.moveToFirst()) {
			if (c.getCount() == getCountDB(context))
				maxPosition = numQuestionsMaxPos;
		}
		c.close();

		returnQuestions = myDataBase.query(TABLE_NAME, null, location, null, null, null,
				"RANDOM()", "0," + maxPosition);
		return returnQuestions;
	}

	public String getDBName(Context context) {
		String lang = SharedManager.getLangSelected(context);
		// es and lat share the Spanish file; any language not matched falls back to English.
		if (lang.equalsIgnoreCase("es") || lang.equalsIgnoreCase("lat")) {
			return DB_ES_NAME;
		} else {
			if (lang.equalsIgnoreCase("de")) {
				return DB_DE_NAME;
			} else if (lang.equalsIgnoreCase("fr")) {
				return DB_FR_NAME;
			} else if (lang.equalsIgnoreCase("it")) {
				return DB_IT_NAME;
			} else {
				return DB_EN_NAME;
			}
		}
	}

	public int getCountDB(Context context) {
		String lang = SharedManager.getLangSelected(context);
		// The branches mirror getDBName, so the expected count belongs to the file that was
		// copied.
		if (lang.equalsIgnoreCase("es") || lang.equalsIgnoreCase("lat")) {
			return StaticData.DB_ES;
		} else {
			if (lang.equalsIgnoreCase("de")) {
				return StaticData.DB_DE;
			} else if (lang.equalsIgnoreCase("fr")) {
				return StaticData.DB_FR;
			} else if (lang.equalsIgnoreCase("it")) {
				return StaticData.DB_IT;
			} else {
				return StaticData.DB_EN;
			}
		}
	}
	
}
