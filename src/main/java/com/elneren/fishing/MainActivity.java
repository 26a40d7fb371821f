/*
 * Builds the home screen from the local TpoissonBDD store and the default preferences. On create
 * it schedules background work or starts services, applies the stored background, sums per-fish
 * counts into a summary line, and fills the list with an adapter picked by a stored menu mode.
 * Store reads are wrapped in open and close calls on one TpoissonBDD instance rather than holding
 * it open. Whether the collapsible panel is open is kept in a field and in the "menu" preference,
 * so it survives restarts. Permission callbacks create the app's folders on external storage once
 * write access is granted, and the consent methods track whether ads should be non-personalized.
 */
package com.elneren.fishing;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	 boolean TESTFINAL;
		/**
		 * Kept so onDestroy can cancel the consent dialog if it is still on screen when the
		 * activity goes away.
		 */
		private AlertDialog mEuDialog;
		/**
		 * normal and rapide hold one fish's counts and are reset on each loop pass in onCreate;
		 * normal2 and rapide2 accumulate those counts over all fish and are shown in pn and pr.
		 */
		int normal;
		int rapide;
		int normal2;
		int rapide2;
		ImageView country;
		SharedPreferences preferences;
		TextView outils;
		View parentLayout;
Boolean rer;
List<String> r=new ArrayList<String>();
	/**
	 * Drawable resource id for the background; it starts as the gradient and is replaced by the
	 * stored value when that parses as an int.
	 */
	int GOODCOLOR;
	/**
	 * Rows for the list: one header row followed by one row per fish from the store.
	 */
	List<Trace> listOfComplexObjects = new ArrayList<Trace>();
	LinearLayout remove;
	TextView pn;
	TextView pr;
	TextView menu;
	TextView menu2;
	TextView menu3;
	TextView config;
	TextView poissons;
	String finalcont;
	String finalcont2;
	LinearLayout scrol;
	LinearLayout layoutcommande;
	LinearLayout layoutdisparait;
	LinearLayout configuration;
	LinearLayout outilss;
	ImageView imageoutils;
	ImageView imageconfig;
	/**
	 * Mirrors whether layoutdisparait is shown; the layoutcommande listener flips it and writes
	 * the matching "menu" preference.
	 */
	boolean layoutyesorno;
	ListView list;
	String preference;
		/**
		 * Set by the consent flow: true once the user picks non-personalized ads or the library
		 * already reports that status.
		 */
		public boolean mShowNonPersonalizedAdRequests = false;
		TextView test;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
TESTFINAL=false;
		parentLayout = findViewById(R.id.scrol);
		TpoissonBDD base = new TpoissonBDD(this);
	base.open();
	base.getpay();
	base.close();

		rer=false;
		// tâche périodique (API 26+) ou services selon les réglages
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				JobScheduler mJobScheduler = (JobScheduler) getApplicationContext()
						.getSystemService(Context.JOB_SCHEDULER_SERVICE);
				// A fixed id means scheduling again on each launch replaces the existing job
				// instead of adding another one.
				final int JOB_ID = 1;

				// Period and flex are both 1000 * 60 * 15 = 900000 ms, the platform's minimum
				// periodic interval; setPersisted keeps the job across reboots, which needs the
				// boot-completed permission or build/schedule throws into the empty catch.
				JobInfo jobInfo = new JobInfo.Builder(
						JOB_ID,
						new ComponentName(this, MyJobService.class))
						.setPeriodic(1000 * 60 * 15, 1000 * 60 * 15)
						.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
						.setRequiresCharging(false)
						.setPersisted(true)
						.build();

				mJobScheduler.schedule(jobInfo);

			}catch (Exception e){}
		}else{

			try{
				base.open();
				// Flags are stored as strings; a non-numeric value makes parseInt throw, which
				// skips both service checks and lands in the catch below.
				int checkvoir = Integer.parseInt(base.getcheckvoir());
				base.close();
				if(checkvoir==1) {
					// The service is started only if it is not already running, the active network
					// is connected, and a wifi or mobile network is connected.
					if (!isMyServiceRunning() && isNetworkAvailable()) {
						if (haveNetworkConnection()) {
							try {
								startService(new Intent(this, Serviceed.class));
							} catch (Exception e) {
							}
						}

					}
				}
				base.open();
				int checktchatpv = Integer.parseInt(base.getchecktchatpv());
				int checktchatok = Integer.parseInt(base.getchecktchatok());
				base.close();
				// The second service needs both stored flags equal to 1.
				if(checktchatpv==1&&checktchatok==1) {
					if (!isMyServiceRunning2() && isNetworkAvailable()) {
						if (haveNetworkConnection()) {
							try {
								startService(new Intent(MainActivity.this, Serviceeed.class));
							} catch (Exception e) {

							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
		// This listener only runs on a later tap, after preferences is assigned further down, so
		// the field is set by then; writing "1" makes the panel show expanded on the next launch.
		preferences.edit().putString("menu","1").commit();
		layoutdisparait.setVisibility(View.VISIBLE);
		Intent i = new Intent(MainActivity.this,Outils.class);
		startActivity(i);
		finish();
		}
		});

		// Default used before the stored color is read; it is overwritten below.
		GOODCOLOR=R.drawable.gradient;

		preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			// Null when the key was never written, which the panel check below treats like "1".
			preference = preferences.getString("menu",null);
			country = findViewById(R.id.country);

			// drapeau du pays de l'utilisateur s'il existe en drawable
			try {
				// For example a locale country "FR" becomes "fr", and a drawable named fr is used
				// as the flag; getIdentifier returns 0 when no such drawable exists, so nothing is
				// set.
				String userCountry = getResources().getConfiguration().locale.getCountry().toLowerCase();
				if (getResources().getIdentifier(userCountry, "drawable", getPackageName()) != 0) {
					int draw = getResources().getIdentifier(userCountry, "drawable", getPackageName());
					country.setBackgroundResource(draw);
				}
			} catch (Exception e) {

			}

		list=findViewById(R.id.list);

		menu2 = findViewById(R.id.menu2);
		menu = findViewById(R.id.menu);
		menu3 = findViewById(R.id.menu3);
		config = findViewById(R.id.config);
		outils = findViewById(R.id.outils);
		scrol = findViewById(R.id.scrol);
		pn = findViewById(R.id.pn);
		pr = findViewById(R.id.pr);
		poissons = findViewById(R.id.poissons);
		configuration = findViewById(R.id.configuration);
		outilss = findViewById(R.id.outilss);
		layoutcommande = findViewById(R.id.layoutcommande);
		layoutdisparait = findViewById(R.id.layoutdisparait);
		imageoutils = findViewById(R.id.imageoutils);
		imageconfig = findViewById(R.id.imageconfig);

		// Icons are looked up by resource name at runtime; a missing name gives id 0.
		imageoutils.setImageResource(getResources().getIdentifier("outils", "drawable", getPackageName()));
		imageconfig.setImageResource(getResources().getIdentifier("config", "drawable", getPackageName()));

		// The panel is hidden only for a non-empty value other than "1", such as the "0" written
		// by the toggle; null, "" and "1" all show it.
		if(preference!=null&&!preference.isEmpty()&&!preference.equals("1"))
		{
		layoutyesorno=false;
		layoutdisparait.setVisibility(View.INVISIBLE);
			layoutdisparait.setVisibility(View.GONE);
		}
		else
		{
			layoutyesorno=true;
			layoutdisparait.setVisibility(View.VISIBLE);
		}


		configuration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(MainActivity.this,Config.class);
				startActivity(i);
				finish();
			}
		});
		outilss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(MainActivity.this,Outils.class);
				startActivity(i);
				finish();
			}
		});
		// Each tap flips the panel and persists "1" or "0" with commit, which writes synchronously
		// before returning.
		layoutcommande.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (layoutyesorno==false) {
					layoutyesorno = true;
					layoutdisparait.setVisibility(View.VISIBLE);
					preferences.edit().putString("menu", "1").commit();

				} else {
					if (layoutyesorno==true) {
						layoutyesorno = false;
						layoutdisparait.setVisibility(View.INVISIBLE);
						layoutdisparait.setVisibility(View.GONE);
						preferences.edit().putString("menu", "0").commit();
					}

				}
			}
		});

		base.open();
		// Chooses the adapter at the end of onCreate: 1 selects the image adapter, any other value
		// the plain one.
		int getmenu=base.getmenu();
		base.close();
		base.open();
		String color = base.getcolor();
		base.close();
		// The stored color is meant to be a drawable id; a value that is not a number resets the
		// store to the gradient.
		try {
			GOODCOLOR = Integer.parseInt(color);
		} catch (Exception e) {
			base.open();
			base.updatecolor2(R.drawable.gradient);
			base.close();
			GOODCOLOR = R.drawable.gradient;
		}
		try {
			// "0" or an empty string means no custom background was chosen.
			if (color.toString() == null || color.equals("0") || color.toString() == "" || color.isEmpty()) {
				scrol.setBackgroundResource(R.drawable.gradient);
			} else {
				scrol.setBackgroundResource(GOODCOLOR);
			}
		} catch (Exception e) {
			base.open();
			base.updatecolor2(R.drawable.gradient);
			base.close();
			scrol.setBackgroundResource(R.drawable.gradient);
		}

		   base.open();
            // Shown in menu2 after the per-fish loop.
            int counteurtotal = base.counteurtotal();
            base.close();
			rapide=0;
			normal=0;
			rapide2=0;
			normal2=0;

		// Config(3, 5) asks the library to show its rating prompt once the app has been installed
		// 3 days and launched 5 times; onCreate records this launch.
		RateThisApp.init(new RateThisApp.Config(3, 5));
		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);

		//affichage de poissontotal
		base.open();
		ArrayList<Trace> listeofcontact = base.getallpoissons3p();
		base.close();
		finalcont2 = "";
		// Example: a fish with sommeconteur 2 and countfish3 1 gives rapide 2 and normal 1, adds 2
		// to rapide2 and 1 to normal2, and appends "name 3  " to the summary; a fish with both
		// counts at 0 is left out, and pr and pn only change when some count is positive.
		for(Trace tcommune:listeofcontact) {
			rapide=0;
			normal=0;
			base.open();
			// The fast count is looked up by fish name, while countfish3 below is looked up by
			// fish id.
			int countrapide = base.sommeconteur(tcommune.getnompoisson());
			if(countrapide>0) {
				rapide += countrapide;
				rapide2 += rapide;
				pr.setText(""+rapide2);
			}
			int countfish = base.countfish3(tcommune.getId());
			if(countfish>0){
				normal += countfish;
				normal2 += normal;
				pn.setText(""+normal2);
			}
            base.close();
			int comptage = rapide+normal;
			if(comptage>0) {
				finalcont=tcommune.getnompoisson()+" "+comptage+"  ";
				finalcont2+=finalcont;
				poissons.setText(""+finalcont2);

			}
		}

            menu2.setText(""+counteurtotal);

            // Header row with id 0 and an empty image, placed first so it heads the list.
            listOfComplexObjects.add(new Trace(0,getString(R.string.poissonrapide),""));
			base.open();
			// The fish list is read again here to build one row per fish after the header.
			ArrayList<Trace> listedecontact = base.getallpoissons3p();
			base.close();
			for(Trace tcommune:listedecontact) {
				listOfComplexObjects.add(new Trace(tcommune.getId(),tcommune.getnompoisson(),tcommune.getimage()));
            }

			if(getmenu==0){
			Moncustomadapter customAdapter=new Moncustomadapter(MainActivity.this,listOfComplexObjects);
			list.setAdapter(customAdapter);
}	else {
				if (getmenu == 1) {
					Moncustomadapterimage customAdapter = new Moncustomadapterimage(MainActivity.this, listOfComplexObjects);
					list.setAdapter(customAdapter);
				} else {
					Moncustomadapter customAdapter = new Moncustomadapter(MainActivity.this, listOfComplexObjects);
					list.setAdapter(customAdapter);
				}
			}
	}

@Override
public void onBackPressed(){
	// finish is called after the default back handling to end this activity explicitly.
	super.onBackPressed();
	finish();
		}
	/**
	 * This value is the case handled in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSION_REQUEST_STORAGE = 2;

	@Override
	public void onDestroy() {
		// Cancelling here keeps the dialog's window from outliving the activity.
		if (mEuDialog != null && mEuDialog.isShowing()) {
			mEuDialog.cancel();
		}
		super.onDestroy();
	}
	private void explain() {
		// Shown when the user refused but may still be asked; the action button repeats the
		// storage request.
		Snackbar.make(parentLayout, getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askForPermission2();
			}
		}).show();
	}
	@Override
	public void onRequestPermissionsResult(int reqCode, String[] perm, int[] res) {
		switch (reqCode) {

			case MY_PERMISSION_REQUEST_STORAGE:
				// Only one permission is requested with this code, so index 0 holds its result.
				// An interrupted request delivers empty arrays and is left as it is.
				if (res.length == 0) {
					break;
				}
				// Each folder sits under the app's Android/data path on external storage; mkdirs
				// also creates missing parents, and folders that already exist are left alone.
				if (res[0] == PackageManager.PERMISSION_GRANTED) {
					File createFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/");
					if (!createFolder.exists()) {
						createFolder.mkdirs();}
					File createFolder2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/");
					if (!createFolder2.exists()) {
						createFolder2.mkdirs();}

					File createFolder3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/");
					if (!createFolder3.exists()) {
						createFolder3.mkdirs();}

					File createFolder4 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/");
					if (!createFolder4.exists()) {
						createFolder4.mkdirs();}
					File createFolder5 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/sauvegarde/");
					if (!createFolder5.exists()) {
						createFolder5.mkdirs();}
					File createFolder6 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/video/");
					if (!createFolder6.exists()) {
						createFolder6.mkdirs();}
					File createFolder7 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/videokit2/");
					if (!createFolder7.exists()) {
						createFolder7.mkdirs();}

					File createFolder8 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/menutemp/");
					if (!createFolder8.exists()) {
						createFolder8.mkdirs();}
				}
				else{
					// When the rationale flag is false after a refusal, the system will not show
					// the prompt again, so the user is sent to the app settings; otherwise the
					// reason is explained with a retry.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm[0])) {
						displayOptions();}
					else{  explain();
					}
				}
				break;
		}

		// Every result, handled or not, is also passed on to the default implementation.
		super.onRequestPermissionsResult(reqCode,perm,res);
	}
	private void displayOptions() {
		Snackbar.make(parentLayout, getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
				.setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Build intent that displays the App settings screen.
						Intent intent = new Intent();
						// Opens this app's details page in system settings, where the permission
						// can be granted by hand.
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package",
								getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}
				).show();
	}
	private void askForPermission2(){
		// The request code ties the answer to the MY_PERMISSION_REQUEST_STORAGE case in
		// onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				MY_PERMISSION_REQUEST_STORAGE);
	}

	/**
	 * Below API 23 nothing happens, since overlay access needs no runtime grant there; otherwise
	 * the settings screen is opened with request code 1010101, which onActivityResult matches.
	 */
	public void permissionToDrawOverlays() {

		// check "Can Draw Overlays" permission
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 1010101);
			}
		}
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// resultCode is not used; canDrawOverlays is checked again instead, because the return
		// from the settings screen is what signals the user's choice.
		if (requestCode == 1010101) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					// permission refusée : rien à faire
				} else {
					// Once overlay access is granted, storage access is checked next: with
					// rationale the reason is shown, without it the system prompt is requested,
					// and when already granted the folders are created at once.
					if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							explain(); }
						else {
							askForPermission2(); }

					}
					else {
						File createFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/");
						if (!createFolder.exists()) {
							createFolder.mkdirs();}
						File createFolder2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/");
						if (!createFolder2.exists()) {
							createFolder2.mkdirs();}
						File createFolder3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/");
						if (!createFolder3.exists()) {
							createFolder3.mkdirs();}

						File createFolder4 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/");
						if (!createFolder4.exists()) {
							createFolder4.mkdirs();}
						File createFolder5 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/sauvegarde/");
						if (!createFolder5.exists()) {
							createFolder5.mkdirs();}
						File createFolder6 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/video/");
						if (!createFolder6.exists()) {
							createFolder6.mkdirs();}

						File createFolder7 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/videokit2/");
						if (!createFolder7.exists()) {
							createFolder7.mkdirs();}
					}
				}
			}
		}
	}

	/**
	 * Asks the consent library for the current status; only users located in the EEA or at an
	 * unknown location are handled, UNKNOWN shows the dialog, NON_PERSONALIZED sets the flag, and
	 * any other status or a failed update changes nothing.
	 */
	private void checkConsentStatus() {

		ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
		String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);

				if (consentInformation.isRequestLocationInEeaOrUnknown()) {
					if (consentStatus == ConsentStatus.UNKNOWN) {
						try {
							showMyConsentDialog(false);
						} catch (Exception e) {
						}
					} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
						mShowNonPersonalizedAdRequests = true;
					}
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
			}
		});
     }
	/**
	 * The dialog cannot be dismissed by back or an outside tap, so the user has to pick an answer;
	 * a close button is added only when onSettingsPage is true. Both answers close it, thank the
	 * user, store the status in the consent library and set mShowNonPersonalizedAdRequests to
	 * match.
	 */
	public void showMyConsentDialog(boolean onSettingsPage) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
		final View dialogView = MainActivity.this.getLayoutInflater().inflate(R.layout.eu_consent, null);
		builder.setView(dialogView)
				.setCancelable(false);
		if (onSettingsPage)
			builder.setPositiveButton(R.string.dialog_close, null);
		mEuDialog = builder.create();
		mEuDialog.show();

		final Button yes = dialogView.findViewById(R.id.btn_eu_consent_yes);
		Button no = dialogView.findViewById(R.id.btn_eu_consent_no);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEuDialog.cancel();
				Toast.makeText(MainActivity.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
				ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
				mShowNonPersonalizedAdRequests = false;

			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEuDialog.cancel();
				Toast.makeText(MainActivity.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
				ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
				mShowNonPersonalizedAdRequests = true;

			}
		});
		final TextView tvLearnMore = dialogView.findViewById(R.id.tv_eu_learn_more);
		tvLearnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				euMoreInfoDialog();

			}
		});
	}

	/**
	 * Builds a scrolling list of links: the app's privacy policy, a heading, then one link per ad
	 * provider from the consent library; LinkMovementMethod makes each link open when tapped, and
	 * the margins and padding are in pixels.
	 */
	private void euMoreInfoDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
		ScrollView svMoreInfo = new ScrollView(MainActivity.this);
		LinearLayout layout = new LinearLayout(MainActivity.this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(40, 20, 40, 20);

		TextView tv = new TextView(MainActivity.this);
		String appPrivacyUrl = "<a href=http://policy.example/privacy/fishing/index.html>" + getResources().getString(R.string.app_name) + "</a>";
		tv.setText(Html.fromHtml(appPrivacyUrl));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		layout.addView(tv, p);

		tv = new TextView(MainActivity.this);
		tv.setText(R.string.google_partners);
		tv.setPadding(40, 40, 40, 20);
		layout.addView(tv);

		List<AdProvider> adProviderList = ConsentInformation.getInstance(MainActivity.this).getAdProviders();
		for (AdProvider provider : adProviderList) {
			tv = new TextView(MainActivity.this);
			String url = "<a href=" + provider.getPrivacyPolicyUrlString() + ">" + provider.getName() + "</a>";
			tv.setText(Html.fromHtml(url));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			layout.addView(tv, p);
		}

		svMoreInfo.addView(layout);
		builder.setTitle(R.string.privacy_policy)
				.setView(svMoreInfo)
				.setPositiveButton(R.string.dialog_close, null);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * True when any network of type WIFI or MOBILE is connected; networks of other types are not
	 * counted.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	/**
	 * Looks only at the current default network; null means no network is active.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Scans every running service, with Integer.MAX_VALUE as the cap so none are cut off, and
	 * matches on the fully qualified class name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.elneren.fishing.Serviceed".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Same scan as isMyServiceRunning, but it looks for the second service's class name.
	 */
	private boolean isMyServiceRunning2() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.elneren.fishing.Serviceeed".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
