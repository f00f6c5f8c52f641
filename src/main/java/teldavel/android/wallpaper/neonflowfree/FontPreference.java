/*
 * A dialog preference that lets the user pick the clock font from a fixed list of asset font files
 * plus two built-in typefaces. onPrepareDialogBuilder builds the parallel path and label lists
 * that FontAdapter renders, drawing each row in its own typeface, and registers this object as the
 * single-choice listener. A tap in onClick stores the chosen list index, as a string, under the
 * preference's key and closes the dialog. The stored value therefore depends on the order of the
 * entries.
 */
package teldavel.android.wallpaper.neonflowfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FontPreference extends DialogPreference implements DialogInterface.OnClickListener
    {

    /**
     * Set when the dialog is built; onClick and getView read it, so they rely on
     * onPrepareDialogBuilder having run first.
     */
    private String mKey;
    private Context mContext;

    private List<String> m_fontNames;
    private List<String> m_fontPaths;
    /**
     * Reassigned for every row in getView just before it is applied to that row's text.
     */
    private Typeface mTface;
    SharedPreferences mPrefs;

    public FontPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPrefs = mContext.getSharedPreferences(Const.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        mKey = getKey();

        // LinkedHashMap keeps insertion order, which fixes each font's list position. That
        // position is the index onClick stores, so reordering or inserting entries changes which
        // font an existing saved index means.
        LinkedHashMap<String, String> fonts = new LinkedHashMap<String, String>();

        fonts.put("font/ASENINE_.ttf", "12:34am Sunday");
        // "Typeface.DEFAULT_BOLD" and "Typeface.SERIF" are not asset paths; getView maps them to
        // the built-in typefaces instead of loading a file.
        fonts.put("Typeface.DEFAULT_BOLD", "12:34am Sunday");
        fonts.put("Typeface.SERIF", "12:34am Sunday");
        fonts.put("font/purimonyorori.ttf", "12:34am Sunday");
        fonts.put("font/Sniglet.ttf", "12:34am Sunday");
        fonts.put("font/GOSOUL__.TTF", "12:34am Sunday");
        fonts.put("font/MAROC___.TTF", "12:34am Sunday");
        fonts.put("font/Louisianne.ttf", "12:34am Sunday");
        fonts.put("font/Commodore Pixelized.ttf", "12:34am Sunday");
        fonts.put("font/ChopinScript.otf", "12:34am Sunday");
        fonts.put("font/earwig factory rg.otf", "12:34am Sunday");
        fonts.put("font/sybil green.ttf", "12:34am Sunday");
        fonts.put("font/BANANASP.TTF", "12:34am Sunday");
        fonts.put("font/Bobbleboddy.ttf", "12:34am Sunday");
        fonts.put("font/hybrid_o.ttf", "12:34am Sunday");
        fonts.put("font/eurof35.ttf", "12:34am Sunday");
        fonts.put("font/Humbug.ttf", "12:34am Sunday");
        fonts.put("font/ROLLERBALL 1975.ttf", "12:34am Sunday");
        fonts.put("font/DOTMBold.TTF", "12:34am Sunday");
        fonts.put("font/Squared Display.ttf", "12:34am Sunday");
        fonts.put("font/HeartWhiteBecker.ttf", "12:34am Sunday");
        fonts.put("font/HeartBlack Becker.ttf", "12:34am Sunday");
        fonts.put("font/heartemboss.TTF", "12:34am Sunday");
        fonts.put("font/rocketfrog_font.ttf", "12:34am Sunday");
        fonts.put("font/DESYREL_.ttf", "12:34am Sunday");
        fonts.put("font/Phorssa.ttf", "12:34am Sunday");
        fonts.put("font/Cat Basah Kental Menetes.ttf", "12:34am Sunday");
        fonts.put("font/ChallengeContour.ttf", "12:34am Sunday");
        fonts.put("font/Park Lane NF.ttf", "12:34am Sunday");
        fonts.put("font/Kill.ttf", "12:34am Sunday");
        fonts.put("font/Minnie.TTF", "12:34am Sunday");
        fonts.put("font/Thirtysix.ttf", "12:34am Sunday");
        fonts.put("font/Fixxed.ttf", "12:34am Sunday");
        fonts.put("font/PWFlymetothemoon.ttf", "12:34am Sunday");
        fonts.put("font/CassandraTwo.ttf", "12:34am Sunday");
        fonts.put("font/1980 portable.ttf", "12:34am Sunday");
        fonts.put("font/frankfrt.ttf", "12:34am Sunday");
        fonts.put("font/Lumen-Full.ttf", "12:34am Sunday");
        fonts.put("font/dignity of labour.ttf", "12:34am Sunday");
        fonts.put("font/futurism.ttf", "12:34am Sunday");
        fonts.put("font/Dowted remix tfb.ttf", "12:34am Sunday");
        fonts.put("font/circulat.ttf", "12:34am Sunday");
        fonts.put("font/CandyHeart.ttf", "12:34am Sunday");
        fonts.put("font/The Rainmaker.otf", "12:34am Sunday");
        fonts.put("font/solid 3d.ttf", "12:34am Sunday");
        fonts.put("font/bimasakti.ttf", "12:34am Sunday");
        fonts.put("font/SecretLoveLetters.ttf", "12:34am Sunday");
        fonts.put("font/purimonyorori2.ttf", "12:34am Sunday");
        fonts.put("font/KA-BLAMO!.ttf", "12:34am Sunday");
        fonts.put("font/rans____.ttf", "12:34am Sunday");
        fonts.put("font/HandyGeorge.ttf", "12:34am Sunday");
        fonts.put("font/HeartlandRegular.ttf", "12:34am Sunday");
        fonts.put("font/PolkaLetterStamp.ttf", "12:34am Sunday");
        fonts.put("font/Powda.otf", "12:34am Sunday");
        fonts.put("font/Hola_Bitch!.ttf", "12:34am Sunday");
        fonts.put("font/Our First Kiss.otf", "12:34am Sunday");
        fonts.put("font/nee.ttf", "12:34am Sunday");
        fonts.put("font/Miss Terious.ttf", "12:34am Sunday");
        fonts.put("font/Stripes_BettyZhang.ttf", "12:34am Sunday");
        fonts.put("font/DISKOPIA.ttf", "12:34am Sunday");
        fonts.put("font/CutMeOut3.ttf", "12:34am Sunday");
        fonts.put("font/Lancon.ttf", "12:34am Sunday");
        fonts.put("font/actionj.ttf", "12:34am Sunday");
        fonts.put("font/PAPERWORK-Striped.otf", "12:34am Sunday");
        fonts.put("font/Nerd plus Dork=Nork.ttf", "12:34am Sunday");
        fonts.put("font/TieofftheEnds.ttf", "12:34am Sunday");
        fonts.put("font/PWPerspective.ttf", "12:34am Sunday");
        fonts.put("font/Turbineable.ttf", "12:34am Sunday");
        fonts.put("font/Universum.ttf", "12:34am Sunday");
        fonts.put("font/Iphis.ttf", "12:34am Sunday");
        fonts.put("font/___Devastation.ttf", "12:34am Sunday");
        fonts.put("font/Monday.ttf", "12:34am Sunday");
        fonts.put("font/Captain A Bold.otf", "12:34am Sunday");
        fonts.put("font/getcoffee regular.otf", "12:34am Sunday");
        fonts.put("font/stencil-funk.ttf", "12:34am Sunday");
        fonts.put("font/PenguinAttack.ttf", "12:34am Sunday");

        // travel through HashMap keys
        m_fontPaths = new ArrayList<String>();
        m_fontNames = new ArrayList<String>();
        // checked_item becomes the index of the entry whose path equals this stored string. When
        // no path matches, including the "" default, it stays 0 and the first entry is
        // preselected.
        String selectedFontPath = getSharedPreferences().getString(getKey(), "");
        int idx = 0;
        int checked_item = 0;

        for (String path : fonts.keySet()) {
            if (path.equals(selectedFontPath)) {
                checked_item = idx;
            }
            m_fontPaths.add(path);
            m_fontNames.add(fonts.get(path));
            idx++;
        }
        FontAdapter adapter = new FontAdapter();
        // Passing this as the listener makes each row tap call onClick with the row index.
        builder.setSingleChoiceItems(adapter, checked_item, this);
        // A null button text leaves the dialog without a positive button, so choosing a row is the
        // only way to save.
        builder.setPositiveButton(null, null);
    }

    /**
     * フォントアダプター
     */
    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_fontNames.size();
        }

        @Override
        public Object getItem(int position) {
            return m_fontNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, final View convertView, final ViewGroup parent) {
            View view = convertView;
            // Android passes a recycled row as convertView when one is available, so a new row is
            // inflated only when none is given.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(android.R.layout.select_dialog_item, parent, false);
            }

            if (view != null) {
                TextView tv = view.findViewById(android.R.id.text1);
                try {
                    // Asset paths are loaded from the APK's assets. The two pseudo-paths choose
                    // the matching built-in typeface.
                    if(!"Typeface.SERIF".equals(m_fontPaths.get(position))
                            && !"Typeface.DEFAULT_BOLD".equals(m_fontPaths.get(position))){
                        mTface = Typeface.createFromAsset(mContext.getAssets(), m_fontPaths.get(position));
                    }
                    else{
                        if("Typeface.DEFAULT_BOLD".equals(m_fontPaths.get(position))){
                        mTface = Typeface.DEFAULT_BOLD;
                        }
                        else{
                        mTface = Typeface.SERIF;
                        }
                    }
                }catch(Exception e){
                    // createFromAsset fails at runtime when the asset cannot be read; that row
                    // then falls back to SERIF and a toast is shown.
                    mTface = Typeface.SERIF;
                    Toast.makeText(mContext, "er typefaqce", Toast.LENGTH_SHORT).show();
                }
                tv.setTypeface(mTface);
                tv.setText(m_fontNames.get(position));
                // The stored value is the index written by onClick, with "0" when unset. For
                // example, a saved "3" highlights the fourth row.
                int fontNo = Integer.parseInt(mPrefs.getString(mKey, "0"));
                if (fontNo == position) {
                    tv.setText(m_fontNames.get(position));
                    tv.setBackgroundColor(Color.CYAN);
                }
                else
                {
                    // The background is set in both branches because a recycled row may still
                    // carry the cyan background from an earlier position.
                    tv.setBackgroundColor(Color.WHITE);					
                }
            }
            return view;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row taps give which >= 0, while the dialog's button codes are negative, so only row
        // selections are saved.
        if (which >= 0 && which < m_fontPaths.size()) {
            try {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        Const.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(mKey);
                // The index is stored as a string, and getView parses it back with
                // Integer.parseInt.
                editor.putString(mKey, String.valueOf(which));
                editor.commit();
            } catch (Exception e) {
                Toast.makeText(mContext, "er", Toast.LENGTH_SHORT);
            }
            // Closes the dialog right after a valid selection, as there is no confirm button.
            dialog.dismiss();
        }
    }

}
