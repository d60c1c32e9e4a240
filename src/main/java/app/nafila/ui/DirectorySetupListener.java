/*
 * Reacts to a granted storage permission in three steps. It creates the app's folders, makes sure
 * the local database has its nafila table, and then either starts the first content download or
 * loads the list from the database. Folder paths come from owner.storagePaths; each missing folder
 * is created with mkdirs and the outcome is logged under the APP_DIRECTORY tag. When the settings
 * say the content is not downloaded yet, it shows the progress UI, sets owner.contentLoaded to
 * true and starts a ContentDownloadTask for the audio archive, which then chains to the image
 * download. The three denial callbacks do nothing.
 */
package app.nafila.ui;

import android.util.Log;

import app.database.Database;
import app.quran.api.DatabaseConstants;
import app.quran.api.PermissionHelper;

import java.io.File;
import java.util.ArrayList;

    public class DirectorySetupListener implements PermissionHelper.PermissionCallback
    {
        public final NafilaFragment owner;

        public DirectorySetupListener(NafilaFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onPermissionGranted(int perm)
        {
            owner.isNafilaDownloaded();

            File appDirectory=new File(owner.storagePaths.baseDir);
            if(!appDirectory.exists())
            {
                appDirectory.mkdir();
                // The isDirectory check still logs success when the mkdir call just above already
                // created the folder, because mkdirs then returns false.
                if(appDirectory.mkdirs() || appDirectory.isDirectory()){
                    Log.d("APP_DIRECTORY", appDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", appDirectory +" CREATION FAILED");
                }
            }

            File baseDirectory=new File(owner.storagePaths.audioDir);
            if(!baseDirectory.exists())
            {
                if(baseDirectory.mkdirs()){
                    Log.d("APP_DIRECTORY", baseDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", baseDirectory +" CREATION FAILED");
                }
            }

            File imagesDirectory=new File(owner.storagePaths.imageDir);
            if(!imagesDirectory.exists())
            {
                if(imagesDirectory.mkdirs()){
                    Log.d("APP_DIRECTORY", imagesDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", imagesDirectory +" CREATION FAILED");
                }
            }

            File audioDirectory=new File(owner.storagePaths.audioNoMediaPath);
            if(!audioDirectory.exists()) {
                if(audioDirectory.mkdirs()){
                    Log.d("APP_DIRECTORY", audioDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", audioDirectory +" CREATION FAILED");
                }
            }

            File prayersDirectory=new File(owner.storagePaths.imageNoMediaPath);
            if(!prayersDirectory.exists()) {
                if(prayersDirectory.mkdirs()){
                    Log.d("APP_DIRECTORY", prayersDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", prayersDirectory +" CREATION FAILED");
                }
            }

            File backupDirectory=new File(owner.storagePaths.databasesDir);
            if(!backupDirectory.exists()) {
                if(backupDirectory.mkdirs()){
                    Log.d("APP_DIRECTORY", backupDirectory +" CREATED");
                }else{
                    Log.d("APP_DIRECTORY", backupDirectory +" CREATION FAILED");
                }
            }

            // The database file is checked by its fixed path. The table is created with IF NOT
            // EXISTS, so running this again on an existing database changes nothing.
            File databaseFile=new File(DatabaseConstants.databasePath);
            if(!databaseFile.exists()) {
                Log.d("APP_DIRECTORY", databaseFile + " DATABASE NOT EXISTS");
                Database db=new Database(owner.storagePaths.context);
                db.openDatabase();

                db.openDatabase();
                // Holds prayer text, benefits, their audio file names, raka count, image and video
                // for each row keyed by id.
                db.database.execSQL("CREATE TABLE IF NOT EXISTS senpray_nafila (id INTEGER PRIMARY KEY, prays TEXT, benefits TEXT, benefits_audio TEXT, prays_audio TEXT, raka INTEGER, image TEXT, video TEXT);");
                db.database.close();

            }else {
                Log.d("APP_DIRECTORY", databaseFile + " DATABASE EXISTS");
            }

            if(!owner.preferences.isNafilaContentDownloaded())
            {
                owner.setDownloadProgressVisible(true);
                owner.downloadStatusText.setText("téléchargement des contenus vocaux en cours...");
                // A true flag makes ContentDownloadTask save nafila.zip and, after extracting it,
                // start the image download.
                owner.contentLoaded=true;
                ContentDownloadTask prayersDownloader=new ContentDownloadTask(owner, owner.context);
                // The audio archive is saved in a dot-prefixed subfolder of the audio directory.
                prayersDownloader.execute(new String[]{
                        "http://media-host.example/nafila/nafila.zip",
                        owner.storagePaths.audioDir+"/.nafila/"
                });
            }
            else {
                owner.loadNafilaFromDatabase();
            }
        }

        /**
         * Denial paths leave the screen unchanged, with no message to the user.
         */
        @Override
        public void onPermissionDenied(int request, ArrayList<String> permission)
        {

        }

        @Override
        public void onPermissionPermanentlyDenied(int requestCode)
        {

        }

        @Override
        public void onPermissionRationale(int requestCode)
        {

        }
    }
