/*
 * Shows a bar chart of per-day values for the current month, fetched from a remote server.
 * onCreate formats the month as yyyy-MM into date and, when a network is connected, starts the
 * task inner class. Its doInBackground posts that month and leaves the raw reply in result, and
 * onPostExecute, on the UI thread, parses result into lavaleure and hands it to openChart.
 * openChart turns the comma-separated string into bars at x 0 to 30 on a 0 to 4 scale shown as
 * four text labels. The progress dialog and the task handle are fields shared by the activity and
 * the task, so onDestroy can dismiss and cancel them.
 */
package com.elneren.fishing;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Graph extends AppCompatActivity {
	//Current Date
	String date;
	/**
	 * Handle of the running fetch; it is set only when a network was found, so it can still be
	 * null in onDestroy.
	 */
	public AsyncTask<String, String, Void> telechargement;
	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds (40 s).
	 */
	private static final int SOCKET_OPERATION_TIMEOUT = 40000;
	// For our recieved JSON
	String result=null;
	Integer lavaleur=null;
	String lavaleure=null;
	String[] strArray = null;
	/**
	 * Response stream written by the first try in doInBackground and read by the second; it stays
	 * null if the request fails.
	 */
	InputStream is = null;
	StringBuilder sb=null;

	private View mChart;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	/**
	 * Day-of-month texts: index i holds the text of i+1, so mMonth[1] is "2".
	 */
	private String[]mMonth = new String[] { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31"};
	/**
	 * Created in task.onPreExecute; dismissed after a reply is handled, on a JSON failure, on
	 * cancel and in onDestroy.
	 */
	ProgressDialog progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.graph);
		// Current month, sent to the server
		date = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
		lavaleur=null;
		lavaleure=null;
		strArray = null;

		Log.v("DATE",""+date);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The fetch starts only when a network is connected. The handle is kept in
		// telechargement so onCancelled can cancel it.
		if (isNetworkAvailable()) {
			try {
				this.telechargement = new task().execute();
			} catch (Exception e) {
			}
		}


		TpoissonBDD bdd = new TpoissonBDD(Graph.this);
		bdd.open();
		bdd.close();
		bdd.open();
		// Each parseInt here needs the stored check value to be a decimal integer string, else
		// NumberFormatException ends onCreate.
		Integer smspv=Integer.parseInt(bdd.getcheckvoir());
		Integer tchatpv=Integer.parseInt(bdd.getchecktchatpv());
		Integer tchatok=Integer.parseInt(bdd.getchecktchatok());
		bdd.counteurtotal();
		bdd.close();



	}

	/**
	 * Requires lavaleure to hold at least 31 comma-separated integers with no spaces; only the
	 * first 31 become bars, and any extra are parsed but not plotted. For "3,0,2,..." day index 0
	 * gets a bar of height 3.
	 */
	private void openChart(){
		String[]splitjson = lavaleure.split(",");
		int[] resultint = new int[splitjson.length];
		for (int i = 0; i < splitjson.length; i++) {
			resultint[i] = Integer.parseInt(splitjson[i]);
			Log.v("INT ARRAY I",""+resultint[i]);
			Log.v("I",""+i);
		}
		// Empty title, so the series carries no name in the legend.
		XYSeries incomeSeries = new XYSeries("");

		for (int i = 0; i < 31; i++) {
			incomeSeries.add (i,resultint[i]);
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(incomeSeries);



		// Create XYSeriesRenderer to customize incomeSeries
		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		// The bar colour blends from black at value 0 to green at value 4, which spans the same
		// range as the Y axis.
		incomeRenderer.setGradientEnabled(true);
		incomeRenderer.setGradientStart(0, Color.BLACK);
		incomeRenderer.setGradientStop(4, Color.GREEN);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setDisplayChartValues(false);
		incomeRenderer.setPointStyle(PointStyle.SQUARE);
		incomeRenderer.setStroke(BasicStroke.SOLID);

		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		// Create XYMultipleSeriesRenderer to customize the whole chart
		date = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
		multiRenderer.setChartTitle(""+getResources().getString(R.string.graph)+" "+date);
		multiRenderer.setChartTitleTextSize(40);
		multiRenderer.setAxisTitleTextSize(30);
		multiRenderer.setLabelsTextSize(35);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setPanEnabled(false,false);
		multiRenderer.setClickEnabled(false);
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setShowGridY(true);
		multiRenderer.setShowGridX(true);
		multiRenderer.setFitLegend(true);
		

		multiRenderer.setBarSpacing(0.1);
		multiRenderer.setShowGrid(true);
		multiRenderer.setZoomEnabled(false);
		multiRenderer.setExternalZoomEnabled(false);
		multiRenderer.setAntialiasing(true);
		multiRenderer.setInScroll(false);
		multiRenderer.setLegendHeight(40);
		multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
		multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
		multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		// Zero numeric Y labels leaves only the four text labels added below; with the axis fixed
		// at 0 to 4, a value of 4 reaches the top of the plot.
		multiRenderer.setYLabels(0);
		multiRenderer.setYAxisMax(4);
		multiRenderer.setYAxisMin(0);
		// Starting X at -0.5 leaves half a bar of room to the left of day index 0.
		multiRenderer.setXAxisMin(-0.5);
		multiRenderer.setXAxisMax(31);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT);

		multiRenderer.setMarginsColor(getResources().getColor(R.color.transparent_background));
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setScale(0f);
		multiRenderer.setPointSize(4f);
		multiRenderer.setMargins(new int[] {30, 10, 20, 10 });
		// Position i gets the text mMonth[i], that is i+1, for i from 1 to 30; position 0 gets no
		// text label here.
		for(int i =1; i < 31; i++) {
			multiRenderer.addXTextLabel(i, mMonth[i]);

		}
		multiRenderer.addYTextLabel (1,"NULL");
		multiRenderer.addYTextLabel (2,"NORMAL");
		multiRenderer.addYTextLabel (3,"BON");
		multiRenderer.addYTextLabel (4,"EXECELLENT");
		multiRenderer.setYAxisColor(Color.BLACK);
		multiRenderer.setXAxisColor(Color.BLACK);
		multiRenderer.setXLabelsColor(Color.BLACK);
		multiRenderer.setYLabelsColor(0, Color.BLUE);
		multiRenderer.addSeriesRenderer(incomeRenderer);



		LinearLayout chartContainer = findViewById(R.id.chart);

		// Clearing first keeps a second call from stacking two charts in the container.
		chartContainer.removeAllViews();

		mChart = ChartFactory.getBarChartView(Graph.this, dataset, multiRenderer,BarChart.Type.DEFAULT);



		chartContainer.addView(mChart);


	}



	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE lifts the limit on how many running services are returned, so the whole list
		// is scanned for this fully qualified class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.elneren.fishing.Serviceed".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private boolean isNetworkAvailable() {// Network Check Auto
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(this.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as unavailable.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}




	@Override
	public void onDestroy() {
		Log.i("OnDestroy","Destruction Graph");
		// The fetch's dialog would outlive the window (rotation, back during the fetch).
		if (telechargement != null) {
			telechargement.cancel(true);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// Goes back to Outils explicitly and finishes, so Graph does not stay on the back stack.
		Intent i = new Intent(Graph.this, Outils.class);
		startActivity(i);
		finish();

	}


	// Fetches the chart data of the current month
	public class task extends AsyncTask<String, String, Void> {
		/**
		 * Form fields of the POST; each task instance has its own list, filled once when it runs.
		 */
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog; because it is cancelable, back dismisses the dialog only, and
			// the task keeps running.
			progressDialog = ProgressDialog.show(Graph.this, getResources().getString(R.string.wait), getResources().getString(R.string.wait2), true);
			progressDialog.setCancelable(true);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// telechargement is this same task, so the cancel below finds it already cancelled and
			// has no further effect.
			progressDialog.dismiss();
			telechargement.cancel(true);
		}

		@Override
		protected Void doInBackground(String... params) {


			try {
				// HTTP/1.1 with ISO-8859-1 as the default charset, Expect: 100-continue, no
				// stale-connection check, 40 s connect and read timeouts and an 8 KB socket
				// buffer.
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParams, HTTP.ISO_8859_1);
				HttpProtocolParams.setUseExpectContinue(httpParams, true);
				HttpConnectionParams.setStaleCheckingEnabled(httpParams,false);
				HttpConnectionParams.setConnectionTimeout(httpParams, SOCKET_OPERATION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_OPERATION_TIMEOUT);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Both schemes are registered on their default ports, so an https URL goes through
				// the SSL socket factory.
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
				DefaultHttpClient httpClient = new DefaultHttpClient(manager, httpParams);
				HttpPost httpPost = new HttpPost("https://calendar-server.example/fishing/calendar.php");
				// The server receives a fixed key and the month in yyyy-MM form as url-encoded
				// form fields.
				nameValuePairs.add(new BasicNameValuePair("masterkey","MASTER_KEY_PLACEHOLDER"));
				nameValuePairs.add(new BasicNameValuePair("ladate",date));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

			} catch (Exception e) {
			}
			// Any failure above is swallowed and leaves is null; the reader then throws, which is
			// also swallowed, and result stays null, which onPostExecute turns into the failure
			// toast.
			try {
				// Decoded with the same ISO-8859-1 charset as the request; each line gets a
				// newline appended, which the JSON parser skips as whitespace.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, HTTP.ISO_8859_1));
				sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			try{
				// The reply must be a JSON array of objects, each with a "donnee" string. When
				// there are several, the last one overwrites the earlier ones. No reply at all
				// (timeout, server down) takes the same way as an unreadable one.
				if (result == null) throw new JSONException("no reply");
				JSONArray jArray = new JSONArray(result);
				for(int i=0;i<jArray.length();i++){
					JSONObject json = jArray.getJSONObject(i);
					lavaleure=json.getString("donnee");
					Log.v("La valeure", ""+lavaleure);


				}

				progressDialog.dismiss();

				// An empty array or an empty "donnee" only dismisses the dialog: no chart is drawn
				// and no toast is shown.
				if(lavaleure != null && !"".equals(lavaleure)){
					openChart();
				}

			}catch(JSONException e){
				progressDialog.dismiss();
				// Reached for any JSON error, including a reply that is not an array or an object
				// without "donnee".
				Toast.makeText(Graph.this, getResources().getString(R.string.validinternet), Toast.LENGTH_LONG).show();
			}
			catch ( ParseException e1){  }


		}
	}
}
