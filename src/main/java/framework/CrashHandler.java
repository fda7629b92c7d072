/*
 * Catches crashes that no thread handles, writes a single trace file, and lets the app read that
 * file once on a later start. init must run first: it installs the singleton as the default
 * handler, keeps the handler it replaced, and sets the context and folder that the dump and read
 * paths rely on. On a crash the trace is written and then the replaced handler runs, or the
 * process is killed if there was none. getCrashMessage returns the stored trace and deletes the
 * file.
 */
package framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Being true, every crash is dumped and printed.
     */
    private static final boolean DEBUG = true;
    private static final String FILE_NAME = "crash";
    private static final String FILE_NAME_SUFFIX = ".trace";
    private File PATH = null;
    private static CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context,File path) {
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context is kept so the singleton holds no Activity alive.
        mContext = context.getApplicationContext();
        PATH = path;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (DEBUG) {
            try {
                dumpExceptionToSDCard(ex);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }


        // Passing on to the earlier handler keeps the platform's normal crash behaviour after our
        // dump.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns null when no trace exists. The buffer is sized from available() and filled by one
     * read.
     */
    public String getCrashMessage(){
        File file = new File(PATH, FILE_NAME+FILE_NAME_SUFFIX);
        if(!file.exists()){
            return null;
        }
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(file);
            int available = fis.available();
            byte[] buffer = new byte[available];
            fis.read(buffer, 0, buffer.length);
            fis.close();
            return new String(buffer ,"UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(fis != null){
                    fis.close();
                }
            }catch(Exception e2){}
            // The file is deleted in finally, so each trace is returned at most once, even if
            // reading it failed.
            file.delete();
        }
        return null;
    }


    private String dumpExceptionToSDCard(Throwable ex) throws IOException {
        String fileName = null;
        // With external storage not mounted, nothing is written and null is returned.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (DEBUG) {
                Log.w(TAG, "sdcard unmounted,skip dump exception");
                return null;
            }
        }

        File tempfile = new File(PATH, FILE_NAME + FILE_NAME_SUFFIX);

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = formatter.format(new Date(System.currentTimeMillis()));

        // Any older trace is removed first, so only the latest crash is kept.
        if(tempfile.exists()){
            tempfile.delete();
        }
        if(tempfile.createNewFile()){
            try{
                PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(tempfile)));
                pw.println(timeStamp);
                dumpPhoneInfo(pw);
                pw.println();
                ex.printStackTrace(pw);
                pw.close();
            }catch (Exception e) {
                Log.e(TAG, "dump crash info failed");
            }
        }
        fileName = FILE_NAME + FILE_NAME_SUFFIX;
        return fileName;
    }

    /**
     * Writes app version name and code, OS release and SDK level, maker, model and ABIs, one field
     * per line.
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {

        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        String[] abis = Build.SUPPORTED_ABIS;
        // Each supported ABI goes on its own line after the label.
        for (String abi : abis) {
            pw.println(abi);
        }
    }
}
