/*
 * Draws a digital clock onto a wallpaper canvas and lets the user select, pinch-resize, move and
 * restyle it, keeping size, position, colours, shadowing and draw type in SharedPreferences.
 * onDraw rebuilds the four text paints, and the cached bitmaps when not selected, whenever
 * mChanged is set, then hands off to drawClock2. drawClock2 either blits the cached bitmaps or
 * draws live text, depending on format and selection. onDoubleTapping and changeSize change
 * mSelected, mSize, the position and the draw type, and set mChanged so the next frame picks the
 * changes up. surfaceChanged and setOrientation rescale the stored position by the display's
 * aspect ratio.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Calendar;

public class WallClock {
	
	/**
	 * Last clock text produced by drawClock2; a mismatch triggers a bitmap rebuild, and it is also
	 * the text measured for hit-testing and the focus rectangle.
	 */
	private String mClock = "";
	/**
	 * AM/PM label last set by drawClock2 for formats 1, 2, 4 and 5, and drawn into mBitmapAMPM.
	 */
	private String mAMPM = "";
	private float mSize = 70;
	/**
	 * Layout selector for drawClock2, 0 to 5; any other value draws no clock text.
	 */
	private int mClockFormat = 0;
	/**
	 * Scratch rectangle reused by drawFocusRectForMsg each frame, which avoids an allocation per
	 * draw.
	 */
	private RectF mRectF = new RectF();
	private SharedPreferences mPrefs;
	private Context mContext;
	private WindowManager windowManager;
	private Display mDisplay;
	private int mDisplayWidth;
	private int mDisplayHeight;
	/**
	 * Long and short display sides at construction, independent of the orientation at that moment.
	 */
	private int mDisplayMax;
	private int mDisplayMin;
	/**
	 * mRateMin is short/long and mRateMax is long/short; for 1080x1920 they are 0.5625 and about
	 * 1.778.
	 */
	private float mRateMin;
	private float mRateMax;
	private Typeface mFont;
	/**
	 * Highest draw type; onDoubleTapping cycles 0 to 3 and wraps to 0, matching the cases in
	 * onDraw.
	 */
	private static final int CLOCK_DRAW_TYPE_MAX = 3;
	private int mClockDrawType = 0;
	private int mFontNo = 0;
	/**
	 * True while the user is editing the clock; drawClock2 then draws live text, and onDraw draws
	 * handles and the focus box.
	 */
	public boolean mSelected = false;
	private float mBlurLevel = 7;
	// ForBlur Mask Filter
	private BlurMaskFilter mBlurMask = new BlurMaskFilter(mBlurLevel,BlurMaskFilter.Blur.NORMAL);
	// for Emboss Mask Filter
	private EmbossMaskFilter mEmbossMask = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 1.1f, 8.2f);
	/**
	 * Shadow layers are added in setPaintParams only while this is true.
	 */
	private boolean mShadowing = false;
	/**
	 * Dirty flag that onDraw checks to rebuild paints and bitmaps; it starts true so the first
	 * frame builds them.
	 */
	private boolean mChanged = true;
	/**
	 * Pinch tracking in changeSize; mLastDistance of 0 means no baseline has been taken for the
	 * current gesture.
	 */
	private float mDiffDistance = 0;
	private float mLastDistance = 0;
	private float mCurrDistance = 0;
	private boolean mPressDown = false;
	/**
	 * Hit-test rectangle filled by getMsgRect in onDoubleTapping.
	 */
	private RectF mFocusRectF = new RectF();
	private Bitmap mBitmapClock;
	private Bitmap mBitmapAMPM;
	/**
	 * mColor drives draw types 0 and 2, and mColor2 drives types 1 and 3.
	 */
	private int mColor;
	private int mColor2;
    /**
     * mPaint and mPaintAMPM draw the top text layer; mPaint2 and mPaintAMPM2 draw the thicker,
     * blurred underlay beneath it.
     */
    private Paint mPaint;
    private Paint mPaintAMPM;
    private Paint mPaint2;
    private Paint mPaintAMPM2;
    /**
     * Anchor point for the clock, used as given by getMsgRect and with offsets in drawClock2.
     */
    private float mPosX;
    private float mPosY;
    /**
     * End points of the selection handles, taken from the focus rectangle on selection and from
     * finger positions during a pinch.
     */
    private float mM1X;
    private float mM1Y;
    private float mM2X;
    private float mM2Y;
	/**
	 * Metrics of mPaint, refreshed after each pinch resize; they feed the hit and focus
	 * rectangles.
	 */
	private Paint.FontMetrics mFontMtrx;
    private Paint mPaintChangeRectStroke;
    private Paint mPaintChangeRect;
	/**
	 * Surface width seen last, compared in surfaceChanged to detect a rotation.
	 */
	private int mLastWidth;
    
    /**
     * Reads the display size and preferences, then builds the text and handle paints; the default
     * size is a quarter of the short side, for example 1080 / 4 = 270, capped at Const.SIZE_LIMIT.
     */
    public WallClock(Context context, SharedPreferences prefs){
    	mPrefs = prefs;
    	mContext = context;
		windowManager = (WindowManager) mContext.getSystemService(Service.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		mDisplayWidth = mDisplay.getWidth();
		mDisplayHeight = mDisplay.getHeight();
		if(mDisplayHeight > mDisplayWidth){
			mDisplayMax = mDisplayHeight;
			mDisplayMin = mDisplayWidth;
		}else{
			mDisplayMin = mDisplayHeight;
			mDisplayMax = mDisplayWidth;
		}
		
    	// mDisplayMin / 4 is integer division, done before the value is widened to float.
    	mSize =  mPrefs.getFloat("key_background_wallclock_size", mDisplayMin / 4);
    	if(mSize > Const.SIZE_LIMIT) mSize = Const.SIZE_LIMIT;
    	mRateMin = (float)mDisplayMin / (float)mDisplayMax;
    	mRateMax = (float)mDisplayMax / (float)mDisplayMin;
    	mFont = Typeface.create(Typeface.SERIF, Typeface.BOLD);
    	mColor = prefs.getInt("key_digitalclock_color1", Color.rgb(255, 0, 152));
		mColor2 = prefs.getInt("key_digitalclock_color2", Color.WHITE);
		mShadowing = prefs.getBoolean("key_set_shadowing_on", false);
		
		// These settings last only until the first onDraw rebuild with a draw type of 0 to 3,
		// because setPaintParams resets each paint.
		mPaint = new Paint();
		mPaint.setColor(mColor);
		mPaint.setTextAlign(Align.LEFT);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(mFont);
		mPaint.setTextSize(mSize);
		mPaint.setShadowLayer(5, 5,  5,
                Color.DKGRAY);
		
		mPaintAMPM = new Paint();
		mPaintAMPM.setColor(mColor);
		mPaintAMPM.setTextAlign(Align.LEFT);
		mPaintAMPM.setAntiAlias(true);
		mPaintAMPM.setTypeface(mFont);
		mPaintAMPM.setTextSize(mSize / 2);
		mPaintAMPM.setShadowLayer(5, 5,  5,
                Color.DKGRAY);

		mPaint2 = new Paint();
		mPaint2.setColor(mColor2);
		mPaint2.setTextAlign(Align.LEFT);
		mPaint2.setAntiAlias(true);
		mPaint2.setTypeface(mFont);
		mPaint2.setTextSize(mSize);
		mPaint2.setShadowLayer(5, 5,  5,
				Color.DKGRAY);

		mPaintAMPM2 = new Paint();
		mPaintAMPM2.setColor(mColor2);
		mPaintAMPM2.setTextAlign(Align.LEFT);
		mPaintAMPM2.setAntiAlias(true);
		mPaintAMPM2.setTypeface(mFont);
		mPaintAMPM2.setTextSize(mSize / 2);
		mPaintAMPM2.setShadowLayer(5, 5,  5,
				Color.DKGRAY);

		// The default y is the short side minus the text size of mPaint (set from mSize above), so
		// 1080 and 270 give 810; getFloat throws if a key holds another type, which is caught and
		// logged here.
		try{
			mSize =  mPrefs.getFloat("key_background_wallclock_size", mDisplayMin / 4);
			if(mSize > Const.SIZE_LIMIT) mSize = Const.SIZE_LIMIT;
			mPosX =  mPrefs.getFloat("key_background_wallclock_posx", mDisplayMin/2);
			mPosY =  mPrefs.getFloat("key_background_wallclock_posy", mDisplayMin - mPaint.getTextSize());
		}catch (Exception e) {
			Const.Log("WallClock", e.toString());
		}
		// Taken after mPaint's size is set, so the hit rectangle matches the initial text size.
		mFontMtrx = mPaint.getFontMetrics();
	    mPaintChangeRectStroke = new Paint();
	    // Handle outline: stroke width 5 and a -1 text size, so the text size is left unset.
	    setPaintParams(mPaintChangeRectStroke, Color.rgb(255, 0,152), null, -1,
				Align.LEFT, -1, -1, -1, 5, Paint.Style.STROKE, -1,
				false, false, false);
	    // Handle fill: white with alpha 200; stroke is -1, so setStyle is skipped and the reset
	    // default style applies.
	    mPaintChangeRect = new Paint();
	    setPaintParams(mPaintChangeRect, Color.WHITE, null, -1,
				Align.LEFT, -1, -1, -1, -1, Paint.Style.FILL, 200,
				false, false, false);
    	mLastWidth = mDisplayWidth;
    	mClockDrawType = prefs.getInt("key_clock_draw_type", 0);
    }
    
    /**
     * Changes only mPaint; the next rebuild in onDraw replaces this colour.
     */
    public void setColor(int color){
        mPaint.setColor(color);
    }
    
    /**
     * The argument is not read; both colours come from preferences. Const.UNSET_COLOR_CODE is the
     * "not set" marker and falls back to white. Setting mChanged makes the next onDraw rebuild
     * paints and bitmaps.
     */
    public void setClockColor(int colorState){
    	mColor = mPrefs.getInt("key_digitalclock_color1", Color.rgb(255, 0, 152));
		mColor2 = mPrefs.getInt("key_digitalclock_color2", Color.WHITE);
		if(mColor == Const.UNSET_COLOR_CODE) mColor = Color.WHITE;
		if(mColor2 == Const.UNSET_COLOR_CODE) mColor2 = Color.WHITE;
    	mChanged = true;
    }
    
    @Deprecated
    private int getCustomColors(){
		int randVal, color;
		int customColors = mPrefs.getInt("key_customcolor_effect", Color.WHITE);
		int customColors2 = mPrefs.getInt("key_customcolor_effect2", Const.UNSET_COLOR_CODE);
		int customColors3 = mPrefs.getInt("key_customcolor_effect3", Const.UNSET_COLOR_CODE);
		int customColors4 = mPrefs.getInt("key_customcolor_effect4", Const.UNSET_COLOR_CODE);
		
		
		if(customColors == Const.UNSET_COLOR_CODE) customColors = Color.WHITE;
		
		color = customColors;
		if (customColors2 == Const.UNSET_COLOR_CODE && customColors3 == Const.UNSET_COLOR_CODE && customColors4 == Const.UNSET_COLOR_CODE){
		} else if(customColors2 != Const.UNSET_COLOR_CODE
				&& customColors3 == Const.UNSET_COLOR_CODE
				&& customColors4 == Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 2);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors2;
				break;
			}
		} else if(customColors2 == Const.UNSET_COLOR_CODE
				&& customColors3 != Const.UNSET_COLOR_CODE
				&& customColors4 == Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 2);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors3;
				break;
			}
		} else if(customColors2 == Const.UNSET_COLOR_CODE
				&& customColors3 == Const.UNSET_COLOR_CODE
				&& customColors4 != Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 2);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors4;
				break;
			}
		} else if(customColors2 != Const.UNSET_COLOR_CODE
				&& customColors3 != Const.UNSET_COLOR_CODE
				&& customColors4 == Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 3);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors2;
				break;
			case 2:
				color = customColors3;
				break;
			}
		} else if(customColors2 != Const.UNSET_COLOR_CODE
				&& customColors3 == Const.UNSET_COLOR_CODE
				&& customColors4 != Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 3);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors2;
				break;
			case 2:
				color = customColors4;
				break;
			}
		} else if(customColors2 == Const.UNSET_COLOR_CODE
				&& customColors3 != Const.UNSET_COLOR_CODE
				&& customColors4 != Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 3);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors3;
				break;
			case 2:
				color = customColors4;
				break;
			}
		} else if(customColors2 != Const.UNSET_COLOR_CODE
				&& customColors3 != Const.UNSET_COLOR_CODE
				&& customColors4 != Const.UNSET_COLOR_CODE) {
			randVal = (int) (Math.random() * 4);
			switch (randVal) {
			case 0:
				color = customColors;
				break;
			case 1:
				color = customColors2;
				break;
			case 2:
				color = customColors3;
				break;
			case 3:
				color = customColors4;
				break;
			}
		}
		return color;
	}
    
	/**
	 * Draws handles and the focus box first when selected, so the clock lies on top of them. Next
	 * it rebuilds paints for the current draw type if mChanged is set, then draws the time.
	 */
	public void onDraw(Canvas canvas, Calendar c) {

		if(mSelected){
			canvas.drawLine(mM1X, mM1Y, mM2X, mM2Y, mPaintChangeRectStroke);
			canvas.drawCircle(mM1X, mM1Y, 20, mPaintChangeRectStroke);
			canvas.drawCircle(mM2X, mM2Y, 20, mPaintChangeRectStroke);
			canvas.drawCircle(mM1X, mM1Y, 20, mPaintChangeRect);
			canvas.drawCircle(mM2X, mM2Y, 20, mPaintChangeRect);
			drawFocusRectForMsg(canvas, mRectF, mClock, mPosX,
					mPosY, mPaint, mPaintChangeRect, 
					mPaintChangeRectStroke, mFontMtrx);
		}
		// Types 0 and 1 put white text over a thick, blurred, filled underlay of width mSize/10;
		// types 2 and 3 use stroke-only paints, with a thin white outline of width mSize/30. Types
		// 0 and 2 take mColor, and types 1 and 3 take mColor2.
		switch (mClockDrawType) {
		case 0:
			if(mChanged) {
				setPaintParams(mPaint2, mColor, mFont, mSize,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.FILL_AND_STROKE, -1,
						true, false, false);
				
				setPaintParams(mPaint, Color.WHITE, mFont, mSize,
						Align.LEFT, mColor, 16, 16, -1, Paint.Style.STROKE, -1,
						false, false, false);
				
				setPaintParams(mPaintAMPM2, mColor, mFont, mSize / 2,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.FILL_AND_STROKE, -1,
						true, false, false);
				
				setPaintParams(mPaintAMPM, Color.WHITE, mFont, mSize / 2,
						Align.LEFT, mColor, 16, 16, -1, Paint.Style.STROKE, -1,
						false, false, false);
				// No bitmaps are built while selected, because drawClock2 draws live text then;
				// deselection in onDoubleTapping rebuilds them.
				if(!mSelected){
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				mChanged = false;
			}
			drawClock2(canvas, c);
			break;
		case 1:
			if(mChanged) {
				setPaintParams(mPaint2, mColor2, mFont, mSize,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.FILL_AND_STROKE, -1,
						true, false, false);

				setPaintParams(mPaint, Color.WHITE, mFont, mSize,
						Align.LEFT, mColor2, 16, 16, -1, Paint.Style.STROKE, -1,
						false, false, false);

				setPaintParams(mPaintAMPM2, mColor2, mFont, mSize / 2,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.FILL_AND_STROKE, -1,
						true, false, false);

				setPaintParams(mPaintAMPM, Color.WHITE, mFont, mSize / 2,
						Align.LEFT, mColor2, 16, 16, -1, Paint.Style.STROKE, -1,
						false, false, false);
				if(!mSelected){
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				mChanged = false;
			}
			drawClock2(canvas, c);
			break;
		case 2:
			if(mChanged) {
				setPaintParams(mPaint2, mColor, mFont, mSize,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.STROKE, -1,
						true, false, false);

				setPaintParams(mPaint, Color.WHITE, mFont, mSize,
						Align.LEFT, -1, 16, 16, mSize / 30, Paint.Style.STROKE, -1,
						false, false, false);

				setPaintParams(mPaintAMPM2, mColor, mFont, mSize / 2,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.STROKE, -1,
						true, false, false);

				setPaintParams(mPaintAMPM, Color.WHITE, mFont, mSize / 2,
						Align.LEFT, -1, 16, 16, mSize / 30, Paint.Style.STROKE, -1,
						false, false, false);
				if(!mSelected){
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				mChanged = false;
			}
			drawClock2(canvas, c);
			break;
		case 3:
			if(mChanged) {
				setPaintParams(mPaint2, mColor2, mFont, mSize,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.STROKE, -1,
						true, false, false);

				setPaintParams(mPaint, Color.WHITE, mFont, mSize,
						Align.LEFT, -1, 16, 16, mSize / 30, Paint.Style.STROKE, -1,
						false, false, false);

				setPaintParams(mPaintAMPM2, mColor2, mFont, mSize / 2,
						Align.LEFT, Color.WHITE, -1, -1, mSize / 10, Paint.Style.STROKE, -1,
						true, false, false);

				setPaintParams(mPaintAMPM, Color.WHITE, mFont, mSize / 2,
						Align.LEFT, -1, 16, 16, mSize / 30, Paint.Style.STROKE, -1,
						false, false, false);
				if(!mSelected){
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				mChanged = false;
			}
			drawClock2(canvas, c);
			break;

		// Any other draw type draws no clock, though the handles above are still drawn when
		// selected.
		default :
			break;
		}
	}

	private void drawClock(Canvas canvas, Calendar c){
		String hour = c.get(Calendar.HOUR)+"";
		if(c.get(Calendar.HOUR) == 0) hour = "12";
		String hour2 = c.get(Calendar.HOUR_OF_DAY)+"";
		if(hour2.length() < 2) hour2 = "0" + hour2;
		String minute = c.get(Calendar.MINUTE)+"";
		if(minute.length() < 2) minute = "0" + minute;
		String second = c.get(Calendar.SECOND)+"";
		if(second.length() < 2) second = "0" + second;

		String ampmL = "AM";
		String ampmS = "am";
		if(c.get(Calendar.AM_PM) == 1) ampmL = "PM";
		if(c.get(Calendar.AM_PM) == 1) ampmS = "pm";
		
		mClock = hour + ":" + minute;
		mPaintAMPM.setTextSize(mPaint.getTextSize()/2);
		mPaintAMPM.setColor(mPaint.getColor());
		mPaintAMPM.setTypeface(mPaint.getTypeface());
        switch (mClockFormat) {
		case 0:
			mClock = hour2+":"+minute;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			break;
		case 1:
			mClock = hour+":"+minute;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			canvas.drawText(ampmL, mPosX + mPaint.measureText(mClock)/2, mPosY, mPaintAMPM);
			break;
		case 2:
			mClock = hour+":"+minute;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			canvas.drawText(ampmS, mPosX + mPaint.measureText(mClock)/2, mPosY, mPaintAMPM);
			break;
		case 3:
			mClock = hour2+":"+minute+":"+second;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			break;
		case 4:
			mClock = hour+":"+minute+":"+second;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			canvas.drawText(ampmL, mPosX + mPaint.measureText(mClock)/2, mPosY, mPaintAMPM);
			break;
		case 5:
			mClock = hour+":"+minute+":"+second;
			canvas.drawText(mClock, mPosX, mPosY, mPaint);
			canvas.drawText(ampmS, mPosX + mPaint.measureText(mClock)/2, mPosY, mPaintAMPM);
			break;
		}

        
	}

	/**
	 * Builds the time strings from the Calendar. Formats 0 to 2 blit cached bitmaps unless
	 * selected; formats 3 to 5 include seconds and are always drawn as live text. Either way the
	 * underlay paint goes down first.
	 */
	private void drawClock2(Canvas canvas, Calendar c){
		// HOUR runs 0 to 11, and 0 is shown as 12; HOUR_OF_DAY and the minutes are zero-padded.
		// For 21:05 this gives hour "9", hour2 "21" and minute "05".
		String hour = c.get(Calendar.HOUR)+"";
		if(c.get(Calendar.HOUR) == 0) hour = "12";
		String hour2 = c.get(Calendar.HOUR_OF_DAY)+"";
		if(hour2.length() < 2) hour2 = "0" + hour2;
		String minute = c.get(Calendar.MINUTE)+"";
		if(minute.length() < 2) minute = "0" + minute;
		String second = c.get(Calendar.SECOND)+"";
		if(second.length() < 2) second = "0" + second;

		String ampmL = "AM";
		String ampmS = "am";
		// AM_PM equals 1 for Calendar.PM.
		if(c.get(Calendar.AM_PM) == 1) ampmL = "PM";
		if(c.get(Calendar.AM_PM) == 1) ampmS = "pm";
		
		String clock = hour + ":" + minute;
		// Every frame, this overrides the size, colour and typeface that setPaintParams gave
		// mPaintAMPM with values copied from mPaint.
		mPaintAMPM.setTextSize(mPaint.getTextSize()/2);
		mPaintAMPM.setColor(mPaint.getColor());
		mPaintAMPM.setTypeface(mPaint.getTypeface());
        switch (mClockFormat) {
		case 0:
			clock = hour2+":"+minute;
			// The live text's x is posX - width/2 + 0.4*size and its baseline is posY - 0.1*size;
			// with size 100, width 300 and posX 500, x is 390.
			if(mSelected){
				canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint2);
				canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint);
			}else{
				// A rebuild happens only when the text changes, such as a new minute, or on the
				// first draw. The bitmap's top-left is placed at (posX - width/2 + 0.2*size, posY
				// - 1.5*size), and createBitmapMsg draws at (0.2*size, 1.4*size), so the baseline
				// matches the live text at posX - width/2 + 0.4*size, posY - 0.1*size.
				if(!mClock.equals(clock) || mBitmapClock == null)
					mBitmapClock = createBitmapMsg(mBitmapClock, clock, mSize, mPaint, mPaint2);
				canvas.drawBitmap(mBitmapClock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.2f
						, mPosY - mSize*1.5f, null);
			}
			break;
		case 1:
			clock = hour+":"+minute;
			// mAMPM is set before any rebuild so the label bitmap gets the current text; an AM/PM
			// change always comes with a change in the clock text.
			mAMPM = ampmL;
			if(mSelected){
				canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint2);
				canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint);
				// The label starts past the right edge of the clock by half its own width, on the
				// same baseline posY.
				canvas.drawText(mAMPM, mPosX + mPaint2.measureText(clock)/2 + mPaintAMPM2.measureText(mAMPM)/2, mPosY, mPaintAMPM2);
				canvas.drawText(mAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, mPosY, mPaintAMPM);
			}else{
				if(!mClock.equals(clock) || mBitmapClock == null){
					mBitmapClock = createBitmapMsg(mBitmapClock, clock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				canvas.drawBitmap(mBitmapClock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.2f
						, mPosY - mSize*1.5f, null);


				// The label bitmap is built at half size, so its top sits at posY - 0.75*mSize and
				// its baseline at posY - 0.05*mSize.
				canvas.drawBitmap(mBitmapAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, 
						mPosY - mSize/2*1.5f, null);
			}
			break;
		case 2:
			clock = hour+":"+minute;
			mAMPM = ampmS;
			if(mSelected){
				canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint2);
				canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
						, mPosY - mSize*0.1f, mPaint);
				canvas.drawText(mAMPM, mPosX + mPaint2.measureText(clock)/2 + mPaintAMPM2.measureText(mAMPM)/2, mPosY, mPaintAMPM2);
				canvas.drawText(mAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, mPosY, mPaintAMPM);
			}else{
				if(!mClock.equals(clock) || mBitmapClock == null){
					mBitmapClock = createBitmapMsg(mBitmapClock, clock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
				canvas.drawBitmap(mBitmapClock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.2f
						, mPosY - mSize*1.5f, null);


				canvas.drawBitmap(mBitmapAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, 
						mPosY - mSize/2*1.5f, null);
			}
			break;
		// Seconds change every frame, so these formats never cache bitmaps and ignore selection.
		case 3:
			clock = hour2+":"+minute+":"+second;
			canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint2);
			canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint);
			break;
		case 4:
			clock = hour+":"+minute+":"+second;
			mAMPM = ampmL;
			canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint2);
			canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint);
			canvas.drawText(mAMPM, mPosX + mPaint2.measureText(clock)/2 + mPaintAMPM2.measureText(mAMPM)/2, mPosY, mPaintAMPM2);
			canvas.drawText(mAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, mPosY, mPaintAMPM);
			break;
		case 5:
			clock = hour+":"+minute+":"+second;
			mAMPM = ampmS;
			canvas.drawText(clock, mPosX - mPaint2.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint2);
			canvas.drawText(clock, mPosX - mPaint.measureText(clock)/2 + mSize*0.4f
					, mPosY - mSize*0.1f, mPaint);
			canvas.drawText(mAMPM, mPosX + mPaint2.measureText(clock)/2 + mPaintAMPM2.measureText(mAMPM)/2, mPosY, mPaintAMPM2);
			canvas.drawText(mAMPM, mPosX + mPaint.measureText(clock)/2 + mPaintAMPM.measureText(mAMPM)/2, mPosY, mPaintAMPM);
			break;
		}
        // Kept for the next frame's comparison and for hit-testing in onDoubleTapping.
        mClock = clock;
	}

	/**
	 * mPaint takes the typeface now; the other paints get mFont at the rebuild that mChanged
	 * triggers.
	 */
	public void setFontForClock(int fontNo){
		mFontNo = fontNo;
		mFont = Const.getClockFont(mContext, mFontNo);
		mPaint.setTypeface(mFont);
		mChanged = true;
	}
	
	/**
	 * mChanged is not set; drawClock2 rebuilds bitmaps only when the text it produces differs from
	 * mClock.
	 */
	public void setClockFormat(int format){
		mClockFormat = format;
	}
	
	/**
	 * Growing width scales x by long/short and y by short/long, and shrinking width does the
	 * reverse; equal widths change nothing. For 1080x1920, x 540 becomes 960 and y 1500 becomes
	 * 843.75, and both are persisted.
	 */
	public void surfaceChanged(int width, int height){
		Const.Log("surfaceChaged1", mPosX+","+mPosY);
		if(mLastWidth < width){
				mPosX *= mRateMax;
				mPosY *= mRateMin;
				Const.Log("surfaceChaged < ", mPosX+","+mPosY);
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putFloat("key_background_wallclock_posx", mPosX);
				editor.putFloat("key_background_wallclock_posy", mPosY);
				editor.commit();
		}else if(mLastWidth > width){
				mPosX *= mRateMin;
				mPosY *= mRateMax;
				Const.Log("surfaceChaged > ", mPosX+","+mPosY);
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putFloat("key_background_wallclock_posx", mPosX);
				editor.putFloat("key_background_wallclock_posy", mPosY);
				editor.commit();
		}
		
		Const.Log("surfaceChaged2", mPosX+","+mPosY);
		mLastWidth = width;
	}
	
	/**
	 * Scales the same way as surfaceChanged, but keyed only on the new orientation, without
	 * checking the previous one; other orientation values leave the position and preferences
	 * unchanged.
	 */
	public void setOrientation(int orientation){
		SharedPreferences.Editor editor = mPrefs.edit();
		Const.Log("WallClock", "orientation "+mPosX+","+mPosY);
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			mPosX *= mRateMax;
			mPosY *= mRateMin;
			Const.Log("surfaceChaged < ", mPosX+","+mPosY);
			Const.Log("WallClock < ", "orientation "+mPosX+","+mPosY);
			editor.putFloat("key_background_wallclock_posx", mPosX);
			editor.putFloat("key_background_wallclock_posy", mPosY);
			editor.commit();
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			mPosX *= mRateMin;
			mPosY *= mRateMax;
			Const.Log("surfaceChaged > ", mPosX+","+mPosY);
			Const.Log("WallClock > ", "orientation "+mPosX+","+mPosY);
			editor.putFloat("key_background_wallclock_posx", mPosX);
			editor.putFloat("key_background_wallclock_posy", mPosY);
			editor.commit();
		}
	}
	
	
	/**
	 * Resets the size to an eighth of the short side and centres x horizontally. mDisplayMin keeps
	 * its value from the constructor. The new size and position are persisted.
	 */
	public void setDefault(){
		windowManager = (WindowManager) mContext.getSystemService(Service.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		mDisplayWidth = mDisplay.getWidth();
		mDisplayHeight = mDisplay.getHeight();
		// mDisplayMin / 8 is integer division.
		mSize = mDisplayMin / 8;
    	if(mSize > Const.SIZE_LIMIT) mSize = Const.SIZE_LIMIT;
		mPaint.setTextSize(mSize);
		mPosX = mDisplayWidth/2;
		mPosY = mDisplayMin - mPaint.getTextSize();
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat("key_background_wallclock_size", mSize);
		editor.putFloat("key_background_wallclock_posx", mPosX);
		editor.putFloat("key_background_wallclock_posy", mPosY);
		editor.commit();
	}
	
	/**
	 * Updates memory only, with nothing persisted and mChanged left as it was; the y value uses
	 * mPaint's current text size, not the new mSize.
	 */
	public void setInitParams(){
		mSize = mDisplayMin / 6;
    	if(mSize > Const.SIZE_LIMIT) mSize = Const.SIZE_LIMIT;
		mPosX = mDisplayMin/3;
		mPosY = mDisplayMin - mPaint.getTextSize();
	}
	
	/**
	 * Reloads the state saved in preferences, keeping the current draw type as the fallback. The
	 * bitmap is rebuilt now with the current paints, and mChanged makes the next onDraw rebuild
	 * the paints and bitmaps again.
	 */
	public void setPrefParams(){
		Const.Log("WallClock","setPrefParams mClockDrawType = "+mClockDrawType);
		mClockDrawType = mPrefs.getInt("key_clock_draw_type", mClockDrawType);
		Const.Log("WallClock","setPrefParams mClockDrawType = "+mClockDrawType);
		mSize =  mPrefs.getFloat("key_background_wallclock_size", mDisplayMin / 4);
		if(mSize > Const.SIZE_LIMIT) mSize = Const.SIZE_LIMIT;
    	mPosX =  mPrefs.getFloat("key_background_wallclock_posx", mDisplayMin/2);
		mPosY =  mPrefs.getFloat("key_background_wallclock_posy", mDisplayMin - mPaint.getTextSize());
		mShadowing = mPrefs.getBoolean("key_set_shadowing_on", false);
		mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
		mChanged = true;
	}
	
	/**
	 * The new flag takes effect at the next paint rebuild, since shadows are applied only inside
	 * setPaintParams.
	 */
	public void setShadowing(){
		System.gc();
		mShadowing = mPrefs.getBoolean("key_set_shadowing_on", false);
		mChanged = true;
	}

	/**
	 * Pinch gestures resize only while the clock is selected and two or more pointers are down.
	 */
	public void onMultiTouch(MotionEvent event){
		if(event.getPointerCount() > 1 && mSelected){
			changeSize(event);
			Const.Log("onMultiTouch multi", mPosX+","+mPosY);
		}
	}
	
	/**
	 * Hit-tests the tap against mClock's rectangle, with the bottom stretched by 10%. A hit on an
	 * unselected clock selects it; a hit on a selected clock moves to the next draw type, wrapping
	 * to 0 and deselecting after 3. A miss deselects, persists and rebuilds the bitmaps. The
	 * selection state is returned.
	 */
	public boolean onDoubleTapping(MotionEvent e){
		float x = e.getX();
		float y = e.getY();
		mFocusRectF = getMsgRect(mFocusRectF, mClock, mPosX,
				mPosY, mPaint, mFontMtrx);
		if(x >= mFocusRectF.left && x <= mFocusRectF.right)
			if (y >= mFocusRectF.top && y <= mFocusRectF.bottom * 1.1f){
				if(!mSelected){
					mSelected = true;
					// Absolute coordinates are scaled, so the handle offset grows with distance
					// from the origin: a left edge of 400 gives 360.
					mM1X = mFocusRectF.left * 0.9f;
					mM2X = mFocusRectF.right * 1.1f;
					mM1Y = mFocusRectF.top * 0.9f;
					mM2Y = mFocusRectF.bottom * 1.1f;
				}else{
					// cycle through the draw types, leaving selection after the last one
					if(mClockDrawType < CLOCK_DRAW_TYPE_MAX){
						mClockDrawType++;
						mSelected = true;
						mChanged = true;
						mPrefs.edit().putInt("key_clock_draw_type", mClockDrawType).commit();
					}else{
						// Wrapping deselects the clock, and mChanged lets the next onDraw rebuild
						// the bitmaps.
						mClockDrawType = 0;
						mChanged = true;
						mSelected = false;
						mPrefs.edit().putInt("key_clock_draw_type", mClockDrawType).commit();
					}
				}
			} else {
				if(mSelected){
					mSelected = false;
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putInt("key_clock_draw_type", mClockDrawType);
					editor.commit();
					Const.Log("DigitalClock DoubleTapping", "onDoubleTapping putShared");
					// For draw type 0 the bitmaps are built without the underlay paint; other
					// types include it.
					if(mClockDrawType == 0){
						mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, null);
						mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, null);
					}else{
						mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
						mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
					}
				}
			}
		else
			if(mSelected){
				mSelected = false;
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putInt("key_clock_draw_type", mClockDrawType);
				editor.commit();
				Const.Log("DigitalClock DoubleTapping", "onDoubleTapping putShared");
				if(mClockDrawType == 0){
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, null);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, null);
				}else{
					mBitmapClock = createBitmapMsg(mBitmapClock, mClock, mSize, mPaint, mPaint2);
					mBitmapAMPM = createBitmapMsg(mBitmapAMPM, mAMPM, mSize / 2, mPaintAMPM, mPaintAMPM2);
				}
			}
		return mSelected;
	}

	/**
	 * Handles one pinch event. On a move, the size grows by a quarter of the change in finger
	 * distance, so 200 to 240 adds 10; changes of 3 pixels or less count as no change. The clock
	 * then follows the fingers' midpoint.
	 */
	private void changeSize(MotionEvent event){
		float size = mSize;
		float posx = mPosX;
		float posy = mPosY;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			Const.Log("onMultiTouch", "ACTION_POINTER_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				mCurrDistance = Const.calcDistance(event);
				// The first move of a gesture only takes a baseline, so it gives a difference of
				// zero.
				if (mLastDistance == 0)
					mLastDistance = mCurrDistance;
				if (Math.abs(mCurrDistance - mLastDistance) > 3) {
					mDiffDistance = (mCurrDistance - mLastDistance);
				} else {
					mDiffDistance = 0;
				}
				// The paint is resized only when the new size stays between mDisplayMin / 16 and
				// mDisplayMin. mSize is still clamped to those bounds by the lines below.
				if((mDiffDistance / 4 + size >= mDisplayMin / 16) &&
						(mDiffDistance / 4 + size <= mDisplayMin)){
					size += mDiffDistance / 4;
					// Only mPaint is resized here; the other paints follow through the mChanged
					// rebuild in onDraw.
					mPaint.setTextSize(size);
				}
				if(mDiffDistance / 4 + size < mDisplayMin / 16) size = mDisplayMin / 16;
				if(mDiffDistance / 4 + size > mDisplayMin) size = mDisplayMin;
		    	if(size > Const.SIZE_LIMIT) size = Const.SIZE_LIMIT;
				Const.Log("WallClock", "size="+size);
				// The baseline advances every move, so each step compares with the previous
				// sample, not the gesture start.
				mLastDistance = mCurrDistance;

				// the clock follows the midpoint of the two fingers
				posx = (int)(event.getX(0) + event.getX(1))/2;
				// The int casts truncate; the baseline sits half a text height below the midpoint,
				// so the text is roughly centred between the fingers.
				posy = (int)(event.getY(0) + event.getY(1))/2 +
						((int)mPaint.getTextSize())/2;

				mM1X = event.getX(0);
				mM2X = event.getX(1);
				mM1Y = event.getY(0);
				mM2Y = event.getY(1);
				mSize = size;
				mPosX = posx;
				mPosY = posy;
				mFontMtrx = mPaint.getFontMetrics();
				mChanged = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Clearing the distances makes the next gesture take a new baseline; the final size,
			// position and draw type are then saved.
			mLastDistance = 0;
			mDiffDistance = 0;
			mCurrDistance = 0;
			Const.Log("WallClock", "mClockDrawType changeSize: " + mClockDrawType );
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putFloat("key_background_wallclock_size", mSize);
			editor.putFloat("key_background_wallclock_posx", mPosX);
			editor.putFloat("key_background_wallclock_posy", mPosY);
			editor.putInt("key_clock_draw_type", mClockDrawType);
			editor.commit();
			Const.Log("WallClock", "mClockDrawType changeSize: " + mClockDrawType );
			mChanged = true;
			break;
		}
	}
	
	/**
	 * Fills and returns the given rectangle, centred on x, with the width of the longest line by
	 * character count. The top is y + ascent, which is negative; the bottom is y + descent plus
	 * one text size for each extra line.
	 */
	public RectF getMsgRect(RectF rectF, String msg, float x, float y, Paint p,
			Paint.FontMetrics fm) {
		RectF rect = rectF;
		// split drops trailing empty strings, so length 0 occurs only for a message made solely of
		// newlines.
		if (msg.split("\n").length != 0) {
			String[] msgs = msg.split("\n");
			String maxmsg = "";
			for (String m : msgs) {
				if (maxmsg.length() < m.length())
					maxmsg = m;
			}
			rect.set(x - p.measureText(maxmsg) / 2, y + fm.ascent,
					x + p.measureText(maxmsg) / 2, y + fm.descent
							+ p.getTextSize() * (msg.split("\n").length - 1));
		} else {
			rect.set(x - p.measureText(msg) / 2, y + fm.ascent,
					x + p.measureText(msg) / 2, y + fm.descent);
		}
		
		return rect;
	}

	/**
	 * reset clears all previous paint state, so anything not set here is at its default. A value
	 * of -1 skips text size, shadow, stroke (with style) and alpha; -1 is also Color.WHITE's int
	 * value, so a white shadowColor skips the shadow.
	 */
	private void setPaintParams(Paint p, int color, Typeface font,
			float textSize, Align align, int shadowColor, float shadowSize,
			float shadowPosition, float stroke,
			Paint.Style style, int alpha, boolean blur, boolean emboss,
			boolean strokeJoinRound) {
		p.reset();
		p.setColor(color);
		p.setTextAlign(align);
		p.setAntiAlias(true);
		if (font != null) {
			p.setTypeface(font);
		}
		if (textSize != -1) {
			p.setTextSize(textSize);
		} 
		if(shadowColor != -1 && mShadowing) {
			p.setShadowLayer(shadowSize, shadowPosition,
					shadowPosition, shadowColor);
		}
		if (stroke != -1) {
			p.setStyle(style);
			p.setStrokeWidth(stroke);
			p.setStrokeCap(Paint.Cap.ROUND);
		}

		if(strokeJoinRound){
			p.setStrokeJoin(Paint.Join.ROUND);
		}else{
			p.setStrokeJoin(Paint.Join.MITER);
		}
		
		// A paint holds one mask filter, so when both flags are set the emboss filter replaces the
		// blur.
		if (emboss && blur) {
			p.setMaskFilter(mBlurMask);
			p.setMaskFilter(mEmbossMask);
		} else if (emboss && !blur) {
			p.setMaskFilter(mEmbossMask);
		} else if (!emboss && blur) {
			p.setMaskFilter(mBlurMask);
		} else {
			p.setMaskFilter(null);
		}
		// Set after the colour, so it overrides the colour's own alpha.
		if(alpha != -1){
			p.setAlpha(alpha);
		}
	}
	
	/**
	 * Draws the selection box, wider than getMsgRect's: the half-width is text width / 1.6, or /
	 * 1.5, so 300 gives +/-187.5. The bottom uses fm.bottom * 1.1. The fill goes down before the
	 * outline so the border stays visible.
	 */
	public void drawFocusRectForMsg(Canvas canvas, RectF rectF, String msg, float x, float y, Paint p,
			Paint pRect, Paint pStroke, Paint.FontMetrics fm) {
		RectF rect = rectF;
		if (msg.split("\n").length != 0) {
			String[] msgs = msg.split("\n");
			String maxmsg = "";
			for (String m : msgs) {
				if (maxmsg.length() < m.length())
					maxmsg = m;
			}
			rect.set(x - p.measureText(maxmsg) / 1.6f, y + fm.ascent,
					x + p.measureText(maxmsg) / 1.6f, y + fm.bottom * 1.1f
							+ p.getTextSize() * (msg.split("\n").length - 1));
		} else {
			rect.set(x - p.measureText(msg) / 1.5f, y + fm.ascent,
					x + p.measureText(msg) / 1.5f, y + fm.bottom * 1.1f);
		}
		canvas.drawRoundRect(rect, 10, 10, pRect);
		canvas.drawRoundRect(rect, 10, 10, pStroke);
	}

	
	/**
	 * Returns a new bitmap each call and does not read bmp. The bitmap is the text width + 80 wide
	 * and the text height + 80 + size tall, so width 300 gives 380. Text is drawn at (0.2*size,
	 * 1.4*size), with the underlay first; an empty message gives a bitmap 80 pixels wide.
	 */
	private Bitmap createBitmapMsg(Bitmap bmp, String msg, float size, Paint paint1, Paint paint2){
		System.gc();
		Const.Log("WallClock", "createBitmapMsg");
		FontMetrics fm = paint1.getFontMetrics();
		int textWidth = (int)paint1.measureText(msg);
		int textHeight = (int)(Math.abs(fm.top)+fm.bottom);
		Bitmap bitmap = Bitmap.createBitmap(textWidth+80, textHeight+80+(int)size, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bitmap);
		if(paint2 != null)
			cv.drawText(msg, size*0.2f, size*1.4f, paint2);
		cv.drawText(msg, size*0.2f, size*1.4f, paint1);
		return bitmap;
	}

	
}
