/*
 * Downloads a zip archive on a background thread into a given directory, shows percent progress on
 * the owning NafilaFragment, and then extracts the archive on the UI thread and moves to the next
 * step. The owner's contentLoaded flag picks both the file name and that next step. When the flag
 * is true, the archive is nafila.zip; after extraction the flag is cleared and
 * downloadNafilaImages is called. When it is false, the archive is nafila_images.zip; after
 * extraction a settings flag is committed and the list is loaded from the API. Any exception is
 * returned as text, and onPostExecute turns it into a toast and a reset.
 */
package app.nafila.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.preferences.AppSettings;
import app.quran.api.ApiManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

    public class ContentDownloadTask extends AsyncTask
    {
        public Context context = null;
        /**
         * Set in doInBackground and read again in onPostExecute, which rebuilds the same archive
         * path from it.
         */
        public String directoryPath=null;
        public final NafilaFragment owner;

        // constructor
        public ContentDownloadTask(NafilaFragment fragment, Context context)
        {
            owner=fragment;
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params)
        {

            // The cast works because callers pass a String[] to execute, which arrives here as the
            // varargs array itself. Element 0 is the server path given to ApiManager.serverUrl and
            // element 1 is the target directory.
            String[] myParams = (String[])params;
            int count;

            try {
                URL url = new URL(ApiManager.serverUrl(myParams[0]));
                directoryPath=myParams[1];

                File downloadDirectory=new File(directoryPath);
                if(!downloadDirectory.exists()){
                    downloadDirectory.mkdirs();
                }

                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length, and the progress
                // formula guards against that.
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                String destinationFilePath="";
                // onPostExecute repeats this same check to find the file, so contentLoaded must
                // not change while the task runs.
                if(owner.contentLoaded)
                {
                    destinationFilePath= directoryPath+"/nafila.zip";
                }else{
                    destinationFilePath= directoryPath+"/nafila_images.zip";
                }
                File destinationFile=new File(destinationFilePath);

                // Any earlier copy of the archive is removed before the new bytes are written.
                if(destinationFile.exists())
                {
                    destinationFile.delete();
                }

                OutputStream output = new FileOutputStream(destinationFilePath);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Example: with fileLength 2048 and 1024-byte reads, progress is 50 after the
                    // first read and 100 after the second. total is a long, so total*100 cannot
                    // overflow int for large files. An unknown length always reports 0.
                    int progress=fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
                    // Progress travels as a string, and onProgressUpdate parses it back with
                    // Integer.parseInt.
                    publishProgress(new String[]{""+progress});
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // reported to onPostExecute, which shows the download error
                return ""+e;
            }

            // Null means success, and onPostExecute relies on that.
            return null;
        }

        @Override
        public void onProgressUpdate(Object[] progress)
        {
            String[] myProgress = (String[])progress;
            owner.downloadProgressBar.setProgress(Integer.parseInt(myProgress[0]));
            owner.downloadPercentageText.setText(myProgress[0]+"%");
        }

        @Override
        public void onPostExecute(Object result)
        {
            // Null on success; otherwise the text of the exception caught in doInBackground.
            String myResult = (String)result;

            String fileSource="";
            if(owner.contentLoaded)
            {
                fileSource=directoryPath+"/nafila.zip";
            }else{
                fileSource=directoryPath+"/nafila_images.zip";
            }
            File audioZip=new File(fileSource);

            // Runs when the archive exists or an error was returned. If neither holds, the task
            // ends with no UI change.
            if(audioZip.exists() || myResult!=null)
            {
                File destinationPath=new File(directoryPath);

                try{
                    File destination=new File(directoryPath);
                    if(destination.exists()){
                        destination.delete();
                    }
                    // The error text is rethrown as an IOException so that the single catch below
                    // handles download and extraction failures alike.
                    if(myResult!=null){
                        throw new IOException(myResult);
                    }
                    // extract the archive into the download directory
                    ZipExtractor.unzip(audioZip, destinationPath);
                    // First pass (audio): clearing the flag makes the next task save and look for
                    // nafila_images.zip.
                    if(owner.contentLoaded)
                    {
                        owner.contentLoaded=false;
                        owner.downloadNafilaImages();
                    }else{
                        owner.setDownloadProgressVisible(false);
                        AppSettings preferences=owner.preferences;
                        // Records in the shared settings editor that both archives were extracted.
                        // commit writes synchronously before the list is loaded.
                        preferences.editor.putBoolean("com.evvimex.senpray.nafila_content_downloaded", true);
                        preferences.editor.commit();
                        owner.loadNafilaFromApi();
                    }
                }
                catch (IOException e){
                    e.printStackTrace();
                    // The possibly partial archive is removed so that a retry downloads it again.
                    if(audioZip.exists()){
                        audioZip.delete();
                    }

                    // DirectorySetupListener sets the flag to true again before it starts a new
                    // first download.
                    owner.contentLoaded=false;
                    owner.setDownloadProgressVisible(false);
                    owner.isNafilaDownloaded();
                    Toast.makeText(
                            context.getApplicationContext(),
                            "Erreur de téléchargment ! Réessayez plus tard.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        }
    }
