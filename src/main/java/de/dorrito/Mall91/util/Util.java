/*
 * Collects stateless helpers used around the app: screen-unit conversion, app-private file
 * caching, connectivity and Play Services checks, simple dialogs, color darkening and a
 * running-service lookup. Font names from settings are mapped to asset paths by getFontPath, which
 * both getFont and the HTML header builder getFontHeader depend on. Images are loaded three ways:
 * a blocking Bitmap download, showImage choosing an SVG or raster loader by file extension, and
 * fetchSvg making an asynchronous OkHttp request that parses the SVG into a view. No fields change
 * after class load, so calls need no ordering.
 */
package de.dorrito.Mall91.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ahmadrosid.svgloader.SvgLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pixplicity.sharp.Sharp;

import de.dorrito.Mall91.classes.PicassoInitializer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Util {

    private static final String TAG = "PlayServiceProblem";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Scales by the display density and truncates: at density 2.0, 16 dp gives 32 px; at 1.5, 15
     * dp gives 22 (22.5 cut down).
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }


    /**
     * Overwrites fileName in app-private storage. Bytes use the platform default charset. Errors
     * are only printed; the stream is closed either way.
     */
    public static void writeContent(Context context, String data, String fileName) {
        try (FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fileOutputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests existence by opening and closing the file. true means it opened; false covers both a
     * missing and an unreadable file, and each case is logged.
     */
    public static boolean checkIfCacheExists(Context context, String fileName){
        try {
            InputStream  inputStream = context.openFileInput(fileName);
            if ( inputStream != null ) {
                inputStream.close();
            }
            return  true;
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return  false;
    }

    /**
     * Returns "" for a missing or unreadable file, which callers cannot tell apart from an empty
     * file without checkIfCacheExists.
     */
    public static String readFromFile(Context context, String fileName) {
        String cachedString = "";
        try (InputStream inputStream = context.openFileInput(fileName)) {
            if ( inputStream != null ) {
                // Decodes with the platform default charset, matching writeContent.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line terminators and the lines are joined directly, so "a\nb"
                // comes back as "ab"; content written by writeContent does not round-trip if it
                // holds newlines.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                return  stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return  cachedString;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks mobile and Wi-Fi only; a network type the device lacks (null) counts as not
        // connected.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * A null title leaves the dialog untitled; the OK button has no listener and only dismisses.
     */
    public static void alertMessage (String title,  String message, Activity activity) {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(activity);
        if(title != null){
            messageBox.setTitle(title);
        }
        messageBox.setMessage (message);
        messageBox.setPositiveButton(activity.getString(android.R.string.ok), null);
        messageBox.show();
    }

    public static void  showAlertMessage(Activity  activity, String title, String message, final Runnable yesRunnable){
        AlertDialog.Builder messageBox = new AlertDialog.Builder(activity);
        if(title != null){
            messageBox.setTitle(title);
        }
        messageBox.setMessage (message);
        // yesRunnable runs only when OK is pressed, and may be null; dismissing the dialog another
        // way runs nothing.
        messageBox.setPositiveButton(activity.getString(android.R.string.ok), (di, i) -> {
                if(yesRunnable != null){
                    yesRunnable.run();
                }
                }
        );
        messageBox.show();
    }

    /**
     * Scales each RGB channel by factor and keeps alpha, so a channel of 200 with factor 0.8
     * becomes 160. Factors between 0 and 1 darken; the max calls clamp negative results to 0.
     */
    public static int darker (int color, float factor) {
        int a = android.graphics.Color.alpha( color );
        int r = android.graphics.Color.red( color );
        int g = android.graphics.Color.green( color );
        int b = android.graphics.Color.blue( color );

        return android.graphics.Color.argb( a,
                Math.max( (int)(r * factor), 0 ),
                Math.max( (int)(g * factor), 0 ),
                Math.max( (int)(b * factor), 0 ) );
    }

    /**
     * Matches the fully qualified class name against the services ActivityManager reports,
     * returning on the first match.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The dialog uses PLAY_SERVICES_RESOLUTION_REQUEST as its request code, which is
                // passed back to the activity when the user returns.
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // With no user-fixable cause, the calling activity is finished; both failure
                // branches then return false.
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The mapped path must exist under assets, because createFromAsset fails for a missing file.
     */
    public static Typeface getFont(String fontName, Context context){
        String font = getFontPath(fontName);
        return  Typeface.createFromAsset(context.getAssets(), font);
    }

    /**
     * The lookup is case-insensitive and upper-cases with Locale.US, so results do not change with
     * the device locale. "roboto bold" gives Roboto-Bold.ttf; null or "" is treated as "Open Sans"
     * and gives OpenSans-Regular.ttf; any unknown name such as "Lato" falls to Roboto-Regular.ttf.
     */
    private static String getFontPath(String fontName) {
        if(fontName == null || fontName.isEmpty()){
            fontName = "Open Sans";
        }
        // Every switch branch, the default included, overwrites this initial value.
        String font = "fonts/Roboto/Roboto-Regular.ttf";
        switch (fontName.toUpperCase(Locale.US)){
            case "MONTSERRAT":
                font = "fonts/Montserrat-Regular.ttf";
                break;
            case "ROBOTO THINITALIC":
                font = "fonts/Roboto/Roboto-ThinItalic.ttf";
                break;
            case "ROBOTO BLACKITALIC":
                font = "fonts/Roboto/Roboto-BlackItalic.ttf";
                break;
            case "ROBOTO BOLDITALIC":
                font = "fonts/Roboto/Roboto-BoldItalic.ttf";
                break;
            case "ROBOTO LIGHTITALIC":
                font = "fonts/Roboto/Roboto-LightItalic.ttf";
                break;
            case "ROBOTO MEDIUMITALIC":
                font = "fonts/Roboto/Roboto-MediumItalic.ttf";
                break;
            case "ROBOTO ITALIC":
                font = "fonts/Roboto/Roboto-Italic.ttf";
                break;
            case "OPEN SANS":
                font = "fonts/OpenSans-Regular.ttf";
                break;
            case "ROBOTO BOLD":
                font = "fonts/Roboto/Roboto-Bold.ttf";
                break;
            case "ROBOTO BLACK":
                font = "fonts/Roboto/Roboto-Black.ttf";
                break;
            case "ROBOTO LIGHT":
                font = "fonts/Roboto/Roboto-Light.ttf";
                break;
            case "ROBOTO MEDIUM":
                font = "fonts/Roboto/Roboto-Medium.ttf";
                break;
            case "ROBOTO THIN":
                font = "fonts/Roboto/Roboto-Thin.ttf";
                break;
            case "ROBOTO":
            default:
                font = "fonts/Roboto/Roboto-Regular.ttf";
                break;
        }
        return  font;
    }

    public static String getFontHeader(String headlineFont, String bodyFont){
        return "<html>\n" +
                "<head>\n" +
                "<meta name=\"viewport\" content=\"width=device-width\">\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {" +
                "  font-family: 'headlineWebFont';\n" +
                "  font-style: normal;\n" +
                "  font-weight: 400;\n" +
                "  src: url( '"+ getFontPath(headlineFont)+"')\n" +
                "}" +
                "video {\n" +
                "  width: 100%    !important;\n" +
                "  height: auto   !important;\n" +
                "}" +
                "@font-face {" +
                "  font-family: 'bodyWebFont';\n" +
                "  font-style: normal;\n" +
                "  font-weight: 400;\n" +
                "  src: url( '"+ getFontPath(bodyFont)+"')\n" +
                "}" +
                " h1,h2,h3,h4,h5,h6 {\n" +
                "    font-family: 'headlineWebFont' ;\n" +
                " }\n" +
                "body {" +
                "  font-family: 'bodyWebFont';\n" +
                "  line-height: 1.6;\n" +
                "}" +
                "</style>\n" +
                "</head>";
    }

    /**
     * Makes a blocking network call, so it must run off the main thread. Returns null on an I/O
     * error, or when BitmapFactory cannot decode the stream. The input stream is closed before
     * disconnect() runs in the finally block.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        URL url = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return  BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return  null;
        }
    }

    public static void showImage(Activity context, ImageView imageView, String url){
        // An empty or null url leaves the ImageView as it is.
        if(!TextUtils.isEmpty(url)){
            // The extension is taken from the last dot, so url needs at least one dot. A query or
            // fragment after the extension, as in "a.svg?x=1", fails the .svg test and goes to
            // Picasso.
            String imageExtension = url.substring(url.lastIndexOf("."));
            if( imageExtension.equalsIgnoreCase(".svg") ){
                SvgLoader.pluck()
                        .with(context)
                        .load(url, imageView);
            }else {
                // Picasso is obtained with the application context rather than the activity.
                PicassoInitializer.getPicassoInstance(context.getApplicationContext())
                        .load(url)
                        .into(imageView);
            }
        }
    }

    /**
     * Builds a new OkHttpClient on every call, with a disk cache in the app's cache directory, and
     * loads the SVG asynchronously. A network failure is ignored and leaves target unchanged.
     */
    public static void fetchSvg(final Context context, String url, ImageView target) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), 5191680L))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread, not the main thread; the response body is
                // closed through this input stream, also when the SVG does not parse.
                try (InputStream input = response.body().byteStream()) {
                    Sharp.loadInputStream(input).into(target);
                }
            }
        });
    }


}
