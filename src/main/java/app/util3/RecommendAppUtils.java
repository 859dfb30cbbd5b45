/*
 * Reads a list of recommended apps from a JSON remote-config value and narrows it to apps worth
 * showing. getRecommendInfos parses an object whose recommend_apps array holds packagename, uri,
 * title and detail strings. getFilteredRecommendInfos then drops this app's own package, installed
 * packages and entries without a title, and copies the rest into new objects.
 */
package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.blue.entity.RecommendAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import remoteconfig.RemoteConfigManager;

public class RecommendAppUtils {
  private static String arrayKey = "recommend_apps";
  private static String packageNameKey = "packagename";
  private static String uriKey = "uri";
  private static String titleKey = "title";
  private static String detailKey = "detail";

	public static List<RecommendAppInfo> getRecommendInfos(){

    List<RecommendAppInfo> recommendInfos = null;
    try {
      // Any exception, such as malformed JSON or a missing key, is caught below. The method then
      // returns null if it failed before the list was created, or the entries gathered before the
      // failing element.
      String infosString = RemoteConfigManager.getInstance().getConfig()
              .getString("json_recommend_apps");
      if (TextUtils.isEmpty(infosString)){
    	  return recommendInfos;
      }else if(infosString == "") {
    	  return recommendInfos;
      }
      
      String keyString = new String(infosString);
      JSONObject obj = new JSONObject(keyString);
      JSONArray array = obj.getJSONArray(arrayKey);
      if(array == null) {
    	  return recommendInfos;
      }
      recommendInfos = new ArrayList<RecommendAppInfo>();
      for(int i = 0; i < array.length(); i ++){
        JSONObject json = array.getJSONObject(i);
        // Entries need a non-empty package name and URI. getString throws for a missing title or
        // detail key, which ends parsing through the catch.
        if(!TextUtils.isEmpty(json.getString(RecommendAppUtils.packageNameKey)) && !TextUtils.isEmpty(json.getString(RecommendAppUtils.uriKey))
                ){
          RecommendAppInfo info = new RecommendAppInfo();
          info.mPackageName = json.getString(RecommendAppUtils.packageNameKey);
          info.mMarketUri = json.getString(RecommendAppUtils.uriKey);
          info.mApptitle = json.getString(RecommendAppUtils.titleKey);
          info.mAppDetail = json.getString(RecommendAppUtils.detailKey);
          recommendInfos.add(info);
        }
      }
    } catch (Exception e){
    }
      if(recommendInfos !=null ){
		  Log.d("RecommendUtil","getConfigRecommendInfos() infos : "+recommendInfos.toString());
	  }
    return recommendInfos;
  }
  private static String currentPackageName(Context appContext) {
    String packageName = null;
    try {
      packageName = appContext.getPackageName();
    } catch (Exception e){
      e.printStackTrace();
    }
    return packageName;
  }
	public static List<RecommendAppInfo> getFilteredRecommendInfos(Context appContext){
		List<RecommendAppInfo> infos = new ArrayList<RecommendAppInfo>();
	  List<RecommendAppInfo> configInfos = getRecommendInfos();
	  // A null or empty config result yields an empty list, never null.
	  if(configInfos == null || configInfos.size() <= 0){
		  return infos;
	  }
	  for (RecommendAppInfo cInfo: configInfos
	       ) {
		// The own package name is fetched for each entry and compared with TextUtils.equals, which
		// treats two nulls as equal.
		if (TextUtils.equals(RecommendAppUtils.currentPackageName(appContext), cInfo.mPackageName)){
			continue;
		}
		if(!isAppInstalled(appContext,cInfo.mPackageName) && !TextUtils.isEmpty(cInfo.mApptitle) 
				&& cInfo.mApptitle != ""){
			RecommendAppInfo rInfo = new RecommendAppInfo();
			rInfo.mPackageName = cInfo.mPackageName;
			rInfo.mMarketUri = cInfo.mMarketUri;
			rInfo.mApptitle = cInfo.mApptitle;
			rInfo.mAppDetail = cInfo.mAppDetail;
			infos.add(rInfo);
		}
	  }
	  return infos;
	}
	
	public static boolean isAppInstalled(Context appContext, String packagename) {
	    boolean installed = false;
        final PackageManager packageManager = appContext.getPackageManager();
        
        // Treating an empty name as installed makes getFilteredRecommendInfos skip entries that
        // have no package.
        if(TextUtils.isEmpty(packagename)) {
    	   return true;
        }
	    try {
	        ApplicationInfo info = packageManager
	                .getApplicationInfo(packagename,
	                        PackageManager.GET_UNINSTALLED_PACKAGES);
	        if (!TextUtils.isEmpty(info.packageName)) {
	            installed = true;
	        } else {
	            installed = false;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        installed = false;
	    }
	    return installed;
	}
}
