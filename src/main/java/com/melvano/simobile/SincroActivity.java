/*
 * Imports nine CSV files found on external storage into the app's local tables and settings, and
 * shows each table's outcome on screen. onCreate removes leftover marker files, queues one
 * SincProceso task per file name, and then opens a horizontal progress dialog whose maximum grows
 * as each task counts its file's lines. Each task runs the matching guardar method in the
 * background. That method locates a file with BuscadorArchivos, clears the target table, inserts
 * every row of the expected width and deletes the found files on success. The returned string,
 * such as "rutas ok" or "rutas error", reaches onPostExecute on the main thread, which marks that
 * table's icon and counts it in completado; once nine results have come in, the dialog closes.
 */
package com.melvano.simobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import com.melvano.simobile.handler.ClientesDB;
import com.melvano.simobile.handler.CtaCteClienteDB;
import com.melvano.simobile.handler.HistoricoDB;
import com.melvano.simobile.handler.ListaDePreciosDB;
import com.melvano.simobile.handler.PlazoEntregaDB;
import com.melvano.simobile.handler.ProductosDB;
import com.melvano.simobile.handler.RutasDB;
import com.melvano.simobile.handler.SincDB;
import com.melvano.simobile.model.Cliente;
import com.melvano.simobile.model.CtaCteCliente;
import com.melvano.simobile.model.Email;
import com.melvano.simobile.model.Familia;
import com.melvano.simobile.model.Historico;
import com.melvano.simobile.model.ListaDePrecios;
import com.melvano.simobile.model.PlazoEntrega;
import com.melvano.simobile.model.Producto;
import com.melvano.simobile.model.Ruta;
import com.melvano.simobile.util.BuscadorArchivos;
import com.melvano.simobile.util.SettingsHelper;
import com.melvano.simobile.util.TipoExportacion;
import com.melvano.simobile.util.UnicodeReader;
import com.melvano.simobile.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Its fields are shared by every SincProceso task, and completado is only read and written in
 * onPostExecute, which runs on the main thread.
 */
public class SincroActivity extends Activity {
	private ProgressDialog progress;
	/**
	 * This default is replaced in onCreate by the external storage root plus "/melvano/", and the
	 * marker-file handling and log lines use the computed path.
	 */
	private String directorio = "/storage/sdcard0/melvano/";
	private String directorio_download = "";
	/**
	 * Counts table results received so far, ok and error alike; reaching 9 closes the dialog.
	 */
	private int completado = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The toLowerCase() calls that compare CSV keys and flags use the default locale, so
		// fixing it to US keeps those comparisons independent of the device language.
		Locale.setDefault(Locale.US);

		setContentView(R.layout.activity_sincro);
		directorio = Environment.getExternalStorageDirectory()+ "/melvano/";
		SincDB bd = new SincDB(this);
		directorio_download = bd.getDirectorio();
		// Each marker file is deleted before the import starts, and every deletion is followed by
		// a media scan broadcast so the media store stops listing the removed file.
		File borrar = new File(directorio, "borrar.txt");
		if (borrar.exists()){
			borrar.delete();
			// From KitKat on, a scan of the single file is requested; older versions get
			// ACTION_MEDIA_MOUNTED for the whole storage root, which makes the system rescan it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(borrar);
				intent.setData(contentUri);
				sendBroadcast(intent);
			}else{
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		}
		// sinc.txt gets the same handling here, and onPostExecute deletes it again once all nine
		// tables have reported.
		File bsinc = new File(directorio, "sinc.txt");
		if (bsinc.exists()){
			bsinc.delete();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(bsinc);
				intent.setData(contentUri);
				sendBroadcast(intent);
			}else{
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		}
		// exportar.txt is also deleted by exportar after an export that did not fail.
		File bexp = new File(directorio, "exportar.txt");
		if (bexp.exists()){
			bexp.delete();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(bexp);
				intent.setData(contentUri);
				sendBroadcast(intent);
			}else{
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		}

		// Each call starts its own task. These nine names match the nine icons in onPostExecute
		// and the count of 9 checked there, so adding a file means changing all three places.
		bajar("clientes.csv");
		bajar("rutas.csv");
		bajar("historico.csv");
		bajar("productos.csv");
		bajar("listasdeprecios.csv");
		bajar("familias.csv");
		bajar("plazos.csv");
		bajar("ctacteclte.csv");
		bajar("configuraciones.csv");

		// The dialog is created after the tasks are queued. onProgressUpdate runs on the main
		// thread, which is still inside onCreate, so progress is assigned before any update can
		// reach it.
		progress = new ProgressDialog(this);
		progress.setMessage("Sincronizando");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setIndeterminate(false);
		progress.show();
		// The maximum starts at zero, and each task adds its file's line count through
		// publishProgress(0, lineas). For example, clientes with 120 lines and rutas with 30 give
		// a maximum of 150, while doInBackground adds another 10 to the progress, not the maximum,
		// for each finished file.
		progress.setMax(0);

		// Requests a media scan of the clientes.csv path in the working directory, with the same
		// version split as above.
		File archivo = new File(directorio, "clientes.csv");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(archivo);
			intent.setData(contentUri);
			sendBroadcast(intent);
		}else{
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	/**
	 * Queues one background import for the given name. bajarArchivo later matches the name
	 * exactly, so any unlisted string reports "bajo ok".
	 */
	public void bajar(String n){
		new SincProceso().execute(n);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with RESULT_OK whatever state the tasks are in; the key event is
		// still passed on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.setResult(RESULT_OK, null);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes pending sales through SincDB.exportar with TipoExportacion.NORMAL. Only the exact
	 * string "ventas error" counts as failure; any other result deletes exportar.txt and reports
	 * "ventas ok". It is reached only through bajar("ventas"), which onCreate does not call.
	 */
	private String exportar(){
		SincDB bd = new SincDB(this);
		String resultado = bd.exportar(TipoExportacion.NORMAL);
		if (resultado.equals("ventas error")) {
			Log.e("Sincro activity", "error ventas");
			return "ventas error";
		}else {
			File arch = new File(directorio, "exportar.txt");
			// delete() returns false when the file is absent, which is only logged and does not
			// change the result.
			Log.e("borrar exportar.txt", ""+arch.delete());
			return "ventas ok";
		}
	}

	/**
	 * One instance handles one file name: doInBackground imports it off the main thread,
	 * onProgressUpdate moves the shared dialog, and onPostExecute turns the returned string into
	 * an icon and a count.
	 */
	private class SincProceso extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// publishProgress(10) is a single-value update, so onProgressUpdate advances the bar
			// by 10 rather than growing the maximum.
			String resultado = bajarArchivo(params[0]);
			publishProgress(10);
			return resultado;
		}

		/**
		 * Dispatches on the exact file name. Each guardar method returns its own "<table> ok" or
		 * "<table> error" for file-not-found and I/O failures. Any other exception, such as a
		 * NumberFormatException from a bad number or an index past the end of a short row, lands
		 * in the catch below.
		 */
		String bajarArchivo(String s){
			try {
				if (s.equals("clientes.csv")){
					return guardarClientes();
				}else if (s.equals("rutas.csv")){
					return guardarRutas();
				}else if (s.equals("productos.csv")){
					return guardarProductos();
				}else if (s.equals("historico.csv")){
					return guardarHistorico();
				}else if (s.equals("familias.csv")){
					return guardarFamilias();
				}else if (s.equals("plazos.csv")){
					return guardarPlazos();
				}else if (s.equals("ctacteclte.csv")){
					return guardarCtaCteCliente();
				}else if (s.equals("listasdeprecios.csv")){
					return guardarListasPrecios();
				}else if (s.equals("configuraciones.csv")){
					return guardarConfiguraciones();
				}else if (s.equals("ventas")){
					return exportar();
				}else{
					return "bajo ok";
				}
			} catch (Exception e) {
				// For example, a failure in listasdeprecios.csv becomes "lstprc error" and one in
				// configuraciones.csv becomes "emails error", the same strings the guardar methods
				// return themselves.
				Log.e("bajar archivo", "error "+s);
				Log.e("bajar archivo", "error "+e.toString());
				// Reported under the table's own name, so onPostExecute marks its icon and counts it.
				return s.replace("listasdeprecios", "lstprc").replace("configuraciones", "emails")
						.replace(".csv", "") + " error";
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// two values: grow the maximum by the line count; one value: advance
			if (values.length > 1){
				progress.setMax(progress.getMax()+values[1]);
			}
			if (values.length == 1) {
				progress.incrementProgressBy(values[0]);
			}
		}

		@Override
		protected void onPostExecute(String s) {
			// The raw result string is shown as a toast for every task, including "bajo ok" and
			// "ventas" results, which change no icon.
			Toast.makeText(
					SincroActivity.this.getApplicationContext(),
					s,
					Toast.LENGTH_LONG).show();
			Log.e("resultado: ", s);
			// Each of the nine "ok" strings sets its table's icon to done and counts once. A
			// string that matches none of the checks below leaves both the icons and the count
			// untouched.
			if (s.equals("clientes ok")){
				ImageView img = findViewById(R.id.imgSincCliente);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("rutas ok")){
				ImageView img = findViewById(R.id.imgSincRuta);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("historico ok")){
				ImageView img = findViewById(R.id.imgSincHistorico);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("productos ok")){
				ImageView img = findViewById(R.id.imgSincProducto);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("lstprc ok")){
				ImageView img = findViewById(R.id.imgSincListasPrecios);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("familias ok")){
				ImageView img = findViewById(R.id.imgSincFamilia);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("plazos ok")){
				ImageView img = findViewById(R.id.imgSincPlazos);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("ctacteclte ok")){
				ImageView img = findViewById(R.id.imgSincCtaCteClte);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			if (s.equals("emails ok")){
				ImageView img = findViewById(R.id.imgSincEmail);
				img.setImageResource(R.drawable.done);
				completado = completado + 1;
			}
			// Error strings use the same icons with the notdone image and still count, so a failed
			// table does not keep the dialog open.
			if (s.equals("clientes error")){
				ImageView img = findViewById(R.id.imgSincCliente);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("rutas error")){
				ImageView img = findViewById(R.id.imgSincRuta);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("historico error")){
				ImageView img = findViewById(R.id.imgSincHistorico);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("productos error")){
				ImageView img = findViewById(R.id.imgSincProducto);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("lstprc error")){
				ImageView img = findViewById(R.id.imgSincListasPrecios);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("familias error")){
				ImageView img = findViewById(R.id.imgSincFamilia);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("plazos error")){
				ImageView img = findViewById(R.id.imgSincPlazos);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("ctacteclte error")){
				ImageView img = findViewById(R.id.imgSincCtaCteClte);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}
			if (s.equals("emails error")){
				ImageView img = findViewById(R.id.imgSincEmail);
				img.setImageResource(R.drawable.notdone);
				completado = completado + 1;
			}

			// Nine is the number of files started in onCreate. Every per-table "ok" or "error"
			// result counts toward it. A "bajo ok" or "ventas ..." result does not,
			// so the dialog is dismissed and sinc.txt deleted only after all nine tables have
			// reported.
			if (completado == 9){
				// The dialog is hidden and then dismissed; sinc.txt is then removed from the
				// working directory, and the result of the delete is logged.
				progress.hide();
				progress.dismiss();
				File bsinc = new File(directorio, "sinc.txt");
				Log.e("Archivo sinc existe: ", "" + bsinc.exists());
				Log.e("borrar sinc", "directorio: "+directorio);
				Log.e("borrar sinc", ""+bsinc.delete());
			}
			this.cancel(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Replaces the clients table. Every row is deleted before the file is read, so a failure
		 * partway through leaves only the rows inserted before it.
		 */
		String guardarClientes(){
			FileInputStream fis = null;
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				// The second argument is an alternative name passed to BuscadorArchivos; the file
				// that buscarUltimoArchivoEnDirectorios returns is the one read.
				bArch.buscar("clientes.csv", "simovil.clientes");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}

				// When no file was found, nombre_archivo keeps its initial value. The
				// FileInputStream constructor then throws FileNotFoundException, and the method
				// returns "clientes error" before the table is touched.
				fis = new FileInputStream(nombre_archivo);
				// Bytes are decoded as Cp1252 through UnicodeReader, and CSVReader splits each
				// line on semicolons.
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				CSVReader reader = new CSVReader(br, ';');
				// The line count comes from a separate read of the same file and only sets the
				// progress maximum; it does not limit how many rows are read.
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				Log.d("lineas de clientes: ", "" + lineas);
				String[] nextLine;
				// first part of a client split across two lines
				String[] lineaAnterior = new String[0];
				ClientesDB bd = new ClientesDB(SincroActivity.this);
				bd.deleteAll();
				while ((nextLine = reader.readNext()) != null) {
					// nextLine[] is an array of values from the line
					if (nextLine.length ==9) {
						bd.insert(new Cliente(nextLine[0],
							nextLine[1], nextLine[2], nextLine[3], nextLine[4],
							nextLine[7], nextLine[5], nextLine[6], nextLine[8]));
						// Clearing the held fragment after each insert means a 5-field line is
						// only joined to a 4-field line that has not already been used.
						lineaAnterior = null;
					}else if (nextLine.length == 8){
						bd.insert(new Cliente(nextLine[0],
								nextLine[1], nextLine[2], nextLine[3], nextLine[4],
								nextLine[7], nextLine[5], nextLine[6], ""));
						lineaAnterior = null;
					}else if(nextLine.length == 4){
						lineaAnterior = nextLine;
					}else if(nextLine.length == 5 && lineaAnterior != null && lineaAnterior.length == 4){
						bd.insert(new Cliente(lineaAnterior[0],
								lineaAnterior[1], lineaAnterior[2], lineaAnterior[3], nextLine[0], nextLine[3],
								nextLine[1], nextLine[2], nextLine[4]));
						lineaAnterior = null;
					}
					// Unlike the other tables, clients advance the bar once for every line read,
					// whether or not it was inserted.
					publishProgress(1);
				}

				fis.close();
				reader.close();
				// The files BuscadorArchivos reported are deleted only on this success path; after
				// a failure they stay where they were found.
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("borrar clientes", "directorio: "+directorio);
					Log.e("borrar clientes", ""+f.delete());
				}
				return "clientes ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar cliente", "file not found");
				return "clientes error";
			}catch (IOException ioe){
				Log.e("bajar cliente", "error");
				return "clientes error";
			} finally {
				// closes the file also when a line fails to parse
				if (fis != null) try { fis.close(); } catch (IOException e) { }
			}
		}

		/**
		 * Reads a seller identifier from the head of the file, then one Ruta for each 3-field row,
		 * using the same lookup and Cp1252 decoding as guardarClientes.
		 */
		String guardarRutas(){
			FileInputStream fis = null;
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("rutas.csv", "simovil.rutas");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				fis = new FileInputStream(nombre_archivo);
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				CSVReader reader = new CSVReader(br, ';');
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				Log.d("lineas de rutas: ", "" + lineas);
				String[] nextLine = new String[0];
				RutasDB bd = new RutasDB(SincroActivity.this);
				if (nextLine != null) {
					// The first line is always read. If its first field is not an integer, it is
					// treated as a header and the next line supplies the value passed to
					// insert_vendedor; a file starting with a text line and then "12" stores 12.
					// With an empty file, readNext returns null here, and the resulting exception
					// reaches bajarArchivo's catch as "rutas error".
					nextLine = reader.readNext();
					// a non-numeric first line is skipped; the seller id follows
					try {
						Integer.parseInt(nextLine[0]);
					}
					catch (Exception e) {
						nextLine = reader.readNext();
					}
					bd.insert_vendedor(nextLine[0]);
					publishProgress(1);
				}

				while ((nextLine = reader.readNext()) != null) {
					if (nextLine.length == 3) {
						// All three fields must parse as integers, and each route starts in the
						// Ruta.AVisitar visit state.
						Ruta ruta = new Ruta(Integer.valueOf(nextLine[0]), Integer.valueOf(nextLine[1]), Integer.valueOf(nextLine[2]));
						ruta.setIdEstadoVisita(Ruta.AVisitar);
						bd.insert(ruta);
						publishProgress(1);
					}

				}

				fis.close();
				reader.close();
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo rutas existe: ", ""+f.exists());
					Log.e("borrar rutas", "directorio: "+directorio);
					Log.e("borrar rutas", ""+f.delete());
				}
				return "rutas ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar ruta", "file not found");
				return "rutas error";
			}catch (IOException ioe){
				Log.e("bajar ruta", "error");
				return "rutas error";
			} finally {
				// closes the file also when a line fails to parse
				if (fis != null) try { fis.close(); } catch (IOException e) { }
			}
		}

		/**
		 * Replaces the history table with rows of exactly 6 fields. Fields 0, 2, 3, 4 and 5 are
		 * parsed as integers and field 1 stays text, while the Historico gets a fixed 0 as its
		 * first argument and a blank last argument.
		 */
		String guardarHistorico(){
			FileInputStream fis = null;
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("historico.csv", "simovil.historico");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				fis = new FileInputStream(nombre_archivo);
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				CSVReader reader = new CSVReader(br, ';');
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				String[] nextLine = new String[0];
				HistoricoDB bd = new HistoricoDB(SincroActivity.this);
				bd.deleteAll();
				while ((nextLine = reader.readNext()) != null) {
					// nextLine[] is an array of values from the line
					if (nextLine.length == 6) {
						bd.insert(new Historico(0, Integer.valueOf(nextLine[0]), nextLine[1],
								Integer.valueOf(nextLine[2]), Integer.valueOf(nextLine[3]),
								Integer.valueOf(nextLine[4]), Integer.valueOf(nextLine[5]), ""));
						// Only inserted rows advance the bar; rows of any other width are skipped
						// silently.
						publishProgress(1);
					}

				}

				fis.close();
				reader.close();
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo hist existe: ", ""+f.exists());
					Log.e("borrar historicos", "directorio: "+directorio);
					Log.e("borrar historicos", ""+f.delete());
				}
				return "historico ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar historico", "file not found");
				return "historico error";
			}catch (IOException ioe){
				Log.e("bajar historico", "error");
				return "historico error";
			} finally {
				// closes the file also when a line fails to parse
				if (fis != null) try { fis.close(); } catch (IOException e) { }
			}
		}

		String guardarProductos(){
			FileInputStream fis = null;
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("productos.csv", "simovil.productos");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				fis = new FileInputStream(nombre_archivo);
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				// Uses a single quote as the quote character, so double quotes inside descriptions
				// arrive as plain text.
				CSVReader reader = new CSVReader(br, ';', '\'');
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				Log.d("lineas de productos: ", "" + lineas);
				ProductosDB bd = new ProductosDB(SincroActivity.this);
				bd.deleteAll();
				String[] nextLine = new String[0];
				while ((nextLine = reader.readNext()) != null) {
					// A usable row has at least 12 fields, and fields 0, 5, 8 and 9 are not read.
					// Field 11 means active only when it is exactly "1". Optional fields 12 and 13
					// are true only for "true" in any letter case and stay false when absent. For
					// example, a 13-field row ending in ";1;TRUE" is active, has a promotion and
					// does not show its price.
					if (nextLine.length > 11) {

						String Codigo = nextLine[1];
						String Descripcion = nextLine[2];
						String Rubro = nextLine[3];
						String Familia = nextLine[4];
						// Double.valueOf expects a dot as the decimal separator whatever the
						// locale, so a value such as "10,5" throws NumberFormatException and ends
						// the file as "productos error".
						double Porc_Dto = Double.valueOf(nextLine[6]);
						double ImporteIva = Double.valueOf(nextLine[7]);
						String Observacion = nextLine[10];
						boolean Activo = nextLine[11].equals("1");
						boolean posee_promocion = false;
						if (nextLine.length>12){
							posee_promocion = nextLine[12].toLowerCase().equals(Boolean.TRUE.toString().toLowerCase());
						}
						boolean mostrar_precio = false;
						if (nextLine.length>13){
							mostrar_precio = nextLine[13].toLowerCase().equals(Boolean.TRUE.toString().toLowerCase());
						}
						bd.insert(new Producto(Codigo, Descripcion, Rubro, Familia, Porc_Dto, ImporteIva,
								Activo, Observacion, posee_promocion , mostrar_precio));
						publishProgress(1);
					} else {
						// Short rows are only logged and do not advance the bar.
						Log.e("guardar productos", "línea vacia" + nextLine[0]);
					}
				}

				fis.close();
				reader.close();
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo prod existe: ", ""+f.exists());
					Log.e("borrar productos", "directorio: "+directorio);
					Log.e("borrar productos", ""+f.delete());
				}
				return "productos ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar productos", "file not found");
				return "productos error";
			}catch (IOException ioe){
				Log.e("bajar producto", "error");
				return "productos error";
			} finally {
				// closes the file also when a line fails to parse
				if (fis != null) try { fis.close(); } catch (IOException e) { }
			}
		}

		/**
		 * Falls back to rubros.csv when familias.csv is not found. Either way, the old families
		 * are cleared through deleteFamilias on ProductosDB before the new ones are inserted.
		 */
		String guardarFamilias(){
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("familias.csv", "simovil.familias");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}else {
					bArch.buscar("rubros.csv", "simovil.rubros");
					archivo = bArch.buscarUltimoArchivoEnDirectorios();
					if (archivo  != null) {
						nombre_archivo = archivo.getAbsolutePath();
					}
				}
				FileInputStream fis = new FileInputStream(nombre_archivo);
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				CSVReader reader = new CSVReader(br, ';');
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				Log.d("lineas de familias: ", "" + lineas);

				ProductosDB bd = new ProductosDB(SincroActivity.this);
				bd.deleteFamilias();
				String[] nextLine = new String[0];
				while ((nextLine = reader.readNext()) != null) {
					// A Familia needs exactly 2 fields; other widths are skipped.
					if (nextLine.length == 2) {
						bd.insert(new Familia(nextLine[0], nextLine[1]));
						publishProgress(1);
					}
				}

				fis.close();
				reader.close();
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Arch. familias existe: ", "" + f.exists());
					Log.e("borrar familias", "directorio: "+directorio);
					Log.e("borrar familias", ""+f.delete());
				}
				return "familias ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar familias", "file not found");
				return "familias error";
			}catch (IOException ioe){
				Log.e("bajar familias", "error");
				return "familias error";
			}
		}

		/**
		 * The nested finally blocks close the reader and then the stream, whether the loop ends
		 * normally or by an exception, before the outer catch maps an I/O failure to "plazos
		 * error".
		 */
		String guardarPlazos(){
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("plazos.csv", "simovil.plazos");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				FileInputStream fis = new FileInputStream(nombre_archivo);
				try {
					UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
					BufferedReader br = new BufferedReader(unicodeReader);
					CSVReader reader = new CSVReader(br, ';');

					try {
						int lineas = Util.countLines(new File(nombre_archivo));
						publishProgress(0, lineas);
						Log.d("lineas de familias: ", "" + lineas);

						PlazoEntregaDB pdb = new PlazoEntregaDB(SincroActivity.this);
						pdb.deleteAll();
						String[] nextLine = new String[0];
						// nextLine[] is an array of values from the line
						while ((nextLine = reader.readNext()) != null) {
							// Needs exactly 3 fields, with the first and third parsed as integers
							// and the middle one kept as text.
							if (nextLine.length == 3) {
								pdb.insert(new PlazoEntrega(Integer.valueOf(nextLine[0]), nextLine[1],
									Integer.valueOf(nextLine[2])));
								publishProgress(1);
							}
						}
					}finally {
						reader.close();
					}
				}finally {
					fis.close();
				}
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo plazos existe: ", "" + f.exists());
					Log.e("borrar plazos", "directorio: "+directorio);
					Log.e("borrar plazos", ""+f.delete());
				}
				return "plazos ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar plazos", "file not found");
				return "plazos error";
			} catch (IOException ioe){
				Log.e("bajar plazos", "error");
				return "plazos error";
			}
		}

		/**
		 * Replaces all price lists. Each 5-field row is stored with its second field as an
		 * integer, its fourth as a Float, and its fifth converted by Util.StringToCalendar with
		 * that method's default format; the result strings use the short name lstprc.
		 */
		String guardarListasPrecios(){
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("listasdeprecios.csv", "simovil.listas.precios");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				FileInputStream fis = new FileInputStream(nombre_archivo);
				try {
					UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
					BufferedReader br = new BufferedReader(unicodeReader);
					CSVReader reader = new CSVReader(br, ';');

					try {
						int lineas = Util.countLines(new File(nombre_archivo));
						publishProgress(0, lineas);
						Log.d("lineas lista precios: ", "" + lineas);

						ListaDePreciosDB bd = new ListaDePreciosDB(SincroActivity.this);
						bd.deleteAll();
						String[] nextLine = new String[0];
						while ((nextLine = reader.readNext()) != null) {
							if (nextLine.length == 5) {
								bd.insert(new ListaDePrecios(nextLine[0], Integer.valueOf(nextLine[1]),
										nextLine[2], Float.valueOf(nextLine[3]), Util.StringToCalendar(nextLine[4])));
								publishProgress(1);
							}
						}
					}finally {
						reader.close();
					}
				}finally {
					fis.close();
				}

				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo lstprc existe: ", "" + f.exists());
					Log.e("borrar lstprc", "directorio: "+directorio);
					Log.e("borrar lstprc", ""+f.delete());
				}
				return "lstprc ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar lstprc", "file not found");
				return "lstprc error";
			} catch (IOException ioe){
				Log.e("bajar lstprc", "error");
				return "lstprc error";
			}
		}

		/**
		 * Replaces the account table from 5-field rows whose fourth and fifth fields are doubles
		 * with a dot decimal separator.
		 */
		String guardarCtaCteCliente(){
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("ctacteclte.csv", "simovil.ctacte");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}
				FileInputStream fis = new FileInputStream(nombre_archivo);
				try {
					UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
					BufferedReader br = new BufferedReader(unicodeReader);
					CSVReader reader = new CSVReader(br, ';');

					try {
						int lineas = Util.countLines(new File(nombre_archivo));
						publishProgress(0, lineas);
						Log.d("lineas de ctacteclte: ", "" + lineas);

						CtaCteClienteDB bd = new CtaCteClienteDB(SincroActivity.this);
						bd.deleteAll();
						String[] nextLine = new String[0];
						while ((nextLine = reader.readNext()) != null) {
							if (nextLine.length == 5) {
								// The date field is parsed as day/month/four-digit year, separated
								// by slashes.
								Calendar cal = Util.StringToCalendar(nextLine[2], "dd/MM/yyyy");
								bd.insert(new CtaCteCliente(nextLine[0], nextLine[1],
										cal, Double.valueOf(nextLine[3]), Double.valueOf(nextLine[4])));
								publishProgress(1);
							}
						}
					}finally {
						reader.close();
					}
				}finally {
					fis.close();
				}

				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo ctacte existe: ", "" + f.exists());
					Log.e("borrar ctacteclte", "directorio: "+directorio);
					Log.e("borrar ctacteclte", ""+f.delete());
				}
				return "ctacteclte ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar ctacteclte", "file not found");
				return "ctacteclte error";
			} catch (IOException ioe){
				Log.e("bajar plazos", "error");
				return "ctacteclte error";
			}
		}

		/**
		 * Reads configuraciones.csv, or emails.csv when that is not found. Each 2-field row is
		 * either an e-mail slot or a named setting written through SettingsHelper.
		 */
		String guardarConfiguraciones(){
			FileInputStream fis = null;
			try {
				File archivo = null;
				String nombre_archivo = "";
				BuscadorArchivos bArch = new BuscadorArchivos();
				bArch.buscar("configuraciones.csv", "simovil.configuraciones");
				archivo = bArch.buscarUltimoArchivoEnDirectorios();
				if (archivo  != null) {
					nombre_archivo = archivo.getAbsolutePath();
				}else {
					bArch.buscar("emails.csv", "simovil.emails");
					archivo = bArch.buscarUltimoArchivoEnDirectorios();
					if (archivo  != null) {
						nombre_archivo = archivo.getAbsolutePath();
					}
				}
				fis = new FileInputStream(nombre_archivo);
				UnicodeReader unicodeReader = new UnicodeReader(fis, "Cp1252");
				BufferedReader br = new BufferedReader(unicodeReader);
				CSVReader reader = new CSVReader(br, ';');
				int lineas = Util.countLines(new File(nombre_archivo));
				publishProgress(0, lineas);
				Log.d("lineas de config: ", "" + lineas);
				ClientesDB bd = new ClientesDB(SincroActivity.this);
				// Only the stored e-mails are cleared; settings absent from the file keep their
				// previous values.
				bd.deleteEmails();

				String[] nextLine = new String[0];
				while ((nextLine = reader.readNext()) != null) {
					if (nextLine.length ==2) {
						String clave = nextLine[0];
						String valor = nextLine[1];
						Integer valor_int = null;
						// A key is parsed only after Util.isNumeric accepts it, so text keys leave
						// valor_int null and go on to the named checks. A numeric key outside 1 to
						// 3, such as "4", matches no named key and is ignored.
						if(Util.isNumeric(clave)){
							valor_int = Integer.valueOf(clave);
						}
						// numeric keys 1 to 3 are e-mail addresses, the rest are settings
						if (valor_int != null && valor_int > 0 && valor_int < 4) {
							bd.insert(new Email(valor_int,
									valor));
						}else if (clave.toLowerCase().equals("buscar_cliente")) {
							// Values other than nombre or direccion leave the search setting
							// unchanged; orden_producto behaves the same way with values other
							// than descripcion or codigo.
							if (valor.toLowerCase().equals("nombre")) {
								SettingsHelper.Setters.setBuscarClientesPor(SincroActivity.this,
										SettingsHelper.BusquedaClientes.BUSCAR_CLIENTE_NOMBRE);
							}else if (valor.toLowerCase().equals("direccion")) {
								SettingsHelper.Setters.setBuscarClientesPor(SincroActivity.this,
										SettingsHelper.BusquedaClientes.BUSCAR_CLIENTE_DIRECCION);
							}
						} else if (clave.toLowerCase().equals("orden_producto")) {
							if (valor.toLowerCase().equals("descripcion")) {
								SettingsHelper.Setters.setOrdenarProductosPor(SincroActivity.this,
										SettingsHelper.OrdenProductos.ORDENAR_PRODUCTO_DESCRIPCION);
							}else if (valor.toLowerCase().equals("codigo")) {
								SettingsHelper.Setters.setOrdenarProductosPor(SincroActivity.this,
										SettingsHelper.OrdenProductos.ORDENAR_PRODUCTO_CODIGO);
							}
						} else if (clave.toLowerCase().equals("solicita_cierre")) {
							// Boolean.valueOf is true only for "true" in any letter case, so a
							// value of "1" or "yes" stores false; the same holds for every boolean
							// key below.
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setSolicitaEstadoVisita(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("fecha_exportacion")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setUsaFechaExportacion(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("ocultar_envio_mail")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setOcultarExportarEmail(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("plazo_entrega_dv")) {
							// A non-integer value throws NumberFormatException, which ends the
							// whole file with "emails error".
							int valor_entero = Integer.valueOf(valor);
							SettingsHelper.Setters.setPlazoEntregaDefault(SincroActivity.this, valor_entero);
						} else if (clave.toLowerCase().equals("porc_max_decuento")) {
							// Like plazo_entrega_dv, both percentage keys need whole-number
							// values.
							int valor_entero = Integer.valueOf(valor);
							SettingsHelper.Setters.setPorcentajeMaximoDescuento(SincroActivity.this, valor_entero);
						} else if (clave.toLowerCase().equals("porc_max_recargo")) {
							int valor_entero = Integer.valueOf(valor);
							SettingsHelper.Setters.setPorcentajeMaximoRecargo(SincroActivity.this, valor_entero);
						} else if (clave.toLowerCase().equals("envia_mail_cliente")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setEnviarMailACliente(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("envia_mail_empresa")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setEnviarMailAEmpresa(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("ocultar_resumen_promedio")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setOcultarResumenesYPromedio(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("puede_modificar_precios")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setPuedeModificarPrecios(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("plazo_entrega_pedido")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setPlazoEntregaPedido(SincroActivity.this, valor_boolean);
						} else if (clave.toLowerCase().equals("plazo_entrega_linea")) {
							boolean valor_boolean = Boolean.valueOf(valor);
							SettingsHelper.Setters.setPlazoEntregaLinea(SincroActivity.this, valor_boolean);
						}

						// The bar advances for every 2-field row, whether its key was recognised
						// or not.
						publishProgress(1);
					}
				}

				fis.close();
				reader.close();
				for (File f: bArch.getArchivosEncontrados()) {
					Log.e("Archivo config existe: ", "" + f.exists());
					Log.e("borrar config", "directorio: "+directorio);
					Log.e("borrar config", ""+f.delete());
				}
				// The success string is "emails ok", matching the emails icon in onPostExecute,
				// even when the file read was configuraciones.csv.
				return "emails ok";
			} catch (FileNotFoundException fnf){
				Log.e("bajar config", "file not found");
				return "emails error";
			}catch (IOException ioe){
				Log.e("bajar config", "error");
				return "emails error";
			} finally {
				// closes the file also when a line fails to parse
				if (fis != null) try { fis.close(); } catch (IOException e) { }
			}
		}
	}
}
