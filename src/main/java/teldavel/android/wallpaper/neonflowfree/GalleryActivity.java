/*
 * Lets the user pick an image from the gallery, crops it to the screen, and stores the cropped
 * file's URI as a background preference. onCreate prepares a timestamped output path on external
 * storage and starts the picker, using the gallery type as the request code. onActivityResult then
 * chains picker to crop and crop to saving, telling the steps apart by request code. mImagePath is
 * shared by both steps and kept across recreation, so the saved URI names the file the crop was
 * told to write.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Calendar;

public class GalleryActivity extends PreferenceActivity {
	private String mImagePath;
	private Display mDisplay;
	private int mDisplayWidth;
	private int mDisplayHeight;
	private int mGalleryType = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code passed to the picker selects the branch in onActivityResult:
        // PICKUP_GALLERY_VERTICAL crops to double screen width, PICKUP_GALLERY_HORIZONTAL to exact
        // screen size.
        mGalleryType = getIntent().getIntExtra("gallery_type",Const.PICKUP_GALLERY_VERTICAL);
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		// The screen size is read here for use later in onActivityResult, where it sets the crop's
		// output size and aspect ratio.
		mDisplayWidth   = mDisplay.getWidth();
		mDisplayHeight  = mDisplay.getHeight();
        // Recreated while the picker or crop is open: its result still arrives here, for the same
        // output file.
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString("image_path");
            return;
        }
        //précheck of image path
        File outFile = new File(Environment.getExternalStorageDirectory(),"NeonFlowFree"); 
        if(!outFile.exists()) {
             outFile.mkdir();
        }
        // A millisecond timestamp in the file name gives each pick its own file instead of
        // overwriting an earlier one.
        mImagePath = Environment.getExternalStorageDirectory()+
			"/NeonFlowFree/wallpaper" + Calendar.getInstance().getTimeInMillis() + ".jpg";
		Intent intent_browser= new Intent(Intent.ACTION_GET_CONTENT);
		intent_browser.setType("image/*");
		startActivityForResult(intent_browser, mGalleryType);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", mImagePath);
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent resIntent) {
        super.onActivityResult(requestCode, resultCode, resIntent);
		String uriString = null;
		// Vertical crops are twice the screen width at screen height. On a 720x1280 display this
		// gives 1440x1280, with the aspect ratio set to the same pair.
		if(requestCode == Const.PICKUP_GALLERY_VERTICAL && resIntent!=null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
            File mFile = new File(mImagePath);
            intent.setData(resIntent.getData());
            intent.putExtra("outputX", mDisplayWidth*2);
            intent.putExtra("outputY", mDisplayHeight);
            intent.putExtra("aspectX", mDisplayWidth*2);
            intent.putExtra("aspectY", mDisplayHeight);
            intent.putExtra("scale", true);
            // The crop activity writes its result to this file, which is the same mImagePath later
            // stored as the fallback URI.
            intent.putExtra("output", Uri.parse("file://"+mFile.getAbsolutePath()));
            startActivityForResult(intent,Const.CROP_IMAGE_VERTICAL);
		} else 
		if(requestCode == Const.PICKUP_GALLERY_HORIZONTAL && resIntent!=null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			File mFile = new File(mImagePath);
            intent.setData(resIntent.getData());
            intent.putExtra("outputX", mDisplayWidth);
            intent.putExtra("outputY", mDisplayHeight);
            intent.putExtra("aspectX", mDisplayWidth);
            intent.putExtra("aspectY", mDisplayHeight);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.parse("file://"+mFile.getAbsolutePath()));
            startActivityForResult(intent,Const.CROP_IMAGE_HORIZONTAL);
		} else
		if(requestCode == Const.CROP_IMAGE_VERTICAL && resIntent!=null){
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The URI is read from the result's action string; if it is null, the output
					// file given to the crop is stored for the key.
					if (resIntent.getAction() != null) {
						uriString = Uri.parse(resIntent.getAction()).toString();
					} else {
						uriString = "file://" + mImagePath;
					}
		    		SharedPreferences prefs 
			      = this.getApplicationContext().getSharedPreferences(Const.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
				    SharedPreferences.Editor editor = prefs.edit();
			    	// Vertical crops are stored under key_background_image; horizontal crops below
			    	// use key_background_image_fixing.
			    	editor.putString("key_background_image", uriString);
				    editor.commit();
				} catch (Exception err) {
					Const.Log("croppedImageUri err 200",err.toString());
				}
			}
			// Finishes after a crop result whether or not it succeeded; a failed crop leaves the
			// preference unchanged.
			finish();
		} else 
		if(requestCode == Const.CROP_IMAGE_HORIZONTAL && resIntent!=null){
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (resIntent.getAction() != null) {
						uriString = Uri.parse(resIntent.getAction()).toString();
					} else {
						uriString = "file://" + mImagePath;
					}
		    		SharedPreferences prefs 
			      = this.getApplicationContext().getSharedPreferences(Const.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
				    SharedPreferences.Editor editor = prefs.edit();
			    	editor.putString("key_background_image_fixing", uriString);
				    editor.commit();
				} catch (Exception err) {
					Const.Log("croppedImageUri err 200",err.toString());
				}
			}
			finish();
		} else {
			// Covers a cancelled picker or crop, where resIntent is null, and any other request
			// code. Nothing is saved in that case.
			finish();
		}
	}
}
