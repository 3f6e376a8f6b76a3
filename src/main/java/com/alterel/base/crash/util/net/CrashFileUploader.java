/*
 * Sends one file to a server as an HTTP POST with a single multipart/form-data part, then reads
 * the reply's first line to decide success. Outcomes go to CrashReportService through a shared
 * upload-failed flag. Any reply that is read clears the flag. The first exception after a clear
 * sets it and calls onUploadFailed, so repeated failures notify only once.
 */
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
     * Posts file as the only multipart/form-data part to uploadUrl, with fileName as its file
     * name. Returns true only if the reply's first line is "0", or is
     * JSON whose "code" is the string "0".
     */
    public static boolean uploadCrashFile(String fileName, String uploadUrl, File file) {
        boolean result = false;
        Log.v("crash_sdk","crash up");
        try {
            URL url = new URL(uploadUrl);
            byte[] buf = new byte[1024];
            int bytes = 0;
            String endline = "\r\n";
            String twoHyphens = "--";
            // Must match the boundary named in the Content-Type header below; the part opens with
            // "--" plus this value and the body ends with it followed by "--".
            String boundary = "7d51e5840296";
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
            // content of file
            FileInputStream fStream = null;
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + endline);
            dos.writeBytes("Content-Disposition: form-data; " +
                    "name=\"filename\"; " +
                    "filename=\"" + fileName +"\"" + endline);
            // The empty line ends the part headers; everything written after it, up to the closing
            // boundary, is taken as the file content.
            dos.writeBytes(endline);
            dos.flush();
            fStream = new FileInputStream(file);
            // read returns -1 at end of file, which stops the loop; an empty file sends only the
            // headers and the closing boundary.
            while ((bytes = fStream.read(buf, 0, buf.length)) > 0) {
                dos.write(buf, 0, bytes);
            }
            fStream.close();
            // ending of multipart
            dos.writeBytes(endline);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + endline);
            dos.flush();
            dos.close();	// close the stream
            // Only the first reply line is read; an error status (400 and up) makes getInputStream
            // throw, which ends in the catch block with result false.
            DataInputStream dis = new DataInputStream(connection.getInputStream());
            String input = dis.readLine();
            if(input != null)
            {
                input = input.trim();
                if(!input.equals("0")) {
                    Log.v("crash_sdk", "crash ret \n" + input);
                    JSONObject json = new JSONObject(input);
                    // get throws when "code" is missing or the line is not JSON, and that also
                    // reaches the catch; a numeric 0 does not equal the string "0", so {"code":0}
                    // gives false.
                    if("0".equals(json.get("code"))) {
                        result = true;
                    }
                }else {
                    result = true;
                }
            }
            dis.close();
            // Reached for any reply that was read, even one not signalling success, so the next
            // exception will notify again.
            CrashReportService.setUploadFailed(false);
            Log.v("crash_sdk","crash finish");
        } catch (Exception e) {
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
