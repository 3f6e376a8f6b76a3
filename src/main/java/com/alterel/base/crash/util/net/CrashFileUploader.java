package com.alterel.base.crash.util.net;

import android.util.Log;

import com.alterel.base.crash.CrashReportService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CrashFileUploader {
    /**
     * Posts paramFile as the only multipart/form-data part to the URL in paramString2, with
     * paramString1 as its file name. Returns true only if the reply's first line is "0", or is
     * JSON whose "code" is the string "0".
     */
    public static boolean uploadCrashFile(String paramString1, String paramString2, File paramFile) {
        boolean result = false;
        Log.v("crash_sdk","crash up");
        try {
            URL url = new URL(paramString2);
            byte[] buf = new byte[1024];
            int bytes = 0;
            String endline = "\r\n";
            String twoHyphens = "--";
            String boundary = "7d51e5840296";
            HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
            httpUrl.setConnectTimeout(10000);
            httpUrl.setReadTimeout(10000);
            httpUrl.setDoInput(true);
            httpUrl.setDoOutput(true);
            httpUrl.setUseCaches(false);
            httpUrl.setRequestMethod("POST");
            httpUrl.setRequestProperty("Connection", "Keep-Alive");
            httpUrl.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
            // content of file
            FileInputStream fStream = null;
            DataOutputStream dos = new DataOutputStream(httpUrl.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + endline);
            dos.writeBytes("Content-Disposition: form-data; " +
                    "name=\"filename\"; " +
                    "filename=\"" + paramString1 +"\"" + endline);
            // The blank line ends the part headers, and the file bytes follow directly.
            dos.writeBytes(endline);
            dos.flush();
            fStream = new FileInputStream(paramFile);
            while ((bytes = fStream.read(buf, 0, buf.length)) > 0) {
                dos.write(buf, 0, bytes);
            }
            fStream.close();
            // ending of multipart
            dos.writeBytes(endline);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + endline);
            dos.flush();
            dos.close();	// close the stream
            DataInputStream dis = new DataInputStream(httpUrl.getInputStream());
            String input = dis.readLine();
            if(input != null)
            {
                input = input.trim();
                if(!input.equals("0")) {
                    Log.v("crash_sdk", "crash ret \n" + input);
                    JSONObject json = new JSONObject(input);
                    // A numeric 0 in "code" is not equal to the string "0", so it counts as a
                    // failed upload.
                    if("0".equals(json.get("code"))) {
                        result = true;
                    }
                }else {
                    result = true;
                }
            }
            dis.close();
            // Any reply clears the failed flag, even one that makes the result false.
            CrashReportService.setUploadFailed(false);
            Log.v("crash_sdk","crash finish");
        } catch (Exception e) {
            // onUploadFailed runs only on the first failure after the flag was last cleared. Later
            // failures are only logged.
            if(!CrashReportService.isUploadFailed()) {
                Log.v("crash_sdk","crash failed \n");
                CrashReportService.setUploadFailed(true);
                CrashReportService.onUploadFailed();
            }
            Log.v("crash_sdk","crash failed \n" + Log.getStackTraceString(e));
        }
        return result;
    }
}
