/*
 * Static helpers built on the package manager. They open the installer on an APK, compare an
 * installed version with a required one, and list user-installed apps as JSON. They also launch an
 * app by package name and read the version code or package name from an APK file. The constructor
 * ignores its argument.
 */
package com.lantafen.meshrep.appmarket.PackageHelper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PackageUtil {
    public PackageUtil(Context context) {
    }

    /**
     * Opens the platform package installer on the APK at localUri. If that activity cannot be
     * found or started, the installer the system picks for the APK opens it; with none, a toast is
     * shown instead.
     */
    public static void InstallApk(Uri localUri, Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(localUri, "application/vnd.android.package-archive");
        // Read permission is granted so the installer can open a content URI it could not
        // otherwise read.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Tells the installer which package is requesting the install.
        intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
        intent.setComponent(new ComponentName("com.android.packageinstaller","com.android.packageinstaller.PackageInstallerActivity"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            intent.setComponent(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException noInstaller) {
                Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * If the installed versionCode is lower, the result is UPDATE, for example installed 5 against
     * 7. Equal or higher gives INSTALLED, and an absent package gives NOT_INSTALLED.
     */
    public static Enums.appStatus appInstalledOrNot(String packageName, int versionCode, Context context){
        PackageManager pm = context.getPackageManager();
        Enums.appStatus state;
        try{
            // NameNotFoundException is thrown when the package is not installed.
            PackageInfo pi = pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            if (pi.versionCode < versionCode){
                state = Enums.appStatus.UPDATE;
            }else
            {
                state = Enums.appStatus.INSTALLED;
            }
        }catch (PackageManager.NameNotFoundException e){
            state = Enums.appStatus.NOT_INSTALLED;
        }
        return state;
    }

    /**
     * Keeps only packages that are neither system apps nor updated system apps. Each is a map of
     * its package name under APPID and its version code as text under VERSIONCODE.
     */
    private static List<Map<String,String>> getAppList (Context context) throws PackageManager.NameNotFoundException {
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        List<Map<String,String>> items=new ArrayList<Map<String,String>>();
        for(PackageInfo pi:packs){
            // A map is created for every package, but only the kept ones are added.
            Map<String,String> map=new HashMap<String,String>();
            //判断是否为系统预装的应用程序
            if ((pi.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0) {
                //如果非系统程序，则添加至appList
                if ((pi.applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)==0){
                    map.put("APPID", pi.packageName);  // 应用包名
                    map.put("VERSIONCODE",String.valueOf(pi.versionCode)); // 应用版本号
                    items.add(map);
                }
            }
        }
        return items;
    }

    public static JSONArray getAppListJsonArray(Context context){
        try {
            List<Map<String, String>> appList = getAppList(context);
            // Builds the array by parsing the text of List.toString, so an empty list gives an
            // empty array. NameNotFoundException or JSONException makes the method return null
            // instead.
            return new JSONArray(appList.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static void StartApp(String packageName, Context context){
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity has nothing to open.
        if (LaunchIntent == null) {
            return;
        }
        // NEW_TASK allows the launch from a context that is not an activity.
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(LaunchIntent);
    }

    private static ApplicationInfo getUninatllApkInfo(Context context, String apkpath) { 
        // getPackageArchiveInfo gives null for a file it cannot parse. The resulting
        // NullPointerException is caught in getPackageNameFromApk, which then returns null.
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        return pi.applicationInfo; 
    } 

    public static int GetVersionCode(Context context, String fileName){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(fileName.substring(fileName.indexOf("/")), PackageManager.GET_ACTIVITIES);
        return (info == null? 0 : info.versionCode);
    }
   /**
    * 
    * @param apkpath
    * @return apk包名
    */
   public static String getPackageNameFromApk(String apkpath,Context context) {
       String packagename = null;
       File apkFile = new File(apkpath);
       // A missing file returns null without trying to parse it.
       if(apkFile.exists()){
        try{ 
             ApplicationInfo info = getUninatllApkInfo(context, apkpath); 
             if(info != null){
                 packagename = info.packageName;
             }
        }catch(Exception e){} 
       } 
       return packagename;
      }
}
