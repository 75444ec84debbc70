/*
 * Keeps a process-wide, in-memory list of installed packages other than this app itself, built
 * once from the PackageManager when the singleton is first created. Callers add, remove and query
 * entries under the instance lock. Each add or remove that changes the list notifies the listeners
 * stored under a key: the entry's name for adds, the given package name for removals. The static
 * helpers read labels, ApplicationInfo and the system-app check through the ContextHolder context,
 * not the one passed to getInstance.
 */
package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veltevio.gpgame.model.SortableName;
import com.xxlib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstalledAppManager {
	
	public static interface OnAppChangeListener {
		public void onChanged();
	}
	
	private static InstalledAppManager instance;
	/**
	 * The context is used only on the first call, to build the list; later calls ignore it and
	 * return the same instance.
	 */
	public static synchronized InstalledAppManager getInstance(Context context){
		if(instance == null){
			instance = new InstalledAppManager(context);
		}
		return instance;
	}
	
	private InstalledAppManager(Context context){
		listeners = new HashMap<String, ArrayList<OnAppChangeListener>>();
		installedApps = loadInstalledApps(context);
	}
	
	private HashMap<String, ArrayList<OnAppChangeListener>> listeners;
	/**
	 * Builds one SortableName per package, with a null versionName turned into "" and the label
	 * taken from getAppLabel, which is "" when lookup fails. A NullPointerException stops the
	 * loop, and the entries collected so far are returned, so the result is never null.
	 */
	private ArrayList<SortableName> loadInstalledApps(Context context){
		ArrayList<SortableName> apps = new ArrayList<SortableName>();
		try{
			PackageManager p = context.getPackageManager();
			List<PackageInfo> packs = p.getInstalledPackages(8192);
			for(int i = 0; i < packs.size(); ++i){
				PackageInfo pack = packs.get(i);
				String version = pack.versionName;
				String packageName = pack.packageName;
				// Skips the app's own package so it never appears in the list.
				if(packageName.equals(context.getApplicationInfo().packageName)){
					continue;
				}
				if(version == null){
					version = "";
				}
				String appName = getAppLabel(packageName);
				SortableName app = new SortableName(packageName, version, appName);
				apps.add(app);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return apps;
	}
	
	/**
	 * A package counts as a user app unless it has FLAG_SYSTEM without FLAG_UPDATED_SYSTEM_APP, so
	 * an updated system app counts as a user app. For an unknown package, getApplicationInfo
	 * returns null, the flag read then throws, and the catch returns false.
	 */
	public static boolean isUserApp(String packageName) {
		 boolean userApp;
		 try {
			 userApp = true;
			 ApplicationInfo appInfo = getApplicationInfo(packageName);
			 // 未升级过的系统应用返回 false，其余返回 true
			 if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				 userApp = false;
			 }
		 } catch (Exception e) {
			 userApp = false;
		 }
		 return userApp;
	}
	
	private void notifyListeners(String key){
		if(listeners != null){
			ArrayList<OnAppChangeListener> l = listeners.get(key);
			if(l != null){
				for(OnAppChangeListener listener:l){
					listener.onChanged();
				}
			}
		}
	}
	
	private ArrayList<SortableName> installedApps;
	public void addApp(SortableName app){
		synchronized (this) {
			// Duplicates are judged by SortableName.compareKeys, so an equal entry is neither
			// added again nor announced.
			if(!containsApp(app)){
				if(installedApps != null){
					installedApps.add(app);
					notifyListeners(app.name);
				}
			}
		}
	}
	
	public void removeApp(String packageName){
		synchronized (this) {
			synchronized (this) {
				if(installedApps != null){
					for(SortableName app:installedApps){
						if(app.name.equals(packageName)){
							// The break right after removing inside the for-each means the
							// iterator is never advanced past the change; only the first matching
							// entry is removed.
							installedApps.remove(app);
							notifyListeners(packageName);
							break;
						}
					}
				}
			}
		}
	}
	
	public boolean containsApp(SortableName app){
		synchronized (this) {
			if(installedApps != null){
				for(SortableName a:installedApps){
					if(a.compareKeys(app) == 0){
						return true;
					}
				}
			}
			return false;
		}
		
	}
	
	public boolean containsPackage(String packageName){
		synchronized (this) {
			if(installedApps != null){
				for(SortableName a:installedApps){
					if(a.name.equals(packageName)){
						return true;
					}
				}
			}
			return false;
		}
	}
	
	public ArrayList<SortableName> getApps(){
		synchronized (this) {
			// Returns a copy, so callers can iterate it while other threads add or remove entries.
			return new ArrayList<SortableName>(installedApps);
		}
		
	}
	
	public static String getAppLabel(String packageName) {
        String label = "";
		try{
			PackageManager pm = ContextHolder.getContext().getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(packageName,0);
			label = pm.getApplicationLabel(ai).toString();
		}catch(Exception e){
			e.printStackTrace();
		}
    	
		return label;
    }
	
	public static ApplicationInfo getApplicationInfo(String packageName) {
		ApplicationInfo ai = null;
		try {
			PackageManager pm = ContextHolder.getContext().getPackageManager();
			ai = pm.getApplicationInfo(packageName,0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ai;
    }
	
}
