/*
 * Asks the user to confirm, then resets the stored positions of three symbols to a layout around
 * the screen centre. onCreate reads the screen size and the symbols' stored sizes before showing
 * the dialog, because initPosition uses them. OK sets Const.INIT_STATE, writes the positions and
 * finishes; Cancel clears the flag and finishes.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class InitStatusActivity extends Activity {
	private SharedPreferences mPrefs;
	private float mSizeI;
	private float mSizeLove;
	private float mSizeYou;
	private Display mDisplay;
	private WindowManager mWindowManager;
	private int mDisplayWidth;
	private int mDisplayHeight;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
		mDisplayWidth   = mDisplay.getWidth();
		mDisplayHeight  = mDisplay.getHeight();
        mPrefs
		  = this.getSharedPreferences(Const.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Default sizes scale with screen width using integer division. On a 720-wide screen they
        // are 240 for I, 144 for love and 180 for you.
        mSizeI = mPrefs.getFloat("key_symbol_i_size", mDisplayWidth/3);
        mSizeLove = mPrefs.getFloat("key_symbol_love_size", mDisplayWidth/5);
        mSizeYou = mPrefs.getFloat("key_symbol_you_size", mDisplayWidth/4);
		AlertDialog.Builder dlg = new AlertDialog.Builder(InitStatusActivity.this);
		dlg.setTitle("Initial Position");
		dlg.setMessage("Initial Position");
		dlg.setPositiveButton("OK",
		   new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// The flag is set before the positions are written and the activity finishes.
		        	// Cancel sets it false instead.
		        	Const.INIT_STATE = true;
		        	initPosition();
		        	Toast.makeText(InitStatusActivity.this,"Initialize Position",Toast.LENGTH_LONG).show();
					InitStatusActivity.this.finish();
		        }
		    });
		dlg.setNegativeButton("Cancel",
		   new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
			    Const.INIT_STATE = false;
				InitStatusActivity.this.finish();
			}
		});
		dlg.show();
    }
    
    private void initPosition() {
	    SharedPreferences.Editor editor = mPrefs.edit();
	  	//To come initial positon
    	int xi = (int) (mDisplayWidth / 2 - mSizeI/2.0f);
    	int yi = mDisplayHeight / 2; 
    	int xlove = (int) (mDisplayWidth / 2 + mSizeLove/2.0f);
	  	int ylove = mDisplayHeight / 2;
	  	int xyou = mDisplayWidth / 2;
	  	int yyou = (int) (mDisplayHeight / 2 + mSizeYou);
	    // The positions are computed as ints and stored as floats. All six are committed together
	    // in one commit.
	    editor.putFloat("key_symbol_i_posx", xi);
	    editor.putFloat("key_symbol_i_posy", yi);
	    editor.putFloat("key_symbol_love_posx", xlove);
	    editor.putFloat("key_symbol_love_posy", ylove);
	    editor.putFloat("key_symbol_you_posx", xyou);
	    editor.putFloat("key_symbol_you_posy", yyou);
	    editor.commit();
    }
}
