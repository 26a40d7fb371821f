/*
 * Broadcast receiver that starts Serviceed only when the getcheckvoir setting parses to 1, the SDK
 * is below O, and both network checks pass.
 */
package com.elneren.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class MyAlarmReceiver2 extends BroadcastReceiver {
	Context ctx=null;

    @Override
    public void onReceive(Context context, Intent intent) {
    	// ctx must be set before haveNetworkConnection runs, since that method reads it.
    	ctx=context;
    	TpoissonBDD bdd=new TpoissonBDD(context);
    	bdd.open();
		// A setting that is not a number makes parseInt throw NumberFormatException, so nothing is
		// started.
		int checkvoir=Integer.parseInt(bdd.getcheckvoir());
		bdd.close();
    	if(checkvoir==1)
    	{
    	// From O upward, this receiver never starts the service.
    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
    	{
    	if( haveNetworkConnection() )
    	{
    		if(moireseau(ctx))
    		{
    			Intent serviceIntent=null;
	    		// Any failure from startService is caught and dropped.
	    		try{
	    	    serviceIntent = new Intent(context, Serviceed.class);
	    	    context.startService(serviceIntent);
	    	    		}catch(Exception e)
	    	    		{}	
    		}
    	} 
    }}
    }
    
    /**
     * Scans every entry returned by getAllNetworkInfo and returns true if any WIFI or MOBILE entry
     * is connected.
     */
    private boolean haveNetworkConnection() 
    {
    	ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo[] netInfo = cm.getAllNetworkInfo();

    	boolean wifi = false;
    	boolean mobile = false;
    	for (NetworkInfo ni : netInfo) {
    	    if (ni.getTypeName().equalsIgnoreCase("WIFI"))
    	        if (ni.isConnected())
    	        	wifi = true;
    	    if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
    	        if (ni.isConnected())
    	        	mobile = true;
    	}
    	if(wifi==true || mobile==true)
    	{
    		return true;
    	}
    	return false;
    }	
    
    
    
    /**
     * Looks only at the active network: null gives false, and connected or connecting gives true.
     */
    public static boolean moireseau(Context context){
	    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
	
	
}
