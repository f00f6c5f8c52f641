/*
 * Imports settings from a separate plugin app into the wallpaper's shared preferences. onCreate
 * checks whether the plugin package is installed. If it is, onCreate starts the plugin's activity
 * for a result; otherwise confirmMarket offers a market search for it. onActivityResult copies the
 * returned typed key/value entries into the preferences on RESULT_OK and then finishes, so this
 * activity stays open only while the plugin or the market is shown.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

public class CustomTemplates extends PreferenceActivity {
	private static final String PLUGIN_PACKAGE = "teldavel.android.plugin.neonflowgallery";
	private static final String PLUGIN_CLASSNAME = "MainActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        try {
        	// Used only as an existence check: the returned info is ignored, and a missing package
        	// throws NameNotFoundException, which leads to the market dialog.
        	packageManager.getApplicationInfo(PLUGIN_PACKAGE,0);
		    Intent intent = new Intent();
		    // The target activity is addressed by its full class name inside the plugin package.
		    intent.setClassName(PLUGIN_PACKAGE, PLUGIN_PACKAGE+"."+PLUGIN_CLASSNAME);
		    startActivityForResult(intent, 0);
        } catch (PackageManager.NameNotFoundException e){
        	confirmMarket();
        }
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent resIntent) {
        super.onActivityResult(requestCode, resultCode, resIntent);
        if (resultCode == RESULT_OK) { 
    		SharedPreferences mPrefs 
		      = this.getSharedPreferences(Const.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = mPrefs.edit();
        	// Each entry has the form "key,value,type". For example, "key_x,5,Int" becomes
        	// putInt("key_x", 5).
        	ArrayList<String> prefs = resIntent.getStringArrayListExtra("prefs");
        	for(int i = 0; i < prefs.size(); i++) {
        		// Splitting on every comma means value[1] holds only the text up to the second
        		// comma. A type name not matched below writes nothing for that entry.
        		String[] value = prefs.get(i).split(",");
        		if(value[2].equals("String")){
        			editor.putString(value[0],value[1]);
        		}else if(value[2].equals("Int")){
            			editor.putInt(value[0],Integer.parseInt(value[1]));
        		}else if(value[2].equals("Boolean")){
        			editor.putBoolean(value[0],Boolean.parseBoolean(value[1]));
        		}else if(value[2].equals("Float")){
        			editor.putFloat(value[0],Float.parseFloat(value[1]));
        		}else if(value[2].equals("Long")){
        			editor.putLong(value[0],Long.parseLong(value[1]));
        		}
        	}
		    // All entries are committed together after the loop, so nothing is written on a
		    // cancelled result.
		    editor.commit();
        }
		Const.Log("CustomTempates", "onActivityResult:"+resultCode);
		// Finishes whatever the result code was, including a return from the market.
		finish();
    }
    
    private void confirmMarket() {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
       Resources res = getResources();
       String title = res.getString(R.string.title_get_custom_temaplate_from_market_dialog);
       String summary = res.getString(R.string.summary_get_custom_temaplate_from_market_dialog);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(summary);
       // setup a dialog window
       alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int id) {
		     // Searches the market by the plugin's package name.
		     Uri marketUri = Uri.parse("market://search?q=pname:"+PLUGIN_PACKAGE);
		     Intent marketIntent = new Intent("android.intent.action.VIEW",marketUri);
		     // Its result also arrives in onActivityResult, which finishes this activity. Without a
		     // market app the activity finishes here.
		     try {
		    	 startActivityForResult(marketIntent, 0);
		     } catch (ActivityNotFoundException e) {
		    	 finish();
		     }
		     }
          });
       alertDialogBuilder.setNegativeButton("Cancel",
         new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                finish();
           }
         });
       // create an alert dialog
       AlertDialog alertD = alertDialogBuilder.create();
       alertD.show();
    }
}
