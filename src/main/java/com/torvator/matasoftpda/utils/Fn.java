/*
 * Helper bound to one Context that groups UI messaging, preference storage, a text log file, date
 * and number formatting, connectivity and IP checks, and a token request. Preference values
 * written through setStringSharedPrefs are what getToken later reads ("username", "password",
 * "device_id", "server"). poruka shows a custom toast, appends every non-empty message to the log
 * file through appendLog, and plays sounds either through the shared mediaPlayer field or through
 * throwaway players from playSound. The mediaPlayer field is released either by the next error
 * sound or by onCompletion. Each instance owns its own Volley queue, so requests from different Fn
 * objects are not queued together.
 */
package com.torvator.matasoftpda.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvator.matasoftpda.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Fn implements MediaPlayer.OnCompletionListener
{
    /**
     * sdf timestamps every log line in appendLog; dateFormater produces the result of
     * godinuRanije. SimpleDateFormat is not thread-safe, so these shared instances are only
     * suitable for use from one thread at a time.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat dateFormaterUI = new SimpleDateFormat("dd.MM.yyyy.");
    public SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm:ss");
    public SimpleDateFormat dateFormaerShort = new SimpleDateFormat("dd.MM HH:mm:ss");
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;
    private Context thisActivity;
    private Vibrator vibrator;
    /**
     * Used only by the "error" sound in poruka, which releases the previous player before creating
     * a new one; onCompletion releases it after playback.
     */
    private MediaPlayer mediaPlayer;
    public DecimalFormat df_ceo;   // KOMA sa 3 broja, bez DECIMALA, sa 1 nulom
    public DecimalFormat df_decimal;   // KOMA sa 3 broja, sa 2 DECIMALE, sa 2 nule
    public DecimalFormat df_decimal_simple;   // bez KOMA, sa 1 DECIMALOM, bez praznog mesta
    private RequestQueue requestQueue;

    public Fn(Context thisActivity)
    {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(thisActivity);
        editor = sharedPrefs.edit();
        this.thisActivity = thisActivity;
        vibrator = (Vibrator) thisActivity.getSystemService(Context.VIBRATOR_SERVICE);
        mediaPlayer = new MediaPlayer();

        // Fixed separators keep output independent of the device locale: 1234567.891 becomes
        // "1,234,568" with df_ceo, "1,234,567.89" with df_decimal and "1234567.9" with
        // df_decimal_simple.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator('.');
        df_ceo = new DecimalFormat("###,###,##0", otherSymbols);
        df_decimal = new DecimalFormat("###,###,##0.00", otherSymbols);
        df_decimal_simple = new DecimalFormat("0.0", otherSymbols);

        // One queue per Fn instance; getToken adds its request here, and responses arrive on the
        // main thread.
        requestQueue = Volley.newRequestQueue(thisActivity);
    }

    // PING funkcija da li je server dostupan na mreži
    public boolean isConnectedToThisServer(String host)
    {
        // Sends a single echo request; the process exit code is 0 only when a reply came back.
        String command = "/system/bin/ping -c 1 " + host;
        Runtime runtime = Runtime.getRuntime();
        try
        {
            Process mIpAddrProcess = runtime.exec(command);
            try
            {
                // Blocks the calling thread until ping finishes, so a host that does not answer
                // holds the caller for the whole ping timeout.
                int mExitValue = mIpAddrProcess.waitFor();
                if (mExitValue == 0)
                    return true;
            }
            finally
            {
                // Runs on both the early-return and the fall-through path so no ping process is
                // left behind; any exec or interrupt failure ends in false.
                mIpAddrProcess.destroy();
            }
        }
        catch (Exception ignore)
        {
        }
        return false;
    }

    // CHECK INTERNET CONNECTION
    public static boolean internetConnection(Context thisActivity)
    {
        // Returns true only when an active network exists and its type is Wi-Fi or mobile; any
        // other active type, or a missing service, yields false.
        ConnectivityManager cm = (ConnectivityManager) thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm != null)
        {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if(activeNetwork != null)
            {             // connected to the internet
                if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
                else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
            }
        }
        return false;
    }

    public static boolean wifiConnection(Context thisActivity)
    {
        WifiManager wifiManager = (WifiManager) thisActivity.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled())     //wifi is enabled
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A network id of -1 means the adapter is on but not associated with any access point.
            if(wifiInfo.getNetworkId() == -1)
                return false;      // Not connected to an access point
            else
                return true;       // Connected to an access point
        }
        else
            return false;          // Wi-Fi adapter is OFF
    }

    /**
     * Shows a SweetAlertDialog of type tip and returns it already visible; with empty content no
     * content text and no show listener are set.
     */
    public SweetAlertDialog dlgMsg(Context thisActivity, String title, String content, int tip)
    {
        SweetAlertDialog info = new SweetAlertDialog(thisActivity, tip).setTitleText(title);
        if(!content.equals(""))
            info.setContentText(content);
        // The layout tweaks are skipped when content is empty or tip is 5; they run in onShow
        // because the dialog's views are only looked up once it is displayed.
        if(!content.equals("") && tip != 5)
            info.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    // Turns the content area into a fixed five-line, multi-line box and sets the
                    // text again after the single-line switch.
                    TextView tViewContent = (TextView) info.findViewById(R.id.content_text);
                    tViewContent.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    tViewContent.setLines(5);
                    tViewContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tViewContent.setSingleLine(false);
                    tViewContent.setText(content);
                    ((TextView) info.findViewById(R.id.title_text)).setTextColor(ContextCompat.getColor(thisActivity, R.color.black)); // <== Color from resources
                }
            });
        // Outside touches cannot dismiss the dialog, so it closes only through its buttons or code
        // holding the returned reference.
        info.setCanceledOnTouchOutside(false);
        info.show();
        return info;
    }

    /**
     * Sets only texts and labels, no click listeners, so the caller must attach confirm and cancel
     * handling to the returned dialog.
     */
    public SweetAlertDialog dlgMsgYesNo(Context thisActivity, String title, String content, int tip, String da, String ne)
    {
        final SweetAlertDialog info = new SweetAlertDialog(thisActivity, tip);
        info.setTitleText(title);
        info.setContentText(content);
        info.setConfirmText(da);
        info.setCancelText(ne);
        info.setCanceledOnTouchOutside(false);
        info.show();
        return info;
    }

    // SHARED PREFERENCES
    public String getSharedPrefs(String naziv)
    {
        // A missing key yields an empty string rather than null, which callers such as getToken
        // pass straight into requests.
        return sharedPrefs.getString(naziv,"");
    }

    public void setStringSharedPrefs(String naziv, String vrednost)
    {
        editor.putString(naziv,vrednost);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public void clearAllSharedPrefs()
    {
        // Removes every key, including the credentials and server address that getToken depends
        // on.
        editor.clear();
        editor.commit();
    }


    // CHECK INTERNET CONNECTION
    public boolean connected(boolean prikazati)
    {
        // Thin wrapper over internetConnection; when prikazati is true the user also sees a
        // warning dialog before false is returned.
        if(internetConnection(thisActivity) == false) // nema konekcije - ispisati poruku i nastaviti
        {
            if(prikazati)
                dlgMsg(thisActivity, thisActivity.getResources().getString(R.string.info), thisActivity.getResources().getString(R.string.internet_error), SweetAlertDialog.WARNING_TYPE);
            return false;
        }
        else     // ima konekcije izaci iz funkcije sa TRUE vrednoscu
            return  true;
    }

    public boolean validanEmail(String target)
    {
        // Null and empty input both return false before the platform email pattern is tried.
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public void posaljiPoruku(String primaocEmail, String tema, String poruka)
    {
        // Opens a chooser for any app handling ACTION_SEND; without a connection it only shows a
        // silent toast (empty sound name).
        if(internetConnection(thisActivity) == true)
        {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{primaocEmail});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tema);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, poruka);
            thisActivity.startActivity(Intent.createChooser(emailIntent, "Slanje poruke ..."));
        }
        else
        {
            poruka("Niste povezani na Interne","long","");
        }
    }


    /**
     * velicinaPoruke accepts "long" or "short"; anything else keeps the toast default duration.
     * zvuk selects the sound and styling, matched by suffix except for the exact "error".
     */
    public void poruka(String poruka, String velicinaPoruke, String zvuk)
    {
        LayoutInflater objinflater=(LayoutInflater) thisActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View objview=objinflater.inflate(R.layout.custom_toast, null);
        // contains matches both "error" and "beep_error", so both get a red background here.
        if(zvuk.contains("error"))
            ((LinearLayout) objview.findViewById(R.id.custom_toast_layout_id)).setBackgroundResource(R.color.red);
        LinearLayout linearLayout = (LinearLayout) objview.findViewById(R.id.custom_toast_layout_id);
        TextView textView = (TextView) objview.findViewById(R.id.textViewToast);
        textView.setText(poruka);
        Toast objtoast=new Toast(thisActivity.getApplicationContext());
        // Pins the toast to the top of the screen, 75 pixels down.
        objtoast.setGravity(Gravity.TOP, 0, 75);
        if(velicinaPoruke.equals("long"))
            objtoast.setDuration(Toast.LENGTH_LONG);
        else if(velicinaPoruke.equals("short"))
            objtoast.setDuration(Toast.LENGTH_SHORT);
        objtoast.setView(objview);
        // An empty message is neither logged nor shown, yet the sound branches below still run.
        if(!poruka.equals("")) // tako ubacujem obavestenja u LOG fajl
        {
            appendLog(poruka);
            objtoast.show();
        }

        // The exact "error" check comes first, so "beep_error" falls through to its own suffix
        // branch further down; "beep_ok_2" does not end with "beep_ok", so each suffix reaches
        // only its own branch.
        if(zvuk.equals("error"))
        {
            try
            {
                // Releasing the previous player before replacing the field avoids leaking one
                // player per error message.
                if(mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(thisActivity, R.raw.error);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.start();
            }
            catch (Exception e){ e.toString();}
            // Vibration runs outside the try, so it happens even when the sound fails to play.
            vibrator.vibrate(500);
            linearLayout.setBackgroundColor(objview.getResources().getColor(R.color.red));
            textView.setTextColor(objview.getResources().getColor(R.color.white));
        }
        else if(zvuk.endsWith("success"))
        {
            try
            { playSound(R.raw.success); }
            catch (Exception e){ e.toString(); }
        }
        else if(zvuk.endsWith("applause"))
        {
            try
            { playSound(R.raw.applause); }
            catch (Exception e){ e.toString(); }
        }
        else if(zvuk.endsWith("beepbeep"))
        {
            try
            { playSound(R.raw.beepbeep); }
            catch (Exception e){ e.toString(); }
        }
        else if(zvuk.endsWith("beep_ok"))
        {
            try
            { playSound(R.raw.beep_ok);     }
            catch (Exception e){ e.toString();    }
        }
        else if(zvuk.endsWith("beep_ok_2"))
        {
            // Same sound as "beep_ok" but additionally recolours the toast green with white text.
            try
            {   playSound(R.raw.beep_ok);
                linearLayout.setBackgroundColor(objview.getResources().getColor(R.color.green));
                textView.setTextColor(objview.getResources().getColor(R.color.white));
            }
            catch (Exception e){ e.toString();    }
        }
        else if(zvuk.endsWith("beep_error"))
        {
            // Error beep plus a 500 ms vibration, without the red text styling that the plain
            // "error" case adds.
            try
            {   playSound(R.raw.beep_error);
                vibrator.vibrate(500);
            }
            catch (Exception e){ e.toString(); }
        }
    }

    /**
     * Plays a raw resource on a fresh player, so overlapping calls each get their own player;
     * failures are only printed.
     */
    public void playSound(int audioResId)
    {
        try
        {
            MediaPlayer mplayer = new MediaPlayer();
            AssetFileDescriptor afd;

            afd = thisActivity.getResources().openRawResourceFd(audioResId);
            mplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player already holds the descriptor after setDataSource, so the asset handle can
            // be closed before prepare.
            afd.close();
            mplayer.prepare();
            // Each throwaway player frees itself when playback ends, since no field keeps a
            // reference to it.
            mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mplayer)
                {
                    mplayer.release();
                }
            });
            mplayer.start();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //------------------------  LOG  fajl  ------------------------------
    public void appendLog(String logMessage)
    {
        // Log lives in a MatasoftPDA folder at the external storage root; folder and file are
        // created on first use.
        String externalStorageDir = Environment.getExternalStorageDirectory() + File.separator + "MatasoftPDA/";
        File f = new File(externalStorageDir);
        if(!f.exists())
            f.mkdirs();
        File logFile = new File(externalStorageDir + "log.txt");
        if(!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            }
            catch(Exception e)
            { Log.d("Test", "Append: " + e.toString()); }
        }
        try
        {
            // Opening in append mode adds one timestamped line per call; any failure is written
            // only to Logcat and the message is lost.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(sdf.format(new Date()) + " " + logMessage);
            buf.newLine();
            buf.close();
        }
        catch(Exception e){ Log.d("Test", "Append 2: " + e.toString());}
    }

    /**
     * Returns the whole log as one string with "#" after every line, so lines "a" and "b" give
     * "a#b#"; a missing file or read error gives what was read so far, starting from "".
     */
    public String getLog()
    {
        String poruka = "";
        String externalStorageDir = Environment.getExternalStorageDirectory() + File.separator + "MatasoftPDA/";
        File logFile = new File(externalStorageDir + "log.txt");
        if(logFile.exists())
        {
            try
            {
                BufferedReader br = new BufferedReader(new FileReader(logFile));
                String line;
                while((line = br.readLine()) != null)
                {
                    poruka += line;
                    poruka += "#";
                }
                br.close();
            }
            catch(Exception e)
            { Log.w("Test", "Get LOG: " + e.toString()); }
        }
        return  poruka;
    }

    public void deleteLog()
    {
        // Deletes the file only; appendLog recreates it on the next message.
        String externalStorageDir = Environment.getExternalStorageDirectory() + File.separator + "MatasoftPDA/";
        File logFile = new File(externalStorageDir + "log.txt");
        if(logFile.exists())
        {
            try
            {logFile.delete(); }
            catch (Exception e)
            {  Log.d("APP", "NEUSPELO brisanje LOG fajla");}
        }
    }
    //---------------------   KRAJ LOG fajla  -----------------------------


    public static String getDozvola(String program)
    {
        // Returns the trimmed condition of the first entry whose program matches, or "0" when
        // nothing matches or any exception occurs.
        String informacija = "0";
        try
        {
            for(int i = 0; i < Const.modelDozvole.size(); i++)
            {
                if (Const.modelDozvole.get(i).getProgram().equals(program))
                {
                    informacija = Const.modelDozvole.get(i).getUslov().trim();
                    // Setting i to the size ends the loop right after the first match.
                    i = Const.modelDozvole.size();
                }
            }
            return informacija;
        }
        catch (Exception e)
        { return informacija; }
    }

    public String wifiIpAddress(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The platform packs the octets with the first octet in the lowest byte, so on
        // little-endian devices reversing the bytes puts them in network order.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            ipAddress = Integer.reverseBytes(ipAddress);
        // toByteArray drops leading zero bytes; when the address is 0 (no Wi-Fi) the array has one
        // byte, getByAddress rejects it and the catch returns "".
        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
        String ipAddressString;
        try
        {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            Log.e("WIFIIP", "Unable to get host address.");
            ipAddressString = "";
        }
        return ipAddressString;
    }

    public String datumDBView(int dan, int mesec, int godina, String tip)
    {
        // Pads single-digit values: dan 5 and mesec 3 give "05" and "03", so "db" yields
        // godina-03-05 and any other tip yields 05.03.godina.
        String danT = (dan + "").length() == 1 ? "0" + dan : dan +"";
        String mesecT = (mesec + "").length() == 1 ? "0" + mesec : mesec +"";

        if(tip.equals("db"))
            return godina + "-" + mesecT + "-" + danT;
        else
            return  danT + "." + mesecT + "." + godina;
    }

    public String datumDBUI(String datumDB)
    {
        // Expects at least the yyyy-MM-dd prefix; shorter input throws
        // StringIndexOutOfBoundsException.
        return datumDB.substring(8,10) + "." + datumDB.substring(5,7) + "." + datumDB.substring(0,4);
    }

    public String godinuRanije(String datum) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; the current time of day is kept but
        // dropped by the date-only formatter.
        c.set(Integer.parseInt(datum.substring(0, 4)), Integer.parseInt(datum.substring(5, 7)) - 1, Integer.parseInt(datum.substring(8, 10)));
        // Calendar clamps the day when the target month is shorter, so a leap day becomes the 28th
        // of February.
        c.add(Calendar.YEAR, -1);
        return dateFormater.format(c.getTime());
    }

    public String utcDatum(long millis, String pattern) {
        // A new formatter is built per call so the shared sdf field keeps the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    public String datumDBUIShort(String datumDB)
    {
        // Same layout as datumDBUI but with a two-digit year taken from characters 2 to 4.
        return datumDB.substring(8,10) + "." + datumDB.substring(5,7) + "." + datumDB.substring(2,4);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        try
        {
            // Completion callback for the mediaPlayer field only; any exception during stop or
            // release is swallowed.
            mediaPlayer.stop();
            if(mediaPlayer != null)
                mediaPlayer.release();
        }
        catch (Exception e){}
    }

    /**
     * Same byte reordering as wifiIpAddress but through the application context, returning "/"
     * instead of "" when the address cannot be built.
     */
    public String getIp()
    {
        WifiManager wifiManager = (WifiManager) thisActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        // Convert little-endian to big-endian if needed
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
        {
            ipAddress = Integer.reverseBytes(ipAddress);
        }
        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
        String ipAddressString = "/";
        try
        {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            ipAddressString = "/";
        }
        return ipAddressString;
    }

    /**
     * Posts the stored credentials and device id to the token endpoint; on success the raw
     * response goes to the listener and progressWait is left open for it, while on error this
     * method dismisses progressWait and shows the error itself.
     */
    public void getToken(final VolleyResponseListener volleyResponseListener, final SweetAlertDialog progressWait)
    {
        // vrednosti se navode kao JSON stringovi da bi navodnici u njima bili ispravno escapovani
        final String requestBody = "{'username':" + JSONObject.quote(getSharedPrefs("username")) + ", 'lozinka':" + JSONObject.quote(getSharedPrefs("password")) + ", 'deviceid':" + JSONObject.quote(getSharedPrefs("device_id")) + "}";
        // The body uses single-quoted keys, which the lenient org.json parser accepts; getBody
        // re-serializes it into standard double-quoted JSON. Server address comes from preferences
        // and always uses plain http.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://" + getSharedPrefs("server") + "/token/operateri", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                volleyResponseListener.onResponse(response);
            }
        },
        new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The wait dialog is closed first so the error dialog is not hidden behind it.
                progressWait.dismissWithAnimation();
                appendLog("Autorizacija iz FN greska: " + error);
                String greska = "";
                // Maps the Volley error class name found in its text to a readable message;
                // unrecognised errors show their raw text.
                if(error.toString().contains("TimeoutError"))
                    greska = thisActivity.getResources().getString(R.string.server_timeout);
                else if(error.toString().contains("AuthFailureError"))
                    greska = thisActivity.getResources().getString(R.string.server_auth_error);
                else if(error.toString().contains("UnknownHost"))
                    greska = thisActivity.getResources().getString(R.string.server_bad_address);
                else if(error.toString().contains("NoConnection"))
                    greska = thisActivity.getResources().getString(R.string.server_no_connection);
                else
                    greska = error.toString();

                final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(thisActivity.getResources().getString(R.string.greska)).setContentText(greska).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                // Enlarges the content area to ten lines so long raw error texts stay readable.
                info.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(DialogInterface dialog)
                    {
                        TextView tViewContent = (TextView) info.findViewById(R.id.content_text);
                        tViewContent.setMaxLines(10);
                        tViewContent.setLines(10);
                        tViewContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tViewContent.setSingleLine(false);
                    }
                });
                info.show();
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                // If requestBody cannot be parsed the body stays null and the request is sent
                // without a payload.
                byte[] body = null;
                HashMap<String, String> params = new HashMap<>();
                try
                {
                    body = new JSONObject(requestBody).toString().getBytes();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        // 10-second timeout with zero retries and no backoff, so one slow server reply fails
        // straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        requestQueue.add(stringRequest);
    }
}
