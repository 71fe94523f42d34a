/*
 * Downloads one homework attachment into Constants.attachDir under its file name, reports progress
 * on the activity's progress wheel, then opens the file. A file already at that path is reused
 * without any network access. The activity's listVisible flag is shared with the back button and
 * checked before every read; once it is cleared the loop ends, the partial file is deleted and a
 * fail response is returned. On a success response onPostExecute resets the downloading state,
 * opens the file with FileUtils and shows the member list.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

final class HomeworkFileDownloadTask extends AsyncTask<Object, Integer, String> {
    
    final HomeworkCheckActivity activity;
    String url;
    String fileName;
    String fileSize;
    String cachePath;

    public HomeworkFileDownloadTask(HomeworkCheckActivity activity, String url, String fileName, String fileSize) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    private String downloadFile() {
    	int byteRead;
    	FileOutputStream fileOutputStream = null;
    	InputStream myInput = null;
    	File outputFile = null;
    	String result;
        File dir = new File(Constants.attachDir);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        int progress;
        // cachePath is built by plain concatenation, so attachDir must end with a separator for
        // the file to land inside it.
        cachePath = Constants.attachDir + this.fileName;
        // The canonical-path check rejects names that resolve outside attachDir, such as "../x".
        // Returning null leaves onPostExecute with nothing to do but hide the wheel.
        if(!isInsideDir(dir, new File(cachePath))) {
            return null;
        }
        // A file already at cachePath counts as a complete download and gets a success response
        // straight away.
        if(!(new File(cachePath)).exists()) {
            long downloaded = 0L;
            result = null;

            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.connect();
                myInput = connection.getInputStream();
                // fileSize must be a decimal integer string. A parse failure, or a size of 0 that
                // makes the progress division throw, goes to the catch below, which deletes the
                // output file and returns null.
                int totalSize = Integer.parseInt(this.fileSize);
                outputFile = new File(this.cachePath);
                try {
    				outputFile.createNewFile();
    			} catch (IOException e1) {
    				e1.printStackTrace();
    			}
                
                fileOutputStream = new FileOutputStream(outputFile);

                byte[] arrdata = new byte[1024];
                int lastProgress = 0;

                // listVisible turns false when the user cancels the download
                while(activity.listVisible && (byteRead = myInput.read(arrdata)) != -1) {
                    fileOutputStream.write(arrdata, 0, byteRead);
                    downloaded += (long)byteRead;
                    // Uses long arithmetic so downloaded * 100 does not overflow on large files.
                    // For example, 2048 of 4096 bytes gives 2048 * 100 / 4096 = 50.
                    progress = (int)(downloaded * 100L / (long)totalSize);
                    this.publishProgress(Integer.valueOf(progress));
                    if(progress - lastProgress > 1) {
                        lastProgress = progress;
                    }
                }
                fileOutputStream.close();

                // listVisible tells a finished stream apart from a cancel: only the cancel path
                // deletes the file and returns a fail response.
                if(activity.listVisible) {
                    result = ResponseJson.successResponse();
                } else {
                    outputFile.delete();
                    result = ResponseJson.failResponse();
                }

                myInput.close();
                
            } catch (Exception e) {
                e.printStackTrace();
                IoUtils.closeSilently(fileOutputStream);
                IoUtils.closeSilently(myInput);
                // result is still null only when the failure happened before the loop's outcome
                // was decided, so the incomplete file is removed.
                if(result == null && outputFile != null) {
                    outputFile.delete();
                }
            }
        } else {
            result = ResponseJson.successResponse();
        }

        return result;
    }

    /**
     * A trailing separator is added before the prefix test, so a sibling such as "attach2" is not
     * accepted as inside "attach". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected final String doInBackground(Object... params) {
        return this.downloadFile();
    }

    @Override
    protected final void onPostExecute(String response) {
        super.onPostExecute(response);
        activity.progressWheel.setVisibility(View.GONE);
        // A null response, from a rejected path or a caught exception, only hides the wheel.
        if(response != null) {
            try {
                JSONObject result = (new JSONObject(response)).optJSONObject("result");
                String returnCode = result.getString("return_code");
                if(returnCode.equals("0")) {
                    HomeworkCheckActivity.resetDownloading(activity);
                    FileUtils.openFile(activity, cachePath);
                    HomeworkCheckActivity.showMembers(activity);
                } else if(returnCode.equals("1")) {
                    activity.listVisible = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.progressWheel.setVisibility(View.VISIBLE);
        activity.progressWheel.spin();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
    	Integer[] integers = values;
        super.onProgressUpdate(integers);
        // values[0] is the percentage computed in downloadFile, normally from 0 to 100.
        activity.progressWheel.setProgress(integers[0]);
    }
}
