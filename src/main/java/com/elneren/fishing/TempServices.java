/*
 * Uploads one stored catch photo to a server in the background and reports progress in a single
 * notification. onStartCommand reads a server id and a photo number from the intent extras and
 * prepares the notification. It then starts a worker thread that decodes the JPEG from the app's
 * images folder on external storage, halves it when a side reaches 3000 pixels, recompresses it,
 * Base64-encodes it and posts it as a form with the server id. If an IOException interrupts the
 * upload, the thread posts a second form to a removal script with the same id. decodeFile is a
 * separate static helper that downsamples a file by powers of two.
 */
package com.elneren.fishing;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started, unbound service: onBind returns null, so clients reach it only through startService
 * with an intent carrying the two string extras.
 */
public class TempServices extends Service{

    /**
     * Reply buffer, full reply text and current reply line, all written by the worker thread
     * rather than kept local.
     */
    StringBuilder sb;
    String result;
    String line;
    protected static final int ID = 100;
    /**
     * Created in onStartCommand and reused by the worker thread for every update on notification
     * id 0; the builder keeps its earlier title, text and progress between notify calls.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private static final int SOCKET_OPERATION_TIMEOUT = 9 * 60 * 1000;

    /**
     * Holds the decoded photo, replaced by the scaled copy when the image is resized.
     */
    Bitmap bitmap2;

    /**
     * Server record id sent with both the upload and the removal form, and the number naming the
     * local JPEG file; both are overwritten on each start command.
     */
    String idserveur, idphoto;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart after the process was killed brings no intent, so nothing is left to send
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // A missing or non-numeric photo extra makes Integer.parseInt throw in the worker thread,
        // before any try block is reached.
        idserveur = intent.getStringExtra("firstKeyName");
        idphoto = intent.getStringExtra("secondKeyName");

        Log.v("Tempservice", "id =  " + idserveur);
        Log.v("Tempservice", "idd =  " + idphoto);
        mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        // Title, text and small icon are set once here; the thread later changes only the progress
        // and the content text.
        mBuilder.setContentTitle(getResources().getString(R.string.envoif1))
                .setContentText(getResources().getString(R.string.envoif2))
                .setSmallIcon(R.drawable.poisson);

        // Decoding, compression and network I/O run on this thread because onStartCommand itself
        // runs on the main thread.
        new Thread(
                new Runnable(){
                    @Override
                    public void run() {

                        Log.v("Tempservice","Thread start");

                        // The first notify shows the notification without a bar; the second adds a
                        // determinate bar at 5 of 100.
                        mNotifyManager.notify(0, mBuilder.build());
                        mBuilder.setProgress(100, 5, false);
                        mNotifyManager.notify(0, mBuilder.build());

                        // java.io.File drops the trailing slash, so concatenating it with "/"
                        // gives one separator: idphoto "7" reads .../images/7.jpg.
                        File photo = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/");

                        // Going through an int drops leading zeros and a plus sign, so an extra of
                        // "007" still reads 7.jpg.
                        int yourId = Integer.parseInt(idphoto);

                        bitmap2 = BitmapFactory.decodeFile(photo + "/" + yourId + ".jpg");
                        // decodeFile yields null for a missing or undecodable file; the
                        // notification then shows the failure text at full progress and the
                        // service stops without contacting the server.
                        if (bitmap2 == null) {
                            mBuilder.setProgress(100, 100, false);
                            mBuilder.setContentText(getResources().getString(R.string.envoich));
                            mNotifyManager.notify(0, mBuilder.build());
                            stopSelf();
                            return;
                        }

                        int height = bitmap2.getHeight();
                        int width = bitmap2.getWidth();
                        Log.i("hauteur", height + "");
                        Log.i("largeur", width + "");
                        // Either side at 3000 or more halves both sides once: 4000x3000 becomes
                        // 2000x1500, 7000x1000 becomes 3500x500, while 2999x2999 is kept.
                        if (height >= 3000 || width >= 3000) {
                            height = height / 2;
                            width = width / 2;
                            bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, true);
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        // JPEG quality 60 of 100 makes the upload smaller at the cost of detail.
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                        mBuilder.setProgress(100, 10, false);
                        mNotifyManager.notify(0, mBuilder.build());

                        byte[] image = baos.toByteArray();

                        try {
                            // Closing a ByteArrayOutputStream has no effect, but it declares
                            // IOException, so the call sits inside the try.
                            baos.close();

                            // Base64.DEFAULT inserts a line break every 76 characters; the form
                            // encoder percent-encodes those breaks with the rest of the string.
                            String imageBase64 = Base64.encodeToString(image, Base64.DEFAULT);   //l'image en octets ressort en chaîne Base64

                            try {
                                // Fixed three-second pause before the request; an interruption is
                                // printed and the upload continues.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mBuilder.setProgress(100, 15, false);
                            mNotifyManager.notify(0, mBuilder.build());

                            HttpClient httpclient = new DefaultHttpClient();
                            HttpPost httppost = new HttpPost("https://android.fishing-app.example/fishing/envoitest.php");

                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            // Form fields are a fixed key, the Base64 image and the server id, in
                            // that order.
                            nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                            nameValuePairs.add(new BasicNameValuePair("image2", imageBase64));
                            nameValuePairs.add(new BasicNameValuePair("id", idserveur));

                            // Without a charset argument, UrlEncodedFormEntity uses ISO-8859-1,
                            // which covers the whole Base64 alphabet; its
                            // UnsupportedEncodingException is an IOException, so it falls into the
                            // outer catch.
                            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                            mBuilder.setProgress(100, 20, false);
                            mNotifyManager.notify(0, mBuilder.build());

                            Log.v("Tempservice", "http execute");

                            // A connection or I/O failure from here jumps to the catch that shows
                            // failure and requests removal; HTTP error statuses do not throw, so
                            // they follow the success path.
                            org.apache.http.HttpResponse response = httpclient.execute(httppost);
                            HttpEntity entity = response.getEntity();
                            InputStream is = entity.getContent();


                            // Rebuilds the reply with a newline after each line; any exception
                            // while reading is ignored, result keeps its earlier value (null on a
                            // fresh instance), and success is still reported.
                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                                sb = new StringBuilder();
                                line = null;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                is.close();
                                result = sb.toString();

                                Log.v("TEMP SERVICE Jason : ", " = " + result);
                            } catch (Exception e) {

                            }


                            Log.v("Tempservice : ", "resultat = " + result);

                            Log.v("Tempservice", "http fin");
                            // Full bar plus the completion text mark the end; the notification
                            // stays visible after stopSelf because it was never tied to the
                            // service through startForeground.
                            mBuilder.setProgress(100, 100, false);
                            getResources().getString(R.string.envoiter);
                            mBuilder.setContentText(getResources().getString(R.string.envoiter));
                            mNotifyManager.notify(0, mBuilder.build());
                            stopSelf();

                        } catch (IOException e) {
                            // The failure text appears at once. The bar then drops back to 20
                            // while the removal request runs and returns to 100 with the same
                            // text.
                            mBuilder.setProgress(100, 100, false);
                            mBuilder.setContentText(getResources().getString(R.string.envoich));
                            mNotifyManager.notify(0, mBuilder.build());

                            /* suppression de la photo sur le serveur */
                            HttpClient httpclient2 = new DefaultHttpClient();
                            // The removal form carries only the key and the same server id used by
                            // the upload.
                            HttpPost httppost2 = new HttpPost("https://android.fishing-app.example/fishing/removtest.php");
                            List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
                            nameValuePairs2.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                            nameValuePairs2.add(new BasicNameValuePair("id", idserveur));

                            try {
                                // If encoding fails, the post keeps no body and is still executed
                                // below.
                                httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs2));

                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            mBuilder.setProgress(100, 20, false);
                            mNotifyManager.notify(0, mBuilder.build());
                            // Errors from the removal request are only printed; the service stops
                            // either way.
                            try {
                                httpclient2.execute(httppost2);

                            } catch (ClientProtocolException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            mBuilder.setProgress(100, 100, false);
                            mBuilder.setContentText(getResources().getString(R.string.envoich));
                            mNotifyManager.notify(0, mBuilder.build());
                            stopSelf();
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
        // Returns at once while the thread keeps working; START_STICKY lets the system recreate
        // the service after a kill, with the null intent handled at the top.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Decodes the image at path using the coarsest power-of-two sample size that keeps both sides
     * at or above minWidth and minHeight; it returns null if the file cannot be opened.
     */
    public static Bitmap decodeFile(String path, int minWidth, int minHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the header into outWidth and outHeight without allocating
            // pixels, so the file is opened a second time for the real decode.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            int inSampleSize = 1;
            // Doubles while one more halving still meets both minimums: 4000x3000 with 1000x1000
            // passes at 1 (2000, 1500), fails at 2 (1000, 750), so it ends at 2 and gives about
            // 2000x1500.
            while (options.outWidth / inSampleSize / 2 >= minWidth
                    && options.outHeight / inSampleSize / 2 >= minHeight) {
                inSampleSize *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            try (FileInputStream in = new FileInputStream(path)) {
                // The result can still be null when the file is not a decodable image.
                return BitmapFactory.decodeStream(in,
                        null, opts);
            }

        } catch (IOException e) {
            // A missing file raises FileNotFoundException, an IOException, so it also ends here
            // with null.
            return null;
        }
    }
}
