/*
 * Keeps a process-wide cache of the device's latest latitude and longitude, refreshed on a
 * background timer from the last known fixes of the GPS and network providers. initHelper must be
 * called with a Context before the values change. It first stops any earlier timer through
 * finishHelper, then schedules a task that runs after 100 ms and again every five minutes. The
 * coordinates stay 0 until a provider yields a fix, and getLocationString can read them from any
 * thread.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class GPSHelper {

	private static GPSHelper instance = null;
	private LocationManager locationManager = null;
	private Timer timer = null;
	/**
	 * Written by the timer thread and read by getLocationString; stays 0 until the first fix
	 * arrives.
	 */
	private volatile double lastAcquiredLattitude = 0;
	private volatile double lastAcquiredLongitude = 0;
	
	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static GPSHelper getInstance(){
		if(instance == null){
			instance = new GPSHelper();
		}
		return instance;
	}
	
	public void initHelper(Context context){
		// Cancelling any running timer first means repeated init calls never leave two tasks
		// polling.
		finishHelper();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> lstProviders = locationManager.getAllProviders();
		// With no providers, no timer is started and the coordinates keep their previous values.
		if(lstProviders == null || lstProviders.isEmpty()){
			return;
		}
		
		if(timer == null){
			timer = new Timer();
			TimerTask lastKnownLocationUpdator = new TimerTask() {
				@Override
				public void run() {
					// A SecurityException (for example, when location permission is missing) or
					// any other exception is swallowed, leaving the previous coordinates in place.
					try {
						if(locationManager == null){
				    		return;
				    	}
						Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				    	Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				    	// When both providers have a fix, the one with the later getTime wins; for
				    	// example, GPS at 1000 and network at 2000 picks the network fix, and on a
				    	// tie the network fix is used.
				    	if(locationGPS != null && locationNetwork != null){
				    		if(locationGPS.getTime() > locationNetwork.getTime()){
				    			lastAcquiredLattitude = locationGPS.getLatitude();
				    			lastAcquiredLongitude = locationGPS.getLongitude();
				    		}
				    		else{
				    			lastAcquiredLattitude = locationNetwork.getLatitude();
				    			lastAcquiredLongitude = locationNetwork.getLongitude();
				    		}
				    	}
				    	else if(locationGPS != null){
				    		lastAcquiredLattitude = locationGPS.getLatitude();
			    			lastAcquiredLongitude = locationGPS.getLongitude();
				    	}
				    	else if(locationNetwork != null){
				    		lastAcquiredLattitude = locationNetwork.getLatitude();
			    			lastAcquiredLongitude = locationNetwork.getLongitude();
				    	}
				    } 
					catch (SecurityException e) {
					}
					catch (Exception e) {
					}
				}
			};
	        // The first run is after 100 ms, then every 5 * 60 * 1000 = 300000 ms, which is five
	        // minutes.
	        timer.scheduleAtFixedRate(lastKnownLocationUpdator, 100, 5 * 60 * 1000L);			
		}
	}
	
	public void finishHelper(){
		if(timer != null){
			try{
				timer.cancel();
				timer.purge();
				timer = null;
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Gives "latitude;longitude" built with Double.toString, or "0.0;0.0" before any fix.
	 */
	public String getLocationString(){
		return Double.toString(lastAcquiredLattitude) + ";" + Double.toString(lastAcquiredLongitude);
	}
	
	/**
	 * Private, so getInstance is the only way to obtain the helper.
	 */
	private GPSHelper(){
	}
}
