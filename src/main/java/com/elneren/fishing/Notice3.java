/*
 * Shows a notice screen. On creation it makes sure a video folder exists on external storage,
 * applies a bundled font to the title, and reads the stored background preference from TpoissonBDD
 * to set the scroll view's background. Tapping the policy text opens a web page through the
 * system. Pressing back goes to Outils and ends this screen.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class Notice3 extends Activity {
VideoView mvideo;
    TextView policy;
    TpoissonBDD poissonscountrace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice3);
        // new file - on déclare un dossier qui sera sur la carte sd à l'emplacement ci dessous
        File newFile = new File(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/com.elneren.fishing/video/");

        // mkdirs also creates any missing parent folders, and its boolean result is ignored, so a
        // failed creation goes unnoticed here.
        if(!newFile.exists()){ // On vérifie qu'un Dossier au même nom n'existe pas déjà

            newFile.mkdirs();//Si non on créé le dossier
        } 
        TextView menu2 = findViewById(R.id.textView5);
        policy = findViewById(R.id.policy);
//Titre Menu3 police
        Typeface tf = Typeface.createFromAsset(getAssets(), "Starjedi.ttf");
        menu2.setTypeface(tf);
poissonscountrace = new TpoissonBDD(this);
        // The database wrapper is opened only for this one read and is closed right after it.
        poissonscountrace.open();
        String preference = poissonscountrace.getcolor();
        poissonscountrace.close();
        
        ScrollView scrol = findViewById(R.id.scrol);
        
        // The gradient is the default, and parseInt replaces it only when the preference is
        // numeric. For example, "abc" keeps the gradient id, so the else branch below still
        // applies the gradient.
        int imageResId = R.drawable.gradient;
		try {
			imageResId = Integer.parseInt(preference);
		} catch (NumberFormatException nfe) {
		}
		// An empty preference or "0" selects the default gradient. Any other value is used as a
		// drawable resource id.
		if (preference.toString() == null || preference.equals("0") || preference.toString() == "" || preference.isEmpty()){
        scrol.setBackgroundResource(R.drawable.gradient);
	}
	else{
		scrol.setBackgroundResource(imageResId);
	}
        policy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {          
                // ACTION_VIEW with an http Uri lets the system choose an app, usually a browser,
                // to show the page.
                Intent lien = new Intent(Intent.ACTION_VIEW,Uri.parse("http://fishapp.example/privacy/fishing/index.html")); 
            startActivity(lien);
            }
        });
    
        
    }
    @Override
    public void onBackPressed() {
        // Back starts Outils explicitly, and finish removes this screen, so the user does not
        // return here.
        Intent i = new Intent(Notice3.this, Outils.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

}
