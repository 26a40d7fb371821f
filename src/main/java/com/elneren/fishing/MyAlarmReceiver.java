/*
 * Broadcast receiver that starts Serviceeed only when two settings read from TpoissonBDD both
 * parse to 1, the SDK is below O, and both network checks pass; otherwise it does nothing.
 */
package com.elneren.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class MyAlarmReceiver extends BroadcastReceiver {
	Context ctx=null;

    @Override
    public void onReceive(Context context, Intent intent) {
    	TpoissonBDD bdd=new TpoissonBDD(context);
    	// haveNetworkConnection reads ctx, so ctx must be set before that call.
    	ctx=context;
    	bdd.open();
		// parseInt throws NumberFormatException if either stored setting is not a number, which
		// ends onReceive before any service starts.
		int checktchat=Integer.parseInt(bdd.getchecktchatpv());
		int checktchatok=Integer.parseInt(bdd.getchecktchatok());
		bdd.close();
		if(checktchat==1 && checktchatok==1){
    	// On O and later, no service is started from here.
    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
    	{
    	if( haveNetworkConnection() )
    	{
    		if(moireseau(ctx))
    		{
    			Intent serviceIntent=null;
	    		// Any exception thrown while starting the service is caught and ignored.
	    		try{
	    	    serviceIntent = new Intent(context, Serviceeed.class);
	    	    context.startService(serviceIntent);
	    	    		}catch(Exception e)
	    	    		{}	
    		}	
    	} 
    	}
		}
    }
    
    /**
     * Returns true when at least one network of type WIFI or MOBILE reports being connected; other
     * network types are ignored.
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
     * Checks only the active network: a null active network gives false, and one that is connected
     * or connecting gives true.
     */
    public static boolean moireseau(Context context){
	    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
	
}
